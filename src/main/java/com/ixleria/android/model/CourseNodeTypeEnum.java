package com.ixleria.android.model;

/**
 * Kinds of course nodes, with the type code the server gives them.
 */
public enum CourseNodeTypeEnum {
    VIDEO(1),
    LIVE(2),
    EXAM(3),
    HTML_PAGE(4),
    WORD_WRAP(5),
    SPOKEN_CORRECT(6),
    COACH_SERVICE(7),
    COMPOSITION_CORRECT_TOPIC(8),
    TPO(9);

    public final int value;

    CourseNodeTypeEnum(int value) {
        this.value = value;
    }
}
