/*
 * Shows the progress of one complaint tied to an order as a three-step timeline. processLogic
 * reads the Order passed as orderInfo, requests the complaint detail for its user id and order
 * number, and shows a progress dialog. mHandler passes the reply to initViewData, which selects
 * the reached steps, fills in their times, colours the connecting lines and shows the reply once
 * the complaint is finished.
 */
package com.zalmelia.ui.my;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.zalmelia.R;
import com.zalmelia.model.ComplaintDetail;
import com.zalmelia.model.Order;
import com.zalmelia.parser.GetComplaintDetailParser;
import com.zalmelia.ui.BaseActivity;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.utils.Constants;
import com.zalmelia.views.MyTextView;

//投诉详情
public class MyComplainActivity extends BaseActivity{
	/**
	 * Step rows whose selected state marks the steps reached; initViewData sets all three for
	 * status 0, 1 or 2.
	 */
	private View start_ll,middle_ll,end_ll;
	private MyTextView complain_start,complain_middle,complain_end,complain_detail,re_complain_detail;//投诉的三种状态
	private MyTextView complain_start_time,complain_middle_time,complain_end_time;//时间
	private ImageView point_start,point_middle,point_end;//原点
	private ImageView start_line,middle_line,end_line;//连接线
	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_complain_layout);
	}
	@Override
	protected void findViewById() {
		start_ll=findViewById(R.id.start_ll);
		middle_ll=findViewById(R.id.middle_ll);
		end_ll=findViewById(R.id.end_ll);
		
		complain_start=(MyTextView) findViewById(R.id.complain_start);
		complain_start_time=(MyTextView) findViewById(R.id.complain_start_time);
		complain_middle=(MyTextView) findViewById(R.id.complain_middle);
		complain_middle_time=(MyTextView) findViewById(R.id.complain_middle_time);
		complain_end=(MyTextView) findViewById(R.id.complain_end);
		complain_end_time=(MyTextView) findViewById(R.id.complain_end_time);
		complain_detail=(MyTextView) findViewById(R.id.complain_detail);
		re_complain_detail=(MyTextView) findViewById(R.id.re_complain_detail);
		
		point_start=(ImageView) findViewById(R.id.point_start);
		point_middle=(ImageView) findViewById(R.id.point_middle);
		point_end=(ImageView) findViewById(R.id.point_end);
		
		start_line=(ImageView) findViewById(R.id.start_line);
		middle_line=(ImageView) findViewById(R.id.middle_line);
		end_line=(ImageView) findViewById(R.id.end_line);
		
	}
	@Override
	protected void setListener() {

	}
	@Override
	protected void initView() {
		
	}
	/**
	 * With a null detail or a null status, the layout stays as inflated. Status 0 selects step one
	 * with the complaint time. Status 1 adds step two, the handling time and green lines. Status 2
	 * selects all three steps, shows every time, puts a check on the end point and shows the
	 * reply, or hides it when empty. Other values only fill the two texts.
	 */
	private void initViewData(ComplaintDetail cd){
		if(cd==null){
			return;
		}
		if(cd.getIsHandle()==null){
			  return;
			 }

		if(!TextUtils.isEmpty(cd.getContent())){
			complain_detail.setText(cd.getContent());
		}
		if(!TextUtils.isEmpty(cd.getHandleResult())){
			// The handling result replaces the end step's label text.
			complain_end.setText(cd.getHandleResult());
		}
		if(cd.getIsHandle()!=null&&cd.getIsHandle().intValue()==0){
			start_ll.setSelected(true);
			middle_ll.setSelected(false);
			end_ll.setSelected(false);
			complain_start_time.setVisibility(View.VISIBLE);
			complain_start_time.setText(BasicUtils.parseTimeMDHM(cd.getComplaintTime()));
		}else if(cd.getIsHandle()!=null&&cd.getIsHandle()==1){
			start_ll.setSelected(true);
			middle_ll.setSelected(true);
			end_ll.setSelected(false);
			complain_start_time.setVisibility(View.VISIBLE);
			complain_start_time.setText(BasicUtils.parseTimeMDHM(cd.getComplaintTime()));
			complain_middle_time.setVisibility(View.VISIBLE);
			complain_middle_time.setText(BasicUtils.parseTimeMDHM(cd.getHandleTime()));
			middle_line.setBackgroundResource(R.color.green);
			end_line.setBackgroundResource(R.color.green);
		}else if(cd.getIsHandle()!=null&&cd.getIsHandle()==2){
			start_ll.setSelected(true);
			middle_ll.setSelected(true);
			end_ll.setSelected(true);
			complain_start_time.setVisibility(View.VISIBLE);
			complain_middle_time.setVisibility(View.VISIBLE);
			complain_end_time.setVisibility(View.VISIBLE);
			complain_start_time.setText(BasicUtils.parseTimeMDHM(cd.getComplaintTime()));
			complain_middle_time.setText(BasicUtils.parseTimeMDHM(cd.getHandleTime()));
			complain_end_time.setText(BasicUtils.parseTimeMDHM(cd.getOverTime()));
			
			middle_line.setBackgroundResource(R.color.green);
			end_line.setBackgroundResource(R.color.green);
			point_end.setImageResource(R.drawable.check);
			
			if(!TextUtils.isEmpty(cd.getReplyContent())){
				re_complain_detail.setVisibility(View.VISIBLE);
				re_complain_detail.setText(cd.getReplyContent());
			}else{
				re_complain_detail.setVisibility(View.GONE);
			}

		}
	}
	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// Two of the codes render the detail, and only the first also dismisses the dialog;
			// the third code only dismisses it.
			switch (msg.what) {
			case 3063: {
				ComplaintDetail cd=(ComplaintDetail)msg.obj;
				initViewData(cd);
				dismissPD();
				break;
			}
			case 3064: {
				ComplaintDetail cd=(ComplaintDetail)msg.obj;
				initViewData(cd);
				break;
			}
			case 3065:
				dismissPD();
				break;
			default:
				break;
			}
			return false;
		}
	});
	@Override
	protected void processLogic() {
		showTitle(true, true, R.drawable.back_icon_bg, false, false, 0, R.string.complain_detail, this);
		// Needs an Order extra under orderInfo; without one o is null and the request line throws.
		Order o=(Order) getIntent().getSerializableExtra("orderInfo");
		Constants.mUserInfo.getUserId();
		new GetComplaintDetailParser(this, mHandler, String.valueOf(o.getUserId()),o.getOrderNo()).getNetJson();
		// The dialog shown here is dismissed by the handler's reply cases.
		showPD();
	}

	@Override
	public void onClick(View v) {
		
	}

}
