/*
 * Binds a list of Consultation objects to list rows, one inflated row per item, and reuses
 * recycled rows through a ViewHolder stored in the row's tag. The list is given once in the
 * constructor and is never replaced. Each row shows the expert field, a formatted time, the
 * content and a reply count. Null fields show as empty text, and a null count shows as zero.
 */
package com.zalmelia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalmelia.R;
import com.zalmelia.model.Consultation;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 发布咨询成功后推荐的相似咨询列表：每行显示咨询类型、时间、内容和回复数。
 */
public class ConsultAdapter extends BaseAdapter {
	private Context mContext;
	private List<Consultation> mList;

	public ConsultAdapter(Context context, List<Consultation> list) {
		this.mContext = context;
		// A null list becomes an empty one, so getCount and getView never dereference null. A
		// non-null list is kept by reference, so later changes the caller makes to it appear after
		// notifyDataSetChanged.
		this.mList = list == null ? new ArrayList<Consultation>() : list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Consultation getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are just positions, so they are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only a fresh row pays for inflation and four findViewById lookups. A recycled row gets
		// its holder back through getTag, which works because every row was created by this
		// branch.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_consult_suggest, parent, false);
			holder = new ViewHolder();
			holder.type = (TextView) convertView.findViewById(R.id.consult_type_tv);
			holder.time = (TextView) convertView.findViewById(R.id.consult_time_tv);
			holder.content = (TextView) convertView.findViewById(R.id.consult_content_tv);
			holder.replyCount = (TextView) convertView.findViewById(R.id.consult_reply_count_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Consultation consultation = mList.get(position);
		holder.type.setText(consultation.getExpert() == null ? "" : consultation.getExpert());
		// A null time shows nothing. Otherwise the date is shown to the minute, without seconds,
		// in the device's default time zone.
		holder.time.setText(consultation.getConsultationTime() == null ? ""
				: new SimpleDateFormat("yyyy-MM-dd HH:mm").format(consultation.getConsultationTime()));
		holder.content.setText(consultation.getContent() == null ? "" : consultation.getContent());
		// A null reply count is shown as 0, giving the text "0个回答".
		int replyNum = consultation.getReplyNum() == null ? 0 : consultation.getReplyNum();
		holder.replyCount.setText(replyNum + "个回答");
		return convertView;
	}

	private static class ViewHolder {
		TextView type, time, content, replyCount;
	}
}
