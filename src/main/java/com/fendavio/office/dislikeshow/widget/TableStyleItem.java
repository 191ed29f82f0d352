/*
 * Pairs a table style preview with the style it draws, so code holding a clicked item can read the
 * style straight from the public field.
 */
package com.fendavio.office.dislikeshow.widget;

import android.content.Context;

import com.fendavio.office.dislikeshow.spopup.view.TableStyleImageView;
import com.tf.drawing.IShape;
import com.tf.show.doc.table.style.factory.TableStyleIDList;
import com.tf.show.doc.table.style.template.DefaultTableStyle;

/**
 * A table style in the table style chooser: its preview, with the style it stands for.
 */
public class TableStyleItem extends TableStyleImageView {

    public final DefaultTableStyle tableStyle;

    public TableStyleItem(TableStyleChooser chooser, Context context, TableStyleIDList styleId,
            DefaultTableStyle tableStyle, IShape tableShape) {
        // The superclass gets the style identifier, the style and the table shape to draw the
        // preview from.
        super(null, context, styleId, tableStyle, tableShape);
        this.tableStyle = tableStyle;
    }
}
