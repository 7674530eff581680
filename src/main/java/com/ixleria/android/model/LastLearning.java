/*
 * Saves and reads a user's last study position (product, course, subject, date range, video and
 * node) through a greenDAO DAO, one row per learning context. Most constructors fetch the DAO from
 * DaoManager, so the instance can insert itself or query rows that match its own key fields; the
 * full-field constructor leaves the DAO unset. insert deletes the old row for the context and
 * writes this object in one transaction, and subjectId and isChuGuo decide how wide that context
 * is. The single-row queries return the first match or fall back to this object, while
 * queryLastLearningByTime picks the user's newest row by timeStamp or returns null.
 */
package com.ixleria.android.model;

import com.ixleria.android.db.DaoManager;
import com.ixleria.android.greendao.LastLearningDao;

import android.util.Log;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class LastLearning {

    /**
     * Set by every constructor except the twelve-argument one; insert and all query methods but
     * queryLastLearningByTime use it with no null check.
     */
    private LastLearningDao lastLearningDao;
    /**
     * Boxed key that stays null unless a constructor or setId supplies it.
     */
    private Long Id;
    private long timeStamp;// 时间戳最大表示学习的最后一条记录
    private String userId;    //userId
    private long productId;    //productId 产品id
    private long courseId;    //courseId  课程id
    private long learningSubjectId;    //学习阶段 id
    /**
     * Any value above zero narrows both the delete in insert and the filter in queryLastLearing to
     * this subject and date range.
     */
    private long subjectId;    //subjectId 科目id
    /**
     * beginDate and endDate are compared as exact strings, with no date parsing, in the
     * subject-level delete and queries.
     */
    private String beginDate;   //beginDate
    private String endDate;    //endtDate
    private String videoName;   //视频名称
    private long nodeId;      //节点id
    /**
     * Read by insert only when subjectId is not positive; it then drops the course filter from the
     * delete.
     */
    private boolean isChuGuo;    //是否出国课程


    /**
     * Fills every stored column but leaves lastLearningDao null; of the data methods only
     * queryLastLearningByTime checks for that, returning null.
     */
    public LastLearning(Long Id, String userId, long productId, long courseId,
    long learningSubjectId, long subjectId, String beginDate, String endDate,
    String videoName, long nodeId, boolean isChuGuo, long timeStamp) {
        this.Id = Id;
        this.userId = userId;
        this.productId = productId;
        this.courseId = courseId;
        this.learningSubjectId = learningSubjectId;
        this.subjectId = subjectId;
        this.beginDate = beginDate;
        this.endDate = endDate;
        this.videoName = videoName;
        this.nodeId = nodeId;
        this.isChuGuo = isChuGuo;
        this.timeStamp = timeStamp;
    }

    /**
     * Only fetches the DAO; all key fields stay zero or null until set.
     */
    public LastLearning(){
        lastLearningDao = DaoManager.getInstance().getLastLearningDao();
    }

    public LastLearning(Long Id, String userId, long productId, long courseId, long nodeId) {
        this.Id = Id;
        this.userId = userId;
        this.productId = productId;
        this.courseId = courseId;
        this.nodeId = nodeId;
        lastLearningDao = DaoManager.getInstance().getLastLearningDao();
    }

    /**
     * Unlike the other partial constructors this one sets learningSubjectId; none of them sets
     * subjectId, so insert and queryLastLearing use the course-level scope unless setSubjectId is
     * called.
     */
    public LastLearning(String userId, long productId, long courseId, long learningSubjectId, long nodeId) {
        this.userId = userId;
        this.productId = productId;
        this.courseId = courseId;
        this.learningSubjectId = learningSubjectId;
        this.nodeId = nodeId;
        lastLearningDao = DaoManager.getInstance().getLastLearningDao();
    }

    public LastLearning(Long Id, String userId, long productId, long courseId) {
        this.Id = Id;
        this.userId = userId;
        this.productId = productId;
        this.courseId = courseId;
        lastLearningDao = DaoManager.getInstance().getLastLearningDao();
    }

    public LastLearning(String userId, long productId, long courseId) {
        this.userId = userId;
        this.productId = productId;
        this.courseId = courseId;
        lastLearningDao = DaoManager.getInstance().getLastLearningDao();
    }

    /**
     * Sets enough for queryByUserProductId, which filters only on user and product.
     */
    public LastLearning(String userId, long productId) {
        this.userId = userId;
        this.productId = productId;
        lastLearningDao = DaoManager.getInstance().getLastLearningDao();
    }


    public Long getId() {
        return this.Id;
    }

    public void setId(Long Id) {
        this.Id = Id;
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

    public long getNodeId() {
        return this.nodeId;
    }

    public void setNodeId(long nodeId) {
        this.nodeId = nodeId;
    }

    // 转义 SQL 字符串中的单引号
    private static String escapeSql(String value) {
        // Doubling each quote keeps the value inside one SQL literal, e.g. it's becomes it''s; a
        // null value is returned as null.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * 新增数据
     */
    public void insert() {
        // Without a positive nodeId the call does nothing, so no row is deleted or written.
        if (nodeId > 0) {
            // A timeStamp set beforehand is kept; only zero is replaced by the current time, which
            // later decides the newest row in queryLastLearningByTime.
            if (timeStamp==0)
            timeStamp = System.currentTimeMillis();
            // The raw delete below bypasses the DAO, so cached entities are cleared first rather
            // than left stale.
            lastLearningDao.detachAll();
            boolean inTx = false;
            try {
                lastLearningDao.getDatabase().beginTransaction();
                inTx = true;
                //条件删除 先删除当前用户下该产品该课程的旧记录 再插入新的数据
                if (subjectId > 0) {
                    // Subject-level scope: removes only the row with the same subject and the same
                    // begin and end strings, so each date range of one course keeps its own row.
                    lastLearningDao.getDatabase().execSQL("delete from LAST_LEARNING where  PRODUCT_ID=" + productId
                            + " and USER_ID='" + escapeSql(userId) + "'"
                            + " and COURSE_ID=" + courseId
                            + " and SUBJECT_ID=" + subjectId
                            + " and BEGIN_DATE='" + escapeSql(beginDate)+"'"
                            + " and END_DATE='" + escapeSql(endDate)+"'");
                } else if (isChuGuo) {
                    // Study-abroad scope: drops every row of this user and product across all
                    // courses, so the product keeps only the row inserted next.
                    lastLearningDao.getDatabase().execSQL("delete from LAST_LEARNING where  PRODUCT_ID=" + productId
                            + " and USER_ID='" + escapeSql(userId) + "'");
                } else {
                    // Default scope, one row per user, product and course; e.g. subjectId 0,
                    // isChuGuo false and course 7 remove only course 7's row.
                    lastLearningDao.getDatabase().execSQL("delete from LAST_LEARNING where  PRODUCT_ID=" + productId
                            + " and USER_ID='" + escapeSql(userId) + "'"
                            + " and COURSE_ID=" + courseId);
                }
                // This runs after the delete, so the new row takes the place of the matching old
                // one. Both steps run in one transaction, so a failure in either step leaves the
                // old row in place; the failure is logged, not thrown to the caller.
                lastLearningDao.insertOrReplace(LastLearning.this);
                lastLearningDao.getDatabase().setTransactionSuccessful();
                // Cleared before endTransaction so that, if endTransaction itself throws, the
                // catch does not end the transaction a second time.
                inTx = false;
                lastLearningDao.getDatabase().endTransaction();
            } catch (Exception e) {
                if (inTx) {
                    lastLearningDao.getDatabase().endTransaction();
                }
                Log.w("LastLearning", "insert failed", e);
            }
        }
    }

    /**
     * Uses the subject-level filter when subjectId is positive, otherwise user, product and course
     * regardless of isChuGuo; with no match it returns this object, so a miss never shows up as
     * null.
     */
    public LastLearning queryLastLearing() {
          lastLearningDao.detachAll();
        QueryBuilder<LastLearning> queryBUilder = lastLearningDao.queryBuilder();

        if (subjectId > 0) {
            queryBUilder.where(LastLearningDao.Properties.UserId.eq(userId)
                    , LastLearningDao.Properties.ProductId.eq(productId)
                    , LastLearningDao.Properties.CourseId.eq(courseId)
                    , LastLearningDao.Properties.SubjectId.eq(subjectId), LastLearningDao.Properties.BeginDate.eq(beginDate)
                    , LastLearningDao.Properties.EndDate.eq(endDate));
        } else {
            queryBUilder.where(LastLearningDao.Properties.UserId.eq(userId)
                    , LastLearningDao.Properties.ProductId.eq(productId)
                    , LastLearningDao.Properties.CourseId.eq(courseId));
        }

        // forCurrentThread returns the query instance for the calling thread, which greenDAO
        // queries are bound to.
        List<LastLearning> lastArrayLists = queryBUilder.build().forCurrentThread().list();
        if(lastArrayLists.size()>0){
            return lastArrayLists.get(0);
        }

      return this;

    }

    //获取所有lastLearnings
    public List<LastLearning> queryLastLearnings(String userId, long productId, long courseId, String beginDate, String endDate) {
         // Filters by the arguments, not the fields, and leaves out subjectId; returns every
         // matching row, or an empty list.
         lastLearningDao.detachAll();
        QueryBuilder<LastLearning> queryBUilder = lastLearningDao.queryBuilder();
        queryBUilder.where(LastLearningDao.Properties.UserId.eq(userId)
                , LastLearningDao.Properties.ProductId.eq(productId)
                , LastLearningDao.Properties.CourseId.eq(courseId)
                , LastLearningDao.Properties.BeginDate.eq(beginDate)
                , LastLearningDao.Properties.EndDate.eq(endDate));

        List<LastLearning> lastArrayLists = queryBUilder.build().forCurrentThread().list();;
        return lastArrayLists;

    }

    //获取该课程的最后一次学习记录
    public LastLearning queryByCourseId() {
         // Course-level lookup that ignores subjectId; no order is set, so when several rows
         // match, SQLite decides which comes first.
         lastLearningDao.detachAll();
        QueryBuilder<LastLearning> queryBUilder = lastLearningDao.queryBuilder();
        queryBUilder.where(LastLearningDao.Properties.UserId.eq(userId)
                , LastLearningDao.Properties.ProductId.eq(productId)
                , LastLearningDao.Properties.CourseId.eq(courseId));

        List<LastLearning> list = queryBUilder.build().forCurrentThread().list();
        if (list.size() > 0) {
           return  list.get(0);
        }

       return  this;

    }
    /**
     * Matches on user and product only, the same key the study-abroad delete in insert uses; falls
     * back to this object.
     */
    public LastLearning queryByUserProductId() {
        lastLearningDao.detachAll();
        QueryBuilder<LastLearning> queryBUilder = lastLearningDao.queryBuilder();
        queryBUilder.where(LastLearningDao.Properties.UserId.eq(userId)
                , LastLearningDao.Properties.ProductId.eq(productId));

        List<LastLearning> list = queryBUilder.build().forCurrentThread().list();
        if (list.size() > 0) {
            return  list.get(0);
        }

        return  this;

    }

    public LastLearning queryLastLearningByTime(String userId) {
        // Covers instances built by the full-field constructor, whose DAO is null.
        if (lastLearningDao==null){
            return null;
        }
         lastLearningDao.detachAll();
        QueryBuilder<LastLearning> queryBUilder = lastLearningDao.queryBuilder();
        // Uses the userId argument; the field is ignored.
        queryBUilder.where(LastLearningDao.Properties.UserId.eq(userId));
        List<LastLearning> list = queryBUilder.build().forCurrentThread().list();
        if (list.size() > 0) {
            Collections.sort(list, new Comparator<LastLearning>() {
                @Override
                public int compare(LastLearning lastLearning, LastLearning other) {
                    // Swapping the operands sorts newest first, e.g. stamps 100, 300 and 200 give
                    // 300, 200, 100, so the 300 row is returned.
                    return  Long.compare(other.timeStamp, lastLearning.timeStamp);
                }
            });
            return list.get(0);
        } else {
            return null;
        }
    }



    public String getUserId() {
        return this.userId;
    }


    public void setUserId(String userId) {
        this.userId = userId;
    }

    public long getLearningSubjectId() {
        return this.learningSubjectId;
    }


    public void setLearningSubjectId(long learningSubjectId) {
        this.learningSubjectId = learningSubjectId;
    }

    public long getSubjectId() {
        return this.subjectId;
    }

    /**
     * A positive value switches insert and queryLastLearing to the subject and date-range scope.
     */
    public void setSubjectId(long SubjectId) {
        this.subjectId = SubjectId;
    }

    public String getBeginDate() {
        return this.beginDate;
    }

    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }

    public String getEndDate() {
        return this.endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getVideoName() {
        return this.videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public boolean getIsChuGuo() {
        return this.isChuGuo;
    }

    /**
     * Has an effect in insert only while subjectId is not positive.
     */
    public void setIsChuGuo(boolean isChuGuo) {
        this.isChuGuo = isChuGuo;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    /**
     * A nonzero value survives insert; zero is replaced there by the current time.
     */
    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }
}
