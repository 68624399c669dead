/*
 * Supplies the venue page address as a no-argument function that reads AppConfig.KEY_QUEST_URL
 * from shared preferences through the application context. It returns an empty string when the key
 * is absent, which QuestFragment treats as no page to load.
 */
package com.sytelor.activity.fragment;

import app.util.AppConfig;
import app.util.SharedPrefs;

import com.sytelor.base.MyApplication;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Url
 */

public final class UrlProvider extends Lambda<String> implements Function0<String> {
    public static final UrlProvider INSTANCE = new UrlProvider();

    @Override
    public final String invoke() {
        return SharedPrefs.getString(MyApplication.Companion.getMappContext(), AppConfig.KEY_QUEST_URL, "");
    }

    public UrlProvider() {
        super(0);
    }
}
