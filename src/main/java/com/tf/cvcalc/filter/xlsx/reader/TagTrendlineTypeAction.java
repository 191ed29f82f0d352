/*
 * Sets the type of the trendline on the last series entry from the val of a trendline type
 * element.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.rec.TrendlineRec;
import com.tf.cvchart.doc.util.TrendlineUtil;

import org.xml.sax.Attributes;

class TagTrendlineTypeAction extends TagAction {

    private final DrawingMLChartImporter drawingMLChartImporter;

    TagTrendlineTypeAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    @Override
    public void start(String name, Attributes attributes) {
        String val = attributes.getValue("val");

        // Takes the last entry of allSeries, so the type always applies to the trendline of the
        // most recently added series entry.
        TrendlineRec tld = drawingMLChartImporter.chartDoc.getSeriesEntry(drawingMLChartImporter.chartDoc.allSeries.items.size() - 1).trendlineRec;

        // A missing, empty or linear val sets type 0; log, poly, power, exp and movingAvg map to 1
        // through 5, and any other name leaves the current type unchanged.
        if (val!=null && val.length()!=0 && !val.equals("linear")){
            if (val.equals("log")){
                TrendlineUtil.setType(tld, (byte) 1);
            }else if (val.equals("poly")) {
                TrendlineUtil.setType(tld, (byte) 2);
            }else if ( val.equals("power")){
                TrendlineUtil.setType(tld, (byte) 3);
            }else if ( val.equals("exp")){
                TrendlineUtil.setType(tld, (byte) 4);
            }else if ( val.equals("movingAvg")){
                TrendlineUtil.setType(tld, (byte) 5);
            }
        }else{
            TrendlineUtil.setType(tld, (byte) 0);
        }
    }//end of start()
}//end of TagTrendlineTypeAction
