/*
 * Lists the dash choices by list position; each constant pairs the dash-style and end-cap values
 * that computeResult writes into a LineFormat.
 */
package com.fendavio.office.dislikeshow.action;

enum ShapeLineDashItem {
    SOLID(0, 2), ROUND_DOT(2, 0), SQUARE_DOT(2, 2),

    DASH(6, 2), DASH_DOT(8, 2), LONG_DASH(7, 2), LONG_DASH_DOT(9, 2), LONG_DASH_DOT_DOT(10, 2);

    final int dash;
    final int endCap;


    ShapeLineDashItem (int dash, int endCap)
    {
        this.dash = dash;
        this.endCap = endCap;
    }
}
