/*
 * Scores one recording: the user text, a whole-sentence score and per-word scores. It and its
 * nested types are Serializable, so a list of these can be passed in an Intent, as
 * SentenceResultActivity reads the "senResults" extra.
 */
package com.ixleria.android.kouyu.model;

import com.ixleria.android.BaseResponseMode;

import java.io.Serializable;
import java.util.List;

/**
 * The score of a recorded sentence: the whole sentence and each word.
 */
public class SentResponse extends BaseResponseMode implements Serializable {

    private ObjBean obj;

    public ObjBean getObj() {
        return obj;
    }

    public static class ObjBean implements Serializable {
        private String usertext;
        private int sentScore;
        private List<WordsBean> wordsList;

        public String getUsertext() {
            return usertext;
        }

        /**
         * The only setter, so usertext is the one field a screen can replace after parsing.
         */
        public void setUsertext(String usertext) {
            this.usertext = usertext;
        }

        public int getSentScore() {
            return sentScore;
        }

        public List<WordsBean> getWordsList() {
            return wordsList;
        }

        /**
         * Separate from the spoken model's WordsBean: just a word and its score.
         */
        public static class WordsBean implements Serializable {
            private String text;
            private int score;

            public String getText() {
                return text;
            }

            public int getScore() {
                return score;
            }
        }
    }
}
