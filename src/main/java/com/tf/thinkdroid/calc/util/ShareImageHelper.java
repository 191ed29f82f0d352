/*
 * Turns either the first selected shape or the first selected cell range of the active sheet into
 * a bitmap, writes it as a PNG into the app cache, and returns the file. saveShareImage picks the
 * path: for a shape it converts the cell anchor to a pixel rectangle, then draws a chart host
 * control through CalcChartRenderer or any other shape through a ShapeView, enlarging the canvas
 * for glow, reflection and rotation (using getRotatedBounds). For a sheet it delegates to
 * renderSheetBitmap. Any null bitmap or write failure yields null. The remaining public helpers
 * are independent shape utilities: building flip/rotation matrices, flattening groups, bulk
 * selection and classifying plain shapes.
 */
package com.tf.thinkdroid.calc.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Picture;
import android.graphics.Rect;
import android.graphics.RectF;

import com.tf.base.TFLog;
import com.tf.cvcalc.doc.CVHostControlShape;
import com.tf.cvcalc.doc.CellAnchor;
import com.tf.cvcalc.doc.CellAnchoredBounds;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.HostControlContent;
import com.tf.cvcalc.doc.PlaceholderControl;
import com.tf.cvchart.doc.ChartModel;
import com.tf.drawing.AutoShape;
import com.tf.drawing.GlowFormat;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IShape;
import com.tf.drawing.ReflectionFormat;
import com.tf.drawing.ShapeBounds;
import com.tf.drawing.ShapeList;
import com.tf.drawing.ShapeRange;
import com.tf.drawing.util.DrawingUnitConverter;
import com.tf.drawing.util.ShapeTypeUtil;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.thinkdroid.calc.CalcViewerActivity;
import com.tf.thinkdroid.calc.view.CalcSheetView;
import com.tf.thinkdroid.calc.view.ChartDrawer;
import com.tf.thinkdroid.calc.view.ChartViewer;
import com.tf.thinkdroid.drawing.view.ShapeViewFactoryBase;
import com.tf.thinkdroid.calc.view.ViewportRenderer;
import com.tf.thinkdroid.calcchart.view.chart.CalcChartRenderer;
import com.tf.thinkdroid.calcchart.view.data.CategoryRange;
import com.tf.thinkdroid.calcchart.view.data.ColPosition;
import com.tf.thinkdroid.common.util.FileUtils;
import com.tf.thinkdroid.drawing.view.DrawingRenderer;
import com.tf.thinkdroid.drawing.view.RotatableShapeView;
import com.tf.thinkdroid.drawing.view.ShapeView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Renders sheets and shapes into shareable images and provides shape helpers.
 */
public final class ShareImageHelper {

    /**
     * Implements share as image
     *
     * @param activity
     *            the viewer activity
     * @param isShape
     *            true to render the first selected shape, false to render the sheet
     * @return null - render or save fail, not null - saved image file
     */
    public static File saveShareImage(final CalcViewerActivity activity, boolean isShape) {
        // Stays null on any path that cannot draw, such as non-chart host controls or
        // placeholders, and a null bitmap makes the method return null without writing a file.
        Bitmap bitmap = null;

        if (isShape) {
            // 선택된 첫 번째 쉐이프를 이미지로 공유
            IShape shapeForExport = activity.getShapeRange().getShape(0);

            ShapeBounds shapeBounds = shapeForExport.getBounds();
            CVSheet srcSheet = activity.getBook().getActiveSheet();

            Rect rect = new Rect();
            // Assumes the first selected shape is anchored to cells; other bounds types would fail
            // this cast.
            CellAnchor anchor = ((CellAnchoredBounds) shapeBounds).anchor;
            int fromColumn = anchor.firstCol;
            int fromRow = anchor.firstRow;
            int toColumn = anchor.lastCol;
            int toRow = anchor.lastRow;

            int left = 0;
            int right = 0;
            int top = 0;
            int bottom = 0;
            int cellCX = 0;
            int cellCY = 0;

            // 왼쪽상단에 해당하는 좌표계산 (셀 내 오프셋은 열 너비의 1/1024, 행 높이의 1/256 단위)
            CalcSheetView sheetView2 = activity.getBookView().scrollState;
            left = sheetView2.columnLeft(fromColumn, false);
            top = sheetView2.rowTop(fromRow, false);

            cellCX = sheetView2.columnWidth(fromColumn, false);
            cellCY = sheetView2.rowHeight(fromRow, false);
            // The product is computed before the shift, so this is (width × offset) / 1024,
            // rounded down. For a column 80 px wide and firstColOffset 512 that adds 40 px, and a
            // 20 px row with firstRowOffset 128 adds 20×128>>8 = 10 px.
            left += cellCX * anchor.firstColOffset >> 10;
            top += cellCY * anchor.firstRowOffset >> 8;

            // 오른쪽하단에 해당하는 좌표계산
            right = sheetView2.columnLeft(toColumn, false);
            bottom = sheetView2.rowTop(toRow, false);
            cellCX = sheetView2.columnWidth(toColumn, false);
            cellCY = sheetView2.rowHeight(toRow, false);
            right += cellCX * anchor.lastColOffset >> 10;
            bottom += cellCY * anchor.lastRowOffset >> 8;

            // A shape whose anchored corners coincide horizontally or vertically has no area, and
            // the method returns null instead of creating an empty bitmap.
            if (right != left && bottom != top) {
                rect.right = right;
                rect.left = left;
                rect.top = top;
                rect.bottom = bottom;

                // Turns the absolute sheet rectangle into a size-only one at (0,0); for example,
                // (left 40, top 10, right 240, bottom 110) becomes (0, 0, 200, 100).
                rect.right -= rect.left;
                rect.bottom -= rect.top;
                rect.left = 0;
                rect.top = 0;
            } else { // invalid rectangle
                return null;
            }
            if (shapeForExport instanceof CVHostControlShape) {
                HostControlContent content = ((CVHostControlShape) shapeForExport).getContent();
                // Placeholders, empty content and any host content other than a ChartModel leave
                // bitmap null, so nothing is saved for them.
                if (content != null && !(content instanceof PlaceholderControl)) {
                    if (content instanceof ChartModel) {
                        ChartModel chartModel = (ChartModel) content;
                        Picture picture = new Picture();

                        CalcChartRenderer renderer = new CalcChartRenderer(chartModel, srcSheet, srcSheet);
                        renderer.prepare();
                        int width = rect.right - rect.left;
                        int height = rect.bottom - rect.top;

                        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

                        // The chart is drawn twice: once into a Picture that is not used
                        // afterwards, and once into the bitmap canvas, which is the output.
                        renderer.draw(picture.beginRecording(width, height), 0, 0, width, height);
                        picture.endRecording();
                        Canvas canvas = new Canvas(bitmap);

                        renderer.draw(canvas, 0, 0, width, height);
                    }
                }
            } else {
                int width = rect.right - rect.left;
                int height = rect.bottom - rect.top;
                float glowOffsetX = 0f;
                float glowOffsetY = 0f;
                // check reflection and glow.
                ReflectionFormat reflectionFormat = shapeForExport.getReflectionFormat();
                GlowFormat glowFormat = shapeForExport.getGlowFormat();
                if (glowFormat != null && glowFormat.getBooleanProperty(GlowFormat.ENABLED)) {
                    float radius = DrawingUnitConverter.toPixels(DrawingUnitConverter.fromEmu(glowFormat
                            .getLongProperty(GlowFormat.RADIUS)));
                    // The glow radius is converted from EMU to pixels and added on every side. For
                    // a 100×50 shape with a 5 px glow, the size grows to 110×60 and the drawing
                    // origin moves to (-5, -5).
                    width += radius * 2.0f;
                    height += radius * 2.0f;
                    glowOffsetX -= radius;
                    glowOffsetY -= radius;
                }
                if (reflectionFormat != null && reflectionFormat.getBooleanProperty(ReflectionFormat.ENABLED)) {
                    long reflectionDistance = reflectionFormat.getLongProperty(ReflectionFormat.DISTANCE);
                    // A reflection doubles the height and adds the reflection distance in pixels.
                    // For example, 60 px with a 10 px distance gives 130 px.
                    height = height * 2
                            + DrawingUnitConverter.toPixels(DrawingUnitConverter.fromEmu(reflectionDistance));
                }

                ShapeViewFactoryBase shapeViewFactory = new ShapeViewFactoryBase();
                ShapeView shapeVIew = shapeViewFactory.createShapeView(shapeForExport);
                // Rect takes right and bottom, so the enlarged width and height are used as edge
                // coordinates, starting from the negative glow offsets.
                Rect newRect = new Rect((int) glowOffsetX, (int) glowOffsetY, width, height);
                double degree = shapeForExport.getRotation();
                if (degree != 0.0) {
                    float[] rotatedBound = getRotatedBounds(newRect, degree);
                    // Negating the rotated box's minimum corner moves the whole rotated drawing
                    // into positive coordinates. Adding it to the maximum gives the bitmap size;
                    // the worked 100×50, 90° case in getRotatedBounds yields a 50×100 bitmap.
                    float xSpace = -rotatedBound[0];
                    float ySpace = -rotatedBound[1];
                    bitmap = Bitmap.createBitmap((int) (rotatedBound[2] + xSpace), (int) (rotatedBound[3] + ySpace),
                            Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bitmap);
                    if (shapeVIew instanceof DrawingRenderer) {
                        DrawingRenderer draw = (DrawingRenderer) shapeVIew;
                        draw.drawContents(canvas, newRect, xSpace, ySpace, 1f);
                    } else if (shapeVIew instanceof RotatableShapeView) {
                        RotatableShapeView draw = (RotatableShapeView) shapeVIew;
                        draw.drawContents(canvas, newRect, new RectF(newRect),  xSpace, ySpace , 1f);
                    } else {
                        // For a rotated shape whose view is neither renderer type, the bitmap is
                        // already allocated, so a blank image is still written.
                        TFLog.log(TFLog.Category.SHOW, "No Supporting rendering rotated shape(chart, table)");
                    }
                } else {
                    // Without rotation, the bitmap is exactly the enlarged width and height and
                    // the view draws into newRect at scale 1.
                    bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bitmap);
                    shapeVIew.draw(canvas, newRect, new RectF(newRect), 1f);
                }
            }
        } else {
            bitmap = renderSheetBitmap(activity);
        }

        File imageFile = null;
        if (bitmap != null) {

            FileOutputStream fos = null;
            try {
                long now = System.currentTimeMillis();
                String file = "image" + File.separator;
                // The PNG goes under the cache's provider_files folder. The current time in
                // milliseconds in the name keeps repeated shares from reusing one file.
                String cacheFolder = activity.getCacheDir().getAbsolutePath() + "/provider_files/";
                String newImagePath = cacheFolder + "calc_share_png" + "_" + now + ".png";
                imageFile = new File(newImagePath);
                if (!imageFile.exists()) {
                    // Creates the folder before creating the file so that createNewFile does not
                    // fail on a missing directory.
                    FileUtils.ensureDirectory(cacheFolder);
                    imageFile.createNewFile();
                }
                fos = new FileOutputStream(imageFile);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            } catch (FileNotFoundException e) {
                imageFile = null;
            } catch (IOException e) {
                imageFile = null;
            } catch (NullPointerException e) {
                imageFile = null;
            } finally {
                try {
                    if (fos != null) {
                        fos.close();
                    }
                } catch (IOException e1) {
                    e1.printStackTrace();
                }

                // The bitmap is recycled even after a successful write, so it must not be used
                // again once the image is saved.
                if (bitmap != null) {
                    bitmap.recycle();
                }
            }
        }
        return imageFile;
    }

    /**
     * Render the first cell range of the current sheet into a bitmap
     *
     * @param activity
     * @return null if the range is empty or rendering fails, otherwise the
     *         rendered bitmap
     */
    private static Bitmap renderSheetBitmap(CalcViewerActivity activity) {
        // Only range 0 of the active sheet's selection is rendered; any other selected ranges are
        // ignored.
        CVSheet sheet = activity.getMainBookView().getActiveSheet();

        // First cell range of the sheet
        CellRange range = sheet.getSelection().getRange(0);

        // External width and external height
        int externalHeight = 0;
        int externalWidth = 0;
        {
            short col1 = range.firstCol;
            short col2 = range.lastCol;
            for (int i = col1; i <= col2; ++i) {
                // The image size is the sum of the widths and heights of the range's columns and
                // rows, both ends inclusive. For columns B..D at 64 px each, the width is 192.
                externalWidth += sheet.getColumns().getWidth(i);
            }
        }
        {
            int row1 = range.firstRow;
            int row2 = range.lastRow;
            for (int i = row1; i <= row2; ++i) {
                externalHeight += sheet.getRowHeight(i);
            }
        }
        // A range whose columns or rows all have zero size cannot back a bitmap, so null is
        // returned before allocation.
        if (externalWidth == 0 || externalHeight == 0) {
            return null;
        }

        // Draw bitmap
        Bitmap renderedBitmap = Bitmap.createBitmap(externalWidth, externalHeight, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(renderedBitmap);
        canvas.drawColor(Color.WHITE);
        try {
            ViewportRenderer viewportRenderer = new ViewportRenderer(activity, 3);
            ChartViewer chartViewer = new ChartViewer(activity);
            chartViewer.interactive = false;
            chartViewer.setSize(externalWidth, externalHeight);
            viewportRenderer.setSize(externalWidth, externalHeight);

            CalcSheetView sheetView = new CalcSheetView(activity.getBookView(), sheet, 1.0f);

            // Moves the sheet view's origin to the range's top-left cell so drawing starts there
            // instead of at A1.
            sheetView.setOrigin(range.firstRow, range.firstCol);

            ChartDrawer chartDrawer = new ChartDrawer();
            chartDrawer.setSheet(sheet);
            sheetView.setViewportSize(externalWidth, externalHeight);
            viewportRenderer.setSheetView(sheetView);

            chartDrawer.setSheetView(sheetView);

            // Simulate viewport

            CategoryRange categoryRange = new CategoryRange();
            ColPosition colPosition = new ColPosition();

            categoryRange.index = range.firstRow;
            colPosition.index = range.firstCol;

            chartDrawer.setActiveIndex(-1);
            // Row and column ranges are built up to one past the last row and column. The category
            // and column position objects receive the first visible indices, which then become the
            // drawer's start row and column.
            chartDrawer.rowRange = sheetView.createRange(3, range.lastRow + 1, categoryRange);
            chartDrawer.columnRange = sheetView.createRange(3, range.lastCol + 1, colPosition);
            chartDrawer.setStartRow(categoryRange.index);
            chartDrawer.startColumn = colPosition.index;

            chartViewer.draw(canvas, chartDrawer, true, false);
            viewportRenderer.draw(canvas, chartDrawer, true);
        } catch (Exception e) {
            return null;
        }
        return renderedBitmap;
    }

    // Builds a flip and rotation matrix around the center of the given box; null when no transform is needed.
    public static Matrix makeTransformMatrix(Matrix destMatrix, float cx, float cy, float width, float height,
            double rotation, boolean isHFlip, boolean isVFlip) {
        Matrix matrix = null;
        // Returns null when there is no flip and no rotation, so callers can skip transforming. A
        // passed destMatrix is reset by setTranslate, not combined with its old contents.
        if (isHFlip || isVFlip || rotation != 0) {
            float dw2 = width * 0.5f;
            float dh2 = height * 0.5f;
            float sx = isHFlip ? -1f : 1f;
            float sy = isVFlip ? -1f : 1f;
            float rot = (float) rotation;

            // With exactly one axis mirrored, the visual turning direction is reversed, so the
            // angle is negated. A horizontal flip with 30° becomes a -30° rotation, while flipping
            // both axes keeps 30°.
            if (isHFlip ^ isVFlip) {
                rot = -rot;
            }

            matrix = destMatrix == null ? new Matrix() : destMatrix;

            // The translations move the point (cx + width/2, cy + height/2) to the origin, so the
            // scale and rotation pivot on that point before it is moved back.
            matrix.setTranslate(-cx, -cy);
            matrix.postTranslate(-dw2, -dh2);
            matrix.postScale(sx, sy);
            matrix.postRotate(rot);
            matrix.postTranslate(dw2, dh2);
            matrix.postTranslate(cx, cy);
        }
        return matrix;
    }

    /**
     * Collect all shape including group in shape.
     */
    public static void collectShapes(IShape shape, ArrayList shapes) {
        // Nested groups are walked depth-first. Only leaf shapes are appended to the list, in
        // child order, and the group shapes themselves never are.
        if (shape instanceof GroupShape) {
            GroupShape grpShape = (GroupShape) shape;
            ShapeRange shapeRange = grpShape.getChildShapes();
            for (int i = 0; i < shapeRange.getShapeCount(); i++) { // iter
                IShape s = shapeRange.getShape(i);
                collectShapes(s, shapes); // recursive
            }
        } else {
            shapes.add(shape);
        }
    }

    /**
     * When selectAll is false, this method sets to un-selected all shapes.
     * @param shapeList
     * @param selectAll
     */
    public static void setAllSelected(ShapeList shapeList, boolean selectAll) {
        // A null shapeList is ignored. Shapes already in the requested state are not touched.
        if (shapeList != null) {
            int shapesSize = shapeList.getShapeCount();

            if (selectAll) {
                for (int i = 0; i < shapesSize; ++i) {
                    IShape shape = shapeList.getShape(i);

                    if (!shape.isSelected()) {
                        shape.setSelected(true);
                    }
                }
            } else {
                // Deselection walks a copy of the shapes taken before any change, so the loop does
                // not depend on shapeList keeping the same contents while setSelected(false) runs.
                ArrayList<IShape> tempShapes = new ArrayList<IShape>(shapeList.getShapeCount());
                for (int i = 0; i < shapesSize; ++i) {
                    tempShapes.add(shapeList.getShape(i));
                }

                for (IShape shape : tempShapes) {
                    if (shape.isSelected()) {
                        shape.setSelected(false);
                    }
                }
            }
        }
    }

    /**
     * Returns false for host controls, groups and auto shapes of the excluded shape types.
     */
    public static boolean isPlainShape(IShape shape) {

        // Only auto shapes are tested against the complex and special type lists. Every other
        // non-host, non-group shape, including null, returns true.
        if (shape instanceof CVHostControlShape || shape instanceof GroupShape ||
                (shape instanceof AutoShape && ShapeTypeUtil.isComplexType(shape.getShapeType())) ||
                (shape instanceof AutoShape && ShapeTypeUtil.isSpecialType(shape.getShapeType()))
                ) {
            return false;
        }

        return true;
    }

    /**
     * Returns {left, top, right, bottom} of the corners of a width×height box rotated about its
     * center. For 100×50 at 90°, the corners land at x 25..75 and y -25..75.
     */
    private static float[] getRotatedBounds(Rect rect, double degree) {
        float[] original = { 0.0f, 0.0f, rect.width(), 0.0f, rect.width(), rect.height(), 0.0f,
                rect.height() };

        // Initialize all edge values to edgy position.
        float left = Float.MAX_VALUE;
        float right = Float.MIN_VALUE;
        float top = Float.MAX_VALUE;
        float bottom = Float.MIN_VALUE;

        float[] changed = new float[8];
        Matrix matrix = new Matrix();
        matrix.postRotate((float) degree, rect.width() * 0.5f, rect.height() * 0.5f);
        // Maps the four corners, stored as x,y pairs, in one call. The loop then reads the rotated
        // x from even indices and y from odd indices.
        matrix.mapPoints(changed, original);

        for (int i = 0; i < 8; i += 2) {
            // Get bounding box
            if(changed[i + 0] < left) left = changed[i + 0];
            if(right < changed[i + 0]) right = changed[i + 0];
            if(changed[i + 1] < top) top = changed[i + 1];
            if(bottom < changed[i + 1]) bottom = changed[i + 1];
        }
        return new float[]{left, top, right, bottom};
    }
}
