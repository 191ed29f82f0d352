/*
 * Opens hyperlinks that are tapped during a slide show. On ACTION_DOWN, unless
 * HyperlinkAnimation's static suppressed flag is set, the touch point is shifted by the handler's
 * offset and the shape under it is looked up. A link ID is then taken from the shape itself, from
 * the text element under the point, or from the shape's client data. HyperlinkAnimation turns that
 * ID into a URL. Only a String URL leads to the network dialog, whose runnable sets the suppressed
 * flag and launches a browsable VIEW intent.
 */
package com.fendavio.office.dislikeshow.animation;

import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

import com.fendavio.office.dislikeshow.ShowActivity;
import com.fendavio.office.dislikeshow.ShowUtils;
import com.fendavio.office.dislikeshow.action.ShapeTextUtils;
import com.fendavio.office.dislikeshow.text.RootView;
import com.tf.drawing.IShape;
import com.tf.drawing.ShapeBounds;
import com.tf.drawing.ClientData;
import com.tf.drawing.ShapeRectBounds;
import com.tf.drawing.TextFormat;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.Slide;
import com.tf.show.doc.drawingmodel.ShowAutoShape;
import com.tf.show.doc.drawingmodel.ShowClientData;
import com.tf.show.doc.drawingmodel.ShowClientTextbox;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.TextParagraph;
import com.tf.thinkdroid.common.util.IntentHelper;
import com.tf.thinkdroid.common.util.NetworkDialogHelper;

import java.awt.Insets;
import java.awt.Rectangle;

final class HyperlinkTouchListener implements OnTouchListener {
    /**
     * Supplies the activity, slide index, scale and touch offsets used to map a touch onto the
     * slide's shapes and text.
     */
    final HyperlinkAnimation handler;

    HyperlinkTouchListener(HyperlinkAnimation handler) {
        this.handler = handler;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Stays false unless a String URL was found, so taps without a link are left to the view's
        // own touch handling.
        boolean result = false;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // The static flag is set by the dialog's runnable before a link is opened, so taps are
            // ignored while it remains set.
            if (!HyperlinkAnimation.suppressed) {
                float x = event.getX();
                float y = event.getY();
                // Removes the handler's offset from the view coordinates, e.g. a tap at (300, 200)
                // with offsets (40, 20) becomes (260, 180); the scale is passed separately to the
                // lookups.
                Point position = new Point((int) (x - handler.offsetX), (int) (y - handler.offsetY));

                // -1 marks "no link" and is still passed to getHyperlinkUrl when nothing was
                // found.
                int hlinkId = -1;
                final ShowActivity activity = handler.activity;
                ShowDoc doc = activity.getController().getDocumentHolder().owner.document;
                Slide slide = doc.getSlide(handler.slideIndex);
                IShape target = AnimationUtils2.findShapeAt(activity, slide, handler.scale, position.x, position.y);
                if (target instanceof ShowAutoShape) {
                    ShowAutoShape autoShape = (ShowAutoShape) target;
                    Integer hlinkClickId = ShapeTextUtils.getHyperlinkClickId(autoShape);
                    // A shape-level click ID other than -1 is required before any source is
                    // consulted, so text links inside a shape without one are never checked.
                    if (hlinkClickId != null && hlinkClickId != -1) {
                        // Shape type 75 takes its ID from HyperlinkAnimation.getHyperlinkId
                        // instead of a text hit test.
                        if (autoShape.getShapeType() == 75) {
                            hlinkId = HyperlinkAnimation.getHyperlinkId(autoShape);
                        } else {
                            // For other shapes the text element under the point wins; if it has no
                            // link ID, the client data's hlinkClickID is used, e.g. a tap on plain
                            // text inside a linked shape falls back to the shape's own link.
                            Integer targetHyperlinkId = findHyperlinkIdAt(target, position.x, position.y, autoShape);
                            if (targetHyperlinkId != null && targetHyperlinkId != -1) {
                                hlinkId = targetHyperlinkId;
                            } else {
                                ClientData clientData = autoShape.getClientData();
                                if (clientData != null) {
                                    Integer clientClickId = ((ShowClientData) clientData).hlinkClickID;
                                    if (clientClickId != null) {
                                        hlinkId = clientClickId;
                                    }
                                }
                            }
                        }
                    }
                }

                final Object url = HyperlinkAnimation.getHyperlinkUrl(activity.getController(), hlinkId);
                // Only a String URL is opened; any other object leaves the event unhandled.
                if (url != null && (url instanceof String)) {
                    // The link is opened only from the runnable given to the network dialog
                    // helper.
                    NetworkDialogHelper.showNetworkDialog(handler.activity, new Runnable() {
                        @Override
                        public void run() {
                            // Set before launching, so later ACTION_DOWN events are ignored while
                            // the flag stays set.
                            HyperlinkAnimation.setSuppressed(true);
                            String uri = (String) url;
                            if (!uri.startsWith("mailto:") && !uri.startsWith("http://") && !uri.startsWith("https://")) {
                                uri = "http://" + uri;
                            }
                            Intent intent;
                            // Exceptions from building or starting the intent are only logged.
                            try {
                                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                                IntentHelper.startActivityForResultSafely(handler.activity, intent, 12289);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, false);
                    // The down event is consumed as soon as a link is found, before the dialog is
                    // answered.
                    result = true;
                }
            }
        }

        return result;
    }

    /**
     * Finds shape's text hyperlink ID under the point
     *
     * @param shape target shape
     * @param x X point
     * @param y Y point
     * @param autoShape the target shape as an auto shape
     * @return hyperlink ID, if any. Otherwise, returns null
     */
    private Integer findHyperlinkIdAt(IShape shape, float x, float y, ShowAutoShape autoShape) {
        Integer result = null;
        try {
            // Shapes without a client textbox carry no text links; the cast expects a
            // ShowClientTextbox, and a failed cast is caught below, giving null.
            ShowClientTextbox ct = (ShowClientTextbox) autoShape.getClientTextbox();
            if (ct == null) {
                return result;
            }

            DefaultStyledDocument doc = ct.textDoc;
            // Starts as an empty rectangle at the origin, which is what non-rectangular bounds
            // fall back to.
            Rectangle owner = new Rectangle();
            ShapeBounds owner2 = shape.getBounds();
            if (owner2 instanceof ShapeRectBounds) {
                owner = ((ShapeRectBounds) owner2).getRectangle(shape);
            }

            // Derives the text box rectangle from the shape rectangle, passing a fresh Rectangle
            // built from the owner's values.
            Rectangle shapeBounds = shape.getTextboxRect().computeRect(shape,
                    new Rectangle(owner.x, owner.y, owner.width, owner.height), false);
            TextFormat textFormat = shape.getTextFormat();
            // The horizontal margins are removed before converting to device units, so layout uses
            // only the text area, e.g. a 1000-wide box with 50 + 50 margins lays out 900 units.
            float padding = textFormat.getIntProperty(TextFormat.MARGIN_LEFT) + textFormat.getIntProperty(TextFormat.MARGIN_RIGHT);
            float width = ShowUtils.toDeviceUnits((float) shapeBounds.width - padding);
            float padding2 = textFormat.getIntProperty(TextFormat.MARGIN_TOP) + textFormat.getIntProperty(TextFormat.MARGIN_BOTTOM);
            float height = ShowUtils.toDeviceUnits((float) shapeBounds.height - padding2);
            // Each call builds a new RootView and lays the text out at the handler's scale so that
            // hitTest can map a point to a text offset.
            RootView view = new RootView(handler.activity);
            view.setDocument(doc, width, height, handler.scale);
            view.layoutText();
            float[] textOffset = ShapeTextUtils.computeTextOffset(
                    view,
                    new Insets(textFormat.getIntProperty(TextFormat.MARGIN_TOP),
                            textFormat.getIntProperty(TextFormat.MARGIN_LEFT),
                            textFormat.getIntProperty(TextFormat.MARGIN_BOTTOM),
                            textFormat.getIntProperty(TextFormat.MARGIN_RIGHT)),
                    textFormat.getIntProperty(TextFormat.ANCHOR), width, height, textFormat.getIntProperty(TextFormat.TEXT_FLOW));
            // Text origin in touch coordinates is the box position in device units plus the anchor
            // and margin offset, times the scale, e.g. box x 100, text offset 10, scale 2 gives
            // 220.
            float offsetX = (ShowUtils.toDeviceUnits((float)shapeBounds.x) + textOffset[0]) * handler.scale;
            float offsetY = (ShowUtils.toDeviceUnits((float) shapeBounds.y) + textOffset[1]) * handler.scale;
            // Makes the point relative to the text origin, e.g. x 260 minus 220 gives 40, rounded
            // to whole pixels for hitTest.
            Point p = new Point(Math.round(x - offsetX), Math.round(y - offsetY));

            // Reads the attributes of the document element at the hit-tested caret offset.
            TextParagraph paragraph = doc.getElementAt(view.hitTest(p.x, p.y).dotOffset).getAttributes();
            // attribute 25 holds the hyperlink click ID
            if (paragraph.hasAttribute(25)) {
                result = (Integer) paragraph.getAttribute(25);
            }

        } catch (Exception e) {
            // Any failure during layout or hit testing is logged and yields null, letting onTouch
            // fall back to the client data ID.
            e.printStackTrace();
        }
        return result;
    }
}
