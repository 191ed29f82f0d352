/*
 * Builds the list of template items for one app type on a background thread. Fixed entries come
 * first. Next come templates from local template folders, or bundled assets when no local ones are
 * found, and last come templates downloaded to the template directory. Each source marks its items
 * with its own sourceType and fills sourcePath and localPath with the template file and its
 * thumbnail. Cancellation is checked before building and between downloaded entries, and whatever
 * has been gathered so far is returned.
 */
package com.fendavio.office.namager.template.task;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.AsyncTask;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.common.util.FileExtUtil;
import com.tf.thinkdroid.common.util.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Background thread for loading template item list
 */
public class TemplateLoadTask extends AsyncTask {

    private AssetManager assets;
    private OfficeFileFilter fileFilter;
    private Context context;
    
    /**
     * Keeps the context for resources and strings, and takes its asset manager for the bundled
     * templates.
     */
    public TemplateLoadTask(Context context) {
    	assets = context.getAssets();
    	this.context = context;
        fileFilter = new OfficeFileFilter();
    }
    
    @Override
    protected Object doInBackground(Object[] params) {
        ArrayList list = new ArrayList();
        // The first parameter is the app type. Any value other than "write" or "calc" loads the
        // "show" templates.
        String appType = ((String[])params)[0];
        
        if (appType.equals("write")) {
        	list = loadItems("write");
        } else if (appType.equals("calc")) {
        	list = loadItems("calc");
        } else {
        	list = loadItems("show");
        }
        
        return list;
    }
    
    private ArrayList loadItems(String appType) {
    	ArrayList list = new ArrayList();
    	
        // A task cancelled before this point yields an empty list.
        if (isCancelled()) {
            return list;
        }

        Resources res = context.getResources();
        // The create-new entry, with sourceType 0, is added only when the isTablet resource is
        // false.
        if(!res.getBoolean(R.bool.isTablet))
        {
	        // add a template item for create new
	        TemplateItem item = new TemplateItem();
	        item.appType = appType;
	        item.sourceType = 0;
	        list.add(item);
        }
        
        // An entry with sourceType 3 follows on every device.
        TemplateItem m365Item = new TemplateItem();
        m365Item.appType = appType;
        m365Item.sourceType = 3;
        list.add(m365Item);

        // local template folders take precedence over the bundled assets
        ArrayList assetTemplates = listLocalFiles(appType);
        if (assetTemplates.size() == 0)
        	list.addAll(listAssetTemplates(appType));
        else
        	list.addAll(assetTemplates);
        
        ArrayList sdTemplates = listSdcardTemplates(appType);
        list.addAll(sdTemplates);
    	
    	return list;
    }
    
    private ArrayList listLocalFiles(String appType) {
ArrayList rent = new ArrayList();
    	
		// Nothing is listed unless FileExtUtil reports the template folder available.
		if(FileExtUtil.isTemplateFolderAvailable())
		{
			// The subfolder name comes from a string resource formatted with an empty argument.
			// For show, it only decides whether the folder is read at all.
			String subDir = context.getString(R.string.template_folder_name_language
					, "");
			File targetDir = null;
			String refExt = "";
			if (appType.equals("write")){
				targetDir = new File(TemplateItem.writeDir + File.separator + subDir);
				refExt = "hwdt";
			} else if (appType.equals("calc")){
				targetDir = new File(TemplateItem.calcDir + File.separator + subDir);
				refExt = "xlsx";
			} else if (appType.equals("show") && !subDir.equals("not supported")){
				targetDir = new File(TemplateItem.showDir);
				refExt = "pptx";
			}
			
			if(targetDir != null && targetDir.isDirectory())
			{
				for (File file : targetDir.listFiles()) {
					// Keeps only files whose extension equals refExt exactly, including case, and
					// always drops the one named manuscript file.
					if (file.getName().equals("squared_manuscript_paper.hwdt")
							|| !FileUtils.getPathExtension(file.getName()).equals(refExt))
						continue;
					
					TemplateItem item = new TemplateItem();
					item.appType = appType;
					item.title = file.getName();
					item.sourcePath = file.getAbsolutePath();

					FileUtils.getBaseName(file.getName());
					
					File thumbnail = null;

					// The thumbnail is looked for in the shared write thumbnail folder for write
					// and in the template's own folder otherwise, then in the parent of targetDir.
					// If neither exists, localPath is not set.
					if (appType.equals("write"))
						thumbnail = new File(TemplateItem.writeThumbDir,
								FileUtils.getBaseName(file.getName()) + ".png");
					else
						thumbnail = new File(targetDir,
								FileUtils.getBaseName(file.getName()) + ".png");
					
					if(!thumbnail.exists())
					{
						thumbnail = new File(targetDir.getParentFile(),
								FileUtils.getBaseName(file.getName()) + ".png");
					}
					
					if(thumbnail.exists())
						item.localPath = thumbnail.getAbsolutePath();
					
					item.size = 0L;
					item.sourceType = 4;
					rent.add(item);
				}
			}
		}

		return rent;
	}

    
        /**
         * Each entry under the app type's asset folder is a folder holding a file of the same name
         * plus thumbnail.png. Paths stay relative to the asset root, for example
         * "write/report/report". An unreadable folder gives an empty list.
         */
        private ArrayList listAssetTemplates(String appType) {
        ArrayList rent = new ArrayList();
        
        String [] dirs = null;
        try {
            dirs = assets.list(appType);
        } catch (IOException e) {
            return rent;
        }
        
        for (String dir : dirs) {
        	
            String dirPath = appType + "/" + dir + "/";
            TemplateItem item = new TemplateItem();
            item.appType = appType;
            item.title = dir;
            item.sourcePath = dirPath + dir;
            item.localPath = dirPath + "thumbnail.png";
            item.size = 0L;
            item.sourceType = 1;
            rent.add(item);
        }
        return rent;
    }
    
    /**
     * Reads the layout that TemplateApi.getTemplates downloads into, where each entry is a folder
     * named after its file. Only folders whose inner file exists are listed, with that file's real
     * length as size.
     */
    private ArrayList listSdcardTemplates(String appType) {
        ArrayList rent = new ArrayList();
        
        File sdcardDir = new File(FileUtils.getTemplateDir() + "/" + appType + "/");
        if (sdcardDir.exists() && sdcardDir.isDirectory()) {
	        // OfficeFileFilter tests the folder names here, so a folder named "a.docx" passes.
	        File [] files = sdcardDir.listFiles(fileFilter);
	        
	        if (files == null) return rent;
	        
	        TemplateItem item = null;
	        for (File file : files) {
	        	
	        	if (isCancelled()) {
	                return rent;
	            }
	        	
	            String name = FileUtils.getFileName(file.getPath());
	            String dirPath = file.getPath() + "/";
	            File localFile = new File(dirPath + name);
	            if (localFile.exists()) {
	                item = new TemplateItem();
	                item.appType = appType;
	                item.title = name;
	                item.sourcePath = dirPath + name;
	                item.localPath = dirPath + "thumbnail.png";
	                item.size = localFile.length();
	                item.sourceType = 2;
	                rent.add(item);
	            }
	        }
        }
        return rent;
    }
}
