/*
 * Supplies the LayoutInflater for BottomShareAdapter's kotlin.Lazy. invoke builds an inflater from
 * the stored Context, and the Lazy calls it once and caches the result.
 */
package com.sytelor.adapter;

import android.content.Context;
import android.view.LayoutInflater;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class InflaterFactory extends Lambda<LayoutInflater> implements Function0<LayoutInflater> {

    @Override
    public final LayoutInflater invoke() {
        return LayoutInflater.from(this.context);
    }

    public InflaterFactory(Context context) {
        // Arity 0 matches Function0, since invoke takes no arguments.
        super(0);
        this.context = context;
    }

    public final Context context;
}
