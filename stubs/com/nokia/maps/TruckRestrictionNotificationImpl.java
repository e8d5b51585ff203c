// Stand-in for the HERE Android SDK 3.x (not served here): a truck restriction notification as the
// navigation engine builds it; the engine hands it out through toTruckRestrictionNotification.
package com.nokia.maps;

import com.here.android.mpa.guidance.TruckRestrictionNotification;
import com.here.android.mpa.guidance.TruckRestrictionsInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class TruckRestrictionNotificationImpl {
    private static Accessor<TruckRestrictionNotification, TruckRestrictionNotificationImpl> accessor;
    private static Creator<TruckRestrictionNotification, TruckRestrictionNotificationImpl> creator;

    static {
        NativeClassRegistry.register(TruckRestrictionNotification.class);
    }

    private final List<TruckRestrictionsInfoImpl> infos;
    private final boolean onRoute;

    public TruckRestrictionNotificationImpl(List<TruckRestrictionsInfoImpl> infos, boolean onRoute) {
        this.infos = new ArrayList<>(infos);
        this.onRoute = onRoute;
    }

    public static void setAccessors(Accessor<TruckRestrictionNotification, TruckRestrictionNotificationImpl> a,
            Creator<TruckRestrictionNotification, TruckRestrictionNotificationImpl> c) {
        accessor = a;
        creator = c;
    }

    public static TruckRestrictionNotification toTruckRestrictionNotification(TruckRestrictionNotificationImpl impl) {
        return creator.create(impl);
    }

    public List<TruckRestrictionsInfo> getTruckRestrictionsInfos() {
        List<TruckRestrictionsInfo> list = new ArrayList<>();
        for (TruckRestrictionsInfoImpl info : infos) {
            list.add(TruckRestrictionsInfoImpl.create(info));
        }
        return list;
    }

    public boolean isOnRoute() {
        return onRoute;
    }

    /** A public TruckRestrictionNotification is compared through the implementation it wraps. */
    @Override
    public boolean equals(Object o) {
        Object other = o instanceof TruckRestrictionNotification ? accessor.get((TruckRestrictionNotification) o) : o;
        return other instanceof TruckRestrictionNotificationImpl && ((TruckRestrictionNotificationImpl) other).onRoute == onRoute
                && ((TruckRestrictionNotificationImpl) other).infos.equals(infos);
    }

    @Override
    public int hashCode() {
        return Objects.hash(infos, onRoute);
    }
}
