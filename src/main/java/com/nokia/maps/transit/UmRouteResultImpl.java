/*
 * Holds a route result together with an optional RouteImpl. The RouteImpl constructor stores the
 * route and also passes it to the superclass's a method, while the RouteResult constructor leaves
 * the route null. getUmRoute converts the stored route, and unwrapResult builds the public
 * UMRouteResult through a static factory, returning null if the factory is unset or throws.
 */
package com.nokia.maps.transit;

import com.here.android.mpa.routing.RouteResult;
import com.here.android.mpa.routing.UMRoute;
import com.here.android.mpa.routing.UMRouteResult;
import com.nokia.maps.k4;
import com.nokia.maps.ClassInitializer;
import com.nokia.maps.ObjectCreator;

public class UmRouteResultImpl extends k4
{
    /**
     * Null until setRouteResultFactory runs; unwrapResult checks for that case.
     */
    private static ObjectCreator<UMRouteResult, UmRouteResultImpl> routeResultFactory;

    public static void setRouteResultFactory(ObjectCreator<UMRouteResult, UmRouteResultImpl> factory) {
        routeResultFactory = factory;
    }

    /**
     * @param route Internal route data
     */
    UmRouteResultImpl(RouteImpl route)
    {
        this.route = route;
        super.a(route);
    }

    public UmRouteResultImpl(RouteResult result)
    {
        super(result);
        // The final field must be assigned in every constructor; here it is null, so getUmRoute
        // returns null.
        this.route = null;
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (!(o instanceof UmRouteResultImpl)) return false;

        UmRouteResultImpl that = (UmRouteResultImpl) o;

        // Two results whose routes are both null are treated as equal here.
        if (route != null ? !route.equals(that.route) : that.route != null) return false;

        return true;
    }

    @Override
    public int hashCode()
    {
        int result = super.hashCode();
        result = 31 * result + (route != null ? route.hashCode() : 0);
        return result;
    }

    /**
     * A helper method use to unwrap an instance of UmRouteResultImpl into an instance of
     * corresponding public interface.
     * <p/>
     *
     * @param result
     *         An instance of UmRouteResultImpl to be unwrapped.
     *
     * @return An instance of corresponding UMRouteResult interface.
     */
    public static UMRouteResult unwrapResult(UmRouteResultImpl result)
    {
        try {
            // A null factory yields null instead of an exception, and result is passed to create
            // even when it is null.
            return routeResultFactory != null ? routeResultFactory.create(result) : null;
        } catch (Exception e) {
            // A failure in create is printed and the method falls through to return null.
            e.printStackTrace();
        }
        return null;
    }

    static {
        ClassInitializer.initialize(UMRouteResult.class);
    }


    private final RouteImpl route;

    public UMRoute getUmRoute() {
        // Without a stored route this returns null instead of calling RouteImpl.toUmRoute.
        return route != null ?  RouteImpl.toUmRoute(route) : null;
    }
}
