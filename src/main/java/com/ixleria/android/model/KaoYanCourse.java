/*
 * Describes one course entry with its subject, product, season and position fields (process,
 * lastNodeId, lastScheduleId), flags that govern subject choice, and live-related markers. It is a
 * serializable bean. Apart from two public fields, all state goes through getters and setters with
 * no validation. Consistency between related fields such as hasMultiSubject, remainChooseSize,
 * canReChoose, mustChoose and hasSelectedSubject is left to whoever fills it. subjectProducts
 * holds SubjectProduct entries, and these must also be serializable for a course to be serialized.
 */
package com.ixleria.android.model;

import com.ixleria.android.model.entry.SubjectProduct;

import java.io.Serializable;
import java.util.List;

public class KaoYanCourse implements Serializable{

    private String name;
    private int courseStatus;
    /**
     * The three ids are longs that default to 0, so an unset id reads the same as a stored 0.
     */
    private long subjectId; // 科目id
    /**
     * Unlike the other strings, this one starts as an empty string instead of null;
     * setSubjectAlias can still store null.
     */
    private String subjectAlias = "";//别名
    private long productId; //产品ID
    private long courseId; //课程ID

    private int seasonId;//季
    private int productLine;//产品线
    /**
     * Null until set. The getter returns the same list, so edits made through it change this
     * course.
     */
    private List<SubjectProduct> subjectProducts;
    private String seasonCode;
    private long userProductId;

    private int process;
    /**
     * lastNodeId is a long while lastScheduleId is an int, so copying values between them or from
     * wider ids needs a cast.
     */
    private long lastNodeId;
    private int lastScheduleId;
    private boolean canReChoose;
    private boolean mustChoose;
    /**
     * Public, yet it also has accessors; code can read or write it directly and bypass
     * setXuanXiuKe.
     */
    public boolean isXuanXiuKe;
    private boolean needSign;
    private String chooseSubjectUrl;
    private boolean isLive;
    /**
     * An int, unlike the boolean isTaped and isLive, so it can hold more than two states. Its
     * getter is getIsLiveTaped, not an is-style accessor.
     */
    private int isLiveTaped;
    private boolean isTaped;
    private String subjectName;

    /**
     * Public with no getter or setter, so it is reachable only as a field; tools that work through
     * bean accessors do not see it.
     */
    public int unRead;

    /**
     * Stored apart from hasSelectedSubject below. Each flag has its own setter, and neither
     * updates the other.
     */
    private boolean sureChooseSubject;
    //多专业状态
    private boolean hasMultiSubject;
    //用户重新选择专业次数
    private int remainChooseSize;
    //是否已选择专业
    private boolean hasSelectedSubject;
    private boolean hasDaYiService;
    /**
     * Separate from chooseSubjectUrl. The two URLs have their own accessors, and nothing here
     * copies one into the other.
     */
    private String chooseUrl;

    public String getChooseUrl() {
        return chooseUrl;
    }

    public void setChooseUrl(String chooseUrl) {
        this.chooseUrl = chooseUrl;
    }

    public boolean isCanReChoose() {
        return canReChoose;
    }

    public void setCanReChoose(boolean canReChoose) {
        this.canReChoose = canReChoose;
    }

    public int getCourseStatus() {
        return courseStatus;
    }

    public void setCourseStatus(int courseStatus) {
        this.courseStatus = courseStatus;
    }

    public long getLastNodeId() {
        return lastNodeId;
    }

    public void setLastNodeId(long lastNodeId) {
        this.lastNodeId = lastNodeId;
    }

    public int getLastScheduleId() {
        return lastScheduleId;
    }

    public void setLastScheduleId(int lastScheduleId) {
        this.lastScheduleId = lastScheduleId;
    }

    public boolean isMustChoose() {
        return mustChoose;
    }

    public void setMustChoose(boolean mustChoose) {
        this.mustChoose = mustChoose;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isNeedSign() {
        return needSign;
    }

    public void setNeedSign(boolean needSign) {
        this.needSign = needSign;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    /**
     * Declared after its accessors. Field position in the source has no effect on how Java
     * resolves the getter and setter.
     */
    private String orderNo;

    public int getProcess() {
        return process;
    }

    public void setProcess(int process) {
        this.process = process;
    }

    public long getProductId() {
        return productId;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }

    public long getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(long subjectId) {
        this.subjectId = subjectId;
    }

    public List<SubjectProduct> getSubjectProducts() {
        return subjectProducts;
    }

    public void setSubjectProducts(List<SubjectProduct> subjectProducts) {
        this.subjectProducts = subjectProducts;
    }

    public long getCourseId() {
        return courseId;
    }

    public void setCourseId(long courseId) {
        this.courseId = courseId;
    }

    public String getSubjectAlias() {
        return subjectAlias;
    }

    public void setSubjectAlias(String subjectAlias) {
        this.subjectAlias = subjectAlias;
    }

    public String getSeasonCode() {
        return seasonCode;
    }

    public void setSeasonCode(String seasonCode) {
        this.seasonCode = seasonCode;
    }

    public int getProductLine() {
        return productLine;
    }

    public void setProductLine(int productLine) {
        this.productLine = productLine;
    }

    public int getSeasonId() {
        return seasonId;
    }

    public void setSeasonId(int seasonId) {
        this.seasonId = seasonId;
    }

    public long getUserProductId() {
        return userProductId;
    }

    public void setUserProductId(long userProductId) {
        this.userProductId = userProductId;
    }


    public boolean isXuanXiuKe() {
        return isXuanXiuKe;
    }

    public void setXuanXiuKe(boolean xuanXiuKe) {
        isXuanXiuKe = xuanXiuKe;
    }

    public String getChooseSubjectUrl() {
        return chooseSubjectUrl;
    }

    public void setChooseSubjectUrl(String chooseSubjectUrl) {
        this.chooseSubjectUrl = chooseSubjectUrl;
    }

    public boolean isLive() {
        return isLive;
    }

    public void setLive(boolean live) {
        isLive = live;
    }

    public int getIsLiveTaped() {
        return isLiveTaped;
    }

    public void setIsLiveTaped(int isLiveTaped) {
        this.isLiveTaped = isLiveTaped;
    }

    public boolean isTaped() {
        return isTaped;
    }

    public void setTaped(boolean taped) {
        isTaped = taped;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }


    public boolean isSureChooseSubject() {
        return sureChooseSubject;
    }

    public void setSureChooseSubject(boolean sureChooseSubject) {
        this.sureChooseSubject = sureChooseSubject;
    }

    public boolean isHasMultiSubject() {
        return hasMultiSubject;
    }

    public void setHasMultiSubject(boolean hasMultiSubject) {
        this.hasMultiSubject = hasMultiSubject;
    }

    public int getRemainChooseSize() {
        return remainChooseSize;
    }

    public void setRemainChooseSize(int remainChooseSize) {
        this.remainChooseSize = remainChooseSize;
    }

    public boolean isHasSelectedSubject() {
        return hasSelectedSubject;
    }

    public void setHasSelectedSubject(boolean hasSelectedSubject) {
        this.hasSelectedSubject = hasSelectedSubject;
    }

    public boolean isHasDaYiService() {
        return hasDaYiService;
    }

    public void setHasDaYiService(boolean hasDaYiService) {
        this.hasDaYiService = hasDaYiService;
    }
}
