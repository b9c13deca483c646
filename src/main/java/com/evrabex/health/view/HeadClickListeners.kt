package com.evrabex.health.view

import android.content.Context
import android.content.Intent
import android.view.View
import com.evrabex.health.mmkv.UserSessionStore
import com.evrabex.health.webx.WebViewXActivity

/** Opens the signed-in user's messages. */
class MsgClickListener(private val context: Context) : View.OnClickListener {
    override fun onClick(v: View) = WebViewXActivity.openMessages(context, UserSessionStore.currentUser?.uid.orEmpty())
}

/** Opens the family members' page (by name: the family module is not in the build yet; then RelativeHomeActivity.start). */
class FamilyClickListener(private val context: Context) : View.OnClickListener {
    override fun onClick(v: View) = context.startActivity(Intent().setClassName(context, "com.evrabex.health.module.relative.RelativeHomeActivity"))
}
