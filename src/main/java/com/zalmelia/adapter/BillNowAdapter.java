/*
 * Shows coin transaction records, one CoinRecord per row, in four text cells: title, date, remark
 * and signed amount. setData supplies the list and a tab index. getView inflates or reuses a row,
 * resets its styles, fills the cells from the record at that position and attaches a click
 * handler. On tab 0, clicking a row that has an order number opens OrderDetailActivity for that
 * order.
 */
package com.zalmelia.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalmelia.R;
import com.zalmelia.model.CoinRecord;
import com.zalmelia.ui.order.OrderDetailActivity;
import com.zalmelia.views.MyTextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 代币交易明细的适配器
 */

public class BillNowAdapter extends BaseAdapter {
    /**
     * This list is shared by getCount, getView and the click handlers. It stays null until setData
     * runs, and getCount reports that as zero rows.
     */
    private List<CoinRecord> mCoinList;
    private Activity activity;
    /**
     * This value is read when a row is clicked, not when it is drawn, so a later setData changes
     * the behaviour of rows already on screen.
     */
    private int tabPosition;

    public BillNowAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // A null list and an empty list both give zero, so the list asks for no rows before data
        // arrives.
        if (mCoinList != null && mCoinList.size() > 0) {
            return mCoinList.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Rows are recycled. A new view gets a holder stored in its tag, and a reused view returns
        // the holder created for it earlier.
        if (convertView == null) {
            convertView = View.inflate(activity, R.layout.item_bill, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Sizes and colours are reset on every call because a reused row may still carry the grey
        // amount colour set for an earlier record.
        holder.tvLeftTop.setTextSize(14);
        holder.tvLeftTop.setTextColor(Color.parseColor("#333333"));
        holder.tvRightTop.setTextSize(12);
        holder.tvRightTop.setTextColor(Color.parseColor("#888888"));
        holder.tvLeftBottom.setTextSize(12);
        holder.tvLeftBottom.setTextColor(Color.parseColor("#888888"));
        holder.tvRightBottom.setTextSize(14);
        holder.tvRightBottom.setTextColor(Color.parseColor("#ff0000"));

        // With an empty remark2 the title is cleared.
        if (!TextUtils.isEmpty(mCoinList.get(position).getRemark2())) {//明细类型
            if (TextUtils.isEmpty(mCoinList.get(position).getOrderNo())) {
                holder.tvLeftTop.setText(mCoinList.get(position).getRemark2());
            } else {
                // When there is an order number, the title reads as remark2, then a full-width
                // colon, then the number.
                holder.tvLeftTop.setText(mCoinList.get(position).getRemark2() + "：" + mCoinList.get(position).getOrderNo());
            }
        } else {
            holder.tvLeftTop.setText("");
        }
        if (!TextUtils.isEmpty(mCoinList.get(position).getRemark3())) {
            // "1" shows the amount as a red gain with "+", "0" as a grey loss with "-"; any other
            // value turns it grey and clears the text.
            if (mCoinList.get(position).getRemark3().equals("1")) {
                holder.tvRightBottom.setTextColor(Color.parseColor("#ff0000"));//红色
                holder.tvRightBottom.setText("+" + mCoinList.get(position).getNum() + "");
            } else if (mCoinList.get(position).getRemark3().equals("0")) {
                holder.tvRightBottom.setTextColor(Color.parseColor("#333333"));//灰色
                holder.tvRightBottom.setText("-" + mCoinList.get(position).getNum() + "");
            } else {
                holder.tvRightBottom.setTextColor(Color.parseColor("#333333"));//灰色
                holder.tvRightBottom.setText("");
            }
        } else {
            // With no remark3, the amount is cleared and keeps the red colour set in the reset
            // above.
            holder.tvRightBottom.setText("");
        }
        if (!TextUtils.isEmpty(mCoinList.get(position).getRemark())) {
            holder.tvLeftBottom.setText(mCoinList.get(position).getRemark());
        } else {
            holder.tvLeftBottom.setText("");
        }
        //处理时间的格式
        Date date = mCoinList.get(position).getTradingTime();
        // A new formatter is made for each row and uses the default locale and time zone. Month
        // and day are printed as zero-padded two-digit numbers, followed by 月 and 日.
        SimpleDateFormat sdf1 = new SimpleDateFormat("MM月dd日");
        String time = sdf1.format(date);
        holder.tvRightTop.setText(time);
        //下面这个点击事件是判断订单编号是否为空，不为空并且为订单交易明细，跳转到订单详情页面
        convertView.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tabPosition == 0 && !TextUtils.isEmpty(mCoinList.get(position).getOrderNo())) {
                    //跳转到订单详情页
                    Intent intent = new Intent(activity, OrderDetailActivity.class);
                    intent.putExtra("order_No", mCoinList.get(position).getOrderNo());
                    activity.startActivity(intent);
                }
            }
        });
        return convertView;
    }

    /**
     * Stores the list by reference and does not redraw anything; calling notifyDataSetChanged to
     * refresh the rows is left to the caller.
     */
    public void setData(List<CoinRecord> mCoinList, int tabPosition) {
        this.mCoinList = mCoinList;
        this.tabPosition = tabPosition;
    }

    /**
     * Inner holder for one row's four text views, filled by ButterKnife from the ids in the row
     * layout.
     */
    class ViewHolder {
        @BindView(R.id.tv_left_top)
        MyTextView tvLeftTop;
        @BindView(R.id.tv_right_top)
        MyTextView tvRightTop;
        @BindView(R.id.tv_left_bottom)
        MyTextView tvLeftBottom;
        @BindView(R.id.tv_right_bottom)
        MyTextView tvRightBottom;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
