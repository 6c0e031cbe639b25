/*
 * Fills rows of a vertical banner from RewardConsultBean entries: setItem shows either a fixed
 * slogan or the poster's name, price and a grab button. Tapping grab marks the bean with status
 * -4, saves it, starts a GrabRewardConsulByIdParser request that answers through mHandler, drops
 * the bean from mDatas and refreshes the banner. mHandler calls dismissPD to close what the
 * click's showPD opened, then saves or reports the result. The context must be a BaseActivity,
 * since both paths cast it.
 */
package com.zalmelia.views.homeView.verticalbannerview;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.zalmelia.R;
import com.zalmelia.db.DBManager;
import com.zalmelia.model.ContactsEntity;
import com.zalmelia.model.RewardConsultBean;
import com.zalmelia.parser.DataAnalyticsClickInfo;
import com.zalmelia.parser.graborder.GrabRewardConsulByIdParser;
import com.zalmelia.ui.BaseActivity;
import com.zalmelia.ui.graborder.RewardNewActivity;
import com.zalmelia.ui.im.MessageActivity;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.utils.Constants;
import com.zalmelia.utils.StringUtils;
import com.zalmelia.utils.UserPermission;
import com.zalmelia.views.MyTextView;
import com.zalmelia.views.dialog.GrabOrderAlertDialog;

import java.util.List;

/**
 * 轮播图适配
 * 
 */
public class VerticalBannerAdapter extends BaseBannerAdapter<RewardConsultBean>{

	private List<RewardConsultBean> mDatas;
	/**
	 * Kept from the last grab click so mHandler can show the hold-on or failure dialog for that
	 * bean.
	 */
	private GrabOrderAlertDialog grabOrderAlertDialog;
	private Context context;

	public VerticalBannerAdapter(Context context, List<RewardConsultBean> datas) {
		super(datas);
		mDatas = datas;
		this.context = context;
	}

	@Override
	public View getView(VerticalBannerView parent) {
		LayoutInflater mInflater = LayoutInflater.from(parent.getContext());
		View convertView = mInflater.inflate(R.layout.vertical_banner_item, null);
		return convertView;
	}

	@Override
	public void setItem(View view, final RewardConsultBean data) {
		final MyTextView tvTitle = (MyTextView) view.findViewById(R.id.title);
		final MyTextView tvPrice =(MyTextView)view.findViewById(R.id.price);
		final MyTextView btnTip =(MyTextView)view.findViewById(R.id.tip);
		final View btn=view.findViewById(R.id.btn);
		View item_view=view.findViewById(R.id.item_view);
		// A missing bean or a non-positive tid shows only the slogan.
		if (data == null||data.getTid()<=0) {
			tvTitle.setVisibility(View.VISIBLE);
			tvTitle.setText("直接、快捷、准确的为用户服务");
			btnTip.setVisibility(View.GONE);
			btn.setVisibility(View.GONE);
			tvPrice.setVisibility(View.GONE);
		} else {
			tvTitle.setVisibility(View.VISIBLE);
			btn.setVisibility(View.VISIBLE);
			tvPrice.setVisibility(View.VISIBLE);
			btnTip.setVisibility(View.VISIBLE);
			// -4 is the status the grab click writes, so a grabbed bean keeps its row but loses
			// the button.
			if (data.getStatus() == -4) {
				btn.setVisibility(View.GONE);
			} else {
				btn.setVisibility(View.VISIBLE);
			}
			// An empty user name also falls back to the slogan, returning before any click
			// listener is attached.
			if(TextUtils.isEmpty(data.getUserName())){
				tvTitle.setVisibility(View.VISIBLE);
				tvTitle.setText("直接、快捷、准确的为用户服务");
				btnTip.setVisibility(View.GONE);
				btn.setVisibility(View.GONE);
				tvPrice.setVisibility(View.GONE);
				return;
			}
			String userName = data.getUserName();
			// Names over three characters keep two plus an ellipsis: a five-character name shows
			// its first two characters and "...", while a three-character name is shown whole.
			if (userName.length() > 3) {
				userName = userName.substring(0, 2) + "...";
			}
			tvTitle.setText(userName + "发布悬赏");
			tvPrice.setText("¥" + data.getPrice());
			btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Users with lawyer permission whose identify status is not 1 get a toast
					// instead of grabbing.
					if(Constants.mUserInfo!=null&&UserPermission.lawyerPermission()&&Constants.mUserInfo.getIdentifyStatus()!=1) {
						BasicUtils.showToast("认证成功后即可进行抢单", Toast.LENGTH_SHORT);
						return;
					}
					((BaseActivity) context).showPD();
					GrabRewardConsulByIdParser grabRewardConsulByIdParser = new GrabRewardConsulByIdParser(mHandler);
					grabRewardConsulByIdParser.setData(data);
					// Marked and saved before the reply arrives, so a rebind already hides the
					// button while the request runs.
					data.setStatus(-4);
					DBManager.instance().insertOrUpdateRewardConsult(data);
					grabRewardConsulByIdParser.getNetJson();
					grabOrderAlertDialog = GrabOrderAlertDialog.getInstance(context).setRewardConsultBean(data);
					// Entries with the grabbed tid are removed before the banner rebinds.
					for (int i = 0; i < mDatas.size(); i++) {
						RewardConsultBean bean = mDatas.get(i);
						if (bean.getTid() == data.getTid()) {
							mDatas.remove(bean);
						}
					}
					notifyDataChanged();
				}

			});

			item_view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					new DataAnalyticsClickInfo("抢答咨询").getNetJson();
					RewardNewActivity.invoke(context, true);
				}
			});
		}
	}


	/*Handler handle*/
	Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			// Code 3067 carries the updated bean, which is saved before the banner refreshes.
			if (msg.what == 3067) {
				((BaseActivity) context).dismissPD();
				RewardConsultBean reward = (RewardConsultBean) msg.obj;
				DBManager.instance().insertOrUpdateRewardConsult(reward);
				notifyDataChanged();
			} else if (msg.what == 3068) {
				((BaseActivity) context).dismissPD();
				// For 3068 a null payload ends handling; otherwise its type decides: Integer 305
				// shows the hold-on dialog, a bean is saved and the failure dialog shown, a
				// non-empty String is toasted, and anything else shows the failure dialog.
				if (msg.obj == null) {
					return true;
				}
				if (msg.obj instanceof Integer) {
					if((Integer) msg.obj==305){
						if(grabOrderAlertDialog!=null)
							grabOrderAlertDialog.showHoldOn().show();
					}
				} else if (msg.obj instanceof RewardConsultBean) {
					//确认失败
					RewardConsultBean newReward = (RewardConsultBean) msg.obj;
					DBManager.instance().insertOrUpdateRewardConsult(newReward);
					grabOrderAlertDialog.showFaild().show();
				} else if (msg.obj instanceof String) {
					String text = (String) msg.obj;
					if(!TextUtils.isEmpty(text)){
						BasicUtils.showToast(text, Toast.LENGTH_SHORT);
					}else {
						grabOrderAlertDialog.showFaild().show();
					}
				} else {
					grabOrderAlertDialog.showFaild().show();
				}
			}
			return false;
		}
	});

	/**
	 * Opens MessageActivity with a ContactsEntity built from the bean's user id, name and avatar
	 * (empty string when absent) plus its order number; a null bean does nothing.
	 */
	private void gotoChatActivity(RewardConsultBean reward) {
		if (reward == null) {
			return;
		}
		ContactsEntity user = new ContactsEntity();
		user.setUserId(Long.valueOf(reward.getUserId()));
		user.setUsername(reward.getUserName());
		if (!StringUtils.isEmpty(reward.getUAvatar())) {
			user.setAvatar(reward.getUAvatar());
		} else {
			user.setAvatar("");
		}
		Intent chatIntent = new Intent(context, MessageActivity.class);
		chatIntent.putExtra("contacts_info", user);
		chatIntent.putExtra("order_no", reward.getOrderNo());
		context.startActivity(chatIntent);
	}
}
