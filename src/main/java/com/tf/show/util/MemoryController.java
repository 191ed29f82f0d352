/*
 * A single callback that an implementer answers by freeing what memory it can.
 */
package com.tf.show.util;

/**
 * Something that holds memory it can give back (cached slide bitmaps) when memory runs low.
 */
public interface MemoryController {

	void releaseMemory();
}
