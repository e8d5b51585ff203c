// Stand-in for the HERE Android SDK 3.x (not served here): the colours of a drawn cluster.
package com.here.android.mpa.cluster;

public class BasicClusterStyle {
    private int fillColor;
    private int strokeColor;

    public int getFillColor() {
        return fillColor;
    }

    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
    }
}
