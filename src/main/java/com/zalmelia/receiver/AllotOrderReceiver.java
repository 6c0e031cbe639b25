/*
 * Shows a pop-up when an order or a delegation has been assigned to the signed-in lawyer.
 * onReceive handles two broadcast actions, each only when UserPermission.lawyerPermission() holds.
 * An order from extra "order_entity" is copied into a RewardConsultBean for GrabOrderAlertDialog.
 * A delegation parsed from a MessageEntity's ext JSON goes to GrabDelegationOrderDialog.
 * Broadcasts whose lawyer id differs from the current user id are dropped.
 */
package com.zalmelia.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.zalmelia.config.AppConfig;
import com.zalmelia.model.Delegation;
import com.zalmelia.model.MessageEntity;
import com.zalmelia.model.Order;
import com.zalmelia.model.RewardConsultBean;
import com.zalmelia.utils.Constants;
import com.zalmelia.utils.UserPermission;
import com.zalmelia.views.dialog.GrabDelegationOrderDialog;
import com.zalmelia.views.dialog.GrabOrderAlertDialog;

public class AllotOrderReceiver extends BroadcastReceiver {

	public static String ALLOT_ORDER_ACTION = "android.intent.action.allot_order_success";

	public static String ALLOT_DELEGATION_ORDER_ACTION = "android.intent.action.allot_delegation_order_success";

	@Override
	public void onReceive(Context context, Intent intent) {
		try {

			if (AppConfig.DEBUG)
				Log.e("AllotOrderReceiver", "receive:" + ALLOT_ORDER_ACTION);
			// A null action, missing extra or missing user info throws here and is caught below,
			// so the broadcast is ignored.
			if (intent.getAction().equals(ALLOT_ORDER_ACTION) && UserPermission.lawyerPermission()) {
				Order order = (Order) intent.getSerializableExtra("order_entity");
				// The numeric lawyer id is compared as text, e.g. lawyerId 42 matches userId "42".
				if (!Constants.mUserInfo.getUserId().equals(String.valueOf(order.getLawyerId())))
					return;
				RewardConsultBean bean = new RewardConsultBean();
				bean.setUserId(String.valueOf(order.getUserId()));
				bean.setUAvatar(order.getAvatar());
				bean.setUserName(order.getUsername());
				bean.setOrderNo(order.getOrderNo());
				GrabOrderAlertDialog.getInstance(context).setSystemAlert(true).
						showSuccess(bean).show();
			} else if (intent.getAction().equals(ALLOT_DELEGATION_ORDER_ACTION) && UserPermission.lawyerPermission()) {
				MessageEntity messageEntity = (MessageEntity) intent.getSerializableExtra("msg_entity");
				Delegation delegation = JSON.parseObject(messageEntity.getExt(), Delegation.class);
				// Checking for an empty lawyerId first lets a delegation with no assigned lawyer
				// return before equals is called.
				if (TextUtils.isEmpty(delegation.getLawyerId()) || !delegation.getLawyerId().equals(Constants.mUserInfo.getUserId()))
					return;
				GrabDelegationOrderDialog dialog = GrabDelegationOrderDialog.getInstance(context);
				dialog.setSystemAlert(true);
				dialog.showSuccess(delegation);
				dialog.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
