/*
 * Carries what a client needs to enter one live room, read-only once parsed: an int provider type
 * chooses the room kind, and six text fields, classId and customer among them, hold that room's
 * values as the server sends them.
 */
package com.ixleria.android.course.live.model;

import com.ixleria.android.BaseResponseMode;

/**
 * The room parameters of one live: providerType 3 is the live-room SDK's own classroom.
 */
public class LiveParam extends BaseResponseMode {

    private ObjBean obj;

    public ObjBean getObj() {
        return obj;
    }

    public static class ObjBean {
        /**
         * An int, so a missing value reads as 0, which is not the classroom kind noted above.
         */
        private int providerType;
        private String providerId;
        private String classId;
        private String customer;
        private String p;
        private String exStr;
        private String sep;

        public int getProviderType() {
            return providerType;
        }

        public String getProviderId() {
            return providerId;
        }

        public String getClassId() {
            return classId;
        }

        public String getCustomer() {
            return customer;
        }

        public String getP() {
            return p;
        }

        public String getExStr() {
            return exStr;
        }

        public String getSep() {
            return sep;
        }
    }
}
