/*
 * Base of the per-element chart actions: every hook does nothing, so an action overrides only the
 * steps (start, text or end) it needs.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import org.xml.sax.Attributes;

/**
 * What is done with one element of a chart part: DrawingMLChartImporter hands each element whose
 * name an action is registered for to it when the element starts, with its text, and when it ends.
 * An action does nothing at the steps it does not take.
 */
abstract class TagAction {

	public void start(String name, Attributes attributes) {
	}

	public void characters(char[] ch, int start, int length) {
	}

	public void end(String name) {
	}
}
