/*
 * Holds one record and the continue records merged into it, each as its own little-endian
 * ByteBuffer over a copied byte array, in arrival order. recordType comes from the first record,
 * and buffer 0 is that record.
 */
package com.tf.cvchart.filter;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class RecordGroup implements Iterable {
    
    private List buffers = new ArrayList();
    int recordType;

    public RecordGroup(RecordSource rec) {
        this.recordType = rec.record.m_nRecordType;
        this.addRecord(rec);
    }
    
    /**
     * Returns null for an index past the end; readChartformatRecord relies on this to detect a
     * missing text or format-run record.
     */
    public final ByteBuffer getBuffer(int i) {
        if (buffers.size() - 1 < i)
            return null;
        return (ByteBuffer) buffers.get(i);
    }

    public final void addRecord(RecordSource record) {
        byte[] bytes = record.getRecordBytes();
        ByteBuffer buffer = ByteBuffer.wrap(bytes);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        this.buffers.add(buffer);
    }

    @Override
    public final Iterator iterator() {
        return this.buffers.iterator();
    }
}
