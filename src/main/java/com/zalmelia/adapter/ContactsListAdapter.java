/*
 * Shows a contacts list in which catalog header rows and contact rows are mixed in one list.
 * getView checks each entry's user id: -2 marks a header, drawn as a CatalogView labelled with the
 * entry's username, and every other id is drawn as a ContactsItemView. A recycled view is reused
 * only when it is already of the needed type. The invite flag set on the adapter is passed to each
 * contact row when it is drawn.
 */
package com.zalmelia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zalmelia.model.ContactsEntity;
import com.zalmelia.views.cell.CatalogView;
import com.zalmelia.views.cell.ContactsItemView;

import java.util.List;

public class ContactsListAdapter extends BaseAdapter {
    /**
     * Must be non-null before getCount runs.
     */
    List<ContactsEntity> contactsList;
    private boolean isInvite;

    private Context mContext;

    public ContactsListAdapter(Context context, List<ContactsEntity> list) {
        mContext = context;
        contactsList = list;
    }

    public void setIsInvite(boolean isInvite) {
        this.isInvite = isInvite;
    }

    /**
     * Replaces the list reference and redraws the list.
     */
    public void updateListView(List<ContactsEntity> list) {
        this.contactsList = list;
        this.notifyDataSetChanged();
    }

    /**
     * Appends in place to the current list, and only when both lists are non-null. It redraws even
     * when nothing was added.
     */
    public void addItems(List<ContactsEntity> list) {
        if (this.contactsList != null && list != null) {
            this.contactsList.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return contactsList.size();
    }

    @Override
    public Object getItem(int position) {
        return contactsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row position, so ids change when entries are inserted above.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ContactsEntity entity = contactsList.get(position);
        if (entity.getUserId() == -2){
            return renderCatalog(entity.getUsername(), position, convertView, parent);
        }
        return renderContacts(entity, isInvite, position, convertView, parent);

    }

    /**
     * For a new ContactsItemView, the static initInflate call is made with the current invite flag
     * and position before the constructor runs. A recycled ContactsItemView skips that call and is
     * only re-rendered.
     */
    private View renderContacts(ContactsEntity contact, boolean isInvite, int position, View convertView, ViewGroup parent) {
        ContactsItemView itemView;
        if (null == convertView || !(convertView instanceof ContactsItemView)) {
            ContactsItemView.initInflate(isInvite, position);
            itemView = new ContactsItemView(mContext);
        } else {
            itemView = (ContactsItemView) convertView;
        }
        itemView.render(contact);
        return itemView;
    }

    /**
     * Header rows reuse any recycled CatalogView and only swap their label text.
     */
    private View renderCatalog(String name, int position, View convertView, ViewGroup parent) {
        CatalogView itemView;
        if (null == convertView || !(convertView instanceof CatalogView)) {
            itemView = new CatalogView(mContext);
        } else {
            itemView = (CatalogView) convertView;
        }
        itemView.render(name);
        return itemView;
    }
}
