/*
 * An empty activity; all behaviour is inherited from WBShareCallBackActivity.
 */
package com.zalmelia;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {

}
