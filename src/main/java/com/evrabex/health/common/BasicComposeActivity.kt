package com.evrabex.health.common

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.FragmentActivity
import app.drawable.StringRes
import com.evrabex.health.entity.PermissionStatus
import com.evrabex.health.mmkv.AppSettings
import com.evrabex.health.module.privacy.DotItem
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions

/** A page drawn with Compose: subclasses give [PageContent] and build it from the rows below. */
abstract class BasicComposeActivity : AppCompatActivity() {

    @Composable
    abstract fun PageContent()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTheme(AppSettings.getThemeRes())
        setContent { MaterialTheme { PageContent() } }
    }

    /** The top bar: back arrow and title. */
    @Composable
    fun appBar(title: String) {
        Row(Modifier.fillMaxWidth().padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
            Icon(Icons.Filled.ArrowBack, contentDescription = "back",
                modifier = Modifier.clickable { onBackPressedDispatcher.onBackPressed() })
            Text(title, fontSize = 18.sp, modifier = Modifier.padding(start = 12.dp))
        }
    }

    @Composable
    fun appBarWithTitleRes(title: Int) = appBar(stringResource(title))

    /** A row with a text and an arrow, opening something on click. */
    @Composable
    fun SettingItem(text: String, onClick: () -> Unit) {
        Row(Modifier.fillMaxWidth().clickable(onClick = onClick).padding(15.dp), verticalAlignment = Alignment.CenterVertically) {
            Text(text, fontSize = 16.sp, modifier = Modifier.weight(1f))
            Icon(Icons.Filled.KeyboardArrowRight, contentDescription = null)
        }
    }

    @Composable
    fun renderDotItem(text: String, textColor: Color) = DotItem(text, textColor)

    /** A permission's icon, name and purpose, with its state; a click asks for it when not granted. */
    @Composable
    fun PermissionItem(item: PermissionStatus, onActionClick: () -> Unit) {
        Row(Modifier.fillMaxWidth().padding(15.dp), verticalAlignment = Alignment.CenterVertically) {
            Image(painterResource(item.icon), contentDescription = null, modifier = Modifier.size(30.dp))
            Column(Modifier.weight(1f).padding(horizontal = 10.dp)) {
                Text(stringResource(item.nameRes), fontSize = 16.sp)
                Text(stringResource(item.descRes), fontSize = 13.sp)
            }
            Text(
                stringResource(if (item.isPermission) StringRes.permissions_granted else StringRes.setting),
                modifier = Modifier.clickable(enabled = !item.isPermission, onClick = onActionClick)
            )
        }
    }

    /** Asks for [permission]; [onResult] gets whether it is granted and whether the user said not to ask again. */
    fun requestPermission(activity: FragmentActivity, permission: String, onResult: (Boolean, Boolean) -> Unit) {
        XXPermissions.with(activity).permission(listOf(permission)).request(object : OnPermissionCallback {
            override fun onGranted(permissions: MutableList<String>, allGranted: Boolean) = onResult(allGranted, false)
            override fun onDenied(permissions: MutableList<String>, doNotAskAgain: Boolean) = onResult(false, doNotAskAgain)
        })
    }
}
