/*
 * Binds a list of replies to rows of item_hotspot_comment, one Comment per row. updateList hands
 * in a new list and triggers a redraw; getCount and getItem read that list. getView inflates or
 * reuses a row, caches its views in a ViewHolder tag, then fills in the avatar, the name styled by
 * role, the time and an HTML reply line. The nested reply block in the layout is hidden on every
 * row here. Tapping the avatar opens either a user profile or a lawyer workroom, depending on the
 * commenter's role.
 */
package com.zalmelia.ui.hotspot.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmelia.R;
import com.zalmelia.model.Comment;
import com.zalmelia.ui.LawyerWorkRoomActivity;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.utils.UserPermission;
import com.zalmelia.views.MyTextView;

import java.util.List;

public class HotspotCommentDetailAdapter extends BaseAdapter{

	private Context mContext;
	/**
	 * Null until updateList is first called; until then getCount reports 0, so getView is never
	 * asked for a row.
	 */
	private List<Comment> commentList;//评论列表
	
	public HotspotCommentDetailAdapter(Context context) {
		this.mContext = context;
	}

	/**
	 * Stores the caller's list reference as given, then asks the list view to redraw from it.
	 */
	public void updateList(List<Comment> commentList){
		this.commentList = commentList;
		this.notifyDataSetChanged();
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

	/**
	 * Holds the looked-up child views of one row and is stored as that row's tag, so a recycled
	 * row skips findViewById.
	 */
	public class ViewHolder {
		public SimpleDraweeView userIcon;//用户头像
		public MyTextView tvUserName;//用户名字
		public MyTextView tvTime;//回复时间
		public MyTextView tvContent;//回复内容
		public LinearLayout flChildComment;//子评论
		public LinearLayout llChildComment; 
		public RelativeLayout rlExpand;//展开
		public MyTextView tvExpand;//查看更多回复
		public LinearLayout llComment;
		public ImageView hotspotLevel;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder ;
		// A null convertView means no recycled row is available, so the layout is inflated and its
		// views are looked up once.
		if(convertView == null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_hotspot_comment, parent,false);
			holder.userIcon = (SimpleDraweeView) convertView.findViewById(R.id.item_user_icon);
			holder.tvUserName = (MyTextView) convertView.findViewById(R.id.user_name);
			holder.tvTime = (MyTextView) convertView.findViewById(R.id.time);
			holder.tvContent = (MyTextView) convertView.findViewById(R.id.tv_content);
			holder.flChildComment = (LinearLayout) convertView.findViewById(R.id.fl_child_comment);
			holder.llChildComment = (LinearLayout) convertView.findViewById(R.id.ll_child_comment);
			holder.rlExpand = (RelativeLayout) convertView.findViewById(R.id.rl_expand);
			holder.tvExpand = (MyTextView) convertView.findViewById(R.id.tv_expand);
			holder.llComment = (LinearLayout) convertView.findViewById(R.id.ll_comment);
			holder.hotspotLevel = (ImageView) convertView.findViewById(R.id.hotspot_level);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		final Comment comment = commentList.get(position);
		// Only a non-empty avatar string is parsed into a Uri and loaded.
		if(!TextUtils.isEmpty(comment.getAvatar())){
			holder.userIcon.setImageURI(Uri.parse(comment.getAvatar()));
		}
		// Max lines are reset on every bind, so the full reply text is shown whatever the row held
		// before.
		holder.tvContent.setMaxLines(Integer.MAX_VALUE);
		//用户昵称
		if(UserPermission.lawyerPermission(comment.getRoleId())){
			// For lawyer commenters the level string picks a badge: "1" bronze, "2" silver, "3"
			// gold, "4" crown; any other value, including null, clears the image with resource 0
			// while the badge view stays visible.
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
			holder.hotspotLevel.setVisibility(View.VISIBLE);
			holder.tvUserName.setTextColor(mContext.getResources().getColor(R.color.hotspot_name));
			
		}else{
			// Commenters who are not lawyers get no badge, and their name uses the role colour.
			holder.hotspotLevel.setVisibility(View.GONE);
			holder.tvUserName.setTextColor(mContext.getResources().getColor(R.color.role));
		}
		holder.tvUserName.setText(comment.getUsername());
		holder.tvTime.setText(BasicUtils.parseTime(comment.getCommentTime()));//评论时间
		holder.flChildComment.setVisibility(View.GONE);//不显示第三级评论
		// The text is built as HTML: "回复@" and the target username in #333333, then the content in
		// #666666. For example, toUsername "Li" and content "ok" render as "回复@Li: ok".
		holder.tvContent.setText(Html.fromHtml("<font color=\"#333333\">"+"回复@" + comment.getToUsername() + ": "+"</font>"+"<font color=\"#666666\">"+comment.getContent()+"</font>"));//评论内容

		//用户头像监听
		holder.userIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// A role that matches neither check makes the tap do nothing.
				if(UserPermission.userPermission(comment.getRoleId())){
					BasicUtils.startUserInfoActivity(mContext, String.valueOf(comment.getUserId()));
				}else if(UserPermission.lawyerPermission(comment.getRoleId())){
					LawyerWorkRoomActivity.invoke(mContext, String.valueOf(comment.getUserId()));
				}
			}
		});

		return convertView;
	}
	
}
