package com.fendavio.office.activity;

import android.text.format.Formatter;

import com.tf.common.drm.DRMException;
import com.tf.common.openxml.XMLParser;
import com.tf.common.openxml.types.CoreProperties;
import com.tf.io.DocumentSource;
import com.tf.thinkdroid.common.app.AndroidDocumentSession;
import com.tf.thinkdroid.common.util.DisplayUtils2;
import com.seltatec.io.DocumentSession;
import com.seltatec.ole.IOleFileSystem;
import com.seltatec.ole.OleFileSystemFactory;
import com.seltatec.ole.PropertySet;
import com.seltatec.ole.StorageEntry;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URISyntaxException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Set;
import java.util.SimpleTimeZone;

import org.xml.sax.SAXException;

final class InfoLoader extends Thread {
    private final FilePropertiesActivity activity;
    
    InfoLoader(FilePropertiesActivity acivity) {
        this.activity = acivity;
    }
    
    public void run() {
        FilePropertiesActivity act = this.activity;
        act.handler.post(new Runnable() {
            public void run() {
                activity.showDialog(FilePropertiesActivity.DLG_WAIT);
            }
        });

        load: {
            if (activity.loadState == 0) {
                DocumentSession session;
                IOleFileSystem oleFs;
                StorageEntry root;
                try {
                    String sessionId = activity.getIntent().getData().toString() + File.separator + "tempSession";
                    session = new AndroidDocumentSession(activity, sessionId);
                    session.begin();
                    OleFileSystemFactory.setShared(com.tf.thinkdroid.common.dex.fastole2.FastOleFactory.create());
                    oleFs = OleFileSystemFactory.getShared().openFileSystem(activity.binary, session);
                    root = oleFs.getRoot();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    break load;
                } catch (IllegalStateException e1) {
                    e1.printStackTrace();
                    break load;
                } catch (IOException e2) {
                    e2.printStackTrace();
                    activity.loadProperties();
                    break load;
                }
                File f = new File(activity.fileUri.getPath());
                activity.valueMap.put(0, "");
                if (activity.boardFile == false) {
                    String path = activity.getLocation(f);
                    activity.valueMap.put(1, path);
                }
                PropertySet sp = root.getPropertySet(oleFs, "\u0005SummaryInformation");
                // file size
                long l = 0;
                if (activity.fileUri.getScheme().equals("file")) {
                    f = new File(activity.fileUri.getPath());
                    l = f.length();
                    activity.valueMap.put(2, "" + android.text.format.Formatter.formatFileSize(activity, l));
                } else
                    activity.valueMap.put(2, "");

                // modified date
                l = f.lastModified();
                String s = activity.fileUri.getScheme().equals("file") ? DisplayUtils2.formatDateTime(activity, new Date(l)) : "";
                activity.valueMap.put(3, s);

                activity.valueMap.put(4, "");
                activity.valueMap.put(5, "");
                if (sp != null) {
                    Set propset = PropertyIconMap.getKeys();
                    if (propset.contains(2)) {
                        activity.valueMap.put(0, (String) sp.getProperty(2));
                    }
                    if (propset.contains(4)) {
                        activity.valueMap.put(4, (String) sp.getProperty(4));
                    }
                    if (propset.contains(8)) {
                        activity.valueMap.put(5, (String) sp.getProperty(8));
                    }
                }

                sp = root.getPropertySet(oleFs, "\u0005DocumentSummaryInformation");
                session.end();
            } else if (activity.loadState == 1) {
                String sessionId = activity.getIntent().getData().toString() + File.separator + "tempSession";
                DocumentSession session = new AndroidDocumentSession(activity, sessionId);
                DocumentSource is = activity.openStream(session);
                if (is == null) {
                    activity.initFileProperties();
                } else {
                    session.begin();
                    XMLParser parser;
                    try {
                        parser = new XMLParser(is);
                    } catch (FileNotFoundException e1) {
                        e1.printStackTrace();
                        break load;
                    } catch (SAXException e4) {
                        e4.printStackTrace();
                        break load;
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                        break load;
                    } catch (IOException e2) {
                        e2.printStackTrace();
                        break load;
                    } catch (IllegalStateException e3) {
                        e3.printStackTrace();
                        break load;
                    }
                    CoreProperties coreProp = parser.coreProperties;
                    String tmp = null;

                    tmp = (coreProp == null) ? null : coreProp.title;
                    activity.valueMap.put(0, (tmp == null ? "" : tmp));
                    if (!activity.boardFile) {
                        tmp = activity.getLocation(new File(is.file.getPath()));
                        activity.valueMap.put(1, tmp);
                    }
                    if (activity.useBinaryFile == true) {
                        activity.valueMap.put(2, "" + activity.tempFile.length());
                    } else if (activity.fileUri.getScheme().equals("file")) {
                        File f = new File(activity.fileUri.getPath());
                        long l = f.length();
                        activity.valueMap.put(2, "" + android.text.format.Formatter.formatFileSize(activity, l));
                    }

                    tmp = (coreProp == null) ? null : coreProp.modified;
                    if (tmp == null) {
                        tmp = "";
                    } else {
                        try {
                            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
                            formatter.setCalendar(Calendar.getInstance(new SimpleTimeZone(0, "GMT")));
                            long l = formatter.parse(tmp).getTime();
                            tmp = DisplayUtils2.formatDateTime(activity, new Date(l));
                        } catch (ParseException e6) {
                            File f = new File(activity.fileUri.getPath());
                            long l = f.lastModified();
                            tmp = activity.fileUri.getScheme().equals("file") ? DisplayUtils2.formatDateTime(activity, new Date(l)) : "";
                            e6.printStackTrace();
                        }
                    }
                    activity.valueMap.put(3, tmp);

                    tmp = (coreProp == null) ? null : coreProp.creator;
                    activity.valueMap.put(4, (tmp == null ? "" : tmp));

                    tmp = (coreProp == null) ? null : coreProp.lastModifiedBy;
                    activity.valueMap.put(5, (tmp == null ? "" : tmp));
                    
                    activity.deleteTempFile();
                    
                    session.end();
                }
            } else if (activity.loadState == 2) {
                activity.loadProperties();
            } else if (activity.loadState == 3) {
                try {
                    activity.initDRMFileProperties();
                } catch (DRMException e) {
                    e.printStackTrace();
                }
            }
        }

        act.handler.post(new Runnable() {
            public void run() {
                FilePropertiesActivity.refreshList(activity.listView);
            }
        });
        act.handler.post(new FilePropertiesActivity$2(activity));
        act.handler.post(new Runnable() {
            public void run() {
                activity.removeDialog(FilePropertiesActivity.DLG_WAIT);
            }
        });
    }
}
