/*
 * Lays out LawyerFirm entries as a two-column grid of lawyer cards whose avatars are square, with
 * a side length set by setItemSize. getView creates a GridViewHolder through its inflater factory,
 * keeps it as the view tag, and calls render with the current size, the entry and its position.
 * render sizes the avatar and sets margins for the card's column from a dimension resource. It
 * then picks an avatar URL sized by the image's aspect ratio and maps the lawyer level string to a
 * badge drawable.
 */
package com.zalmelia.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmelia.R;
import com.zalmelia.model.LawyerFirm;
import com.zalmelia.utils.StringUtils;
import com.zalmelia.views.MyTextView;

import java.util.List;

public class LawyerFirmAdapter extends BaseAdapter {
	private List<LawyerFirm> mList;
	protected LayoutInflater mLayoutInflater;
	protected Context mContext;
	
	private int mItemSize;
	
	public LawyerFirmAdapter(Context context, List<LawyerFirm> list) {
		this.mContext = context;
		this.mList = list;
		mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void setData(List<LawyerFirm> list) {
		mList = list;
	}
	
	public void setItemSize(int itemSize){
	    // Returns early when the size is unchanged; otherwise it stores the size and asks for a
	    // redraw so every visible card renders again at the new size.
	    if(mItemSize==itemSize){
	        return ;
	    }
	    this.mItemSize = itemSize;
	    this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public LawyerFirm getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GridViewHolder holder;
		if(convertView == null){
			holder = GridViewHolder.inflater(parent);
			convertView = holder.getView();
			convertView.setTag(holder);
		}else{
			holder = (GridViewHolder)convertView.getTag();
		}
		
		holder.render(mItemSize,getItem(position),position);
		return convertView;
	}

	/**
	 * Owns one inflated card view and its child views; instances come only from inflater, because
	 * the constructor is private.
	 */
	public static class GridViewHolder{
		private SimpleDraweeView lawyerAvatar;
		private View view;
		private Context mContext;
		private TextView lawyerName;
		private TextView LawyerLocation;
		private MyTextView tvSlogen;
		private LinearLayout flLawyer;
		private ImageView lawyerLevel;

		public static GridViewHolder inflater(ViewGroup parent){
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lawyer_firm,parent,false);

			return new GridViewHolder(parent.getContext(),view);
		}
		public View getView(){
			return view;
		}

		private GridViewHolder(Context context,View view){
			this.view = view;
			this.mContext =context;
			initHolderView();
		}

		private void initHolderView(){
			lawyerAvatar = (SimpleDraweeView) view.findViewById(R.id.lawyer_avatar);
			lawyerName = (TextView) view.findViewById(R.id.lawyer_name);
			LawyerLocation = (TextView) view.findViewById(R.id.lawyer_loaction);
			tvSlogen = (MyTextView) view.findViewById(R.id.tv_slogen);
			flLawyer = (LinearLayout)view.findViewById(R.id.fl_lawyer);
			lawyerLevel = (ImageView)view.findViewById(R.id.lawyer_level);
		}
		public void render(int itemSize,LawyerFirm lawyerFirm,int position){
		    // The casts assume the avatar and slogan sit in a RelativeLayout and flLawyer in a
		    // LinearLayout in item_lawyer_firm.
		    RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) lawyerAvatar.getLayoutParams();
		    RelativeLayout.LayoutParams tvSp = (RelativeLayout.LayoutParams) tvSlogen.getLayoutParams();
		    LinearLayout.LayoutParams fl = (LinearLayout.LayoutParams) flLawyer.getLayoutParams();
		    rp.width = itemSize;
		    rp.height = itemSize;
		    Resources resources = mContext.getResources();
		    // Each column gets the full offset on its outer side and half on its inner side; with
		    // an offset of 20 px, a left card gets margins of 20 and 10, a right card 10 and 20,
		    // so the two inner halves add up to a 20 px gap.
		    int offset = resources.getDimensionPixelOffset(R.dimen.lawyer_firm_gride_space_size);
		    // even positions are the left column, odd ones the right column
		    if (position % 2 == 0) {
		        rp.setMargins(offset, 0, offset/2, 0);
		        fl.setMargins(offset, 0, offset/2, 0);
                tvSp.setMargins(offset, 0, offset/2, 0);
			} else {
			    rp.setMargins(offset/2, 0, offset, 0);
			    fl.setMargins(offset/2, 0, offset, 0);
			    tvSp.setMargins(offset/2, 0, offset, 0);
			}
		    lawyerAvatar.setLayoutParams(rp);
		    tvSlogen.setLayoutParams(tvSp);
		    GenericDraweeHierarchy hierarchy = lawyerAvatar.getHierarchy();
		    lawyerAvatar.setHierarchy(hierarchy);
		    Uri uri = null;
		    String str = "";
		    // The URL asks for a 500 px height when the image is more than four times as tall as
		    // it is wide, and for a 500 px width otherwise; for size 100x500, 500 > 400 gives
		    // height=500, and when no size is parsed, both stay 0 and width=500 is used.
		    if(!StringUtils.isEmpty(lawyerFirm.getSearchPageAvatar())){
		    	try{
		    		String[] size = StringUtils.parseImgSizeFromUrl(lawyerFirm.getSearchPageAvatar());
		    		int width = 0;
		    		int height = 0;
		    		if(size != null && size.length == 2){
		    			width = Integer.parseInt(size[0]);
		    			height = Integer.parseInt(size[1]);
		    		}
		    		if(height > width*4){
		    			str = lawyerFirm.getSearchPageAvatar()+"?height=500";
		    		}else{
		    			str = lawyerFirm.getSearchPageAvatar()+"?width=500";
		    		}
		    	}catch(Exception e){
		    		str = "";
		    	}
		    }
		   	uri = Uri.parse(str);
	    	lawyerAvatar.setImageURI(uri);
	    	
	    	// fl was changed above, and setting it again applies the new margins.
	    	flLawyer.setLayoutParams(fl);
	    	
	    	lawyerName.setText(lawyerFirm.getUsername());
	    	LawyerLocation.setText(lawyerFirm.getLocationPro());
	    	
	    	// Levels "1" to "4" map to bronze, silver, gold and crown badges; null, empty or any
	    	// other value clears the background with resource 0, so a recycled card loses its old
	    	// badge.
	    	String lawyerLevelStr = lawyerFirm.getLawyerLevel();
    		if (!TextUtils.isEmpty(lawyerLevelStr) && "1".equals(lawyerLevelStr)) {
    			lawyerLevel.setBackgroundResource(R.drawable.bronze_simple);
    		} else if (!TextUtils.isEmpty(lawyerLevelStr) && "2".equals(lawyerLevelStr)) {
    			lawyerLevel.setBackgroundResource(R.drawable.silver_simple);
    		} else if (!TextUtils.isEmpty(lawyerLevelStr) && "3".equals(lawyerLevelStr)) {
    			lawyerLevel.setBackgroundResource(R.drawable.gold_simple);
    		} else if (!TextUtils.isEmpty(lawyerLevelStr) && "4".equals(lawyerLevelStr)) {
    			lawyerLevel.setBackgroundResource(R.drawable.crown_simple);
    		}else{
    			lawyerLevel.setBackgroundResource(0);
    		}

	    	// An empty slogan clears the text so a recycled card doesn't show the previous
	    	// lawyer's slogan.
	    	if(!TextUtils.isEmpty(lawyerFirm.getSlogen())){
	    		tvSlogen.setText(lawyerFirm.getSlogen());
	    		
	    	}else{
		    	tvSlogen.setText("");
	    	}
		}
	}


}
