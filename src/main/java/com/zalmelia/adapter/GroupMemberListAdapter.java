/*
 * Shows group members and catalog headers in one list. Entries with a negative userId are rendered
 * as CatalogView headers, with the username as the heading, and all others as GroupMemberItemView
 * rows. updateListView replaces the list and addItems appends to it, each followed by
 * notifyDataSetChanged. Each render method reuses convertView only when it is already the matching
 * view class.
 */
package com.zalmelia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zalmelia.model.ContactsEntity;
import com.zalmelia.utils.Logger;
import com.zalmelia.views.cell.CatalogView;
import com.zalmelia.views.cell.GroupMemberItemView;

import java.util.ArrayList;
import java.util.List;

public class GroupMemberListAdapter extends BaseAdapter {
    /**
     * Starts empty so getCount works before any data is set. After updateListView, addItems
     * appends into the list the caller passed in.
     */
    List<ContactsEntity> contactsList=new ArrayList<ContactsEntity>() ;
    private Context mContext;
    public GroupMemberListAdapter(Context mContext ){
        this.mContext = mContext;
    }

    public void updateListView(List<ContactsEntity> contactsList) {
        this.contactsList= contactsList;
        notifyDataSetChanged();
    }

    public void addItems(List<ContactsEntity> list){
        // Appends only when both lists are non-null, but the notification is sent either way.
        if(this.contactsList!=null && list!=null)
            this.contactsList.addAll(list);
        notifyDataSetChanged();
    }
    public int getCount() {
        return this.contactsList.size();
    }

    public Object getItem(int position) {

        return contactsList.get(position);
    }

    public long getItemId(int position) {

        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        ContactsEntity entity = contactsList.get(position);
        Logger.i("yilv_group", "userId:"+entity.getUserId());

        if( entity.getUserId() < 0 ){//负的userId表示目录项，非常规成员
            return  renderCatalog(entity.getUsername(),position,convertView ,parent);
        }else{
            return  renderContacts(entity  , position ,convertView ,parent );
        }

    }

    private View renderContacts(ContactsEntity contactsPerson, int position, View convertView, ViewGroup parent) {

        GroupMemberItemView v = null;
        // This adapter declares a single view type, so a recycled CatalogView can be offered for a
        // member row. The instanceof check makes a mismatch build a new view instead of failing
        // the cast.
        if (convertView != null && convertView instanceof GroupMemberItemView){
            v = (GroupMemberItemView) convertView;
        }else {
            v = new GroupMemberItemView(mContext);
        }
        v.render(contactsPerson);
        return v;
    }

    private View renderCatalog(String catalog, int position, View convertView, ViewGroup parent) {
        CatalogView catalogView = null;
        // Same reuse rule for headers: only an existing CatalogView is reused, and anything else
        // is replaced with a new one.
        if (convertView != null && convertView instanceof CatalogView){
            catalogView = (CatalogView) convertView;
        }else {
            catalogView = new CatalogView(mContext);
        }
        catalogView.render(catalog);
        return catalogView;
    }




}
