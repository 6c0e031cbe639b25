/*
 * Maps MessageEntity objects to rows of the SQLite table Message for greenDAO. createTable and
 * dropTable manage the schema, which has two extra indexes. bindValues writes an entity's twenty
 * fields into an insert or update statement, while readKey and the two readEntity methods rebuild
 * data from a cursor row. These must agree on positions: the Properties ordinal, the column order
 * in createTable, the cursor offset and the bind index minus one stay in step. After an insert,
 * updateKeyAfterInsert copies the generated row id back into the entity.
 */
package com.zalmelia.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.zalmelia.model.MessageEntity;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "Message".
*/
public class MessageDao extends AbstractDao<MessageEntity, Long> {

    public static final String TABLENAME = "Message";

    /**
     * Properties of entity MessageEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property's first argument is its column position and the last is the column name.
         * The column name can differ from the field name, as avatar stored in from_avatar shows.
         * Only Id is flagged as the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "msgid");
        public final static Property Uuid = new Property(1, String.class, "uuid", false, "uuid");
        public final static Property SessionId = new Property(2, String.class, "sessionId", false, "sessionid");
        public final static Property FromId = new Property(3, long.class, "fromId", false, "fromid");
        public final static Property ToId = new Property(4, long.class, "toId", false, "toid");
        public final static Property Content = new Property(5, String.class, "content", false, "content");
        public final static Property DisplayType = new Property(6, int.class, "displayType", false, "display_type");
        public final static Property Ext = new Property(7, String.class, "ext", false, "ext");
        public final static Property CreateTime = new Property(8, long.class, "createTime", false, "create_time");
        public final static Property Expand = new Property(9, String.class, "expand", false, "expand");
        public final static Property SaveDir = new Property(10, String.class, "saveDir", false, "savedir");
        public final static Property IsRead = new Property(11, int.class, "isRead", false, "isread");
        public final static Property MsgType = new Property(12, int.class, "msgType", false, "msgtype");
        public final static Property Status = new Property(13, int.class, "status", false, "status");
        public final static Property Avatar = new Property(14, String.class, "avatar", false, "from_avatar");
        public final static Property FromName = new Property(15, String.class, "fromName", false, "from_name");
        public final static Property OrderNo = new Property(16, String.class, "orderNo", false, "order_no");
        public final static Property GroupName = new Property(17, String.class, "groupName", false, "group_name");
        public final static Property GroupAvatar = new Property(18, String.class, "groupAvatar", false, "group_avatar");
        public final static Property RoleId = new Property(19, String.class, "roleId", false, "role_id");
    };


    /**
     * Builds the DAO without a session; DaoSession uses the two-argument form.
     */
    public MessageDao(DaoConfig config) {
        super(config);
    }
    
    public MessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // When ifNotExists is set, both the table and its indexes use IF NOT EXISTS, so repeated
        // calls leave an existing schema alone.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns marked NOT NULL match the fields that bindValues binds without a null check. The
        // nullable columns are the ones it may leave unbound.
        db.execSQL("CREATE TABLE " + constraint + "'Message' (" + //
                "'msgid' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'uuid' TEXT NOT NULL UNIQUE ," + // 1: uuid
                "'sessionid' TEXT NOT NULL ," + // 2: sessionId
                "'fromid' INTEGER NOT NULL ," + // 3: fromId
                "'toid' INTEGER NOT NULL ," + // 4: toId
                "'content' TEXT NOT NULL ," + // 5: content
                "'display_type' INTEGER NOT NULL ," + // 6: displayType
                "'ext' TEXT NOT NULL ," + // 7: ext
                "'create_time' INTEGER NOT NULL ," + // 8: createTime
                "'expand' TEXT," + // 9: expand
                "'savedir' TEXT NOT NULL ," + // 10: saveDir
                "'isread' INTEGER NOT NULL ," + // 11: isRead
                "'msgtype' INTEGER NOT NULL ," + // 12: msgType
                "'status' INTEGER NOT NULL ," + // 13: status
                "'from_avatar' TEXT," + // 14: avatar
                "'from_name' TEXT," + // 15: fromName
                "'order_no' TEXT," + // 16: orderNo
                "'group_name' TEXT," + // 17: groupName
                "'group_avatar' TEXT," + // 18: groupAvatar
                "'role_id' TEXT);"); // 19: roleId
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_Message_uuid ON Message" + " (uuid);");
        // The index on sessionid supports queries that filter messages by session; the statement
        // above indexes uuid the same way.
        db.execSQL("CREATE INDEX " + constraint + "IDX_Message_sessionid ON Message" + " (sessionid);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // ifExists adds IF EXISTS so that dropping a missing table raises no SQL error. All stored
        // messages are lost either way.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'Message'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, MessageEntity entity) {
        // The statement is reused across entities. Clearing first makes any parameter skipped
        // below read as NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 unbound, so the row gets NULL and SQLite assigns the next
        // key.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Bind indices are 1-based, one above the Properties ordinal: uuid has ordinal 1 and binds
        // at 2. Required strings are bound directly, and Android's bindString throws
        // IllegalArgumentException for null. So uuid, sessionId, content, ext and saveDir must be
        // set before saving.
        stmt.bindString(2, entity.getUuid());
        stmt.bindString(3, entity.getSessionId());
        stmt.bindLong(4, entity.getFromId());
        stmt.bindLong(5, entity.getToId());
        stmt.bindString(6, entity.getContent());
        stmt.bindLong(7, entity.getDisplayType());
        stmt.bindString(8, entity.getExt());
        stmt.bindLong(9, entity.getCreateTime());
 
        // Optional strings are bound only when present; otherwise the cleared slot writes NULL.
        String expand = entity.getExpand();
        if (expand != null) {
            stmt.bindString(10, expand);
        }
        stmt.bindString(11, entity.getSaveDir());
        stmt.bindLong(12, entity.getIsRead());
        stmt.bindLong(13, entity.getMsgType());
        stmt.bindLong(14, entity.getStatus());
 
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(15, avatar);
        }
 
        String fromName = entity.getFromName();
        if (fromName != null) {
            stmt.bindString(16, fromName);
        }
 
        String orderNo = entity.getOrderNo();
        if (orderNo != null) {
            stmt.bindString(17, orderNo);
        }
 
        String groupName = entity.getGroupName();
        if (groupName != null) {
            stmt.bindString(18, groupName);
        }
 
        String groupAvatar = entity.getGroupAvatar();
        if (groupAvatar != null) {
            stmt.bindString(19, groupAvatar);
        }
 
        // roleId at index 20 is the last of the twenty parameters, matching role_id, the last
        // column.
        String roleId = entity.getRoleId();
        if (roleId != null) {
            stmt.bindString(20, roleId);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at the given offset; a NULL msgid gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MessageEntity readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the row, and it is 0 for a plain query.
        // For a join that places the Message columns after five others, offset 5 makes offset + 1
        // read uuid from column 6. Required columns are read without null checks, and nullable
        // ones become null when the column is NULL.
        MessageEntity entity = new MessageEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // uuid
            cursor.getString(offset + 2), // sessionId
            cursor.getLong(offset + 3), // fromId
            cursor.getLong(offset + 4), // toId
            cursor.getString(offset + 5), // content
            cursor.getInt(offset + 6), // displayType
            cursor.getString(offset + 7), // ext
            cursor.getLong(offset + 8), // createTime
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // expand
            cursor.getString(offset + 10), // saveDir
            cursor.getInt(offset + 11), // isRead
            cursor.getInt(offset + 12), // msgType
            cursor.getInt(offset + 13), // status
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // avatar
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // fromName
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // orderNo
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // groupName
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // groupAvatar
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19) // roleId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MessageEntity entity, int offset) {
        // Overwrites every field of an existing entity using the same offsets as the constructor
        // form, so an object already held can be refreshed in place.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUuid(cursor.getString(offset + 1));
        entity.setSessionId(cursor.getString(offset + 2));
        entity.setFromId(cursor.getLong(offset + 3));
        entity.setToId(cursor.getLong(offset + 4));
        entity.setContent(cursor.getString(offset + 5));
        entity.setDisplayType(cursor.getInt(offset + 6));
        entity.setExt(cursor.getString(offset + 7));
        entity.setCreateTime(cursor.getLong(offset + 8));
        entity.setExpand(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setSaveDir(cursor.getString(offset + 10));
        entity.setIsRead(cursor.getInt(offset + 11));
        entity.setMsgType(cursor.getInt(offset + 12));
        entity.setStatus(cursor.getInt(offset + 13));
        entity.setAvatar(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setFromName(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setOrderNo(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setGroupName(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setGroupAvatar(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setRoleId(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(MessageEntity entity, long rowId) {
        // Stores the database-generated row id in the entity, so later updates and deletes can
        // find its row by key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(MessageEntity entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true tells greenDAO that entities of this table may be updated.
        return true;
    }
    
}
