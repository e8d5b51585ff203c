// Stand-in for the HERE Android SDK 3.x (not served here): a line drawn along a GeoPolyline.
package com.here.android.mpa.mapping;

import com.here.android.mpa.common.GeoPolyline;

public class MapPolyline extends MapObject {
    private final GeoPolyline geoPolyline;
    private int lineWidth = 1;
    private int outlineWidth;
    private int lineColor = 0xFF000000;
    private int outlineColor;

    public MapPolyline(GeoPolyline geoPolyline) {
        this.geoPolyline = geoPolyline;
    }

    @Override
    public MapObject.Type getType() {
        return MapObject.Type.POLYLINE;
    }

    public GeoPolyline getGeoPolyline() {
        return geoPolyline;
    }

    public int getLineWidth() {
        return lineWidth;
    }

    public void setLineWidth(int lineWidth) {
        this.lineWidth = lineWidth;
    }

    public int getOutlineWidth() {
        return outlineWidth;
    }

    public void setOutlineWidth(int outlineWidth) {
        this.outlineWidth = outlineWidth;
    }

    public int getLineColor() {
        return lineColor;
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
    }

    public int getOutlineColor() {
        return outlineColor;
    }

    public void setOutlineColor(int outlineColor) {
        this.outlineColor = outlineColor;
    }
}
