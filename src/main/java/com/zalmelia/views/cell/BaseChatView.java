/*
 * A vertical LinearLayout base for chat cells that holds the context and the shared own-message
 * flag.
 */
package com.zalmelia.views.cell;

import android.content.Context;
import android.widget.LinearLayout;

import com.zalmelia.model.MessageEntity;

/**
 * Base of the chat cells. isSelfView says whether the next cell built or rendered is one of the
 * user's own messages; it is shared by all cells and set by the adapter before construction
 * (initInflate) and again before a recycled cell is rendered (setIsSelfView).
 */
public class BaseChatView extends LinearLayout {

    /**
     * Static, so there is one value for every cell in the process, and a cell reading it sees
     * whatever was last set.
     */
    protected static boolean isSelfView;

    protected Context mContext;

    public BaseChatView(Context context) {
        super(context);
        mContext = context;
        setOrientation(VERTICAL);
    }

    /**
     * initInflate and setIsSelfView both only assign the shared flag, so the order of calls
     * decides what a cell reads.
     */
    public static void initInflate(boolean isSelf) {
        isSelfView = isSelf;
    }

    public static void setIsSelfView(boolean isSelf) {
        isSelfView = isSelf;
    }

    /**
     * Shows one message; cells override this and call it first.
     */
    public void render(MessageEntity msg) {
        // nothing shared to show; each cell fills its own views
    }
}
