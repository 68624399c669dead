package com.sytelor.activity.fragment;

import app.util.AppInfoReader;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Supplies the value for openIdLazy: the username from AppInfoReader, read on each invoke.
 */
final class OpenIdSupplier extends Lambda<String> implements Function0<String> {
    OpenIdSupplier() {
        super(0);
    }
    public final String invoke() {
        return AppInfoReader.getUsername();
    }

   public static final OpenIdSupplier INSTANCE = new OpenIdSupplier();
}
