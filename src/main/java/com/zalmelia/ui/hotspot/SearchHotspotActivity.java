/*
 * Runs a keyword search over hotspots and keeps a per-type search history. Typing shows the
 * history list, which is a JSON string array in SharedPreferences stored under CONSULT_KEY_HISTORY
 * plus searchType. Submitting a keyword or tapping a history entry saves the keyword, switches to
 * the result list and starts an XListView refresh. Refresh and load-more requests are delayed 200
 * ms through mHandler and then sent by a GetHotspotListByPageParser, whose replies come back as
 * messages on mHandler. searchType must be read in processLogic before the history is used,
 * because it is part of the storage key.
 */
package com.zalmelia.ui.hotspot;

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
import com.zalmelia.adapter.HotspotAdapter;
import com.zalmelia.application.ZalmeliaApplication;
import com.zalmelia.model.HotspotBean;
import com.zalmelia.parser.hotspot.GetHotspotListByPageParser;
import com.zalmelia.ui.BaseActivity;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.utils.Constants;
import com.zalmelia.utils.SharedPreferencesUtil;
import com.zalmelia.views.ClearEditText;
import com.zalmelia.views.MyTextView;
import com.zalmelia.views.listview.XListView;

import java.util.ArrayList;
import java.util.List;

public class SearchHotspotActivity extends BaseActivity implements XListView.IXListViewListener {

    private XListView mListView;
    private ListView mLocationList;
    private ImageView backImgView;
    private GetHotspotListByPageParser hotspotParser;
    /**
     * Empty list handed to each new HotspotAdapter in refreshRunable; the rows actually shown
     * after a reply live in mHotPointList.
     */
    private List<HotspotBean> mDynamicList;
    private HotspotAdapter mHotspotAdapter;
    public static final String SEARCH_KEY="SEARCH_KEY";
    private ClearEditText mSearchKeyEdtView;
    /**
     * Intent extra key shared by invoke, which writes it, and processLogic, which reads it.
     */
    private static String search_type = "search_type";
    private MyTextView resultView,okBun;
    /**
     * isRefresh is set by refreshRunable and cleared after each reply is applied, so any later
     * reply is treated as an extra page to append.
     */
    private boolean isRefresh,isLawyer;
    private View search_result_view;
    private String keyWord;
    private int currentPosition=0;
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_img:
                finish();
                break;
            case R.id.title_right_icon:
                doSearch(v);
                break;
        }
    }
    /**
     * Static launcher; type becomes searchType and also selects which history key is used.
     */
    public static void invoke(Context cxt,int type){
        Intent intent=new Intent(cxt,SearchHotspotActivity.class);
        intent.putExtra(search_type,type);
        cxt.startActivity(intent);
    }
    /**
     * save runs before getData so the keyword just typed is already in the reloaded history. An
     * empty keyword still reloads the history but only shows a toast and starts no search.
     */
    public void doSearch(View v){
        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        //显示软键盘,第二个参数，系统希望你传递的常量。
        manager.showSoftInput(v, InputMethodManager.SHOW_FORCED);
        //隐藏软键盘，第二个参数代表如何隐藏
        manager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        save();
        keyList = getData();
        keyAdapter.notifyDataSetChanged();
        keyWord= mSearchKeyEdtView.getText().toString();
        if (TextUtils.isEmpty(keyWord)) {
            BasicUtils.showToast("请输入关键字",1000);
        }else{
            // Results replace the history list only when there is a keyword to search.
            search_result_view.setVisibility(View.VISIBLE);
            mLocationList.setVisibility(View.GONE);
            mListView.autoRefresh();
        }
    }

    @Override
    protected void initView() {
        // Pull-to-refresh starts enabled; load-more stays off until a reply holds a full page of
        // 10 rows.
        mListView.setPullRefreshEnable(true);
        mListView.setPullLoadEnable(false);
        mListView.setAutoLoadEnable(true);
        mListView.setRefreshTime(BasicUtils.getTime());
        mListView.setHeaderDividersEnabled(false);
        mListView.setFooterDividersEnabled(false);
        mDynamicList = new ArrayList<HotspotBean>();
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                currentPosition=position;
                Object obj=parent.getAdapter().getItem(position);
                // Rows that are not HotspotBean, such as list header or footer rows, are ignored,
                // so only real items open the detail screen.
                if(obj instanceof HotspotBean){
                    HotspotBean hotspotBean=(HotspotBean)obj;
                    Intent mIntent=new Intent(SearchHotspotActivity.this, HotspotDetailActivity.class);
                    mIntent.putExtra("hotspot_info_id", String.valueOf(hotspotBean.getTid()));
                    startActivity(mIntent);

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
        mLocationList = (ListView) this.findViewById(R.id.location_list);
        mSearchKeyEdtView= (ClearEditText) this.findViewById(R.id.title_right_tv);
        backImgView= (ImageView) this.findViewById(R.id.title_left_img);
        okBun= (MyTextView) this.findViewById(R.id.title_right_icon);
        search_result_view=findViewById(R.id.search_result_view);
        // The result area stays hidden until the first search, so the history list is what shows
        // first.
        search_result_view.setVisibility(View.GONE);
        mListView = (XListView) this.findViewById(R.id.list_view);
        resultView= (MyTextView) this.findViewById(R.id.my_dynamic_no_data);
    }

    @Override
    protected void setListener() {
        mSearchKeyEdtView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    doSearch(v);
                }
                // Returning false lets the editor keep its default handling after the search has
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
                // The clear entry is recognised only at the last position, where getData appends
                // it. After the stored history is wiped, keyList is read again so the list shows
                // the empty state.
                if (position == keyList.size() - 1 && keyList.get(position).equals(getString(R.string.clear_history))) {
                    cleanHistory();
                    keyList.clear();
                    keyList = getData();
                    keyAdapter.notifyDataSetChanged();
                } else if (keyList.get(position).equals(getString(R.string.no_history))) {
                    // placeholder entry, nothing to search
                } else {
                    // setText fires onTextChanged, which shows history and hides results, so the
                    // visibility switch below must come after it or the results would stay hidden.
                    mSearchKeyEdtView.setText(keyList.get(position));
                    keyWord=keyList.get(position);
                    if (TextUtils.isEmpty(keyWord)) {
                        BasicUtils.showToast("请输入关键字",1000);
                    }else{
                        search_result_view.setVisibility(View.VISIBLE);
                        mLocationList.setVisibility(View.GONE);
                        mListView.autoRefresh();
                    }
                }

            }
        });
        mSearchKeyEdtView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only non-empty text switches back to history; clearing the box leaves the
                // current view as it is.
                if (s.length() > 0) {
                    keyList = getData();
                    keyAdapter.notifyDataSetChanged();
                    mLocationList.setVisibility(View.VISIBLE);
                    search_result_view.setVisibility(View.GONE);
                    stopLoad();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void processLogic() {
        // Defaults to Type.HOTSPOT. Without the extra, the screen still searches
        // hotspots.
        searchType=getIntent().getIntExtra(search_type,Type.HOTSPOT);
        keyList = getData();
        if (keyList != null) {
            // KeyAdapter reads the keyList field on every call, so replacing keyList and calling
            // notifyDataSetChanged is enough to show a new list.
            keyAdapter = new KeyAdapter(this);
            mLocationList.setAdapter(keyAdapter);
        }
    }
    @Override
    public void onRefresh() {
        // Both pull gestures stay disabled until a reply arrives. A pending refresh is removed
        // first, so repeated triggers within 200 ms run only once.
        mListView.setPullRefreshEnable(false, true);
        mListView.setPullLoadEnable(false);
        mHandler.removeCallbacks(refreshRunable);
        mHandler.postDelayed(refreshRunable, 200);
    }
    @Override
    public void onLoadMore() {
        // Same 200 ms debounce as onRefresh, applied to loadMoreRunable.
        mListView.setPullRefreshEnable(false, true);
        mListView.setPullLoadEnable(false);
        mHandler.removeCallbacks(loadMoreRunable);
        mHandler.postDelayed(loadMoreRunable, 200);
    }
    /**
     * Ends both loading indicators and stamps the header with the current time; called after each
     * reply and whenever the user starts typing again.
     */
    private void stopLoad() {
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setRefreshTime(BasicUtils.getTime());
    }

    private void initData() {
        mListView.setPullRefreshEnable(false, false);
        mListView.setPullLoadEnable(false);
        if(searchType==SearchHotspotActivity.Type.HOTSPOT){
            // A new parser is built on every refresh with the current keyWord and reset to page 1,
            // so an earlier search's paging is not reused.
            hotspotParser = new GetHotspotListByPageParser(mHandler, ZalmeliaApplication.context,"",keyWord,"");
            hotspotParser.setCpage(1);
            hotspotParser.getNetJson();
        }
    }

    private void loadMore() {
        mListView.setPullRefreshEnable(false);
        mListView.setPullLoadEnable(false);
        if(searchType==SearchHotspotActivity.Type.HOTSPOT){
            // Reuses the parser built by initData, which keeps the same keyword and page state. A
            // new one is created only if no refresh has run yet.
            if(hotspotParser==null){
                hotspotParser = new GetHotspotListByPageParser(mHandler, ZalmeliaApplication.context, "",keyWord, "");
            }
            hotspotParser.getNetJson();
        }

    }
    /**
     * Only Type.HOTSPOT sends requests; any other value read from the Intent leaves refresh and
     * load-more without a request.
     */
    private int searchType;
    public class Type{
       public static final  int HOTSPOT=1;

    }
    private List<HotspotBean> mHotPointList;
    /**
     * A reply of fewer than 10 rows turns load-more off, for example 7 rows off and 10 rows on. On
     * a refresh the received list replaces the shown rows and toggles the empty-result view;
     * otherwise the rows are appended to mHotPointList.
     */
    private void initHotspotViews(List<HotspotBean> hotpointList){
        if(hotpointList.size()<10){
            mListView.setPullLoadEnable(false);
        }else{
            mListView.setPullLoadEnable(true);
        }
        if(isRefresh){
            if(hotpointList.size()==0){
                resultView.setVisibility(View.VISIBLE);
            }else{
                resultView.setVisibility(View.GONE);
            }
            mDynamicList.clear();
            mHotPointList=hotpointList;
            mHotspotAdapter.setData(mHotPointList);
            mHotspotAdapter.notifyDataSetChanged();
        }else{
            // A page whose items are all already shown is not appended again, for example when the
            // same page arrives twice.
            if(!mHotPointList.containsAll(hotpointList)){
                mHotPointList.addAll(hotpointList);
                mHotspotAdapter.notifyDataSetChanged();
            }

        }
        // Cleared here so the next reply, from load-more, appends instead of replacing.
        isRefresh=false;
    }
    private void initviews(List<HotspotBean> dynamicList){
        if(dynamicList.size()<10){
            mListView.setPullLoadEnable(false);
        }else{
            mListView.setPullLoadEnable(true);
        }
        if(isRefresh){
            if(dynamicList.size()==0){
                resultView.setVisibility(View.VISIBLE);
            }else{
                resultView.setVisibility(View.GONE);
            }
            mDynamicList.clear();
            mDynamicList=dynamicList;
            mHotspotAdapter.setData(mDynamicList);
            mHotspotAdapter.notifyDataSetChanged();
        }else{
            mDynamicList.addAll(dynamicList);
            mHotspotAdapter.notifyDataSetChanged();

        }
        isRefresh=false;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    /**
     * Receives parser replies by message code on the main thread; returning false lets the
     * Handler's own handleMessage run as well.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // hotspot list loaded
                case 3067:
                    // The parser posts the rows as a raw List in msg.obj, which is cast here
                    // without a check.
                    List<HotspotBean> hotspotList=(List)msg.obj;
                    mListView.setPullRefreshEnable(true);
                    initHotspotViews(hotspotList);
                    stopLoad();
                    dismissPD();
                    break;
                // hotspot list request finished
                case 3068:
                    stopLoad();
                    dismissPD();
                    // Pull-to-refresh is restored only when there are rows on screen.
                    if (mHotPointList != null&&mHotPointList.size()>0) {
                        mListView.setPullRefreshEnable(true);
                    }
                    break;
                case 100050:
                    BasicUtils.showToast("删除失败", 0);
                    break;
                case 100051:
                    BasicUtils.showToast("删除成功", 0);
                    break;
                case -1:
                    dismissPD();
                    // Re-enables pull-to-refresh so the user can retry after this code.
                    mListView.setPullRefreshEnable(true);
                    break;
            }
            return false;
        }
    });
    /**搜索框相关**/
    private List<String> keyList;
    private KeyAdapter keyAdapter;
    /**
     * Adapter over the outer keyList field, showing saved keywords plus the no_history or
     * clear_history entries that getData adds.
     */
    class KeyAdapter extends BaseAdapter {
        private Context mContext;

        public KeyAdapter(Context c) {
            mContext = c;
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
            CommentViewHolder holder;
            // Standard holder pattern: the views are found once per inflated row and reused
            // through the tag.
            if (convertView == null) {
                holder = new CommentViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.yyl_location_item, parent, false);
                holder.key = (MyTextView) convertView.findViewById(R.id.yyl_location_tv);

                holder.districtTv = (MyTextView) convertView.findViewById(R.id.yyl_location_city_tv);
                convertView.setTag(holder);
            } else {
                holder = (CommentViewHolder) convertView.getTag();
            }
            // The second text line of the shared row layout is always hidden, because history rows
            // show only the keyword.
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

    private Runnable loadMoreRunable = new Runnable() {

        @Override
        public void run() {
            loadMore();
        }
    };

    private Runnable refreshRunable = new Runnable() {

        @Override
        public void run() {
            // Set before initData so the reply is applied as a replacement. A new adapter bound to
            // mDynamicList also empties the visible list while the request runs.
            isRefresh = true;
            initData();
            mHotspotAdapter = new HotspotAdapter(SearchHotspotActivity.this);
            mHotspotAdapter.setData(mDynamicList);
            mListView.setAdapter(mHotspotAdapter);
        }
    };
    /**
     * Never returns null. Saved entries are returned in stored order, followed by the
     * clear_history entry when there is at least one.
     */
    private List<String> getData(){
        List<String> list=null;
        // The no_history string is the default value when nothing is stored.
        String str = SharedPreferencesUtil.getInstance().getString(Constants.CONSULT_KEY_HISTORY+searchType
                , getString(R.string.no_history));
        try {
            list = JSON.parseArray(str, String.class);
            if(list==null){
                list=new ArrayList<String>();
            }
            // The clear entry is appended last only when real entries exist, which the click
            // handler's last-position check depends on.
            if(list.size()>0){
                list.add(getString(R.string.clear_history));
            }

        }catch (Exception e){
            if(list==null){
                list=new ArrayList<String>();
            }
            list.add(getString(R.string.no_history));
            e.printStackTrace();
        }

        return list;
    }

    /**
     * Puts a new keyword at the front of the stored history and keeps at most 10 entries.
     * Unreadable stored JSON is treated as an empty list.
     */
    public void save(){
        String keyWord= mSearchKeyEdtView.getText().toString();
        String listStr= SharedPreferencesUtil.getInstance().getString(Constants.CONSULT_KEY_HISTORY+searchType,"");
        List<String> list=null;
        try {
            list=JSON.parseArray(listStr,String.class);
        }catch (Exception e){
            e.printStackTrace();
        }
        if(list==null){
            list=new ArrayList<String>();
        }
        if(!TextUtils.isEmpty(keyWord)){
            for(String str:list){
                if(keyWord.equals(str)){
                    // A keyword already in the list returns without writing, so its position does
                    // not change and it is not duplicated.
                    return;
                }
            }
            // With 10 entries, the entry at index 9 is dropped and the new keyword goes to index
            // 0, so the count stays at 10.
            if(list!=null&&list.size()>=10){
                list.remove(9);
                list.add(0,keyWord);
            }else{
                list.add(0,keyWord);
            }
        }
        // Written even when the keyword is empty, which rewrites the stored list in normalised
        // form.
        listStr=JSON.toJSONString(list);
        SharedPreferencesUtil.getInstance().putValue(Constants.CONSULT_KEY_HISTORY+searchType,listStr);
    }
    public void cleanHistory(){
        // Stores an empty string rather than removing the key; getData then parses that value.
        SharedPreferencesUtil.getInstance().putValue(Constants.CONSULT_KEY_HISTORY+searchType,"");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the soft keyboard when the screen is paused, but only if a focused view with a
        // window token exists.
        if (manager != null && getCurrentFocus() != null
                && getCurrentFocus().getWindowToken() != null) {
            manager.hideSoftInputFromWindow(getCurrentFocus()
                    .getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
