/*
 * Offers a choice of photo source in an action sheet. The user can take a picture with the camera,
 * saved under the caller's file name in the app's external cache directory. Or the user can open
 * PicDirListActivity to pick a local image, with the given type and size passed as extras. The
 * outer dialog only hosts an inner ActionSheetDialog built in the constructor, and show() displays
 * that inner sheet. The second constructor adds an optional delete item, and before each action it
 * posts the item position to a caller Handler so the caller knows which slot the result belongs
 * to.
 */
package com.zalmelia.views.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;

import com.zalmelia.ui.selectpic.PicDirListActivity;
import com.zalmelia.utils.BasicUtils;

import java.io.File;

public class PhotoPicDialog extends ActionSheetDialog {

    /**
     * Both constructors cast the context to Activity, so it must be one; startActivityForResult
     * needs it to route the camera result back.
     */
    private Activity mContext;
    private String mImageName;
    private ActionSheetDialog dialog;

    /**
     * Message.what codes sent to the caller Handler; obj carries the position, autoboxed to an
     * Integer.
     */
    public static final int DELE_PIC_BY_POSTION = 100;
    public static final int UPDATE_PIC_BY_POSTION = 101;

    /**
     * 参数意思：上下文对象，拍照（选照片）后返回图片的名称，图片类型，图片尺寸
     * @param context
     * @param imageName
     * @param picType
     * @param picSize
     */
    public PhotoPicDialog(Context context, String imageName, final int picType, final int picSize) {
        super(context);
        mContext = (Activity) context;
        mImageName = imageName;
        dialog = new ActionSheetDialog(context)
                .builder()
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .addSheetItem("拍照", SheetItemColor.Blue, new OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // The camera writes the full image to this file, so the caller reads it
                        // back from the same cache directory and name.
                        File file = new File(BasicUtils.getExternalCacheDir(mContext), mImageName);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
                        // Request code 1 marks a camera result from this constructor in the
                        // Activity's onActivityResult; the second constructor uses 6 instead.
                        mContext.startActivityForResult(intent, 1);
                    }
                })
                .addSheetItem("使用本地图片", SheetItemColor.Blue,
                        new OnSheetItemClickListener() {

                            @Override
                            public void onClick(int which) {
                                Intent intent = new Intent(mContext, PicDirListActivity.class);
                                intent.putExtra("PIC_TYPE", picType);
                                intent.putExtra("pic_size", picSize);
                                // Launched with startActivity, so nothing from this choice reaches
                                // the Activity's onActivityResult.
                                mContext.startActivity(intent);
                            }
                        });
        // Applied after the builder chain, so a tap outside the sheet does close it even though
        // the chain set false.
        dialog.setCanceledOnTouchOutside(true);
    }



    /**
     * 参数意思：上下文对象，拍照（选照片）后返回图片的名称，返回值handler,position，是否可删除，图片类型，图片尺寸
     * @param context
     * @param imageName
     * @param handler
     * @param postion
     * @param canDelet
     * @param picType
     * @param picSize
     */
    public PhotoPicDialog(Context context, String imageName, final Handler handler, final int postion, boolean canDelet, final int picType, final int picSize) {
        super(context);
        mContext = (Activity) context;
        mImageName = imageName;
        dialog = new ActionSheetDialog(context)
                .builder()
                .setCancelable(false)
                .setCanceledOnTouchOutside(false);

        // The delete item is listed first, above the photo items, and only when canDelet is true.
        if (canDelet) {
            dialog.addSheetItem("删除", SheetItemColor.Blue, new OnSheetItemClickListener() {
                @Override
                public void onClick(int which) {
                    Message msg = new Message();
                    msg = Message.obtain();
                    msg.what = DELE_PIC_BY_POSTION;
                    msg.obj = postion;
                    handler.sendMessage(msg);
                }
            });
        }


        dialog.addSheetItem("拍照", SheetItemColor.Blue, new OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                // The position message is queued before the camera opens, so the caller can note
                // which slot to replace before the result comes back.
                Message msg = new Message();
                msg = Message.obtain();
                msg.what = UPDATE_PIC_BY_POSTION;
                msg.obj = postion;
                handler.sendMessage(msg);

                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                File file = new File(BasicUtils.getExternalCacheDir(mContext), mImageName);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
                // Request code 6 lets the Activity tell this position-based capture apart from the
                // plain one, which uses 1.
                mContext.startActivityForResult(intent, 6);
            }
        })
                .addSheetItem("使用本地图片", SheetItemColor.Blue,
                        new OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                Message msg = new Message();
                                msg = Message.obtain();
                                msg.what = UPDATE_PIC_BY_POSTION;
                                msg.obj = postion;
                                handler.sendMessage(msg);

                                Intent intent = new Intent(mContext, PicDirListActivity.class);
                                intent.putExtra("PIC_TYPE", picType);
                                intent.putExtra("pic_size", picSize);
                                mContext.startActivity(intent);

                            }
                        });
        dialog.setCanceledOnTouchOutside(true);
    }


    @Override
    public void show() {
        // Shows the inner sheet built in the constructor rather than this wrapper's own window,
        // which is never given content.
        if (dialog != null)
            dialog.show();
    }

}
