/*
 * Shows one group as a list row: name, a colored type tag, location, description, an optional
 * catalog header, and an avatar built from member pictures. render sets the texts at once and
 * starts a background thread. That thread parses the group's member JSON, downloads each avatar
 * with getusericon and posts the bitmap list to handler. handler applies the list to circularView
 * only if the list's generation still matches renderGeneration, so a recycled row keeps the newest
 * result. The static helpers load a bitmap from a URL or look up a drawable id by name.
 */
package com.zalmelia.views.cell;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import cn.kongnannan.circularavatar.CircularImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalmelia.R;
import com.zalmelia.model.GroupEntity;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.utils.StringUtils;
import com.zalmelia.views.MyTextView;
import com.zalmelia.widget.CornerTextView;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class GroupListItemView extends LinearLayout {

    private Context mContext;

    protected MyTextView tvCatalog;

    protected CircularImageView circularView;

    protected MyTextView tvGroupName;

    protected CornerTextView tvTag;

    protected MyTextView tvLocation;

    protected MyTextView tvDesc;

    protected View bottom_line;


    public GroupListItemView(Context context) {
        super(context);
        mContext = context;

        inflate(getContext(), R.layout.group_list_item, this);
        ButterKnife.bind(this);
    }

    /**
     * Counts render calls on this view. If renders 1 and 2 happen in quick succession, a late
     * result tagged 1 fails the check against 2 in handler.
     */
    private int renderGeneration;

    public void render(final GroupEntity group, String groupCatalog) {
        // Copied into a final local, so the thread sends the value from its own render even if
        // renderGeneration moves on.
        final int generation = ++renderGeneration;
        tvGroupName.setText(group.getGroupName());
        tvTag.setText(group.getGroupType());
        // The tag color is chosen from the group type by BasicUtils.getGroupTypeColor.
        tvTag.setCornerBackgroundColor(BasicUtils.getGroupTypeColor(group.getGroupType()));
        tvLocation.setText(group.getLocation());
        tvDesc.setText(group.getDescription());
        // Network downloads run off the view's thread; only the finished list crosses back through
        // handler.
        new Thread() {//开启一个线程，在里面设置头像
            @Override
            public void run() {

                String front4Members = group.getFront4Members();
                List<Bitmap> bitmaps = new ArrayList<>();
                // A null array, an empty array, or an array whose downloads all failed each falls
                // back to the default_address drawable. The posted list therefore always has at
                // least one entry.
                JSONArray array = JSON.parseArray(front4Members);
                if (array != null) {
                    if (array.size() != 0) {
                        for (int m = 0; m < array.size(); m++) {
                            JSONObject object = array.getJSONObject(m);
                            String avatarUrl = object.getString("avatar");

                            try {
                                // Each avatar URL gets ?width=100 appended; a malformed URL is
                                // logged and that member is skipped.
                                URL url = new URL(avatarUrl + "?width=100");
                                // getusericon returns null when the download fails, so failed
                                // members are left out of the list.
                                Bitmap image = getusericon(url);
                                if (image != null) {
                                    bitmaps.add(image);
                                }
                            } catch (MalformedURLException e1) {
                                e1.printStackTrace();
                            }

                        }

                        if (bitmaps.size() == 0) {
                            bitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.default_address));
                        }

                    } else {
                        bitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.default_address));
                    }
                } else {
                    bitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.default_address));
                }
                // Posted with no what code. arg1 carries the render generation, so results from an
                // earlier render of this row are dropped by the handler.
                Message message = new Message();
                message.obj = bitmaps;
                message.arg1 = generation;
                handler.sendMessage(message);
            }
        }.start();  //启动线程


        // A non-empty catalog shows the header and hides the bottom line. Otherwise the header is
        // removed and the line is shown.
        if (!StringUtils.isEmpty(groupCatalog)) {
            this.tvCatalog.setVisibility(VISIBLE);
            tvCatalog.setText(groupCatalog);
            bottom_line.setVisibility(INVISIBLE);
        } else {
            bottom_line.setVisibility(VISIBLE);
            tvCatalog.setVisibility(GONE);
        }
    }

    /**
     * 定义Handler对象
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            List<Bitmap> list= (List<Bitmap>) msg.obj;
            if(list!=null && msg.arg1 == renderGeneration){
                circularView.setImageBitmaps(list);
            }

        }
    };

    /**
     * Looks up a drawable by name in this app's package; getIdentifier returns 0 when no such
     * drawable exists.
     */
    public int getResource(String imageName) {
        Resources resources = mContext.getResources();
        int resId = resources.getIdentifier(imageName, "drawable", mContext.getPackageName());
        return resId;

    }

    /**
     * Reads the whole response into memory in 1024-byte chunks and then decodes it. An IOException
     * returns null, and decodeByteArray also returns null for data it cannot decode.
     */
    public static Bitmap GetLocalOrNetBitmap(String url) {
        Bitmap bitmap = null;
        InputStream in = null;
        BufferedOutputStream out = null;
        try {
            in = new BufferedInputStream(new URL(url).openStream(), 1024);
            final ByteArrayOutputStream dataStream = new ByteArrayOutputStream();
            out = new BufferedOutputStream(dataStream, 1024);
            copy(in, out);
            out.flush();
            byte[] data = dataStream.toByteArray();
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            return bitmap;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Opens a connection and decodes the body as it streams. An IOException is logged and null is
     * returned; decodeStream also yields null for undecodable data.
     */
    public static Bitmap getusericon(URL url) {
        Bitmap img = null;
        try {
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            img =  BitmapFactory.decodeStream(input);
            input.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return img;

    }

    /**
     * Copies until read returns -1, writing only the bytes actually read in each pass.
     */
    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] b = new byte[1024];
        int read;
        while ((read = in.read(b)) != -1) {
            out.write(b, 0, read);
        }
    }

}
