/*
 * Builds a LoginPresenterImpl through create, then sets its login saver and context once the
 * superclass constructor has returned; the Context passed in is used for both.
 */
package com.selrirex.android.presenter;

import android.content.Context;

import com.selrirex.android.api.ContextLoginResultSaver;

public final class LoginPresenterInstance extends LoginPresenterImpl {
  private Context rootContext;

  private LoginPresenterInstance(Context context) {
    super(context);
    rootContext = context;
    injectFields();
  }

  public static LoginPresenterInstance create(Context context) {
    return new LoginPresenterInstance(context);
  }

  // Binds the bean's dependencies and context.
  private void injectFields() {
    loginService = ContextLoginResultSaver.create(rootContext);
    context = rootContext;
  }
}
