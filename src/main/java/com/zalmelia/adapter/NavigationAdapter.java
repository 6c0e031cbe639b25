/*
 * Backs a horizontal navigation strip in which each Expert is shown as text in a CornerTextView.
 * The list is kept by reference and swapped by setList, which does not trigger a redraw.
 */
package com.zalmelia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zalmelia.R;
import com.zalmelia.model.Expert;
import com.zalmelia.widget.CornerTextView;

import java.util.List;

public class NavigationAdapter extends BaseAdapter {

    private List<Expert> list;

    private Context context;


    public NavigationAdapter(List<Expert> list, Context context) {
        super();
        this.list = list;
        this.context = context;
    }

    public List<Expert> getList() {
        return list;
    }

    public void setList(List<Expert> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Expert getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A view is inflated only when there is no recycled view and a context is available.
        if (view == null && context != null) {
            view = LayoutInflater.from(context)
                    .inflate(R.layout.horizontal_navigation_item, null);
        }
        // The layout's root is itself the CornerTextView, so the row view is cast and given the
        // expert text directly.
        CornerTextView textView = (CornerTextView) view;
        textView.setText(getItem(i).getExpert());
        return view;
    }

}
