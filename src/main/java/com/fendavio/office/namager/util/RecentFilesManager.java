/*
 * Keeps the recent file list in the content provider at RecentFilesProvider.getFavoriteFilesUri,
 * with one row per path holding name, size and modification date. getRecentFiles reads the rows
 * into FileItem entries and deletes rows whose file is gone. The add, update and remove calls
 * write rows and then notify observers of that URI. Provider errors are swallowed throughout, and
 * messages go through one shared Toast.
 */
package com.fendavio.office.namager.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.SparseArray;
import android.widget.Toast;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.namager.FileItem;
import com.fendavio.office.namager.file.FileNode;
import com.fendavio.office.namager.file.LocalFile;
import com.fendavio.office.provider.RecentFilesProvider;

import java.io.File;
import java.util.ArrayList;

/**
 * Manage recent files of App.
 */
public final class RecentFilesManager {

	/**
	 * This Toast is shared across calls, so a new message replaces the text already shown. It
	 * keeps the context of the first call that created it.
	 */
	private static Toast toast = null;
	
	static public ArrayList getRecentFiles(Context context) {
		ArrayList<FileItem> children = new ArrayList<FileItem>();

		Uri uri = RecentFilesProvider.getFavoriteFilesUri(context);

		try {
			ArrayList<Integer> errorIds = new ArrayList<Integer>();

	    	Cursor c = context.getContentResolver().query(uri, null, null, null, null);

	    	if (c != null) {
				// A missing column throws here, and the outer catch then returns the list built so
				// far, which is empty.
				int idIndex = c.getColumnIndexOrThrow("_id");
				int nameIndex = c.getColumnIndexOrThrow("name");
				int pathIndex = c.getColumnIndexOrThrow("file_path");
				int sizeIndex = c.getColumnIndexOrThrow("file_size");
				int lasModifiedIndex = c.getColumnIndexOrThrow("modify_date");

				LocalFile node;

		    	for (int i = 0; i < c.getCount(); i++) {
			        c.moveToPosition(i);

		    		String recentFilePath = c.getString(pathIndex);
		    		int id = c.getInt(idIndex);

		            node = new LocalFile(recentFilePath);

		            // entries whose file no longer exists are removed below
		            if (!node.exists()) {
		            	errorIds.add(id);
		            	continue;
		            }

		    		String recentFileName = c.getString(nameIndex);
					long recentFileSize = c.getLong(sizeIndex);
		    		long recentFileLastModified = c.getLong(lasModifiedIndex);

			        FileItem item = new FileItem();
					// The row id is kept in fileType.
					item.fileType = id;

			        item.file = node;
			        item.name = recentFileName;
					item.subDesc = node.getParent();

			        if (item.file.isDirectory()) {
						item.iconRes = R.drawable.ic_folder;
				        item.lastModified = recentFileLastModified;
					    // Each directory is inserted at the front, so directories lead in reverse
					    // row order. Example: rows dirA, f1 and dirB give dirB, dirA, f1. Only
					    // files get a size.
					    children.add(0,item);
			        }
			        else {
						item.iconRes = FileIconHelper.getFileIconRes(recentFileName);
				    	item.size = recentFileSize;
				    	item.lastModified = recentFileLastModified;
					    children.add(item);						
			        }
				}

		    	c.close();
	    	}

	    	// Stale rows are deleted after the cursor is closed, with one delete per id.
	    	for (int errorId:errorIds) {
	        	String where = "_id=\"" + String.valueOf(errorId) + "\"";
	        	
				context.getContentResolver().delete(uri, where, null);
			}
    	} catch (Exception e) {
    	}

		return children;
	}

	public static void addRecentFile(Context context, FileNode file) {
		ContentValues values = new ContentValues();
		values.put("name", file.getName());
        values.put("file_path", file.getPath());
		values.put("file_size", file.getSize());
		values.put("modify_date",file.getLastModified());
		
		try {
			context.getContentResolver().insert(RecentFilesProvider.getFavoriteFilesUri(context), values);
			context.getContentResolver().notifyChange(RecentFilesProvider.getFavoriteFilesUri(context), null);
		} catch (Exception e) {
			
		}
		// This runs after the try, so the message appears even when the insert threw.
		showToast(context, context.getString(R.string.msg_add_favorite));
	}
	
	public static void updateRecentFile(Context context, FileNode file, FileNode newFile, boolean isDirectory) {
		// Runs only for a LocalFile whose exact old path is recorded. For a directory, the
		// directory's own row must exist.
		if (isRecentFile(context,file) && (file instanceof LocalFile)) {
			if (isDirectory == false) {
				String where;
				
				// For a file rename or move, rows with the exact old path take the new path and
				// the new file's name, size and date. Observers are notified only when a row
				// changed.
				String filePath = file.getPath();
				String newFilePath = newFile.getPath();
				
				where = "file_path=?";
	    		ContentValues values = new ContentValues();
	    		values.put("file_path", newFilePath);
	    		values.put("name", newFile.getName());
	    		values.put("file_size", newFile.getSize());
	    		values.put("modify_date", newFile.getLastModified());
	    		
	    		if (context.getContentResolver().update(RecentFilesProvider.getFavoriteFilesUri(context), values, where, new String[] { filePath }) > 0) {
	    			context.getContentResolver().notifyChange(RecentFilesProvider.getFavoriteFilesUri(context), null);
	    		}
			} else {
				SparseArray<ContentValues> items = new SparseArray<ContentValues>();
				
				String filePath = file.getPath();
				String newFilePath = newFile.getPath();
				
	        	// LIKE with a trailing % also matches siblings sharing the prefix, such as
	        	// /s/docs2 for /s/docs. The check in the loop keeps only the folder itself and
	        	// paths under it.
	        	String where = "file_path LIKE ?";

				Cursor c = context.getContentResolver().query(RecentFilesProvider.getFavoriteFilesUri(context), null, where, new String[] { filePath + "%" }, null);
				
		    	if (c != null) {
					int favItemsIdIndex = c.getColumnIndex("_id");
					int favItemsPathIndex = c.getColumnIndex("file_path");
					
			    	for (int i = 0; i < c.getCount(); i++) {
				        c.moveToPosition(i);

			    		int id = c.getInt(favItemsIdIndex);
			    		String path = c.getString(favItemsPathIndex);

			    		if (!path.equals(filePath) && !path.startsWith(filePath + File.separator)) {
			    			continue;
			    		}

			    		// Only the leading old path is swapped. The size and date are read from
			    		// disk at the new path.
			    		path = newFilePath + path.substring(filePath.length());
			    		// Example: with old /s/docs and new /s/papers, the row /s/docs/a.doc
			    		// becomes /s/papers/a.doc.
			    		File f = new File(path);

			    		ContentValues values = new ContentValues();
			    		values.put("file_path", path);
			    		values.put("name", f.getName());
			    		values.put("file_size", f.length());
			    		values.put("modify_date", f.lastModified());

			    		items.put(id, values);
			    	}

			    	c.close();
		    	}

		    	// Updates run after the cursor is closed, one per collected id. Observers are
		    	// notified once, even if nothing matched.
		    	for (int i = 0; i < items.size(); i++) {
		    		int key = items.keyAt(i);
		    		ContentValues values = items.valueAt(i);
		    		
		        	where = "_id=\"" + String.valueOf(key) + "\"";

		    		context.getContentResolver().update(RecentFilesProvider.getFavoriteFilesUri(context), values, where, null);
		    	}
		    	
		    	context.getContentResolver().notifyChange(RecentFilesProvider.getFavoriteFilesUri(context), null);
			}
		}
	}
	
	/**
	 * Deletes rows by exact path. The boolean parameter named toast hides the static field here,
	 * while showToast still uses the field.
	 */
	static public void removeRecentFile(Context context, FileNode file, boolean recycled, boolean toast) {
    	String where = "file_path=?";
	
    	try {
    		context.getContentResolver().delete(RecentFilesProvider.getFavoriteFilesUri(context), where, new String[] { file.getPath() });
    		context.getContentResolver().notifyChange(RecentFilesProvider.getFavoriteFilesUri(context), null);
    	} catch (Exception e) {
    		
    	}

		if (toast) {
			showToast(context, context.getString(R.string.msg_remove_favorite));
		}
	}
	
	static private void showToast(Context context, String message){
		if (toast == null) {
			toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
		}
		else {
			toast.setText(message);
		}

		toast.show();
	}
	
	public static boolean isRecentFile(Context context, FileNode file) {
		return isRecentPath(context,file.getPath());
	}

	/**
	 * Matches the exact path. A null cursor or any provider error yields false.
	 */
	private static boolean isRecentPath(Context context,String path) {
		boolean isRecent = false;

		try {
        	String where = "file_path=?";

			Cursor c = context.getContentResolver().query(RecentFilesProvider.getFavoriteFilesUri(context), null, where, new String[] { path }, null);
			
			isRecent = (c != null) & (c.getCount() != 0);
			
			if (c != null){
				c.close();
			}
		} catch (Exception e) {
			
		}

		return isRecent;
	}
}
