/*
 * Names the bevel shapes a 3D table cell can take.
 */
package com.tf.show.doc.table.type;

/**
 * The values of the bevel of a 3D cell (DrawingML ST_BevelPresetType).
 */
public enum STBevelPresetType {
	RelaxedInset, Circle, Slope, Cross, Angle, SoftRound, Convex, CoolSlant, Divot, Riblet, HardEdge, ArtDeco
}
