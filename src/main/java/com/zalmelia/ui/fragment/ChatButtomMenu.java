/*
 * Bottom menu of a chat screen: a four-column grid of ChatMenu entries, where a click passes the
 * entry's id to the host MessageActivity. initChatMenu rebuilds the base entries and creates the
 * optional ones. setGridView, run from onCreateView, then appends optional entries based on lawyer
 * permission and orderType. That is why initChatMenu and orderType are set before the view is
 * created.
 */
package com.zalmelia.ui.fragment;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmelia.R;
import com.zalmelia.model.ChatMenu;
import com.zalmelia.ui.im.MessageActivity;
import com.zalmelia.utils.UserPermission;

import java.util.ArrayList;
import java.util.List;

public class ChatButtomMenu extends Fragment {
	/**
	 * Ids passed to onChatMenuClick; the entries built here never use APPRAISE or NAMECARD.
	 */
	public static final int CHAT_NEMU_ID_PIC = 0;// 照片
	public static final int CHAT_NEMU_ID_CAMERA = 1;// 拍照
	public static final int CHAT_NEMU_ID_APPRAISE = 2;// 评价
	public static final int CHAT_NEMU_ID_LOCATION = 3;// 位置

	public static final int CHAT_NEMU_ID_NAMECARD = 4;// 名片
	public static final int CHAT_NEMU_ID_WT = 5;// 委托
	public static final int CHAT_NEMU_ID_SXY = 6;// 送心意
	public static final int CHAT_NEMU_ID_REMIND = 7;// 催单

	private GridView gridView;
	List<ChatMenu> menuList = new ArrayList<ChatMenu>();

	private MessageActivity activity;

	// 委托类型
	public int orderType;
	private int msgType;
	/**
	 * Only affects entries whose id is CHAT_NEMU_ID_APPRAISE, shown grayed out when false.
	 */
	private boolean apraiseBtnEnable;
	private ChatMenu inviteDelegationChatmenu;//邀请委托
	private ChatMenu delegationChatMenu;
	private ChatMenu sxyChatMenu;
	private ChatMenu reMindMenu;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_buttom_menu, null, false);
		gridView = (GridView) view.findViewById(R.id.grid_view);
		gridView = setGridView(gridView);
		// The host must be a MessageActivity. The click listener reads this field only at click
		// time, so setting it after setGridView still works.
		activity = (MessageActivity) getActivity();
		return view;
	}

	public void setAppraiseBtnEnable(boolean enable) {
		apraiseBtnEnable = enable;
	}

	public boolean isAppraiseBtnEnable() {
		return apraiseBtnEnable;
	}

	/**
	 * Clears the list back to photo, camera and location. The optional entries are only created
	 * here and are added later by setGridView.
	 */
	public void initChatMenu(int msgType) {
		this.msgType = msgType;
		menuList.clear();
		menuList.add(new ChatMenu(CHAT_NEMU_ID_PIC, "照片", R.drawable.chat_picture));
		menuList.add(new ChatMenu(CHAT_NEMU_ID_CAMERA, "拍照", R.drawable.chat_camera));
		menuList.add(new ChatMenu(CHAT_NEMU_ID_LOCATION, "位置", R.drawable.chat_place));
		inviteDelegationChatmenu = new ChatMenu(CHAT_NEMU_ID_WT, "邀请委托", R.drawable.chat_yqwt);
		// Invite and delegate share CHAT_NEMU_ID_WT, so the click handler sees the same id for
		// both.
		delegationChatMenu = new ChatMenu(CHAT_NEMU_ID_WT, "委托", R.drawable.chat_yqwt);
		sxyChatMenu = new ChatMenu(CHAT_NEMU_ID_SXY, "送心意", R.drawable.chat_sxy);
        reMindMenu = new ChatMenu(CHAT_NEMU_ID_REMIND, "催单", R.drawable.chat_remind);
	}

	private GridView setGridView(GridView mGridView) {

		mGridView.setNumColumns(4);
		mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		mGridView.setBackgroundColor(Color.TRANSPARENT);
		mGridView.setCacheColorHint(Color.TRANSPARENT);
		mGridView.setHorizontalSpacing(1);
		mGridView.setVerticalSpacing(15);
		mGridView.setGravity(Gravity.CENTER);

		mGridView.setAdapter(new GridAdapter());
		// Move events are consumed, so the grid does not scroll but taps still reach the item
		// click listener.
		mGridView.setOnTouchListener(forbidenScroll());
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				ChatMenu menu = (ChatMenu) parent.getAdapter().getItem(position);
				activity.onChatMenuClick(menu.id);
			}
		});

		// Lawyers get the invite entry only when orderType is 2. Others get delegate and remind
		// when orderType is 2, and send-heart when orderType is above 0. For example, a non-lawyer
		// with orderType 1 sees the three base entries plus send-heart.
		if (UserPermission.lawyerPermission()) {
			// 律师端有邀请委托按钮
			if (orderType == 2) {
				// The contains check keeps the same entry from being appended twice when the view
				// is created again without a new initChatMenu.
				if(!menuList.contains(inviteDelegationChatmenu)){
					menuList.add(inviteDelegationChatmenu);
				}
			}
		} else {
			// 用户端有委托按钮
			if (orderType == 2) {
				if(!menuList.contains(delegationChatMenu)){
					menuList.add(delegationChatMenu);
				}
			}
			
			if (orderType>0) {
				if(!menuList.contains(sxyChatMenu)){
					menuList.add(sxyChatMenu);
				}
			}
			
			if (orderType == 2) {
				if(!menuList.contains(reMindMenu)){
					menuList.add(reMindMenu);
				}
			}
		}
		return mGridView;
	}

	private View.OnTouchListener forbidenScroll() {
		return new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_MOVE) {
					return true;
				}
				return false;
			}
		};
	}

	private class GridAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public GridAdapter() {
			// Built during onCreateView, while getActivity is available.
			mInflater = LayoutInflater.from(getActivity());
		}

		@Override
		public int getCount() {
			return menuList.size();
		}

		@Override
		public Object getItem(int position) {
			return menuList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final ChatMenu menu = menuList.get(position);
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = mInflater.inflate(
						R.layout.chat_menu_item, null);
				holder = new ViewHolder();
				holder.mIv = (ImageView) convertView.findViewById(R.id.iv_menu);
				holder.imgNewTag = (ImageView) convertView.findViewById(R.id.img_new_tag);
				holder.mTv = (TextView) convertView
						.findViewById(R.id.tv_menu_title);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.mIv.setImageResource(menu.resId);
			
			holder.mTv.setText(menu.title);
			// 评价按钮
			if (menu.id == CHAT_NEMU_ID_APPRAISE) {
				// A disabled appraise icon is grayed with a MULTIPLY color filter; enabling it
				// clears the filter.
				if (apraiseBtnEnable) {
					holder.mIv.clearColorFilter();
				} else {
					Drawable drawable = holder.mIv.getDrawable();
		            drawable.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
		            holder.mIv.setImageDrawable(drawable);
				}
			}
			
			// Delegate and send-heart entries show the new badge; others hide it, so recycled
			// cells are reset.
			if (menu.id == CHAT_NEMU_ID_WT || menu.id == CHAT_NEMU_ID_SXY) {
				holder.imgNewTag.setVisibility(View.VISIBLE);
			}else {
				holder.imgNewTag.setVisibility(View.GONE);
			}
			return convertView;
		}

		private class ViewHolder {
			private ImageView mIv,imgNewTag;
			private TextView mTv;
		}
	}

}
