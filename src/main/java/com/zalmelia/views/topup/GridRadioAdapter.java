/*
 * Adapts a list of RadioItemModel to grid cells and keeps the single-choice state inside the
 * models themselves. Each getView binds the icon, name and selected state, then sets a click
 * handler. That handler clears every other model, checks the tapped one, redraws the grid and
 * calls the listener. getItemChecked scans the same list, so it reflects the last tap, or the
 * checked flags the list was built with.
 */
package com.zalmelia.views.topup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmelia.R;

import java.util.List;

/**
 * Grid of icon choices of which exactly one is checked; tapping a cell checks it and tells the
 * listener. In the find-lawyer grid a tap on the checked cell is reported again, so the same
 * category can be searched anew.
 */
public class GridRadioAdapter extends BaseAdapter {

    private Context context;
    private List<RadioItemModel> list;
    /**
     * When true, tapping the cell that is already checked still runs the handler and calls the
     * listener again.
     */
    private boolean findLawyerView;
    private OnItemCheckedListener onItemCheckedListener;

    public GridRadioAdapter(Context context, List<RadioItemModel> list) {
        this.context = context;
        this.list = list;
    }

    public void setFindLawyerView(boolean findLawyerView) {
        this.findLawyerView = findLawyerView;
    }

    public void setOnItemCheckedListener(OnItemCheckedListener listener) {
        this.onItemCheckedListener = listener;
    }

    /** The checked choice, or null when none is. */
    public RadioItemModel getItemChecked() {
        for (RadioItemModel model : list) {
            if (model.isChecked()) {
                return model;
            }
        }
        return null;
    }

    @Override
    public int getCount() {
        // A null list shows an empty grid.
        return list == null ? 0 : list.size();
    }

    @Override
    public RadioItemModel getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_grid_radio, parent, false);
        }
        ImageView icon = (ImageView) convertView.findViewById(R.id.radio_icon);
        TextView name = (TextView) convertView.findViewById(R.id.radio_name);
        final RadioItemModel model = list.get(position);
        icon.setImageResource(model.getIconRes());
        name.setText(model.getName());
        // The cell, icon and name all get the selected state, so selector drawables in each of
        // them can change their look.
        convertView.setSelected(model.isChecked());
        icon.setSelected(model.isChecked());
        name.setSelected(model.isChecked());
        // A new handler is set on every bind, because a recycled cell may now show a different
        // position and model.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Outside find-lawyer mode, a tap on the checked cell changes nothing and reports
                // nothing.
                if (model.isChecked() && !findLawyerView) {
                    return;
                }
                for (RadioItemModel m : list) {
                    // Compares by reference, so only the tapped model ends up checked, even if two
                    // models hold equal data.
                    m.setChecked(m == model);
                }
                // Redraws every visible cell so the previously checked one loses its selected
                // look.
                notifyDataSetChanged();
                if (onItemCheckedListener != null) {
                    onItemCheckedListener.onItemChecked(model, position);
                }
            }
        });
        return convertView;
    }

    public interface OnItemCheckedListener {
        void onItemChecked(RadioItemModel model, int position);
    }
}
