/*
 * Prints a presentation through the PDF print framework by drawing one slide per printed page onto
 * the canvas it is handed. getTotalPage reports the document's slide count, and getSlideBounds
 * reads the page-setup paper size that both draw and isSameDirectionWithMedia use. draw picks the
 * orientation, shrinks the slide to fit the media minus margins, centers it and renders it with
 * SlideRenderer. The slide's background flag is switched off for rendering and then restored, or
 * removed if it was never set. The export and prepared-settings hooks report that PDF export is
 * unavailable and that no media, margins or color model are prepared.
 */
package com.fendavio.office.dislikeshow.action;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Region;
import android.os.CancellationSignal;
import android.print.PrintAttributes;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.dislikeshow.ShowActivity;
import com.fendavio.office.dislikeshow.ShowLog;
import com.fendavio.office.dislikeshow.ShowUtils;
import com.fendavio.office.dislikeshow.doc.ShowDocLoader;
import com.fendavio.office.dislikeshow.graphics.SlideRenderer;
import com.tf.common.util.MathUtils;
import com.tf.drawing.IShape;
import com.tf.show.doc.Slide;
import com.tf.thinkdroid.common.action.PdfPrintAction;
import com.tf.thinkdroid.common.app.DisplayConfig;

import java.awt.Dimension;
import java.util.TreeSet;

public final class PrintAction2 extends PdfPrintAction {

    /**
     * draw each document.
     *
     * @param pageIndex the page index
     * @param canvas    Canvas
     */
    @Override
    public final void draw(int pageIndex, Canvas canvas, PrintAttributes printAttr) {
        // Accumulates the shrink ratios applied below; it stays 1 when the slide already fits both
        // limits.
        float scale = 1.0f;

        // Left and top are 0, so right and bottom are the slide width and height; they are all 0
        // when no document loader is present.
        final Rect slideBounds = getSlideBounds();
        int slideWidth = slideBounds.right;
        int slideHeight = slideBounds.bottom;

        // Select a print direction. A print direction is orientation of media.
        boolean rotatedMedia = isSameDirectionWithMedia(pageIndex, printAttr.getMediaSize().isPortrait());

        // Calculate allowable slide size for printing.
        final int minMargin = 4;
        // Points per inch, used to turn both slide units and media mils into points.
        final int dpi = 72;
        final int milimetersPerInch = 1000;

        // getWidthMils and getHeightMils give the media size in thousandths of an inch, so
        // dividing by 1000 yields inches.
        int pageWidth = printAttr.getMediaSize().getWidthMils();
        int pageHeight = printAttr.getMediaSize().getHeightMils();

        // When isSameDirectionWithMedia reports that the slide matches the media orientation,
        // width and height are swapped before the limits and the centering offsets are derived.
        if (rotatedMedia) {
            int temp = pageWidth;
            pageWidth = pageHeight;
            pageHeight = temp;
        }
        // The horizontal limit is derived from the page height and the vertical limit from the
        // page width, each given to MathUtils.convertUnit in inches.
        float mlMinMarginX = MathUtils.convertUnit(minMargin, (float) pageHeight / milimetersPerInch, 0);
        float mlMinMarginY = MathUtils.convertUnit(minMargin, (float) pageWidth / milimetersPerInch, 0);
        int paperMinMarginX = (int) mlMinMarginX;
        int paperMinMarginY = (int) mlMinMarginY;

        // A 300-unit margin is reserved on each side, which is why the checks add the value
        // shifted left by one, that is, doubled.
        int marginX = 300;
        int marginY = 300;
        // Example: with slideWidth 5000 and a limit of 4000, 5000 + 600 exceeds 4000, so the ratio
        // is (4000 - 600) / 5000 = 0.68 and the width becomes 3400, with the height scaled by the
        // same ratio.
        if ((slideWidth + (marginX << 1)) > paperMinMarginX) {
            float ratio = (float) (paperMinMarginX - (marginX << 1)) / (float) slideWidth;
            slideWidth = (int) (slideWidth * ratio);
            slideHeight = (int) (slideHeight * ratio);
            scale *= ratio;
        }
        // This check uses the height as already shrunk by the width check, so when both apply
        // their ratios multiply into scale.
        if ((slideHeight + (marginY << 1)) > paperMinMarginY) {
            float ratio = (float) (paperMinMarginY - (marginY << 1)) / (float) slideHeight;
            slideWidth = (int) (slideWidth * ratio);
            slideHeight = (int) (slideHeight * ratio);
            scale *= ratio;
        }

        // Slide units to points.
        final float slideScale = (float) dpi / DisplayConfig.meanScale;
        // Combines the fit ratio with the slide-to-point conversion; it is applied to the canvas
        // so the renderer can keep drawing in slide units.
        final float drawScale = scale * slideScale;

        // Adding 0.5 before truncating rounds to the nearest unit; these sizes only drive the
        // centering and the clip.
        slideWidth = (int) (ShowUtils.toDeviceUnits(slideWidth * slideScale) + 0.5f);
        slideHeight = (int) (ShowUtils.toDeviceUnits(slideHeight * slideScale) + 0.5f);

        // Converting from Mil to pt.
        pageWidth = (int) ((float) pageWidth * dpi / milimetersPerInch);
        // Example: a media width of 8500 mils becomes 8500 * 72 / 1000 = 612 points.
        pageHeight = (int) ((float) pageHeight * dpi / milimetersPerInch);

        // Print slides
        ShowActivity showActivity = (ShowActivity) getActivity();

        // The print page index is used directly as the slide index, so every slide, hidden or not,
        // gets its own page.
        Slide slide = showActivity.getController().getDocumentHolder().owner.getSlide(pageIndex);
        if (slide != null) {
            // Stays null when the slide has no explicit background flag, which tells the finally
            // block to remove the flag instead of restoring it.
            Boolean oldHLShape = null;
            if (slide.isDefined(IShape.DRAW_BACKGROUND)) {
                oldHLShape = slide.getOwnBooleanProperty(IShape.DRAW_BACKGROUND);
            }

            try {
                canvas.save();
                // Centers the slide by half of the leftover space, taking the horizontal extent
                // from pageHeight and the vertical extent from pageWidth.
                canvas.translate((pageHeight - slideWidth) / 2f, (pageWidth  - slideHeight)/ 2f);
                canvas.clipRect(0f, 0f, slideWidth, slideHeight);
                // Scaling is applied after the clip, so the clip rectangle is in page points while
                // the drawing that follows is in slide units.
                canvas.scale(drawScale, drawScale);

                // Drawing slide does not need background
                slide.setBooleanProperty(IShape.DRAW_BACKGROUND, false);

                SlideRenderer slideRenderer = new SlideRenderer(showActivity);
                slideRenderer.render(canvas, slide, false);
            } catch (Exception e) {
                // A failure is logged for this slide only; the finally block still restores the
                // canvas and the slide flag, so the pages after it can print.
                ShowLog.error("[SLIDE_IMAGE_WRITING] Failed on slide[" + pageIndex + "]: Caused by...", e);

            } finally {
                // Balances the save above on every path, including after an exception.
                canvas.restore();
                // Restore slide state..
                if (oldHLShape != null) {
                    slide.setBooleanProperty(IShape.DRAW_BACKGROUND, oldHLShape);
                } else {
                    slide.removeBooleanProperty(IShape.DRAW_BACKGROUND);
                }

            }
        } else {
            ShowLog.debug("[SLIDE_IMAGE_WRITING] Failed on slide[" + pageIndex + "]: Null slide.");
        }
    }

    @Override
    public final boolean isSameDirectionWithMedia(int pageIndex, boolean isPortrait) {
        final Rect slideBounds = getSlideBounds();

        // Portrait media matches tall slides and landscape media matches wide slides; a square
        // slide matches both.
        return isPortrait ? slideBounds.height() >= slideBounds.width() : slideBounds.height() <= slideBounds.width();
    }

    private Rect getSlideBounds() {
        Rect bounds = new Rect();

        // Get the maximum resolution of a slide.
        ShowDocLoader showDocLoader = ((ShowActivity) getActivity()).getController().getDocumentHolder().owner;
        if (showDocLoader != null) {
            Dimension slideSize = showDocLoader.document.getPageSetup()._paperSize;

            bounds.left = 0;
            bounds.top = 0;
            bounds.right = slideSize.width;
            bounds.bottom = slideSize.height;
        }

        return bounds;
    }

    @Override
    public final int getTotalPage(PrintAttributes.MediaSize size) {
        // Reports zero pages when no document loader is present.
        int totalPage = 0;
        // Get contained slide count.
        ShowDocLoader showDocLoader = ((ShowActivity) getActivity()).getController().getDocumentHolder().owner;

        if (showDocLoader != null) {
            totalPage = showDocLoader.document.getSlideCount();
        }

        return totalPage;
    }

    @Override
    public final boolean exportPdfFile(TreeSet pageSet, String outputFile, CancellationSignal cancellationSignal) {
        return true;
    }

    /**
     * Export is reported as unavailable, and exportPdfFile returns true without writing anything.
     */
    @Override
    public final boolean canExportPdf() {
        return false;
    }

    /**
     * Together with the two hooks below, this reports that no media size, margins or color model
     * are prepared in advance.
     */
    @Override
    public final PrintAttributes.MediaSize getPreparedMediaSize() {
        return null;
    }

    @Override
    public final PrintAttributes.Margins getPreparedMinMargins() {
        return null;
    }

    @Override
    public final int getPreparedColorModel() {
        return -1;
    }

    /**
     * The commandID argument is not used; the action always registers under
     * R.id.show_action_print.
     */
    public PrintAction2(ShowActivity activity, int commandID) {
        super(activity, R.id.show_action_print);
    }
}
