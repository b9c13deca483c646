/*
 * Lets the user pick one of two environment keys, "prod" or "test", from two radio rows, and hands
 * the pick to a callback through a button. The choice lives only in remembered composable state.
 * Nothing leaves the screen until the button calls onSwitchClick with the current key.
 */
package com.evrabex.health.module

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Both parameters have defaults, and the default callback ignores the key, so a bare call changes
 * nothing outside this screen.
 */
@Composable
fun EnvSwitcherScreen(
    modifier: Modifier = Modifier,
    onSwitchClick: (String) -> Unit = {}

) {
    // Starts at "prod" on first composition and survives recomposition, but plain remember does
    // not keep it across configuration changes, so it resets to "prod" then.
    var selectedEnv by remember { mutableStateOf("prod") }

    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(20.dp),
        verticalArrangement = Arrangement.Center
    ) {
        Spacer(Modifier.height(20.dp))

        // 生产环境
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable { selectedEnv = "prod" }
                .padding(vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The row click and the radio click set the same key, so tapping the label or the
            // circle gives one result; only one row shows as selected because both compare against
            // the single selectedEnv.
            RadioButton(
                selected = selectedEnv == "prod",
                onClick = { selectedEnv = "prod" }
            )
            Text(text = "生产环境")
        }

        // 测试环境
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable { selectedEnv = "test" }
                .padding(vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Same pattern as the production row, keyed to "test".
            RadioButton(
                selected = selectedEnv == "test",
                onClick = { selectedEnv = "test" }
            )
            Text(text = "测试环境")
        }

        Spacer(Modifier.height(20.dp))

        // 切换按钮
        Button(
            onClick = { onSwitchClick(selectedEnv) },
            modifier = Modifier.fillMaxWidth()
        ) {

        }
    }
}
