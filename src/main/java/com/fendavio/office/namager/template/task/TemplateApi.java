/*
 * Fetches template categories and template lists for one app module from the template server as
 * JSON over HTTP GET, and turns them into TemplateRequest and RemoteTemplate entries. Both public
 * calls go through requestJson, which returns null on any failure. Each response is an object of
 * entries keyed by string, and each entry carries a sort index. Entries are placed into an array
 * at that index, so the output follows sort and not key order. Template paths point into the local
 * template folder, inside a subfolder named after each file.
 */
package com.fendavio.office.namager.template.task;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.common.util.FileUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public final class TemplateApi {

    /** The template server; the system property "office.template.server" points it elsewhere. */
    private static final String SERVER_ADDRESS = System.getProperty("office.template.server", "http://office-server.example:8888");
    /**
     * This is five seconds, used for both the connect timeout and the read timeout in requestJson.
     */
    private static final int TIMEOUT = 5 * 1000;

    /**
     * Obtain a list of categories available on server.
     */
    public static ArrayList getCategories(String appType) {
        // The module query value is appType exactly as given. The response is an object keyed by
        // category id, and the key becomes the category's type.
        String uri = SERVER_ADDRESS + "/api/getCatList?module=" + appType;
        JSONObject json = requestJson(uri);
        if (null == json)
        {
            return null;
        }
        
        ArrayList categories = new ArrayList();
        
        Iterator it = json.keys();
        // The array is sized to the key count, so the list always has exactly that many entries. A
        // slot that no item's sort reaches stays null and is added as null.
        TemplateRequest[] categoryArray = new TemplateRequest[json.length()];
        try {
            while (it.hasNext()) {
                String key = (String) it.next();
                JSONObject item = json.getJSONObject(key);
                int sort = item.getInt("sort");
                String name = item.getString("name");

                TemplateRequest category = new TemplateRequest();
                category.group = appType;
                category.title = name;
                // Known English names map to a string resource, compared ignoring case. Any other
                // name gets 0, and title still holds the server's text.
                category.titleResId =
                        name.equalsIgnoreCase("Business") ? R.string.template_category_list_business
                       :name.equalsIgnoreCase("HR Forms") ? R.string.template_category_list_hr_forms
                       :name.equalsIgnoreCase("Project") ? R.string.template_category_list_project
                       :name.equalsIgnoreCase("Real Estate") ? R.string.template_category_list_real_estate
                       :name.equalsIgnoreCase("Sales") ? R.string.template_category_list_sales
                       :name.equalsIgnoreCase("Company Finance") ? R.string.template_category_list_company_finance
                       :name.equalsIgnoreCase("Business Mgmt") ? R.string.template_category_list_business_management
                       :name.equalsIgnoreCase("Nature") ? R.string.template_category_list_nature
                       :name.equalsIgnoreCase("Metalic") ? R.string.template_category_list_metalic
                       :name.equalsIgnoreCase("Fantasy") ? R.string.template_category_list_fantasy
                       :0;
                category.type = key;

                // A sort outside 0 to count-1 drops the category, and a repeated sort lets the
                // later key overwrite the earlier one. Example: three keys with sorts 2, 0 and 5
                // fill slots 2 and 0, and slot 1 stays null.
                if (sort < 0 || sort >= categoryArray.length) {
                    continue;
                }
                categoryArray[sort] = category;
            }
            for (int i=0; i<categoryArray.length; ++i) {
                categories.add(categoryArray[i]);
            }
        } catch (JSONException e) {

            // Any missing or mistyped field fails the whole call with null instead of a partial
            // list.
            return null;
        }
        return categories;
    }
    
    /**
     * Reads the whole stream with the platform default charset and appends a newline after every
     * line, the last included. The stream is closed by requestJson, not here.
     */
    private final static String readStream(InputStream is) throws IOException {
    	BufferedReader reader = new BufferedReader(
    			   new InputStreamReader(is, Charset.defaultCharset()));
    	StringBuilder builder = new StringBuilder();
    	String aux = "";
    		 
    	while ((aux = reader.readLine()) != null) {
    	   builder.append(aux + "\n");
    	}
    	return builder.toString();
   }

    /**
     * Obtain a list of templates available on server.
     * The first entry summarizes all templates of the list.
     */
    public static ArrayList getTemplates(String appType, String categoryId) {
        String uri = SERVER_ADDRESS + "/api/getTempletsList?module=" + appType;
        JSONObject json = requestJson(uri);
        if (null == json)
        {
            return null;
        }
        
        ArrayList templates = new ArrayList();
        
        Iterator it = json.keys();
        // This is the download folder for the module. Each template lives in its own subfolder
        // named after its file, which holds the file and thumbnail.png.
        String targetDir = FileUtils.getTemplateDir() + "/" + appType + "/";

        long allTemplateTotalSize = 0;
        // The summary entry always comes first, with sourceType 10. It stays selected only while
        // every placed template exists locally, and its size becomes the sum of their sizes.
        RemoteTemplate savePage = new RemoteTemplate();
        savePage.appType = appType;
        savePage.sourceType = 10;
        savePage.selected = true;
        templates.add(savePage);
        
        try {
            RemoteTemplate[] templateArray = new RemoteTemplate[json.length()];
            while (it.hasNext()) {
                String key = (String) it.next();
                JSONObject item = json.getJSONObject(key);
                String title = item.getString("title");
                long size = item.getLong("size");
                String host = item.getString("host");
                String thumbnailS = item.getString("thumbnail_s");
                String thumbnailB = item.getString("thumbnail_b");
                String downloadUrl = item.getString("download_url");
                // The file name from the download URL names both the subfolder and the file inside
                // it. Example: appType "write" and file "a.docx" give <template
                // dir>/write/a.docx/a.docx.
                String fileName = FileUtils.getFileName(downloadUrl);

                String templateDir = targetDir + fileName + "/";
                String targetFile = templateDir + fileName;
                // Any entry whose path would resolve outside targetDir is skipped before a File is
                // built from it, for example a name containing "..".
                if (!isInsideDir(targetDir, targetFile)) {
                    continue;
                }
                File localFile = new File(targetFile);
                
                RemoteTemplate template = new RemoteTemplate();
                template.appType = appType;
                template.category = "category_not_defined";
                template.title = title;
                template.sourcePath = targetFile;
                template.localPath = templateDir + "thumbnail.png";
                template.size = size;
                template.serverPath = host;
                template.thumbName = thumbnailS;
                template.thumbnailBig = thumbnailB;
                // Here, selected means the file is already present at targetFile.
                template.selected = localFile.exists();
                template.remoteFile = downloadUrl;
                int sort = item.getInt("sort");
                // The same sort rule as for categories applies. An out-of-range entry is skipped,
                // and it counts neither toward the total size nor toward clearing the summary's
                // selected flag.
                if (sort < 0 || sort >= templateArray.length) {
                    continue;
                }
                templateArray[sort] = template;
                
                allTemplateTotalSize += size;
                if (!template.selected)
                {
                	savePage.selected = false;
                }
            }
            for (int i=0; i<templateArray.length; ++i) {
                templates.add(templateArray[i]);
            }
            savePage.size = allTemplateTotalSize;
        } catch (JSONException e) {
        }
        // After a JSON error, the list holds only the summary entry, because templates are copied
        // in after the loop. The summary's size is then never set.
        return templates;
    }

    /**
     * Compares canonical paths, which resolve ".." and symbolic links. The trailing separator
     * keeps a sibling such as "write2" from matching the base "write". An IOException counts as
     * outside.
     */
    private static boolean isInsideDir(String baseDir, String path) {
        try {
            String base = new File(baseDir).getCanonicalPath() + File.separator;
            return new File(path).getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Any exception becomes null after its stack trace is printed. This covers a malformed URL, a
     * timeout, an error status that makes getInputStream throw, and invalid JSON. The finally
     * block releases the connection and the stream on both paths.
     */
    private static JSONObject requestJson(String uri) {
        InputStream is = null;
        HttpURLConnection urlConnection = null;
        JSONObject json = null;
        try {
            URL url = new URL(uri);
            urlConnection = (HttpURLConnection)url.openConnection();
            urlConnection.setConnectTimeout(TIMEOUT);
            urlConnection.setReadTimeout(TIMEOUT);
            urlConnection.setRequestMethod("GET");
            urlConnection.setRequestProperty("Content-Type", "application/json");
            urlConnection.connect();

            is = urlConnection.getInputStream();
           
            json = new JSONObject(readStream(is));           
                
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        
        return json;
    }
}
