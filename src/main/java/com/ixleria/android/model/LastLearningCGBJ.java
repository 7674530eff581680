/*
 * Keeps the last node a user reached per product, course and week of a study-abroad class in its
 * own greenDAO table. Instances from the two DAO-fetching constructors query rows by their own key
 * fields or replace their week's row through insert. queryLastNodeId reads back the node for one
 * week, and queryLastLearningByTime finds the user's most recently written row across all weeks.
 */
package com.ixleria.android.model;

import com.ixleria.android.db.DaoManager;
import com.ixleria.android.greendao.LastLearningCGBJDao;

import android.util.Log;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 出国班级最后学习记录
 *
 */
public class LastLearningCGBJ {

    /**
     * Fetched from DaoManager by the no-argument and five-argument constructors and used with no
     * null check.
     */
    private LastLearningCGBJDao lastLearningCGBJDao;
    private Long Id;
    private String userId;    //userId
    private long productId;    //productId 产品id
    private long courseId;    //courseId  课程id
    /**
     * Part of the row key together with user, product and course, both in the delete in insert and
     * in queryLastNodeId.
     */
    private int week; // 第几周 周数
    private long nodeId;      //节点id
    /**
     * Always overwritten with the current time by insert, so a value from a constructor or setter
     * is not what gets stored.
     */
    private long timeStamp;// 时间戳


    /**
     * Full-field constructor that leaves lastLearningCGBJDao null; queryLastNodeId,
     * queryLastLearningByTime and insert throw NullPointerException on such an instance.
     */
    public LastLearningCGBJ(Long Id, String userId, long productId, long courseId,
            int week, long nodeId, long timeStamp) {
        this.Id = Id;
        this.userId = userId;
        this.productId = productId;
        this.courseId = courseId;
        this.week = week;
        this.nodeId = nodeId;
        this.timeStamp = timeStamp;
    }

    public LastLearningCGBJ() {
        lastLearningCGBJDao = DaoManager.getInstance().getLastLearningCGBJDao();
    }

    /**
     * Sets the four key fields plus nodeId, which is all insert and queryLastNodeId need; Id stays
     * null.
     */
    public LastLearningCGBJ(String userId, long productId, long courseId, int week, long nodeId) {
        this.userId = userId;
        this.productId = productId;
        this.courseId = courseId;
        this.week = week;
        this.nodeId = nodeId;
        lastLearningCGBJDao = DaoManager.getInstance().getLastLearningCGBJDao();
    }

    public Long getId() {
        return this.Id;
    }

    public void setId(Long Id) {
        this.Id = Id;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public long getProductId() {
        return this.productId;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }

    public long getCourseId() {
        return this.courseId;
    }

    public void setCourseId(long courseId) {
        this.courseId = courseId;
    }

    public int getWeek() {
        return this.week;
    }

    public void setWeek(int week) {
        this.week = week;
    }

    public long getNodeId() {
        return this.nodeId;
    }

    public void setNodeId(long nodeId) {
        this.nodeId = nodeId;
    }

    public long queryLastNodeId() {
         // Detaching first drops cached entities so the query reads the rows as stored.
         lastLearningCGBJDao.detachAll();
        QueryBuilder<LastLearningCGBJ> queryBUilder = lastLearningCGBJDao.queryBuilder();
        queryBUilder.where(LastLearningCGBJDao.Properties.UserId.eq(userId)
                , LastLearningCGBJDao.Properties.ProductId.eq(productId)
                , LastLearningCGBJDao.Properties.CourseId.eq(courseId)
                , LastLearningCGBJDao.Properties.Week.eq(week));

        List<LastLearningCGBJ> list = queryBUilder.build().forCurrentThread().list();

        // Gives the first match's node, or 0 when the week has no row; because insert deletes the
        // week's old row before writing, there is normally a single match.
        if (list.size() > 0) {
            return list.get(0).getNodeId();
        }

        return 0;

    }

    /**
     * Filters by the userId argument, not the field, and the query itself sorts by TimeStamp
     * ascending.
     */
    public LastLearningCGBJ queryLastLearningByTime(String userId) {
         lastLearningCGBJDao.detachAll();
        QueryBuilder<LastLearningCGBJ> queryBUilder = lastLearningCGBJDao.queryBuilder();
        queryBUilder.where(LastLearningCGBJDao.Properties.UserId.eq(userId));
        queryBUilder.orderAsc(LastLearningCGBJDao.Properties.TimeStamp);
        List<LastLearningCGBJ> list = queryBUilder.build().forCurrentThread().list();
        if (list.size() > 0) {
            // Returns the last element of the result list, sorted by ascending timeStamp, so the
            // most recent row. Returns null when the user has no rows.
            return list.get(list.size() - 1);
        } else {
            return null;
        }
    }

    // 转义 SQL 字符串中的单引号
    private static String escapeSql(String value) {
        // Doubles single quotes so the user id stays one SQL literal, e.g. a'b becomes a''b; null
        // comes back as null.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * 新增数据
     */
    public void insert() {

        // Unlike LastLearning.insert there is no nodeId check and no preset timeStamp is kept, so
        // every call writes a row stamped with the current time.
        timeStamp = System.currentTimeMillis();
        // The raw delete below bypasses the DAO, so cached entities are cleared first.
        lastLearningCGBJDao.detachAll();
        boolean inTx = false;
        try {
            lastLearningCGBJDao.getDatabase().beginTransaction();
            inTx = true;
            //条件删除 先删除当前用户下该产品该课程该周的旧记录 再插入新的数据
            lastLearningCGBJDao.getDatabase().execSQL("delete from LAST_LEARNING_CGBJ where  PRODUCT_ID=" + productId
                    + " and USER_ID='" + escapeSql(userId) + "'"
                    + " and COURSE_ID=" + courseId
                    + " and WEEK=" + week);

            // Runs after the delete, so the new row replaces that week's old one. Both steps run
            // in one transaction, so a failure in either step leaves the old row in place; the
            // failure is logged, not thrown to the caller.
            lastLearningCGBJDao.insertOrReplace(LastLearningCGBJ.this);
            lastLearningCGBJDao.getDatabase().setTransactionSuccessful();
            // Cleared before endTransaction so a failure there is not followed by a second
            // endTransaction in the catch.
            inTx = false;
            lastLearningCGBJDao.getDatabase().endTransaction();
        } catch (Exception e) {
            if (inTx) {
                lastLearningCGBJDao.getDatabase().endTransaction();
            }
            Log.w("LastLearningCGBJ", "insert failed", e);
        }

    }

    public long getTimeStamp() {
        return timeStamp;
    }

    /**
     * Any value set here is replaced by the next insert.
     */
    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }
}
