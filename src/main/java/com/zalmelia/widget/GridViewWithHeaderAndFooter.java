/*
 * Wraps the caller's adapter in an inner adapter that turns headers, items and footers into one
 * run of cells for the GridView. Each header or footer fills the first cell of its own row, inside
 * a holder measured to the grid's inner width. The other cells of that row are blank views. The
 * last item row is padded with invisible fillers so footers start on a fresh row. The cell layout
 * depends on the column count, which is rechecked after every measure; a column change, a header
 * or footer change or a change in the caller's adapter triggers a rebuild.
 */
package com.zalmelia.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * GridView that can show full-width header and footer views above and below the items. Each
 * header or footer takes a whole row. Item click listeners receive the position within the
 * caller's own adapter; header, footer and filler cells are not clickable.
 */
public class GridViewWithHeaderAndFooter extends GridView {

    /**
     * The order of this list is the order of header rows; the same view is never added twice.
     */
    private List<View> headerViews = new ArrayList<View>();
    private List<View> footerViews = new ArrayList<View>();
    private WrapperAdapter wrapperAdapter;

    public GridViewWithHeaderAndFooter(Context context) {
        super(context);
    }

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void addHeaderView(View v) {
        if (!headerViews.contains(v)) {
            headerViews.add(v);
            changed();
        }
    }

    /**
     * Returns false and leaves the grid unchanged when v was not a header.
     */
    public boolean removeHeaderView(View v) {
        boolean removed = headerViews.remove(v);
        if (removed) {
            changed();
        }
        return removed;
    }

    public int getHeaderViewCount() {
        return headerViews.size();
    }

    public void addFooterView(View v) {
        if (!footerViews.contains(v)) {
            footerViews.add(v);
            changed();
        }
    }

    /**
     * Before an adapter is set there is nothing to rebuild; the lists are read once one is set.
     */
    private void changed() {
        if (wrapperAdapter != null) {
            wrapperAdapter.notifyDataSetChanged();
        }
    }

    private int columns() {
        // Guards the divisions and modulo by the column count against zero or negative values.
        int n = getNumColumns();
        return n > 0 ? n : 1;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The old wrapper stops listening to its adapter, so changes there no longer rebuild this
        // grid.
        if (wrapperAdapter != null) {
            wrapperAdapter.release();
        }
        // A null adapter clears the grid. Otherwise the wrapper starts with the current column
        // count, and onMeasure corrects it.
        wrapperAdapter = adapter == null ? null : new WrapperAdapter(adapter);
        super.setAdapter(wrapperAdapter);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The column count is only known after measuring; rows are rebuilt when it changes.
        if (wrapperAdapter != null && wrapperAdapter.numColumns != columns()) {
            wrapperAdapter.numColumns = columns();
            wrapperAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setOnItemClickListener(final OnItemClickListener listener) {
        if (listener == null) {
            super.setOnItemClickListener(null);
            return;
        }
        super.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Header rows take headerViews.size() * columns cells. With 2 headers and 3
                // columns, grid position 7 becomes item 1.
                int adapterPosition = position - headerViews.size() * columns();
                // Filler and footer positions fall outside the item range and are dropped.
                if (wrapperAdapter != null && adapterPosition >= 0
                        && adapterPosition < wrapperAdapter.adapter.getCount()) {
                    listener.onItemClick(parent, view, adapterPosition, id);
                }
            }
        });
    }

    /** Holds a header or footer and measures itself as wide as the whole grid. */
    private class FullWidthLayout extends FrameLayout {
        FullWidthLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The grid's width minus its padding. Without this, GridView would give the holder
            // only one column's width.
            int width = GridViewWithHeaderAndFooter.this.getMeasuredWidth()
                    - GridViewWithHeaderAndFooter.this.getPaddingLeft()
                    - GridViewWithHeaderAndFooter.this.getPaddingRight();
            // Before the grid is measured, this width is 0 and the given spec is kept.
            if (width > 0) {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Reuses the holder a view already sits in. A view held by another parent is moved out first,
     * since a view can have only one parent.
     */
    private FullWidthLayout holderFor(View v) {
        if (v.getParent() instanceof FullWidthLayout) {
            return (FullWidthLayout) v.getParent();
        }
        if (v.getParent() instanceof ViewGroup) {
            ((ViewGroup) v.getParent()).removeView(v);
        }
        FullWidthLayout holder = new FullWidthLayout(getContext());
        holder.addView(v);
        return holder;
    }

    /**
     * Lays out header rows, the caller's items, filler cells completing the last item row, then
     * footer rows. A header or footer sits in the first cell of its row; the other cells are empty.
     */
    private class WrapperAdapter extends BaseAdapter {
        final ListAdapter adapter;
        /**
         * The column count the cell layout was built for; the grid's onMeasure updates it and
         * triggers a rebuild.
         */
        int numColumns = columns();
        private final DataSetObserver observer = new DataSetObserver() {
            @Override
            public void onChanged() {
                // Changes in the caller's adapter are passed on, so the grid recounts its cells.
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        };

        WrapperAdapter(ListAdapter adapter) {
            this.adapter = adapter;
            adapter.registerDataSetObserver(observer);
        }

        void release() {
            adapter.unregisterDataSetObserver(observer);
        }

        private int headerCells() {
            return headerViews.size() * numColumns;
        }

        private int itemCells() {
            int count = adapter.getCount();
            // Rounds the item count up to whole rows: 7 items in 3 columns give 9 cells, the last
            // 2 of them fillers.
            int rest = count % numColumns;
            return rest == 0 ? count : count + numColumns - rest;
        }

        @Override
        public int getCount() {
            // With 1 header, 7 items, 1 footer and 3 columns, this gives 3 + 9 + 3 = 15 cells.
            return headerCells() + itemCells() + footerViews.size() * numColumns;
        }

        @Override
        public boolean areAllItemsEnabled() {
            // Header, footer and filler cells are disabled, so not every cell is enabled.
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            int p = position - headerCells();
            // Only real items can be clicked or selected, and then only where the caller's adapter
            // allows it.
            return p >= 0 && p < adapter.getCount() && adapter.isEnabled(p);
        }

        @Override
        public Object getItem(int position) {
            int p = position - headerCells();
            return p >= 0 && p < adapter.getCount() ? adapter.getItem(p) : null;
        }

        @Override
        public long getItemId(int position) {
            int p = position - headerCells();
            return p >= 0 && p < adapter.getCount() ? adapter.getItemId(p) : -1;
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            int p = position - headerCells();
            if (p >= 0 && p < adapter.getCount()) {
                return adapter.getItemViewType(p);
            }
            // Header, footer and filler cells are never recycled.
            return AdapterView.ITEM_VIEW_TYPE_IGNORE;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int headerCells = headerCells();
            if (position < headerCells) {
                // position / numColumns picks the header row. With 3 columns, cells 0 and 3 hold
                // headers 0 and 1, and cells 1, 2, 4 and 5 are blank.
                if (position % numColumns == 0) {
                    return holderFor(headerViews.get(position / numColumns));
                }
                return new View(parent.getContext());
            }
            int p = position - headerCells;
            if (p < adapter.getCount()) {
                // convertView can only be a recycled view of one of the caller's own view types,
                // since all other cells are ignored by the recycler.
                return adapter.getView(p, convertView, parent);
            }
            if (p < itemCells()) {
                // Filler cells are invisible but still occupy their cell in the last item row.
                View filler = new View(parent.getContext());
                filler.setVisibility(View.INVISIBLE);
                return filler;
            }
            // f counts cells after the last item row. Footer rows follow the same first-cell rule
            // as header rows.
            int f = p - itemCells();
            if (f % numColumns == 0) {
                return holderFor(footerViews.get(f / numColumns));
            }
            return new View(parent.getContext());
        }
    }
}
