/*
 * Lists the .jpg, .png and .jpeg files of the folder named in the pic_dir extra in a grid whose
 * cells are a quarter of the screen width wide. Picks live in GirdItemAdapter's static
 * mSelectedImage list, which the adapter and this screen share and which processLogic clears on
 * each start. After each grid tap, the preview button and count badge show only while that list is
 * non-empty. Preview opens PicPreviewActivity with the list, and the PicsEvents it posts are
 * mirrored back into the list here. Any PicsSelectEvent closes this screen.
 */
package com.zalmelia.ui.selectpic;

import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.zalmelia.R;
import com.zalmelia.ui.BaseActivity;
import com.zalmelia.ui.selectpic.photo.adapter.GirdItemAdapter;
import com.zalmelia.views.MyTextView;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class SelectPhotoActivity extends BaseActivity {
    private File mImgDir = new File("");
    /**
     * Stays empty until setDataView lists a folder. After that it is the fixed-size list that
     * Arrays.asList returns.
     */
    private List<String> mImgs = new ArrayList<>();
    private int mScreenWidth;
    private MyTextView selected_photo, preview_photo;
    private GirdItemAdapter girdItemAdapter;
    private GridView photoGrid;
    private MyTextView page_size;

    @Override
    protected void initView() {

    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.photo_select_view);
    }

    @Override
    protected void findViewById() {
        photoGrid = (GridView) findViewById(R.id.gird_photo_list);
        selected_photo = (MyTextView) findViewById(R.id.selected_photo);
        preview_photo = (MyTextView) findViewById(R.id.preview_photo);
        page_size = (MyTextView) findViewById(R.id.page_size);
        // Hidden at first because nothing is picked yet.
        preview_photo.setVisibility(View.GONE);
        showTitle(true, true, R.drawable.back_icon_bg, false, false,
                0,
                R.string.pic,
                0, this);
    }

    @Override
    protected void setListener() {
        selected_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts the shared static list itself. handlePicSelect also receives
                // PicsSelectEvents and finishes on them.
                EventBus.getDefault().post(new PicsSelectEvent(GirdItemAdapter.mSelectedImage, getIntent().getIntExtra(PicsSelectEvent.TYPE, -1)));
                finish();
            }
        });
        preview_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SelectPhotoActivity.this, PicPreviewActivity.class);
                // Forwards the caller's type so the preview's finish button can post it unchanged.
                intent.putExtra(PicsSelectEvent.TYPE, getIntent().getIntExtra(PicsSelectEvent.TYPE, -1));
                intent.putStringArrayListExtra(PicPreviewActivity.picUrlList, GirdItemAdapter.mSelectedImage);
                startActivity(intent);
            }
        });
    }

    int totalCount = 0;
    /**
     * Read from the pic_size extra, with a default of 0, and handed to the adapter as is.
     */
    private int picSize;

    @Override
    protected void processLogic() {
        // mSelectedImage is static, so without this clear, picks from an earlier visit would carry
        // over.
        GirdItemAdapter.mSelectedImage.clear();
        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        mScreenWidth = outMetrics.widthPixels;
        Intent intent = getIntent();
        picSize = intent.getIntExtra(PicsSelectEvent.PICS_SIZE, 0);
        setDataView(intent.getStringExtra("pic_dir"));
        registEventBus(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Subscriber
    public void handlePicSelect(PicsSelectEvent picsSelectEvent) {
        // Closes on any PicsSelectEvent, whether it comes from this screen's confirm button or
        // from the preview's finish button.
        finish();
    }

    @Subscriber
    public void handlePicList(PicPreviewActivity.PicsEvent picsSelectEvent) {
        // Adds only when the path is absent and removes only when it is present. A repeated event
        // therefore leaves the list as it is; for example, unchecking a path that is not in the
        // list does nothing.
        if (picsSelectEvent.isAdd && !GirdItemAdapter.mSelectedImage.contains(picsSelectEvent.msg)) {
            GirdItemAdapter.mSelectedImage.add(picsSelectEvent.msg);
        } else {
            if (!picsSelectEvent.isAdd && GirdItemAdapter.mSelectedImage.contains(picsSelectEvent.msg)) {
                GirdItemAdapter.mSelectedImage.remove(picsSelectEvent.msg);
            }
        }
        if (GirdItemAdapter.mSelectedImage != null && GirdItemAdapter.mSelectedImage.size() > 0) {
            preview_photo.setVisibility(View.VISIBLE);
            page_size.setVisibility(View.VISIBLE);
        } else {
            preview_photo.setVisibility(View.GONE);
            page_size.setVisibility(View.GONE);
        }
        page_size.setText(String.valueOf(GirdItemAdapter.mSelectedImage.size()));
        // Redraws the grid so its cells match picks changed in the preview. girdItemAdapter is
        // still null if setDataView has not run.
        if (girdItemAdapter != null) {
            girdItemAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Takes the folder path from the caller. A null path throws in the File constructor. A missing
     * folder is created first, and the adapter is rebuilt on every call.
     */
    public void setDataView(String mImgDirStr) {
        mImgDir = new File(mImgDirStr);
        if (!mImgDir.exists()) {
            mImgDir.mkdirs();
        }
        if (mImgDir == null) {
            Toast.makeText(getApplicationContext(), "一张图片没扫描到", Toast
                    .LENGTH_SHORT).show();
            return;
        }
        // If mkdirs failed, the folder still does not exist, and the grid is built over whatever
        // mImgs already held.
        if (mImgDir.exists()) {
            // Keeps only names ending in .jpg, .png or .jpeg, in any case, as the folder list
            // counts them.
            String[] names = mImgDir.list(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String filename) {
                    filename = filename.toLowerCase(Locale.ROOT);
                    if (filename.endsWith(".jpg") || filename.endsWith(".png") ||
                            filename.endsWith
                                    (".jpeg"))
                        return true;
                    return false;
                }
            });
            // File.list returns null on an I/O error, and mImgs then keeps its earlier value.
            if (names != null) {
                mImgs = Arrays.asList(names);
            }
        }
        // Cells are a quarter of the screen width. For example, a 1080-pixel-wide screen gives
        // 270-pixel cells.
        girdItemAdapter = new
                GirdItemAdapter(SelectPhotoActivity.this, mImgs,
                mImgDir.getAbsolutePath(), mScreenWidth / 4, picSize);
        photoGrid.setAdapter(girdItemAdapter);
        photoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter handles the tap first, so the checks below read mSelectedImage after
                // its change.
                girdItemAdapter.onClick(girdItemAdapter.getViewHolder(position, view, parent),
                        girdItemAdapter.getItem(position));
                if (GirdItemAdapter.mSelectedImage != null && GirdItemAdapter.mSelectedImage.size
                        () > 0) {
                    preview_photo.setVisibility(View.VISIBLE);
                    page_size.setVisibility(View.VISIBLE);
                } else {
                    preview_photo.setVisibility(View.GONE);
                    page_size.setVisibility(View.GONE);
                }
                page_size.setText(String.valueOf(GirdItemAdapter.mSelectedImage.size()));

            }
        });
    }
}
