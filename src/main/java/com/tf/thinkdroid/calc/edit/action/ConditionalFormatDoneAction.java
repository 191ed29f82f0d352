/*
 * Turns the choices on the conditional-format format page into a stored cell format. doIt reads
 * four effect toggles and two colors from the editor state. It builds a FormatCollection with one
 * entry per effect plus one for each chosen color, adds it to the book's format table, and saves
 * the returned index in the rule manager's formatIndex. The edit-done action later reads that
 * index to copy bold, italic and colors into the rule it builds, and then resets it to -1.
 */
package com.tf.thinkdroid.calc.edit.action;

import com.estrong.office.document.editor.global.R;
import com.tf.spreadsheet.doc.format.ColorFormat;
import com.tf.spreadsheet.doc.format.FontFlagFormat;
import com.tf.spreadsheet.doc.format.FontShortFormat;
import com.tf.spreadsheet.doc.format.FormatCollection;
import com.tf.spreadsheet.doc.util.IndexedColor;
import com.tf.thinkdroid.calc.edit.BaseEditorAction;
import com.tf.thinkdroid.calc.edit.CalcEditorActivity;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.app.TFActivity;

import java.awt.Color;

public final class ConditionalFormatDoneAction extends BaseEditorAction {

    public ConditionalFormatDoneAction(TFActivity activity, int actionId) {
        super(activity, R.id.calc_act_conditional_formatting_format_done);
    }

    @Override
    protected final void doIt(ActionExtras extras) {
        CalcEditorActivity activity = getEditorActivity();
        
        // Each toggle is looked up with the same state key and the effect group id, and differs
        // only in its own button id.
        boolean bold = activity.getEditorState().isEffectEnabled(117, 
                R.id.calc_act_conditional_formatting_format_effect_group, R.id.calc_act_conditional_formatting_format_bold);
        boolean italic = activity.getEditorState().isEffectEnabled(117, 
                R.id.calc_act_conditional_formatting_format_effect_group, R.id.calc_act_conditional_formatting_format_italic);
        boolean underline = activity.getEditorState().isEffectEnabled(117, 
                R.id.calc_act_conditional_formatting_format_effect_group, R.id.calc_act_conditional_formatting_format_underline);
        boolean strike = activity.getEditorState().isEffectEnabled(117, 
                R.id.calc_act_conditional_formatting_format_effect_group, R.id.calc_act_conditional_formatting_format_strikethrough);
        
        Integer formatColor = null;
        Integer backColor = null;
        
        // All four effect entries are always built and added, and each carries its off value when
        // its toggle is unset; for example, italic off stores byte 0 and strikethrough on stores
        // byte 1.
        FontShortFormat boldFormat = new FontShortFormat((byte) 25, bold ? (short) 700 : (short) 400);
        FontFlagFormat italicFormat = new FontFlagFormat((byte) 28, italic ? (byte) 1 : (byte)0);
        FontShortFormat underLineFormat = new FontShortFormat((byte) 26, underline ? (short) 1 : (short)0);
        FontFlagFormat strikeFormat = new FontFlagFormat((byte) 29, strike ? (byte)1 : (byte)0);
        ColorFormat fontColorFormat = null;
        ColorFormat backColorFormat = null;
        
        formatColor = activity.getEditorState().getColorValue(4, 
                R.id.calc_act_conditional_formatting_format_font_color);
        // A color value of 0 counts as no choice, so no font color entry is added. Otherwise
        // java.awt.Color reads the integer's low 24 bits as RGB, and the book's color table maps
        // that color to a byte index.
        if(formatColor != 0) {
            byte cf = activity.getBook().getColorTable().indexOf(new Color(formatColor));
            fontColorFormat = new ColorFormat((byte) 5, new IndexedColor(1, cf));
        }
        
        backColor = activity.getEditorState().getColorValue(4, 
                R.id.calc_act_conditional_formatting_format_background_color);
        // The background color follows the same rule as the font color: 0 means no entry, and any
        // other value is mapped through the book's color table.
        if(backColor != 0) {
            byte cf = activity.getBook().getColorTable().indexOf(new Color(backColor));
            backColorFormat = new ColorFormat((byte) 2, new IndexedColor(1, cf));
        }
        
        FormatCollection fc = new FormatCollection();
        fc.add(boldFormat);
        fc.add(italicFormat);
        fc.add(underLineFormat);
        fc.add(strikeFormat);
        // Color entries are appended only when built, so the collection holds four to six entries.
        if(fontColorFormat != null) {
            fc.add(fontColorFormat);
        }
        if(backColorFormat != null) {
            fc.add(backColorFormat);
        }
        // formatTable.add returns the index of the stored collection, and the rule manager keeps
        // that index rather than the collection itself.
        int index = activity.getBook().formatTable.add(fc);
        activity.getCFRuleManager().formatIndex = index;
    }
}
