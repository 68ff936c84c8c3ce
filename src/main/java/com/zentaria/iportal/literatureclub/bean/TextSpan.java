/*
 * Immutable triple of a character sequence with a start and an end index, exposed through
 * record-style accessors.
 */
package com.zentaria.iportal.literatureclub.bean;

public final class TextSpan {

    private final CharSequence text;

    private final int start;

    private final int end;

    /**
     * No check is made that start is at most end or that either index falls within the text.
     */
    public TextSpan(CharSequence text, int start, int end) {
        this.text = text;
        this.start = start;
        this.end = end;
    }

    public CharSequence text() {
        return text;
    }

    public int start() {
        return start;
    }

    public int end() {
        return end;
    }
}
