/*
 * Runs one of four comment commands picked by the action id: insert a new comment, delete the
 * current one, enter edit mode on it, or copy it to the clipboard. Any open text edit is closed
 * first. Insert and delete each wrap their change in a compound undo edit holding a
 * ShowCommentEdit, then report it through the document holder's onCommentReplaced. Insert defers
 * that report through the activity's handler; delete calls it directly. Every branch returns
 * false.
 */
package com.fendavio.office.dislikeshow.action;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.graphics.RectF;

import com.tf.common.manager.SessionManager;
import com.estrong.office.document.editor.global.R;
import com.fendavio.office.dislikeshow.ShowEditorActivity;
import com.fendavio.office.dislikeshow.SlideStateManager;
import com.fendavio.office.dislikeshow.ShowUtils;
import com.fendavio.office.dislikeshow.comment.CommentBounds;
import com.fendavio.office.dislikeshow.comment.CommentManager;
import com.fendavio.office.dislikeshow.comment.ShowCommentEdit;
import com.fendavio.office.dislikeshow.doc.ShowDocChangeDispatcher;
import com.fendavio.office.dislikeshow.doc.ShowDocLoader;
import com.fendavio.office.dislikeshow.undo.ShowUndoManager2;
import com.tf.drawing.ShapeList;
import com.tf.show.doc.CommentAuthor;
import com.tf.show.doc.ShowComment;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.Slide;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.util.DisplayUtils2;

import java.awt.Point;
import java.util.Date;

public final class CommentAction extends ShowAction {

    public CommentAction(ShowEditorActivity activity, int actionId) {
        super(activity, actionId);
    }

    /**
     * Each branch first fetches the controller from the comment manager's activity and does
     * nothing when it is null.
     */
    @Override
    protected final boolean runFallback(final ActionExtras extras) {
    	final ShowEditorActivity activity = (ShowEditorActivity) getShowActivity();
        // An open text edit is closed first, so it is not left open while the comment set changes.
        if (activity.getStateManager().isEditing()) {
        	activity.getStateManager().finishEditing();
        }
        
        final CommentManager commentManager = activity.getCommentManager();
        int id = getActionID();
        if (id == R.id.show_action_insert_comment) {
        	SlideStateManager controller = commentManager.activity
    			.getController();
        	
            if (controller != null) {
            	ShowDocLoader docLoader = controller.getDocumentHolder().owner;
            	if (docLoader != null) {
            		commentManager.resetEditMode();
            		
            		// make comment
            		ShowDoc doc = docLoader.document;
            		String userName = SessionManager.getInstance().getUserName();
            		ShowUndoManager2 undoManager = commentManager.activity.getUndoManager2();
            		// The undo edit posted between here and endCompoundEdit forms a single undo
            		// step.
            		undoManager.createCompoundEdit();
            		int userId = doc.getAuthorId(userName);
            		// getAuthorId gives -1 for an unknown user name. The new id is one above the
            		// largest existing author id, so ids {0, 3, 1} give 4, and an empty list gives
            		// 0 because the search starts at -1. The initials are the name's first
            		// character, so the name must not be empty.
            		if (userId == -1) {
            			userId = 0 - 1;
            			int max = doc.authorIds.size();
            			for (int i = 0; i < max; i++) {
            				int id2 = doc.authorIds.get(i);

    						if (userId < id2) {
    							userId = id2;
    						}
            			}
            			userId += 1;
            			
            			// add new user
            			doc.addAuthor(userId, new CommentAuthor(userName, userName.substring(0, 1), userId, 0));
            		}
            		CommentAuthor user = doc.getAuthor(userId);
            		user.activate();
            		// Marks the document as changed, since even a new author alone alters it.
            		docLoader.setModified(true);
                	final int authorColorIdx = user.colorIndex;
    				Slide slide = controller.getCurrentSlide();
    				// The comment starts with the current date and empty text; its colour index
    				// comes from the author.
    				ShowComment comment = new ShowComment(slide, userId, authorColorIdx);
    				
    				comment.setDate(new Date());
    				comment.setText("");
    				
                    // Calculates anchor
                    Point anchor = null;
                    ShapeList selectedShapes = controller.getSelectedShapeRange();
                    // With shapes selected, a free spot near them is sought for a box of the
                    // comment's size. computeBounds works at the view zoom, so the right and
                    // bottom edges are divided by the zoom before conversion: at zoom 2 a right
                    // edge of 200 becomes 100, then base units.
                    if (selectedShapes.size() > 0) {
                        float scale = commentManager.activity.getCurrentSlideView().zoom;
                        RectF bounds = CommentBounds.computeBounds(comment, null, scale); // selection bounds 
                        bounds.right = ShowUtils.toBaseUnits(bounds.right / scale);
                        bounds.bottom = ShowUtils.toBaseUnits(bounds.bottom / scale);
                        anchor = commentManager.findFreePosition(selectedShapes, bounds);
                    }
                    // Used when no shapes are selected, or when no free spot was found near them.
                    if (anchor == null) {
                        anchor = commentManager.layout.findFreePosition(slide);
                    }
                    comment.anchor = anchor;
                    slide.addComment(comment);
            		// The current comment is recorded as the old comment in the insert edit (flag
            		// true), so undo can restore it.
            		ShowComment oldComment = controller.getCurrentComment();
            		undoManager.postEdit(new ShowCommentEdit(
            				commentManager.activity,
            				true, 
            				oldComment, comment));
            		undoManager.endCompoundEdit();

            		final ShowDocChangeDispatcher changeDispatcher = controller.getDocumentHolder();
                    // The change notice is deferred through the activity's handler, so it runs
                    // after this action returns.
                    commentManager.activity.postToHandler(new Runnable() {
                        public void run() {
                            // notify change
                        	changeDispatcher.onCommentReplaced(1, comment, null);
                        }
                    });
            	}
            }

            // The popup is dismissed even when no comment was added.
            activity.getSpopupViewManager().dismissIfVisible();
            
        } else if (id == R.id.show_action_delete_comment) {
        	SlideStateManager controller = commentManager.activity
    			.getController();
        	
            if (controller != null) {
            	Slide slide = controller.getCurrentSlide();
            	ShowComment comment = controller.getCurrentComment();
            	
            	// Delete only acts when a comment is current; the current slide is assumed to hold
            	// it.
            	if (comment != null) {
            		commentManager.resetEditMode();
            		
            		ShowUndoManager2 undoManager = commentManager.activity.getUndoManager2();
            		undoManager.createCompoundEdit();
            		slide.removeComment(comment);
            		// The comment's old anchor is released in the layout's occupancy (moved to
            		// null), so later inserts may reuse that spot.
            		Point oldAnchor = comment.anchor;
                    commentManager.layout.moveOccupancy(comment, oldAnchor, null);

            		// A removal edit (flag false) with no old comment, so undo can put this
            		// comment back.
            		undoManager.postEdit(new ShowCommentEdit(
            				commentManager.activity,
            				false, 
            				null, comment));
            		undoManager.endCompoundEdit();
            		
            		// notify change
        			controller.getDocumentHolder().onCommentReplaced(
        					2, comment, null);
            	}
            }
            
            activity.getSpopupViewManager().dismissIfVisible();
            
        } else if (id == R.id.show_action_edit_comment) {
        	SlideStateManager controller = commentManager.activity
        			.getController();
            if (controller != null) {
	        	final ShowComment comment = controller.getCurrentComment();
	            if (comment != null) {
	            	// Edit mode is entered only when a comment is current.
	            	commentManager.activity.getCommentController().enterEditMode();
	                
	            }
            }
        } else if (id == R.id.show_action_copy_comment) {
        	SlideStateManager controller = commentManager.activity
        			.getController();
            if (controller != null) {
	        	final ShowComment comment = controller.getCurrentComment();
	            if (comment != null) {
	            	CommentAuthor author = 
	            		controller.getDocumentHolder().owner.document.getAuthor(comment.authorId);
	            	// Clipboard text has the form "author name, tab, date text, newline, comment
	            	// text"; the clip has no label.
	            	ClipData clip = ClipData.newPlainText(null,
            			author.name + "\t" 
            			+ comment.getDateText() + "\n"
            			+ comment.comment);
	            	ClipboardManager clipboard = 
	            			(ClipboardManager)commentManager.activity.getSystemService("clipboard"); 
	            	clipboard.setPrimaryClip(clip);
	            }
            }
        }
        return false;
   }
}
