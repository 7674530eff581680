/*
 * One practice word: the fields the server gives about it, plus state filled in as the user
 * practises, namely the last score, its phoneme breakdown and the local and network audio
 * locations. Being Serializable, it travels whole: WordsPagerAdapter puts it into fragment
 * arguments and WordsScoreActivity reads a list of them back from an Intent.
 */
package com.ixleria.android.kouyu.spoken.model;

import java.io.Serializable;
import java.util.List;

/**
 * A word to practise, and what the user's last try at it scored.
 */
public class WordsBean implements Serializable {

    private int wordId;
    private String wordName;
    private String wordPhone;
    private String wordTranslate;
    private String wordVoiceUrl;
    private List<WordResponse.ObjBean.PhoneBean> phone;
    /**
     * Tells whether score means anything. WordsScoreActivity prints "-" while this is false,
     * because score alone, an int that starts at 0, cannot tell an unscored word from a real zero.
     */
    private boolean hasScore;
    private int score;
    private String wordNetUrl;
    private String wordLocalUrl;
    private boolean errorUrl;

    public int getWordId() {
        return wordId;
    }

    public String getWordName() {
        return wordName;
    }

    public String getWordPhone() {
        return wordPhone;
    }

    public String getWordTranslate() {
        return wordTranslate;
    }

    public String getWordVoiceUrl() {
        return wordVoiceUrl;
    }

    public List<WordResponse.ObjBean.PhoneBean> getPhone() {
        return phone;
    }

    public void setPhone(List<WordResponse.ObjBean.PhoneBean> phone) {
        this.phone = phone;
    }

    public boolean isHasScore() {
        return hasScore;
    }

    public void setHasScore(boolean hasScore) {
        this.hasScore = hasScore;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setWordNetUrl(String wordNetUrl) {
        this.wordNetUrl = wordNetUrl;
    }

    public String getWordLocalUrl() {
        return wordLocalUrl;
    }

    public void setWordLocalUrl(String wordLocalUrl) {
        this.wordLocalUrl = wordLocalUrl;
    }

    public boolean isErrorUrl() {
        return errorUrl;
    }

    public void setErrorUrl(boolean errorUrl) {
        this.errorUrl = errorUrl;
    }
}
