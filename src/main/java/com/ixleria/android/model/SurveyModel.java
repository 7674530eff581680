/*
 * Carries a survey offer: obj holds a title, amount, detail text, the survey link, and the
 * product, order and survey ids, all read through getters with no setters.
 */
package com.ixleria.android.model;

import com.ixleria.android.BaseResponseMode;

/**
 * A server answer the API declares: the survey offered for an order, read by SurveyDialog.
 */
public class SurveyModel extends BaseResponseMode {

    private Survey obj;

    public Survey getObj() {
        return obj;
    }

    public static class Survey {
        private String title;
        /**
         * amount is text, not a number, so it is shown or parsed as received.
         */
        private String amount;
        private String detail;
        private String survey_url;
        private long productId;
        private String orderNo;
        private int surveyId;

        public String getTitle() {
            return title;
        }

        public String getAmount() {
            return amount;
        }

        public String getDetail() {
            return detail;
        }

        public String getSurvey_url() {
            return survey_url;
        }

        public long getProductId() {
            return productId;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public int getSurveyId() {
            return surveyId;
        }
    }
}
