package com.tf.thinkdroid.calc.view;

import java.beans.PropertyChangeListener;

/** A view of a sheet's cells that follows the book's events (zoom, scroll, selection, sheet). */
public interface CellViewListener extends PropertyChangeListener {
}
