/*
 * Edits a contact's name and phone in a dialog and passes the result to onContactSaved once the
 * required fields are filled. onInitParams fills the inputs from contact and makes sure contact is
 * non-null. The confirm handler copies the inputs onto that same object, validates it, then
 * dismisses.
 */
package com.evrabex.health.dialog

import android.view.LayoutInflater
import android.view.View
import app.binding.ContactEditDialogBinding
import app.drawable.StringRes
import com.evrabex.health.common.BaseDialogFragment
import com.evrabex.health.entity.FSeriesContact
import com.evrabex.health.tools.ToastUtils

class ContactEditDialog : BaseDialogFragment<ContactEditDialogBinding>() {
    var contact: FSeriesContact? = null
    var onContactSaved: ((FSeriesContact) -> Unit)? = null
    var nameVisible: Boolean = true

    override fun createBinding(inflater: LayoutInflater) = ContactEditDialogBinding.inflate(inflater)

    override fun onInitData() {
        binding.confirm.setOnClickListener {
            // Without a fallback, a null contact would be replaced here by a blank one; otherwise
            // the caller's own object is edited in place.
            var model = contact ?: FSeriesContact("","")

            // Both fields are written before validation, so a rejected attempt has already changed
            // the contact object.
            model.contactName = binding.nameInput.text.toString()
            model.contactPhone = binding.phoneInput.text.toString()

            // The name is required only while its input is visible. A value made only of spaces
            // passes, because isNullOrEmpty does not trim.
            if (nameVisible &&model.contactName.isNullOrEmpty()) {
                ToastUtils.show("请完善姓名")
                return@setOnClickListener
            }

            if (model.contactPhone.isNullOrEmpty()) {
                ToastUtils.show("请完善号码")
                return@setOnClickListener
            }

            onContactSaved?.invoke(model)
            dismiss()
        }

        binding.cancel.setOnClickListener {
            dismiss()
        }
    }

    override fun onInitParams() {
        binding.nameInput.setText(contact?.contactName)
        binding.phoneInput.setText(contact?.contactPhone)

        binding.title.setText(
            if (contact ==null)StringRes.add_contact else StringRes.edit_contact
        )

        if (contact ==null)contact = FSeriesContact("","")
        binding.nameLayout.visibility = if (nameVisible) View.VISIBLE else View.GONE
    }

    override fun onStart() {
        super.onStart()
        setOutsideCancelable(false)
    }
}
