/*
 * Shows a user's coupons, optionally capped to the first maxCount entries. Each row is drawn by a
 * recycled or newly inflated CouponListItemView. The status, isFrom and isShowUserNowView settings
 * are applied to every row on each render, so a change to them shows on the next redraw.
 */
package com.zalmelia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zalmelia.model.CouponUser;
import com.zalmelia.views.cell.CouponListItemView;

import java.util.List;

/**
 * 优惠券列表
 */
public class CouponListAdapter extends BaseAdapter {

    private final int isFrom;
    private int maxCount;
    private List<CouponUser> couponList;
    private Context mContext;
    private int status;
    private boolean isShowUserNowView;

    /**
     * isFrom is fixed for the adapter's lifetime, while status is set once here and passed to
     * every item view.
     */
    public CouponListAdapter(Context mContext, int status, int isFrom) {
        this.mContext = mContext;
        this.isFrom = isFrom;
        this.status = status;
    }

    public void setShowUserNowView(boolean showUserNowView) {
        isShowUserNowView = showUserNowView;
    }

    /**
     * 更新优惠券列表
     */
    public void updateListView(List<CouponUser> couponList) {
        this.couponList = couponList;
        notifyDataSetChanged();
    }

    //设置最多显示几张优惠券。如果是0则不限制
    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    @Override
    public int getCount() {
        // A cap of 0 or less means no limit. For example, 7 coupons with maxCount 3 gives 3 rows,
        // but 2 coupons with maxCount 3 gives 2.
        if (maxCount > 0 && couponList != null && couponList.size() > maxCount) {
            return maxCount;
        }
        return couponList == null ? 0 : couponList.size();
    }

    @Override
    public Object getItem(int position) {
        return couponList == null ? null : couponList.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return renderCoupon(couponList.get(position), convertView, parent);
    }

    /**
     * 渲染一张优惠券
     */
    private View renderCoupon(CouponUser couponUser, View convertView, ViewGroup parent) {

        CouponListItemView itemView;
        // A recycled row is cast to CouponListItemView, the only row type this adapter creates.
        if (convertView == null) {
            itemView = CouponListItemView.inflater(mContext);
        } else {
            itemView = (CouponListItemView) convertView;
        }
        // These calls run for recycled rows too, so a reused view receives the current settings
        // and coupon.
        itemView.setStatus(status);
        itemView.render(couponUser, isShowUserNowView, isFrom);

        return itemView;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
