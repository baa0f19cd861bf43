/*
 * Builds a PostListPresenterImpl through create and sets its inherited context to the given
 * Context after the superclass constructor returns.
 */
package com.selrirex.android.presenter;

import android.content.Context;

public final class PostListPresenterInstance extends PostListPresenterImpl {
  private Context rootContext;

  private PostListPresenterInstance(Context context) {
    super(context);
    rootContext = context;
    injectFields();
  }

  public static PostListPresenterInstance create(Context context) {
    return new PostListPresenterInstance(context);
  }

  // Binds the bean's context.
  private void injectFields() {
    context = rootContext;
  }
}
