/*
 * Shows a searchable two-column grid of law firms whose header holds keyword, area and type
 * filters, with pull-to-refresh and auto-loading of more results. The search icon, the keyboard
 * search key and dialog selections (arriving on mHandler as 1001/1002) all go through
 * searchLawyer, which debounces refreshRunable by 200 ms. That runnable runs initData, which
 * configures LawyerFirmSearchParser and fetches page 1. Results return to mHandler as
 * 3048/3049/3050, where setViews replaces or appends to mLawyerList depending on isRefresh.
 * updateFooter then decides whether scrolling may call loadMore.
 */
package com.zalmelia.ui;

import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmelia.R;
import com.zalmelia.adapter.LawyerFirmAdapter;
import com.zalmelia.model.LawyerFirm;
import com.zalmelia.parser.LawyerFirmSearchParser;
import com.zalmelia.utils.DeviceUtils;
import com.zalmelia.views.MyEditText;
import com.zalmelia.views.MyTextView;
import com.zalmelia.views.dialog.ProvinceDialog;
import com.zalmelia.views.dialog.WheelDialog;
import com.zalmelia.views.listview.XListView;
import com.zalmelia.widget.AutoLoadListener;
import com.zalmelia.widget.GridViewWithHeaderAndFooter;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

public class LawyerFirmSearchActivity extends BaseActivity implements AdapterView.OnItemClickListener, XListView.IXListViewListener {
    private PtrClassicFrameLayout ptrFrame;
	private GridViewWithHeaderAndFooter mGridView;
	private View mFooterView;
	private String searchType,searchAddress;
	private int isNearest;
	private View noSearchResult;
	private String proviceName,keyWord,cityName;
	private String typeName="";
	private LawyerFirmSearchParser searchParser;
	private LawyerFirmAdapter adapter;
	private List<LawyerFirm> mLawyerList;
	private String[] datas;
	private WheelDialog wheelDialog;
	private MyTextView areaView,typeView;
	private ProvinceDialog provinceDialog;
	private ImageView searchView,keyword_dele_icon;
	private MyEditText keywordEdtView;
	/**
	 * True while a fresh search is pending: setViews then replaces the list instead of appending,
	 * and autoLoadCallBack skips loading more. Each result or failure message resets it to false.
	 */
	private boolean isRefresh;
    
	/**
	 * Handles both dialog selections and parser results on the main thread; searchParser is built
	 * with this handler, so its replies arrive here.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			// type chosen in the wheel dialog
			case 1001:
				searchType = wheelDialog.getmCurrentLocation();
				typeName=wheelDialog.getmCurrentName();
				if (!TextUtils.isEmpty(typeName)) {
					typeView.setText(typeName);
				}
				searchLawyer();
				break;
			// area chosen in the province dialog
			case 1002:
				proviceName=provinceDialog.getmCurrentProviceName();
				cityName=provinceDialog.getmCurrentCityName();
				// Three cases: a province with a specific city shows both and clears isNearest;
				// the '离我最近' entry shows that label and sets isNearest to 1 for the parser;
				// otherwise, such as city '全部', only the province is shown.
				if(!TextUtils.isEmpty(proviceName)&&!proviceName.equals("离我最近")&&!cityName.equals("全部")){
					areaView.setText(proviceName+cityName);
					isNearest=0;
				}else if(!TextUtils.isEmpty(proviceName)&&proviceName.equals("离我最近")){
					areaView.setText("离我最近");
					isNearest=1;
				}else{
					areaView.setText(proviceName);
					isNearest=0;
				}
				
				searchLawyer();
				break;
			// search results loaded
			case 3048:
				setViews((List<LawyerFirm>)msg.obj);
				dismissPD();
				stopLoad();
				// The footer check uses only this batch's size, so a batch under 20 ends
				// auto-loading even if the list already holds more.
				updateFooter(((List<LawyerFirm>)msg.obj).size());
				break;
			// search failed
			case 3050:
				dismissPD();
				stopLoad();
				updateFooter(0);
				break;
			// refreshed results
			case 3049:
				List<LawyerFirm> list=(List<LawyerFirm>)msg.obj;
				// The refreshed list replaces mLawyerList outright, and here the footer count is
				// the whole new list.
				mLawyerList.clear();
				mLawyerList=list;
				adapter.setData(mLawyerList);  
				adapter.notifyDataSetChanged();  
				updateFooter(mLawyerList.size());
				isRefresh=false;
				break;
			default:
				break;
			}
			return false;
		}
	});
	@Override
	protected void initView() {
			showTitle(true, true, R.drawable.back_icon_bg, false, false, 0, R.string.lawyer_firm_search, this);
			ptrFrame.setLastUpdateTimeRelateObject(this);
	        // The header moves slower than the finger; a release past 1.5 header heights
	        // refreshes, because setPullToRefresh(false) triggers on release rather than while
	        // pulling.
	        ptrFrame.setResistance(2.5f);
	        ptrFrame.setRatioOfHeaderHeightToRefresh(1.5f);
	        ptrFrame.setDurationToClose(200);
	        ptrFrame.setDurationToCloseHeader(1000);
	        ptrFrame.setPullToRefresh(false);
	        ptrFrame.setKeepHeaderWhenRefresh(true);
	        // Refresh is allowed only when the grid is scrolled to its top; a triggered refresh
	        // goes through onRefresh and its 200 ms debounce.
	        ptrFrame.setPtrHandler(new PtrHandler() {
                @Override
                public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                    return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
                }

                @Override
                public void onRefreshBegin(PtrFrameLayout frame) {
                    onRefresh();
                }
            });
			// initHeader needs mGridView from findViewById, and it must run before setListener,
			// which registers on the header's views.
			initHeader();
			mLawyerList=new ArrayList<LawyerFirm>();
	}

	@Override
	protected void loadViewLayout() {
			setContentView(R.layout.activity_lawyer_firm_search);
	}

	@Override
	protected void findViewById() {
		    ptrFrame = (PtrClassicFrameLayout) findViewById(R.id.ptr_frame);
			mGridView = (GridViewWithHeaderAndFooter) findViewById(R.id.lawyer_grid_view);
			noSearchResult=findViewById(R.id.search_result);
	}

	@Override
	protected void setListener() {
			searchView.setOnClickListener(this);
			areaView.setOnClickListener(this);
			typeView.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {
			// Type options handed to WheelDialog when the type filter is tapped.
			datas = getResources().getStringArray(R.array.lawyer_firm_meal);
	}
	
	private void initHeader(){
		View headView=getLayoutInflater().inflate(R.layout.lawyer_firm_search_header,null);
		searchView=(ImageView)headView.findViewById(R.id.find_laywer_search_img);
		areaView=(MyTextView)headView.findViewById(R.id.find_lawyer_choose_area);
		typeView=(MyTextView)headView.findViewById(R.id.find_lawyer_choose_type);
		keywordEdtView=(MyEditText)headView.findViewById(R.id.find_lawyer_edt);
		keyword_dele_icon=(ImageView) headView.findViewById(R.id.keyword_dele_icon);
		keyword_dele_icon.setOnClickListener(this);
		keywordEdtView.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				if(actionId==EditorInfo.IME_ACTION_SEARCH){
					searchLawyer();
				}
				return false;
			}
		});
		keywordEdtView.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if(keywordEdtView.getText().length()>0){
					searchView.setVisibility(View.VISIBLE);
					keyword_dele_icon.setVisibility(View.VISIBLE);
				}else{
					keyword_dele_icon.setVisibility(View.INVISIBLE);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		mFooterView=getLayoutInflater().inflate(R.layout.refresh_footer_view, null);
		mFooterView.setVisibility(View.GONE);
		if(adapter==null){
			adapter=new LawyerFirmAdapter(this,mLawyerList);
		}
		// A transparent selector hides the default press highlight.
		mGridView.setSelector(new ColorDrawable(0));
		mGridView.addHeaderView(headView);
		mGridView.addFooterView(mFooterView);
		mGridView.setOnItemClickListener(gridItemClick);
		mGridView.setAdapter(adapter);
		// Sizes grid items once after the first layout: each of the two columns gets half the
		// screen width left after three gaps, e.g. a 1080 px screen and a 20 px gap give (1080 -
		// 60) / 2 = 510 px. The listener then removes itself, using the API 16 method where
		// available.
		mGridView.getViewTreeObserver().addOnGlobalLayoutListener(  
	            new ViewTreeObserver.OnGlobalLayoutListener() {  
	  
	                @Override  
	                public void onGlobalLayout() {  
	                	int itemMargin=getResources().getDimensionPixelOffset(R.dimen.lawyer_firm_gride_space_size);  
	                    int width = (DeviceUtils.getScreenWidth(getApplicationContext())-3*itemMargin)/2;  
	                    adapter.setItemSize(width);  
	                    if (Build.VERSION.SDK_INT>=16){  
	                    	mGridView.getViewTreeObserver().removeOnGlobalLayoutListener(this);  
	                    }else{  
	                    	mGridView.getViewTreeObserver().removeGlobalOnLayoutListener(this);  
	                    }  
	                }  
	            });  
		// AutoLoadListener calls autoLoadCallBack while scrolling; that callback decides whether
		// to load more.
		AutoLoadListener listener=new AutoLoadListener(autoLoadCallBack);
		mGridView.setOnScrollListener(listener);
	}
	
	private void setViews(List<LawyerFirm> firms){
		// A refresh swaps in the new batch; otherwise the batch is appended for paging.
		if(isRefresh){
			mLawyerList.clear();
			mLawyerList=firms;
		}else{
			mLawyerList.addAll(firms);
		}
		// The empty-result view shows when the list is null or empty.
		if((mLawyerList!=null&&mLawyerList.size()<=0)||mLawyerList==null){
			noSearchResult.setVisibility(View.VISIBLE);
		}else{
			noSearchResult.setVisibility(View.INVISIBLE);
		}
		adapter.setData(mLawyerList);  
		adapter.notifyDataSetChanged();  
		isRefresh=false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.find_lawyer_choose_area:
			// Dialogs are rebuilt on each tap with the current selection and report back through
			// mHandler as 1002 or 1001.
			provinceDialog = new ProvinceDialog(this, mHandler,proviceName,cityName);
			provinceDialog.builder().show();
			break;
		case R.id.find_lawyer_choose_type:
			wheelDialog = new WheelDialog(this, mHandler, datas,typeName); 
			wheelDialog.builder().show();
			break;
		case R.id.find_laywer_search_img:
			searchLawyer();
			break;
		case R.id.keyword_dele_icon:
			keywordEdtView.setText("");
			break;
		default:
			break;
		}
	}
	
	private void searchLawyer(){
		// The keyword is read now but sent only when refreshRunable runs; another call within 200
		// ms cancels the pending run, so rapid triggers send one request. The progress dialog
		// shows at once and is dismissed by message 3048 or 3050.
		keyWord=keywordEdtView.getText().toString();
		mHandler.removeCallbacks(refreshRunable);
		mHandler.postDelayed(refreshRunable, 200);
		showPD();
	}
	
	private void stopLoad(){
		isRefresh=false;
        // refreshComplete collapses the pull-to-refresh header after success or failure.
        if (ptrFrame!=null) ptrFrame.refreshComplete();
	}
	
	AutoLoadListener.AutoLoadCallBack autoLoadCallBack=new AutoLoadListener.AutoLoadCallBack() {
		
		@Override
		public void execute() {
		// Loads more only when no refresh is pending and the footer is visible, meaning the last
		// batch had at least 20 items.
		if(!isRefresh){	
			if(mFooterView.getVisibility()==View.VISIBLE)
				onLoadMore();
		}
		}
	};

	@Override
	public void onRefresh() {
		// Shares refreshRunable with searchLawyer, so a pull cancels a pending search run, but it
		// shows no progress dialog.
		isRefresh=true;
		mHandler.removeCallbacks(refreshRunable);
		mHandler.postDelayed(refreshRunable, 200);
		
	}
	
	private Runnable loadMoreRunable=new Runnable() {
		
		@Override
		public void run() {
			loadMore();
		}
	};

	private Runnable refreshRunable=new Runnable() {
		
		@Override
		public void run() {
			// Set here as well because searchLawyer schedules this runnable without touching
			// isRefresh.
			isRefresh=true;
			initData();
		}
	};
	
	@Override
	public void onLoadMore() {
	    isRefresh=false;
		// Paging uses its own runnable, so it does not cancel a pending refresh.
		mHandler.removeCallbacks(loadMoreRunable);
		mHandler.postDelayed(loadMoreRunable, 200);
	}

	public void showLoading() {
            if (ptrFrame!=null){
                // Starts the header refresh from code after 100 ms; it then runs through the
                // PtrHandler and onRefresh.
                ptrFrame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ptrFrame.autoRefresh(true);
                    } 
                }, 100);
            }
	}

	public void updateFooter(int total){
		// A count of 19 hides the footer and stops auto-loading; 20 shows it.
		if(total<20){
			mFooterView.setVisibility(View.GONE);
		}else{
			mFooterView.setVisibility(View.VISIBLE);
		}
	}
	
	private AdapterView.OnItemClickListener gridItemClick=new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			 // Reads from the adapter directly; the instanceof check skips positions whose item
			 // isn't a firm.
			 Object item=adapter.getItem(position);
			 if(item instanceof LawyerFirm){
				 LawyerFirm lawyerFirm=(LawyerFirm)item;
				 WebViewActivity.invokeUserMicShop(LawyerFirmSearchActivity.this, String.valueOf(lawyerFirm.getLawyerId()));
			 }
		}
	};
	
	private void loadMore(){
		isRefresh=false;
		// Reuses the keyword, location, type and paging set on searchParser by the last initData,
		// so a search must have created the parser first. The reply comes as 3048 with isRefresh
		// false, so its items are appended.
		searchParser.ignoreCache=true;
		searchParser.getNetJson();
	}
	
	private void initData(){
		noSearchResult.setVisibility(View.GONE); 
		// A '全部' type means no type filter.
		if("全部".equals(typeName)){
			searchType="";
		}
		// Address trace: province P with city C gives 'P C'; P with city '全部' gives 'P'; the
		// '离我最近' entry adds nothing from the province; an address of just '全部' is cleared to
		// empty.
		searchAddress="";
		if(!TextUtils.isEmpty(proviceName)&&proviceName.equals("离我最近")){
			searchAddress="";
		}else if(!TextUtils.isEmpty(proviceName)&&!proviceName.equals("离我最近")){
			searchAddress=proviceName;
		}
		if(!TextUtils.isEmpty(cityName)&&!cityName.equals("全部")){
			searchAddress+=" "+cityName;
		}
		if("全部".equals(searchAddress)){
			searchAddress="";
		}
		// The parser is created once and reused, keeping its handler link for later loadMore
		// calls.
		if(searchParser==null){
			searchParser=new LawyerFirmSearchParser(getApplicationContext(),mHandler);
		}
		searchParser.ignoreCache=true;
		// Every new search restarts at page 1 and skips the cache.
		searchParser.setCpage(1);
		searchParser.setKeyword(keyWord);
		searchParser.setLocation(searchAddress);
		searchParser.setType(searchType);
		searchParser.setIsNearest(isNearest);
		searchParser.getNetJson();
	}

	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Looks the item up through the parent's adapter and opens the firm's page in
		// WebViewActivity by its lawyer id.
		Object item=parent.getAdapter().getItem(position);
		LawyerFirm lawyerFirm=(LawyerFirm)item;
		WebViewActivity.invokeUserMicShop(LawyerFirmSearchActivity.this, String.valueOf(lawyerFirm.getLawyerId()));
	}
}
