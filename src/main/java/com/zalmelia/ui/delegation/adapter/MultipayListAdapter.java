/*
 * Shows a chat-style list of multi-payment messages, with time-line rows placed between messages.
 * updateList turns a list of MessageEntity into mixed rows held in msgList: Long timestamps and
 * the entities themselves. getItemViewType maps each row to a DisplayType ordinal, and getView
 * switches on that type to one of three render helpers, each of which reuses the convertView it is
 * given. Whether a message was sent by the current user decides both the request view type and the
 * tip wording.
 */
package com.zalmelia.ui.delegation.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alibaba.fastjson.JSON;
import com.zalmelia.adapter.ChatListViewAdapter.DisplayType;
import com.zalmelia.cache.CacheManager;
import com.zalmelia.model.MessageEntity;
import com.zalmelia.views.cell.ChatMultipayRequestView;
import com.zalmelia.views.cell.ChatMultipayTipView;
import com.zalmelia.views.cell.ChatTimeLine;

import java.util.ArrayList;
import java.util.List;

public class MultipayListAdapter extends BaseAdapter {

	/**
	 * Each row is either a Long timestamp or a MessageEntity; any row that is not a MessageEntity
	 * is treated as a time line and parsed back to a long.
	 */
	private List<Object> msgList = new ArrayList<Object>();

	private Context mContext;
	
	public MultipayListAdapter(Context context) {
		super();
		this.mContext = context;
	}

	@Override
	public int getViewTypeCount() {
		// One view type per DisplayType constant, so every ordinal returned by getItemViewType
		// falls inside the range BaseAdapter requires.
		return DisplayType.values().length;
	}
	
	@Override
	public int getItemViewType(int position) {
		DisplayType type = DisplayType.MESSAGE_TYPE_INVALID;
		if(position>=msgList.size()){
			type = DisplayType.MESSAGE_TYPE_INVALID;
		}
		Object obj = msgList.get(position);
		if(obj instanceof MessageEntity){
			MessageEntity entity = (MessageEntity) obj;
			// The cached user id string is compared with fromId turned into a string, e.g. fromId
			// 42 matches a user id of "42".
			boolean isSelf = CacheManager.getUserId().equals(String.valueOf(entity.getFromId()));
			// Only display types 13 to 18 are mapped; any other MessageEntity stays
			// MESSAGE_TYPE_INVALID and getView returns the convertView it was given, or an empty view.
			if(entity.getDisplayType() == 13){
				type = isSelf?DisplayType.MESSAGE_TYPE_STARTMULTIPAY_REQUEST_SELF:DisplayType.MESSAGE_TYPE_STARTMULTIPAY_REQUEST;
			}else if(entity.getDisplayType() == 14){
				type = DisplayType.MESSAGE_TYPE_STARTMULTIPAY_ACCEPT;
			}else if(entity.getDisplayType() == 15){
				type = DisplayType.MESSAGE_TYPE_STARTMULTIPAY_REJECT;
			}else if(entity.getDisplayType() == 16){
				type = isSelf?DisplayType.MESSAGE_TYPE_ENTRUSTMULTIPAY_PLAN_REQUEST_SELF:DisplayType.MESSAGE_TYPE_ENTRUSTMULTIPAY_PLAN_REQUEST;
			}else if(entity.getDisplayType() == 17){
				type = DisplayType.MESSAGE_TYPE_ENTRUSTMULTIPAY_PLAN_ACCEPT;
			}else if(entity.getDisplayType() == 18){
				type = DisplayType.MESSAGE_TYPE_ENTRUSTMULTIPAY_PLAN_REJECT;
			}
		}else{
			// Reached by the Long timestamps that updateList inserts.
			type = DisplayType.MESSAGE_TYPE_TIME_LINE;
		}
		return type.ordinal();
	}
	
	/**
	 * 刷新列表数据，显示时间戳
	 */
	public void updateList(List<MessageEntity> newList) {
		// A null or empty list returns early and leaves the rows already shown in place; it does
		// not clear the adapter.
		if (newList == null || newList.size() == 0) {
			return;
		}

		// Rows are built in a separate list and swapped into msgList only once complete.
		List<Object> rows = new ArrayList<Object>();
		// 第一条数据， 显示时间线
		long timeStamp = newList.get(0).getCreateTime();
		// The first message always gets a time line above it, because its own gap from this
		// timestamp is zero and addTimeLine would not add one.
		rows.add(timeStamp);
		addTimeLine(timeStamp, newList, rows);

		msgList.clear();
		msgList.addAll(rows);
		notifyDataSetChanged();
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
		View rsView = convertView;
		// Turns the ordinal back into the enum constant.
		DisplayType type = DisplayType.values()[getItemViewType(position)];
		switch (type) {
		case MESSAGE_TYPE_TIME_LINE:
			rsView = renderTimeLine(position, convertView, parent);
			break;
		case MESSAGE_TYPE_STARTMULTIPAY_REQUEST:
		case MESSAGE_TYPE_ENTRUSTMULTIPAY_PLAN_REQUEST:
			rsView = renderMultipayRequestView(position, convertView, parent, type);
			break;
		case MESSAGE_TYPE_STARTMULTIPAY_ACCEPT:
		case MESSAGE_TYPE_STARTMULTIPAY_REJECT:
		case MESSAGE_TYPE_ENTRUSTMULTIPAY_PLAN_ACCEPT:
		case MESSAGE_TYPE_ENTRUSTMULTIPAY_PLAN_REJECT:
		case MESSAGE_TYPE_ENTRUSTMULTIPAY_PLAN_REQUEST_SELF:
		case MESSAGE_TYPE_STARTMULTIPAY_REQUEST_SELF:
			rsView = renderMultipayTipView(position, convertView, parent, type);
			break;
		default:
			// Unmapped types keep the recycled view, or get a blank View when there is none.
			if (rsView == null) {
				rsView = new View(mContext);
			}
			break;
		}
		return rsView;
	}

	private View renderTimeLine(int position, View convertView, ViewGroup parent) {
		ChatTimeLine tv = null;
		if (convertView == null) {
			tv = new ChatTimeLine(mContext);
		} else {
			tv = (ChatTimeLine) convertView;
		}
		// The row holds a Long, so toString followed by parseLong recovers its milliseconds.
		tv.render(Long.parseLong(msgList.get(position).toString()));
		return tv;
	}
	
	private View renderMultipayRequestView(int position, View convertView, ViewGroup parent, DisplayType type){
		MessageEntity msg = (MessageEntity) msgList.get(position);
		ChatMultipayRequestView tv = null;
		if (convertView == null) {
			tv = new ChatMultipayRequestView(mContext);
		} else {
			// The cast relies on the list recycling only views of the same view type.
			tv = (ChatMultipayRequestView) convertView;
		}
		tv.render(msg, type);
		return tv;
	}
	
	private View renderMultipayTipView(int position, View convertView, ViewGroup parent, DisplayType type){
		MessageEntity msg = (MessageEntity) msgList.get(position);
		ChatMultipayTipView tv = null;
		if (convertView == null) {
			tv = new ChatMultipayTipView(mContext);
		} else {
			tv = (ChatMultipayTipView) convertView;
		}
		boolean isSelf = CacheManager.getUserId().equals(String.valueOf(msg.getFromId()));
		String tip = msg.getContent();
		// Messages from the other party get fixed wording for accept and reject; the user's own
		// messages show their content as sent. For plan accept or reject, the amount is read from
		// the "amount" key of the ext JSON, e.g. an amount of "500" is shown as 500元.
		if(isSelf == false){
			switch (type) {
			case MESSAGE_TYPE_STARTMULTIPAY_ACCEPT:
				tip = "对方已同意了您的分次支付请求，请等待律师发起付款。";
				break;
			case MESSAGE_TYPE_STARTMULTIPAY_REJECT:
				tip = "对方已拒绝了您的分次支付请求。";
				break;
			case MESSAGE_TYPE_ENTRUSTMULTIPAY_PLAN_ACCEPT:
				String amount = JSON.parseObject(msg.getExt()).getString("amount");
				tip = "对方已同意您的" + amount + "元支付请求。";
				break;
			case MESSAGE_TYPE_ENTRUSTMULTIPAY_PLAN_REJECT:
				amount = JSON.parseObject(msg.getExt()).getString("amount");
				tip = "对方已拒绝您的" + amount + "元支付请求。";
				break;
				default:
					break;
			}
		}
		// A null content or tip is shown as an empty string.
		tv.render(tip==null?"":tip);
		return tv;
	}

	/**
	 * 为消息列表加入时间线
	 */
	private void addTimeLine(long timeStamp, List<MessageEntity> newList, List<Object> rows) {
		for (MessageEntity msg : newList) {
			// 更新 in put 状态为 已读
			if (msg.getStatus() == 1) {
				msg.setStatus(3);
			}
			// The gap is measured from the last time line shown, not from the previous message.
			// Example: with the first message at T, a message at T+5min gets no time line, and one
			// at T+12min does; the next gap is then measured from T+12min.
			if (needDisplayTime(timeStamp, msg.getCreateTime())) {
				timeStamp = msg.getCreateTime();
				rows.add(timeStamp);
				rows.add(msg);
			} else {
				rows.add(msg);
			}
		}
	}

	/**
	 * 两条消息间隔10分钟, 显示时间
	 */
	private boolean needDisplayTime(long last, Long cur) {
		// 600000 ms. cur is unboxed, so a null createTime throws NullPointerException.
		final long tenMinutes = 10 * 60 * 1000;
		return (cur - last) >= tenMinutes;
	}
}
