/*
 * Compose screen for switching the backend environment. A full-size, centered column shows an app
 * bar and an environment switcher. Each selection rewrites the shared web and API base addresses,
 * then logs the user out. The companion launch helper starts the screen from any context.
 */
package com.evrabex.health.module

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.evrabex.health.App
import com.evrabex.health.common.BasicComposeActivity
import com.evrabex.health.common.CommonApp
import com.evrabex.health.network.Api

class EnvSwitchComposeActivity : BasicComposeActivity() {
    companion object Launcher {
        fun launch(context: Context) {
            context.startActivity(Intent(context, EnvSwitchComposeActivity::class.java))
        }
    }

    @Composable
    override fun PageContent() {
        Column(modifier = Modifier.fillMaxSize(), horizontalAlignment = Alignment.CenterHorizontally) {
            appBar("环境控制")
            EnvSwitcherScreen {
                // Only the exact key "test" selects the beta hosts; every other value falls
                // through to the production hosts.
                when (it) {
                    "test" -> {
                        // Both addresses are reassigned together so that web pages and API calls
                        // target the same environment.
                        Api.Url.h5_URL = "https://m-beta.app.example"
                        Api.Url.BASE_URL = "https://api-beta.app.example/admin"
                    }

                    else -> {
                        Api.Url.h5_URL = "https://m.app.example"
                        Api.Url.BASE_URL = "https://api.app.example/admin"
                    }
                }
                // Switching the environment invalidates the current session
                (CommonApp.getInstance() as App).logout()
            }
        }
    }

}
