/*
 * Keeps at most one query outstanding. Each start with a non-empty code cancels the previous
 * parser and sends a new one, and destroying the service cancels whatever is still pending.
 */
package com.zalmelia.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.zalmelia.parser.UseCouponParser;

/**
 * Started by PollingUtils every few seconds while a coupon QR code is shown; each start asks the
 * server whether the coupon "code" has been used (UseCouponParser posts USE_SUCCESS if so).
 */
public class CouponPollingService extends Service {

	private UseCouponParser parser;

	@Override
	public IBinder onBind(Intent intent) {
		// Not bindable; it is driven only through start intents.
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		String code = intent == null ? null : intent.getStringExtra("code");
		// A missing or empty code sends nothing and leaves any earlier query running.
		if (!TextUtils.isEmpty(code)) {
			// A query still waiting from the previous tick is dropped so only one is in flight.
			if (parser != null) {
				parser.cancelRequest();
			}
			parser = new UseCouponParser();
			parser.setCode(code);
			parser.getNetJson();
		}
		// Not sticky, so a killed service is not recreated with a null intent.
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		if (parser != null) {
			parser.cancelRequest();
		}
		super.onDestroy();
	}
}
