package com.here.android.mpa.isoline;

import com.here.android.mpa.common.GeoPolygon;
import com.here.android.mpa.common.GeoPolyline;
import com.nokia.maps.Accessor;
import com.nokia.maps.Creator;
import com.nokia.maps.IsolineImpl;
import com.nokia.maps.annotation.HybridPlus;

import java.util.List;

/**
 * This class is used as a solution of isoline calculations.
 */
@HybridPlus
public class Isoline
{
    private final IsolineImpl isolineImpl;

    /**
     * Package-private: instances are built through the registered creator or by this package.
     */
    Isoline(IsolineImpl impl)
    {
        isolineImpl = impl;
    }

    static
    {
        // The accessor exposes the wrapped implementation to the implementation layer; the creator
        // maps a null implementation to null.
        IsolineImpl.setAccessors(new Accessor<Isoline, IsolineImpl>() {
            @Override
            public IsolineImpl get(Isoline isoline)
            {
                return isoline.isolineImpl;
            }
        }, new Creator<Isoline, IsolineImpl>() {
            @Override
            public Isoline create(IsolineImpl isolineImpl)
            {
                return (isolineImpl != null) ? new Isoline(isolineImpl) : null;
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
        // Exact class comparison, so a subclass instance never equals an Isoline, keeping equals
        // symmetric for this non-final class.
        if (Isoline.class != obj.getClass())
        {
            return false;
        }

        Isoline other = (Isoline) obj;
        // Two wrappers with null implementations are treated as equal; otherwise equality is that
        // of the implementations.
        if (isolineImpl == null)
        {
            if (other.isolineImpl != null)
            {
                return false;
            }
        } else if (!isolineImpl.equals(other.isolineImpl))
        {
            return false;
        }

        return true;
    }

    /**
     * Returns the component connections of the isoline, grouping the components provided
     * by calling {@link #getComponents()} into larger component sets.
     *
     * @return Component connection list of the isoline.
     */
    @HybridPlus
    public List<IsolineComponentConnection> getComponentConnections()
    {
        return isolineImpl.getComponentConnections();
    }

    /**
     * Returns the components of the isoline.
     *
     * @return Component list of the isoline.
     */
    @HybridPlus
    public List<GeoPolygon> getComponents()
    {
        return isolineImpl.getComponents();
    }

    @Override
    public int hashCode()
    {
        // Unlike equals, this does not guard against a null implementation and throws in that
        // case.
        return isolineImpl.hashCode();
    }

    /**
     * Represents a grouping of single components into larger components.
     */
    @HybridPlus
    public static final class IsolineComponentConnection {

        /**
         * Index of the first component.
         */
        public int from;

        /**
         * Index of the second component.
         */
        public int to;

        /**
         * Shared line between the first and the second component.
         */
        public GeoPolyline shape;

        @Override
        public boolean equals(Object obj) {
            if (this == obj)
            {
                return true;
            }
            if (obj == null)
            {
                return false;
            }
            // Exact class match keeps equals symmetric; fields are then compared in the same order
            // hashCode combines them.
            if (getClass() != obj.getClass())
            {
                return false;
            }

            IsolineComponentConnection other = (IsolineComponentConnection) obj;

            if (from != other.from)
            {
                return false;
            }
            if (to != other.to)
            {
                return false;
            }
            // The shape field is public and may be set to null, in which case this line throws.
            if (!shape.equals(other.shape))
            {
                return false;
            }

            return true;
        }

        @Override
        public int hashCode() {
            // Standard 31-based accumulation, e.g. from=1, to=2 gives (31*(31+1)+2)*31 + shape
            // hash = 30814 + shape hash.
            final int prime1 = 31;
            int retval = 1;

            retval = prime1 * retval + from;
            retval = prime1 * retval + to;
            retval = prime1 * retval + shape.hashCode();

            return retval;
        }
    }
}
