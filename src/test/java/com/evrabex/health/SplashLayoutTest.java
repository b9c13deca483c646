package com.evrabex.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.animation.AnimationUtils;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.binding.AlertDialogBinding;
import app.binding.CvdIntroBinding;
import app.binding.EntranceBinding;
import app.binding.SplashBinding;
import app.drawable.Layout;
import app.drawable.AnimRes;
import app.drawable.AttrRes;
import app.drawable.ColorRes;
import app.drawable.StringRes;
import app.drawable.Style;
import app.drawable.ViewIds;

@RunWith(RobolectricTestRunner.class)
public class SplashLayoutTest {
    private final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), Style.AppTheme);

    @Test
    public void splashLayoutBindsItsViewsByTheirFixedIds() {
        SplashBinding binding = SplashBinding.inflate(LayoutInflater.from(RuntimeEnvironment.getApplication()));
        assertNotNull(binding.appLogoCard);
        assertEquals(ViewIds.appLogoCard, binding.appLogoCard.getId());
        assertEquals(ViewIds.guide2, binding.guide2.getId());
    }

    @Test
    public void bindingsFindTheirViewsInTheirLayouts() {
        LayoutInflater inflater = LayoutInflater.from(context);
        AlertDialogBinding dialog = AlertDialogBinding.inflate(inflater);
        assertEquals(ViewIds.confirm, dialog.confirm.getId());
        CvdIntroBinding screen = CvdIntroBinding.inflate(inflater);
        assertEquals(ViewIds.appTitle, screen.appBar.appTitle.getId());
        EntranceBinding item = EntranceBinding.bind(inflater.inflate(Layout.item_rv_function_entrance, null));
        assertEquals(ViewIds.entranceLayout, item.getRoot().getId());
    }

    @Test
    public void idClassNumbersReachTheirResources() {
        assertEquals("健康", context.getString(StringRes.app_name));
        assertEquals("最多设置5个闹钟", context.getString(StringRes.format_tip_alarm_count_limit, 5));
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(AttrRes.text_1, value, true);
        assertEquals(context.getColor(ColorRes.text_1), value.data);
        assertEquals(300, AnimationUtils.loadAnimation(context, AnimRes.slide_in).getDuration());
    }
}
