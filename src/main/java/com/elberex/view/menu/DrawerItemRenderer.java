package com.elberex.view.menu;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elberex.R;
import com.elberex.core.module.ElberexModuleDescription;
import com.elberex.screens.android.app.activity.ContainerActivity;
import com.elberex.screens.android.app.activity.container.Header;

import java.util.List;

/**
 * Draws a drawer row: the user header, the sync row, or a module with its icon, title and count
 * of new materials; the selected module is highlighted. A tap goes to the click listener with the
 * row's position.
 */
public class DrawerItemRenderer {

    private final List<Header> headers;
    private final ContainerActivity.OnItemClickListener clickListener;
    private int selectedPosition = -1;

    public DrawerItemRenderer(List<Header> headers, ContainerActivity.OnItemClickListener clickListener) {
        this.headers = headers;
        this.clickListener = clickListener;
    }

    /**
     * The index of the selected module in the module list; -1 for none.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public View createView(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.item_drawer, parent, false);
    }

    public void render(View view, Object item, int position) {
        ImageView icon = view.findViewById(R.id.drawer_icon);
        TextView title = view.findViewById(R.id.drawer_title);
        TextView count = view.findViewById(R.id.drawer_count);
        count.setVisibility(View.GONE);
        icon.setVisibility(View.GONE);
        view.setSelected(false);
        if (item instanceof DrawerHeader) {
            title.setText(((DrawerHeader) item).getTitle());
        } else if (item instanceof SyncHeader) {
            title.setText(R.string.drawer_sync);
        } else {
            ElberexModuleDescription description = (ElberexModuleDescription) item;
            icon.setImageResource(description.getDrawable());
            icon.setVisibility(View.VISIBLE);
            title.setText(description.getDefaultTitle());
            int newMaterials = description.getNewMaterialsCount();
            if (newMaterials > 0) {
                count.setText(String.valueOf(newMaterials));
                count.setVisibility(View.VISIBLE);
            }
            view.setSelected(position - headers.size() == selectedPosition);
        }
        view.setOnClickListener(v -> clickListener.onItemClick(position));
    }
}
