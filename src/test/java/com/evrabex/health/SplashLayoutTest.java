package com.evrabex.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.LayoutInflater;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.binding.SplashBinding;
import app.drawable.ViewIds;

@RunWith(RobolectricTestRunner.class)
public class SplashLayoutTest {
    @Test
    public void splashLayoutBindsItsViewsByTheirFixedIds() {
        SplashBinding binding = SplashBinding.inflate(LayoutInflater.from(RuntimeEnvironment.getApplication()));
        assertNotNull(binding.appLogoCard);
        assertEquals(ViewIds.appLogoCard, binding.appLogoCard.getId());
        assertEquals(ViewIds.guide2, binding.guide2.getId());
    }
}
