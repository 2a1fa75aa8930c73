/*
 * Feeds a list of GridItem to an AdapterView such as a GridView. getCount and getItem read the
 * list directly, and getView fills one tile per position. The list is held by reference, so a
 * later change shows only after the caller calls notifyDataSetChanged.
 */
package com.zaldatro.cwsgoodpay648556.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldatro.cwsgoodpay648556.R;
import com.zaldatro.cwsgoodpay648556.models.GridItem;

import java.util.List;

/**
 * Adapter of HomeActivity's service grids: each tile shows its item's icon and title.
 */
public class GridAdapter extends BaseAdapter {

    private final Context context;
    private final List<GridItem> items;

    public GridAdapter(Context context, List<GridItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an item's id changes if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled tile when one is offered and inflates item_grid only otherwise. Icon
        // and title are both overwritten below, so nothing from the old item remains.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_grid, parent, false);
        GridItem item = items.get(position);

        ImageView icon = view.findViewById(R.id.gridIcon);
        TextView title = view.findViewById(R.id.gridTitle);
        icon.setImageResource(item.getIconRes());
        title.setText(item.getTitle());
        return view;
    }
}
