/*
 * Shows one delegation with its list of competing lawyer bids, and lets the owner pick a bid, pay,
 * or send follow-up questions, while a lawyer can grab the delegation or answer questions.
 * initView takes either a serialized Delegation or a "deleg_id" from the Intent.
 * requestFromNetwork then fetches one page through DelegationDetailParser, and mHandler receives
 * the result. initData merges that page into competitivesList, renders the header, sets the bottom
 * bar and feeds the adapter. pageNo is shared by the request, the failure path and initData, and
 * onRefresh resets it to 1. Event-bus subscribers and the grab callbacks replace the delegation
 * field and run initData again.
 */
package com.zalmelia.ui.delegation;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmelia.R;
import com.zalmelia.cache.CacheManager;
import com.zalmelia.event.MessageEvent;
import com.zalmelia.event.RefreshEvent;
import com.zalmelia.event.RegardEvent;
import com.zalmelia.http.newapi.FastJsonConverter;
import com.zalmelia.http.newapi.HttpListener;
import com.zalmelia.im.AuthTokenManager;
import com.zalmelia.model.Competitives;
import com.zalmelia.model.ContactsEntity;
import com.zalmelia.model.Delegation;
import com.zalmelia.model.Order;
import com.zalmelia.model.User;
import com.zalmelia.parser.AddCompetitorViewParser;
import com.zalmelia.parser.DelegationDetailParser;
import com.zalmelia.parser.GetAssumeOrderParser;
import com.zalmelia.parser.SelectCompetitivePlanParser;
import com.zalmelia.parser.newapi.DelegationModelApi;
import com.zalmelia.ui.BaseActivity;
import com.zalmelia.ui.LawyerWorkRoomActivity;
import com.zalmelia.ui.delegation.adapter.DelegationDetailAdapter;
import com.zalmelia.ui.im.MessageActivity;
import com.zalmelia.ui.yyl.YYLPayActivity;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.utils.Constants;
import com.zalmelia.utils.UserPermission;
import com.zalmelia.views.MyEditText;
import com.zalmelia.views.MyTextView;
import com.zalmelia.views.cell.DelegationDetailHeader;
import com.zalmelia.views.dialog.AlertDialog;
import com.zalmelia.views.dialog.DelegationAppendDialog;
import com.zalmelia.views.dialog.GrabDelegationOrderDialog;
import com.zalmelia.views.listview.XListView;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 委托详情
 */

public class DelegationDetailActivity extends BaseActivity
		implements XListView.IXListViewListener
{
	/**
	 * Pull-to-refresh list. The header from DelegationDetailHeader is added as a list header, so
	 * list positions are offset from competitivesList indexes.
	 */
	private XListView mListView;

	/**
	 * Current delegation. Network results, event-bus posts and grab responses replace it as a
	 * whole, and each replacement is followed by initData.
	 */
	private Delegation delegation=null;

	private DelegationDetailAdapter mAdapter;

	private DelegationDetailParser detailParser;

	/**
	 * Id sent to the detail request. It comes from the Delegation extra's tid or from the
	 * "deleg_id" extra.
	 */
	private String delegId;

	private DelegationAppendDialog dialog;

	private MyTextView affirmBtn;

	private MyEditText commentEdt;

	private MyTextView tvFreeCount;

	private View headerView;

	/**
	 * Tid of the bid the next follow-up targets. It is set from scrollId or from the adapter's
	 * chase-ask callback before queryFreeCount, and both append calls send it as their first
	 * argument.
	 */
	private int compId=0;

	/**
	 * Bids from every page loaded so far. It is replaced by a new list on refresh and on page 1,
	 * and later pages are appended to it.
	 */
	private List<Competitives> competitivesList = new ArrayList<Competitives>();

	private GrabDelegationOrderDialog grabOrderAlertDialog;

	/**
	 * Tid of the bid shown in the floating rlHeader bar, captured while the owner scrolls.
	 */
	private int scrollId;

	private MyTextView tvChaseAsk;

	private SimpleDraweeView lawyerIcon;

	private MyTextView lawyerName;

	private MyTextView lawyerLocation;

	private MyTextView selectCompetitive;

	private LinearLayout detail_menu_viewgrup;

	/**
	 * 1-based page number for the detail request. onLoadMore raises it before requesting, and a
	 * failed load lowers it again.
	 */
	private int pageNo=1;

	private RelativeLayout rlHeader;

	private DelegationModelApi delegationModelApi;

	private MyTextView lawBtn;

	private LinearLayout llAnnounce;

	private MyTextView announceTv;

	private DelegationDetailHeader detailHeader;

	private RelativeLayout tipView;

	/**
	 * Bid shown in the floating bar, set only in onScroll. The lawyer icon and select-bid clicks
	 * read it, so it is null until the owner scrolls onto a bid that has follow-ups.
	 */
	private Competitives competitives;

	/**
	 * Follow-up a lawyer is answering, set by the adapter's chase-ask callback. Scrolling to a new
	 * bid resets it to null.
	 */
	private Competitives.AppendConsult appendConsult;



	/**
	 * Receives DelegationDetailParser results: what -1 means failure, and what 0 carries a
	 * Delegation in obj. Both paths first hide the progress dialog and stop the list's refresh and
	 * load-more animations.
	 */
	private Handler mHandler = new Handler()
	{

		@Override public void handleMessage(Message msg)
		{
			dismissPD();
			stopLoad();
			switch (msg.what)
			{
				case -1:// 加载失败
					// Undoes the increment from onLoadMore, so the next load-more asks for the
					// same page again. For example, page 3 fails, pageNo drops back to 2, and the
					// next load-more requests 3. Page 1 is never lowered.
					if (pageNo > 1)
					{
						pageNo--;
					}
					BasicUtils.showToast("加载失败", 0);
					break;
				case 0:// 解析成功
					delegation = (Delegation) msg.obj;
						if (delegation != null)
						{
							initData();
							// The posted object is the same reference as the field, so this
							// class's handleMsg(Delegation) skips it because of its reference
							// check.
							EventBus.getDefault().post(delegation);
							}
					break;
			}
		}
	};

	/**
	 * Result of AddCompetitorViewParser. On success obj holds an order number, which is passed
	 * straight to payment.
	 */
	private Handler mAddCompevitiveViewHandler = new Handler()
	{

		@Override public void handleMessage(Message msg)
		{
			dismissPD();
			switch (msg.what)
			{
				case -1:
					BasicUtils.showToast("操作失败", 0);
					break;
				case 0:
					String orderNo = msg.obj.toString();
					payForOrder(orderNo);
					break;
			}
		}
	};

	/**
	 * Result of selecting a bid. obj's toString is the order number.
	 */
	private Handler mSelectCompetitivePlanHandler = new Handler()
	{

		@Override public void handleMessage(Message msg)
		{
			dismissPD();
			switch (msg.what)
			{
				case -1:
					BasicUtils.showToast("操作失败", 0);
					break;
				case 0:
					String orderNo = msg.obj.toString();
					//一口价直接进入会话，否则去支付
					if ("1".equals(delegation.getbFixPrice()))
					{
						// For a fixed-price delegation the order is fetched and
						// mGetAssumeOrderHandler opens the chat; the list is also reloaded to show
						// the selection.
						new GetAssumeOrderParser(mGetAssumeOrderHandler, orderNo).getNetJson();
						onRefresh();
					}
					else
					{
						payForOrder(orderNo);
					}
					break;
			}
		}
	};

	/**
	 * On what 0, opens MessageActivity for the delegation's lawyer with the order's number; other
	 * what values are ignored. When delegation is null, the contact entity is sent without any
	 * fields set.
	 */
	public Handler mGetAssumeOrderHandler = new Handler()
	{

		@Override public void handleMessage(Message msg)
		{
			if (msg.what == 0)
			{
				Order order = (Order) msg.obj;
				ContactsEntity entity = new ContactsEntity();
				if (delegation != null)
				{
					entity.setUserId(Long.valueOf(delegation.getLawyerId()));
					entity.setAvatar(delegation.getlAvatar());
					entity.setUsername(delegation.getLawyerName());
				}
				Intent intent = new Intent(DelegationDetailActivity.this, MessageActivity.class);
				intent.putExtra("contacts_info", entity);
				intent.putExtra("order_no", order.getOrderNo());
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
		}
	};

	/**
	 * Adapter callbacks. Type 1 sends delegation, bid, current-user, owner and competitor ids to
	 * AddCompetitorViewParser, whose order number then goes to payment. Type 2 selects the bid.
	 * Any other type does nothing.
	 */
	private DelegationDetailAdapter.OnClickListener adapterClickListener =
			new DelegationDetailAdapter.OnClickListener()
	{
		@Override public void onClick(int type, final Competitives item)
		{
			if (type == 1)
			{
				showPD();
				new AddCompetitorViewParser(mAddCompevitiveViewHandler,
						String.valueOf(item.getDelgId()), String.valueOf(item.getTid()),
						CacheManager.getUserId(), delegation.getUserId(),
						String.valueOf(item.getCompetitorId())).getNetJson();
			}
			else if (type == 2)
			{
				// A fixed-price delegation selects the bid at once; otherwise a confirmation
				// dialog runs the same request. The negative button does nothing beyond closing.
				if ("1".equals(delegation.getbFixPrice()))
				{
					showPD();
					new SelectCompetitivePlanParser(mSelectCompetitivePlanHandler,
							String.valueOf(item.getTid())).getNetJson();
					return;
				}
				new AlertDialog(DelegationDetailActivity.this).builder()
						.setMsg("确认择标您将于律师进行一对一深度交流，该律师会负责您的委托")
						.setPositiveButton("确认", new View.OnClickListener()
						{
							@Override public void onClick(View v)
							{
								showPD();
								new SelectCompetitivePlanParser(mSelectCompetitivePlanHandler,
										String.valueOf(item.getTid())).getNetJson();
							}
						})
						.setNegativeButton("取消", new View.OnClickListener()
						{
							@Override public void onClick(View v)
							{
							}
						}).show();
			}
		}
	};

	/**
	 * The payment screen receives the order number and the whole delegation as extras.
	 */
	private void payForOrder(String orderNo)
	{
		Intent intent = new Intent(this, YYLPayActivity.class);
		intent.putExtra("order_no", orderNo);
		intent.putExtra("delegation", delegation);
		startActivity(intent);
	}



	/**
	 * With a Delegation extra, the header and adapter are built from that data before the network
	 * result arrives. With only "deleg_id", setAdapter first runs inside initData. findViewById
	 * must already have created detailHeader and mListView.
	 */
	@Override protected void initView()
	{
		showTitle(true, true, R.drawable.back_icon_bg, false, false, 0, "委托详情",
				0, this);
		delegation =
				(Delegation) getIntent().getSerializableExtra("delegation");
		if (delegation != null)
		{
			delegId=String.valueOf(delegation.getTid());
			detailHeader.render(delegation, false);
			setAdapter();
			this.showPD("正在加载...");
			requestFromNetwork();
		}
		else
		{
			this.showPD("正在加载...");
			delegId = getIntent().getStringExtra("deleg_id");
			requestFromNetwork();
		}
		// Load-more starts disabled; initData turns it on only while pages remain.
		mListView.setPullLoadEnable(false);
		mListView.setPullRefreshEnable(true);
		mListView.setXListViewListener(this);
		mListView.setAutoLoadEnable(true);
		mListView.setHeaderDividersEnabled(false);
		mListView.setRefreshTime(BasicUtils.getTime());
		mListView.setFooterDividersEnabled(false);
		registEventBus(true);
	}

	/**
	 * The parser is created once and reused, so its delegation id is fixed at the first call, and
	 * getTotalPage, which initData reads, comes from it. The current page is set before each send.
	 */
	private void requestFromNetwork()
	{
		if (detailParser == null)
		{
			detailParser = new DelegationDetailParser(mHandler, delegId);
		}
		detailParser.setCpage(pageNo);
		detailParser.getNetJson();
	}



	@Override protected void loadViewLayout()
	{
		setContentView(R.layout.activity_delegation_detail);
	}

	@Override protected void findViewById()
	{
		lawBtn=(MyTextView)findViewById(R.id.law_btn);

		mListView = (XListView) findViewById(R.id.listview);

		affirmBtn = (MyTextView) findViewById(R.id.affirm_btn);

		commentEdt = (MyEditText) findViewById(R.id.comment_edt);

		tvFreeCount = (MyTextView) findViewById(R.id.free_count);

		rlHeader = (RelativeLayout) findViewById(R.id.rl_header);

		lawyerName = (MyTextView) findViewById(R.id.lawyer_name);

		tvChaseAsk = (MyTextView) findViewById(R.id.tv_chase_ask);

		lawyerIcon = (SimpleDraweeView) findViewById(R.id.lawyer_icon);

		lawyerLocation = (MyTextView) findViewById(R.id.lawyer_location);

		llAnnounce = (LinearLayout) findViewById(R.id.announce_bidding_ll);

		announceTv= (MyTextView) findViewById(R.id.announce_tv);

		selectCompetitive =
				(MyTextView) findViewById(R.id.select_competitive);

		detail_menu_viewgrup =
				(LinearLayout) findViewById(R.id.detail_menu_viewgrup);

		// The header is added before any setAdapter call; on older Android versions, ListView
		// accepts header views only before an adapter is set.
		detailHeader = DelegationDetailHeader.inflate(this);
		headerView=detailHeader.getItemView();

		mListView.addHeaderView(headerView);


	}

	/**
	 * All five views route their clicks to onClick(View) below.
	 */
	@Override protected void setListener()
	{
		llAnnounce.setOnClickListener(this);
		lawBtn.setOnClickListener(this);
		tvChaseAsk.setOnClickListener(this);
		selectCompetitive.setOnClickListener(this);
		lawyerIcon.setOnClickListener(this);

	}

	@Override protected void processLogic()
	{
		registEventBus(true);
		// This instance serves addAppendApply and addAppendConsult, so it must exist before the
		// follow-up dialog's confirm button is pressed.
		delegationModelApi = new DelegationModelApi();
	}



	/**
	 * Rebuilds the screen from the delegation field. Example: page 1 with 3 bids gives a list of 3
	 * and a header rendered with false. With no bids but a lawyer id, the list holds one entry
	 * built from the delegation. With neither, the list is empty and the header gets true.
	 */
	private void initData()
	{
		setAdapter();
		if (pageNo == 1)
		{
			competitivesList = new ArrayList<Competitives>();
		}
		// On page 1 the list was just replaced, so these bids start it; on later pages they are
		// appended.
		if (delegation.getCompetitiveBeans() != null
				&& delegation.getCompetitiveBeans().size() > 0)
		{
			competitivesList.addAll(delegation.getCompetitiveBeans());
		}
		//没有竞标时加入委托律师的信息
		else if (!TextUtils.isEmpty(delegation.getLawyerId()))
		{
			// Entry built from the delegation's own lawyer fields so that lawyer appears in the
			// list. Integer.valueOf throws NumberFormatException unless the id is numeric.
			Competitives competitives = new Competitives();
			competitives.setUserAvatar(delegation.getlAvatar());
			competitives.setUserName(delegation.getLawyerName());
			competitives.setLocation(delegation.getLocation());
			competitives.setState(delegation.getState());
			competitives
					.setCompetitorId(Integer.valueOf(delegation.getLawyerId()));
			competitivesList.add(competitives);
		}

		if(competitivesList.size()==0){
			detailHeader.render(delegation, true);
		}
		else {detailHeader.render(delegation, false);}

//	判断底部的ui显示
		User userInfo=CacheManager.getUserInfo();
		// Only lawyer-role users who have not bid (getbCompetived() is 0) enter here. Every path
		// of this block hides llAnnounce; it becomes visible only through the lawyer-id check at
		// the end of this method.
		if (userInfo!=null&&UserPermission.lawyerPermission(userInfo.getRoleId())&&(delegation.getbCompetived()==0))
		{
			if ((delegation.getState() == 2 || delegation.getState()==-1 || delegation.getState()==-4))
			{
				llAnnounce.setVisibility(View.GONE);
			}
			else if (delegation.getState() == 1 || delegation.getState()==-3)
			{
				if (userInfo.getLawyerType() == 1 || userInfo.getLawyerType() == 3)
				{
					llAnnounce.setVisibility(View.GONE);
				}
				else
				{
					llAnnounce.setVisibility(View.GONE);
				}
			}
			//如果委托的是自己发的，不展示立即填写
			if (userInfo.getUserId().equals(delegation.getUserId())){
				llAnnounce.setVisibility(View.GONE);

			}
		}
		else
		{
			llAnnounce.setVisibility(View.GONE);
		}



		// The listener is set again after each update, using the same adapterClickListener
		// instance.
		mAdapter.updateData(competitivesList, delegation.getState());
		mAdapter.setOnClickListener(adapterClickListener);
		// Example: with totalPage 3, pages 1 and 2 enable load-more and page 3 disables it. A
		// total of 0 also disables it.
		if (pageNo >= detailParser.getTotalPage())
		{
			mListView.setPullLoadEnable(false);
		}
		else
		{
			mListView.setPullLoadEnable(true);
		}
		// The bar reads "立即填写" only when the assigned lawyer is the current user and has not yet
		// bid; a different assigned lawyer hides it. With no lawyer id, neither branch runs, and
		// the bar keeps the visibility and text set earlier. onClick reads this text to decide
		// between the bid form and grabbing.
		if(!TextUtils.isEmpty(delegation.getLawyerId())&&delegation.getbCompetived()==0&&Constants.mUserInfo!=null&&delegation.getLawyerId().equals(Constants.mUserInfo.getUserId())){
				announceTv.setText("立即填写");
			llAnnounce.setVisibility(View.VISIBLE);
		}
		else if(!TextUtils.isEmpty(delegation.getLawyerId())&&(Constants.mUserInfo==null||!delegation.getLawyerId().equals(Constants.mUserInfo.getUserId()))){
			llAnnounce.setVisibility(View.GONE);
		}
	}




	@Override public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.announce_bidding_ll://立即填写
				// A logged-in lawyer whose identify status is not 1 gets a toast and goes no
				// further.
				if((Constants.mUserInfo!=null)&&(UserPermission.lawyerPermission())&&(Constants.mUserInfo.getIdentifyStatus()!=1))
				{
					BasicUtils.showToast("请先去认证", 0);
					return;
				}
				if(announceTv.getText().equals("立即填写"))
				{
					// The bid form returns through onActivityResult with request code 100.
					Intent i=new Intent(this, LawyerBidActivity.class);
					i.putExtra("delegation", delegation);
					startActivityForResult(i, 100);
				}
				else
				{
					showPD();
					grabOrderAlertDialog = GrabDelegationOrderDialog
							.getInstance(this);
					grabOrderAlertDialog.setDelegationBean(delegation);
					// Grab request. The dialog instance is prepared before the call so that the
					// error branches can reuse it.
					new DelegationModelApi().grabDelgByIdWithAuth(
							String.valueOf(delegation.getTid()),
							new HttpListener()
					{
						@Override
						protected void success(FastJsonConverter converter)
						{
							dismissPD();
							// Only code "200" with a non-null Delegation updates the screen and
							// shows the success dialog; any other success payload just hides
							// progress.
							if ("200".equals(converter.getCode())) {
								Delegation grabbed = (Delegation) converter.getConverResult();
								if (grabbed != null)
								{
									delegation = grabbed;
									initData();
									grabOrderAlertDialog = GrabDelegationOrderDialog
											.getInstance(
													DelegationDetailActivity.this);
									grabOrderAlertDialog
											.setDelegationBean(delegation);
									grabOrderAlertDialog.showSuccess(delegation);
									grabOrderAlertDialog.show();
								}
							}
						}

						@Override
						protected void error(FastJsonConverter converter)
						{
							dismissPD();
							// Code "305" shows the hold-on state, reusing the existing dialog when
							// there is one.
							if ("305".equals(converter.getCode()))
							{
								if (grabOrderAlertDialog != null)
								{
									grabOrderAlertDialog.showHoldOn();
									grabOrderAlertDialog.show();
								}
								else
								{
									grabOrderAlertDialog = GrabDelegationOrderDialog
											.getInstance(
													DelegationDetailActivity.this);
									grabOrderAlertDialog
											.setDelegationBean(delegation);
									grabOrderAlertDialog.showHoldOn();
									grabOrderAlertDialog.show();
								}
							} else if ("303".equals(converter.getCode()))
							{
								// Code "303" carries a Delegation in its result. That object is
								// returned to the caller with result code 201, and the list is
								// rebuilt from it.
								delegation = (Delegation) converter
										.getConverResult();
								if (grabOrderAlertDialog != null)
								{
									grabOrderAlertDialog.showFaild();
									grabOrderAlertDialog.show();
								} else
								{
									grabOrderAlertDialog = GrabDelegationOrderDialog
											.getInstance(
													DelegationDetailActivity.this);
									grabOrderAlertDialog
											.setDelegationBean(delegation);
									grabOrderAlertDialog.showFaild();
									grabOrderAlertDialog.show();
								}
								Intent intent = new Intent();
								intent.putExtra("delegation", delegation);
								setResult(201, intent);
								initData();
							} else if ("402".equals(converter.getCode()))// 认证过期
							{
								// Code "402" starts a token refresh without retrying the grab. Any
								// other code shows the server's message when one is present.
								AuthTokenManager.instance().startRefresh();
							} else
							{
								if (!TextUtils.isEmpty(converter.getMsg()))
								{
									BasicUtils.showToast(converter.getMsg(),
											1000);
								}
							}
						}
					});
				}
				break;
			case R.id.tv_chase_ask:
				// Follow-ups are refused in states 2 and -1. Otherwise the bid shown in the
				// floating bar becomes the target.
				if((delegation.getState() == 2) || (delegation.getState() == -1))
				{
					BasicUtils.showToast("择标后不可进行追问", 1000);
					return;
				}
				compId=scrollId;
				queryFreeCount();
				break;
			case R.id.select_competitive:

				selectCompet();
				break;
			case R.id.lawyer_icon:
				// String.valueOf of an int is never empty, so the nested checks decide. Only
				// logged-in non-lawyers open the workroom. Fixed-price delegations always open it;
				// others open it unless the state is -5 or -10.
				if(!TextUtils.isEmpty(String.valueOf(competitives.getCompetitorId()))) {
					if ((Constants.mUserInfo != null) && !(UserPermission.lawyerPermission())) {
						if(!TextUtils.isEmpty(delegation.getbFixPrice())) {
							if(delegation.getbFixPrice().equals("1")) {
								//一口价
								LawyerWorkRoomActivity.invoke(this, String.valueOf(competitives.getCompetitorId()), String.valueOf(competitives.getTid()), "9");
							}

							else {
								if(!(delegation.getState() == -5)&&!(delegation.getState() == -10)){

									LawyerWorkRoomActivity.invoke(this, String.valueOf(competitives.getCompetitorId()), String.valueOf(competitives.getTid()), "9");

								}
							}
						}


					}

				}


				break;
		}
	}

	/**
	 * A bid in state -1 or 2 fetches its order through the adapter's handler. Any other bid, while
	 * the delegation is in neither state 2 nor -1, takes the same path as the adapter's type-2
	 * click. competitives must be set by scrolling first.
	 */
	private void selectCompet() {
		if (competitives.getState() == -1 || competitives.getState()==2)
		{
			new GetAssumeOrderParser(mAdapter.mHandler,competitives.getOrderNo()).getNetJson();
		}
		else
		{
			if(delegation.getState() != 2 && delegation.getState() != -1){
		if (adapterClickListener != null)
				adapterClickListener.onClick(2, competitives);
		}
	}
	}


	/**
	 * The list is reset here as well as in initData, so the old bids are dropped before the
	 * request returns.
	 */
	@Override public void onRefresh()
	{
		pageNo = 1;
		competitivesList = new ArrayList<Competitives>();
		requestFromNetwork();
	}

	@Override public void onLoadMore()
	{
		++pageNo;
		requestFromNetwork();
	}

	/**
	 * Runs on every parser result, success or failure, and refreshes the shown refresh time.
	 */
	private void stopLoad()
	{
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime(BasicUtils.getTime());
	}

	/**
	 * The adapter and its listeners are created once. isMine is fixed from the delegation at that
	 * moment, and later delegation replacements do not change it. This requires a non-null
	 * delegation with a non-null user id.
	 */
	private void setAdapter()
	{
		if (mAdapter == null)
		{
			boolean isMine =
					delegation.getUserId().equals(CacheManager.getUserId());
			mAdapter = new DelegationDetailAdapter(this, isMine);
			mAdapter.setDelegation(delegation);
			mListView.setAdapter(mAdapter);
			listener();
		}
	}

	private void listener()
	{
		// The append dialog is bound to the owner id at creation; later replacements of delegation
		// do not change it.
		dialog = new DelegationAppendDialog(this, delegation.getUserId());

		mAdapter.setOnChaseAskListner(
				new DelegationDetailAdapter.onChaseAskListner()
		{
			@Override public void onChaseAsk(int id,
					Competitives.AppendConsult consult)
			{
				compId=id;
				appendConsult = consult;
				queryFreeCount();
			}
		});

		// 设置确定按钮 可见
		dialog.setAffirmBtn(new View.OnClickListener()
		{
			@Override public void onClick(View v)
			{
				if (compId == 0
						&& delegation == null
						&& TextUtils.isEmpty(delegation.getUserId()))
				{
					return;
				}
				else
				{
					// The owner's follow-up needs at least 10 characters after trimming, and a
					// lawyer's answer needs at least 30. For example, "  short  " trims to 5
					// characters and is refused. Users who are neither post nothing.
					// addAppendApply also needs appendConsult to be set by the adapter callback.
					if ((Constants.mUserInfo != null))
					{
						//委托人追问解答
						if ((Constants.mUserInfo != null) && delegation
								.getUserId()
								.equals(Constants.mUserInfo.getUserId()))
						{
							if (dialog.getContent().trim().length() < 10)
							{
								BasicUtils.showToast(
										"字数最低10字", 								1000);
								return;
							}
							addAppendConsult();
							//律师追问解答
						}
						else if (UserPermission.lawyerPermission())
						{
							if (dialog.getContent().trim().length() < 30)
							{
								BasicUtils.showToast(
										"解答不得低于30字", 1000);
								return;
							}
							addAppendApply();
						}
					}
				}
			}
		});
		mListView.setOnScrollListener(new AbsListView.OnScrollListener()
		{
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState)
			{

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
								 int visibleItemCount, int totalItemCount) {
				//底部的添加追问的布局的显示
				if((Constants.mUserInfo != null)&&delegation.getUserId().equals(Constants.mUserInfo.getUserId())) {
					// The first two list positions are header rows, so position 2 maps to index 0.
					// For example, firstVisibleItem 5 shows bid 3, and a position past the list's
					// end hides the bar.
					if (firstVisibleItem < 2 || firstVisibleItem - 2 >= competitivesList.size()) {
						rlHeader.setVisibility(View.GONE);
					} else {
						competitives = competitivesList.get(firstVisibleItem - 2);
						// The bar is shown only for bids that already have follow-up entries.
						if (competitives.getAppendReturnBeans() != null && competitives
								.getAppendReturnBeans().size() > 0) {
							if (!TextUtils.isEmpty(competitives.getUserAvatar())) {
								lawyerIcon
										.setImageURI(Uri.parse(competitives.getUserAvatar()));
							} else {
								lawyerIcon.setImageURI(Uri.parse(""));
							}
							if (!TextUtils.isEmpty(competitives.getUserName())) {
								lawyerName.setText(competitives.getUserName());
							}

							if (!TextUtils.isEmpty(competitives.getLocation())) {
								lawyerLocation.setText(competitives.getLocation());
							}
							scrollId = competitives.getTid();
							// Cleared so a follow-up started from the bar targets the bid rather
							// than a consult chosen earlier in the adapter.
							appendConsult = null;
							// State -4 hides both buttons. States 2 and -1 show the select button,
							// labelled from the bid's state. Other states leave both buttons as
							// they were.
							if (delegation.getState() == -4) {
								tvChaseAsk.setVisibility(View.GONE);
								selectCompetitive.setVisibility(View.GONE);
							} else if ((delegation.getState() == 2) || (delegation.getState() == -1)) {
								selectCompetitive.setVisibility(View.VISIBLE);
								if (competitives.getState() == 2) {
									//联系律师
									Drawable drawable = getResources()
											.getDrawable(R.drawable.icon_consult_gray);
									// setCompoundDrawables draws using the drawable's own bounds,
									// so they must be set first or the icon does not appear.
									drawable.setBounds(0, 0, drawable.getMinimumWidth(),
											drawable.getMinimumHeight());
									selectCompetitive
											.setCompoundDrawables(drawable, null, null, null);
									selectCompetitive.setText("联系律师");
								} else if (competitives.getState() == -1) {
									//查看记录
									Drawable drawable = getResources()
											.getDrawable(R.drawable.icon_consult_gray);
									drawable.setBounds(0, 0, drawable.getMinimumWidth(),
											drawable.getMinimumHeight());
									selectCompetitive
											.setCompoundDrawables(drawable, null, null, null);
									selectCompetitive.setText("查看记录");
								} else {
									selectCompetitive.setVisibility(View.GONE);
								}
							}
							rlHeader.setVisibility(View.VISIBLE);
						} else {
							rlHeader.setVisibility(View.GONE);
						}
					}
				}
			}
		});
	}

	@Subscriber
	private void hanlderRefresh(RefreshEvent event)
	{
		// Lets other screens trigger a reload of page 1 by posting RefreshEvent.DELEGATION_DETAIL.
		if (event == RefreshEvent.DELEGATION_DETAIL)
		{
			onRefresh();
		}
	}

	@Subscriber
	private void regardEventHandle(RegardEvent event)
	{
		// After a successful payment the page reloads to show the new bid and delegation states.
		if(event.event== RegardEvent.Event.PAY_SUCCESS)
		{
			onRefresh();
		}
	}

	/**
	 * 解答
	 */
	private void addAppendApply()
	{
		showPD();
		delegationModelApi.addAppendApply(String.valueOf(compId),
				String.valueOf(delegation.getTid()),
				String.valueOf(appendConsult.getTid()),
				Constants.mUserInfo.getUserId(), dialog.getContent(),
				new HttpListener()
				{
					@Override protected void success(FastJsonConverter converter)
					{
						dismissPD();
						onRefresh();
						dialog.dismiss();
						dialog.cancel();
						detail_menu_viewgrup.setVisibility(View.GONE);
						BasicUtils.showToast("解答成功", 1000);
					}

					@Override protected void error(FastJsonConverter converter)
					{
						dismissPD();
						BasicUtils.showToast("解答失败，请检查网络状态后再试", 1000);
					}
				});
	}

	/**
	 * 追问
	 */
	private void addAppendConsult()
	{
		showPD();
		delegationModelApi.addAppendConsul(String.valueOf(compId),
				String.valueOf(delegation.getTid()),
				delegation.getUserId(), dialog.getContent(),
				new HttpListener()
				{
					@Override protected void success(FastJsonConverter converter)
					{
						dismissPD();
						onRefresh();
						dialog.dismiss();
						dialog.cancel();
						BasicUtils.showToast("追问成功！", 1000);
						detail_menu_viewgrup.setVisibility(View.GONE);
					}





					@Override protected void error(FastJsonConverter converter)
					{
						dismissPD();
						JSONObject o = (JSONObject) converter.getConverResult();
						// The error result is read as a JSON object; code "402" shows the server's
						// "exception" text, and any other code shows a generic failure.
						if (o.getString("code").equals("402")) {
							BasicUtils.showToast(o.getString("exception"), 1000);
						}else {
							BasicUtils.showToast("追问失败，请检查网络状态后再试", 1000);
						}
					}
				});
	}


	/**
	 * 获取免费追问
	 */
	private void queryFreeCount()
	{
		if ((Constants.mUserInfo != null))
		{
			if ((Constants.mUserInfo != null) && Constants.mUserInfo.getUserId().equals(delegation.getUserId()))
			{
				new DelegationModelApi().getChaseAskFreeCount(
						String.valueOf(compId),
						new HttpListener()
						{
							@Override protected void success(FastJsonConverter converter)

							{
								JSONObject o = (JSONObject) converter.getConverResult();
								Integer freeCount = o.getInteger("data");
								if(freeCount>0){
									dialog.setHint(freeCount);
									dialog.show();

								}else{
									final  AlertDialog alertDialog=new AlertDialog(DelegationDetailActivity.this)
											.builder()
											.setMsg(
													"追问次数已达上限。如您不想委托该律师，可拨打客服热线400-0000-000");
									alertDialog.setCanceledOnTouchOutside(false);
									alertDialog.setPositiveButton("我知道了",
											new View.OnClickListener()
											{
												@Override
												public void onClick(View v)
												{
													alertDialog.dismiss();

												}
											});
									alertDialog.show();
									//追问次数已达上限
								}
							}

							@Override protected void error(FastJsonConverter converter)
							{
								JSONObject o = (JSONObject) converter.getConverResult();
								if (o.getString("code").equals("402")) {
									BasicUtils.showToast(o.getString("exception"), 1000);
								}else {
									BasicUtils.showToast("网络错误，请稍后再试", 1000);
								}

							}
						});
			}
			else if ((Constants.mUserInfo != null)&&UserPermission.lawyerPermission())
			{
				dialog.show();
			}
		}
	}

	@Override protected void onDestroy()
	{
		super.onDestroy();
		// Clears pending messages so parser results arriving after teardown are not handled by a
		// finished screen.
		mHandler.removeCallbacksAndMessages(null);
		mHandler = null;
		mAddCompevitiveViewHandler.removeCallbacksAndMessages(null);
		mAddCompevitiveViewHandler = null;
		mSelectCompetitivePlanHandler.removeCallbacksAndMessages(null);
		mSelectCompetitivePlanHandler = null;
		if (dialog != null)
		{
			dialog.cancel();
			dialog = null;
		}
	}


	@Override protected void onStop()
	{
		super.onStop();
		// The next grab or push creates a fresh dialog through getInstance.
		if (grabOrderAlertDialog != null)
		{
			grabOrderAlertDialog.cancel();
			grabOrderAlertDialog = null;
		}
	}

	@Subscriber
	private void handleMsg(MessageEvent event)
	{
		// Handles a push saying this delegation was grabbed; the message's ext field is parsed as
		// a Delegation, and only a matching tid counts. If the current user is the new lawyer, the
		// success dialog is shown; otherwise the failed one. Either way the pushed data replaces
		// the field. This requires mUserInfo and the pushed lawyer id to be non-null.
		if (event.getEvent()
				== MessageEvent.Event.DELEGATION_ORDER_ROBBED)
		{
			Delegation d = JSON.parseObject(event.getMessage().getExt(),
					Delegation.class);
			if (delegation != null && d != null
					&& delegation.getTid() == d.getTid())
			{
				if (grabOrderAlertDialog == null)
				{
					grabOrderAlertDialog = GrabDelegationOrderDialog.getInstance(this);
					grabOrderAlertDialog.setDelegationBean(d);
				}
				if (d.getLawyerId().equals(Constants.mUserInfo.getUserId()))
				{
					delegation = d;
					grabOrderAlertDialog.showSuccess(d);
					grabOrderAlertDialog.show();
					initData();
				}
				else
				{
					grabOrderAlertDialog.showFaild();
					grabOrderAlertDialog.show();
					delegation = d;
					initData();
				}
			}
		}
	}


	@Subscriber
	private void handleMsg(Delegation d)
	{
		// Adopts only a different object with the same tid. Without the reference check, each load
		// posted from mHandler would run initData a second time.
		if (delegation != null && d != null && d != delegation
				&& delegation.getTid() == d.getTid())
		{
			delegation = d;
			initData();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode==100&&resultCode==RESULT_OK) {  //此处的 RESULT_OK 是系统自定义得一个常量

			onRefresh();

		}
		// Any RESULT_OK result reloads page 1, including the one from the bid form.
		if (resultCode == RESULT_OK) {
			onRefresh();
		}

	}

		@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Handles request code 10. If CALL_PHONE is still denied, nothing happens; otherwise the
		// call is placed.
		switch(requestCode){
			case 10:
				if (ActivityCompat.checkSelfPermission(this,android.Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_DENIED) {
					return;
				}
				Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:4000000000"));
				callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(callIntent);

		}
	}

	}
