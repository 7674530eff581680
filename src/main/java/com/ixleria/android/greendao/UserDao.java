/*
 * Maps User objects to the 24-column USER table for greenDAO and back. The Properties ordinals 0
 * to 23, createTable's column list, bind indexes 1 to 24 in both bindValues overloads and cursor
 * columns offset+0 to offset+23 in readKey and both readEntity methods all depend on one shared
 * order. Any column change must be made in each of those places. Strings and the id are bound only
 * when non-null and read back as null from NULL columns, ints are bound and read directly, and
 * booleans are written as 1 or 0 and read back as true for any non-zero value. After an insert,
 * updateKeyAfterInsert copies SQLite's row id into the entity.
 */
package com.ixleria.android.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixleria.android.model.User;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "USER".
 */
public class UserDao extends AbstractDao<User, Long> {

    public static final String TABLENAME = "USER";

    /**
     * Properties of entity User.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key _id; ordinal n binds at n+1 and reads from offset+n.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Property names such as user_id keep their underscores while column names are given
         * explicitly, so USER_ID here must match createTable letter for letter.
         */
        public final static Property User_id = new Property(1, String.class, "user_id", false, "USER_ID");
        public final static Property User_name = new Property(2, String.class, "user_name", false, "USER_NAME");
        public final static Property Nick_name = new Property(3, String.class, "nick_name", false, "NICK_NAME");
        public final static Property Real_name = new Property(4, String.class, "real_name", false, "REAL_NAME");
        /**
         * Sex, NoPayOrderNun and WxStatus are int properties in INTEGER NOT NULL columns, bound
         * with bindLong and read with getInt.
         */
        public final static Property Sex = new Property(5, int.class, "sex", false, "SEX");
        public final static Property Mobile_number = new Property(6, String.class, "mobile_number", false, "MOBILE_NUMBER");
        public final static Property Qq_number = new Property(7, String.class, "qq_number", false, "QQ_NUMBER");
        /**
         * SQLite has no boolean column type, so IsRealNameLocked, SelectExpress and
         * NeedLearningSummary live in INTEGER NOT NULL columns holding 1 or 0.
         */
        public final static Property IsRealNameLocked = new Property(8, boolean.class, "isRealNameLocked", false, "IS_REAL_NAME_LOCKED");
        public final static Property HeadImage = new Property(9, String.class, "headImage", false, "HEAD_IMAGE");
        public final static Property Binding_mobile = new Property(10, String.class, "binding_mobile", false, "BINDING_MOBILE");
        public final static Property CountryCode = new Property(11, String.class, "countryCode", false, "COUNTRY_CODE");
        public final static Property CountryKey = new Property(12, String.class, "countryKey", false, "COUNTRY_KEY");
        public final static Property SelectExpress = new Property(13, boolean.class, "selectExpress", false, "SELECT_EXPRESS");
        public final static Property NoPayOrderNun = new Property(14, int.class, "noPayOrderNun", false, "NO_PAY_ORDER_NUN");
        public final static Property MyDepositUrl = new Property(15, String.class, "myDepositUrl", false, "MY_DEPOSIT_URL");
        public final static Property BindWeChatName = new Property(16, String.class, "bindWeChatName", false, "BIND_WE_CHAT_NAME");
        public final static Property BindQQName = new Property(17, String.class, "bindQQName", false, "BIND_QQNAME");
        public final static Property BindBaiDuName = new Property(18, String.class, "bindBaiDuName", false, "BIND_BAI_DU_NAME");
        public final static Property BindSinaName = new Property(19, String.class, "bindSinaName", false, "BIND_SINA_NAME");
        public final static Property LearningSummaryUrl = new Property(20, String.class, "learningSummaryUrl", false, "LEARNING_SUMMARY_URL");
        public final static Property WxStatus = new Property(21, int.class, "wxStatus", false, "WX_STATUS");
        public final static Property RegisterTime = new Property(22, String.class, "registerTime", false, "REGISTER_TIME");
        /**
         * NeedLearningSummary is the last ordinal, 23, so it binds at 24 and reads from offset+23.
         */
        public final static Property NeedLearningSummary = new Property(23, boolean.class, "needLearningSummary", false, "NEED_LEARNING_SUMMARY");
    }

    public UserDao(DaoConfig config) {
        super(config);
    }
    
    public UserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists selects CREATE TABLE IF NOT EXISTS, so an existing table is left as it is.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"USER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"USER_ID\" TEXT," + // 1: user_id
                "\"USER_NAME\" TEXT," + // 2: user_name
                "\"NICK_NAME\" TEXT," + // 3: nick_name
                "\"REAL_NAME\" TEXT," + // 4: real_name
                "\"SEX\" INTEGER NOT NULL ," + // 5: sex
                "\"MOBILE_NUMBER\" TEXT," + // 6: mobile_number
                "\"QQ_NUMBER\" TEXT," + // 7: qq_number
                "\"IS_REAL_NAME_LOCKED\" INTEGER NOT NULL ," + // 8: isRealNameLocked
                "\"HEAD_IMAGE\" TEXT," + // 9: headImage
                "\"BINDING_MOBILE\" TEXT," + // 10: binding_mobile
                "\"COUNTRY_CODE\" TEXT," + // 11: countryCode
                "\"COUNTRY_KEY\" TEXT," + // 12: countryKey
                "\"SELECT_EXPRESS\" INTEGER NOT NULL ," + // 13: selectExpress
                "\"NO_PAY_ORDER_NUN\" INTEGER NOT NULL ," + // 14: noPayOrderNun
                "\"MY_DEPOSIT_URL\" TEXT," + // 15: myDepositUrl
                "\"BIND_WE_CHAT_NAME\" TEXT," + // 16: bindWeChatName
                "\"BIND_QQNAME\" TEXT," + // 17: bindQQName
                "\"BIND_BAI_DU_NAME\" TEXT," + // 18: bindBaiDuName
                "\"BIND_SINA_NAME\" TEXT," + // 19: bindSinaName
                "\"LEARNING_SUMMARY_URL\" TEXT," + // 20: learningSummaryUrl
                "\"WX_STATUS\" INTEGER NOT NULL ," + // 21: wxStatus
                "\"REGISTER_TIME\" TEXT," + // 22: registerTime
                "\"NEED_LEARNING_SUMMARY\" INTEGER NOT NULL );"); // 23: needLearningSummary
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without ifExists, dropping a missing table makes SQLite report an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, User entity) {
        // Clearing first makes every skipped null field below bind as NULL; without it a reused
        // statement could carry an earlier user's value in those slots.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // An unbound id inserts as NULL, so SQLite assigns the INTEGER PRIMARY KEY itself.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // Indexes 2 to 5 take four nullable strings, each bound only when present.
        String user_id = entity.getUser_id();
        if (user_id != null) {
            stmt.bindString(2, user_id);
        }
 
        String user_name = entity.getUser_name();
        if (user_name != null) {
            stmt.bindString(3, user_name);
        }
 
        String nick_name = entity.getNick_name();
        if (nick_name != null) {
            stmt.bindString(4, nick_name);
        }
 
        String real_name = entity.getReal_name();
        if (real_name != null) {
            stmt.bindString(5, real_name);
        }
        // sex is an int, always bound and widened to long.
        stmt.bindLong(6, entity.getSex());
 
        String mobile_number = entity.getMobile_number();
        if (mobile_number != null) {
            stmt.bindString(7, mobile_number);
        }
 
        String qq_number = entity.getQq_number();
        if (qq_number != null) {
            stmt.bindString(8, qq_number);
        }
        // true becomes 1L and false 0L; this getter is getIsRealNameLocked while the next boolean
        // uses isSelectExpress, so accessor names follow no single pattern.
        stmt.bindLong(9, entity.getIsRealNameLocked() ? 1L: 0L);
 
        // headImage binds at 10, right after the boolean at 9; positions are fixed by ordinal, not
        // by type.
        String headImage = entity.getHeadImage();
        if (headImage != null) {
            stmt.bindString(10, headImage);
        }
 
        String binding_mobile = entity.getBinding_mobile();
        if (binding_mobile != null) {
            stmt.bindString(11, binding_mobile);
        }
 
        String countryCode = entity.getCountryCode();
        if (countryCode != null) {
            stmt.bindString(12, countryCode);
        }
 
        String countryKey = entity.getCountryKey();
        if (countryKey != null) {
            stmt.bindString(13, countryKey);
        }
        // selectExpress is ordinal 13, hence index 14, stored as 1L or 0L.
        stmt.bindLong(14, entity.isSelectExpress() ? 1L: 0L);
        stmt.bindLong(15, entity.getNoPayOrderNun());
 
        // Indexes 16 to 21 hold six nullable strings, ordinals 15 to 20.
        String myDepositUrl = entity.getMyDepositUrl();
        if (myDepositUrl != null) {
            stmt.bindString(16, myDepositUrl);
        }
 
        String bindWeChatName = entity.getBindWeChatName();
        if (bindWeChatName != null) {
            stmt.bindString(17, bindWeChatName);
        }
 
        String bindQQName = entity.getBindQQName();
        if (bindQQName != null) {
            stmt.bindString(18, bindQQName);
        }
 
        String bindBaiDuName = entity.getBindBaiDuName();
        if (bindBaiDuName != null) {
            stmt.bindString(19, bindBaiDuName);
        }
 
        String bindSinaName = entity.getBindSinaName();
        if (bindSinaName != null) {
            stmt.bindString(20, bindSinaName);
        }
 
        String learningSummaryUrl = entity.getLearningSummaryUrl();
        if (learningSummaryUrl != null) {
            stmt.bindString(21, learningSummaryUrl);
        }
        // wxStatus, ordinal 21, is an int and always bound at 22.
        stmt.bindLong(22, entity.getWxStatus());
 
        String registerTime = entity.getRegisterTime();
        if (registerTime != null) {
            stmt.bindString(23, registerTime);
        }
        // The final position, 24, holds needLearningSummary as 1L or 0L; a user with it true
        // stores 1 and reads back true.
        stmt.bindLong(24, entity.getNeedLearningSummary() ? 1L: 0L);
    }

    /**
     * Binds index for index like the DatabaseStatement overload above, for a plain Android
     * SQLiteStatement; both must change together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, User entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String user_id = entity.getUser_id();
        if (user_id != null) {
            stmt.bindString(2, user_id);
        }
 
        String user_name = entity.getUser_name();
        if (user_name != null) {
            stmt.bindString(3, user_name);
        }
 
        String nick_name = entity.getNick_name();
        if (nick_name != null) {
            stmt.bindString(4, nick_name);
        }
 
        String real_name = entity.getReal_name();
        if (real_name != null) {
            stmt.bindString(5, real_name);
        }
        stmt.bindLong(6, entity.getSex());
 
        String mobile_number = entity.getMobile_number();
        if (mobile_number != null) {
            stmt.bindString(7, mobile_number);
        }
 
        String qq_number = entity.getQq_number();
        if (qq_number != null) {
            stmt.bindString(8, qq_number);
        }
        stmt.bindLong(9, entity.getIsRealNameLocked() ? 1L: 0L);
 
        String headImage = entity.getHeadImage();
        if (headImage != null) {
            stmt.bindString(10, headImage);
        }
 
        String binding_mobile = entity.getBinding_mobile();
        if (binding_mobile != null) {
            stmt.bindString(11, binding_mobile);
        }
 
        String countryCode = entity.getCountryCode();
        if (countryCode != null) {
            stmt.bindString(12, countryCode);
        }
 
        String countryKey = entity.getCountryKey();
        if (countryKey != null) {
            stmt.bindString(13, countryKey);
        }
        // Same 1L/0L encoding as the other overload; the boolean conversions must stay identical
        // in both.
        stmt.bindLong(14, entity.isSelectExpress() ? 1L: 0L);
        stmt.bindLong(15, entity.getNoPayOrderNun());
 
        String myDepositUrl = entity.getMyDepositUrl();
        if (myDepositUrl != null) {
            stmt.bindString(16, myDepositUrl);
        }
 
        String bindWeChatName = entity.getBindWeChatName();
        if (bindWeChatName != null) {
            stmt.bindString(17, bindWeChatName);
        }
 
        String bindQQName = entity.getBindQQName();
        if (bindQQName != null) {
            stmt.bindString(18, bindQQName);
        }
 
        String bindBaiDuName = entity.getBindBaiDuName();
        if (bindBaiDuName != null) {
            stmt.bindString(19, bindBaiDuName);
        }
 
        String bindSinaName = entity.getBindSinaName();
        if (bindSinaName != null) {
            stmt.bindString(20, bindSinaName);
        }
 
        String learningSummaryUrl = entity.getLearningSummaryUrl();
        if (learningSummaryUrl != null) {
            stmt.bindString(21, learningSummaryUrl);
        }
        stmt.bindLong(22, entity.getWxStatus());
 
        String registerTime = entity.getRegisterTime();
        if (registerTime != null) {
            stmt.bindString(23, registerTime);
        }
        stmt.bindLong(24, entity.getNeedLearningSummary() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL key column yields null rather than a number because isNull is checked first.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public User readEntity(Cursor cursor, int offset) {
        // Arguments follow column order from offset, the index of this entity's first column in
        // the row; with offset 0, isRealNameLocked comes from column 8, and with offset 24 it
        // would come from column 32.
        User entity = new User( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // user_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // user_name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // nick_name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // real_name
            cursor.getInt(offset + 5), // sex
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // mobile_number
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // qq_number
            cursor.getShort(offset + 8) != 0, // isRealNameLocked
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // headImage
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // binding_mobile
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // countryCode
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // countryKey
            cursor.getShort(offset + 13) != 0, // selectExpress
            cursor.getInt(offset + 14), // noPayOrderNun
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // myDepositUrl
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // bindWeChatName
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // bindQQName
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // bindBaiDuName
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // bindSinaName
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // learningSummaryUrl
            cursor.getInt(offset + 21), // wxStatus
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // registerTime
            cursor.getShort(offset + 23) != 0 // needLearningSummary
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, User entity, int offset) {
        // Refills an existing user in place, reading the same columns with the same types as the
        // constructor version above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUser_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUser_name(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setNick_name(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setReal_name(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // sex reads with getInt, matching the int setter; its NOT NULL column always holds a
        // value.
        entity.setSex(cursor.getInt(offset + 5));
        entity.setMobile_number(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setQq_number(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        // getShort(...) != 0 turns the stored 1 into true and 0 into false; any other non-zero
        // value also reads as true.
        entity.setIsRealNameLocked(cursor.getShort(offset + 8) != 0);
        entity.setHeadImage(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setBinding_mobile(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setCountryCode(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setCountryKey(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setSelectExpress(cursor.getShort(offset + 13) != 0);
        entity.setNoPayOrderNun(cursor.getInt(offset + 14));
        entity.setMyDepositUrl(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setBindWeChatName(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setBindQQName(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setBindBaiDuName(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setBindSinaName(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setLearningSummaryUrl(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setWxStatus(cursor.getInt(offset + 21));
        entity.setRegisterTime(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setNeedLearningSummary(cursor.getShort(offset + 23) != 0);
     }
    
    @Override
    protected final Long updateKeyAfterInsert(User entity, long rowId) {
        // The row id SQLite assigned, for example 3, becomes the user's id, so hasKey then returns
        // true.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(User entity) {
        // Null-safe, while hasKey below calls getId() on its argument and so needs a non-null
        // user.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(User entity) {
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
