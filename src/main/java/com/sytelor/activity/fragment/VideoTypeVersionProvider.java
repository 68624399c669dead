package com.sytelor.activity.fragment;

import app.util.AppConfig;
import app.util.SharedPrefs;

import com.sytelor.base.MyApplication;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class VideoTypeVersionProvider extends Lambda<String> implements Function0<String> {
    public static final VideoTypeVersionProvider INSTANCE;

    @Override
    public final String invoke() {
        // Falls back to "-1" when no version is saved. Each fragment reads this once, so a value stored
        // later is not seen by that fragment.
        return SharedPrefs.getString(MyApplication.Companion.getMappContext(), AppConfig.KEY_VIDEO_TYPE_VERSION, "-1");
    }

    public VideoTypeVersionProvider() {
        super(0);
    }

    static {
        VideoTypeVersionProvider provider = new VideoTypeVersionProvider();
        INSTANCE = provider;
    }
}
