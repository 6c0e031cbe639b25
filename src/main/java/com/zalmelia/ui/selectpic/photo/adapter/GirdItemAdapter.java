/*
 * Shows one directory's images as a grid of square thumbnails and toggles which ones are selected.
 * Each image is keyed by its directory path, a slash and its file name. `convert` paints a cell
 * from the shared static list, and `onClick` changes the list and repaints the cell at once.
 * `changeData` swaps the directory but keeps the list, so picks from several directories add up to
 * `maxSize`.
 */
package com.zalmelia.ui.selectpic.photo.adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zalmelia.R;
import com.zalmelia.utils.BasicUtils;

import java.util.ArrayList;
import java.util.List;

public class GirdItemAdapter extends CommonAdapter<String> {

    /**
     * Static, so every adapter instance reads and edits the same selection. Entries are full
     * paths, so the same file name in two directories counts as two images.
     */
    public static ArrayList<String> mSelectedImage = new ArrayList<String>();

    private String mDirPath;

    /**
     * Limit on the selection count, checked only when adding. With 0, no image can ever be
     * selected.
     */
    private int maxSize = 0;
    private Context context;

    public GirdItemAdapter(Context context, List<String> mDatas, String dirPath,int height,int maxSize) {
        super(context, mDatas);
        this.maxSize = maxSize;
        this.mDirPath = dirPath;
        this.context = context;
        this.height = height;
    }

    public void changeData(List<String> mDatas, String dirPath) {
        this.mDatas = mDatas;
        this.mDirPath = dirPath;
        notifyDataSetChanged();
    }

    private int height;
    @Override
    public void convert(final ViewHolder helper, final String item) {
        // 设置no_pic
        final ImageView mImageView = (ImageView) helper.getView(R.id.id_item_image);
        // Sizes each cell to `height` by `height` pixels on every bind, which keeps the grid
        // square.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(height, height);
        mImageView.setLayoutParams(layoutParams);
        final ImageButton mSelect = (ImageButton) helper.getView(R.id.id_item_select);
        mSelect.setImageResource(R.drawable.check_img);
        // Gray placeholder and background stay until `setImageByUrl` fills in the picture.
        mImageView.setImageResource(R.color.text_gray);
        mImageView.setBackgroundResource(R.color.text_gray);
        helper.setImageByUrl(R.id.id_item_image, mDirPath + "/" + item);
        mImageView.setColorFilter(null);
        // 标记已选中的图片
        if (mSelectedImage.contains(mDirPath + "/" + item)) {
            mSelect.setImageResource(R.drawable.check_img_press);
            mImageView.setColorFilter(Color.parseColor("#55000000"));
        } else
        {
            mSelect.setImageResource(R.drawable.check_img);
            mImageView.setColorFilter(Color.parseColor("#00000000"));
        }
    }

    public void onClick(final ViewHolder helper, final String item) {
        final ImageButton imageButton = (ImageButton) helper.getView(R.id.id_item_select);
        final ImageView imageView = (ImageView) helper.getView(R.id.id_item_image);
        // Removal is checked before the limit, so a selected image can still be unselected at the
        // limit. With `maxSize` 9 and 9 picked, tapping a new image only shows the toast and
        // returns, while tapping a picked one frees a slot.
        if (mSelectedImage.contains(mDirPath + "/" + item)) {
            mSelectedImage.remove(mDirPath + "/" + item);
            imageButton.setImageResource(R.drawable.check_img);
            imageView.setColorFilter(null);
        } else if (mSelectedImage.size() >= maxSize) {
            BasicUtils.showToast("上传图片个数已达上限",0);
            return;
        } else {
            mSelectedImage.add(mDirPath + "/" + item);
            imageButton.setImageResource(R.drawable.check_img_press);
            imageView.setColorFilter(Color.parseColor("#66000000"));
        }

    }

}
