/*
 * Holds one transit access point as a fixed coordinate, name and id copied from a transitclient
 * AccessPointData, with value equality over all three. The static block registers the public
 * AccessPoint class, and unwrap turns an instance into that public type through the resolver that
 * setResolver installs, so setResolver must run before unwrap is used.
 */
package com.nokia.maps.transit;

import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.urbanmobility.AccessPoint;
import com.nokia.maps.ImplConverter;
import com.nokia.maps.NativeClassRegistry;

import transitclient.model.AccessPointData;
import transitclient.model.GeoPoint;

public class AccessPointImpl {
	static {
		NativeClassRegistry.register(AccessPoint.class);
	}

	private GeoCoordinate coordinate;
	private String name;
	private String id;
	private static ImplConverter<AccessPoint, AccessPointImpl> resolver;

	protected AccessPointImpl(AccessPointData accessPoint) {
		GeoPoint coordinate = accessPoint.coordinate;
		this.coordinate = new GeoCoordinate(coordinate.latitude, coordinate.longitude);
		// An absent name or id becomes an empty string rather than null, so equals and hashCode
		// can call methods on these fields directly.
		this.name = accessPoint.name.or("");
		this.id = accessPoint.id.or("");
	}

	public GeoCoordinate getCoordinate() {
		return coordinate;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		// The exact class check means an instance of a subclass is never equal to an
		// AccessPointImpl.
		if (o == null || o.getClass() != AccessPointImpl.class)
			return false;
		AccessPointImpl accessPointImpl = (AccessPointImpl) o;
		return coordinate.equals(accessPointImpl.coordinate)
				&& name.equals(accessPointImpl.name)
				&& id.equals(accessPointImpl.id);
	}

	@Override
	public int hashCode() {
		int result = coordinate.hashCode();
		// Uses the usual 31-multiplier combination over exactly the fields equals compares, so
		// equal access points hash alike.
		result = 31 * result + name.hashCode();
		result = 31 * result + id.hashCode();
		return result;
	}

	public static void setResolver(ImplConverter<AccessPoint, AccessPointImpl> resolver) {
		AccessPointImpl.resolver = resolver;
	}

	static AccessPoint unwrap(AccessPointImpl impl) {
		return (impl != null) ? resolver.create(impl) : null;
	}
}
