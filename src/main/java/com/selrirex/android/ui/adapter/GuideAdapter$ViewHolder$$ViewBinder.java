/*
 * Fills the imgShow and btnClick fields of a GuideAdapter.ViewHolder from a view tree, and clears
 * them again later. bind looks each view up by id in source and casts it to the field's type. It
 * then returns an unbinder that holds the target. unbind nulls both fields and drops the target,
 * so calling it twice throws IllegalStateException.
 */
package com.selrirex.android.ui.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.selrirex.android.R;

// Generated code from Butter Knife. Do not modify!
public class GuideAdapter$ViewHolder$$ViewBinder<T extends GuideAdapter.ViewHolder> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    ViewUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.imgShow, "field 'imgShow'");
    target.imgShow = finder.castView(view, R.id.imgShow, "field 'imgShow'");
    view = finder.findRequiredView(source, R.id.btnClick, "field 'btnClick'");
    target.btnClick = finder.castView(view, R.id.btnClick, "field 'btnClick'");
    return unbinder;
  }

  /**
   * Hook that lets a subclass supply its own unbinder. bind calls it once per binding, before any
   * view lookup.
   */
  protected ViewUnbinder<T> createUnbinder(T target) {
    return new ViewUnbinder<>(target);
  }

  protected static class ViewUnbinder<T extends GuideAdapter.ViewHolder> implements Unbinder {
    private T target;

    protected ViewUnbinder(T target) {
      this.target = target;
    }

    @Override public void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      target.imgShow = null;
      target.btnClick = null;
      target = null;
    }
  }
}
