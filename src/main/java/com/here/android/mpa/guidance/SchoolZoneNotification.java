package com.here.android.mpa.guidance;

import com.here.android.mpa.common.RoadElement;
import com.nokia.maps.Creator;
import com.nokia.maps.SchoolZoneNotificationImpl;
import com.nokia.maps.annotation.HybridPlus;

import java.util.Date;

/**
 * Class represents school zone POI which is closest to the current nav position for a limited
 * distance.
 *
 */
@HybridPlus
public final class SchoolZoneNotification
{
    /**
     * Registers the factory that the implementation layer uses to wrap its objects in this public
     * type; it runs once, when this class is first initialized.
     */
    static
    {
        SchoolZoneNotificationImpl.setCreator(new Creator<SchoolZoneNotification, SchoolZoneNotificationImpl>() {
            @Override
            public SchoolZoneNotification create(SchoolZoneNotificationImpl schoolZoneNotificationImpl)
            {
                // Unlike the other wrappers, this creator does not check for null, so a null
                // implementation yields a wrapper whose getters throw.
                return new SchoolZoneNotification(schoolZoneNotificationImpl);
            }
        });
    }

    private final SchoolZoneNotificationImpl schoolZoneImpl;

    /**
     * Private so that instances come only from the registered creator, each holding exactly one
     * implementation object.
     */
    private SchoolZoneNotification(SchoolZoneNotificationImpl impl)
    {
        schoolZoneImpl = impl;
    }

    /**
     * Returns the RoadElement where school zone is located at.
     *
     * @return The road element of the notified school zone.
     */
    public RoadElement getRoadElement()
    {
        return schoolZoneImpl.getRoadElement();
    }

    /**
     * Returns the speed limit of a school zone.
     *
     * @return The requested speed limit of a school zone
     */
    public float getSpeedLimit()
    {
        return schoolZoneImpl.getSpeedLimit();
    }

    /**
     * Returns the time where the school zone begins.
     *
     * @return  Time when this school zone begins.
     */
    public Date getTimeBegin()
    {
        return schoolZoneImpl.getTimeBegin();
    }

    /**
     * Returns the time where the school zone ends.
     *
     * @return  Time when this school zone ends.
     */
    public Date getTimeEnd()
    {
        return schoolZoneImpl.getTimeEnd();
    }
}
