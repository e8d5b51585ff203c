// Stand-in for the HERE Android SDK 3.x MapView (not served here; its native renderer can't be had): a
// plain view that holds one Map, draws nothing, and hands taps to its MapGesture listeners.
package com.here.android.mpa.mapping;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class MapView extends View {
    private final MapGesture mapGesture = new MapGesture();
    private Map map;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Map getMap() {
        return map;
    }

    public void setMap(Map map) {
        if (this.map != null) this.map.view = null;
        this.map = map;
        if (map != null) map.view = this;
    }

    public MapGesture getMapGesture() {
        return mapGesture;
    }

    /**
     * Empty, as is onPause, unlike the SDK's, which resume and pause map rendering.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP && map != null) {
            mapGesture.tap(map, new PointF(event.getX(), event.getY()));
        }
        return true;
    }
}
