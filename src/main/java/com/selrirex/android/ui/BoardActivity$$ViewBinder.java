/*
 * Binds the seven header views of a board screen onto a BoardActivity target and returns an
 * unbinder that clears them again. bind finds each view by id in the source, casts it to the
 * field's type and stores it on the target; if an id is missing, findRequiredView fails with the
 * quoted field description. The returned ViewUnbinder holds the target until unbind nulls every
 * bound field and drops its own reference.
 */
package com.selrirex.android.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.selrirex.android.R;

public class BoardActivity$$ViewBinder<T extends com.selrirex.android.ui.BoardActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // createUnbinder is protected, so a subclass can supply its own unbinder. It is made before
    // any lookup and returned only after all seven fields are set.
    BoardActivity$$ViewBinder.ViewUnbinder<T> unbinder = createUnbinder(target);
    View view;

    view = finder.findRequiredView(source, R.id.imgIcon, "field 'imgIcon'");
    target.imgIcon = finder.castView(view, R.id.imgIcon, "field 'imgIcon'");

    view = finder.findRequiredView(source, R.id.txtName, "field 'txtName'");
    target.txtName = finder.castView(view, R.id.txtName, "field 'txtName'");

    view = finder.findRequiredView(source, R.id.txtStickNum, "field 'txtStickNum'");
    target.txtStickNum = finder.castView(view, R.id.txtStickNum, "field 'txtStickNum'");

    view = finder.findRequiredView(source, R.id.txtNewPostsNum, "field 'txtNewPostsNum'");
    target.txtNewPostsNum = finder.castView(view, R.id.txtNewPostsNum, "field 'txtNewPostsNum'");

    view = finder.findRequiredView(source, R.id.txtDescription, "field 'txtDescription'");
    target.txtDescription = finder.castView(view, R.id.txtDescription, "field 'txtDescription'");

    view = finder.findRequiredView(source, R.id.txtAdmin, "field 'txtAdmin'");
    target.txtAdmin = finder.castView(view, R.id.txtAdmin, "field 'txtAdmin'");

    view = finder.findRequiredView(source, R.id.layoutAdmin, "field 'layoutAdmin'");
    target.layoutAdmin = finder.castView(view, R.id.layoutAdmin, "field 'layoutAdmin'");
    return unbinder;
  }

  protected ViewUnbinder<T> createUnbinder(T target) {
    return new ViewUnbinder<>(target);
  }

  /**
   * Keeps the target so that unbind can later clear exactly the fields that bind set.
   */
  protected static class ViewUnbinder<T extends com.selrirex.android.ui.BoardActivity> implements Unbinder {
    private T target;

    protected ViewUnbinder(T target) {
      this.target = target;
    }

    @Override public void unbind() {
      // The null check makes unbind single-use. After the target is cleared below, a second call
      // throws rather than touching an activity whose views are already released.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      target.imgIcon = null;
      target.txtName = null;
      target.txtStickNum = null;
      target.txtNewPostsNum = null;
      target.txtDescription = null;
      target.txtAdmin = null;
      target.layoutAdmin = null;
      target = null;
    }
  }
}
