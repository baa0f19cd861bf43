package com.selrirex.android.presenter;

/**
 * Contract through which a presenter receives its view; T is the MVP view type.
 */
public interface BaseView<T extends com.selrirex.android.contract.BaseView> {
  void setView(T view);
}
