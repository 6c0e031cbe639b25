/*
 * Exposes native actions to page JavaScript through a WebView bridge object. Each annotated method
 * either opens a screen, posts an EventBus event, or records a sign-in for the current user.
 * WebView invokes these methods on its own bridge thread rather than the UI thread.
 */
package com.zalmelia.utils;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.zalmelia.application.ZalmeliaApplication;
import com.zalmelia.db.DBManager;
import com.zalmelia.event.RefreshEvent;
import com.zalmelia.event.UpdateHomeEvent;
import com.zalmelia.ui.WebViewActivity;
import com.zalmelia.ui.hotspot.HotspotActivity;

import org.simple.eventbus.EventBus;

public class YilvJsObject {
    private Context mContext;
    public YilvJsObject(Context context) {
        this.mContext = context;
    }

    @JavascriptInterface
    public void openMicroShop() {
        WebViewActivity.invokeOpenShop(mContext);
    }

    @JavascriptInterface
    public void consultationList() {
        // Selects home tab "0" with child tab 0 through the event, then calls exitExceptLaunch.
        UpdateHomeEvent event = new UpdateHomeEvent("0", "");
        event.childTabId = 0;
        EventBus.getDefault().post(event);
        ZalmeliaApplication.exitExceptLaunch();
    }

    @JavascriptInterface
    public void hotspotNewsList() {
        HotspotActivity.invoke(mContext);
    }

    @JavascriptInterface
    public void signIn() {
        // Constants.mUserInfo must be set before the page calls this. The sign time is stamped,
        // persisted, and then announced so listeners can refresh.
        Constants.mUserInfo.setSignTime(System.currentTimeMillis());
        DBManager.instance().insertOrReplaceUser(Constants.mUserInfo);
        EventBus.getDefault().post(RefreshEvent.REFRESH_SIGN_IN);
    }
    
    @JavascriptInterface
    public void toNativeJump(String moduleName)
    {
    	// moduleName arrives unchanged from the page script.
    	ModuleUtils.startModuleActivity(mContext, moduleName);
    }
}
