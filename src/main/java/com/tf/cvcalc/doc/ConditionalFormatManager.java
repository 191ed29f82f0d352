/*
 * Presents a sheet's conditional formats as one flat list of rules, each tagged with the index of
 * its range. getRuleCount rebuilds ruleEntries and rangeTable from the formats and must run before
 * the comparator or getRange is used, since ruleEntries is null until then. Rules are listed
 * format by format in the order they are met.
 */
package com.tf.cvcalc.doc;

import com.tf.spreadsheet.doc.ChartDataRange;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * A sheet's conditional formats as the rule manager lists them: every rule (ruleEntries) with the
 * id of its range in rangeTable, first met first.
 */
public class ConditionalFormatManager extends ConditionalFormatList {

	public List<CFRule> ruleEntries;
	public final List<ChartDataRange> rangeTable = new ArrayList<ChartDataRange>();
	/** Orders rules as they are met: by format, then within it. */
	public final Comparator<Object> ruleComparator = new Comparator<Object>() {
		public int compare(Object a, Object b) {
			// A rule not found in ruleEntries has index -1, so it sorts ahead of all listed rules.
			return ruleEntries.indexOf(a) - ruleEntries.indexOf(b);
		}
	};

	/** Lists the rules again (ruleEntries, rangeTable) and counts them. */
	public int getRuleCount() {
		ruleEntries = new ArrayList<CFRule>();
		rangeTable.clear();
		for (ConditionalFormat f : formats) {
			ChartDataRange range = new ChartDataRange();
			range.add(f.range);
			rangeTable.add(range);
			for (CFRule rule : f.rules) {
				// The id is the index of the range just added, so getRange(rule.rangeId) returns
				// that rule's own range.
				rule.rangeId = rangeTable.size() - 1;
				ruleEntries.add(rule);
			}
		}
		return ruleEntries.size();
	}

	/** Adds the rule to the rules listed (each rule holds the id of its range in rangeTable). */
	public static void collectRules(CFRule rule, List rules, List rangeTable) {
		// Only the rule is added; rangeTable is not touched here.
		rules.add(rule);
	}

	public ChartDataRange getRange(int rangeId) {
		return rangeTable.get(rangeId);
	}
}
