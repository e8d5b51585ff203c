package com.here.android.mpa.isoline;

import com.here.android.mpa.routing.RouteOptions;
import com.here.android.mpa.routing.RouteWaypoint;
import com.nokia.maps.Accessor;
import com.nokia.maps.Creator;
import com.nokia.maps.IsolinePlanImpl;
import com.nokia.maps.annotation.HybridPlus;

import java.util.List;

/**
 * The IsolinePlan contains several parameters for calculating isolines.
 *
 */
public class IsolinePlan
{
    private final IsolinePlanImpl isolinePlanImpl;

    /**
     * Enum for setting the different range types
     * */
    @HybridPlus
    public enum RangeType
    {
        /**
         * Undefined.
         */
        UNDEFINED(0),
        /**
         * A distance range constraint is used.
         */
        DISTANCE(1),
        /**
         * A time range constraint is used.
         */
        TIME(2);

        private int m_val;

        RangeType(int val)
        {
            m_val = val;
        }

        public int value()
        {
            return m_val;
        }
    }

    @SuppressWarnings("unused")
    @HybridPlus
    public IsolinePlan()
    {
        isolinePlanImpl = new IsolinePlanImpl();
    }

    @SuppressWarnings("unused")
    @HybridPlus
    public IsolinePlan(IsolinePlan other)
    {
        // Copies through the implementation built from the other plan, so the two plans do not
        // share an implementation.
        isolinePlanImpl = new IsolinePlanImpl(other);
    }

    /**
     * Used only by the registered creator below to wrap existing implementations.
     */
    private IsolinePlan(IsolinePlanImpl impl)
    {
        isolinePlanImpl = impl;
    }

    static
    {
        // Registers the unwrap and wrap functions; a null implementation maps to a null plan.
        IsolinePlanImpl.setAccessors(new Accessor<IsolinePlan, IsolinePlanImpl>() {
            @Override
            public IsolinePlanImpl get(IsolinePlan isolinePlan)
            {
                return isolinePlan.isolinePlanImpl;
            }
        }, new Creator<IsolinePlan, IsolinePlanImpl>() {
            @Override
            public IsolinePlan create(IsolinePlanImpl isolinePlanImpl)
            {
                return (isolinePlanImpl != null) ? new IsolinePlan(isolinePlanImpl) : null;
            }
        });

    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        if (obj == null)
        {
            return false;
        }
        // Exact class match keeps equals symmetric between plans and subclasses.
        if (IsolinePlan.class != obj.getClass())
        {
            return false;
        }

        IsolinePlan other = (IsolinePlan) obj;
        // Unlike Isoline and IsolineOptions, this has no null handling: it throws if this plan's
        // implementation is null.
        return isolinePlanImpl.equals(other.isolinePlanImpl);
    }

    /**
     * Returns the destination waypoint.
     *
     * @return Destination waypoint for calculating the isoline.
     */
    @HybridPlus
    public RouteWaypoint getDestination()
    {
        return isolinePlanImpl.getDestination();
    }

    /**
     * Returns parameter specific to isoline computation
     *
     * @return Returns the isoline options used for isoline calculation.
     */
    @HybridPlus
    public IsolineOptions getIsolineOptions()
    {
        return isolinePlanImpl.getIsolineOptions();
    }

    /**
     * Returns the used range type constraint.
     *
     * @return Range type used for calculating the isoline.
     */
    @HybridPlus
    public RangeType getRangeType()
    {
        return isolinePlanImpl.getRangeType();
    }

    /**
     * Returns the range values for the isoline computation.
     *
     * @return Range values for the isoline calculation.
     */
    @HybridPlus
    public List<Integer> getRanges()
    {
        return isolinePlanImpl.getRanges();
    }

    /**
     * Returns parameters specific to route computation.
     *
     * @return Route options used for the calculation.
     */
    @HybridPlus
    public RouteOptions getRouteOptions()
    {
        return isolinePlanImpl.getRouteOptions();
    }

    /**
     * Returns the start waypoint.
     *
     * @return Start waypoint for calculating the isoline.
     */
    @HybridPlus
    public RouteWaypoint getStart()
    {
        return isolinePlanImpl.getStart();
    }

    @Override
    public int hashCode()
    {
        return isolinePlanImpl.hashCode();
    }

    /**
     * Defines the destination waypoint
     *
     * @param destination Destination waypoint for calculating the isoline.
     * @return Return same object to enable method chaining.
     */
    @HybridPlus
    public IsolinePlan setDestination(RouteWaypoint destination)
    {
        isolinePlanImpl.setDestination(destination);
        return this;
    }

    /**
     * Defines objects specific to isoline computation
     *
     * @param isolineOptions Object containing parameters specific to isoline computation
     * @return Return same object to enable method chaining.
     */
    @HybridPlus
    public IsolinePlan setIsolineOptions(IsolineOptions isolineOptions)
    {
        // The options object is handed to the implementation as given; whether it is copied
        // depends on that implementation.
        isolinePlanImpl.setIsolineOptions(isolineOptions);
        return this;
    }

    /**
     * Defines the range type
     *
     * @param rangeType Range type used for calculating the isoline.
     * @return Return same object to enable method chaining.
     */
    @HybridPlus
    public IsolinePlan setRangeType(RangeType rangeType)
    {
        isolinePlanImpl.setRangeType(rangeType);
        return this;
    }

    /**
     * Defines the range values for the isoline computation.
     *
     * @param ranges Range values for calculating the isoline.
     * @return Return same object to enable method chaining.
     */
    @HybridPlus
    public IsolinePlan setRanges(List<Integer> ranges)
    {
        // Ranges are interpreted according to the range type set by setRangeType, for example as
        // distances when the type is DISTANCE.
        isolinePlanImpl.setRanges(ranges);
        return this;
    }

    /**
     * Defines route option specific to route computation.
     *
     * @param options a RouteOptions object
     * @return Return same object to enable method chaining.
     */
    @HybridPlus
    public IsolinePlan setRouteOptions(RouteOptions options)
    {
        isolinePlanImpl.setRouteOptions(options);
        return this;
    }

    /**
     * Defines the start waypoint
     *
     * @param start Start waypoint for calculating the isoline.
     * @return Return same object to enable method chaining.
     */
    @HybridPlus
    public IsolinePlan setStart(RouteWaypoint start)
    {
        isolinePlanImpl.setStart(start);
        return this;
    }
}
