/*
 * Supplies the user name for SmallVideoFragment's lazy property through one shared Function0 that
 * reads AppInfoReader.getUsername when invoked.
 */
package com.sytelor.activity.fragment;

import app.util.AppInfoReader;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class UserNameProvider extends Lambda<String> implements Function0<String> {
    public static final UserNameProvider INSTANCE;

    @Override
    public final String invoke() {
        return AppInfoReader.getUsername();
    }

    public UserNameProvider() {
        // Arity 0, matching Function0.
        super(0);
    }

    static {
        UserNameProvider provider = new UserNameProvider();
        INSTANCE = provider;
    }
}
