/*
 * Handles selections on the format popup's category page. The back item restores the saved menu
 * state. Any other id first reads the number format code of the current selection from the
 * document, then opens the matching sub-page. Each sub-page is built once and its id is stored in
 * owner.itemIds, so later visits find it and may refresh it through updateNumberFormatMenu. Every
 * branch except itemIds[32] records the opened page with saveMenuState so back can return. The
 * number page is built here and parses the code to preset its controls, while the other builders
 * receive the code as an argument.
 */
package com.tf.thinkdroid.calc.edit.view.spopup;

import com.tf.cvcalc.doc.CVBook;

import android.widget.ArrayAdapter;

import com.estrong.office.document.editor.global.R;
import com.tf.spreadsheet.doc.format.FormatCodeTables;
import com.tf.spreadsheet.doc.format.DateFormatTypes;
import com.tf.spreadsheet.doc.format.FormatStringUtils;
import com.tf.thinkdroid.calc.edit.util.CalcEditUtils;
import com.tf.thinkdroid.calc.edit.action.CurrencyFormatAction;
import com.tf.thinkdroid.calc.edit.action.NumberFormatAction;
import com.tf.thinkdroid.common.util.SpinnerListAdapter;
import com.tf.thinkdroid.spopup.v2.DepthContent;
import com.tf.thinkdroid.spopup.v2.ItemSelectionListener;
import com.tf.thinkdroid.spopup.v2.SPopupManager;
import com.tf.thinkdroid.spopup.v2.item.CaptionItem2;
import com.tf.thinkdroid.spopup.v2.item.CheckItem;
import com.tf.thinkdroid.spopup.v2.item.SpinnerItem2;

public final class FormatMenuListener implements ItemSelectionListener {

  final CalcPopupMenuHelper owner;

  public FormatMenuListener(CalcPopupMenuHelper owner) {
    this.owner = owner;
  }

  @Override
  public final void onItemSelected(int row, int col) {
    // Back is checked before the document is touched, so returning never evaluates the selection's
    // format.
    if (col == R.id.common_action_back) {
      owner.restoreMenuState();

    } else {
      com.tf.cvcalc.doc.CVBook doc = (com.tf.cvcalc.doc.CVBook) owner.activity.getDocument();
      SPopupManager depthMenu = owner.depthMenu;

      com.tf.cvcalc.doc.util.ComplexCalcNumberFormat docUtil = new com.tf.cvcalc.doc.util.ComplexCalcNumberFormat(doc);
      docUtil.evaluate();
      String currentNumberFormatCode = "";
      // evaluate() sets formatIndex. A negative index leaves the code empty, so none of the
      // markers searched for below is found.
      if (docUtil.formatIndex >= 0) {
        currentNumberFormatCode = doc.getFormat(docUtil.formatIndex).numberFormat;
      }

      // itemIds[32] has no sub-page, so selecting it neither builds anything nor saves menu state.
      if (col == owner.itemIds[32]) {
        // no sub menu for this item

      } else if (col == owner.itemIds[33]) {
        // 숫자
        DepthContent chartTitleContentView = depthMenu
          .findDepthContent(owner.itemIds[34]);
        // The number page is built only while no page with the id in itemIds[34] exists. The
        // parsing below therefore presets the controls only on the first opening, and later
        // openings go through updateNumberFormatMenu(1) instead.
        if (chartTitleContentView == null) {
          final SPopupManager menu = owner.depthMenu;

          // get data
          int selectedSymbolIndex = -1;
          int selectedDecimalPlaces = -1;
          int selected1000Separator = 0;
          int selectedNegativeNumIndex = -1;
          // nf is a working copy that is stripped step by step, so each later test sees only what
          // the earlier steps left.
          String nf = currentNumberFormatCode;
          
          // parse decimal places
          if (nf.contains("0.0")) {
            // The pattern for the counted decimal places is collapsed to a single "0", so the
            // negative number comparison further down works on a code without decimals.
            selectedDecimalPlaces = CalcEditUtils.countDecimalPlaces(nf);
            nf = FormatStringUtils.replace(nf, CalcEditUtils.getDecimalPattern(selectedDecimalPlaces), "0");
          }
          
          // A "0.E" left after the decimals were collapsed is turned into "0E".
          if (nf.contains("0.E")) {
            nf = FormatStringUtils.replace(nf, "0.E", "0E");
          }
          
          // parse symbol
          if (nf.contains("#,##0")) {

            // Inside a grouped code, question marks and four fixed marker strings are removed
            // before the symbol search, so they don't stay in nf for the comparisons that follow.
            final String powerOfATimeSymbol = "_p_t_a";

            if (nf.contains("?")) {
              nf = FormatStringUtils.replace(nf, "?", "");
            }

            nf = FormatStringUtils.replace(nf, powerOfATimeSymbol, "");
            nf = FormatStringUtils.replace(nf, "_T_L", "");
            nf = FormatStringUtils.replace(nf, "_k_r_.", "");
            nf = FormatStringUtils.replace(nf, "_z_\u0142", "");

            boolean removeBackward = false;

            // find symbol index
            for (int i = 1; i < FormatCodeTables.currencySymbols.length; i++) {
              // The search starts at index 1 and takes the first symbol contained in nf. The
              // symbol is removed together with any escaped space ("\\ ") that needsTrailingSpace
              // or needsLeadingSpace assign to its index, and that index becomes the selection.
              if (nf.contains(FormatCodeTables.currencySymbols[i])) {
                String tempSymbol = FormatCodeTables.currencySymbols[i];
                if (CalcEditUtils.needsTrailingSpace(i)) {
                    tempSymbol += "\\ ";
                }
                if(CalcEditUtils.needsLeadingSpace(i)){
                  tempSymbol = "\\ " + tempSymbol;
                }
                nf = FormatStringUtils.replace(nf, tempSymbol, "");
                selectedSymbolIndex = i;
                removeBackward = true;
                break;
              }
            }

            // If no listed symbol matched, index 0 is selected rather than -1, so a grouped code
            // without a symbol counts as symbol 0.
            if (!removeBackward) {
              selectedSymbolIndex = 0;
            }
            // Local currency codes are checked even after a symbol matched, and a match here
            // overrides it. Their spacing is looked up at i + 124, and their selection comes after
            // all symbols: with 20 symbols, the code at index 2 gives 22.
            for (int i = 0; i < FormatCodeTables.localCurrencyCodes.length; i++) {
              if (nf.contains(FormatCodeTables.localCurrencyCodes[i])) {
                String tempSymbol = CalcEditUtils.toFormatSymbol(FormatCodeTables.localCurrencyCodes[i]);
                if (CalcEditUtils.needsTrailingSpace(i + 124)) {
                  tempSymbol += "\\ ";
                }
                if(CalcEditUtils.needsLeadingSpace(i + 124)){
                  tempSymbol = "\\ " + tempSymbol;
                }

                nf = FormatStringUtils.replace(nf, tempSymbol, "");
                selectedSymbolIndex = FormatCodeTables.currencySymbols.length + i;
                break;
              }
            }
          }

          // parse 1000 separator
          if (nf.contains("#,##0")) {
            // The check runs on the stripped nf, so the box is ticked only if "#,##0" survived
            // every replacement above.
            selected1000Separator = 1;
          }
          
          // negative number format
          if (selectedSymbolIndex == -1 || selectedSymbolIndex == 0) {
            // A negative number preset is looked up only when no currency symbol was picked (index
            // -1 or 0). nf with "#,##0" turned into "0" is compared with each negative format of
            // the number action. The first equal one gives the index; otherwise the index stays
            // -1.
            String[] currencyFormats = ((NumberFormatAction)owner.activity.getAction(R.id.calc_act_num_number)).getNegativeNumberFormats();
            for (int i = 0; i < currencyFormats.length; i++) {
              if (FormatStringUtils.replace(nf, "#,##0", "0").equals(currencyFormats[i])) {
                selectedNegativeNumIndex = i;
                break;
              }
            }
          }
          
          // get menu
          DepthContent content = menu.createDepthContent();

          // action item - Number
          content.addRow2();
          // The caption's id goes into itemIds[35], which NumberFormatListener compares against to
          // apply the format.
          owner.itemIds[35] = content.addItem("number",
              new CaptionItem2(owner.activity, R.string.calc_fmt_number,
                  R.id.calc_act_num_number));

          content.addRow2();

          // spinner item - decimal place
          SpinnerItem2 decimalPlacesCtrl = new SpinnerItem2(owner.activity,
              owner.resources.getString(R.string.calc_decimal_places), -1);
          
          // The spinner shows the decimal place labels, and NumberFormatListener later reads its
          // selection as an Integer.
          ArrayAdapter<String> decimalPlacesAdapter = new ArrayAdapter<String>(
              owner.activity.getBaseContext(),
              android.R.layout.simple_spinner_item, CalcEditUtils.getDecimalPlaceLabels());
          decimalPlacesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
          decimalPlacesCtrl.setAdapter(decimalPlacesAdapter);
          owner.itemIds[36] = content.addItem("number", decimalPlacesCtrl);

          content.addRow2();

          // check item - use thousand separator
          CheckItem checkBoxCtrl = new CheckItem(owner.activity,
              owner.resources.getString(R.string.calc_use_1000_sep), -1);
          owner.itemIds[37] = content.addItem("number", checkBoxCtrl);
          content.addRow2();

          // spinner item - negative number mode
          SpinnerItem2 negativeNumModeCtrl = new SpinnerItem2(owner.activity,
              owner.resources.getString(R.string.calc_negative_nums), -1);
          
          content.addRow2();
          owner.itemIds[38] = content.addItem("number", negativeNumModeCtrl);

          // The page id is stored only after all items are added and before saveMenuState below,
          // which reads it. It is also how the next visit finds the page already built.
          owner.itemIds[34] = content.getId();

          // One adapter is filled by NumberFormatAction and handed to both the spinner and
          // NumberFormatListener, which refills it in place when the decimal places or the
          // separator change.
          final SpinnerListAdapter negativeNumberAdapter = new SpinnerListAdapter(
              owner.activity.getBaseContext(),
              android.R.layout.simple_spinner_item);

          ((NumberFormatAction)owner.activity.getAction(R.id.calc_act_num_number)).fillNegativeNumberAdapter(negativeNumberAdapter);
          negativeNumberAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
          negativeNumModeCtrl.setAdapter(negativeNumberAdapter);
          
          // initialize
          decimalPlacesCtrl.setSelected(selectedDecimalPlaces);
          // The parsed values are applied only after both adapters are set. A -1 left by parsing
          // that found nothing is passed as it is.
          checkBoxCtrl.setSelected(1 == selected1000Separator);
          negativeNumModeCtrl.setSelected(selectedNegativeNumIndex);
          
          // data changed listener
          content.addListener(new NumberFormatListener(owner, decimalPlacesCtrl, negativeNumModeCtrl,
              checkBoxCtrl, negativeNumberAdapter));

        } else {
          // This refresh replaces the parsing on every visit after the first.
          owner.updateNumberFormatMenu(1);
        }

        // The state is saved on both the first build and later visits, so back always returns from
        // the number page.
        owner.saveMenuState(owner.itemIds[34], 1);

      } else if (col == owner.itemIds[39]) {
        // 통화
        DepthContent content = depthMenu.findDepthContent(owner.itemIds[40]);
        // The currency page is built without parsing the current code. Its controls are set only
        // by updateNumberFormatMenu(2), which runs on every visit, the first included.
        if (content == null) {
          final SPopupManager menu = owner.depthMenu;
          content = menu.createDepthContent();
          // action item - currency
          content.addRow2();
          owner.itemIds[41] = content.addItem("currency", new CaptionItem2(owner.activity,
                  R.string.calc_fmt_currency, R.id.calc_act_num_currency));

          content.addRow2();

          // spinner item - currency symbol
          SpinnerItem2 currencySymbolCtrl = new SpinnerItem2(owner.activity,
              owner.resources.getString(R.string.calc_symbol), -1);
          
          ArrayAdapter<String> currencySymbolAdapter = new ArrayAdapter<String>(
              owner.activity, android.R.layout.simple_spinner_item, CalcEditUtils.getCurrencySymbols());
          currencySymbolAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
          currencySymbolCtrl.setAdapter(currencySymbolAdapter);
          owner.itemIds[42] = content.addItem("currency", currencySymbolCtrl);

          content.addRow2();

          // spinner item - decimal place
          SpinnerItem2 decimalPlacesCtrl = new SpinnerItem2(owner.activity,
              owner.resources.getString(R.string.calc_decimal_places), -1);
          ArrayAdapter<String> decimalPlacesAdapter = new ArrayAdapter<String>(
              owner.activity.getBaseContext(),
              android.R.layout.simple_spinner_item, CalcEditUtils.getDecimalPlaceLabels());
          decimalPlacesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
          decimalPlacesCtrl.setAdapter(decimalPlacesAdapter);
          owner.itemIds[43] = content.addItem("currency", decimalPlacesCtrl);

          content.addRow2();

          // spinner item - negative number symbol
          SpinnerItem2 negativeNumberCtrl = new SpinnerItem2(owner.activity,
              owner.resources.getString(R.string.calc_negative_nums), -1);
          owner.itemIds[44] = content.addItem("currency", negativeNumberCtrl);

          content.addRow2();

          // itemIds[40] is set before saveMenuState and names the page in which
          // CurrencyFormatListener looks for its caption item.
          owner.itemIds[40] = content.getId();

          // As on the number page, one negative number adapter is shared by the spinner and
          // CurrencyFormatListener, here filled by CurrencyFormatAction.
          final SpinnerListAdapter negativeNumberAdapter = new SpinnerListAdapter(
              owner.activity.getBaseContext(),
              android.R.layout.simple_spinner_item);
          ((CurrencyFormatAction)owner.activity.getAction(R.id.calc_act_num_currency)).fillNegativeNumberAdapter(negativeNumberAdapter);
          negativeNumberAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
          negativeNumberCtrl.setAdapter(negativeNumberAdapter);

          content.addListener(new CurrencyFormatListener(owner, currencySymbolCtrl, decimalPlacesCtrl,
              negativeNumberCtrl, negativeNumberAdapter));
        }

        owner.updateNumberFormatMenu(2);
        
        owner.saveMenuState(owner.itemIds[40], 1);
        
      } else if (col == owner.itemIds[45]) {
        DepthContent chartTitleContentView = depthMenu
            .findDepthContent(owner.itemIds[46]);
        if (chartTitleContentView == null) {
          // The helper builds this page from the current code, and, as with currency,
          // updateNumberFormatMenu(3) runs on every visit.
          CalcPopupMenuHelper.createAccountingContent(owner, currentNumberFormatCode);
        }

        owner.updateNumberFormatMenu(3);

        owner.saveMenuState(owner.itemIds[46], 1);

      } else if (col == owner.itemIds[50]) {
        // 날짜
        DepthContent chartTitleContentView = depthMenu
            .findDepthContent(owner.itemIds[51]);
        if (chartTitleContentView == null) {
          final SPopupManager menu = owner.depthMenu;
          // The date page holds a caption item at itemIds[52] and a type spinner over
          // DateFormatTypes.getNames(true). DateTypeListener sends the spinner's selection when
          // the caption is chosen.
          DepthContent content = menu.createDepthContent();

          // action item - Date
          content.addRow2();
          owner.itemIds[52] = content.addItem("date", new CaptionItem2(owner.activity,
                  R.string.calc_fmt_date, R.id.calc_act_num_date));

          content.addRow2();

          // spinner item - date type
          SpinnerItem2 dateTypeCtrl = new SpinnerItem2(owner.activity,
              owner.resources.getString(R.string.calc_type), -1);
          ArrayAdapter<String> dateTypeAdapter = new ArrayAdapter<String>(
              owner.activity.getBaseContext(),
              android.R.layout.simple_spinner_item, DateFormatTypes.getNames(true));
          dateTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
          dateTypeCtrl.setAdapter(dateTypeAdapter);
          owner.itemIds[53] = content.addItem("date", dateTypeCtrl);
          // Stored before saveMenuState below, and read by DateTypeListener to find the caption
          // item.
          owner.itemIds[51] = content.getId();

          content.addListener(new DateTypeListener(owner, dateTypeCtrl));

        } else {
          // updateNumberFormatMenu(4) runs only on later visits, so no type selection is set on
          // the first one.
          owner.updateNumberFormatMenu(4);
        }

        owner.saveMenuState(owner.itemIds[51], 1);

      } else if (col == owner.itemIds[54]) {
        DepthContent chartTitleContentView = depthMenu.findDepthContent(owner.itemIds[55]);
        if (chartTitleContentView == null) {
          // Time and the itemIds[58], [62] and [66] branches below follow one pattern. On the
          // first visit a static CalcPopupMenuHelper method builds the page from the current code;
          // otherwise updateNumberFormatMenu refreshes it with the numbers 5 to 8 in order. The
          // page's state is saved either way.
          CalcPopupMenuHelper.createTimeContent(owner, currentNumberFormatCode);
        } else {
          owner.updateNumberFormatMenu(5);
        }

        owner.saveMenuState(owner.itemIds[55], 1);

      } else if (col == owner.itemIds[58]) {
        DepthContent chartTitleContentView = depthMenu.findDepthContent(owner.itemIds[59]);
        if (chartTitleContentView == null) {
          CalcPopupMenuHelper.createPercentageContent(owner, currentNumberFormatCode);

        } else {
          owner.updateNumberFormatMenu(6);
        }

        owner.saveMenuState(owner.itemIds[59], 1);

      } else if (col == owner.itemIds[62]) {
        DepthContent chartTitleContentView = depthMenu
            .findDepthContent(owner.itemIds[63]);
        if (chartTitleContentView == null) {
          CalcPopupMenuHelper.createFractionContent(owner, currentNumberFormatCode);

        } else {
          owner.updateNumberFormatMenu(7);
        }

        owner.saveMenuState(owner.itemIds[63], 1);

      } else if (col == owner.itemIds[66]) {
        DepthContent chartTitleContentView = depthMenu.findDepthContent(owner.itemIds[67]);
        if (chartTitleContentView == null) {
          CalcPopupMenuHelper.createScientificContent(owner, currentNumberFormatCode);

        } else {
          owner.updateNumberFormatMenu(8);
        }

        // No branch matches an unknown id, so such a selection only causes the format evaluation
        // above.
        owner.saveMenuState(owner.itemIds[67], 1);
      }
    }
  }
}
