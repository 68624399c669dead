package com.sytelor.activity.comment;

import app.util.AppInfoReader;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Supplies the current user's open id for the lazy property in {@link CommentActivity}.
 */
public final class OpenIdProvider extends Lambda<String> implements Function0<String> {
    /**
     * One shared instance serves every lazy lookup.
     */
    public static final OpenIdProvider INSTANCE = new OpenIdProvider();

    public OpenIdProvider() {
        super(0);
    }

    @Override
    public final String invoke() {
        // Returns the id current at call time.
        return AppInfoReader.getUsername();
    }
}
