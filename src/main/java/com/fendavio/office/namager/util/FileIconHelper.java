/*
 * Picks the drawable resource for a file's icon by taking the name's path extension and testing it
 * against the spreadsheet, word-processor, presentation, PDF and HWP checks in turn.
 */
package com.fendavio.office.namager.util;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.common.util.FileExtUtil;
import com.tf.thinkdroid.common.util.FileUtils;

public final class FileIconHelper {
    
    public static int getFileIconRes(String name) {
        String ext = FileUtils.getPathExtension(name);
        // The first matching check wins; an extension that matches none gets the generic icon.
        return FileExtUtil.isExcelExtension(ext) ? R.drawable.ic_file_xls :
               FileExtUtil.isWordExtension(ext) ? R.drawable.ic_file_doc :
               FileExtUtil.isPowerPointExtension(ext) ? R.drawable.ic_file_ppt :
               FileExtUtil.isPdfExtension(ext) ? R.drawable.ic_file_pdf :
               FileExtUtil.isHwpExtension(ext) ? R.drawable.ic_file_hwp :
               R.drawable.ic_file_etc;
    }
}
