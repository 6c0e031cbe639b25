/*
 * Renders one consultation as a card inside a RelativeLayout: the asker's avatar, name, location
 * and time, up to three topic tags, the question text, view, reply and heartfee counts, and, when
 * present, a best reply from a lawyer. The two-argument constructor inflates consult_list_item
 * into this view and caches its children. render(Consultation) then fills those children and
 * returns this for chaining. Only views made through the two-argument constructor, which both
 * static factories use, can be rendered, because the one-argument constructor skips inflation.
 * Tapping the asker's avatar opens that user's profile, and tapping the best reply's avatar or
 * name opens the lawyer's work room.
 */
package com.zalmelia.views.homeView;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmelia.R;
import com.zalmelia.model.Consultation;
import com.zalmelia.model.Replis;
import com.zalmelia.ui.LawyerWorkRoomActivity;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.utils.LawyerType;
import com.zalmelia.utils.RichTextHelper;
import com.zalmelia.views.MyTextView;

public class HomeConsultView extends RelativeLayout {
	SimpleDraweeView icon_user;
	SimpleDraweeView consult_base_icon_user;
	MyTextView user_name;
	MyTextView location;
	MyTextView time;
	MyTextView consult_content;
	MyTextView consult_lawyer_years;
	MyTextView consult_base_user_name;
	MyTextView consult_lawOrganization;
	MyTextView consult_base_content;
	MyTextView reply_count_tv;
	MyTextView hearterCountTv;
	MyTextView consult_type_tv, consult_type_tv2, consult_type_tv3;
	private MyTextView total_praise_num;
	View consult_accept_fl;
	View consult_base_ll;

	private Context mContext;
	private View itemView;

	/**
	 * Used by layout inflation and by both factories; inflation happens here so every child field
	 * is set before render.
	 */
	public HomeConsultView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initView();
	}

	/**
	 * This path uses the two-argument constructor, which runs initView before render.
	 */
	public static HomeConsultView inflater(Context context) {
		HomeConsultView homeConsultView = new HomeConsultView(context, null);
		return homeConsultView;
	}

	public View getItemView() {
		return itemView;
	}

	/**
	 * Gives the same fully inflated view as inflater().
	 */
	public static HomeConsultView build(Context context) {
		return new HomeConsultView(context, null);
	}

	/**
	 * Does not call initView, so itemView and every child field stay null and render would throw a
	 * NullPointerException.
	 */
	public HomeConsultView(Context context) {
		super(context);
		mContext = context;
	}

	private void initView() {
		// Inflating with this as the root attaches the layout's views under this view, and the
		// returned itemView is this view itself.
		itemView = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.consult_list_item, this);

		icon_user = (SimpleDraweeView) itemView.findViewById(R.id.icon_user);
		consult_base_icon_user = (SimpleDraweeView) itemView.findViewById(R.id.consult_base_icon_user);
		user_name = (MyTextView) itemView.findViewById(R.id.user_name);
		location = (MyTextView) itemView.findViewById(R.id.location);
		time = (MyTextView) itemView.findViewById(R.id.time);

		consult_content = (MyTextView) itemView.findViewById(R.id.consult_content);

		consult_base_user_name = (MyTextView) itemView.findViewById(R.id.consult_base_user_name);
		consult_lawyer_years = (MyTextView) itemView.findViewById(R.id.consult_lawyer_years);
		consult_lawOrganization = (MyTextView) itemView.findViewById(R.id.consult_lawOrganization);
		consult_base_content = (MyTextView) itemView.findViewById(R.id.consult_base_content);

		consult_type_tv = (MyTextView) itemView.findViewById(R.id.consult_type_tv);
		consult_type_tv2 = (MyTextView) itemView.findViewById(R.id.consult_type_tv2);
		consult_type_tv3 = (MyTextView) itemView.findViewById(R.id.consult_type_tv3);

		reply_count_tv = (MyTextView) itemView.findViewById(R.id.reply_count_tv);
		hearterCountTv = (MyTextView) itemView.findViewById(R.id.hearter_count_tv);

		consult_accept_fl = itemView.findViewById(R.id.consult_accept_fl);
		consult_base_ll = itemView.findViewById(R.id.consult_base_ll);
		total_praise_num = (MyTextView) itemView.findViewById(R.id.total_praise_num);
	}

	public HomeConsultView render(final Consultation data) {

		if (!TextUtils.isEmpty(data.getUsername())) {
			user_name.setText(data.getUsername().toString());
		}
		// The label is a comma-separated list; only its first three entries are shown, one per tag
		// view. INVISIBLE keeps each hidden tag's space in the row, unlike GONE.
		if (!TextUtils.isEmpty(data.getLabel())) {

			if (data.getLabel().contains(",")) {

				// String.split drops trailing empty entries: "a,b" fills tags one and two and
				// hides the third, "a," gives one entry, and "," gives none, so all three tags are
				// hidden.
				String[] consultTypes = data.getLabel().split(",");
				if (consultTypes.length >= 1) {
					consult_type_tv.setText(consultTypes[0]);
					consult_type_tv.setVisibility(View.VISIBLE);
				} else {
					consult_type_tv.setVisibility(View.INVISIBLE);
				}
				if (consultTypes.length >= 2) {
					consult_type_tv2.setText(consultTypes[1]);
					consult_type_tv2.setVisibility(View.VISIBLE);
				} else {
					consult_type_tv2.setVisibility(View.INVISIBLE);

				}
				if (consultTypes.length >= 3) {
					consult_type_tv3.setText(consultTypes[2]);
					consult_type_tv3.setVisibility(View.VISIBLE);
				} else {
					consult_type_tv3.setVisibility(View.INVISIBLE);
				}
			} else if (!TextUtils.isEmpty(data.getLabel())) {
				consult_type_tv.setText(data.getLabel());
				consult_type_tv.setVisibility(View.VISIBLE);
				consult_type_tv2.setVisibility(View.INVISIBLE);
				consult_type_tv3.setVisibility(View.INVISIBLE);

			}
		} else {
			consult_type_tv.setVisibility(View.INVISIBLE);
			consult_type_tv2.setVisibility(View.INVISIBLE);
			consult_type_tv3.setVisibility(View.INVISIBLE);

		}

		if (data.getConsultationTime() != null) {
			time.setText(BasicUtils.parseTime(data.getConsultationTime()));
		}
		if (!TextUtils.isEmpty(data.getContent())) {

			consult_content.setText(RichTextHelper.getSpannalbleWithString(data.getContent(), getContext()));
			// Long questions are cut to three lines ending with an ellipsis.
			consult_content.setMaxLines(3);
			consult_content.setEllipsize(TextUtils.TruncateAt.END);
		} else {
			consult_content.setText("");
		}

		// A null view count shows as 0.
		if (data.getViewNum() != null) {
			total_praise_num.setText("关注 " + data.getViewNum());
		} else {
			total_praise_num.setText("关注 0");

		}

		// The count is inserted as a string into the answer_count format resource; a null or
		// negative count leaves the field empty, while 0 is still shown.
		if (data.getReplyNum() != null && data.getReplyNum() >= 0) {
			String replyCount = String.format(getResources().getString(R.string.answer_count),
					String.valueOf(data.getReplyNum()));
			reply_count_tv.setText(String.valueOf(replyCount));

		} else {
			reply_count_tv.setText("");

		}

		// An amount of 0 shows icon_weisong with no number; any other amount, for example 5, shows
		// icon_yisong with that amount appended to the text.
		if (data.getHeartfeeAmount() == 0) {
			Drawable drawable = mContext.getResources().getDrawable(R.drawable.icon_weisong);
			// setCompoundDrawables draws with the drawable's existing bounds, so they are set to
			// its intrinsic size first; with empty bounds the icon would not show.
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			hearterCountTv.setCompoundDrawables(drawable, null, null, null);
			hearterCountTv.setText("送心意");

		} else {
			Drawable drawable = mContext.getResources().getDrawable(R.drawable.icon_yisong);
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			hearterCountTv.setCompoundDrawables(drawable, null, null, null);
			hearterCountTv.setText("送心意 " + data.getHeartfeeAmount());

		}
		// This is only a first pass: when a best reply exists, initBastReplis sets this visibility
		// again from its isBest flag, and that flag wins. For example, isOver 1 with isBest 0 ends
		// GONE, while isOver 0 with isBest 1 ends VISIBLE.
		if (data.getIsOver() == 1 && data.getBestReplis() != null) {
			consult_accept_fl.setVisibility(View.VISIBLE);
		} else {
			consult_accept_fl.setVisibility(View.GONE);

		}

		if (data.getBestReplis() != null) {
			consult_base_ll.setVisibility(View.VISIBLE);
			initBastReplis(data.getBestReplis());
		} else {
			consult_base_ll.setVisibility(View.GONE);

		}

		if (!TextUtils.isEmpty(data.getAvatar())) {
			// The avatar address gets a width=200 query; an empty avatar sets Uri.EMPTY instead of
			// leaving the previous image address in place.
			Uri uri = Uri.parse(data.getAvatar() + "?width=200");
			icon_user.setImageURI(uri);
		} else {
			icon_user.setImageURI(Uri.EMPTY);
		}
		// The listener captures data, so each render replaces it with one bound to the latest
		// consultation.
		icon_user.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				BasicUtils.startUserInfoActivity(getContext(), String.valueOf(data.getUserId()));
			}
		});
		if (!TextUtils.isEmpty(data.getLocation())) {
			location.setText(data.getLocation());
		} else {
			location.setText("");
		}

		return this;

	}

	/**
	 * Fills the best-reply block and, as the last writer of consult_accept_fl's visibility, shows
	 * it only when isBest is 1.
	 */
	private void initBastReplis(final Replis bestReplis) {
		if (bestReplis.getIsBest() == 1) {
			consult_accept_fl.setVisibility(View.VISIBLE);
		} else {
			consult_accept_fl.setVisibility(View.GONE);

		}
		// The lawyer's name is shown with a fixed suffix appended.
		consult_base_user_name.setText(bestReplis.getUsername() + "律师");

		consult_base_content.setText(RichTextHelper.getSpannalbleWithString(bestReplis.getContent(), getContext()));
		LawyerType.setLawyerOrganizationOrLawyerTypeInfo(bestReplis.getLawOrganization(), consult_lawOrganization,
				bestReplis.getLawyerTypeDesc(), bestReplis.getLawyerType());
		String lawyerLevel = bestReplis.getLawyerLevel();
		// Levels "1" to "4" pick the bronze, silver, gold and crown backgrounds in that order; any
		// other value, including null or empty, sets resource 0, which removes the background.
		if (!TextUtils.isEmpty(lawyerLevel) && "1".equals(lawyerLevel)) {
			consult_lawyer_years.setBackgroundResource(R.drawable.bronze_simple);
		} else if (!TextUtils.isEmpty(lawyerLevel) && "2".equals(lawyerLevel)) {
			consult_lawyer_years.setBackgroundResource(R.drawable.silver_simple);
		} else if (!TextUtils.isEmpty(lawyerLevel) && "3".equals(lawyerLevel)) {
			consult_lawyer_years.setBackgroundResource(R.drawable.gold_simple);
		} else if (!TextUtils.isEmpty(lawyerLevel) && "4".equals(lawyerLevel)) {
			consult_lawyer_years.setBackgroundResource(R.drawable.crown_simple);
		} else {
			consult_lawyer_years.setBackgroundResource(0);
		}
		Uri uri = Uri.parse(bestReplis.getAvatar() + "?width=200");
		consult_base_icon_user.setImageURI(uri);

		consult_base_icon_user.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getContext(), LawyerWorkRoomActivity.class);
				// FLAG_ACTIVITY_NEW_TASK lets startActivity work when getContext() is not an
				// Activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra(LawyerWorkRoomActivity.GUEST_USER_ID, bestReplis.getLawyerId().toString());
				getContext().startActivity(intent);
			}
		});

		// Tapping the lawyer's name opens the same work room as the avatar, keyed by the lawyer id
		// as a string.
		consult_base_user_name.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getContext(), LawyerWorkRoomActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra(LawyerWorkRoomActivity.GUEST_USER_ID, bestReplis.getLawyerId().toString());
				getContext().startActivity(intent);
			}
		});
	}
}
