/*
 * Holds a sentence lesson's detail as the server returns it: a list of lesson keywords and a list
 * of sentences, each sentence with its own keyword list. Every keyword entry wraps a WordBean with
 * the word's text, translation, phonetic and audio link. The playing and bad-URL flags have
 * setters so screens can mark state on these objects. The nested entries are Serializable so
 * sentence lists can be passed in an Intent, as the result screen reads them.
 */
package com.ixleria.android.kouyu.model;

import com.ixleria.android.BaseResponseMode;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A sentence lesson: its keywords and its sentences, each sentence with its own keywords.
 */
public class SenDetailResponse extends BaseResponseMode {

    private ObjBean obj;

    public ObjBean getObj() {
        return obj;
    }

    public static class ObjBean {
        /**
         * No default is set here, so either list stays null unless filled.
         */
        private ArrayList<KeywordsBean> keywords;
        private ArrayList<SentencesBean> sentences;

        public ArrayList<KeywordsBean> getKeywords() {
            return keywords;
        }

        public ArrayList<SentencesBean> getSentences() {
            return sentences;
        }

        /** A word of the lesson. */
        public static class WordBean implements Serializable {
            private String wordName;
            private String wordTranslate;
            private String wordPhone;
            private String wordVoiceUrl;

            public String getWordName() {
                return wordName;
            }

            public String getWordTranslate() {
                return wordTranslate;
            }

            public String getWordPhone() {
                return wordPhone;
            }

            public String getWordVoiceUrl() {
                return wordVoiceUrl;
            }
        }

        public static class KeywordsBean implements Serializable {
            private WordBean word;
            /**
             * Changed only through setIsPlaying; the getter reads it back.
             */
            private boolean isPlaying;

            public WordBean getWord() {
                return word;
            }

            public boolean isPlaying() {
                return isPlaying;
            }

            public void setIsPlaying(boolean isPlaying) {
                this.isPlaying = isPlaying;
            }
        }

        /**
         * One sentence of the lesson; SentenceResultActivity pairs each by index with its
         * SentResponse.
         */
        public static class SentencesBean implements Serializable {
            private String sentenceName;
            private String sentenceTranslate;
            private String sentenceVoiceUrl;
            private ArrayList<KeywordsBeanX> keywords;
            private boolean isPlaying;
            /**
             * Set only through setBadUrl, so it starts false.
             */
            private boolean badUrl;

            public String getSentenceName() {
                return sentenceName;
            }

            public String getSentenceTranslate() {
                return sentenceTranslate;
            }

            public String getSentenceVoiceUrl() {
                return sentenceVoiceUrl;
            }

            public ArrayList<KeywordsBeanX> getKeywords() {
                return keywords;
            }

            public boolean isPlaying() {
                return isPlaying;
            }

            public void setIsPlaying(boolean isPlaying) {
                this.isPlaying = isPlaying;
            }

            public boolean isBadUrl() {
                return badUrl;
            }

            public void setBadUrl(boolean badUrl) {
                this.badUrl = badUrl;
            }

            /**
             * Same shape as KeywordsBean but belonging to one sentence; its flag field is named
             * playing and its setter setPlaying, not setIsPlaying.
             */
            public static class KeywordsBeanX implements Serializable {
                private WordBean word;
                private boolean playing;

                public WordBean getWord() {
                    return word;
                }

                public boolean isPlaying() {
                    return playing;
                }

                public void setPlaying(boolean playing) {
                    this.playing = playing;
                }
            }
        }
    }
}
