package com.elberex.screens.android.app.activity.container;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The adapter of a container's menu: its headers, then a row for each module.
 */
public abstract class MenuAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
}
