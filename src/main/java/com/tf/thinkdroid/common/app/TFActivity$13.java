/*
 * Supplies localized warning text for import events, using strings from the TFUnSupportedData
 * resource bundle. getMessage uses two switches: the first maps each known messageId onto a
 * compact index from 0 to 48, and the second maps that index to a resource key and looks the
 * string up in the bundle loaded once by the constructor. Only index 42 builds its text from
 * document state, reading the set of unsupported calculation functions from the activity
 * document's context. Ids with no mapping produce a log entry and an empty string.
 */
package com.tf.thinkdroid.common.app;

import com.tf.base.TFLog;
import com.tf.common.api.MessageProvider;
import com.tf.common.framework.context.ContextEvent;
import com.tf.common.framework.context.ContextValue;
import com.tf.common.framework.context.DocumentContext;
import com.tf.common.i18n.LanguageUtils;
import com.tf.common.util.LocalizedResources;

import java.util.HashSet;
import java.util.Iterator;

final class TFActivity$13 implements MessageProvider {
	final TFActivity activity;
	/**
	 * The bundle is resolved for the locale that is current at construction, so this instance does
	 * not follow later locale changes.
	 */
	private LocalizedResources resourceBundle;

	@Override
	public final String getMessage(final ContextEvent event) {
		// The value -1 marks an unmapped id and leads to the default branch below. Ids map in
		// groups: 1001–1009 to 0–8, 2002–2017 with gaps to 9–22, 3000–3061 to 23–42, and 4001–4007
		// to 43–48.
		byte index = -1;
		switch (event.messageId) {
			case 1001:
				index = 0;
				break;
			case 1002:
				index = 1;
				break;
			case 1003:
				index = 2;
				break;
			case 1004:
				index = 3;
				break;
			case 1005:
				index = 4;
				break;
			case 1006:
				index = 5;
				break;
			case 1007:
				index = 6;
				break;
			case 1008:
				index = 7;
				break;
			case 1009:
				index = 8;
				break;
			// Ids 2006 and 2007 have no case. For example, messageId 2006 leaves index at -1, and
			// the result is an empty string.
			case 2002:
				index = 9;
				break;
			case 2003:
				index = 10;
				break;
			case 2004:
				index = 11;
				break;
			case 2005:
				index = 12;
				break;
			case 2008:
				index = 13;
				break;
			case 2009:
				index = 14;
				break;
			case 2010:
				index = 15;
				break;
			case 2011:
				index = 16;
				break;
			case 2012:
				index = 17;
				break;
			case 2013:
				index = 18;
				break;
			case 2014:
				index = 19;
				break;
			case 2015:
				index = 20;
				break;
			case 2016:
				index = 21;
				break;
			case 2017:
				index = 22;
				break;
			case 3000:
				index = 23;
				break;
			case 3010:
				index = 24;
				break;
			case 3020:
				index = 25;
				break;
			case 3021:
				index = 26;
				break;
			case 3022:
				index = 27;
				break;
			case 3023:
				index = 28;
				break;
			case 3030:
				index = 29;
				break;
			case 3031:
				index = 30;
				break;
			case 3043:
				index = 31;
				break;
			case 3044:
				index = 32;
				break;
			case 3045:
				index = 33;
				break;
			case 3046:
				index = 34;
				break;
			case 3050:
				index = 35;
				break;
			case 3052:
				index = 36;
				break;
			case 3053:
				index = 37;
				break;
			case 3055:
				index = 38;
				break;
			case 3056:
				index = 39;
				break;
			case 3057:
				index = 40;
				break;
			case 3058:
				index = 41;
				break;
			case 3061:
				index = 42;
				break;
			case 4001:
				index = 43;
				break;
			// Both ids share index 44, so they produce the same message.
			case 4002:
			case 4003:
				index = 44;
				break;
			case 4004:
				index = 45;
				break;
			case 4005:
				index = 46;
				break;
			case 4006:
				index = 47;
				break;
			// This last case needs no break because the switch ends right after it.
			case 4007:
				index = 48;
		}

		String template;
		String description;
		// Each index returns its string at once. The template local is used only by case 42.
		switch (index) {
			case 0:
				description = this.resourceBundle.getString("IDS_IMPORTMSG_COMMON_OCX");
				return description;
			case 1:
				description = this.resourceBundle.getString("IDS_IMPORTMSG_COMMON_OLE");
				return description;
			case 2:
				description = this.resourceBundle.getString("IDS_IMPORTMSG_COMMON_MACRO");
				return description;
			case 3:
				description = this.resourceBundle.getString("IDS_IMPORTMSG_COMMON_WORDART");
				return description;
			case 4:
				description = this.resourceBundle.getString("IDS_IMPORTMSG_COMMON_SMARTART");
				return description;
			case 5:
				description = this.resourceBundle.getString("IDS_IMPORTMSG_COMMON_DIAGRAM");
				return description;
			case 6:
				description = this.resourceBundle.getString("IDS_IMPORTMSG_COMMON_CHART");
				return description;
			case 7:
				description = this.resourceBundle.getString("IDS_IMPORTMSG_COMMON_DUOTONE");
				return description;
			case 8:
				description = this.resourceBundle.getString("IDS_IMPORTMSG_COMMON_BRIGHTNESS_CONTRAST");
				return description;
			// For indices 9–22 the IDMS_UC_ key suffix equals the id minus 2000. For example, 2008
			// maps to index 13 and then to IDMS_UC_8.
			case 9:
				description = this.resourceBundle.getString("IDMS_UC_2");
				return description;
			case 10:
				description = this.resourceBundle.getString("IDMS_UC_3");
				return description;
			case 11:
				description = this.resourceBundle.getString("IDMS_UC_4");
				return description;
			case 12:
				description = this.resourceBundle.getString("IDMS_UC_5");
				return description;
			case 13:
				description = this.resourceBundle.getString("IDMS_UC_8");
				return description;
			case 14:
				description = this.resourceBundle.getString("IDMS_UC_9");
				return description;
			case 15:
				description = this.resourceBundle.getString("IDMS_UC_10");
				return description;
			case 16:
				description = this.resourceBundle.getString("IDMS_UC_11");
				return description;
			case 17:
				description = this.resourceBundle.getString("IDMS_UC_12");
				return description;
			case 18:
				description = this.resourceBundle.getString("IDMS_UC_13");
				return description;
			case 19:
				description = this.resourceBundle.getString("IDMS_UC_14");
				return description;
			case 20:
				description = this.resourceBundle.getString("IDMS_UC_15");
				return description;
			case 21:
				description = this.resourceBundle.getString("IDMS_UC_16");
				return description;
			case 22:
				description = this.resourceBundle.getString("IDMS_UC_17");
				return description;
			case 23:
				description = this.resourceBundle.getString("ID_FILTER_MSG_HEADER_FOOTER_PICTURE");
				return description;
			case 24:
				description = this.resourceBundle.getString("ID_FILTER_MSG_CUSTOM_VIEW");
				return description;
			case 25:
				description = this.resourceBundle.getString("ID_FILTER_MSG_CF");
				return description;
			case 26:
				description = this.resourceBundle.getString("ID_FILTER_MSG_STYLE");
				return description;
			case 27:
				description = this.resourceBundle.getString("ID_FILTER_MSG_PHONETIC_GUIDE");
				return description;
			case 28:
				description = this.resourceBundle.getString("ID_FILTER_MSG_BACKGROUND");
				return description;
			case 29:
				description = this.resourceBundle.getString("ID_FILTER_MSG_SHARE_WORKBOOK");
				return description;
			case 30:
				description = this.resourceBundle.getString("ID_FILTER_MSG_SCENARIO");
				return description;
			case 31:
				description = this.resourceBundle.getString("ID_FILTER_MSG_DATA_VALIDATION");
				return description;
			case 32:
				description = this.resourceBundle.getString("ID_FILTER_MSG_TABLE");
				return description;
			case 33:
				description = this.resourceBundle.getString("ID_FILTER_MSG_DATA_CONSOLIDATION");
				return description;
			case 34:
				description = this.resourceBundle.getString("ID_FILTER_MSG_PIVOT_TABLE");
				return description;
			case 35:
				description = this.resourceBundle.getString("ID_FILTER_MSG_UNSUPPORTED_FILEPASS");
				return description;
			case 36:
				description = this.resourceBundle.getString("ID_FILTER_MSG_UNSUPPORTED_EXCEL_2007_WORKBOOK");
				return description;
			case 37:
				description = this.resourceBundle.getString("ID_FILTER_MSG_UNSUPPORTED_EXCEL_95_WORKBOOK");
				return description;
			case 38:
				description = this.resourceBundle.getString("ID_FILTER_MSG_WORKBOOK_PROTECTION");
				return description;
			case 39:
				description = this.resourceBundle.getString("ID_FILTER_MSG_WORKBOOK_FEATHDR11");
				return description;
			case 40:
				description = this.resourceBundle.getString("ID_FILTER_MSG_DATA_CALC_FEAT_PROTECTION");
				return description;
			case 41:
				description = this.resourceBundle.getString("ID_FILTER_MSG_PIVOT_CHART");
				return description;
			// Index 42 (id 3061) fills the %s placeholder in its template with the function names
			// recorded in the document context.
			case 42:
				template = this.resourceBundle.getString("ID_FILTER_MSG_DATA_UNSUPPORT_FUNCTION");
				DocumentContext documentContext = DocumentContext.getContext(this.activity.getDocument());
				// The stored value is cast to a HashSet of String names. If no value is stored
				// under calcUnsupportFunction, the template is returned with its placeholder
				// unchanged.
				ContextValue contextValue = documentContext.getValue("calcUnsupportFunction");
				if (contextValue != null) {
					// join the unsupported function names into a comma separated list
					HashSet functions = (HashSet) contextValue.value;
					StringBuilder builder = new StringBuilder();
					Iterator iterator = functions.iterator();

					while (iterator.hasNext()) {
						String function = (String) iterator.next();
						builder.append(function);
						builder.append(",");
					}

					// This drops the trailing comma left by the loop: {SUMX, FOO} becomes
					// "SUMX,FOO," and then "SUMX,FOO". The order follows the HashSet's iteration
					// order, not the order in which names were added.
					int lastIndex = builder.length() - 1;
					builder.deleteCharAt(lastIndex);
					String placeholder = "%s";
					String joined = builder.toString();
					// Every occurrence of %s in the template is replaced with the joined names.
					description = template.replaceAll(placeholder, joined);
					return description;
				}

				description = template;
				return description;
			case 43:
				description = this.resourceBundle.getString("IDS_IMPORTMSG_SHOW_NOTES_HEADERFOOTER");
				return description;
			case 44:
				description = this.resourceBundle.getString("IDS_IMPORTMSG_HANOUTMASTER");
				return description;
			case 45:
				description = this.resourceBundle.getString("IDS_IMPORTMSG_NOTEMASTER");
				return description;
			case 46:
				description = this.resourceBundle.getString("IDS_IMPORTMSG_MEMO");
				return description;
			case 47:
				description = this.resourceBundle.getString("IDS_IMPORTMSG_TEXT_COLUMN");
				return description;
			case 48:
				description = this.resourceBundle.getString("IDS_IMPORTMSG_PHOTOALBUM");
				return description;
			// An unmapped id logs "Description not found." and returns an empty string rather than
			// null.
			default:
				TFLog.log(TFLog.Category.COMMON, "Description not found.");
				description = "";
				return description;
		}
	}

	/**
	 * The bundle is loaded through TFActivity's class loader, for the locale LanguageUtils reports
	 * at this moment.
	 */
	TFActivity$13(final TFActivity activity) {
		this.activity = activity;
		ClassLoader classLoader = TFActivity.class.getClassLoader();
		this.resourceBundle = LocalizedResources.getBundle("com.tf.common.filter.TFUnSupportedData", LanguageUtils.getCurrentLocale(), classLoader);
	}
}
