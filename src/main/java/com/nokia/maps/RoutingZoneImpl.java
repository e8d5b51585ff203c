/*
 * Holds a routing zone's name, category and type, and turns such holders into public RoutingZone
 * objects through a converter kept in a static field. registerConverters must run before any
 * conversion, or toRoutingZone fails on a non-null input.
 */
package com.nokia.maps;

import com.here.android.mpa.routing.RoutingZone;
import com.nokia.maps.annotation.HybridPlusNative;

import java.util.ArrayList;
import java.util.List;

public class RoutingZoneImpl {
	
    private String name;
    private String category;
    private RoutingZone.Type type;
    
    static {
        NativeClassRegistry.register(RoutingZone.class);
    }

    private static ImplConverter<RoutingZone, RoutingZoneImpl> publicConverter;

    @HybridPlusNative
	private RoutingZoneImpl(String name, String category, int typeIndex) {
		this.name = name;
		this.category = category;
		// typeIndex picks from RoutingZone.Type.values(), so it must lie in 0..count-1; any other
		// value throws ArrayIndexOutOfBoundsException.
		this.type = RoutingZone.Type.values()[typeIndex];
	}
	
	public static void registerConverters(EnumConverterMap<RoutingZone, RoutingZoneImpl> enumConverter,
			ImplConverter<RoutingZone, RoutingZoneImpl> pubConv) {
		publicConverter = pubConv;
	}

	public String getName() {
		return name;
	}

	public RoutingZone.Type getType() {
		return type;
	}

	public String getCategory() {
		return category;
	}
        
    static RoutingZone toRoutingZone(RoutingZoneImpl impl) {
        return (impl != null) ? publicConverter.convert(impl) : null;
    }
    
    static List<RoutingZone> toRoutingZones(RoutingZoneImpl[] impl) {
        List<RoutingZone> list = new ArrayList<RoutingZone>();
        // Null elements become null entries in the list; the array itself must not be null.
        for (RoutingZoneImpl zone : impl) {
            list.add(toRoutingZone(zone));
        }
        return list;
    }

}
