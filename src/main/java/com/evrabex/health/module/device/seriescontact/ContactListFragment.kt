/*
 * Shows and edits the contact list of a device for one user, keeping it in memory until it is
 * saved. Loading reads the alert device's phl string into the contacts list, and the add button
 * and row menu change that same list, then notify the adapter by position. Saving sends one
 * command built from every contact plus each non-empty SOS number, with their total count, and
 * then leaves the screen.
 */
package com.evrabex.health.module.device.seriescontact

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.core.view.isVisible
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
import com.evrabex.health.network.getErrorMsg
import com.evrabex.health.tools.ResourceUtils
import com.evrabex.health.tools.ToastUtils
import app.binding.SeriesContactBinding
import app.drawable.DrawableIds
import app.drawable.StringRes
import app.drawable.ViewIds

class ContactListFragment : BaseFragment<SeriesContactBinding>() {

    /**
     * Read once, from the "arg1" argument or else the current user's uid; it may stay null and is
     * passed to the repository as is.
     */
    private val uid: String? by lazy { arguments?.getString("arg1") ?: UserSessionStore.getCurrentUser()?.uid }

    /**
     * The working copy that is shown and edited; edits reach the device only when saveSetting is
     * pressed.
     */
    private val contacts = arrayListOf<FSeriesContact>()

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) = SeriesContactBinding.inflate(inflater, container, false)

    override fun onInitData() {
        binding.appBar.rightIcon.setOnClickListener {
            ContactEditDialog().apply {
                // After the append the new contact sits at size - 1. The list is also made visible
                // and the load view ended, because it may have been showing no data.
                onContactSaved = {
                    contacts.add(it)
                    this@ContactListFragment.binding.contactList.bindingAdapter.notifyItemInserted(contacts.size - 1)
                    this@ContactListFragment.binding.contactList.isVisible = true
                    this@ContactListFragment.binding.loadView.showEnd()
                }
            }.show(parentFragmentManager, null)
        }
        // Inside this handler the receiver is the tapped row's view holder, which supplies its
        // model and position below.
        binding.contactList.bindingAdapter.onClick(ViewIds.moreAction) { _ ->
            //菜单
            IntervalPickerDialog(
                listOf(StringRes.edit, StringRes.delete, StringRes.cancel), {
                    // it is the index of the chosen menu entry: 0 is edit, 1 is delete, and cancel
                    // falls to else.
                    when (it) {
                        0 -> ContactEditDialog().apply {
                            this.contact = this@onClick.getModel<FSeriesContact>()
                            // The row position is read when the dialog saves rather than when it
                            // opened, and the saved contact replaces the one at that index.
                            onContactSaved = {
                                contacts[this@onClick.modelPosition] = it
                                this@ContactListFragment.binding.contactList.bindingAdapter.notifyItemChanged(this@onClick.modelPosition)
                            }
                        }.show(parentFragmentManager, null)

                        1 -> MessageDialog().apply {
                            this.title = ResourceUtils.getString(StringRes.sure_to_delete_contact)
                            // Removing the last contact hides the list and switches the load view
                            // to no data.
                            onConfirm = {
                                contacts.removeAt(this@onClick.modelPosition)
                                this@ContactListFragment.binding.contactList.bindingAdapter.notifyItemRemoved(this@onClick.modelPosition)
                                this@ContactListFragment.binding.contactList.isVisible = contacts.isNotEmpty()
                                if (contacts.isEmpty()) {
                                    this@ContactListFragment.binding.loadView.showNoData()
                                }
                            }
                        }.show(parentFragmentManager, null)

                        else -> {}
                    }
                }, { ResourceUtils.getString(it) }
            ).show(parentFragmentManager, null)
        }
        binding.saveSetting.setOnClickListener {
            // The third and fourth lambdas show and dismiss the loading overlay around the save.
            lifecycleScope.execute({
                // The device is fetched again so that its current SOS numbers are sent along with
                // the edited contacts.
                val alert = DeviceRepository.getAlertDevice(uid)
                val cmd = mutableListOf<String>()
                contacts.forEach {
                    cmd.addAll(it.toIw36Cmd())
                }
                val sosStr = alert.sos.orEmpty()
                // Empty items are skipped. For example, "111,,222" gives ["111", "", "222"], which
                // sends two SOS entries.
                val sosList = sosStr.split(",")
                if (sosStr.isNotEmpty()) {
                    sosList.forEach {
                        if (it.isNotEmpty()) {
                            // Each SOS number is sent as a nameless contact with its SOS flag set.
                            cmd.addAll(FSeriesContact("", it, true).toIw36Cmd())
                        }
                    }
                }
                // This counts contacts, not command strings. For example, 3 contacts and
                // "111,,222" give 3 + 2 = 5.
                val contactCnt = contacts.size + if (sosStr.isNotEmpty()) sosList.count { it.isNotEmpty() } else 0
                IW36CommandSender.sendParamCommand30(uid, contactCnt, cmd.toTypedArray())
                ToastUtils.show(StringRes.save_successful)
                // This runs only after the send returns, so a failure skips both the toast and the
                // navigation back.
                backDispatcher.onBackPressed()
            }, null, {
                showLoading(StringRes.operating)
            }, {
                dismissLoading()
            })
        }
    }

    override fun onInitListener() {
        lifecycleScope.execute({
            binding.loadView.showLoading()
            val alert = DeviceRepository.getAlertDevice(uid)
            // Clearing first keeps a repeated load from duplicating entries.
            contacts.clear()
            // phl holds comma separated pairs of phone and encoded name
            alert.phl.orEmpty().apply {
                if (isNotEmpty()) {
                    // Items pair up as phone then encoded name. For example, "p1,n1,p2" gives [p1,
                    // n1] and [p2], and the check below drops the unpaired trailing chunk.
                    this.split(",").chunked(2).forEach {
                        if (it.size == 2) {
                            contacts.add(FSeriesContact(contactName = ResourceUtils.decodeName(it[1]), contactPhone = it[0]))
                        }
                    }
                }
            }
            // The whole list was rebuilt, so the adapter refreshes every row.
            binding.contactList.bindingAdapter.notifyDataSetChanged()
            if (contacts.isEmpty()) {
                binding.contactList.isGone = true
                binding.loadView.showNoData()
            } else {
                binding.contactList.isVisible = true
                binding.loadView.showEnd()
            }
        }, {
            // A load failure shows its message in the load view.
            binding.loadView.showLoadFail(it.getErrorMsg())
        }, {}, {})
    }

    override fun onInitParams() {
        setTitle(StringRes.watch_contact_list)
        // The list gets its divider and row setup and is bound to contacts, and the app bar's
        // right icon becomes the add button used in onInitData.
        binding.contactList.divider(DrawableIds.shape_layout_divider_with_padding)
            .setup(SeriesContactSetup)
            .models = contacts
        binding.appBar.rightIcon.isVisible = true
        binding.appBar.rightIcon.setImageResource(DrawableIds.ic_add)
        binding.appBar.rightIcon.contentDescription = getString(StringRes.add_contact)
    }
}
