/*
 * Base of the solver's rules, identified by the public ruleID; ConnectorRule adds which shapes and
 * sites a connector's two ends are joined to.
 */
package com.tf.drawing;

/** A rule that the drawing's solver keeps between shapes, by its id. */
public abstract class Rule {

	public int ruleID;

	/** A connector joined to shapes: the connector's id, and the shape and connection site at each end (-1: free). */
	public static class ConnectorRule extends Rule {
		public long connectorID;
		/**
		 * Both ends start free at -1, while siteA and siteB start at 0.
		 */
		public long shapeA = -1;
		public int siteA;
		public long shapeB = -1;
		public int siteB;
	}
}
