/*
 * Builds a SchoolPresenterImpl through create and sets its inherited context to the given Context
 * after the superclass constructor returns.
 */
package com.selrirex.android.presenter;

import android.content.Context;

public final class SchoolPresenterInstance extends SchoolPresenterImpl {
  private Context rootContext;

  private SchoolPresenterInstance(Context context) {
    super(context);
    rootContext = context;
    injectContext();
  }

  public static SchoolPresenterInstance create(Context context) {
    return new SchoolPresenterInstance(context);
  }

  // Binds the bean's context.
  private void injectContext() {
    context = rootContext;
  }
}
