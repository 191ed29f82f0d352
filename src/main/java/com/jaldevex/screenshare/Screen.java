/*
 * Empty marker interface; SharedPage uses it as the type of its screen field.
 */
package com.jaldevex.screenshare;

public interface Screen {
}
