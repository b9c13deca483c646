/*
 * Shows and edits the SOS phone numbers of one user's alert device, then sends them together with
 * the device's other contacts as one command batch. On start it fetches the device, splits its
 * comma-separated sos field into rows, and switches between the list and the empty tip. The add
 * button and the per-row edit and delete actions change the contacts list in place, then tell the
 * list adapter which rows changed. Saving fetches the device again, turns every SOS contact and
 * each pair from phl into commands, and sends them with the total contact count before leaving the
 * screen.
 */
package com.evrabex.health.module.device.seriescontact

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import com.drake.brv.utils.bindingAdapter
import com.drake.brv.utils.divider
import com.drake.brv.utils.setup
import com.evrabex.health.common.BaseFragment
import com.evrabex.health.dialog.ContactEditDialog
import com.evrabex.health.dialog.IntervalPickerDialog
import com.evrabex.health.dialog.MessageDialog
import com.evrabex.health.entity.FSeriesContact
import com.evrabex.health.mmkv.DeviceRepository
import com.evrabex.health.mmkv.UserSessionStore
import com.evrabex.health.network.execute
import com.evrabex.health.tools.ResourceUtils
import com.evrabex.health.tools.ToastUtils
import app.binding.SosFragmentBinding
import app.drawable.DrawableIds
import app.drawable.StringRes
import app.drawable.ViewIds

class SosContactFragment : BaseFragment<SosFragmentBinding>() {
    /**
     * Uses the "arg1" argument if present, else the signed-in user's uid; either way it may be
     * null and is passed as is to the repository and sender.
     */
    private val uid by lazy { arguments?.getString("arg1") ?: UserSessionStore.getCurrentUser()?.uid }
    /**
     * Rows of the list; each mutation below is followed by a matching adapter notify so the list
     * stays in step with this list.
     */
    private val contacts = ArrayList<FSeriesContact>()

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
        SosFragmentBinding.inflate(inflater, container, false)

    override fun onInitParams() {
        setTitle(StringRes.sos_num)
        binding.appBar.rightIcon.visibility = View.VISIBLE
        binding.appBar.rightIcon.setImageResource(DrawableIds.ic_add)
        binding.appBar.rightIcon.contentDescription = getString(StringRes.add_contact)

        // The adapter's models are set from contacts here, so the load and edit handlers only need
        // to notify it after changing contacts.
        binding.contactList.divider(DrawableIds.shape_layout_divider_with_padding).setup(
            SeriesContactSetup
        ).models = contacts
    }

    override fun onInitListener() {
        execute(lifecycleScope, {
            val device = DeviceRepository.fetchAlertDevice(uid)
            val sos = device.sos
            // A null or empty sos field shows the empty tip and adds no rows.
            if (sos.isNullOrEmpty()) {
                binding.contactList.visibility = View.GONE
                binding.noDataTip.visibility = View.VISIBLE
                return@execute
            }
            // Empty pieces are skipped, so "111,,222" gives two rows; rows have a blank name and
            // sosFlag set.
            sos.split(",").forEach {
                if (it.isNotEmpty()) {
                    contacts.add(
                        FSeriesContact(
                            contactName = "",
                            contactPhone = it,
                            sosFlag = true
                        )
                    )
                }
            }

            binding.contactList.bindingAdapter.notifyDataSetChanged()
            // Splitting can still yield no rows, for example when sos is just ",", so visibility
            // is decided from the final list size.
            binding.contactList.visibility = if (contacts.isEmpty()) View.GONE else View.VISIBLE
            binding.noDataTip.visibility = if (contacts.isEmpty()) View.VISIBLE else View.GONE
        }, undo = null, loading = {
            showLoading(StringRes.loading)
        }, `finally` = {
            dismissLoading()
        })
    }

    override fun onInitData() {
        binding.appBar.rightIcon.setOnClickListener {
            // Caps the SOS list at three entries before the editor opens.
            if (contacts.size >= 3) {
                ToastUtils.showText("最多只能添加3个SOS号码")
                return@setOnClickListener
            }
            ContactEditDialog().apply {
                nameVisible = false
                onContactSaved = {
                    contacts.add(it)
                    this@SosContactFragment.binding.contactList.bindingAdapter.notifyItemInserted(contacts.size - 1)
                    this@SosContactFragment.binding.contactList.visibility = View.VISIBLE
                    this@SosContactFragment.binding.noDataTip.visibility = View.GONE
                }
            }.show(parentFragmentManager, null)
        }
        // Each row's more-action control opens a three-option picker whose selected index picks
        // the branch below.
        binding.contactList.bindingAdapter.onClick(ViewIds.moreAction) {
            IntervalPickerDialog.factory(
                listOf(StringRes.edit, StringRes.delete, StringRes.cancel),
                onSelect = {
                    when (it) {
                        // Index 0 edits the row's model in place at its adapter position.
                        0 -> {
                            ContactEditDialog().apply {
                                nameVisible = false
                                contact = this@onClick.getModel<FSeriesContact>()
                                onContactSaved = { item ->
                                    contacts[this@onClick.modelPosition] = item
                                    this@SosContactFragment.binding.contactList.bindingAdapter.notifyItemChanged(this@onClick.modelPosition)
                                }
                            }.show(parentFragmentManager, null)
                        }

                        // Index 1 deletes after confirmation; index 2, cancel, matches no branch
                        // and does nothing.
                        1 -> {
                            MessageDialog().apply {
                                title = ResourceUtils.getString(StringRes.sure_to_delete_contact)
                                onConfirm = {
                                    contacts.removeAt(this@onClick.modelPosition)
                                    this@SosContactFragment.binding.contactList.bindingAdapter.notifyItemRemoved(this@onClick.modelPosition)
                                    this@SosContactFragment.binding.contactList.visibility =
                                        if (contacts.isEmpty()) View.GONE else View.VISIBLE
                                    this@SosContactFragment.binding.noDataTip.visibility =
                                        if (contacts.isEmpty()) View.VISIBLE else View.GONE
                                }
                            }.show(parentFragmentManager, null)
                        }
                    }
                },
                labelConverter = { ResourceUtils.getString(it) }
            ).show(parentFragmentManager, null)
        }
        binding.saveSetting.setOnClickListener {
            execute(lifecycleScope, {
                val device = DeviceRepository.fetchAlertDevice(uid)
                val cmds = ArrayList<String>()
                contacts.forEach {
                    // Every row is flagged as SOS before building its commands, including rows
                    // that came from the editor.
                    it.sosFlag = true
                    cmds.addAll(it.toIw36Cmd())
                }

                // phl holds the other contacts as name,phone pairs
                val phl = device.phl ?: ""
                // Starts from the SOS count and grows by one per valid phl pair, e.g. two SOS rows
                // and three pairs give 5.
                var size = contacts.size
                // Pairs are read in order; the first element becomes the phone and the second,
                // after decoding, the name.
                if (phl.isNotEmpty()) phl.split(",").chunked(2).forEach {
                    // A trailing unpaired element, as in "123,abc,456", is dropped rather than
                    // sent.
                    if (it.size == 2) {
                        val contact = FSeriesContact(contactName = ResourceUtils.decodeName(it[1]), contactPhone = it[0])
                        cmds.addAll(contact.toIw36Cmd())
                        size++
                    }
                }
                // Sends the count and all commands in one call; the toast and back navigation run
                // only if it returns without throwing.
                IW36CommandSender.sendParamCommand30(uid, size, cmds.toTypedArray())
                ToastUtils.showResource(StringRes.save_successful)
                backDispatcher.onBackPressed()
            }, undo = null, loading = {
                showLoading(StringRes.operating)
            }, `finally` = {
                dismissLoading()
            })
        }
    }
}
