/*
 * Hosts a WebView for the page URL passed in the intent. It first resolves a fixed header title
 * from the extras, then configures the WebView and loads the page. Only when the server base URL
 * shares the page's scheme and host does it add the signed-in user's id and token to the user
 * agent and expose YilvJsObject as "app". Navigations that match the page's scheme and host stay
 * in this view, and every other URL is handed to an ACTION_VIEW intent. The header back icon and
 * the hardware back key both step back through the page history before closing the screen.
 * setListener, processLogic and onDestroy use the webView field that findViewById assigns, so that
 * method has to run before them.
 */
package com.zalmelia.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalmelia.R;
import com.zalmelia.utils.Constants;
import com.zalmelia.utils.DeviceUtils;
import com.zalmelia.utils.YilvJsObject;

/**
 * 通用网页页：打开 WEB_URL；标题取 WEB_TITLE（字符串或字符串资源 id）或推送带来的 TITLE，都没有时
 * 用网页自己的标题。页面通过 "app" 对象（YilvJsObject）调用客户端功能。
 */
public class WebViewActivity extends BaseActivity {
	public static final String WEB_URL = "web_url";
	public static final String WEB_TITLE = "web_title";
	public static final String TITLE = "title";

	private WebView webView;
	private String fixedTitle;

	public static void invoke(Context context, String url) {
		Intent intent = new Intent(context, WebViewActivity.class);
		intent.putExtra(WEB_URL, url);
		// Starting an activity from a non-Activity context, such as the application, needs
		// FLAG_ACTIVITY_NEW_TASK, so the flag is added only in that case.
		if (!(context instanceof android.app.Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/**
	 * 用户查看某位律师的微店
	 */
	public static void invokeUserMicShop(Context context, String lawyerId) {
		String url = Constants.MICRO_SHOP_LAWYER_URL;
		url += (url.contains("?") ? "&" : "?") + "lawyerId=" + lawyerId;
		invoke(context, url);
	}

	/**
	 * 律师开通/管理自己的微店
	 */
	public static void invokeOpenShop(Context context) {
		invoke(context, Constants.MICRO_SHOP_LAWYER_URL);
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_web_view);
	}

	@Override
	protected void findViewById() {
		webView = (WebView) findViewById(R.id.webview);
	}

	@Override
	protected void initView() {
		Intent intent = getIntent();
		// WEB_TITLE is read as a plain Object because it may hold either an int string-resource id
		// or text; getExtras() is null when the intent carries no extras at all.
		Object title = intent.getExtras() == null ? null : intent.getExtras().get(WEB_TITLE);
		if (title instanceof Integer) {
			fixedTitle = getString((Integer) title);
		} else if (title != null) {
			fixedTitle = title.toString();
		} else {
			// Falls back to the TITLE extra. If that is missing too, fixedTitle stays null, the
			// header starts blank and onReceivedTitle below fills it from the page.
			fixedTitle = intent.getStringExtra(TITLE);
		}
		showTitle(true, false, R.drawable.back_icon_bg, false, false, 0, fixedTitle == null ? "" : fixedTitle, 0, this);
	}

	@Override
	protected void setListener() {
		findViewById(R.id.title_left_img).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The header back icon behaves like the back key in onKeyDown: it walks back
				// through the page history and closes the screen only when there is no history
				// left.
				if (webView.canGoBack()) {
					webView.goBack();
				} else {
					finish();
				}
			}
		});
	}

	@SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
	@Override
	protected void processLogic() {
		WebSettings settings = webView.getSettings();
		if (Build.VERSION.SDK_INT >= 21) {
			// On API 21 and later an https page may not load http subresources.
			settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
		}
		// The version suffix goes onto the WebView's default user agent, and the id and token
		// below are appended after it, so both end up in the same string.
		settings.setUserAgentString(settings.getUserAgentString() + " Theimis/" + DeviceUtils.getCurrentVersion());
		// The user id, the token and the app bridge go only to a page with the scheme and host of
		// the app's server.
		boolean ownPage = !TextUtils.isEmpty(getIntent().getStringExtra(WEB_URL)) && isTrustedHost(Uri.parse(Constants.SERVICE_URL));
		if (Constants.mUserInfo != null && ownPage) {
			settings.setUserAgentString(settings.getUserAgentString() + " UserID/" + Constants.mUserInfo.getUserId() + " Token/" + Constants.mUserInfo.getToken());
		}
		settings.setJavaScriptEnabled(true);
		settings.setLoadWithOverviewMode(true);
		settings.setUseWideViewPort(true);
		settings.setDomStorageEnabled(true);
		settings.setDatabaseEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		if (ownPage) {
			// The bridge is registered before the loadUrl at the end of this method, so the first
			// page load already sees the app object.
			webView.addJavascriptInterface(new YilvJsObject(this), "app");
		}
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// 证书无效时不继续加载
				handler.cancel();
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Uri uri = Uri.parse(url);
				String scheme = uri.getScheme();
				// A link stays in this WebView only over http or https with the opened page's own
				// scheme and host; a link from an https page to the same host over http fails the
				// scheme test and leaves the view.
				if (("http".equals(scheme) || "https".equals(scheme)) && isTrustedHost(uri)) {
					view.loadUrl(url);
				} else {
					// Other sites (without the token and the app bridge), tel:, mailto: and other
					// schemes go to whatever app handles them.
					try {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					} catch (Exception e) {
						// When no installed app can open the URL, startActivity throws; the error
						// is only printed and the tap does nothing.
						e.printStackTrace();
					}
				}
				// Returning true in both branches means the WebView never navigates on its own:
				// every load goes through loadUrl here or through an outside app.
				return true;
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				// The page's own title is used only when the intent gave no title, so a fixed
				// title is kept across page changes.
				if (TextUtils.isEmpty(fixedTitle)) {
					setTitle(title);
				}
			}
		});
		String url = getIntent().getStringExtra(WEB_URL);
		// With no WEB_URL nothing loads and the screen stays blank.
		if (!TextUtils.isEmpty(url)) {
			webView.loadUrl(url);
		}
	}

	/** Only links with the scheme and host of the page this screen opened load here. */
	private boolean isTrustedHost(Uri uri) {
		Uri page = Uri.parse(getIntent().getStringExtra(WEB_URL));
		return uri.getScheme().equals(page.getScheme()) && uri.getHost() != null && uri.getHost().equalsIgnoreCase(page.getHost());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// After destroy() no method may be called on webView, so this is its last use.
		webView.destroy();
		super.onDestroy();
	}
}
