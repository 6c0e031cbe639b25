/*
 * Backs a photo grid in which each URL in mPicUrlList fills a square cell one third of the screen
 * wide. The list can be reordered by dragging, rolled back, appended to and trimmed.
 * rollBackChannnelLst reads the positions stored by setOldDragPostion and setOldDropPostion, and
 * remove deletes the index stored by setRemove, so those setters must run first. exchange and the
 * visibility flags decide which cell getView renders as selected. addItem, exchange,
 * rollBackChannnelLst, setRemove and remove refresh the grid themselves; setListDate and the flag
 * setters do not.
 */
package com.zalmelia.adapter;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.facebook.common.logging.FLog;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.image.QualityInfo;
import com.zalmelia.R;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.views.MyTextView;

import java.util.List;

public class DragAdapter extends BaseAdapter {

    private Context context;
    public List<String> mPicUrlList;
    /**
     * Drop position of the last exchange. getView highlights the cell at this position once after
     * the swap.
     */
    private int holdPosition;
    /**
     * Set by setShowDropItem. While it is true, the post-swap highlight of holdPosition is
     * suppressed.
     */
    private boolean isItemShow = false;
    private boolean isChanged = false;
    /**
     * When false, getView highlights the last cell of the list.
     */
    boolean isVisible = true;
    /**
     * -1 means no cell is marked for deletion. remove() needs a real index stored here.
     */
    public int remove_position = -1;
    /**
     * Used only by rollBackChannnelLst to undo a move; callers fill it through its setter.
     */
    private int oldDropPostion;
    private int oldDragPostion;
    /**
     * Holds the image view of the most recently rendered cell and is overwritten on each getView
     * call.
     */
    private SimpleDraweeView imageView;

    public int getOldDragPostion() {
        return oldDragPostion;
    }

    public void setOldDragPostion(int oldDragPostion) {
        this.oldDragPostion = oldDragPostion;
    }

    public int getOldDropPostion() {
        return oldDropPostion;
    }

    public void setOldDropPostion(int oldDropPostion) {
        this.oldDropPostion = oldDropPostion;
    }

    public DragAdapter(Context context, List<String> list) {
        this.context = context;
        this.mPicUrlList = list;
    }

    @Override
    public int getCount() {
        return mPicUrlList == null ? 0 : mPicUrlList.size();
    }

    @Override
    public String getItem(int position) {
        // Returns null for an empty list. Other out-of-range positions throw from List.get.
        if (mPicUrlList == null || mPicUrlList.size() == 0) {
            return null;
        }
        return mPicUrlList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        view = LayoutInflater.from(context).inflate(R.layout.lawyer_master_imgs_item, viewGroup, false);
        // The cell is made square from BasicUtils.getMobileWidth; for example, a width of 1080
        // gives 360 by 360.
        int w = BasicUtils.getMobileWidth(context) / 3;
        view.setLayoutParams(new AbsListView.LayoutParams(w, w));
        imageView = (SimpleDraweeView) view.findViewById(R.id.iv_user_img);
        View addImageView = view.findViewById(R.id.add_view);
        MyTextView addTip = (MyTextView) view.findViewById(R.id.add_tip_tv);
        ImageView addImg = (ImageView) view.findViewById(R.id.lawyer_master_img_add);
        final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.upload_progressBar);
        //当position为5时显示添加图片的布局
        if (position == 5) {
            // The image view is hidden and disabled here, whatever URL the list holds at this
            // index.
            addImageView.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.GONE);
            imageView.setEnabled(false);

        } else {
            // A null or empty URL marks an empty slot. It is drawn as a camera placeholder on the
            // default background, with the tip text and progress bar hidden.
            if (TextUtils.isEmpty(mPicUrlList.get(position))) {
                addImageView.setVisibility(View.VISIBLE);
                addImageView.setBackgroundResource(R.color.master_lawyer_default_bg);
                imageView.setVisibility(View.INVISIBLE);
                addTip.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                addImg.setImageResource(R.drawable.default_camera);
                imageView.setEnabled(false);
            } else if (!TextUtils.isEmpty(mPicUrlList.get(position))) {
                addImageView.setVisibility(View.INVISIBLE);
                imageView.setVisibility(View.VISIBLE);
                // The request appends "?width=200" to the stored URL, so a URL ending in ".jpg" is
                // requested as ".jpg?width=200".
                Uri uri = Uri.parse(mPicUrlList.get(position) + "?width=200");

                BaseControllerListener<ImageInfo> controllerListener = new BaseControllerListener<ImageInfo>() {

                    @Override
                    public void onFinalImageSet(
                            String id,
                            ImageInfo imageInfo,
                            Animatable anim) {
                        // The progress bar is hidden only once a final image arrives with non-null
                        // info.
                        if (imageInfo == null) {
                            return;
                        }
                        QualityInfo qualityInfo = imageInfo.getQualityInfo();

                        progressBar.setVisibility(View.GONE);
                        FLog.d("Final image received! " +
                                        "Size %d x %d",
                                "Quality level %d, good enough: %s, full quality: %s",
                                imageInfo.getWidth(),
                                imageInfo.getHeight(),
                                qualityInfo.getQuality(),
                                qualityInfo.isOfGoodEnoughQuality(),
                                qualityInfo.isOfFullQuality());
                    }

                    @Override
                    public void onIntermediateImageSet(String id, ImageInfo imageInfo) {
                        Log.d("Intermediate image received", "");
                    }

                    @Override
                    public void onFailure(String id, Throwable throwable) {
                        FLog.e(getClass(), throwable, "Error loading %s", id);
                    }
                };

                // A new controller is built on every getView call, so each render requests the URL
                // through Fresco again.
                AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setControllerListener(controllerListener)
                        .setUri(uri)
                        .build();
                imageView.setController(controller);
            } else {
                addImageView.setVisibility(View.INVISIBLE);
                imageView.setVisibility(View.VISIBLE);
                Uri uri = Uri.parse(mPicUrlList.get(position) + "?width=200");

                BaseControllerListener<ImageInfo> controllerListener = new BaseControllerListener<ImageInfo>() {

                    @Override
                    public void onFinalImageSet(
                            String id,
                            ImageInfo imageInfo,
                            Animatable anim) {
                        if (imageInfo == null) {
                            return;
                        }
                        QualityInfo qualityInfo = imageInfo.getQualityInfo();

                        progressBar.setVisibility(View.GONE);
                        FLog.d("Final image received! " +
                                        "Size %d x %d",
                                "Quality level %d, good enough: %s, full quality: %s",
                                imageInfo.getWidth(),
                                imageInfo.getHeight(),
                                qualityInfo.getQuality(),
                                qualityInfo.isOfGoodEnoughQuality(),
                                qualityInfo.isOfFullQuality());
                    }

                    @Override
                    public void onIntermediateImageSet(String id, ImageInfo imageInfo) {
                        Log.d("Intermediate image received", "");
                    }

                    @Override
                    public void onFailure(String id, Throwable throwable) {
                        FLog.e(getClass(), throwable, "Error loading %s", id);
                        progressBar.setVisibility(View.GONE);
                    }
                };

                AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setControllerListener(controllerListener)
                        .setUri(uri)
                        .build();
                imageView.setController(controller);
            }
        }
        // After an exchange, the drop cell is highlighted once and isChanged is then cleared so
        // later redraws do not repeat it. setShowDropItem(true) suppresses this highlight.
        if (isChanged && (position == holdPosition) && !isItemShow) {
            imageView.setSelected(true);
            imageView.setEnabled(true);
            isChanged = false;
        }
        // While isVisible is false, the last list entry is highlighted on every render.
        if (!isVisible && (position == -1 + mPicUrlList.size())) {
            imageView.setSelected(true);
            imageView.setEnabled(true);
        }
        return view;
    }

    /**
     * 添加图片
     */
    public void addItem(String data) {
        // Appends to the list reference the adapter holds, which is the one the caller passed in.
        mPicUrlList.add(data);
        notifyDataSetChanged();
    }

    /**
     * 拖动变更图片排序
     */
    public void exchange(int dragPostion, int dropPostion) {
        // Example with [A,B,C,D,E]: exchange(1,3) inserts B at 4 and then removes index 1, giving
        // [A,C,D,B,E]. exchange(3,1) inserts D at 1 and then removes index 4, giving [A,D,B,C,E].
        // In both cases the dragged item ends at dropPostion.
        holdPosition = dropPostion;
        String dragItem = getItem(dragPostion);
        Log.d("DragAdapter", "startPostion=" + dragPostion + ";endPosition=" + dropPostion);
        // Moving forward, the insert lands past dragPostion, so the original's index is unchanged.
        // Moving backward, the insert shifts the original up by one, hence the removal at
        // dragPostion + 1.
        if (dragPostion < dropPostion) {
            mPicUrlList.add(dropPostion + 1, dragItem);
            mPicUrlList.remove(dragPostion);
        } else {
            mPicUrlList.add(dropPostion, dragItem);
            mPicUrlList.remove(dragPostion + 1);
        }
        isChanged = true;
        notifyDataSetChanged();
    }


    /**
     * 获取图片列表
     */
    public List<String> getChannnelLst() {
        // Returns the live list, so edits by the caller change the grid directly.
        return mPicUrlList;
    }

    /**
     * 暂时后退，回复原始位置
     */
    public void rollBackChannnelLst() {
        Log.e("DragAdapter", "截止坐标: " + oldDropPostion + "起始坐标：" + oldDragPostion);
        // The item is moved from the drop position back to the drag position.
        if (oldDropPostion < oldDragPostion) {
            String dragItem = getItem(oldDropPostion);
            mPicUrlList.add(oldDragPostion + 1, dragItem);
            mPicUrlList.remove(oldDropPostion);

        } else {
            // Example: after B moved from 1 to 3, giving [A,C,D,B,E], this branch removes index 3
            // and then inserts B at 1, restoring [A,B,C,D,E].
            String dragItem = getItem(oldDropPostion);
            mPicUrlList.remove(oldDropPostion);
            mPicUrlList.add(oldDragPostion, dragItem);

        }

        notifyDataSetChanged();
    }

    /**
     * 设置删除的position
     */
    public void setRemove(int position) {
        remove_position = position;
        notifyDataSetChanged();
    }

    /**
     * 删除选中的图片
     */
    public void remove() {
        // Removes by index, so setRemove must have stored a valid position. The marker is then
        // reset to -1.
        mPicUrlList.remove(remove_position);
        remove_position = -1;
        notifyDataSetChanged();
    }

    /**
     * 设置图片列表
     */
    public void setListDate(List<String> list) {
        // Replaces the list without notifying, so the grid shows the new list on its next refresh.
        mPicUrlList = list;
    }

    public boolean isVisible() {
        return isVisible;
    }

    public void setVisible(boolean visible) {
        isVisible = visible;
    }

    /**
     * 显示放下的ITEM
     */
    public void setShowDropItem(boolean show) {
        isItemShow = show;
    }


    private static class PicGridViewHolder {

        ImageView imageView;
    }
}
