/*
 * Holds the signed-in user's account as a database entity and a Serializable value. It has a
 * nullable Long key, ids and names, contact numbers, flags, third-party bind names, links and
 * counters. The long constructor sets every field except sid, which is handled only through its
 * own getter and setter. Boolean getters use the get or is prefix as written, so callers must use
 * those exact names.
 */
package com.ixleria.android.model;

import java.io.Serializable;

/**
 * The signed-in user's account data.
 */
public class User implements Serializable {

    /**
     * Pinned to 1 so Java serialization keeps a fixed version rather than one computed from the
     * class shape.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Nullable Long row key, separate from the text user_id below.
     */
    private Long id;
    /**
     * The account id as text, distinct from the Long row key id.
     */
    private String user_id;
    private String user_name;
    private String nick_name;
    private String real_name;
    /**
     * An int code; this class does not interpret or check its values.
     */
    private int sex;
    private String mobile_number;
    private String qq_number;
    /**
     * Read with getIsRealNameLocked, not isIsRealNameLocked.
     */
    private boolean isRealNameLocked;
    private String headImage;
    private String binding_mobile;
    private String countryCode;
    private String countryKey;
    /**
     * Read with isSelectExpress, the only boolean getter in this class with an is prefix.
     */
    private boolean selectExpress;
    /**
     * A count stored as int. The getter and setter keep the name noPayOrderNun exactly.
     */
    private int noPayOrderNun;
    private String myDepositUrl;
    private String bindWeChatName;
    private String bindQQName;
    private String bindBaiDuName;
    private String bindSinaName;
    private String learningSummaryUrl;
    /**
     * An int code whose values this class does not check.
     */
    private int wxStatus;
    /**
     * Kept as text and never parsed here.
     */
    private String registerTime;
    private boolean needLearningSummary;
    /** The session id the server gives at login; kept in the preferences, not in the table. */
    private String sid;

    public User() {
    }

    /**
     * Sets every field but sid, so a User built this way has a null sid until setSid is called.
     */
    public User(Long id, String user_id, String user_name, String nick_name, String real_name, int sex, String mobile_number, String qq_number, boolean isRealNameLocked, String headImage, String binding_mobile, String countryCode, String countryKey, boolean selectExpress, int noPayOrderNun, String myDepositUrl, String bindWeChatName, String bindQQName, String bindBaiDuName, String bindSinaName, String learningSummaryUrl, int wxStatus, String registerTime, boolean needLearningSummary) {
        this.id = id;
        this.user_id = user_id;
        this.user_name = user_name;
        this.nick_name = nick_name;
        this.real_name = real_name;
        this.sex = sex;
        this.mobile_number = mobile_number;
        this.qq_number = qq_number;
        this.isRealNameLocked = isRealNameLocked;
        this.headImage = headImage;
        this.binding_mobile = binding_mobile;
        this.countryCode = countryCode;
        this.countryKey = countryKey;
        this.selectExpress = selectExpress;
        this.noPayOrderNun = noPayOrderNun;
        this.myDepositUrl = myDepositUrl;
        this.bindWeChatName = bindWeChatName;
        this.bindQQName = bindQQName;
        this.bindBaiDuName = bindBaiDuName;
        this.bindSinaName = bindSinaName;
        this.learningSummaryUrl = learningSummaryUrl;
        this.wxStatus = wxStatus;
        this.registerTime = registerTime;
        this.needLearningSummary = needLearningSummary;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUser_id() {
        return this.user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_name() {
        return this.user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getNick_name() {
        return this.nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getReal_name() {
        return this.real_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public int getSex() {
        return this.sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getMobile_number() {
        return this.mobile_number;
    }

    public void setMobile_number(String mobile_number) {
        this.mobile_number = mobile_number;
    }

    public String getQq_number() {
        return this.qq_number;
    }

    public void setQq_number(String qq_number) {
        this.qq_number = qq_number;
    }

    public boolean getIsRealNameLocked() {
        return this.isRealNameLocked;
    }

    public void setIsRealNameLocked(boolean isRealNameLocked) {
        this.isRealNameLocked = isRealNameLocked;
    }

    public String getHeadImage() {
        return this.headImage;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    public String getBinding_mobile() {
        return this.binding_mobile;
    }

    public void setBinding_mobile(String binding_mobile) {
        this.binding_mobile = binding_mobile;
    }

    public String getCountryCode() {
        return this.countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getCountryKey() {
        return this.countryKey;
    }

    public void setCountryKey(String countryKey) {
        this.countryKey = countryKey;
    }

    public boolean isSelectExpress() {
        return this.selectExpress;
    }

    public void setSelectExpress(boolean selectExpress) {
        this.selectExpress = selectExpress;
    }

    public int getNoPayOrderNun() {
        return this.noPayOrderNun;
    }

    public void setNoPayOrderNun(int noPayOrderNun) {
        this.noPayOrderNun = noPayOrderNun;
    }

    public String getMyDepositUrl() {
        return this.myDepositUrl;
    }

    public void setMyDepositUrl(String myDepositUrl) {
        this.myDepositUrl = myDepositUrl;
    }

    public String getBindWeChatName() {
        return this.bindWeChatName;
    }

    public void setBindWeChatName(String bindWeChatName) {
        this.bindWeChatName = bindWeChatName;
    }

    public String getBindQQName() {
        return this.bindQQName;
    }

    public void setBindQQName(String bindQQName) {
        this.bindQQName = bindQQName;
    }

    public String getBindBaiDuName() {
        return this.bindBaiDuName;
    }

    public void setBindBaiDuName(String bindBaiDuName) {
        this.bindBaiDuName = bindBaiDuName;
    }

    public String getBindSinaName() {
        return this.bindSinaName;
    }

    public void setBindSinaName(String bindSinaName) {
        this.bindSinaName = bindSinaName;
    }

    public String getLearningSummaryUrl() {
        return this.learningSummaryUrl;
    }

    public void setLearningSummaryUrl(String learningSummaryUrl) {
        this.learningSummaryUrl = learningSummaryUrl;
    }

    public int getWxStatus() {
        return this.wxStatus;
    }

    public void setWxStatus(int wxStatus) {
        this.wxStatus = wxStatus;
    }

    public String getRegisterTime() {
        return this.registerTime;
    }

    public void setRegisterTime(String registerTime) {
        this.registerTime = registerTime;
    }

    /**
     * Uses a get prefix for a boolean, like getIsRealNameLocked, while selectExpress uses
     * isSelectExpress.
     */
    public boolean getNeedLearningSummary() {
        return this.needLearningSummary;
    }

    public void setNeedLearningSummary(boolean needLearningSummary) {
        this.needLearningSummary = needLearningSummary;
    }


    public String getSid() {
        return sid;
    }

    /**
     * Only this setter changes sid, because neither constructor assigns it.
     */
    public void setSid(String sid) {
        this.sid = sid;
    }
}
