// Stand-in for the Tencent push SDK's XGPushShowedResult: a push notification was shown.
package com.tencent.android.tpush;

/**
 * Carries nothing here; the SDK's result holds the shown notification's title, content and custom
 * content.
 */
public class XGPushShowedResult {
}
