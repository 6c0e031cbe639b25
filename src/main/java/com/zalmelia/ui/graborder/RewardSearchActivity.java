/*
 * Search screen for reward listings. When the user presses the keyboard's search action, the
 * keyword is saved to a history list in shared preferences and sent through NewRewardSquareParser.
 * The parser's result comes back as a message on mHandler and is appended to the XListView. While
 * text is being typed, the stored history is shown in mLocationList instead of the results, and
 * tapping an entry either fills the search box or clears the history. The fields page, keyWord,
 * info and mDataList carry the paging state shared by initData, loadMore, the refresh runnable and
 * the handler.
 */
package com.zalmelia.ui.graborder;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.zalmelia.R;
import com.zalmelia.adapter.RewardItemAdapter;
import com.zalmelia.model.RewardConsultBean;
import com.zalmelia.model.RewardSquare;
import com.zalmelia.parser.graborder.NewRewardSquareParser;
import com.zalmelia.ui.BaseActivity;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.utils.Constants;
import com.zalmelia.utils.SharedPreferencesUtil;
import com.zalmelia.views.ClearEditText;
import com.zalmelia.views.MyTextView;
import com.zalmelia.views.listview.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 悬赏现场搜索
 */

public class RewardSearchActivity extends BaseActivity implements XListView.IXListViewListener{
    /**
     * Fields without modifiers are filled by the generated view binding when findViewById calls
     * ButterKnife.bind.
     */
    ImageView titleLeftImg;

    MyTextView title;

    ClearEditText titleSearchEdt;

    LinearLayout titleTitcenterLayout;

    MyTextView titleRightTv;

    LinearLayout titleRl;

    ListView mLocationList;//历史关键字

    RelativeLayout searchResultView;//搜索结果

    MyTextView resultView;

    XListView xListView;

    /**
     * Accumulated results for the current keyword. initData replaces it with a fresh list and
     * initviews grows it; item clicks index into it.
     */
    private List<RewardConsultBean> mDataList;
    private NewRewardSquareParser newRewardSquareParser;
    /**
     * Latest parsed response. loadMore reads its total page count, so a successful result must
     * have arrived before more pages are requested.
     */
    private RewardSquare info;
    private RewardItemAdapter rewardItemAdapter;
    private boolean isLawyer;//是否是律师角色
    private KeyAdapter keyAdapter;
    /**
     * Rows of the history list, which KeyAdapter reads directly. Besides stored keywords, it may
     * end with the clear-history row or hold only the no-history row.
     */
    private List<String> keyList;//历史关键字记录
    /**
     * Keyword of the current search. Refresh and load-more reuse it so that later pages match the
     * first.
     */
    private String keyWord;

    /**
     * The parser delivers its outcome here, and msg.what selects success or failure. Returning
     * false lets the Handler's own handleMessage run afterwards, which does nothing for a plain
     * Handler.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // search result loaded
                case 30580:
                    info = (RewardSquare) msg.obj;
                    List<RewardConsultBean> datas = info.getData();
                    // Results reach the list before the pull indicators are stopped and the
                    // progress dialog is closed.
                    initviews(datas);
                    stopLoad();
                    dismissPD();
                    break;
                // search request failed
                case 30581:
                    dismissPD();
                    // Pull-to-refresh is turned back on so the user can retry after a failure.
                    xListView.setPullRefreshEnable(true);
                    Toast.makeText(RewardSearchActivity.this, "网络不可用,请检查网络", Toast.LENGTH_SHORT).show();
                    break;
            }
            return false;
        }
    });

    /**
     * Builds the history rows from the JSON array stored under CONSULT_KEY_HISTORY. A null parse
     * gives an empty list. A non-empty list gets the clear-history text appended as its last row,
     * so three stored keywords produce four rows. If parsing throws, the result is a list holding
     * the no-history row.
     */
    private List<String> getData() {
        String historyJson = SharedPreferencesUtil.getInstance().getString(Constants
            .CONSULT_KEY_HISTORY, getString(R.string.no_history));
        List<String> stringList = null;
        try {
            stringList = JSON.parseArray(historyJson, String.class);
            if (stringList == null) {
                stringList = new ArrayList<>();
            }
            if (stringList.size() > 0) {
                stringList.add(getString(R.string.clear_history));
            }
        } catch (Exception e) {
            if (stringList == null) {
                stringList = new ArrayList<>();
            }
            stringList.add(getString(R.string.no_history));
            e.printStackTrace();
        }
        return stringList;
    }

    /**
     * Starts the screen, passing the role flag under the is_lawyer extra that initView reads.
     */
    public static void invoke(Context context, boolean isLawyer) {
        Intent intent = new Intent(context,RewardSearchActivity.class);
        intent.putExtra("is_lawyer",isLawyer);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        // If the extra is missing, the lawyer role is assumed.
        isLawyer = getIntent().getBooleanExtra("is_lawyer", true);
        // The parser posts its results to mHandler. The search term and page are set on it before
        // each request.
        newRewardSquareParser = new NewRewardSquareParser(mHandler, this, 3,true);
        rewardItemAdapter = new RewardItemAdapter(isLawyer, this);
        xListView.setAdapter(rewardItemAdapter);
        // Load-more stays off until initviews receives a batch of 10 or more results.
        xListView.setPullLoadEnable(false);
        xListView.setAutoLoadEnable(true);
        xListView.setRefreshTime(BasicUtils.getTime());
        xListView.setHeaderDividersEnabled(false);
        xListView.setFooterDividersEnabled(false);
        xListView.setXListViewListener(this);
        mDataList = new ArrayList<>();
        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // List positions run one ahead of mDataList indexes: a click at position 1 opens
                // mDataList.get(0).
                RewardDetailsActivity.invoke(RewardSearchActivity.this,isLawyer,mDataList.get(i - 1).getTid());
            }
        });
        registEventBus(true);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_reward_search);
    }

    @Override
    protected void findViewById() {
        ButterKnife.bind(this);
    }

    @Override
    protected void setListener() {

        // Only the keyboard's search key starts a search. Returning false leaves any further
        // handling of the action to the system.
        titleSearchEdt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    doSearch(v);
                }
                return false;
            }
        });
        mLocationList.setOnItemClickListener(new ListView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clear-history row is recognised by being last and matching the clear text.
                // The stored history is erased, keyList is rebuilt by getData, and the adapter is
                // refreshed, since the adapter reads keyList directly.
                if (position == keyList.size() - 1 && keyList.get(position).equals
                    (RewardSearchActivity.this
                        .
                            getString(R.string.clear_history))) {
                    //清除所有点击
                    cleanHistory();
                    keyList.clear();
                    keyList = getData();
                    keyAdapter.notifyDataSetChanged();
                } else if (keyList.get(position).equals(RewardSearchActivity.this.getString(R
                    .string.no_history))) {
                    // The no-history row is only a placeholder and does nothing when tapped.
                    return;
                } else {
                    //点击单个点击
                    titleSearchEdt.setText(keyList.get(position));
                    // The box was filled just above, and that also fires the text watcher below.
                    // This sets keyWord, but no search runs until the keyboard search action,
                    // which rereads the box.
                    keyWord = keyList.get(position);
                    if (TextUtils.isEmpty(keyWord)) {
                        BasicUtils.showToast("请输入关键字", 0);
                    }
                }
            }
        });
        titleSearchEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any non-empty text switches from the results back to a freshly loaded history
                // list and stops running pull animations. Text changing to empty leaves the view
                // as it is.
                if (s.length() > 0) {
                    keyList = getData();
                    keyAdapter.notifyDataSetChanged();
                    mLocationList.setVisibility(View.VISIBLE);
                    searchResultView.setVisibility(View.GONE);
                    stopLoad();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void processLogic() {
        // keyAdapter is created only here, after keyList is loaded. The listeners that call
        // keyAdapter.notifyDataSetChanged depend on it existing.
        keyList = getData();
        if (keyList != null) {
            keyAdapter = new KeyAdapter(this);
            mLocationList.setAdapter(keyAdapter);
        }
    }

    /**
     * Target of the view binding's click listeners. Both the back image and the right text close
     * the screen.
     */
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.title_left_img:
                finish();
                break;
            case R.id.title_right_tv:
                finish();
                break;
        }
    }

    /**
     * 点击执行搜索
     */
    public void doSearch(View v) {
        // The keyboard is shown and then hidden for v's window, so after a search it ends up
        // closed.
        InputMethodManager imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
        imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        // save reads the search box itself, so history is stored before keyWord is taken. An empty
        // box adds nothing new, and getData right after reloads the rows so the new term appears.
        save();
        keyList = getData();
        keyAdapter.notifyDataSetChanged();
        keyWord = titleSearchEdt.getText().toString();
        if (TextUtils.isEmpty(keyWord)) {
            BasicUtils.showToast("请输入关键字", 1000);
        } else {
            // The handler closes the progress dialog when either the response or the failure
            // arrives.
            showPD();
            initData(keyWord);
            searchResultView.setVisibility(View.VISIBLE);
            mLocationList.setVisibility(View.GONE);
            xListView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 存入历史数据
     */
    public void save() {
        String str = titleSearchEdt.getText().toString();
        String historyJson = SharedPreferencesUtil.getInstance().getString(Constants
            .CONSULT_KEY_HISTORY, "");
        List<String> stringList = null;
        try {
            // A parse failure is treated as no history, so the list starts fresh.
            stringList = JSON.parseArray(historyJson, String.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (stringList == null) {
            stringList = new ArrayList<>();
        }
        // Entries are kept newest first and capped at 10. With 10 stored, the tenth is dropped and
        // the new keyword is put at index 0. A keyword already present returns early, keeping its
        // old position and writing nothing.
        if (!TextUtils.isEmpty(str)) {
            for (String p : stringList) {
                if (str.equals(p)) {
                    return;
                }
            }
            if (stringList != null && stringList.size() >= 10) {
                stringList.remove(9);
                stringList.add(0, str);
            } else {
                stringList.add(0, str);
            }
        }
        String strSave = JSON.toJSONString(stringList);
        SharedPreferencesUtil.getInstance().putValue(Constants.CONSULT_KEY_HISTORY, strSave);
    }

    /**
     * 清除历史记录
     */
    public void cleanHistory() {
        // Overwrites the stored JSON with an empty string. The caller rebuilds the rows through
        // getData right after.
        SharedPreferencesUtil.getInstance().putValue(Constants.CONSULT_KEY_HISTORY, "");
    }

    /**
     * Shows keyList rows in mLocationList. It reads the outer field on each call, so replacing
     * keyList and calling notifyDataSetChanged is enough to show a new list.
     */
    class KeyAdapter extends BaseAdapter {
        private Context mContext;

        public KeyAdapter(Context context) {
            mContext = context;
        }

        @Override
        public int getCount() {
            return keyList.size();
        }

        @Override
        public String getItem(int arg0) {
            return keyList.get(arg0);
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        class CommentViewHolder {
            private MyTextView key;
            private MyTextView districtTv;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CommentViewHolder viewHolder;
            // Recycled rows reuse the holder stored in the tag, which avoids repeated findViewById
            // lookups.
            if (convertView == null) {
                viewHolder = new CommentViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.yyl_location_item,
                    parent, false);
                viewHolder.key = (MyTextView) convertView.findViewById(R.id.yyl_location_tv);
                viewHolder.districtTv = (MyTextView) convertView.findViewById(R.id
                    .yyl_location_city_tv);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (CommentViewHolder) convertView.getTag();
            }
            // The second text view of the shared row layout is always hidden here.
            viewHolder.districtTv.setVisibility(View.GONE);
            String key = keyList.get(position);
            viewHolder.key.setText(key);
            return convertView;
        }
    }

    /**
     * Starts a new search. The result list is replaced and the page reset to 1 before the request,
     * so the handler appends page one to an empty list.
     */
    private void initData(String key) {
        mDataList = new ArrayList<>();
        page = 1;
        newRewardSquareParser.setSearch(key);
        newRewardSquareParser.setPage(page);
        newRewardSquareParser.getNetJson();
    }

    /**
     * Current result page. loadMore raises it one step at a time, up to info's total page count.
     */
    private int page = 1;

    @Override
    public void onRefresh() {
        xListView.setPullRefreshEnable(true, true);
        xListView.setPullLoadEnable(false);
        // Removing before posting leaves only one pending refresh when pulls come within 200 ms.
        mHandler.removeCallbacks(refreshRunable);
        mHandler.postDelayed(refreshRunable, 200);
    }

    @Override
    public void onLoadMore() {
        xListView.setPullRefreshEnable(false, true);
        xListView.setPullLoadEnable(false);
        mHandler.removeCallbacks(loadMoreRunable);
        // As with refresh, only one load-more stays pending within the 200 ms delay.
        mHandler.postDelayed(loadMoreRunable,200);
    }

    private Runnable loadMoreRunable = new Runnable() {
        @Override
        public void run() {
            loadMore();
        }
    };
    private Runnable refreshRunable = new Runnable() {
        @Override
        public void run() {
            initData(keyWord);
            // The adapter is pointed at the new empty list at once, so old rows disappear before
            // the first page arrives.
            rewardItemAdapter.setData(mDataList);
            rewardItemAdapter.notifyDataSetChanged();
        }
    };

    /**
     * Ends both pull animations and stamps the refresh time. It is called on a successful result
     * and when the user starts typing.
     */
    private void stopLoad() {
        xListView.stopRefresh();
        xListView.stopLoadMore();
        xListView.setRefreshTime(BasicUtils.getTime());
    }

    private void loadMore() {
        xListView.setPullRefreshEnable(false, true);
        xListView.setPullLoadEnable(false);
        // Without a parser, one is built and set up for page 1, but no request is sent.
        if (newRewardSquareParser == null) {
            newRewardSquareParser = new NewRewardSquareParser(mHandler, this, 3,true);
            newRewardSquareParser.setPage(1);
            newRewardSquareParser.setSearch(keyWord);
            return;
        }
        // With a total of 3 pages: from page 2, page becomes 3 and a request is sent. From page 3,
        // page stays 3 and nothing is requested.
        if (page < info.getTotalPage()) {
            page = page + 1;
        } else {
            page = info.getTotalPage();
            return;
        }
        newRewardSquareParser.setSearch(keyWord);
        newRewardSquareParser.setPage(page);
        newRewardSquareParser.getNetJson();
    }

    private void initviews(List<RewardConsultBean> mData) {
        // A batch of fewer than 10 items turns load-more off, and 10 or more turn it on. An empty
        // batch also shows the no-result text.
        if (mData.size() < 10) {
            xListView.setPullLoadEnable(false);
        } else {
            xListView.setPullLoadEnable(true);
        }
        if (mData == null | mData.size() < 1) {
            resultView.setVisibility(View.VISIBLE);
        } else {
            resultView.setVisibility(View.GONE);
        }
        // Results are appended, so each page adds to the rows from earlier pages of the same
        // search.
        mDataList.addAll(mData);
        rewardItemAdapter.setData(mDataList);
        rewardItemAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending refresh and load runnables and parser messages are dropped, so none of them run
        // after the activity is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;
    }
}
