/*
 * Shows the coin rules as a list of question and answer pairs read from string-array resources.
 * Lawyers get one set of arrays and everyone else, including a visitor with no user info, gets the
 * other. ProblemAdapter puts the question and answer at the same index into each row and reuses
 * rows through a view holder.
 */
package com.zalmelia.ui.money;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.zalmelia.R;
import com.zalmelia.model.User;
import com.zalmelia.ui.BaseActivity;
import com.zalmelia.utils.Constants;
import com.zalmelia.utils.UserPermission;
import com.zalmelia.views.MyTextView;

public class yilvMoneyHelpActivity extends BaseActivity {

	private String[] userAsks;
	private String[] userAnswers;
	private String[] lawyerAsks;
	private String[] lawyerAnswers;
	private ListView problemListView;
	
	/**
	 * Both arrays are indexed by position, so answers must be at least as long as asks; a shorter
	 * one makes getView throw ArrayIndexOutOfBoundsException.
	 */
	class ProblemAdapter extends BaseAdapter {
		
		private String[] asks;
		private String[] answers;
		
		public ProblemAdapter(String[] asks, String[] answers) {
			super();
			this.answers = answers;
			this.asks = asks;
		}

		public class ProblemViewHolder {
			private MyTextView askView;
			private MyTextView answerView;
		}
		
		@Override
		public int getCount() {
			// The row count comes from the questions alone, and any extra answers are never shown.
			return asks.length;
		}

		@Override
		public Object getItem(int position) {
			return asks[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row already carries its holder in its tag, so the child views are looked
			// up only once per inflated row.
			ProblemViewHolder holder = null;
			if (convertView == null) {
				holder = new ProblemViewHolder();
				convertView = LayoutInflater.from(yilvMoneyHelpActivity.this).inflate(R.layout.yilv_money_problem_item,
						parent, false);
				holder.askView = (MyTextView) convertView.findViewById(R.id.yilv_money_ask_tv);
				holder.answerView = (MyTextView) convertView.findViewById(R.id.yilv_money_answer_tv);
				convertView.setTag(holder);
			} else {
				holder = (ProblemViewHolder) convertView.getTag();
			}
			holder.askView.setText(asks[position]);
			holder.answerView.setText(answers[position]);
			return convertView;
		}
		
	}
	
	@Override
	protected void initView() {
		showTitle(true, true, R.drawable.back_icon_bg, false, false, 0, R.string.yilvbi_rule, this);
	}
	
	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_yilv_money_help);
	}
	
	@Override
	protected void findViewById() {
		problemListView = (ListView) findViewById(R.id.problem_list);
	}
	
	@Override
	protected void processLogic() {
		Resources res = getResources();
		userAsks = res.getStringArray(R.array.yilv_user_help_ask);
		userAnswers = res.getStringArray(R.array.yilv_user_help_answer);
		lawyerAsks = res.getStringArray(R.array.yilv_lawyer_help_ask);
		lawyerAnswers = res.getStringArray(R.array.yilv_lawyer_help_answer);
		ProblemAdapter adapter = null;
		User user = Constants.mUserInfo;
		// The user is null-checked first, so a visitor with no user info falls back to the user
		// questions instead of crashing.
		if (user != null && UserPermission.lawyerPermission(user.getRoleId())) {
			adapter = new ProblemAdapter(lawyerAsks, lawyerAnswers);
		}else {
			adapter = new ProblemAdapter(userAsks, userAnswers);
		}
		problemListView.setAdapter(adapter);
	}

	@Override
	protected void setListener() {
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

}
