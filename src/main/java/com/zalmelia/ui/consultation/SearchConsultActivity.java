/*
 * Runs a keyword search screen for one of two result types, chosen by an Intent extra, over a list
 * of past keywords. Past keywords are kept per type as a JSON string array in SharedPreferences;
 * save() writes them and getData() reads them back into keyList, which KeyAdapter shows in
 * mLocationList. Starting a search swaps the history list for the XListView, whose refresh
 * callback posts refreshRunable; that builds a page-1 parser, and the parser reports back through
 * mHandler messages that fill the shared result adapter. Load-more reuses the same parser, and the
 * isRefresh flag tells the result handlers whether to replace or append.
 */
package com.zalmelia.ui.consultation;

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
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zalmelia.R;
import com.zalmelia.adapter.HomeConsultAdapter;
import com.zalmelia.application.ZalmeliaApplication;
import com.zalmelia.model.Consultation;
import com.zalmelia.model.HotspotBean;
import com.zalmelia.parser.GetConsultListParser;
import com.zalmelia.parser.hotspot.GetHotspotListByPageParser;
import com.zalmelia.ui.BaseActivity;
import com.zalmelia.ui.hotspot.HotspotDetailActivity;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.utils.Constants;
import com.zalmelia.utils.SharedPreferencesUtil;
import com.zalmelia.views.ClearEditText;
import com.zalmelia.views.MyTextView;
import com.zalmelia.views.listview.XListView;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subscriber;

/**
 * 问题搜索
 */
public class SearchConsultActivity extends BaseActivity implements XListView.IXListViewListener {

    private ClearEditText mSearchKeyEdtView;
    private ListView mLocationList;

    /**
     * History shown in mLocationList; getData() adds one extra entry after the keywords, either
     * the clear-history text or the no-history text, and the click handler tests for those
     * entries.
     */
    private List<String> keyList;
    private KeyAdapter keyAdapter;
    private MyTextView okBun;
    private ImageView backImgView;
    private XListView mListView;
    private View search_result_view;
    private MyTextView resultView;
    private String lawyerId;
    private boolean isLawyer;

    /**
     * Replaced outright by the parser's list on a refresh, so after the first result this field
     * and the adapter's data refer to that delivered list.
     */
    private List<Consultation> mConsultList;
    private List<HotspotBean> mHotPointList;
    private HomeConsultAdapter mResultAdapter;

    private GetHotspotListByPageParser hotspotParser;
    private GetConsultListParser consultParser;
    private GetConsultListParser dynamic;
    /**
     * Set only by refreshRunable and cleared at the end of initviews/initHotspotViews, so only the
     * first page after a refresh replaces the results.
     */
    private boolean isRefresh;

    public static final String SEARCH_KEY = "SEARCH_KEY";
    private String keyWord;

    /**
     * Intent extra key read in processLogic; searchType also suffixes the history preference key,
     * so each type keeps its own keyword list.
     */
    private static String search_type = "search_type";//搜索类型，0：问题搜索 1：热点搜索
    private int searchType;//搜索类型
    /**
     * Written on every result-row click before the type check, so handleLove can find the row that
     * was last opened.
     */
    private int currentPosition = 0;

    /**
     * Values passed to invoke(); any value other than HOTSPOT takes the consultation branches in
     * initData and loadMore.
     */
    public class Type {
        public final static int CONSULT = 0;
        public final static int HOTSPOT = 1;
    }

    /**
     * Entry point for callers; the type goes into the Intent so processLogic can pick the parser
     * and history key.
     */
    public static void invoke(Context context, int type) {
        Intent intent = new Intent(context, SearchConsultActivity.class);
        intent.putExtra(search_type, type);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_img:
                finish();
                break;
            case R.id.title_right_icon:
                // 搜索
                doSearch(v);
                break;
        }
    }

    /**
     * Shared by the title button and the keyboard search action; it hides the keyboard, stores the
     * keyword, refreshes the history rows and then starts the result load.
     */
    public void doSearch(View v) {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        // Runs before the empty check, so an empty field still rewrites the stored history
        // unchanged; keyList is then reread so a new keyword appears at the top.
        save();
        keyList = getData();
        keyAdapter.notifyDataSetChanged();
        keyWord = mSearchKeyEdtView.getText().toString();
        if (TextUtils.isEmpty(keyWord)) {
            BasicUtils.showToast("请输入关键字", 1000);
            return;
        }
        // autoRefresh hands off to the list's refresh, whose listener is this activity's
        // onRefresh, so the actual request starts about 200 ms later.
        search_result_view.setVisibility(View.VISIBLE);
        mLocationList.setVisibility(View.GONE);
        mListView.autoRefresh();
    }

    @Override
    protected void initView() {
        // Pull-to-refresh starts enabled and load-more disabled; load-more is switched on only
        // when a page of at least 10 items arrives.
        mListView.setPullRefreshEnable(true);
        mListView.setPullLoadEnable(false);
        mListView.setAutoLoadEnable(true);
        mListView.setRefreshTime(BasicUtils.getTime());
        mListView.setHeaderDividersEnabled(false);
        mListView.setFooterDividersEnabled(false);

        mConsultList = new ArrayList<Consultation>();
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                currentPosition = pos;
                Object item = parent.getAdapter().getItem(pos);
                if (item instanceof Consultation) {
                    Consultation consultation = (Consultation) item;
                    // A Consultation at position 0 is not opened, while a HotspotBean at position
                    // 0 is.
                    if (pos == 0 || consultation == null) {
                        return;
                    }
                    currentPosition = pos;
                    Intent intent = new Intent(SearchConsultActivity.this, ConsultationDetailActivity.class);
                    intent.putExtra("consultInfo", consultation);
                    startActivity(intent);
                } else if (item instanceof HotspotBean) {
                    HotspotBean hotspot = (HotspotBean) item;
                    Intent intent = new Intent(SearchConsultActivity.this, HotspotDetailActivity.class);
                    intent.putExtra("hotspot_info_id", String.valueOf(hotspot.getTid()));
                    startActivity(intent);
                }
            }
        });
        registEventBus(true);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_search_consult_layout);
    }

    @Override
    protected void findViewById() {
        mLocationList = (ListView) findViewById(R.id.location_list);
        mSearchKeyEdtView = (ClearEditText) findViewById(R.id.title_right_tv);
        backImgView = (ImageView) findViewById(R.id.title_left_img);
        okBun = (MyTextView) findViewById(R.id.title_right_icon);
        search_result_view = findViewById(R.id.search_result_view);
        // Results stay hidden until a search is started; the history list is what shows first.
        search_result_view.setVisibility(View.GONE);
        mListView = (XListView) findViewById(R.id.list_view);
        resultView = (MyTextView) findViewById(R.id.my_dynamic_no_data);
    }

    @Override
    protected void setListener() {
        mSearchKeyEdtView.setOnEditorActionListener(new TextView.OnEditorActionListener() { // 输入点击搜索的处理
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    doSearch(v);
                }
                // Returning false leaves the editor action unconsumed after the search has
                // started.
                return false;
            }
        });
        backImgView.setOnClickListener(this);
        mListView.setXListViewListener(this);
        okBun.setOnClickListener(this);

        mLocationList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clear-history entry is only ever the last row, so both the position and its
                // text are checked; clearing writes an empty string and rereads the history.
                if (position == (keyList.size() - 1) && keyList.get(position).equals(getString(R.string.clear_history))) {
                    cleanHistory();
                    keyList.clear();
                    keyList = getData();
                    keyAdapter.notifyDataSetChanged();
                } else if (keyList.get(position).equals(getString(R.string.no_history))) {// 无搜索历史记录时不做任何处理
                } else {
                    // setText comes before the visibility swap because the text watcher, on any
                    // non-empty text, shows the history list again and stops loading; reversing
                    // the order would hide the results just made visible.
                    mSearchKeyEdtView.setText(keyList.get(position));
                    keyWord = keyList.get(position);
                    if (TextUtils.isEmpty(keyWord)) {
                        BasicUtils.showToast("请输入关键字", 1000);
                        return;
                    }
                    search_result_view.setVisibility(View.VISIBLE);
                    mLocationList.setVisibility(View.GONE);
                    mListView.autoRefresh();
                }
            }
        });

        mSearchKeyEdtView.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing anything returns to the history view; emptying the field leaves whatever
                // view is showing.
                if (s.length() > 0) {
                    keyList = getData();
                    keyAdapter.notifyDataSetChanged();
                    mLocationList.setVisibility(View.VISIBLE);
                    search_result_view.setVisibility(View.GONE);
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
        // An Intent without the extra searches hotspots.
        searchType = getIntent().getIntExtra(search_type, Type.HOTSPOT);
        // getData returns a list on every path, empty or with a marker entry, so the adapter is
        // created here once and later only notified.
        keyList = getData();
        if (keyList != null) {
            keyAdapter = new KeyAdapter(this);
            mLocationList.setAdapter(keyAdapter);
        }
    }

    @Override
    public void onRefresh() {
        // Refresh and load-more are disabled while a request is pending and re-enabled by the
        // mHandler branches.
        mListView.setPullRefreshEnable(false, true);
        mListView.setPullLoadEnable(false);
        // Removing before posting makes quick repeated refreshes collapse into one run 200 ms
        // after the last call.
        mHandler.removeCallbacks(refreshRunable);
        mHandler.postDelayed(refreshRunable, 200);
    }

    @Override
    public void onLoadMore() {
        mListView.setPullRefreshEnable(false, true);
        mListView.setPullLoadEnable(false);
        mHandler.removeCallbacks(loadMoreRunable);
        mHandler.postDelayed(loadMoreRunable, 200);
    }

    private void stopLoad() {
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setRefreshTime(BasicUtils.getTime());
    }

    /**
     * Builds a new parser each time with page 1, so load-more after a refresh continues from this
     * parser rather than an earlier one.
     */
    private void initData() {
        mListView.setPullRefreshEnable(false, false);
        mListView.setPullLoadEnable(false);
        if (searchType == Type.HOTSPOT) {
            hotspotParser = new GetHotspotListByPageParser(mHandler, ZalmeliaApplication.context, "", keyWord, "");
            hotspotParser.setCpage(1);
            hotspotParser.getNetJson();
        } else {
            consultParser = new GetConsultListParser(mHandler, this, false, null, keyWord, isLawyer, lawyerId);
            consultParser.setCpage(1);
            consultParser.getNetJson();
        }
    }

    /**
     * Receives parser results on the main thread; each branch ends the loading state it needs and
     * returns false.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // Ends loading without touching the list contents.
                case -1:// 加载结束
                    dismissPD();
                    mListView.setPullRefreshEnable(true);
                    break;
                // A page of consultations: initviews replaces or appends depending on isRefresh,
                // then loading indicators are stopped.
                case 3037:
                    List<Consultation> consultPage = (List<Consultation>) msg.obj;
                    mListView.setPullRefreshEnable(true);
                    initviews(consultPage);
                    stopLoad();
                    dismissPD();
                    break;
                // Replaces the shown consultations with the delivered list without looking at
                // isRefresh or the paging state.
                case 3038:
                    List<Consultation> list = (List<Consultation>) msg.obj;
                    mConsultList.clear();
                    mConsultList = list;
                    mResultAdapter.setData(mConsultList);
                    mResultAdapter.notifyDataSetChanged();
                    break;
                case 3039:
                    mListView.setPullRefreshEnable(true);
                    stopLoad();
                    dismissPD();
                    break;
                // A page of hotspots, handled like the consultation page but through
                // initHotspotViews.
                case 3067:
                    List<HotspotBean> hotspotPage = (List<HotspotBean>) msg.obj;
                    mListView.setPullRefreshEnable(true);
                    initHotspotViews(hotspotPage);
                    stopLoad();
                    dismissPD();
                    break;
                // When no hotspots are held, the adapter is given a fresh empty list so earlier
                // results disappear.
                case 3068:
                    stopLoad();
                    dismissPD();
                    if (mHotPointList != null && mHotPointList.size() > 0) {
                        mListView.setPullRefreshEnable(true);
                    } else {
                        mConsultList = new ArrayList<Consultation>();
                        mResultAdapter.setData(mConsultList);
                        mResultAdapter.notifyDataSetChanged();
                        mListView.setPullRefreshEnable(true);
                    }
                    break;
                // Only toasts; the list is changed separately through handleLove.
                case 100051:
                    BasicUtils.showToast("删除成功", 0);
                    break;
                case 100050:
                    BasicUtils.showToast("删除失败", 0);
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    private Runnable loadMoreRunable = new Runnable() {

        @Override
        public void run() {
            loadMore();
        }
    };

    private Runnable refreshRunable = new Runnable() {

        @Override
        public void run() {
            isRefresh = true;
            initData();
            // A new adapter is set on every refresh. It still holds the old mConsultList until the
            // response arrives; isRefresh tells the result handlers to replace the data instead of
            // appending to it.
            mResultAdapter = new HomeConsultAdapter(SearchConsultActivity.this);
            mResultAdapter.setData(mConsultList);
            mListView.setAdapter(mResultAdapter);
        }
    };

    /**
     * Unlike initData, the page is not set here, and a parser is created only if no refresh has
     * made one yet.
     */
    private void loadMore() {
        mListView.setPullRefreshEnable(false);
        mListView.setPullLoadEnable(false);
        if (searchType == Type.HOTSPOT) {
            if (hotspotParser == null) {
                hotspotParser = new GetHotspotListByPageParser(mHandler, ZalmeliaApplication.context, "", keyWord, "");
            }
            hotspotParser.getNetJson();
        } else {
            if (consultParser == null) {
                consultParser = new GetConsultListParser(mHandler, this, false, null, keyWord, isLawyer, lawyerId);
            }
            consultParser.getNetJson();
        }
    }

    private void initHotspotViews(List<HotspotBean> hotspotPage) {
        // Fewer than 10 items is taken as the last page: 7 items disables load-more, while exactly
        // 10 enables it even if the next page turns out empty.
        if (hotspotPage.size() < 10) {
            mListView.setPullLoadEnable(false);
        } else {
            mListView.setPullLoadEnable(true);// 标记可以加载更多
        }

        if (isRefresh) {
            if (hotspotPage.size() == 0) {
                resultView.setVisibility(View.VISIBLE);
            } else {
                resultView.setVisibility(View.GONE);
            }
            // The hotspot list is handed to the same adapter that shows consultations.
            // mConsultList is cleared so that the two result types are not mixed.
            mConsultList.clear();
            mHotPointList = hotspotPage;
            mResultAdapter.setData(mHotPointList);
            mResultAdapter.notifyDataSetChanged();
        } else {
            // The page is appended in full unless every one of its items is already in
            // mHotPointList.
            if (!mHotPointList.containsAll(hotspotPage)) {// 去除重复数据
                mHotPointList.addAll(hotspotPage);
                mResultAdapter.notifyDataSetChanged();
            }
        }
        // Cleared so that later load-more pages take the append branch.
        isRefresh = false;
    }

    private void initviews(List<Consultation> consultPage) {
        // Same paging rule as for hotspots: a page under 10 items turns load-more off.
        if (consultPage.size() < 10) {
            mListView.setPullLoadEnable(false);
        } else {
            mListView.setPullLoadEnable(true);// 标记可以加载更多
        }

        if (isRefresh) {// 刷新数据或第一次进入
            if (consultPage.size() == 0) {
                resultView.setVisibility(View.VISIBLE);
            } else {
                resultView.setVisibility(View.GONE);
            }

            mConsultList.clear();
            // After this line mConsultList is the list the parser delivered, so later load-more
            // pages append to that list.
            mConsultList = consultPage;
            mResultAdapter.setData(mConsultList);
            mResultAdapter.notifyDataSetChanged();
        } else {
            // Appends into the list delivered on the refresh, which the adapter already holds.
            mConsultList.addAll(consultPage);
            mResultAdapter.notifyDataSetChanged();
        }
        isRefresh = false;// 数据初始化完毕
    }

    /**
     * 事件处理
     */
    @Subscriber
    private void handleLove(Consultation bean) {
        // The changed item is looked up through the adapter at the stored click position; an
        // event about another consultation, or one before any row was opened, is left alone.
        Object item = mListView.getAdapter().getItem(currentPosition);
        // Matching is done on the string form of getTid, so both sides are compared as text.
        if (!(item instanceof Consultation) || !String.valueOf(((Consultation) item).getTid()).equals(String.valueOf(bean.getTid()))) {
            return;
        }
        Consultation mconsult = (Consultation) item;
        // The position in mConsultList is used rather than the adapter position, so the
        // replacement lands at the same spot in the data list.
        int index = mConsultList.indexOf(mconsult);
        mConsultList.remove(index);
        // A bean whose getIsDelete is 0 replaces the old entry; any other value leaves it removed.
        if (bean != null && bean.getIsDelete() == 0) {
            mConsultList.add(index, bean);
        }
        mResultAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 从SharedPreferences中读取搜索历史
     */
    private List<String> getData() {
        // 取得相应的值，如果没有该值，说明还未写入，用无历史记录的提示作为默认值
        List<String> list = null;
        // The key is CONSULT_KEY_HISTORY followed by searchType, e.g. the prefix plus 1 for
        // hotspot searches.
        String history = SharedPreferencesUtil.getInstance().getString(Constants.CONSULT_KEY_HISTORY + searchType, getString(R.string.no_history));
        try {
            list = JSON.parseArray(history, String.class);
            if (list == null) {
                list = new ArrayList<String>();
            }
            // The clear-history entry is added only when at least one keyword was read, so an
            // empty stored list gives an empty history view.
            if (list.size() > 0) {
                list.add(getString(R.string.clear_history));
            }
        } catch (Exception e) {
            // Any parse failure yields a list ending in the no-history entry, which the click
            // handler ignores.
            if (list == null) {
                list = new ArrayList<String>();
            }
            list.add(getString(R.string.no_history));
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 保存搜索关键字到SharedPreferences，最多保留10条
     */
    public void save() {
        String keyword = mSearchKeyEdtView.getText().toString();
        String history = SharedPreferencesUtil.getInstance().getString(Constants.CONSULT_KEY_HISTORY + searchType, "");
        List<String> list = null;
        try {
            list = JSON.parseArray(history, String.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (list == null) {
            list = new ArrayList<String>();
        }
        // An empty keyword adds nothing, and a keyword already stored returns early without moving
        // it to the front or writing.
        if (!TextUtils.isEmpty(keyword)) {
            for (String content : list) {
                if (keyword.equals(content)) {
                    return;
                }
            }
            // With 10 stored keywords a to j, a new keyword k drops j and becomes first, giving k,
            // a to i, still 10 entries.
            if (list != null && list.size() >= 10) {
                list.remove(9);
                list.add(0, keyword);
            } else {
                list.add(0, keyword);
            }
        }
        String json = JSON.toJSONString(list);
        // 调用putValue存入数据
        SharedPreferencesUtil.getInstance().putValue(Constants.CONSULT_KEY_HISTORY + searchType, json);
    }

    /**
     * Stores an empty string; getData then gets no keywords and shows neither marker entry.
     */
    public void cleanHistory() {
        SharedPreferencesUtil.getInstance().putValue(Constants.CONSULT_KEY_HISTORY + searchType, "");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // manager comes from BaseActivity; the keyboard is hidden only when a focused view with a
        // window token exists.
        if (manager != null && getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
            manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Reads the activity's keyList field on each call, so replacing keyList and calling
     * notifyDataSetChanged is enough without a new adapter.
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
        public String getItem(int position) {
            return keyList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CommentViewHolder holder = null;
            if (null == convertView) {
                holder = new CommentViewHolder();
                // Rows are inflated once and reused through the holder tag; the second text view
                // in the row layout is hidden for every row.
                convertView = LayoutInflater.from(mContext).inflate(R.layout.yyl_location_item, parent, false);
                holder.key = (MyTextView) convertView.findViewById(R.id.yyl_location_tv);
                holder.districtTv = (MyTextView) convertView.findViewById(R.id.yyl_location_city_tv);
                convertView.setTag(holder);
            } else {
                holder = (CommentViewHolder) convertView.getTag();
            }

            holder.districtTv.setVisibility(View.GONE);

            String key = keyList.get(position);
            holder.key.setText(key);
            return convertView;
        }

        class CommentViewHolder {

            private MyTextView key;
            private MyTextView districtTv;
        }
    }
}
