/*
 * Maps a marker symbol name onto a marker format in the chart being imported. The target is the
 * last series, or one data point inside it. The enclosing element decides which: directly under a
 * series the series-wide format is used. Otherwise the format for the importer's current data
 * index is used, created on demand. A missing marker format is filled from the importer's default
 * before the symbol is applied.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.DataPointFormat;

import org.xml.sax.Attributes;

class TagSymbolAction extends TagAction {
    
    private final DrawingMLChartImporter drawingMLChartImporter;

    TagSymbolAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }
    
    @Override
    public void start(String name, Attributes attributes) {
        // Pivot charts are skipped entirely, as are elements whose val is absent or empty.
        if (drawingMLChartImporter.axisInformation.isPivot) return;
        
        String val = attributes.getValue("val");
        if (val==null || val.length()==0) return;
        
        DataPointFormat dpf;
        if (drawingMLChartImporter.getAncestor().equals("ser")){
            dpf = drawingMLChartImporter.chartDoc.getSeries(drawingMLChartImporter.chartDoc.getSeriesCount()-1).dataPointFormat;
        }else{
            dpf = drawingMLChartImporter.chartDoc.getSeries(drawingMLChartImporter.chartDoc.getSeriesCount()-1).getDataPointFormat(drawingMLChartImporter.axisInformation.currentDataIdx);
            if(dpf == null) {
                dpf = drawingMLChartImporter.makeDataPointFormat(drawingMLChartImporter.chartDoc.getSeries(drawingMLChartImporter.chartDoc.getSeriesCount()-1));
            }
        }
        if(dpf.markerFormat == null) {
            dpf.markerFormat = drawingMLChartImporter.getDefaultMarkerFormatRec();
        }
        // An unknown name falls through every branch and leaves markerType unchanged; "picture"
        // also keeps the current type and only sets pictureMarker.
        if (val.equals("circle")){
            dpf.markerFormat.markerType = 8;
        }else if(val.equals("dash")){
            dpf.markerFormat.markerType = 7;
        }else if(val.equals("diamond")){
            dpf.markerFormat.markerType = 2;
        }else if(val.equals("dot")){
            dpf.markerFormat.markerType = 6;
        }else if(val.equals("none")){
            dpf.markerFormat.markerType = 0;
            dpf.markerFormat.pictureMarker = false;
        }else if(val.equals("picture")){
            dpf.markerFormat.pictureMarker = true;
        }else if(val.equals("plus")){
            dpf.markerFormat.markerType = 9;
        }else if(val.equals("square")){
            dpf.markerFormat.markerType = 1;
        }else if(val.equals("star")){
            dpf.markerFormat.markerType = 5;
        }else if(val.equals("triangle")){
            dpf.markerFormat.markerType = 3;
        }else if(val.equals("x")){
            dpf.markerFormat.markerType = 4;
        }
        
        // These three symbols are the only ones marked as having no interior.
        if (val.equals("plus") || val.equals("star") || val.equals("x")){
            dpf.markerFormat.noInterior = true;
        }
        // Any value other than none, including an unknown one, takes the marker off automatic; for
        // example "square" gives markerType 1 with auto false, while "none" gives 0 and leaves
        // auto as it was.
        if (!val.equals("none")){
            dpf.markerFormat.auto = false;
        }
    }//end of start()
}//end of TagSymbolAction
