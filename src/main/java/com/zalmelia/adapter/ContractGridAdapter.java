/*
 * Renders the documents of one RecommendBean as grid cells. Each cell shows a thumbnail, price,
 * optional member price, title, and either a purchased marker or a sales count. ContracListAdapter
 * creates one instance per recommendation row and hands it that category's bean. Every getView
 * call inflates a new cell and sets its views from the document at that position, and tapping the
 * cell opens ContractDetailActivity for the document's id.
 */
package com.zalmelia.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmelia.R;
import com.zalmelia.model.ContractBean;
import com.zalmelia.ui.company.ContractDetailActivity;
import com.zalmelia.utils.Constants;
import com.zalmelia.utils.UserPermission;
import com.zalmelia.views.MyTextView;

public class ContractGridAdapter extends BaseAdapter {

    private Activity context;
    private ContractBean.RecommendBean data;
    public ContractGridAdapter(Activity context, ContractBean.RecommendBean data){
        this.context = context;
        this.data = data;
    }
    @Override
    public int getCount() {
        // data itself must be non-null here. Only a null document list is turned into zero cells.
        return data.getDocumentList()!=null?data.getDocumentList().size():0;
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
    public View getView(final int position, View view, ViewGroup viewGroup) {
       view = View.inflate(context, R.layout.item_gridview_contract, null);
        MyTextView money = (MyTextView) view.findViewById(R.id.money);
        MyTextView ranking = (MyTextView) view.findViewById(R.id.ranking);
        MyTextView  contractPrice = (MyTextView) view.findViewById(R.id.tv_member_price);
        MyTextView recommend = (MyTextView) view.findViewById(R.id.recommend);
        SimpleDraweeView contractImg = (SimpleDraweeView) view.findViewById(R.id.contract_img);
        if (data != null) {
            if (!TextUtils.isEmpty(data.getDocumentList().get(position).getThumbnailPath())) {
                // A thumbnail field may hold several paths joined by ";", and only the first is
                // loaded; for example, "a.png;b.png" loads "a.png".
                if (data.getDocumentList().get(position).getThumbnailPath().contains(";")) {
                    contractImg.setImageURI(Uri.parse(data.getDocumentList().get(position).getThumbnailPath().split(";")[0]));
                } else {
                    contractImg.setImageURI(Uri.parse(data.getDocumentList().get(position).getThumbnailPath()));
                }
            }
            if (!TextUtils.isEmpty(String.valueOf(data.getDocumentList().get(position).getTextPrice()))) {
                money.setText(String.valueOf("￥" + data.getDocumentList().get(position).getTextPrice()));
            }
            // Lawyer-permission users never see a member price. For other users it is shown only
            // when getVipTextPrice() is non-null.
            if (Constants.mUserInfo != null && UserPermission.lawyerPermission()) {
                contractPrice.setVisibility(View.GONE);
            } else {
                if (data.getDocumentList().get(position).getVipTextPrice() == null) {
                    contractPrice.setVisibility(View.GONE);
                } else {
                    contractPrice.setVisibility(View.VISIBLE);
                    Double price = data.getDocumentList().get(position).getVipTextPrice();
                    // A zero member price is printed as an integer, so 0.0 shows as "0". Any other
                    // value prints as the full Double, for example 9.9.
                    if(price==0){
                        contractPrice.setText("会员价:￥" + price.intValue());
                    }else{
                        contractPrice.setText("会员价:￥" + price);
                    }
                }
            }
            if (!TextUtils.isEmpty(data.getDocumentList().get(position).getTextTitle())) {
                recommend.setText(data.getDocumentList().get(position).getTextTitle());
            }
            Drawable drawable = null;
            // getIsBought() is compared as a string and must be non-null. "1" shows the purchased
            // label with no icon, and any other value shows the sale count next to an arrow icon.
            if (data.getDocumentList().get(position).getIsBought().equals("1")) {
                ranking.setText("已购买");
            } else {

                drawable = context.getResources().getDrawable(R.drawable.arrow_down3);
                // setCompoundDrawables draws using the bounds already set on the drawable, so the
                // bounds are set to its minimum size first.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                ranking.setText(String.valueOf(data.getDocumentList().get(position).getSaleNum()));
            }
            // In the purchased case the drawable is null, so this call clears any left icon on the
            // ranking view.
            ranking.setCompoundDrawables(drawable, null, null, null);
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ContractDetailActivity.invoke(context,data.getDocumentList().get(position).getTid());
            }
        });
        return view;
    }
}
