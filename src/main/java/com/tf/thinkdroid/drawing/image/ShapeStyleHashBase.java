/*
 * Holds the cached hash slot and static helpers that fold values into a running hash by
 * multiplying by 37 and adding, plus a null-aware color comparison.
 */
package com.tf.thinkdroid.drawing.image;

import java.awt.Color;

/**
 * 캐시된 해시값과 해시 계산, 색 비교 도우미를 가진 기반 클래스.
 */
public abstract class ShapeStyleHashBase {
	
	protected int cachedHash;
		
	protected static int mixBoolean(int previousHashCode, boolean value) {
        return (value ? 1 : 0) + previousHashCode * 37;
    }
	
    protected static int mixInt(int previousHashCode, int paramInt) {
        return previousHashCode * 37 + paramInt;
    }
    
    protected static int mixLong(int hash, long paramLong) {
        // The XOR folds both halves into the low 32 bits before the cast: for 1L<<32 the result is
        // 1.
        return hash * 37 + (int)(paramLong >>> 32 ^ paramLong);
    }
    
    protected static int mixFloat(int hash, float paramFloat) {
        return mixInt(hash, Float.floatToIntBits(paramFloat));
    }        
    
    protected static int mixDouble(int hash, double paramDouble) {
        return mixLong(hash, Double.doubleToLongBits(paramDouble));
    }    
    
    protected static int mixColor(int hash, Color color) {
        // A null color mixes in 0, the same value as a color whose hashCode is 0.
        return color == null ? mixInt(hash, 0) : mixInt(hash, color.hashCode());
    }
    
    protected static boolean colorEquals(Color color1, Color color2) {
        // Two nulls are equal; a null and a non-null color are not.
        return color1 != null ? color1.equals(color2) : color2 == null;
    }   
}
