/*
 * Contract for filling a list view of Named items with areas selected by type and id.
 */
package com.selrirex.android.presenter;

import com.selrirex.android.callback.Named;
import com.selrirex.android.contract.RecyclerPageView;

public interface AreaPresenter extends Presenter<RecyclerPageView<Named>> {
    void loadAreas(int type, long id);
}
