package com.tf.thinkdroid.calcchart.filter.xlsx;

import android.content.Context;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.calcchart.dex.ChartExporter;
import com.tf.calcchart.dex.ChartFilterFactory;
import com.tf.common.openxml.types.Relationship;
import com.tf.cvcalc.doc.CVHostControlShape;
import com.tf.cvcalc.doc.ChartElement;
import com.tf.cvchart.doc.ChartModel;
import com.tf.cvchart.doc.util.ChartRegistry;
import com.tf.io.FileCheck;
import com.tf.io.FileLocker;
import com.tf.io.custom.provider.local.LocalFileObject;
import com.tf.spreadsheet.doc.ChartActionInfo;
import com.tf.thinkdroid.common.app.AndroidDocumentSession;
import com.seltatec.io.DocumentSession;

import java.io.IOException;

/**
 * Singleton that writes a registered chart back out as chart XML or as its embedded workbook,
 * reusing one document session per source file.
 */
public class NativeWriteChartExporter {
  public static final String CHARTML_NAME = "chart";
  
  private static NativeWriteChartExporter INSTANCE;
  
  private DocumentSession session;
  
  private Context context;
  
  private String filePath;
  
  private NativeWriteChartExporter(Context context) {
    this.context = context;
  }
  
  /**
   * Check session is available/same chart file. 
   */
  private void checkSession(String filePath) {
    // filePath.equals runs before the null check, so a null argument throws here; a new session is
    // made only when the path changes or no session exists yet.
    if (!filePath.equals(this.filePath) || this.filePath == null || session == null) {
      this.filePath = filePath;
      session = new AndroidDocumentSession(context, "file://" + filePath);
    }
  }
  
  /**
   * Get external book target path. 
   * 
   * @param chartId
   * @return external book target path.
   */
  public static String getExternalBookTargetPath(int chartId) {
    String path = null;
    
    ChartModel model = ChartRegistry.get(chartId);
    // Ids with no registry entry or a model other than ChartElement yield null instead of
    // throwing.
    if (model != null && model instanceof ChartElement) {
      Relationship rid = ((ChartElement)model).externalBookRelationship;
      if (rid != null) {
        path = rid.target.toString();
      }
    }
    return path;
  }
  
  /**
   * Get instance. 
   * 
   * @return The instance.
   */
  public static NativeWriteChartExporter getInstance() {
    // Null until newInstance has been called.
    return INSTANCE;
  }

  /**
   * Create a new instance. 
   * 
   * @param context The context.
   */
  public static void newInstance(Context context) {
    // Each call replaces the previous instance, dropping its cached session and path.
    INSTANCE = new NativeWriteChartExporter(context);
  }
  
  /**
   * Export a chart
   * 
   * @param filePath		The path of a file which the chart to export is included in.
   * @param chartId			An id to identify a chart which was stored in registry.
   * @param partIndex		Part index.
   * @param contentType		Content types.
   * @return The path of the Chart which was exported. Null when failed.
   */
  public String exportChart(String filePath, int chartId, int partIndex , String contentType) {
    String path = null;
    
    ChartModel model = ChartRegistry.get(chartId);
    // Unknown ids and non-ChartElement models return null without touching the session.
    if (model != null && model instanceof ChartElement) {
      checkSession(filePath);
      
      CVHostControlShape shape = new CVHostControlShape();
      shape.setChart((ChartElement)model);
      ChartActionInfo act = ((ChartElement)model).actionInfo;
      
      //export from embedded chart model
      ChartExporter exporter = ChartFilterFactory.getInstance().createGraphicDataChartExporter(partIndex, "word/charts", shape, act, contentType);
      // The exporter must run before getByteContents is read and before clearContents discards the
      // bytes.
      exporter.doExport();
      
      // Written as "chart" plus the part index, e.g. partIndex 3 gives
      // working-directory/chart3.xml, so exports with the same index overwrite each other.
      FileCheck file = new FileCheck(new LocalFileObject(session.getWorkingDirectory() + "/" + CHARTML_NAME + partIndex + ".xml"));
      try {
        FileLocker.writeBytes(file, exporter.getByteContents());
      } catch (IOException e) {
        // A write failure is only logged; the exists check below then decides whether a path is
        // returned.
        TFLog.error(Category.CALC, e.getMessage(), e);
      }
      exporter.clearContents();
      
      // A file left by an earlier export with the same index also passes this check.
      if (file.exists()) {
        path = file.getPath();
      }
    }
    
    return path;
  }
  
  /**
   * Export a original book. 
   * 
   * @param filePath		The path of a file which the chart to export is included in.
   * @param chartId			An id to identify a chart which was stored in registry.
   * @param partIndex		Part index.
   * @return The path of the Book which was exported. Null when failed.
   */
  public String exportXLSX(String filePath, int chartId, int partIndex) {
    String path = null;
    
    ChartModel model = ChartRegistry.get(chartId);
    if (model != null && model instanceof ChartElement) {
      checkSession(filePath);
      
      // actionInfo must be non-null here or this throws.
      path = ChartFilterFactory.getInstance().exportXLSX( session, partIndex, ((ChartElement)model).actionInfo.getDocument());
    }
    return path;
  }
}
