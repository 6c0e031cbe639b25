/*
 * Shares a web page to WeChat friends or Moments through ShareSDK, or a text by SMS through the
 * system composer, and reports a completed share of a Dynamic to the server. The constructor
 * initialises ShareSDK once per process through the static isInit flag and records the installed
 * package names. Each WeChat method checks that record, stores the Dynamic and a target label in
 * fields, starts the share and attaches paListener. paListener's onComplete reads those fields to
 * send AddShareParser. Because dynamic and shareTo are instance fields, a later share call on the
 * same object replaces what an earlier pending callback will report.
 */
package com.zalmelia.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.zalmelia.model.Dynamic;
import com.zalmelia.parser.AddShareParser;

import java.util.HashMap;
import java.util.Set;

/**
 * 一律采用客户端分享
 * 
 */
public class 															ShareSDKUtil {
	private Context context;
	/**
	 * Static, so ShareSDK.initSDK runs only for the first instance whose constructor reaches it in
	 * the process.
	 */
	private static boolean isInit;
	/**
	 * Filled once in the constructor; if that throws, installedApps stays null and the share methods
	 * fail on contains().
	 */
	private Set<String> installedApps;//保存安装过的应用
	/**
	 * Set by the latest WeChat share call and read by paListener.onComplete. It is null for the
	 * overloads without a Dynamic, and then no server report is made.
	 */
	private Dynamic dynamic;//分享的动态
	/**
	 * Target label sent along with the server report.
	 */
	private String shareTo;
	public ShareSDKUtil(Context context) {
		try {
			this.context = context;
			if (!isInit){
				// 初始化ShareSDK
				ShareSDK.initSDK(context);
				isInit = true;
			}
			//先将已安装的应用统计出来
			installedApps = CommonUtil.getInstalledApplications(context);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public boolean shareByWechat(String title, String text, String imgUrl, String shareUrl){
		// Passes a null Dynamic, so a completed share is not reported to the server.
		return shareByWechat(null, title, text, imgUrl, shareUrl);
	}
	/**
	 * 微信分享
	 * @param title
	 * @param text
	 * @param imgUrl
	 * @param shareUrl
	 * @return
	 */
	public boolean shareByWechat(Dynamic d, String title, String text, String imgUrl, String shareUrl){
		// Checked against the package set recorded at construction, so an app installed later is
		// not seen by this instance.
		if(!installedApps.contains("com.tencent.mm")){
			CommonUtil.showMyToast(context, "请安装微信客户端");
			return false;
		}
		shareTo="微信";
		dynamic=d;
		// 分享到微信好友
		Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
		Platform.ShareParams wechatParams = new Platform.ShareParams();
		wechatParams.setShareType(Platform.SHARE_WEBPAGE); //非常重要：一定要设置分享属性
		wechatParams.setTitle(title); //分享标题
		wechatParams.setText(text);
		wechatParams.setUrl(shareUrl);
		// A null or empty image URL falls back to a fixed logo image.
		wechatParams.setImageUrl(TextUtils.isEmpty(imgUrl) ? "http://img.example/front/img/logo.jpg" : imgUrl);
		wechat.share(wechatParams);
		// Registers paListener on this platform so the share result reaches onComplete.
		wechat.setPlatformActionListener(paListener); // 设置分享事件回调
		return true;
	}
	
	public boolean shareByWechatMoments(String title, String text, String imgUrl, String shareUrl){
		// Same as the friends overload: with no Dynamic, nothing is reported.
		return shareByWechatMoments(null, title, text, imgUrl, shareUrl);
	}
	
	/**
	 * 微信朋友圈分享
	 * @param title
	 * @param text
	 * @param imgUrl
	 * @param shareUrl
	 * @return
	 */
	public boolean shareByWechatMoments(Dynamic d, String title, String text, String imgUrl, String shareUrl){
		if(!installedApps.contains("com.tencent.mm")){
			CommonUtil.showMyToast(context, "请安装微信客户端");
			return false;
		}
		dynamic=d;
		shareTo="微信朋友圈";
		// 分享到微信朋友圈
		Platform moments = ShareSDK.getPlatform (WechatMoments.NAME);
		Platform.ShareParams momentsParams = new Platform.ShareParams();
		momentsParams.setShareType(Platform.SHARE_WEBPAGE); //非常重要：一定要设置分享属性
		momentsParams.setTitle(title); //分享标题
		momentsParams.setText(text);
		momentsParams.setUrl(shareUrl);
		momentsParams.setImageUrl(TextUtils.isEmpty(imgUrl) ? "http://img.example/front/img/logo.jpg" : imgUrl);
		moments.share(momentsParams);
		moments.setPlatformActionListener(paListener); // 设置分享事件回调
		return true;
	}
	
	/**
	 * 新浪微博分享，目前不做处理，直接返回true
	 * @param text
	 * @param imageUrl
	 * @return
	 */
	public boolean shareBySinaWeibo(String text, String imageUrl){		
		// Shares nothing and reports success to every caller.
		return true;
	}
	
	/**
	 * 短信分享
	 * @param text 短信内容
	 */
	public void shareBySms(String text) {
		// An "smsto:" URI with no number opens the messaging app with only the body filled in, and
		// the user picks the recipient.
		Intent sendIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
		sendIntent.putExtra("sms_body", text);
		context.startActivity(sendIntent);
	}
	
	
	PlatformActionListener paListener = new PlatformActionListener() {
		public void onComplete(Platform platform, int action,
				HashMap<String, Object> res) {
			//分享成功
			//通知服务器
			if(dynamic!=null){
				new AddShareParser(dynamic, shareTo).getNetJson();
			}
		}

		public void onError(Platform platform, int action, Throwable t) {
			//分享失败
		}

		public void onCancel(Platform platform, int action) {
			//取消分享
		}
	};
}
