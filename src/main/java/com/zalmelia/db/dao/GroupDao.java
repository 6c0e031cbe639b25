/*
 * Maps GroupEntity objects to rows of the Groups table for the greenDAO base class. The Properties
 * list, the CREATE statement, bindValues and both readEntity methods all use the same fifteen
 * columns in the same order, so a column that is added or moved must change in all of them
 * together. The base class calls bindValues to fill insert and update statements, and readKey and
 * readEntity to turn cursor rows back into entities. It calls updateKeyAfterInsert to give a new
 * entity its row id. The key is _id; group_id is a separate column that must be unique.
 */
package com.zalmelia.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.zalmelia.model.GroupEntity;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "Groups".
 * group_id is UNIQUE, so saving a group list from the server replaces the stored rows of those groups.
*/
public class GroupDao extends AbstractDao<GroupEntity, Long> {

    public static final String TABLENAME = "Groups";

    /**
     * Properties of entity GroupEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the column index. It matches the cursor offsets in readEntity, and
         * plus one it gives the bind index in bindValues. Id is the only primary key (the true
         * flag) and maps to _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Primitive types (long, int) go with NOT NULL columns, and boxed or String types with
         * nullable ones; readEntity relies on this to skip the null check for primitives.
         */
        public final static Property GroupId = new Property(1, long.class, "groupId", false, "group_id");
        public final static Property GroupName = new Property(2, String.class, "groupName", false, "group_name");
        public final static Property OwnerId = new Property(3, String.class, "ownerId", false, "owner_id");
        public final static Property Location = new Property(4, String.class, "location", false, "location");
        public final static Property Front4Members = new Property(5, String.class, "front4Members", false, "front4members");
        public final static Property Description = new Property(6, String.class, "description", false, "description");
        public final static Property MaxNum = new Property(7, int.class, "maxNum", false, "max_num");
        public final static Property CurrentNum = new Property(8, int.class, "currentNum", false, "current_num");
        public final static Property CreateTime = new Property(9, long.class, "createTime", false, "create_time");
        public final static Property MemberType = new Property(10, int.class, "memberType", false, "member_type");
        public final static Property Bgcolor = new Property(11, String.class, "bgcolor", false, "bgcolor");
        public final static Property GroupType = new Property(12, String.class, "groupType", false, "group_type");
        public final static Property IsSpecial = new Property(13, int.class, "isSpecial", false, "is_special");
        public final static Property LocalAvatar = new Property(14, String.class, "localAvatar", false, "local_avatar");
    };


    public GroupDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Also hands the DaoSession to the base class; the one-argument constructor above leaves it
     * out.
     */
    public GroupDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement does nothing on an existing table; with false, an
        // existing table makes execSQL throw.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT on _id keeps SQLite from reusing ids of deleted rows, and UNIQUE on
        // group_id makes a plain insert of a second row with the same group_id fail.
        db.execSQL("CREATE TABLE " + constraint + "'Groups' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'group_id' INTEGER NOT NULL UNIQUE ," + // 1: groupId
                "'group_name' TEXT," + // 2: groupName
                "'owner_id' TEXT," + // 3: ownerId
                "'location' TEXT," + // 4: location
                "'front4members' TEXT," + // 5: front4Members
                "'description' TEXT," + // 6: description
                "'max_num' INTEGER NOT NULL ," + // 7: maxNum
                "'current_num' INTEGER NOT NULL ," + // 8: currentNum
                "'create_time' INTEGER NOT NULL ," + // 9: createTime
                "'member_type' INTEGER NOT NULL ," + // 10: memberType
                "'bgcolor' TEXT," + // 11: bgcolor
                "'group_type' TEXT," + // 12: groupType
                "'is_special' INTEGER NOT NULL ," + // 13: isSpecial
                "'local_avatar' TEXT);"); // 14: localAvatar
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'Groups'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, GroupEntity entity) {
        // The statement is reused and a null field below binds nothing, so old bindings must be
        // cleared first; without this, a null groupName would be written with the previous
        // entity's name.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 as NULL, so SQLite picks the next _id on insert; an id that
        // is set is written as is.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Bind indexes are the Property index plus one because SQLite parameters count from 1:
        // groupId is property 1 and is bound at 2.
        stmt.bindLong(2, entity.getGroupId());
 
        String groupName = entity.getGroupName();
        if (groupName != null) {
            stmt.bindString(3, groupName);
        }
 
        String ownerId = entity.getOwnerId();
        if (ownerId != null) {
            stmt.bindString(4, ownerId);
        }
 
        String location = entity.getLocation();
        if (location != null) {
            stmt.bindString(5, location);
        }
 
        String front4Members = entity.getFront4Members();
        if (front4Members != null) {
            stmt.bindString(6, front4Members);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(7, description);
        }
        // Primitive fields are always bound, so these NOT NULL columns get 0 when the entity never
        // set them.
        stmt.bindLong(8, entity.getMaxNum());
        stmt.bindLong(9, entity.getCurrentNum());
        stmt.bindLong(10, entity.getCreateTime());
        stmt.bindLong(11, entity.getMemberType());
 
        String bgcolor = entity.getBgcolor();
        if (bgcolor != null) {
            stmt.bindString(12, bgcolor);
        }
 
        String groupType = entity.getGroupType();
        if (groupType != null) {
            stmt.bindString(13, groupType);
        }
        stmt.bindLong(14, entity.getIsSpecial());
 
        String localAvatar = entity.getLocalAvatar();
        if (localAvatar != null) {
            stmt.bindString(15, localAvatar);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this table's columns start in the cursor; column offset+0 is _id.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public GroupEntity readEntity(Cursor cursor, int offset) {
        // Reads columns offset+0 to offset+14 in Property order. Nullable columns are checked with
        // isNull first and read as null; primitive columns are read directly because the table
        // declares them NOT NULL.
        GroupEntity entity = new GroupEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // groupId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // groupName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // ownerId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // location
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // front4Members
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // description
            cursor.getInt(offset + 7), // maxNum
            cursor.getInt(offset + 8), // currentNum
            cursor.getLong(offset + 9), // createTime
            cursor.getInt(offset + 10), // memberType
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // bgcolor
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // groupType
            cursor.getInt(offset + 13), // isSpecial
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14) // localAvatar
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, GroupEntity entity, int offset) {
        // Uses the same column order as the constructor call above, but writes into an existing
        // entity so an object already held can be refreshed from a row.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGroupId(cursor.getLong(offset + 1));
        entity.setGroupName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setOwnerId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLocation(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setFront4Members(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDescription(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setMaxNum(cursor.getInt(offset + 7));
        entity.setCurrentNum(cursor.getInt(offset + 8));
        entity.setCreateTime(cursor.getLong(offset + 9));
        entity.setMemberType(cursor.getInt(offset + 10));
        entity.setBgcolor(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setGroupType(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setIsSpecial(cursor.getInt(offset + 13));
        entity.setLocalAvatar(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(GroupEntity entity, long rowId) {
        // _id is the INTEGER PRIMARY KEY, so the row id SQLite returns from the insert equals _id;
        // storing it lets later updates and deletes by key find this row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(GroupEntity entity) {
        // A null entity gives a null key instead of throwing, and an entity whose id was never set
        // also gives null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets the base class write changes to existing entities and refresh them
        // in place through readEntity(cursor, entity, offset).
        return true;
    }
    
}
