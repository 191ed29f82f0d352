/*
 * Applies one of a fixed set of numbered visual-effect presets to a drawing shape: outer and inner
 * shadows, reflection, glow, soft edges and outline. Each preset builds fresh format objects,
 * compares each one with what the shape already holds, and writes it only when the shape lacks
 * that format or holds an unequal one. The preset then switches off, through the private clear
 * helpers, every effect it does not use. A single boolean is threaded through these steps and ends
 * up true if any setter on the shape was called, so the caller can tell whether the shape actually
 * changed.
 */
package com.tf.thinkdroid.drawing.image;

import com.tf.drawing.GlowFormat;
import com.tf.drawing.IShape;
import com.tf.drawing.InnerShadowFormat;
import com.tf.drawing.LineFormat;
import com.tf.drawing.MSOColor;
import com.tf.drawing.OuterShadowFormat;
import com.tf.drawing.ReflectionFormat;
import com.tf.drawing.SoftEdgesFormat;

import java.awt.Color;

/**
 * Holds no fields, only static methods, so every call works purely on the shape it is given.
 */
public final class ShapeEffectPresets {
  /**
   * Apply effect preset. The preset's formats are set on the shape unless it
   * already has equal ones defined, and the remaining effects are cleared.
   * 
   * @param shape
   *          IShape
   * @param presetNumber
   *          number of the preset to apply
   * @return true if any format of the shape is changed. or false if not.
   */
  public static boolean applyPreset(IShape shape, int presetNumber) {

    // Starts false. Cases 6, 7, 18, 19 and 20 depend on this starting value because they set a
    // line rather than calling clearLineFormat, which would otherwise supply the first value.
    boolean result = false;

    // Presets 1 to 22 each have a case. Any other number, including 0 and negatives, falls to
    // default, which removes every effect. A null shape throws a NullPointerException on every
    // path, since each branch calls a method on it first.
    switch (presetNumber) {
      case 1:
        // clearLineFormat is called first because it returns only its own flag and ignores the
        // running result. If it were moved after a step that set result to true, that true would
        // be overwritten.
        result = clearLineFormat(shape);

        // The candidate format is fully populated before the comparison below. Equality is judged
        // on the whole object, so adding or dropping a setter here changes when the shape counts
        // as already matching.
        OuterShadowFormat oshFormat = new OuterShadowFormat();
        oshFormat.setEnabled(true);
        oshFormat.setRotateWithShape(false);
        oshFormat.setScaleX(1.0);
        oshFormat.setSkewX(0.0);
        oshFormat.setSkewY(0.0);
        oshFormat.setScaleY(1.0);
        oshFormat.setOffsetX(76199);
        oshFormat.setOffsetY(76199);
        oshFormat.setBlurRadius(0.0);
        oshFormat.setDirection(0.0);
        oshFormat.setOpacity(0.4980392156862745);
        oshFormat.setColor(new MSOColor(new Color(128, 128, 128)));
        // The isDefined check short-circuits, so equals is consulted only when the shape already
        // has this format. For example, applying preset 1 twice: the first call sets the shadow
        // and returns true. On the second call the line is already disabled (false), the shadow is
        // equal (no set), and every clear finds nothing enabled, so the result is false.
        if (!shape.isDefined(IShape.OUTER_SHADOW_FORMAT) || !shape.getOuterShadowFormat().equals(oshFormat)) {
          result = true;
          shape.setOuterShadowFormat(oshFormat);
        }

        // clear remaining effects
        result = clearInnerShadow(shape, result);
        // Each clear helper either returns the value it was given or true, so it can only raise
        // the result. The order of these calls does not change the final value.
        result = clearSoftEdges(shape, result);
        result = clearGlow(shape, result);
        result = clearReflection(shape, result);
        break;

      case 2:
        result = clearLineFormat(shape);

        // oshFormat was declared in case 1. Locals declared in a switch block stay in scope for
        // the later cases, so this case assigns to it instead of declaring it. Only the offsets
        // differ from case 1: -71842 here against 76199 there.
        oshFormat = new OuterShadowFormat();
        oshFormat.setEnabled(true);
        oshFormat.setRotateWithShape(false);
        oshFormat.setScaleX(1.0);
        oshFormat.setSkewX(0.0);
        oshFormat.setSkewY(0.0);
        oshFormat.setScaleY(1.0);
        oshFormat.setOffsetX(-71842);
        oshFormat.setOffsetY(-71842);
        oshFormat.setBlurRadius(0.0);
        oshFormat.setDirection(0.0);
        oshFormat.setOpacity(0.4980392156862745);
        oshFormat.setColor(new MSOColor(new Color(128, 128, 128)));
        if (!shape.isDefined(IShape.OUTER_SHADOW_FORMAT) || !shape.getOuterShadowFormat().equals(oshFormat)) {
          result = true;
          shape.setOuterShadowFormat(oshFormat);
        }

        // clear remaining effects
        result = clearInnerShadow(shape, result);
        result = clearSoftEdges(shape, result);
        result = clearGlow(shape, result);
        result = clearReflection(shape, result);
        break;

      case 3:
        result = clearLineFormat(shape);

        // These inner shadow values are repeated exactly in case 18, so changing one without the
        // other makes the two presets diverge.
        InnerShadowFormat ishFormat = new InnerShadowFormat();
        ishFormat.setEnabled(true);
        ishFormat.setDirection(13500000);
        ishFormat.setDistance(152400L);
        ishFormat.setBlurRadius(152400L);
        ishFormat.setColor(new MSOColor(0x000000));
        ishFormat.setOpacity(0.4980392156862745);
        
        if (!shape.isDefined(IShape.INNER_SHADOW_FORMAT) || !shape.getInnerShadowFormat().equals(ishFormat)) {
          result = true;
          shape.setInnerShadowFormat(ishFormat);
        }

        // clear remaining effects
        result = clearOuterShadow(shape, result);
        result = clearSoftEdges(shape, result);
        result = clearGlow(shape, result);
        result = clearReflection(shape, result);        
        break;

      case 4:
        result = clearLineFormat(shape);

        // The reflection fields set here are what equals compares. Cases 5, 21 and 22 build
        // similar reflections that differ in distance or end position, so switching between these
        // presets rewrites the reflection.
        ReflectionFormat refFormat = new ReflectionFormat();
        refFormat.setEnabled(true);
        refFormat.setBlurRadius(6350L);
        refFormat.setAlignment("bl");
        refFormat.setDirection(5400000);
        refFormat.setDistance(0L);
        refFormat.setEndPosition(40000);
        refFormat.setRotateWithShape(false);
        refFormat.setScaleY(0xFFFE7960);
        refFormat.setEndAlpha(300);
        refFormat.setStartAlpha(50000);

        if (!shape.isDefined(IShape.REFLECTION_FORMAT) || !shape.getReflectionFormat().equals(refFormat)) {
          result = true;
          shape.setReflectionFormat(refFormat);
        }
        
        // clear remaining effects
        result = clearOuterShadow(shape, result);
        result = clearInnerShadow(shape, result);
        result = clearSoftEdges(shape, result);

        result = clearGlow(shape, result);

        break;

      case 5:
        result = clearLineFormat(shape);

        // Same as case 4 except distance (152400 instead of 0) and end position (56000 instead of
        // 40000).
        refFormat = new ReflectionFormat();
        refFormat.setEnabled(true);
        refFormat.setDirection(5400000);
        refFormat.setRotateWithShape(false);
        refFormat.setAlignment("bl");
        refFormat.setDistance(152400L);
        refFormat.setBlurRadius(6350L);
        refFormat.setScaleY(0xFFFE7960);
        refFormat.setEndPosition(56000);
        refFormat.setEndAlpha(300);
        refFormat.setStartAlpha(50000);

        if (!shape.isDefined(IShape.REFLECTION_FORMAT) || !shape.getReflectionFormat().equals(refFormat)) {
          result = true;
          shape.setReflectionFormat(refFormat);
        }
        
        // clear remaining effects
        result = clearOuterShadow(shape, result);
        result = clearInnerShadow(shape, result);
        result = clearSoftEdges(shape, result);
        result = clearGlow(shape, result);

        break;

      case 6:
        // The outline is set rather than cleared. Because clearLineFormat is not called, result is
        // still the false from its declaration until this comparison.
        LineFormat lineFormat = new LineFormat();
        lineFormat.setEnabled(true);
        lineFormat.setLineStyle(0);
        lineFormat.setColor(new MSOColor(0));
        lineFormat.setOpacity(1.0);
        lineFormat.setWidth(0.75);

        // The whole outline is replaced when any compared field differs, for example a shape whose
        // line has width 1.5 from preset 7.
        if (!shape.isDefined(IShape.LINE_FORMAT) || !shape.getLineFormat().equals(lineFormat)) {
          result = true;
          shape.setLineFormat(lineFormat);
        }

        // clear remaining effects
        result = clearOuterShadow(shape, result);
        result = clearInnerShadow(shape, result);
        result = clearSoftEdges(shape, result);
        result = clearGlow(shape, result);
        result = clearReflection(shape, result);
        
        break;

      case 7:
        // Same outline as case 6 at width 1.5 instead of 0.75.
        lineFormat = new LineFormat();
        lineFormat.setEnabled(true);
        lineFormat.setLineStyle(0);
        lineFormat.setColor(new MSOColor(0));
        lineFormat.setOpacity(1.0);
        lineFormat.setWidth(1.5D);

        if (!shape.isDefined(IShape.LINE_FORMAT) || !shape.getLineFormat().equals(lineFormat)) {
          result = true;
          shape.setLineFormat(lineFormat);
        }

        // clear remaining effects
        result = clearOuterShadow(shape, result);
        result = clearInnerShadow(shape, result);
        result = clearSoftEdges(shape, result);
        result = clearGlow(shape, result);
        result = clearReflection(shape, result);
        
        break;

      case 8:
        result = clearLineFormat(shape);

        // Unlike cases 1 and 2, this shadow has zero offsets, an alignment of 2 and a scale of
        // 1.04 on both axes. Case 20 builds the same shadow.
        oshFormat = new OuterShadowFormat();
        oshFormat.setEnabled(true);
        oshFormat.setRotateWithShape(false);
        oshFormat.setAlignment(2);
        oshFormat.setScaleX(1.04f);
        oshFormat.setSkewX(0.0);
        oshFormat.setSkewY(0.0);
        oshFormat.setScaleY(1.04f);
        oshFormat.setOffsetX(0);
        oshFormat.setOffsetY(0);
        oshFormat.setBlurRadius(0.0);
        oshFormat.setDirection(0.0);
        oshFormat.setOpacity(0.4980392156862745);
        oshFormat.setColor(new MSOColor(0x000000));
        if (!shape.isDefined(IShape.OUTER_SHADOW_FORMAT) || !shape.getOuterShadowFormat().equals(oshFormat)) {
          result = true;
          shape.setOuterShadowFormat(oshFormat);
        }

        // clear remaining effects
        result = clearInnerShadow(shape, result);
        result = clearSoftEdges(shape, result);
        result = clearGlow(shape, result);
        result = clearReflection(shape, result);

        break;

      case 9:
        result = clearLineFormat(shape);

        // Presets 9 to 14 share radius 254000 and the same opacity. They differ only in the RGB
        // color, so moving between them replaces the glow through the equals check below.
        GlowFormat glowFormat = new GlowFormat();
        glowFormat.setEnabled(true);
        glowFormat.setRadius(254000L);
        glowFormat.setColor(new MSOColor(new Color(11, 91, 189)));
        glowFormat.setOpacity(0.4980392156862745);

        if (!shape.isDefined(IShape.GLOW_FORMAT) || !shape.getGlowFormat().equals(glowFormat)) {
          result = true;
          shape.setGlowFormat(glowFormat);
        }
        
        // clear remaining effects
        result = clearOuterShadow(shape, result);
        result = clearInnerShadow(shape, result);
        result = clearSoftEdges(shape, result);
        result = clearReflection(shape, result);
        
        break;

      case 10:
        result = clearLineFormat(shape);

        // Same glow as case 9 with the color (243, 38, 38).
        glowFormat = new GlowFormat();
        glowFormat.setEnabled(true);
        glowFormat.setRadius(254000L);
        glowFormat.setColor(new MSOColor(new Color(243, 38, 38)));
        glowFormat.setOpacity(0.4980392156862745);
        if (!shape.isDefined(IShape.GLOW_FORMAT) || !shape.getGlowFormat().equals(glowFormat)) {
          result = true;
          shape.setGlowFormat(glowFormat);
        }

        // clear remaining effects
        result = clearOuterShadow(shape, result);
        result = clearInnerShadow(shape, result);
        result = clearSoftEdges(shape, result);
        result = clearReflection(shape, result);
        
        break;

      case 11:
        result = clearLineFormat(shape);

        // Same glow as case 9 with the color (255, 201, 0).
        glowFormat = new GlowFormat();
        glowFormat.setEnabled(true);
        glowFormat.setRadius(254000L);
        glowFormat.setColor(new MSOColor(new Color(255, 201, 0)));
        glowFormat.setOpacity(0.4980392156862745);

        if (!shape.isDefined(IShape.GLOW_FORMAT) || !shape.getGlowFormat().equals(glowFormat)) {
          result = true;
          shape.setGlowFormat(glowFormat);
        }

        // clear remaining effects
        result = clearOuterShadow(shape, result);
        result = clearInnerShadow(shape, result);
        result = clearSoftEdges(shape, result);
        result = clearReflection(shape, result);
        
        break;
        
      case 12:
        result = clearLineFormat(shape);

        // Same glow as case 9 with the color (105, 193, 17).
        glowFormat = new GlowFormat();
        glowFormat.setEnabled(true);
        glowFormat.setRadius(254000L);
        glowFormat.setColor(new MSOColor(new Color(105, 193, 17)));
        glowFormat.setOpacity(0.4980392156862745);

        if (!shape.isDefined(IShape.GLOW_FORMAT) || !shape.getGlowFormat().equals(glowFormat)) {
          result = true;
          shape.setGlowFormat(glowFormat);
        }
        
        // clear remaining effects
        result = clearOuterShadow(shape, result);
        result = clearInnerShadow(shape, result);
        result = clearSoftEdges(shape, result);
        result = clearReflection(shape, result);

        break;

      case 13:
        result = clearLineFormat(shape);

        // Same glow as case 9 with the color (18, 162, 180).
        glowFormat = new GlowFormat();
        glowFormat.setEnabled(true);
        glowFormat.setRadius(254000L);
        glowFormat.setColor(new MSOColor(new Color(18, 162, 180)));
        glowFormat.setOpacity(0.4980392156862745);

        if (!shape.isDefined(IShape.GLOW_FORMAT) || !shape.getGlowFormat().equals(glowFormat)) {
          result = true;
          shape.setGlowFormat(glowFormat);
        }

        // clear remaining effects
        result = clearOuterShadow(shape, result);
        result = clearInnerShadow(shape, result);
        result = clearSoftEdges(shape, result);
        result = clearReflection(shape, result);
        
        break;

      case 14:
        result = clearLineFormat(shape);
        
        // Same glow as case 9 with the color (246, 43, 184).
        glowFormat = new GlowFormat();
        glowFormat.setEnabled(true);
        glowFormat.setRadius(254000L);
        glowFormat.setColor(new MSOColor(new Color(246, 43, 184)));
        glowFormat.setOpacity(0.4980392156862745);

        if (!shape.isDefined(IShape.GLOW_FORMAT) || !shape.getGlowFormat().equals(glowFormat)) {
          result = true;
          shape.setGlowFormat(glowFormat);
        }

        // clear remaining effects
        result = clearOuterShadow(shape, result);
        result = clearInnerShadow(shape, result);
        result = clearSoftEdges(shape, result);
        result = clearReflection(shape, result);
        
        break;
        
      case 15:
        result = clearLineFormat(shape);

        // Presets 15, 16 and 17 use soft-edge radii of 63500, 127000 and 254000, each double the
        // one before.
        SoftEdgesFormat seFormat = new SoftEdgesFormat();
        seFormat.setEnabled(true);
        seFormat.setRadius(63500L);

        if (!shape.isDefined(IShape.SOFT_EDGES_FORMAT) || !shape.getSoftEdgesFormat().equals(seFormat)) {
          result = true;
          shape.setSoftEdgesFormat(seFormat);
        }

        // clear remaining effects
        result = clearOuterShadow(shape, result);
        result = clearInnerShadow(shape, result);
        result = clearGlow(shape, result);
        result = clearReflection(shape, result);

        break;

      case 16:
        result = clearLineFormat(shape);

        seFormat = new SoftEdgesFormat();
        seFormat.setEnabled(true);
        seFormat.setRadius(127000L);
        
        if (!shape.isDefined(IShape.SOFT_EDGES_FORMAT) || !shape.getSoftEdgesFormat().equals(seFormat)) {
          result = true;
          shape.setSoftEdgesFormat(seFormat);
        }
        
        // clear remaining effects
        result = clearOuterShadow(shape, result);
        result = clearInnerShadow(shape, result);
        result = clearGlow(shape, result);
        result = clearReflection(shape, result);

        break;

      case 17:
        result = clearLineFormat(shape);
        
        seFormat = new SoftEdgesFormat();
        seFormat.setEnabled(true);
        seFormat.setRadius(254000L);

        if (!shape.isDefined(IShape.SOFT_EDGES_FORMAT) || !shape.getSoftEdgesFormat().equals(seFormat)) {
          result = true;
          shape.setSoftEdgesFormat(seFormat);
        }

        // clear remaining effects
        result = clearOuterShadow(shape, result);
        result = clearInnerShadow(shape, result);
        result = clearGlow(shape, result);
        result = clearReflection(shape, result);

        break;

      case 18:
        // Combines the case 6 outline with the case 3 inner shadow. As in case 6, the line is set,
        // not cleared.
        lineFormat = new LineFormat();
        lineFormat.setEnabled(true);
        lineFormat.setLineStyle(0);
        lineFormat.setColor(new MSOColor(0));
        lineFormat.setOpacity(1.0);
        lineFormat.setWidth(0.75);
        
        if (!shape.isDefined(IShape.LINE_FORMAT) || !shape.getLineFormat().equals(lineFormat)) {
          result = true;
          shape.setLineFormat(lineFormat);
        }

        // This second comparison can only set result to true, never reset it, so a change to the
        // outline alone is enough to return true.
        ishFormat = new InnerShadowFormat();
        ishFormat.setEnabled(true);
        ishFormat.setDirection(13500000);
        ishFormat.setDistance(152400L);
        ishFormat.setBlurRadius(152400L);
        ishFormat.setColor(new MSOColor(0x000000));
        ishFormat.setOpacity(0.4980392156862745);
        
        if (!shape.isDefined(IShape.INNER_SHADOW_FORMAT) || !shape.getInnerShadowFormat().equals(ishFormat)) { 
          result = true;
          shape.setInnerShadowFormat(ishFormat);
        }
        
        // clear remaining effects
        result = clearOuterShadow(shape, result);
        result = clearSoftEdges(shape, result);
        result = clearGlow(shape, result);
        result = clearReflection(shape, result);

        break;

      case 19:
        // Same outline as case 7. The shadow below matches case 1 in geometry, but its opacity and
        // its color (127 rather than 128 per channel) differ, so switching from preset 1 replaces
        // the shadow.
        lineFormat = new LineFormat();
        lineFormat.setEnabled(true);
        lineFormat.setLineStyle(0);
        lineFormat.setColor(new MSOColor(0));
        lineFormat.setOpacity(1.0);
        lineFormat.setWidth(1.5D);
        
        if (!shape.isDefined(IShape.LINE_FORMAT) || !shape.getLineFormat().equals(lineFormat)) {
          result = true;
          shape.setLineFormat(lineFormat);
        }

        oshFormat = new OuterShadowFormat();
        oshFormat.setEnabled(true);
        oshFormat.setRotateWithShape(false);
        oshFormat.setScaleX(1.0);
        oshFormat.setSkewX(0.0);
        oshFormat.setSkewY(0.0);
        oshFormat.setScaleY(1.0);
        oshFormat.setOffsetX(76199);
        oshFormat.setOffsetY(76199);
        oshFormat.setBlurRadius(0.0);
        oshFormat.setDirection(0.0);
        oshFormat.setOpacity(0.7490196078431373);
        oshFormat.setColor(new MSOColor(new Color(127, 127, 127)));
        
        if (!shape.isDefined(IShape.OUTER_SHADOW_FORMAT) || !shape.getOuterShadowFormat().equals(oshFormat)) {
          result = true;
          shape.setOuterShadowFormat(oshFormat);
        }
        
        // clear remaining effects
        result = clearInnerShadow(shape, result);
        result = clearSoftEdges(shape, result);
        result = clearGlow(shape, result);
        result = clearReflection(shape, result);

        break;

      case 20:
        // The color comes from Color.black here, whereas cases 6, 7, 18 and 19 pass 0 to MSOColor.
        lineFormat = new LineFormat();
        lineFormat.setEnabled(true);
        lineFormat.setLineStyle(0);
        lineFormat.setColor(new MSOColor(Color.black));
        lineFormat.setOpacity(1.0);
        lineFormat.setWidth(1.5D);

        if (!shape.isDefined(IShape.LINE_FORMAT) || !shape.getLineFormat().equals(lineFormat)) {
          result = true;
          shape.setLineFormat(lineFormat);
        }

        // Identical shadow settings to case 8.
        oshFormat = new OuterShadowFormat();
        oshFormat.setAlignment(2);
        oshFormat.setEnabled(true);
        oshFormat.setRotateWithShape(false);
        oshFormat.setScaleX(1.04f);
        oshFormat.setSkewX(0.0);
        oshFormat.setSkewY(0.0);
        oshFormat.setScaleY(1.04f);
        oshFormat.setOffsetX(0);
        oshFormat.setOffsetY(0);
        oshFormat.setBlurRadius(0.0);
        oshFormat.setDirection(0.0);
        oshFormat.setOpacity(0.4980392156862745);
        oshFormat.setColor(new MSOColor(0x000000));
        
        if (!shape.isDefined(IShape.OUTER_SHADOW_FORMAT) || !shape.getOuterShadowFormat().equals(oshFormat)) {
          result = true;
          shape.setOuterShadowFormat(oshFormat);
        }
        
        // clear remaining effects
        result = clearInnerShadow(shape, result);
        result = clearSoftEdges(shape, result);
        result = clearGlow(shape, result);
        result = clearReflection(shape, result);

        break;
      
      case 21:
        // Soft edges at the case 16 radius combined with a reflection. Both are kept, so neither
        // appears in the clearing chain.
        result = clearLineFormat(shape);

        seFormat = new SoftEdgesFormat();
        seFormat.setEnabled(true);
        seFormat.setRadius(127000L);
        
        if (!shape.isDefined(IShape.SOFT_EDGES_FORMAT) || !shape.getSoftEdgesFormat().equals(seFormat)) {
          result = true;
          shape.setSoftEdgesFormat(seFormat);
        }

        // Matches the case 5 reflection except that no distance is set, so the comparison uses
        // whatever distance a new ReflectionFormat starts with.
        refFormat = new ReflectionFormat();
        refFormat.setEnabled(true);
        refFormat.setDirection(5400000);
        refFormat.setRotateWithShape(false);
        refFormat.setAlignment("bl");
        refFormat.setBlurRadius(6350L);
        refFormat.setScaleY(0xFFFE7960);
        refFormat.setEndPosition(56000);
        refFormat.setEndAlpha(300);
        refFormat.setStartAlpha(50000);

        if (!shape.isDefined(IShape.REFLECTION_FORMAT) || !shape.getReflectionFormat().equals(refFormat)) {
          result = true;
          shape.setReflectionFormat(refFormat);
        }
        
        // clear remaining effects
        result = clearOuterShadow(shape, result);
        result = clearInnerShadow(shape, result);
        result = clearGlow(shape, result);

        break;

      case 22:
        result = clearLineFormat(shape);

        // Soft edges at the case 17 radius, with the same reflection as case 21.
        seFormat = new SoftEdgesFormat();
        seFormat.setEnabled(true);
        seFormat.setRadius(254000L);
        
        if (!shape.isDefined(IShape.SOFT_EDGES_FORMAT) || !shape.getSoftEdgesFormat().equals(seFormat)) {
          result = true;
          shape.setSoftEdgesFormat(seFormat);
        }

        refFormat = new ReflectionFormat();
        refFormat.setEnabled(true);
        refFormat.setDirection(5400000);
        refFormat.setRotateWithShape(false);
        refFormat.setAlignment("bl");
        refFormat.setBlurRadius(6350L);
        refFormat.setScaleY(0xFFFE7960);
        refFormat.setEndPosition(56000);
        refFormat.setEndAlpha(300);
        refFormat.setStartAlpha(50000);

        if (!shape.isDefined(IShape.REFLECTION_FORMAT) || !shape.getReflectionFormat().equals(refFormat)) {
          result = true;
          shape.setReflectionFormat(refFormat);
        }
        
        // clear remaining effects
        result = clearOuterShadow(shape, result);
        // Glow is cleared before inner shadow here. Since each helper only raises the result, the
        // order has no effect.
        result = clearGlow(shape, result);
        result = clearInnerShadow(shape, result);

        break;

      default:
        // clear all effects
        result = clearLineFormat(shape);
        result = clearOuterShadow(shape, result);
        result = clearInnerShadow(shape, result);
        result = clearSoftEdges(shape, result);
        result = clearGlow(shape, result);
        result = clearReflection(shape, result);

        break;
    }
    return result;
  }
  
  /**
   * Clears the line format of the IShape.
   *
   * @param shape the IShape.
   * @return true if shape's line format was enabled and has been cleared. Otherwise false.
   */
  private static boolean clearLineFormat(IShape shape) {
    // Reads the shape's ENABLED flag directly, without an isDefined check. When the flag is
    // already false the shape is left untouched and false is returned.
    boolean result = shape.getLineFormat().getBooleanProperty(LineFormat.ENABLED);
    if (result) {
      // The replacement carries only enabled set to false. Any width or color the shape had is
      // dropped rather than merely switched off.
      LineFormat line = new LineFormat();
      line.setEnabled(false);
      shape.setLineFormat(line);
    }
    return result;
  }

  /**
   * Clears the InnerShadow format of the IShape.
   *
   * @param shape the IShape.
   * @param result the result so far.
   * @return true if shape's inner shadow format was enabled and has been cleared, otherwise the given result.
   */
  private static boolean clearInnerShadow(IShape shape, boolean result) {
    // When the inner shadow is disabled, nothing is written and the incoming result passes through
    // unchanged. When it is enabled, it is replaced by a bare disabled format and true is
    // returned.
    if (shape.getInnerShadowFormat().getBooleanProperty(InnerShadowFormat.ENABLED)) {
      InnerShadowFormat inShadow = new InnerShadowFormat();
      inShadow.setEnabled(false);
      shape.setInnerShadowFormat(inShadow);
      result = true;
    }
    return result;
  }

  /**
   * Clears the SoftEdges format of the IShape.
   *
   * @param shape the IShape.
   * @param result the result so far.
   * @return true if shape's soft edges format was enabled and has been cleared, otherwise the given result.
   */
  private static boolean clearSoftEdges(IShape shape, boolean result) {
    // The same pattern as clearInnerShadow, applied to soft edges: an enabled format is swapped
    // for a bare disabled one, raising the result.
    if (shape.getSoftEdgesFormat().getBooleanProperty(SoftEdgesFormat.ENABLED)) {
      SoftEdgesFormat softEdges = new SoftEdgesFormat();
      softEdges.setEnabled(false);
      shape.setSoftEdgesFormat(softEdges);
      result = true;
    }
    
    return result;
  }

  /**
   * Clears the Glow format of the IShape.
   *
   * @param shape the IShape.
   * @param result the result so far.
   * @return true if shape's glow format was enabled and has been cleared, otherwise the given result.
   */
  private static boolean clearGlow(IShape shape, boolean result) {
    // An enabled glow is replaced by a new disabled GlowFormat, so its radius and color are not
    // kept.
    if (shape.getGlowFormat().getBooleanProperty(GlowFormat.ENABLED)) {
      GlowFormat glowFormat = new GlowFormat();
      glowFormat.setEnabled(false);
      shape.setGlowFormat(glowFormat);
      result = true;
    }

    return result;
  }

  /**
   * Clears the Reflection format of the IShape.
   *
   * @param shape the IShape.
   * @param result the result so far.
   * @return true if shape's reflection format was enabled and has been cleared, otherwise the given result.
   */
   private static boolean clearReflection(IShape shape, boolean result) {
    // Only an enabled reflection is replaced, so a disabled one keeps its other stored settings.
    if (shape.getReflectionFormat().getBooleanProperty(ReflectionFormat.ENABLED)) {
      ReflectionFormat refFormat = new ReflectionFormat();
      refFormat.setEnabled(false);
      shape.setReflectionFormat(refFormat);
      result = true;
    }

    return result;
  }

  /**
   * Clears the OuterShadow format of the IShape.
   *
   * @param shape the IShape.
   * @param result the result so far.
   * @return true if shape's outer shadow format was enabled and has been cleared, otherwise the given result.
   */
  private static boolean clearOuterShadow(IShape shape, boolean result) {
    // An enabled outer shadow becomes a bare disabled format and the result becomes true.
    // Otherwise the given result is returned as is.
    if (shape.getOuterShadowFormat().getBooleanProperty(OuterShadowFormat.ENABLED)) {
      OuterShadowFormat outShadow = new OuterShadowFormat();
      outShadow.setEnabled(false);
      shape.setOuterShadowFormat(outShadow);
      result = true;
    }

    return result;
  }
}
