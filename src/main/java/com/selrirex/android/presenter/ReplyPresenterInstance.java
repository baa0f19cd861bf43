/*
 * Builds a ReplyPresenterImpl through create and sets its inherited context to the given Context
 * once the superclass constructor has run.
 */
package com.selrirex.android.presenter;

import android.content.Context;

public final class ReplyPresenterInstance extends ReplyPresenterImpl {
  private Context rootContext;

  private ReplyPresenterInstance(Context context) {
    super(context);
    rootContext = context;
    injectContext();
  }

  public static ReplyPresenterInstance create(Context context) {
    return new ReplyPresenterInstance(context);
  }

  // Binds the bean's context.
  private void injectContext() {
    context = rootContext;
  }
}
