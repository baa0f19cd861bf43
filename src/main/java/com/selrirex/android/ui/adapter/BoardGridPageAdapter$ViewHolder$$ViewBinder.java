/*
 * Fills the imgIcon and txtName fields of a BoardGridPageAdapter.ViewHolder from a view tree, and
 * clears them again later. bind looks each view up by id in source and casts it to the field's
 * type. It then returns an unbinder that holds the target. unbind nulls both fields and drops the
 * target, so a second unbind throws IllegalStateException.
 */
package com.selrirex.android.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.selrirex.android.R;
import com.yeung.widget.CircleImageView;

// Generated code from Butter Knife. Do not modify!
public class BoardGridPageAdapter$ViewHolder$$ViewBinder<T extends BoardGridPageAdapter.ViewHolder> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    ViewUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.imgIcon, "field 'imgIcon'");
    target.imgIcon = finder.castView(view, R.id.imgIcon, "field 'imgIcon'");
    view = finder.findRequiredView(source, R.id.txtName, "field 'txtName'");
    target.txtName = finder.castView(view, R.id.txtName, "field 'txtName'");
    return unbinder;
  }

  /**
   * Hook that lets a subclass supply its own unbinder. bind calls it once per binding, before any
   * view lookup.
   */
  protected ViewUnbinder<T> createUnbinder(T target) {
    return new ViewUnbinder<>(target);
  }

  protected static class ViewUnbinder<T extends BoardGridPageAdapter.ViewHolder> implements Unbinder {
    private T target;

    protected ViewUnbinder(T target) {
      this.target = target;
    }

    @Override public void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      target.imgIcon = null;
      target.txtName = null;
      target = null;
    }
  }
}
