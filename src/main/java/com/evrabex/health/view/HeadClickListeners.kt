package com.evrabex.health.view

import android.content.Context
import android.view.View
import com.evrabex.health.mmkv.UserSessionStore
import com.evrabex.health.module.relative.RelativeHomeActivity
import com.evrabex.health.webx.WebViewXActivity

/** Opens the signed-in user's messages. */
class MsgClickListener(private val context: Context) : View.OnClickListener {
    override fun onClick(v: View) = WebViewXActivity.openMessages(context, UserSessionStore.currentUser?.uid.orEmpty())
}

/** Opens the family members' page. */
class FamilyClickListener(private val context: Context) : View.OnClickListener {
    override fun onClick(v: View) = RelativeHomeActivity.start(context)
}
