/*
 * Zero-argument Kotlin function object whose invoke returns AppInfoReader.getUsername(); super(0)
 * declares its arity, and INSTANCE is one shared instance.
 */
package com.sytelor.activity.fragment.content;

import app.util.AppInfoReader;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class OpenIdSupplier extends Lambda<String> implements Function0<String> {
   public static final OpenIdSupplier INSTANCE = new OpenIdSupplier();

   @Override
   public final String invoke() {
      return AppInfoReader.getUsername();
   }

   public OpenIdSupplier() {
      super(0);
   }
}
