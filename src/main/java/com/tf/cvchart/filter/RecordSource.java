/*
 * Wraps a BiffRecord and hands out copies of its current bytes.
 */
package com.tf.cvchart.filter;

import com.tf.spreadsheet.filter.biff.BiffRecord;

public final class RecordSource {

    BiffRecord record;
    
    public RecordSource(BiffRecord record) {
        this.record = record;
    }

    public final byte[] getRecordBytes() {
        // The copy covers the record length plus 4 leading bytes, so readers find the payload at
        // offset 4. The new array stays valid after the shared record moves on.
        int len = record.m_nRecordLength + 4;
        byte[] buf = new byte[len];
        System.arraycopy(record.m_bBuf, 0, buf, 0, len);
        return buf;
    }
}
