/*
 * Builds a database file at schema version 21 by hand with one USER row, then reopens it through
 * the generated DaoMaster helper so its upgrade path runs. It then checks that the row survives,
 * that wxStatus reads back as -1 and that another DAO's table is present and empty.
 */
package com.ixleria.android.db.migration;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.ixleria.android.greendao.DaoMaster;
import com.ixleria.android.greendao.DaoSession;
import com.ixleria.android.model.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** A database of schema version 21 opened by the app's helper is upgraded by the migrations, its rows kept. */
@RunWith(RobolectricTestRunner.class)
public class MigrationTest {

    @Test
    public void version21UserIsKeptThroughTheUpgrade() {
        Context context = RuntimeEnvironment.getApplication();
        // The raw SQLiteDatabase writes the file without the helper, so no migration runs until
        // the helper below reopens it.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("old.db"), null);
        // USER as version 21 has it: the learning-summary columns come with version 22.
        old.execSQL("CREATE TABLE \"USER\" (\"_id\" INTEGER PRIMARY KEY ,\"USER_ID\" TEXT,\"USER_NAME\" TEXT,"
                + "\"NICK_NAME\" TEXT,\"REAL_NAME\" TEXT,\"SEX\" INTEGER NOT NULL ,\"MOBILE_NUMBER\" TEXT,"
                + "\"QQ_NUMBER\" TEXT,\"IS_REAL_NAME_LOCKED\" INTEGER NOT NULL ,\"HEAD_IMAGE\" TEXT,"
                + "\"BINDING_MOBILE\" TEXT,\"COUNTRY_CODE\" TEXT,\"COUNTRY_KEY\" TEXT,\"SELECT_EXPRESS\" INTEGER NOT NULL ,"
                + "\"NO_PAY_ORDER_NUN\" INTEGER NOT NULL ,\"MY_DEPOSIT_URL\" TEXT,\"BIND_WE_CHAT_NAME\" TEXT,"
                + "\"BIND_QQNAME\" TEXT,\"BIND_BAI_DU_NAME\" TEXT,\"BIND_SINA_NAME\" TEXT)");
        // Only the NOT NULL columns need values here; every other column of the row is left null.
        old.execSQL("INSERT INTO USER (USER_ID, USER_NAME, SEX, IS_REAL_NAME_LOCKED, SELECT_EXPRESS, NO_PAY_ORDER_NUN)"
                + " VALUES ('42', 'old-user', 1, 0, 0, 0)");
        // Stamping version 21 and closing the file makes the helper find an older version on open
        // and run its upgrade.
        old.setVersion(21);
        old.close();

        DaoMaster.OpenHelper helper = new DaoMaster.OpenHelper(context, "old.db");
        // getWritableDb opens the file and triggers the upgrade before any DAO is used.
        DaoSession session = new DaoMaster(helper.getWritableDb()).newSession();
        List<User> users = session.getUserDao().loadAll();
        assertEquals(1, users.size());
        assertEquals("old-user", users.get(0).getUser_name());
        // -1 is what the upgraded row reads for wxStatus, a field the version 21 table has no
        // column for.
        assertEquals(-1, users.get(0).getWxStatus());
        // Counting this DAO's rows only succeeds if its table exists after the upgrade, and it
        // must hold zero rows.
        assertEquals(0, session.getLiveParamsRequestParamsDao().count());
        helper.close();
    }
}
