// Stand-in for the HERE Android SDK 3.x (not served here): the map's gesture listeners. MapView hands
// taps to them, highest priority first, until one consumes the event; other gestures aren't recognised.
package com.here.android.mpa.mapping;

import android.graphics.PointF;
import com.here.android.mpa.common.ViewObject;
import java.util.ArrayList;
import java.util.List;

public class MapGesture {
    private final List<Entry> entries = new ArrayList<>();

    public synchronized void addOnGestureListener(OnGestureListener listener, int priority, boolean deliverMapObjects) {
        int i = 0;
        while (i < entries.size() && entries.get(i).priority >= priority) i++;
        entries.add(i, new Entry(listener, priority, deliverMapObjects));
    }

    public synchronized void removeOnGestureListener(OnGestureListener listener) {
        entries.removeIf(entry -> entry.listener == listener);
    }

    /** A tap goes to each listener in turn: first as a tap, then with the objects under it. */
    void tap(Map map, PointF point) {
        List<Entry> targets;
        synchronized (this) {
            targets = new ArrayList<>(entries);
        }
        List<ViewObject> objects = map.getSelectedObjects(point);
        for (Entry entry : targets) {
            if (entry.listener.onTapEvent(point)
                    || entry.deliverMapObjects && !objects.isEmpty() && entry.listener.onMapObjectsSelected(objects)) {
                return;
            }
        }
    }

    private static class Entry {
        final OnGestureListener listener;
        final int priority;
        final boolean deliverMapObjects;

        Entry(OnGestureListener listener, int priority, boolean deliverMapObjects) {
            this.listener = listener;
            this.priority = priority;
            this.deliverMapObjects = deliverMapObjects;
        }
    }

    public interface OnGestureListener {
        void onPanStart();

        void onPanEnd();

        void onMultiFingerManipulationEnd();

        boolean onMapObjectsSelected(List<ViewObject> objects);

        boolean onTapEvent(PointF point);

        boolean onTwoFingerTapEvent(PointF point);

        boolean onPinchZoomEvent(float scaleFactor, PointF point);

        boolean onRotateEvent(float rotateAngle);

        class OnGestureListenerAdapter implements OnGestureListener {
            @Override
            public void onPanStart() {
            }

            @Override
            public void onPanEnd() {
            }

            @Override
            public void onMultiFingerManipulationEnd() {
            }

            @Override
            public boolean onMapObjectsSelected(List<ViewObject> objects) {
                return false;
            }

            @Override
            public boolean onTapEvent(PointF point) {
                return false;
            }

            @Override
            public boolean onTwoFingerTapEvent(PointF point) {
                return false;
            }

            @Override
            public boolean onPinchZoomEvent(float scaleFactor, PointF point) {
                return false;
            }

            @Override
            public boolean onRotateEvent(float rotateAngle) {
                return false;
            }
        }
    }
}
