/*
 * Lists contract document templates in one of two modes, chosen by whichever setter ran last.
 * Recommendation mode, the initial one, renders each RecommendBean as a titled category with a
 * nested grid of its documents. List mode renders each ContentBean as a single row with title,
 * prices and an optional sales count. The isTj flag drives both getCount and getView, so the two
 * always read the same list. Price labels depend on whether a logged-in user passes
 * UserPermission.lawyerPermission(), and tapping a row opens ContractDetailActivity for that
 * template's id.
 */
package com.zalmelia.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalmelia.R;
import com.zalmelia.model.ContractBean;
import com.zalmelia.ui.company.ContractDetailActivity;
import com.zalmelia.utils.Constants;
import com.zalmelia.utils.UserPermission;
import com.zalmelia.views.MyGridView;
import com.zalmelia.views.MyTextView;

import java.util.List;

/**
 * 文书模版列表
 */
public class ContracListAdapter extends BaseAdapter {

    private List<ContractBean.ContentBean> data;
    private List<ContractBean.RecommendBean> recommendData;
    /**
     * True selects recommendation mode. It starts true, so a fresh adapter counts recommendData
     * until setData is called.
     */
    private boolean isTj = true;
    private Activity activity;
    /**
     * Set by the caller before rows render. When true, list rows hide the price and show the sale
     * count instead.
     */
    public boolean isSearch = false;

    public ContracListAdapter(Activity activity) {
        this.activity =activity;
    }


    /**
     * Switches to list mode but, unlike setRecommendData, does not call notifyDataSetChanged, so
     * the new rows appear only after something refreshes the view.
     */
    public void setData(List<ContractBean.ContentBean> data) {
        isTj = false;
        this.data = data;
    }

    public void setRecommendData(List<ContractBean.RecommendBean> recommendData) {
        isTj = true;
        this.recommendData = recommendData;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        int count = 0;
        if (isTj) {
            // A null or empty list in the active mode gives zero rows, and the other mode's list
            // is ignored even if it is filled.
            count = recommendData != null && recommendData.size() > 0 ? recommendData.size() : 0;
        } else {
            count = data != null && data.size() > 0 ? data.size() : 0;
        }

        return count;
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
        View view;
        if (isTj) {
            view = View.inflate(activity, R.layout.item_recommend_contract, null);
            setGridItemData(view, position);
        } else {
            view = View.inflate(activity, R.layout.item_contract_name, null);
            setListItemView(position, view);
        }
        return view;
    }

    private void setGridItemData(View view, int position) {
        // setPadding takes pixels, and this call also sets the left, top and right padding of the
        // first row to zero.
        if (position==0){
            view.setPadding(0,0,0,10);
        }
        MyGridView mygridView = (MyGridView) view.findViewById(R.id.gridview);
        MyTextView title = (MyTextView) view.findViewById(R.id.title);
        // Each row builds its own ContractGridAdapter over that category's documents, so the grid
        // handles its own prices and clicks.
        ContractGridAdapter adapter = new ContractGridAdapter(activity,recommendData.get(position));
        mygridView.setAdapter(adapter);
        title.setText(recommendData.get(position).getDirectoryName());

    }

    private void setListItemView(final int position, View view) {

        TextView tvTitle =(TextView) view.findViewById(R.id.title);
        TextView tvPrice =(TextView) view.findViewById(R.id.price);
        TextView tvMemberPrice = (TextView) view.findViewById(R.id.member_price);
        View line =  view.findViewById(R.id.line);
        TextView tvRanking = (TextView) view.findViewById(R.id.ranking);
        // Hides the divider under the last row, for example the fifth row when data holds five
        // items.
        if(position == data.size()-1)
            line.setVisibility(View.GONE);
        if(!TextUtils.isEmpty(data.get(position).getTextTitle())){
            tvTitle.setText(data.get(position).getTextTitle());
        }

        // Users passing the lawyer permission check see one unlabelled price in red at size 14,
        // and the member price view is hidden.
        if (Constants.mUserInfo != null && UserPermission.lawyerPermission()) {
                tvMemberPrice.setVisibility(View.GONE);
                tvPrice.setText("￥" + String.valueOf(data.get(position).getTextPrice()));
                tvPrice.setTextColor(Color.RED );
                tvPrice.setTextSize(14);
        }else{
            // A null member price means there is no member pricing, so only the regular price is
            // shown with a "Price:" label.
            if (data.get(position).getVipTextPrice() == null) {
                //非会员
                tvMemberPrice.setVisibility(View.GONE);
                tvPrice.setText("价格：￥" + String.valueOf(data.get(position).getTextPrice()));
            } else {
                // When this == test finds the two prices equal, one labelled price is shown.
                // Otherwise the regular price is labelled as the non-member price and the member
                // price fills its own view.
                if(data.get(position).getVipTextPrice()==data.get(position).getTextPrice()){
                    tvMemberPrice.setVisibility(View.GONE);
                    tvPrice.setText("价格：￥" + String.valueOf(data.get(position).getTextPrice()));
                }else{
                    tvPrice.setText("非会员价：￥" + String.valueOf(data.get(position).getTextPrice()));
                    tvMemberPrice.setText("￥" + data.get(position).getVipTextPrice());
                }
            }
        }
        // Runs after the price logic, so search mode hides the price whichever branch set it.
        if (isSearch) {
            tvPrice.setVisibility(View.GONE);
            tvRanking.setText(String.valueOf(data.get(position).getSaleNum()));
            tvRanking.setVisibility(View.VISIBLE);
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is captured as final, so each row's listener opens the template that
                // row was built for.
                ContractDetailActivity.invoke(activity,data.get(position).getTid());

            }
        });
    }

}
