/*
 * Handles a connector shape inside a chart drawing. start asks the importer to begin a new shape
 * of kind 0. end maps the XML id to the new shape ID and registers the collected connector rule
 * with the sheet's solver container under a fresh rule ID. It then applies the collected contexts
 * and clears the rule and the shape. start must run before end, because end reads the shape and
 * property that start prepared.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.drawing.Rule.ConnectorRule;
import com.tf.drawing.SolverContainer;

import org.xml.sax.Attributes;

/**
 * <xdr:cxnSp>
 */
class TagChartDrawingCxnSpAction extends TagAction {
	private final DrawingMLChartDrawingImporter drawingMLChartDrawingImporter;
	
	TagChartDrawingCxnSpAction(DrawingMLChartDrawingImporter drawingMLChartDrawingImporter) {
		this.drawingMLChartDrawingImporter = drawingMLChartDrawingImporter;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void start(String qName, Attributes attributes) {		
		drawingMLChartDrawingImporter.initShape(0);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void end(String qName){
		// idMap lets later lookups by the XML id find this shape's ID.
		drawingMLChartDrawingImporter.idMap.put(drawingMLChartDrawingImporter.property.id, drawingMLChartDrawingImporter.shape.getShapeID());
		
		ConnectorRule rule = drawingMLChartDrawingImporter.property.rule;
	
		rule.connectorID = drawingMLChartDrawingImporter.shape.getShapeID();
	
		SolverContainer sc = drawingMLChartDrawingImporter.sheet.getSolverContainer();
		// The current lastRuleID is taken before the increment, so successive connectors get
		// consecutive, distinct rule IDs.
		rule.ruleID = sc.lastRuleID;
		sc.increaseLastRuleID();
		drawingMLChartDrawingImporter.sheet.getSolverContainer().addRule(rule);
	
		// The rule is detached after registration so the importer's property no longer refers to
		// it.
		drawingMLChartDrawingImporter.property.rule = null;
		
		drawingMLChartDrawingImporter.applyContextsToShape();
		
		// The shape is cleared only after contexts have been applied to it, so the next shape
		// starts from null.
		drawingMLChartDrawingImporter.shape = null;
	}
}
