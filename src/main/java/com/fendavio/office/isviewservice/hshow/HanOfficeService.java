/*
 * Supplies the office base service with its converter: each getCoreConverter call ignores the
 * intent and builds a new HslCore that uses this service as its Android context.
 */
package com.fendavio.office.isviewservice.hshow;

import android.content.Intent;

import com.tf.thinkdroid.common.service.CoreConverter;
import com.tf.thinkdroid.common.service.OfficeBaseService;

/**
 * Service that provides the HanShow core converter
 */
public class HanOfficeService extends OfficeBaseService {

    /* (non-Javadoc)
     * @see com.tf.thinkdroid.common.service.OfficeBaseService#getCoreConverter(android.content.Intent)
     */
    @Override
    public CoreConverter getCoreConverter(Intent intent) {
        HslCore converter = new HslCore(this);
        return converter;
    }
}
