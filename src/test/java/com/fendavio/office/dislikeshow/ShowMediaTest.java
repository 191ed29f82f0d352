package com.fendavio.office.dislikeshow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.GridView;

import com.estrong.office.document.editor.global.R;
import com.tf.cvcalc.doc.CVHostControlShape;
import com.tf.cvchart.doc.ChartModel;
import com.tf.drawing.IShape;
import com.tf.drawing.ShapeList;
import com.tf.thinkdroid.calcchart.widget.ChartStyleChooser;
import com.tf.thinkdroid.spopup.v2.item.GridItemPopup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

/** The editor's media jobs: pictures and videos from the camera or the gallery, cropped, resized and styled; chart styles. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ShowMediaTest {

    /** Taps the cell of the chooser's grid, as in the editor's chart popups. */
    private static void choose(GridItemPopup chooser, int position) {
        chooser.layout();
        GridView grid = (GridView) chooser.getView();
        grid.performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void chartStyleFromTheStylePopupAndUndone() throws Exception {
        ShowEditorActivity show = ShowEditorTest.open(ShowEditorTest.makePresentation());
        show.getAction(R.id.act_insert_chart).action(null);
        ShapeList shapes = show.getController().getCurrentSlide().getShapeList();
        IShape shape = shapes.get(shapes.size() - 1);
        show.getController().applySelectedShapes(new ArrayList<>(Arrays.asList(shape.getShapeID())), true);
        shadowOf(Looper.getMainLooper()).idle();
        ChartModel chart = (ChartModel) ((CVHostControlShape) shape).getContent();
        byte style = chart.getChartStyle();

        // the style popup of pie charts: its second style, with its type
        ArrayList styles = new ArrayList();
        styles.add(new com.tf.thinkdroid.spopup.v2.item.grid.GridItem(R.drawable.sp_chart_07_pie_01, 1));
        styles.add(new com.tf.thinkdroid.spopup.v2.item.grid.GridItem(R.drawable.sp_chart_07_pie_02, 2));
        choose(new ChartStyleChooser(show, styles, 3, R.id.act_chart_style, (byte) 20), 1);
        assertEquals(20, chart.getChartType());
        assertEquals(2, chart.getChartStyle());

        show.getAction(R.id.show_action_undo).action(null);
        shadowOf(Looper.getMainLooper()).idle();
        chart = (ChartModel) ((CVHostControlShape) shape).getContent();
        assertEquals(0, chart.getChartType());
        assertEquals(style, chart.getChartStyle());
    }
}
