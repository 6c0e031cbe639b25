// Stand-in for the xUtils BitmapLoadCallBack: told on the main thread when BitmapUtils.display has
// loaded the bitmap (the callback then shows it) or failed.
package com.lidroid.xutils.bitmap.callback;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;

public abstract class BitmapLoadCallBack<T extends View> {

    public abstract void onLoadCompleted(T container, String uri, Bitmap bitmap,
            BitmapDisplayConfig config, BitmapLoadFrom from);

    /** drawable is the configured load-failed image, or null when none is set. */
    public abstract void onLoadFailed(T container, String uri, Drawable drawable);
}
