/*
 * Copies the current selection to the system clipboard and also to an in-app clipboard slot. When
 * text is being edited (a root view exists), it puts the selected range on the clipboard as plain
 * text and keeps the styled range document. Otherwise it copies each selected drawing together
 * with its animation timing, and builds clip data from the original drawings. In both cases it
 * then shows a toast and marks the clipboard as internal.
 */
package com.fendavio.office.dislikeshow.action;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.widget.Toast;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.dislikeshow.ShapeBoundsUtils;
import com.fendavio.office.dislikeshow.ShowActivity;
import com.fendavio.office.dislikeshow.ShowUtils;
import com.fendavio.office.dislikeshow.text.RootView;
import com.fendavio.office.dislikeshow.text.TextSelection;
import com.fendavio.office.dislikeshow.text.action.CopyAction2;
import com.tf.drawing.IShape;
import com.tf.drawing.ShapeList;
import com.tf.drawing.ShapeRange;
import com.tf.show.doc.Slide;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.StyledDocument;
import com.tf.show.doc.text.TextColorUtils;
import com.tf.show.editor.filter.slidetiming.SlideTimingUtils;
import com.tf.show.util.ShapeBoundsUtil;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.util.ClipboardUtils;

import java.io.Serializable;

public class CopyAction extends CopyAction2
{

	public CopyAction(ShowActivity actionContext, int id)
	{
		super(actionContext, id);
	}

	@Override
	public void doIt(ActionExtras extras)
	{
		ClipboardManager cb = (ClipboardManager)getShowActivity().getSystemService(Context.CLIPBOARD_SERVICE);
		RootView rootView = getShowActivity().getStateManager().getRootView();

		ShapeList drawings = getShowActivity().getDrawingSource();
		// With no drawings, nothing is copied and no toast is shown, even while text is being
		// edited.
		if (drawings.size() > 0)
		{
			if (rootView != null)
			{
				SpannableStringBuilder s = getStyledText(rootView);
				if (s != null)
				{
					TextSelection selection = rootView.getSelectionController().getSelection();
					StyledDocument doc = rootView.getDocument();
					// The range document keeps the styling of the selected text; the system
					// clipboard only gets its plain text.
					DefaultStyledDocument tempDoc = doc.getRangeDocument(selection.getStart(), selection.getEnd());
					ClipboardUtils.addClipboardAnnotation(s);
					cb.setPrimaryClip(ClipData.newPlainText(null,
							TextColorUtils.getText((StyledDocument)tempDoc, 0, tempDoc.getLength())));
					setClipboardContent(tempDoc);
				}
			}
			else
			{
				ShapeList shapeList = new ShapeRange();
				for (int i = 0; i < drawings.size(); i++)
				{
					IShape src = drawings.get(i);
					// Copies are stored for in-app paste, so later edits to the originals do not
					// change what gets pasted.
					IShape dest = ShapeBoundsUtil.copyShape(src, true);
					shapeList.add(dest);

					// keep animation of drawing
					SlideTimingUtils.copyTiming(dest, getShowActivity().getCurrentSlide());
				}

				cb.setPrimaryClip(ShapeBoundsUtils.createClipData(getShowActivity(), drawings));
				setClipboardContent(shapeList);
			}
			Toast.makeText(getShowActivity(),
					getShowActivity().getResources().getString(R.string.msg_copy_completed),
					Toast.LENGTH_SHORT).show();
			ShowUtils.clipboardType = ShowUtils.TYPE_CLIPBOARD.INTERNAL;
		}

	}

	/**
	 * Picks the slot from the object's type: a ShapeList uses 0, a DefaultStyledDocument uses 1, a
	 * Slide uses 2, and anything else uses 1. A new ActionArguments replaces whatever
	 * ActionHolder.current held before.
	 */
	protected static void setClipboardContent(Object object)
	{
		int whatType;
		if (object instanceof ShapeList)
			whatType = 0;
		else if (object instanceof DefaultStyledDocument)
			whatType = 1;
		else if (object instanceof Slide)
			whatType = 2;
		else
			whatType = 1;

		ActionArguments actionArgs = new ActionArguments();
		actionArgs.slots.put(whatType, object);
		ActionHolder.current = actionArgs;
	}

	/**
	 * Wraps one object in a Serializable holder; Java serialization of the holder only succeeds if
	 * the object itself is serializable.
	 */
	public static class SerializedData implements Serializable
	{
		private static final long serialVersionUID = 8426871229623175762L;
		public Object object;
	}

}
