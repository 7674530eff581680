/*
 * Maps the app initialization response into a tree of nested static beans. The wrapper holds obj,
 * obj holds eid and sets, and sets splits into a start page block, two groups of URL strings and a
 * phoneCountry list of Country entries. There is no logic beyond getters and setters, and every
 * reference field starts as null. A reader walking from obj down to a leaf, such as
 * startPage.getPictureLink(), therefore has to check each level. Unlike the other model classes in
 * this package, the nested beans here do not declare Serializable.
 */
package com.ixleria.android.model;

import com.ixleria.android.BaseResponseMode;
import com.ixleria.android.ucenter.model.Country;

import java.util.List;

/**
 * Extends BaseResponseMode and adds only the obj payload; anything else the response carries comes
 * from that base class.
 */
public class InitParam extends BaseResponseMode {

    private ObjBean obj;

    public ObjBean getObj() {
        return obj;
    }

    public void setObj(ObjBean obj) {
        this.obj = obj;
    }

    /**
     * Static nested classes keep each level independent of a parent instance, so a mapper can
     * build them without an enclosing object.
     */
    public static class ObjBean {

        private String eid;
        /**
         * Null when not set. Every block below SetsBean is reached only through this field.
         */
        private SetsBean sets;

        public String getEid() {
            return eid;
        }

        public void setEid(String eid) {
            this.eid = eid;
        }

        public SetsBean getSets() {
            return sets;
        }

        public void setSets(SetsBean sets) {
            this.sets = sets;
        }

        /**
         * Groups four independent blocks. Any of them can be null while the others are present, so
         * each needs its own check.
         */
        public static class SetsBean {

            private StartPageBean startPage;
            private WapSetBean wapSet;
            private WeexSetBean weexSet;
            /**
             * The element type comes from the ucenter package, so its fields are defined there and
             * not in this file.
             */
            private List<Country> phoneCountry;

            public StartPageBean getStartPage() {
                return startPage;
            }

            public void setStartPage(StartPageBean startPage) {
                this.startPage = startPage;
            }

            public WapSetBean getWapSet() {
                return wapSet;
            }

            public void setWapSet(WapSetBean wapSet) {
                this.wapSet = wapSet;
            }

            public WeexSetBean getWeexSet() {
                return weexSet;
            }

            public void setWeexSet(WeexSetBean weexSet) {
                this.weexSet = weexSet;
            }

            public List<Country> getPhoneCountry() {
                return phoneCountry;
            }

            public void setPhoneCountry(List<Country> phoneCountry) {
                this.phoneCountry = phoneCountry;
            }

            public static class StartPageBean {

                /**
                 * activeTime is a long while keepTime is an int. Both setters store values as
                 * given with no range check, so zero or negative values pass through unchanged.
                 */
                private long activeTime;
                private int keepTime;
                private String pictureLink;
                private String startPicture;

                public long getActiveTime() {
                    return activeTime;
                }

                public void setActiveTime(long activeTime) {
                    this.activeTime = activeTime;
                }

                public int getKeepTime() {
                    return keepTime;
                }

                public void setKeepTime(int keepTime) {
                    this.keepTime = keepTime;
                }

                public String getPictureLink() {
                    return pictureLink;
                }

                public void setPictureLink(String pictureLink) {
                    this.pictureLink = pictureLink;
                }

                public String getStartPicture() {
                    return startPicture;
                }

                public void setStartPicture(String startPicture) {
                    this.startPicture = startPicture;
                }
            }

            /**
             * Each field is a separate URL string. Nothing validates or combines them, and one
             * that is not set stays null rather than empty.
             */
            public static class WapSetBean {

                private String expressUrl;
                private String freeDataUrl;
                private String askUrl;
                private String faqUrl;
                private String orderUrl;
                private String androidRecommendUrl;
                private String myDepositUrl;

                public String getExpressUrl() {
                    return expressUrl;
                }

                public void setExpressUrl(String expressUrl) {
                    this.expressUrl = expressUrl;
                }

                public String getFreeDataUrl() {
                    return freeDataUrl;
                }

                public void setFreeDataUrl(String freeDataUrl) {
                    this.freeDataUrl = freeDataUrl;
                }

                public String getAskUrl() {
                    return askUrl;
                }

                public void setAskUrl(String askUrl) {
                    this.askUrl = askUrl;
                }

                public String getFaqUrl() {
                    return faqUrl;
                }

                public void setFaqUrl(String faqUrl) {
                    this.faqUrl = faqUrl;
                }

                public String getOrderUrl() {
                    return orderUrl;
                }

                public void setOrderUrl(String orderUrl) {
                    this.orderUrl = orderUrl;
                }

                public String getAndroidRecommendUrl() {
                    return androidRecommendUrl;
                }

                public void setAndroidRecommendUrl(String androidRecommendUrl) {
                    this.androidRecommendUrl = androidRecommendUrl;
                }

                public String getMyDepositUrl() {
                    return myDepositUrl;
                }

                public void setMyDepositUrl(String myDepositUrl) {
                    this.myDepositUrl = myDepositUrl;
                }
            }

            /**
             * Same shape as WapSetBean: separate URL strings that stay null when not set, with no
             * validation in the setters.
             */
            public static class WeexSetBean {

                private String buyUrl;
                private String messageUrl;
                private String feedbackTypeUrl;
                private String userFeedbackListUrl;

                public String getBuyUrl() {
                    return buyUrl;
                }

                public void setBuyUrl(String buyUrl) {
                    this.buyUrl = buyUrl;
                }

                public String getMessageUrl() {
                    return messageUrl;
                }

                public void setMessageUrl(String messageUrl) {
                    this.messageUrl = messageUrl;
                }

                public String getFeedbackTypeUrl() {
                    return feedbackTypeUrl;
                }

                public void setFeedbackTypeUrl(String feedbackTypeUrl) {
                    this.feedbackTypeUrl = feedbackTypeUrl;
                }

                public String getUserFeedbackListUrl() {
                    return userFeedbackListUrl;
                }

                public void setUserFeedbackListUrl(String userFeedbackListUrl) {
                    this.userFeedbackListUrl = userFeedbackListUrl;
                }
            }
        }
    }
}
