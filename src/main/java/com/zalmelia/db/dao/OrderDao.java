/*
 * Maps Order objects to rows of the SQLite "Orders" table through greenDAO's AbstractDao.
 * Properties gives each of the 36 columns an ordinal, and that ordinal ties together the column
 * order in createTable, the 1-based bind index in bindValues (ordinal + 1) and the cursor position
 * in both readEntity overloads (offset + ordinal). The primary key is the autoincrement _id
 * column: readKey and getKey expose it, and updateKeyAfterInsert writes SQLite's new row id back
 * into the entity. Adding, removing or reordering a column means changing the schema, Properties,
 * bindValues, both readEntity methods and the Order constructor together, in the same order.
 */
package com.zalmelia.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.zalmelia.model.Order;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "Orders".
 */
public class OrderDao extends AbstractDao<Order, Long> {

    /**
     * The table name is repeated as a literal inside createTable and dropTable, so a rename must
     * change all three.
     */
    public static final String TABLENAME = "Orders";

    /**
     * Properties of entity Order.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column ordinal, so Id is read at cursor offset + 0 and bound
         * at statement index 1. The boolean marks the primary key, and the last argument is the
         * real column name used in SQL.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property OrderId = new Property(1, Long.class, "orderId", false, "order_id");
        public final static Property OrderNo = new Property(2, String.class, "orderNo", false, "order_no");
        /**
         * A primitive type such as long.class pairs with a NOT NULL column: the value is always
         * bound and read without a null check. Boxed or String types pair with nullable columns.
         */
        public final static Property UserId = new Property(3, long.class, "userId", false, "user_id");
        public final static Property LawyerId = new Property(4, long.class, "lawyerId", false, "lawyer_id");
        public final static Property Publisher = new Property(5, String.class, "publisher", false, "publisher");
        public final static Property Username = new Property(6, String.class, "username", false, "username");
        public final static Property Avatar = new Property(7, String.class, "avatar", false, "avatar");
        public final static Property PublisherAvatar = new Property(8, String.class, "publisherAvatar", false, "publisher_avatar");
        public final static Property Sex = new Property(9, String.class, "sex", false, "sex");
        public final static Property Description = new Property(10, String.class, "description", false, "description");
        public final static Property AudioPath = new Property(11, String.class, "audioPath", false, "audio_path");
        public final static Property ProblemType = new Property(12, String.class, "problemType", false, "problem_type");
        public final static Property RequirePlace = new Property(13, String.class, "requirePlace", false, "require_place");
        public final static Property HasAudio = new Property(14, int.class, "hasAudio", false, "has_audio");
        public final static Property OrderType = new Property(15, int.class, "orderType", false, "order_type");
        public final static Property ReqTime = new Property(16, long.class, "reqTime", false, "req_time");
        /**
         * Status is the only Integer property, so along with Id and OrderId it is one of three
         * numeric fields that can hold null; its column has no NOT NULL constraint.
         */
        public final static Property Status = new Property(17, Integer.class, "status", false, "status");
        public final static Property UpdateTime = new Property(18, long.class, "updateTime", false, "update_time");
        /**
         * The property name and the column name differ here. Raw SQL and the schema use
         * "is_directionalyyl", while Java code uses isDirectional110.
         */
        public final static Property IsDirectional110 = new Property(19, int.class, "isDirectional110", false, "is_directionalyyl");
        public final static Property Msg = new Property(20, String.class, "msg", false, "order_msg");
        public final static Property CurrentTime = new Property(21, long.class, "currentTime", false, "current_time");
        public final static Property PushLawyersCount = new Property(22, int.class, "pushLawyersCount", false, "push_lawyerscount");
        public final static Property PushMsgTimes = new Property(23, int.class, "pushMsgTimes", false, "pushmsg_times");
        public final static Property LawOrganization = new Property(24, String.class, "lawOrganization", false, "law_organization");
        public final static Property PracticeYears = new Property(25, String.class, "practiceYears", false, "practice_years");
        public final static Property Level = new Property(26, int.class, "level", false, "level");
        public final static Property Phone = new Property(27, String.class, "phone", false, "phone");
        public final static Property YilvCoin = new Property(28, String.class, "yilvCoin", false, "yilvCoin");
        public final static Property Cash = new Property(29, String.class, "cash", false, "cash");
        /**
         * A double maps to a REAL NOT NULL column, written with bindDouble and read with
         * getDouble.
         */
        public final static Property ComprehensiveScore = new Property(30, double.class, "comprehensiveScore", false, "comprehensive_score");
        public final static Property AudioPlaySeconds = new Property(31, String.class, "audioPlaySeconds", false, "audio_play_sec");
        public final static Property Zx_price = new Property(32, String.class, "zx_price", false, "zx_price");
        public final static Property LawyerType = new Property(33, int.class, "lawyerType", false, "lawyer_type");
        public final static Property LawyerTypeDesc = new Property(34, String.class, "lawyerTypeDesc", false, "lawyerTypeDesc");
        public final static Property OrderContent = new Property(35, String.class, "orderContent", false, "order_content");
    }


    /**
     * The DaoConfig supplies the table metadata that the base class uses to build its statements.
     */
    public OrderDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * This variant also attaches the DAO to a DaoSession, so it takes part in that session's
     * shared setup.
     */
    public OrderDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With the IF NOT EXISTS prefix, calling this on a database that already has the table
        // does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns must appear in the same order as the Properties ordinals. INTEGER PRIMARY KEY
        // AUTOINCREMENT makes _id the rowid, and SQLite assigns it when the row is inserted with
        // _id NULL. Because order_no is UNIQUE, inserting a second row with an equal non-null
        // orderNo fails with a constraint error, while SQLite allows any number of NULL order_no
        // rows.
        db.execSQL("CREATE TABLE " + constraint + "'Orders' (" +
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'order_id' INTEGER," + // 1: orderId
                "'order_no' TEXT UNIQUE ," + // 2: orderNo
                "'user_id' INTEGER NOT NULL ," + // 3: userId
                "'lawyer_id' INTEGER NOT NULL ," + // 4: lawyerId
                "'publisher' TEXT," + // 5: publisher
                "'username' TEXT," + // 6: username
                "'avatar' TEXT," + // 7: avatar
                "'publisher_avatar' TEXT," + // 8: publisherAvatar
                "'sex' TEXT," + // 9: sex
                "'description' TEXT," + // 10: description
                "'audio_path' TEXT," + // 11: audioPath
                "'problem_type' TEXT," + // 12: problemType
                "'require_place' TEXT," + // 13: requirePlace
                "'has_audio' INTEGER NOT NULL ," + // 14: hasAudio
                "'order_type' INTEGER NOT NULL ," + // 15: orderType
                "'req_time' INTEGER NOT NULL ," + // 16: reqTime
                "'status' INTEGER," + // 17: status
                "'update_time' INTEGER NOT NULL ," + // 18: updateTime
                "'is_directionalyyl' INTEGER NOT NULL ," + // 19: isDirectional110
                "'order_msg' TEXT," + // 20: msg
                "'current_time' INTEGER NOT NULL ," + // 21: currentTime
                "'push_lawyerscount' INTEGER NOT NULL ," + // 22: pushLawyersCount
                "'pushmsg_times' INTEGER NOT NULL ," + // 23: pushMsgTimes
                "'law_organization' TEXT," + // 24: lawOrganization
                "'practice_years' TEXT," + // 25: practiceYears
                "'level' INTEGER NOT NULL ," + // 26: level
                "'phone' TEXT," + // 27: phone
                "'yilvCoin' TEXT," + // 28: yilvCoin
                "'cash' TEXT," + // 29: cash
                "'comprehensive_score' REAL NOT NULL ," + // 30: comprehensiveScore
                "'audio_play_sec' TEXT," + // 31: audioPlaySeconds
                "'zx_price' TEXT," + // 32: zx_price
                "'lawyer_type' INTEGER NOT NULL ," + // 33: lawyerType
                "'lawyerTypeDesc' TEXT," + // 34: lawyerTypeDesc
                "'order_content' TEXT);"); // 35: orderContent
    }
    
    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Without IF EXISTS, dropping a table that is not there raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'Orders'";
        db.execSQL(sql);
    }
    
    @Override
    protected void bindValues(SQLiteStatement stmt, Order entity) {
        // The same compiled statement is reused for many entities, and null fields below are
        // skipped rather than bound. Without this reset, a skipped slot would keep the previous
        // entity's value. Clearing it ensures every skipped field is written as NULL.
        stmt.clearBindings();
 
        // When id is null, slot 1 stays NULL, so on insert SQLite generates a fresh _id. A
        // non-null id writes that exact key.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long orderId = entity.getOrderId();
        if (orderId != null) {
            stmt.bindLong(2, orderId);
        }
 
        // A null orderNo goes in as NULL, so it never conflicts with the UNIQUE constraint on
        // order_no.
        String orderNo = entity.getOrderNo();
        if (orderNo != null) {
            stmt.bindString(3, orderNo);
        }
        // Primitive getters cannot return null, so these values are bound unconditionally. Index 4
        // is the userId ordinal 3 plus one.
        stmt.bindLong(4, entity.getUserId());
        stmt.bindLong(5, entity.getLawyerId());
 
        String publisher = entity.getPublisher();
        if (publisher != null) {
            stmt.bindString(6, publisher);
        }
 
        String username = entity.getUsername();
        if (username != null) {
            stmt.bindString(7, username);
        }
 
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(8, avatar);
        }
 
        String publisherAvatar = entity.getPublisherAvatar();
        if (publisherAvatar != null) {
            stmt.bindString(9, publisherAvatar);
        }
 
        String sex = entity.getSex();
        if (sex != null) {
            stmt.bindString(10, sex);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(11, description);
        }
 
        String audioPath = entity.getAudioPath();
        if (audioPath != null) {
            stmt.bindString(12, audioPath);
        }
 
        String problemType = entity.getProblemType();
        if (problemType != null) {
            stmt.bindString(13, problemType);
        }
 
        String requirePlace = entity.getRequirePlace();
        if (requirePlace != null) {
            stmt.bindString(14, requirePlace);
        }
        // The int fields are widened to long by bindLong, and SQLite stores them in the INTEGER
        // columns.
        stmt.bindLong(15, entity.getHasAudio());
        stmt.bindLong(16, entity.getOrderType());
        stmt.bindLong(17, entity.getReqTime());
 
        // The Integer is unboxed only after the null check, so a null status never reaches
        // bindLong and stays NULL in the row.
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(18, status);
        }
        stmt.bindLong(19, entity.getUpdateTime());
        // The isDirectional110 value goes into column "is_directionalyyl" at index 20, its ordinal
        // 19 plus one.
        stmt.bindLong(20, entity.getIsDirectional110());
 
        String msg = entity.getMsg();
        if (msg != null) {
            stmt.bindString(21, msg);
        }
        stmt.bindLong(22, entity.getCurrentTime());
        stmt.bindLong(23, entity.getPushLawyersCount());
        stmt.bindLong(24, entity.getPushMsgTimes());
 
        String lawOrganization = entity.getLawOrganization();
        if (lawOrganization != null) {
            stmt.bindString(25, lawOrganization);
        }
 
        String practiceYears = entity.getPracticeYears();
        if (practiceYears != null) {
            stmt.bindString(26, practiceYears);
        }
        stmt.bindLong(27, entity.getLevel());
 
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(28, phone);
        }
 
        String yilvCoin = entity.getYilvCoin();
        if (yilvCoin != null) {
            stmt.bindString(29, yilvCoin);
        }
 
        String cash = entity.getCash();
        if (cash != null) {
            stmt.bindString(30, cash);
        }
        // The comprehensive score is always bound because its column is REAL NOT NULL and the
        // getter returns a primitive.
        stmt.bindDouble(31, entity.getComprehensiveScore());
 
        String audioPlaySeconds = entity.getAudioPlaySeconds();
        if (audioPlaySeconds != null) {
            stmt.bindString(32, audioPlaySeconds);
        }
 
        String zx_price = entity.getZx_price();
        if (zx_price != null) {
            stmt.bindString(33, zx_price);
        }
        stmt.bindLong(34, entity.getLawyerType());
 
        String lawyerTypeDesc = entity.getLawyerTypeDesc();
        if (lawyerTypeDesc != null) {
            stmt.bindString(35, lawyerTypeDesc);
        }
 
        // The last field binds at index 36, its ordinal 35 plus one, so all 36 columns have a
        // slot.
        String orderContent = entity.getOrderContent();
        if (orderContent != null) {
            stmt.bindString(36, orderContent);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset is the cursor column where this entity's columns begin, which lets a row that
        // holds other columns first still be read. With offset 0, the key is column 0, and a NULL
        // _id gives null rather than a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    
    
    /** @inheritdoc */
    @Override
    public Order readEntity(Cursor cursor, int offset) {
        // The arguments must follow the Order constructor's parameter order, which here matches
        // the column ordinals 0 to 35. Nullable columns are checked with isNull first so that NULL
        // stays null instead of becoming 0. Columns declared NOT NULL are read directly into
        // primitives.
        Order entity = new Order(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // orderId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // orderNo
            cursor.getLong(offset + 3), // userId
            cursor.getLong(offset + 4), // lawyerId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // publisher
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // username
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // avatar
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // publisherAvatar
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // sex
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // description
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // audioPath
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // problemType
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // requirePlace
            cursor.getInt(offset + 14), // hasAudio
            cursor.getInt(offset + 15), // orderType
            cursor.getLong(offset + 16), // reqTime
            cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17), // status
            cursor.getLong(offset + 18), // updateTime
            cursor.getInt(offset + 19), // isDirectional110
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // msg
            cursor.getLong(offset + 21), // currentTime
            cursor.getInt(offset + 22), // pushLawyersCount
            cursor.getInt(offset + 23), // pushMsgTimes
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // lawOrganization
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // practiceYears
            cursor.getInt(offset + 26), // level
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // phone
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // yilvCoin
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // cash
            cursor.getDouble(offset + 30), // comprehensiveScore
            cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // audioPlaySeconds
            cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32), // zx_price
            cursor.getInt(offset + 33), // lawyerType
            cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34), // lawyerTypeDesc
            cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35) // orderContent
        );
        // Returns a new instance on every call; the overload below refills an existing one
        // instead.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Order entity, int offset) {
        // Uses the same column-to-field mapping as the constructor call above, but writes into a
        // caller-supplied entity, overwriting every field including the id.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setOrderId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setOrderNo(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUserId(cursor.getLong(offset + 3));
        entity.setLawyerId(cursor.getLong(offset + 4));
        entity.setPublisher(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUsername(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setAvatar(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setPublisherAvatar(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setSex(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setDescription(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setAudioPath(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setProblemType(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setRequirePlace(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setHasAudio(cursor.getInt(offset + 14));
        entity.setOrderType(cursor.getInt(offset + 15));
        entity.setReqTime(cursor.getLong(offset + 16));
        // The same null rule applies as on insert: a NULL status becomes null and is not unboxed.
        entity.setStatus(cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17));
        entity.setUpdateTime(cursor.getLong(offset + 18));
        entity.setIsDirectional110(cursor.getInt(offset + 19));
        entity.setMsg(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setCurrentTime(cursor.getLong(offset + 21));
        entity.setPushLawyersCount(cursor.getInt(offset + 22));
        entity.setPushMsgTimes(cursor.getInt(offset + 23));
        entity.setLawOrganization(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setPracticeYears(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setLevel(cursor.getInt(offset + 26));
        entity.setPhone(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setYilvCoin(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setCash(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        // The score is read without a null check, matching its NOT NULL REAL column.
        entity.setComprehensiveScore(cursor.getDouble(offset + 30));
        entity.setAudioPlaySeconds(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        entity.setZx_price(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
        entity.setLawyerType(cursor.getInt(offset + 33));
        entity.setLawyerTypeDesc(cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34));
        // The final field reads offset + 35, so this method covers the same 36 columns that
        // bindValues writes.
        entity.setOrderContent(cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Order entity, long rowId) {
        // Because _id is an INTEGER PRIMARY KEY, the rowid SQLite reports after an insert is the
        // _id value. Storing it here lets later updates and deletes locate the row. For example,
        // inserting an entity with a null id that SQLite numbers 42 leaves entity.getId() equal to
        // 42.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Order entity) {
        // A null entity yields a null key rather than throwing. Otherwise the key is whatever id
        // the entity holds, which is null until it has been inserted or loaded.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true tells AbstractDao that rows of this table may be changed through update
        // calls.
        return true;
    }
    
}
