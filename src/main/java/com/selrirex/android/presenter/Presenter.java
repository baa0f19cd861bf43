/*
 * Base contract: a presenter is given the view it drives.
 */
package com.selrirex.android.presenter;

import com.selrirex.android.contract.BaseView;

public interface Presenter<T extends BaseView> {
  void setView(T view);
}
