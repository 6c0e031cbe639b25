/*
 * Maps RewardConsultBean objects to rows of the RewardConsult SQLite table for greenDAO's
 * AbstractDao, which calls the overrides here when it inserts, loads and updates rows. Properties
 * fixes each field's ordinal and column name, and createTable issues the matching DDL. bindValues
 * writes the fields to statement parameters at ordinal plus one, and both readEntity methods read
 * them back from the cursor at offset plus ordinal. These places share one column order, so adding
 * or moving a column means editing all of them together. The key is the nullable _id, which SQLite
 * assigns on insert and which is then copied back into the bean.
 */
package com.zalmelia.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.zalmelia.model.RewardConsultBean;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "RewardConsult".
*/
public class RewardConsultDao extends AbstractDao<RewardConsultBean, Long> {

    /**
     * createTable and dropTable hard-code this same table name in their SQL strings, so renaming
     * the table means changing those strings too.
     */
    public static final String TABLENAME = "RewardConsult";

    /**
     * Properties of entity RewardConsultBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each ordinal is the zero-based column position: readEntity adds it to the cursor offset
         * and bindValues binds at it plus one. Ordinal 0 is flagged as the primary key and maps to
         * the _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Wrapper types (Long, String, Integer) mark columns that may hold NULL and are
         * null-checked when bound and read. Primitive types such as long here mark NOT NULL
         * columns that are always bound and read directly.
         */
        public final static Property Tid = new Property(1, long.class, "tid", false, "tid");
        public final static Property UserId = new Property(2, String.class, "userId", false, "user_id");
        public final static Property LawyerId = new Property(3, String.class, "lawyerId", false, "lawyer_id");
        public final static Property Location = new Property(4, String.class, "location", false, "location");
        public final static Property Expert = new Property(5, String.class, "expert", false, "expert");
        public final static Property Content = new Property(6, String.class, "content", false, "content");
        public final static Property CreateTime = new Property(7, long.class, "createTime", false, "create_time");
        public final static Property PayTime = new Property(8, long.class, "payTime", false, "pay_time");
        public final static Property GrapTime = new Property(9, long.class, "grapTime", false, "grap_time");
        public final static Property EndTime = new Property(10, long.class, "endTime", false, "end_time");
        public final static Property Status = new Property(11, Integer.class, "status", false, "status");
        public final static Property Price = new Property(12, String.class, "price", false, "price");
        public final static Property ExtendPrice = new Property(13, String.class, "extendPrice", false, "extend_price");
        public final static Property BUrgent = new Property(14, int.class, "bUrgent", false, "b_urgent");
        public final static Property OrderNo = new Property(15, String.class, "orderNo", false, "order_no");
        public final static Property UserName = new Property(16, String.class, "userName", false, "username");
        public final static Property UAvatar = new Property(17, String.class, "uAvatar", false, "u_avatar");
        public final static Property ULocation = new Property(18, String.class, "uLocation", false, "u_location");
        public final static Property LawyerName = new Property(19, String.class, "lawyerName", false, "lawyername");
        public final static Property LAvatar = new Property(20, String.class, "lAvatar", false, "l_avatar");
        /**
         * The column name l_aevel must match the name in the createTable DDL exactly, because
         * queries built from this property use it.
         */
        public final static Property LLevel = new Property(21, String.class, "lLevel", false, "l_aevel");
        public final static Property LLocation = new Property(22, String.class, "lLocation", false, "l_location");
        public final static Property PracticeYears = new Property(23, String.class, "practiceYears", false, "practice_years");
    };


    public RewardConsultDao(DaoConfig config) {
        super(config);
    }
    
    public RewardConsultDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, the same prefix goes on both the table and the index, so running
        // createTable against an existing schema does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT lets SQLite pick _id on insert. tid is NOT NULL UNIQUE, so a plain insert
        // that repeats an existing tid violates the constraint.
        db.execSQL("CREATE TABLE " + constraint + "'RewardConsult' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'tid' INTEGER NOT NULL UNIQUE ," + // 1: tid
                "'user_id' TEXT," + // 2: userId
                "'lawyer_id' TEXT," + // 3: lawyerId
                "'location' TEXT," + // 4: location
                "'expert' TEXT," + // 5: expert
                "'content' TEXT," + // 6: content
                "'create_time' INTEGER NOT NULL ," + // 7: createTime
                "'pay_time' INTEGER NOT NULL ," + // 8: payTime
                "'grap_time' INTEGER NOT NULL ," + // 9: grapTime
                "'end_time' INTEGER NOT NULL ," + // 10: endTime
                "'status' INTEGER," + // 11: status
                "'price' TEXT," + // 12: price
                "'extend_price' TEXT," + // 13: extendPrice
                "'b_urgent' INTEGER NOT NULL ," + // 14: bUrgent
                "'order_no' TEXT," + // 15: orderNo
                "'username' TEXT," + // 16: userName
                "'u_avatar' TEXT," + // 17: uAvatar
                "'u_location' TEXT," + // 18: uLocation
                "'lawyername' TEXT," + // 19: lawyerName
                "'l_avatar' TEXT," + // 20: lAvatar
                "'l_aevel' TEXT," + // 21: lLevel
                "'l_location' TEXT," + // 22: lLocation
                "'practice_years' TEXT);"); // 23: practiceYears
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_RewardConsult_tid ON RewardConsult" +
                " (tid);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // SQLite drops the table's index along with the table. With ifExists false, dropping a
        // table that is absent makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'RewardConsult'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, RewardConsultBean entity) {
        // The statement is reused across entities. Clearing it first makes a parameter skipped
        // below for a null field bind as NULL rather than keep the previous entity's value.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 unbound, so it is stored as NULL and AUTOINCREMENT assigns
        // the key on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Primitive fields are bound without a null check, so a bean whose tid is 0 stores 0,
        // never NULL.
        stmt.bindLong(2, entity.getTid());
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(3, userId);
        }
 
        String lawyerId = entity.getLawyerId();
        if (lawyerId != null) {
            stmt.bindString(4, lawyerId);
        }
 
        String location = entity.getLocation();
        if (location != null) {
            stmt.bindString(5, location);
        }
 
        String expert = entity.getExpert();
        if (expert != null) {
            stmt.bindString(6, expert);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(7, content);
        }
        // The four time fields are primitive longs, always bound, matching their NOT NULL columns
        // in createTable.
        stmt.bindLong(8, entity.getCreateTime());
        stmt.bindLong(9, entity.getPayTime());
        stmt.bindLong(10, entity.getGrapTime());
        stmt.bindLong(11, entity.getEndTime());
 
        // status is a nullable Integer bound through bindLong. When it is null, parameter 12 stays
        // NULL.
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(12, status);
        }
 
        String price = entity.getPrice();
        if (price != null) {
            stmt.bindString(13, price);
        }
 
        String extendPrice = entity.getExtendPrice();
        if (extendPrice != null) {
            stmt.bindString(14, extendPrice);
        }
        // bUrgent is a primitive int widened to long, and it always fills its NOT NULL column.
        stmt.bindLong(15, entity.getBUrgent());
 
        String orderNo = entity.getOrderNo();
        if (orderNo != null) {
            stmt.bindString(16, orderNo);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(17, userName);
        }
 
        String uAvatar = entity.getUAvatar();
        if (uAvatar != null) {
            stmt.bindString(18, uAvatar);
        }
 
        String uLocation = entity.getULocation();
        if (uLocation != null) {
            stmt.bindString(19, uLocation);
        }
 
        String lawyerName = entity.getLawyerName();
        if (lawyerName != null) {
            stmt.bindString(20, lawyerName);
        }
 
        String lAvatar = entity.getLAvatar();
        if (lAvatar != null) {
            stmt.bindString(21, lAvatar);
        }
 
        String lLevel = entity.getLLevel();
        if (lLevel != null) {
            stmt.bindString(22, lLevel);
        }
 
        String lLocation = entity.getLLocation();
        if (lLocation != null) {
            stmt.bindString(23, lLocation);
        }
 
        // Parameter 24 is the last one and matches the table's 24th column, ordinal 23.
        String practiceYears = entity.getPracticeYears();
        if (practiceYears != null) {
            stmt.bindString(24, practiceYears);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key, from the cursor column at offset itself because _id has ordinal 0. A
        // NULL _id yields null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public RewardConsultBean readEntity(Cursor cursor, int offset) {
        // Builds a new bean through its all-field constructor, so the argument order must follow
        // both the constructor's parameters and the column ordinals. The offset lets the entity's
        // columns start later in the row; for example, with offset 5, tid is read from cursor
        // column 6 and practiceYears from column 28.
        RewardConsultBean entity = new RewardConsultBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // tid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // userId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // lawyerId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // location
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // expert
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // content
            cursor.getLong(offset + 7), // createTime
            cursor.getLong(offset + 8), // payTime
            cursor.getLong(offset + 9), // grapTime
            cursor.getLong(offset + 10), // endTime
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // status
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // price
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // extendPrice
            cursor.getInt(offset + 14), // bUrgent
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // orderNo
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // userName
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // uAvatar
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // uLocation
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // lawyerName
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // lAvatar
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // lLevel
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // lLocation
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23) // practiceYears
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, RewardConsultBean entity, int offset) {
        // Refills an existing bean in place with the same mapping as the constructor path above,
        // so a change to one must be mirrored in the other. NULL text columns set the matching
        // bean field to null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTid(cursor.getLong(offset + 1));
        entity.setUserId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLawyerId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLocation(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setExpert(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setContent(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        // Primitive columns are read with no isNull check. This relies on the NOT NULL constraints
        // that createTable puts on them.
        entity.setCreateTime(cursor.getLong(offset + 7));
        entity.setPayTime(cursor.getLong(offset + 8));
        entity.setGrapTime(cursor.getLong(offset + 9));
        entity.setEndTime(cursor.getLong(offset + 10));
        entity.setStatus(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setPrice(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setExtendPrice(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setBUrgent(cursor.getInt(offset + 14));
        entity.setOrderNo(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setUserName(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setUAvatar(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setULocation(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setLawyerName(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setLAvatar(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setLLevel(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setLLocation(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setPracticeYears(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(RewardConsultBean entity, long rowId) {
        // In SQLite an INTEGER PRIMARY KEY column holds the row id, so rowId is the new _id.
        // Writing it into the bean keeps the bean's key in step with the stored row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(RewardConsultBean entity) {
        // Returns null both for a null entity and for a bean whose id is still null because it has
        // not been inserted yet.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets the base class update existing rows of this entity by their key.
        return true;
    }
    
}
