/*
 * Keeps one SQLite database per logged-in user behind a process-wide singleton, using greenDAO,
 * and offers read and write helpers for users, messages, sessions, reward consults, contacts,
 * groups and orders. init must run first with a non-empty user id other than "0". It builds an
 * OpenHelper whose onCreate seeds fixed notification Session rows and whose onUpgrade migrates
 * older schemas step by step. Helpers that reach the database build a new DaoSession each call
 * through openReadableDb or openWritableDb, and these throw when init has not run or close has
 * cleared the helper. Several update helpers load rows, change them in memory and write them back
 * with insertOrReplace or update.
 */
package com.zalmelia.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.DbException;
import com.zalmelia.db.dao.DaoMaster;
import com.zalmelia.db.dao.DaoSession;
import com.zalmelia.db.dao.GroupDao;
import com.zalmelia.db.dao.MessageDao;
import com.zalmelia.db.dao.OrderDao;
import com.zalmelia.db.dao.RewardConsultDao;
import com.zalmelia.db.dao.SessionDao;
import com.zalmelia.db.dao.UserDao;
import com.zalmelia.model.ContactsEntity;
import com.zalmelia.model.GroupEntity;
import com.zalmelia.model.MessageEntity;
import com.zalmelia.model.Order;
import com.zalmelia.model.RewardConsultBean;
import com.zalmelia.model.SessionEntity;
import com.zalmelia.model.User;
import com.zalmelia.utils.Constants;
import com.zalmelia.utils.SharedPreferencesUtil;
import com.zalmelia.utils.StringUtils;

import de.greenrobot.dao.query.DeleteQuery;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * Shared data-access object for the app. Its state is openHelper, mContext and loginUserId, and
 * the lifecycle methods are synchronized on the instance, so init and close cannot interleave with
 * each other or with session creation.
 */
public class DBManager {

    private static final String TAG = DBManager.class.getSimpleName();
    /**
     * Created lazily by instance(). It is never reset, so the same object is reused across user
     * switches. Only openHelper changes, through init and close.
     */
    private static DBManager instance;

    /**
     * 获取操作DB的唯一入口
     */
    public synchronized static DBManager instance() {
        // instance() is synchronized on the class, so two threads calling it together cannot each
        // create their own DBManager.
        if (instance == null) {
            instance = new DBManager();
        }
        return instance;
    }

    /**
     * Null means "not initialised": isInit reports false, and isInitOk throws. While it is
     * non-null, init ignores further calls, so switching users needs close() first.
     */
    private DaoMaster.OpenHelper openHelper;
    private Context mContext;
    /**
     * Holds the id given to the last init that got past the guard. It starts as "" and close()
     * does not reset it.
     */
    private String loginUserId = "";

    public synchronized void init(Context context, String loginUserId) {
        // Three cases end init without opening anything: an empty id, the id "0", or a helper that
        // is still open. For example, init(ctx, "42") after init(ctx, "17") with no close in
        // between is ignored, and the "17" database stays in use.
        if (StringUtils.isEmpty(loginUserId) || "0".equals(loginUserId)
                || openHelper != null) {
            return;
        }
        close();//关闭上一个userId的数据库连接

        mContext = context;
        this.loginUserId = loginUserId;

        //创建新的连接
        String dbName = "yilv_" + loginUserId + "_db.db";
        // The file name includes the user id, so each login gets its own database. User 17 gives
        // "yilv_17_db.db". Building the helper opens nothing; the file is created or upgraded on
        // the first getReadableDatabase or getWritableDatabase call.
        openHelper = new DaoMaster.OpenHelper(mContext, dbName, null) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // The superclass call creates the generated tables first. initData inserts into
                // Session and would fail if that table did not exist yet.
                super.onCreate(db);
                initData(db);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                // The steps are cumulative, not exclusive: every block whose test holds runs, in
                // source order. Upgrading from version 4 runs the "<= 4" block, then "<= 5", "<
                // 7", and so on through "< 17", so each step can rely on the columns earlier steps
                // added. "<= 2" and "< 3" mean the same here.
                if (oldVersion <= 2) {
                    db.execSQL("ALTER TABLE Orders ADD COLUMN yilvCoin TEXT default ''");
                    db.execSQL("ALTER TABLE Orders ADD COLUMN cash TEXT default ''");
                }
                if (oldVersion <= 3) {
                    db.execSQL("ALTER TABLE UserInfo ADD COLUMN bank TEXT default ''");
                    db.execSQL("ALTER TABLE UserInfo ADD COLUMN token TEXT default ''");
                    // The default is written as the text '0' on an INTEGER column; SQLite's
                    // integer affinity stores it as the number 0.
                    db.execSQL("ALTER TABLE UserInfo ADD COLUMN practiceYears INTEGER default '0'");
                }
                if (oldVersion <= 4) {
                    db.execSQL("ALTER TABLE UserInfo ADD COLUMN selfBankCardNum TEXT default ''");
                    db.execSQL("ALTER TABLE UserInfo ADD COLUMN selfBank TEXT default ''");
                    db.execSQL("ALTER TABLE UserInfo ADD COLUMN selfOpenAccountBank TEXT default ''");
                    db.execSQL("ALTER TABLE UserInfo ADD COLUMN selfUsername TEXT default ''");
                    db.execSQL("ALTER TABLE UserInfo ADD COLUMN selfEmail TEXT default ''");
                    db.execSQL("ALTER TABLE UserInfo ADD COLUMN alipayAccount TEXT default ''");
                    db.execSQL("ALTER TABLE UserInfo ADD COLUMN alipayUsername TEXT default ''");
                    db.execSQL("ALTER TABLE UserInfo ADD COLUMN alipayEmail TEXT default ''");
                    db.execSQL("ALTER TABLE UserInfo ADD COLUMN settlementType INTEGER default '1'");
                    db.execSQL("ALTER TABLE Orders ADD COLUMN zx_price TEXT default ''");
                }
                if (oldVersion <= 5) {
                    db.execSQL("ALTER TABLE UserInfo ADD COLUMN isOpenMicroShop INTEGER default '0'");
                }
                // From here on the tests use "<" instead of "<="; "< 7" covers versions 6 and
                // below.
                if (oldVersion < 7) {
                    db.execSQL("ALTER TABLE UserInfo ADD COLUMN lawyer_type INTEGER default '0'");
                    db.execSQL("ALTER TABLE UserInfo ADD COLUMN lawyerTypeDesc TEXT default ''");

                    // The lawyer_type and lawyerTypeDesc pair is added to UserInfo, Orders and
                    // contacts in the same step, so all three tables gain the columns together.
                    db.execSQL("ALTER TABLE Orders ADD COLUMN lawyer_type INTEGER default '0'");
                    db.execSQL("ALTER TABLE Orders ADD COLUMN lawyerTypeDesc TEXT default ''");

                    db.execSQL("ALTER TABLE contacts ADD COLUMN lawyer_type INTEGER default '0'");
                    db.execSQL("ALTER TABLE contacts ADD COLUMN lawyerTypeDesc TEXT default ''");
                }

                if (oldVersion < 8) {//增加委托通知
                    // Adds one notification session of type 9, with a random UUID as session_id,
                    // delete_flag 1 and parent 0. The column list has no is_regard because that
                    // column only appears in the "< 10" step, which runs after this one.
                    db.execSQL("insert into Session (session_id,name,type,target_id,delete_flag,parent,status,unreadcount,updaet_time,is_blocked,is_available,to_id,session_status) values ('" +
                            UUID.randomUUID().toString() + "','委托通知',9,'',1,0,0,0,0,0,0,0,0)");
                }
                if (oldVersion < 9) {
                    // Adds four notification sessions, types 10 to 13, in the same shape as the
                    // type 9 row. Like that row, they omit is_regard, which does not exist yet at
                    // this point.
                    db.execSQL("insert into Session (session_id,name,type,target_id,delete_flag,parent,status,unreadcount,updaet_time,is_blocked,is_available,to_id,session_status) values ('" +
                            UUID.randomUUID().toString() + "','评论通知',10,'',1,0,0,0,0,0,0,0,0)");
                    db.execSQL("insert into Session (session_id,name,type,target_id,delete_flag,parent,status,unreadcount,updaet_time,is_blocked,is_available,to_id,session_status) values ('" +
                            UUID.randomUUID().toString() + "','送心意通知',11,'',1,0,0,0,0,0,0,0,0)");
                    db.execSQL("insert into Session (session_id,name,type,target_id,delete_flag,parent,status,unreadcount,updaet_time,is_blocked,is_available,to_id,session_status) values ('" +
                            UUID.randomUUID().toString() + "','邀请点评通知',12,'',1,0,0,0,0,0,0,0,0)");
                    db.execSQL("insert into Session (session_id,name,type,target_id,delete_flag,parent,status,unreadcount,updaet_time,is_blocked,is_available,to_id,session_status) values ('" +
                            UUID.randomUUID().toString() + "','约见通知',13,'',1,0,0,0,0,0,0,0,0)");
                }
                if (oldVersion < 10) {
                    // Once this column exists, later inserts list is_regard explicitly. They are
                    // safe because any version below 11 has already passed this block.
                    db.execSQL("ALTER TABLE Session ADD COLUMN is_regard INTEGER default '0'");
                }
                if (oldVersion < 11) {
                    // Lists is_regard as well. This works because a database that enters "< 11"
                    // has also just run the "< 10" block above.
                    db.execSQL("insert into Session (session_id,name,type,target_id,delete_flag,parent,status,unreadcount,updaet_time,is_blocked,is_available,to_id,session_status,is_regard) values ('" +
                            UUID.randomUUID().toString() + "','安慰金通知',14,'',1,0,0,0,0,0,0,0,0,0)");
                }
                if (oldVersion < 12) {
                    db.execSQL("ALTER TABLE UserInfo ADD COLUMN enterprise_name TEXT default ''");
                }
                // Besides the column and session changes, this step creates the RewardConsult
                // table with "if not exists", so it does not fail if the table is already present.
                // tid is its primary key, so insertOrReplace on that table replaces rows by tid.
                if (oldVersion < 13) {
                    db.execSQL("ALTER TABLE Session ADD COLUMN price TEXT default ''");
                    db.execSQL("ALTER TABLE Orders ADD COLUMN order_content TEXT default ''");

                    // Renames the type 7 session first. Then messages with msgtype 36 are moved
                    // into it: their sessionid is set to the session_id returned by the subquery
                    // on the type 7 row.
                    db.execSQL("update session set name='钱包通知' where type=7");
                    db.execSQL("update message set sessionid=" +
                            "(select session_id from session where type=7) where msgtype=36");
                    // Soft-deletes the type 11 and type 14 sessions. findAllSession and
                    // findAllParentSession only return rows whose delete_flag is 0, so these
                    // disappear from those lists.
                    db.execSQL("update session set delete_flag=1 where type=11 or type=14");
                    // Must run after the message move above, so the moved msgtype 36 messages are
                    // counted. If the type 7 session then has at least one message, for example 3,
                    // delete_flag becomes '0' and it is shown; with 0 messages it becomes '1'.
                    db.execSQL("update session set delete_flag= " +
                            "(case when " +
                            "(select count(*) from message where sessionid=" +
                            "(select session_id from session where type=7))>0 then '0' else '1' end)" +
                            " where type=7");
                    // Adds the type 15 notification session, including is_regard, in the same
                    // shape as the earlier notification rows.
                    db.execSQL("insert into Session (session_id,name,type,target_id,delete_flag,parent,status,unreadcount,updaet_time,is_blocked,is_available,to_id,session_status,is_regard) values ('" +
                            UUID.randomUUID().toString() + "','悬赏通知',15,'',1,0,0,0,0,0,0,0,0,0)");

                    //增加悬赏缓存表
                    db.execSQL("create table if not exists RewardConsult(" +
                            "_id INTEGER," +
                            "tid INTEGER  PRIMARY KEY," +
                            "user_id TEXT," +
                            "lawyer_id TEXT," +
                            "location TEXT," +
                            "expert TEXT," +
                            "content TEXT," +
                            "create_time INTEGER," +
                            "pay_time INTEGER," +
                            "grap_time INTEGER," +
                            "end_time INTEGER," +
                            "status INTEGER," +
                            "price TEXT," +
                            "extend_price TEXT," +
                            "b_urgent INTEGER," +
                            "order_no TEXT," +
                            "username TEXT," +
                            "u_avatar TEXT," +
                            "u_location TEXT," +
                            "lawyername TEXT," +
                            "l_avatar TEXT," +
                            "l_aevel TEXT," +
                            "l_location TEXT," +
                            "practice_years TEXT" +
                            ");");

                }
                // Adds orderNo and orderStatus columns to UserInfo, plus a type 16 notification
                // session.
                if (oldVersion < 14) {
                    //增加订单号列
                    db.execSQL("ALTER TABLE UserInfo ADD COLUMN orderNo TEXT default ''");
                    db.execSQL("ALTER TABLE UserInfo ADD COLUMN orderStatus TEXT default ''");

                    //增加系统待处理事项通知
                    db.execSQL("insert into Session (session_id,name,type,target_id,delete_flag,parent," +
                            "status,unreadcount,updaet_time,is_blocked,is_available,to_id,session_status,is_regard)" +
                            " values ('" +
                            UUID.randomUUID().toString() + "','待处理事项',16," +
                            "'',1,0,0,0,0,0,0,0,0,0)");
                }
                // Adds the isVip and VIPMember columns to UserInfo, plus a type 17 notification
                // session.
                if (oldVersion < 15) {
                    //增加VIP会员
                    db.execSQL("ALTER TABLE UserInfo ADD COLUMN isVip INTEGER default '0'");
                    db.execSQL("ALTER TABLE UserInfo ADD COLUMN VIPMember TEXT default ''");
                    //增加系统会员通知
                    db.execSQL("insert into Session (session_id,name,type,target_id,delete_flag,parent," +
                            "status,unreadcount,updaet_time,is_blocked,is_available,to_id,session_status,is_regard)" +
                            " values ('" +
                            UUID.randomUUID().toString() + "','会员通知',17," +
                            "'',1,0,0,0,0,0,0,0,0,0)");
                }
                // Only renames the existing type 6 session; no row or column is added.
                if (oldVersion < 16) {
                    //修改亿律圈通知的名称
                    db.execSQL("update session set name='亿律圈通知' where type=6");

                }
                // Fresh installs go through onCreate, not these steps. That is why initData
                // already inserts the Session rows for types 9 to 17 that the earlier steps add
                // during upgrades.
                if (oldVersion < 17) {
                    //增加第三方登录字段
                    db.execSQL("ALTER TABLE UserInfo ADD COLUMN oAuthUsers TEXT default ''");
                    //增加签名时间戳
                    db.execSQL("ALTER TABLE UserInfo ADD COLUMN signTime TEXT default ''");

                }
            }
        };
    }

    /**
     * Does nothing when no helper is open. Otherwise it closes the helper and clears it, so isInit
     * turns false, data calls throw, and the next init with a valid id is accepted.
     */
    public synchronized void close() {
        if (openHelper != null) {
            openHelper.close();
            openHelper = null;
            mContext = null;
        }
    }

    /**
     * True from a successful init until close. Callers can check it before any data method, since
     * those throw while it is false.
     */
    public boolean isInit() {
        return openHelper != null;
    }

    /**
     * Every call wraps the database in a new DaoMaster and DaoSession. Entities loaded by one
     * helper are therefore separate objects from those loaded by another, and there is no session
     * cache across calls. The first call may trigger onCreate or onUpgrade.
     */
    private synchronized DaoSession openReadableDb() {
        isInitOk();
        SQLiteDatabase db = openHelper.getReadableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }

    /**
     * Same as openReadableDb, but uses getWritableDatabase. Writes and deletes go through it.
     */
    private synchronized DaoSession openWritableDb() {
        isInitOk();
        SQLiteDatabase db = openHelper.getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }

    /**
     * Throws an unchecked exception rather than returning a flag. Any data method called before
     * init, or after close, fails at this point.
     */
    private void isInitOk() {
        if (openHelper == null) {
            throw new RuntimeException("DBManager#isInit not success or start,cause by openHelper is null");
        }
    }

    /**
     * Runs once, inside onCreate, on a brand-new database. It inserts 16 notification Session
     * rows: types 1 and 3 to 17, with type 5 chosen from one of two labels. Each row gets its own
     * random UUID as session_id, delete_flag 1, parent 0 and an unread count of 0.
     */
    private void initData(SQLiteDatabase db) {
        String sql = "insert into Session (session_id,name,type,target_id,delete_flag,parent,status,unreadcount,updaet_time,is_blocked,is_available,to_id,session_status,is_regard) values ('" +
                UUID.randomUUID().toString() + "','系统通知',3,'',1,0,0,0,0,0,0,0,0,0)";
        db.execSQL(sql);
        db.execSQL("insert into Session (session_id,name,type,target_id,delete_flag,parent,status,unreadcount,updaet_time,is_blocked,is_available,to_id,session_status,is_regard) values ('" +
                UUID.randomUUID().toString() + "','问答通知',4,'',1,0,0,0,0,0,0,0,0,0)");
        // The role id is read from shared preferences, defaulting to 1, at the moment the database
        // is created. Role 1 gets one label for the type 5 session and any other role gets the
        // other. A later role change does not rename the row.
        if (SharedPreferencesUtil.getInstance().getInt(Constants.ROLE_ID_SP, 1) == 1) {
            db.execSQL("insert into Session (session_id,name,type,target_id,delete_flag,parent,status,unreadcount,updaet_time,is_blocked,is_available,to_id,session_status,is_regard) values ('" +
                    UUID.randomUUID().toString() + "','需求通知',5,'',1,0,0,0,0,0,0,0,0,0)");
        } else {
            db.execSQL("insert into Session (session_id,name,type,target_id,delete_flag,parent,status,unreadcount,updaet_time,is_blocked,is_available,to_id,session_status,is_regard) values ('" +
                    UUID.randomUUID().toString() + "','抢单通知',5,'',1,0,0,0,0,0,0,0,0,0)");
        }
        db.execSQL("insert into Session (session_id,name,type,target_id,delete_flag,parent,status,unreadcount,updaet_time,is_blocked,is_available,to_id,session_status,is_regard) values ('" +
                UUID.randomUUID().toString() + "','亿律圈通知',6,'',1,0,0,0,0,0,0,0,0,0)");
        db.execSQL("insert into Session (session_id,name,type,target_id,delete_flag,parent,status,unreadcount,updaet_time,is_blocked,is_available,to_id,session_status,is_regard) values ('" +
                UUID.randomUUID().toString() + "','钱包通知',7,'',1,0,0,0,0,0,0,0,0,0)");
        db.execSQL("insert into Session (session_id,name,type,target_id,delete_flag,parent,status,unreadcount,updaet_time,is_blocked,is_available,to_id,session_status,is_regard) values ('" +
                UUID.randomUUID().toString() + "','积分通知',8,'',1,0,0,0,0,0,0,0,0,0)");
        // The only seeded row with a non-empty target: target_id '58' and to_id 58.
        // findSession("58", 1) or findSessionByTargetId("58", 1) therefore returns it.
        db.execSQL("insert into Session (session_id,name,type,target_id,delete_flag,parent,status,unreadcount,updaet_time,is_blocked,is_available,to_id,session_status,is_regard) values ('" +
                UUID.randomUUID().toString() + "','亿律小助手',1,'58',1,0,0,0,0,0,0,58,0,0)");
        db.execSQL("insert into Session (session_id,name,type,target_id,delete_flag,parent,status,unreadcount,updaet_time,is_blocked,is_available,to_id,session_status,is_regard) values ('" +
                UUID.randomUUID().toString() + "','委托通知',9,'',1,0,0,0,0,0,0,0,0,0)");
        db.execSQL("insert into Session (session_id,name,type,target_id,delete_flag,parent,status,unreadcount,updaet_time,is_blocked,is_available,to_id,session_status,is_regard) values ('" +
                UUID.randomUUID().toString() + "','评论通知',10,'',1,0,0,0,0,0,0,0,0,0)");
        db.execSQL("insert into Session (session_id,name,type,target_id,delete_flag,parent,status,unreadcount,updaet_time,is_blocked,is_available,to_id,session_status,is_regard) values ('" +
                UUID.randomUUID().toString() + "','送心意通知',11,'',1,0,0,0,0,0,0,0,0,0)");
        db.execSQL("insert into Session (session_id,name,type,target_id,delete_flag,parent,status,unreadcount,updaet_time,is_blocked,is_available,to_id,session_status,is_regard) values ('" +
                UUID.randomUUID().toString() + "','邀请点评通知',12,'',1,0,0,0,0,0,0,0,0,0)");
        db.execSQL("insert into Session (session_id,name,type,target_id,delete_flag,parent,status,unreadcount,updaet_time,is_blocked,is_available,to_id,session_status,is_regard) values ('" +
                UUID.randomUUID().toString() + "','约见通知',13,'',1,0,0,0,0,0,0,0,0,0)");

        db.execSQL("insert into Session (session_id,name,type,target_id,delete_flag,parent,status,unreadcount,updaet_time,is_blocked,is_available,to_id,session_status,is_regard) values ('" +
                UUID.randomUUID().toString() + "','安慰金通知',14,'',1,0,0,0,0,0,0,0,0,0)");
        db.execSQL("insert into Session (session_id,name,type,target_id,delete_flag,parent,status,unreadcount,updaet_time,is_blocked,is_available,to_id,session_status,is_regard) values ('" +
                UUID.randomUUID().toString() + "','悬赏通知',15,'',1,0,0,0,0,0,0,0,0,0)");
        db.execSQL("insert into Session (session_id,name,type,target_id,delete_flag,parent,status,unreadcount,updaet_time,is_blocked,is_available,to_id,session_status,is_regard) values ('" +
                UUID.randomUUID().toString() + "','待处理事项',16,'',1,0,0,0,0,0,0,0,0,0)");
        db.execSQL("insert into Session (session_id,name,type,target_id,delete_flag,parent," +
                "status,unreadcount,updaet_time,is_blocked,is_available,to_id,session_status,is_regard)" +
                " values ('" + UUID.randomUUID().toString() + "','会员通知',17," +
                "'',1,0,0,0,0,0,0,0,0,0)");
    }

    /**
     * 插入或更新用户信息
     */
    public long insertOrReplaceUser(User appUser) {
        // insertOrReplace replaces any row with the same primary key and returns the row id
        // greenDAO reports for the write.
        return openWritableDb().getUserDao().insertOrReplace(appUser);
    }

    /**
     * 根据ID查询用户
     */
    public User findUser(String loginUserId) {
        // unique() returns null when no user matches. It throws if more than one row has this
        // userId.
        return openReadableDb().getUserDao().queryBuilder()
                .where(UserDao.Properties.UserId.eq(loginUserId))
                .unique();
    }

    /**
     * 插入一条消息详情
     */
    public long insertMessage(MessageEntity message) {
        // Because it uses insertOrReplace, a loaded message that still carries its id is written
        // back over its own row. updateMessageTime relies on this.
        return openWritableDb().getMessageDao().insertOrReplace(message);
    }

    /**
     * @param sessionId 会话id
     * @return 历史消息记录
     */
    public List<MessageEntity> getHistoryMsg(String sessionId, int pageIndex, int pageSize) {
        // pageIndex is zero-based, and offset is pageIndex * pageSize: page 2 with size 20 skips
        // the 40 newest rows and takes the next 20. Rows are ordered by Id then CreateTime, newest
        // first, and the reverse below returns that page oldest-first.
        List<MessageEntity> messageEntities = openReadableDb().getMessageDao().queryBuilder()
                .where(MessageDao.Properties.SessionId.eq(sessionId))
                .orderDesc(MessageDao.Properties.Id, MessageDao.Properties.CreateTime)
                .limit(pageSize).offset(pageIndex * pageSize).list();
        if (messageEntities != null) {
            Collections.reverse(messageEntities);
        }
        return messageEntities;
    }

    /**
     * 分页获取会话内的通知消息
     */
    public List<MessageEntity> findNotification(String sessionId, int pageIndex, int pageSize) {
        // Same paging as getHistoryMsg, but sorted by CreateTime only and not reversed, so each
        // page stays newest-first.
        return openReadableDb().getMessageDao().queryBuilder()
                .where(MessageDao.Properties.SessionId.eq(sessionId))
                .orderDesc(MessageDao.Properties.CreateTime).limit(pageSize).offset(pageIndex * pageSize).list();
    }

    /**
     * 更新消息详情
     */
    public void updateMessage(MessageEntity message) {
        // A null message returns quietly. update writes by primary key and does not insert a
        // message whose row is missing.
        if (message == null) {
            return;
        }
        openWritableDb().getMessageDao().update(message);
    }

    /**
     * 修改对应委托订单的是否已处理状态
     */
    public void updateDelegationMessageExpand(String orderNo, String status) {
        // Picks this order's messages whose expand equals the given status, sets expand to "1" on
        // each, and saves them all in one transaction through updateMessageList. Passing "0" turns
        // every "0" row of the order into "1".
        List<MessageEntity> messageList = openReadableDb().getMessageDao().queryBuilder().
                where(MessageDao.Properties.OrderNo.eq(orderNo), MessageDao.Properties.Expand.eq(status))
                .list();
        if (messageList != null) {
            for (int i = 0; i < messageList.size(); i++) {
                messageList.get(i).setExpand("1");
            }
            updateMessageList(messageList);
        }
    }

    /**
     * Same as updateDelegationMessageExpand, but selects by displayType instead of expand. It
     * returns the changed list, which is empty when nothing matched.
     */
    public List<MessageEntity> updateDelegation1V1MessageExpand(String orderNo, int displayType) {
        List<MessageEntity> messageList = openReadableDb().getMessageDao().queryBuilder().
                where(MessageDao.Properties.OrderNo.eq(orderNo), MessageDao.Properties.DisplayType.eq(displayType))
                .list();
        if (messageList != null) {
            for (int i = 0; i < messageList.size(); i++) {
                messageList.get(i).setExpand("1");
            }
            updateMessageList(messageList);
        }
        return messageList;
    }

    /**
     * 将对应订单的付款请求消息(displayType为13)标记为已处理
     */
    public void updateMultiPayRequestStatus(String orderNo) {
        // Uses a fixed displayType of 13 and marks each match with expand "1", saved in one
        // transaction.
        List<MessageEntity> messageList = openReadableDb().getMessageDao().queryBuilder().
                where(MessageDao.Properties.OrderNo.eq(orderNo), MessageDao.Properties.DisplayType.eq(13))
                .list();
        if (messageList != null) {
            for (int i = 0; i < messageList.size(); i++) {
                messageList.get(i).setExpand("1");
            }
            updateMessageList(messageList);
        }
    }

    /**
     * 删除消息
     */
    public void deleteMessage(Long msgId) {
        // Runs as a single SQL DELETE by id. Entity objects already loaded elsewhere stay in
        // memory unchanged, and a missing id deletes nothing.
        openWritableDb().getMessageDao().queryBuilder()
                .where(MessageDao.Properties.Id.eq(msgId))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }

    /**
     * Removes every message of the session; the Session row itself is left in place.
     */
    public void deleteMessageBySessionId(String sessionId) {
        openWritableDb().getMessageDao().queryBuilder()
                .where(MessageDao.Properties.SessionId.eq(sessionId))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }

    /**
     * Counts only the messages in this session whose fromId equals the given id.
     */
    public long getMessageCount(long loginUserId, String sessionId) {
        return openReadableDb().getMessageDao().queryBuilder()
                .where(MessageDao.Properties.FromId.eq(loginUserId),
                        MessageDao.Properties.SessionId.eq(sessionId))
                .count();
    }

    /**
     * Returns null for an unknown UUID. unique() throws if two messages share the UUID.
     */
    public MessageEntity getMessage(String msgUuid) {
        return openReadableDb().getMessageDao().queryBuilder()
                .where(MessageDao.Properties.Uuid.eq(msgUuid))
                .unique();
    }

    public void updateMessageTime(String messageUUId, long time) {
        MessageDao messageDao = openWritableDb().getMessageDao();
        // getMessage opens its own session; the MessageDao fetched above is not used. Answers to
        // packets that are no message (heartbeats) find none and change nothing.
        MessageEntity msg = getMessage(messageUUId);
        if (msg == null) {
            return;
        }
        // The loaded entity keeps its primary key, so insertMessage's insertOrReplace overwrites
        // the same row instead of adding a copy.
        msg.setCreateTime(time);
        insertMessage(msg);
    }

    /*****************
     * 查询，更新订单消息  eg：MessageDao.Properties.MsgType.eq(28)为订单详情的messageType*********
     ******************/

    /**
     * 根据messageType和expand属性找到订单消息详情
     *
     * @return 订单消息MessageEntity
     */
    public MessageEntity findConsultMsg(String expand) {
        // Looks for the single msgType 28 message whose expand equals the argument. It returns
        // null if none matches and throws if several do.
        return openReadableDb().getMessageDao().queryBuilder()
                .where(MessageDao.Properties.MsgType.eq(28), MessageDao.Properties.Expand.eq(expand))
                .unique();
    }

    /**
     * 根据messageType和orderNo属性找到订单消息详情
     *
     * @return 订单消息MessageEntity
     */
    public MessageEntity findOrderMsg(String orderNo) {
        // Same lookup by msgType 28, keyed by orderNo instead of expand.
        return openReadableDb().getMessageDao().queryBuilder()
                .where(MessageDao.Properties.MsgType.eq(28), MessageDao.Properties.OrderNo.eq(orderNo))
                .unique();
    }

    /**
     * 更新订单消息的orderStatus(订单状态)字段，不要直接set消息里面的status字段，否则会丢失大部份重要信息
     */
    public void updateOrderMsgStatus(String orderNo, final int status) {
        // Only the orderStatus key inside the ext JSON changes; other keys and the message's own
        // columns are kept. For example, ext {"orderStatus":1,"price":"9"} with status 3 becomes
        // {"orderStatus":3,"price":"9"}. Malformed JSON throws JSONException, which is caught, and
        // the message is left as it was.
        MessageEntity messageEntity = openReadableDb().getMessageDao().queryBuilder()
                .where(MessageDao.Properties.MsgType.eq(28), MessageDao.Properties.OrderNo.eq(orderNo))
                .unique();
        if (messageEntity != null) {
            try {
                JSONObject extJsonObject = JSON.parseObject(messageEntity.getExt());
                if (extJsonObject != null) {
                    extJsonObject.put("orderStatus", status);
                    messageEntity.setExt(extJsonObject.toJSONString());
                    updateMessage(messageEntity);
                }
            } catch (JSONException ex) {
            }
        }
    }

    /*******************************以上是查询订单消息*********************************/

    /**
     * 批量更新messageList
     */
    public void updateMessageList(List<MessageEntity> messageList) {
        // Saves the whole list in one transaction. Messages with an id replace their rows, and
        // those without one are inserted.
        openWritableDb().getMessageDao().insertOrReplaceInTx(messageList);
    }

    //--------------------------------------------message表相关操作-----------------------------------------------------

    /**
     * 查询本地所有申请加入群组 消息
     */
    public List<MessageEntity> findApplayForJoinGroupList(long loginUserId) {
        // Selects messages from the given sender with msgType 10 and an empty expand string; a
        // null expand does not match "".
        return openReadableDb().getMessageDao().queryBuilder()
                .where(MessageDao.Properties.FromId.eq(loginUserId),
                        MessageDao.Properties.Expand.eq(""), MessageDao.Properties.MsgType.eq(10))
                .list();
    }

    /**
     * 更新订单消息的orderNo(需求订单号)
     */
    public void updateApplyForOrderNo(String applyForId, String orderNo) {
        // Finds the msgType 28 message whose expand equals applyForId, then stores the order
        // number on it through the same singleton's updateMessage.
        MessageEntity messageEntity = openReadableDb().getMessageDao().queryBuilder()
                .where(MessageDao.Properties.MsgType.eq(28), MessageDao.Properties.Expand.eq(applyForId))
                .unique();
        if (messageEntity != null) {
            messageEntity.setOrderNo(orderNo);
            instance().updateMessage(messageEntity);
        }
    }

    /**
     * 更新订单消息的status,(处理状态)
     */
    public void updateApplyForMsgStatus(String orderNo, final int status) {
        // Writes the "status" key into the ext JSON, unlike updateOrderMsgStatus, which writes
        // "orderStatus".
        MessageEntity messageEntity = openReadableDb().getMessageDao().queryBuilder()
                .where(MessageDao.Properties.MsgType.eq(28), MessageDao.Properties.OrderNo.eq(orderNo))
                .unique();
        if (messageEntity != null) {
            JSONObject extJsonObject = JSON.parseObject(messageEntity.getExt());
            extJsonObject.put("status", status);
            messageEntity.setExt(extJsonObject.toJSONString());
            instance().updateMessage(messageEntity);
        }
    }

    public List<MessageEntity> findAllMultipayMessage(String orderNo) {
        MessageDao messageDao = openReadableDb().getMessageDao();
        // The OR group is ANDed with the orderNo filter. For order "A", rows of A with displayType
        // 15 are returned, but rows of A with displayType 12, or of other orders, are not.
        return messageDao.queryBuilder().where(MessageDao.Properties.OrderNo.eq(orderNo), messageDao.queryBuilder().or(MessageDao.Properties.DisplayType.eq(13), MessageDao.Properties.DisplayType.eq(14), MessageDao.Properties.DisplayType.eq(15), MessageDao.Properties.DisplayType.eq(16), MessageDao.Properties.DisplayType.eq(17), MessageDao.Properties.DisplayType.eq(18))).list();
    }

    /**
     * 通过orderNo和消息类型查询MessageEntity信息
     */
    public MessageEntity findMessage(String orderNo, int msgType) {
        // Matches on both msgType and orderNo. It returns null when nothing matches and throws if
        // several rows do.
        return openReadableDb().getMessageDao().queryBuilder()
                .where(MessageDao.Properties.MsgType.eq(msgType), MessageDao.Properties.OrderNo.eq(orderNo))
                .unique();
    }


    //--------------------------------------------Session表相关操作-----------------------------------------------------

    public SessionEntity findParentSession(int sessionType) {
        // Finds the top-level (parent 0) session of a type. It has no delete_flag filter, so
        // soft-deleted rows are returned too.
        return openReadableDb().getSessionDao().queryBuilder()
                .where(SessionDao.Properties.SessionType.eq(sessionType),
                        SessionDao.Properties.Parent.eq(0))
                .unique();
    }

    public List<SessionEntity> findAllParentSession(int pageIndex, int pageSize) {
        // Returns visible top-level sessions, most recently updated first, with the same
        // zero-based paging as getHistoryMsg.
        return openReadableDb().getSessionDao().queryBuilder()
                .where(SessionDao.Properties.DeleteFlag.eq(0),
                        SessionDao.Properties.Parent.eq(0))
                .orderDesc(SessionDao.Properties.UpdateTime)
                .limit(pageSize).offset(pageIndex * pageSize).list();
    }

    /**
     * Matches by target id and session type; unique() throws if two sessions share both.
     */
    public SessionEntity findSession(String targetId, int sessionType) {
        return openReadableDb().getSessionDao().queryBuilder()
                .where(SessionDao.Properties.TargetId.eq(targetId),
                        SessionDao.Properties.SessionType.eq(sessionType))
                .unique();
    }

    /**
     * Looks up one session by its session_id string.
     */
    public SessionEntity findSessionBySessionId(String sessionId) {
        return openReadableDb().getSessionDao().queryBuilder()
                .where(SessionDao.Properties.SessionId.eq(sessionId))
                .unique();
    }


    /**
     * Runs the same target-id and type query as findSession.
     */
    public SessionEntity findSessionByTargetId(String targetId, int sessionType) {
        return openReadableDb().getSessionDao().queryBuilder()
                .where(SessionDao.Properties.TargetId.eq(targetId),
                        SessionDao.Properties.SessionType.eq(sessionType))
                .unique();
    }

    public long insertOrUpdateSession(SessionEntity session) {
        // Replaces the row with the same primary key, or inserts a new one, and returns the row
        // id.
        return openWritableDb().getSessionDao().insertOrReplace(session);
    }

    public long insertOrUpdateRewardConsult(RewardConsultBean consult) {
        // A null consult, or one with no user id, is not stored, and 0 is returned instead of a
        // row id.
        if (consult == null || TextUtils.isEmpty(consult.getUserId())) {
            return 0;
        }
        return openWritableDb().getRewardConsultDao().insertOrReplace(consult);
    }

    public void replaceRewardConsults(List<RewardConsultBean> consults){
        // Clears the whole table before inserting. A null or empty list therefore leaves the table
        // empty.
        RewardConsultDao dao = openWritableDb().getRewardConsultDao();
        dao.deleteAll();
        if (consults != null && consults.size() > 0){
            for (RewardConsultBean consult : consults)
                dao.insertOrReplace(consult);
        }
    }

    public List<RewardConsultBean> findRewardConsultBeans(){
        List<RewardConsultBean> consults = null;
        try {
            // Returns at most the 20 newest consults by create_time whose status is 1 or -3. Any
            // exception, including the one isInitOk throws, is printed and the method returns
            // null.
            consults = openReadableDb().getRewardConsultDao().queryBuilder()
                    .whereOr(RewardConsultDao.Properties.Status.eq(1),
                            RewardConsultDao.Properties.Status.eq(-3))
                    .orderDesc(RewardConsultDao.Properties.CreateTime)
                    .limit(20).list();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return consults;
    }

    public List<SessionEntity> findAllSession() {
        // Returns all visible top-level sessions, most recently updated first, with no paging.
        return openReadableDb().getSessionDao().queryBuilder()
                .where(SessionDao.Properties.DeleteFlag.eq(0),
                        SessionDao.Properties.Parent.eq(0))
                .orderDesc(SessionDao.Properties.UpdateTime)
                .list();
    }

    public List<SessionEntity> findAllSessionByParent(long parent) {
        // Returns the visible child sessions of the given parent value, most recently updated
        // first.
        return openReadableDb().getSessionDao().queryBuilder()
                .where(SessionDao.Properties.DeleteFlag.eq(0),
                        SessionDao.Properties.Parent.eq(parent))
                .orderDesc(SessionDao.Properties.UpdateTime)
                .list();
    }

    /**
     * A soft delete: it sets delete_flag to 1 and resets the unread count. The row and its
     * messages stay, and findAllSession no longer lists it. The session id must exist, because the
     * lookup result is used without a null check.
     */
    public void deleteSession(String sessionId) {
        SessionDao sessionDao = openWritableDb().getSessionDao();
        SessionEntity session = findSessionBySessionId(sessionId);
        session.setDeleteFlag(1);
        session.setUnReadCount(0);
        insertOrUpdateSession(session);
    }

    /**
     * The target id and type must match an existing session, since the result of
     * findSessionByTargetId is used directly.
     */
    public void updateSessionBlock(String targetId, int sessionType, int isBlocked) {
        SessionEntity session = findSessionByTargetId(targetId, sessionType);
        session.setIsBlocked(isBlocked);
        insertOrUpdateSession(session);
    }

    //--------------------------------------------contacts表相关操作-----------------------------------------------------

    public void saveContactsList(List<ContactsEntity> contactsEntityList) {
        // An empty or null list returns without opening the database; otherwise the contacts are
        // saved in one transaction.
        if (contactsEntityList == null || contactsEntityList.size() <= 0) {
            return;
        }
        openWritableDb().getContactsDao().insertOrReplaceInTx(contactsEntityList);
    }

    /**
     * 批量删除联系人
     */
    public void deleteContactsList(List<ContactsEntity> contactsEntityList) {
        // Deletes the given contacts in one transaction; an empty or null list is a no-op.
        if (contactsEntityList == null || contactsEntityList.size() == 0) {
            return;
        }
        openWritableDb().getContactsDao().deleteInTx(contactsEntityList);
    }

    /**
     * 批量更新联系人信息(使用了id)
     */
    public void updateContactsList(List<ContactsEntity> contactsEntityList) {
        // update works by primary key, so each contact must already carry the id of a stored row.
        if (contactsEntityList == null || contactsEntityList.size() == 0) {
            return;
        }
        openWritableDb().getContactsDao().updateInTx(contactsEntityList);
    }

    /**
     * 清空联系人表
     */
    public void deleteAllContacts() {
        // Removes every row of the contacts table.
        openWritableDb().getContactsDao().deleteAll();
    }

    //--------------------------------------------group表相关操作-----------------------------------------------------

    /**
     * 保存从服务器获取到的群信息列表（包括自己创建的群和已加入的群等）
     */
    public void insertOrReplaceGroupList(List<GroupEntity> list) {
        // An empty or null list is skipped. Otherwise the groups are saved in one transaction,
        // each replacing any row with the same key.
        if (list == null || list.size() == 0) {
            return;
        }
        openWritableDb().getGroupDao().insertOrReplaceInTx(list);
    }

    /**
     * 从数据库查询特定的群
     */
    public List<GroupEntity> findSpecialGroupList() {

        // IsSpecial is compared with the string "1".
        return openReadableDb().getGroupDao().queryBuilder()
                .where(GroupDao.Properties.IsSpecial.eq("1"))
                .list();

    }

    /**
     * 从数据库查询自己创建的群
     */
    public List<GroupEntity> findMyGroupList(String id) {
        // Returns the groups whose owner id equals the argument.
        return openReadableDb().getGroupDao().queryBuilder()
                .where(GroupDao.Properties.OwnerId.eq(id))
                .list();

    }

    /**
     * 从数据库查询自己加入的(非自己创建的)群
     */
    public List<GroupEntity> findJoinGroupList(String id) {
        // Returns every group whose owner id differs from the argument.
        return openReadableDb().getGroupDao().queryBuilder()
                .where(GroupDao.Properties.OwnerId.notEq(id))
                .list();

    }

    /**
     * 根据GroupId查询群
     */
    public GroupEntity findGroupByGroupId(long id) {
        // Returns null for an unknown group id; unique() throws if two rows share it.
        return openReadableDb().getGroupDao().queryBuilder()
                .where(GroupDao.Properties.GroupId.eq(id))
                .unique();

    }

    /**
     * 更新群（数据库）
     */
    public void updateGroup(GroupEntity groupEntity) {
        // Writes the group back by primary key; it does not insert a group that is not stored.
        openWritableDb().getGroupDao().update(groupEntity);
    }

    /**
     * 删除一组群（数据库）
     */
    public void deleteGroupList(List<GroupEntity> groupEntityList) {
        // Deletes the given groups in one transaction; an empty or null list is a no-op.
        if (groupEntityList == null || groupEntityList.size() == 0) {
            return;
        }
        openWritableDb().getGroupDao().deleteInTx(groupEntityList);
    }

    /**
     * 删除一个群（数据库）
     */
    public void deleteGroupById(long groupId) {
        // Deletes by GroupId in SQL. An SQLiteException from the delete is caught and ignored, so
        // the call returns normally either way.
        DeleteQuery<GroupEntity> deleteQuery = openWritableDb().getGroupDao().queryBuilder()
                .where(GroupDao.Properties.GroupId.eq(groupId))
                .buildDelete();
        try {
            deleteQuery.executeDeleteWithoutDetachingEntities();
        } catch (SQLiteException e) {
        }
    }

    /**
     * 删除掉自己创建的群（数据库）
     */
    public void deleteMyCreateGroup() {
        // Deletes all groups with MemberType 1. SQLite errors are swallowed, as in
        // deleteGroupById.
        DeleteQuery<GroupEntity> deleteQuery = openWritableDb().getGroupDao().queryBuilder()
                .where(GroupDao.Properties.MemberType.eq(1))
                .buildDelete();
        try {
            deleteQuery.executeDeleteWithoutDetachingEntities();
        } catch (SQLiteException e) {
        }
    }

    /**
     * 删除掉自己加入的群（数据库）
     */
    public void deleteJoinedGroup() {
        // Deletes all groups with MemberType 2. SQLite errors are swallowed, as in
        // deleteGroupById.
        DeleteQuery<GroupEntity> deleteQuery = openWritableDb().getGroupDao().queryBuilder()
                .where(GroupDao.Properties.MemberType.eq(2))
                .buildDelete();
        try {
            deleteQuery.executeDeleteWithoutDetachingEntities();
        } catch (SQLiteException e) {
        }
    }

    /**
     * 删除数据库中所有群
     */
    public void deleteAllGroup() {
        // Removes every row of the group table.
        openWritableDb().getGroupDao().deleteAll();
    }

    public List<MessageEntity> findGroupNotificationBySessionId(String sessionId) throws DbException {
        // Returns all messages of the session, newest first, with no paging, through a writable
        // session.
        return openWritableDb().getMessageDao().queryBuilder()
                .where(MessageDao.Properties.SessionId.eq(sessionId))
                .orderDesc(MessageDao.Properties.CreateTime).list();
    }

    //--------------------------------------------Order表相关操作-----------------------------------------------------

    /**
     * 增加(插入)
     */
    public void insertOrReplaceOrder(Order order) {
        // A null order is ignored; otherwise the row with the same key is replaced or a new one is
        // inserted.
        if (order == null) {
            return;
        }
        openWritableDb().getOrderDao().insertOrReplace(order);
    }

    /**
     * @Des 更新订单的状态
     */
    public void updateOrderStatus(String orderNo, int status) {
        // Empty order numbers are ignored. An unknown order is also left alone, since only a found
        // order is changed and written back.
        if (TextUtils.isEmpty(orderNo)) {
            return;
        }
        Order order = findOrderByOrderNo(orderNo);
        if (order != null) {
            order.setStatus(status);
            insertOrReplaceOrder(order);
        }
    }

    /**
     * orderNo 查找
     */
    public Order findOrderByOrderNo(String orderNo) {
        // An empty order number returns null before any database call, so this early case does not
        // depend on init.
        if (StringUtils.isEmpty(orderNo)) {
            return null;
        }

        return openReadableDb().getOrderDao().queryBuilder()
                .where(OrderDao.Properties.OrderNo.eq(orderNo))
                .unique();
    }

    /**
     * 查找全部推送订单记录
     */
    public List<Order> findAllPushedOrder(int pageIndex, int pageSize) {
        // Selects orders of type 1, most recently updated first, and copies them into a new
        // ArrayList.
        OrderDao orderDao = openReadableDb().getOrderDao();
        List<Order> result = new ArrayList<>();
        List<Order> orders = orderDao.queryBuilder()
                .where(OrderDao.Properties.OrderType.eq(1))
                .orderDesc(OrderDao.Properties.UpdateTime).list();
        result.addAll(orders);
        return result;
    }

    /**
     * @param orderType 订单分类类型，可为 委托服务 咨询
     */
    public List<Order> findOrderListByType(int orderType, int pageIndex, int pageSize) {
        // Pages orders of one type, most recently updated first, with zero-based paging: offset is
        // pageIndex * pageSize.
        return openReadableDb().getOrderDao().queryBuilder()
                .where(OrderDao.Properties.OrderType.eq(orderType))
                .orderDesc(OrderDao.Properties.UpdateTime)
                .limit(pageSize).offset(pageIndex * pageSize).list();
    }

    /**
     * 删除orderNo对应的order
     */
    public void deleteOrder(String orderNo) {
        // The filter uses the order table's OrderNo property on the order query.
        DeleteQuery<Order> orderDeleteQuery = openReadableDb().getOrderDao().queryBuilder()
                .where(OrderDao.Properties.OrderNo.eq(orderNo))
                .buildDelete();
        // An SQLiteException from the delete is caught and ignored, so the method returns normally
        // whether or not a row was removed.
        try {
            orderDeleteQuery.executeDeleteWithoutDetachingEntities();
        } catch (SQLiteException e) {
        }
    }
}
