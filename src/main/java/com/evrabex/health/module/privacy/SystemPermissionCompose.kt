/*
 * Shows a screen that lists five runtime permissions, each row with an icon, a title and a
 * description, and lets the user request each permission from its row. A fixed list of row models
 * is paired by index with a list of permission names. On first composition the rows are copied
 * into snapshot state. An effect then checks each permission with XXPermissions and writes the
 * granted flag back into the matching row. Tapping a row's action requests that row's permission,
 * and the result is stored at the same index, which recomposes the row.
 */
package com.evrabex.health.module.privacy

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.hjq.permissions.XXPermissions
import com.evrabex.health.common.BasicComposeActivity
import com.evrabex.health.entity.PermissionStatus
import com.evrabex.health.tools.getColor
import app.drawable.AttrRes
import app.drawable.DrawableIds
import app.drawable.StringRes

/************************
 * @Package: com.evrabex.health.module.privacy
 * @Description: 申请系统权限界面
 * @formatter:on
 **************************/
class SystemPermissionCompose: BasicComposeActivity() {
    companion object{
        fun start(context: Context){
            context.startActivity(Intent(context, SystemPermissionCompose::class.java))
        }
    }

    /**
     * Row models in display order. Their indexes must match permissionNames, because PageContent
     * walks both lists with the same index; each list has five entries.
     */
    private val permissionStatuses = listOf(
        PermissionStatus(DrawableIds.ic_permission_camera,
            StringRes.camera_permission, StringRes.camera_desc),
        PermissionStatus(DrawableIds.ic_permission_store,
            StringRes.storage_permission, StringRes.storage_desc),
        PermissionStatus(DrawableIds.ic_permission_location,
            StringRes.location_permission, StringRes.location_desc),
        PermissionStatus(DrawableIds.ic_permission_mic,
            StringRes.microphone_permission, StringRes.microphone_desc),
        PermissionStatus(DrawableIds.ic_permission_phone,
            StringRes.phone_state_permission, StringRes.phone_state_desc)
    )

    // Same order as permissionStatuses; each entry is the permission requested for that row
    private val permissionNames = listOf(
        Manifest.permission.CAMERA,
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // On API 33 (TIRAMISU) and later, image access is requested through this
            // media-specific permission.
            Manifest.permission.READ_MEDIA_IMAGES
        } else {
            // Below API 33, the broad external-storage read permission is requested instead.
            Manifest.permission.READ_EXTERNAL_STORAGE
        },
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.RECORD_AUDIO,
        Manifest.permission.READ_PHONE_STATE
    )

    @Composable
    override fun PageContent() {
        val scrollState = rememberScrollState()
        var ctx = LocalContext.current
        // remember keeps this list across recompositions. Because it is a snapshot state list,
        // replacing an element recomposes the rows that read it. It starts with the unchecked
        // statuses.
        val permissionStatusesState = remember {
            mutableStateListOf<PermissionStatus>().apply {
                addAll(permissionStatuses)
            }
        }
        // The Unit key runs this effect once when PageContent enters composition; later
        // recompositions do not repeat the grant check.
        LaunchedEffect(Unit) {
            // Replaces each row with a copy that carries the current grant state; for example, if
            // the camera permission is granted, index 0 gets isPermission = true.
            permissionNames.forEachIndexed { index, permission ->
                permissionStatusesState[index] =
                    permissionStatusesState[index].copy(isPermission = XXPermissions.isGranted(ctx, permission))
            }
        }
        // Vertical scrolling keeps all rows reachable when they do not fit on the screen.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .verticalScroll(scrollState)
        ) {
            appBarWithTitleRes(StringRes.set_permission)

            Spacer(modifier = Modifier.height(10.dp))
            Text(
                modifier = Modifier.padding(horizontal = 15.dp),
                text = "本服务将申请您以下权限",
                color = Color(getColor(this@SystemPermissionCompose, AttrRes.text_4)),
                fontSize = 14.sp
            )


            // The index ties each row to permissionNames[index] for the request and to the state
            // slot that the callback overwrites.
            permissionStatusesState.forEachIndexed { index, permissionStatus ->
                PermissionItem(
                    item = permissionStatus,
                    onActionClick = {
                        requestPermission(this@SystemPermissionCompose, permissionNames[index]) { hasGranted, isDoNotAskAgain ->
                            permissionStatusesState[index] = permissionStatus.copy(
                                isPermission = hasGranted,
                            )
                        }
                    }
                )
            }
        }
    }
}
