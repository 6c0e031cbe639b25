/*
 * Registers each DAO class with greenDAO, which builds a per-DAO config for the given database,
 * and hands out DaoSession objects that share those configs. The static helpers create or drop
 * every table from one fixed list. OpenHelper supplies the schema version and creates all tables
 * for a fresh database. onUpgrade is left to subclasses by the language, since SQLiteOpenHelper
 * declares it abstract, and the one shown drops and recreates everything.
 */
package com.zalmelia.db.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 17): knows all DAOs, creates and drops their tables and opens
 * sessions on one database.
 */
public class DaoMaster extends AbstractDaoMaster {

    /**
     * Must match the highest step in DBManager's onUpgrade ("oldVersion < 17").
     */
    public static final int SCHEMA_VERSION = 17;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        // The seven tables appear in the same order here, in dropAllTables and in the
        // constructor's registrations; a new DAO has to be added to all three.
        UserDao.createTable(db, ifNotExists);
        ContactsDao.createTable(db, ifNotExists);
        MessageDao.createTable(db, ifNotExists);
        OrderDao.createTable(db, ifNotExists);
        SessionDao.createTable(db, ifNotExists);
        GroupDao.createTable(db, ifNotExists);
        RewardConsultDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        UserDao.dropTable(db, ifExists);
        ContactsDao.dropTable(db, ifExists);
        MessageDao.dropTable(db, ifExists);
        OrderDao.dropTable(db, ifExists);
        SessionDao.dropTable(db, ifExists);
        GroupDao.dropTable(db, ifExists);
        RewardConsultDao.dropTable(db, ifExists);
    }

    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, CursorFactory factory) {
            // SQLiteOpenHelper compares SCHEMA_VERSION with the version stored in the database
            // file and calls onCreate or onUpgrade on first open.
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // false: a fresh database has no tables, so plain CREATE TABLE is used.
            createAllTables(db, false);
        }
    }

    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Every stored row is lost on any version change: the tables are dropped with IF
            // EXISTS and recreated empty.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        // super stores the database and version; each registerDaoClass call then builds that DAO's
        // config from this database.
        super(db, SCHEMA_VERSION);
        // Every DAO the DaoSession constructor looks up must be registered here.
        registerDaoClass(UserDao.class);
        registerDaoClass(ContactsDao.class);
        registerDaoClass(MessageDao.class);
        registerDaoClass(OrderDao.class);
        registerDaoClass(SessionDao.class);
        registerDaoClass(GroupDao.class);
        registerDaoClass(RewardConsultDao.class);
    }

    public DaoSession newSession() {
        // IdentityScopeType.Session makes the session keep one object per row key, so loading the
        // same row twice gives the same instance.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        // Lets the caller choose the identity scope, for example None to get a fresh object on
        // every load.
        return new DaoSession(db, type, daoConfigMap);
    }

}
