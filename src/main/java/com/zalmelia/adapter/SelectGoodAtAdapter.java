/*
 * Shows a list of Expert entries as selectable rows and tracks which ones the user picks, up to
 * three. getView binds each row's text, background and tick icon from the entry's isSelect flag.
 * The row's click handler flips that flag, keeps mSelectList in step with it, and calls
 * notifyDataSetChanged so every visible row is rebound. Callers read the picks through
 * getmSelectList.
 */
package com.zalmelia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalmelia.R;
import com.zalmelia.model.Expert;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.views.MyTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择擅长界面适配器
 *
 */
public class SelectGoodAtAdapter extends BaseAdapter {
    private List<Expert> mExpert;
    private Context activity;
    /**
     * Holds the entries marked 1 by clicks, in the order they were picked. It starts empty, so
     * entries passed in already marked 1 are not counted toward the cap of three.
     */
    private List<Expert> mSelectList;
    private int tabPosition;

    public SelectGoodAtAdapter(Context activity, List<Expert> expert) {
        this.activity = activity;
        mExpert = expert;
        mSelectList = new ArrayList<>();
    }

    /**
     * Returns the field's list object itself, so later clicks change the list a caller already
     * holds.
     */
    public List<Expert> getmSelectList() {
        return mSelectList;
    }

    @Override
    public int getCount() {
        if (mExpert != null && mExpert.size() > 0) {
            return mExpert.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(activity, R.layout.item_dialog_good_at, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The entry's isSelect flag, not the row, holds the selection, so a recycled row is
        // redrawn correctly for whichever entry it now shows.
        final Expert expert = mExpert.get(position);
        holder.tvText.setText(expert.getExpert());
        if (expert.getIsSelect()==1) {
            holder.tvText.setBackgroundResource(R.drawable.corner_text_d5be27_14);
            holder.iconSelect.setVisibility(View.VISIBLE);
            holder.tvText.setTextColor(0xffd5be27);
        } else {
            holder.tvText.setBackgroundResource(R.drawable.corner_text_d8d8d8_14);
            holder.iconSelect.setVisibility(View.INVISIBLE);
            holder.tvText.setTextColor(0xff333333);
        }
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (expert.getIsSelect() == 1) {
                    expert.setIsSelect(0);
                    mSelectList.remove(expert);
                } else {
                    // Only a new selection is capped. With three already picked, a fourth click
                    // shows a toast and leaves the entry unmarked, while deselecting always goes
                    // through.
                    if (mSelectList.size() >= 3) {
                        BasicUtils.showToast("最多选择3个擅长类型", 1000);
                        return;
                    }
                    expert.setIsSelect(1);
                    mSelectList.add(expert);
                }
                // Rebinding redraws the colours and icon from the updated flag.
                notifyDataSetChanged();
            }
        });


        return convertView;
    }

    class ViewHolder {
        @BindView(R.id.tv_text)
        MyTextView tvText;
        @BindView(R.id.icon_select)
        ImageView iconSelect;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }


}
