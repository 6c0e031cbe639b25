/*
 * Creates or reuses one grid cell and gives typed access to its child views. get either inflates a
 * new holder that tags itself on the root view, or takes the holder from a recycled view's tag and
 * updates its position. Child lookups go through getView, which caches each view by id. The
 * setters return the holder so calls can be chained. setImageByUrl decodes a file twice: first
 * only for its size, then at a power-of-two reduction.
 */
package com.zalmelia.ui.selectpic.photo.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Holder for one picker cell: caches the looked-up child views and keeps itself as the cell's tag.
 */
public class ViewHolder {
    /**
     * Lower bound in pixels that both decoded sides are kept at or above when choosing the sample
     * size.
     */
    private static final int THUMB_SIZE = 200;
    private final SparseArray<View> mViews;
    private View mConvertView;
    private int mPosition;

    private ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        this.mPosition = position;
        this.mViews = new SparseArray<View>();
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        mConvertView.setTag(this);
    }

    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        // A recycled view whose tag is not a holder is never reused. When a holder is reused,
        // layoutId is ignored and the view keeps the layout it was first inflated with.
        if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
            return new ViewHolder(context, parent, layoutId, position);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        holder.mPosition = position;
        return holder;
    }

    public View getConvertView() {
        return mConvertView;
    }

    public int getPosition() {
        return mPosition;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    public ViewHolder setImageResource(int viewId, int drawableId) {
        ImageView view = getView(viewId);
        view.setImageResource(drawableId);
        return this;
    }

    /**
     * Shows a local image file, decoded down to a thumbnail; an unreadable file leaves the view
     * as it is.
     */
    public ViewHolder setImageByUrl(int viewId, String path) {
        ImageView view = getView(viewId);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // The sample doubles while halving again would still leave both sides at least THUMB_SIZE.
        // For a 1000x800 file it goes to 2, then to 4 (250x200), and stops because 125 is under
        // 200. A source under 400 px on either side keeps sample 1.
        while (options.outWidth / (sample * 2) >= THUMB_SIZE && options.outHeight / (sample * 2) >= THUMB_SIZE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap != null) {
            view.setImageBitmap(bitmap);
        }
        return this;
    }
}
