package com.sytelor.activity.fragment.content;

import app.util.AppInfoReader;

import c.o.a.a_2;
import c.o.b.g;

/**
 * Provides the openid for list requests, taken from the current username.
 */
public final class OpenIdSupplier extends g<String> implements a_2<String> {
   public static final OpenIdSupplier INSTANCE = new OpenIdSupplier();

   @Override
   public final String invoke() {
      return AppInfoReader.instance.getUsername();
   }

   public OpenIdSupplier() {
      super(0);
   }
}
