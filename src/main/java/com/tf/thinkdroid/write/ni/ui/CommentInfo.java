/*
 * Plain data for one comment, filled by its setter; index counts within total.
 */
package com.tf.thinkdroid.write.ni.ui;

/** A comment of the document: its index among total comments, its author's initials and text. */
public class CommentInfo {
    public int index;
    public int total;
    public String initial;
    public String data;
}
