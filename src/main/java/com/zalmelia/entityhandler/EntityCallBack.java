package com.zalmelia.entityhandler;

/**
 * Callback reporting whether an operation on one user within one group succeeded.
 */
public interface EntityCallBack {
	public void callBack(long groupId, long userId, boolean success);
}
