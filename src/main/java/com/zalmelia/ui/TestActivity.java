/*
 * Shows a pinned-section list filled with 100 generated rows, in which every tenth row is a
 * section header that stays pinned at the top while scrolling. MyAdapter builds its Item objects
 * once in its constructor and reports each row's Item type as its view type, which
 * PinnedSectionListView uses to decide what to pin. Rows inflate an order-list layout and gather
 * its views into CommentViewHolder, but only section rows are styled, with a background colour.
 * The pull-to-refresh and load-more callbacks are empty, so a refresh changes no data.
 */
package com.zalmelia.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zalmelia.R;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.views.CircleImageView;
import com.zalmelia.views.MyButton;
import com.zalmelia.views.MyTextView;
import com.zalmelia.views.PinnedSectionListView;
import com.zalmelia.views.listview.XListView;

import java.util.ArrayList;
import java.util.List;

public class TestActivity extends BaseActivity implements XListView.IXListViewListener {

	private MyTextView resultView;
	private PinnedSectionListView mListView;

	@Override
	public void onClick(View v) {
	}

	@Override
	protected void initView() {

	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.a_atest_list_layout);

	}

	@Override
	protected void findViewById() {
		mListView = (PinnedSectionListView) findViewById(R.id.pin_list_view);
		// The adapter is set before setListener adds the header view.
		MyAdapter adapter = new MyAdapter();
		mListView.setAdapter(adapter);
	}

	@Override
	protected void setListener() {
		mListView.setPullRefreshEnable(true);
		mListView.setPullLoadEnable(false);
		mListView.setAutoLoadEnable(true);
		mListView.setRefreshTime(BasicUtils.getTime());// 刷新设置时间
		mListView.setHeaderDividersEnabled(false);// 关闭listview的dividers
		mListView.setFooterDividersEnabled(false);// 关闭listview的dividers
		mListView.setXListViewListener(this);
		View listHeadView = LayoutInflater.from(this).inflate(R.layout.yilv_group_detail_header, null);
		mListView.addHeaderView(listHeadView);
	}

	@Override
	protected void processLogic() {
		mListView.autoRefresh();
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
	}

	class MyAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter{

		private List<Item> sections = new ArrayList<>();

		public MyAdapter() {
			for (int i = 0; i < 100; ++i)
				sections.add(new Item(i % 10 == 0 ? Item.SECTION : Item.ITEM, i % 10 == 0 ? "我是标题" : "今天是个好之日"));
		}

		@Override
		public int getViewTypeCount() {
			// Two types match the values of ITEM (0) and SECTION (1), which getItemViewType
			// returns unchanged; the two sets must agree.
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			return getItem(position).type;
		}

		@Override
		public boolean isItemViewTypePinned(int viewType) {
			// Only section rows stay pinned at the top while scrolling.
			return viewType == Item.SECTION;
		}

		@Override
		public int getCount() {
			return sections.size();
		}

		@Override
		public Item getItem(int position) {
			return sections.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			CommentViewHolder holder;
			if (convertView == null) {
				holder = new CommentViewHolder();
				convertView = LayoutInflater.from(TestActivity.this).inflate(R.layout.my_order_list_item, parent, false);
				holder.order_type = (MyTextView) convertView.findViewById(R.id.order_type);
				holder.order_icon_user = (CircleImageView) convertView.findViewById(R.id.order_icon_user);
				holder.order_status = (MyTextView) convertView.findViewById(R.id.order_status);
				holder.order_username = (MyTextView) convertView.findViewById(R.id.order_username);
				holder.order_user_location = (MyTextView) convertView.findViewById(R.id.order_user_location);
				holder.order_time = (MyTextView) convertView.findViewById(R.id.order_time);
				holder.order_income = (MyTextView) convertView.findViewById(R.id.order_income);
				holder.order_comment = (MyButton) convertView.findViewById(R.id.order_comment);
				holder.order_complain = (MyButton) convertView.findViewById(R.id.order_report);
				convertView.setTag(holder);
			} else {
				holder = (CommentViewHolder) convertView.getTag();
			}
			// The list recycles views only within a view type, so a coloured section view is never
			// reused for a plain row.
			if (getItem(position).type == Item.SECTION) {
				convertView.setBackgroundColor(parent.getResources().getColor(R.color.role));
			}
			return convertView;
		}
	}

	static class Item {
		public final static int ITEM = 0;
		public final static int SECTION = 1;

		public final int type;
		public final String text;
		/**
		 * Public position fields that nothing in this activity assigns.
		 */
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
	/**
	 * Caches the order-row child views found once per inflated row; getView fills the fields but
	 * does not use them to show any data.
	 */
	public class CommentViewHolder {
		private MyTextView order_type;
		private MyTextView order_status;
		private MyTextView order_username;
		private MyTextView order_user_location;
		private MyTextView order_time;
		private CircleImageView order_icon_user;
		private MyTextView order_income;
		private MyButton order_comment;
		private MyButton order_complain;
	}

}
