/*
 * Feeds an ExpandableListView with a two-level directory, where each ContractDirectory is a group
 * and the entries in its getChild() list are the rows beneath it. Both levels show the entry's
 * name. A child's getIsSelect() flag switches an underline view and the text color to mark the
 * chosen entry. The adapter keeps the list reference it is given, so later edits to that list
 * appear once the owning view refreshes.
 */
package com.zalmelia.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.zalmelia.R;
import com.zalmelia.model.ContractDirectory;

import java.util.List;

public class ContracDirectoryListAdatper extends BaseExpandableListAdapter {

    private Activity activity;
    private List<ContractDirectory> directoryList;

    public ContracDirectoryListAdatper(Activity context, List<ContractDirectory> directoryList){
        this.activity=context;
        this.directoryList=directoryList;
    }

    @Override
    public int getGroupCount() {
        // A null or empty directory list yields zero groups, so the list view asks for no groups
        // at all.
        return directoryList!=null&&directoryList.size()>0?directoryList.size():0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Assumes directoryList is non-null, which holds whenever a group exists. A group whose
        // child list is null or empty reports zero children instead of failing.
        return directoryList.get(groupPosition).getChild()!=null&&directoryList.get(groupPosition).getChild().size()>0?directoryList.get(groupPosition).getChild().size():0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Returns the group's name string, not the ContractDirectory itself. getChild does the
        // same for children.
        return directoryList.get(groupPosition).getName();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return directoryList.get(groupPosition).getChild().get(childPosition).getName();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View view = View.inflate(activity, R.layout.item_contrac_expanlistview_grounp, null);
        TextView name = (TextView) view.findViewById(R.id.name);
        // A null or empty name leaves the layout's default text in place instead of setting blank
        // text.
        if(!TextUtils.isEmpty(directoryList.get(groupPosition).getName())){
            name.setText(directoryList.get(groupPosition).getName());
        }
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = View.inflate(activity, R.layout.item_contrac_expanlistview_chiled, null);
        TextView name = (TextView) view.findViewById(R.id.name);
        View line= view.findViewById(R.id.line);
        if(!TextUtils.isEmpty(directoryList.get(groupPosition).getChild().get(childPosition).getName())){
            name.setText(directoryList.get(groupPosition).getChild().get(childPosition).getName());
        }
        // Only the flag values 1 and 0 are handled. Any other value leaves the line visibility and
        // text color as the inflated layout defines them.
        if (directoryList.get(groupPosition).getChild().get(childPosition).getIsSelect()==1){
            line.setVisibility(View.VISIBLE);
            name.setTextColor(Color.parseColor("#d5be27"));
        }else if (directoryList.get(groupPosition).getChild().get(childPosition).getIsSelect()==0){
            line.setVisibility(View.GONE);
            name.setTextColor(Color.parseColor("#919191"));
        }

        return view;
    }


    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets the list view deliver click events for child rows.
        return true;
    }
}
