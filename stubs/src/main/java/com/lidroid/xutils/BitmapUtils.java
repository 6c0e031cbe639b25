// Stand-in for the xUtils BitmapUtils: loads the image at a URL (http/https) or a local file path
// off the main thread, decodes it with BitmapFactory (sampled down to the view's size) and shows
// it on the main thread, or hands it to the callback. Nothing is cached.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class BitmapUtils {

    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "BitmapUtils");
            t.setDaemon(true);
            return t;
        }
    });

    /** The latest uri asked for each view, so a recycled row only shows its own image. */
    private static final Map<View, String> REQUESTS = Collections.synchronizedMap(new WeakHashMap<View, String>());

    private final Context mContext;
    private final BitmapDisplayConfig mConfig = new BitmapDisplayConfig();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public BitmapUtils(Context context) {
        mContext = context;
    }

    public void configDefaultLoadingImage(int resId) {
        mConfig.setLoadingDrawable(mContext.getResources().getDrawable(resId));
    }

    public void configDefaultLoadFailedImage(int resId) {
        mConfig.setLoadFailedDrawable(mContext.getResources().getDrawable(resId));
    }

    public <T extends View> void display(T container, String uri) {
        display(container, uri, null);
    }

    public <T extends View> void display(final T container, final String uri, final BitmapLoadCallBack<T> callBack) {
        if (container == null) {
            return;
        }
        if (mConfig.getLoadingDrawable() != null) {
            show(container, mConfig.getLoadingDrawable());
        }
        REQUESTS.put(container, uri == null ? "" : uri);
        final int width = container.getWidth() > 0 ? container.getWidth()
                : mContext.getResources().getDisplayMetrics().widthPixels;
        final int height = container.getHeight() > 0 ? container.getHeight()
                : mContext.getResources().getDisplayMetrics().heightPixels;
        // Every call reloads and decodes the image from the uri; xUtils first looks in its memory
        // and disk caches.
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = load(uri, width, height);
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        String latest = REQUESTS.get(container);
                        if (latest == null || !latest.equals(uri == null ? "" : uri)) {
                            return;
                        }
                        REQUESTS.remove(container);
                        if (bitmap != null) {
                            if (callBack != null) {
                                // The source is always URI here, never the memory or disk cache
                                // that the library can report.
                                callBack.onLoadCompleted(container, uri, bitmap, mConfig, BitmapLoadFrom.URI);
                            } else {
                                show(container, new BitmapDrawable(mContext.getResources(), bitmap));
                            }
                        } else if (callBack != null) {
                            callBack.onLoadFailed(container, uri, mConfig.getLoadFailedDrawable());
                        } else if (mConfig.getLoadFailedDrawable() != null) {
                            show(container, mConfig.getLoadFailedDrawable());
                        }
                    }
                });
            }
        });
    }

    private static void show(View container, Drawable drawable) {
        if (container instanceof ImageView) {
            ((ImageView) container).setImageDrawable(drawable);
        } else {
            container.setBackground(drawable);
        }
    }

    /** Returns null when the uri is empty, unreachable or not an image. */
    private static Bitmap load(String uri, int width, int height) {
        if (TextUtils.isEmpty(uri)) {
            return null;
        }
        InputStream in = null;
        HttpURLConnection connection = null;
        try {
            if (uri.startsWith("http://") || uri.startsWith("https://")) {
                connection = (HttpURLConnection) new URL(uri).openConnection();
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(15000);
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return null;
                }
                in = connection.getInputStream();
            } else {
                String path = uri.startsWith("file://") ? Uri.parse(uri).getPath() : uri;
                in = new FileInputStream(path);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            byte[] data = out.toByteArray();
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, options);
            int sample = 1;
            while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
                sample *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            return BitmapFactory.decodeByteArray(data, 0, data.length, options);
        } catch (IOException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
