/*
 * Supplies the spreadsheet converter for the office service: each getCoreConverter call builds a
 * new HclCore bound to the application context.
 */
package com.fendavio.office.isviewservice.hcell;

import android.content.Intent;

import com.tf.thinkdroid.common.service.CoreConverter;
import com.tf.thinkdroid.common.service.OfficeBaseService;

public class HanOfficeService extends OfficeBaseService{

    private static final String TAG = "Server-Hcl-viewer";


    public HanOfficeService(){}

    @Override
    public CoreConverter getCoreConverter(Intent intent) {
        return new HclCore(this.getApplicationContext());
    }
}
