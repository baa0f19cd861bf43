/*
 * Builds an AppInitializer outside bean injection: create stores the given Context and copies it
 * into the inherited context field that performInit reads.
 */
package com.selrirex.android.api;

import android.content.Context;

public final class ContextAppInitializer extends AppInitializer {
  private Context appContext;

  private ContextAppInitializer(Context context) {
    this.appContext = context;
    injectContext();
  }

  public static ContextAppInitializer create(Context context) {
    return new ContextAppInitializer(context);
  }

  private void injectContext() {
    this.context = appContext;
  }

}
