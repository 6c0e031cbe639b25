/*
 * Shows chat groups by merging groups cached in the local database with groups fetched from the
 * server, and opens either the group chat or the group detail screen when a row is tapped.
 * processLogic sets up the list and starts a refresh. onRefresh first fills mGroupList from the
 * database for a logged-in, non-special user, then initData sends the server requests. Every
 * server reply arrives on the shared handler. Its cases update mGroupList, rewrite the database
 * tables and, in 3086 and 3087, send the next request in the chain. mGroupList and nearbyList are
 * shared between the refresh path and the handler.
 */
package com.zalmelia.ui.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnItemClick;

import com.zalmelia.R;
import com.zalmelia.adapter.GroupListAdapter;
import com.zalmelia.db.DBManager;
import com.zalmelia.event.RefreshEvent;
import com.zalmelia.model.GroupEntity;
import com.zalmelia.parser.GetGroupListParser;
import com.zalmelia.parser.GetGroupTypeParser;
import com.zalmelia.parser.PageViewInfoParser;
import com.zalmelia.ui.group.GroupDetailActivity;
import com.zalmelia.ui.group.GroupSearchActivity;
import com.zalmelia.ui.im.MessageActivity;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.utils.Constants;
import com.zalmelia.utils.SharedPreferencesUtil;
import com.zalmelia.views.MyTextView;
import com.zalmelia.views.listview.XListView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.simple.eventbus.Subscriber;

/**
 * Only onRefresh does work among the list callbacks, since load-more is switched off in
 * processLogic.
 */
public class GroupListFragment extends BaseFragment implements
		XListView.IXListViewListener
{

	protected static final String				TAG			= "GroupListFragment";
	@BindView(R.id.no_data)
	protected MyTextView						no_data;
	@BindView(R.id.fragment_group_list_listview_ll)
	protected XListView							listView;
	/**
	 * Replaced by a fresh GetGroupListParser for every request, including those sent from inside
	 * the handler, so it refers only to the latest one.
	 */
	private GetGroupListParser					parser;
	private GroupListAdapter					mAdapter;
	/**
	 * The list from the most recent 3088 reply; it survives refreshes and is appended after the
	 * user's own groups whenever getMineGroupList rebuilds mGroupList.
	 */
	private List<GroupEntity>					nearbyList;
	/**
	 * Switches initData to the special query, skips the database prefill in onRefresh and is
	 * forwarded to the search screen.
	 */
	private boolean								isSpecial;
	
	/**
	 * Backing list for the adapter: onRefresh replaces it with a new instance, case 3085 swaps in
	 * the server list, and getMineGroupList clears and refills it in place.
	 */
	private List<GroupEntity>					mGroupList	= new ArrayList<GroupEntity>();
	
	/**
	 * Created without an explicit Looper, so it uses the looper of the thread that constructs the
	 * fragment, and every parser reply is handled there.
	 */
	private Handler								handler		= new Handler(
																	new Handler.Callback()
																	{
																		@Override
																		public boolean handleMessage(
																				Message msg)
																		{
																			switch (msg.what)
																			{
																				// Ends the pull animation, redraws the current list
																				// and lets the user pull again.
																				case -1:
																				{
																					stopLoad();
																					if (mGroupList != null)
																					{
																						mAdapter.updateListView(mGroupList);
																					}
																					listView.setPullRefreshEnable(true);// 可以刷新了
																					break;
																				}
																				case 0:
																				{
																					BasicUtils.showToast(
																							"群组数据没有处理",
																							1000);
																					break;
																				}
																				// Only stops the refresh animation; the list
																				// contents are left unchanged.
																				case 3084:
																				{
																					stopLoad();
																					break;
																				}
																				case 3085:
																				{
																					// msg.obj must hold a List<GroupEntity> or null; any
																					// other object fails this unchecked cast once it is
																					// used.
																					List<GroupEntity> groups = (List<GroupEntity>) msg.obj;
																					// Blank-named groups are dropped only when the list
																					// is non-empty and a user is logged in; for an
																					// anonymous user they stay.
																					if (groups != null
																							&& groups.size() > 0
																							&& Constants.mUserInfo != null)
																					{
																						// Removal goes through the iterator so the list can
																						// be edited while it is walked; groups.remove inside
																						// this loop would throw
																						// ConcurrentModificationException.
																						Iterator<GroupEntity> iterator = groups.iterator();
																						while (iterator.hasNext())
																						{
																							GroupEntity group = iterator.next();
																							if (TextUtils.isEmpty(group.getGroupName()))
																							{
																								iterator.remove();
																							}
																						}
																					}
																					// The server list replaces mGroupList outright,
																					// dropping any groups onRefresh loaded from the
																					// database.
																					mGroupList = groups;
																					if (mGroupList != null
																							&& mGroupList.size() > 0)
																					{
																						no_data.setVisibility(View.GONE);
																						listView.setVisibility(View.VISIBLE);
																					}
																					else
																					{
																						no_data.setVisibility(View.VISIBLE);
																						listView.setVisibility(View.GONE);
																					}
																					if (mGroupList != null)
																					{
																						mAdapter.updateListView(mGroupList);
																					}
																					break;
																				}
																				case 3086:
																				{
																					// The next request, with group option 2, is sent
																					// before this reply is stored; its answer comes back
																					// through this same handler.
																					parser = new GetGroupListParser(
																							handler);
																					parser.setGroupOption(2);
																					parser.getNetJson();
																					
																					List<GroupEntity> groups = (List<GroupEntity>) msg.obj;
																					if (groups != null)
																					{
																						Iterator<GroupEntity> iterator = groups.iterator();
																						while (iterator.hasNext())
																						{
																							GroupEntity group = iterator.next();
																							// Member type 1 lets onItemClick open these groups
																							// in the chat screen.
																							group.setMemberType(1);
																							if (TextUtils.isEmpty(group.getGroupName()))
																							{
																								iterator.remove();
																							}
																						}
																						if (Constants.mUserInfo != null)
																						{
																							// The table is cleared before the insert, so groups
																							// no longer returned by the server do not linger. A
																							// null result skips both steps and leaves
																							// the old rows.
																							DBManager.instance()
																									.deleteMyCreateGroup();// 先删
																						
																							DBManager.instance()
																									.insertOrReplaceGroupList(groups);
																						
																						}
																					}
																					
																					break;
																				}
																				case 3087:
																				{
																					// The stored city becomes the location of the
																					// option-3 request, the same query initData sends
																					// for an anonymous user.
																					String city = SharedPreferencesUtil
																							.getInstance()
																							.getString(
																									"city");
																					parser = new GetGroupListParser(
																							handler);
																					parser.setLocation(city);
																					parser.setGroupOption(3);
																					parser.getNetJson();
																					
																					List<GroupEntity> groups = (List<GroupEntity>) msg.obj;
																					// As in 3086, an empty list still clears the joined
																					// groups from the database, because only null is
																					// skipped.
																					if (groups != null)
																					{
																						Iterator<GroupEntity> iterator = groups.iterator();
																						while (iterator.hasNext())
																						{
																							GroupEntity group = iterator.next();
																							// Member type 2 also routes these groups to the chat
																							// screen in onItemClick.
																							group.setMemberType(2);
																							if (TextUtils.isEmpty(group.getGroupName()))
																							{
																								iterator.remove();
																							}
																						}
																						if (Constants.mUserInfo != null)
																						{
																							DBManager.instance()
																									.deleteJoinedGroup();// 先删
																							
																							DBManager.instance()
																									.insertOrReplaceGroupList(groups);
																						
																						}
																					}
																					break;
																				}
																				case 3088:
																				{
																					
																					// Stored before the rebuild so getMineGroupList
																					// appends it after the created and joined groups.
																					nearbyList = (List<GroupEntity>) msg.obj;
																					
																					// Shows whatever the database holds at this moment,
																					// which includes rows written by 3086 and 3087 only
																					// if those replies were handled first.
																					getMineGroupList();// 从数据库获取自己的群
																					
																					if (mGroupList != null
																							&& mGroupList.size() > 0)
																					{
																						
																						no_data.setVisibility(View.GONE);
																						listView.setVisibility(View.VISIBLE);
																					}
																					else
																					{
																						no_data.setVisibility(View.VISIBLE);
																						listView.setVisibility(View.GONE);
																					}
																					if (mGroupList != null)
																					{
																						mAdapter.updateListView(mGroupList);
																					}
																					
																					listView.setPullRefreshEnable(true);// 可以刷新了
																					
																					break;
																				}
																				default:
																					break;
																			}
																			// Returning false lets Handler.handleMessage run
																			// afterwards; this Handler is not subclassed, so
																			// that call does nothing.
																			return false;
																		}
																	});
	
	@Override
	protected int loadViewLayout()
	{
		return R.layout.fragment_group_list;
	}
	
	@Override
	protected void findViewById(View view)
	{
		
	}
	
	@Override
	protected void initView(View view)
	{
		// Binds the annotated views and the item-click method; listView and no_data are null until
		// this runs.
		ButterKnife.bind(this, view);
	}
	
	@Override
	protected void setListener()
	{
		
	}
	
	@Override
	protected void processLogic()
	{
		
		// Registration lets the @Subscriber method handleRefresh receive events.
		registEventBus(true);
		new PageViewInfoParser("浏览社群", "").getNetJson();
		// Every reload comes from pull refresh, since onLoadMore has no body.
		this.listView.setPullLoadEnable(false);
		this.listView.setPullRefreshEnable(true);
		this.listView.setAutoLoadEnable(true);
		this.listView.setRefreshTime(BasicUtils.getTime());
		this.listView.setXListViewListener(this);
		listView.setHeaderDividersEnabled(false);
		listView.setFooterDividersEnabled(true);
		
		// Inflated with a null parent, so layout parameters on the header's root element are not
		// applied.
		View header = LayoutInflater.from(getActivity()).inflate(
				R.layout.group_list_search_header, null);
		View home_search_rl = (View) header.findViewById(R.id.home_search_ll);
		// Once a header is added, listView.getAdapter() returns a wrapper that counts header rows,
		// so positions in onItemClick match it rather than mAdapter.
		listView.addHeaderView(header);
		
		home_search_rl.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(getActivity(),
						GroupSearchActivity.class);
				// isSpecial is read at tap time, so its current value is passed on.
				intent.putExtra("isSpecial", isSpecial);
				startActivity(intent);
			}
		});
		
		// Created once and reused if processLogic runs again on the same fragment instance.
		if (mAdapter == null)
		{
			mAdapter = new GroupListAdapter(getActivity());
		}
		listView.setAdapter(mAdapter);
		listView.autoRefresh();
	}
	
	/**
	 * Returns this so it can be chained after the constructor; it must be called before the first
	 * refresh for initData to use it.
	 */
	public GroupListFragment setIsSpecial(boolean isSpecial)
	{
		this.isSpecial = isSpecial;
		return this;
	}
	
	@Override
	public void onLoadMore()
	{
		
	}
	
	@Override
	public void onClick(View arg0)
	{
		
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}
	
	@OnItemClick(R.id.fragment_group_list_listview_ll)
	protected void onItemClick(int position)
	{
		// Header rows come back as null from the wrapped adapter, so a tap on the search header
		// ends at the null check below.
		GroupEntity group = (GroupEntity) listView.getAdapter().getItem(
				position);
		if (group == null)
		{
			return;
		}
		Intent intent = new Intent();
		intent.putExtra("group_info", group);
		// A server group with isMember 1 also goes to the chat screen; every other group opens the
		// detail screen.
		if (group.getMemberType() == 1 || group.getMemberType() == 2
				|| group.getIsMember() == 1)// 自己创建的,加入的,
		{
			intent.setClass(getActivity(), MessageActivity.class);// 群聊界面
		}
		else
		{
			intent.setClass(getActivity(), GroupDetailActivity.class);
		}
		startActivity(intent);
	}
	
	private void initData()
	{
		// The group-type request shares the handler, so its reply goes through the same switch as
		// the list replies.
		new GetGroupTypeParser(handler).getNetJson();
		
		parser = new GetGroupListParser(handler);
		
		// Three request shapes: special sends option 10 with flag "1", a logged-in user asks for
		// option 1, and an anonymous user asks for option 3 with the stored city.
		if (isSpecial)
		{
			parser.setGroupOption(10);
			parser.setIsSpecial("1");
		}
		else
		{
			parser.setIsSpecial("0");
			if (Constants.mUserInfo == null)
			{
				String city = SharedPreferencesUtil.getInstance().getString(
						"city");
				parser.setLocation(city);
				parser.setGroupOption(3);
				// An anonymous user has no database groups, so the list is emptied before the
				// request.
				mGroupList.clear();
			}
			else
			{
				parser.setGroupOption(1);
			}
		}
		
		parser.getNetJson();
	};
	
	@Override
	public void onResume()
	{
		super.onResume();
		// Every resume triggers another full reload.
		listView.autoRefresh();
	}
	
	@Override
	public void onRefresh()
	{
		// A new list is created instead of clearing the old one, so the object last handed to the
		// adapter is not changed here.
		mGroupList = new ArrayList<GroupEntity>();
		
		if (Constants.mUserInfo != null)
		{
			// A logged-in, non-special user sees the cached groups at once, before any server
			// reply.
			if (!isSpecial)
			{
				getMineGroupList();// 从数据库获取自己的群
				
				mAdapter.updateListView(mGroupList);
			}
		}
		initData();// 获取服务器群组数据
		
	}
	
	/*
	 * 从数据库获取群组
	 * */
	private void getMineGroupList()
	{
		// Cleared in place, then refilled in a fixed order: created groups, joined groups, then
		// the last nearby list. For example, 2 created, 3 joined and 5 nearby give 10 rows in that
		// order.
		mGroupList.clear();
		// Without a logged-in user, only nearbyList is added.
		if (Constants.mUserInfo != null)
		{
			List<GroupEntity> mineGroupList = DBManager.instance()
					.findMyGroupList(Constants.mUserInfo.getUserId());
			List<GroupEntity> joinGroupList = DBManager.instance()
					.findJoinGroupList(Constants.mUserInfo.getUserId());
			
			if (mineGroupList != null && mineGroupList.size() > 0)
			{
				mGroupList.addAll(mineGroupList);
			}
			
			if (joinGroupList != null && joinGroupList.size() > 0)
			{
				mGroupList.addAll(joinGroupList);
			}
		}
		if (nearbyList != null && nearbyList.size() > 0)
		{
			mGroupList.addAll(nearbyList);
		}
	}
	
	private void stopLoad()
	{
		// listView is null until initView binds it, so a reply arriving before then skips this
		// step.
		if (listView != null)
		{
			listView.stopRefresh();
			listView.stopLoadMore();
			listView.setRefreshTime(BasicUtils.getTime());
		}
	}
	
	@Subscriber
	private void handleRefresh(RefreshEvent event)
	{
		// YILV_GROUP_TO_TOP scrolls to position 0, a header row; the other events leave the list
		// alone.
		switch (event)
		{
			case GROUP_REFESH:
			{
				break;
			}
			case YILV_GROUP_TO_TOP:
			{
				if (listView != null)
				{
					listView.setSelection(0);
				}
				break;
			}
			default:
				break;
		}
	}
}
