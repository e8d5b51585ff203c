package com.here.android.mpa.guidance;

import com.here.android.mpa.routing.TruckRestriction;
import com.nokia.maps.Accessor;
import com.nokia.maps.Creator;
import com.nokia.maps.TruckRestrictionNotificationImpl;
import com.nokia.maps.annotation.HybridPlus;

import java.util.ArrayList;
import java.util.List;

/**
 * Class represents truck restriction information which is closest to the current
 * nav position for a limited distance.
 *
 */
@HybridPlus
public final class TruckRestrictionNotification
{
    static
    {
        // Registers both directions: the accessor unwraps a notification to its implementation,
        // and the creator wraps an implementation.
        TruckRestrictionNotificationImpl.setAccessors(new Accessor<TruckRestrictionNotification,
                                                    TruckRestrictionNotificationImpl>() {
            @Override
            public TruckRestrictionNotificationImpl get(TruckRestrictionNotification truckRestrictionNotification)
            {
                return truckRestrictionNotification.truckRestrictionNotificationImpl;
            }
        }, new Creator<TruckRestrictionNotification, TruckRestrictionNotificationImpl>() {
            @Override
            public TruckRestrictionNotification create(TruckRestrictionNotificationImpl truckRestrictionNotificationImpl)
            {
                // A null implementation maps to a null notification rather than to a wrapper that
                // would fail on every call.
                return truckRestrictionNotificationImpl != null ? new TruckRestrictionNotification(truckRestrictionNotificationImpl) : null;
            }
        });
    }

    private final TruckRestrictionNotificationImpl truckRestrictionNotificationImpl;

    @Override
    public boolean equals(Object object)
    {
        // Delegates to the implementation's equals with the argument unchanged, so comparing
        // against another wrapper depends on how the implementation treats it.
        return this.truckRestrictionNotificationImpl.equals(object);
    }

    /**
     * Returns the truckRestriction(s) (of type TruckRestriction) contained in the
     * truck restriction infos of this notification.
     *
     * @return a list of truck restrictions; empty in case there are none
     */
    @HybridPlus
    @Deprecated
    public List<TruckRestriction> getTruckRestrictions()
    {
        // Flattens the restrictions of every info into one list, in info order; duplicates across
        // infos are kept.
        List<TruckRestrictionsInfo> truckRestrictionsInfos = getTruckRestrictionsInfos();
        List<TruckRestriction> trList = new ArrayList<TruckRestriction>();
        for (TruckRestrictionsInfo trWarning: truckRestrictionsInfos) {
            List<TruckRestriction> truckRestrictionList = trWarning.getTruckRestrictions();
            trList.addAll(truckRestrictionList);
        }
        return trList;
    }

    /**
     * Returns the truckRestrictionInfos (of type TruckRestrictionsInfo) contained in the
     * upcoming route set.
     *
     * @return a list of truck restrictionsInfos
     */
    @HybridPlus
    public List<TruckRestrictionsInfo> getTruckRestrictionsInfos()
    {
        return this.truckRestrictionNotificationImpl.getTruckRestrictionsInfos();
    }

    @Override
    public int hashCode()
    {
        // Hash comes from the implementation so that it follows the same identity that equals
        // delegates to.
        return this.truckRestrictionNotificationImpl.hashCode();
    }

    /**
     * Checks if this notification is a result of an on-route calculation.
     *
     * @return TRUE in case of an on-route calculation, FALSE otherwise.
     */
    @HybridPlus
    public boolean isOnRoute()
    {
        return this.truckRestrictionNotificationImpl.isOnRoute();
    }

    private TruckRestrictionNotification(TruckRestrictionNotificationImpl impl)
    {
        truckRestrictionNotificationImpl = impl;
    }
}
