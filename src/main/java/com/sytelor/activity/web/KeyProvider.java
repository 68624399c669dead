package com.sytelor.activity.web;

import app.util.AppInfoReader;

import c.o.a.Function0;
import c.o.b.Lambda;

public final class KeyProvider extends Lambda<String> implements Function0<String> {
    public static final KeyProvider INSTANCE = new KeyProvider();

    @Override
    public final String invoke() {
        return AppInfoReader.instance.getUsername();
    }

    public KeyProvider() {
        super(0);
    }
}
