/*
 * Loads reward consultations for one of three screens, chosen by isFrom: 1 gets the latest list by
 * page, 2 gets a single consultation's detail by rId, and 3 runs a keyword search by page. isList
 * decides whether paserJson builds a RewardSquare or a RewardSquareDetail, so it has to match the
 * endpoint that isFrom selects. The setters for page, rId and search must be called before
 * getNetJson. A result of 200 sends what 30580 with the parsed object; other results and network
 * errors send an empty 30581.
 */
package com.zalmelia.parser.graborder;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.zalmelia.http.volley.HttpClient;
import com.zalmelia.model.RewardSquare;
import com.zalmelia.model.RewardSquareDetail;
import com.zalmelia.parser.BaseParserInterface;
import com.zalmelia.utils.Constants;

import java.util.HashMap;

/**
 * 悬赏局
 * 
 */
public class NewRewardSquareParser extends BaseParserInterface {
	private String url;
	private String search;
	private Handler mHandler;
	private Message message;
	private Context context;
	private long rId;     //悬赏id  悬赏列表页点击跳转到详情页
	private boolean isList;
	/**
	 * For example, new NewRewardSquareParser(h, ctx, 2, false) requests a detail and parses it as
	 * a RewardSquareDetail.
	 */
	private int isFrom;     //1：悬赏推荐，2：悬赏列表点击，3：悬赏搜索
	private int mCpage;

	public NewRewardSquareParser(Handler handler, Context contex,int isFrom,boolean isList) {
		this.mHandler = handler;
		this.context = contex;
		this.isFrom = isFrom;
		this.isList = isList;
	}
	public void setSearch(String search) {
		this.search = search;
	}
	public void setrId(long rId) {
		this.rId = rId;
	}
	public void setPage(int count) {
		this.mCpage = count;
	}

	@Override
	public void getNetJson() {
		HashMap<String, String> params = new HashMap<String, String>();
		if(isFrom == 1){
			params.put("cpage", String.valueOf(mCpage));
			url = Constants.SERVICE_URL + "/rewardConsul/getLatestRewardConsulList";
		}else if(isFrom == 2){
			// An rId of 0 is treated as unset, so no "rId" parameter is sent.
			if(rId!=0){
				params.put("rId", String.valueOf(rId));
			}
			url = Constants.SERVICE_URL + "/rewardConsul/getRewardConsulDetail";
		}else if(isFrom == 3){
			params.put("cpage", String.valueOf(mCpage));
			params.put("keyword", search);
			url = Constants.SERVICE_URL + "/rewardConsul/searchRewardConsul";
		}
		HttpClient
				.loadData(
						url,
						params,
						this,
						new HttpClient.OnRequestListener<String>() {
							@Override
							protected void onSuccess(String result) {
								String json = result.toString();
								message = new Message();
								// Lists and details use the same 30580 code, so the handler tells
								// them apart by the type of obj.
								if(isList){
									RewardSquare rewardSquare = (RewardSquare) paserJson(json);
									if (rewardSquare.getResult() == 200) {
										rewardSquare.getData()
												.toString();
										message.what = 30580;
										message.obj = rewardSquare;
										mHandler.sendMessage(message);
									} else {
										mHandler.sendEmptyMessage(30581);
									}
								}else{
									RewardSquareDetail rewardSquareDetail = (RewardSquareDetail) paserJson(json);

									if(rewardSquareDetail.getResult()== 200) {
										message.what = 30580;
										message.obj = rewardSquareDetail;
										mHandler.sendMessage(message);
									} else {
										mHandler.sendEmptyMessage(30581);
									}
								}

							}

							@Override
							protected void onError(VolleyError e) {
								mHandler.sendEmptyMessage(30581);
							}
						});

	}

	@Override
	public Object paserJson(String json) {
		// isList is fixed in the constructor, so every reply this parser handles is parsed into
		// the same type.
		if(isList){
			RewardSquare rewardSquare = JSON.parseObject(json, RewardSquare.class);
			return rewardSquare;
		}else {
			RewardSquareDetail rewardSquareDetail = JSON.parseObject(json,RewardSquareDetail.class);
			return rewardSquareDetail;
		}
	}

}
