/*
 * Builds a CommentPresenterImpl through create and sets its uploader and context only after the
 * superclass constructor returns, so neither field is set while that constructor runs.
 */
package com.selrirex.android.presenter;

import android.content.Context;

import com.selrirex.android.api.ContextImageUploader;

public final class CommentPresenterInstance extends CommentPresenterImpl {
  private Context rootContext;

  private CommentPresenterInstance(Context context) {
    super(context);
    rootContext = context;
    injectFields();
  }

  public static CommentPresenterInstance create(Context context) {
    return new CommentPresenterInstance(context);
  }

  // Binds the bean's dependencies and context.
  private void injectFields() {
    uploadService = ContextImageUploader.create(rootContext);
    context = rootContext;
  }
}
