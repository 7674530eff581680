package com.ixleria.android.im.expand.notify.model;

/**
 * The content of a general ("tongyong") push notice: where tapping it leads (kooTarget: a tab, a
 * web page, the deposit page, a chat) and that target's URL or parameters.
 */
public class TongyongExtension {
    private String kooTarget;
    private String kooTargetUrl;
    private KooTargetParam kooTargetParam;

    public String getKooTarget() {
        return kooTarget;
    }

    public void setKooTarget(String kooTarget) {
        this.kooTarget = kooTarget;
    }

    public String getKooTargetUrl() {
        return kooTargetUrl;
    }

    public void setKooTargetUrl(String kooTargetUrl) {
        this.kooTargetUrl = kooTargetUrl;
    }

    public KooTargetParam getKooTargetParam() {
        return kooTargetParam;
    }

    public void setKooTargetParam(KooTargetParam kooTargetParam) {
        this.kooTargetParam = kooTargetParam;
    }

    /** A web page's URL, or the chat partner's account (accid) or team (tid). */
    public static class KooTargetParam {
        private String url;
        private String accid;
        private String tid;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getAccid() {
            return accid;
        }

        public void setAccid(String accid) {
            this.accid = accid;
        }

        public String getTid() {
            return tid;
        }

        public void setTid(String tid) {
            this.tid = tid;
        }
    }
}
