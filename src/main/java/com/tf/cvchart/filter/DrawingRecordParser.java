/*
 * Groups a run of chart drawing BIFF records, starting at an MSODRAWING record, and stores their
 * contents in a ChartDocument. processRecords first collects the records into RecordGroups,
 * attaching type-60 continue records to the group they extend, and then decodes each group.
 * MSODRAWING payloads are appended to the document's drawing bytes, type-93 groups become picture
 * data keyed by a 10-bit id, and type-438 groups become ClientTextbox objects with alignment, text
 * and format runs. The static readDrawing runs DrawingFilterReader with a ChartShapeConverter over
 * the document's drawing data. readContainer records an Escher container length.
 */
package com.tf.cvchart.filter;

import com.tf.base.TFLog;
import com.tf.cvchart.doc.ChartDocument;
import com.tf.drawing.DrawingDocument;
import com.tf.drawing.filter.DrawingFilterReader;
import com.tf.io.IoUtils;
import com.tf.spreadsheet.doc.ClientTextbox;
import com.tf.spreadsheet.doc.ChartPictureData;
import com.tf.spreadsheet.doc.text.TextRun;
import com.tf.spreadsheet.filter.BiffFilterUtil;
import com.tf.spreadsheet.filter.biff.BiffBuffer;
import com.tf.spreadsheet.filter.biff.BiffRecord;
import com.seltatec.io.DocumentSession;

import java.io.EOFException;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Iterator;
import java.util.List;

final class DrawingRecordParser {
    /**
     * Wraps the shared BiffRecord. collectRecords advances that same record object, so every read
     * copies its bytes first.
     */
    private RecordSource source;

    public static void readContainer(DrawingDocument container, ChartDocument cda,
            byte[] actual) {
        // The long read at offset 8 must leave room for 8 more bytes within int range. The stored
        // length is that value plus 8, so 100 is stored as 108.
        long longlDataLength = IoUtils.readLong(actual, 8);
        if (longlDataLength > Integer.MAX_VALUE - 8)
            throw new RuntimeException("Escher conatiner 의 길이가 유효하지 않습니다.");
        cda.setContainerLength(container, (int) (longlDataLength + 8));
    }

    public static void readDrawing(DocumentSession session, DrawingDocument drawingDoc,
            ChartDocument cdoc) throws EOFException {
        // The reader calls this converter for each shape record, so shape names and textboxes must
        // already be in cdoc's chart data.
        ChartShapeConverter converter = new ChartShapeConverter(session, drawingDoc, cdoc);
        new DrawingFilterReader(converter).read(cdoc.getDrawingData(), cdoc, false);
    }

    public DrawingRecordParser(BiffRecord record) {
        this.source = new RecordSource(record);
    }

    public final void processRecords(ChartDocument cdoc) throws IOException {
        // The constructor must receive a record already positioned on MSODRAWING (236), because
        // collectRecords starts from it.
        assert source.record.m_nRecordType == 236 : "First record must be a MSODRAWING record.";

        // Collecting first lets continue records be merged into their groups before any group is
        // decoded.
        List<RecordGroup> groups = collectRecords();
        for (RecordGroup group : groups) {
            switch (group.recordType) {
                case 438: {
                    readChartformatRecord(group, cdoc);
                    break;
                }
                case 93: {
                    // Offsets count the 4 bytes copied ahead of each payload, so position 8 skips
                    // those and 4 payload bytes. The id keeps the low 10 bits, so 0x0C05 gives 5.
                    // After 12 more bytes, the rest of the record is stored as picture data.
                    ByteBuffer buffer = group.getBuffer(0);
                    buffer.position(8);
                    short formatType = buffer.getShort();
                    int wizardId = buffer.getShort() & 0x03FF;
                    short erotopticalType = buffer.getShort();

                    buffer.position(buffer.position() + 12);
                    byte[] pictRecordData = new byte[buffer.remaining()];
                    buffer.get(pictRecordData, 0, pictRecordData.length);
                    new BiffBuffer(pictRecordData, null);

                    cdoc.putPicture(wizardId, new ChartPictureData(formatType, erotopticalType, pictRecordData));
                    break;
                }
                case 236: {
                    // Appends every buffer of the group, including merged continue records,
                    // without its first 4 bytes, so the drawing data is rejoined into one stream.
                    this.writeRecordBytes(group, cdoc);
                    break;
                }
                default:
                    TFLog.debug(TFLog.Category.CALC, String.format("unknown record type: %X", group.recordType));
            }
        }
    }

    /**
     * Reads records until the first one whose type is not 236, 93, 438 or 60, leaving that record
     * loaded in the shared BiffRecord. Each non-continue record opens a new group, and a continue
     * record normally joins the open group. If its payload starts an Escher record of a listed
     * type, it joins the most recent MSODRAWING group instead.
     */
    private List collectRecords() throws IOException {
        List<RecordGroup> list = new ArrayList<RecordGroup>();
        RecordGroup current = null;
        while (isDrawingRecord(source.record)) {
            boolean isContinueRecord = isContinueRecord(source.record);
            if (isContinueRecord) {
                boolean isContinueRecord2 = false;
                byte[] recordData = source.getRecordBytes();
                // Position 6 is two bytes into the payload, where an Escher record header keeps
                // its 16-bit type. Records shorter than 8 bytes cannot carry one and stay with the
                // open group.
                if (recordData.length >= 8) {
                    ByteBuffer buffer = ByteBuffer.wrap(recordData);
                    buffer.order(ByteOrder.LITTLE_ENDIAN);
                    buffer.position(6);
                    // a CONTINUE carrying one of these Escher record types belongs to the last drawing group
                    char type = buffer.getChar();
                    switch (type) {
                        case 0xF003:
                        case 0xF004:
                        case 0xF005:

                        case 0xF008:
                        case 0xF009:
                        case 0xF00A:
                        case 0xF00B:
                        case 0xF00C:
                        case 0xF00D:
                        case 0xF00E:
                        case 0xF00F:
                        case 0xF010:
                        case 0xF011:
                        case 0xF012:
                        case 0xF013:
                        case 0xF014:
                        case 0xF015:
                        case 0xF017:

                        case 0xF118:
                        case 0xF11F:
                        case 0xF120:
                            isContinueRecord2 = true;
                            break;

                        default:
                            isContinueRecord2 = false;
                    }
                }

                if (isContinueRecord2) {
                    // The open group is listed before switching, since it may not be in the list
                    // yet. If no MSODRAWING group exists, current stays the open group.
                    if (current != null) {
                        if (!list.contains(current))
                            list.add(current);
                    }
                    for (int i = list.size() - 1; i >= 0; i--) {
                        if (list.get(i).recordType == 236) {
                            current = list.get(i);
                            break;
                        }
                    }
                }
                current.addRecord(source);
            } else {
                // The contains check stops a group from being listed twice. After a continue
                // record is re-attached, current can be an earlier MSODRAWING group that is
                // already listed.
                if (current != null) {
                    if (!list.contains(current))
                        list.add(current);
                }
                current = new RecordGroup(source);
            }
            // Advances the shared record in place, which is why each record's bytes are copied
            // into its group before this call.
            source.record.readRecord();
        }
        // Lists the last open group, which the loop only adds when a later group begins.
        if (!list.contains(current))
            list.add(current);
        return list;
    }

    private static boolean isDrawingRecord(BiffRecord record) {
        switch (record.m_nRecordType) {
            case 236:
            case 93:
            case 438:
            case 60:
                return true;
            default:
                return false;
        }
    }

    private static boolean isContinueRecord(BiffRecord record2) {
        if (record2.m_nRecordType == 60)
            return true;
        return false;
    }

    private static void writeRecordBytes(RecordGroup group, final ChartDocument cdoc) {

        // Every buffer starts with the 4 bytes copied ahead of the payload, which are skipped when
        // appending.
        Iterator iter = group.iterator();
        while (iter.hasNext()) {
            ByteBuffer buffer = (ByteBuffer) iter.next();
            byte[] array = buffer.array();
            cdoc.appendBytes(array, 4, array.length - 4);
        }
    }

    private static void readChartformatRecord(RecordGroup group, final ChartDocument cdoc) {
        // Position 4 skips the leading bytes. After the flags and type identifier, 6 bytes are
        // skipped before the text length and the format-run byte count. That count is divided by 8
        // because each run takes 8 bytes, so 24 gives 3 runs.
        ByteBuffer source = group.getBuffer(0);
        source.position(4);
        
        short flag1 = source.getShort();
        short typeIdentifier = source.getShort();
        source.position(source.position() + 6);
        
        int cch = source.getShort() & 0xFFFF;
        short cRun = (short)((source.getShort() & 0xFFFF) / 8);
        
        new BiffFilterUtil(false);
        
        // The alignments and wrap come from bit fields of flag1: bits 1-3 for horizontal, bits 4-6
        // for vertical, and bit 9 for wrap. For 0x0214 these are 2, 1 and true, before
        // BiffFilterUtil converts the two alignments.
        int horizontal = BiffFilterUtil.convertHorizontalAlignment((flag1 & 0x0E) >> 1);
        int vertival = BiffFilterUtil.convertVerticalAlignment((flag1 & 0x70) >> 4);
        boolean wrapFlag = ((flag1 & 0x0200) >> 9) == 1;
        
        ClientTextbox ctd = new ClientTextbox();
        
        ctd.typeIdentifier = typeIdentifier;
        ctd.horizontalAlignment = horizontal;
        ctd.verticalAlignment = vertival;
        ctd.wrapText = wrapFlag;
        
        ByteBuffer continueBuffer = group.getBuffer(1);
        // Text and runs are read only when a length is given and a second record has more than its
        // 4 leading bytes. Otherwise the textbox keeps only alignment, wrap and type identifier.
        if (cch != 0 && continueBuffer != null && continueBuffer.limit() > 4) {
            continueBuffer.position(4);
            // The first payload byte is an option byte whose bits are copied to a BitSet, and only
            // bit 0 is used.
            byte continuebyteOption = continueBuffer.get();
            BitSet bs = new BitSet();
            for (int i = 0; i < 8; i++) {
                if ((1 << i % 8 & continuebyteOption) > 0) {
                    bs.set(i);
                }
            }
            // bit 0 clear: characters are stored in one byte each
            boolean byte1 = !bs.get(0);

            // The character count is capped by the bytes left, halved for two-byte characters. For
            // example, cch 10 with 6 bytes of two-byte text gives 3 characters.
            int available = byte1 ? continueBuffer.remaining() : continueBuffer.remaining() / 2;
            int length = Math.min(cch, available);
            StringBuilder sb = new StringBuilder(length);
            while (length != 0) {
                if (byte1)
                    sb.append((char) (continueBuffer.get() & 0xFF));
                else
                    sb.append(continueBuffer.getChar());
                length--;
            }
            ctd.text = sb.toString();
            
            // The third buffer holds the format runs. If it is missing or shorter than 4 bytes, no
            // runs are made; otherwise the count is capped to the whole 8-byte entries left, so
            // reads stay inside the buffer.
            ByteBuffer formatRunsBuffer = group.getBuffer(2);
            if (formatRunsBuffer == null || formatRunsBuffer.limit() < 4) {
                cRun = 0;
            } else {
                formatRunsBuffer.position(4);
                cRun = (short) Math.min(cRun, formatRunsBuffer.remaining() / 8);
            }
            TextRun[] tr = new TextRun[cRun];
            // Each 8-byte run gives a character index and a font index, with 4 bytes skipped. Font
            // indexes above 4 are lowered by one, so 5 becomes 4 while 4 stays 4.
            for (int i = 0; i < cRun; i++) {
                short ich = formatRunsBuffer.getShort();
                short iFont = formatRunsBuffer.getShort();
                formatRunsBuffer.position(formatRunsBuffer.position() + 4);
                if (iFont > 4)
                    iFont--;
                tr[i] = new TextRun(ich, iFont);
            }
            ctd.runs = tr;
        }
        // Each textbox is stored under the document's next textbox id, in the textboxes map that
        // ChartShapeConverter.convertTextbox reads by resolved shape id.
        int tbId = cdoc.nextTextboxId();
        cdoc.getChartData().textboxes.put(tbId, ctd);
    }
}
