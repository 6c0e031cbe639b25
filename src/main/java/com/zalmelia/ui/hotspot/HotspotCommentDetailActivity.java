/*
 * Shows one comment with its replies and lets the user reply to it or to any reply. The comment
 * arrives as a Serializable extra; processLogic asks GetCommentDetailParser for the full thread,
 * whose result reaches mCommentHandler, which renders the header and fills the adapter with child
 * comments. Pull-to-refresh and successful replies repeat that fetch. The button and row taps open
 * HotspotCommentDialog instances sharing addCommentListener, which sends the reply through
 * AddCommentParser and reports the outcome in addCommentHandler; an event-bus Comment replaces
 * commentInfo.
 */
package com.zalmelia.ui.hotspot;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Toast;

import com.zalmelia.R;
import com.zalmelia.config.AppConfig;
import com.zalmelia.model.Comment;
import com.zalmelia.parser.AddCommentParser;
import com.zalmelia.parser.GetCommentDetailParser;
import com.zalmelia.ui.BaseActivity;
import com.zalmelia.ui.hotspot.adapter.HotspotCommentDetailAdapter;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.views.cell.HotspotCommentDetailHeader;
import com.zalmelia.views.dialog.HotspotCommentDialog;
import com.zalmelia.views.listview.XListView;

import org.simple.eventbus.Subscriber;

public class HotspotCommentDetailActivity extends BaseActivity implements XListView.IXListViewListener,AdapterView.OnItemClickListener{
	public static final String HOTSPOT_COMMENT = "hotspot_comment";
	public static final String HOT_TYPE = "hotType";
	private XListView mListView;
	private Comment commentInfo;
	private HotspotCommentDetailAdapter detailAdapter;
	private Button commentBtn;
	private HotspotCommentDialog commentDialog;
	private HotspotCommentDialog commentForChildDialog;
	private HotspotCommentDetailHeader detailHeader;
	private View headerView;
	private String hotType;//热点类型

	/**
	 * Both extras are read back in processLogic; hotType is passed to every header render.
	 */
	public static void invoke(Context context, Comment hotspotComment, String hotType) {
		if(AppConfig.DEBUG){
			Log.e("hotspotComment:",hotspotComment.toString());
		}
		Intent intent = new Intent(context, HotspotCommentDetailActivity.class);
		intent.putExtra(HOTSPOT_COMMENT, hotspotComment);
		intent.putExtra(HOT_TYPE, hotType);
		context.startActivity(intent);
	}


	@Override
	protected void initView() {		
		showTitle(true, true, R.drawable.back_icon_bg, false, false, 0, "评论详情", 0, this);
		// Load-more is off and onLoadMore is empty; the whole thread comes from one request, which
		// pull-to-refresh repeats.
		mListView.setPullLoadEnable(false);
		mListView.setPullRefreshEnable(true);
		mListView.setXListViewListener(this);
		mListView.setAutoLoadEnable(true);
		mListView.setHeaderDividersEnabled(false);
		mListView.setRefreshTime(BasicUtils.getTime());
		mListView.setFooterDividersEnabled(false);
		detailHeader = HotspotCommentDetailHeader.inflate(this);
		headerView = detailHeader.getItemView();
		// The header is added before setAdapter, which older ListView versions require for header
		// views.
		mListView.addHeaderView(headerView);
		if (detailAdapter == null) {
			detailAdapter = new HotspotCommentDetailAdapter(this);
			mListView.setAdapter(detailAdapter);
		}
		mListView.setOnItemClickListener(this);
		detailAdapter.notifyDataSetChanged();
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_hotspot_comment_detail);
	}

	@Override
	protected void findViewById() {
		mListView =(XListView) findViewById(R.id.list);
		commentBtn = (Button) findViewById(R.id.comment_edt);
	}

	@Override
	protected void setListener() {
		commentBtn.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {
		Intent intent = getIntent();
		commentInfo = (Comment) intent.getSerializableExtra(HOTSPOT_COMMENT);
		hotType = intent.getStringExtra(HOT_TYPE);
		// With no comment extra nothing is fetched, so the header and list stay empty.
		if (commentInfo != null){
			new GetCommentDetailParser(mCommentHandler,String.valueOf(commentInfo.getId())).getNetJson();
		}
		// Registration lets sendHeartFeeHandle receive Comment events.
		registEventBus(true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (commentInfo!=null){
			// Re-renders the header each time the screen returns, so a commentInfo replaced while
			// away is shown.
			detailHeader.render(commentInfo,hotType);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.comment_edt){
			// Created once and reused; each open points it at the main comment, so replies from
			// the button target commentInfo.
			if (commentDialog == null) {
				commentDialog = new HotspotCommentDialog(this,addCommentListener);
			}
			commentDialog.setComment(commentInfo);
			commentDialog.show();
		}
	}
	
	private Handler mCommentHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			 // Code 0 carries the fetched Comment in obj; it replaces commentInfo, so later
			 // replies and refreshes use the fetched copy. Other codes are ignored.
			 if (msg.what == 0) {
				stopLoad();
				commentInfo =  (Comment) msg.obj;
				detailHeader.render(commentInfo,hotType);
				detailAdapter.updateList(commentInfo.getChildComments());
				detailAdapter.notifyDataSetChanged();
			 }
		}
	};
	
	@Override
	public void onRefresh() {
		if (commentInfo!=null){
			new GetCommentDetailParser(mCommentHandler,String.valueOf(commentInfo.getId())).getNetJson();
		}
	}

	@Override
	public void onLoadMore() {
		
	}
	
	private void getCommentList() {
		if (commentInfo!=null){
			new GetCommentDetailParser(mCommentHandler,String.valueOf(commentInfo.getId())).getNetJson();
		}
	}

	
	/**
	 * Ends both pull states and stamps the refresh time shown by the list.
	 */
	private void stopLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime(BasicUtils.getTime());
	}

	private HotspotCommentDialog.OnClickListener addCommentListener = new HotspotCommentDialog.OnClickListener() {
		@Override
		public void onClick(Dialog dialog, int which, Comment bean, String content) {
			// Only pid comes from commentInfo; target id, reply-to user and type come from the
			// dialog's comment, which is commentInfo or a tapped reply. E.g. replying to a child
			// whose userId is 7 sends sreplyId "7" with the thread's tid as pid.
			String targetId = String.valueOf(bean.getTargetId());//评论内容的id
			String sreplyId = String.valueOf(bean.getUserId());
			String pid = String.valueOf(commentInfo.getTid());//评论主题ID
			String type = String.valueOf(bean.getType());
			AddCommentParser parser = new AddCommentParser(type, targetId, sreplyId, pid, content, addCommentHandler);
			parser.getNetJson();
		}
	};
	
	private Handler addCommentHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only 10004 is treated as success; the thread is then fetched again so the new reply
			// appears.
			if (msg.what == 10004) {
				BasicUtils.showToast("操作成功", Toast.LENGTH_SHORT);
				getCommentList();			
			} else {
				BasicUtils.showToast("操作失败", Toast.LENGTH_SHORT);
			}
		}
	};
	
	/**
	 * 更新当前评论信息
	 *
	 */
	@SuppressWarnings("unused")
	@Subscriber
	private void sendHeartFeeHandle(Comment comment) {
		// Replaces the comment used for fetches and replies; the header shows it on the next
		// onResume or fetch.
		commentInfo = comment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Comment tappedComment = (Comment) parent.getAdapter().getItem(position);
		// A row carrying no Comment, such as the added header view, gives null and is ignored.
		if (tappedComment == null) {
			return;
		}
		// A second dialog, kept apart from the button's so each holds its own target; it is
		// pointed at the tapped reply and shows that reply's author name.
		if (commentForChildDialog == null) {
			commentForChildDialog = new HotspotCommentDialog(this,addCommentListener);
		}
		commentForChildDialog.setComment(tappedComment);
		if (tappedComment != null) {
			commentForChildDialog.setUsername(tappedComment.getUsername());
		}
		commentForChildDialog.show();
	}

}
