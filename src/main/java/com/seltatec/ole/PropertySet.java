package com.seltatec.ole;

import com.seltatec.io.RoBinary;

import java.util.Date;

public abstract class PropertySet {

    public Integer getPropertyInt(int id) {
        Object value = this.getProperty(id);
        return value == null ? null : value instanceof String ? Integer.valueOf(Integer.parseInt((String)value)) : (value instanceof Integer) ? (Integer) value : null;
    }
    
    public Boolean getPropertyBoolean(int id) {
        Object value = this.getProperty(id);
        return value == null ? null : (Boolean)value;
    }
    
    public Date getPropertyDate(int id) {
        Object value = this.getProperty(id);
        return value == null ? null : (Date) value;
    }
    
    public String getPropertyString(int id) {
        Object value = this.getProperty(id);
        return value == null ? null : value.toString();
    }
    
    public abstract Object getProperty(int id);
    public abstract void setProperty(int id, Object object);
    
    public abstract boolean isSummaryInformation();
    
    public abstract boolean isDocumentSummaryInformation();
    
    public abstract int getOSVersion();
    
    public abstract void setOSVersion(int osVersion);

    public abstract void removeProperty(int id);
    
    public abstract RoBinary createRoBinary();
    
    public static final String STREAM_NAME_DOCUMENT_SUMMARY = "\u0005DocumentSummaryInformation";
    public static final String STREAM_NAME_SUMMARY_INFORMATION = "\u0005SummaryInformation";
    
    public final static int OS_WINDOWS_98 = 0x00020000 | 0x4;
    public final static int OS_WINDOWS_NT = 0x00020000 | 0x5;
    public final static int OS_WINDOWS_XP = 0x00020000 | 0x0105;
    public final static int OS_WINDOWS_VISTA = 0x00020000 | 0x6 | 0x00000002;
    public final static int OS_WINDOWS_7 = 0x00020000 | 0x0106;
    
    public final static int OS_DEFAULT = 133636;
}
