/*
 * Renders HotspotBean rows with two reusable custom views, HotspotTextView and HomeHotPointView,
 * chosen for each row by getItemViewType. getView stores the chosen type in the type field, so
 * getType reports the type of the last row drawn. When the all-small flag is set, every row uses
 * HotspotTextView; otherwise only multimedia rows that have a small picture do. Each view class is
 * built from the application context and draws a bean through render.
 */
package com.zalmelia.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zalmelia.application.ZalmeliaApplication;
import com.zalmelia.model.HotspotBean;
import com.zalmelia.views.homeView.HomeHotPointView;
import com.zalmelia.views.homeView.HotspotTextView;

import java.util.List;

public class HotspotAdapter extends BaseAdapter{
    
    /**
     * Must equal the number of distinct values getItemViewType returns, so that ListView only
     * hands each row a view of the matching class.
     */
    private static final int TYPE_COUNT = 2;
    
    private Context mContext;
    
    private List<HotspotBean> mList;
    
    private int type;
    
    private boolean isAllShowSmall;
    
    /**
     * View type codes; HOTSPOT_MULTIMEDIA is also compared against the bean's resource type.
     */
    public class Hotspot{
        public static final int HOTSPOT_TEXT = 0;
        public static final int HOTSPOT_MULTIMEDIA = 1;
       
    }
    
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public HotspotAdapter(Context context){
        mContext = context;
    }
    
    /**
     * A null list is ignored and the previous data is kept; no change notification is sent here.
     */
    public void setData(List<HotspotBean> list){
        if(list !=null){
            mList = list;
        }
     }
    
    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public HotspotBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    
    
    @Override
    public int getViewTypeCount() {
        return TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        
        // Example: a bean with resource type 1 and a non-empty small picture gives HOTSPOT_TEXT,
        // while resource type 1 without a small picture, or any other type, gives
        // HOTSPOT_MULTIMEDIA unless isAllShowSmall is true.
        HotspotBean hotspotBean = mList.get(position);
        if (hotspotBean.getResourceType() == Hotspot.HOTSPOT_MULTIMEDIA || isAllShowSmall) {
            if (!TextUtils.isEmpty(hotspotBean.getSmallPic()) || isAllShowSmall) {
                return Hotspot.HOTSPOT_TEXT;
            } 
        }
        return Hotspot.HOTSPOT_MULTIMEDIA;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        type = getItemViewType(position);
        
        if(type == Hotspot.HOTSPOT_TEXT){
            return  renderHotspotView(position,convertView,parent);
        }else{
            return  renderHotspotMultimediaView(position, convertView, parent);
        }
    }
    
    
    private View renderHotspotView(int position, View convertView, ViewGroup parent){
        HotspotBean hotspotBean = mList.get(position);
        HotspotTextView hotspotTextView;
        if(convertView == null){
            hotspotTextView = HotspotTextView.build(ZalmeliaApplication.context);
        }else{
            // The cast holds because ListView recycles views only within the same view type, and
            // this type always produces a HotspotTextView.
            hotspotTextView = (HotspotTextView)convertView;
        }
        
        hotspotTextView.render(hotspotBean);
        
        return hotspotTextView;
    }
    
    private View renderHotspotMultimediaView(int position, View convertView,ViewGroup parent) {
        HotspotBean hotspotBean = mList.get(position);
        HomeHotPointView homeHotPointView;
        if (convertView == null) {
            homeHotPointView = HomeHotPointView.build(ZalmeliaApplication.context);
        } else {
            homeHotPointView = (HomeHotPointView) convertView;
        }
        
        homeHotPointView.render(hotspotBean);
        return homeHotPointView;
    }

    public boolean isAllShowSmall() {
        return isAllShowSmall;
    }

    public void setAllShowSmall(boolean isAllShowSmall) {
        this.isAllShowSmall = isAllShowSmall;
    }

}
