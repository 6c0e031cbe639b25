/*
 * Binds a list of Consultation records to consult_list_item rows for a pinned-section list, and
 * reuses each row's views through a ViewHolder kept as the view tag. setData supplies the list
 * that getCount, getItem and getView read, so it must be called before the list asks for rows.
 * getView fills in the asker's name, category, time, content, reply count, avatar and location.
 * When the consultation is over and has a best reply, getView also shows a second block, filled by
 * initBastReplis, whose avatar, name and consult button open LawyerWorkRoomActivity for that
 * lawyer. Row 0 reports the section view type, which the pinned-section list treats as pinned.
 */
package com.zalmelia.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmelia.R;
import com.zalmelia.cache.CacheManager;
import com.zalmelia.model.Consultation;
import com.zalmelia.model.Replis;
import com.zalmelia.ui.LawyerWorkRoomActivity;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.utils.RichTextHelper;
import com.zalmelia.utils.UserPermission;
import com.zalmelia.views.MyTextView;
import com.zalmelia.views.PinnedSectionListView;

import java.util.List;

public class HomeConsultItemAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {
	private List<Consultation> mList;
	private Context mContext;

	/**
	 * Static, so every instance shares the handler last passed to any constructor.
	 */
	public static Handler mHandler;

	public HomeConsultItemAdapter(Context context, Handler handler,
			boolean isDeleteAuto) {
		this.mContext = context;
		this.mHandler = handler;
	}

	/**
	 * Replaces the backing list by reference without calling notifyDataSetChanged, so the caller
	 * has to notify the list after changing the data.
	 */
	public void setData(List<Consultation> list) {
		this.mList = list;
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
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated without being attached to parent, and its child views are looked
		// up once and cached in the holder; recycled rows take the cached holder back from the
		// tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.consult_list_item, parent, false);

			holder.icon_user = (SimpleDraweeView) convertView.findViewById(R.id.icon_user);
			holder.consult_base_icon_user = (SimpleDraweeView) convertView.findViewById(R.id.consult_base_icon_user);
			holder.user_name = (MyTextView) convertView.findViewById(R.id.user_name);
			holder.location = (MyTextView) convertView.findViewById(R.id.location);
			holder.time = (MyTextView) convertView.findViewById(R.id.time);
			holder.consult_content = (MyTextView) convertView.findViewById(R.id.consult_content);
			
			holder.consult_base_user_name = (MyTextView) convertView.findViewById(R.id.consult_base_user_name);
			holder.love_tv = (MyTextView) convertView.findViewById(R.id.love_tv);
			holder.consult_base_content = (MyTextView) convertView.findViewById(R.id.consult_base_content);
			
			
			holder.consult_type_tv = (MyTextView) convertView.findViewById(R.id.consult_type_tv);
			holder.reply_count_tv = (MyTextView) convertView.findViewById(R.id.reply_count_tv);
			holder.consult_him = (MyTextView) convertView.findViewById(R.id.consult_him);
			holder.consult_accept_fl = convertView.findViewById(R.id.consult_accept_fl);
			holder.consult_base_ll = convertView.findViewById(R.id.consult_base_ll);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Each field is set when its value is present and cleared otherwise, so a recycled row
		// does not keep the previous item's text or avatar.
		final Consultation consultation = getItem(position);
		if (!TextUtils.isEmpty(consultation.getUsername())) {
			holder.user_name.setText(consultation.getUsername().toString());
		} else {
			holder.user_name.setText("");
		}
		if (!TextUtils.isEmpty(consultation.getExpert())) {
			holder.consult_type_tv.setText(consultation.getExpert().toString());
		} else {
			holder.consult_type_tv.setText("");
		}
		if (consultation.getConsultationTime() != null) {
			holder.time.setText(BasicUtils.parseTime(consultation.getConsultationTime()));
		} else {
			holder.time.setText("");
		}
		// The content is shown when it is non-empty, limited to three lines
		// with a trailing ellipsis.
		if (!TextUtils.isEmpty(consultation.getContent())) {
			holder.consult_content.setText(RichTextHelper.getSpannalbleWithString(consultation.getContent(), mContext));
			holder.consult_content.setMaxLines(3);
			holder.consult_content.setEllipsize(TextUtils.TruncateAt.END);
		} else {
			holder.consult_content.setText("");
		}
		// The count is inserted into the answer_count format string, so a count of 3 fills its
		// placeholder with "3"; a negative count leaves the view's text unchanged.
		if (consultation.getReplyNum() >= 0) {
			String numberNames = String.format(mContext.getResources().getString(R.string.answer_count), String.valueOf(consultation.getReplyNum()));
			holder.reply_count_tv.setText(String.valueOf(numberNames));
		}
		// The best-reply block and the accepted marker appear only when getIsOver is nonzero and a
		// best reply exists; both branches set visibility, so a recycled row matches its current
		// item.
		if (consultation.getIsOver() == 0 || consultation.getBestReplis()==null) {
			holder.consult_base_ll.setVisibility(View.GONE);
			holder.consult_accept_fl.setVisibility(View.GONE);
		}else {
			holder.consult_base_ll.setVisibility(View.VISIBLE);
			holder.consult_accept_fl.setVisibility(View.VISIBLE);
			initBastReplis(holder,consultation.getBestReplis());
		}
		if (!TextUtils.isEmpty(consultation.getAvatar())) {
			// A width=200 query is appended to the avatar URL before loading; an empty avatar
			// loads a null Uri so a recycled row drops the old picture.
			Uri uri = Uri.parse(consultation.getAvatar()+"?width=200");
			holder.icon_user.setImageURI(uri);
		} else {
			holder.icon_user.setImageURI((Uri) null);
		}
		if(!TextUtils.isEmpty(consultation.getLocation())){
			holder.location.setText(consultation.getLocation());
		} else {
			holder.location.setText("");
		}
		return convertView;
	}
	
	/**
	 * Fills the best-reply block from one Replis and wires its click targets; getView calls it
	 * only after checking that replis is non-null.
	 */
	private void initBastReplis(ViewHolder holder,final Replis replis){
		// The lawyer's name is shown with a fixed suffix appended.
		holder.consult_base_user_name.setText(replis.getUsername()+"律师");
		holder.consult_base_content.setText(RichTextHelper.getSpannalbleWithString(replis.getContent(), mContext));
		Uri uri = Uri.parse(replis.getAvatar()+"?width=200");
		holder.consult_base_icon_user.setImageURI(uri);
		
		Drawable drawableRight = null;
		// A positive praise count shows the hearter count next to the icon_yisong drawable;
		// otherwise the icon_weisong drawable and a fixed prompt label are shown.
		if(replis.getPraiseNum() > 0){
    		holder.love_tv.setText(String.valueOf(replis.getHearterCount()));
    		drawableRight = mContext.getResources().getDrawable(R.drawable.icon_yisong);
    	}else {
    		drawableRight = mContext.getResources().getDrawable(R.drawable.icon_weisong);
			holder.love_tv.setText("送心意");
		}
		// setCompoundDrawables draws with the drawable's own bounds, so the bounds are set to its
		// intrinsic size first or it would have no size; it is placed on the left side.
		drawableRight.setBounds(0, 0, drawableRight.getIntrinsicWidth(), drawableRight.getIntrinsicHeight());
		holder.love_tv.setCompoundDrawables(drawableRight, null, null,null);
		
		// The avatar, name and consult button each start LawyerWorkRoomActivity with the lawyer id
		// as GUEST_USER_ID; listeners are replaced on every bind so a recycled row opens the
		// current item's lawyer.
		holder.consult_base_icon_user.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, LawyerWorkRoomActivity.class);
				intent.putExtra(LawyerWorkRoomActivity.GUEST_USER_ID, replis.getLawyerId().toString());
				mContext.startActivity(intent);
			}
		});
		holder.consult_base_user_name.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, LawyerWorkRoomActivity.class);
				intent.putExtra(LawyerWorkRoomActivity.GUEST_USER_ID, replis.getLawyerId().toString());
				mContext.startActivity(intent);
			}
		});
		// The consult button is hidden only when cached user info exists and
		// UserPermission.userPermission() returns false; with no cached user it stays visible.
		if (CacheManager.getUserInfo() != null && !UserPermission.userPermission()) {
			holder.consult_him.setVisibility(View.GONE);
		} else {
			holder.consult_him.setVisibility(View.VISIBLE);
			holder.consult_him.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, LawyerWorkRoomActivity.class);
					intent.putExtra(LawyerWorkRoomActivity.GUEST_USER_ID, replis.getLawyerId().toString());
					mContext.startActivity(intent);
				}
			});
		}
		
		
	}
	
	/**
	 * Caches the row's child views so findViewById runs only when a row is first inflated.
	 */
	public class ViewHolder {
		SimpleDraweeView icon_user;
		MyTextView user_name,location,time,consult_content;
		MyTextView consult_base_user_name,consult_base_content,love_tv;
		MyTextView consult_type_tv,reply_count_tv,consult_him;
		View consult_accept_fl,consult_base_ll;
		SimpleDraweeView consult_base_icon_user;
	}

	/**
	 * ITEM and SECTION supply the view type values returned by getItemViewType, and both must stay
	 * below getViewTypeCount.
	 */
	static class Item {

		public static final int ITEM = 0;
		public static final int SECTION = 1;

		public final int type;
		public final String text;

		public int sectionPosition;
		public int listPosition;

		public Item(int type, String text) {
			this.type = type;
			this.text = text;
		}

		@Override
		public String toString() {
			return text;
		}
	}

	@Override
	public int getItemViewType(int position) {
		// only the first row is a (pinned) section
		if (position == 0) {
			return Item.SECTION;
		} else {
			return Item.ITEM;
		}
	}

	/**
	 * Two types, matching the ITEM (0) and SECTION (1) values from getItemViewType; ListView
	 * requires every returned type to lie between 0 and this count minus one.
	 */
	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public boolean isItemViewTypePinned(int viewType) {
		// Only the first row is a section, so only it is pinned.
		if (viewType == Item.SECTION){
			return true;
		}else {
			return false;
		}
	}

}
