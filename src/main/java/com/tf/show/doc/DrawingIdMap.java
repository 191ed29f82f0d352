/*
 * Maps each cluster number to the slide that owns it, in insertion order kept by a LinkedHashMap.
 * Ownership is tested by identity rather than equals, so only the same Slide object matches.
 */
package com.tf.show.doc;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The clusters of drawing ids that the slides own (a binary presentation numbers its shapes in
 * clusters of ids, each given to one slide). A slide deleted gives its clusters back; an undo
 * gives them to the slide again, so its shapes keep their ids.
 */
public class DrawingIdMap {

	/**
	 * Adding a cluster again replaces its owner but keeps the cluster's original place in the
	 * order.
	 */
	private final Map<Integer, Slide> clusters = new LinkedHashMap<Integer, Slide>();

	public void addCluster(Integer cluster, Slide slide) {
		clusters.put(cluster, slide);
	}

	/** The clusters of the slide, in the order they were given. */
	public int[] getClusterNumbers(Slide slide) {
		List<Integer> found = new ArrayList<Integer>();
		for (Map.Entry<Integer, Slide> e : clusters.entrySet()) {
			if (e.getValue() == slide) {
				found.add(e.getKey());
			}
		}
		int[] numbers = new int[found.size()];
		for (int i = 0; i < numbers.length; i++) {
			numbers[i] = found.get(i).intValue();
		}
		return numbers;
	}

	/**
	 * Removes every cluster of the slide through the iterator, which is the only way to delete
	 * entries while walking the values view.
	 */
	public void removeSlide(Slide slide) {
		for (Iterator<Slide> it = clusters.values().iterator(); it.hasNext();) {
			if (it.next() == slide) {
				it.remove();
			}
		}
	}
}
