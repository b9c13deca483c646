/*
 * Shows one device's alarm list and sends it back to the device as a parameter command.
 * onInitParams binds the alarms list to the RecyclerView. onInitData then fills that list by
 * parsing the device's remind3 JSON array. The add and row-click handlers open AlarmEditFragment,
 * and each change they make to alarms is paired with an adapter notify call and a visibility
 * update. Saving checks the count and duplicates, encodes each alarm into 13 hex byte strings, and
 * sends them with the alarm count.
 */
package com.evrabex.health.module.device.seriescontact

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.drake.brv.utils.bindingAdapter
import com.drake.brv.utils.setup
import com.google.gson.JsonParser
import com.evrabex.health.common.BaseFragment
import com.evrabex.health.entity.IW36Alarm
import com.evrabex.health.mmkv.DeviceRepository
import com.evrabex.health.mmkv.UserSessionStore
import com.evrabex.health.network.execute
import com.evrabex.health.network.getErrorMsg
import com.evrabex.health.tools.GsonProvider
import com.evrabex.health.tools.ToastUtils
import com.evrabex.health.tools.bitsToInt
import com.evrabex.health.tools.getResString
import app.binding.Iw36SeriesAlarmListBinding
import app.drawable.DrawableIds
import app.drawable.StringRes
import app.drawable.ViewIds

class AlarmSettingFragment : BaseFragment<Iw36SeriesAlarmListBinding>() {

    // Device uid from the arguments, falling back to the logged-in user
    internal val uid: String? by lazy {
        arguments?.getString("arg1") ?: UserSessionStore.getCurrentUser()?.uid
    }

    /**
     * Working copy of the alarms being edited; it is passed to the adapter as its models and
     * changed only in place.
     */
    internal val alarms = mutableListOf<IW36Alarm>()

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
        Iw36SeriesAlarmListBinding.inflate(inflater, container, false)

    override fun onInitParams() {
        setTitle(StringRes.alarm_settings)

        binding.appBar.rightIcon.apply {
            isVisible = true
            setImageResource(DrawableIds.ic_add)
            contentDescription = getString(com.evrabex.health.R.string.add)
        }

        setupRecyclerView()
    }

    override fun onInitData() {
        lifecycleScope.execute(
            {
                // The loading view appears only while the list is still empty, so a later reload
                // keeps the current rows on screen.
                if (alarms.isEmpty()) {
                    binding.loadView.showLoading()
                }
                val device = DeviceRepository.fetchAlertDevice(uid)
                val remind3 = device.remind3
                // A null or empty remind3 goes straight to the no-data state without parsing.
                if (remind3.isNullOrEmpty()) {
                    binding.recyclerView.isVisible = false
                    binding.loadView.showNoData()
                } else {
                    // remind3 must hold a JSON array; each element is mapped to IW36Alarm with the
                    // shared Gson instance.
                    val jsonArray = JsonParser.parseString(remind3).asJsonArray
                    val newAlarms = jsonArray.map {
                        GsonProvider.gson().fromJson(it, IW36Alarm::class.java)
                    }
                    // Clearing and refilling keeps the same list instance that setupRecyclerView
                    // passed as models.
                    alarms.clear()
                    alarms.addAll(newAlarms)

                    binding.recyclerView.bindingAdapter.notifyDataSetChanged()
                    // A stored array that parses to no elements, such as [], also ends in the
                    // no-data state.
                    if (alarms.isEmpty()) {
                        binding.recyclerView.isVisible = false
                        binding.loadView.showNoData()
                    } else {
                        binding.recyclerView.isVisible = true
                        binding.loadView.showEnd()
                    }
                }
            },
            {
                binding.loadView.showLoadFail(it.getErrorMsg())
            },
            {},
            {}
        )
    }

    override fun onInitListener() {
        binding.appBar.rightIcon.setOnClickListener {
            // The same limit of 5 is enforced here and on save, so with five alarms the add icon
            // only shows the limit toast.
            if (alarms.size >= 5) {
                ToastUtils.showText(String.format(getResString(StringRes.format_tip_alarm_count_limit), 5))
                return@setOnClickListener
            }
            val dialog = AlarmEditFragment()
            // A null alarm returns nothing to add, so the list is left unchanged; the delete flag
            // is ignored for new alarms.
            dialog.callback = { alarm, _ ->
                alarm?.let {
                    alarms.add(it)
                    binding.recyclerView.bindingAdapter.notifyItemInserted(alarms.size - 1)
                    binding.recyclerView.isVisible = true
                    binding.loadView.showEnd()
                }
            }
            dialog.show(parentFragmentManager, null)
        }

        binding.recyclerView.bindingAdapter.onClick(
            ViewIds.alarmClockLayout,
        ) { _ ->
            val dialog = AlarmEditFragment()
            // getModel and modelPosition come from the clicked row, and the callback below uses
            // modelPosition as the index for both removal and replacement.
            val alarm = getModel<IW36Alarm>()
            dialog.alarm = alarm
            dialog.callback = { alarm, delete ->
                if (delete) {
                    // After removal, an empty list hides the RecyclerView and shows the no-data
                    // view.
                    alarms.removeAt(modelPosition)
                    binding.recyclerView.bindingAdapter.notifyItemRemoved(modelPosition)
                    binding.recyclerView.isVisible = alarms.isNotEmpty()
                    if (alarms.isEmpty()) binding.loadView.showNoData()
                } else {
                    alarm?.let {
                        alarms[modelPosition] = it
                        binding.recyclerView.bindingAdapter.notifyItemChanged(modelPosition)
                    }
                }
            }
            dialog.show(parentFragmentManager, null)
        }

        binding.saveSetting.setOnClickListener {
            lifecycleScope.execute(
                {
                    val result = mutableListOf<String>()
                    val list = alarms
                    if (list.size > 5) {
                        ToastUtils.showText(String.format(getResString(StringRes.format_tip_alarm_count_limit), 5))
                        return@execute
                    }
                    if (list.isNotEmpty()) {
                        // distinct relies on IW36Alarm equality, so two identical alarms block the
                        // save with a warning.
                        val distinctList = list.distinct()
                        if (distinctList.size != list.size) {
                            ToastUtils.showWarning(StringRes.plz_remove_repeat_alarm)
                            return@execute
                        }
                    }
                    for (i in list) {
                        result.addAll(encodeAlarm(i))
                    }
                    // The byte array is flat, so three alarms send 39 strings along with a count
                    // of 3.
                    IW36CommandSender.sendParamCommand26(
                        uid,
                        alarms.size,
                        result.toTypedArray()
                    )
                    ToastUtils.showSuccess(StringRes.command_sent)
                    // Leaves the screen once the command is sent.
                    backDispatcher.onBackPressed()
                },
                null,
                {
                    // This block shows a loading dialog around the send, and the last block
                    // dismisses it.
                    showLoading(StringRes.operating)
                },
                {
                    dismissLoading()
                }
            )
        }
    }

    private fun setupRecyclerView() {
        binding.recyclerView.setup(AlarmListSetup).models = alarms
    }

    // Builds the hex byte strings sent to the device for one alarm
    internal fun encodeAlarm(alarm: IW36Alarm): Array<String> {
        val command = mutableListOf<String>()

        // time as two bytes, high byte first
        val time = String.format("%04X", alarm.time)
        run {
            val ciTime = time.substring(0, 2)
            command.add("0x$ciTime")
        }
        run {
            val ciTime = time.substring(2, 4)
            command.add("0x$ciTime")
        }
        run {
            // Concatenated directly after 0x0, so an enable of 1 becomes 0x01.
            command.add("0x0${alarm.enable}")
        }
        run {
            // repeat days packed into one byte
            val list = alarm.repeatValue.map { it.toString().toInt() }
            command.add(String.format("0x%02X", list.bitsToInt()))
        }
        // The constant bytes 0x01, 0x02 and 0x03 and the six 0x00 bytes below are the same for
        // every alarm, so each alarm encodes to exactly 13 strings.
        run {
            command.add("0x01")
        }
        run {
            command.add("0x02")
        }
        run {
            command.add("0x03")
        }
        run {
            command.add("0x00")
        }
        run {
            command.add("0x00")
        }
        run {
            command.add("0x00")
        }
        run {
            command.add("0x00")
        }
        run {
            command.add("0x00")
        }
        run {
            command.add("0x00")
        }
        return command.toTypedArray()
    }
}
