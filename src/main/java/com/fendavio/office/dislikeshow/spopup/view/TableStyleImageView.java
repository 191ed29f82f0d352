/*
 * Paints a five by five grid in onDraw, each cell filled by the style template's getFill for its
 * row and column and then outlined in the template's border colour. The style options come from
 * the shape's table properties when the shape is a table, else from a fixed set, and are read once
 * in the constructor, so a later change to the table needs a new view. The view asks for a square
 * of 48 density-independent pixels.
 */
package com.fendavio.office.dislikeshow.spopup.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.ImageView;

import com.tf.drawing.IShape;
import com.tf.show.doc.table.ShowTableShape;
import com.tf.show.doc.table.TableProperties;
import com.tf.show.doc.table.style.factory.TableStyleIDList;
import com.tf.show.doc.table.style.template.DefaultTableStyle;

/**
 * A table style's preview in the style gallery: a small table of five rows and columns in the
 * style's colours, with the style options of the selected table.
 */
public class TableStyleImageView extends ImageView {

    public final TableStyleIDList styleId;
    public final DefaultTableStyle styleTemplate;
    /**
     * The style options in the order getFill receives them: first row, last row, first column,
     * last column, banded rows, banded columns.
     */
    private final boolean[] parts;
    private final Paint paint = new Paint();

    public TableStyleImageView(TableStyleGalleryItem gallery, Context context, TableStyleIDList styleId,
            DefaultTableStyle styleTemplate, IShape shape) {
        super(context);
        this.styleId = styleId;
        this.styleTemplate = styleTemplate;
        if (shape instanceof ShowTableShape) {
            TableProperties p = ((ShowTableShape) shape).getTableProperties();
            parts = new boolean[] {p.isFirstRow(), p.isLastRow(), p.isFirstColumn(), p.isLastColumn(), p.isBandedRows(), p.isBandedColumns()};
        } else {
            // When the shape is not a table, the preview shows the first row and banded rows only.
            parts = new boolean[] {true, false, false, false, true, false};
        }
        // 48 dp turned into pixels by the screen density, used as the minimum width and height.
        int size = Math.round(48 * context.getResources().getDisplayMetrics().density);
        setMinimumWidth(size);
        setMinimumHeight(size);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize keeps the minimum when the parent leaves the size open and takes the
        // parent's size when it is fixed or at most.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Without a template the view draws nothing.
        if (styleTemplate == null) {
            return;
        }
        // Each cell is a fifth of the view: a 100 by 80 view gives cells 20 by 16.
        float cw = getWidth() / 5f;
        float ch = getHeight() / 5f;
        for (int r = 0; r < 5; r++) {
            for (int c = 0; c < 5; c++) {
                // The row, column and a table size of 5 by 5 go with the options, so the template
                // decides which part of the table each cell is.
                int fill = styleTemplate.getFill(r, c, 5, 5, parts);
                paint.setStyle(Paint.Style.FILL);
                // A fill of 0 is drawn white, so cells without a style colour still show.
                paint.setColor(fill == 0 ? 0xffffffff : fill);
                canvas.drawRect(c * cw, r * ch, (c + 1) * cw, (r + 1) * ch, paint);
                paint.setStyle(Paint.Style.STROKE);
                // A border colour of 0 gives way to a fixed light colour, so the grid stays
                // visible.
                paint.setColor(styleTemplate.borderColor == 0 ? 0xffd0d0d0 : styleTemplate.borderColor);
                canvas.drawRect(c * cw, r * ch, (c + 1) * cw, (r + 1) * ch, paint);
            }
        }
    }
}
