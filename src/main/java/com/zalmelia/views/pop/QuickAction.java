/*
 * Builds a popup menu from ActionItems. Each addActionItem appends a padded white TextView to a
 * LinearLayout track, which is the only content of a PopupWindow, and show places that window
 * centred on an anchor. A tap goes through the item's own click handler, which calls the single
 * listener with the item's index and action id. Items must be added before show so that the
 * measured size includes them. The listener may be set at any time, because it is read on each
 * click.
 */
package com.zalmelia.views.pop;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Small popup menu of ActionItems shown at an anchor view; a tap reports the item's position and
 * id to the listener.
 */
public class QuickAction {

    /**
     * Any orientation value other than this one lays the items out in a row.
     */
    public static final int VERTICAL = 1;

    private final Context context;
    private final PopupWindow window;
    private final LinearLayout track;
    private final List<ActionItem> actionItems = new ArrayList<>();
    private OnActionItemClickListener listener;

    public QuickAction(Context context, int orientation) {
        this.context = context;
        track = new LinearLayout(context);
        track.setOrientation(orientation == VERTICAL ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        track.setBackgroundColor(Color.parseColor("#e6333333"));
        // The window wraps the track's content and is focusable.
        window = new PopupWindow(track, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background drawable is set, even a fully transparent one, so that together with
        // setOutsideTouchable a touch outside the popup closes it.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setOutsideTouchable(true);
    }

    public void addActionItem(ActionItem action) {
        // The index this item will have, captured now so each click reports the order of addition;
        // the first item added reports 0.
        final int pos = actionItems.size();
        actionItems.add(action);
        final int actionId = action.getActionId();
        TextView item = new TextView(context);
        // Converts 12 dp to pixels. For example, density 2 gives pad 24, so 48 px left and right
        // and 24 px top and bottom.
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        item.setPadding(pad * 2, pad, pad * 2, pad);
        item.setTextColor(Color.WHITE);
        item.setText(action.getTitle());
        if (action.getIcon() != null) {
            // The icon is drawn above the title at its intrinsic size; a null icon leaves the item
            // as text only.
            item.setCompoundDrawablesWithIntrinsicBounds(null, action.getIcon(), null, null);
        }
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(QuickAction.this, pos, actionId);
                }
            }
        });
        track.addView(item);
    }

    public void setOnActionItemClickListener(OnActionItemClickListener listener) {
        this.listener = listener;
    }

    /** Shows the menu centred over the anchor view. */
    public void show(View anchor) {
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        // Measures the track with no limits so its natural width and height are known before the
        // window has laid it out.
        track.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // Centres the track over the anchor. Anchor left 100, width 200 and track width 120 give x
        // = 100 + 40 = 140; a track wider than the anchor gets an x left of the anchor's edge.
        int x = location[0] + (anchor.getWidth() - track.getMeasuredWidth()) / 2;
        int y = location[1] + (anchor.getHeight() - track.getMeasuredHeight()) / 2;
        window.showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
    }

    public void dismiss() {
        window.dismiss();
    }

    public interface OnActionItemClickListener {
        void onItemClick(QuickAction source, int pos, int actionId);
    }
}
