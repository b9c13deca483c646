package com.evrabex.health.wxapi

import com.evrabex.health.common.CommonApp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/** WeChat login: asks the WeChat app for an authorisation code. */
object WeChatHelper {
    private const val APP_ID = "YOUR_WECHAT_APP_ID"

    fun login() {
        val api = WXAPIFactory.createWXAPI(CommonApp.getInstance(), APP_ID, true)
        api.registerApp(APP_ID)
        api.sendReq(SendAuth.Req().apply {
            scope = "snsapi_userinfo"
            state = "login"
        })
    }
}
