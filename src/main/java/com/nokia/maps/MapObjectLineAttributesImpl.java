/*
 * Wraps a native line-style object, forwarding each setter to a native method and then calling
 * invalidate. Setters for widths and dash lengths check their argument in Java first and throw
 * IllegalArgumentException before any native state changes. Colors cross to native code as
 * separate red, green, blue and alpha values split from the packed Android color int. Most getters
 * are native methods; getLineCapStyle and getPatternStyle pass through their native counterparts.
 */
package com.nokia.maps;

import android.graphics.Color;

import com.here.android.mpa.common.Image;
import com.nokia.maps.annotation.HybridPlus;
import com.nokia.maps.annotation.HybridPlusNative;

@HybridPlus
public class MapObjectLineAttributesImpl extends MapObjectImpl {

    /**
     * Hands the native object's pointer to MapObjectImpl, which this wrapper then operates on.
     */
    @HybridPlusNative
    MapObjectLineAttributesImpl(long nativePtr) {
        super(nativePtr);
    }

    public void setDepthTestEnabled(boolean enableState) {
        setDepthTestEnabledNative(enableState);
        // Each setter calls invalidate only after the native write, so the refresh sees the new
        // value.
        invalidate();
    }

    public void setDashPrimaryLength(int length) {
        // Zero and negative lengths are rejected before the native call, leaving the native state
        // unchanged.
        if (length <= 0) {
            throw new IllegalArgumentException(
                "Length of a dash segment must be > 0");
        }

        setDashPrimaryLengthNative(length);
        invalidate();
    }

    public void setDashSecondaryLength(int length) {
        // Same rule as the primary dash length, checked on its own.
        if (length <= 0) {
            throw new IllegalArgumentException(
                "Length of a dash segment must be > 0");
        }

        setDashSecondaryLengthNative(length);
        invalidate();
    }

    // Only refreshes when the native side accepted the style
    public void setLineCapStyle(int lineCapStyle) {
        if (setLineCapStyleNative(lineCapStyle))
            invalidate();
    }

    public void setLineColor(int lineColor) {
        // Color.red and the others pull 8-bit channels from the packed ARGB int; for example
        // 0x80FF0000 gives red 255, green 0, blue 0, alpha 128.
        setLineColorNative(Color.red(lineColor), Color.green(lineColor),
            Color.blue(lineColor), Color.alpha(lineColor));
        invalidate();
    }

    public void setLineWidth(int width) {
        // Both ends are inclusive: 0 and 100 pass, while -1 or 101 throw.
        if (width < 0 || width > 100) {
            throw new IllegalArgumentException(
                "Line width is not within the supported range [0..100].");
        }
        setLineWidthNative(width);
        invalidate();
    }

    public void setOutlineColor(int color) {
        setOutlineColorNative(Color.red(color), Color.green(color), Color
            .blue(color), Color.alpha(color));
        invalidate();
    }

    public void setOutlineWidth(int width) {
        // Same inclusive 0..100 range as the line width, checked separately.
        if (width < 0 || width > 100) {
            throw new IllegalArgumentException(
                "Outline width is not within the supported range [0..100].");
        }
        setOutlineWidthNative(width);
        invalidate();
    }

    public final Image getCustomPatternImage() {
        // Wraps the native pattern image in a public Image through ImageImpl.create.
        return ImageImpl.create(getCustomPattern());
    }

    public native boolean getDepthTestEnabled();

    public native int getLineWidth();

    public native int getLineColor();

    public int getLineCapStyle() {
        return getLineCapStyleNative();
    }

    public native int getOutlineWidth();

    public native int getOutlineColor();

    public int getPatternStyle() {
        return getPatternStyleNative();
    }

    public native void setPatternStyle(int patternStyle);

    public native boolean isExtrusionEnabled();

    public native void setExtrusionEnabled(boolean extrusionEnabled);

    public native int getDashPrimaryLength();

    public native int getDashSecondaryLength();

    public native boolean isPerspectiveEnabled();

    public native void setPerspectiveEnabled(boolean isPerspectiveEnabled);

    MapObjectLineAttributesImpl() {}

    protected native int getLineCapStyleNative();

    protected native int getLineJointStyleNative();

    public native int getPatternStyleNative();

    protected native void setLineWidthNative(int width);

    protected native void setLineColorNative(int red, int green, int blue,
        int alpha);

    protected native boolean setLineCapStyleNative(int lineCapStyle);

    protected native void setLineJointStyleNative(int lineJointStyle);

    protected native void setDashPrimaryLengthNative(int length);

    protected native void setDashSecondaryLengthNative(int length);

    protected native void setDepthTestEnabledNative(boolean enableState);

    protected native void setOutlineColorNative(int red, int green,
            int blue, int alpha);

    protected native void setOutlineWidthNative(int width);

    public native void setCustomPattern(ImageImpl image);

    protected native ImageImpl getCustomPattern();
}
