package com.here.android.mpa.isoline;

import com.nokia.maps.Accessor;
import com.nokia.maps.Creator;
import com.nokia.maps.IsolineOptionsImpl;
import com.nokia.maps.annotation.HybridPlus;

/**
 * This class is used to define request specific options for isoline calculations.
 *
 */
public class IsolineOptions
{
    private final IsolineOptionsImpl isolineOptionsImpl;

    static
    {
        // Lets the implementation layer read the wrapped implementation and wrap new ones; a null
        // implementation becomes null.
        IsolineOptionsImpl.setAccessors(new Accessor<IsolineOptions, IsolineOptionsImpl>() {
            @Override
            public IsolineOptionsImpl get(IsolineOptions isolineOptions)
            {
                return isolineOptions.isolineOptionsImpl;
            }
        }, new Creator<IsolineOptions, IsolineOptionsImpl>() {
            @Override
            public IsolineOptions create(IsolineOptionsImpl isolineOptionsImpl)
            {
                return (isolineOptionsImpl != null) ? new IsolineOptions(isolineOptionsImpl) : null;
            }
        });

    }

    /**
     * Enum for setting the isoline quality
     */
    @HybridPlus
    public enum IsolineQuality
    {
        /**
         * Best Quality.
         */
        BEST_QUALITY(0),
        /**
         * Best Performance.
         */
        BEST_PERFORMANCE(1),
        /**
         * Balanced.
         */
        BALANCED(3);

        /**
         * Only the constructor assigns this field, so each constant's code is fixed.
         */
        private int m_val;

        IsolineQuality(int val)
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
    public IsolineOptions()
    {
        isolineOptionsImpl = new IsolineOptionsImpl();
    }

    @SuppressWarnings("unused")
    @HybridPlus
    public IsolineOptions(IsolineOptions other)
    {
        // The copy is built by the implementation from the other wrapper, so it does not share the
        // other's implementation.
        isolineOptionsImpl = new IsolineOptionsImpl(other);
    }

    /**
     * Protected so subclasses, and the creator above, can wrap an existing implementation.
     */
    protected IsolineOptions(IsolineOptionsImpl impl)
    {
        isolineOptionsImpl = impl;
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
        // Exact class match, so an IsolineOptions subclass never equals a plain IsolineOptions.
        if (IsolineOptions.class != obj.getClass())
        {
            return false;
        }

        IsolineOptions other = (IsolineOptions) obj;
        // Wrappers whose implementations are both null count as equal.
        if (isolineOptionsImpl == null)
        {
            if (other.isolineOptionsImpl != null)
            {
                return false;
            }
        } else if (!isolineOptionsImpl.equals(other.isolineOptionsImpl))
        {
            return false;
        }

        return true;
    }

    /**
     * Defines compute option for performance/resource consumption tradeoff.
     *
     * @return TRUE if only a single component is computed, FALSE otherwise.
     */
    @HybridPlus
    public boolean getComputeSingleComponent()
    {
        return isolineOptionsImpl.getComputeSingleComponent();
    }

    /**
     * Defines isoline calculation quality option.
     *
     * @return Return corresponding calculation option used to determine compromise between quality and performance.
     */
    @HybridPlus
    public IsolineQuality getIsolineQuality()
    {
        return isolineOptionsImpl.getIsolineQuality();
    }

    /**
     * Defines view resolution.
     *
     * @return Underlying view resolution for the calculations.
     */
    @HybridPlus
    public int getViewResolution()
    {
        return isolineOptionsImpl.getViewResolution();
    }

    @Override
    public int hashCode()
    {
        // Throws on a null implementation even though equals tolerates one.
        return isolineOptionsImpl.hashCode();
    }

    /**
     * Defines compute option for performance/resource consumption tradeoff.
     *
     * @param computeSingleComponent If TRUE, only a single component is computed.
     * @return Return same object to enable method chaining.
     */
    @HybridPlus
    public IsolineOptions setComputeSingleComponent(boolean computeSingleComponent)
    {
        // Setters modify the shared implementation in place and return this for chaining, so every
        // holder of this object sees the change.
        isolineOptionsImpl.setComputeSingleComponent(computeSingleComponent);
        return this;
    }

    /**
     * Defines isoline calculation quality option
     *
     * @param quality Calculation option used to determine compromise between quality and performance.
     * @return Return same object to enable method chaining.
     */
    @SuppressWarnings("unused")
    @HybridPlus
    public IsolineOptions setIsolineQuality(IsolineQuality quality)
    {
        isolineOptionsImpl.setIsolineQuality(quality);
        return this;
    }

    /**
     * Defines view resolution.
     *
     * @param viewResolution Underlying view resolution for the calculations.
     * @return Return same object to enable method chaining.
     */
    @HybridPlus
    public IsolineOptions setViewResolution(int viewResolution)
    {
        isolineOptionsImpl.setViewResolution(viewResolution);
        return this;
    }
}
