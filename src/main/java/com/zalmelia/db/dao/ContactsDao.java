/*
 * Maps ContactsEntity objects to rows of the contacts table for greenDAO. createTable and
 * dropTable manage the schema, bindValues writes an entity into a prepared statement, and readKey
 * and the readEntity methods rebuild data from a cursor. Column positions must agree across all of
 * these: the Properties ordinals, the CREATE TABLE column order, the 1-based bind indexes and the
 * 0-based cursor offsets. The key is _id, and after an insert updateKeyAfterInsert writes SQLite's
 * row id back into the entity so later updates and deletes can find its row.
 */
package com.zalmelia.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.zalmelia.model.ContactsEntity;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "contacts".
 * user_id is UNIQUE, so insertOrReplace of a contact already stored replaces its row.
*/
public class ContactsDao extends AbstractDao<ContactsEntity, Long> {

    public static final String TABLENAME = "contacts";

    /**
     * Properties of entity ContactsEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The ordinal in each Property is the 0-based cursor column that readEntity uses; the last
         * argument is the SQL column name.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * userId is declared as a primitive long, so it is always bound and never read as null;
         * its column is NOT NULL UNIQUE.
         */
        public final static Property UserId = new Property(1, long.class, "userId", false, "user_id");
        public final static Property Username = new Property(2, String.class, "username", false, "username");
        public final static Property Avatar = new Property(3, String.class, "avatar", false, "avatar");
        public final static Property Sex = new Property(4, String.class, "sex", false, "sex");
        public final static Property Location = new Property(5, String.class, "location", false, "location");
        /**
         * roleId, level and lawyerType are declared as primitive ints in NOT NULL columns, so the
         * entity cannot hold null for them and they are always bound.
         */
        public final static Property RoleId = new Property(6, int.class, "roleId", false, "role_id");
        public final static Property Level = new Property(7, int.class, "level", false, "level");
        public final static Property PracticeYears = new Property(8, String.class, "practiceYears", false, "practice_years");
        public final static Property LawOrganization = new Property(9, String.class, "lawOrganization", false, "law_organization");
        public final static Property LawyerType = new Property(10, int.class, "lawyerType", false, "lawyer_type");
        /**
         * Unlike the other columns, this one uses the camel-case property name as its SQL column
         * name.
         */
        public final static Property LawyerTypeDesc = new Property(11, String.class, "lawyerTypeDesc", false, "lawyerTypeDesc");
    };


    public ContactsDao(DaoConfig config) {
        super(config);
    }
    
    public ContactsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists the statement becomes CREATE TABLE IF NOT EXISTS 'contacts' (...), so
        // calling it when the table exists is a no-op instead of an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'contacts' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'user_id' INTEGER NOT NULL UNIQUE ," + // 1: userId
                "'username' TEXT," + // 2: username
                "'avatar' TEXT," + // 3: avatar
                "'sex' TEXT," + // 4: sex
                "'location' TEXT," + // 5: location
                "'role_id' INTEGER NOT NULL ," + // 6: roleId
                "'level' INTEGER NOT NULL ," + // 7: level
                "'practice_years' TEXT," + // 8: practiceYears
                "'law_organization' TEXT," + // 9: lawOrganization
                "'lawyer_type' INTEGER NOT NULL ," + // 10: lawyerType
                "'lawyerTypeDesc' TEXT);"); // 11: lawyerTypeDesc
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists the statement becomes DROP TABLE IF EXISTS 'contacts', which succeeds even
        // when the table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'contacts'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ContactsEntity entity) {
        // Bindings are cleared first because greenDAO reuses the statement. A null field is then
        // left unbound, and SQLite stores an unbound parameter as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Bind index is the column ordinal plus one, because SQLite parameters are 1-based: id
            // goes to 1, user_id to 2 and lawyerTypeDesc to 12. A null id stays unbound, so an
            // insert lets AUTOINCREMENT choose the row id.
            stmt.bindLong(1, id);
        }
        // Bound unconditionally because the property is declared as a primitive long.
        stmt.bindLong(2, entity.getUserId());
 
        String username = entity.getUsername();
        if (username != null) {
            stmt.bindString(3, username);
        }
 
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(4, avatar);
        }
 
        String sex = entity.getSex();
        if (sex != null) {
            stmt.bindString(5, sex);
        }
 
        String location = entity.getLocation();
        if (location != null) {
            stmt.bindString(6, location);
        }
        // The primitive int columns are always bound: roleId to parameter 7 and level to 8.
        stmt.bindLong(7, entity.getRoleId());
        stmt.bindLong(8, entity.getLevel());
 
        String practiceYears = entity.getPracticeYears();
        if (practiceYears != null) {
            stmt.bindString(9, practiceYears);
        }
 
        String lawOrganization = entity.getLawOrganization();
        if (lawOrganization != null) {
            stmt.bindString(10, lawOrganization);
        }
        // lawyerType goes to parameter 11, its ordinal 10 plus one.
        stmt.bindLong(11, entity.getLawyerType());
 
        String lawyerTypeDesc = entity.getLawyerTypeDesc();
        if (lawyerTypeDesc != null) {
            stmt.bindString(12, lawyerTypeDesc);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the first column of this entity's block. offset shifts every column
        // index when the entity's columns start later in a wider row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ContactsEntity readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow column order. Nullable text and id columns are checked with
        // isNull first, while the primitive columns are read directly.
        ContactsEntity entity = new ContactsEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // username
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // avatar
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // sex
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // location
            cursor.getInt(offset + 6), // roleId
            cursor.getInt(offset + 7), // level
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // practiceYears
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // lawOrganization
            cursor.getInt(offset + 10), // lawyerType
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11) // lawyerTypeDesc
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ContactsEntity entity, int offset) {
        // Fills an existing instance in place instead of creating one, using the same offsets as
        // the constructor form above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.getLong(offset + 1));
        entity.setUsername(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAvatar(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSex(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLocation(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setRoleId(cursor.getInt(offset + 6));
        entity.setLevel(cursor.getInt(offset + 7));
        entity.setPracticeYears(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setLawOrganization(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setLawyerType(cursor.getInt(offset + 10));
        entity.setLawyerTypeDesc(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ContactsEntity entity, long rowId) {
        // Stores SQLite's new row id in the entity and returns it as the key, so the entity can be
        // found by id afterwards.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ContactsEntity entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // true lets greenDAO update rows of this table by key.
        return true;
    }
    
}
