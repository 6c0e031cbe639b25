// Stand-in for the Umeng share SDK's SHARE_MEDIA: the platforms the app shares to and logs in with.
package com.umeng.socialize.bean;

/**
 * Four constants only, where the Umeng SDK's enum lists many more platforms.
 */
public enum SHARE_MEDIA {
    SINA,
    WEIXIN,
    WEIXIN_CIRCLE,
    QQ
}
