package com.fendavio.office.dislikeshow.action;

import java.awt.Point;
import java.util.Comparator;

/**
 * This class orders table cell positions ascending, by row (y) and then by column (x).
 */
final class PointOrderComparator implements Comparator {
	
	/**
	 * Points with equal x and y return -1, never 0, so this order is not consistent with equals.
	 */
	@Override
	public final int compare(Object objFirst, Object objSecond) {
		Point pointFirst = (Point)objFirst;
		Point pointSecond = (Point)objSecond;

		int ret = -1;
		if (pointFirst.y == pointSecond.y) {
			ret = ((pointFirst.x <= pointSecond.x) ? -1 : 1);

		} else {
			ret = ((pointFirst.y <= pointSecond.y) ? -1 : 1);

		}
		return ret;

	}
	
	/**
	 * Do nothing.
	 */
	PointOrderComparator() {
		
	}

}
