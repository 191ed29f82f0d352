/*
 * Runs a chart's data round trip. A presentation is opened in ShowEditorActivity, a chart is
 * inserted and selected, and its edit-data menu item starts GridControlActivity for a result. One
 * value is changed and one column deleted in the grid, then the grid's result is handed back to
 * the editor. The chart's CVSheet is then read to check that both edits arrived.
 */
package com.fendavio.office.dislikeshow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.estrong.office.document.editor.global.R;
import com.tf.cvcalc.doc.CVHostControlShape;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.ChartElement;
import com.tf.drawing.IShape;
import com.tf.drawing.ShapeList;
import com.tf.thinkdroid.calcchart.gridcontrol.GridControlActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;


/** A chart's data edited in the data grid (calc's GridControlActivity) that the editors' chart launcher opens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ChartDataGridTest {

    @Test
    public void valueEditedAndColumnDeletedInTheGridReachTheChart() throws Exception {
        ShowEditorActivity show = ShowEditorTest.open(ShowEditorTest.makePresentation());
        // a chart from the insert popup, its data edited from its menu (a tap on it)
        ShowEditorTest.insertChart(show);
        ShapeList shapes = show.getController().getCurrentSlide().getShapeList();
        // The chart just inserted is the last shape in the current slide's list.
        IShape shape = shapes.get(shapes.size() - 1);
        ShowObjectsTest.select(show, shape);
        ShowShapeEditTest.menuItem(show, R.id.act_chart_edit_data);
        // The grid is started for a result, so its result intent can be passed back to the editor
        // later with receiveResult.
        ShadowActivity.IntentForResult opened = shadowOf(show).getNextStartedActivityForResult();
        assertEquals(GridControlActivity.class.getName(), opened.intent.getComponent().getClassName());

        GridControlActivity grid = Robolectric.buildActivity(GridControlActivity.class, opened.intent).setup().visible().get();
        // the new chart's sample data: Category 1's Series 1 is 4.3
        grid.bookView.setSelectionIndex(1, 1);
        assertEquals("4.3", grid.editText.getText().toString());
        grid.editText.setText("9");
        grid.findViewById(R.id.gridcontrol_btn_input).performClick();
        // The input button stores the value and moves the selection one row down, from row 1 to
        // row 2.
        assertEquals(2, grid.bookView.sheetView.rowSelection.getIndex());
        // Column 3 is selected so the delete-column button removes that column.
        grid.bookView.setSelectionIndex(0, 3);
        android.view.View delete = grid.findViewById(R.id.gridcontrol_act_delete_column);
        // The delete button is pressed with a raw down and up touch at (5, 5) in its own
        // coordinates, then the looper runs what the press posted.
        delete.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 5, 5, 0));
        delete.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // One column fewer than before the delete: three remain.
        assertEquals(3, grid.bookView.columnHeaderView.columnCount);
        grid.onBackPressed();
        assertTrue(grid.isFinishing());

        // The grid's result code and intent are fed back as the answer to the request that opened
        // it, which makes the editor apply the edits to the chart.
        shadowOf(show).receiveResult(opened.intent, shadowOf(grid).getResultCode(), shadowOf(grid).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        ChartElement chart = (ChartElement) ((CVHostControlShape) shape).getContent();
        CVSheet sheet = (CVSheet) chart.actionInfo;
        assertEquals(9.0, sheet.getNumericValue(1, 1), 0);
        // After the delete, the chart's first data range ends at column 2, and the deleted
        // column's header cell at (0, 3) is empty.
        assertEquals(2, chart.getDataSource().get(0).lastCol);
        assertTrue(sheet.isEmptyCell(0, 3));
    }
}
