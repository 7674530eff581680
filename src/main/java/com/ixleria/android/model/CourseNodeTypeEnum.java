package com.ixleria.android.model;

/**
 * The kinds of course node, by the type number the server gives them.
 */
public enum CourseNodeTypeEnum {
    JIEDIAN(0), VIDEO(1), LIVE(2), HTML_PAGE(3), EXAM(4), SPOKEN_CORRECT(5), COACH_SERVICE(6), WORD_WRAP(7),
    COMPOSITION_CORRECT_TOPIC(8), TPO(9);

    public final int value;

    CourseNodeTypeEnum(int value) {
        this.value = value;
    }
}
