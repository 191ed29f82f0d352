/*
 * Lists the line-end choices by list position; each constant pairs a head style value with a tail
 * style value, and no pair repeats.
 */
package com.fendavio.office.dislikeshow.action;

enum ShapeLineEndItem {
    STYLE_01(0, 0),
    STYLE_02(0, 5),
    STYLE_03(5, 0),
    STYLE_04(5, 5),
    STYLE_05(0, 1),
    STYLE_06(1, 0),
    STYLE_07(1, 1),
    STYLE_08(3, 1),
    STYLE_09(4, 1),
    STYLE_10(3, 3),
    STYLE_11(4, 4);

    final int head;
    final int tail;


    ShapeLineEndItem (int head, int tail)
    {
        this.head = head;
        this.tail = tail;
    }
}
