/*
 * Lists the user's message sessions from the local database, 100 at a time, with two session types
 * pinned to the top, and opens the screen matching a session's type when it is tapped. initData
 * does the loading: page 0 replaces mSessionList, and later pages requested by onLoadMore are
 * appended. onResume and the COUNT_UNREAD_MESSAGE event reset pageNo to 0 and reload.
 * DELETE_SESSION and UPDATE_SESSION edit mSessionList in place. The swipe listener tracks the open
 * row so that a tap closes it instead of navigating.
 */
package com.zalmelia.ui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fortysevendeg.swipelistview.BaseSwipeListViewListener;
import com.fortysevendeg.swipelistview.SwipeListView;
import com.zalmelia.R;
import com.zalmelia.adapter.SessionListAdapter;
import com.zalmelia.db.DBManager;
import com.zalmelia.event.MessageEvent;
import com.zalmelia.model.SessionEntity;
import com.zalmelia.ui.RegardMessageListActivity;
import com.zalmelia.ui.company.TodoListMessageListActivity;
import com.zalmelia.ui.company.VipMessageListActivity;
import com.zalmelia.ui.delegation.DelegatioinMessageListActivity;
import com.zalmelia.ui.graborder.RewardNewActivity;
import com.zalmelia.ui.hotspot.CommentMessageListActivity;
import com.zalmelia.ui.hotspot.InviteCommentMessageListActivity;
import com.zalmelia.ui.im.MessageActivity;
import com.zalmelia.ui.im.NotificationMessageActivity;
import com.zalmelia.ui.im.OrderMessageListActivity;
import com.zalmelia.ui.im.PointListActivity;
import com.zalmelia.ui.im.SettlementListActivity;
import com.zalmelia.ui.topic.HangjiaMessageListActivity;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.utils.Constants;
import com.zalmelia.utils.SharedPreferencesUtil;
import com.zalmelia.utils.StringUtils;
import com.zalmelia.views.listview.XListView;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class MessageFragment extends BaseFragment implements XListView.IXListViewListener
{
	
	private final static String	TAG			= MessageFragment.class.getSimpleName();
	private AlertDialog			showMyDialog;
	@BindView(R.id.empty_view)
	protected TextView			emptyView;
	@BindView(R.id.session_listview_lv)
	protected SwipeListView		mListView;
	private List<SessionEntity>	newSessionList;
	private SessionListAdapter	mAdapter;
	private Context				context;
	private List<SessionEntity>	mSessionList	= new ArrayList<SessionEntity>();
	/**
	 * Row last reported open by the swipe listener; -1 means no row has opened yet, and the value
	 * is not reset when that row closes.
	 */
	private int					lastPosition	= -1;
	/**
	 * True between onOpened and onClosed.
	 */
	private boolean				isOpened		= false;
	/**
	 * Page counter passed to the database query; 0 replaces the list, and any higher value appends
	 * to it.
	 */
	private int					pageNo			= 0;
	private static final int	pageSize		= 100;
	
	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		
	}
	
	public void initData()
	{
		List<SessionEntity> allSession = DBManager.instance().findAllParentSession(pageNo, pageSize);
		// Only a full page of exactly 100 sessions leaves load-more on; 0 to 99 rows, or null,
		// switch it off.
		if (allSession != null && allSession.size() == pageSize)
		{
			mListView.setPullLoadEnable(true);
		}
		else
		{
			mListView.setPullLoadEnable(false);// 加载更多
		}
		if (allSession != null && allSession.size() > 0)
		{
			emptyView.setVisibility(View.GONE);
			boolean hasTodoSession = false;
			boolean hasGrabOrderSession = false;
			// Moves type 16 to index 0, and type 15 to index 0, or to index 1 when index 0 already
			// holds a type 16. For example, types [3, 15, 5, 16] become [15, 3, 5, 16] at i = 1
			// and [16, 15, 3, 5] at i = 3.
			for (int i = 0; i < allSession.size(); i++)
			{
				SessionEntity session = allSession.get(i);
				if (session.getSessionType() == 16)// 代办事项
				{
					// 放前面
					allSession.remove(i);
					// After remove(i) and add(0), the rows before i shift right by one, so index i
					// holds an already visited row and the next step reaches the next unvisited
					// one.
					allSession.add(0, session);
					session.setShowBaseLine(true);// 底部多一条边角线
					hasTodoSession = true;
				}
				else if (session.getSessionType() == 15)
				{
					// 朝前面
					SessionEntity session_ = allSession.get(0);
					// session_ is read before the removal; when i is 0 it is the type-15 session
					// itself, which goes back to index 0.
					allSession.remove(i);
					session.setShowBaseLine(true);// 底部多一条边角线
					if (session_.getSessionType() == 16)
					{
						allSession.add(1, session);
					}
					else
					{
						allSession.add(0, session);
					}
					hasGrabOrderSession = true;
				}
			}
			// With both types pinned, only the second pinned row keeps its base line, so the line
			// appears once under the pair.
			if (hasGrabOrderSession && hasTodoSession)
			{// 两个都有
				allSession.get(0).setShowBaseLine(false);
			}
			
			// Reordering happened within this page only, so pinned types found on a later page sit
			// at the top of that appended block.
			if (allSession != null && pageNo != 0)
			{
				mSessionList.addAll(allSession);
				mAdapter.updateSessionList(mSessionList);
				mAdapter.notifyDataSetChanged();
			}
			else if (allSession != null && pageNo == 0)
			{
				mSessionList = allSession;
				mAdapter.updateSessionList(mSessionList);
				mAdapter.notifyDataSetChanged();
			}
		}
		else
		{
			// An empty or null page shows the empty view and leaves mSessionList and the adapter
			// unchanged.
			emptyView.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}
	
	@Subscriber
	private void handleSessionMessage(MessageEvent event)
	{
		
		switch (event.getEvent())
		{
			case DELETE_SESSION:
			{
				// The session stays in the database with deleteFlag 1 and no unread count; it is
				// only dropped from the visible list, and any swiped-open row is closed.
				SessionEntity session = event.getSession();
				// This method also handles COUNT_UNREAD_MESSAGE, which reloads page 0 from the
				// database.
				EventBus.getDefault().post(
						new MessageEvent(
								MessageEvent.Event.COUNT_UNREAD_MESSAGE));
				session.setUnReadCount(0);
				session.setDeleteFlag(1);
				DBManager.instance().insertOrUpdateSession(session);
				// Removal relies on SessionEntity.equals matching the event's object against an
				// element of mSessionList.
				mSessionList.remove(session);
				mAdapter.updateSessionList(mSessionList);
				mListView.closeOpenedItems();
				break;
			}
			case COUNT_UNREAD_MESSAGE:
			{
				// Reloading page 0 replaces any appended pages.
				pageNo = 0;
				initData();
				break;
			}
			case UPDATE_SESSION:
			{
				SessionEntity session = event.getSession();
				for (int i = 0; i < mSessionList.size(); i++)
				{
					// getSessionId() of the event's session must not be null; only the first
					// matching row changes, and only its block flag is copied.
					if (session.getSessionId().equals(
							mSessionList.get(i).getSessionId()))
					{
						mSessionList.get(i).setIsBlocked(session.getIsBlocked());
						break;
					}
				}
				mAdapter.updateSessionList(mSessionList);
			}
				break;
			default:
				break;
		}
		// 判断list是否有空
		if (mSessionList == null)
		{
			return;
		}
		
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		
		String userId = SharedPreferencesUtil.getInstance().getString(
				Constants.USER_ID_SP);
		// Reloads only when a user is logged in and a user id is stored; otherwise the list keeps
		// its last contents.
		if (Constants.mUserInfo != null
				&& !StringUtils.isEmpty(userId))
		{
			pageNo = 0;
			initData();
		}
	}
	
	@Override
	protected int loadViewLayout()
	{
		return R.layout.message_fragment_layout;
	}
	
	@Override
	protected void initView(View view)
	{
		ButterKnife.bind(this, view);
	}
	
	@Override
	protected void findViewById(View view)
	{
		setStatusBar(view, mActivity);
	}
	
	@Override
	protected void setListener()
	{
	}
	
	@Override
	protected void processLogic()
	{
		context = getActivity();
		registEventBus(true);
		showTitle(false, false, 0, false, false, 0, R.string.tab_message_str,
				mActivity);
		
		// With pull refresh off, onLoadMore is the only list callback used for paging.
		mListView.setPullLoadEnable(true);// 用做加载更多
		mListView.setPullRefreshEnable(false);// 用做刷新
		mListView.setXListViewListener(this);
		mListView.setAutoLoadEnable(true);// 控制是否自动加载更多数据
		mListView.setSwipeMode(3);
		// The screen width less 80dp in pixels; on a 1080px-wide screen where 80dp is 240px, this
		// gives 840.
		mListView.setOffsetLeft(BasicUtils.getMobileWidth(getActivity())
				- BasicUtils.dip2px(getActivity(), 80.0F));
		mListView.setSwipeOpenOnLongPress(false);
		if (mAdapter == null)
		{
			mAdapter = new SessionListAdapter(getActivity());
		}
		
		mListView.setAdapter(mAdapter);
		mListView.setSwipeListViewListener(new BaseSwipeListViewListener()
		{
			@Override
			public void onOpened(int position, boolean toRight)
			{
				isOpened = true;
				lastPosition = position;
			}
			
			@Override
			public void onClosed(int position, boolean fromRight)
			{
				isOpened = false;
			}
			
			@Override
			public void onListChanged()
			{
				super.onListChanged();
			}
			
			@Override
			public void onMove(int position, float x)
			{
				super.onMove(position, x);
			}
			
			@Override
			public void onStartOpen(int position, int action, boolean right)
			{
				// A previously opened row is animated closed when another starts to open.
				if (lastPosition != -1)
					mListView.closeAnimate(lastPosition);
			}
			
			@Override
			public void onStartClose(int position, boolean right)
			{
				super.onStartClose(position, right);
			}
			
			@Override
			public void onClickFrontView(int position)
			{
				// While a row is open, a tap only closes open rows and does not navigate.
				if (isOpened)
				{
					mListView.closeOpenedItems();
				}
				else
				{
					// Any item that is not a SessionEntity, including null, ends the tap here.
					if (!(mListView.getAdapter().getItem(position) instanceof SessionEntity))
					{
						return;
					}
					Intent intent = null;
					SessionEntity session = (SessionEntity) mListView
							.getAdapter().getItem(position);
					// Types 1 and 2 open the chat screen; each other listed type has its own
					// screen, with 11 and 14 sharing one.
					if (session.getSessionType() == 2
							|| session.getSessionType() == 1)
					{
						intent = new Intent(getActivity(), MessageActivity.class);
					}
					else if (session.getSessionType() == 5)
					{
						intent = new Intent(getActivity(),
								OrderMessageListActivity.class);
					}
					else if (session.getSessionType() == 3
							|| session.getSessionType() == 4
							|| session.getSessionType() == 6)
					{
						intent = new Intent(getActivity(),
								NotificationMessageActivity.class);
					}
					else if (session.getSessionType() == 7)
					{
						intent = new Intent(getActivity(),
								SettlementListActivity.class);
					}
					else if (session.getSessionType() == 8)
					{
						intent = new Intent(getActivity(),
								PointListActivity.class);
					}
					else if (session.getSessionType() == 9)
					{
						intent = new Intent(getActivity(),
								DelegatioinMessageListActivity.class);
					}
					else if (session.getSessionType() == 13)
					{
						intent = new Intent(getActivity(),
								HangjiaMessageListActivity.class);
					}
					else if (session.getSessionType() == 12)
					{
						intent = new Intent(getActivity(),
								InviteCommentMessageListActivity.class);
					}
					else if (session.getSessionType() == 10)
					{
						intent = new Intent(getActivity(),
								CommentMessageListActivity.class);
					}
					else if (session.getSessionType() == 11)
					{
						intent = new Intent(getActivity(),
								RegardMessageListActivity.class);
					}
					else if (session.getSessionType() == 14)
					{
						intent = new Intent(getActivity(),
								RegardMessageListActivity.class);
					}
					else if (session.getSessionType() == 15)
					{
						// Type 15 starts its screen through RewardNewActivity.invoke and leaves
						// intent null, so the generic start below is skipped.
						RewardNewActivity.invoke(getContext(), true);
					}
					else if (session.getSessionType() == 16)// 代办事项
					{
						intent = new Intent(getActivity(),
								TodoListMessageListActivity.class);
					}
					else if (session.getSessionType() == 17)
					{
						intent = new Intent(getActivity(),
								VipMessageListActivity.class);
					}
					// Every tapped session, including types with no screen, has its unread count
					// cleared and saved, and the posted event makes this fragment reload page 0.
					session.setUnReadCount(0);

					DBManager.instance().insertOrUpdateSession(session);
					EventBus.getDefault().post(
							new MessageEvent(
									MessageEvent.Event.COUNT_UNREAD_MESSAGE));
					if (intent != null)
					{
						intent.putExtra("session_info", session);
						startActivity(intent);
					}
				}
			}
			
			@Override
			public void onClickBackView(int position)
			{
				super.onClickBackView(position);
			}
			
			@Override
			public void onDismiss(int[] reverseSortedPositions)
			{
				super.onDismiss(reverseSortedPositions);
			}
			
			@Override
			public int onChangeSwipeMode(int position)
			{
				return super.onChangeSwipeMode(position);
			}
			
		});
	}
	
	@Override
	public void onClick(View arg0)
	{
		
	}
	
	@Override
	public void onRefresh()
	{
	}
	
	@Override
	public void onLoadMore()
	{
		// initData appends the next page because pageNo is now above 0.
		pageNo++;
		initData();
	}
	
	private void stopLoad()
	{
		// Stops the load-more indicator and stamps the refresh time.
		mListView.stopLoadMore();
		mListView.setRefreshTime(BasicUtils.getTime());
	}
}
