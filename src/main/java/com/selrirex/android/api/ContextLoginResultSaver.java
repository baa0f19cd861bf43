/*
 * Factory-built LoginResultSaverImpl that stores the given Context privately; setUp is empty, so
 * saving behaves exactly as in the parent class.
 */
package com.selrirex.android.api;

import android.content.Context;

public final class ContextLoginResultSaver extends LoginResultSaverImpl {
  private Context context;

  private ContextLoginResultSaver(Context context) {
    this.context = context;
    setUp();
  }

  public static ContextLoginResultSaver create(Context context) {
    return new ContextLoginResultSaver(context);
  }

  private void setUp() {
  }

}
