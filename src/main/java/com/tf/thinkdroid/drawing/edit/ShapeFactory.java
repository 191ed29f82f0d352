/*
 * Builds new drawing shapes (pictures from image data, auto shapes by path type, text boxes, and
 * shapes described by an intent extra) and adds every non-null shape it makes to the document's
 * shape container before returning it, so callers get a shape that is already part of the
 * document. Picture creation stores the image in the document's blip store and links the shape to
 * it by index. The only shared state is pointScale, fixed once when the class is initialized.
 */
package com.tf.thinkdroid.drawing.edit;

import android.content.Intent;
import android.media.ExifInterface;
import android.util.Log;

import com.tf.common.imageutil.TFPicture;
import com.tf.common.imageutil.util.ImageUtil;
import com.tf.drawing.BlipFormat;
import com.tf.drawing.DrawingDocument;
import com.tf.drawing.FillFormat;
import com.tf.drawing.IShape;
import com.tf.drawing.LineFormat;
import com.tf.drawing.MSOColor;
import com.tf.drawing.RectangularBounds;
import com.tf.drawing.ShapeBounds;
import com.tf.drawing.TextFormat;
import com.tf.drawing.util.DrawingUnitConverter;
import com.tf.drawing.util.ShapeFillUtil;
import com.tf.drawing.util.ShapeTypeUtil;
import com.tf.thinkdroid.common.app.DisplayConfig;
import com.tf.thinkdroid.common.util.ImageSizeReader;
import com.seltatec.io.DocumentSession;
import com.seltatec.io.RoBinary;

import java.awt.Rectangle;
import java.io.IOException;
import java.io.InputStream;

public final class ShapeFactory {
	
	/**
	 * Points per display unit, 72 divided by DisplayConfig.meanScale; for example 72/160 = 0.45.
	 * Being static final, it is computed when the class loads, so later changes to meanScale do
	 * not reach it.
	 */
	private final static float pointScale = 72f/DisplayConfig.meanScale;
    
	/**
	 * create a Picture shape from image binary.
	 * 
	 * @param document - drawing document
	 * @param source - source inputStream
	 * @param tempSession - document session
	 * @return - picture shape
	 */
	public static IShape createPictureShape(DrawingDocument document, InputStream source, DocumentSession tempSession) {
		// An IOException while reading the stream becomes an unchecked IllegalStateException; the
		// null bounds passed on make the shape take the image's own size.
		RoBinary binary;
		try {
			binary = RoBinary.create(source, tempSession, null);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return createPictureShape(document, binary, null);
	}
	
	public static IShape createPictureShape(DrawingDocument doc, RoBinary binary, ShapeBounds bounds) {
		// A type of -1 is replaced by 1 before the picture is built.
		int pixelFormat = ImageUtil.getImageType(binary);
		if (pixelFormat == -1) {
			pixelFormat = 1;
		}
		TFPicture pic = new TFPicture(binary ,pixelFormat);
		pic.newImage = true;
		// addPicture returns the picture's index in the blip store; the BlipFormat below stores
		// that index, which is how the shape refers to its image.
		int index = doc.getDrawingGroup().getBlipStore().addPicture(pic);
		IShape shape = doc.createShape(75, true, false);
		// Fill and line are hidden so only the picture itself is drawn.
		FillFormat fillFormat = new FillFormat();
		fillFormat.setVisible(false);
		LineFormat lineFormat = new LineFormat();
		lineFormat.setVisible(false);
		BlipFormat blip = new BlipFormat();
		blip.setBlipIndex(index);
		if (bounds == null) {
			// Without given bounds, the pixel width and height are converted to drawing units and
			// rounded, placing the shape at 0,0 at the image's own size.
			int[] size = ImageSizeReader.readSize(binary, null);
			bounds = new RectangularBounds(new Rectangle(0 ,0 , Math.round(DrawingUnitConverter.fromPixels(size[0])) , Math.round(DrawingUnitConverter.fromPixels(size[1]))));
		}
		shape.setFillFormat(fillFormat);
		shape.setLineFormat(lineFormat);
		shape.setBlipFormat(blip);
		shape.setBounds(bounds);
		doc.getShapeContainer().addShape(shape);
		
		// check rotation
		if (binary.path != null) {
		    // EXIF data is read only for binaries with a file path; a read failure is logged and
		    // the shape stays unrotated.
		    ExifInterface exif = null;
	        try {
	            exif = new ExifInterface(binary.path);
	        } catch (IOException e) {
	            Log.e("GalleryHandler" ,"cannot read exif", e);
	        }
	        if (exif != null) {
	            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
	            if (orientation != -1) {
	                // Only the three rotate orientations set a rotation; a missing tag (-1) or any
	                // other orientation value leaves the shape as it is.
	                switch(orientation) {
	                case ExifInterface.ORIENTATION_ROTATE_90:
	                    shape.setRotation(90.0);
	                    break;
	                case ExifInterface.ORIENTATION_ROTATE_180:
	                    shape.setRotation(180.0);
	                    break;
	                case ExifInterface.ORIENTATION_ROTATE_270:
	                    shape.setRotation(270.0);
	                    break;
	                }
	            }
	        }
		}
		return shape;
	}
	
	/**
	 * create a AutoShape from intent.
	 * 
	 * @param document - drawing document
	 * @param intent - intent including the shapes extra.
	 * @return
	 */
	public static IShape createShapeFromIntent(DrawingDocument document, Intent intent) {
		// The shape description comes from the "shapes" extra and is scaled with pointScale.
		IShape shape = ShapeFillUtil.createShape(document, //
						   intent.getStringExtra("shapes"), //
						   null, //
						   pointScale);
		// added to the document as the other shapes made here are
		if (shape != null) {
			document.getShapeContainer().addShape(shape);
		}
		return shape;
	}
	
	/**
	 * create a AutoShape with default configuration
	 * 
	 * @param document
	 * @param pathType
	 * @return
	 */
	public static IShape createAutoShape(DrawingDocument document, int pathType) {
		// Arrowheads below are decided from pathType as passed in, before the switch remaps it.
		LineFormat lineFormat = new LineFormat();
		FillFormat fillFormat = new FillFormat();
		
		// set default line and fill
		if( ShapeTypeUtil.hasStartArrowhead(pathType) ) {
			lineFormat.setStartArrowhead(1);
		}
		
		if( ShapeTypeUtil.hasEndArrowhead(pathType) ) {
			lineFormat.setEndArrowhead(1);
		}
		
		// The two large values are turned into 20 before the shape is made, while 20 itself gets a
		// hidden fill.
		switch (pathType) {
			case -1073741804:
			case 1073741844:
				pathType = 20;
				break;
			case 20:
				fillFormat.setVisible(false);
				break;
		}
		
		IShape shape = document.createShape(pathType, //
				true,
				true);
		
		// reverse adjust
		switch(pathType) {
			// For these four types, adjust values 0, 2, 4 and 6 are each replaced by 21600 minus
			// themselves; for example 5400 becomes 16200.
			case 43:
			case 46:
			case 49:
			case 52:{
				shape.setAdjustValue(0, 21600 - shape.getAdjustValue(0));
				shape.setAdjustValue(2, 21600 - shape.getAdjustValue(2));
				shape.setAdjustValue(4, 21600 - shape.getAdjustValue(4));
				shape.setAdjustValue(6, 21600 - shape.getAdjustValue(6));
			}
		};
		
		// A format is attached only if isEmpty() is false; for path types without arrowheads,
		// other than 20, nothing was set on either.
		if( !lineFormat.isEmpty() ){
			shape.setLineFormat(lineFormat);
		}
		if( !fillFormat.isEmpty() ){
			shape.setFillFormat(fillFormat);
		}
		
		document.getShapeContainer().addShape(shape);
		return shape;
	}
	
	/**
	 * create a textbox shape with default setting
	 * 
	 * @param doc
	 * @return <p>textbox shape with the default outline and fill
	 * @see {@link ShapeFactory#createTextboxShape(DrawingDocument, boolean, boolean)}
	 */
	public static IShape createDefaultTextboxShape(DrawingDocument doc) {
		// With both flags false, outline and fill get the default colors and are shown.
		return createTextboxShape(doc, false, false);
	}
	
	/**
	 * create specific textbox shape with default configuration
	 * 
	 * @param doc - drawing document
	 * @param hasOutline
	 * @param hasFill
	 * @return
	 */
	public static IShape createTextboxShape(DrawingDocument doc, boolean hasOutline, boolean hasFill) {
		// hasOutline goes only to createShape, while the line and fill set below depend only on
		// hasFill.
		IShape shape = doc.createShape(202,
						true,
						hasOutline);
		LineFormat lineFormat = new LineFormat();
		FillFormat fillFormat = new FillFormat();
		TextFormat textFormat = new TextFormat();
		textFormat.setWrapMode(0);
		textFormat.setAnchor(0);
		textFormat.setAutoFit(2);

		// When hasFill is true both line and fill are hidden; when false both are shown with the
		// default colors.
		if( hasFill ){
			lineFormat.setVisible(false);
			fillFormat.setVisible(false);
		} else {
			lineFormat.setColor(MSOColor.DEFAULT_LINE);
			lineFormat.setVisible(true);
			fillFormat.setColor(MSOColor.DEFAULT_FILL);
			fillFormat.setVisible(true);
		}
		
		// The client textbox is created for this shape before its formats are attached.
		shape.setClientTextbox(doc.createClientTextbox(shape));
		
		if( !lineFormat.isEmpty() ){
			shape.setLineFormat(lineFormat);
		}
		if( !fillFormat.isEmpty() ){
			shape.setFillFormat(fillFormat);
		}
		if( !textFormat.isEmpty() ){
			shape.setTextFormat(textFormat);
		}
		
		doc.getShapeContainer().addShape(shape);
		return shape;
	}
}
