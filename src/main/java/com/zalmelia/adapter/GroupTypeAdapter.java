/*
 * Shows a list of GroupType entries, one text row per entry, and reuses recycled rows through a
 * cached holder. Each row shows its type text and always has its image hidden.
 */
package com.zalmelia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zalmelia.R;
import com.zalmelia.model.GroupType;
import com.zalmelia.views.MyTextView;

import java.util.ArrayList;

public class GroupTypeAdapter extends BaseAdapter {
    private ArrayList<GroupType> data = new ArrayList<>();
    private Context context;

    public GroupTypeAdapter(ArrayList<GroupType> data, Context context) {
        super();
        // The list is kept by reference, so changes the caller makes to it appear on the next
        // redraw.
        this.data = data;
        this.context = context;
    }

    public ArrayList<GroupType> getData() {
        return data;
    }

    /**
     * This only swaps the list; callers need to call notifyDataSetChanged for the rows to redraw.
     */
    public void setData(ArrayList<GroupType> data) {
        this.data = data;
    }


    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);

    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        HolderView holderView = null;
        // The first time a row view is used, the layout is inflated and a HolderView is stored in
        // its tag. Recycled views get their holder back from the tag, so findViewById runs once
        // per view.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.group_type_item_view, null);
            holderView = new HolderView(view);
            view.setTag(holderView);
        } else {
            holderView = (HolderView) view.getTag();
        }
        holderView.tv.setText(data.get(i).getType());
        // The image is hidden on every bind, whether the row is new or recycled.
        holderView.iv.setVisibility(View.GONE);
        return view;
    }

    /**
     * Caches the text view and image view found in one row.
     */
    class HolderView {
        private MyTextView tv;
        private ImageView iv;

        public HolderView(View v) {
            tv = (MyTextView) v.findViewById(R.id.item_tv);
            iv = (ImageView) v.findViewById(R.id.item_iv);
        }
    }
}
