/*
 * Shows settlement-related messages, choosing a row view class by message kind. getItemViewType
 * maps each MessageEntity's numeric msgType to a DisplayType and returns its ordinal. getView
 * turns that ordinal back into the enum and dispatches to one render method per kind. Each render
 * method reuses convertView only if it is already of the needed class, otherwise it creates a new
 * view, and then calls render with the message.
 */
package com.zalmelia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zalmelia.model.MessageEntity;
import com.zalmelia.views.cell.RegardMessageItemView;
import com.zalmelia.views.cell.SattlementArriveView;
import com.zalmelia.views.cell.SattlementConfirmView;
import com.zalmelia.views.cell.SattlementItemView;
import com.zalmelia.views.cell.SattlementPerfectView;
import com.zalmelia.views.cell.SattlementRefundView;

import java.util.ArrayList;
import java.util.List;

public class SattlementAdapter extends BaseAdapter {

    /**
     * Starts empty, so the list shows no rows until updateMessageList supplies one.
     */
    private List<MessageEntity> msgList = new ArrayList<MessageEntity>();

    private Context mContext;
    /**
     * The ordinal serves as the view-type number and is decoded with values(), so getItemViewType
     * and getView agree only while both use this same declaration order.
     */
    private enum DisplayType {
        SATTLEMENT_TYPE_INVALID,
        SATTLEMENT_TYPE_CONFIRM,
        SATTLEMENT_TYPE_ARRIVE,
        SATTLEMENT_TYPE_REFUND,
        SATTLEMENT_TYPE_NOTIFY,
        SATTLEMENT_TYPE_RECEIVE_MONEY,
        SATTLEMENT_TYPE_PERFECT,
        REGARD,
        COMFORT,
    }
    public SattlementAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Stores the list without calling notifyDataSetChanged, so the caller triggers the redraw. A
     * null list makes getCount throw.
     */
    public void updateMessageList(List<MessageEntity> res) {
        msgList = res;
    }

    @Override
    public int getCount() {
        return msgList.size();
    }
    @Override
    public Object getItem(int position) {
        return msgList.get(position);
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public int getItemViewType(int position) {
        // Any msgType not listed below stays INVALID. For example, msgType 99 gives ordinal 0, and
        // getView renders a blank view for it.
        DisplayType type = DisplayType.SATTLEMENT_TYPE_INVALID;
        MessageEntity msg = msgList.get(position);
        switch (msg.getMsgType()) {
            case 23:
                type = DisplayType.SATTLEMENT_TYPE_CONFIRM;
                break;
            case 25:
                type = DisplayType.SATTLEMENT_TYPE_ARRIVE;
                break;
            case 26:
                type = DisplayType.SATTLEMENT_TYPE_REFUND;
                break;
            case 24:
                type = DisplayType.SATTLEMENT_TYPE_NOTIFY;
                break;
            case 45:
                type = DisplayType.SATTLEMENT_TYPE_RECEIVE_MONEY;
                break;
            case 27:
                type = DisplayType.SATTLEMENT_TYPE_PERFECT;
                break;
            // Types 36 and 43 become REGARD only when getType is 0 or 1. For example, msgType 43
            // with type 2 stays INVALID and shows a blank row.
            case 36:
            case 43:
                if (msg.getType() == 0) {
                    type = DisplayType.REGARD;
                } else if (msg.getType() == 1) {
                    type = DisplayType.REGARD;
                }
                break;
            default:
                break;
        }
        return type.ordinal();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int itemViewType = getItemViewType(position);
        // values()[ordinal] inverts the ordinal returned just above, giving back the same
        // DisplayType.
        DisplayType type = DisplayType.values()[itemViewType];
        View view = convertView;
        switch (type) {
            case SATTLEMENT_TYPE_ARRIVE:
                view = renderArriveView(position, convertView, parent);
                break;
            case SATTLEMENT_TYPE_REFUND:
                view = renderRefundView(position, convertView, parent);
                break;
            case SATTLEMENT_TYPE_CONFIRM:
                view = renderConfirmView(position, convertView, parent);
                break;
            case SATTLEMENT_TYPE_RECEIVE_MONEY:
            case SATTLEMENT_TYPE_NOTIFY:
                view = renderNotifyView(position, convertView, parent);
                break;
            case SATTLEMENT_TYPE_PERFECT:
                view = renderPerfectView(position, convertView, parent);
                break;
            case REGARD:
            case COMFORT:
                view = renderMessageView(position, convertView, parent);
                break;
            // INVALID shows an empty view.
            default:
                // The blank view is created fresh on each call, and any convertView is dropped.
                view = new View(mContext);
                break;
        }
        return view;
    }

    private View renderArriveView(int position, View convertView, ViewGroup parent) {
        SattlementArriveView view = null;
        // The instanceof check is needed because the recycled view may belong to another message
        // kind. When it does not match, a new view is built rather than cast.
        if (convertView != null && convertView instanceof SattlementArriveView) {
            view = (SattlementArriveView) convertView;
        } else {
            view = new SattlementArriveView(mContext);
        }
        MessageEntity msg = msgList.get(position);
        view.render(msg);
        return view;
    }

    private View renderRefundView(int position, View convertView, ViewGroup parent) {
        SattlementRefundView view = null;
        if (convertView != null && convertView instanceof SattlementRefundView) {
            view = (SattlementRefundView) convertView;
        } else {
            view = new SattlementRefundView(mContext);
        }
        MessageEntity msg = msgList.get(position);
        view.render(msg);
        return view;
    }

    /**
     * NOTIFY (msgType 24) and RECEIVE_MONEY (msgType 45) both render through SattlementItemView.
     */
    private View renderNotifyView(int position, View convertView, ViewGroup parent) {
        SattlementItemView view = null;
        if (convertView != null && convertView instanceof SattlementItemView) {
            view = (SattlementItemView) convertView;
        } else {
            view = new SattlementItemView(mContext);
        }
        MessageEntity msg = msgList.get(position);
        view.render(msg);
        return view;
    }

    private View renderConfirmView(int position, View convertView, ViewGroup parent) {
        SattlementConfirmView view = null;
        if (convertView != null && convertView instanceof SattlementConfirmView) {
            view = (SattlementConfirmView) convertView;
        } else {
            view = new SattlementConfirmView(mContext);
        }
        MessageEntity msg = msgList.get(position);
        view.render(msg);
        return view;
    }

    private View renderPerfectView(int position, View convertView, ViewGroup parent) {
        SattlementPerfectView view = null;
        if (convertView != null && convertView instanceof SattlementPerfectView) {
            view = (SattlementPerfectView) convertView;
        } else {
            view = new SattlementPerfectView(mContext);
        }
        MessageEntity msg = msgList.get(position);
        view.render(msg);
        return view;
    }

    /**
     * Used for both REGARD and COMFORT, and reuses only RegardMessageItemView instances.
     */
    private View renderMessageView(int position, View convertView, ViewGroup parent) {
        RegardMessageItemView view = null;
        if (convertView != null && convertView instanceof RegardMessageItemView) {
            view = (RegardMessageItemView) convertView;
        } else {
            view = new RegardMessageItemView(mContext);
        }
        MessageEntity msg = msgList.get(position);
        view.render(msg);
        return view;
    }

}
