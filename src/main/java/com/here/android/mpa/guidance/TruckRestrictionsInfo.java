package com.here.android.mpa.guidance;

import com.here.android.mpa.common.RoadElement;
import com.here.android.mpa.routing.TruckRestriction;
import com.nokia.maps.Accessor;
import com.nokia.maps.Creator;
import com.nokia.maps.TruckRestrictionsInfoImpl;
import com.nokia.maps.annotation.HybridPlus;

import java.util.List;

/**
 * TruckRestrictionsInfo class is a container for TruckRestriction and contains
 * additional information such as a distance to that TruckRestriction and road
 * element
 *
 */
@HybridPlus
public final class TruckRestrictionsInfo
{
    static
    {
        // The accessor lets the implementation layer unwrap this object; the creator wraps
        // implementations and passes null through as null.
        TruckRestrictionsInfoImpl.setAccessors(new Accessor<TruckRestrictionsInfo,
                                                  TruckRestrictionsInfoImpl>() {
            @Override
            public TruckRestrictionsInfoImpl get(TruckRestrictionsInfo truckRestrictionsInfo)
            {
                return truckRestrictionsInfo.truckRestrictionsInfoImpl;
            }
        }, new Creator<TruckRestrictionsInfo, TruckRestrictionsInfoImpl>() {
            @Override
            public TruckRestrictionsInfo create(TruckRestrictionsInfoImpl truckRestrictionsInfoImpl)
            {
                return truckRestrictionsInfoImpl != null ? new TruckRestrictionsInfo(truckRestrictionsInfoImpl) : null;
            }
        });
    }

    private final TruckRestrictionsInfoImpl truckRestrictionsInfoImpl;

    @Override
    public boolean equals(Object object)
    {
        // Passes the argument straight to the implementation's equals, without unwrapping another
        // TruckRestrictionsInfo first.
        return this.truckRestrictionsInfoImpl.equals(object);
    }

    /**
     * Returns the distance to the truck restriction.
     *
     * @return The distance to the truck restriction.
     */
    @HybridPlus
    public int getDistance()
    {
        return this.truckRestrictionsInfoImpl.getDistance();
    }

    /**
     * Returns the Road Element (of type RoadElement) associated with this
     * TruckRestrictionsInfo.
     *
     * @return the RoadElement associated with this truck restriction.
     */
    @HybridPlus
    public RoadElement getRoadElement()
    {
        return this.truckRestrictionsInfoImpl.getRoadElement();
    }

    /**
     * Returns the truckRestriction(s) (of type TruckRestriction) contained in
     * this truckRestrictionsInfo.
     *
     * @return a list of truck restrictions.
     */
    @HybridPlus
    public List<TruckRestriction> getTruckRestrictions()
    {
       return this.truckRestrictionsInfoImpl.getTruckRestrictions();
    }

    @Override
    public int hashCode()
    {
        // Kept consistent with equals by delegating to the same implementation object.
        return this.truckRestrictionsInfoImpl.hashCode();
    }

    /**
     * Only the registered creator builds instances, so the implementation reference is never null.
     */
    private TruckRestrictionsInfo(TruckRestrictionsInfoImpl impl)
    {
        truckRestrictionsInfoImpl = impl;
    }
}
