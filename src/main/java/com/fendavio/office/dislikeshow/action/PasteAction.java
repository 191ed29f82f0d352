/*
 * Pastes clipboard content into a presentation editor as whole slides, shapes, rich or plain text,
 * or picture and video shapes. doIt picks the source and routes it. When the action extras carry
 * clip data, each ClipData item is handled in turn. URIs served by this app's own copy provider
 * are deserialized and sent by their mime_type column to pasteShapes, the text paste methods or
 * insertSlide. Other URIs become picture or video shapes, and plain text goes to the cursor or a
 * new text box. Without extras, ShowUtils.clipboardType selects between the in-app reference in
 * ActionHolder.current and the system clipboard's text. Each path that adds shapes wraps its work
 * in a slideEdits beginUpdate/endUpdate group so one undo removes it, and nudges new shapes with
 * collidesWith and shiftBounds so they do not sit exactly on an existing shape.
 */
package com.fendavio.office.dislikeshow.action;

import com.fendavio.office.dislikeshow.undo.ShowInkShapeUndoableEdit;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ContentResolver;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.dislikeshow.ShowActivity;
import com.fendavio.office.dislikeshow.ShowEditorActivity;
import com.fendavio.office.dislikeshow.ShowUtils;
import com.fendavio.office.dislikeshow.ShowUtils.TYPE_CLIPBOARD;
import com.fendavio.office.dislikeshow.SlideStateManager;
import com.fendavio.office.dislikeshow.ShapeBoundsUtils;
import com.fendavio.office.dislikeshow.text.EditableRootView;
import com.fendavio.office.dislikeshow.text.TextSelection;
import com.fendavio.office.dislikeshow.undo.ShowUndoManager2;
import com.fendavio.office.dislikeshow.undo.edit.InsertSlideEdit;
import com.fendavio.office.dislikeshow.undo.edit.ShowAnimationEdit;
import com.fendavio.office.provider.CopyProvider;
import com.tf.drawing.IClientTextbox;
import com.tf.drawing.IShape;
import com.tf.drawing.RectangularBounds;
import com.tf.drawing.ShapeList;
import com.tf.drawing.util.ShapeFillUtil;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.Slide;
import com.tf.show.doc.SlideTiming;
import com.tf.show.doc.drawingmodel.ShowClientTextbox;
import com.tf.show.doc.table.ShowTableShape;
import com.tf.show.doc.table.style.TableStyleHandler;
import com.tf.show.doc.text.BadLocationException;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.TextBias;
import com.tf.show.doc.text.TextColorUtils;
import com.tf.show.editor.filter.slidetiming.SlideTimingUtils;
import com.tf.show.util.ShapeBoundsUtil;
import com.tf.show.util.ShapeFinder;
import com.tf.show.util.SlideUtils;
import com.tf.show.util.TextFormatUtils;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.text.ComposingTextUtils;
import com.tf.thinkdroid.common.util.ActionUtils;
import com.tf.thinkdroid.common.util.ClipboardUtils;
import com.tf.thinkdroid.common.util.IntentHelper;
import com.tf.thinkdroid.common.util.MediaScanner;
import com.tf.thinkdroid.common.util.MimeTypes;
import com.tf.thinkdroid.drawing.edit.ShapeFactory;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.LinkedList;

/**
 * Adds slide-level paste targets to the text paste action: when getEditableRootView returns a
 * view, text goes in at its cursor; when it returns null, text becomes a new text box on the
 * current slide.
 */
public final class PasteAction extends com.fendavio.office.dislikeshow.text.action.PasteAction {
    /**
     * Always registers with the fixed action id show_action_paste.
     */
    public PasteAction(ShowEditorActivity aActivity, int id) {
        super(aActivity, R.id.show_action_paste);
    }

    /**
     * Puts a copy of the given slide right after the current one, records the insert as one
     * compound undo step, tells listeners, and moves the editor to the new slide.
     */
    private void insertSlide(Slide slide) {
        ShowEditorActivity activity = getEditorActivity();
        SlideStateManager slideStateManager = activity.getController();
        ShowDoc doc = slideStateManager.getDocumentHolder().owner.document;

        // The paste position is always one past the current slide; with currentIndex 2 the copy
        // lands at index 3 and the slides from 3 on move down by one.
        int newIndex = slideStateManager.currentIndex + 1;


        // Add a InsertSlideEdit to UndoManager
        activity.getUndoManager2().createCompoundEdit();

        // Inserts a copy, so the object passed in is not put into doc itself; for an internal
        // paste that object is still held by ActionHolder.current.
        Slide addSlide = SlideUtils.copySlide(doc, slide);

        // set new slideId
        addSlide.slideId = 0;
        // Replaces the id the copy carried with the next id that doc hands out.
        addSlide.slideId = doc.nextSlideId();

        // The copy keeps the source slide's sourceIndex and is flagged modified so the document
        // counts as changed.
        addSlide.sourceIndex = slide.sourceIndex;
        addSlide.modified = true;

        // The slide is already in doc at newIndex before InsertSlideEdit is built and posted, and
        // the edit sits inside the compound opened above, so undo treats the paste as a single
        // step.
        doc.insertSlide(addSlide, newIndex);

        InsertSlideEdit edit = new InsertSlideEdit(activity, addSlide, newIndex);
        activity.getUndoManager2().postEdit(edit);

        activity.getUndoManager2().endCompoundEdit();

        // newIndex is at least 0 whenever currentIndex is -1 or more; with currentIndex -1 it is 0
        // and the copy becomes the first slide.
        if (newIndex >= 0) {
            Slide newSlide = slideStateManager.getDocumentHolder().owner.getSlide(newIndex);
            // Listeners get event code 1 with the slide read back from the owner at newIndex,
            // which is the copy that was just inserted.
            activity.getController().getDocumentHolder().fireEvent(this, 1, newIndex, newSlide);

            // Navigation happens only when the controller is not already on that index, so no
            // redundant slide switch is fired.
            if (newIndex != slideStateManager.currentIndex) {
                slideStateManager.goToSlide(newIndex);
            }
        }
    }

    /**
     * Copies every shape of the list onto the current slide as one undoable group. Each copy is
     * styled, filled, moved off any identical existing position and added to the slide, then all
     * copies are selected. Entrance animations of the copies are merged into a new slide timing,
     * whose swap is also recorded for undo.
     */
    private void pasteShapes(ShapeList shapes) {
        ArrayList<Long> newSelectedShapes = new ArrayList<Long>();

        Dimension paperSize = getEditorActivity().getController().getDocumentHolder().owner.document.getPageSetup()._paperSize;
        Slide slide = getEditorActivity().getCurrentSlide();

        // Gathers entrances from all copies, so a single SlideTiming is built and swapped once
        // after the loop.
        LinkedList entrances = new LinkedList();

        // start group undoable
        getEditorActivity().getUndoManager2().slideEdits.beginUpdate();

        // The group opens with a ShowInkShapeUndoableEdit built from the current slide; every
        // shape-adding path in this class does the same before creating shapes.
        getEditorActivity().getUndoManager2().slideEdits.addEdit(new ShowInkShapeUndoableEdit(getShowActivity(), getShowActivity().getCurrentSlide()));
        for (int i = 0; i < shapes.getShapeCount(); i++) {
            // copyShape records into slideEdits, so the copy joins the open group. A null result
            // skips that source shape, and it adds nothing to the selection or to the timing.
            IShape shape = ShapeBoundsUtil.copyShape(shapes.getShape(i), slide, getEditorActivity().getUndoManager2().slideEdits, false);

            if (shape != null) {
                // The container is set before styling and fill, which work against the slide the
                // shape now belongs to.
                shape.setContainer(slide);

                // Group shape apply not style.
                if (!ShapeFinder.isGroupShape(shape)) {
                    ShowDoc doc = slide.document;
                    // Table copies have their table style applied again; group shapes skip this
                    // block and get no style.
                    if (shape instanceof ShowTableShape) {
                        TableStyleHandler.applyAllStyle((ShowTableShape) shape, true);
                    }
                    // A text shape keeps its text as copied: it is pasted into the presentation it
                    // came from (source and target are both doc), so its colours are already this
                    // presentation's and none has to be taken from another's scheme.
                }

                // Every copy, group shapes included, goes through the default fill for this slide.
                ShapeFillUtil.applyDefaultFill(slide, shape);

                // apply slide timing for animation shape
                LinkedList entrance = SlideTimingUtils.collectEntrances(shape, slide.getShapeList());
                // Called with the source shape's id and the copy's id, after the copy's entrances
                // have been collected from the slide's shape list.
                SlideTimingUtils.replaceShapeId(slide, shapes.getShape(i).getShapeID(), shape.getShapeID());
                // Only a nonempty result is merged, so shapes without animation leave entrances
                // empty and the timing swap below is skipped.
                if (entrance != null && entrance.size() > 0) {
                    entrances.addAll(entrance);
                }

                // not overlap
                int degrees = 0;
                // The offset grows by 360 per step until no shape on the slide has exactly the
                // same rectangle. For example, a copy at (100,100) over a source still at
                // (100,100) is tested at offset 0, collides, and is then tested at (460,460).
                while (collidesWith((RectangularBounds) shape.getBounds(),
                        slide.getShapeList(), degrees, paperSize)) {
                    degrees += 360;
                }
                // shiftBounds applies the same offset and clamping that collidesWith tested, so
                // the shape lands where the free spot was found.
                shape.setBounds(shiftBounds(
                        (RectangularBounds) shape.getBounds(), degrees, paperSize));

                // Text edits inside a pasted text box are reported to shapeEdits from now on, so
                // typing in it can be undone.
                IClientTextbox itc = shape.getClientTextbox();
                if (itc != null) {
                    ShowClientTextbox sclientTextbox = (ShowClientTextbox) itc;
                    sclientTextbox.textDoc.addUndoableEditListener(getEditorActivity().getUndoManager2().shapeEdits);
                }

                // The copy joins the shape list only after the collision loop, so the loop never
                // compares the shape with itself.
                slide.getShapeList().add(shape);

                newSelectedShapes.add(shape.getShapeID());
            }
        }

        // select a pasted shape
        if (newSelectedShapes.size() > 0) {
            // All copies from this paste become the selection together; when every copy failed,
            // the previous selection stays.
            getEditorActivity().getController().setSelectedShapes(newSelectedShapes);
        }

        // also apply slide timing
        if (entrances.size() > 0) {
            // The merged timing replaces the slide's timing. ShowAnimationEdit holds both the old
            // and the new timing, so undoing the group puts the old one back.
            SlideTiming clipSlideTiming = SlideTimingUtils.createSlideTiming(slide, entrances);
            SlideTiming slideTiming = slide.timing;
            slide.timing = clipSlideTiming;
            ShowAnimationEdit edit = new ShowAnimationEdit(getEditorActivity(), getEditorActivity().getController().currentIndex,
                    slideTiming, clipSlideTiming);
            getEditorActivity().getUndoManager2().slideEdits.addEdit(edit);
        }

        // end group undoable.
        getEditorActivity().getUndoManager2().slideEdits.endUpdate();
        // The group is closed before it is announced, so listeners see the finished edit.
        getEditorActivity().getUndoManager2().slideEdits.notifyChanged();

        Slide currentSlide = getEditorActivity().getCurrentSlide();
        // Listeners get -1 as the change code for the current slide.
        getEditorActivity().getController().getDocumentHolder().fireSlideChanged(currentSlide, -1);
    }

    /**
     * Builds a new text box on the current slide that shows the given styled document, placed at
     * the default text position and nudged off any shape with identical bounds, all inside one
     * undo group.
     */
    private void pasteTextShape(DefaultStyledDocument textDoc) {
        ShowEditorActivity activity = getEditorActivity();
        if (activity != null) {
            Slide slide = activity.getController().getCurrentSlide();
            Dimension paperSize = slide.document.getPageSetup()._paperSize;

            // start group undoable
            ShowUndoManager2 manager = getEditorActivity().getUndoManager2();
            manager.slideEdits.beginUpdate();

            manager.slideEdits.addEdit(new ShowInkShapeUndoableEdit(getShowActivity(), getShowActivity().getCurrentSlide()));
            // The same factory call with the same flags as insertClipTextShape, so both paths
            // produce the same kind of text box.
            IShape shape = ShapeFactory.createTextboxShape(slide, true, true);

            if (shape != null) {
                shape.setContainer(slide);
                ShapeFillUtil.applyDefaultFill(slide, shape);

                ShowClientTextbox shapeInfo = (ShowClientTextbox) shape.getClientTextbox();
                // The box's own document is swapped for the pasted one, which keeps its styles.
                shapeInfo.textDoc = textDoc;

                // not overlap
                RectangularBounds renderBounds = createTextBounds(paperSize);
                int degrees = 0;
                while (collidesWith(renderBounds, slide.getShapeList(), degrees, paperSize)) {
                    degrees += 360;
                }
                shape.setBounds(shiftBounds(renderBounds, degrees, paperSize));

                DefaultStyledDocument sclientTextbox = shapeInfo.textDoc;
                // Text edits in the new box are reported to shapeEdits, and setShape ties the
                // pasted document to the shape that now shows it.
                sclientTextbox.addUndoableEditListener(activity.getUndoManager2().shapeEdits);
                sclientTextbox.setShape(shape);
            }

            // Listeners are told while the undo group is still open; the group is closed and
            // flushed only after that.
            getEditorActivity().getController().getDocumentHolder().fireSlideChanged(slide, -1);

            if(manager != null) {
                // end and flush group undo/redo
                manager.slideEdits.endUpdate();
                manager.slideEdits.notifyChanged();
            }
        }
    }

    /**
     * Makes a text box from the plain text of the clip's first item. The steps mirror
     * pasteTextShape, except that the text is inserted into the box's own document.
     */
    private void insertClipTextShape(ClipData data) {

        final ShowEditorActivity activity = getEditorActivity();
        if (activity != null) {

            CharSequence text;

            // Only the first item is read, whatever the item count.
            ClipData.Item item = data.getItemAt(0);

            text = item.getText();
            // Returning here, before beginUpdate, leaves no empty undo group behind when the item
            // carries no text.
            if (text == null) {
                return;
            }

            final Slide slide = activity.getController().getCurrentSlide();
            Dimension paperSize = slide.document.getPageSetup()._paperSize;

            ShowUndoManager2 undoManager = getEditorActivity().getUndoManager2();
            undoManager.slideEdits.beginUpdate();

            undoManager.slideEdits.addEdit(new ShowInkShapeUndoableEdit(getShowActivity(), getShowActivity().getCurrentSlide()));
            final IShape shape = ShapeFactory.createTextboxShape(slide, true, true);

            if (shape != null) {
                shape.setContainer(slide);
                ShapeFillUtil.applyDefaultFill(slide, shape);

                ShowClientTextbox shapeInfo = (ShowClientTextbox) shape.getClientTextbox();
                // The text goes in at offset 0 with null attributes, so it takes the box's default
                // style.
                DefaultStyledDocument textDoc = TextColorUtils.getDocument(shape);
                try {
                    // When insertString throws, the trace is printed and the box is still created,
                    // without the text.
                    textDoc.insertString(0, text.subSequence(0, text.length()).toString(), null);
                } catch (BadLocationException e) {
                    e.printStackTrace();
                }
                shapeInfo.textDoc = textDoc;

                // not overlap
                RectangularBounds bounds = createTextBounds(paperSize);

                int degrees = 0;
                while (collidesWith(bounds, slide.getShapeList(), degrees, paperSize)) {
                    degrees += 360;
                }
                shape.setBounds(shiftBounds(bounds, degrees, paperSize));

                DefaultStyledDocument sclientTextbox = shapeInfo.textDoc;
                // Same listener and shape link as in pasteTextShape.
                sclientTextbox.addUndoableEditListener(activity.getUndoManager2().shapeEdits);
                sclientTextbox.setShape(shape);
            }

            activity.getController().getDocumentHolder().fireSlideChanged(slide, -1);

            if(undoManager != null) {
                // end and flush group undo/redo
                undoManager.slideEdits.endUpdate();
                undoManager.slideEdits.notifyChanged();
            }
        }

    }

    /**
     * Reads the styled document stored behind a copy URI. It returns null if the URI is not served
     * by this app's own provider, if reading or deserializing fails, or if the stored object is
     * not a DefaultStyledDocument.
     */
    private DefaultStyledDocument readTextDocument(final Uri uri) {
        InputStream in = null;
        ObjectInputStream oos = null;
        DefaultStyledDocument result = null;

        // Deserialization is attempted only for content served by this app's own provider.
        if (!isLocalCopyUri(uri)) {
            return null;
        }

        try {
            in = getEditorActivity().getContentResolver().openInputStream(uri);
            oos = new ObjectInputStream(in);
            // The stream holds one CopyAction.SerializedData. Its object field decides the result:
            // any other type gives null.
            CopyAction.SerializedData serializedData = (CopyAction.SerializedData) oos.readObject();
            if (serializedData != null && serializedData.object instanceof DefaultStyledDocument) {
                DefaultStyledDocument doc = (DefaultStyledDocument) serializedData.object;
                // The caller gets doc.copy(), not the instance read from the stream.
                result = doc.copy();
            }
        } catch (Exception ee) {
            ee.printStackTrace();
        } finally {
            // Both streams are closed whether reading worked or not; a close failure is printed
            // and does not change the result.
            try {
                if (in != null) {
                    in.close();
                }
                if (oos != null) {
                    oos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * Returns true only for a content URI whose authority resolves to a content provider declared
     * by this app's own package. For example, a file URI or a content URI of another app's
     * provider gives false.
     */
    private boolean isLocalCopyUri(Uri uri) {
        if (uri == null || !ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return false;
        }
        String authority = uri.getAuthority();
        if (authority == null) {
            return false;
        }
        ShowEditorActivity activity = getEditorActivity();
        // Flags value 0 asks for the provider with no extra info; an unknown authority gives null
        // and therefore false.
        ProviderInfo info = activity.getPackageManager().resolveContentProvider(authority, 0);
        return info != null && activity.getPackageName().equals(info.packageName);
    }

    /**
     * Set only to false, when ClipData arrives in the extras, and never back to true in this
     * class, so later doIt calls on the same instance also skip reading the system clipboard.
     */
    private boolean fetchClipboard = true;

    /**
     * Entry point of the paste. With a non-null extras value under the clipdata key, it works
     * through ClipData items: copy-provider URIs by their mime_type, other URIs as media or text,
     * and text items as text. Otherwise it pastes the in-app reference or the system clipboard's
     * text, according to ShowUtils.clipboardType.
     */
    @Override
    public final void doIt(final ActionExtras extras) {
        ClipData clipData = null;
        ClipDescription clipDescription = null;

        // get intended clip data
        Object data = null;
        if (extras != null) {
            // extras is null for plain invocation, so only callers that pass clip data reach the
            // first branch.
            data = extras.get("thinkdroid.action.paste.clipdata");
        }
        if (data != null) {
            if (data instanceof ClipData) {
                // A ClipData in the extras replaces the clipboard: from here on this instance
                // works from that clip.
                fetchClipboard = false;
                clipData = (ClipData) data;
            }
            // The description is looked up separately and used only when it really is a
            // ClipDescription.
            if ((data = extras.get("thinkdroid.action.paste.clipdescription")) != null) {
                if (data instanceof ClipDescription) {
                    clipDescription = (ClipDescription) data;
                }
            }

            // paste the clip from its container onto the contents area if specified.
            // else fetch clipboard data & paste if available.
            EditableRootView editView = getEditableRootView();

            // Taken when the clipboard is still meant to be read but holds nothing; only a
            // plain-text description leads on to a paste.
            if (fetchClipboard && !ClipboardUtils.hasClipboardData(getEditorActivity())) {
                if (clipDescription != null && clipDescription.hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
                    // text clip
                    if (editView != null) {
                        editView.setPasteMode(true);
                        pasteTextAtCursor(clipData);
                        editView.setPasteMode(false);
                    } else {
                        insertClipTextShape(clipData);
                    }
                }
            } else {

                ContentResolver UriResolver = getEditorActivity().getContentResolver();

                // Only when no ClipData came in the extras are the clip and its description read
                // from the system clipboard.
                if (fetchClipboard) {
                    clipData = ClipboardUtils.getClipData(getEditorActivity());
                    if (clipData != null) {
                        clipDescription = clipData.getDescription();
                    }
                }
                if (clipData != null) {
                    // Items are handled one by one; a failure on one item is printed by the catch
                    // around it, and the loop goes on with the next.
                    for (int count = 0; count < clipData.getItemCount(); count++) {
                        ClipData.Item item = clipData.getItemAt(count);
                        final Uri uri = item.getUri();
                        if (uri != null) {
                            // Only URIs whose resolver type equals this copy type are read as
                            // serialized copies; any other URI falls to the media and text checks
                            // below.
                            if ("vnd.seltatec.cursor.item/vnd.tf.thinkdroid.copy".equals(UriResolver.getType(uri))) {
                                // The cursor must hold a row and the URI must be local; the cursor
                                // is closed in finally on every path.
                                final Cursor c = UriResolver.query(uri, CopyProvider.projection, null, null, null);
                                try {
                                    if (c != null && c.moveToFirst() && isLocalCopyUri(uri)) {
                                        String mimeType = c.getString(c.getColumnIndex("mime_type"));
                                        // The provider's mime_type column picks the branch:
                                        // "shape" gives shapes, "text" gives styled text, "slide"
                                        // gives a whole slide, and any other value pastes nothing.
                                        if ("shape".equals(mimeType)) {
                                            InputStream in = null;
                                            ObjectInputStream oos = null;
                                            CopyAction.SerializedData serializedData = null;
                                            // Streams are closed oos first, then in; any read
                                            // failure only prints and leaves serializedData null.
                                            try {
                                                in = getEditorActivity().getContentResolver().openInputStream(uri);
                                                oos = new ObjectInputStream(in);
                                                serializedData = (CopyAction.SerializedData) oos.readObject();
                                            } catch (Exception ee) {
                                                ee.printStackTrace();
                                            } finally {
                                                try {
                                                    if(oos != null) {
                                                        oos.close();
                                                    }
                                                    if(in != null) {
                                                        in.close();
                                                    }
                                                } catch(IOException e) {
                                                    e.printStackTrace();
                                                }
                                            }

                                            Object object = serializedData.object;
                                            if (serializedData != null && object instanceof ShapeList) {
                                                pasteShapes((ShapeList) object);
                                            }
                                        } else if ("text".equals(mimeType)) {

                                            // Styled text goes in at the cursor when a text view
                                            // is open, otherwise into a new text box; setPasteMode
                                            // is true only while the paste runs.
                                            if (editView != null) {
                                                editView.setPasteMode(true);
                                                pasteUriAtCursor(uri);
                                                editView.setPasteMode(false);
                                            } else {
                                                pasteUriAsShape(uri);
                                            }
                                        } else if ("slide".equals(mimeType)) {
                                            // Same read as the shape branch; only a Slide object
                                            // leads to insertSlide.
                                            InputStream in = null;
                                            ObjectInputStream oos = null;
                                            CopyAction.SerializedData serializedData = null;
                                            try {
                                                in = getEditorActivity().getContentResolver().openInputStream(uri);
                                                oos = new ObjectInputStream(in);
                                                serializedData = (CopyAction.SerializedData) oos.readObject();
                                            } catch (Exception ee) {
                                                ee.printStackTrace();
                                            } finally {
                                                try {
                                                    if(oos != null) {
                                                        oos.close();
                                                    }
                                                    if(in != null) {
                                                        in.close();
                                                    }
                                                } catch(IOException e) {
                                                    e.printStackTrace();
                                                }
                                            }

                                            Object object = serializedData.object;
                                            if (serializedData != null && object instanceof Slide) {
                                                insertSlide((Slide) object);
                                            }

                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                } finally {
                                    if (c != null) {
                                        c.close();
                                    }
                                }
                            } else if (clipDescription != null) {
                                // paste an image or a video from the clip's uri
                                if (clipDescription.hasMimeType(ClipDescription.MIMETYPE_TEXT_INTENT) ||
                                        clipDescription.hasMimeType(ClipDescription.MIMETYPE_TEXT_HTML) ||
                                        clipDescription.hasMimeType("text/uri-list")) {

                                    clipDescription.getMimeType(0);

                                    // activity reference
                                    ShowEditorActivity shwAct = getEditorActivity();
                                    ShowUndoManager2 undoMgr = shwAct.getUndoManager2();

                                    // initiate slide edit
                                    undoMgr.slideEdits.beginUpdate();

                                    // One undo group covers the created picture or video shape.
                                    undoMgr.slideEdits.addEdit(new ShowInkShapeUndoableEdit(getShowActivity(), getShowActivity().getCurrentSlide()));
                                    // read the file data
                                    String fileName = IntentHelper.queryFileName(UriResolver, uri);
                                    // The extension is the text after the last dot: "clip.mp4"
                                    // gives "mp4", and a name without a dot gives the whole name,
                                    // since lastIndexOf returns -1.
                                    String fileExtenstion = fileName.substring(fileName.lastIndexOf(".") + 1);
                                    String mimeType = MimeTypes.getMimeTypeFromExtension(fileExtenstion);

                                    // create picture shape
                                    IShape imageShape = null;

                                    // check video or image uri
                                    if (MediaScanner.isVideoMimeType(mimeType)) {
                                        // The mime type from the extension decides the kind; a
                                        // type that is neither video nor image leaves imageShape
                                        // null, and the group is closed with only the ink edit in
                                        // it.
                                        InsertVideoAction2 action = new InsertVideoAction2(shwAct, uri, R.id.show_action_video);
                                        imageShape = action.insertVideo();
                                    } else if (MediaScanner.isImageMimeType(mimeType)) {
                                        // Returns null when the file is over the size limit or
                                        // cannot be loaded.
                                        imageShape = loadShapeFromUri(uri);
                                    }

                                    // bring shape to see
                                    if (imageShape != null) {
                                        // adjust the shape bounds within drawable area
                                        Dimension viewSize = shwAct.getController().getDocumentHolder().owner.document.getPageSetup()._paperSize;
                                        // Tables keep their bounds; other shapes get bounds
                                        // computed for their shape type. adjustBounds then fits
                                        // the result to the paper size.
                                        imageShape.setBounds(ShapeBoundsUtils.adjustBounds(imageShape.getShapeID(),
                                                imageShape.getContainer(), viewSize,
                                                imageShape instanceof ShowTableShape ? imageShape.getBounds()
                                                        : ShapeBoundsUtils.computeBounds(shwAct,
                                                        imageShape.getShapeType(), imageShape.getBounds())));

                                        // select shape
                                        ArrayList<Long> selection = new ArrayList<Long>();
                                        selection.add(imageShape.getShapeID());
                                        shwAct.getController().setSelectedShapes(selection);

                                        // update the text state with the shape's document
                                        final DefaultStyledDocument txDoc = TextColorUtils.getDocument(imageShape);
                                        if (txDoc != null) {
                                            // The shape's text document, if any, is passed to the
                                            // state manager 500 ms later on the activity's handler
                                            // rather than at once.
                                            shwAct.getHandler().postDelayed(new Runnable() {

                                                @Override
                                                public void run() {
                                                    getEditorActivity().getStateManager().updateState(txDoc, null, null, true);
                                                }
                                            }, 500);
                                        }
                                    }

                                    // commit slide edit
                                    if (undoMgr != null) {
                                        // The group is closed before notifyChanged fires the slide
                                        // event.
                                        undoMgr.slideEdits.endUpdate();
                                        undoMgr.slideEdits.notifyChanged();
                                    }

                                    // notify change
                                    notifyChanged();

                                } else if (clipDescription.hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {

                                    if (editView != null) {
                                        editView.setPasteMode(true);
                                        pasteUriAtCursor(uri);
                                        editView.setPasteMode(false);
                                    } else {
                                        pasteUriAsShape(uri);
                                    }
                                }

                            }
                        } else if (!fetchClipboard
                                || (clipDescription != null && clipDescription.hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN))) {
                            // text clip
                            if (editView != null) {
                                // Reached for an item without a URI when the clip came from the
                                // extras or is described as plain text. Both methods read the
                                // clip's first item.
                                editView.setPasteMode(true);
                                pasteTextAtCursor(clipData);
                                editView.setPasteMode(false);
                            } else {
                                insertClipTextShape(clipData);
                            }
                        }
                    }
                }
            }
        } else {
            // fetch reference clip on the program itself
            EditableRootView editView = getEditableRootView();

            // With no extras, the app-wide clipboard type chooses between the in-app reference and
            // the system clipboard.
            if (ShowUtils.clipboardType == TYPE_CLIPBOARD.INTERNAL) {
                // paste reference pasteboard
                final ActionArguments args = ActionHolder.current;
                if (args != null) {

                    // Precedence is slide, then shapes, then document; only the first non-null one
                    // is pasted.
                    if (args.getSlide() != null) {
                        insertSlide(args.getSlide());
                    } else if (args.getShape() != null) {
                        pasteShapes(args.getShape());
                    } else if (args.getDocument() != null) {
                        if (editView != null) {
                            editView.setPasteMode(true);
                            pasteDocumentAtCursor(args.getDocument());
                            editView.setPasteMode(false);
                        } else {
                            pasteTextShape(args.getDocument());
                        }
                    }
                }
            } else if (ShowUtils.clipboardType == TYPE_CLIPBOARD.EXTERNAL) {
                // paste stored clip of the clipboard
                clipData = ClipboardUtils.getClipData(getEditorActivity());
                // Only the clip's text is used here: at the cursor, or as a new text box.
                if (clipData != null) {
                    if (editView != null) {
                        editView.setPasteMode(true);
                        pasteTextAtCursor(clipData);
                        editView.setPasteMode(false);
                    } else {
                        insertClipTextShape(clipData);
                    }
                }
            }
        }
    }

    /**
     * Returns the default bounds of a pasted text box.
     */
    private static RectangularBounds createTextBounds(Dimension paperSize) {
        RectangularBounds result = null;

        // With a 960x540 paper the box is 480 wide and 54 high at (240,243), which centres it: it
        // spans from 25% to 75% of the width and from 45% to 55% of the height.
        float textboxWidth = paperSize.width * 0.5f;
        float textboxHeight = paperSize.height * 0.1f;
        float textboxXOrigin = paperSize.width * 0.25f;
        float textboxYOrigin = paperSize.height * 0.45f;

        float width2Align = paperSize.width * 0.5f;
        float height2Align = paperSize.height * 0.1f;

        float[] scaleOffsetXY = new float[3];

        float scale = 1;
        float offsetX = 0;
        float offsetY = 0;

        float scaleWidth = width2Align / textboxWidth;
        float scaleHeight = height2Align / textboxHeight;

        // For any nonzero paper size both ratios are 1, so the else branch sets scale 1 and
        // offsetX 0, and the rectangle is exactly the box computed above.
        if (scaleWidth < scaleHeight) {
            scale = scaleWidth;
            offsetY = (height2Align - (textboxHeight * scale)) * 0.5f;
        } else {
            scale = scaleHeight;
            offsetX = (width2Align - (textboxWidth * scale)) * 0.5f;
        }

        scaleOffsetXY[0] = scale;
        scaleOffsetXY[1] = offsetX;
        scaleOffsetXY[2] = offsetY;

        Rectangle rect = new Rectangle();
        rect.x = Math.round(scaleOffsetXY[1] + textboxXOrigin);
        rect.y = Math.round(scaleOffsetXY[2] + textboxYOrigin);
        rect.width = Math.round(scaleOffsetXY[0] * textboxWidth);
        rect.height = Math.round(scaleOffsetXY[0] * textboxHeight);
        result = new RectangularBounds();
        result.setRectangle(rect);

        return result;
    }

    private final String mediaKind = "video";

    /**
     * Creates a picture shape on the current slide from the URI's content, or shows the over-size
     * message and returns null when ActionUtils reports the file is over the limit.
     */
    private IShape loadShapeFromUri(Uri uri) {
        IShape shape = null;

        ShowEditorActivity activity = getEditorActivity();
        if (ActionUtils.isUnderSizeLimit(activity, uri)) {
            InputStream in = null;
            try {
                in = activity.getContentResolver().openInputStream(uri);
                shape = ShapeFactory.createPictureShape(activity.getController().getCurrentSlide(), in, activity.getDocumentContext().getSession());
            } catch (Exception ee) {
                // On failure the trace is printed and null is returned, so the caller adds no
                // shape.
                ee.printStackTrace();
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            ActionUtils.showMessageDialog(activity, R.string.msg_cannot_insert_over_size);
        }

        return shape;
    }

    /**
     * Returns a copy of the bounds moved by the offset and kept within the paper.
     */
    private static RectangularBounds shiftBounds(RectangularBounds bounds, int degrees, Dimension paperSize) {
        RectangularBounds result = (RectangularBounds) bounds.clone();

        // The same offset moves the shape diagonally. With paper 960x540, bounds (700,100,300,50)
        // and offset 360, x becomes 1060 and is pulled back to 660, while y becomes 460 and stays,
        // since 460+50 fits within 540.
        result.setX(result.getX() + degrees);
        result.setY(result.getY() + degrees);

        if (result.getX() + result.getWidth() > paperSize.width) {
            // Math.max keeps x at 0 or more, so a shape wider than the paper is placed at the left
            // edge.
            result.setX(Math.max(paperSize.width - result.getWidth(), 0));
        }
        if (result.getY() + result.getHeight() > paperSize.height) {
            result.setY(Math.max(paperSize.height - result.getHeight(), 0));
        }

        return result;
    }

    /**
     * Returns whether the bounds collides with other shapes.
     */
    private static boolean collidesWith(RectangularBounds bounds, ShapeList shapes, int degrees, Dimension paperSize) {
        boolean result = false;

        // Moves and clamps the rectangle exactly as shiftBounds will, so the test checks the
        // position the shape would really get.
        Rectangle rect1 = bounds.getRectangle();
        int dx = degrees;
        int dy = degrees;
        rect1.x += dx;
        rect1.y += dy;

        boolean bResetX = false;
        boolean bResetY = false;

        // The reset flags record which axes were pulled back to the paper edge.
        if (rect1.x + rect1.width > paperSize.width) {
            rect1.x = Math.max(paperSize.width - rect1.width, 0);
            bResetX = true;
        }

        if (rect1.y + rect1.height > paperSize.height) {
            rect1.y = Math.max(paperSize.height - rect1.height, 0);
            bResetY = true;
        }

        // no check when the bounds were pulled back on both axes
        if (!bResetX || !bResetY) {
            // When both axes were clamped the result stays false, which ends the caller's loop
            // with the shape in the far corner, even if another shape already sits there.
            for (int i = 0; i < shapes.getShapeCount(); i++) {
                RectangularBounds rect0 = (RectangularBounds) shapes.getShape(i).getBounds();
                Rectangle rect2 = rect0.getRectangle();

                // Only an exact match of position and size counts as a collision; shapes that
                // merely overlap do not.
                if (rect1.equals(rect2)) {
                    result = true;
                    break;
                }
            }
        }

        return result;
    }

    /**
     * Pastes the text.
     */
    private void pasteTextAtCursor(ClipData clipData) {

        getEditorActivity().getUndoManager2().commitTextEdit();

        ClipData.Item item = clipData.getItemAt(0);
        CharSequence text;

        text = item.getText();
        if (text != null) {
            pasteText(text);
            getEditorActivity().getUndoManager2().commitTextEdit();
        }
    }

    /**
     * Turns a copy URI's styled document into a new text box; when readTextDocument returns null,
     * as for URIs from other apps, nothing is pasted.
     */
    private void pasteUriAsShape(Uri uri) {

        if (uri != null) {
            DefaultStyledDocument pasteDocument = readTextDocument(uri);
            if (pasteDocument != null) {
                pasteTextShape(pasteDocument);
            }
        }
    }

    /**
     * Replaces the current selection with the given styled document as one compound undo step,
     * then puts the caret after the inserted text.
     */
    private void pasteDocumentAtCursor(DefaultStyledDocument document) {
        getEditorActivity().getUndoManager2().commitTextEdit();
        ShowUndoManager2 undoManager = getEditorActivity().getUndoManager2();

        undoManager.createCompoundEdit();

        // With no selection object the document goes in at offset 0; a selected range is deleted
        // first and the insert starts where it began.
        TextSelection select = getEditableRootView().getSelectionManager().getSelection();
        int begin = 0;
        if (select != null) {
            begin = select.getStart();
            if (select.hasSelection()) {
                deleteRange(select.getStart(), select.getEnd());
            }
        }

        // Composing spans left by the input method are removed before the buffer changes.
        ComposingTextUtils.removeComposingSpans(getEditableRootView().getEditable());

        DefaultStyledDocument dstDoc = getEditableRootView().getDocument();

        CharSequence text = null;
        try {
            // The text is read before inserting only to learn its length; if reading fails, text
            // stays null and the caret is not moved.
            text = document.getText(0, document.getLength());
        } catch (BadLocationException e) {
            e.printStackTrace();
        }

        TextFormatUtils.insertDocument(dstDoc, document, begin);
        // the document took the text directly: the view's buffer, which taps, keys and the input method edit, takes it too
        getEditableRootView().syncText();

        undoManager.endCompoundEdit();

        if (text != null) {
            // For example, a selection from 5 to 9 is deleted, "abc" is inserted at 5, and the
            // caret is set to 8 with no range.
            TextSelection selection = new TextSelection(begin + text.length(), TextBias.DEFAULT, begin + text.length(), TextBias.DEFAULT, 0, 0);
            getEditableRootView().getSelectionManager().setSelection(selection);
        }

        // A final commit closes the text edit so the next typing starts a new undo step.
        getEditorActivity().getUndoManager2().commitTextEdit();

    }

    /**
     * Pastes the text at the documents cursor.
     */
    private void pasteUriAtCursor(Uri uri) {

        if (uri != null) {
            DefaultStyledDocument document = readTextDocument(uri);
            if (document != null) {
                pasteDocumentAtCursor(document);
            }
        }
    }

    /**
     * Reports change code 4 for the slide now shown, after a media paste.
     */
    @Override
    public final void notifyChanged() {
        ShowActivity activity = getEditorActivity();
        Slide slide = activity.getCurrentSlide();
        activity.getController().getDocumentHolder()
                .fireSlideChanged(slide, 4);
    }
}
