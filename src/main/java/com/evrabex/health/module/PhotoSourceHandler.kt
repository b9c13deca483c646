/*
 * Acts on the avatar source chosen in the picker dialog. Position 0 starts MedCameraActivity with
 * a message string as the arg1 extra through the activity's cameraLauncher. Position 1 opens the
 * system picker, limited to images, through pickMediaLauncher. Any other position does nothing.
 */
package com.evrabex.health.module

import android.content.Intent
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import com.evrabex.health.camera.MedCameraActivity

class PhotoSourceHandler(
    private val activity: PersonalDetailActivity
) : (Int) -> Unit {
    override fun invoke(index: Int) {
        when (index) {
            0 -> {
                val captureIntent = Intent(activity, MedCameraActivity::class.java)
                captureIntent.putExtra(
                    "arg1",
                    "为了保证拍摄与裁剪头像功能的正常使用，将向您申请相机与存储权限"
                )
                activity.cameraLauncher.launch(captureIntent)
            }

            1 -> activity.pickMediaLauncher.launch(
                PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly)
            )
        }
    }
}
