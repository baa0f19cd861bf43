/*
 * Factory-built ImageUploader that keeps the given Context in its own field; setUp does nothing,
 * and the upload code never reads that field.
 */
package com.selrirex.android.api;

import android.content.Context;

public final class ContextImageUploader extends ImageUploader {
  private Context context;

  private ContextImageUploader(Context context) {
    this.context = context;
    setUp();
  }

  public static ContextImageUploader create(Context context) {
    return new ContextImageUploader(context);
  }

  private void setUp() {
  }

}
