package com.here.android.mpa.isoline;

import com.nokia.maps.Accessor;
import com.nokia.maps.Creator;
import com.nokia.maps.IsolineRouterImpl;
import com.nokia.maps.annotation.HybridPlus;

import java.util.List;

/**
 * This class provides the set of calculations for isoline implementation.
 *
 */
@HybridPlus
public class IsolineRouter
{
    /**
     * Enumeration that defines Connectivity values.
     */
    @HybridPlus
    public enum Connectivity
    {
        /**
         * Offline or online based on the app connectivity.
         */
        DEFAULT(0),

        /**
         * Force isoline calculation using the offline router.
         */
        OFFLINE(1),

        /**
         * Force isoline calculation using the online router.
         */
        ONLINE(2);

        /**
         * Final, so each constant's code cannot change after construction.
         */
        private final int m_val;

        Connectivity(int val)
        {
            m_val = val;
        }

        public int getValue()
        {
            return m_val;
        }

    }

    /**
     * Interface that defines callback to receive notification when the calculation is completed.
     */
    @HybridPlus
    public interface Listener
    {
        /**
         * Indicates that the calculation has been completed.
         *
         * @param result the computed result
         * @param error the error code
         */
        void onCalculateIsolineFinished(List<Isoline> result, IsolineError error);
    }

    private final IsolineRouterImpl isolineRouterImpl;

    /**
     * Creates an isoline router.
     */
    @SuppressWarnings("unused")
    @HybridPlus
    public IsolineRouter()
    {
        // Each public router owns a new implementation of its own.
        isolineRouterImpl = new IsolineRouterImpl();
    }

    static
    {
        // The accessor unwraps a router to its implementation; the creator wraps an implementation
        // and maps null to null.
        IsolineRouterImpl.setAccessors(new Accessor<IsolineRouter, IsolineRouterImpl>() {
            @Override
            public IsolineRouterImpl get(IsolineRouter isolineRouter)
            {
                return isolineRouter.isolineRouterImpl;
            }
        }, new Creator<IsolineRouter, IsolineRouterImpl>() {
            @Override
            public IsolineRouter create(IsolineRouterImpl isolineRouterImpl)
            {
                return (isolineRouterImpl != null) ? new IsolineRouter(isolineRouterImpl) : null;
            }
        });

    }

    /**
     * Wraps an existing implementation and is used only by the creator.
     */
    private IsolineRouter(IsolineRouterImpl impl)
    {
        isolineRouterImpl = impl;
    }

    /**
     * Performs the isoline calculation using specified plan.
     *
     * @param plan the specified IsolinePlan that contains the parameters of the search
     * @param listener the callback which is notified once isoline calculation is completed
     */
    @HybridPlus
    public void calculateIsoline(IsolinePlan plan, Listener listener)
    {
        // The result is delivered through the listener, not returned, when the calculation
        // finishes.
        isolineRouterImpl.calculateIsoline(plan, listener);
    }

    /**
     * Cancels all calculations in progress.
     */
    @HybridPlus
    public void cancel()
    {
        // Cancels every calculation in progress on this router, not just the most recent one.
        isolineRouterImpl.cancel();
    }

    /**
     * Gets the connectivity used for communication with backend services.
     *
     * @return The connectivity used by the calculation.
     */
    @HybridPlus
    public Connectivity getConnectivity()
    {
        return isolineRouterImpl.getConnectivity();
    }

    /**
     * Tells if an isoline calculation is busy.
     *
     * @return TRUE if an isoline calculation is currently in progress, else it returns FALSE.
     */
    @SuppressWarnings("unused")
    @HybridPlus
    public boolean isBusy()
    {
        return isolineRouterImpl.isBusy();
    }

    /**
     * Sets the connectivity mode to be used for isoline calculations.
     *
     * @param connectivity The communication type with backend services.
     * @return Return same object to enable method chaining.
     */
    @HybridPlus
    public IsolineRouter setConnectivity(Connectivity connectivity)
    {
        // Returns this so that setConnectivity can be chained with calculateIsoline.
        isolineRouterImpl.setConnectivity(connectivity);
        return this;
    }
}
