/*
 * Shows price options for a quick consultation in a grid, one cell per MemberPriceSetting, with
 * one cell highlighted as selected. The label shows the non-member price only when a current user
 * is set and is not VIP. Otherwise it shows the VIP price, including when no user is set.
 * setSelection only stores the index; the caller must refresh the adapter to redraw the highlight.
 */
package com.zalmelia.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalmelia.R;
import com.zalmelia.model.MemberPriceSetting;
import com.zalmelia.utils.Constants;

import java.util.List;

public class QuickConsultPriceAdapter extends BaseAdapter {
    private final List<MemberPriceSetting> dataList;
    private final Context context;
    /**
     * The third cell is selected by default. With fewer than three items, no cell is highlighted
     * until setSelection is called.
     */
    private int selectPosition = 2;//初始化选择默认位置

    public QuickConsultPriceAdapter(Context context, List<MemberPriceSetting> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    //设置选中位置
    public void setSelection(int position) {
        selectPosition = position;
    }

    public int getSelecttion() {
        return selectPosition;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public MemberPriceSetting getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new cell is inflated on every call, and convertView is not reused.
        View view = View.inflate(context, R.layout.item_gridview_quick_price, null);
        TextView priceText = (TextView) view.findViewById(R.id.tv_coupon_name);
        RelativeLayout bgLayout = (RelativeLayout) view.findViewById(R.id.bg);
        // For example, a non-VIP user and bizPrice 10 give the label 悬赏10元. A null mUserInfo takes
        // the else branch.
        if (Constants.mUserInfo != null && Constants.mUserInfo.getIsVip() == 0) {//非会员
            priceText.setText("悬赏" + String.valueOf(dataList.get(position).getBizPrice()) + "元");//非会员价格
        } else {
            priceText.setText("悬赏" + String.valueOf(dataList.get(position).getVipBizPrice()) + "元");//会员价格
        }

        // Each cell compares its own position with the stored selection, so exactly one matching
        // index is drawn red.
        if (selectPosition == position) {//选中状态
            bgLayout.setBackground(context.getResources().getDrawable(R.drawable.corner_text_ff0000_0));
            priceText.setTextColor(Color.RED);//红色字体
        } else {//未选中状态
            bgLayout.setBackground(context.getResources().getDrawable(R.drawable.corner_text_d8d8d8_0));
            priceText.setTextColor(Color.parseColor("#666666"));//灰色字体
        }
        return view;
    }
}
