/*
 * Captures a shape's rendering style as plain fields so that two styles can be compared by value:
 * fill and gradient, stroke, soft edges, glow, inner and outer shadow, recolor type, shape id,
 * rotation, 3D preset, offset and flip. The public constructor first reads everything from an
 * IShape through the private one, then stores the offset and flip arguments. hashCode folds the
 * fields in a fixed order with the mix helpers of ShapeStyleHashBase and caches the result. equals
 * compares the same fields but skips an effect's details when that effect is off. Because the hash
 * is cached on first use, fields must not change after that.
 */
package com.tf.thinkdroid.drawing.image;

import com.tf.drawing.BlipFormat;
import com.tf.drawing.FillFormat;
import com.tf.drawing.GlowFormat;
import com.tf.drawing.GradientColorElement;
import com.tf.drawing.IShape;
import com.tf.drawing.InnerShadowFormat;
import com.tf.drawing.LineFormat;
import com.tf.drawing.OuterShadowFormat;
import com.tf.drawing.RatioBounds;
import com.tf.drawing.Shape3DFormat;
import com.tf.drawing.SoftEdgesFormat;
import com.tf.drawing.gradientmodel.GradientProperty;
import com.tf.drawing.openxml.drawingml.defaultImpl.ShadowAlignType;

import java.awt.Color;

/**
 * 값(value) 비교가 되도록 equals와 hashCode를 overriding한 도형 스타일.
 */
public final class ShapeStyle extends ShapeStyleHashBase {
	
	/**
	 * Runs the shape-reading constructor first, so the offset and flip values given here are set
	 * last and never come from the shape.
	 */
	public ShapeStyle(IShape shape, float offsetX, float offsetY, boolean flippedH, boolean flippedV) {
		this(shape);
		this.offsetX = offsetX;
		this.offsetY = offsetY;
		this.flippedH = flippedH;
		this.flippedV = flippedV;
    }
	
	/**
	 * Formats other than fill are null-checked, so a missing format leaves its fields at the Java
	 * defaults of false, 0 or null.
	 */
	private ShapeStyle(IShape shape) {
		// 1. FillFormat - fills that are translated to Fill.
		FillFormat fillFormat = shape.getFillFormat();
		// The fill format is used without a null check, so the shape must supply one.
		this.filled = fillFormat.getBooleanProperty(FillFormat.FILLED);
		// Opacity becomes an alpha by truncation: an opacity of 0.5 gives (int)127.5 = 127, and
		// 1.0 gives 255.
		this.fillColor = fillFormat.getFillColor().toColor(shape, (int)(255 * fillFormat.getDoubleProperty(FillFormat.FILL_OPACITY)));
		this.fillBackColor = fillFormat.getFillBackColor().toColor(shape, (int)(255 * fillFormat.getDoubleProperty(FillFormat.FILL_BACK_OPACITY)));
		// Without a gradient property every gradient field keeps its default, so gradientColors
		// and gradientPositions stay null and match another style with no gradient in equals.
		if (fillFormat.getGradientProperty() != null) {
			GradientProperty property = fillFormat.getGradientProperty();
			GradientColorElement[] elements = property.getElements();
			this.flipMode = property.flipMode;
			this.tileRect = property.tileRect;
			this.fillToRect = property.fillToRect;
			this.gradientPath = property.path;
			// The two arrays are filled in parallel with the same length; hashCode walks both
			// using the colors' length and relies on that.
			if (elements != null) {
				this.gradientColors = new Color[elements.length];
				this.gradientPositions = new float[elements.length];
				for (int i = 0; i < elements.length; i++) {
					this.gradientColors[i] = elements[i].color.toColor(shape);
					this.gradientPositions[i] = elements[i].pos;
				}
			}			
		}
		
		// 2. LineFormat - stroke
		strokeOk = shape.isStrokeOK();
		LineFormat lineFormat = shape.getLineFormat();
		if (lineFormat != null) {
			// Stroke stays on only when the shape allows it, its line format is explicitly defined
			// and the line is visible; with no line format at all, strokeOk keeps the value of
			// isStrokeOK.
			strokeOk &= shape.isDefined(IShape.LINE_FORMAT) && lineFormat.getBooleanProperty(LineFormat.LINE_VISIBLE);
			lineColor = lineFormat.getLineColor().toColor(shape, (int)(255 * lineFormat.getDoubleProperty(LineFormat.LINE_OPACITY)));
			lineCap = lineFormat.getIntProperty(LineFormat.LINE_CAP);
			lineJoin = lineFormat.getIntProperty(LineFormat.LINE_JOIN);
			lineMiterLimit = lineFormat.getDoubleProperty(LineFormat.MITER_LIMIT);
			lineHeadType = lineFormat.getIntProperty(LineFormat.HEAD_TYPE);
			lineTailType = lineFormat.getIntProperty(LineFormat.TAIL_TYPE);
			lineHeadWidth = lineFormat.getIntProperty(LineFormat.HEAD_WIDTH);
			lineHeadLength = lineFormat.getIntProperty(LineFormat.HEAD_LENGTH);
			lineTailWidth = lineFormat.getIntProperty(LineFormat.TAIL_WIDTH);
			lineTailLength = lineFormat.getIntProperty(LineFormat.TAIL_LENGTH);
			lineDashType = lineFormat.getIntProperty(LineFormat.DASH_TYPE);
			// The gradient line color takes its alpha from the same LINE_OPACITY as lineColor.
			lineGradientColor = lineFormat.getGradientColor().toColor(shape, (int)(255 * lineFormat.getDoubleProperty(LineFormat.LINE_OPACITY)));
		}
		
		// 3. SoftEdgesFormat
		SoftEdgesFormat softEdgesFormat = shape.getSoftEdgesFormat();
		if (softEdgesFormat != null) {
			// Details are read only while the effect is enabled, so a disabled effect keeps zero
			// or null details; equals also skips them then, which keeps the two methods
			// consistent.
			softEdgesEnabled = softEdgesFormat.getBooleanProperty(SoftEdgesFormat.ENABLED);
			if (softEdgesEnabled) {
				softEdgesRadius = softEdgesFormat.getLongProperty(SoftEdgesFormat.RADIUS);
			}			
		}	
		
		// 4. InnerShadowFormat
		InnerShadowFormat innerShadowFormat = shape.getInnerShadowFormat();
		if (innerShadowFormat != null) {
			innerShadowEnabled = innerShadowFormat.getBooleanProperty(InnerShadowFormat.ENABLED);
			if (innerShadowEnabled) {
				// The stored angle is divided by 60000 as a float, so a stored 5400000 becomes
				// 90.0 and 2700000 becomes 45.0.
				innerShadowAngle = ((float)innerShadowFormat.getIntProperty(InnerShadowFormat.ANGLE) / 60000.0f);
				innerShadowDistance = innerShadowFormat.getLongProperty(InnerShadowFormat.DISTANCE);
				innerShadowBlurRadius = innerShadowFormat.getLongProperty(InnerShadowFormat.BLUR_RADIUS);
				innerShadowColor = innerShadowFormat.getColor().toColor(shape, (int)(255 * innerShadowFormat.getDoubleProperty(InnerShadowFormat.OPACITY)));				
			}			
		}
		
		// 5. GlowFormat
		GlowFormat glowFormat = shape.getGlowFormat();
		if (glowFormat != null) {
			glowEnabled = glowFormat.getBooleanProperty(GlowFormat.ENABLED);
			if (glowEnabled) {
				glowColor = glowFormat.getColor().toColor(shape, (int)(255 * glowFormat.getDoubleProperty(GlowFormat.OPACITY)));
				glowRadius = glowFormat.getLongProperty(GlowFormat.RADIUS);
				glowAttribute = glowFormat.getIntProperty(GlowFormat.ATTRIBUTE);
			}			
		}
		
		// 6. Recolor
		if (shape.getBlipFormat() != null) {
			this.blipType = shape.getBlipFormat().getIntProperty(BlipFormat.BLIP_TYPE);
		}
		
		// 7. OuterShadow
		OuterShadowFormat outerShadowFormat = shape.getOuterShadowFormat();
		if (outerShadowFormat != null) {
			outerShadowEnabled = outerShadowFormat.getBooleanProperty(OuterShadowFormat.ENABLED);
			if (outerShadowEnabled) {
				outerShadowColor = outerShadowFormat.getColor().toColor(shape, (int)(255 * outerShadowFormat.getDoubleProperty(OuterShadowFormat.OPACITY)));
				
				// The two alignment values are mapped to an enum constant, which the switch below
				// turns into an index.
				ShadowAlignType type = ShadowAlignType.fromAlignment(outerShadowFormat.getDoubleProperty(OuterShadowFormat.ALIGN_X), outerShadowFormat.getDoubleProperty(OuterShadowFormat.ALIGN_Y));
				// If no constant matches, outerShadowAlignment keeps its default 0, the TopLeft
				// index, not the switch default of 2.
				if (type != null) {
					// The index runs row by row over a 3x3 grid: top row 0 to 2, middle row 3 to
					// 5, bottom row 6 to 8, so Center is 4.
					switch (type) {
					case TopLeft:
						this.outerShadowAlignment = 0;
						break;
					case Top:
						this.outerShadowAlignment = 1;
						break;
					case TopRight:
						this.outerShadowAlignment = 2;
						break;
					case Left:
						this.outerShadowAlignment = 3;
						break;
					case Center:
						this.outerShadowAlignment = 4;
						break;
					case Right:
						this.outerShadowAlignment = 5;
						break;
					case BottomLeft:
						this.outerShadowAlignment = 6;
						break;
					case Bottom:
						this.outerShadowAlignment = 7;
						break;
					case BottomRight:
						this.outerShadowAlignment = 8;
						break;
					// Any other enum constant falls back to 2, the TopRight index.
					default:
						this.outerShadowAlignment = 2;
						break;
					}
				}
				
				this.outerShadowDistance = outerShadowFormat.getLongProperty(OuterShadowFormat.DISTANCE);
				this.outerShadowOffsetX = (float)outerShadowFormat.getOffsetX();
				this.outerShadowOffsetY = (float)outerShadowFormat.getOffsetY();
				this.outerShadowScaleX = (float)outerShadowFormat.getDoubleProperty(OuterShadowFormat.SCALE_X);
				this.outerShadowScaleY = (float)outerShadowFormat.getDoubleProperty(OuterShadowFormat.SCALE_Y);
				// Each skew value becomes its arctangent in degrees: a skew of 1.0 gives atan(1) =
				// π/4, that is 45 degrees, and 0 gives 0.
				this.outerShadowSkewX = (float)(Math.atan(outerShadowFormat.getDoubleProperty(OuterShadowFormat.SKEW_X)) * 180.0d / Math.PI);
				this.outerShadowSkewY = (float)(Math.atan(outerShadowFormat.getDoubleProperty(OuterShadowFormat.SKEW_Y)) * 180.0d / Math.PI);
				this.outerShadowBlur = outerShadowFormat.getIntProperty(OuterShadowFormat.BLUR);
				this.outerShadowStyle = outerShadowFormat.getIntProperty(OuterShadowFormat.STYLE);				
			}			
		}
		
		// 8. Shape id, rotation
		this.shapeId = shape.getShapeID();
		this.shapeRotation = shape.getRotation();
		
		// 9. Shape 3d
		// 3D 서식이 정의된 경우에만 프리셋을 읽는다.
		if (shape.isDefined(IShape.SHAPE_3D_FORMAT)) {
			// This branch runs only when a 3D format is defined; otherwise has3D stays false and
			// shape3DPreset stays 0.
			Shape3DFormat shape3DFormat = shape.getShape3DFormat();
			has3D = true;
			if (shape3DFormat.getPreset() != null) {
				String preset = shape3DFormat.getPreset();
				
				// Only the five names listed give a nonzero code; any other name gives 0,
				// including a different letter case, since String.equals is case sensitive.
				this.shape3DPreset = preset.equals("circle") ? 1 : (preset.equals("relaxedInset") ? 2 : (preset.equals("coolSlant") ? 4 : (preset.equals("angle") ? 5 : (
						preset.equals("softRound") ? 6 : 0))));
				// An unrecognised preset turns has3D back off, so a style built here has 3D only
				// when shape3DPreset is nonzero.
				if (this.shape3DPreset == 0) {
	                this.has3D = false;
	            }
			} else {
				// A defined 3D format whose preset is null also counts as no 3D.
				this.has3D = false;
			}
		}
		
		// True only when the shape type number is exactly 20; hashCode and equals never read this
		// flag.
		this.isConnector = shape.getShapeType() == 20;		
	}
			
	/**
	 * No code in this class sets extraFlags or extraValue, and neither takes part in hashCode or
	 * equals, so styles that differ only in them are equal.
	 */
	public int extraFlags;
    public int extraValue;
	
	// region fill
	private boolean filled;
	private Color fillColor;
    private Color fillBackColor;

    private int gradientPath;
    private int flipMode;
    private RatioBounds tileRect;
    private RatioBounds fillToRect;
    /**
     * Index i holds the color of gradient stop i and gradientPositions[i] holds its position; both
     * arrays are null when the fill has no gradient elements.
     */
    private Color[] gradientColors;
    private float[] gradientPositions;
    // endregion fill
    
	// region stroke
    private boolean strokeOk;
    
	private Color lineColor;
	private int lineCap;
	private int lineJoin;
	private double lineMiterLimit;
	private int lineHeadType;
	private int lineTailType;
	private int lineHeadWidth;
	private int lineHeadLength;
	private int lineTailWidth;
	private int lineTailLength;
	private int lineDashType;
	private Color lineGradientColor;
	// endregion stroke
	
	// region soft edge
	boolean softEdgesEnabled;
    /**
     * Set only while softEdgesEnabled is true; otherwise it stays 0.
     */
    public long softEdgesRadius;
    // endregion soft edge
    
    // region glow
    boolean glowEnabled;
    public Color glowColor;
    public long glowRadius;
    public int glowAttribute;
	// endregion glow
    
    // region recolor
    private int blipType;
	// endregion recolor
    
    // region inner shadow
    boolean innerShadowEnabled;
    Color innerShadowColor;
    float innerShadowAngle;
    long innerShadowDistance;
    long innerShadowBlurRadius;
    // endregion inner shadow
    
    // region outerShadow
    boolean outerShadowEnabled;
    public Color outerShadowColor;
    /**
     * An index from 0 to 8 on the 3x3 alignment grid, set by the constructor's switch.
     */
    public int outerShadowAlignment;
    public long outerShadowDistance;
    public float outerShadowOffsetX;
    public float outerShadowOffsetY;
    public float outerShadowScaleX;
    public float outerShadowScaleY;
    public float outerShadowSkewX;
    public float outerShadowSkewY;
    public int outerShadowBlur;
    public int outerShadowStyle;
    // endregion outerShadow

    // region rotation
    private long shapeId;
    private double shapeRotation;
    // endregion rotation
    
    // region shape 3d
    public boolean has3D;
    /**
     * The code from the constructor's preset name mapping; as built there, it is nonzero exactly
     * when has3D is true.
     */
    int shape3DPreset;
    // endregion shape 3d
    
    public boolean isConnector;
    
    // region offset, flip
    public float offsetX;
    public float offsetY;
    private boolean flippedH;
    private boolean flippedV;
	// endregion offset, flip
    
	@Override
	public final int hashCode() {
		// Zero marks the hash as not yet computed; a style whose hash really comes out as 0 is
		// simply recomputed on each call, giving the same value.
		if (this.cachedHash == 0) {
			// 1. FillFormat - fill that is translated to Fill.
			int hash = mixBoolean(23, this.filled);
			hash = mixColor(hash, this.fillColor);
	        hash = mixColor(hash, this.fillBackColor);
	        
	        // Positions are walked with the colors' length, which the constructor keeps equal; a
	        // style with no gradient skips both arrays.
	        if (gradientColors != null) { 
	            for (int i = 0; i < gradientColors.length; i++) {
	                hash = mixColor(hash, gradientColors[i]);
	                hash = mixFloat(hash, gradientPositions[i]);
	            }
	        }
	        hash = hash * 37 + flipMode;
	        hash = hash * 37 + gradientPath;
	        
	        // A null rectangle leaves the hash unchanged instead of mixing in a value.
	        if (fillToRect != null) {
	        	hash = (hash * 37) + fillToRect.hashCode();
	        }

	        if (tileRect != null) {
	        	hash = (hash * 37) + tileRect.hashCode();
	        }
	        
	        // 2. LineFormat - stroke
	        hash = mixColor(hash, this.lineColor);
	        hash = mixColor(hash, this.lineGradientColor);
	        hash = hash * 37 + lineHeadType;
	        hash = hash * 37 + lineTailType;
	        hash = hash * 37 + this.lineHeadWidth;
	        hash = hash * 37 + this.lineDashType;
	        hash = hash * 37 + this.lineJoin;
	        hash = hash * 37 + this.lineHeadLength;
	        hash = hash * 37 + this.lineTailWidth;
	        hash = hash * 37 + this.lineTailLength;
	        hash = mixDouble(hash, this.lineMiterLimit);
	        // Multiplying and then adding is the same step as mixInt, written inline.
	        hash *= 37;
	        hash += this.lineCap;
	        // Effect fields are mixed even when the effect is disabled; this agrees with equals
	        // because the constructor leaves their details at defaults in that case.
	        hash = mixBoolean(hash, softEdgesEnabled);
	        hash = mixLong(hash, this.softEdgesRadius);
	        hash = mixBoolean(hash, this.glowEnabled);
	        hash = mixColor(hash, this.glowColor);
	        hash = mixLong(hash, this.glowRadius);
	        hash *= 37;
	        hash += this.glowAttribute;
	        hash = mixBoolean(hash, this.innerShadowEnabled);
	        hash = mixColor(hash, this.innerShadowColor);
	        hash = mixFloat(hash, this.innerShadowAngle);
	        hash = mixLong(hash, this.innerShadowBlurRadius);
	        hash = mixLong(hash, this.innerShadowDistance);
	        hash *= 37;
	        hash += this.blipType;
	        hash = mixBoolean(hash, this.outerShadowEnabled);
	        hash = mixColor(hash, this.outerShadowColor);
	        hash *= 37;
	        hash += this.outerShadowAlignment;
	        hash = mixLong(hash, this.outerShadowDistance);
	        hash = mixFloat(hash, this.outerShadowOffsetX);
	        hash = mixFloat(hash, this.outerShadowOffsetY);
	        hash = mixFloat(hash, this.outerShadowScaleX);
	        hash = mixFloat(hash, this.outerShadowScaleY);
	        hash = mixFloat(hash, this.outerShadowSkewX);
	        hash = mixFloat(hash, this.outerShadowSkewY);
	        hash *= 37;
	        hash += this.outerShadowBlur;
	        hash *= 37;
	        hash += this.outerShadowStyle;
	        // shapeId goes through mixLong, which folds its upper and lower 32 bits together with
	        // XOR.
	        hash = mixLong(hash, this.shapeId);
	        hash = mixDouble(hash, this.shapeRotation);
	        hash = mixFloat(hash, this.offsetX);
	        hash = mixFloat(hash, this.offsetY);
	        hash = mixBoolean(hash, this.has3D);
	        hash *= 37;
	        hash += this.shape3DPreset;
	        hash = mixBoolean(hash, this.flippedH);
	        hash = mixBoolean(hash, this.flippedV);
	        hash = mixBoolean(hash, this.strokeOk);
	        
	        // 위 필드들을 계산한 뒤에 할 것.
	        this.cachedHash = hash;								
		}		
		
		return this.cachedHash;
	}
	
	@Override
	public final boolean equals(Object o) {
		// instanceof also rejects null, and because the class is final no subclass can break
		// symmetry.
		if (!(o instanceof ShapeStyle)) {
            return false;
        }

        // Shape id and blip type are checked first, so styles of different shapes are rejected
        // before any color comparison.
        ShapeStyle other = (ShapeStyle)o;
        
        // shape 별로 결정되어 있는 값들.
        if (!((this.shapeId == other.shapeId) && this.blipType == other.blipType)) {
        	return false;
        }
        
        // Field 1. fill fields.
        if (!(this.filled == other.filled
        	  && colorEquals(this.fillColor, other.fillColor)
        	  && colorEquals(this.fillBackColor, other.fillBackColor))) {
        	return false;
        }
        
        // gradient colors and positions        
        Color[] colors1 = this.gradientColors;
        Color[] colors2 = other.gradientColors;			        
        boolean b = false;

        // Two null arrays count as equal, one null or different lengths as unequal; otherwise
        // every color must match by Color.equals.
        if (colors1 == null && colors2 == null) {
            b = true;
        } else if (colors1 != null && colors2 != null && colors1.length == colors2.length) {
            b = true;

            for (int i = 0; i < colors1.length; i++) {
                if (!colors1[i].equals(colors2[i])) {
                    b = false;
                    break;
                }
            }
        }

        if (!b) {
            return false;
        }
        
        float[] fplanes = this.gradientPositions;
        float[] fplanes2 = other.gradientPositions;

        b = false;
        if (fplanes != null && fplanes2 != null && fplanes.length == fplanes2.length) {
            b = true;

            for (int i = 0; i < fplanes.length; i++) {
                // Positions are compared by bit pattern, matching mixFloat in hashCode: NaN equals
                // NaN, while 0.0 and -0.0 differ.
                if (Float.floatToIntBits(fplanes[i]) != Float.floatToIntBits(fplanes2[i])) {
                    b = false;
                    break;
                }
            }
        } else if (fplanes == null && fplanes2 == null) {
            b = true;
        }

        if (!b
        	|| !(this.flipMode == other.flipMode 
        		 && this.gradientPath == other.gradientPath)) {

            return false;
        }
        
    	// RatioBounds equality is delegated to its own equals; a null rectangle matches only
    	// another null.
    	if (fillToRect != null) {
    		b = fillToRect.equals(other.fillToRect);
    	} else {
    		b = (other.fillToRect == null);
    	}

    	if (!b) {
    		return false;
    	}
        
    	if (tileRect != null) {
    		b = tileRect.equals(other.tileRect);
    	} else {
    		b = (other.tileRect == null);
    	}
    	
    	// A single test covers every stroke field plus rotation, offset, flip and strokeOk; the
    	// miter limit and rotation are compared by bit pattern, just as mixDouble hashes them.
    	if (!b ||
    		!(this.colorEquals(this.lineColor, other.lineColor) 
    		  && this.colorEquals(this.lineGradientColor, other.lineGradientColor)
    		  && this.lineHeadType == other.lineHeadType
    		  && this.lineCap == other.lineCap
    		  && this.lineTailType == other.lineTailType
    		  && this.lineHeadWidth == other.lineHeadWidth
    		  && this.lineDashType == other.lineDashType
    		  && this.lineJoin == other.lineJoin
    		  && this.lineHeadLength == other.lineHeadLength
    		  && this.lineTailWidth == other.lineTailWidth
    		  && this.lineTailLength == other.lineTailLength
    		  && Double.doubleToLongBits(this.lineMiterLimit) == Double.doubleToLongBits(other.lineMiterLimit))
    		  || !(Double.doubleToLongBits(this.shapeRotation) == Double.doubleToLongBits(other.shapeRotation)
    		  && Float.floatToIntBits(this.offsetX) == Float.floatToIntBits(other.offsetX)
    		  && Float.floatToIntBits(this.offsetY) == Float.floatToIntBits(other.offsetY)
    		  && this.flippedH == other.flippedH
    		  && this.flippedV == other.flippedV
    		  && this.strokeOk == other.strokeOk)) {

    		return false;
    	}
    	
    	b = (this.glowEnabled == other.glowEnabled);
    	
    	// When glow is off on both sides, its color, radius and attribute are ignored; otherwise
    	// all three must match.
    	if (!b ||
    		!(!this.glowEnabled || (colorEquals(this.glowColor, other.glowColor) && this.glowRadius == other.glowRadius
    				&& this.glowAttribute == other.glowAttribute))) {
			
    		return false;
		}
    	
		// b is always true here, so this only takes the soft-edge flag comparison; the same
		// pattern repeats for each later effect.
		b = (b && this.softEdgesEnabled == other.softEdgesEnabled);
		
		if (!b || 
			!(!this.softEdgesEnabled || this.softEdgesRadius == other.softEdgesRadius)) {
			
			return false;
		}

		b = (b && this.innerShadowEnabled == other.innerShadowEnabled);
		
		if (!b ||
			!(this.innerShadowEnabled == other.innerShadowEnabled
			  && (!this.innerShadowEnabled || (colorEquals(this.innerShadowColor, other.innerShadowColor) && Float.floatToIntBits(this.innerShadowAngle) == Float.floatToIntBits(other.innerShadowAngle)
			  	  && this.innerShadowBlurRadius == other.innerShadowBlurRadius && this.innerShadowDistance == other.innerShadowDistance)))) {
			
			return false;
		}

		// The 3D preset is compared only when both styles have 3D enabled.
		b = (b && this.has3D == other.has3D);
		
		if (!b ||
			!(this.has3D == other.has3D
			  && (!this.has3D || this.shape3DPreset == other.shape3DPreset))) {
			
			return false;
		}
		
		// Outer shadow details count only when the shadow is enabled on both sides; offsets,
		// scales and skews are compared by bit pattern.
		b = (b && this.outerShadowEnabled == other.outerShadowEnabled);
		
		if (!b ||
			!(this.outerShadowEnabled == other.outerShadowEnabled
			  && (!this.outerShadowEnabled || (colorEquals(this.outerShadowColor, other.outerShadowColor) && this.outerShadowAlignment == other.outerShadowAlignment
			        && this.outerShadowDistance == other.outerShadowDistance && Float.floatToIntBits(this.outerShadowOffsetX) == Float.floatToIntBits(other.outerShadowOffsetX)
			        && Float.floatToIntBits(this.outerShadowOffsetY) == Float.floatToIntBits(other.outerShadowOffsetY) && Float.floatToIntBits(this.outerShadowScaleX) == Float.floatToIntBits(other.outerShadowScaleX)
			        && Float.floatToIntBits(this.outerShadowScaleY) == Float.floatToIntBits(other.outerShadowScaleY) && Float.floatToIntBits(this.outerShadowSkewX) == Float.floatToIntBits(other.outerShadowSkewX)
			        && Float.floatToIntBits(this.outerShadowSkewY) == Float.floatToIntBits(other.outerShadowSkewY) && this.outerShadowBlur == other.outerShadowBlur
			        && this.outerShadowStyle == other.outerShadowStyle)))) {
			
			return false;
		}
    	
		// Reached only when every group above matched; isConnector, extraFlags and extraValue are
		// never compared.
		return true;
	}
	
}
