/*
 * Shows one session's to-do notification messages in a list loaded from the local database, and
 * keeps that list in step with the database and the event bus. processLogic runs init, which
 * checks login, builds the list and adapter, wires the long-press delete and then calls initData
 * to read the session from the intent and load the first page. mMessageList is the one copy the
 * adapter is refreshed from: long-press deletes, DELETE_MESSAGE events and CHAT_MESSAGE_RECV
 * events for this session all edit it and then push it to the adapter. The open session id is
 * stored in IMCacheManager on load and cleared in finish.
 */
package com.zalmelia.ui.company;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.zalmelia.R;
import com.zalmelia.cache.CacheManager;
import com.zalmelia.cache.IMCacheManager;
import com.zalmelia.db.DBManager;
import com.zalmelia.event.MessageEvent;
import com.zalmelia.model.MessageEntity;
import com.zalmelia.model.SessionEntity;
import com.zalmelia.ui.BaseActivity;
import com.zalmelia.ui.LaunchActivity;
import com.zalmelia.ui.company.adapter.TodoMessageAdapter;
import com.zalmelia.utils.CommonUtil;
import com.zalmelia.views.pop.ActionItem;
import com.zalmelia.views.pop.QuickAction;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subscriber;

/**
*@Description:待办消息列表
*/
public class TodoListMessageListActivity extends BaseActivity {
	private TodoMessageAdapter	adapter;
	private SessionEntity		session;
	/**
	 * pageNo is never changed in this class, so findNotification is always called with page 0 and
	 * size 20.
	 */
	private int					pageNo	= 0;
	private int					pageSize	= 20;
	protected ListView			mListView;
	private List<MessageEntity>	mMessageList;

	protected void init( ) {
		registEventBus( true );
		//校验登录状态
		if ( CacheManager.getUserInfo( ) == null ) {
			startActivity( new Intent( this, LaunchActivity.class ) );
			finish( );
		}
		//初始化
		if ( mMessageList == null ) mMessageList = new ArrayList<MessageEntity>( );
		if ( adapter == null ) adapter = new TodoMessageAdapter( this );
		mListView.setAdapter( adapter );
		//长按删除消息
		mListView.setOnItemLongClickListener( new AdapterView.OnItemLongClickListener( ) {
			@Override
			public boolean onItemLongClick( AdapterView<?> parent, final View itemView, final int position, long id ) {
				// Returning true consumes the long press so no ordinary item click follows it.
				initPop( position, itemView );
				return true;
			}
		} );
		initData( );
	}

	/**
	 * @Description: 初始化待办列表长按删除按钮
	 * @param position
	 * @param view
	 */
	private void initPop( final int position, View view ) {
		final QuickAction mItemClickQuickAction = new QuickAction( this, 1 );
		ActionItem aItem = new ActionItem( 1, "删除", null );
		aItem.setIcon( null );
		mItemClickQuickAction.addActionItem( aItem );
		mItemClickQuickAction.setOnActionItemClickListener( new QuickAction.OnActionItemClickListener( ) {

			public void onItemClick( QuickAction source, int pos, int actionId ) {
				// Only one action item is added, so index 0 is always the delete; any other index
				// just dismisses the popup.
				if ( pos == 0 ) {
					// position is the one captured at long-press time, and the list is read only
					// when the delete item is tapped.
					MessageEntity message = mMessageList.get( position );
					//从数据库删除数据
					DBManager.instance( ).deleteMessage( message.getId( ) );
					//删除缓存
					mMessageList.remove( message );
					adapter.updateMessageList( mMessageList );
					adapter.notifyDataSetChanged( );
				}
				mItemClickQuickAction.dismiss( );
			}
		} );
		// A 100 ms vibration acknowledges the long press before the popup is anchored to the
		// pressed row.
		Vibrator vibrator = ( Vibrator ) getBaseContext( ).getSystemService( Context.VIBRATOR_SERVICE );
		vibrator.vibrate( 100 );
		mItemClickQuickAction.show( view );
	}

	@Override
	protected void onDestroy( ) {
		super.onDestroy( );
	}

	@Override
	public void finish( ) {
		// Clears the open-session marker set in initData; this also runs when init finishes
		// because no user is logged in.
		IMCacheManager.instance( ).setCurrentSessionId( null );
		super.finish( );
	}

	private void initData( ) {
		// The session arrives in the intent under session_info; its id drives the title, the
		// query, the notification cancelled and which incoming messages are accepted.
		session = ( SessionEntity ) getIntent( ).getSerializableExtra( "session_info" );
		IMCacheManager.instance( ).setCurrentSessionId( session.getSessionId( ) );
		showTitle( true, true, R.drawable.back_icon_bg, false, false, 0, session.getName( ), 0, this );
		List<MessageEntity> messages = DBManager.instance( ).findNotification( session.getSessionId( ), pageNo, pageSize );
		// On null the method returns before the notification is cancelled or the adapter
		// refreshed, leaving the empty list from init in place.
		if ( messages == null ) return;
		mMessageList = messages;
		//清除消息通知
		int notificationId = CommonUtil.getSessionNotificationId( session.getSessionId( ), session.getSessionType( ) );
		NotificationManager notificationManager = ( NotificationManager ) getSystemService( Context.NOTIFICATION_SERVICE );
		notificationManager.cancel( notificationId );
		//加载页面
		adapter.updateMessageList( mMessageList );
		adapter.notifyDataSetChanged( );
	}

	@Subscriber
	private void handleDelegationEvent( MessageEvent event ) {
		switch ( event.getEvent( ) ) {
			case CHAT_MESSAGE_RECV:
				MessageEntity msg = event.getMessage( );
				SessionEntity session = event.getSession( );
				// Messages for other sessions are ignored; a matching one is inserted at index 0
				// so it appears at the top of the list.
				if ( this.session.getSessionId( ).equals( session.getSessionId( ) ) ) {
					mMessageList.add( 0, msg );
					adapter.updateMessageList( mMessageList );
					adapter.notifyDataSetChanged( );
				}
				break;
		}
	}

	@Override
	protected void loadViewLayout( ) {
		setContentView( R.layout.activity_delegation_message_list );
		ButterKnife.bind( this );
	}

	@Override
	protected void findViewById( ) {
	}

	@Override
	protected void processLogic( ) {
		init( );
	}

	@Override
	protected void setListener( ) {
	}

	@Override
	protected void initView( ) {
	}

	@Subscriber
	private void handleDeleteMessage( MessageEvent event ) {
		switch ( event.getEvent( ) ) {
			case DELETE_MESSAGE:
				MessageEntity msg = event.getMessage( );
				// Deletes from the database first and then from the in-memory list, the same order
				// as the long-press path, so both stay in step.
				DBManager.instance( ).deleteMessage( msg.getId( ) );
				mMessageList.remove( msg );
				adapter.updateMessageList( mMessageList );
				adapter.notifyDataSetChanged( );
				break;
		}
	}
}
