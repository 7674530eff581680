/*
 * Carries the unread-answer counts: a total plus one entry per product that pairs the product's id
 * with its count, all read-only once parsed.
 */
package com.ixleria.android.dayi.model;

import com.ixleria.android.BaseResponseMode;

import java.util.List;

/**
 * The unread answers of the asked products: one count per product.
 */
public class MessageStateResponse extends BaseResponseMode {

    private ObjBean obj;

    public ObjBean getObj() {
        return obj;
    }

    public static class ObjBean {
        private int unreadSum;
        /**
         * unreadSum is read as a separate field, so nothing here keeps it equal to the sum of
         * these entries' num values.
         */
        private List<ProductNumListBean> productNumList;

        public int getUnreadSum() {
            return unreadSum;
        }

        public List<ProductNumListBean> getProductNumList() {
            return productNumList;
        }

        public static class ProductNumListBean {
            private long productId;
            private int num;

            public long getProductId() {
                return productId;
            }

            public int getNum() {
                return num;
            }
        }
    }
}
