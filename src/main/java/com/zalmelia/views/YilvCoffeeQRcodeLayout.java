/*
 * Shows a coupon QR code panel that can switch to a success panel. setQrcode displays a bitmap and
 * shows the QR panel, and showSuccessLayout swaps to the success panel. The close icon hides this
 * layout and posts a CouponEvent on the default EventBus. Only the two-argument constructor
 * inflates and binds the views, so the other methods need an instance built that way.
 */
package com.zalmelia.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalmelia.R;
import com.zalmelia.event.CouponEvent;

import org.simple.eventbus.EventBus;

/**
 * 一律咖啡优惠券二维码
 */
public class YilvCoffeeQRcodeLayout extends LinearLayout implements View.OnClickListener  {
	private View view;
	private ImageView imgClose;
	private LinearLayout qrCodeLayout;
	private LinearLayout successLayout;
	private ImageView imageView;
	
	public YilvCoffeeQRcodeLayout(Context context) {
		super(context);
	}
	public YilvCoffeeQRcodeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = mInflater.inflate(R.layout.yilv_coffee_qrcode_layout, this);
		findView(view);
		// view is this layout; registering a listener makes it clickable, so taps on its
		// background are consumed in onClick's default branch instead of reaching views beneath.
		view.setOnClickListener(this);
	}
	
	private void findView(View view){
		imgClose = (ImageView)view.findViewById(R.id.img_close);
		imageView = (ImageView)view.findViewById(R.id.imageView);
		qrCodeLayout = (LinearLayout)view.findViewById(R.id.qrcode_layout);
		successLayout = (LinearLayout)view.findViewById(R.id.success_layout);
		
		imgClose.setOnClickListener(this);
	}
	
	//设置二维码
	public void setQrcode(Bitmap bitmap){
		qrCodeLayout.setVisibility(View.VISIBLE);
		successLayout.setVisibility(View.GONE);
		imageView.setImageBitmap(bitmap);
	}
	
	//显示成功
	public void showSuccessLayout(){
		qrCodeLayout.setVisibility(View.GONE);
		successLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_close:
			view.setVisibility(View.GONE);
			EventBus.getDefault().post(new CouponEvent(CouponEvent.Event.CLOSE_COFFEE_QRCODE));
			break;
		default:
			break;
		}
	}

}
