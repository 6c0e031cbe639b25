/*
 * Gives static access to the logged-in user, held in Constants.mUserInfo, and to a lazily built
 * in-memory list of pushed orders. All order methods synchronize on the class. getOrderList fills
 * the list from DBManager the first time it is needed, and clearOrderCache drops it so the next
 * call reloads.
 */
package com.zalmelia.cache;

import android.text.TextUtils;

import com.zalmelia.db.DBManager;
import com.zalmelia.model.Order;
import com.zalmelia.model.User;
import com.zalmelia.utils.Constants;
import com.zalmelia.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 当前登录用户信息和订单消息列表的缓存
 */
public class CacheManager {

	/**
	 * Newest first; loaded from the database on first use after login and dropped on logout.
	 */
	private static List<Order> orderList;

	public static User getUserInfo() {
		return Constants.mUserInfo;
	}

	/**
	 * The logged-in user's id; when the user object is not loaded yet the id saved at login is
	 * used. "" when nobody is logged in.
	 */
	public static String getUserId() {
		User user = Constants.mUserInfo;
		if (user != null && !TextUtils.isEmpty(user.getUserId())) {
			return user.getUserId();
		}
		// Falls back to the id stored under USER_ID_SP in preferences.
		String userId = SharedPreferencesUtil.getInstance().getString(Constants.USER_ID_SP);
		return userId == null ? "" : userId;
	}

	/**
	 * The live cached list; callers change it in place. Empty (not null) before the database is
	 * open.
	 */
	public static synchronized List<Order> getOrderList() {
		if (orderList == null) {
			orderList = new ArrayList<Order>();
			// If the database is not initialised yet, the empty list is still cached, and later
			// calls return it without retrying the load until clearOrderCache runs.
			if (DBManager.instance().isInit()) {
				orderList.addAll(DBManager.instance().findAllPushedOrder(0, 0));
			}
		}
		return orderList;
	}

	/**
	 * Replaces the cached order with the same order number, or puts it first when it is new.
	 */
	public static synchronized void cacheOrder(Order order) {
		if (order == null || order.getOrderNo() == null) {
			return;
		}
		List<Order> orders = getOrderList();
		for (int i = 0; i < orders.size(); i++) {
			// Orders are matched by order number only. A match is replaced in place and keeps its
			// position.
			if (order.getOrderNo().equals(orders.get(i).getOrderNo())) {
				orders.set(i, order);
				return;
			}
		}
		// A new order goes to index 0, which keeps the newest first.
		orders.add(0, order);
	}

	/**
	 * Returns the cached order with the same order number. When there is none, null is returned
	 * and, if cache is true, the given order is put first in the cache.
	 */
	public static synchronized Order getOrCacheOrder(Order order, boolean cache) {
		if (order == null || order.getOrderNo() == null) {
			return null;
		}
		List<Order> orders = getOrderList();
		// Uses the same order-number match as cacheOrder, but returns the cached object instead of
		// replacing it, so callers get the instance already in the list.
		for (Order cached : orders) {
			if (order.getOrderNo().equals(cached.getOrderNo())) {
				return cached;
			}
		}
		if (cache) {
			orders.add(0, order);
		}
		return null;
	}

	public static synchronized void clearOrderCache() {
		orderList = null;
	}
}
