/*
 * Builds a transit maneuver from a mobility client record: action and direction, instruction text,
 * road names, polyline, distance, sequence and a bounding box derived from the polyline. A static
 * converter, set from outside, turns this data into the public Maneuver type.
 */
package com.nokia.maps.transit;

import com.here.android.mpa.common.GeoBoundingBox;
import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.urbanmobility.Maneuver;
import com.nokia.maps.ClassInitializer;
import com.nokia.maps.Converter;
import com.nokia.maps.GeoPolylineImpl;

import java.util.List;

import mobility.client.core.api.requests.model.ManeuverRecord;

public class ManeuverData {

    private Maneuver.Action action;
    private Maneuver.Direction direction;
    private String instruction;
    private List<GeoCoordinate> polyline;
    private String nextRoad;
    private String roadName;
    private long distance;
    private int sequence;
    /**
     * This field is package-visible, unlike the others, so other classes in this package can read
     * or replace the box directly.
     */
    GeoBoundingBox boundingBox;
    
    static {
        ClassInitializer.initialize(Maneuver.class);
    }

    ManeuverData(ManeuverRecord maneuver) {
        // Enum constants are matched by ordinal, so both enums must declare their constants in the
        // same order. For example, a record action at ordinal 2 becomes the third Maneuver.Action.
        this.action = Maneuver.Action.values()[maneuver.action.ordinal()];
        this.direction = Maneuver.Direction.values()[maneuver.direction.ordinal()];
        this.instruction = maneuver.instruction;
        this.polyline = CoordinateUtils.toCoordinateList(maneuver.points);
        this.roadName = maneuver.roadName.orElse("");
        this.nextRoad = maneuver.nextRoad.orElse("");
        GeoPolylineImpl polyline = new GeoPolylineImpl(this.polyline);
        // An invalid or empty polyline has no real extent, so a zero-size box at latitude 0,
        // longitude 0 is used instead of asking the polyline for one.
        if (!polyline.isValid() || polyline.getNumberOfPoints() <= 0) {
            this.boundingBox = new GeoBoundingBox(new GeoCoordinate(0, 0), new GeoCoordinate(0, 0));
        } else {
            this.boundingBox = polyline.getBoundingBox();
        }
        this.distance = maneuver.distance;
        // A missing sequence becomes -1.
        this.sequence = maneuver.sequence
                .orElse(-1);
    }

    public Maneuver.Action getAction() {
        return action;
    }

    public GeoBoundingBox getBoundingBox() {
        return boundingBox;
    }

    public Maneuver.Direction getDirection() {
        return direction;
    }

    public int getSequence() {
        return sequence;
    }

    public long getDistance() {
        return distance;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;

        // The check is an instanceof check, so subclasses of ManeuverData can compare equal to
        // this class.
        if (!(obj instanceof ManeuverData))
            return false;

        ManeuverData m = (ManeuverData) obj;
        
        // The maneuvers are equal only when none of the nine fields differ. This covers the enums
        // by identity, the distance and sequence by value, and the rest through equals.
        return !(this.action != m.action
                || this.direction != m.direction
                || !this.instruction.equals(m.instruction)
                || !this.polyline.equals(m.polyline)
                || !this.roadName.equals(m.roadName)
                || !this.nextRoad.equals(m.nextRoad)
                || !this.boundingBox.equals(m.boundingBox)
                || this.distance != m.distance
                || this.sequence != m.sequence);
    }

    public List<GeoCoordinate> getPolyline() {
        // The internal list is returned as is, so changes made by callers affect this object and
        // its equality.
        return this.polyline;
    }

    public String getInstruction() {
        return this.instruction;
    }

    public String getNextRoad() {
        return this.nextRoad;
    }

    @Override
    public int hashCode() {
        int code = action.hashCode();
        code = 31 * code + direction.hashCode();
        code = 31 * code + instruction.hashCode();
        code = 31 * code + polyline.hashCode();
        code = 31 * code + roadName.hashCode();
        code = 31 * code + nextRoad.hashCode();
        code = 31 * code + boundingBox.hashCode();
        // The long distance is folded into an int by XORing its upper and lower 32 bits. For
        // example, 4294967297 (2^32 + 1) gives 1 ^ 1 = 0.
        code = 31 * code + (int) (this.distance ^ (this.distance >>> 32));
        code = 31 * code + sequence;
        return code;
    }

    public String getRoadName() {
        return roadName;
    }

    private static Converter<Maneuver, ManeuverData> maneuverConverter;

    public static void setManeuverConverter(Converter<Maneuver, ManeuverData> converter) {
        ManeuverData.maneuverConverter = converter;
    }

    static Maneuver toManeuver(ManeuverData data) {
        return data != null
                ? maneuverConverter.convert(data)
                : null;
    }
}
