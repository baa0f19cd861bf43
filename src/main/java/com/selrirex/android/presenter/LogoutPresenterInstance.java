/*
 * Builds a LogoutPresenterImpl through create and overrides logout to run the superclass logout as
 * a BackgroundExecutor task.
 */
package com.selrirex.android.presenter;

import android.content.Context;

import org.androidannotations.api.BackgroundExecutor;

public final class LogoutPresenterInstance extends LogoutPresenterImpl {
  private Context context;

  private LogoutPresenterInstance(Context context) {
    super(context);
    this.context = context;
    injectContext();
  }

  public static LogoutPresenterInstance create(Context context) {
    return new LogoutPresenterInstance(context);
  }

  private void injectContext() {
  }

  // Runs the @Background method on the AndroidAnnotations executor.
  @Override
  public void logout() {
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
      @Override
      public void execute() {
        try {
          LogoutPresenterInstance.super.logout();
        } catch (Throwable e) {
          // Any Throwable thrown by the logout is handed to the default uncaught exception handler
          // together with the worker thread.
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }
}
