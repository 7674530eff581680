/*
 * Checks that Robolectric starts the manifest's IxleriaApp, that its database file exists at
 * schema version 23, and that LastLearning keeps one row for a repeated key. Both tests read the
 * same DAO session through BaseApplication's static getter.
 */
package com.ixleria.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.ixleria.android.model.LastLearning;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** The manifest's Application starts and creates the schema-23 database. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void applicationStartsAndCreatesDatabase() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof IxleriaApp);
        File db = app.getDatabasePath(BaseApplication.DATABASE_NAME);
        assertTrue(db.exists());
        // A null raw database maps to version 0, so the assertion fails with a number rather than
        // a cast error.
        assertEquals(23, BaseApplication.getDaoSession().getDatabase().getRawDatabase() == null ? 0
                : ((android.database.sqlite.SQLiteDatabase) BaseApplication.getDaoSession().getDatabase().getRawDatabase()).getVersion());
    }

    @Test
    public void lastLearningKeepsOneRowPerCourse() {
        new LastLearning(null, "7", 1, 2, 30).insert();
        // Both inserts share the keys "7", 1 and 2 and differ only in the node, so the test
        // expects the second insert to replace the first rather than add a row.
        new LastLearning(null, "7", 1, 2, 31).insert();
        LastLearning found = new LastLearning("7", 1, 2).queryLastLearing();
        assertEquals(31, found.getNodeId());
        assertEquals(1, BaseApplication.getDaoSession().getLastLearningDao().count());
    }
}
