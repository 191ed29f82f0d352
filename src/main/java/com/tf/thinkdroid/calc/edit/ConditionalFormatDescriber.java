package com.tf.thinkdroid.calc.edit;

import android.content.res.Resources;

import com.estrong.office.document.editor.global.R;
import com.tf.cvcalc.doc.CFFormulaFormatter;
import com.tf.cvcalc.doc.CFRule;
import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.CellValueCFRule;
import com.tf.cvcalc.doc.ConditionalFormatManager;
import com.tf.cvcalc.doc.FormulaCFRule;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.ChartDataRange;
import com.tf.spreadsheet.doc.RangeRef;
import com.tf.spreadsheet.doc.formula.FormulaContext;
import com.tf.spreadsheet.doc.util.RangeUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Builds the text shown for each cell value or formula conditional format rule, and keeps the
 * matching rule objects in the same order in rules.
 */
public final class ConditionalFormatDescriber {
    /** The activity. */
    public CalcEditorActivity activity;
    /** The selected rule index. */
    public int selectedRule = -1;
    /** The format made for the rule being edited (its index in the book's format table). */
    public int formatIndex = -1;
    /** The described rules. */
    public List rules = null;
    /**
     * the document with the CF to manage.
     * */
    public CVBook document;

    public ConditionalFormatDescriber(CalcEditorActivity activity) {
        this.activity = activity;
        this.document = activity.getBook();
    }

    /**
     * Loads the CF rules and returns a string array of their descriptions.
     * 
     * @return the string array of CF rule descriptions.  will return null if there are
     * no cell value or formula rules in this document.
     */
    public final String[] getRuleDescriptions() {
        // Stays null when the manager has no rules, or when none of them is a cell value (type 0)
        // or formula (type 1) rule.
        String[] strRules = null;
        ConditionalFormatManager formatManager = document.getFormatData().conditionalFormats;
        if( formatManager.getRuleCount() != 0 ) {
            // collect the rules of all entries and sort them
            List sortedRules;
            if( formatManager.ruleEntries == null ) {
                sortedRules = null;
            } else {
                sortedRules = new ArrayList(formatManager.ruleEntries.size());
                for( int i = 0; i < formatManager.ruleEntries.size(); i++ ) {
                    ConditionalFormatManager.collectRules(formatManager.ruleEntries.get(i), sortedRules, formatManager.rangeTable);
                }
                // The manager's comparator sets the order, so both the descriptions and rules
                // follow it.
                Collections.sort(sortedRules, formatManager.ruleComparator);
            }
            // Replaced on every call, so rules always matches the array returned last.
            this.rules = new ArrayList();
            // Sized by the manager's rule count. Only type 0 and 1 rules fill it, packed from
            // index 0, so later slots can stay null.
            String[] temp = new String[formatManager.getRuleCount()];
            if( sortedRules != null && sortedRules.size() > 0 ) {
                int index = 0;
                for( int i = 0; i < sortedRules.size(); i++ ) {
                    final CFRule rule = (CFRule) sortedRules.get(i);
                    final ChartDataRange targetRange = document.getFormatData().conditionalFormats.getRange(rule.rangeId);
                    int ruleType = rule.getType();
                    // Other rule types are skipped in both lists, which keeps position i of rules
                    // and of the descriptions on the same rule.
                    if( ruleType == 0 || ruleType == 1 ) {
                        this.rules.add(rule);
                        temp[ index++ ] = describeRule(rule, targetRange);
                    }
                }
            }
            if( this.rules.size() != 0 ) {
                strRules = new String[this.rules.size()];
                int validStringCount = 0;
    			// Copies non-null descriptions to the front. With a null gap, the tail of strRules
    			// stays null.
    			for( int j = 0; j < this.rules.size(); j++ ) {
                    if( temp[j] != null ) {
                        strRules[validStringCount] = temp[j];
                        validStringCount++;
                    }
                }
            }
   		}
   		
    	return strRules;
    }

    /**
     * Returns a string describing the given rule.
     * 
     * @param rule the rule to describe.
     * @param targetRange the range the rule applies to.
     * @return the description, or an empty string for other rule types.
     */
    private String describeRule(final CFRule rule, final ChartDataRange targetRange) {
    	final Resources resources = activity.getResources();
    	final int refStyle = document.getReferenceStyle();
		String rv = "";

    	// Type 0 is a cell value rule. Its operator code picks the description template.
    	if (rule.getType() == 0) {
      		final FormulaContext formulaContext = document.getFormulaManager().getContext();
            final CellValueCFRule cfr = ((CellValueCFRule) rule);
            int descID;
            // The method to describe a cell value rule.
			switch (cfr.operator) {
	        	case 0:
	        		descID = R.string.calc_manage_cf_desc_between;
	        		break;
	            case 1:
	            	descID = R.string.calc_manage_cf_desc_not_between;
	            	break;
	            case 2:
	            	descID = R.string.calc_manage_cf_desc_equal_to;
	            	break;
	            case 3:
	            	descID = R.string.calc_manage_cf_desc_not_equal_to;
	            	break;
	            case 4:
	            	descID = R.string.calc_manage_cf_desc_greater_than;
	            	break;
	            case 5:
	            	descID = R.string.calc_manage_cf_desc_less_than;
	            	break;
	            case 6:
	            	descID = R.string.calc_manage_cf_desc_greater_than_or_equal_to;
	            	break;
	            // Any operator code above 6 is described as less than or equal to.
	            default:
	            	descID = R.string.calc_manage_cf_desc_less_than_or_equal_to;
	            	break;
	        }
			final CellRange rangeToGetDataFrom;
			// Formulas are rendered relative to the top-left cell of the target. That is the
			// single range for type 0, otherwise the bounding box of all ranges.
			if (targetRange.getType() == 0) {
				rangeToGetDataFrom = targetRange.getRange(0);
			} else {
				rangeToGetDataFrom = RangeUtils.getBounds((RangeRef[]) targetRange.getRanges());
			}
			StringBuilder buffer = new StringBuilder();
			// Set once the first formula is formatted, so the catch knows which formula failed.
			String firstCondition = null;
			try {
				CFFormulaFormatter.format(formulaContext, cfr.formula1, refStyle, rangeToGetDataFrom.firstRow, rangeToGetDataFrom.firstCol, buffer);
				firstCondition = buffer.toString();
	        	// Only between (0) and not between (1) take a second operand from formula2. The
	        	// other templates take one.
	        	if (cfr.operator != 0 && cfr.operator != 1) {
	        		rv = String.format(resources.getString(descID),firstCondition);
	        	} else {
	        		buffer.delete(0, buffer.length());
	        		CFFormulaFormatter.format(formulaContext, cfr.formula2, refStyle, rangeToGetDataFrom.firstRow, rangeToGetDataFrom.firstCol, buffer);
	    			String secondCondition = buffer.toString();
	        		rv = String.format(resources.getString(descID),firstCondition, secondCondition);
	        	}
	        } catch (Exception ex) {
	        	// Falls back to whatever text the formatter wrote before it failed. When the second
	        	// formula failed, its text follows the first condition. When the first failed, the
	        	// second format call in this block is not inside a try, so its exceptions reach
	        	// the caller.
	        	String failedText = buffer.toString();
	        	if (cfr.operator != 0 && cfr.operator != 1) {
	        		rv = String.format(resources.getString(descID),failedText);
	        	} else if (firstCondition != null) {
	        		rv = String.format(resources.getString(descID),firstCondition, failedText);
	        	} else {
	        		buffer.delete(0, buffer.length());
	        		CFFormulaFormatter.format(formulaContext, cfr.formula2, refStyle, rangeToGetDataFrom.firstRow, rangeToGetDataFrom.firstCol, buffer);
	    			String secondCondition = buffer.toString();
	        		rv = String.format(resources.getString(descID),failedText, secondCondition);
	        	}
	        }
        } else if (rule.getType() == 1) {
        	StringBuilder buffer = new StringBuilder();
        	// The result is the localized prefix, then '=', then the formatted formula.
        	buffer.append(resources.getString(R.string.calc_manage_cf_desc_formula_is));
        	StringBuilder rpnBuffer = new StringBuilder();
			
			
      		final FormulaContext formulaContext = document.getFormulaManager().getContext();
      		final FormulaCFRule cfr = (FormulaCFRule) rule;
			
			final CellRange rangeToGetDataFrom;
			if (targetRange.getType() == 0) {
				rangeToGetDataFrom = targetRange.getRange(0);
			} else {
				rangeToGetDataFrom = RangeUtils.getBounds((RangeRef[]) targetRange.getRanges());
			}
			try {
				CFFormulaFormatter.format(formulaContext, cfr.formula, refStyle, rangeToGetDataFrom.firstRow, rangeToGetDataFrom.firstCol, rpnBuffer);
				String ruleDetails = rpnBuffer.toString();
				String absRuleExpression = buffer.append('=').append(ruleDetails).toString();
	        	rv = absRuleExpression;
	        } catch (Exception ex) {
				// On failure, the partly formatted formula is still appended after the prefix and
				// '='.
				String ruleDetails = rpnBuffer.toString();
				String absRuleExpression = buffer.append('=').append(ruleDetails).toString();
	        	rv = absRuleExpression;
	        }
        }
       	return rv;
    }

}
