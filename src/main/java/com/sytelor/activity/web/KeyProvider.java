package com.sytelor.activity.web;

import app.util.AppInfoReader;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class KeyProvider extends Lambda<String> implements Function0<String> {
    public static final KeyProvider INSTANCE = new KeyProvider();

    @Override
    public final String invoke() {
        return AppInfoReader.getUsername();
    }

    public KeyProvider() {
        super(0);
    }
}
