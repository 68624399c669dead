// Stand-in for an unidentified SDK (com.sdk.xiangzi), which no registry serves: its start-up call, doing nothing.
package com.sdk.xiangzi.core.impl;

import android.content.Context;

public class XzTbsCoreImpl {
    private static final XzTbsCoreImpl INSTANCE = new XzTbsCoreImpl();

    public static XzTbsCoreImpl get() {
        return INSTANCE;
    }

    public void init(Context context, String channel, String userId) {
    }
}
