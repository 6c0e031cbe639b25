/*
 * Renders each order as a list row showing the counterpart's avatar, name, organization or
 * location, order date, amount, type label and status text, and wires the row's three action
 * controls. getView maps the order's type and status code to a status label and two flags, isPayed
 * and isComment. It then combines these with the signed-in role and the order's complaint and
 * review flags to choose which buttons show and what they say. Each button keeps its string
 * resource id as its tag, and the click listeners dispatch on that tag to open the pay, complaint,
 * review or chat screens, or to cancel the order through OrderParser.
 */
package com.zalmelia.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lidroid.xutils.BitmapUtils;
import com.zalmelia.R;
import com.zalmelia.cache.CacheManager;
import com.zalmelia.model.ContactsEntity;
import com.zalmelia.model.Order;
import com.zalmelia.model.User;
import com.zalmelia.parser.OrderParser;
import com.zalmelia.ui.AddReviewActivity;
import com.zalmelia.ui.FeedbackActivity;
import com.zalmelia.ui.im.MessageActivity;
import com.zalmelia.ui.my.MyComplainActivity;
import com.zalmelia.ui.yyl.YYLPayActivity;
import com.zalmelia.utils.Constants;
import com.zalmelia.views.CircleImageView;
import com.zalmelia.views.MyButton;
import com.zalmelia.views.MyTextView;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class MyOrderAdapter extends BaseAdapter {

	/**
	 * Backing list, swapped whole by setData; it must be non-null because getCount and getView
	 * read it directly.
	 */
	private List<Order> mList;
	private Context mContext;
	/**
	 * Supplied by the caller and used only when a row's cancel-payment button builds an
	 * OrderParser.
	 */
	private Handler mHandler;
	/**
	 * Keeps the row's child views found once at inflation, so a recycled row skips findViewById;
	 * order_complain is bound to the layout id order_report.
	 */
	public class CommentViewHolder{
		private MyTextView order_type;
		private CircleImageView order_icon_user;
		private MyTextView order_status;
		private MyTextView order_username;
		private MyTextView order_user_location;
		private MyTextView order_time;
		private MyTextView order_income;
		public MyTextView lawyer_chat;
		private MyButton order_comment;
		private MyButton order_complain;
	}
	
	public MyOrderAdapter(Context context,Handler handler,List<Order> list){
		this.mContext = context;
		mHandler = handler;
		this.mList = list;
	}

	/**
	 * Replaces the reference only; the list redraws only after the caller invokes
	 * notifyDataSetChanged.
	 */
	public void setData(List<Order> data) {
		this.mList = data;
	}

	public List<Order> getData() {
		return mList;
	}
	
	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Order getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids do not follow an order when the list is replaced or
		// reordered.
		return position;
	}

	@Override
	public View getView(final int position,View convertView, ViewGroup parent) {
		final CommentViewHolder holder;
		if (convertView == null) {
			holder = new CommentViewHolder();
			// Passing parent with false gives the row the parent's layout params without attaching
			// it, since the list view attaches rows itself.
			convertView =LayoutInflater.from(mContext).inflate(
					R.layout.my_order_list_item, parent, false);
			holder.order_type =  (MyTextView) convertView.findViewById(R.id.order_type);
			holder.order_icon_user = (CircleImageView) convertView.findViewById(R.id.order_icon_user);
			holder.order_status = (MyTextView) convertView.findViewById(R.id.order_status);
			holder.order_username = (MyTextView) convertView.findViewById(R.id.order_username);
			holder.order_user_location = (MyTextView) convertView.findViewById(R.id.order_user_location);
			holder.order_time = (MyTextView) convertView.findViewById(R.id.order_time);
			holder.order_income = (MyTextView) convertView.findViewById(R.id.order_income);
			holder.lawyer_chat = (MyTextView) convertView.findViewById(R.id.lawyer_chat);
			holder.order_comment = (MyButton) convertView.findViewById(R.id.order_comment);
			holder.order_complain = (MyButton) convertView.findViewById(R.id.order_report);
			// Storing the holder as the tag is what lets the else branch recover it when the row
			// is recycled.
			convertView.setTag(holder);
		} else {
			holder = (CommentViewHolder) convertView.getTag();
		}
		final Order order = mList.get(position);
		
		// BitmapUtils loads the avatar asynchronously, showing the default drawable while loading
		// and if loading fails; an empty avatar sets the default at once so a recycled row does
		// not show the previous order's image.
		if(!TextUtils.isEmpty(order.getAvatar())){
			BitmapUtils mBtimapUtil = new BitmapUtils(mContext);
			mBtimapUtil.configDefaultLoadingImage(R.drawable.default_address);
			mBtimapUtil.configDefaultLoadFailedImage(R.drawable.default_address);
			mBtimapUtil.display(holder.order_icon_user, order.getAvatar());
		}else{
			holder.order_icon_user.setImageResource(R.drawable.default_address);
		}
		holder.order_username.setText(order.getUsername());
		// The organization takes priority; the location is shown only when the organization is
		// empty.
		if (!TextUtils.isEmpty(order.getLawOrganization())) {
			holder.order_user_location.setText(order.getLawOrganization());
		}else if(!TextUtils.isEmpty(order.getLocation())){
			holder.order_user_location.setText(order.getLocation());
		}
		
		if(order.getOrderTime()!=null){
			// Produces a four-digit year, two-digit month and two-digit day separated by slashes.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd",Locale.CHINA);
			holder.order_time.setText(sdf.format(order.getOrderTime()));
		}
		
		holder.order_income.setText(order.getMoney());
		// The label starts empty and both flags false, so any type or status code not listed below
		// gives an empty label and counts as unpaid and not reviewable.
		String status = "";
		boolean isComment = false ;
		boolean isPayed = false;
		// For type 1, statuses 0 and 1 are unpaid; 2 and every listed negative code are paid;
		// isComment is false only for the unpaid codes and the three cancelled codes -2, -3 and
		// -4.
		if(order.getOrderType()==1){
			holder.order_type.setText("110呼叫");
			if(order.getStatus()==0){
				status = "发布需求";
				isComment = false ;
				isPayed = false;
			}else if(order.getStatus()==1){
				status = "已抢单";
				isComment = false ;
				isPayed = false;
			}else if(order.getStatus()==2){
				status = "已支付";
				isComment = true ;
				isPayed = true;
			}else if(order.getStatus()==-1){
				status = "已完成";
				isPayed = true;
				isComment = true ;
			}else if(order.getStatus()==-2){
				status = "已取消";
				isPayed = true;
				isComment = false ;
			}else if(order.getStatus()==-3){
				status = "已取消";
				isPayed = true;
				isComment = false ;
			}else if(order.getStatus()==-4){
				status = "已取消";
				isPayed = true;
				isComment = false ;
			}else if(order.getStatus()==-5){
				status = "已完成";
				isPayed = true;
				isComment = true ;
			}else if(order.getStatus()==-6){
				status = "已放弃";
				isPayed = true;
				isComment = true ;
			}
		}else if(order.getOrderType()==2){
			holder.order_type.setText("一对一咨询");
			if(order.getStatus()==0){
				status = "发布需求";
				isComment = false ;
				isPayed = false;
			}else if(order.getStatus()==1){
				status = "已支付";
				isComment = true ;
				isPayed = true;
			}else if(order.getStatus()==2){
				status = "已支付";
				isComment = true ;
				isPayed = true;
			}else if(order.getStatus()==-1){
				status = "已完成";
				isPayed = true;
				isComment = true ;
			}else if(order.getStatus()==-2){
				status = "已取消";
				isPayed = true;
				isComment = false ;
			}else if(order.getStatus()==-3){
				status = "已取消";
				isPayed = true;
				isComment = false ;
			}else if(order.getStatus()==-6){
				status = "已放弃";
				isPayed = true;
				isComment = true ;
			}
		}
		
		holder.order_status.setText(status);
		
		//动态变化按钮
		if(isPayed || order.getStatus()==-4|| Constants.mUserInfo.getRoleId() != 1){
			if(isPayed){
				// The chat link appears only for paid orders.
				holder.lawyer_chat.setVisibility(View.VISIBLE);
			}else{
				holder.lawyer_chat.setVisibility(View.GONE);
			}
			
			
			if(Constants.mUserInfo.getRoleId() == 2){//律师版
				// On this side the complaint and review buttons only let the user view an existing
				// complaint or review; neither offers to create one.
				holder.lawyer_chat.setText("联系用户");
				
				if(order.getIsComplaint()==0){
					holder.order_complain.setVisibility(View.GONE);
				}else{
					holder.order_complain.setVisibility(View.VISIBLE);
					holder.order_complain.setText(R.string.look_complain);
					holder.order_complain.setTag(R.string.look_complain);
					holder.order_complain.setTextColor(mContext.getResources().getColor(R.color.light_yellow));
					holder.order_complain.setBackgroundResource(R.drawable.but_yell);
				}
				
				if(order.getIsReview()==1){//点评
					holder.order_comment.setText(R.string.look_comment);
					holder.order_comment.setTag(R.string.look_comment);
					holder.order_complain.setTextColor(mContext.getResources().getColor(R.color.light_yellow));
					holder.order_complain.setBackgroundResource(R.drawable.but_yell);
					holder.order_comment.setVisibility(View.VISIBLE);
				}else{//未点评
					holder.order_comment.setVisibility(View.GONE);
				}
				
			}else{//客户版	
				holder.lawyer_chat.setText("联系律师");
				// Shown as "add complaint" in the highlighted style when none is filed, and as
				// "view complaint" in the plain style once filed; it is hidden again below for the
				// cancelled statuses.
				int complain = 0;
				if(order.getIsComplaint()==0 ){//未投诉
					complain =R.string.add_complain;
				}else{
					complain =R.string.look_complain;
				}
				
				holder.order_complain.setVisibility(View.VISIBLE);
				holder.order_complain.setText(complain);
				holder.order_complain.setTag(complain);
				if(order.getIsComplaint()==0 ){//未投诉
					holder.order_complain.setTextColor(mContext.getResources().getColor(R.color.light_yellow));
					holder.order_complain.setBackgroundResource(R.drawable.but_yell);
				}else{
					holder.order_complain.setTextColor(mContext.getResources().getColor(R.color.text_gray));
					holder.order_complain.setBackgroundResource(R.drawable.but_white);
				}
				holder.order_complain.setTag(complain);
				
				// Writing a review is offered only when none exists and the status allows it; an
				// existing review can be viewed whatever the status.
				if(order.getIsReview()==0 && isComment){//未点评
					holder.order_comment.setText(R.string.order_comment);
					holder.order_comment.setTag(R.string.order_comment);
					holder.order_comment.setTextColor(mContext.getResources().getColor(R.color.light_yellow));
					holder.order_comment.setBackgroundResource(R.drawable.but_yell);
					holder.order_comment.setVisibility(View.VISIBLE);
				}else if(order.getIsReview()==1){//已点评
					holder.order_comment.setText(R.string.look_comment);
					holder.order_comment.setTag(R.string.look_comment);
					holder.order_comment.setTextColor(mContext.getResources().getColor(R.color.text_gray));
					holder.order_comment.setBackgroundResource(R.drawable.but_white);
					holder.order_comment.setVisibility(View.VISIBLE);
				}else{//未点评
					holder.order_comment.setVisibility(View.GONE);
				}
				if(order.getStatus()==-4 || order.getStatus()==-2 || order.getStatus()==-3){
					holder.order_complain.setVisibility(View.GONE);
				}
			}
		}else{
			// For an unpaid client order, the complaint slot becomes "pay now" and the comment
			// slot becomes "cancel payment", with the tags changed to match for the click
			// handlers.
			holder.order_complain.setVisibility(View.VISIBLE);
			holder.order_complain.setText(R.string.pay_now);
			holder.order_complain.setTag(R.string.pay_now);
			holder.order_complain.setTextColor(mContext.getResources().getColor(R.color.light_yellow));
			holder.order_complain.setBackgroundResource(R.drawable.but_yell);
			holder.order_comment.setVisibility(View.VISIBLE);
			holder.order_comment.setText(R.string.cancle_pay);
			holder.order_comment.setTag(R.string.cancle_pay);
			holder.order_comment.setTextColor(mContext.getResources().getColor(R.color.text_gray));
			holder.order_comment.setBackgroundResource(R.drawable.but_white);
		}
		
		// The listener is recreated on every bind and captures this position's final order, so a
		// recycled row acts on the order it currently shows.
		holder.lawyer_chat.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ContactsEntity contactsInfo = new ContactsEntity();
				// Reads the cached user rather than Constants.mUserInfo; role 1 chats with the
				// order's lawyer id and role 2 with its user id, other roles leave the id unset,
				// and a null user makes the click do nothing.
				User mUserInfo = CacheManager.getUserInfo();
				if(mUserInfo!=null){
					if(mUserInfo.getRoleId()==1){
						contactsInfo.setUserId(order.getLawyerId());
					}else if(mUserInfo.getRoleId()==2){
						contactsInfo.setUserId(order.getUserId());
					}
					
					contactsInfo.setAvatar(order.getAvatar());
					contactsInfo.setUsername(order.getUsername());
					
					Intent intent = new Intent(mContext,MessageActivity.class);
					intent.putExtra("contacts_info", contactsInfo);
					// The chat screen receives the order number and raw status code along with the
					// contact.
					intent.putExtra("order_no", order.getOrderNo());
					intent.putExtra("order_status", order.getStatus());
					mContext.startActivity(intent);
				}
			}
		});
		
		holder.order_complain.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = null;
				// Tags are boxed Integer resource ids, so toString yields the decimal id, which is
				// compared with String.valueOf of the same id; a tag matching none of the three
				// ids leaves the intent null and nothing starts.
				if(String.valueOf(R.string.add_complain).equals(v.getTag().toString())){
					intent = new Intent(mContext,FeedbackActivity.class);
					intent.putExtra("orderId", order.getOrderNo());
					intent.putExtra("orderInfo", order);
					intent.setAction(FeedbackActivity.ORDER_COMPLAIN_ACTION);
				}else if(String.valueOf(R.string.pay_now).equals(v.getTag().toString())){
					intent = new Intent(mContext, YYLPayActivity.class);
					intent.putExtra("order", order);
					intent.putExtra("order_type", order.getOrderType());
				}else if(String.valueOf(R.string.look_complain).equals(v.getTag().toString())){
					intent = new Intent(mContext, MyComplainActivity.class);
					intent.putExtra("orderInfo", order);
				}
				
				if(intent!=null){
					mContext.startActivity(intent);
				}
			}
		});
		
		holder.order_comment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {				
				Intent intent = null;
				// Cancelling opens no screen: it builds an OrderParser with the order number, the
				// cancel step and the caller's handler, then calls getNetJson, leaving the intent
				// null.
				if(String.valueOf(R.string.cancle_pay).equals(v.getTag().toString())){
					new OrderParser(mHandler, order.getOrderNo(), OrderParser.ORDER_STEP_CANCEL).getNetJson();
				}else if(String.valueOf(R.string.order_comment).equals(v.getTag().toString())){
					intent = new Intent(mContext,AddReviewActivity.class);
					intent.putExtra("orderInfo", order);
				}else if(String.valueOf(R.string.look_comment).equals(v.getTag().toString())){
					// Opens the same screen used for writing a review, with look_comment set to
					// true.
					intent = new Intent(mContext,AddReviewActivity.class);
					intent.putExtra("orderInfo", order);
					intent.putExtra("look_comment", true);
				}
				if(intent!=null){
					mContext.startActivity(intent);
				}
			}
		});
		// The same view is returned whether it was just inflated or recycled, now bound to this
		// position's order.
		return convertView;
	}

}
