/*
 * Collects a drawing's connector rules and counts rule ids separately from them.
 */
package com.tf.drawing;

import java.util.ArrayList;
import java.util.List;

/** The rules of a drawing (connectors joined to shapes), with the last rule id given out. */
public class SolverContainer {

	public int lastRuleID;
	private final List<Rule> rules = new ArrayList<Rule>();

	/**
	 * addRule does not call this, so the counter only moves when a caller asks.
	 */
	public void increaseLastRuleID() {
		lastRuleID++;
	}

	public void addRule(Rule rule) {
		rules.add(rule);
	}

	public List<Rule> getRules() {
		return rules;
	}
}
