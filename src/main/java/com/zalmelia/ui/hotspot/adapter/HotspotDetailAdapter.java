/*
 * Binds top-level comments on a hotspot to rows of item_hotspot_comment, each with author, time,
 * pin marker, praise toggle, content and up to two inline replies. updateList swaps in the list
 * and redraws. setHotType and setOnItemClickListener supply the hot type passed to the detail
 * screen and a callback for taps on a row or a reply; the listeners read these fields when
 * clicked, not when bound. getView reuses rows through a ViewHolder tag, then renderChildComment
 * rebuilds the reply rows. A praise tap changes the Comment object in place, sends a request and
 * posts the changed Comment on the default EventBus.
 */
package com.zalmelia.ui.hotspot.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmelia.R;
import com.zalmelia.model.Comment;
import com.zalmelia.parser.AddPraiseParser;
import com.zalmelia.ui.LawyerWorkRoomActivity;
import com.zalmelia.ui.hotspot.HotspotCommentDetailActivity;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.utils.Constants;
import com.zalmelia.utils.UserPermission;
import com.zalmelia.views.MyTextView;

import java.util.List;

import org.simple.eventbus.EventBus;

public class HotspotDetailAdapter extends BaseAdapter{

	private Context mContext;
	private List<Comment> commentList;//评论列表
	/**
	 * Passed unchanged to HotspotCommentDetailActivity; it stays null unless setHotType is called.
	 */
	private String hotType;

	public HotspotDetailAdapter(Context context) {
		this.mContext = context;
	}

	public void updateList(List<Comment> commentList){
		this.commentList = commentList;
		this.notifyDataSetChanged();
	}

	public void setHotType(String type){
		this.hotType = type;
	}

	/**
	 * Receives the Comment behind a tapped comment body or a tapped reply row.
	 */
	public  interface OnItemClickListener{
		public void onClick(Comment comment);
	}
	private OnItemClickListener onItemClickListener;

	public void setOnItemClickListener(OnItemClickListener onItemClickListener){
		this.onItemClickListener = onItemClickListener;
	}

	@Override
	public int getCount() {
		return commentList == null ? 0:commentList.size();
	}

	@Override
	public Object getItem(int position) {
		return commentList == null ? null:commentList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public class ViewHolder {
		public SimpleDraweeView userIcon;//用户头像
		public MyTextView tvUserName;//用户名字
		public MyTextView tvTime;//回复时间
		public MyTextView tvContent;//回复内容
		public LinearLayout flChildComment;//子评论
		public LinearLayout llChildComment; 
		public MyTextView tvExpand;//查看更多回复
		public LinearLayout llComment;
		public ImageView hotspotLevel;
		public ImageView iconGood;
		MyTextView zanView;//点赞数量
		ImageView zanTvIcon;//点赞图标
		View zanViewll;
		public MyTextView moreTv;//更多详情
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// With no recycled row, the layout is inflated and every child view is looked up once and
		// cached in the tag.
		if(convertView == null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_hotspot_comment, parent,false);
			holder.userIcon = (SimpleDraweeView) convertView.findViewById(R.id.item_user_icon);
			holder.tvUserName = (MyTextView) convertView.findViewById(R.id.user_name);
			holder.hotspotLevel = (ImageView) convertView.findViewById(R.id.hotspot_level);
			holder.iconGood = (ImageView) convertView.findViewById(R.id.icon_good);
			holder.moreTv = (MyTextView)convertView.findViewById(R.id.more_tv);
			holder.tvTime = (MyTextView) convertView.findViewById(R.id.time);
			holder.tvContent = (MyTextView) convertView.findViewById(R.id.tv_content);
			holder.flChildComment = (LinearLayout) convertView.findViewById(R.id.fl_child_comment);
			holder.llChildComment = (LinearLayout) convertView.findViewById(R.id.ll_child_comment);
			holder.tvExpand = (MyTextView) convertView.findViewById(R.id.tv_expand);
			holder.llComment = (LinearLayout) convertView.findViewById(R.id.ll_comment);
			holder.zanView = (MyTextView)convertView.findViewById(R.id.love_tv);
			holder.zanTvIcon = (ImageView)convertView.findViewById(R.id.love_tv_icon);
			holder.zanViewll = convertView.findViewById(R.id.love_ll);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		final Comment comment = commentList.get(position);
		// A null avatar clears the image instead of going to Uri.parse.
		Uri uri = comment.getAvatar() == null ? null : Uri.parse(comment.getAvatar());
		holder.userIcon.setImageURI(uri);
		//用户昵称
		if(UserPermission.lawyerPermission(comment.getRoleId())){
			// The badge drawable is picked from the level as in the reply list ("1" to "4" for
			// bronze to crown, otherwise cleared), yet the badge view is set GONE in both
			// branches; lawyers also get "律师" appended to their name.
			String level = comment.getLawyerLevel();
			if(!TextUtils.isEmpty(level) && "1".equals(level)){
				holder.hotspotLevel.setImageResource(R.drawable.bronze_simple);
			}else if(!TextUtils.isEmpty(level) && "2".equals(level)){
				holder.hotspotLevel.setImageResource(R.drawable.silver_simple);
			}else if(!TextUtils.isEmpty(level) && "3".equals(level)){
				holder.hotspotLevel.setImageResource(R.drawable.gold_simple);
			}else if(!TextUtils.isEmpty(level) && "4".equals(level)){
				holder.hotspotLevel.setImageResource(R.drawable.crown_simple);
			}else{
				holder.hotspotLevel.setImageResource(0);
			}
			holder.hotspotLevel.setVisibility(View.GONE);
			holder.tvUserName.setTextColor(mContext.getResources().getColor(R.color.hotspot_name));
			holder.tvUserName.setText(comment.getUsername()+"律师");
		}else{
			holder.tvUserName.setTextColor(mContext.getResources().getColor(R.color.title_text_color));
			holder.hotspotLevel.setVisibility(View.GONE);
			holder.tvUserName.setText(comment.getUsername());
		}

		// 是否置顶
		if(comment.getIsSetTop()!=null && comment.getIsSetTop() ==1){
			holder.iconGood.setVisibility(View.VISIBLE);
		}else{
			holder.iconGood.setVisibility(View.GONE);
		}

		holder.tvTime.setText(BasicUtils.parseTime(comment.getCommentTime())); //评论时间
		//是否点赞
		holder.zanViewll.setVisibility(View.VISIBLE);
		// A count of 0 or less shows the word "点赞" instead of a number; for example, 3 praises
		// show "3".
		String praiseLabel = "点赞";
		if(comment.getPraiseNum()>0)
			praiseLabel = String.valueOf(comment.getPraiseNum());
		holder.zanView.setText(praiseLabel);
		if (!TextUtils.isEmpty(String.valueOf(comment.getPraiseNum()))){
			boolean isPraised = false;
			// A myPraise of 1 marks the current user's praise, so the container is selected and
			// the count turns red_zan; any other value uses netx_tip.
			if(Integer.valueOf(comment.getMyPraise()) == 1){
				isPraised = true;
			}
			holder.zanViewll.setSelected(isPraised);
			if(isPraised){
				holder.zanView.setTextColor(mContext.getResources().getColor(R.color.red_zan));
			}else {
				holder.zanView.setTextColor(mContext.getResources().getColor(R.color.netx_tip));
			}
		}
		//点赞监听
		holder.zanViewll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no logged-in user, the tap only shows the login dialog and changes nothing.
				if (Constants.mUserInfo == null) {
					BasicUtils.showLoginDialog(mContext, "登录注册即可点赞");
					return;
				}
				BasicUtils.addLoveAnimation(holder.zanTvIcon);
				// Toggles the in-memory Comment. A myPraise of 0 becomes 1 and the count rises by
				// one; any other value becomes 0 and the count falls by one, for example from 5 to
				// 4 with a toast.
				boolean willPraise = comment.getMyPraise() == 0; //判断是否点赞  0 未赞  1已经赞
				int newPraiseNum = comment.getPraiseNum();
				if (willPraise) {
					newPraiseNum = newPraiseNum + 1;
					comment.setMyPraise(1);
					holder.zanView.setTextColor(mContext.getResources().getColor(R.color.red_zan));
				} else {
					newPraiseNum = newPraiseNum - 1;
					comment.setMyPraise(0);
					holder.zanView.setTextColor(mContext.getResources().getColor(R.color.netx_tip));
					BasicUtils.showToast("您已取消点赞", Toast.LENGTH_SHORT);
				}

				// The local state below is updated whatever this call does; no result from it is
				// checked here.
				new AddPraiseParser(String.valueOf(comment.getTid()), "4").getNetJson();
				comment.setPraiseNum(newPraiseNum);
				holder.zanViewll.setSelected(willPraise);
				// Posting the changed Comment lets any EventBus subscriber for Comment see the new
				// praise state and count.
				EventBus.getDefault().post(comment);
				String praiseLabel = "点赞";
				if (comment.getPraiseNum() > 0)
					praiseLabel = String.valueOf(comment.getPraiseNum());
				holder.zanView.setText(praiseLabel);
			}
		});

		holder.tvContent.setText(comment.getContent());//评论内容

		// Ten or more lines show the more-details link, which opens the full comment screen.
		if(holder.tvContent.getLineCount() >= 10){
			holder.moreTv.setVisibility(View.VISIBLE);
		}else {
			holder.moreTv.setVisibility(View.GONE);
		}

		//用户头像监听
		holder.userIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(UserPermission.userPermission(comment.getRoleId())){
					BasicUtils.startUserInfoActivity(mContext, String.valueOf(comment.getUserId()));
				}else if(UserPermission.lawyerPermission(comment.getRoleId())){
					LawyerWorkRoomActivity.invoke(mContext, String.valueOf(comment.getUserId()));
				}
			}
		});

		// Always called in the collapsed state, so at most two replies are drawn under each
		// comment.
		renderChildComment(holder, comment, false);

		// One listener serves both the more link and the remaining-replies label; each opens the
		// detail screen for this parent comment with hotType.
		View.OnClickListener onClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HotspotCommentDetailActivity.invoke(mContext, comment, hotType);
			}
		};
		holder.moreTv.setOnClickListener(onClickListener);
		holder.tvExpand.setOnClickListener(onClickListener);

		// Tapping the comment body hands this Comment to the callback, if one is set.
		holder.llComment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(onItemClickListener != null){
					onItemClickListener.onClick(comment);

				}
			}
		});

		return convertView;
	}

	/**
	 * Rebuilds the reply rows from scratch on each bind. With isExpanded set every reply is drawn;
	 * otherwise only two. With 5 replies the label reads "剩余3条回复" and two rows are added.
	 */
	private void renderChildComment(final HotspotDetailAdapter.ViewHolder holder, final Comment parentComment, boolean isExpanded) {
		final List<Comment> childrens = parentComment.getChildComments();
		if (childrens != null && childrens.size() != 0){
			holder.flChildComment.setVisibility(View.VISIBLE);
			// Old reply rows are cleared first, so a recycled row does not keep the replies of the
			// comment it showed before.
			holder.llChildComment.removeAllViews();

			int total = childrens.size();
			if(total <= 2){
				holder.tvExpand.setVisibility(View.GONE);
			}else{
				holder.tvExpand.setVisibility(View.VISIBLE);
				holder.tvExpand.setText("剩余" + (total - 2) + "条回复");
			}
			// 未展开时最多显示两条
			if(!isExpanded && total > 2){
				total = 2;
			}
			for(int i= 0; i<total; i++){
				// Each reply gets a freshly inflated row with no parent; reply rows are never
				// recycled.
				final View view = LayoutInflater.from(mContext).inflate(R.layout.item_hotspot_child_comment, null);
				final MyTextView content = (MyTextView) view.findViewById(R.id.tv_child_content);
				final MyTextView moreTv = (MyTextView) view.findViewById(R.id.more_tv);
				// The divider under the last drawn reply is hidden; after the cap this is the
				// second reply, not necessarily the last one in the list.
				if(i == (total - 1)){
					view.findViewById(R.id.line).setVisibility(View.INVISIBLE);
				}

				final Comment comment = childrens.get(i);

				// Lawyer replies show the name plus "律师" in red through HTML; other replies use
				// plain text, "name: @target content".
				if(UserPermission.lawyerPermission(childrens.get(i).getRoleId())){
					content.setText(Html.fromHtml("<font color=#ff0000>" +childrens.get(i).getUsername() + "律师" + "</font>" +": @"+childrens.get(i).getToUsername()+" "+childrens.get(i).getContent()));
				}else{
					content.setText(childrens.get(i).getUsername() + ": @"+childrens.get(i).getToUsername()+" "+childrens.get(i).getContent());
				}
				holder.llChildComment.addView(view);

				// The more link on each reply opens the parent comment's detail screen, not the
				// reply's.
				moreTv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						HotspotCommentDetailActivity.invoke(mContext, parentComment, hotType);
					}
				});

				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(onItemClickListener != null){
							// A tapped reply row passes the reply's own Comment to the callback.
							onItemClickListener.onClick(comment);

						}
					}
				});

				// The line count is known only after layout, so the more link is set from a global
				// layout listener; the listener is never removed, so it runs again on each later
				// layout pass.
				content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						if (content.getLineCount() >= 10) {
							moreTv.setVisibility(View.VISIBLE);
						} else {
							moreTv.setVisibility(View.GONE);
						}
					}
				});

			}
		}else {
			// A null or empty reply list hides the whole reply block.
			holder.flChildComment.setVisibility(View.GONE);
		}
	}

}
