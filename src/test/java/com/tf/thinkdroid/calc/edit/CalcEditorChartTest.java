/*
 * Exercises charts in the spreadsheet editor under Robolectric. A small sales workbook is written
 * with Apache POI and opened, and a chart is inserted from A1:C4 through the Insert popup. The
 * tests change it through the chart's long-press menu and through the popup's type, style, option
 * and axes pages, then check the model on the ChartElement. They check the drawing by rendering
 * the window into a bitmap and counting pixels of given colours, or rows holding dark pixels.
 * Others drag and resize the chart, save it and read the file back with POI, or draw shapes held
 * in a chart's userShapes and compare their line width and text size with those on the sheet.
 */
package com.tf.thinkdroid.calc.edit;

import static com.tf.thinkdroid.calc.edit.CalcEditorTest.idle;
import static com.tf.thinkdroid.calc.edit.CalcEditorTest.openEditor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.dislikeshow.ShowEditorTest;
import com.tf.cvcalc.doc.CVHostControlShape;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.ChartElement;
import com.tf.drawing.IShape;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.cvchart.doc.ChartGroup;
import com.tf.cvchart.doc.util.ChartTitleUtil;
import com.tf.thinkdroid.calc.edit.view.spopup.CalcPopupMenuHelper;
import com.tf.thinkdroid.calcchart.util.ChartUtils;
import com.tf.thinkdroid.calcchart.widget.ChartTitleBarView;
import com.tf.thinkdroid.calcchart.widget.ChartTitleEditView;
import com.tf.thinkdroid.spopup.v2.DepthContent;

import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.awt.Rectangle;
import java.io.File;
import java.io.FileOutputStream;

/** The spreadsheet editor's charts: a chart inserted from the selected cells and changed through the chart popup's actions. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CalcEditorChartTest {

    /**
     * Reuses CalcEditorTest's per-test setup through a throwaway instance, since that setup is an
     * instance method.
     */
    @Before
    public void forgetFileProviderRoots() throws Exception {
        new CalcEditorTest().forgetFileProviderRoots();
    }

    /** Two regions' sales over three months, with their names above and the months beside them: A1:C4. */
    private static File makeSalesWorkbook() throws Exception {
        XSSFWorkbook wb = new XSSFWorkbook();
        XSSFSheet sheet = wb.createSheet("Sales");
        String[] months = { "Jan", "Feb", "Mar" };
        sheet.createRow(0).createCell(1).setCellValue("North");
        sheet.getRow(0).createCell(2).setCellValue("South");
        for (int i = 0; i < 3; i++) {
            sheet.createRow(i + 1).createCell(0).setCellValue(months[i]);
            // North gets 10, 20, 30 and South 5, 10, 15 for Jan to Mar, under the header row.
            sheet.getRow(i + 1).createCell(1).setCellValue(10 * (i + 1));
            sheet.getRow(i + 1).createCell(2).setCellValue(5 * (i + 1));
        }
        // The name is fixed, so each call writes over the file left by the call before.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "regions.xlsx");
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        wb.write(out);
        out.close();
        return file;
    }

    /** Selects A1:C4 and taps Insert, its chart row and the chart grid's cell (0 column, 3 bar); the chart is selected. */
    private static ChartElement insertChart(CalcEditorActivity editor, int cell) {
        CVSheet sheet = editor.getBook().getActiveSheet();
        // Rows 1 to 4 and columns A to C: the headers, the month names and both regions' numbers.
        sheet.getSelection().select(new CellRange(0, 0, 3, 2));
        ShowEditorTest.tap(editor, R.id.calc_act_spopup_insert);
        CalcPopupMenuHelper popup = editor.getEditorState().popupController.getMenuHelper();
        // The image menu's chart item opens a depth page whose chart item view is a grid of chart
        // kinds.
        popup.imageMenu.findItem(R.id.act_insert_chart).getView().performClick();
        idle();
        ((android.widget.GridView) popup.depthMenu.getContent(popup.depthMenu.getCurrentContentId()).findItem(R.id.act_insert_chart).getView())
                .performItemClick(null, cell, 0);
        idle();
        // The last shape of the sheet is the one just added; it must also be the editor's selected
        // shape, which later steps rely on.
        CVHostControlShape shape = (CVHostControlShape) sheet.getShapes().get(sheet.getShapes().size() - 1);
        assertSame(shape, editor.getSelectedShape());
        return (ChartElement) shape.getContent();
    }

    /** A long press on the chart shows the chart's menu: taps its item. */
    private static void chartMenuItem(CalcEditorActivity editor, int itemId) {
        CVSheet sheet = editor.getBook().getActiveSheet();
        // This always acts on the last shape of the sheet, so after a second insert it is the
        // newest chart that gets the menu.
        CalcEditorTest.shapeMenuItem(editor, sheet.getShapes().get(sheet.getShapes().size() - 1), itemId);
    }

    /** The pixels of the colour drawn in the window over the chart shape. */
    private static int pixels(CalcEditorActivity editor, int color) {
        // the panes' rows and columns from the view's size (an editor opened at once may have laid them out at none)
        editor.getBookView().scrollState.updateViewport();
        // 720 by 1280 pixels is the 360 by 640 dp screen of the Config qualifiers at xhdpi's
        // factor of 2.
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        editor.getWindow().getDecorView().draw(new Canvas(bitmap));
        CVSheet sheet = editor.getBook().getActiveSheet();
        // The chart's rectangle in sheet coordinates is moved into window coordinates by adding
        // the pane's place in the window and taking away the scroll held at index 1 of scrollX and
        // scrollY.
        Rectangle r = editor.getBookView().scrollState.shapeRect(sheet.getShapes().get(sheet.getShapes().size() - 1), false);
        int[] at = new int[2];
        editor.getBookView().getActiveSheetView().getLocationInWindow(at);
        r.translate(at[0] - editor.getBookView().scrollState.scrollX[1], at[1] - editor.getBookView().scrollState.scrollY[1]);
        // The rectangle is clipped to the bitmap, so getPixel is never asked for a point outside
        // it.
        r = r.intersection(new Rectangle(0, 0, bitmap.getWidth(), bitmap.getHeight()));
        int n = 0;
        for (int x = r.x; x < r.x + r.width; x++)
            for (int y = r.y; y < r.y + r.height; y++)
                n += bitmap.getPixel(x, y) == color ? 1 : 0;
        return n;
    }

    @Test
    public void insertsAChartSwapsRowsAndColumnsAndChangesItsType() throws Exception {
        CalcEditorActivity editor = openEditor(makeSalesWorkbook());
        ChartElement chart = insertChart(editor, 0);
        // Grid cell 0 gives chart type 0, and the chart's data range is the whole selection.
        assertEquals(0, chart.getChartType());
        assertEquals(new CellRange(0, 0, 3, 2), chart.getDataSource().getRange(0));
        // drawn: North's and South's columns, no third series
        assertTrue(pixels(editor, 0xff4f81bd) > 100 && pixels(editor, 0xffc0504d) > 100);
        assertEquals(0, pixels(editor, 0xff9bbb59));
        // swapped, the months are the series: a third colour
        chartMenuItem(editor, R.id.act_chart_switch_row_column);
        assertTrue(chart.isSeriesInRows());
        assertTrue(pixels(editor, 0xff9bbb59) > 100);
        // one undo takes the swap back
        CalcEditorTest.step(editor, R.id.calc_act_undo);
        assertTrue(!chart.isSeriesInRows());
        // a line chart from the type grid, then style 3 from the style grid
        choose(editor, 190, R.id.act_chart_type, 2);
        assertEquals(13, chart.getChartType());
        choose(editor, 192, R.id.act_chart_style, 2);
        assertEquals(3, chart.getChartStyle());
    }

    /** A chart selected shows its two tabs in the Edit popup. */
    @Test
    public void theEditPopupShowsTheChartsTabs() throws Exception {
        CalcEditorActivity editor = openEditor(makeSalesWorkbook());
        insertChart(editor, 0);
        // The two chart property tabs must be exactly the tabs shown, in that order, since List
        // equality compares item by item.
        assertEquals(java.util.List.of(R.id.act_chart_property_menu, R.id.act_chart_property_menu_other), CalcEditorShapeTest.editTabsShown(editor));
    }

    /** The chart's popup page of the sub tab item (the type, style, option or axes item) opened by a tap, as a chart selected shows them after Edit. */
    static DepthContent openPage(CalcEditorActivity editor, int item) throws Exception {
        CalcPopupMenuHelper popup = editor.getEditorState().popupController.getMenuHelper();
        // Edit is tapped only when the popup is hidden, so later calls reuse the open popup and
        // only switch its sub tab.
        if (!popup.isVisible()) {
            ShowEditorTest.tap(editor, R.id.calc_act_spopup_properties_edit);
        }
        // itemIds maps the index given to the id of the sub tab's item in the main menu; the tap
        // makes that item's page the current one, which is returned.
        popup.mainMenu.findItemById(popup.itemIds[item]).getView().performClick();
        idle();
        return popup.depthMenu.getContent(popup.depthMenu.getCurrentContentId());
    }

    /** Taps the chart popup's type (190) or style (192) item, then the cell of the grid on the page that it opens. */
    private static void choose(CalcEditorActivity editor, int item, int actionId, int cell) throws Exception {
        ((android.widget.GridView) openPage(editor, item).findItem(actionId).getView()).performItemClick(null, cell, 0);
        idle();
    }

    private static void tap(DepthContent page, int actionId) {
        // The page item's view is clicked, and idle lets the change settle before it is read.
        page.findItem(actionId).getView().performClick();
        idle();
    }

    /** Types the title in the page's title box and confirms it with the box's OK. */
    static void title(DepthContent page, int actionId, String text) {
        // The title box is reached from the item's view through ChartTitleBarView.held, and its
        // second child is taken as the text field.
        ChartTitleEditView box = ChartTitleBarView.held(page.findItem(actionId).getView());
        ((EditText) box.getChildAt(1)).setText(text);
        // The box's own OK applies the text; idle lets the change reach the chart before it is
        // read.
        box.findViewById(R.id.chart_ui_title_edit_view_ok).performClick();
        idle();
    }

    @Test
    public void setsTitleLegendAxesGridlinesAndDataLabelsFromThePopup() throws Exception {
        CalcEditorActivity editor = openEditor(makeSalesWorkbook());
        ChartElement chart = insertChart(editor, 0);
        // Item 193 opens the option page, and the same page object serves several taps below.
        DepthContent options = openPage(editor, 193);
        title(options, R.id.act_chart_option_menu_title, "Sales");
        assertEquals("Sales", ChartTitleUtil.getTitleText(chart.title, chart, editor.getBook()));
        tap(options, R.id.act_chart_option_menu_legend_bottom);
        ChartGroup group = chart.axisGroup.getChartGroup(0);
        // A legend at the bottom reads back as layout position 0.
        assertEquals(0, group.legend.layout.position);
        tap(options, R.id.act_chart_option_menu_show_y_value);
        // Showing Y values turns on the values alone, not the series names.
        assertTrue(group.showValue && !group.showSeriesName);

        DepthContent axes = openPage(editor, 201);
        title(axes, R.id.act_axes_option_menu_vertical_axis_title, "Units");
        // The vertical axis title of a column chart lands on axis 1, the value axis.
        assertEquals("Units", ChartUtils.getAxisTitle(chart, (byte) 1));
        // the category axis hidden, the value axis' major gridlines taken away
        tap(axes, R.id.act_axes_option_menu_show_horizontal_axis);
        assertTrue(!chart.axisGroup.getAxis((byte) 0).axisLine.isVisible());
        // In a column chart the value axis' major gridlines run across, so the horizontal
        // gridlines item acts on axis 1.
        tap(axes, R.id.act_axes_option_menu_show_horizontal_major_gridlines);
        assertTrue(!chart.axisGroup.getAxis((byte) 1).majorGridlines.isVisible());
        // each change is one undo step: the gridlines come back
        CalcEditorTest.step(editor, R.id.calc_act_undo);
        assertTrue(chart.axisGroup.getAxis((byte) 1).majorGridlines.isVisible());
    }

    @Test
    public void putsTheVerticalAxisTitleOnTheAxisThatStandsUpright() throws Exception {
        CalcEditorActivity editor = openEditor(makeSalesWorkbook());
        // a column chart whose series are in rows: its value axis stands upright
        ChartElement chart = insertChart(editor, 0);
        // Swapping rows and columns keeps it a column chart, so the value axis is still the
        // upright one.
        chartMenuItem(editor, R.id.act_chart_switch_row_column);
        assertTrue(chart.isSeriesInRows());
        title(openPage(editor, 201), R.id.act_axes_option_menu_vertical_axis_title, "Units");
        assertEquals("Units", ChartUtils.getAxisTitle(chart, (byte) 1));
        // a horizontal bar chart: its category axis stands upright
        chart = insertChart(editor, 3);
        title(openPage(editor, 201), R.id.act_axes_option_menu_vertical_axis_title, "Months");
        // Here the upright axis is the category axis, byte 0.
        assertEquals("Months", ChartUtils.getAxisTitle(chart, (byte) 0));
    }

    @Test
    public void editsTheChartsCellsAndAppliesThem() throws Exception {
        CalcEditorActivity editor = openEditor(makeSalesWorkbook());
        ChartElement chart = insertChart(editor, 0);
        IShape shape = editor.getSelectedShape();
        // the chart menu's Edit data shows the chart's cells on their sheet to be picked again
        chartMenuItem(editor, R.id.act_chart_edit_data);
        // The editor's book view enters chart editing, in which the chart's cells can be chosen
        // again.
        assertTrue(editor.getEditorBookView().isChartEditing());
        // North alone picked, and Apply from the menu that a long press shows
        CVSheet sheet = editor.getBook().getActiveSheet();
        // A1:B4 holds the months and North only.
        sheet.getSelection().select(new CellRange(0, 0, 3, 1));
        long t = SystemClock.uptimeMillis();
        // onLongPress is called directly on the sheet view, with a down event at 5, 5, to bring up
        // the menu that holds Apply.
        editor.getBookView().getActiveSheetView().onLongPress(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        idle();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.calc_act_apply_data_to_chart).performClick();
        idle();
        assertEquals(new CellRange(0, 0, 3, 1), chart.getDataSource().getRange(0));
        // Applying keeps the same shape selected, so the chart object is changed in place.
        assertSame(shape, editor.getSelectedShape());
        // drawn without South's columns; a value typed in North's cells is drawn from them (a tap
        // on a cell beside the chart leaves the chart, whose selection keeps the bar from input)
        CalcEditorTest.tapCell(editor, 0, 3);
        CalcEditorTest.select(editor, 1, 1);
        assertEquals(0, pixels(editor, 0xffc0504d));
        int before = pixels(editor, 0xff4f81bd);
        assertTrue(before > 100);
        // Typing 30 over B2's 20 makes North's Feb column taller, so more pixels carry North's
        // colour.
        CalcEditorTest.type(editor, "30");
        assertTrue(pixels(editor, 0xff4f81bd) > before);
        // the cells applied are one undo step
        CalcEditorTest.step(editor, R.id.calc_act_undo);
        CalcEditorTest.step(editor, R.id.calc_act_undo);
        assertEquals(new CellRange(0, 0, 3, 2), chart.getDataSource().getRange(0));
    }

    /** A chart inserted, dragged by its body and then by its bottom right handle: moved, then larger, and saved so. */
    @Test
    public void movesAndResizesAChartByItsHandlesAndSavesIt() throws Exception {
        // in the device's documents folder, where Save writes it in place
        File file = new File(com.tf.thinkdroid.common.util.FileUtils.getDocumentsDirectory(), "regions.xlsx");
        file.getParentFile().mkdirs();
        // The workbook written in the files folder is moved into the documents folder.
        makeSalesWorkbook().renameTo(file);
        // External storage is reported mounted and a primary volume is registered at its
        // directory, so the documents folder sits on mounted primary storage.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(android.os.storage.StorageManager.class)).addStorageVolume(
                new org.robolectric.shadows.StorageVolumeBuilder("primary", android.os.Environment.getExternalStorageDirectory(), "Internal storage",
                        android.os.UserHandle.getUserHandleForUid(0), "mounted").setIsPrimary(true).build());
        CalcEditorActivity editor = openEditor(file);
        insertChart(editor, 0);
        IShape shape = editor.getSelectedShape();
        Rectangle a = editor.getBookView().scrollState.shapeRect(shape, false);
        // The first drag grabs the chart at its centre and moves it by 60, 40.
        CalcEditorShapeTest.drag(editor, a.x + a.width / 2, a.y + a.height / 2, 60, 40);
        // The second drag starts at the moved chart's bottom right corner, which is a's corner
        // plus 60, 40, and pulls it by 50, 30, so the chart is resized.
        CalcEditorShapeTest.drag(editor, a.x + 60 + a.width, a.y + 40 + a.height, 50, 30);
        Rectangle b = editor.getBookView().scrollState.shapeRect(shape, false);
        // Each edge may be off by up to 2 pixels.
        assertEquals(a.x + 60, b.x, 2);
        assertEquals(a.y + 40, b.y, 2);
        assertEquals(a.width + 50, b.width, 2);
        assertEquals(a.height + 30, b.height, 2);
        ShowEditorTest.tap(editor, R.id.calc_menu_save);
        // Waits until the save has finished before the file is read.
        com.fendavio.office.dislikeshow.ShowDocumentTest.saveEnded();
        // the chart's anchor read back: the cells of its corners as dragged
        com.tf.cvcalc.doc.CellAnchor anchor = ((com.tf.cvcalc.doc.CellAnchoredBounds) shape.getBounds()).anchor;
        try (XSSFWorkbook saved = new XSSFWorkbook(file)) {
            // POI's anchor of the first drawing shape; its columns are shorts, hence the casts to
            // int for List equality.
            org.apache.poi.xssf.usermodel.XSSFClientAnchor c = (org.apache.poi.xssf.usermodel.XSSFClientAnchor)
                    saved.getSheetAt(0).getDrawingPatriarch().getShapes().get(0).getAnchor();
            assertEquals(java.util.List.of(anchor.firstCol, anchor.firstRow, anchor.lastCol, anchor.lastRow),
                    java.util.List.of((int) c.getCol1(), c.getRow1(), (int) c.getCol2(), c.getRow2()));
        }
    }

    /** A chart dragged off its cells' corners and a rectangle put over it: reopened after Save, the chart has its place and size and lies under the rectangle. */
    @Test
    public void keepsAChartsPlaceAndTheShapeOverItOverSaveAndReopen() throws Exception {
        File file = CalcEditorFileTest.inDocuments(makeSalesWorkbook());
        CalcEditorActivity editor = openEditor(file);
        insertChart(editor, 0);
        IShape shape = editor.getSelectedShape();
        Rectangle a = editor.getBookView().scrollState.shapeRect(shape, false);
        // The chart is dragged by 85, 65 from its centre, so its corners no longer fall on cell
        // corners.
        CalcEditorShapeTest.drag(editor, a.x + a.width / 2, a.y + a.height / 2, 85, 65);
        // The rectangle is read again after the drag, and it is what the reopened chart must
        // match.
        a = editor.getBookView().scrollState.shapeRect(shape, false);
        // Auto shape 1 is inserted while the chart is still there, which puts the rectangle after
        // it in the shape list.
        CalcEditorShapeTest.insertAutoShape(editor, 1);
        CalcEditorFileTest.save(editor);
        // A second editor opens the saved file, whose sheet must keep the shapes in order: the
        // chart first and the rectangle second.
        CVSheet reopened = openEditor(file).getBook().getActiveSheet();
        assertTrue(reopened.getShapes().get(0) instanceof CVHostControlShape);
        assertEquals(1, reopened.getShapes().get(1).getShapeType());
        // lastEditor gives the activity just opened, since only its sheet was kept; the place and
        // size must match exactly, with no tolerance.
        Rectangle b = CalcEditorTest.lastEditor.get().getBookView().scrollState.shapeRect(reopened.getShapes().get(0), false);
        assertEquals(java.util.List.of(a.x, a.y, a.width, a.height), java.util.List.of(b.x, b.y, b.width, b.height));
    }

    /** A bar chart with a white rectangle drawn on it (in its userShapes) in the default 0.75 pt line: the line is drawn at the sheet's scale, as a sheet's shape's (a point is 4/3 of its pixels): 2 pixels here. */
    @Test
    public void drawsTheLineOfAShapeOnAChartAtItsWidthOnTheSheet() throws Exception {
        File file = com.tf.thinkdroid.calc.CalcViewerTest.makeChartWorkbook(null);
        // right of the plot, below the legend
        com.tf.thinkdroid.calc.CalcViewerTest.drawOnChart(file, "<cdr:relSizeAnchor><cdr:from><cdr:x>0.75</cdr:x><cdr:y>0.6</cdr:y></cdr:from><cdr:to><cdr:x>0.95</cdr:x><cdr:y>0.85</cdr:y></cdr:to>"
                + "<cdr:sp><cdr:nvSpPr><cdr:cNvPr id=\"2\" name=\"Box\"/></cdr:nvSpPr><cdr:spPr><a:prstGeom prst=\"rect\"/><a:solidFill><a:srgbClr val=\"FFFFFF\"/></a:solidFill></cdr:spPr></cdr:sp></cdr:relSizeAnchor>");
        CalcEditorActivity editor = openEditor(file);
        Rectangle chart = editor.getBookView().scrollState.shapeRect(editor.getBook().getActiveSheet().getShapes().get(0), false);
        int[] at = new int[2];
        editor.getBookView().getActiveSheetView().getLocationInWindow(at);
        Bitmap window = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        editor.getWindow().getDecorView().draw(new Canvas(window));
        // across the rectangle's left side, at its middle: how much of each pixel the line's colour (0x385d8a) covers over the white
        int x = at[0] - editor.getBookView().scrollState.scrollX[1] + chart.x + chart.width * 3 / 4;
        int y = at[1] - editor.getBookView().scrollState.scrollY[1] + chart.y + chart.height * 725 / 1000;
        float line = 0;
        for (int i = x - 15; i < x + 15; i++)
            line += (0xff - (window.getPixel(i, y) >> 16 & 0xff)) / (float) (0xff - 0x38);
        // 0.75 pt times 4/3 is 1 pixel at scale 1, multiplied by the view's pixel scale; half a
        // pixel either way is allowed.
        assertEquals(0.75f * 4f / 3f * editor.getBookView().scrollState.pixelScale(), line, 0.5);
    }

    /** A rectangle on a bar chart (in its userShapes) and one on the sheet below it, each holding 'Word' in 11 pt: the chart's word is drawn as high as the sheet's. */
    @Test
    public void drawsTheTextOfAShapeOnAChartAtItsSizeOnTheSheet() throws Exception {
        File file = com.tf.thinkdroid.calc.CalcViewerTest.makeChartWorkbook(null);
        try (XSSFWorkbook wb = new XSSFWorkbook(new java.io.FileInputStream(file))) {
            org.apache.poi.xssf.usermodel.XSSFDrawing drawing = wb.getSheetAt(0).getDrawingPatriarch();
            // POI's anchor runs from column 2, row 13 to column 5, row 18, below the chart, with
            // no offsets inside those cells.
            org.apache.poi.xssf.usermodel.XSSFSimpleShape box = drawing.createSimpleShape(drawing.createAnchor(0, 0, 0, 0, 2, 13, 5, 18));
            box.setShapeType(org.apache.poi.ss.usermodel.ShapeTypes.RECT);
            box.setFillColor(255, 255, 255);
            box.setText("Word");
            // The run is set to 11 pt, the same size as the chart shape's sz of 1100 below.
            box.getTextParagraphs().get(0).getTextRuns().get(0).setFontSize(11.0);
            // The workbook is written to a side file while the original is still open for reading,
            // and that file is renamed over the original once both streams are closed.
            try (FileOutputStream out = new FileOutputStream(file + ".tmp")) {
                wb.write(out);
            }
        }
        new File(file + ".tmp").renameTo(file);
        // This box spans 0.4 to 0.95 of the chart's width and 0.05 to 0.5 of its height.
        com.tf.thinkdroid.calc.CalcViewerTest.drawOnChart(file, "<cdr:relSizeAnchor><cdr:from><cdr:x>0.4</cdr:x><cdr:y>0.05</cdr:y></cdr:from><cdr:to><cdr:x>0.95</cdr:x><cdr:y>0.5</cdr:y></cdr:to>"
                + "<cdr:sp><cdr:nvSpPr><cdr:cNvPr id=\"2\" name=\"Box\"/></cdr:nvSpPr><cdr:spPr><a:prstGeom prst=\"rect\"/><a:solidFill><a:srgbClr val=\"FFFFFF\"/></a:solidFill></cdr:spPr>"
                + "<cdr:txBody><a:p><a:r><a:rPr sz=\"1100\"/><a:t>Word</a:t></a:r></a:p></cdr:txBody></cdr:sp></cdr:relSizeAnchor>");
        CalcEditorActivity editor = openEditor(file);
        com.tf.thinkdroid.calc.view.CalcSheetView state = editor.getBookView().scrollState;
        Rectangle chart = state.shapeRect(editor.getBook().getActiveSheet().getShapes().get(0), false);
        Rectangle sheetBox = state.shapeRect(editor.getBook().getActiveSheet().getShapes().get(1), false);
        // The same fractions of the chart's rectangle give the box of the chart's shape on the
        // sheet.
        Rectangle chartBox = new Rectangle(chart.x + chart.width * 4 / 10, chart.y + chart.height / 20, chart.width * 55 / 100, chart.height * 45 / 100);
        // The two texts' heights may differ by up to 2 pixels.
        assertEquals(textHeight(editor, sheetBox), textHeight(editor, chartBox), 2);
    }

    /** Two rectangles on a bar chart (in its userShapes) holding 'HE', in 11 pt and in 20 pt: the second's letters are drawn higher. */
    @Test
    public void drawsTheTextOfAShapeOnAChartAtItsRunsSize() throws Exception {
        File file = com.tf.thinkdroid.calc.CalcViewerTest.makeChartWorkbook(null);
        // X0, X1, ID and SZ are placeholders, filled in below for each of the two boxes.
        String box = "<cdr:relSizeAnchor><cdr:from><cdr:x>X0</cdr:x><cdr:y>0.05</cdr:y></cdr:from><cdr:to><cdr:x>X1</cdr:x><cdr:y>0.5</cdr:y></cdr:to>"
                + "<cdr:sp><cdr:nvSpPr><cdr:cNvPr id=\"ID\" name=\"Box\"/></cdr:nvSpPr><cdr:spPr><a:prstGeom prst=\"rect\"/><a:solidFill><a:srgbClr val=\"FFFFFF\"/></a:solidFill></cdr:spPr>"
                + "<cdr:txBody><a:p><a:r><a:rPr sz=\"SZ\"/><a:t>HE</a:t></a:r></a:p></cdr:txBody></cdr:sp></cdr:relSizeAnchor>";
        // sz is in hundredths of a point: 1100 is 11 pt for the left box, and 2000 is 20 pt for
        // the right one.
        com.tf.thinkdroid.calc.CalcViewerTest.drawOnChart(file, box.replace("X0", "0.05").replace("X1", "0.45").replace("ID", "2").replace("SZ", "1100")
                + box.replace("X0", "0.5").replace("X1", "0.95").replace("ID", "3").replace("SZ", "2000"));
        CalcEditorActivity editor = openEditor(file);
        Rectangle chart = editor.getBookView().scrollState.shapeRect(editor.getBook().getActiveSheet().getShapes().get(0), false);
        int small = textHeight(editor, new Rectangle(chart.x + chart.width / 20, chart.y + chart.height / 20, chart.width * 40 / 100, chart.height * 45 / 100));
        int big = textHeight(editor, new Rectangle(chart.x + chart.width / 2, chart.y + chart.height / 20, chart.width * 45 / 100, chart.height * 45 / 100));
        // 20 over 11 is about 1.8, so the larger text must be more than 1.5 times as high; the
        // message gives both heights on failure.
        assertTrue(small + " px, " + big + " px", big > small * 3 / 2);
    }

    /** The rows of the window's drawing that hold dark pixels inside the rectangle of the sheet (its edges left out): the height of the text drawn there. */
    private static int textHeight(CalcEditorActivity editor, Rectangle r) {
        // the cells' selection framed away from the boxes: a cell below them tapped
        CalcEditorTest.tapCell(editor, 22, 0);
        int[] at = new int[2];
        editor.getBookView().getActiveSheetView().getLocationInWindow(at);
        android.graphics.Rect box = new android.graphics.Rect(r.x, r.y, r.x + r.width, r.y + r.height);
        box.offset(at[0] - editor.getBookView().scrollState.scrollX[1], at[1] - editor.getBookView().scrollState.scrollY[1]);
        // 6 pixels are dropped on each side so that the box's outline is not counted as text.
        box.inset(6, 6);
        Bitmap window = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        editor.getWindow().getDecorView().draw(new Canvas(window));
        int rows = 0;
        for (int y = box.top; y < box.bottom; y++)
            for (int x = box.left; x < box.right; x++)
                if (android.graphics.Color.luminance(window.getPixel(x, y)) < 0.2f) {
                    rows++;
                    break;
                }
        return rows;
    }
}
