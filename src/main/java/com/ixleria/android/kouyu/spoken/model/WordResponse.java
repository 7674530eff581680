/*
 * Carries a server's scoring of one recorded word. ObjBean holds the recognised text, a whole-word
 * score, the address of the user's recording and a list of per-phoneme scores. That phoneme list
 * is the type WordsBean keeps for a word's last attempt.
 */
package com.ixleria.android.kouyu.spoken.model;

import com.ixleria.android.BaseResponseMode;

import java.io.Serializable;
import java.util.List;

/**
 * The score of a recorded word: the word and each of its phonemes.
 */
public class WordResponse extends BaseResponseMode {

    private ObjBean obj;

    public ObjBean getObj() {
        return obj;
    }

    public void setObj(ObjBean obj) {
        this.obj = obj;
    }

    public static class ObjBean {
        private List<PhoneBean> phoneList;
        private String usertext;
        private int wordScore;
        private String userAudioUrl;

        public List<PhoneBean> getPhoneList() {
            return phoneList;
        }

        public void setPhoneList(List<PhoneBean> phoneList) {
            this.phoneList = phoneList;
        }

        public String getUsertext() {
            return usertext;
        }

        public void setUsertext(String usertext) {
            this.usertext = usertext;
        }

        public int getWordScore() {
            return wordScore;
        }

        public void setWordScore(int wordScore) {
            this.wordScore = wordScore;
        }

        public String getUserAudioUrl() {
            return userAudioUrl;
        }

        public void setUserAudioUrl(String userAudioUrl) {
            this.userAudioUrl = userAudioUrl;
        }

        /**
         * Must stay Serializable: WordsBean is Serializable and holds a list of these, so writing
         * a WordsBean into a Bundle or Intent writes each PhoneBean, and standard Java
         * serialisation throws on a non-serializable element.
         */
        public static class PhoneBean implements Serializable {
            private String phone;
            private int score;

            public String getPhone() {
                return phone;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

            public int getScore() {
                return score;
            }
        }
    }
}
