package com.zalmelia.utils;

import com.zalmelia.db.DBManager;
import com.zalmelia.model.SessionEntity;

/**
 * Unread count of new reward (grab-order) consults, kept on the reward session (type 15).
 */
public class RewardConsultsUtils {

	/** 抢单消息所在会话类型 */
	private static final int SESSION_TYPE_REWARD = 15;

	private static RewardConsultsUtils instance;

	public static synchronized RewardConsultsUtils instance() {
		if (instance == null) {
			instance = new RewardConsultsUtils();
		}
		return instance;
	}

	public int getRewardCOnsultUnReadCount() {
		if (!DBManager.instance().isInit()) {
			return 0;
		}
		SessionEntity session = DBManager.instance().findParentSession(SESSION_TYPE_REWARD);
		return session == null ? 0 : session.getUnReadCount();
	}

	public void resetewardConsultUnReadCount() {
		if (!DBManager.instance().isInit()) {
			return;
		}
		SessionEntity session = DBManager.instance().findParentSession(SESSION_TYPE_REWARD);
		if (session != null && session.getUnReadCount() != 0) {
			session.setUnReadCount(0);
			DBManager.instance().insertOrUpdateSession(session);
		}
	}
}
