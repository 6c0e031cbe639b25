/*
 * Lets the user pick a place name and returns it to the calling screen as a result under
 * SEARCH_KEY. On creation it reverse-geocodes a position passed in the intent, fills the list with
 * nearby POIs and records their city. After that, each change to the search text asks the Baidu
 * suggestion service for matches in that city, and the asynchronous callbacks replace the list
 * contents. Tapping a row returns that row's name, while the confirm button returns whatever text
 * is typed, and both finish the activity.
 */
package com.zalmelia.ui.yyl;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ListView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.zalmelia.R;
import com.zalmelia.adapter.YYLLocationListAdapter;
import com.zalmelia.ui.BaseActivity;
import com.zalmelia.views.MyTextView;

import java.util.ArrayList;
import java.util.List;

/***
 * YYL选择地理位置
 */
public class YYLLocationActivity extends BaseActivity implements OnGetSuggestionResultListener, OnGetGeoCoderResultListener, AdapterView.OnItemClickListener {
    /**
     * Intent extra key under which the chosen place name is returned to the caller, used by both
     * onClick and onItemClick.
     */
    public static final String SEARCH_KEY = "SEARCH_KEY";

    private SuggestionSearch mSuggestionSearch = null;

    private int load_Index = 0;

    /***
     * 地理编码检索
     */
    private GeoCoder mSearch = null;
    /**
     * City passed to every suggestion request; it keeps this default until a reverse-geocode
     * result replaces it.
     */
    private String mCity = "北京";

    private ListView mLocationList;

    /*** 关键字 */
    private AutoCompleteTextView mSearchKeyView;
    private LatLng location;
    private ImageView backImgView;
    private MyTextView okBun;

    private YYLLocationListAdapter yylLocationListAdapter;

    /**
     * The confirm button returns the raw typed text, which may be empty, rather than a list entry;
     * the back image finishes without setting any result.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_left_img:
                finish();
                break;
            case R.id.title_right_icon:
                Intent intent = new Intent();
                intent.putExtra(SEARCH_KEY, mSearchKeyView.getText().toString());
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The item is read from the adapter as a PoiInfo, so both list sources (reverse-geocode
        // POIs and converted suggestions) must supply PoiInfo items; only the name goes back to
        // the caller.
        PoiInfo item = (PoiInfo) adapterView.getAdapter().getItem(i);
        Intent intent = new Intent();
        intent.putExtra(SEARCH_KEY, item.name);
        setResult(RESULT_OK, intent);
        finish();
    }
    @Override
    protected void initView() {
        yylLocationListAdapter = new YYLLocationListAdapter(this);
        // Needs mLocationList already assigned by findViewById; both search callbacks below write
        // into this adapter.
        mLocationList.setAdapter(yylLocationListAdapter);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.yyl_location_layout);
        // The search objects are created and their listeners registered before any request is
        // sent, so the reverse-geocode reply always has a listener to reach.
        try {
            // 创建 sug 检索实例
            mSuggestionSearch = SuggestionSearch.newInstance();
            // sug 检索监听器
            mSuggestionSearch.setOnGetSuggestionResultListener(this);
            mSearch = GeoCoder.newInstance();
            mSearch.setOnGetGeoCodeResultListener(this);
            // Two optional extras: a BDLocation under "location" takes precedence over a LatLng
            // under "latLng". When both are present, the BDLocation coordinates are used; when
            // neither is, no lookup is sent.
            BDLocation location = getIntent().getParcelableExtra("location");
            LatLng latLng = getIntent().getParcelableExtra("latLng");
            if (location != null) {
                latLng = new LatLng(location.getLatitude(), location.getLongitude());
            }
            if (latLng != null) {
                ReverseGeoCodeOption reverseGeoCodeOption = new ReverseGeoCodeOption();
                reverseGeoCodeOption.location(latLng);
                mSearch.reverseGeoCode(reverseGeoCodeOption);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void findViewById() {
        mLocationList = (ListView) findViewById(R.id.location_list);
        mSearchKeyView = (AutoCompleteTextView) findViewById(R.id.title_right_tv);
        backImgView = (ImageView) findViewById(R.id.title_left_img);
        okBun = (MyTextView) findViewById(R.id.title_right_icon);
    }


    @Override
    protected void setListener() {
        backImgView.setOnClickListener(this);
        okBun.setOnClickListener(this);
        mLocationList.setOnItemClickListener(this);
        /*** 当输入关键字变化时，动态更新建议列表 */
        mSearchKeyView.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable arg0) {

            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {

            }

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {
                // Clearing the text sends no request, so the last shown entries stay visible.
                if (arg0.length() <= 0) {
                    return;
                }

                /**
                 * 使用建议搜索服务获取建议列表，结果在onGetSuggestionResult()中更新
                 */
                try {
                    // Results arrive asynchronously in onGetSuggestionResult; each keystroke sends
                    // a new request limited to the current mCity.
                    mSuggestionSearch.requestSuggestion((new SuggestionSearchOption())
                            .keyword(arg0.toString()).city(mCity));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        });
    }

    @Override
    protected void processLogic() {

    }


    @Override
    public void onGetSuggestionResult(SuggestionResult res) {
        // A null result or a null suggestion list leaves the current entries untouched rather than
        // clearing them.
        if (res == null || res.getAllSuggestions() == null) {
            return;
        }
        yylLocationListAdapter.clear();
        List<PoiInfo> pois = new ArrayList<>();
        for (SuggestionResult.SuggestionInfo info : res.getAllSuggestions()) {
            // Suggestions are wrapped as PoiInfo so one adapter and onItemClick serve both
            // sources; the district goes into address, and the suggestion key becomes the name
            // returned on tap.
            PoiInfo poiInfo = new PoiInfo();
            poiInfo.city = info.city;
            poiInfo.address = info.district;
            poiInfo.name = info.key;
            pois.add(poiInfo);
        }
        yylLocationListAdapter.setData(pois);
        yylLocationListAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        // Releases both search instances created in loadViewLayout before the base teardown runs.
        mSuggestionSearch.destroy();
        mSearch.destroy();
        super.onDestroy();
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

    }

    /***
     * 反编码经纬度返回的地址数据
     */
    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // The list is replaced before the city is read, so if the address detail is missing the
        // POIs still show and mCity keeps its earlier value; any exception is printed and skipped.
        try {
            List<PoiInfo> pois = result.getPoiList();

            yylLocationListAdapter.clear();
            yylLocationListAdapter.setData(pois);
            yylLocationListAdapter.notifyDataSetChanged();
            // 记录当前所在城市，供建议搜索使用
            mCity = result.getAddressDetail().city;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
