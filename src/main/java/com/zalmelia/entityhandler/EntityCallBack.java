package com.zalmelia.entityhandler;

/**
 * Progress callback: total length, amount done so far, and whether the transfer has finished.
 */
public interface EntityCallBack {
	public void callBack(long count, long current, boolean finished);
}
