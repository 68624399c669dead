// Stand-in for WechatSp of the WeChat open SDK (com.tencent.mm.opensdk), missing from the served SDK: share settings kept in preferences.
package com.tencent.mm.opensdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class WechatSp {
    private static final String PREFS = "wechat_sp";

    private final SharedPreferences prefs;

    private WechatSp(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static WechatSp with(Context context) {
        return new WechatSp(context);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }
}
