/*
 * Holds one live-course group for an expandable list. It carries the group's own fields (name,
 * picture, teacher names, lesson count, subject, product and order ids) plus the LiveBean entries
 * shown beneath it as children. getChildList and isInitiallyExpanded implement Parent, which lets
 * the list view expand the group into its lives.
 */
package com.ixleria.android.course.live.model;

import com.ixleria.android.view.expandablerecycleview.model.Parent;

import java.util.ArrayList;
import java.util.List;

public class LiveGroup implements Parent<LiveBean> {
    private int coursesNumber;//课时数量
    private int id;          //组别id
    private String liveGroupTeacherNames;//老师名字
    private String name;//组名
    private String picture;//直播组图片
    /**
     * Starts as an empty list, so getChildList returns a non-null list until setLives stores
     * another. getLives and getChildList return this same list object.
     */
    private List<LiveBean> lives=new ArrayList<LiveBean>();//包含的直播课程
    /**
     * The checked and download flags are set and read only through their accessors; nothing else
     * in this class looks at them.
     */
    private boolean isChecked;
    private boolean isDownload;
    private long subjectId;//科目id
    private long productId;//产品id
    private long userProductId;//用户产品Id
    private String orderNo="";//订单号

    /**
     * -1 is the value a group has until setCourseStatus is called.
     */
    private int courseStatus=-1;
    private String productDisplayName;

    public String getProductDisplayName() {
        return productDisplayName;
    }

    public int getCourseStatus() {
        return courseStatus;
    }

    public void setCourseStatus(int courseStatus) {
        this.courseStatus = courseStatus;
    }

    public void setProductDisplayName(String productDisplayName) {
        this.productDisplayName = productDisplayName;
    }

    public int getCoursesNumber() {
        return coursesNumber;
    }

    public void setCoursesNumber(int coursesNumber) {
        this.coursesNumber = coursesNumber;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLiveGroupTeacherNames() {
        return liveGroupTeacherNames;
    }

    public void setLiveGroupTeacherNames(String liveGroupTeacherNames) {
        this.liveGroupTeacherNames = liveGroupTeacherNames;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public List<LiveBean> getLives() {
        return lives;
    }

    /**
     * Replaces the list object itself, so both getLives and getChildList return the new one
     * afterwards.
     */
    public void setLives(List<LiveBean> lives) {
        this.lives = lives;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public boolean isDownload() {
        return isDownload;
    }

    public void setDownload(boolean isDownload) {
        this.isDownload = isDownload;
    }
    @Override
    public List<LiveBean> getChildList() {
        return lives;
    }

    /**
     * Every group starts collapsed.
     */
    @Override
    public boolean isInitiallyExpanded() {
        return false;
    }

    public long getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(long subjectId) {
        this.subjectId = subjectId;
    }

    public long getProductId() {
        return productId;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public long getUserProductId() {
        return userProductId;
    }

    public void setUserProductId(long userProductId) {
        this.userProductId = userProductId;
    }
}
