package com.evrabex.health.module

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import app.drawable.ViewIds
import com.evrabex.health.Backend
import com.evrabex.health.camera.CropImgActivity
import com.evrabex.health.camera.MedCameraActivity
import com.evrabex.health.dialog.EditTextDialog
import com.evrabex.health.dialog.IntervalPickerDialog
import com.evrabex.health.dialog.TimeIntervalDialog
import com.evrabex.health.dialog.TimePickerDialog
import com.evrabex.health.mmkv.UserSessionStore
import com.evrabex.health.module.home.Mine
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.util.GregorianCalendar

/** J18 personal detail, opened from the mine tab's avatar: each editor saves to the server and shows the refetched value. */
@RunWith(RobolectricTestRunner::class)
class PersonalDetailActivityTest {
    companion object {
        @BeforeClass @JvmStatic fun start() = Backend.start()

        @AfterClass @JvmStatic fun stop() = Backend.stop()
    }

    private val phone = "13800000093"

    @Before
    fun setUp() {
        Mine.logIn(phone)
    }

    private fun detail(): PersonalDetailActivity {
        val (home, mine) = Mine.tab()
        mine.binding.avatarView.performClick()
        return Mine.follow(home, PersonalDetailActivity::class.java)
    }

    private inline fun <reified D> dialog(page: PersonalDetailActivity): D {
        page.supportFragmentManager.executePendingTransactions()
        return page.supportFragmentManager.fragments.filterIsInstance<D>().single()
    }

    private fun saved(key: String) = Backend.server.userByPhone(phone)[key]

    @Test
    fun theNicknameIsSavedAndAnEmptyOneRefused() {
        val page = detail()
        Mine.clickRow(page.binding.rvInfo1, "昵称", ViewIds.personInfoLayout)
        val edit = dialog<EditTextDialog>(page)
        edit.binding.editInput.setText("")
        edit.binding.confirm.performClick()
        assertEquals("请输入", ShadowToast.getTextOfLatestToast())
        assertTrue(edit.isAdded)
        assertEquals("小明", saved("nickName"))
        edit.binding.editInput.setText("小红")
        edit.binding.confirm.performClick()
        Backend.waitUntil { Mine.texts(page.binding.rvInfo1).contains("小红") }
        assertEquals("小红", saved("nickName"))
    }

    @Test
    fun genderAndBirthdayAreSavedAndShown() {
        val page = detail()
        Mine.clickRow(page.binding.rvInfo1, "性别", ViewIds.personInfoLayout)
        val genders = dialog<IntervalPickerDialog<*>>(page)
        Mine.clickRow(genders.binding.dialogList, "女", android.view.View.NO_ID)
        Backend.waitUntil { Mine.texts(page.binding.rvInfo1).contains("女") }
        assertEquals(0, (saved("sex") as Number).toInt())

        Mine.clickRow(page.binding.rvInfo1, "年龄", ViewIds.personInfoLayout)
        dialog<TimePickerDialog>(page).onTimeSelected!!(GregorianCalendar(2000, 4, 6).time)
        Backend.waitUntil { saved("birthday") == "2000-05-06" }
    }

    @Test
    fun weightHeightAndWaistAreSavedFromTheRuler() {
        val page = detail()
        for ((row, key, value) in listOf(Triple("体重", "weight", 65f), Triple("身高", "height", 175f), Triple("腰围", "m62", 85f))) {
            Mine.clickRow(page.binding.rvInfo2, row, ViewIds.personInfoLayout)
            val ruler = dialog<TimeIntervalDialog>(page)
            ruler.binding.rulerView.setValue(30f, 250f, value, 1f, 10)
            ruler.binding.confirm.performClick()
            Backend.waitUntil { (saved(key) as Number).toFloat() == value }
            Backend.waitUntil { Mine.texts(page.binding.rvInfo2).any { it.startsWith(value.toInt().toString()) } }
        }
    }

    @Test
    fun aPhotoFromTheCameraIsCroppedAndBecomesTheAvatar() {
        val page = detail()
        page.binding.mainAccountAvatar.performClick()
        Mine.clickRow(dialog<IntervalPickerDialog<*>>(page).binding.dialogList, "拍照", android.view.View.NO_ID)
        val camera = shadowOf(page).nextStartedActivityForResult.intent
        assertEquals(MedCameraActivity::class.java.name, camera.component?.className)

        val photo = File(page.cacheDir, "photo.jpg")
        photo.outputStream().use { Bitmap.createBitmap(600, 800, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        shadowOf(page).receiveResult(camera, Activity.RESULT_OK, Intent().putExtra("arg1", Uri.fromFile(photo).toString()))
        val cropIntent = shadowOf(page).nextStartedActivityForResult.intent
        val crop = Robolectric.buildActivity(CropImgActivity::class.java, cropIntent).setup().visible().get()
        Backend.waitUntil { crop.binding.cropImageView.getCroppedImage() != null }
        val rotate = crop.binding.rotateImage // on screen, below the picture
        assertTrue(rotate.height > 0 && rotate.bottom <= crop.window.decorView.height)
        rotate.performClick()
        assertEquals(90, crop.binding.cropImageView.rotatedDegrees)
        crop.binding.confirmCropping.performClick()
        Backend.waitUntil { crop.isFinishing }
        assertTrue((saved("avatar") as String).startsWith(Backend.server.h5Url() + "/oss/"))
        val result = shadowOf(crop).resultIntent
        assertTrue(File(result.getStringExtra("arg1")!!).exists())
        shadowOf(page).receiveResult(cropIntent, shadowOf(crop).resultCode, result)
        Backend.waitUntil { UserSessionStore.getCurrentUser()?.avatar == saved("avatar") } // refetched
    }
}
