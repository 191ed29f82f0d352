package com.fendavio.office.namager.util;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.common.util.FileExtUtil;
import com.tf.thinkdroid.common.util.FileUtils;

public final class FileIconHelper {
    
    /**
     * The first matching test wins, so an extension matching several checks gets the earlier icon,
     * and anything unmatched gets the generic icon.
     */
    public static int getFileIconRes(String name) {
        String ext = FileUtils.getPathExtension(name);
        return FileExtUtil.isXls(ext) ? R.drawable.ic_file_xls :
               FileExtUtil.isDoc(ext) ? R.drawable.ic_file_doc :
               FileExtUtil.isPpt(ext) ? R.drawable.ic_file_ppt :
               FileExtUtil.isPdf(ext) ? R.drawable.ic_file_pdf :
               FileExtUtil.isHwp(ext) ? R.drawable.ic_file_hwp :
               R.drawable.ic_file_etc;
    }
}
