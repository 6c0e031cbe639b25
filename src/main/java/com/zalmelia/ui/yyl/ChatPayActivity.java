/*
 * Pays for an online consultation with the lawyer passed in through the Intent, in two network
 * steps chained through Handlers. The click handler builds an Order from the LawyerRoom and hands
 * it to GenOrderParser. netHandler receives the order number, stores it on the shared order field
 * and starts an OrderParser payment step for the amount shown in tvMoney. payHandler then marks
 * the order paid, saves it, rewrites the stored consultation message found by arid and opens
 * MessageActivity. initData must fill lawyer and arid before a click, since both handlers read
 * them.
 */
package com.zalmelia.ui.yyl;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalmelia.R;
import com.zalmelia.db.DBManager;
import com.zalmelia.event.MessageEvent;
import com.zalmelia.model.ContactsEntity;
import com.zalmelia.model.LawyerRoom;
import com.zalmelia.model.MessageEntity;
import com.zalmelia.model.Order;
import com.zalmelia.parser.GenOrderParser;
import com.zalmelia.parser.OrderParser;
import com.zalmelia.ui.BaseActivity;
import com.zalmelia.ui.im.MessageActivity;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.utils.StringUtils;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.simple.eventbus.EventBus;

/**
 * 
* <p>Title: 在线咨询支付页面</p>   
 */
@EActivity(R.layout.chat_pay_layout)
public class ChatPayActivity extends BaseActivity {
	@ViewById(R.id.yyl_paly_btn)
	protected Button payBtn;
	@ViewById(R.id.tv_money)
	protected TextView tvMoney;
	/**
	 * Read in initData. When it is absent, a click does nothing and the price text stays as the
	 * layout sets it.
	 */
	private LawyerRoom lawyer;
	/**
	 * Built on each click and shared by both handlers: netHandler sets its order number and
	 * payHandler sets its status.
	 */
	private Order order;
	/**
	 * Key of the stored consultation message that payHandler rewrites after a successful payment.
	 */
	private String arid;
	private String lawyerId;
	@Override
	protected void initView() {
		
	}

	@Override
	protected void loadViewLayout() {
		
	}

	@Override
	protected void findViewById() {
		
	}

	@Override
	protected void setListener() {
		
	}

	@Override
	protected void processLogic() {
		
	}
	
	@AfterViews
	protected  void init(){
		// Data is read before the title is shown, and both run after the views are bound, so
		// tvMoney is already set.
		initData();
		showTitle(true, true, R.drawable.back_icon_bg, false, false, 0, R.string.pay, this);
	}
	/**
	 * 获取传递过来的数据
	 */
	private void initData(){
		lawyer=(LawyerRoom) getIntent().getSerializableExtra("lawyer_info");
		arid = getIntent().getStringExtra("arid");
		if(lawyer!=null){
			lawyerId=lawyer.getLawyerId();
			// The price string is passed through Double, so "88" is shown as "88.0". That text is
			// later sent as the payment amount, and a non-numeric price throws here.
			tvMoney.setText(Double.parseDouble(lawyer.getPreferentialPrice())+"");
		}
	}
	@Override
	@Click(R.id.yyl_paly_btn)
	public void onClick(View v){
		if(lawyer!=null){
			// Only netHandler turns the button back on, when the order step fails, so repeated
			// taps cannot start a second order while one is pending.
			payBtn.setEnabled(false);
			order=new Order();
			order.setAudioPath("");//语音地址
			order.setHasAudio(0);
			order.setDescription("");//问题描述
			order.setLat(0.0);//纬度
			order.setLon(0.0);//经度
			order.setOrderType(2);//咨询
			order.setIsDirectional110(0);
			order.setReqTime(0);//服务时间
			order.setReqTime(0);//时间
			order.setRequirePlace("");//服务地点
			order.setProblemType("");//问题分类
			// lawyerId and level are parsed from strings, so a non-numeric value throws
			// NumberFormatException inside the click.
			order.setLawyerId(Long.parseLong(lawyerId));
			order.setLawOrganization(lawyer.getLawOrganization());
			order.setLevel(Integer.parseInt(lawyer.getLevel()));
			order.setUsername(lawyer.getUsername());
			//头像
			ArrayList<String> list=null;
			// The avatar string is turned into a list. Only the first entry is kept, and an empty
			// string is used when there is no entry.
			if(!StringUtils.isEmpty(lawyer.getAvatar())){
				list=(ArrayList<String>) BasicUtils.parserToList(lawyer.getAvatar());
			}
			if(list!=null && list.size()>0){
				order.setAvatar(list.get(0));
			}else{
				order.setAvatar("");
			}
			order.setPracticeYears(String.valueOf(lawyer.getPracticeYears()));
			order.setPhone(lawyer.getPhone());
			//综合评分
			order.setComprehensiveScore(lawyer.getComprehensiveScore());
			showPD("正在支付");
			GenOrderParser parser=new GenOrderParser(netHandler,order);
			parser.getNetJson();
		}
	}
	/**
	 * 生成订单的handler
	 */
	private Handler netHandler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			// what 0 means the order was created, and obj carries its number, which is passed on
			// to the payment step.
			if(msg.what==0){
				String orderNum=msg.obj.toString();
				order.setOrderNo(orderNum);
				OrderParser parser=new OrderParser(payHandler, orderNum, OrderParser.ORDER_STEP_PAY);
				// Per the inline note, pay mode 0 is balance payment. The amount is the tvMoney
				// text, for example "88.0".
				parser.setPayMode("0");//余额支付
				parser.setMoney(tvMoney.getText().toString());
				parser.getNetJson();
			}else{
				dismissPD();
				payBtn.setEnabled(true);
				BasicUtils.showToast("支付失败", 0);
			}
		};
	};
	
	/**
	 * 支付的handler
	 */
	private Handler payHandler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			// The progress dialog is closed for both outcomes of the payment step.
			dismissPD();
			if(msg.what==0){
				BasicUtils.showToast("支付成功", 0);
				ContactsEntity contactsEntity=new ContactsEntity();
				contactsEntity.setUserId(Long.parseLong(lawyer.getLawyerId()));
				contactsEntity.setUsername(lawyer.getUsername());
				if(!StringUtils.isEmpty(lawyer.getAvatar())){
					contactsEntity.setAvatar(lawyer.getAvatar());
				}else{
					contactsEntity.setAvatar("");
				}
				// Status 2 is set before the event is posted and the row is saved, so listeners
				// and the database both see the paid state.
				order.setStatus(2);
				EventBus.getDefault().post(new MessageEvent(MessageEvent.Event.ORDER_PAIED, order));
				DBManager.instance().insertOrReplaceOrder(order);
				//动态修改聊天界面数据库订单信息
				MessageEntity msgEntity = DBManager.instance().findConsultMsg(arid);
				// The other keys of the message's ext JSON are kept; only status, set to 101, and
				// orderNo are written.
				JSONObject obj = JSON.parseObject(msgEntity.getExt());
				obj.put("status", Integer.valueOf(101));
				obj.put("orderNo", order.getOrderNo());
				msgEntity.setExt(obj.toJSONString());
				DBManager.instance().updateMessage(msgEntity);
				//发送事件更新聊天订单信息，刷新聊天界面
				EventBus.getDefault().post(new MessageEvent(MessageEvent.Event.CHAT_MESSAGE_UPDATE, msgEntity));
				//向聊天界面跳转
				Intent intent=new Intent(ChatPayActivity.this,MessageActivity.class);
				intent.putExtra("contacts_info", contactsEntity);
				intent.putExtra("order", order);
				startActivity(intent);
				// Finishing removes the payment screen, so going back from the chat does not
				// return to it.
				finish();
			}else{
				BasicUtils.showToast("支付失败", 0);
			}
			
		};
	};
}
