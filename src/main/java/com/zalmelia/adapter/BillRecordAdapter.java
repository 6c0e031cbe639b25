/*
 * Lists settlement bills in rows that show the settle type, end date, amount and status. setData
 * hands over the list. getView inflates or reuses a row through its tagged holder and fills the
 * four texts from the SettleBill at that position. Rows have no click handling, and the arrow view
 * is bound but not changed here.
 */
package com.zalmelia.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalmelia.R;
import com.zalmelia.model.SettleBill;
import com.zalmelia.views.MyTextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 结算记录的适配器
 */

public class BillRecordAdapter extends BaseAdapter {
    private List<SettleBill> dataList;
    private Activity activity;

    public BillRecordAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // A null list and an empty list both give zero rows, so getView is not reached before
        // setData supplies data.
        if (dataList != null && dataList.size() > 0) {
            return dataList.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // New views get a holder saved as their tag, and recycled views reuse that holder. For
        // that reason every text below is set on each pass, so the previous bill's values are
        // overwritten.
        if (convertView == null) {
            convertView = View.inflate(activity, R.layout.item_bill_record, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        SettleBill settleBill = dataList.get(position);
        // Only the first settle type message is shown; with none the title is cleared.
        if (settleBill.getSettleTypeMsg() != null && settleBill.getSettleTypeMsg().size() > 0) {
            viewHolder.tvLeftTop.setText(settleBill.getSettleTypeMsg().get(0));
        } else {
            viewHolder.tvLeftTop.setText("");
        }
        // Status 3 and any value outside 0, 1, 2 and 4 show no status text.
        switch (settleBill.getSettleStatus()) {
            case 0:
                viewHolder.tvRightBottom.setText("未结算");
                break;
            case 1:
                viewHolder.tvRightBottom.setText("结算中");
                break;
            case 2:
                viewHolder.tvRightBottom.setText("结算成功");
                break;
            case 4:
                viewHolder.tvRightBottom.setText("禁止结算");
                break;
            default:
                viewHolder.tvRightBottom.setText("");
                break;
        }
        // The yuan amount shown is the total valid money, and it appears only when the bill has a
        // non-empty settle number.
        if (!TextUtils.isEmpty(settleBill.getSettleNum())) {
            viewHolder.tvRightTop.setText("￥" + settleBill.getTotalValidMoney());
        } else {
            viewHolder.tvRightTop.setText("");
        }
        // Formats the end time with a four-digit year and a two-digit month and day, each followed
        // by 年, 月 or 日, using the default locale and time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
        viewHolder.tvLeftBottom.setText(sdf.format(new Date(settleBill.getSettleEndTime())));
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.tv_left_top)
        MyTextView tvLeftTop;
        @BindView(R.id.tv_left_bottom)
        MyTextView tvLeftBottom;
        @BindView(R.id.tv_right_top)
        MyTextView tvRightTop;
        @BindView(R.id.tv_right_bottom)
        MyTextView tvRightBottom;
        @BindView(R.id.arrow)
        ImageView arrow;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Keeps the list by reference and does not redraw; calling notifyDataSetChanged is left to the
     * caller.
     */
    public void setData(List<SettleBill> dataList) {
        this.dataList = dataList;
    }
}
