// Stand-in for the HERE Android SDK 3.x (not served here): an icon at a coordinate. Without an anchor
// point the icon's centre sits on the coordinate.
package com.here.android.mpa.mapping;

import android.graphics.PointF;
import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.common.Image;

public class MapMarker extends MapObject {
    private Image icon;
    private GeoCoordinate coordinate;
    private String title;
    private String description;
    private PointF anchorPoint;

    @Override
    public MapObject.Type getType() {
        return MapObject.Type.MARKER;
    }

    public Image getIcon() {
        return icon;
    }

    public void setIcon(Image icon) {
        this.icon = icon;
    }

    public GeoCoordinate getCoordinate() {
        return coordinate;
    }

    public void setCoordinate(GeoCoordinate coordinate) {
        this.coordinate = coordinate;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public PointF getAnchorPoint() {
        if (anchorPoint != null || icon == null) {
            return anchorPoint;
        }
        return new PointF(icon.getWidth() / 2f, icon.getHeight() / 2f);
    }

    public void setAnchorPoint(PointF anchorPoint) {
        this.anchorPoint = anchorPoint;
    }
}
