/*
 * Receives JPush callbacks; most of them only log, and the tag, alias, mobile-number and
 * multi-action results defer to the base class. Opening a notification is the one path that does
 * more: its extras string is parsed with Gson into a PushPayload and routed by openPushTarget.
 * When AppInfoReader.getUsername() returns an empty string, the payload type and a built URL go
 * into static state on MyApplication and the login screen opens. Otherwise the URL opens at once,
 * in a web view or an article detail page chosen by the payload type.
 */
package com.sytelor.push;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import app.push.PushPayload;
import app.util.IntentNavigator;
import app.util.AppInfoReader;
import app.util.ToastUtils;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.sytelor.base.MyApplication;
import com.google.gson.Gson;

/**
 * 自定义广播接收者
 */
public class MJPushMessageReceiver extends JPushMessageReceiver {

    private static final String TAG = "MJPushMessageReceiver";

    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        Log.e(TAG, "[onMessage] " + customMessage);
    }

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
        super.onNotifyMessageOpened(context, message);
        Log.e(TAG, "[onNotifyMessageOpened] " + message);
        // Concatenating with "" turns a null extras value into the text "null", which Gson parses
        // to a null payload, so a notification without extras opens nothing.
        openPushTarget(context, "" + message.notificationExtras);
    }

    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
        Log.e(TAG, "[onNotifyMessageArrived] " + message);
    }

    @Override
    public void onCommandResult(Context context, CmdMessage cmdMessage) {
        Log.e(TAG, "[onCommandResult] " + cmdMessage);
    }

    @Override
    public void onNotifyMessageDismiss(Context context, NotificationMessage message) {
        Log.e(TAG, "[onNotifyMessageDismiss] " + message);
    }

    @Override
    public void onRegister(Context context, String registrationId) {
        Log.e(TAG, "[onRegister] " + registrationId);
    }

    @Override
    public void onConnected(Context context, boolean isConnected) {
        Log.e(TAG, "[onConnected] " + isConnected);
    }

    @Override
    public void onMultiActionClicked(Context context, Intent intent) {
        super.onMultiActionClicked(context, intent);
        Log.e(TAG, "[onMultiActionClicked] " + "用户点击了通知栏按钮");
    }

    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onCheckTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onMobileNumberOperatorResult(context, jPushMessage);
    }

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onAliasOperatorResult(context, jPushMessage);
    }

    public final void openPushTarget(Context context, String json)
    {
        // A new Gson is made on each call; malformed extras make fromJson throw
        // JsonSyntaxException, which nothing here catches.
        Gson gson = new Gson();
        PushPayload pushPayload = gson.fromJson(json, PushPayload.class);
        if (pushPayload != null) {
            // Not logged in: remember the push target and open the login page first
            if(AppInfoReader.getUsername().equals("")){
                // Marks a pending push with 1 and blanks clazz, source and sourceId, so values
                // left from an earlier push are not reused.
                MyApplication.Companion.setNeedEnterPushWeb(1);
                MyApplication.Companion.setJgPushType(""+pushPayload.getType());
                MyApplication.Companion.setJgPushClazz("");
                MyApplication.Companion.setJgPushSource("");
                MyApplication.Companion.setJgPushSourceId("");
                // Example: url "page?id=5" with version code 12 becomes
                // "page?id=5&os=android&vc=12&pressTypeId=0&pressArtVideo=0"; the parameters are
                // appended with "&" as is, and no "?" is added.
                if("article".equals(pushPayload.getType())){
                    MyApplication.Companion.setJgPushUrl( pushPayload.getUrl()+"&os=android&vc="+ ToastUtils.getVersionCode() +"&pressTypeId=0&pressArtVideo=0");
                }else{
                    MyApplication.Companion.setJgPushUrl( pushPayload.getUrl()+"&os=android&vc="+ ToastUtils.getVersionCode() );
                }
                // The state is stored before openLogin, so it is already set when the login screen
                // starts.
                IntentNavigator.instance.openLogin(context);
            }else {
                // Prefixing with "" turns a null type into "null", so it matches neither named
                // branch and falls to the last one.
                String type = "" + pushPayload.getType();
                if ("other".equals(type))
                {
                    String url = pushPayload.getUrl()+"&os=android&vc="+ToastUtils.getVersionCode();
                    IntentNavigator.instance.openWebViewWithPush(context,url,1);
                }else if ("article".equals(type)){
                    String url = pushPayload.getUrl()+"&os=android&vc="+ToastUtils.getVersionCode()+"&pressTypeId=0&pressArtVideo=0";
                    IntentNavigator.instance.openWebDetailWithPush(context,url);
                }else {
                    // Types other than other and article open the URL unchanged, without the os
                    // and vc parameters that the logged-out path appends for every type; a null
                    // URL becomes "null".
                    String url =""+pushPayload.getUrl();
                    IntentNavigator.instance.openWebViewWithPush(context,url,1);
                }
            }
        }
    }
}
