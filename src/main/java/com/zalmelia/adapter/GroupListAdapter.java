/*
 * Adapts a list of GroupEntity items into GroupListItemView rows and passes a header label to the
 * first row of each member-type group. A row's section is the character code of the first digit of
 * its member type. getView compares the row's position with the first position holding that code
 * to decide whether a label is passed. updateListView replaces the list and refreshes; each row is
 * then drawn by renderGroup.
 */
package com.zalmelia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;

import com.zalmelia.model.GroupEntity;
import com.zalmelia.views.cell.GroupListItemView;

import java.util.ArrayList;
import java.util.List;

public class GroupListAdapter extends BaseAdapter implements SectionIndexer {

    private List<GroupEntity> list = new ArrayList<GroupEntity>();
    private Context mContext;

    public GroupListAdapter(Context mContext ){
        this.mContext = mContext;
    }

    public void updateListView(List<GroupEntity> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public int getCount() {
        return this.list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        // The section is a char code: member type 2 gives '2', whose value is 50.
        // getPositionForSection then returns the first row whose type starts with that same digit.
        int section = getSectionForPosition(position) ;

        GroupEntity entity = list.get(position);

        int isSpecial = entity.getIsSpecial();
        String name = "";

        // 星标群组不显示分组标识
        if(isSpecial != 1 && position == getPositionForSection(section)){

            // No label is given for isSpecial 1 or for any row that is not first in its section.
            // Type 1 gets the created-groups label, 2 the joined-groups label, 3 no label, and any
            // other type the nearby-groups label. Types [1,1,2] therefore label rows 0 and 2.
            if(entity.getMemberType() == 1)
                name = "我创建的群";
            else if(entity.getMemberType() == 2)
                name = "我加入的群";
            else if(entity.getMemberType() != 3)
                name = "附近的群";
        }

        return renderGroup(entity,convertView ,name);

    }
    public View renderGroup(GroupEntity entity,View convertView,String name){
        GroupListItemView v = null;
        if(convertView == null ) {
                // A new item view is built only when there is nothing to recycle; otherwise
                // convertView is cast to GroupListItemView.
                v = new GroupListItemView(mContext);
        }else {
            v = (GroupListItemView)convertView;
        }
        v.render(entity,name);

        return v;
    }




    //根据ListView的当前位置获取分类的首字母的Char ascii值
    public int getSectionForPosition(int position) {
        // Uses only the first character of the decimal member type, so type 1 maps to '1', value
        // 49.
        return String.valueOf(list.get(position).getMemberType()).charAt(0);

    }

    //根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
    public int getPositionForSection(int section) {
        // Scans the list from the start on every call and returns -1 when no row matches.
        // toUpperCase leaves digit strings unchanged.
        for (int i = 0; i < getCount(); i++) {
            char firstChar = String.valueOf(list.get(i).getMemberType()).toUpperCase().charAt(0);

            if (firstChar == section) {
                return i;
            }
        }

        return -1;
    }


    @Override
    public Object[] getSections() {
        // Returns null instead of a section array.
        return null;
    }
}
