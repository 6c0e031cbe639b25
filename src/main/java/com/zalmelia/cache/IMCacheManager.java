/*
 * A singleton that holds the id of the conversation currently on screen and, per session id, the
 * messages received for other sessions. addMsg collects them, and popUnreadMsgList hands over a
 * session's batch once and removes it, so each message is returned by one pop only.
 */
package com.zalmelia.cache;

import com.zalmelia.model.MessageEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * IM 内存缓存：当前打开的会话和各会话收到的未读消息
 */
public class IMCacheManager {
	private static IMCacheManager instance;

	// null when no conversation screen is open
	private String currentSessionId;
	/**
	 * Keyed by session id. A session's list is created with its first message and removed as a
	 * whole by popUnreadMsgList.
	 */
	private Map<String, List<MessageEntity>> unreadMsgMap = new HashMap<String, List<MessageEntity>>();

	public static synchronized IMCacheManager instance() {
		if (instance == null) {
			instance = new IMCacheManager();
		}
		return instance;
	}

	private IMCacheManager() {
	}

	public String getCurrentSessionId() {
		return currentSessionId;
	}

	public void setCurrentSessionId(String currentSessionId) {
		this.currentSessionId = currentSessionId;
	}

	/**
	 * Keeps a received message as unread unless its session is the one open now.
	 */
	public synchronized void addMsg(MessageEntity entity) {
		// A null currentSessionId matches no session, so every message with a session id is kept
		// while no conversation is open.
		if (entity == null || entity.getSessionId() == null
				|| entity.getSessionId().equals(currentSessionId)) {
			return;
		}
		List<MessageEntity> list = unreadMsgMap.get(entity.getSessionId());
		if (list == null) {
			list = new ArrayList<MessageEntity>();
			unreadMsgMap.put(entity.getSessionId(), list);
		}
		list.add(entity);
	}

	/**
	 * Hands over and forgets the session's unread messages; an empty list when there are none.
	 */
	public synchronized List<MessageEntity> popUnreadMsgList(String sessionId) {
		List<MessageEntity> list = unreadMsgMap.remove(sessionId);
		return list == null ? new ArrayList<MessageEntity>() : list;
	}
}
