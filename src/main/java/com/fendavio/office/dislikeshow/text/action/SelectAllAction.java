/*
 * Selects the whole text of the active root view, from 0 to the document length, and posts a task
 * to the activity handler. That task anchors the context menu at the mark's caret position on
 * screen, falls back to menu style 1 when style 2 cannot be shown, and flags the menu when any
 * selected element has a hyperlink id. The action type in the extras is set to NOTHING.
 */
package com.fendavio.office.dislikeshow.text.action;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.dislikeshow.ShowActivity;
import com.fendavio.office.dislikeshow.action.ShowAction;
import com.fendavio.office.dislikeshow.action.ShowActionType;
import com.fendavio.office.dislikeshow.text.RootView;
import com.fendavio.office.dislikeshow.text.TextSelection;
import com.fendavio.office.dislikeshow.widget.ContextMenuController;
import com.tf.show.doc.text.ParagraphAttributes;
import com.tf.show.doc.text.TextBias;
import com.tf.show.doc.text.TextElement;
import com.tf.thinkdroid.common.app.ActionExtras;

import java.awt.Rectangle;

public final class SelectAllAction extends ShowAction {

	public SelectAllAction(ShowActivity showActivity, int id) {
		super(showActivity, R.id.show_action_text_select_all);
	}

	@Override
	protected final void doIt(ActionExtras extras) {

		RootView rootView = getShowActivity().getStateManager().getActiveRootView();

		// The mark sits at 0 with forward bias and the dot at the document length with backward
		// bias. The last two arguments are the mark and dot states.
		TextSelection textSelection = new TextSelection(0, TextBias.FORWARD, rootView.getDocument().getLength(), TextBias.BACKWARD, 1, 2);

		rootView.getSelection().setRange(textSelection);

		// shows the context menu near the selection once it has been applied
		getShowActivity().getHandler().post(new Runnable() {

			@Override
			public void run() {

				int menuStyle = 2;

				int[] location = new int[2];
				rootView.getLocationOnScreen(location);

				// The anchor is the mark's caret box, shifted by the view's screen position.
				// Example: view at (0, 200) with caret box at (12, 30) gives (12, 230).
				Rectangle dr = rootView.getCaretBounds(textSelection.markOffset, textSelection.markBias, textSelection.markState).getBounds();
				int menuX = location[0];
				int menuY = location[1];

				if (dr != null) {
					menuX += dr.x;
					menuY += dr.y;
				}

				ContextMenuController menu = getShowActivity().getThumbnailBar();

				if (menu != null) {
					// falls back to style 1, below the action bar when the view starts above the screen
					if (!menu.canShowMenu(7, 2, menuX, menuY)) {
						if (location[1] < 0) {
							menuY = getShowActivity().getActionBar().getHeight();
						}
						menuStyle = 1;
					}

					// If the selection is empty, the loop never runs and the flag passed to the
					// menu stays false.
					int paraIndex = -1;

					// The menu is given a linked flag (Delete hyperlink) as soon as any selected
					// run has a hyperlink id other than -1.
					for (int i = textSelection.getStart(); i < textSelection.getEnd(); i++) {
						TextElement elem = rootView.getDocument().getElement(i);
						paraIndex = ParagraphAttributes.getHyperlinkId(elem.getAttributes());
						if (paraIndex != -1) {
							break;
						}
					}
					boolean numbered = paraIndex != -1;
					menu.showContextMenuAt(7, rootView, menuStyle, menuX, menuY, true, numbered);
				}
			}
		});

		// The NOTHING action type is written into the extras once the menu task has been posted.
		setExtraActionType(extras, ShowActionType.NOTHING.toString());
	}

}
