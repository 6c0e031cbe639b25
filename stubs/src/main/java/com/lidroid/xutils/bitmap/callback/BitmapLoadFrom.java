// Stand-in for the xUtils BitmapLoadFrom: where a loaded bitmap came from.
package com.lidroid.xutils.bitmap.callback;

public enum BitmapLoadFrom {
    /** Read from the uri itself (network or local file); nothing is cached here. */
    URI
}
