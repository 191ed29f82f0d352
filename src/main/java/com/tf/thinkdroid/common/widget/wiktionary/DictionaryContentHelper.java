package com.tf.thinkdroid.common.widget.wiktionary;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Looks words up in Wiktionary: the parsed page of the word, in the Wiktionary of the language,
 * gives the definitions html. The address is https://LANG.wiktionary.org/w/api.php unless the
 * system property tf.dictionary.url names another (with LANG where the language code goes).
 */
public final class DictionaryContentHelper implements IDicContentHelper {

    static final String DEFAULT_URL = "https://LANG.wiktionary.org/w/api.php";

    @Override
    public String getDefinitions(Languages language, String word) throws ApiException, ParseException {
        String body;
        try {
            String base = System.getProperty("tf.dictionary.url", DEFAULT_URL).replace("LANG", language.code);
            URL url = new URL(base + "?action=parse&prop=text&format=json&redirects=1&page="
                    + URLEncoder.encode(word, "UTF-8"));
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            try {
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    throw new ApiException("HTTP " + connection.getResponseCode(), null);
                }
                body = read(connection.getInputStream());
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            throw new ApiException("Cannot reach the dictionary", e);
        }
        try {
            JSONObject answer = new JSONObject(body);
            if (answer.has("error")) {
                // the dictionary has no page for the word
                return null;
            }
            return answer.getJSONObject("parse").getJSONObject("text").getString("*");
        } catch (JSONException e) {
            throw new ParseException("Unexpected answer from the dictionary", e);
        }
    }

    private static String read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0;) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
