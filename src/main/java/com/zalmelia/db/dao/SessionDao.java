/*
 * Maps SessionEntity objects to rows of the SQLite table Session for greenDAO; the table has
 * eighteen columns and an auto-incremented key. createTable and dropTable handle the schema, and
 * bindValues copies fields into statement parameters in column order. readKey and the readEntity
 * pair turn cursor rows back into entities, and updateKeyAfterInsert stores the new row id. The
 * ordinals in Properties tie these together, so moving or adding a column means changing all of
 * them alike.
 */
package com.zalmelia.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.zalmelia.model.SessionEntity;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "Session".
*/
public class SessionDao extends AbstractDao<SessionEntity, Long> {

    public static final String TABLENAME = "Session";

    /**
     * Properties of entity SessionEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Field and column names differ in several places: sessionType is stored in type,
         * updateTime in updaet_time and unReadCount in unreadcount. Queries should use these
         * Property objects rather than field names.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property SessionId = new Property(1, String.class, "sessionId", false, "session_id");
        public final static Property TargetId = new Property(2, String.class, "targetId", false, "target_id");
        public final static Property Name = new Property(3, String.class, "name", false, "name");
        public final static Property SessionType = new Property(4, int.class, "sessionType", false, "type");
        public final static Property DeleteFlag = new Property(5, int.class, "deleteFlag", false, "delete_flag");
        public final static Property Status = new Property(6, int.class, "status", false, "status");
        public final static Property Avatar = new Property(7, String.class, "avatar", false, "avatar");
        public final static Property UnReadCount = new Property(8, int.class, "unReadCount", false, "unreadcount");
        public final static Property RecentMsg = new Property(9, String.class, "recentMsg", false, "recentmsg");
        public final static Property UpdateTime = new Property(10, long.class, "updateTime", false, "updaet_time");
        public final static Property SessionStatus = new Property(11, int.class, "sessionStatus", false, "session_status");
        public final static Property IsBlocked = new Property(12, int.class, "isBlocked", false, "is_blocked");
        public final static Property IsAvailable = new Property(13, int.class, "isAvailable", false, "is_available");
        public final static Property Parent = new Property(14, long.class, "parent", false, "parent");
        public final static Property ToId = new Property(15, long.class, "toId", false, "to_id");
        public final static Property IsRegard = new Property(16, int.class, "isRegard", false, "is_regard");
        public final static Property Price = new Property(17, String.class, "price", false, "price");
    };


    /**
     * Session-less constructor; DaoSession uses the two-argument one.
     */
    public SessionDao(DaoConfig config) {
        super(config);
    }
    
    public SessionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // constraint applies only to the table here. Unlike Message, no secondary index is
        // created, though session_id is still unique.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Besides the key, only avatar, recentmsg and price accept NULL. Inserting a second row
        // with an existing session_id fails the UNIQUE constraint.
        db.execSQL("CREATE TABLE " + constraint + "'Session' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'session_id' TEXT NOT NULL UNIQUE ," + // 1: sessionId
                "'target_id' TEXT NOT NULL ," + // 2: targetId
                "'name' TEXT NOT NULL ," + // 3: name
                "'type' INTEGER NOT NULL ," + // 4: sessionType
                "'delete_flag' INTEGER NOT NULL ," + // 5: deleteFlag
                "'status' INTEGER NOT NULL ," + // 6: status
                "'avatar' TEXT," + // 7: avatar
                "'unreadcount' INTEGER NOT NULL ," + // 8: unReadCount
                "'recentmsg' TEXT," + // 9: recentMsg
                "'updaet_time' INTEGER NOT NULL ," + // 10: updateTime
                "'session_status' INTEGER NOT NULL ," + // 11: sessionStatus
                "'is_blocked' INTEGER NOT NULL ," + // 12: isBlocked
                "'is_available' INTEGER NOT NULL ," + // 13: isAvailable
                "'parent' INTEGER NOT NULL ," + // 14: parent
                "'to_id' INTEGER NOT NULL ," + // 15: toId
                "'is_regard' INTEGER NOT NULL ," + // 16: isRegard
                "'price' TEXT);"); // 17: price
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Dropping removes every stored session row. With ifExists false, a missing table makes
        // execSQL throw SQLException.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'Session'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, SessionEntity entity) {
        // Clearing bindings first stops a previous entity's avatar, recentMsg or price from
        // leaking into this row when the current value is null.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 as NULL, so SQLite assigns the key on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // sessionId, targetId and name are bound without a check, so each must be non-null. The
        // columns are NOT NULL, and bindString also rejects null.
        stmt.bindString(2, entity.getSessionId());
        stmt.bindString(3, entity.getTargetId());
        stmt.bindString(4, entity.getName());
        // Int fields widen to long for bindLong; parameter 5 carries sessionType into the type
        // column.
        stmt.bindLong(5, entity.getSessionType());
        stmt.bindLong(6, entity.getDeleteFlag());
        stmt.bindLong(7, entity.getStatus());
 
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(8, avatar);
        }
        // Primitive values such as unReadCount are always bound; they have no null case.
        stmt.bindLong(9, entity.getUnReadCount());
 
        String recentMsg = entity.getRecentMsg();
        if (recentMsg != null) {
            stmt.bindString(10, recentMsg);
        }
        // updateTime goes to parameter 11, the updaet_time column.
        stmt.bindLong(11, entity.getUpdateTime());
        stmt.bindLong(12, entity.getSessionStatus());
        stmt.bindLong(13, entity.getIsBlocked());
        stmt.bindLong(14, entity.getIsAvailable());
        stmt.bindLong(15, entity.getParent());
        stmt.bindLong(16, entity.getToId());
        stmt.bindLong(17, entity.getIsRegard());
 
        String price = entity.getPrice();
        if (price != null) {
            // price at index 18 is the final parameter, matching the last column.
            stmt.bindString(18, price);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns the _id at offset, or null when that column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public SessionEntity readEntity(Cursor cursor, int offset) {
        // Builds a new entity from eighteen consecutive columns starting at offset. With offset 0,
        // column 4 gives sessionType and column 17 gives price. Nullable text columns map NULL to
        // null, while the other columns are read directly with getInt, getLong or getString.
        SessionEntity entity = new SessionEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // sessionId
            cursor.getString(offset + 2), // targetId
            cursor.getString(offset + 3), // name
            cursor.getInt(offset + 4), // sessionType
            cursor.getInt(offset + 5), // deleteFlag
            cursor.getInt(offset + 6), // status
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // avatar
            cursor.getInt(offset + 8), // unReadCount
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // recentMsg
            cursor.getLong(offset + 10), // updateTime
            cursor.getInt(offset + 11), // sessionStatus
            cursor.getInt(offset + 12), // isBlocked
            cursor.getInt(offset + 13), // isAvailable
            cursor.getLong(offset + 14), // parent
            cursor.getLong(offset + 15), // toId
            cursor.getInt(offset + 16), // isRegard
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17) // price
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SessionEntity entity, int offset) {
        // Uses the same mapping as above but writes into an existing entity, so callers holding it
        // see the refreshed values.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSessionId(cursor.getString(offset + 1));
        entity.setTargetId(cursor.getString(offset + 2));
        entity.setName(cursor.getString(offset + 3));
        entity.setSessionType(cursor.getInt(offset + 4));
        entity.setDeleteFlag(cursor.getInt(offset + 5));
        entity.setStatus(cursor.getInt(offset + 6));
        entity.setAvatar(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setUnReadCount(cursor.getInt(offset + 8));
        entity.setRecentMsg(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setUpdateTime(cursor.getLong(offset + 10));
        entity.setSessionStatus(cursor.getInt(offset + 11));
        entity.setIsBlocked(cursor.getInt(offset + 12));
        entity.setIsAvailable(cursor.getInt(offset + 13));
        entity.setParent(cursor.getLong(offset + 14));
        entity.setToId(cursor.getLong(offset + 15));
        entity.setIsRegard(cursor.getInt(offset + 16));
        entity.setPrice(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(SessionEntity entity, long rowId) {
        // Copies the new row id into the entity, so a following update targets this row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(SessionEntity entity) {
        // Returns null for a null entity and the entity's id otherwise.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Entities of this table may be updated in place.
        return true;
    }
    
}
