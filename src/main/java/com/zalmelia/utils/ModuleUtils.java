/*
 * Turns a link string into an in-app navigation and then issues a click or visit report. Each
 * public startModuleActivity overload reads the link from a different source: a carousel item, an
 * advertisement, a home pop-up ad, a tool entry, or a bare string. It walks the same ordered chain
 * of prefix tests against the constants in Type, then starts the matching screen or posts an
 * UpdateHomeEvent. Last, it calls a parser's getNetJson() to record the click. Delegation links go
 * through handleDelegationUrl, which reads the subType query parameter, and a link that matches
 * nothing starts no screen but still sends the report.
 */
package com.zalmelia.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.zalmelia.event.UpdateHomeEvent;
import com.zalmelia.model.Advertisment;
import com.zalmelia.model.CarouselBean;
import com.zalmelia.model.HomeAdBean;
import com.zalmelia.model.MoreToolsBean;
import com.zalmelia.parser.AddCarouselVisitInfoParser;
import com.zalmelia.parser.AddHomepopClickQuotaParser;
import com.zalmelia.parser.AdvertismentClickParser;
import com.zalmelia.parser.DataAnalyticsClickInfo;
import com.zalmelia.parser.MoreToolsClickParser;
import com.zalmelia.parser.WorktableClickParser;
import com.zalmelia.ui.CommunityActivity;
import com.zalmelia.ui.HomeActivity;
import com.zalmelia.ui.LawyerFirmActivity;
import com.zalmelia.ui.MoreToolsActivity;
import com.zalmelia.ui.WebViewActivity;
import com.zalmelia.ui.YLMemberActivity;
import com.zalmelia.ui.company.ContracListActivity;
import com.zalmelia.ui.company.UserServiceAcitivity;
import com.zalmelia.ui.coupon.CouponActivity;
import com.zalmelia.ui.delegation.AnnouncesListActivity;
import com.zalmelia.ui.delegation.AnnouncesListNewActivity;
import com.zalmelia.ui.graborder.RewardNewActivity;
import com.zalmelia.ui.hotspot.HotspotActivity;
import com.zalmelia.ui.money.YlMoneyActivity;
import com.zalmelia.ui.topic.TopicListActivity;

import org.simple.eventbus.EventBus;

/**
 * 模块页面跳转类
 */
public class ModuleUtils {

	/**
	 * Dispatches a carousel item's link, trying branches top to bottom so that the first match
	 * wins; a null link throws NullPointerException at the first startsWith test. Every Type
	 * prefix ends in "://" and no constant's name contains that, so no prefix can shadow another,
	 * and among the prefix tests only the position of the web test matters. This overload differs
	 * from the others in one branch: contractService links go to handleDelegationUrl instead of
	 * UserServiceAcitivity with code 5.
	 */
	public static void startModuleActivity(Context context,CarouselBean carouselBean){
		if (carouselBean.getLinkUrl().startsWith(Type.consulList)) {
		    // Only consulList links bring HomeActivity forward, through
		    // BasicUtils.startActivityFromTask, before the event is posted. The event's first
		    // argument "0" and childTabId 0 are read by whatever subscribes to UpdateHomeEvent.
		    BasicUtils.startActivityFromTask(context, HomeActivity.class);
		    UpdateHomeEvent event=new UpdateHomeEvent("0", "");
            event.childTabId=0;
            EventBus.getDefault().post(event);
		}else if (carouselBean.getLinkUrl().startsWith(Type.hotspotList)) {
			HotspotActivity.invoke(context);
		}else if (carouselBean.getLinkUrl().startsWith(Type.topicList)) {
			TopicListActivity.invoke(context);
		}else if (carouselBean.getLinkUrl().startsWith(Type.delegList)) {
			// Delegation links open AnnouncesListNewActivity with the int taken from the link's
			// subType query value; see handleDelegationUrl.
			handleDelegationUrl(context,carouselBean.getHfcName(),carouselBean.getLinkUrl());
		}else if (carouselBean.getLinkUrl().startsWith(Type.couponList)) {
			context.startActivity(new Intent(context, CouponActivity.class));
		}else if (carouselBean.getLinkUrl().startsWith(Type.searchLawyer)) {
			// Starts no activity: the only effect is the posted UpdateHomeEvent carrying "1", so
			// nothing changes on screen unless a subscriber for that event is registered.
			UpdateHomeEvent event=new UpdateHomeEvent("1", "");
			EventBus.getDefault().post(event);
		}else if (carouselBean.getLinkUrl().startsWith(Type.dynamic)) {
			// The three community links share CommunityActivity and differ only in the
			// ex_activity_op_type extra: 1 for dynamic, 2 for group, 3 for society.
			Intent intent_dynamic=new Intent(context, CommunityActivity.class);
			intent_dynamic.putExtra("ex_activity_op_type", 1);
			context.startActivity(intent_dynamic);
		}else if (carouselBean.getLinkUrl().startsWith(Type.group)) {
			Intent intent_group=new Intent(context, CommunityActivity.class);
			intent_group.putExtra("ex_activity_op_type", 2);
			context.startActivity(intent_group);
		}else if (carouselBean.getLinkUrl().startsWith(Type.society)) {
			Intent intent_society=new Intent(context, CommunityActivity.class);
			intent_society.putExtra("ex_activity_op_type", 3);
			context.startActivity(intent_society);
		}else if (carouselBean.getLinkUrl().startsWith(Type.microshop)) {
			context.startActivity(new Intent(context,LawyerFirmActivity.class));
		}else if (carouselBean.getLinkUrl().startsWith(Type.mypurse)) {
			context.startActivity(new Intent(context,YlMoneyActivity.class));
		}else if (carouselBean.getLinkUrl().startsWith(Type.rewardConsul)) {
			// Users passing userPermission() open RewardNewActivity with false; otherwise only
			// lawyerAuth() users open it with true. Each opening first logs a labelled click
			// through DataAnalyticsClickInfo. If neither check passes, nothing opens, yet the
			// visit report below is still sent.
			if (UserPermission.userPermission()) {
				new DataAnalyticsClickInfo("快速咨询").getNetJson();
				RewardNewActivity.invoke(context,false);
			}else{
				if (UserPermission.lawyerAuth()) {
					new DataAnalyticsClickInfo("抢答咨询").getNetJson();
					RewardNewActivity.invoke(context,true);
				}
			}
		}else if (carouselBean.getLinkUrl().contains("http://")||carouselBean.getLinkUrl().contains("https://")) {
			Intent intent=new Intent(context, WebViewActivity.class);
			intent.putExtra(WebViewActivity.WEB_URL, carouselBean.getLinkUrl());
			context.startActivity(intent);
		}else if (carouselBean.getLinkUrl().startsWith(Type.documentDownload)) { 
			context.startActivity(new Intent(context,ContracListActivity.class));
		}else if (carouselBean.getLinkUrl().startsWith(Type.contractService)) {
			// Carousel-only routing: a contractService link goes through the delegation handler,
			// so its subType query value picks the list argument, which falls back to 0 when
			// absent.
			handleDelegationUrl(context,carouselBean.getHfcName(),carouselBean.getLinkUrl());
		}else if (carouselBean.getLinkUrl().startsWith(Type.moreTools)) {
			MoreToolsActivity.invoke(context);
		}else if (carouselBean.getLinkUrl().startsWith(Type.softwareCopyright)) {
			UserServiceAcitivity.invoke(context, 6);
		}else if (carouselBean.getLinkUrl().startsWith(Type.legalLecture)) {
			UserServiceAcitivity.invoke(context, 4);
		}else if (carouselBean.getLinkUrl().startsWith(Type.litigationPreservation)) {
			UserServiceAcitivity.invoke(context, 1);
		}else if (carouselBean.getLinkUrl().startsWith(Type.expertArgument)) {
			UserServiceAcitivity.invoke(context, 2);
		}else if (carouselBean.getLinkUrl().startsWith(Type.enterpriseWealth)) {
			UserServiceAcitivity.invoke(context, 3);
		}else if (carouselBean.getLinkUrl().startsWith(Type.vipmember)) {
			// VIP member links open YLMemberActivity with the fixed argument 9 in every overload.
			YLMemberActivity.invoke(context, 9);
		}else if (carouselBean.getLinkUrl().startsWith(Type.lawyerCooperation)){
			context.startActivity(new Intent(context, AnnouncesListActivity.class));
		}else if (carouselBean.getLinkUrl().startsWith(Type.impLiIns)){
			UserServiceAcitivity.invoke(context, 7);
		}
		// Runs after the branch chain, including when nothing matched or both reward permission
		// checks failed, so each call records one visit for the item's tid, converted to a string.
		AddCarouselVisitInfoParser addCarouselVisitInfoParser= new AddCarouselVisitInfoParser();
		addCarouselVisitInfoParser.setCarId(String.valueOf(carouselBean.getTid()));
		addCarouselVisitInfoParser.getNetJson();
	}
	
	/**
	 * Same dispatch as the carousel overload, reading the public linkUrl and adName fields instead
	 * of getters. The click report uses the ad's id field directly.
	 */
	public static void startModuleActivity(Context context,Advertisment advertisment){
		if (advertisment.linkUrl.startsWith(Type.consulList)) {
		    BasicUtils.startActivityFromTask(context, HomeActivity.class);
		    UpdateHomeEvent event=new UpdateHomeEvent("0", "");
            event.childTabId=0;
            EventBus.getDefault().post(event);
		}else if (advertisment.linkUrl.startsWith(Type.hotspotList)) {
			HotspotActivity.invoke(context);
		}else if (advertisment.linkUrl.startsWith(Type.topicList)) {
			TopicListActivity.invoke(context);
		}else if (advertisment.linkUrl.startsWith(Type.delegList)) {
			handleDelegationUrl(context,advertisment.adName,advertisment.linkUrl);
		}else if (advertisment.linkUrl.startsWith(Type.couponList)) {
			context.startActivity(new Intent(context, CouponActivity.class));
		}else if (advertisment.linkUrl.startsWith(Type.searchLawyer)) {
			UpdateHomeEvent event=new UpdateHomeEvent("1", "");
			EventBus.getDefault().post(event);
		}else if (advertisment.linkUrl.startsWith(Type.dynamic)) {
			Intent intent_dynamic=new Intent(context, CommunityActivity.class);
			intent_dynamic.putExtra("ex_activity_op_type", 1);
			context.startActivity(intent_dynamic);
		}else if (advertisment.linkUrl.startsWith(Type.group)) {
			Intent intent_group=new Intent(context, CommunityActivity.class);
			intent_group.putExtra("ex_activity_op_type", 2);
			context.startActivity(intent_group);
		}else if (advertisment.linkUrl.startsWith(Type.society)) {
			Intent intent_society=new Intent(context, CommunityActivity.class);
			intent_society.putExtra("ex_activity_op_type", 3);
			context.startActivity(intent_society);
		}else if (advertisment.linkUrl.startsWith(Type.microshop)) {
			context.startActivity(new Intent(context,LawyerFirmActivity.class));
		}else if (advertisment.linkUrl.startsWith(Type.mypurse)) {
			context.startActivity(new Intent(context,YlMoneyActivity.class));
		}else if (advertisment.linkUrl.startsWith(Type.rewardConsul)) {
			if (UserPermission.userPermission()) {
				new DataAnalyticsClickInfo("快速咨询").getNetJson();
				RewardNewActivity.invoke(context,false);
			}else{
				if (UserPermission.lawyerAuth()) {
					new DataAnalyticsClickInfo("抢答咨询").getNetJson();
					RewardNewActivity.invoke(context,true);
				}
			}
		}else if (advertisment.linkUrl.contains("http://")||advertisment.linkUrl.contains("https://")) {
			Intent intent=new Intent(context, WebViewActivity.class);
			intent.putExtra(WebViewActivity.WEB_URL, advertisment.linkUrl);
			context.startActivity(intent);
		}else if (advertisment.linkUrl.startsWith(Type.documentDownload)) { 
			context.startActivity(new Intent(context,ContracListActivity.class));
		}else if (advertisment.linkUrl.startsWith(Type.contractService)) {
			// Unlike the carousel overload, a contractService link here opens the user service
			// screen with code 5 and reads no subType.
			UserServiceAcitivity.invoke(context, 5);
		}else if (advertisment.linkUrl.startsWith(Type.moreTools)) {
			MoreToolsActivity.invoke(context);
		}else if (advertisment.linkUrl.startsWith(Type.softwareCopyright)) {
			UserServiceAcitivity.invoke(context, 6);
		}else if (advertisment.linkUrl.startsWith(Type.legalLecture)) {
			UserServiceAcitivity.invoke(context, 4);
		}else if (advertisment.linkUrl.startsWith(Type.litigationPreservation)) {
			UserServiceAcitivity.invoke(context, 1);
		}else if (advertisment.linkUrl.startsWith(Type.expertArgument)) {
			UserServiceAcitivity.invoke(context, 2);
		}else if (advertisment.linkUrl.startsWith(Type.enterpriseWealth)) {
			UserServiceAcitivity.invoke(context, 3);
		}else if (advertisment.linkUrl.startsWith(Type.vipmember)) {
			YLMemberActivity.invoke(context, 9);
		}else if (advertisment.linkUrl.startsWith(Type.lawyerCooperation)){
			context.startActivity(new Intent(context, AnnouncesListActivity.class));
		}else if (advertisment.linkUrl.startsWith(Type.impLiIns)){
			UserServiceAcitivity.invoke(context, 7);
		}
		// The click is reported against advertisment.id after navigation, whether or not a branch
		// matched.
		AdvertismentClickParser advertismentClickParser=new AdvertismentClickParser();
		advertismentClickParser.setAdid(advertisment.id);
		advertismentClickParser.getNetJson();
	}
	
	/**
	 * Dispatches a home pop-up ad through getUrlLinks(), which is called again in every test; the
	 * branch set matches the advertisement overload.
	 */
	public static void startModuleActivity(Context context,HomeAdBean homeAdBean){
		if (homeAdBean.getUrlLinks().startsWith(Type.consulList)) {
		    BasicUtils.startActivityFromTask(context, HomeActivity.class);
		    UpdateHomeEvent event=new UpdateHomeEvent("0", "");
            event.childTabId=0;
            EventBus.getDefault().post(event);
		}else if (homeAdBean.getUrlLinks().startsWith(Type.hotspotList)) {
			HotspotActivity.invoke(context);
		}else if (homeAdBean.getUrlLinks().startsWith(Type.topicList)) {
			TopicListActivity.invoke(context);
		}else if (homeAdBean.getUrlLinks().startsWith(Type.delegList)) {
			handleDelegationUrl(context,homeAdBean.getName(),homeAdBean.getUrlLinks());
		}else if (homeAdBean.getUrlLinks().startsWith(Type.couponList)) {
			context.startActivity(new Intent(context, CouponActivity.class));
		}else if (homeAdBean.getUrlLinks().startsWith(Type.searchLawyer)) {
			UpdateHomeEvent event=new UpdateHomeEvent("1", "");
			EventBus.getDefault().post(event);
		}else if (homeAdBean.getUrlLinks().startsWith(Type.dynamic)) {
			Intent intent_dynamic=new Intent(context, CommunityActivity.class);
			intent_dynamic.putExtra("ex_activity_op_type", 1);
			context.startActivity(intent_dynamic);
		}else if (homeAdBean.getUrlLinks().startsWith(Type.group)) {
			Intent intent_group=new Intent(context, CommunityActivity.class);
			intent_group.putExtra("ex_activity_op_type", 2);
			context.startActivity(intent_group);
		}else if (homeAdBean.getUrlLinks().startsWith(Type.society)) {
			Intent intent_society=new Intent(context, CommunityActivity.class);
			intent_society.putExtra("ex_activity_op_type", 3);
			context.startActivity(intent_society);
		}else if (homeAdBean.getUrlLinks().startsWith(Type.microshop)) {
			context.startActivity(new Intent(context,LawyerFirmActivity.class));
		}else if (homeAdBean.getUrlLinks().startsWith(Type.mypurse)) {
			context.startActivity(new Intent(context,YlMoneyActivity.class));
		}else if (homeAdBean.getUrlLinks().startsWith(Type.rewardConsul)) {
			if (UserPermission.userPermission()) {
				new DataAnalyticsClickInfo("快速咨询").getNetJson();
				RewardNewActivity.invoke(context,false);
			}else{
				if (UserPermission.lawyerAuth()) {
					new DataAnalyticsClickInfo("抢答咨询").getNetJson();
					RewardNewActivity.invoke(context,true);
				}
			}
		}else if (homeAdBean.getUrlLinks().contains("http://")||homeAdBean.getUrlLinks().contains("https://")) {
			Intent intent=new Intent(context, WebViewActivity.class);
			intent.putExtra(WebViewActivity.WEB_URL, homeAdBean.getUrlLinks());
			context.startActivity(intent);
		}else if (homeAdBean.getUrlLinks().startsWith(Type.documentDownload)) { 
			context.startActivity(new Intent(context,ContracListActivity.class));
		}else if (homeAdBean.getUrlLinks().startsWith(Type.contractService)) {
			UserServiceAcitivity.invoke(context, 5);
		}else if (homeAdBean.getUrlLinks().startsWith(Type.moreTools)) {
			MoreToolsActivity.invoke(context);
		}else if (homeAdBean.getUrlLinks().startsWith(Type.softwareCopyright)) {
			UserServiceAcitivity.invoke(context, 6);
		}else if (homeAdBean.getUrlLinks().startsWith(Type.legalLecture)) {
			UserServiceAcitivity.invoke(context, 4);
		}else if (homeAdBean.getUrlLinks().startsWith(Type.litigationPreservation)) {
			UserServiceAcitivity.invoke(context, 1);
		}else if (homeAdBean.getUrlLinks().startsWith(Type.expertArgument)) {
			UserServiceAcitivity.invoke(context, 2);
		}else if (homeAdBean.getUrlLinks().startsWith(Type.enterpriseWealth)) {
			UserServiceAcitivity.invoke(context, 3);
		}else if (homeAdBean.getUrlLinks().startsWith(Type.vipmember)) {
			YLMemberActivity.invoke(context, 9);
		}else if (homeAdBean.getUrlLinks().startsWith(Type.lawyerCooperation)){
			context.startActivity(new Intent(context, AnnouncesListActivity.class));
		}else if (homeAdBean.getUrlLinks().startsWith(Type.impLiIns)){
			UserServiceAcitivity.invoke(context, 7);
		}
		// Reports the click through AddHomepopClickQuotaParser with the bean's tid passed as is,
		// without the String.valueOf conversion that the carousel and tool overloads apply.
		AddHomepopClickQuotaParser addHomepopClickQuotaParser= new AddHomepopClickQuotaParser();
		addHomepopClickQuotaParser.setpId(homeAdBean.getTid());
		addHomepopClickQuotaParser.getNetJson();
	}
	
	/**
	 * Dispatches a tool entry's link, with the same branches as the advertisement overload. The
	 * type argument decides where the click is reported: 1 through MoreToolsClickParser, 2 through
	 * WorktableClickParser, and any other value sends no report.
	 */
	public static void startModuleActivity(Context context,MoreToolsBean moreToolsBean,int type){
		if (moreToolsBean.getLinkUrl().startsWith(Type.consulList)) {
		    BasicUtils.startActivityFromTask(context, HomeActivity.class);
		    UpdateHomeEvent event=new UpdateHomeEvent("0", "");
            event.childTabId=0;
            EventBus.getDefault().post(event);
		}else if (moreToolsBean.getLinkUrl().startsWith(Type.hotspotList)) {
			HotspotActivity.invoke(context);
		}else if (moreToolsBean.getLinkUrl().startsWith(Type.topicList)) {
			TopicListActivity.invoke(context);
		}else if (moreToolsBean.getLinkUrl().startsWith(Type.delegList)) {
			handleDelegationUrl(context,moreToolsBean.getName(),moreToolsBean.getLinkUrl());
		}else if (moreToolsBean.getLinkUrl().startsWith(Type.couponList)) {
			context.startActivity(new Intent(context, CouponActivity.class));
		}else if (moreToolsBean.getLinkUrl().startsWith(Type.searchLawyer)) {
			UpdateHomeEvent event=new UpdateHomeEvent("1", "");
			EventBus.getDefault().post(event);
		}else if (moreToolsBean.getLinkUrl().startsWith(Type.dynamic)) {
			Intent intent_dynamic=new Intent(context, CommunityActivity.class);
			intent_dynamic.putExtra("ex_activity_op_type", 1);
			context.startActivity(intent_dynamic);
		}else if (moreToolsBean.getLinkUrl().startsWith(Type.group)) {
			Intent intent_group=new Intent(context, CommunityActivity.class);
			intent_group.putExtra("ex_activity_op_type", 2);
			context.startActivity(intent_group);
		}else if (moreToolsBean.getLinkUrl().startsWith(Type.society)) {
			Intent intent_society=new Intent(context, CommunityActivity.class);
			intent_society.putExtra("ex_activity_op_type", 3);
			context.startActivity(intent_society);
		}else if (moreToolsBean.getLinkUrl().startsWith(Type.microshop)) {
			context.startActivity(new Intent(context,LawyerFirmActivity.class));
		}else if (moreToolsBean.getLinkUrl().startsWith(Type.mypurse)) {
			context.startActivity(new Intent(context,YlMoneyActivity.class));
		}else if (moreToolsBean.getLinkUrl().startsWith(Type.rewardConsul)) {
			if (UserPermission.userPermission()) {
				new DataAnalyticsClickInfo("快速咨询").getNetJson();
				RewardNewActivity.invoke(context,false);
			}else{
				if (UserPermission.lawyerAuth()) {
					new DataAnalyticsClickInfo("抢答咨询").getNetJson();
					RewardNewActivity.invoke(context,true);
				}
			}
		}else if (moreToolsBean.getLinkUrl().contains("http://")||moreToolsBean.getLinkUrl().contains("https://")) {
			Intent intent=new Intent(context, WebViewActivity.class);
			intent.putExtra(WebViewActivity.WEB_URL, moreToolsBean.getLinkUrl());
			context.startActivity(intent);
		}else if (moreToolsBean.getLinkUrl().startsWith(Type.documentDownload)) { 
			context.startActivity(new Intent(context,ContracListActivity.class));
		}else if (moreToolsBean.getLinkUrl().startsWith(Type.contractService)) {
			UserServiceAcitivity.invoke(context, 5);
		}else if (moreToolsBean.getLinkUrl().startsWith(Type.moreTools)) {
			MoreToolsActivity.invoke(context);
		}else if (moreToolsBean.getLinkUrl().startsWith(Type.softwareCopyright)) {
			UserServiceAcitivity.invoke(context, 6);
		}else if (moreToolsBean.getLinkUrl().startsWith(Type.legalLecture)) {
			UserServiceAcitivity.invoke(context, 4);
		}else if (moreToolsBean.getLinkUrl().startsWith(Type.litigationPreservation)) {
			UserServiceAcitivity.invoke(context, 1);
		}else if (moreToolsBean.getLinkUrl().startsWith(Type.expertArgument)) {
			UserServiceAcitivity.invoke(context, 2);
		}else if (moreToolsBean.getLinkUrl().startsWith(Type.enterpriseWealth)) {
			UserServiceAcitivity.invoke(context, 3);
		}else if (moreToolsBean.getLinkUrl().startsWith(Type.vipmember)) {
			YLMemberActivity.invoke(context, 9);
		}else if (moreToolsBean.getLinkUrl().startsWith(Type.lawyerCooperation)){
			context.startActivity(new Intent(context, AnnouncesListActivity.class));
		}else if (moreToolsBean.getLinkUrl().startsWith(Type.impLiIns)){
			UserServiceAcitivity.invoke(context, 7);
		}
		// Example: type 3 navigates normally but reaches neither branch, so no click is recorded
		// for this entry.
		if (type==1) {
			MoreToolsClickParser moreToolsClickParser= new MoreToolsClickParser();
			moreToolsClickParser.setMoreId(String.valueOf(moreToolsBean.getTid()));
			moreToolsClickParser.getNetJson();
		}else if (type==2) {
			WorktableClickParser worktableClickParser= new WorktableClickParser();
			worktableClickParser.setWorkId(String.valueOf(moreToolsBean.getTid()));
			worktableClickParser.getNetJson();
		}
	}
	
	
	/**
	 * Dispatches a bare link string that has no owning model, so the delegation handler receives
	 * an empty name and the report below carries no item id of its own.
	 */
	public static void startModuleActivity(Context context,String linkUrl){
		if (linkUrl.startsWith(Type.consulList)) {
		    BasicUtils.startActivityFromTask(context, HomeActivity.class);
		    UpdateHomeEvent event=new UpdateHomeEvent("0", "");
            event.childTabId=0;
            EventBus.getDefault().post(event);
		}else if (linkUrl.startsWith(Type.hotspotList)) {
			HotspotActivity.invoke(context);
		}else if (linkUrl.startsWith(Type.topicList)) {
			TopicListActivity.invoke(context);
		}else if (linkUrl.startsWith(Type.delegList)) {
			handleDelegationUrl(context,"",linkUrl);
		}else if (linkUrl.startsWith(Type.couponList)) {
			context.startActivity(new Intent(context, CouponActivity.class));
		}else if (linkUrl.startsWith(Type.searchLawyer)) {
			UpdateHomeEvent event=new UpdateHomeEvent("1", "");
			EventBus.getDefault().post(event);
		}else if (linkUrl.startsWith(Type.dynamic)) {
			Intent intent_dynamic=new Intent(context, CommunityActivity.class);
			intent_dynamic.putExtra("ex_activity_op_type", 1);
			context.startActivity(intent_dynamic);
		}else if (linkUrl.startsWith(Type.group)) {
			Intent intent_group=new Intent(context, CommunityActivity.class);
			intent_group.putExtra("ex_activity_op_type", 2);
			context.startActivity(intent_group);
		}else if (linkUrl.startsWith(Type.society)) {
			Intent intent_society=new Intent(context, CommunityActivity.class);
			intent_society.putExtra("ex_activity_op_type", 3);
			context.startActivity(intent_society);
		}else if (linkUrl.startsWith(Type.microshop)) {
			context.startActivity(new Intent(context,LawyerFirmActivity.class));
		}else if (linkUrl.startsWith(Type.mypurse)) {
			context.startActivity(new Intent(context,YlMoneyActivity.class));
		}else if (linkUrl.startsWith(Type.rewardConsul)) {
			// When the user fails both permission checks, nothing opens, but the "-1" click report
			// at the end still fires.
			if (UserPermission.userPermission()) {
				new DataAnalyticsClickInfo("快速咨询").getNetJson();
				RewardNewActivity.invoke(context,false);
			}else{
				if (UserPermission.lawyerAuth()) {
					new DataAnalyticsClickInfo("抢答咨询").getNetJson();
					RewardNewActivity.invoke(context,true);
				}
			}
		}else if (linkUrl.contains("http://")||linkUrl.contains("https://")) {
			Intent intent=new Intent(context, WebViewActivity.class);
			intent.putExtra(WebViewActivity.WEB_URL, linkUrl);
			context.startActivity(intent);
		}else if (linkUrl.startsWith(Type.documentDownload)) { 
			context.startActivity(new Intent(context,ContracListActivity.class));
		}else if (linkUrl.startsWith(Type.contractService)) {
			UserServiceAcitivity.invoke(context, 5);
		}else if (linkUrl.startsWith(Type.moreTools)) {
			MoreToolsActivity.invoke(context);
		}else if (linkUrl.startsWith(Type.softwareCopyright)) {
			UserServiceAcitivity.invoke(context, 6);
		}else if (linkUrl.startsWith(Type.legalLecture)) {
			UserServiceAcitivity.invoke(context, 4);
		}else if (linkUrl.startsWith(Type.litigationPreservation)) {
			UserServiceAcitivity.invoke(context, 1);
		}else if (linkUrl.startsWith(Type.expertArgument)) {
			UserServiceAcitivity.invoke(context, 2);
		}else if (linkUrl.startsWith(Type.enterpriseWealth)) {
			UserServiceAcitivity.invoke(context, 3);
		}else if (linkUrl.startsWith(Type.vipmember)) {
			YLMemberActivity.invoke(context, 9);
		}else if (linkUrl.startsWith(Type.lawyerCooperation)){
			context.startActivity(new Intent(context, AnnouncesListActivity.class));
		}else if (linkUrl.startsWith(Type.impLiIns)){
			UserServiceAcitivity.invoke(context, 7);
		}
		// Reported through the advertisement click parser with the fixed id "-1", so clicks from
		// bare links share one id and cannot be told apart by it.
		AdvertismentClickParser advertismentClickParser=new AdvertismentClickParser();
		advertismentClickParser.setAdid("-1");
		advertismentClickParser.getNetJson();
	}

	private static void handleDelegationUrl(Context context, String adName, String url) {
		String subType = null;
		int subType4Int = 0;
		// Only the integer conversion is inside the try; parsing the Uri and reading the query
		// parameter sit outside it, so any exception from those two calls reaches the caller.
		Uri uri = Uri.parse(url);
		subType = uri.getQueryParameter(Type.subType);
		try {
			subType4Int = Integer.valueOf(subType);
		} catch (Exception e) {
		}
		AnnouncesListNewActivity.invoke(context,subType4Int);
	}
	
	

	public class Type {

 	/**
 	 * Tested first in every overload.
 	 */
 	public static final String consulList="consulList://";

	public static final String hotspotList="hotspotList://";
  
	public static final String topicList="topicList://";
	
	public static final String delegList="delegList://";

	public static final String couponList="couponList://";
	
	public static final String searchLawyer="searchLawyer://";
	
	public static final String dynamic="dynamic://";
	
	public static final String group="group://";
	
	public static final String society="society://";
	
	public static final String microshop="microshop://";
	
	public static final String mypurse="mypurse://";
	
	/**
	 * Links with this prefix may open nothing, depending on the two permission checks in each
	 * dispatch chain.
	 */
	public static final String rewardConsul="rewardConsul://";
	
	public static final String  documentDownload="documentDownload://";
	
	public static final String contractService="contractService://";
	
	public static final String moreTools="more://";
	
	/**软件著作权**/
	public static final String softwareCopyright="softwareCopyright://";

	/**法律讲座**/
	public static final String legalLecture="legalLecture://";
	
	/**诉讼保全**/
	public static final String litigationPreservation="litigationPreservation://";
	
	/**专家论证**/
	public static final String expertArgument="expertArgument://";
	
	/**企业财富**/
	public static final String enterpriseWealth="enterpriseWealth://";

	/**
	 * 企业服务
	  */
	public static final String enterpriseService="enterpriseService://";

	/**
	 * Routed to UserServiceAcitivity with code 7 in every overload.
	 */
	public static final String impLiIns = "impLiIns://";

	
	/**会员**/
	public static final String vipmember="vipmember://";
	/**
	 * 律所合作
	 */
	public static final String lawyerCooperation = "lawyerCooperation://";
	public static final String subType = "subType";
	}

	
}
