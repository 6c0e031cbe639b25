/*
 * Hosts a hotspot detail page in a WebView header: inflate builds it, and initView sets up the
 * WebView once at construction. The app name and version, and for a logged-in user the user id and
 * token, are added to the user agent for the page to read. Nothing is loaded until loadUrl gets a
 * non-empty URL. The host should forward its resume and pause through webViewOnResume and
 * webViewOnPause.
 */
package com.zalmelia.views.cell;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalmelia.R;
import com.zalmelia.utils.Constants;
import com.zalmelia.utils.DeviceUtils;
import com.zalmelia.utils.StringUtils;

public class HotspotDetailHeader{
    protected Context mContext;
    protected View itemView;
    private OnTabClickListener onTabClickListener;

    /**
     * The header is inflated without a parent, and callers add getItemView() themselves.
     */
    public static HotspotDetailHeader inflate(Context mContext) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.header_hotspot_detail, null);
        HotspotDetailHeader cell = new HotspotDetailHeader(mContext, view);
        return cell;
    }

    private WebView webview;

    public HotspotDetailHeader(Context mContext, View view) {
        this.mContext = mContext;
        itemView = view;
        initView(itemView);
    }

    public void setOnTabClickListener(OnTabClickListener onTabClickListener) {
        this.onTabClickListener = onTabClickListener;
    }

    public View getItemView() {
        return itemView;
    }

    private void initView(View view) {
        webview = (WebView) view.findViewById(R.id.webview);

        initWebview();
    }


    //webview  设置
    private void initWebview() {
        // The cache is cleared on every construction, together with LOAD_NO_CACHE below, so pages
        // always come from the network.
        webview.clearCache(true);
        WebSettings settings = webview.getSettings();
        // setMixedContentMode only exists from Lollipop. On earlier versions the platform default
        // applies.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        settings.setUserAgentString(settings.getUserAgentString() + " Theimis/" + DeviceUtils.getCurrentVersion());
        if (Constants.mUserInfo != null) {
            // The user agent is read once at construction, so a login after the header is built is
            // not reflected.
            settings.setUserAgentString(settings.getUserAgentString() + " UserID/" + Constants.mUserInfo.getUserId() + " Token/" + Constants.mUserInfo.getToken());
        }
        //支持app内部JavaScript
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(false);
        settings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小

        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        //这里不设置缓存
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setAppCacheEnabled(false);
        //允许访问文件
        settings.setAllowFileAccess(true);
        //开启 database storage API
        settings.setDatabaseEnabled(true);
        //设置适应屏幕，内容将自动缩放
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // This later call overrides the false set above, so the wide viewport is what takes
        // effect.
        settings.setUseWideViewPort(true);

        settings.setDomStorageEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        webview.requestFocusFromTouch();

        webview.setHorizontalScrollBarEnabled(false);
        webview.setVerticalScrollBarEnabled(false);

        // Remote debugging is switched on only for debuggable builds on KitKat or newer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && (mContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();//证书错误时拒绝加载
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true means the WebView never follows navigations that the page starts.
                // Explicit loadUrl calls do not go through this method.
                Uri uri = Uri.parse(url);//这里省略了scheme判空相关处理
                String scheme = uri.getScheme();
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
            }
        });

        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }
        });
    }

    public void loadUrl(String url) {
        // A null or empty URL is ignored, so the previous page stays.
        if (!StringUtils.isEmpty(url)) {
            webview.loadUrl(url);
        }
    }


    /**
     * Only the setter below stores this listener, and nothing in this class calls it.
     */
    public interface OnTabClickListener {
        void onClick(int tabType);
    }

    public void webViewOnResume() {
        // The null checks cover calls made when findViewById returned no WebView.
        if (webview != null) {
            webview.onResume();
        }
    }

    public void webViewOnPause() {
        if (webview != null) {
            webview.onPause();
        }
    }
}
