/*
 * Shows MessageEntity items as rows with a sender avatar loaded into a Fresco SimpleDraweeView,
 * the sender name, the creation time and a content line. The list starts empty and is swapped as a
 * whole by updateMessageList. Rows are recycled through a ViewHolder kept in the row tag. The
 * content text goes through the overridable getContentText, so a subclass can change only how the
 * body reads while keeping the same layout and binding.
 */
package com.zalmelia.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmelia.R;
import com.zalmelia.model.MessageEntity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 消息列表（待办、会员、委托、评论、邀请评论）的适配器：每行显示发送者、时间和消息内容。
 */
public class NoticeMessageAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Starts empty so the adapter can be attached before any data arrives; getCount is then 0.
	 */
	private List<MessageEntity> msgList = new ArrayList<MessageEntity>();

	public NoticeMessageAdapter(Context context) {
		this.mContext = context;
	}

	/**
	 * The list is swapped by reference without notifying; callers call notifyDataSetChanged.
	 */
	public void updateMessageList(List<MessageEntity> list) {
		this.msgList = list == null ? new ArrayList<MessageEntity>() : list;
	}

	@Override
	public int getCount() {
		return msgList.size();
	}

	@Override
	public Object getItem(int position) {
		return msgList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_notice_message, parent, false);
			holder = new ViewHolder();
			holder.avatar = (SimpleDraweeView) convertView.findViewById(R.id.notice_avatar);
			holder.title = (TextView) convertView.findViewById(R.id.notice_title);
			holder.time = (TextView) convertView.findViewById(R.id.notice_time);
			holder.content = (TextView) convertView.findViewById(R.id.notice_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MessageEntity msg = msgList.get(position);
		// The image is reset to null when there is no avatar, so a recycled row does not keep the
		// previous sender's picture.
		if (!TextUtils.isEmpty(msg.getAvatar())) {
			holder.avatar.setImageURI(Uri.parse(msg.getAvatar()));
		} else {
			holder.avatar.setImageURI((Uri) null);
		}
		holder.title.setText(msg.getFromName() == null ? "" : msg.getFromName());
		// The creation time is passed to new Date, which reads it as milliseconds since the epoch,
		// and is shown to the minute.
		holder.time.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(msg.getCreateTime())));
		holder.content.setText(getContentText(msg));
		return convertView;
	}

	/**
	 * Returns the raw content, or "" for null. It is protected so a subclass can derive different
	 * text from the same message.
	 */
	protected String getContentText(MessageEntity msg) {
		return msg.getContent() == null ? "" : msg.getContent();
	}

	private static class ViewHolder {
		SimpleDraweeView avatar;
		TextView title, time, content;
	}
}
