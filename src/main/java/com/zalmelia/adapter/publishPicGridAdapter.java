/*
 * Shows the pictures of a topic being published as a grid of thumbnails, each with a delete icon
 * and a progress bar. mPicList holds image paths or URLs. When the add-icon mode is on, an entry
 * equal to "add_icon" is drawn as the add button instead. Entries containing "http:" load through
 * a Fresco controller whose listener hides the progress bar when the final image arrives or
 * loading fails. Other entries keep the progress bar showing over an empty image.
 */
package com.zalmelia.adapter;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import java.util.List;

/**
 * 发布话题图片适配器
 */
public class publishPicGridAdapter extends BaseAdapter {
    private List<String> mPicList;
    private LayoutInflater mLayoutInflater;
    /**
     * Only the three-argument constructor sets this. With the two-argument one it stays false, and
     * an "add_icon" entry is treated like any other non-remote entry.
     */
    private boolean isShowAddIcon;
    private Context context;
    public publishPicGridAdapter(List<String> list, Context context){
        this.mLayoutInflater=LayoutInflater.from(context);
        this.mPicList=list;
        this.context=context;
    }
    /**
     * Unlike the two-argument constructor, this one can switch on the add-icon mode.
     */
    public publishPicGridAdapter(List<String> list, Context context,boolean isShowAddIcon){
        this.mLayoutInflater=LayoutInflater.from(context);
        this.mPicList=list;
        this.isShowAddIcon=isShowAddIcon;
        this.context=context;
    }
    @Override
    public int getCount() {
        return mPicList==null?0:mPicList.size();
    }

    @Override
    public String getItem(int position) {
        return mPicList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PicGridViewHolder holder = null;
        if (convertView == null) {
            holder = new PicGridViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.pic_update_item, parent, false);
            holder.imageView=(SimpleDraweeView)convertView.findViewById(R.id.card_pic);
            holder.deleteImageView = (ImageView)convertView.findViewById(R.id.delete_icon);
            holder.pic_update_progressBar = (ProgressBar)convertView.findViewById(R.id.pic_update_progressBar);
            convertView.setTag(holder);
        } else {
            holder = (PicGridViewHolder) convertView.getTag();
        }
        // Both overlays are hidden here because the cell may be a recycled picture cell that had
        // them showing.
        if (isShowAddIcon&&"add_icon".equals(mPicList.get(position))){
            holder.imageView.setImageResource(R.drawable.img_add);
            holder.deleteImageView.setVisibility(View.INVISIBLE);
            holder.pic_update_progressBar.setVisibility(View.INVISIBLE);
        }else {
            holder.deleteImageView.setVisibility(View.VISIBLE);
            holder.pic_update_progressBar.setVisibility(View.VISIBLE);

            // Only the exact text "http:" is checked, so an https URL or a local path takes the
            // else branch and shows an empty image with the progress bar visible.
            if(mPicList.get(position).contains("http:")){
                // The anonymous listener needs this final copy to reach the cell's progress bar.
                final PicGridViewHolder viewHolder =holder;
                // The query width=200 is appended to every remote URL, so a.jpg is requested as
                // a.jpg?width=200.
                Uri uri = Uri.parse(mPicList.get(position)+"?width=200");
                AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setControllerListener(new BaseControllerListener<ImageInfo>() {
                            @Override
                            public void onFinalImageSet(
                                    String id,
                                    ImageInfo imageInfo,
                                    Animatable anim) {
                                // A null image info ends the callback early and leaves the
                                // progress bar visible.
                                if (imageInfo == null) {
                                    return;
                                }
                                viewHolder.pic_update_progressBar.setVisibility(View.GONE);
                                QualityInfo qualityInfo = imageInfo.getQualityInfo();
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
                                // Intermediate images are only logged, and the progress bar keeps
                                // showing until the final image.
                                Log.d("Intermediate image received", "");
                            }

                            @Override
                            public void onFailure(String id, Throwable throwable) {
                                FLog.e(getClass(), throwable, "Error loading %s", id);
                                // The bar is hidden on failure as well, so the spinner stops on
                                // either outcome.
                                viewHolder.pic_update_progressBar.setVisibility(View.GONE);
                            }
                        })
                        .setUri(uri)
                        .build();
                holder.imageView.setController(controller);

            }else{
                // The progress bar stays visible for non-remote entries because no loader runs to
                // hide it.
                holder.pic_update_progressBar.setVisibility(View.VISIBLE);
                //loading默认图
                holder.imageView.setImageURI(Uri.EMPTY);

            }
        }


       return convertView;
    }
    private static class PicGridViewHolder {

        ImageView deleteImageView;

        SimpleDraweeView imageView;

        ProgressBar pic_update_progressBar;

    }
}
