// Stand-in for the QQ connect SDK (com.tencent.tauth), whose jar only an npm package holds: sharing to QQ.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Opens no QQ client: every share is reported to the listener as completed, with the
 * response {"ret":0}.
 */
public class Tencent {
    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        // Answers within the call, while the real SDK opens QQ and answers later, through the
        // activity result.
        complete(listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        complete(listener);
    }

    private void complete(IUiListener listener) {
        if (listener == null) {
            return;
        }
        JSONObject response = new JSONObject();
        try {
            response.put("ret", 0);
        } catch (JSONException ignored) {
            // "ret" is a valid key, so put cannot fail.
        }
        listener.onComplete(response);
    }
}
