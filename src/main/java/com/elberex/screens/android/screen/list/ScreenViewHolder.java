package com.elberex.screens.android.screen.list;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.elberex.screens.types.base.presenter.Presenter;

/**
 * A list row; bind keeps the item as the actual data and refreshes the row from it.
 */
public abstract class ScreenViewHolder<DATA, PRESENTER extends Presenter> extends RecyclerView.ViewHolder {

    private final PRESENTER presenter;
    private DATA actualData;

    public ScreenViewHolder(View itemView, PRESENTER presenter) {
        super(itemView);
        this.presenter = presenter;
    }

    public PRESENTER getPresenter() {
        return presenter;
    }

    public DATA getActualData() {
        return actualData;
    }

    public void bind(DATA data) {
        actualData = data;
        refreshState(data);
    }

    public abstract void refreshState(DATA data);
}
