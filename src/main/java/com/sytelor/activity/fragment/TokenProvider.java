/*
 * Supplies the venue cookie token as a no-argument function that returns AppInfoReader's username;
 * QuestFragment evaluates it lazily, once per fragment.
 */
package com.sytelor.activity.fragment;

import app.util.AppInfoReader;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Token
 */
public final class TokenProvider extends Lambda<String> implements Function0<String> {
    public static final TokenProvider INSTANCE = new TokenProvider();

    @Override
    public final String invoke() {
        return AppInfoReader.getUsername();
    }

    public TokenProvider() {
        super(0);
    }
}
