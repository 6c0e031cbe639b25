/*
 * Builds one greenDAO session over an open SQLite database and owns one DAO for each entity table:
 * user, contacts, message, order, session, group and reward-consult. The constructor copies each
 * DAO's shared configuration and gives the copy an identity scope of the requested type. It then
 * builds the DAO around that copy and registers it under its entity class. Callers reach tables
 * through the getters or the inherited generic entity methods, and clear empties every cached
 * entity at once.
 */
package com.zalmelia.db.dao;

import android.database.sqlite.SQLiteDatabase;

import com.zalmelia.model.ContactsEntity;
import com.zalmelia.model.GroupEntity;
import com.zalmelia.model.MessageEntity;
import com.zalmelia.model.Order;
import com.zalmelia.model.RewardConsultBean;
import com.zalmelia.model.SessionEntity;
import com.zalmelia.model.User;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    /**
     * These are per-session copies of the DAO configurations, and they hold the identity scopes
     * that clear empties.
     */
    private final DaoConfig userDaoConfig;
    private final DaoConfig contactsDaoConfig;
    private final DaoConfig messageDaoConfig;
    private final DaoConfig orderDaoConfig;
    private final DaoConfig sessionDaoConfig;
    private final DaoConfig groupDaoConfig;
    private final DaoConfig rewardConsultDaoConfig;

    private final UserDao userDao;
    private final ContactsDao contactsDao;
    private final MessageDao messageDao;
    private final OrderDao orderDao;
    private final SessionDao sessionDao;
    private final GroupDao groupDao;
    private final RewardConsultDao rewardConsultDao;

    /**
     * daoConfigMap must hold an entry for each of the seven DAO classes. If one is missing, get
     * returns null and the clone call throws NullPointerException.
     */
    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps this session's identity scope separate, so two sessions built from the
        // same map never share cached entities.
        userDaoConfig = daoConfigMap.get(UserDao.class).clone();
        userDaoConfig.initIdentityScope(type);

        contactsDaoConfig = daoConfigMap.get(ContactsDao.class).clone();
        contactsDaoConfig.initIdentityScope(type);

        messageDaoConfig = daoConfigMap.get(MessageDao.class).clone();
        messageDaoConfig.initIdentityScope(type);

        orderDaoConfig = daoConfigMap.get(OrderDao.class).clone();
        orderDaoConfig.initIdentityScope(type);

        sessionDaoConfig = daoConfigMap.get(SessionDao.class).clone();
        sessionDaoConfig.initIdentityScope(type);

        groupDaoConfig = daoConfigMap.get(GroupDao.class).clone();
        groupDaoConfig.initIdentityScope(type);

        rewardConsultDaoConfig = daoConfigMap.get(RewardConsultDao.class).clone();
        rewardConsultDaoConfig.initIdentityScope(type);

        // Each DAO is bound to its own scoped config copy and to this session.
        userDao = new UserDao(userDaoConfig, this);
        contactsDao = new ContactsDao(contactsDaoConfig, this);
        messageDao = new MessageDao(messageDaoConfig, this);
        orderDao = new OrderDao(orderDaoConfig, this);
        sessionDao = new SessionDao(sessionDaoConfig, this);
        groupDao = new GroupDao(groupDaoConfig, this);
        rewardConsultDao = new RewardConsultDao(rewardConsultDaoConfig, this);

        // Registration maps each entity class to its DAO. The inherited generic methods, such as
        // insert(entity) or load(Class, key), use this mapping to find the right DAO from the
        // entity's class.
        registerDao(User.class, userDao);
        registerDao(ContactsEntity.class, contactsDao);
        registerDao(MessageEntity.class, messageDao);
        registerDao(Order.class, orderDao);
        registerDao(SessionEntity.class, sessionDao);
        registerDao(GroupEntity.class, groupDao);
        registerDao(RewardConsultBean.class, rewardConsultDao);
    }
    
    /**
     * Empties all seven identity scopes, so later loads read rows from the database instead of
     * returning objects cached earlier. The stored rows themselves are untouched.
     */
    public void clear() {
        userDaoConfig.getIdentityScope().clear();
        contactsDaoConfig.getIdentityScope().clear();
        messageDaoConfig.getIdentityScope().clear();
        orderDaoConfig.getIdentityScope().clear();
        sessionDaoConfig.getIdentityScope().clear();
        groupDaoConfig.getIdentityScope().clear();
        rewardConsultDaoConfig.getIdentityScope().clear();
    }

    public UserDao getUserDao() {
        return userDao;
    }

    public ContactsDao getContactsDao() {
        return contactsDao;
    }

    public MessageDao getMessageDao() {
        return messageDao;
    }

    public OrderDao getOrderDao() {
        return orderDao;
    }

    public SessionDao getSessionDao() {
        return sessionDao;
    }

    public GroupDao getGroupDao() {
        return groupDao;
    }

    public RewardConsultDao getRewardConsultDao() {
        return rewardConsultDao;
    }

}
