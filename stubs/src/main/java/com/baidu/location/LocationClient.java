// Stand-in for the Baidu location SDK's LocationClient. The location service cannot be reached
// here, so each start() reports a failed fix (null) to the listeners on the main thread.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {

    private final Context mContext;
    private final List<BDLocationListener> mListeners = new CopyOnWriteArrayList<BDLocationListener>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private LocationClientOption mOption;
    private boolean mStarted;

    private final Runnable mReportFailure = new Runnable() {
        @Override
        public void run() {
            if (!mStarted) {
                return;
            }
            for (BDLocationListener listener : mListeners) {
                listener.onReceiveLocation(null);
            }
        }
    };

    public LocationClient(Context context) {
        mContext = context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void setLocOption(LocationClientOption option) {
        // Only kept in this stub; its scan span and other settings never change what start()
        // reports, unlike the Baidu client.
        mOption = option;
    }

    public void start() {
        mStarted = true;
        mHandler.removeCallbacks(mReportFailure);
        mHandler.post(mReportFailure);
    }

    public void stop() {
        mStarted = false;
        mHandler.removeCallbacks(mReportFailure);
    }
}
