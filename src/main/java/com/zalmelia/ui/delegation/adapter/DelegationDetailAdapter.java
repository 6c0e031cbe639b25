/*
 * Binds a list of Competitives bids to list rows on a delegation detail screen, choosing which
 * controls each row shows from three inputs: whether the viewer owns the delegation (isSelfView),
 * whether the logged-in user is the bidder, and the delegation and bid state codes. setDelegation
 * must be called before rows are drawn, and updateData supplies the list and delegation state and
 * then redraws. Taps are passed out through the OnClickListener (view or select) and
 * onChaseAskListner (follow-up questions), or start activities and dialogs directly. In the
 * owner's view, the select button on a bid in state 2 or -1 requests the order through
 * GetAssumeOrderParser, and mHandler then opens a chat with the bidder stored in competitivesBean.
 */
package com.zalmelia.ui.delegation.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmelia.R;
import com.zalmelia.cache.CacheManager;
import com.zalmelia.model.Competitives;
import com.zalmelia.model.ContactsEntity;
import com.zalmelia.model.Delegation;
import com.zalmelia.model.Order;
import com.zalmelia.model.User;
import com.zalmelia.parser.GetAssumeOrderParser;
import com.zalmelia.ui.LawyerWorkRoomActivity;
import com.zalmelia.ui.im.MessageActivity;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.utils.Constants;
import com.zalmelia.utils.DeviceUtils;
import com.zalmelia.utils.StringUtils;
import com.zalmelia.utils.UserPermission;
import com.zalmelia.views.MyButton;
import com.zalmelia.views.MyListView;
import com.zalmelia.views.MyTextView;
import com.zalmelia.views.dialog.RegardDialog;

import java.util.Date;
import java.util.List;

public class DelegationDetailAdapter extends BaseAdapter{
	/**
	 * Passed as the type argument of OnClickListener.onClick. Value 1 comes from the bid-view
	 * button; value 2 comes from the owner's select button when the delegation state is neither 2
	 * nor -1.
	 */
	public static final int CLICK_TYPE_ADD_COMPETITIVE_VIEW = 1;
	public static final int CLICK_TYPE_SELECT_COMPETITIVE = 2;
	private Context mContext;
	private List<Competitives> mList;
	/**
	 * Delegation state code, set only through updateData. The click handlers read this field when
	 * tapped, not when the row was bound, so they see the latest state.
	 */
	private int delegationState;
	/**
	 * Set through setDelegation. getView dereferences it in several branches without a null check,
	 * so it must be set before the list has any rows to draw.
	 */
	private Delegation delegation;
	
	private OnClickListener clickListener;
	/**
	 * Fixed at construction. True selects the owner layout (price row, select button, regard
	 * button, follow-ups) and the same-city check; false selects the layout for bidders and other
	 * viewers.
	 */
	private boolean isSelfView;
	
	/**
	 * Bid whose select button was tapped last. mHandler reads it when the order reply arrives, so
	 * a second tap before that reply changes which bidder the chat opens with.
	 */
	private Competitives competitivesBean;
	
	public onChaseAskListner onChaseAskListner;
	
	/**
	 * The Handler is created in a field initializer with no Looper argument, so the adapter must
	 * be constructed on a thread that has a Looper. Only what == 0 is handled, and msg.obj is cast
	 * to Order. The contact stays empty if competitivesBean is null. FLAG_ACTIVITY_NEW_TASK lets
	 * startActivity work when mContext is not an Activity.
	 */
	public Handler mHandler =new Handler(){
	    @Override
	    public void handleMessage(Message msg) {
	        if (msg.what == 0){
	            Order order = (Order)msg.obj;
	            ContactsEntity lawyerInfo = new ContactsEntity();
	            if(competitivesBean != null){
	            	lawyerInfo.setUserId(competitivesBean.getCompetitorId());
	            	lawyerInfo.setAvatar(competitivesBean.getUserAvatar());
	            	lawyerInfo.setUsername(competitivesBean.getUserName());
	            }
	            Intent intent = new Intent(mContext, MessageActivity.class);
	            intent.putExtra("contacts_info", lawyerInfo);
	            intent.putExtra("order_no", order.getOrderNo());
	            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	            mContext.startActivity(intent);
	        }
	    }
	};
	
	public DelegationDetailAdapter(Context context, boolean isSelfView){
		this.mContext = context;
		this.isSelfView = isSelfView;
	}
	
	/**
	 * Keeps the caller's list reference as is and redraws every visible row. A null list makes
	 * getCount return 0, so no rows are drawn.
	 */
	public void updateData(List<Competitives> list, int delegationState){
		this.mList = list;
		this.delegationState = delegationState;
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return (mList == null) ? null : mList.get(position);
	}

	@Override
	public long getItemId(int id) {
		// Uses the position itself as the row id.
		return id;
	}

	/**
	 * Reuses or inflates a row, then sets the divider, best flag, avatar, name and location. A row
	 * with empty content shows the placeholder and returns early. Otherwise it fills either the
	 * owner layout or the bidder/visitor layout. Rows are recycled, so any view state that one
	 * branch sets must be reset on the other paths, or an old row's state shows through.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// View-holder pattern: child views are looked up once per inflated row and cached in its
		// tag, so a recycled row skips findViewById.
		if(convertView == null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.competitive_list_item, parent, false);
			holder = new ViewHolder();
			holder.lawyerIcon = (SimpleDraweeView) convertView.findViewById(R.id.lawyer_icon);
			holder.lawyerName = (MyTextView)convertView.findViewById(R.id.lawyer_name);
			holder.lawyerLocation = (MyTextView)convertView.findViewById(R.id.lawyer_location);
			holder.lawyerBid = (MyTextView)convertView.findViewById(R.id.lawyer_bid);
			holder.bidPrice = (MyTextView)convertView.findViewById(R.id.tv_price);
			holder.tvSummery  = (MyTextView)convertView.findViewById(R.id.tv_bid_summery);
			holder.bidView = (MyButton)convertView.findViewById(R.id.bid_view);
			holder.rlPrice = (RelativeLayout)convertView.findViewById(R.id.rl_price);
			holder.selectCompetitive = (MyTextView)convertView.findViewById(R.id.select_competitive);
			holder.tvRegard = (MyTextView)convertView.findViewById(R.id.tv_regard);
			holder.tvBidRegard = (MyTextView)convertView.findViewById(R.id.bid_regard);
			holder.tvBidViewCount = (MyTextView)convertView.findViewById(R.id.bid_view_count);
			holder.sameCity = (MyTextView)convertView.findViewById(R.id.same_city);
			holder.bestFlag = (ImageView)convertView.findViewById(R.id.best_flag);
			holder.tvChaseAsk = (MyTextView)convertView.findViewById(R.id.tv_chase_ask);
			holder.llChild = (LinearLayout)convertView.findViewById(R.id.ll_child);
			holder.line = (View)convertView.findViewById(R.id.line);	
			holder.emptyView = (View)convertView.findViewById(R.id.empty_view);
			holder.competitiveView = (View) convertView.findViewById(R.id.competitive_view);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		
		// Hides the divider only on the last row. For example, with 3 bids, position 2 gives 2 + 1
		// == 3 and the divider becomes invisible.
		if(position+1 == mList.size()){
			holder.line.setVisibility(View.INVISIBLE);
		}else{
			holder.line.setVisibility(View.VISIBLE);
		}
		
		final Competitives competitives = mList.get(position);
		
		// Bids in state 2 or -1 get the flag. Every other state hides it explicitly, so a recycled
		// row does not keep it.
		if (competitives.getState() == 2 || competitives.getState() == -1){
			holder.bestFlag.setVisibility(View.VISIBLE);
		}
		else{
			holder.bestFlag.setVisibility(View.GONE);
		}
		// Uri.EMPTY replaces the avatar when the URL is empty, so a recycled row does not keep the
		// previous bidder's picture.
		if(delegation!=null){
			if(!StringUtils.isEmpty(competitives.getUserAvatar())){
				holder.lawyerIcon.setImageURI(Uri.parse(competitives.getUserAvatar()));			
			}else{
				holder.lawyerIcon.setImageURI(Uri.EMPTY);
			}	
		}
		
		// Opens LawyerWorkRoomActivity with source "9" only when a user is logged in, the user
		// lacks lawyer permission and bFixPrice is non-empty. If bFixPrice is "1" it always opens;
		// otherwise it opens only when the delegation state is neither -5 nor -10.
		holder.lawyerIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!TextUtils.isEmpty(String.valueOf(competitives.getCompetitorId())) && Constants.mUserInfo!=null && !UserPermission.lawyerPermission() && !TextUtils.isEmpty(delegation.getbFixPrice())) {					
					if(delegation.getbFixPrice().equals("1")){							
						LawyerWorkRoomActivity.invoke(mContext,String.valueOf(competitives.getCompetitorId()),String.valueOf(competitives.getTid()),"9");
					}else if(delegation.getState()!=-5 && delegation.getState()!=-10){
						LawyerWorkRoomActivity.invoke(mContext,String.valueOf(competitives.getCompetitorId()),String.valueOf(competitives.getTid()),"9");
					}
				
			}
			}
		});
		
		
		// Name and location are written only when non-empty.
		if(!TextUtils.isEmpty(competitives.getUserName())){
			holder.lawyerName.setText(competitives.getUserName());			
		}
		if(!TextUtils.isEmpty(competitives.getLocation())){
			holder.lawyerLocation.setText(competitives.getLocation());			
		}
		
		// Splits both locations on spaces. If the delegation's first token contains 市 and equals
		// the bidder's first token, the badge shows; otherwise the full strings must match.
		// Example: "A市 X" vs "A市 Y" shows the badge, while "B省 C" vs "B省 D" hides it. When
		// isSelfView is false this visibility is not touched.
		if(isSelfView){
			String delegationAdress=delegation.getLocation();
			String competitorAdress=competitives.getLocation();
			
			if(!TextUtils.isEmpty(delegationAdress)&&!TextUtils.isEmpty(competitorAdress)){				
				String [] delegationAdressSplit=delegationAdress.split(" ");
				String [] competitorAdressSplit=competitorAdress.split(" ");
				
				if(delegationAdressSplit[0].contains("市")&&delegationAdressSplit[0].equals(competitorAdressSplit[0])){
					holder.sameCity.setVisibility(View.VISIBLE);
				}else if(delegationAdress.equals(competitorAdress)){
					holder.sameCity.setVisibility(View.VISIBLE);
				}else {				
					holder.sameCity.setVisibility(View.GONE);
				}
			}else {
				holder.sameCity.setVisibility(View.GONE);
			}			
		}
		
		
		
		// A bid with no content shows only the placeholder. The early return also skips the
		// follow-up click binding at the end.
		if(TextUtils.isEmpty(competitives.getContent())){
			holder.emptyView.setVisibility(View.VISIBLE);
			holder.competitiveView.setVisibility(View.GONE);
			return convertView;
		}else {
			holder.emptyView.setVisibility(View.GONE);
			holder.competitiveView.setVisibility(View.VISIBLE);
			holder.listView = new MyListView(mContext);
			// Price is shown after a ¥ prefix.
			holder.bidPrice.setText("¥"+competitives.getPrice());
			// The follow-up button is shown only when the logged-in user is the delegation's
			// owner.
			if (Constants.mUserInfo!=null && delegation.getUserId().equals( Constants.mUserInfo.getUserId())) {
				holder.tvChaseAsk.setVisibility(View.VISIBLE);
			}else{
				holder.tvChaseAsk.setVisibility(View.GONE);
			}
			
			if(isSelfView){
				holder.bidView.setVisibility(View.GONE);
				holder.tvSummery.setVisibility(View.GONE);
				holder.rlPrice.setVisibility(View.VISIBLE);
				holder.tvBidRegard.setVisibility(View.GONE);
				// bidView is hidden in this layout, so its listener from an earlier bind is
				// removed.
				holder.bidView.setOnClickListener(null);
				holder.lawyerBid.setText(competitives.getContent());
				
				// State -4 hides both follow-up and select. In state 2 or -1, the select button
				// becomes a contact button for bids in state 2 and a record button for bids in
				// state -1, and is hidden for other bids.
				if(delegationState==-4){
					holder.tvChaseAsk.setVisibility(View.GONE);
					holder.selectCompetitive.setVisibility(View.GONE);
				}else {
					if (delegationState==2 ||delegationState==-1) {
						holder.selectCompetitive.setVisibility(View.VISIBLE);
							if (competitives.getState()== 2) {
								// setCompoundDrawables draws nothing unless the drawable has
								// bounds, so the bounds are set to its minimum size first.
								Drawable drawableNew=mContext.getResources().getDrawable(R.drawable.icon_consult_gray);
								drawableNew.setBounds(0, 0, drawableNew.getMinimumWidth(), drawableNew.getMinimumHeight());
								holder.selectCompetitive.setCompoundDrawables(drawableNew, null, null, null);
								holder.selectCompetitive.setText("联系律师");
							}else if(competitives.getState()==-1){
								Drawable drawableNew=mContext.getResources().getDrawable(R.drawable.icon_consult_gray);
								drawableNew.setBounds(0, 0, drawableNew.getMinimumWidth(), drawableNew.getMinimumHeight());
								holder.selectCompetitive.setCompoundDrawables(drawableNew, null, null, null);
								holder.selectCompetitive.setText("查看记录");
							}else{
								holder.selectCompetitive.setVisibility(View.GONE);
							}
					}
				}
				// For bids in state 2 or -1, stores the bid and requests its order; the reply in
				// mHandler opens the chat. Other bids send CLICK_TYPE_SELECT_COMPETITIVE, but only
				// while the delegation state is neither 2 nor -1 and a listener is registered.
				holder.selectCompetitive.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(competitives.getState() == -1 || competitives.getState() == 2){
							 competitivesBean = competitives;
							 new GetAssumeOrderParser(mHandler,competitives.getOrderNo()).getNetJson();
						}else {
							if(delegationState!=2 && delegationState!=-1)
							   if(clickListener != null){
								   clickListener.onClick(CLICK_TYPE_SELECT_COMPETITIVE,competitives);
							   }
						}
					}
				});
				
				// hasGiven 0 shows the not-sent icon and the prompt text. Any other value shows
				// the sent icon and the amount from getUserHeartfeeAmount.
				if (competitives.getHasGiven() == 0) {
					Drawable drawableNew=mContext.getResources().getDrawable(R.drawable.icon_weisong);
					drawableNew.setBounds(0, 0, drawableNew.getMinimumWidth(), drawableNew.getMinimumHeight());
					holder.tvRegard.setCompoundDrawables(drawableNew, null, null, null);
					holder.tvRegard.setText("送心意");
				}else {
					Drawable drawableNew=mContext.getResources().getDrawable(R.drawable.icon_yisong);
					drawableNew.setBounds(0, 0, drawableNew.getMinimumWidth(), drawableNew.getMinimumHeight());
					holder.tvRegard.setCompoundDrawables(drawableNew, null, null, null);	
					holder.tvRegard.setText(String.valueOf(competitives.getUserHeartfeeAmount())); 
				}
				
				// Opens RegardDialog with type "8" and source type "9", unless no user is cached
				// or the cached user is the bidder. The ids are compared as strings, with the
				// competitor id converted by String.valueOf.
				holder.tvRegard.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						User userInfo = CacheManager.getUserInfo();
						if (userInfo!=null && !userInfo.getUserId().equals(String.valueOf(competitives.getCompetitorId()))) {
							new RegardDialog(mContext).setUserName(competitives.getUserName(),true)
												      .setUserIcon(competitives.getUserAvatar())
												      .setReceiverId(String.valueOf(competitives.getCompetitorId()))
												      .setsourceId(String.valueOf(competitives.getTid()))
												      .setType("8")
												      .setSourceType("9")
												      .show();
						}
					}
				});
				
				// The view count is a string and shows only when it is non-empty and not "0". For
				// example, "12" becomes "12人看过"; otherwise the label is reset and hidden.
				if(!StringUtils.isEmpty(competitives.getViewNum()) && !competitives.getViewNum().equals("0")){
					holder.tvBidViewCount.setVisibility(View.VISIBLE);
					holder.tvBidViewCount.setText(competitives.getViewNum()+"人看过");
				}else{
					holder.tvBidViewCount.setText("0人看过");
					holder.tvBidViewCount.setVisibility(View.GONE);					
				}
				
				// Follow-ups are always rebuilt here, so a recycled row never shows another bid's
				// entries.
				holder.llChild.setVisibility(View.VISIBLE);
				addAppendConsultView(holder.llChild,competitives);

			}else{
				// When getBshow is 1, the full content and follow-ups are shown. The regard label
				// shows either the prompt (amount 0) or the running total, and the label itself
				// stays INVISIBLE.
				if(competitives.getBshow()==1){
					holder.bidView.setVisibility(View.GONE);
					holder.tvSummery.setVisibility(View.GONE);
					holder.tvBidViewCount.setVisibility(View.GONE);
					holder.tvBidRegard.setVisibility(View.INVISIBLE);
					holder.lawyerBid.setText(competitives.getContent());
					holder.llChild.setVisibility(View.VISIBLE);
					addAppendConsultView(holder.llChild,competitives);
					if(competitives.getHeartfeeAmount() == 0){
						Drawable drawableNew=mContext.getResources().getDrawable(R.drawable.icon_weisong);
						drawableNew.setBounds(0, 0, drawableNew.getMinimumWidth(), drawableNew.getMinimumHeight()); 
						holder.tvBidRegard.setCompoundDrawables(drawableNew, null, null, null); 
						holder.tvBidRegard.setText("送心意");	
					}else{
						Drawable drawableNew=mContext.getResources().getDrawable(R.drawable.icon_yisong);
						drawableNew.setBounds(0, 0, drawableNew.getMinimumWidth(), drawableNew.getMinimumHeight()); 
						holder.tvBidRegard.setCompoundDrawables(drawableNew, null, null, null); 
						holder.tvBidRegard.setText("累计"+competitives.getHeartfeeAmount()+"元心意");	
					}
					
					// Same dialog as the owner's regard button, but with source type "10".
					holder.tvBidRegard.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							User userInfo = CacheManager.getUserInfo();
							if (userInfo!=null && !userInfo.getUserId().equals(String.valueOf(competitives.getCompetitorId()))) {
								new RegardDialog(mContext).setUserName(competitives.getUserName(),true)
													      .setUserIcon(competitives.getUserAvatar())
													      .setReceiverId(String.valueOf(competitives.getCompetitorId()))
													      .setsourceId(String.valueOf(competitives.getTid()))
													      .setType("8")
													      .setSourceType("10")
													      .show();
							}
						}
					});
					
				}else {
					// Otherwise the content is masked: lawyerBid gets content plus advantage, with
					// every character covered by an image span. llChild is emptied so a recycled
					// row shows no earlier follow-ups.
					holder.bidView.setVisibility(View.GONE);
					holder.tvSummery.setVisibility(View.VISIBLE);
					holder.tvBidViewCount.setVisibility(View.VISIBLE);
					holder.tvBidRegard.setVisibility(View.GONE);
					holder.tvSummery.setText(competitives.getContent());
					holder.lawyerBid.setText(getSpannalbleWithString(competitives.getContent() + "\n\n" + competitives.getAdvantage() ,mContext));
					holder.bidView.setText("2.9元偷偷看");
					holder.llChild.setVisibility(View.GONE);
					holder.llChild.removeAllViews();
				}
				
				// The price row is hidden and the select listener cleared by default. The check
				// further down turns them back on only for the bidder who wrote this bid.
				holder.rlPrice.setVisibility(View.GONE);
				holder.selectCompetitive.setOnClickListener(null);
					// Applies only to users with lawyer permission. Identify status -1, then 0 or
					// 2, then 3, then lawyer type 1 or 3, each show their own toast and stop. A
					// null identify status skips the first three checks. Users without lawyer
					// permission go straight to CLICK_TYPE_ADD_COMPETITIVE_VIEW.
					holder.bidView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						User  userInfo = CacheManager.getUserInfo();
						if(userInfo!=null && UserPermission.lawyerPermission() && userInfo.getIdentifyStatus() != null && userInfo.getIdentifyStatus().intValue() == -1){
							BasicUtils.showToast("很遗憾，由于您律师认证失败暂时不能进行偷看", Toast.LENGTH_SHORT);
							return;
						}else if(userInfo!=null && UserPermission.lawyerPermission() && userInfo.getIdentifyStatus() != null && (userInfo.getIdentifyStatus().intValue() == 0 ||userInfo.getIdentifyStatus().intValue() == 2)){
							BasicUtils.showToast("很遗憾，由于您还未进行律师认证暂时不能偷看", Toast.LENGTH_SHORT);
							return;
						}else if(userInfo!=null && UserPermission.lawyerPermission() && userInfo.getIdentifyStatus() != null && userInfo.getIdentifyStatus().intValue() == 3){
							BasicUtils.showToast("很遗憾，由于您的律师认证正在审核中暂时不能偷看", Toast.LENGTH_SHORT);
							return;
						} else if(userInfo!=null && UserPermission.lawyerPermission() && (userInfo.getLawyerType() == 1 || userInfo.getLawyerType() == 3)){
							BasicUtils.showToast("很遗憾，由于您是"+userInfo.getLawyerTypeDesc()+"不能进行偷看", Toast.LENGTH_SHORT);
							return;
						}
						
						if(clickListener != null){
							clickListener.onClick(CLICK_TYPE_ADD_COMPETITIVE_VIEW,competitives);
						}
					}
				});
				
				if(!StringUtils.isEmpty(competitives.getViewNum()) && !competitives.getViewNum().equals("0")){
					holder.tvBidViewCount.setVisibility(View.VISIBLE);
					holder.tvBidViewCount.setText(competitives.getViewNum()+"人看过");
				}else{
					holder.tvBidViewCount.setText("0人看过");
					holder.tvBidViewCount.setVisibility(View.GONE);					
				}
				
				// When the logged-in user wrote this bid and the delegation is in state 2 or -1,
				// shows the price and a contact or record button. That button opens the chat with
				// the delegation owner directly, without an order request.
				if(Constants.mUserInfo!=null && Constants.mUserInfo.getUserId().equals(String.valueOf(competitives.getCompetitorId()))){	  
					if(delegationState==2 ||delegationState==-1){
						holder.rlPrice.setVisibility(View.VISIBLE);
						holder.selectCompetitive.setVisibility(View.VISIBLE);
						if (competitives.getState()== 2) {
							Drawable drawableNew=mContext.getResources().getDrawable(R.drawable.icon_consult_gray);
							drawableNew.setBounds(0, 0, drawableNew.getMinimumWidth(), drawableNew.getMinimumHeight()); 
							holder.selectCompetitive.setCompoundDrawables(drawableNew, null, null, null); 
							holder.selectCompetitive.setText("联系用户");
						}else if(competitives.getState()==-1){
							Drawable drawableNew=mContext.getResources().getDrawable(R.drawable.icon_consult_gray);
							drawableNew.setBounds(0, 0, drawableNew.getMinimumWidth(), drawableNew.getMinimumHeight()); 
							holder.selectCompetitive.setCompoundDrawables(drawableNew, null, null, null); 
							holder.selectCompetitive.setText("查看记录");
						}else {
							holder.selectCompetitive.setVisibility(View.GONE);
						}
						holder.selectCompetitive.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if(competitives.getState() == -1 || competitives.getState() == 2){
									competitivesBean = competitives;
									ContactsEntity userContact = new ContactsEntity();
					                // Long.valueOf throws NumberFormatException if the owner id is
					                // not numeric. An empty id leaves the contact's id unset.
					                if(!TextUtils.isEmpty(delegation.getUserId()))
					                    userContact.setUserId(Long.valueOf(delegation.getUserId()));
					                userContact.setUsername(delegation.getUserName());
					                if(!StringUtils.isEmpty(delegation.getUserAvatar()))
					                   userContact.setAvatar(delegation.getUserAvatar());
					                else
					                   userContact.setAvatar("");
					                Intent intent = new Intent(mContext, MessageActivity.class);
					                intent.putExtra("contacts_info", userContact);
					                // Uses the delegation's own order number, unlike the owner
					                // path, which takes it from the order reply.
					                intent.putExtra("order_no", delegation.getOrderNo());
					                mContext.startActivity(intent);
								}
							}
						});
					}else {
						holder.rlPrice.setVisibility(View.GONE);
					}
				
				}else {
					holder.rlPrice.setVisibility(View.GONE);
				}
			}
			
		}
		
	
		// Reads delegationState at tap time: in state 2 or -1 it shows a toast, with 1000 passed
		// as its duration argument. Otherwise it calls onChaseAsk with a null entry, unlike the
		// per-entry buttons in addAppendConsultView, which pass their entry.
		holder.tvChaseAsk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (delegationState==2 ||delegationState==-1) {
					BasicUtils.showToast("择标后不可进行追问", 1000);
				}else {					
					
					onChaseAskListner.onChaseAsk(competitives.getTid(), null);
				}
			}
		});
		return convertView;
		
	}

	/**
	 * Clears llChild, then inflates one item_chase_ask row per entry, in list order; the first row
	 * hides its divider. getAppendReturnBeans must not be null. With no user logged in, label and
	 * time are left as inflated. Viewers with lawyer permission get the time, and rlLawyer shows
	 * only on type 1 entries of a bid whose user name equals theirs. The two viewer kinds use
	 * swapped label colours.
	 */
	private void addAppendConsultView(LinearLayout llChild, final Competitives competitives) {
		llChild.removeAllViews();
	    for(int i=0; i<competitives.getAppendReturnBeans().size(); i++){
	    	View view = View.inflate(mContext, R.layout.item_chase_ask, null);
	    	MyTextView btn = (MyTextView) view.findViewById(R.id.btn);
	    	View line = (View) view.findViewById(R.id.line);
	    	MyTextView tvName = (MyTextView) view.findViewById(R.id.tv_name);
	    	MyTextView tvTime = (MyTextView) view.findViewById(R.id.tv_time);
	    	RelativeLayout rlLawyer = (RelativeLayout) view.findViewById(R.id.rl_lawyer);
	    	
	    	final Competitives.AppendConsult appendConsult = competitives.getAppendReturnBeans().get(i);
	    	if(i == 0){
	    		line.setVisibility(View.GONE);
	    	}else{
	    		line.setVisibility(View.VISIBLE);
	    	}
	    	int type = appendConsult.getType();
	    	if(Constants.mUserInfo != null){
	    		if(UserPermission.lawyerPermission()){
	    			
	    			if(type == 1){
	    				if(competitives.getUserName().equals(Constants.mUserInfo.getUsername())){
	    						rlLawyer.setVisibility(View.VISIBLE);
	    				}else{
	    					rlLawyer.setVisibility(View.GONE);
	    				}
	    				// Html.fromHtml renders the font tag, so the label prefix is coloured and
	    				// the content follows as plain text.
	    				tvName.setText(Html.fromHtml("<font color=#ff3c25>"+"用户追问："+"</font>"+appendConsult.getContent()));    				
	    			}else{
	    				rlLawyer.setVisibility(View.GONE);
	    				tvName.setText(Html.fromHtml("<font color=#333333>"+"解答："+"</font>"+appendConsult.getContent()));  
	    			}
	    			tvTime.setText(BasicUtils.parseTime(new Date(appendConsult.getCreateTime())));
	    		}else{
	    			if(type == 1){
	    				tvName.setText(Html.fromHtml("<font color=#333333>"+"追问："+"</font>"+appendConsult.getContent()));
	    			}else{
	    				tvName.setText(Html.fromHtml("<font color=#ff3c25>"+"律师解答："+"</font>"+appendConsult.getContent()));
	    			}
	    		}
	    		
	    	}
	    	
	    	// Each row's button reports the bid's tid together with this row's entry.
	    	btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					onChaseAskListner.onChaseAsk(competitives.getTid(), appendConsult);
				}
			});
	    	llChild.addView(view);
	    }
	}
	
	
	public void setOnChaseAskListner(onChaseAskListner onChaseAskListner){
    	this.onChaseAskListner = onChaseAskListner;
    }
	
	
	/**
	 * onChaseAsk receives the bid's tid and either a specific follow-up entry or null from the
	 * row-level button.
	 */
	public interface onChaseAskListner {

		public void onChaseAsk(int tid, Competitives.AppendConsult consultContent );
	}

	// Covers every non-empty character with an image so the text stays hidden
	public static SpannableString getSpannalbleWithString(String content,Context context) {
		SpannableString spannableString = new SpannableString(content);

		// Walks the text one char at a time and creates a new ImageSpan and drawable for each
		// non-empty char. For example, a 10-char text gets 10 separate 20dp spans, each covering
		// exactly [i, i+1).
		for (int i = 0; i < content.length(); i++) {
			String starString = content.substring(i, i + 1);

			if (!StringUtils.isEmpty(starString))
				spannableString.setSpan(getDrawbleSpan(context), i, i + 1,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return spannableString;
	}
	
	/**
	 * Sizes the drawable to 20dp converted to pixels on both sides and aligns it to the bottom of
	 * the line, so every masked char takes the same square.
	 */
	private static ImageSpan getDrawbleSpan(Context context) {
		Drawable d = context.getResources().getDrawable(R.drawable.toukan);
		int drawableSize = DeviceUtils.dip2px(context, 20);
		d.setBounds(0, 0, drawableSize, drawableSize);
		ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BOTTOM);
		return span;
	}
	
	
	/**
	 * Child views looked up once when a row is inflated; the holder is stored as the row's tag.
	 */
	public class ViewHolder{
		public SimpleDraweeView lawyerIcon;
		public MyTextView lawyerName;
		public MyTextView lawyerLocation;
		public MyTextView lawyerBid;
		public ImageView bestFlag;
		public MyButton bidView;
		public RelativeLayout rlPrice;
		public MyTextView bidPrice;
		public MyTextView selectCompetitive;
		public MyTextView tvRegard;
		public MyTextView tvBidRegard;
		public MyTextView tvBidViewCount;
		public MyTextView tvSummery;
		public MyTextView sameCity;
		public MyTextView tvChaseAsk;
		public LinearLayout llChild;
		public MyListView listView;
		public View line;
		public View emptyView;
		public View competitiveView;
	}
	
	/**
	 * Receives CLICK_TYPE_ADD_COMPETITIVE_VIEW and CLICK_TYPE_SELECT_COMPETITIVE events. Both
	 * callers check for null, so with no listener those taps do nothing.
	 */
	public void setOnClickListener(OnClickListener listener){
		this.clickListener = listener;
	}
	public interface OnClickListener{
		void onClick(int type, Competitives competitives);
	}
	/**
	 * Does not call notifyDataSetChanged, so rows already on screen keep their old bindings until
	 * they are drawn again.
	 */
	public void setDelegation(Delegation delegation){
		this.delegation = delegation;
	}
}
