/*
 * Serializable model of one entry in the user's course list, holding its status, flags for which
 * buttons to show, related URLs, times and ids. Entries nest: catalogCourseList holds sub-course
 * entries of the same type, and pModel can point to a parent entry. The season checks classify an
 * entry by substrings of seasonCode. copyObject builds an independent deep copy by writing the
 * object through Java serialization and reading it back.
 */
package com.ixleria.android.model;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;

/**
 * 我的课程
 *
 */
public class SharkModel implements Serializable {

    /**
     * 学情状态码
     */
    private int courseStatus;
    /**
     * 该产品当前小科是否隐藏
     */
    private boolean isHide;
    /**
     * 是否置顶  true 是
     */
    private boolean isTop;

    /**
     * 录取通知书URL
     */
    private String admissionUrl;
    /**
     * 购买时间
     */
    private long buyTime;
    /**
     * 小科目实体，可能null
     */
    private List<SharkModel> catalogCourseList;
    /**
     * 直播实体，可能null
     */
    private NearestLiveModel nearestLive;
    /**
     * 是否有录取通知书按钮 true：有，false：无
     */
    private boolean needAdmission;
    /**
     * 是否有肆业按钮 true：有，false：无
     */
    private boolean needDropout;
    /**
     * 是否有签到按钮  true：有，false：无
     */
    private boolean needSign;

    /**
     * 是否学籍档案 true：有，false：无
     */
    private boolean needArchives;
    /**
     * 学籍档案url
     */
    private String archivesUrl;
    /**
     * 课程详情url
     */
    private String courseWapUrl;
    /**
     * 是否有答疑服务按钮
     */
    private boolean isDayiService;

    private int seasonId;   //季节id
    private int productType;   //产品类型
    private String signURL; // 签到的url
    private long userProductId;
    /* 排序 */
    private int sort;
    /* 课程名称*/
    private String name;
    /* 课程结束时间*/
    private String endDateString;
    /* userId*/
    private String userId;
    /* productId*/
    private long productId;
    /* orderNo*/
    private String orderNo;
    /* courseId*/
    private int courseId;
    /* productLine*/
    private int productLine;
    /* courseType*/
    private int courseType;
    /* dropoutEndTime*/
    private long dropoutEndTime;
    /* dropoutStartTime*/
    private long dropoutStartTime;

    /**
     * Public and not transient, so it is serialized with this object; copyObject therefore also
     * copies the parent and everything reachable from it. Java serialization writes each object
     * once per stream, so a parent that lists this entry in catalogCourseList comes back as one
     * shared copy, not an endless loop.
     */
    public SharkModel pModel;

    public List<SharkModel> getCatalogCourseList() {
        return catalogCourseList;
    }

    /**
     * Returns the same public field that callers can also read or assign directly.
     */
    public SharkModel getpModel() {
        return pModel;
    }

    public void setpModel(SharkModel pModel) {
        this.pModel = pModel;
    }

    /**
     * Stores the list reference as given, so later changes to that list show up in this entry.
     */
    public void setCatalogCourseList(List<SharkModel> catalogCourseList) {
        this.catalogCourseList = catalogCourseList;
    }

    public boolean isHide() {
        return isHide;
    }

    public void setHide(boolean hide) {
        isHide = hide;
    }

    public boolean isTop() {
        return isTop;
    }

    public void setTop(boolean top) {
        isTop = top;
    }

    public String getAdmissionUrl() {
        return admissionUrl;
    }

    public void setAdmissionUrl(String admissionUrl) {
        this.admissionUrl = admissionUrl;
    }

    public long getBuyTime() {
        return buyTime;
    }

    public void setBuyTime(long buyTime) {
        this.buyTime = buyTime;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public int getCourseStatus() {
        return courseStatus;
    }

    public void setCourseStatus(int courseStatus) {
        this.courseStatus = courseStatus;
    }

    public int getCourseType() {
        return courseType;
    }

    public void setCourseType(int courseType) {
        this.courseType = courseType;
    }

    public String getEndDateString() {
        return endDateString;
    }

    public void setEndDateString(String endDateString) {
        this.endDateString = endDateString;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public NearestLiveModel getNearestLive() {
        return nearestLive;
    }

    public void setNearestLive(NearestLiveModel nearestLive) {
        this.nearestLive = nearestLive;
    }

    public boolean isNeedAdmission() {
        return needAdmission;
    }

    public void setNeedAdmission(boolean needAdmission) {
        this.needAdmission = needAdmission;
    }

    public boolean isNeedDropout() {
        return needDropout;
    }

    public void setNeedDropout(boolean needDropout) {
        this.needDropout = needDropout;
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

    public long getProductId() {
        return productId;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }

    public int getProductLine() {
        return productLine;
    }

    public void setProductLine(int productLine) {
        this.productLine = productLine;
    }

    public int getProductType() {
        return productType;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }

    public int getSeasonId() {
        return seasonId;
    }

    public void setSeasonId(int seasonId) {
        this.seasonId = seasonId;
    }

    public String getSignURL() {
        return signURL;
    }

    public void setSignURL(String signURL) {
        this.signURL = signURL;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public long getDropoutStartTime() {
        return dropoutStartTime;
    }

    public void setDropoutStartTime(long dropoutStartTime) {
        this.dropoutStartTime = dropoutStartTime;
    }

    public long getDropoutEndTime() {
        return dropoutEndTime;
    }

    public void setDropoutEndTime(long dropoutEndTime) {
        this.dropoutEndTime = dropoutEndTime;
    }

    /**
     * 某个赛季的 课程code 这个用来判断是哪个赛季
     */
    private String seasonCode = "";

    /**
     * seasonCode starts as an empty string, so every check below returns false until a code is
     * set; after setSeasonCode(null) each of them would throw NullPointerException.
     */
    public String getSeasonCode() {
        return seasonCode;
    }

    /**
     * Substring test, not equality: any code containing 2018a counts, wherever it appears in the
     * string.
     */
    public  boolean isQiuJiBan(){
         if (seasonCode.contains("2018a")){
             return  true;
         }
        return  false;
    }
    /**
     * Overlaps with isQiuJiBan: a code such as 2018a also contains 2018, so both return true, and
     * the order in which callers test them decides which branch wins.
     */
    public boolean is2018KaoYan() {
         if (seasonCode.contains("2018")){
             return  true;
         }
        return false;
    }

    public boolean is2017KaoYan() {
        if (seasonCode.contains("2017")){
            return  true;
        }
        return false;
    }
    public boolean is2019KaoYan() {
        if (seasonCode.contains("2019")){
            return  true;
        }
        return false;
    }
    /**
     * Each year check is independent, so a code containing two years, e.g. 2019-2020, makes both
     * is2019KaoYan and is2020KaoYan true.
     */
    public boolean is2020KaoYan() {
        if (seasonCode.contains("2020")){
            return  true;
        }
        return false;
    }
    /**
     * All season checks read this one field, so setting it changes every one of their results at
     * once.
     */
    public void setSeasonCode(String seasonCode) {
        this.seasonCode = seasonCode;
    }

    public long getUserProductId() {
        return userProductId;
    }

    public void setUserProductId(long userProductId) {
        this.userProductId = userProductId;
    }

    public boolean isNeedArchives() {
        return needArchives;
    }

    public void setNeedArchives(boolean needArchives) {
        this.needArchives = needArchives;
    }

    public String getArchivesUrl() {
        return archivesUrl;
    }

    public void setArchivesUrl(String archivesUrl) {
        this.archivesUrl = archivesUrl;
    }

    public String getCourseWapUrl() {
        return courseWapUrl;
    }

    public void setCourseWapUrl(String courseWapUrl) {
        this.courseWapUrl = courseWapUrl;
    }

    public boolean isDayiService() {
        return isDayiService;
    }

    public void setDayiService(boolean dayiService) {
        isDayiService = dayiService;
    }
    /**
     * Round-trips the whole object graph through an in-memory byte array, so catalogCourseList,
     * nearestLive and pModel are copied rather than shared. Every reachable object must be
     * Serializable; any failure in writing or reading is swallowed and null is returned.
     */
    public SharkModel copyObject() {
        ByteArrayOutputStream bos = null;
        ObjectOutputStream oos = null;
        ObjectInputStream ois = null;
        try {
            bos = new ByteArrayOutputStream();
            oos = new ObjectOutputStream(bos);
            // Writes this entry together with all non-transient fields and the objects they reach.
            oos.writeObject(this);
            ByteArrayInputStream bis = new ByteArrayInputStream(bos.toByteArray());
            ois = new ObjectInputStream(bis);
            // The cast holds because the stream begins with this SharkModel.
            return (SharkModel) ois.readObject();
        } catch (Exception e) {

        } finally {
            // bos is assigned first in the try and its constructor does not throw, so it is
            // non-null here; the object streams are closed only if they were created.
            try {
                if (ois != null) ois.close();
                if (oos != null) oos.close();
                bos.close();

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Reached only when serialization failed, because a successful read returns from inside
        // the try.
        return null;
    }

    /**
     * Declared after the methods, but serialized and copied by copyObject like the fields above.
     */
    private String expireRemind;

    public String getExpireRemind() {
        return expireRemind;
    }

    public void setExpireRemind(String expireRemind) {
        this.expireRemind = expireRemind;
    }

    /**
     * 课程总进度
     */
    private int totalProcess;

    public int getTotalProcess() {
        return totalProcess;
    }

    public void setTotalProcess(int totalProcess) {
        this.totalProcess = totalProcess;
    }

    /**
     * 是否有查看课程学习进度
     */
    private boolean needProcess;

    public boolean isNeedProcess() {
        return needProcess;
    }

    public void setNeedProcess(boolean needProcess) {
        this.needProcess = needProcess;
    }
}
