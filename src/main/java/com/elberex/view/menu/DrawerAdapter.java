/*
 * Backs the drawer's RecyclerView. It asks the data provider for the row count and rows, and hands
 * each row to the renderer, which inflates and fills it.
 */
package com.elberex.view.menu;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elberex.screens.android.app.activity.container.MenuAdapter;

/**
 * The drawer's list: rows from the data provider, drawn by the renderer.
 */
public class DrawerAdapter extends MenuAdapter<RecyclerView.ViewHolder> {

    private final DrawerDataProvider dataProvider;
    private final DrawerItemRenderer itemRenderer;

    public DrawerAdapter(DrawerDataProvider dataProvider, DrawerItemRenderer itemRenderer) {
        this.dataProvider = dataProvider;
        this.itemRenderer = itemRenderer;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the inflated
        // row.
        return new RecyclerView.ViewHolder(itemRenderer.createView(parent)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The adapter position is passed on unchanged; the renderer subtracts the header count
        // itself.
        itemRenderer.render(holder.itemView, dataProvider.getItem(position), position);
    }

    @Override
    public int getItemCount() {
        return dataProvider.getCount();
    }
}
