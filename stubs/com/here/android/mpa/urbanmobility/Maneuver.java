// Stand-in for the HERE Android SDK 3.x urban mobility API (not served by any registry): an instruction on a walking section.
package com.here.android.mpa.urbanmobility;

import com.nokia.maps.transit.ManeuverData;

public class Maneuver extends ImplHolder<ManeuverData> {
    public enum Action { DEPART, ARRIVE }

    public enum Direction { NORTH, NORTH_EAST, EAST, SOUTH_EAST, SOUTH, SOUTH_WEST, WEST, NORTH_WEST }

    static {
        ManeuverData.setManeuverConverter(Maneuver::new);
    }

    Maneuver(ManeuverData impl) {
        super(impl);
    }

    public Action getAction() {
        return impl.getAction();
    }

    public Direction getDirection() {
        return impl.getDirection();
    }

    public String getInstruction() {
        return impl.getInstruction();
    }

    public long getDistance() {
        return impl.getDistance();
    }
}
