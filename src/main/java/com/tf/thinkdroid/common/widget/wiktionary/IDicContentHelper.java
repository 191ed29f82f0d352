package com.tf.thinkdroid.common.widget.wiktionary;

import java.util.Locale;

/**
 * Gives the definitions of a word, as html, in one of the dictionary's languages.
 */
public interface IDicContentHelper {

    /** The languages of the dictionary, with their language codes. */
    enum Languages {
        ENGLISH("en"), KOREAN("ko"), JAPANESE("ja"), SPANISH("es"), FRENCH("fr"), PORTUGUESE("pt"), CHINESE("zh");

        public final String code;

        Languages(String code) {
            this.code = code;
        }

        /** The language of the locale, or English when the dictionary has none for it. */
        public static Languages fromLocale(Locale locale) {
            if (locale != null) {
                for (Languages language : values()) {
                    if (language.code.equals(locale.getLanguage())) {
                        return language;
                    }
                }
            }
            return ENGLISH;
        }
    }

    /** The dictionary could not be reached or refused the request. */
    class ApiException extends Exception {
        public ApiException(String message, Throwable cause) {
            super(message, cause);
        }
    }

    /** The dictionary's answer was not understood. */
    class ParseException extends Exception {
        public ParseException(String message, Throwable cause) {
            super(message, cause);
        }
    }

    String getDefinitions(Languages language, String word) throws ApiException, ParseException;
}
