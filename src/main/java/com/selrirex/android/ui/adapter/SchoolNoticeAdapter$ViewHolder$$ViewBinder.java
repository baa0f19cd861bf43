/*
 * Fills the txtContent field of a SchoolNoticeAdapter.ViewHolder from a view tree, and clears it
 * again later. bind looks the view up by id in source and casts it. It then returns an unbinder,
 * and unbind nulls the field and drops the target, so a second unbind throws.
 */
package com.selrirex.android.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.selrirex.android.R;

// Generated code from Butter Knife. Do not modify!
public class SchoolNoticeAdapter$ViewHolder$$ViewBinder<T extends SchoolNoticeAdapter.ViewHolder> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    ViewUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.txtContent, "field 'txtContent'");
    target.txtContent = finder.castView(view, R.id.txtContent, "field 'txtContent'");
    return unbinder;
  }

  /**
   * Hook that lets a subclass supply its own unbinder. bind calls it once per binding, before the
   * view lookup.
   */
  protected ViewUnbinder<T> createUnbinder(T target) {
    return new ViewUnbinder<>(target);
  }

  protected static class ViewUnbinder<T extends SchoolNoticeAdapter.ViewHolder> implements Unbinder {
    private T target;

    protected ViewUnbinder(T target) {
      this.target = target;
    }

    @Override public void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      target.txtContent = null;
      target = null;
    }
  }
}
