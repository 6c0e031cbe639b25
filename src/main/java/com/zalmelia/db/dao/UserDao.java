/*
 * Maps User objects to rows of the SQLite table UserInfo and back, as a greenDAO AbstractDao keyed
 * by the Long _id column. The static createTable and dropTable build and remove the 55-column
 * schema, and Properties names each column with its ordinal. The overridden hooks are called by
 * the base class: bindValues fills an insert or update statement from an entity, the two
 * readEntity methods turn a cursor row into a new or existing User, and readKey, getKey and
 * updateKeyAfterInsert handle the primary key. All of them rely on one shared column order:
 * ordinal n in Properties is column n in the CREATE TABLE, cursor position offset+n in the readers
 * and bind index n+1 in bindValues, so adding, removing or reordering a column means changing
 * every one of these together.
 */
package com.zalmelia.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.zalmelia.model.User;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Date;

/** 
 * DAO for table "UserInfo".
*/
public class UserDao extends AbstractDao<User, Long> {

    /**
     * The table name is held as a constant, but createTable and dropTable spell the same name out
     * literally, so renaming the table means changing all three places.
     */
    public static final String TABLENAME = "UserInfo";

    /**
     * Properties of entity User.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property carries the ordinal, the Java type, the entity field name, a primary-key
         * flag and the column name. Only Id sets the flag, and its column _id is the one readKey
         * and updateKeyAfterInsert treat as the key. Every ordinal must equal that column's
         * position in the CREATE TABLE statement.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * userId maps to user_id, which createTable declares NOT NULL UNIQUE, so two rows with the
         * same userId cannot both be stored and a User without a userId cannot be saved.
         */
        public final static Property UserId = new Property(1, String.class, "userId", false, "user_id");
        public final static Property Username = new Property(2, String.class, "username", false, "username");
        public final static Property Avatar = new Property(3, String.class, "avatar", false, "avatar");
        /**
         * Field name and column name can differ, as here where phone lives in phone_number.
         * Queries built from these Property objects use the column name, so they stay correct
         * whatever the field is called.
         */
        public final static Property Phone = new Property(4, String.class, "phone", false, "phone_number");
        public final static Property Sex = new Property(5, String.class, "sex", false, "sex");
        /**
         * Lon and Lat are Float in Java but REAL columns in SQLite. bindValues widens them to
         * double, and the readers narrow them back with getFloat.
         */
        public final static Property Lon = new Property(6, Float.class, "lon", false, "lon");
        public final static Property Lat = new Property(7, Float.class, "lat", false, "lat");
        public final static Property Location = new Property(8, String.class, "location", false, "location");
        /**
         * Date properties such as this one are kept in INTEGER columns as milliseconds since the
         * epoch. bindValues and both readEntity methods do the conversion.
         */
        public final static Property CreateTime = new Property(9, java.util.Date.class, "createTime", false, "create_time");
        public final static Property RoleId = new Property(10, Integer.class, "roleId", false, "role_id");
        public final static Property Status = new Property(11, Integer.class, "status", false, "status");
        public final static Property Introduction = new Property(12, String.class, "introduction", false, "introduction");
        public final static Property LawOrganization = new Property(13, String.class, "lawOrganization", false, "law_organization");
        public final static Property Certification = new Property(14, String.class, "certification", false, "certification");
        /**
         * Some columns keep the camel-case field name, such as certifImg here, while others like
         * law_organization use underscores. Queries must use whichever column name is declared.
         */
        public final static Property CertifImg = new Property(15, String.class, "certifImg", false, "certifImg");
        public final static Property IdentifyStatus = new Property(16, Integer.class, "identifyStatus", false, "identifyStatus");
        public final static Property Score = new Property(17, Integer.class, "score", false, "score");
        public final static Property Level = new Property(18, String.class, "level", false, "level");
        public final static Property Price = new Property(19, Float.class, "price", false, "price");
        public final static Property Experts = new Property(20, String.class, "experts", false, "experts");
        /**
         * UpdateTime, FreetimeBegin and FreetimeEnd are Date properties stored as epoch
         * milliseconds, the same way as CreateTime.
         */
        public final static Property UpdateTime = new Property(21, java.util.Date.class, "updateTime", false, "updateTime");
        public final static Property CommunicationScore = new Property(22, Float.class, "communicationScore", false, "communicationScore");
        public final static Property TimekeepingScore = new Property(23, Float.class, "timekeepingScore", false, "timekeepingScore");
        public final static Property ProfessionScore = new Property(24, Float.class, "professionScore", false, "professionScore");
        public final static Property ComprehensiveScore = new Property(25, Float.class, "comprehensiveScore", false, "comprehensiveScore");
        public final static Property Remark = new Property(26, String.class, "remark", false, "remark");
        public final static Property FreetimeBegin = new Property(27, java.util.Date.class, "freetimeBegin", false, "freetimeBegin");
        public final static Property FreetimeEnd = new Property(28, java.util.Date.class, "freetimeEnd", false, "freetimeEnd");
        public final static Property Law110Times = new Property(29, Integer.class, "law110Times", false, "law110Times");
        public final static Property Email = new Property(30, String.class, "email", false, "email");
        public final static Property BankCardNum = new Property(31, String.class, "bankCardNum", false, "bankCardNum");
        public final static Property OpenAccountBank = new Property(32, String.class, "openAccountBank", false, "openAccountBank");
        public final static Property Token = new Property(33, String.class, "token", false, "token");
        public final static Property Bank = new Property(34, String.class, "bank", false, "bank");
        /**
         * PracticeYears is typed as primitive int rather than Integer. SettlementType,
         * IsOpenMicroShop, LawyerType and IsVip are the same, and these five are exactly the NOT
         * NULL integer columns in createTable. They are bound and read without any null check.
         */
        public final static Property PracticeYears = new Property(35, int.class, "practiceYears", false, "practiceYears");
        public final static Property SelfBankCardNum = new Property(36, String.class, "selfBankCardNum", false, "selfBankCardNum");
        public final static Property SelfBank = new Property(37, String.class, "selfBank", false, "selfBank");
        public final static Property SelfOpenAccountBank = new Property(38, String.class, "selfOpenAccountBank", false, "selfOpenAccountBank");
        public final static Property SelfUsername = new Property(39, String.class, "selfUsername", false, "selfUsername");
        public final static Property SelfEmail = new Property(40, String.class, "selfEmail", false, "selfEmail");
        public final static Property AlipayAccount = new Property(41, String.class, "alipayAccount", false, "alipayAccount");
        public final static Property AlipayUsername = new Property(42, String.class, "alipayUsername", false, "alipayUsername");
        public final static Property AlipayEmail = new Property(43, String.class, "alipayEmail", false, "alipayEmail");
        public final static Property SettlementType = new Property(44, int.class, "settlementType", false, "settlementType");
        public final static Property IsOpenMicroShop = new Property(45, int.class, "isOpenMicroShop", false, "isOpenMicroShop");
        /**
         * LawyerType is stored in lawyer_type, while its companion LawyerTypeDesc keeps the
         * camel-case name lawyerTypeDesc.
         */
        public final static Property LawyerType = new Property(46, int.class, "lawyerType", false, "lawyer_type");
        public final static Property LawyerTypeDesc = new Property(47, String.class, "lawyerTypeDesc", false, "lawyerTypeDesc");
        public final static Property EnterpriseName = new Property(48, String.class, "enterpriseName", false, "enterprise_name");
        public final static Property OrderNo = new Property(49, String.class, "orderNo", false, "orderNo");
        public final static Property OrderStatus = new Property(50, String.class, "orderStatus", false, "orderStatus");
        public final static Property IsVip = new Property(51, int.class, "isVip", false, "isVip");
        public final static Property VIPMember = new Property(52, String.class, "VIPMember", false, "VIPMember");
        public final static Property OAuthUsers = new Property(53, String.class, "oAuthUsers", false, "oAuthUsers");
        /**
         * SignTime is a Long stored as is in an INTEGER column, without the Date conversion that
         * CreateTime and UpdateTime get.
         */
        public final static Property SignTime = new Property(54, Long.class, "signTime", false, "signTime");
    }


    /**
     * Builds the DAO from a DaoConfig alone, without a DaoSession.
     */
    public UserDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Same as the single-argument constructor, but it also hands the DaoSession to the base class.
     */
    public UserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS 'UserInfo' (...),
        // so running it on a database that already has the table changes nothing. With false,
        // SQLite raises an error if the table exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order here fixes the ordinals used throughout the class, as the trailing
        // comments show. _id is INTEGER PRIMARY KEY AUTOINCREMENT, so a row inserted with a NULL
        // _id gets a new rowid that SQLite never hands out twice. Only _id, user_id and the five
        // primitive-int columns refuse NULL.
        db.execSQL("CREATE TABLE " + constraint + "'UserInfo' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'user_id' TEXT NOT NULL UNIQUE ," + // 1: userId
                "'username' TEXT," + // 2: username
                "'avatar' TEXT," + // 3: avatar
                "'phone_number' TEXT," + // 4: phone
                "'sex' TEXT," + // 5: sex
                "'lon' REAL," + // 6: lon
                "'lat' REAL," + // 7: lat
                "'location' TEXT," + // 8: location
                "'create_time' INTEGER," + // 9: createTime
                "'role_id' INTEGER," + // 10: roleId
                "'status' INTEGER," + // 11: status
                "'introduction' TEXT," + // 12: introduction
                "'law_organization' TEXT," + // 13: lawOrganization
                "'certification' TEXT," + // 14: certification
                "'certifImg' TEXT," + // 15: certifImg
                "'identifyStatus' INTEGER," + // 16: identifyStatus
                "'score' INTEGER," + // 17: score
                "'level' TEXT," + // 18: level
                "'price' REAL," + // 19: price
                "'experts' TEXT," + // 20: experts
                "'updateTime' INTEGER," + // 21: updateTime
                "'communicationScore' REAL," + // 22: communicationScore
                "'timekeepingScore' REAL," + // 23: timekeepingScore
                "'professionScore' REAL," + // 24: professionScore
                "'comprehensiveScore' REAL," + // 25: comprehensiveScore
                "'remark' TEXT," + // 26: remark
                "'freetimeBegin' INTEGER," + // 27: freetimeBegin
                "'freetimeEnd' INTEGER," + // 28: freetimeEnd
                "'law110Times' INTEGER," + // 29: law110Times
                "'email' TEXT," + // 30: email
                "'bankCardNum' TEXT," + // 31: bankCardNum
                "'openAccountBank' TEXT," + // 32: openAccountBank
                "'token' TEXT," + // 33: token
                "'bank' TEXT," + // 34: bank
                "'practiceYears' INTEGER NOT NULL ," + // 35: practiceYears
                "'selfBankCardNum' TEXT," + // 36: selfBankCardNum
                "'selfBank' TEXT," + // 37: selfBank
                "'selfOpenAccountBank' TEXT," + // 38: selfOpenAccountBank
                "'selfUsername' TEXT," + // 39: selfUsername
                "'selfEmail' TEXT," + // 40: selfEmail
                "'alipayAccount' TEXT," + // 41: alipayAccount
                "'alipayUsername' TEXT," + // 42: alipayUsername
                "'alipayEmail' TEXT," + // 43: alipayEmail
                "'settlementType' INTEGER NOT NULL ," + // 44: settlementType
                "'isOpenMicroShop' INTEGER NOT NULL ," + // 45: isOpenMicroShop
                "'lawyer_type' INTEGER NOT NULL ," + // 46: lawyerType
                "'lawyerTypeDesc' TEXT," + // 47: lawyerTypeDesc
                "'enterprise_name' TEXT," + // 48: enterpriseName
                "'orderNo' TEXT," + // 49: orderNo
                "'orderStatus' TEXT," + // 50: orderStatus
                "'isVip' INTEGER NOT NULL ," + // 51: isVip
                "'VIPMember' TEXT," + // 52: VIPMember
                "'oAuthUsers' TEXT," + // 53: oAuthUsers
                "'signTime' INTEGER);"); // 54: signTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists true the statement is DROP TABLE IF EXISTS 'UserInfo', which succeeds even
        // when the table is absent; with false, SQLite reports an error in that case. Dropping
        // discards every stored user row along with the schema.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'UserInfo'";
        db.execSQL(sql);
    }

    /**
     * Copies one entity into the compiled insert or update statement supplied by the base class.
     * SQLite parameters count from 1, so the column with ordinal n is bound at index n+1; for
     * example, username has ordinal 2 and is bound at index 3.
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, User entity) {
        // The same statement object can be reused for many entities, so old bindings are cleared
        // first. A parameter then left unbound is NULL, which is how each null field below reaches
        // the database instead of a value left over from the previous entity.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 NULL, so on insert AUTOINCREMENT picks the key.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // userId is bound with no null check. Android's bindString rejects a null value with
        // IllegalArgumentException, and the column is NOT NULL anyway, so every entity needs a
        // userId before it is saved.
        stmt.bindString(2, entity.getUserId());
 
        String username = entity.getUsername();
        if (username != null) {
            stmt.bindString(3, username);
        }
 
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(4, avatar);
        }
 
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(5, phone);
        }
 
        String sex = entity.getSex();
        if (sex != null) {
            stmt.bindString(6, sex);
        }
 
        // The Float is unboxed and widened to double for bindDouble and lands in a REAL column.
        // Reading it back with getFloat returns a float again.
        Float lon = entity.getLon();
        if (lon != null) {
            stmt.bindDouble(7, lon);
        }
 
        Float lat = entity.getLat();
        if (lat != null) {
            stmt.bindDouble(8, lat);
        }
 
        String location = entity.getLocation();
        if (location != null) {
            stmt.bindString(9, location);
        }
 
        // Dates are written as epoch milliseconds from getTime(). A Date 1500 ms after the epoch
        // is stored as 1500, and readEntity rebuilds it with new Date(1500).
        java.util.Date createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(10, createTime.getTime());
        }
 
        // Integer fields are unboxed and widened to long for bindLong. The readers return them
        // through getInt.
        Integer roleId = entity.getRoleId();
        if (roleId != null) {
            stmt.bindLong(11, roleId);
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(12, status);
        }
 
        String introduction = entity.getIntroduction();
        if (introduction != null) {
            stmt.bindString(13, introduction);
        }
 
        String lawOrganization = entity.getLawOrganization();
        if (lawOrganization != null) {
            stmt.bindString(14, lawOrganization);
        }
 
        String certification = entity.getCertification();
        if (certification != null) {
            stmt.bindString(15, certification);
        }
 
        String certifImg = entity.getCertifImg();
        if (certifImg != null) {
            stmt.bindString(16, certifImg);
        }
 
        Integer identifyStatus = entity.getIdentifyStatus();
        if (identifyStatus != null) {
            stmt.bindLong(17, identifyStatus);
        }
 
        Integer score = entity.getScore();
        if (score != null) {
            stmt.bindLong(18, score);
        }
 
        String level = entity.getLevel();
        if (level != null) {
            stmt.bindString(19, level);
        }
 
        // price is a REAL column bound through bindDouble, like the coordinates and the four score
        // fields below.
        Float price = entity.getPrice();
        if (price != null) {
            stmt.bindDouble(20, price);
        }
 
        String experts = entity.getExperts();
        if (experts != null) {
            stmt.bindString(21, experts);
        }
 
        java.util.Date updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindLong(22, updateTime.getTime());
        }
 
        Float communicationScore = entity.getCommunicationScore();
        if (communicationScore != null) {
            stmt.bindDouble(23, communicationScore);
        }
 
        Float timekeepingScore = entity.getTimekeepingScore();
        if (timekeepingScore != null) {
            stmt.bindDouble(24, timekeepingScore);
        }
 
        Float professionScore = entity.getProfessionScore();
        if (professionScore != null) {
            stmt.bindDouble(25, professionScore);
        }
 
        Float comprehensiveScore = entity.getComprehensiveScore();
        if (comprehensiveScore != null) {
            stmt.bindDouble(26, comprehensiveScore);
        }
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(27, remark);
        }
 
        // The free-time start and end follow the same Date-to-milliseconds rule as createTime.
        // Nothing here checks that the start comes before the end.
        java.util.Date freetimeBegin = entity.getFreetimeBegin();
        if (freetimeBegin != null) {
            stmt.bindLong(28, freetimeBegin.getTime());
        }
 
        java.util.Date freetimeEnd = entity.getFreetimeEnd();
        if (freetimeEnd != null) {
            stmt.bindLong(29, freetimeEnd.getTime());
        }
 
        Integer law110Times = entity.getLaw110Times();
        if (law110Times != null) {
            stmt.bindLong(30, law110Times);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(31, email);
        }
 
        String bankCardNum = entity.getBankCardNum();
        if (bankCardNum != null) {
            stmt.bindString(32, bankCardNum);
        }
 
        String openAccountBank = entity.getOpenAccountBank();
        if (openAccountBank != null) {
            stmt.bindString(33, openAccountBank);
        }
 
        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(34, token);
        }
 
        String bank = entity.getBank();
        if (bank != null) {
            stmt.bindString(35, bank);
        }
        // practiceYears is a primitive int, so it is always bound. Zero is stored as 0 and never
        // as NULL, which keeps the NOT NULL constraint satisfied.
        stmt.bindLong(36, entity.getPracticeYears());
 
        String selfBankCardNum = entity.getSelfBankCardNum();
        if (selfBankCardNum != null) {
            stmt.bindString(37, selfBankCardNum);
        }
 
        String selfBank = entity.getSelfBank();
        if (selfBank != null) {
            stmt.bindString(38, selfBank);
        }
 
        String selfOpenAccountBank = entity.getSelfOpenAccountBank();
        if (selfOpenAccountBank != null) {
            stmt.bindString(39, selfOpenAccountBank);
        }
 
        String selfUsername = entity.getSelfUsername();
        if (selfUsername != null) {
            stmt.bindString(40, selfUsername);
        }
 
        String selfEmail = entity.getSelfEmail();
        if (selfEmail != null) {
            stmt.bindString(41, selfEmail);
        }
 
        String alipayAccount = entity.getAlipayAccount();
        if (alipayAccount != null) {
            stmt.bindString(42, alipayAccount);
        }
 
        String alipayUsername = entity.getAlipayUsername();
        if (alipayUsername != null) {
            stmt.bindString(43, alipayUsername);
        }
 
        String alipayEmail = entity.getAlipayEmail();
        if (alipayEmail != null) {
            stmt.bindString(44, alipayEmail);
        }
        // The three primitive-int fields with ordinals 44 to 46 are bound unconditionally, at
        // indexes 45 to 47, for the same reason as practiceYears.
        stmt.bindLong(45, entity.getSettlementType());
        stmt.bindLong(46, entity.getIsOpenMicroShop());
        stmt.bindLong(47, entity.getLawyerType());
 
        String lawyerTypeDesc = entity.getLawyerTypeDesc();
        if (lawyerTypeDesc != null) {
            stmt.bindString(48, lawyerTypeDesc);
        }
 
        String enterpriseName = entity.getEnterpriseName();
        if (enterpriseName != null) {
            stmt.bindString(49, enterpriseName);
        }
 
        String orderNo = entity.getOrderNo();
        if (orderNo != null) {
            stmt.bindString(50, orderNo);
        }
 
        String orderStatus = entity.getOrderStatus();
        if (orderStatus != null) {
            stmt.bindString(51, orderStatus);
        }
        // isVip, ordinal 51, is likewise always bound, at index 52.
        stmt.bindLong(52, entity.getIsVip());
 
        String VIPMember = entity.getVIPMember();
        if (VIPMember != null) {
            stmt.bindString(53, VIPMember);
        }
 
        String oAuthUsers = entity.getOAuthUsers();
        if (oAuthUsers != null) {
            stmt.bindString(54, oAuthUsers);
        }
 
        // signTime is written directly with bindLong as a plain long, with no Date conversion. It
        // is the last parameter, index 55, matching the 55 columns.
        Long signTime = entity.getSignTime();
        if (signTime != null) {
            stmt.bindLong(55, signTime);
        }
    }

    /**
     * offset is the cursor column where this entity's columns begin, so the base class can read
     * rows whose leading columns belong to something else. The key is the first of these columns.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL _id is returned as null rather than 0, so a missing key cannot be mistaken for
        // key 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public User readEntity(Cursor cursor, int offset) {
        // Builds a new User by reading every column at offset+ordinal, in ordinal order. The
        // argument order of this constructor call must follow the column order exactly, or values
        // land in the wrong fields without any error. Nullable columns are tested with isNull
        // first, because getLong, getInt and getFloat cannot return null. user_id and the five
        // primitive-int columns are read directly, since the schema keeps NULL out of them.
        User entity = new User( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // username
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // avatar
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // phone
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // sex
            cursor.isNull(offset + 6) ? null : cursor.getFloat(offset + 6), // lon
            cursor.isNull(offset + 7) ? null : cursor.getFloat(offset + 7), // lat
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // location
            cursor.isNull(offset + 9) ? null : new java.util.Date(cursor.getLong(offset + 9)), // createTime
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // roleId
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // status
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // introduction
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // lawOrganization
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // certification
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // certifImg
            cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16), // identifyStatus
            cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17), // score
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // level
            cursor.isNull(offset + 19) ? null : cursor.getFloat(offset + 19), // price
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // experts
            cursor.isNull(offset + 21) ? null : new java.util.Date(cursor.getLong(offset + 21)), // updateTime
            cursor.isNull(offset + 22) ? null : cursor.getFloat(offset + 22), // communicationScore
            cursor.isNull(offset + 23) ? null : cursor.getFloat(offset + 23), // timekeepingScore
            cursor.isNull(offset + 24) ? null : cursor.getFloat(offset + 24), // professionScore
            cursor.isNull(offset + 25) ? null : cursor.getFloat(offset + 25), // comprehensiveScore
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // remark
            cursor.isNull(offset + 27) ? null : new java.util.Date(cursor.getLong(offset + 27)), // freetimeBegin
            cursor.isNull(offset + 28) ? null : new java.util.Date(cursor.getLong(offset + 28)), // freetimeEnd
            cursor.isNull(offset + 29) ? null : cursor.getInt(offset + 29), // law110Times
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // email
            cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // bankCardNum
            cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32), // openAccountBank
            cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33), // token
            cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34), // bank
            cursor.getInt(offset + 35), // practiceYears
            cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36), // selfBankCardNum
            cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37), // selfBank
            cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38), // selfOpenAccountBank
            cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39), // selfUsername
            cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40), // selfEmail
            cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41), // alipayAccount
            cursor.isNull(offset + 42) ? null : cursor.getString(offset + 42), // alipayUsername
            cursor.isNull(offset + 43) ? null : cursor.getString(offset + 43), // alipayEmail
            cursor.getInt(offset + 44), // settlementType
            cursor.getInt(offset + 45), // isOpenMicroShop
            cursor.getInt(offset + 46), // lawyerType
            cursor.isNull(offset + 47) ? null : cursor.getString(offset + 47), // lawyerTypeDesc
            cursor.isNull(offset + 48) ? null : cursor.getString(offset + 48), // enterpriseName
            cursor.isNull(offset + 49) ? null : cursor.getString(offset + 49), // orderNo
            cursor.isNull(offset + 50) ? null : cursor.getString(offset + 50), // orderStatus
            cursor.getInt(offset + 51), // isVip
            cursor.isNull(offset + 52) ? null : cursor.getString(offset + 52), // VIPMember
            cursor.isNull(offset + 53) ? null : cursor.getString(offset + 53), // oAuthUsers
            cursor.isNull(offset + 54) ? null : cursor.getLong(offset + 54) // signTime
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, User entity, int offset) {
        // Refills an existing User from the current row with the same offsets and null handling as
        // the constructor variant. A NULL column sets the field to null, so no earlier value
        // survives a refresh. The setters can run in any order, but each offset must still match
        // its column.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // userId is read without an isNull check because user_id is NOT NULL.
        entity.setUserId(cursor.getString(offset + 1));
        entity.setUsername(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAvatar(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPhone(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSex(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        // The REAL column is read back as a float and boxed into the Float field; a NULL column
        // gives null rather than 0.
        entity.setLon(cursor.isNull(offset + 6) ? null : cursor.getFloat(offset + 6));
        entity.setLat(cursor.isNull(offset + 7) ? null : cursor.getFloat(offset + 7));
        entity.setLocation(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        // The stored milliseconds are turned back into a Date. A NULL column yields null, not a
        // Date at the epoch.
        entity.setCreateTime(cursor.isNull(offset + 9) ? null : new java.util.Date(cursor.getLong(offset + 9)));
        entity.setRoleId(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setStatus(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setIntroduction(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setLawOrganization(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setCertification(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setCertifImg(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setIdentifyStatus(cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16));
        entity.setScore(cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17));
        entity.setLevel(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setPrice(cursor.isNull(offset + 19) ? null : cursor.getFloat(offset + 19));
        entity.setExperts(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setUpdateTime(cursor.isNull(offset + 21) ? null : new java.util.Date(cursor.getLong(offset + 21)));
        entity.setCommunicationScore(cursor.isNull(offset + 22) ? null : cursor.getFloat(offset + 22));
        entity.setTimekeepingScore(cursor.isNull(offset + 23) ? null : cursor.getFloat(offset + 23));
        entity.setProfessionScore(cursor.isNull(offset + 24) ? null : cursor.getFloat(offset + 24));
        entity.setComprehensiveScore(cursor.isNull(offset + 25) ? null : cursor.getFloat(offset + 25));
        entity.setRemark(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setFreetimeBegin(cursor.isNull(offset + 27) ? null : new java.util.Date(cursor.getLong(offset + 27)));
        entity.setFreetimeEnd(cursor.isNull(offset + 28) ? null : new java.util.Date(cursor.getLong(offset + 28)));
        // law110Times is a nullable Integer column, so unlike the primitive-int fields it is
        // checked with isNull first.
        entity.setLaw110Times(cursor.isNull(offset + 29) ? null : cursor.getInt(offset + 29));
        entity.setEmail(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setBankCardNum(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        entity.setOpenAccountBank(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
        entity.setToken(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
        entity.setBank(cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34));
        // The primitive-int columns are read with getInt directly, because createTable declares
        // them NOT NULL.
        entity.setPracticeYears(cursor.getInt(offset + 35));
        entity.setSelfBankCardNum(cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36));
        entity.setSelfBank(cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37));
        entity.setSelfOpenAccountBank(cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38));
        entity.setSelfUsername(cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39));
        entity.setSelfEmail(cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40));
        entity.setAlipayAccount(cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41));
        entity.setAlipayUsername(cursor.isNull(offset + 42) ? null : cursor.getString(offset + 42));
        entity.setAlipayEmail(cursor.isNull(offset + 43) ? null : cursor.getString(offset + 43));
        entity.setSettlementType(cursor.getInt(offset + 44));
        entity.setIsOpenMicroShop(cursor.getInt(offset + 45));
        entity.setLawyerType(cursor.getInt(offset + 46));
        entity.setLawyerTypeDesc(cursor.isNull(offset + 47) ? null : cursor.getString(offset + 47));
        entity.setEnterpriseName(cursor.isNull(offset + 48) ? null : cursor.getString(offset + 48));
        entity.setOrderNo(cursor.isNull(offset + 49) ? null : cursor.getString(offset + 49));
        entity.setOrderStatus(cursor.isNull(offset + 50) ? null : cursor.getString(offset + 50));
        // isVip is read unguarded like the other primitive-int columns.
        entity.setIsVip(cursor.getInt(offset + 51));
        entity.setVIPMember(cursor.isNull(offset + 52) ? null : cursor.getString(offset + 52));
        entity.setOAuthUsers(cursor.isNull(offset + 53) ? null : cursor.getString(offset + 53));
        // signTime stays a Long, and a NULL column gives null.
        entity.setSignTime(cursor.isNull(offset + 54) ? null : cursor.getLong(offset + 54));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(User entity, long rowId) {
        // rowId is the rowid SQLite assigned to the inserted row. Because _id is declared INTEGER
        // PRIMARY KEY, rowid and _id are the same value, and storing it in the entity lets later
        // updates and deletes locate that row. For example, if the largest key ever used in the
        // table is 7, inserting a User with a null id gives rowId 8, and the entity's id becomes
        // 8.
        entity.setId(rowId);
        // The same value is returned as the key, boxed to Long.
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(User entity) {
        // A null entity yields a null key instead of a NullPointerException.
        if(entity != null) {
            // An entity whose id is still null, such as one built but not yet inserted, also
            // returns null here.
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true declares to the AbstractDao base class that User instances may be
        // updated. bindValues binds every column, and the readEntity overload refreshes an
        // existing instance in place.
        return true;
    }
    
}
