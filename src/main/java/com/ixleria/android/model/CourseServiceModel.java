/*
 * Holds one course service entry and its attachment details as plain data, with no logic of its
 * own. The outer object carries identity, display and routing fields (tid, name, wapUrl, type,
 * actionType) plus two flags. It nests an AttachmentsBean that groups link, number, remark, keys,
 * an unread count and a productNumList. Both classes implement Serializable, so a filled instance
 * can be written as one object graph, but only if the list and its DaYIJuHeUnRead elements are
 * serializable too. Getters return the stored references, so callers share the same nested object
 * and list.
 */
package com.ixleria.android.model;

import java.io.Serializable;
import java.util.List;

public class CourseServiceModel implements Serializable {

    /**
     * The field keeps its is prefix but its accessors drop it (isSupport()/setSupport), so the
     * bean property is "support". Tools that read fields and tools that read accessors therefore
     * see different names.
     */
    private boolean isSupport;
    private String tid;
    private String wapUrl;
    private String name;
    private int actionType;
    private AttachmentsBean attachments;
    private int type;
    /**
     * Set to false explicitly, which matches the Java default; only setMember changes it.
     */
    private boolean isMember = false;

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public boolean isSupport() {
        return isSupport;
    }

    public void setSupport(boolean support) {
        isSupport = support;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getWapUrl() {
        return wapUrl;
    }

    public void setWapUrl(String wapUrl) {
        this.wapUrl = wapUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getActionType() {
        return actionType;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public AttachmentsBean getAttachments() {
        return attachments;
    }

    public void setAttachments(AttachmentsBean attachments) {
        this.attachments = attachments;
    }

    public boolean isMember() {
        return isMember;
    }

    public void setMember(boolean member) {
        isMember = member;
    }

    /**
     * A static nested class holds no reference to an enclosing CourseServiceModel, so it can be
     * created or deserialized on its own.
     */
    public static class AttachmentsBean implements Serializable {

        private String customName;
        private String qrCodeImg;
        private String key;
        private String remark;
        private String link;
        private String androidKey;
        private String number;
        /**
         * Stored separately from productNumList; neither setter derives one value from the other,
         * so nothing here keeps the count and the list in step.
         */
        private int unreadSum;
        /**
         * Null until set. The getter hands out the same List instance, so changes made through it
         * are seen by every holder of this bean.
         */
        private List<DaYIJuHeUnRead> productNumList;

        public String getCustomName() {
            return customName;
        }

        public void setCustomName(String customName) {
            this.customName = customName;
        }

        public String getQrCodeImg() {
            return qrCodeImg;
        }

        public void setQrCodeImg(String qrCodeImg) {
            this.qrCodeImg = qrCodeImg;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public String getAndroidKey() {
            return androidKey;
        }

        public void setAndroidKey(String androidKey) {
            this.androidKey = androidKey;
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public int getUnreadSum() {
            return unreadSum;
        }

        public void setUnreadSum(int unreadSum) {
            this.unreadSum = unreadSum;
        }

        public List<DaYIJuHeUnRead> getProductNumList() {
            return productNumList;
        }

        public void setProductNumList(List<DaYIJuHeUnRead> productNumList) {
            this.productNumList = productNumList;
        }
    }
}
