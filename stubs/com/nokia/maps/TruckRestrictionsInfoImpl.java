// Stand-in for the HERE Android SDK 3.x (not served here): the truck restrictions on one road element
// ahead, as the navigation engine builds them.
package com.nokia.maps;

import com.here.android.mpa.common.RoadElement;
import com.here.android.mpa.guidance.TruckRestrictionsInfo;
import com.here.android.mpa.routing.TruckRestriction;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class TruckRestrictionsInfoImpl {
    private static Accessor<TruckRestrictionsInfo, TruckRestrictionsInfoImpl> accessor;
    private static Creator<TruckRestrictionsInfo, TruckRestrictionsInfoImpl> creator;

    static {
        NativeClassRegistry.register(TruckRestrictionsInfo.class);
    }

    private final int distance;
    private final RoadElementImpl roadElement;
    private final List<TruckRestriction> truckRestrictions;

    public TruckRestrictionsInfoImpl(int distance, RoadElementImpl roadElement, List<TruckRestriction> truckRestrictions) {
        this.distance = distance;
        this.roadElement = roadElement;
        this.truckRestrictions = new ArrayList<>(truckRestrictions);
    }

    public static void setAccessors(Accessor<TruckRestrictionsInfo, TruckRestrictionsInfoImpl> a,
            Creator<TruckRestrictionsInfo, TruckRestrictionsInfoImpl> c) {
        accessor = a;
        creator = c;
    }

    static TruckRestrictionsInfo create(TruckRestrictionsInfoImpl impl) {
        return creator.create(impl);
    }

    public int getDistance() {
        return distance;
    }

    public RoadElement getRoadElement() {
        return RoadElementImpl.toRoadElement(roadElement);
    }

    public List<TruckRestriction> getTruckRestrictions() {
        return new ArrayList<>(truckRestrictions);
    }

    /** A public TruckRestrictionsInfo is compared through the implementation it wraps. */
    @Override
    public boolean equals(Object o) {
        Object other = o instanceof TruckRestrictionsInfo ? accessor.get((TruckRestrictionsInfo) o) : o;
        return other instanceof TruckRestrictionsInfoImpl && ((TruckRestrictionsInfoImpl) other).distance == distance
                && ((TruckRestrictionsInfoImpl) other).roadElement == roadElement
                && ((TruckRestrictionsInfoImpl) other).truckRestrictions.equals(truckRestrictions);
    }

    @Override
    public int hashCode() {
        return Objects.hash(distance, roadElement, truckRestrictions);
    }
}
