/*
 * Shows and edits the signed-in user's profile in two lists, one of personal entries and one of
 * body measurements, each showing a label read from UserSessionStore.currentUser. Tapping an entry
 * opens a dialog chosen by the entry's name resource id. The dialog's result goes to
 * updateUserInfo, which posts the change and then calls fetchUserInfo to reload the user, store it
 * back and redraw the labels. The avatar takes a separate path: PhotoSourceHandler starts the
 * camera or picker launcher, both pass an image to CropImgActivity, and a successful crop result
 * triggers the same reload.
 */
package com.evrabex.health.module

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.drake.brv.utils.bindingAdapter
import com.drake.brv.utils.divider
import com.drake.brv.utils.setup
import com.evrabex.health.camera.CropImgActivity
import com.evrabex.health.common.CommonActivity
import com.evrabex.health.dialog.EditTextDialog
import com.evrabex.health.dialog.IntervalPickerDialog
import com.evrabex.health.dialog.TimeIntervalDialog
import com.evrabex.health.dialog.TimePickerDialog
import com.evrabex.health.entity.PersonalInfoEntrance
import com.evrabex.health.entity.User
import com.evrabex.health.mmkv.UserSessionStore
import com.evrabex.health.network.execute
import com.evrabex.health.network.getRequest
import com.evrabex.health.network.postRequest
import com.evrabex.health.network.ResultBodyParser
import com.evrabex.health.network.launchX
import com.evrabex.health.tools.DateUtils
import com.evrabex.health.tools.NumberFormatUtils
import com.evrabex.health.tools.ResourceUtils
import app.binding.PersonalDetailBinding
import com.evrabex.health.network.ParserWrappers as ResponseParsers
import com.bumptech.glide.Glide
import java.util.Calendar
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import com.evrabex.health.R
import rxhttp.toAwait
import rxhttp.wrapper.cache.CacheMode

class PersonalDetailActivity : CommonActivity<PersonalDetailBinding>() {

    // Receives the cropped image path from CropImgActivity
    private val cropLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val path = result.data?.getStringExtra("arg1")
        // Nothing happens without a path, and with one, any result other than RESULT_OK is
        // dropped. The path itself is not used: the new avatar reaches the screen through the
        // reloaded user, whose avatar_2 is loaded by refreshEntranceLabels.
        if (path != null) {
            if (result.resultCode != RESULT_OK) return@registerForActivityResult
            lifecycleScope.launchX { fetchUserInfo() }
        }
    }

    // Receives the captured photo from the camera screen and hands it to the cropper
    internal val cameraLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val path = result.data?.getStringExtra("arg1")
        // Unlike the crop result, the result code is not checked here; any result carrying an arg1
        // path is parsed as a Uri and sent to the cropper.
        if (path != null) {
            val cropIntent = Intent(this, CropImgActivity::class.java)
            cropIntent.data = Uri.parse(path)
            cropLauncher.launch(cropIntent)
        }
    }

    /**
     * Internal so PhotoSourceHandler can launch it. The picker yields null when nothing is chosen,
     * and then the cropper is not started.
     */
    internal val pickMediaLauncher = registerForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
        val intent = Intent(this, CropImgActivity::class.java)
        if (uri == null) return@registerForActivityResult
        intent.data = uri
        cropLauncher.launch(intent)
    }

    /**
     * Positions matter: refreshEntranceLabels writes labels by index 0 to 3, and
     * onEntranceSelected matches on the name resource ids, not on the leading numbers. The mobile
     * number entry has no branch in onEntranceSelected, so tapping it does nothing.
     */
    private val personalEntries: List<PersonalInfoEntrance> = listOf(
        PersonalInfoEntrance(1, R.string.nickname, null, true),
        PersonalInfoEntrance(2, R.string.gender, null, true),
        PersonalInfoEntrance(3, R.string.age, null, true),
        PersonalInfoEntrance(4, R.string.mobile_num, null, false)
    )

    /**
     * Index 2 is the waist row, which is read from the user's m62 field and sent to the server
     * under the key m62.
     */
    private val deviceEntries: List<PersonalInfoEntrance> = listOf(
        PersonalInfoEntrance(8, R.string.weight, null, true),
        PersonalInfoEntrance(9, R.string.height, null, true),
        PersonalInfoEntrance(10, R.string.waist, null, true)
    )

    override fun createBinding(): PersonalDetailBinding = PersonalDetailBinding.inflate(layoutInflater)

    override fun onInitParams() {
        binding.appBar.root.setBackgroundColor(ResourceUtils.getColor(R.color.windowBg_2))
        // Both lists share one item layout. The adapters hold these same list instances, so later
        // in-place label changes only need notifyDataSetChanged.
        setupDividers(binding.rvInfo1, personalEntries)
        setupDividers(binding.rvInfo2, deviceEntries)
        // Labels start as null and are filled here only if a user is already in the session store.
        refreshEntranceLabels()
    }

    override fun onInitData() {
        binding.mainAccountAvatar.setOnClickListener {
            val labels = listOf(R.string.take_photo, R.string.gallery)
            // The labels are resource ids, so ItemLabelFormatter turns each into text, and the
            // chosen position goes to PhotoSourceHandler.
            IntervalPickerDialog(labels, PhotoSourceHandler(this), ItemLabelFormatter)
                .show(supportFragmentManager, null)
        }
        binding.rvInfo1.bindingAdapter.onClick(R.id.personInfoLayout) {
            // The tapped model's name resource id picks the dialog; both lists share this
            // dispatch.
            onEntranceSelected(getModel<PersonalInfoEntrance>().name)
        }
        binding.rvInfo2.bindingAdapter.onClick(R.id.personInfoLayout) {
            onEntranceSelected(getModel<PersonalInfoEntrance>().name)
        }
    }

    private fun setupDividers(view: RecyclerView, list: List<PersonalInfoEntrance>) {
        view.divider(R.drawable.shape_layout_divider_with_padding).setup {
            addType<PersonalInfoEntrance>(R.layout.item_rv_personal_info_entrance)
            onBind {
                val item = getModel<PersonalInfoEntrance>()
                // name is a string resource id, so setText(Int) resolves it; a null labelContent
                // leaves the label empty.
                itemView.findViewById<TextView>(R.id.entranceName)?.setText(item.name)
                itemView.findViewById<TextView>(R.id.entranceLabel)?.text = item.labelContent
            }
        }.models = list
    }

    internal fun onEntranceSelected(id: Int) {
        when (id) {
            // Branches are compared in order against the resource ids. An id with no branch, such
            // as the mobile number, falls through with no action.
            personalEntries[0].name -> showNicknameDialog()
            personalEntries[1].name -> showGenderPicker()
            personalEntries[2].name -> showBirthdayPicker()
            deviceEntries[0].name -> showWeightPicker()
            deviceEntries[1].name -> showHeightPicker()
            deviceEntries[2].name -> showWaistPicker()
        }
    }

    private fun refreshEntranceLabels() {
        // With no session user nothing is touched, so the labels keep their last values.
        val user = UserSessionStore.currentUser ?: return
        Glide.with(this).load(UserSessionStore.currentUser?.avatar_2).into(binding.mainAccountAvatar)
        personalEntries[0].labelContent = user.nickName ?: ""
        personalEntries[1].labelContent = user.sexStr
        // ageF is truncated, not rounded: 34.8 gives "34" followed by the age unit string.
        personalEntries[2].labelContent = "${user.ageF.toInt()}${ResourceUtils.getString(R.string.age_unit)}"
        personalEntries[3].labelContent = user.phone ?: ""
        // The entries are mutated in place, so the adapter must be told to rebind every row.
        binding.rvInfo1.bindingAdapter.notifyDataSetChanged()

        deviceEntries[0].labelContent = "${NumberFormatUtils.format(user.weight, 1)}kg"
        deviceEntries[1].labelContent = "${NumberFormatUtils.format(user.height, 1)}cm"
        deviceEntries[2].labelContent = "${NumberFormatUtils.format(user.m62, 1)}cm"
        binding.rvInfo2.bindingAdapter.notifyDataSetChanged()
    }

    private fun showBirthdayPicker() {
        val dialog = TimePickerDialog()
        val birthday = UserSessionStore.currentUser?.birthday
        val calendar = Calendar.getInstance()
        // With no stored birthday the picker opens at the current date. The same yyyy-MM-dd
        // pattern parses the stored value here and formats the chosen date below.
        if (birthday != null) calendar.timeInMillis = DateUtils.parse(birthday, "yyyy-MM-dd")
        dialog.selectedCalendar = calendar
        dialog.title = ResourceUtils.getString(R.string.birth_date)
        dialog.onTimeSelected = {
            updateUserInfo(hashMapOf<String, Any>("birthday" to DateUtils.format(it, "yyyy-MM-dd")))
        }
        dialog.show(supportFragmentManager, null)
    }

    private fun showGenderPicker() {
        val labels = listOf(ResourceUtils.getString(R.string.female), ResourceUtils.getString(R.string.male))
        // The labels are already strings, so the formatter returns them as they are. The chosen
        // position is sent as sex: 0 for the first label (female) and 1 for male, matching the sex
        // == 0 checks in the measurement pickers.
        IntervalPickerDialog(labels, {
            updateUserInfo(hashMapOf<String, Any>("sex" to it))
        }, { it }).show(supportFragmentManager, null)
    }

    private fun showNicknameDialog() {
        val manager = supportFragmentManager
        // Built by reflection through its no-arg constructor, then configured through properties
        // before show. The validator rejects empty or whitespace-only names.
        val dialog = EditTextDialog::class.java.getDeclaredConstructor().newInstance()
        dialog.label = ResourceUtils.getString(R.string.nickname)
        dialog.validator = { it.isNotBlank() }
        dialog.initialText = UserSessionStore.currentUser?.nickName ?: ""
        dialog.onConfirm = { name ->
            updateUserInfo(hashMapOf<String, Any>("nickName" to name))
        }
        dialog.show(manager, null)
    }

    private fun showWeightPicker() {
        var initial = UserSessionStore.currentUser?.weight?.toFloat() ?: 0f
        // The negated test also catches NaN and negative values. Example: no stored weight gives
        // 0f, so a user with sex 0 starts at 50f and anyone else at 60f.
        if (!(initial > 0f)) initial = if (UserSessionStore.currentUser?.sex == 0) 50f else 60f
        TimeIntervalDialog.showWeight(supportFragmentManager, initial) { weight ->
            updateUserInfo(hashMapOf<String, Any>("weight" to weight.toDouble()))
        }
    }

    private fun showHeightPicker() {
        var initial = UserSessionStore.currentUser?.height?.toFloat() ?: 0f
        // Same fallback rule as weight, with 160f for sex 0 and 170f otherwise.
        if (!(initial > 0f)) initial = if (UserSessionStore.currentUser?.sex == 0) 160f else 170f
        TimeIntervalDialog.showHeight(supportFragmentManager, initial) { height ->
            updateUserInfo(hashMapOf<String, Any>("height" to height.toDouble()))
        }
    }

    private fun showWaistPicker() {
        var initial = UserSessionStore.currentUser?.m62?.toFloat() ?: 0f
        // Same fallback rule, with 60f for sex 0 and 90f otherwise.
        if (!(initial > 0f)) initial = if (UserSessionStore.currentUser?.sex == 0) 60f else 90f
        TimeIntervalDialog.showLength(supportFragmentManager, initial) { waist ->
            updateUserInfo(hashMapOf<String, Any>("m62" to waist.toDouble()))
        }
    }

    @OptIn(ExperimentalStdlibApi::class)
    internal fun updateUserInfo(map: HashMap<String, Any>) {
        // The request and the reload run in the first block; the last two lambdas show the
        // operating indicator and dismiss it.
        lifecycleScope.execute(
            {
                val uid = UserSessionStore.currentUser?.uid
                // Both user id keys get the current uid. map + mapOf builds a new map in which
                // these two keys win over any matching keys in the caller's map. The reply is
                // parsed as Any and discarded.
                postRequest("/family/updateFmBasic", map + mapOf("familyUserId" to uid, "mainUserId" to uid), false, false, CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE)
                    .toAwait(ResultBodyParser<Any>(typeOf<Any>().javaType)).await()
                // Runs only after the post has completed without throwing, so the reload shows the
                // values the server stored.
                fetchUserInfo()
            },
            null,
            { showLoading(R.string.operating) },
            { dismissLoading() }
        )
    }

    @OptIn(ExperimentalStdlibApi::class)
    internal suspend fun fetchUserInfo() {
        // A session user is needed both for the ids and as the object to update.
        val user = UserSessionStore.currentUser ?: return
        // With this cache mode the request goes to the network and reads the cache only if that
        // fails.
        val request = getRequest(
            "/family/getFmBasic",
            hashMapOf("familyUserId" to user.uid, "mainUserId" to user.uid),
            false,
            false,
            CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE
        )
        val parser = ResponseParsers.wrapResultBodyDataParser<User>(typeOf<User>().javaType)
        // The fetched User is merged into the existing session object, which is then assigned back
        // to the store before the labels are redrawn.
        user.updateInfo(request.toAwait(parser).await())
        UserSessionStore.currentUser = user
        refreshEntranceLabels()
    }

    companion object {
        /**
         * Starts the screen with no extras; all of its data comes from the session store.
         */
        fun start(context: Context) {
            val intent = Intent(context, PersonalDetailActivity::class.java)
            context.startActivity(intent)
        }
    }
}
