/*
 * The category each TableStyleIDList constant carries, which TableStyleIDSet groups the constants
 * by.
 */
package com.tf.show.doc.table.style.factory;

/**
 * The groups the table style gallery shows the styles in.
 */
public enum TableStyleCategory {
	Theme, Light, Medium, Dark, Basic
}
