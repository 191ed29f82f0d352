/*
 * Shows a hyperlink dialog for either the selected text in an open text box (mode 0) or the first
 * shape in the drawing source (mode 1). The dialog is filled with the current link's URL and text,
 * and the result is applied when it is dismissed. showLinkDialog saves the text selection range in
 * two fields, so the dismiss listener can restore it if the editor was closed meanwhile.
 * applyHyperlink adds a new external hyperlink object to the document and writes its id either as
 * a character attribute over a text range or onto the shape. Each apply is one compound undo edit.
 */
package com.fendavio.office.dislikeshow.action;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.dislikeshow.ShowEditorActivity;
import com.fendavio.office.dislikeshow.common.view.flow.FlowSlideView;
import com.fendavio.office.dislikeshow.text.EditableRootView;
import com.fendavio.office.dislikeshow.text.TextSelection;
import com.fendavio.office.dislikeshow.text.action.EditorAction;
import com.fendavio.office.dislikeshow.undo.ShowTextCompoundEdit;
import com.fendavio.office.dislikeshow.undo.ShowUndoManager2;
import com.fendavio.office.dislikeshow.undo.edit.HyperlinkUndoableEdit;
import com.tf.base.TFLog;
import com.tf.drawing.IShape;
import com.tf.drawing.ShapeList;
import com.tf.show.doc.anim.CTHyperlink;
import com.tf.show.doc.drawingmodel.ShowClientData;
import com.tf.show.doc.drawingmodel.ShowClientTextbox;
import com.tf.show.doc.external.ExternalHyperlinkObject;
import com.tf.show.doc.text.AttributeSetCache;
import com.tf.show.doc.text.BadLocationException;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.ParagraphAttributes;
import com.tf.show.doc.text.SimpleAttributeSet;
import com.tf.show.doc.text.TextBias;
import com.tf.show.doc.text.TextColorUtils;
import com.tf.show.doc.text.TextParagraph;
import com.tf.show.util.ShapeFinder;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.dialog.HyperlinkDialog;
import com.tf.thinkdroid.common.text.TextEditable;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;

public final class EditHyperlinkAction extends EditorAction {
       /**
        * Text selection range saved when the dialog opens; -1 means no text selection. Both are
        * reset on every showLinkDialog call.
        */
       int selectionStart = -1;
       int selectionEnd = -1;

    public EditHyperlinkAction(ShowEditorActivity activity, int id) {
        // The id argument is not passed on; this action always registers under the
        // edit-text-hyperlink id.
        super(activity, R.id.show_action_edit_text_hyperlink);
    }
    @Override
    protected final void doIt(final ActionExtras extra) {
        // The base handling runs before the dialog opens.
        super.doIt(extra);
        showLinkDialog();
    }
    /**
     * show Link dialog
     */
    private Dialog showLinkDialog() {
        selectionStart = -1;
        selectionEnd = -1;
        Integer linkId;
        HyperlinkDialog dialog;
        DefaultStyledDocument doc;
        int mode;
        String url = null;
        boolean urlEdit = false;
        String linkText = null;

        final ShowEditorActivity activity = getEditorActivity();
        // The soft keyboard is hidden for the focused view, if there is one, before the dialog
        // appears.
        View v = activity.getCurrentFocus();
        if (v != null) {
            activity.getStateManager().hideKeyboard(v);
        }
        
        EditableRootView er = getEditableRootView();
        // Text mode applies only when an editable text view exists and has a selection; otherwise
        // the first shape is used.
        if (er != null && er.getSelectionManager().hasSelection()) {          // edit textbox
        	TextSelection ts = er.getSelectionManager().getSelection(); 
            selectionStart = ts.getStart();
            selectionEnd = ts.getEnd();
        	// The selected text, cut from the saved offsets, becomes the dialog's link text.
        	String selectedText 
            = er.getText().toString().substring(selectionStart, selectionEnd);  
 
            // The link id is read from the run at the selection start (links stand on runs), so a
            // selection over several runs reports only the first one's link.
            TextParagraph para = getEditableRootView().getDocument().getCharacterElement(selectionStart).getAttributes();
            // attribute 25 holds the hyperlink id
            if( para.isDefined(25)) {
                linkId = ParagraphAttributes.getHyperlinkId(para);
            	
            } else {
                linkId = null;
            }
            
            mode = 0;
            doc = null;
            linkText = selectedText;
            
        } else {
            // Only the first shape in the drawing source counts; a shape without client data is
            // treated like no shape.
            ShapeList drawingSource = getEditorActivity().getDrawingSource();
            IShape shape =
                (drawingSource.size() > 0) ? drawingSource.get(0) : null;
                
            ShowClientData cdata;
            if (shape != null && (cdata = (ShowClientData)shape.getClientData()) != null) {
            	// A shape without a text body keeps its link in the client data's click id; one
            	// with text reads it through ShapeTextUtils.
            	if (!ShapeFinder.hasTextBody(shape)) {    //shape
            		linkId = cdata.hlinkClickID;
            		
            	} else {    //shape + textbox or placeholder
            		linkId = ShapeTextUtils.getHyperlinkClickId(shape);
            	}
                // The whole text of the shape's document is offered as the link text; a
                // BadLocationException falls back to "".
                doc = TextColorUtils.getDocument(shape);
                
                if (doc != null) {
                    try {
                        linkText = doc.getText(0, doc.getLength());
                    } catch (BadLocationException e) {
                        linkText = "";
                        e.printStackTrace();
                    }
                    
                } else {
                    linkText = null;
                }
                
            } else {
            	linkId = null;
            	linkText = null;
                doc = null;
            }
            mode = 1;
        }

        // A missing id becomes -1, so the single check below covers both cases.
        if (linkId == null) {
            linkId = -1;
        }
        // With an existing link, its URL is read from the document's external object under that
        // id, and URL editing is turned on.
        if (linkId != -1) {
            URI uri = ((ExternalHyperlinkObject)
            activity.getController().getDocumentHolder().owner.document.getExternalObject(linkId)).getUri();
            if (uri != null) {
                url = uri.toString();
            }
            urlEdit = true;
        }
        
        // If the shape gave no document, the open editor's document is used as the target for text
        // links.
        if (doc == null && er != null) {
            doc = er.getDocument();
        }

        dialog = new HyperlinkDialog(getEditorActivity());
        dialog.setMode(mode);
        dialog.setLinkText(linkText);
        dialog.urlEditable = urlEdit;
        dialog.setUrl(url);
        // Link text over 60 characters turns off text editing in the dialog; the listener then
        // keeps such a selection unchanged.
        if (linkText != null && linkText.length() > 60) {
        	dialog.setTextEnabled(false);
        }
        final DefaultStyledDocument t = doc;

        // The link id seen when the dialog opened, kept for the shape undo edit.
        final int linkBackupId = linkId;
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public final void onDismiss(DialogInterface dialogInterface) {
                HyperlinkDialog hd = (HyperlinkDialog)dialogInterface;
                // A null URL means there is nothing to apply; a dialog still marked active is also
                // ignored.
                if (hd.url == null) {
                    return;
                }
                if (hd.active) {
                    return;
                }
                String url = hd.url;
                String orgText = hd.linkText;
                String text = orgText;
                boolean bShapeSel = false;
                
                EditableRootView er = getEditableRootView();
                // If the editor closed while a text selection was saved, editing is restarted and
                // the selection restored; bShapeSel makes editing finish again once the link is
                // applied.
                if (er == null && selectionStart != -1 && selectionEnd != -1) {
                	bShapeSel = true;
                    //restore text selection
                    getEditorActivity().getStateManager().startEditing(null, null, null, true);
                    er = getEditableRootView();
                    TextSelection ts = new TextSelection(selectionStart, TextBias.DEFAULT,
                        selectionEnd, TextBias.DEFAULT, 0, 0);
                    er.getSelectionManager().setSelection(ts);
                }
                
                // The editor is open but lost its selection, so the saved range is set again.
                if (er != null && !er.getSelectionManager().hasSelection() && selectionStart != -1 && selectionEnd != -1) {
                	TextSelection ts = new TextSelection(selectionStart, TextBias.DEFAULT,
                			selectionEnd, TextBias.DEFAULT, 0, 0);
                	er.getSelectionManager().setSelection(ts);
                }
                	
                if (er != null && er.getSelectionManager().hasSelection()) {          // edit textbox
                    TextSelection ts = er.getSelectionManager().getSelection();
                    int start = ts.getStart();
                    int end = ts.getEnd(); 
                	String selectedText 
                        = er.getText().toString().substring(start, end);  

                	// A selection over 60 characters keeps its own text, so with an 80-character
                	// selection the replace below is skipped.
                	if (selectedText.length() > 60) {
                		text = selectedText;
                	}
                	
                	// apply text
                	if (!selectedText.equals(text)) {
                		((TextEditable) getEditableRootView().getEditable()).replace(true, start, selectedText.length() + start, text, 0, text.length());
                	}
                		
                    
                    // After a possible text replace the editor closes, or the new text is
                    // selected: start 5 with text "link" selects 5 to 9.
                    if (bShapeSel) {
                    	//restore shape selection
                        getEditorActivity().getStateManager().finishEditing();
                    } else {
                    	//keep text selection
                        TextSelection ts2 = new TextSelection(start, TextBias.DEFAULT, start + text.length(), TextBias.DEFAULT, 0, 0);
                        getEditableRootView().getSelectionManager().setSelection(ts2);
                    }
                    
                    final ShowUndoManager2 undoManager = activity.getUndoManager2();
                    undoManager.createCompoundEdit();
                    
                    // The text edit stores the editor document's state before the link is applied,
                    // and is posted inside the compound edit.
                    ArrayList<DefaultStyledDocument> docs = new ArrayList<DefaultStyledDocument>();
                    docs.add(er.getDocument());
        			ShowTextCompoundEdit u = new ShowTextCompoundEdit(getEditorActivity().getController(), docs);
                    u.storeBeforeState();
                    undoManager.postEdit(u);
                    
                    // Text mode: the link covers start to start plus the text length in the
                    // document captured when the dialog opened.
                    applyHyperlink(url, text, start, 0, t);

                    undoManager.endCompoundEdit();
                    
                } else {
                    final ShowUndoManager2 undoManager = activity.getUndoManager2();
                    undoManager.createCompoundEdit();
                    // Shape mode: the start offset is not used.
                    applyHyperlink(url, text, 0, 1, t);

                    //postEdit
                    HyperlinkUndoableEdit ue2 = null;
                    ShapeList srcShapes = getEditorActivity().getDrawingSource();
        			IShape shape = (srcShapes.size() > 0) ? srcShapes.get(0) : null;
        			// For a placeholder with a text box, the undo edit gets a copy of its text
        			// document taken after the link was applied, plus the live document. Otherwise
        			// it gets the old link id and the click id read after applying. ue2 stays null
        			// when there is no shape.
        			if(shape != null) {
        				ShowClientData cdata = (ShowClientData)shape.getClientData();
        				if (cdata.placeholderType != -1 && shape.getClientTextbox() instanceof ShowClientTextbox) {
        					DefaultStyledDocument textDoc 
        							= ((ShowClientTextbox)shape.getClientTextbox()).textDoc;
        					
        					DefaultStyledDocument copyDoc = textDoc.copy();
        					ue2 = new HyperlinkUndoableEdit(getEditorActivity(), shape, copyDoc, textDoc);
           				
        				} else {
        					ue2 = new HyperlinkUndoableEdit(getEditorActivity(), shape, Integer.valueOf(linkBackupId), cdata.hlinkClickID); 
        				}
        			}
        			
        			undoManager.postEdit(ue2);
        			undoManager.endCompoundEdit();
        			
        			// Change notification is sent here only in the shape path.
        			notifyChanged();
                }
            }
        });

        dialog.show();
        return dialog;
    }

    /**
     * apply hyperlink
     */
    final void applyHyperlink(String url, String text, int start, int mode, final DefaultStyledDocument t) {
        // Each call adds a new "hlinkClick" hyperlink object to the document and uses the id
        // addExternalObject returns. A URL that fails to parse is logged and leaves the URI null.
        final ShowEditorActivity activity = getEditorActivity();
        // The attribute set comes from a shared cache and is given back at the end of this method.
        final SimpleAttributeSet attributes = AttributeSetCache.obtain();
    
        URI uri = null;
        try {
            if(url != null) {
                uri = new URI(url);
            }
        } catch (URISyntaxException e) {
           TFLog.d(TFLog.Category.SHOW, "Hypelink" + e.getMessage());
        }
        CTHyperlink hyperlink = new CTHyperlink("hlinkClick");
        hyperlink.setAction("ppaction://hlinkfile");
        hyperlink.setCustomObject(uri);
        hyperlink.setTooltip("Hypelink");
        Integer hlinkId 
            = activity.getController().getDocumentHolder().owner.document.addExternalObject(new ExternalHyperlinkObject(hyperlink));

        // Mode 1 targets the first shape. A placeholder with a ShowClientTextbox gets the id over
        // its whole text; any other shape gets it as its click id, with client data created first
        // if it has none.
        if (mode == 1) {
        	//apply hyperlink for shape
            ShapeList drawingSource = activity.getDrawingSource();
 
            IShape shape =
                (drawingSource == null || drawingSource.size() <= 0) ? null : drawingSource.get(0);
 
            if (shape != null) {
                ShowClientData cdata = (ShowClientData)shape.getClientData();
                if (cdata == null) {
                    cdata = new ShowClientData();
                    shape.setClientData(cdata);
                }
                
                if (cdata != null) {
                	if (cdata.placeholderType != -1 && shape.getClientTextbox() instanceof ShowClientTextbox) {
                		DefaultStyledDocument textDoc 
            							= ((ShowClientTextbox)shape.getClientTextbox()).textDoc;
            			
                		ParagraphAttributes.setHyperlinkId(attributes, hlinkId);
                		
                		textDoc.setCharacterAttributes(0, textDoc.getLength(), attributes, false);
                		textDoc.refresh();
                		
                	} else {
                		cdata.setHyperlinkClickId(hlinkId);
                	}
                }
                
            }
            
        } else {
        	//apply hyperlink for text
            ParagraphAttributes.setHyperlinkId(attributes, hlinkId);
            // The link covers start to start plus the text length in the given document, which is
            // then refreshed.
            t.setCharacterAttributes(start, text.length(), attributes, false);
            t.refresh();
    	}
        
        // The flow view is refreshed only while it is visible.
        if (activity.getFlowController().visible) {
            FlowSlideView flowSlideView = 
                (FlowSlideView)activity.findViewById(R.id.show_ui_flow);
            if (flowSlideView != null) {
                flowSlideView.refresh();
            }
        }

        AttributeSetCache.recycle(attributes);
    }

}
