/*
 * Shows a family member's basic profile as a list of seven rows and lets the user edit most of
 * them. onInitParams binds the fixed entrance list, and each row's value text is worked out from
 * the shared user field at bind time. onInitData loads that user from the server and then
 * refreshes every row. A click opens a dialog or picker whose result goes to requestUpdate, which
 * posts the one changed field and then calls onInitData again so the rows show the saved values.
 * Until the first load finishes, user is null and every row's value is blank.
 */
package com.evrabex.health.module.relative.detail

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import app.binding.RelativeUserInfoBinding
import com.drake.brv.utils.bindingAdapter
import com.drake.brv.utils.divider
import com.drake.brv.utils.setup
import com.evrabex.health.common.BaseFragment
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
import com.evrabex.health.tools.InputFilterFactory
import com.evrabex.health.tools.formatDate
import com.evrabex.health.tools.formatNumber
import com.evrabex.health.tools.isNullOrZero
import com.evrabex.health.tools.parseDateMillis
import com.evrabex.health.tools.resString
import java.util.Calendar
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import com.evrabex.health.network.ParserWrappers as ResultParsers
import app.drawable.DrawableIds
import app.drawable.Layout
import app.drawable.StringRes
import app.drawable.ViewIds
import rxhttp.toAwait
import rxhttp.wrapper.cache.CacheMode
import rxhttp.wrapper.parse.Parser

class PersonalInfoFragment : BaseFragment<RelativeUserInfoBinding>() {

  var user: User? = null
  /**
   * Read from the "arg1" argument, falling back to an empty string. It is sent as familyUserId
   * with both the fetch and the update requests.
   */
  val familyUserId by lazy { arguments?.getString("arg1") ?: "" }

  /**
   * formatEntranceValue picks a row's value by these ids, but the click handler matches on the
   * name resource. A change to either list has to keep both in step. The mobile number row has no
   * click branch, so tapping it does nothing.
   */
  private val entrances = listOf(
    PersonalInfoEntrance(1, StringRes.user_name, null, true),
    PersonalInfoEntrance(2, StringRes.age, null, true),
    PersonalInfoEntrance(3, StringRes.gender, null, true),
    PersonalInfoEntrance(4, StringRes.weight, null, true),
    PersonalInfoEntrance(5, StringRes.height, null, true),
    PersonalInfoEntrance(6, StringRes.waist, null, true),
    PersonalInfoEntrance(7, StringRes.mobile_num, null, false),
  )

  override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): RelativeUserInfoBinding =
    RelativeUserInfoBinding.inflate(inflater, container, false)

  override fun onInitParams() {
    binding.rvInfo.divider(DrawableIds.shape_layout_divider_with_padding).setup {
      addType<PersonalInfoEntrance>(Layout.item_rv_function_entrance)
      onBind {
        val entrance = getModel<PersonalInfoEntrance>()
        findView<TextView>(ViewIds.entranceName).setText(entrance.name)
        // The value is read from user each time a row binds, which is why a data-set refresh is
        // enough to show newly loaded values.
        findView<TextView>(ViewIds.entranceDesc).text = formatEntranceValue(entrance.id)
      }
    }.models = entrances
  }

  override fun onInitListener() {
    binding.rvInfo.bindingAdapter.onClick(ViewIds.entranceLayout) {
      when (getModel<PersonalInfoEntrance>().name) {
        StringRes.user_name -> showUserNameDialog()
        StringRes.age -> showBirthdayPicker()
        StringRes.gender -> showGenderPicker()
        StringRes.weight -> showWeightPicker()
        StringRes.height -> showHeightPicker()
        StringRes.waist -> showWaistPicker()
      }
    }
  }

  @OptIn(ExperimentalStdlibApi::class)
  override fun onInitData() {
    lifecycleScope.launchX {
      val map = hashMapOf(
        "mainUserId" to UserSessionStore.getCurrentUser()?.uid,
        "familyUserId" to familyUserId,
      )
      val parser: Parser<User> = ResultParsers.wrapResultBodyDataParser(typeOf<User>().javaType)
      // Uses the REQUEST_NETWORK_FAILED_READ_CACHE cache mode. If the network call fails, the
      // cached response is used instead.
      user = getRequest("/family/getFmBasic", map, false, false, CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE)
        .toAwait(parser)
        .await()

      // The models list never changes; only user does. So every row must be rebound to pick up the
      // new values.
      binding.rvInfo.bindingAdapter.notifyDataSetChanged()
    }
  }

  private fun formatEntranceValue(id: Int): String =
    when (id) {
      1 -> user?.userName ?: ""
      // A null or zero age gives an empty value. For example, an age of 35 shows as "35 " followed
      // by the year_old string.
      2 -> if (user?.age.isNullOrZero()) "" else "${user?.age} ${resString(StringRes.year_old)}"
      3 -> user?.sexStr ?: ""
      // Only an exact 0.0 weight is hidden. Any other weight is formatted and followed by the
      // kilogram unit. Height and waist below work the same way in centimetres.
      4 -> if (user?.weight == 0.0) "" else "${user?.weight.formatNumber()} ${resString(StringRes.kilogram)}"

      5 -> if (user?.height == 0.0) "" else "${user?.height.formatNumber()} ${resString(StringRes.cm)}"

      6 -> if (user?.m62 == 0.0) "" else "${user?.m62.formatNumber()} ${resString(StringRes.cm)}"

      else -> user?.phone ?: ""
    }

  private fun showUserNameDialog() {
    EditTextDialog().apply {
      label = resString(StringRes.user_name)
      onViewReady = { it.filters = InputFilterFactory.nameFilters() }
      initialText = user?.userName ?: ""
      onConfirm = { requestUpdate(hashMapOf("userName" to it)) }
    }.show(parentFragmentManager, null)
  }

  private fun showBirthdayPicker() {
    TimePickerDialog().apply {
      selectedCalendar = Calendar.getInstance().apply {
        // With no stored birthday, the picker starts at the current time. The stored date is
        // parsed as yyyy-MM-dd, the same pattern used when the chosen date is sent back.
        user?.birthday?.let { timeInMillis = it.parseDateMillis("yyyy-MM-dd") }
      }
      title = resString(StringRes.birth_date)
      onTimeSelected = { requestUpdate(hashMapOf("birthday" to it.formatDate("yyyy-MM-dd"))) }
    }.show(parentFragmentManager, null)
  }

  private fun showGenderPicker() {
    IntervalPickerDialog(
      listOf(
        resString(StringRes.female),
        resString(StringRes.male),
      ),
      {
        // Whatever the dialog's selection callback passes is posted as "sex" unchanged. The
        // options are listed female first, then male.
        requestUpdate(hashMapOf("sex" to it))
      },
      { it },
    ).show(parentFragmentManager, null)
  }

  // Pickers start at the stored value, or at a typical value for the sex when none is set
  private fun showWeightPicker() {
    // For example, a stored weight of 0 with sex 0 starts the picker at 50. A null user or any
    // other sex value starts it at 60.
    val default = user?.weight?.toFloat()?.takeIf { it > 0f }
      ?: if (user?.sex == 0) 50f else 60f
    TimeIntervalDialog.showWeight(parentFragmentManager, default) {
      requestUpdate(hashMapOf("weight" to it.toDouble()))
    }
  }

  private fun showHeightPicker() {
    val default = user?.height?.toFloat()?.takeIf { it > 0f }
      ?: if (user?.sex == 0) 160f else 170f
    TimeIntervalDialog.showHeight(parentFragmentManager, default) {
      requestUpdate(hashMapOf("height" to it.toDouble()))
    }
  }

  private fun showWaistPicker() {
    val default = user?.m62?.toFloat()?.takeIf { it > 0f }
      ?: if (user?.sex == 0) 60f else 90f
    TimeIntervalDialog.showLength(parentFragmentManager, default) {
      requestUpdate(hashMapOf("m62" to it.toDouble()))
    }
  }

  @OptIn(ExperimentalStdlibApi::class)
  private fun requestUpdate(map: HashMap<String, out Any?>) {
    lifecycleScope.execute(
      {
        // On duplicate keys the right-hand map wins, so a field in map would replace the id
        // entries.
        val params = hashMapOf("mainUserId" to UserSessionStore.getCurrentUser()?.uid, "familyUserId" to familyUserId) + map
        // The response body is parsed as Any and then ignored. Only success or failure matters
        // here.
        postRequest("/family/updateFmBasic", params).toAwait(ResultBodyParser<Any>(typeOf<Any>().javaType)).await()
        // Runs only after the post succeeds, and reloads the profile so the list reflects the
        // saved data.
        onInitData()
      },
      null,
      { showLoading(StringRes.operating) },
      ::dismissLoading
    )
  }
}
