/*
 * Carries a bullet's type and colour, both set once in the constructor and never changed.
 */
package com.fendavio.office.dislikeshow.text;

/**
 * The bullet of a paragraph's first run: its type (1 a character, 2 a number) and colour.
 */
public class BulletInfo {

    public final int type;
    public final int color;

    public BulletInfo(int type, int color) {
        this.type = type;
        this.color = color;
    }
}
