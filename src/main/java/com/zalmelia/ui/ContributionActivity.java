/*
 * Shows the current user's contribution page in a WebView and lets the user share their ranking.
 * processLogic loads the page and configures the WebView. Links on the page's own scheme and host
 * open in place, and other http or https links go to an outside app. onReceivedTitle shows the
 * share button and rules link only on the contribution page itself. The share button fetches
 * beatPercent from the server, then opens ShareDialog. Back navigation, from the title arrow or
 * the hardware key, walks WebView history before closing.
 */
package com.zalmelia.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.zalmelia.R;
import com.zalmelia.config.ShareType;
import com.zalmelia.http.newapi.FastJsonConverter;
import com.zalmelia.http.newapi.HttpListener;
import com.zalmelia.parser.newapi.LawyerDataModelApi;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.utils.Constants;
import com.zalmelia.utils.DeviceUtils;
import com.zalmelia.utils.YilvJsObject;
import com.zalmelia.views.MyTextView;
import com.zalmelia.views.dialog.ShareDialog;

public class ContributionActivity extends BaseActivity {
    @BindView(R.id.webview)
    WebView webview;
    @BindView(R.id.title_center_tv)
    MyTextView title_center_tv;
    @BindView(R.id.btn)
    MyTextView btn;
    @BindView(R.id.title_left_img)
    ImageView title_left_img;
    @BindView(R.id.title_right_tv)
    MyTextView titleRightTv;
    /**
     * Used as a fraction: the share text multiplies it by 100 and truncates to int, so 0.873
     * becomes 87. It is overwritten on each successful share request.
     */
    float beatPercent = 0f;

    @Override
    protected void initView() {
        // The centre title starts as the user's name plus a suffix; onReceivedTitle later replaces
        // it with the page's own title.
        showTitle(true, true, R.drawable.back_icon_bg, true,
                false, R.string.contri_explain, Constants.mUserInfo.getUsername() + "的贡献值", 0, this);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_contribution);
    }

    @Override
    protected void findViewById() {
        // The @BindView fields stay null until this runs, so every method that touches webview or
        // the title views depends on it having run first.
        ButterKnife.bind(this);
    }

    @Override
    protected void setListener() {
        title_left_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Matches onKeyDown: it steps back through WebView history and closes the activity
                // only when no earlier page remains.
                if (webview.canGoBack()) {
                    webview.goBack();
                } else {
                    finish();
                }
            }
        });
    }

    @SuppressWarnings("deprecation")
    @SuppressLint({"SetJavaScriptEnabled", "NewApi"})
    @Override
    protected void processLogic() {
        // The same base URL plus user id is reused later as the share link.
        webview.loadUrl(Constants.CONTRIBUTION_URL + Constants.mUserInfo.getUserId());
        webview.clearCache(true);

        WebSettings settings = webview.getSettings();

        // 不允许https、http混合
        if (Build.VERSION.SDK_INT >= 21) {
            // This setting exists only from API 21, so older devices skip it.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        settings.setUserAgentString(settings.getUserAgentString() + " Theimis/" + DeviceUtils.getCurrentVersion()); // 设置UserAgent
        // The user id and token are appended after the version tag only when a user object exists.
        if (Constants.mUserInfo != null)
            settings.setUserAgentString(settings.getUserAgentString() + " UserID/" + Constants.mUserInfo.getUserId() + " Token/" + Constants.mUserInfo.getToken()); // 设置UserAgent
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(false);
        settings.setLoadWithOverviewMode(true); // 自适应屏幕
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH); // 优先加载

        settings.setCacheMode(WebSettings.LOAD_NO_CACHE); // 不用缓存
        settings.setAppCacheEnabled(false);

        settings.setAllowFileAccess(true); // 允许访问文件
        settings.setDatabaseEnabled(true);

        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        // Page scripts reach YilvJsObject under the name "app" on every page this WebView loads.
        webview.addJavascriptInterface(new YilvJsObject(this), "app");

        // This overrides the false set earlier, so the final value is true.
        settings.setUseWideViewPort(true);
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        webview.requestFocusFromTouch();

        // Content debugging is switched on only for debuggable builds on KitKat or later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true); // 可调试的构建才允许在网页里调试js代码
        }

        webview.setWebViewClient(new WebViewClient() {
            // Any certificate error cancels the load; there is no path that proceeds.
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书无效时不继续加载
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Uri uri = Uri.parse(url);
                String scheme = uri.getScheme();
                // A link with the same scheme and host as CONTRIBUTION_URL reloads here, keeping
                // the token-bearing UserAgent and the JS interface. Other http or https links go
                // to an outside app. Any other scheme, such as tel:, is dropped.
                if (isTrustedHost(uri)) {
                    view.loadUrl(url);
                } else if (scheme.equals("http") || scheme.equals("https")) {
                    // 其他网站用浏览器打开，不带token和app接口
                    try {
                        // This throws if no app can handle the link; the catch just logs it, so
                        // the tap does nothing.
                        startActivity(new Intent(Intent.ACTION_VIEW, uri));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Returning true means the WebView never follows a link on its own, so in-place
                // navigation happens only through the explicit loadUrl above.
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {

            } // end of onPageFinished

        });


        webview.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }


            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);

                //只有贡献值页面避免其他页面
                if (view.getUrl().contains("contribution.html")) {
                    btn.setVisibility(View.VISIBLE);
                    titleRightTv.setVisibility(View.VISIBLE);
                } else {
                    btn.setVisibility(View.GONE);
                    titleRightTv.setVisibility(View.GONE);
                }

                title_center_tv.setVisibility(View.VISIBLE);
                title_center_tv.setText(title);

            }

        });

    }


    /** Only the service's own pages, over its own scheme, load here with the token in the UserAgent. */
    private boolean isTrustedHost(Uri uri) {
        Uri own = Uri.parse(Constants.CONTRIBUTION_URL);
        // The scheme must match exactly and the host ignoring case, while path and port are
        // ignored. An http link to the same host does not pass when the base URL is https.
        return own.getScheme().equals(uri.getScheme()) && own.getHost().equalsIgnoreCase(uri.getHost());
    }


    @OnClick({R.id.btn, R.id.title_right_tv})
    public void setViewClick(View view) {
        switch (view.getId()) {
            case R.id.btn:
                // The progress dialog is dismissed in both callbacks, so every finished request
                // clears it.
                showPD();
                new LawyerDataModelApi().getLawyerContriInfo(new HttpListener() {
                    @Override
                    protected void success(FastJsonConverter converter) {
                        dismissPD();
                        JSONObject data = (JSONObject) converter.getConverResult();
                        // A null result only closes the progress dialog, with no share dialog and
                        // no toast.
                        if (data != null) {
                            beatPercent = data.getFloat("beatPercent");
                            // With beatPercent 0.5 the text reads 50%. Truncation means 0.999
                            // still shows 99%.
                            String shareTitle = Constants.mUserInfo.getUsername() + "在亿律打败了" + (int) (beatPercent * 100) + "%的律师，赶快围观！";
                            String url = Constants.CONTRIBUTION_URL + Constants.mUserInfo.getUserId();
                            ShareDialog dialog = new ShareDialog(ContributionActivity.this, shareTitle, "法律服务前进一小步，社会法制前进一大步", url,
                                    ShareType.SHARE_TYPE_EXPERTDISCUSS + "", "6", true);
                            dialog.show();
                        }
                    }

                    @Override
                    protected void error(FastJsonConverter converter) {
                        BasicUtils.showToast("网络错误，分享失败", 1000);
                        dismissPD();
                    }
                });

                break;

            case R.id.title_right_tv:
                // The rules page opens in a separate WebViewActivity, outside this WebView's
                // history.
                WebViewActivity.invoke(this, Constants.CONTRIBUTION_RULE_URL);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is used here only while the WebView has history; otherwise the default handling
        // closes the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webview.canGoBack()) {
            webview.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Child views are removed before destroy, and the WebView must not be used after this
        // point.
        webview.removeAllViews();
        webview.destroy();
    }


}
