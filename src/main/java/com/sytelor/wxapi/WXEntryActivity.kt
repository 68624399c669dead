/*
 * Takes the intents WeChat sends back and passes each one to the SDK, which calls onReq or onResp;
 * every path ends in finish(). Only a successful SendAuth answer goes further: its code is posted
 * to the login API. A good reply is broadcast on the default EventBus, and a bad reply or a failed
 * request shows a toast.
 */
package com.sytelor.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import app.model.LoginDataHolder
import app.util.AppConfig
import app.util.ToastUtils
import com.google.gson.Gson
import com.sytelor.base.BaseRequest
import com.sytelor.base.MyApplication
import com.sytelor.net.client.ApiHttpClient
import com.sytelor.net.client.ApiResponse
import com.sytelor.net.client.NetworkScheduler
import com.sytelor.net.request.LoginWXRequest
import com.sytelor.net.response.LoginMBResponse
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import org.greenrobot.eventbus.EventBus

/**
 * WeChat returns here. A granted login (SendAuth) code is exchanged with the server for the user,
 * whom LoginActivity gets as a LoginDataHolder; any other answer just closes this screen.
 */
class WXEntryActivity : Activity(), IWXAPIEventHandler {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        handle(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Stored so that getIntent matches the intent being handled when the activity is reused.
        setIntent(intent)
        handle(intent)
    }

    private fun handle(intent: Intent) {
        try {
            // false means the SDK did not take the intent, so no callback will follow; finishing
            // here keeps an empty screen from staying open.
            if (!MyApplication.mWXApi.handleIntent(intent, this)) {
                finish()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            finish()
        }
    }

    override fun onReq(req: BaseReq?) {
        finish()
    }

    override fun onResp(resp: BaseResp?) {
        // Cancelled or denied logins, and answers to any other request type, all end in finish()
        // with no message.
        if (resp is SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            loginByWX(resp.code)
        } else {
            finish()
        }
    }

    private fun loginByWX(code: String) {
        val request = LoginWXRequest(code, "")
        ApiHttpClient.getInstance().getApiService()
            .loginByWX(AppConfig.OPT_LOGIN_WX, Gson().toJson(BaseRequest(request)))
            .compose(NetworkScheduler.compose<LoginMBResponse>())
            .subscribe(object : ApiResponse<LoginMBResponse>() {
                override fun onReqSuccess(result: LoginMBResponse?) {
                    // The login counts only when ret is "ok" and datas is present; any other reply
                    // shows the server's return_msg in a toast.
                    if (result != null && "ok" == result.ret && result.datas != null) {
                        EventBus.getDefault().post(LoginDataHolder(result.datas))
                    } else {
                        ToastUtils.showToast("微信登录失败:" + result?.return_msg)
                    }
                    // Closing here and in onReqFailed covers both outcomes, since onReqComplete
                    // does nothing.
                    finish()
                }

                override fun onReqFailed(errorMsg: String?) {
                    ToastUtils.showToast("微信登录失败:$errorMsg")
                    finish()
                }

                override fun onReqComplete() {
                }
            })
    }
}
