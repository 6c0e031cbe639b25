/*
 * Callback reporting an IM operation's failure, a timeout with a flag, or a typed success.
 */
package com.zalmelia.im.callback;

public interface IMListener<T> {

    public void onFaild();

    public void onTimeout(boolean bRet);

    public void onSuccess(T object);
}
