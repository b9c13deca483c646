/*
 * Shows an About screen in Compose: an app bar titled from R.string.about_us, the app logo, the
 * app name and a fixed version label. Below these come three setting rows, and each one opens a
 * web page through WebViewXActivity. The column fills the screen and centres its children
 * horizontally. start launches the activity from a Context.
 */
package com.evrabex.health.module

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evrabex.health.R
import com.evrabex.health.common.BasicComposeActivity
import com.evrabex.health.tools.ResourceUtils
import com.evrabex.health.webx.WebViewXActivity

class AboutUsComposeActivity : BasicComposeActivity() {
    @Composable
    override fun PageContent() {
        Column(modifier = Modifier.fillMaxSize(), horizontalAlignment = Alignment.CenterHorizontally) {
            appBarWithTitleRes(title = R.string.about_us)
            Image(
                painter = painterResource(R.mipmap.ic_app_logo),
                contentDescription = "appLogo",
                modifier = Modifier.padding(top = 30.dp).size(85.dp)
                    .clip(RoundedCornerShape(10.dp)),
            )
            Text(
                text = ResourceUtils.getString(R.string.app_name_label),
                fontSize = 26.sp,
                modifier = Modifier.padding(top = 10.dp)
            )
            // The version label is a literal in this layout, not read from the installed package.
            Text(
                text = "版本: 1.2.1_121",
                fontSize = 16.sp,
                modifier = Modifier.padding(top = 10.dp)
            )
            Spacer(modifier = Modifier.size(20.dp))
            // Inside these lambdas `this` is the column scope, so the activity must be named
            // explicitly as the Context for opening the page.
            SettingItem(ResourceUtils.getString(R.string.user_service_protocol)) {
                WebViewXActivity.openAgreement(this@AboutUsComposeActivity)
            }
            SettingItem(ResourceUtils.getString(R.string.user_privacy_policy)) {
                WebViewXActivity.openPrivacyPolicy(this@AboutUsComposeActivity)
            }
            SettingItem(ResourceUtils.getString(R.string.sync_data_ser)) {
                WebViewXActivity.openSyncData(this@AboutUsComposeActivity)
            }
            // The weighted spacer takes all remaining height, so the setting rows stay near the
            // top and the 20 dp spacer sits at the bottom edge.
            Spacer(modifier = Modifier.weight(1f))
            Spacer(modifier = Modifier.size(20.dp))
        }
    }

    companion object {
        fun start(context: Context) {
            // No extras are attached, because the screen needs no input.
            context.startActivity(Intent(context, AboutUsComposeActivity::class.java))
        }
    }
}
