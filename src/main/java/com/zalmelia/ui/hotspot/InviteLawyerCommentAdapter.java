/*
 * Turns a list of User records into selectable lawyer rows for a list view. Each row shows the
 * user's avatar, medal, same-city tag, specialties, score and badges. getView reuses inflated rows
 * through a CommentViewHolder stored as the view's tag, so each branch resets the widgets it sets.
 * Tapping a row flips the user's select flag and posts a SELECT or UNSELECT InviteLawyerEvent on
 * the default EventBus, so the selection state lives in the User objects held by the list.
 */
package com.zalmelia.ui.hotspot;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmelia.R;
import com.zalmelia.application.ZalmeliaApplication;
import com.zalmelia.event.InviteLawyerEvent;
import com.zalmelia.model.User;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.utils.Constants;
import com.zalmelia.utils.LawyerType;
import com.zalmelia.views.MyTextView;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

public class InviteLawyerCommentAdapter extends BaseAdapter{
	
	private Context mContext;
	private List<User> mList;
	
	/**
	 * The given list is held as is, so the caller and the adapter work on the same User objects
	 * and the same select flags.
	 */
	public InviteLawyerCommentAdapter(Context mContext, List<User> mList) {
		this.mContext = mContext;
		this.mList = mList;
	}
	
	/**
	 * Fills the list with ten blank User objects, so the view shows ten placeholder rows until
	 * setData replaces them.
	 */
	public InviteLawyerCommentAdapter(Context mContext) {
		this.mContext = mContext;
		mList = new ArrayList<User>();
		for(int i = 0; i< 10; i++){
			User user = new User();
			mList.add(user);
		}
	}
	
	/**
	 * Only swaps the backing list and does not refresh anything; the caller has to call
	 * notifyDataSetChanged for the view to change.
	 */
	public void setData(List<User> mList){
		this.mList = mList;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public User getItem(int i) {
		return mList.get(i);
	}

	@Override
	public long getItemId(int i) {
		// The position doubles as the id, so an id follows the row slot, not the user, when the
		// data changes.
		return i;
	}

	@Override
	public View getView(final int position, View view, ViewGroup viewgroup) {
		View convertView = null;
		CommentViewHolder hld=null;
		// Only a fresh row is inflated and has its child views looked up; a recycled row takes its
		// holder back from its tag.
		if(null == view){
			hld=new CommentViewHolder();
			convertView=LayoutInflater.from(mContext).inflate(R.layout.item_invite_lawyer_comment, viewgroup,false);
			hld.rlContainer = (RelativeLayout)convertView.findViewById(R.id.rl_container);
			hld.find_lawyer_icon=(SimpleDraweeView) convertView.findViewById(R.id.find_lawyer_icon);
			hld.find_lawyer_username=(MyTextView) convertView.findViewById(R.id.find_lawyer_username_tv);
			hld.find_lawyer_medal_img=(ImageView) convertView.findViewById(R.id.find_lawyer_medal_img);
			hld.find_lawyer_years=(MyTextView)convertView.findViewById(R.id.find_lawyer_years_tv);
			hld.find_lawyer_office_tv=(MyTextView)convertView.findViewById(R.id.find_lawyer_office_tv);
			hld.find_lawyer_good_at_one=(TextView)convertView.findViewById(R.id.find_lawyer_good_at_one);
			hld.find_lawyer_good_at_second=(TextView)convertView.findViewById(R.id.find_lawyer_good_at_second);
			hld.find_lawyer_good_at_third=(TextView)convertView.findViewById(R.id.find_lawyer_good_at_third);
			hld.find_lawyer_grade_tv=(MyTextView)convertView.findViewById(R.id.find_lawyer_grade_tv);
			hld.find_lawyer_address=(MyTextView)convertView.findViewById(R.id.find_lawyer_address);
			hld.find_lawyer_exigency_tv=(MyTextView)convertView.findViewById(R.id.find_lawyer_exigency_tv);
			hld.lawyerSameCity=(MyTextView) convertView.findViewById(R.id.find_lawyer_onecity);
			hld.lawyer_heat=(MyTextView) convertView.findViewById(R.id.lawyer_heat);
			hld.find_lawyer_mic_img=(MyTextView)convertView.findViewById(R.id.find_lawyer_mic_img);
			hld.imgCheck = (ImageView) convertView.findViewById(R.id.img_check);
			hld.ratingBar=(RatingBar) convertView.findViewById(R.id.ratingBar);
			
			convertView.setTag(hld);
		}else{
			convertView=view;
			hld=(CommentViewHolder)convertView.getTag();
		}
		
		final User user = mList.get(position);
		if(!TextUtils.isEmpty(user.getAvatar())){
			// Asks for a 200-wide image, for example an avatar "a.jpg" becomes "a.jpg?width=200".
			Uri uri = Uri.parse(user.getAvatar()+"?width="+200); 
			hld.find_lawyer_icon.setImageURI(uri);
		}else{
			// Setting Uri.EMPTY clears an avatar left over from the recycled row's previous user.
			hld.find_lawyer_icon.setImageURI(Uri.EMPTY);
		}
		hld.find_lawyer_username.setText(user.getUsername());
		
		String level=user.getLevel();
		//显示律师等级
		if(!TextUtils.isEmpty(level) && "1".equals(level)){
			hld.find_lawyer_medal_img.setImageResource(R.drawable.bronze);//铜牌
		}else if(!TextUtils.isEmpty(level) && "2".equals(level)){
			hld.find_lawyer_medal_img.setImageResource(R.drawable.silver);//银牌
		}else if(!TextUtils.isEmpty(level) && "3".equals(level)){
			hld.find_lawyer_medal_img.setImageResource(R.drawable.gold);//金牌
		}else if(!TextUtils.isEmpty(level) && "4".equals(level)){
			hld.find_lawyer_medal_img.setImageResource(R.drawable.diamond);//钻石
		}else{
			// Resource id 0 clears the medal for any level outside "1" to "4", including null or
			// empty.
			hld.find_lawyer_medal_img.setImageResource(0);
		}
		
		//开始进行同城判断
		if(Constants.mUserInfo == null || !(Constants.mUserInfo.getRoleId()==2)){
			// This same-city block runs only when no user is signed in or the signed-in user's
			// role is not 2; for role 2 the tag keeps the visibility the row already had.
			String userLawLocation=Constants.mUserInfo != null ? Constants.mUserInfo.getLocation() : null;
			String lawyerLocation =user.getLocation();
			if(Constants.mUserInfo!=null && !TextUtils.isEmpty(userLawLocation) && !TextUtils.isEmpty(lawyerLocation)){
				// Both locations are split on spaces and their first parts compared. For example,
				// "X市 Y区" and "X市 Z区" match on "X市". If the first part has no "市", the tag shows
				// only when the full strings are equal.
				String[] userArray=Constants.mUserInfo.getLocation().split(" ");
				String[] lawyerArray = lawyerLocation.split(" ");
				if(userArray[0].contains("市") && userArray[0].equals(lawyerArray[0])){//采用JDK自带类String contains("")来确定包含字符串
					hld.lawyerSameCity.setVisibility(View.VISIBLE);
				}else if(userLawLocation.equals(lawyerLocation)){
					hld.lawyerSameCity.setVisibility(View.VISIBLE);
				}else{
					hld.lawyerSameCity.setVisibility(View.GONE);
				}
			}else{
				hld.lawyerSameCity.setVisibility(View.GONE);
			}
		}		
		
		//设置律师从业年限和律师类型
		LawyerType.setLawyerOrganizationAndYearInfo(hld.find_lawyer_years, user.getPracticeYears(), user.getLawyerType());
		//修改律师的律所信息(既是律师类型也是律所)
		LawyerType.setLawyerOrganizationOrLawyerTypeInfo(user.getLawOrganization(), hld.find_lawyer_office_tv, user.getLawyerTypeDesc(),user.getLawyerType(),ZalmeliaApplication.context.getResources().getColor(R.color.title_text_color));
		
		// Specialties come as one semicolon-separated string, and at most the first three parts
		// are shown. For example, "A;B" fills two labels and leaves the third invisible.
		String lawerExpert = user.getExperts();
		if(!TextUtils.isEmpty(lawerExpert)){
			String[] strs = lawerExpert.split(";");
			
			// All three labels are hidden first so a recycled row does not keep labels from a user
			// with more specialties.
			hld.find_lawyer_good_at_one.setVisibility(View.INVISIBLE);
			hld.find_lawyer_good_at_second.setVisibility(View.INVISIBLE);
			hld.find_lawyer_good_at_third.setVisibility(View.INVISIBLE);
					
			if(strs.length > 0 && strs[0] != null){
				hld.find_lawyer_good_at_one.setVisibility(View.VISIBLE);
				hld.find_lawyer_good_at_one.setText(strs[0]);
			}
			if(strs.length > 1){
				hld.find_lawyer_good_at_second.setVisibility(View.VISIBLE);
				hld.find_lawyer_good_at_second.setText(strs[1]);
			}
			if(strs.length > 2){
				hld.find_lawyer_good_at_third.setVisibility(View.VISIBLE);
				hld.find_lawyer_good_at_third.setText(strs[2]);
			}
		}else{
			hld.find_lawyer_good_at_one.setVisibility(View.INVISIBLE);
			hld.find_lawyer_good_at_second.setVisibility(View.INVISIBLE);
			hld.find_lawyer_good_at_third.setVisibility(View.INVISIBLE);
		}
		// Score, request count and location are written only when not null; a null value leaves
		// the text view untouched.
		if(!(user.getComprehensiveScore() == null)){
			hld.find_lawyer_grade_tv.setText(user.getComprehensiveScore().toString());			
		}
		if(!(user.getLaw110Times() == null)){
			hld.find_lawyer_exigency_tv.setText(user.getLaw110Times().toString());
		}
		if(!(user.getLocation() == null)){
			hld.find_lawyer_address.setText(user.getLocation());			
		}
		// A missing score shows as a zero rating.
		hld.ratingBar.setRating(user.getComprehensiveScore() == null ? 0 : user.getComprehensiveScore());
		//判断是否开通微店
		if(user.getIsOpenMicroShop()==0){
			hld.find_lawyer_mic_img.setVisibility(View.GONE);
		}else if(user.getIsOpenMicroShop()==1){
			hld.find_lawyer_mic_img.setVisibility(View.VISIBLE);
		}
		// 判断是否有优惠券
		if (user.isHasCoupon()) {
			hld.lawyer_heat.setVisibility(View.VISIBLE);
		}else{
			hld.lawyer_heat.setVisibility(View.GONE);
		}
		// Only the last row gets 10dp of bottom padding; other rows are set back to 0 because any
		// row may earlier have been the last one.
		if(position == mList.size() - 1){
			convertView.setPadding(convertView.getPaddingLeft(), convertView.getPaddingTop(), convertView.getPaddingRight(), BasicUtils.dip2px(mContext, 10));
		}else{
			convertView.setPadding(convertView.getPaddingLeft(), convertView.getPaddingTop(), convertView.getPaddingRight(), 0);
		}
		
		// The check mark follows the stored select flag, so a recycled row shows the state of the
		// user it now holds.
		if(user.isSelect()){
			hld.imgCheck.setVisibility(View.VISIBLE);
		}else{
			hld.imgCheck.setVisibility(View.GONE);
		}
		
		// A final copy of the holder is needed for the anonymous listener. The listener is
		// replaced on every bind, so it always acts on the user now in the row.
		final CommentViewHolder holder = hld;
		hld.rlContainer.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The flag is flipped before the event is posted, so subscribers receive a User
				// whose isSelect already matches the event type.
				user.setSelect(!user.isSelect());
				if(user.isSelect()){
					holder.imgCheck.setVisibility(View.VISIBLE);
					EventBus.getDefault().post(new InviteLawyerEvent(InviteLawyerEvent.Event.SELECT, user));
				}else{
					holder.imgCheck.setVisibility(View.GONE);
					EventBus.getDefault().post(new InviteLawyerEvent(InviteLawyerEvent.Event.UNSELECT, user));
				}
			}
		});
		return convertView;
	}
	
	/**
	 * Holds the row's child views, found once when the row is inflated, so rebinding a recycled
	 * row needs no further lookups.
	 */
	public class CommentViewHolder{
		private SimpleDraweeView find_lawyer_icon;
		private MyTextView find_lawyer_username;
		private ImageView find_lawyer_medal_img;
		private MyTextView find_lawyer_years;
		private TextView find_lawyer_good_at_one,find_lawyer_good_at_second,find_lawyer_good_at_third;
		private MyTextView find_lawyer_grade_tv,find_lawyer_exigency_tv,find_lawyer_address,find_lawyer_office_tv;
		private MyTextView find_lawyer_mic_img;
		private MyTextView lawyerSameCity;//律师的同城标志
		private MyTextView lawyer_heat;//律师的热点标志
		private RatingBar ratingBar;
		private RelativeLayout rlContainer;
		private ImageView imgCheck;
	}

}
