// Stand-in for the HERE Android SDK 3.x (not served here): a group of map objects.
package com.here.android.mpa.mapping;

import java.util.ArrayList;
import java.util.List;

public class MapContainer {
    private final List<MapObject> objects = new ArrayList<>();

    public boolean addMapObject(MapObject object) {
        return objects.add(object);
    }

    public List<MapObject> getAllMapObjects() {
        return new ArrayList<>(objects);
    }
}
