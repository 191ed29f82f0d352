/*
 * Makes a new shape; SharedView's version returns null in mode 3.
 */
package com.jaldevex.screenshare;

public interface ShapeFactory {
    Shape create();
}
