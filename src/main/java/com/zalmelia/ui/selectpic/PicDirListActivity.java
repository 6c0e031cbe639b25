/*
 * processLogic scans the media store once into dirs, and that same list feeds the adapter and the
 * click handler. A click opens SelectPhotoActivity for the folder, forwarding the picker type and
 * size extras this screen was started with. Whatever the picker finally posts as a PicsSelectEvent
 * closes this screen.
 */
package com.zalmelia.ui.selectpic;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalmelia.R;
import com.zalmelia.ui.BaseActivity;

import org.simple.eventbus.Subscriber;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * 选择本地图片的第一步：列出手机里含有图片的文件夹（封面、名称、张数），点一个文件夹进入
 * SelectPhotoActivity 选图；选图完成（PicsSelectEvent）后本页一起关闭。
 */
public class PicDirListActivity extends BaseActivity {
    @BindView(R.id.id_list_dirs)
    ListView pic_dir_list;

    /**
     * Filled by processLogic. getView and the click handler index into it by list position.
     */
    private List<PicDir> dirs = new ArrayList<PicDir>();

    @Override
    protected void loadViewLayout() {
        registEventBus(true);
        setContentView(R.layout.activity_pic_dir_list);
        ButterKnife.bind(this);
    }

    @Override
    protected void findViewById() {
    }

    @Override
    protected void initView() {
        showTitle(true, true, R.drawable.back_icon_bg, false, false, 0, "选择相册", 0, this);
    }

    @Override
    protected void setListener() {
        pic_dir_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PicDir dir = dirs.get(position);
                Intent intent = new Intent(PicDirListActivity.this, SelectPhotoActivity.class);
                intent.putExtra("pic_dir", dir.path);
                // The type defaults to -1 and the size to 0 when the caller gave none.
                intent.putExtra(PicsSelectEvent.TYPE, getIntent().getIntExtra(PicsSelectEvent.TYPE, -1));
                intent.putExtra(PicsSelectEvent.PICS_SIZE, getIntent().getIntExtra(PicsSelectEvent.PICS_SIZE, 0));
                startActivity(intent);
            }
        });
    }

    @Override
    protected void processLogic() {
        // The list is replaced before the adapter is set, so the adapter never sees the empty
        // placeholder.
        dirs = scanImageDirs();
        pic_dir_list.setAdapter(new DirAdapter());
        if (dirs.isEmpty()) {
            showToast("一张图片没扫描到");
        }
    }

    /**
     * Groups the images in the media store by folder, newest first; the count is the number of
     * .jpg/.jpeg/.png files, which is what SelectPhotoActivity shows for that folder.
     */
    private List<PicDir> scanImageDirs() {
        // A LinkedHashMap keeps folders in the order they were first met, which with the
        // newest-first query means the folder of the newest image comes first.
        Map<String, PicDir> map = new LinkedHashMap<String, PicDir>();
        Cursor cursor = null;
        try {
            // Only JPEG and PNG rows are read, sorted by modification date, newest first.
            cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA},
                    MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?",
                    new String[]{"image/jpeg", "image/png"}, MediaStore.Images.Media.DATE_MODIFIED + " desc");
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path == null) continue;
                File parent = new File(path).getParentFile();
                // Each folder is counted once, at its first and therefore newest image, which
                // becomes its cover.
                if (parent == null || map.containsKey(parent.getAbsolutePath())) continue;
                // The count comes from listing the folder on disk with a case-insensitive
                // extension check. A folder with a.jpg, b.PNG and c.gif counts 2.
                String[] names = parent.list();
                int count = 0;
                if (names != null) {
                    for (String name : names) {
                        String lower = name.toLowerCase(Locale.ROOT);
                        if (lower.endsWith(".jpg") || lower.endsWith(".png") || lower.endsWith(".jpeg")) count++;
                    }
                }
                // A folder with no matching file on disk is left out.
                if (count == 0) continue;
                PicDir dir = new PicDir();
                dir.path = parent.getAbsolutePath();
                dir.name = parent.getName();
                dir.firstImage = path;
                dir.count = count;
                map.put(dir.path, dir);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return new ArrayList<PicDir>(map.values());
    }

    /**
     * Picking finished in SelectPhotoActivity, so the folder list closes too.
     */
    @Subscriber
    public void handlePicSelect(PicsSelectEvent picsSelectEvent) {
        // Any picker event closes this screen, whatever its type.
        finish();
    }

    private static class PicDir {
        String path;
        String name;
        String firstImage;
        int count;
    }

    private class DirAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return dirs.size();
        }

        @Override
        public Object getItem(int position) {
            return dirs.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(PicDirListActivity.this).inflate(R.layout.item_pic_dir, parent, false);
            }
            PicDir dir = dirs.get(position);
            ((TextView) convertView.findViewById(R.id.id_dir_item_name)).setText(dir.name);
            ((TextView) convertView.findViewById(R.id.id_dir_item_count)).setText(dir.count + "张");
            ImageView cover = (ImageView) convertView.findViewById(R.id.id_dir_item_image);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A sample size of 8 decodes at one eighth of the width and height: a 4000×3000 photo
            // becomes 500×375. If decoding fails, decodeFile returns null and the cover is left
            // empty.
            options.inSampleSize = 8;
            Bitmap bitmap = BitmapFactory.decodeFile(dir.firstImage, options);
            cover.setImageBitmap(bitmap);
            return convertView;
        }
    }
}
