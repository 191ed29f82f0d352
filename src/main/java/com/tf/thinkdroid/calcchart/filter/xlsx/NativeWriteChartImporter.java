/*
 * Imports a chart part from an Open XML package into a ChartElement and stores it in ChartRegistry
 * under the caller's id. One shared instance is created with newInstance and fetched with
 * getInstance. It caches the archive, package reader and session of the last file path, so
 * repeated imports from one file reuse them. For each chart it looks for a workbook linked from
 * the chart part and loads it into a fresh CVBook, or builds a one-sheet empty book if none loads.
 * It imports the theme when its name changes, then reads the chart markup against the book's first
 * sheet.
 */
package com.tf.thinkdroid.calcchart.filter.xlsx;

import android.content.Context;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.common.openxml.PackageReader;
import com.tf.common.openxml.exceptions.InvalidContentTypeException;
import com.tf.common.openxml.types.ContentType;
import com.tf.common.openxml.types.PackagePart;
import com.tf.cvcalc.doc.ChartElement;
import com.tf.cvchart.doc.util.ChartRegistry;
import com.tf.drawing.DrawingDocument;
import com.tf.io.Archive;
import com.tf.spreadsheet.dex.ThemeImporter;
import com.tf.spreadsheet.doc.ChartActionInfo;
import com.tf.spreadsheet.doc.SpreadsheetDocument;
import com.tf.spreadsheet.doc.SpreadsheetRuntime;
import com.tf.thinkdroid.common.app.AndroidDocumentSession;
import com.seltatec.io.DocumentSession;
import com.seltatec.io.RoBinary;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;

public class NativeWriteChartImporter {
  private static NativeWriteChartImporter INSTANCE;
  
  /**
   * Archive of the whole file at filePath; theme and chart parts are read from it, not from the
   * linked workbook.
   */
  private Archive archive;
  private PackageReader packageReader;
  private DocumentSession session;
  
  /**
   * Theme part name of the last import; reset to null when a new file is opened, so the theme is
   * imported again for that file.
   */
  private String themePartName;
  /**
   * Built from the imported theme and passed to each new ChartElement; it stays from an earlier
   * call when the theme is not reimported or its import fails.
   */
  private DrawingDocument drawingContainer;
  private String filePath;
  private Context context;
  
  private NativeWriteChartImporter(Context context) {
    this.context = context;
  }
  
  /**
   * Get instance. 
   * 
   * @return The instance.
   */
  public static NativeWriteChartImporter getInstance() {
    // Null until newInstance has been called.
    return INSTANCE;
  }
  
  /**
   * Create a new instance. 
   * 
   * @param context The context.
   */
  public static void newInstance(Context context) {
    // Replaces any earlier instance, dropping its cached archive, reader and session.
    INSTANCE = new NativeWriteChartImporter(context);
  }
  
  /**
   * Import a chart. 
   * 
   * @param filePath The path of the file.
   * @param contentType The content type.
   * @param themePartName The theme part name.
   * @param chartId The id to use to store in regitry. 
   */
  public void importChart(String filePath, final String contentType, final String themePartName, int chartId) {
    // The file is reopened only when the path differs from the last one; filePath must not be
    // null.
    if (!filePath.equals(this.filePath) || this.filePath == null) {
      this.filePath = filePath;
      this.themePartName = null;
      session = new AndroidDocumentSession(context, "file://" + filePath);
      RoBinary binary = RoBinary.fromPath(filePath);
      try {
        archive = Archive.open(binary);
      } catch (IOException e) {
        TFLog.error(Category.CALC, e.getMessage(), e);
        // The recorded path is cleared, so a later call with the same path tries to reopen it.
        this.filePath = null;
        return;
      } finally {
        // The binary is released whether or not the archive opened.
        binary.release();
      }
      
      try {
        // Any failure here, not only IOException, clears filePath so the next call opens the file
        // again.
        packageReader = new PackageReader(archive);
      } catch (Throwable e) {
        TFLog.error(Category.CALC, e.getMessage(), e);
        this.filePath = null;
        return;
      }
    }
    
    Archive chartArchive = null;
    
    try {
    	// The chart part is looked up by the given content-type name.
    	PackagePart part = packageReader.getPart(contentType);
      URI relationshipURI = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/package");
      ContentType contentPartType = new ContentType("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
      InputStream[] streams = null;
      // The linked workbook may be declared with any of three content types, tried in turn; an
      // InvalidContentTypeException from the last one falls to the outer catch and leaves
      // chartArchive null.
      try {
        streams = packageReader.getRelatedStreams(part, relationshipURI, contentPartType);
      } catch (InvalidContentTypeException e) {
        try {
          contentPartType = new ContentType("application/vnd.openxmlformats-officedocument.package");
          streams = packageReader.getRelatedStreams(part, relationshipURI, contentPartType);
        } catch (InvalidContentTypeException e1) {
          contentPartType = new ContentType("application/haansoftxlsx");
          streams = packageReader.getRelatedStreams(part, relationshipURI, contentPartType);
        }
      }
      // When no package relationship is found, an oleObject relationship is tried, with the
      // relationship URI used as the content type.
      if (streams == null) {
    	  relationshipURI = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/oleObject");
    	  contentPartType = new ContentType(relationshipURI.toString());
    	  streams = packageReader.getRelatedStreams(part, relationshipURI, contentPartType);
      }
      // Only the first related stream is used; it is copied into a session-backed binary and then
      // closed.
      if (streams != null && streams[0] != null) {
        RoBinary bookroarc = RoBinary.fromStream(session, streams[0]);
        if(bookroarc != null)
        {
          chartArchive = Archive.open(bookroarc);
        }
        streams[0].close();
      }
    } catch (Throwable e) {
      TFLog.error(Category.CALC, e.getMessage(), e);
    }
    
    // Any failure above only leaves chartArchive null, so the chart still imports against an empty
    // book.
    SpreadsheetRuntime.initialize();
    SpreadsheetDocument document = new com.tf.cvcalc.doc.CVBook();
    document.init();
    // Without a linked workbook, one empty sheet gives the chart a sheet to bind to.
    if (chartArchive == null) {
      document.addSheets(1);
    } else {
      document.loadedFromPackage = true;
      try {
        com.tf.spreadsheet.dex.SpreadsheetFilterFactory.getInstance().createCVXlsxImporter(document, chartArchive, session).doImport();
      } catch (Exception e) {
        TFLog.error(Category.CALC, e.getMessage(), e);
        // A failed workbook import falls back to the same one-sheet state as a missing workbook.
        document.loadedFromPackage = false;
        document.addSheets(1);
      }
    }
    
    // The theme is reimported only when its part name or the file changes, so drawingContainer carries over
    // between calls; an empty name keeps whatever container came before.
    if (!themePartName.equals(this.themePartName) || this.themePartName == null) {
      this.themePartName = themePartName;
      // An empty theme part name skips the theme import.
      if (!this.themePartName.equals("")) {
        try {
          ThemeImporter importer = com.tf.spreadsheet.dex.SpreadsheetFilterFactory.getInstance().createThemeImporter(archive, themePartName, document, session);
          importer.doImport();
          drawingContainer = new com.tf.cvchart.ChartDrawingDocument(importer.getTheme());
        } catch (Exception e) {
          TFLog.error(Category.CALC, e.getMessage(), e);
        }
      }
    }
    // The chart is always bound to the first sheet of the book.
    ChartActionInfo act = document.getSheet(0);
    ChartElement chartDoc = new ChartElement(drawingContainer, act);
    
    // Chart markup is read from the outer archive, not from the linked workbook.
    try {
    	com.tf.spreadsheet.dex.DrawingMLChartImporter importer2 = com.tf.spreadsheet.dex.SpreadsheetFilterFactory.getInstance().createDrawingMLChartImporter(
          document, archive, contentType, act, session);
      importer2.setChartDoc(chartDoc);
      importer2.doImport();
    } catch (Exception e) {
      TFLog.error(Category.CALC, e.getMessage(), e);
      // A failed chart import puts nothing in the registry for chartId.
      return;
    }
    
    // Replaces whatever the registry held under chartId; the exporter's methods look the chart up
    // by this id.
    ChartRegistry.put(chartId, chartDoc);
  }
}
