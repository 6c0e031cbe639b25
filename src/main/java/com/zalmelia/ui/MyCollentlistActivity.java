/*
 * Shows the user's saved items in a swipeable pull-to-refresh list and lets the user delete or
 * open them. Refresh and load-more gestures are delayed by 200 ms, then ask GetMyCollectListParser
 * for data. Results come back as Handler messages that rebuild or extend collectList, which the
 * CollectAdapter displays. Deleting a row removes it from the adapter at once, sends a request
 * through AddCollectParser, and posts a DeleCollectEvent when the success message arrives. Dynamic
 * events from EventBus drop or refresh the matching rows, so registration in processLogic must be
 * paired with the unregister in onDestroy.
 */
package com.zalmelia.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fortysevendeg.swipelistview.BaseSwipeListViewListener;
import com.fortysevendeg.swipelistview.SwipeListView;
import com.lidroid.xutils.BitmapUtils;
import com.zalmelia.R;
import com.zalmelia.event.DeleCollectEvent;
import com.zalmelia.model.Collect;
import com.zalmelia.model.Dynamic;
import com.zalmelia.parser.AddCollectParser;
import com.zalmelia.parser.GetMyCollectListParser;
import com.zalmelia.ui.consultation.ConsultationDetailActivity;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.utils.RichTextHelper;
import com.zalmelia.views.CircleImageView;
import com.zalmelia.views.MyTextView;
import com.zalmelia.views.listview.XListView;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 我的收藏页面
 */
public class MyCollentlistActivity extends BaseActivity implements XListView.IXListViewListener,
		AdapterView.OnItemClickListener {

	private String TAG = "CollectActivity";
	private SwipeListView mSwipeListView;
	private CollectAdapter mAdapter;
	private List<Collect> collectList;
	private View search_result;
	private boolean isRefresh;
	/**
	 * Position of the row whose back view was opened most recently, used to close it before
	 * another row opens.
	 */
	private int lastPosition;
	private boolean isOpened;
	private GetMyCollectListParser getMyCollectParser;
	/**
	 * The row last removed by a delete click; the 10011 message reads it to build the
	 * DeleCollectEvent, so only the latest delete is reported.
	 */
	private Collect delcollect;
	/**
	 * Every parser result arrives here, on the thread that created the activity, so list and view
	 * updates need no locking.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {
		@SuppressWarnings("unchecked")
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 3017:
				List<Collect> data = (List<Collect>) msg.obj;
				// A page of results: initviews merges it, then stopLoad ends the refresh or
				// load-more animation.
				initviews(data);
				stopLoad();
				break;
			case 10011:
				BasicUtils.showToast("删除成功", 0);
				// 删除成功
				dismissPD();
				DeleCollectEvent event = new DeleCollectEvent();
				event.setCollect(delcollect);
				// The false flag marks the event as a removal, so listeners can tell it from an
				// add.
				event.setCollect(false);
				EventBus.getDefault().post(event);
				break;
			case 3019:
				// Cached data is shown only when non-empty, so an empty cache leaves the current
				// rows in place.
				List<Collect> cacheData = (List<Collect>) msg.obj;
				if (null != cacheData && cacheData.size() > 0) {
					mSwipeListView.setVisibility(View.VISIBLE);
					collectList.clear();
					collectList = cacheData;
					mAdapter.setData(collectList);
					mAdapter.notifyDataSetChanged();
				}
				break;
			default:
				break;
			}
			return false;
		}
	});

	private void initviews(List<Collect> data) {
		search_result.setVisibility(View.INVISIBLE);
		mSwipeListView.setVisibility(View.VISIBLE);
		// A page shorter than 10 means nothing more to load: 7 rows disables pull-to-load, 10
		// keeps it on.
		if (data.size() < 10) {
			mSwipeListView.setPullLoadEnable(false);
		} else {
			mSwipeListView.setPullLoadEnable(true);
		}
		// A refresh replaces the list; a load-more appends to it. isRefresh is set by
		// refreshRunable and cleared below, after one page is merged.
		if (isRefresh) {
			collectList.clear();
			collectList = data;
		} else {
			collectList.addAll(data);
		}
		// The empty view is shown again only when nothing at all is left after merging.
		if (null != collectList && collectList.size() <= 0) {
			search_result.setVisibility(View.VISIBLE);
		}
		// The adapter is pointed at collectList again because a refresh swaps in a new list
		// object.
		mAdapter.setData(collectList);
		mAdapter.notifyDataSetChanged();
		isRefresh = false;
	}

	private void stopLoad() {
		mSwipeListView.stopRefresh();
		mSwipeListView.stopLoadMore();
		mSwipeListView.setRefreshTime(BasicUtils.getTime());
	}

	class CollectAdapter extends BaseAdapter {
		private Context mContext;
		private List<Collect> mCollects;

		public CollectAdapter(Context context, List<Collect> collects) {
			mContext = context;
			mCollects = collects;
		}

		public void setData(List<Collect> Collects) {
			this.mCollects = Collects;
		}

		public List<Collect> getDataList() {
			return mCollects;
		}

		@Override
		public int getCount() {
			return mCollects.size();
		}

		@Override
		public Object getItem(int position) {
			return mCollects.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.my_collect_item, parent, false);
				holder = new ViewHolder();
				holder.item_right_txt = convertView.findViewById(R.id.item_right_txt);
				holder.front = convertView.findViewById(R.id.front);
				holder.my_collect_pic = (SimpleDraweeView) convertView.findViewById(R.id.my_collect_pic);
				holder.my_collect_user_icon = (CircleImageView) convertView.findViewById(R.id.my_collect_user_icon);
				holder.my_collect_username = (MyTextView) convertView.findViewById(R.id.my_collect_username);
				holder.my_collect_connect = (MyTextView) convertView.findViewById(R.id.my_collect_connect);
				holder.my_collect_time = (MyTextView) convertView.findViewById(R.id.my_collect_time);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final Collect collect = mCollects.get(position);
			holder.my_collect_username.setText(collect.getUsername());
			holder.my_collect_connect.setText(RichTextHelper.getSpannalbleWithString(collect.getContent(), mContext));
			holder.my_collect_time.setText(BasicUtils.parseTime(collect.getCollectTime()));
			// The row is removed from the adapter before the server answers, and the progress
			// dialog stays up until the 10011 message dismisses it.
			holder.item_right_txt.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					showPD();
					delcollect = collect;
					// position is the one captured when this row view was last bound;
					// notifyDataSetChanged below rebinds rows so later clicks use fresh positions.
					mCollects.remove(position);
					// Swiped-open rows are closed first so no back view stays open over a row that
					// has moved.
					mSwipeListView.closeOpenedItems();
					new AddCollectParser(mHandler, String.valueOf(collect.getType()), String.valueOf(collect
							.getTargetId())).getNetJson();
					notifyDataSetChanged();
				}
			});
			// With no avatar the icon shows the default image.
			if (!TextUtils.isEmpty(collect.getAvatar())) {
				BitmapUtils mBtimapUtil = new BitmapUtils(mContext);
				mBtimapUtil.configDefaultLoadingImage(R.drawable.default_address);//设置加载之前的默认图片
				mBtimapUtil.configDefaultLoadFailedImage(R.drawable.default_address);//设置图片加载失败的时候显示的图片
				mBtimapUtil.display(holder.my_collect_user_icon, collect.getAvatar());
			} else {
				holder.my_collect_user_icon.setImageResource(R.drawable.default_address);
			}
			// Rows without an image hide the picture, so a recycled row cannot keep the previous
			// row's image.
			if (!TextUtils.isEmpty(collect.getImages())) {
				holder.my_collect_pic.setVisibility(View.VISIBLE);
				// The image URL gets a width=200 query so a smaller picture is requested.
				Uri uri = Uri.parse(collect.getImages()+"?width=200");
				holder.my_collect_pic.setImageURI(uri);
			} else {
				holder.my_collect_pic.setVisibility(View.GONE);
			}
			return convertView;
		}

		private class ViewHolder {
			private View item_right_txt;
			private View front;
			private SimpleDraweeView my_collect_pic;
			private CircleImageView my_collect_user_icon;
			private MyTextView my_collect_username;
			private MyTextView my_collect_connect;
			private MyTextView my_collect_time;
		}
	}

	/**
	 * Runs loadMore after the 200 ms delay set in onLoadMore.
	 */
	private Runnable loadMoreRunable = new Runnable() {
		@Override
		public void run() {
			loadMore();
		}
	};

	/**
	 * Marks the next result as a refresh, asks for page 1, and binds a new adapter to the current
	 * list while the request is still running.
	 */
	private Runnable refreshRunable = new Runnable() {
		@Override
		public void run() {
			isRefresh = true;
			initData();
			mAdapter = new CollectAdapter(MyCollentlistActivity.this, collectList);
			mSwipeListView.setAdapter(mAdapter);
		}
	};

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_my_collect_list_layout);
	}

	@Override
	protected void findViewById() {
		mSwipeListView = (SwipeListView) findViewById(R.id.black_list_sv);
		search_result = findViewById(R.id.search_result);
	}

	@Override
	protected void initView() {
		mSwipeListView.setPullRefreshEnable(true);
		mSwipeListView.setPullLoadEnable(false);
		mSwipeListView.setAutoLoadEnable(true);
		mSwipeListView.setHeaderDividersEnabled(false);
		mSwipeListView.setRefreshTime(BasicUtils.getTime());// 刷新设置时间
		mSwipeListView.setVisibility(View.VISIBLE);
		// collectList starts as an empty list so later clear, addAll and size calls have an object
		// to work on.
		collectList = new ArrayList<>();
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * Keeps the list in step with dynamic-post changes: a type 2 row whose target id equals the
	 * dynamic's tid is removed when isDelete is 1, otherwise it is only redrawn. Both ids are
	 * compared as strings, so numeric and text ids with the same digits match.
	 */
	@Subscriber
	private void handleDynamic(Dynamic dynamicInfo) {
		for (int i = 0; i < collectList.size(); i++) {
			Collect collect = collectList.get(i);
			if (collect.getType() == 2
					&& String.valueOf(collect.getTargetId()).equals(String.valueOf(dynamicInfo.getTid()))) {
				if (dynamicInfo.getIsDelete() == 1) {
					collectList.remove(i);
				}
				mAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	protected void processLogic() {
		showTitle(true, true, R.drawable.back_icon_bg, false, false, 0, R.string.my_collect, this);
		EventBus.getDefault().register(this);
		mSwipeListView.autoRefresh();
		mSwipeListView.setSwipeListViewListener(new BaseSwipeListViewListener() {
			@Override
			public void onOpened(int position, boolean toRight) {
				isOpened = true;
				lastPosition = position;
			}

			@Override
			public void onClosed(int position, boolean fromRight) {
				isOpened = false;
			}

			@Override
			public void onListChanged() {
				super.onListChanged();
			}

			@Override
			public void onMove(int position, float x) {
				super.onMove(position, x);
			}

			@Override
			public void onStartOpen(final int position, int action, boolean right) {
				// 打开新的条目前先关闭上次打开的条目
				if (lastPosition != -1) {
					mSwipeListView.closeAnimate(lastPosition);
				}
			}

			@Override
			public void onStartClose(int position, boolean right) {
				super.onStartClose(position, right);
			}

			@Override
			public void onClickFrontView(int position) {
				// Type 1 opens the consultation detail and type 2 the dynamic page, each given
				// targetId as a String; other types do nothing.
				Collect item = (Collect) mSwipeListView.getAdapter().getItem(position);
				if (item.getType() == 1) {
					Intent intent = new Intent(MyCollentlistActivity.this, ConsultationDetailActivity.class);
					intent.putExtra("targetId", String.valueOf(item.getTargetId()));
					startActivity(intent);
				} else if (item.getType() == 2) {
					Intent intent = new Intent(MyCollentlistActivity.this, DynamicActivity.class);
					intent.putExtra("targetId", String.valueOf(item.getTargetId()));
					startActivity(intent);
				}
			}

			@Override
			public void onClickBackView(int position) {
				super.onClickBackView(position);
			}

			@Override
			public void onDismiss(int[] reverseSortedPositions) {
				super.onDismiss(reverseSortedPositions);
			}

			@Override
			public int onChangeSwipeMode(int position) {
				return super.onChangeSwipeMode(position);
			}
		});
		reload();
	}

	private void initData() {
		if (null == getMyCollectParser) {
			getMyCollectParser = new GetMyCollectListParser(mHandler, MyCollentlistActivity.this);
		}
		getMyCollectParser.setCpage(1);
		getMyCollectParser.getNetJson();
	}

	private void reload() {
		mSwipeListView.setSwipeMode(3);
		// The left offset leaves a strip of the row width: a screen width of 1080 with dip2px(80)
		// giving 240 yields an offset of 840.
		mSwipeListView.setOffsetLeft(BasicUtils.getMobileWidth(this) - BasicUtils.dip2px(this, 80));
		mSwipeListView.setSwipeOpenOnLongPress(false);
	}

	@Override
	protected void setListener() {
		mSwipeListView.setOnItemClickListener(this);
		mSwipeListView.setXListViewListener(this);
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onRefresh() {
		// Removing the pending runnable before posting means rapid repeated pulls end in a single
		// reload 200 ms after the last one.
		mHandler.removeCallbacks(refreshRunable);
		mHandler.postDelayed(refreshRunable, 200);

	}

	@Override
	public void onLoadMore() {
		mHandler.removeCallbacks(loadMoreRunable);
		mHandler.postDelayed(loadMoreRunable, 200);
	}

	private void loadMore() {
		if (null == getMyCollectParser) {
			getMyCollectParser = new GetMyCollectListParser(mHandler, MyCollentlistActivity.this);
		}
		// Unlike initData, the page is not reset to 1, so the parser asks for whatever page it
		// holds.
		getMyCollectParser.getNetJson();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Collect item = (Collect) parent.getAdapter().getItem(position);
		// Only type 2 rows act on this click, and here targetId goes into the intent without
		// conversion to String.
		if (item.getType() == 2) {
			Intent intent = new Intent(MyCollentlistActivity.this, DynamicActivity.class);
			intent.putExtra("targetId", item.getTargetId());
			startActivity(intent);
		}
	}
}
