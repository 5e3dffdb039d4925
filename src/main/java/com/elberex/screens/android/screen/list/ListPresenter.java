package com.elberex.screens.android.screen.list;

import com.elberex.screens.ScreenArguments;
import com.elberex.screens.routing.RouterWrapper;
import com.elberex.screens.types.base.interactor.Interactor;
import com.elberex.screens.types.base.presenter.Presenter;

/**
 * The presenter of a list view.
 */
public abstract class ListPresenter<ROUTER extends RouterWrapper, VIEW extends AndroidListView, INTERACTOR extends Interactor, ARGS extends ScreenArguments>
        extends Presenter<ROUTER, VIEW, INTERACTOR, ARGS> {

    /**
     * Called when the user pulls the list to refresh it.
     */
    public void onRefresh() {
    }

    public void refreshItem(int position) {
        getView().getAdapter().notifyItemChanged(position);
    }
}
