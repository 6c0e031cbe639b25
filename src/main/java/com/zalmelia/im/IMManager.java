/*
 * Base for the IM managers; setContext rejects a null context, stores it in mContext, then calls
 * register so subclasses can use the context there.
 */
package com.zalmelia.im;

import android.content.Context;

public abstract class IMManager {

    protected String accessToken;
    public abstract void register();
    public abstract void onStart();
    public abstract void reset();

    protected Context mContext;

    public void setContext(Context mContext) {
        if(mContext==null){
            throw new RuntimeException("context is null");
        }else{
            this.mContext = mContext;
            register();
        }
    }
}
