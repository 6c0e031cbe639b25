/*
 * Lists PayCoupon entries as single-choice rows with a radio button, where the last row stands for
 * paying without a coupon. Selection lives in the states map, keyed by row position as a string. A
 * radio click clears every key, stores that row's checked state and rebinds all rows. During the
 * rebind getView reads the map to set each radio and records a checked row in mPosition, which
 * callers read or reset through the getter and setter.
 */
package com.zalmelia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;

import com.zalmelia.R;
import com.zalmelia.model.PayCoupon;
import com.zalmelia.utils.DateUtils;
import com.zalmelia.views.MyTextView;

import java.util.HashMap;
import java.util.List;

public class SwithTicketAdapter extends BaseAdapter {

    /**
     * Maps a row position written as text to whether its radio is checked; a missing key counts as
     * unchecked.
     */
    HashMap<String, Boolean> states = new HashMap<String, Boolean>();
    private Context mContext;
    List<PayCoupon> payCouponList;

    /**
     * Starts at -1, and getView only ever sets it to a checked position and never clears it, so it
     * keeps its last value unless setmPosition resets it.
     */
    private int mPosition = -1;

    public SwithTicketAdapter(List<PayCoupon> payCouponList, Context context) {
        this.payCouponList = payCouponList;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return payCouponList.size();
    }

    @Override
    public PayCoupon getItem(int i) {
        return payCouponList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;

        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(
                    R.layout.switch_ticket_item, viewGroup, false);
            holder.img_ticket = (MyTextView) view
                    .findViewById(R.id.img_ticket);
            holder.ticket_coupon_tv = (MyTextView) view
                    .findViewById(R.id.ticket_coupon_tv);
            holder.ticket_duration_tv = (MyTextView) view
                    .findViewById(R.id.ticket_duration_tv);
            holder.ticket_tip_tv = (MyTextView) view.findViewById(R.id.ticket_tip_tv);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        PayCoupon payCoupon = getItem(position);

        // Whatever the last entry holds, its row shows only the no-coupon label, with the amount,
        // expiry and tip texts hidden.
        if (position == payCouponList.size() - 1) {
            holder.img_ticket.setText("不使用优惠劵");
            holder.ticket_coupon_tv.setVisibility(View.INVISIBLE);
            holder.ticket_duration_tv.setVisibility(View.INVISIBLE);
            holder.ticket_tip_tv.setVisibility(View.INVISIBLE);
        } else {
            holder.img_ticket.setText("优惠");
            holder.ticket_coupon_tv.setText("￥" + payCoupon.getQuota());
            holder.ticket_duration_tv.setText(
                    "(有效期至" + DateUtils.getCouponData(payCoupon.getValidityEnd()) + ")");

            holder.ticket_coupon_tv.setVisibility(View.VISIBLE);
            holder.ticket_duration_tv.setVisibility(View.VISIBLE);
            if (payCoupon.isWillExpire()) {
                holder.ticket_tip_tv.setVisibility(View.VISIBLE);
            }else{
                holder.ticket_tip_tv.setVisibility(View.GONE);
            }
        }

        final RadioButton radio = holder.radio_box = (RadioButton) view.findViewById(R.id.radio_box);
        holder.radio_box.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                for (String key : states.keySet()) {
                    states.put(key, false);

                }
                // Clearing all keys first leaves at most one true value: choosing row 2 after row
                // 0 leaves "0" false and "2" true.
                states.put(String.valueOf(position), radio.isChecked());
                SwithTicketAdapter.this.notifyDataSetChanged();
            }
        });

        boolean res = false;
        // Unseen or unchecked rows get an explicit false entry here, so the click handler's reset
        // loop covers every row drawn so far.
        if (states.get(String.valueOf(position)) == null || states.get(String.valueOf(position)) == false) {
            res = false;
            states.put(String.valueOf(position), false);
        } else {
            mPosition = position;
            res = true;
        }

        holder.radio_box.setChecked(res);
        return view;
    }

    public int getmPosition() {
        return mPosition;
    }

    public void setmPosition(int mPosition) {
        this.mPosition = mPosition;
    }

    class ViewHolder {
        MyTextView img_ticket;
        MyTextView ticket_coupon_tv;
        MyTextView ticket_duration_tv;
        MyTextView ticket_tip_tv;
        RadioButton radio_box;
    }
}
