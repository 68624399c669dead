package com.sytelor.activity.fragment;

import app.util.AppConfig;
import app.util.SharedPrefs;

import com.sytelor.base.MyApplication;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class SavedTypeIdProvider extends Lambda<String> implements Function0<String> {
    public static final SavedTypeIdProvider INSTANCE;

    @Override
    public final String invoke() {
        // Falls back to "-1" when no id is saved. Each fragment reads this once, so a value stored
        // later is not seen by that fragment.
        return SharedPrefs.getString(MyApplication.Companion.getMappContext(), AppConfig.KEY_VIDEO_TYPE_VERSION, "-1");
    }

    public SavedTypeIdProvider() {
        super(0);
    }

    static {
        SavedTypeIdProvider provider = new SavedTypeIdProvider();
        INSTANCE = provider;
    }
}
