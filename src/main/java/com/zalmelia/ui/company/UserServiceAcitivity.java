/*
 * Shows one of seven service pages in a WebView, picked by the integer extra that invoke puts on
 * the Intent. initView turns that number into an order type, a title, share texts and the page
 * url, and processLogic then loads that url, so initView has to run before processLogic. Button
 * taps in setViewClick use the same number to log analytics and open the consult screen, an apply
 * screen or the share dialog. Back presses move through the WebView history first and show the
 * bottom button bar again, which link navigation inside the page hides.
 */
package com.zalmelia.ui.company;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.media.AudioManager;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalmelia.R;
import com.zalmelia.config.ShareType;
import com.zalmelia.parser.DataAnalyticsClickInfo;
import com.zalmelia.ui.BaseActivity;
import com.zalmelia.ui.company.apply.ArgumentApplyActivity;
import com.zalmelia.ui.company.apply.ChairApplyActivity;
import com.zalmelia.ui.company.apply.ContractApplyActivity;
import com.zalmelia.ui.company.apply.InsuranceApplyActivity;
import com.zalmelia.ui.company.apply.LawsuitApplyActivity;
import com.zalmelia.ui.company.apply.LawyerApplyActivity;
import com.zalmelia.ui.company.apply.SoftRegistApplyActivity;
import com.zalmelia.ui.company.apply.WealthApplyActivity;
import com.zalmelia.ui.graborder.PublishQuickConsultActivity;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.utils.Constants;
import com.zalmelia.utils.DeviceUtils;
import com.zalmelia.utils.UserPermission;
import com.zalmelia.utils.YilvJsObject;
import com.zalmelia.views.MyTextView;
import com.zalmelia.views.dialog.GuaranteePlatformDialog;
import com.zalmelia.views.dialog.ShareDialog;

public class UserServiceAcitivity extends BaseActivity {
	@BindView( R.id.title_left_img )
	ImageView title_left_img;
	@BindView( R.id.title_center_tv )
	MyTextView title_center_tv;
	@BindView( R.id.title_right_icon )
	ImageView title_right_icon;
	@BindView( R.id.btns )
	LinearLayout btns;
	@BindView( R.id.webview )
	WebView webview;
	@BindView( R.id.btn_zx )
	LinearLayout btnZx;
	@BindView( R.id.btn_gm )
	MyTextView btnGm;
	/**
	 * The fields below keep their empty initial values when the extra matches no case; orderType
	 * also stays empty for cases 4 and 7.
	 */
	private String title = "";
	private String shareTilte = "";
	private String shareContent = "";
	private String url = "";
	private String orderType = "";
	private Handler mHandler;
	private GuaranteePlatformDialog dialog;
	/**
	 * Read from the "resouce_Id" extra; it selects both the page setup in initView and the target
	 * of the apply button in setViewClick.
	 */
	private int resouceId;

	/**
	 * The extra key must match the one read in initView, or the default value 0 is used there.
	 */
	public static void invoke( Context from, int resouceId ) {
		Intent intent = new Intent( from, UserServiceAcitivity.class );
		intent.putExtra( "resouce_Id", resouceId );
		from.startActivity( intent );
	}

	@Override
	protected void initView( ) {
		// A missing extra gives 0, which reaches the default branch: the title bar gets no title
		// resource and the string fields stay empty.
		resouceId = getIntent( ).getIntExtra( "resouce_Id", 0 );
		switch ( resouceId ) {
			case 1:
				orderType = "13";
				title = "诉讼保全保险";
				// Cases 1, 4 and 7 hide the consult button, so the consult click path only runs
				// for cases 2, 3, 5 and 6.
				btnZx.setVisibility( View.GONE );
				shareTilte = "我在亿律申请了诉讼保全保险，专业的服务，给我最安全的财富保障！";
				shareContent = "专业的服务，只为给你最安全的保障";
				url = Constants.LAWSUIT_URL;
				showTitle( true, true, R.drawable.back_icon_bg, false, false, 0, R.string.lawsuit, this );
				break;
			case 2:
				orderType = "12";
				title = "专家论证";
				shareTilte = "我在亿律申请了专家论证，法学泰斗解决我的法律难题！";
				shareContent = "专业的服务，只为给你最安全的保障";
				url = Constants.ARGUMENT_URL;
				showTitle( true, true, R.drawable.back_icon_bg, false, false, 0, R.string.argument, this );
				break;
			case 3:
				orderType = "10";
				title = "家族信托";
				shareTilte = "我在亿律申请了家族信托，帮我隔离债务追查、降低破产风险！";
				shareContent = "专业的服务，只为给你最安全的财富保障";
				url = Constants.WEALTH_URL;
				showTitle( true, true, R.drawable.back_icon_bg, false, false, 0, R.string.company_wealth, this );
				break;
			case 4:
				orderType = "";
				title = "法律讲座";
				btnZx.setVisibility( View.GONE );
				btnGm.setText( "申请举办" );
				shareTilte = "我在亿律举办了法律讲座，邀请你来";
				shareContent = "优秀讲师线下分享法律知识，教你懂法用法！";
				url = Constants.CHAIR_URL;
				showTitle( true, true, R.drawable.back_icon_bg, false, false, 0, R.string.chair, this );
				break;
			case 5:
				orderType = "11";
				title = "定制合同";
				shareTilte = "我在亿律定制了一份合同，专业律师独创，满足我的个性需求！";
				shareContent = "专业的服务，只为给你最安全的保障";
				url = Constants.CONTRACT_URL;
				showTitle( true, true, R.drawable.back_icon_bg, false, false, 0, R.string.contract, this );
				break;
			case 6:
				orderType = "15";
				title = "软件著作权";
				shareTilte = "我在亿律申请了软件著作权，快捷方便。你也来试试吧";
				shareContent = "为您提供法律保护，打击盗版，防止山寨";
				url = Constants.COPYRIGHT_URL;
				showTitle( true, true, R.drawable.back_icon_bg, false, false, 0, R.string.registration, this );
				break;
			case 7:
				orderType = "";
				title = "继续执行责任保险";
				btnZx.setVisibility( View.GONE );
				shareTilte = "我在亿律申请了继续执行责任保险，已顺利拿到执行款！";
				shareContent = "防止拖延执行，确保顺利实现债权。";
				// The identity query is chosen per user role, so a lawyer gets INSURANCE_URL +
				// "?identity=lawyer" and anyone else gets "?identity=consumer"; the share dialog
				// later sends this same url.
				if ( UserPermission.lawyerPermission( ) ) {
					url = Constants.INSURANCE_URL + "?identity=lawyer";
				} else {
					url = Constants.INSURANCE_URL + "?identity=consumer";
				}
				showTitle( true, true, R.drawable.back_icon_bg, false, false, 0, R.string.insurance, this );
				break;
			default:
				showTitle( true, true, R.drawable.back_icon_bg, false, false, 0, 0, this );
				break;
		}
		// Logs a page-view event under the chosen title; in the default case that title is empty.
		new DataAnalyticsClickInfo( title ).getNetJson( );
		title_right_icon.setImageResource( R.drawable.icon_share );
		title_right_icon.setVisibility( View.VISIBLE );
	}

	/**
	 * Builds the dialog only when a user is logged in and has lawyer permission, and waits 1000 ms
	 * before showing it. mHandler is kept in a field so onDestroy can drop the pending runnable.
	 */
	private void showRebateDialog( ) {
		if ( Constants.mUserInfo != null && UserPermission.lawyerPermission( ) ) {
			mHandler = new Handler( );
			mHandler.postDelayed( new Runnable( ) {
				@Override
				public void run( ) {
					dialog = new GuaranteePlatformDialog( UserServiceAcitivity.this );
					dialog.builder( ).setQycf( );
				}
			}, 1000 );
		}
	}

	@Override
	protected void loadViewLayout( ) {
		setContentView( R.layout.activity_wealth );
	}

	@Override
	protected void findViewById( ) {
		ButterKnife.bind( this );
	}

	@Override
	protected void setListener( ) {
		// Going back in the page history shows the button bar again, because
		// shouldOverrideUrlLoading hides it whenever a link is followed.
		title_left_img.setOnClickListener( new View.OnClickListener( ) {
			@Override
			public void onClick( View arg0 ) {
				if ( webview.canGoBack( ) ) {
					webview.goBack( );
					btns.setVisibility( View.VISIBLE );
				} else {
					finish( );
				}
			}
		} );
	}

	@Override
	protected void processLogic( ) {
		webview.loadUrl( url );
		webview.clearCache( true );
		WebSettings settings = webview.getSettings( );
		//拼接UA添加客户端版本、用户id及token信息
		settings.setUserAgentString( settings.getUserAgentString( ) + " Theimis/" + DeviceUtils.getCurrentVersion( ) );
		if(Constants.mUserInfo != null ){
			settings.setUserAgentString( settings.getUserAgentString( ) + " UserID/"+Constants.mUserInfo.getUserId()+" Token/"+Constants.mUserInfo.getToken());
		}
		if ( android.os.Build.VERSION.SDK_INT >= 21 ) {
			// From API 21 on, the compatibility mode lets an https page load some http
			// subresources.
			settings.setMixedContentMode( WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE );
		}
		settings.setJavaScriptEnabled( true );
		settings.setUseWideViewPort( false );
		settings.setLoadWithOverviewMode( true );
		settings.setRenderPriority( WebSettings.RenderPriority.HIGH );
		settings.setCacheMode( WebSettings.LOAD_NO_CACHE );
		settings.setAppCacheEnabled( false );
		settings.setAllowFileAccess( true );
		settings.setDatabaseEnabled( true );
		settings.setLayoutAlgorithm( WebSettings.LayoutAlgorithm.NARROW_COLUMNS );
		settings.setUseWideViewPort( true );
		// Exposes a YilvJsObject bound to this activity to page scripts under the name "app".
		webview.addJavascriptInterface( new YilvJsObject( this ), "app" );
		settings.setDomStorageEnabled( true );
		settings.setJavaScriptCanOpenWindowsAutomatically( true );
		webview.requestFocusFromTouch( );
		// Remote debugging of page contents is switched on only for debuggable builds on KitKat or
		// later.
		if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
				&& ( getApplicationInfo( ).flags & ApplicationInfo.FLAG_DEBUGGABLE ) != 0 ) {
			WebView.setWebContentsDebuggingEnabled( true );
		}
		webview.setWebViewClient( new WebViewClient( ) {

			@Override
			public void onPageFinished( WebView arg0, String arg1 ) {
			}

			@Override
			public void onReceivedSslError( WebView view, SslErrorHandler handler, SslError error ) {
				// Any certificate error cancels the load, and the user gets no prompt.
				handler.cancel( );
			}

			// Always returns true, so the WebView never navigates by itself. A link is loaded only
			// when its host matches the page url ignoring case and its scheme matches exactly. A
			// host that differs only in letter case passes, while an http link on an https page is
			// ignored.
			@Override
			public boolean shouldOverrideUrlLoading( WebView view, String url ) {
				final Uri uri = Uri.parse( url );
				if ( isTrustedHost( uri ) ) {
					view.loadUrl( url );
					// The bottom buttons belong to the first page, so they are hidden once the
					// user follows a link.
					btns.setVisibility( View.GONE );
				}
				return true;
			}
		} );
		webview.setWebChromeClient( new WebChromeClient( ) {

			@Override
			public boolean onJsAlert( WebView view, String url, String message, JsResult result ) {
				return super.onJsAlert( view, url, message, result );
			}

			@Override
			public void onReceivedTitle( WebView view, String title ) {
				// The page's own title replaces the title bar text that showTitle set.
				super.onReceivedTitle( view, title );
				title_center_tv.setVisibility( View.VISIBLE );
				title_center_tv.setText( title );
			}
		} );
	}

	/**
	 * Compares the link with the url field, which is the page this activity was started for, not
	 * whatever page is showing now.
	 */
	private boolean isTrustedHost( Uri uri ) {
		String host = uri.getHost( );
		Uri page = Uri.parse( url );
		return host != null && host.equalsIgnoreCase( page.getHost( ) ) && page.getScheme( ).equals( uri.getScheme( ) );
	}

	public void setViewClick( View v ) {
		switch ( v.getId( ) ) {
			case R.id.title_left_img:
				if ( webview.canGoBack( ) ) {
					webview.goBack( );
				}
				break;
			case R.id.btn_zx:
				// The click is logged even when no user is logged in; in that case nothing else
				// happens.
				new DataAnalyticsClickInfo( "咨询" ).setTargetName( title ).getNetJson( );
				if ( Constants.mUserInfo != null ) {
					if ( UserPermission.lawyerPermission( ) ) {
						// The toast stays up for 1000 ms; lawyers cannot open the consult screen
						// from here.
						BasicUtils.showToast( "律师暂不可使用该功能", 1000 );
					} else {
						// orderType carries the service code set in initView, such as "13" for
						// case 1.
						PublishQuickConsultActivity.invoke( this, orderType, null );
					}
				}
				break;
			case R.id.btn_gm:
				new DataAnalyticsClickInfo( "申请" ).setTargetName( title ).getNetJson( );
				// Cases 1 and 7 send lawyers to LawyerApplyActivity with codes 1 and 2; other
				// users get the service-specific form. An unknown id opens nothing.
				switch ( resouceId ) {
					case 1:
						if ( UserPermission.lawyerPermission( ) ) {
							LawyerApplyActivity.invoke( 1, this );
						} else {
							BasicUtils.startActivityFromTask( this, LawsuitApplyActivity.class );
						}
						break;
					case 2:
						BasicUtils.startActivityFromTask( this, ArgumentApplyActivity.class );
						break;
					case 3:
						BasicUtils.startActivityFromTask( this, WealthApplyActivity.class );
						break;
					case 4:
						BasicUtils.startActivityFromTask( this, ChairApplyActivity.class );
						break;
					case 5:
						BasicUtils.startActivityFromTask( this, ContractApplyActivity.class );
						break;
					case 6:
						BasicUtils.startActivityFromTask( this, SoftRegistApplyActivity.class );
						break;
					case 7:
						if ( UserPermission.lawyerPermission( ) ) {
							LawyerApplyActivity.invoke( 2, this );
						} else {
							BasicUtils.startActivityFromTask( this, InsuranceApplyActivity.class );
						}
						break;
				}
				break;
			case R.id.title_right_icon:
				// Shares the url from initView, including the identity query in case 7, not the
				// page currently shown.
				new ShareDialog( this, shareTilte, shareContent, url, "" + ShareType.SHARE_TYPE_CONTRI, "6", true ).show( );
				break;
		}
	}

	@Override
	public boolean onKeyDown( int keyCode, KeyEvent event ) {
		// A back press goes to the previous page while history exists and returns true to consume
		// the key; only with no history does the default handling run.
		if ( ( keyCode == KeyEvent.KEYCODE_BACK ) && webview.canGoBack( ) ) {
			webview.goBack( );
			btns.setVisibility( View.VISIBLE );
			return true;
		}
		return super.onKeyDown( keyCode, event );
	}

	@Override
	protected void onPause( ) {
		super.onPause( );
		try {
			// ECLAIR_MR1 is API 7, so on those versions neither the WebView nor the audio focus
			// step runs.
			if ( Build.VERSION.SDK_INT <= Build.VERSION_CODES.ECLAIR_MR1 ) {// sdk<=7
				return;
			} else {
				webview.onPause( );
				// 请求音频焦点，最多尝试10次
				AudioManager mgr = ( AudioManager ) getSystemService( Context.AUDIO_SERVICE );
				AudioManager.OnAudioFocusChangeListener listener = new AudioManager.OnAudioFocusChangeListener( ) {
					@Override
					public void onAudioFocusChange( int focusChange ) {
					}
				};
				// Asks up to ten times for transient audio focus and stops at the first grant; any
				// exception is caught and printed so pausing goes on.
				int i = 0;
				do {
					int code = mgr.requestAudioFocus( listener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT );
					if ( code == AudioManager.AUDIOFOCUS_REQUEST_GRANTED ) {
						Log.d( "", "I get Audio right: " );
						return;
					}
					i++;
				} while ( i < 10 );
			}
		} catch ( Exception e ) {
			e.printStackTrace( );
		}
	}

	@Override
	protected void onResume( ) {
		super.onResume( );
		// The WebView is resumed on every API level; only the audio step below is skipped on API 7
		// and older.
		webview.onResume( );
		if ( Build.VERSION.SDK_INT <= Build.VERSION_CODES.ECLAIR_MR1 )// sdk<=7
		{
			return;
		} else {
			AudioManager mgr = ( AudioManager ) getSystemService( Context.AUDIO_SERVICE );
			AudioManager.OnAudioFocusChangeListener listener = new AudioManager.OnAudioFocusChangeListener( ) {

				@Override
				public void onAudioFocusChange( int focusChange ) {
				}
			};
			// Gives up audio focus through the AudioManager when the service is there.
			if ( mgr != null ) {
				// 释放音频焦点
				mgr.abandonAudioFocus( listener );
			}
		}
	}

	@Override
	protected void onDestroy( ) {
		super.onDestroy( );
		webview.destroy( );
		if ( mHandler != null ) {
			// A null token removes every pending callback, so the delayed dialog runnable cannot
			// run after the activity is gone.
			mHandler.removeCallbacksAndMessages( null );
			mHandler = null;
		}
		if ( dialog != null ) {
			dialog = null;
		}
	}
}
