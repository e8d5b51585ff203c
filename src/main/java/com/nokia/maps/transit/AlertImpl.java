/*
 * Wraps backend alert data for the public Alert type. The constructor converts each nested backend
 * object (provider, transports, and the optional link and branding) into its public form once, and
 * the getters then hand out those stored values. Equality covers all eight fields, and the four
 * optional ones are compared null-safely. Public Alert objects come from toNative, which delegates
 * to a converter installed through setCreator, so setCreator has to run before toNative is given a
 * non-null object.
 */
package com.nokia.maps.transit;

import com.here.android.mpa.urbanmobility.Alert;
import com.here.android.mpa.urbanmobility.Branding;
import com.here.android.mpa.urbanmobility.Link;
import com.here.android.mpa.urbanmobility.Provider;
import com.here.android.mpa.urbanmobility.Transport;
import com.nokia.maps.ImplConverter;
import com.nokia.maps.NativeClassRegistry;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import mobility.backend.client.api.transit.data.AlertData;
import mobility.backend.client.api.transit.data.TransportData;

public class AlertImpl {

    private String title;
    private Provider provider;
    private Collection<Transport> transports;
    private String message;
    private Date startTime;
    private Date endTime;
    private Link link;
    private Branding branding;

    /**
     * Shared by all instances; it is set only through setCreator and read only by toNative.
     */
    private static ImplConverter<Alert, AlertImpl> creator;

    static {
        // Runs once when the class is loaded, so Alert is registered before any instance is
        // wrapped.
        NativeClassRegistry.register(Alert.class);
    }

    protected AlertImpl(AlertData dao) {
        this.title = dao.title;
        this.provider = ProviderImpl.toProvider(new ProviderImpl(dao.provider));

        final List<TransportData> list = dao.getTransports();
        // An empty backend list maps to the shared immutable empty list instead of allocating an
        // ArrayList.
        if (list.isEmpty()) {
            this.transports = Collections.emptyList();
        }
        else {
            // Presized to the backend count; each TransportData is wrapped and unwrapped to its
            // public Transport, keeping the backend order.
            this.transports = new ArrayList<Transport>(list.size());
            for (TransportData transport : list) {
                transports.add(TransportImpl.unwrap(new TransportImpl(transport)));
            }
        }

        this.message = dao.message;
        // Absent optional times become null, which getStartTime, getEndTime, equals and hashCode
        // all handle.
        this.startTime = dao.startTime.orElse(null);
        this.endTime = dao.endTime.orElse(null);
        // Link and branding stay null when the backend value is absent.
        this.link = dao.link.isPresent() ? LinkImpl.toLink(new LinkImpl(dao.link.get())) :  null;
        this.branding = dao.branding.isPresent() ?
                BrandingImpl.toNative(new BrandingImpl(dao.branding.get())) : null;
    }


     public Branding getBranding() {
        return branding;
    }


     public String getTitle() {
        return title;
    }


     public String getMessage() {
        return message;
    }


     public Provider getProvider() {
        return provider;
    }


     public Link getLink() {
        return link;
    }


     @Override
     public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AlertImpl alert = (AlertImpl) o;

        // title, provider, transports and message are compared without null checks, while the four
        // optional fields treat two nulls as equal.
        return title.equals(alert.title)
                && provider.equals(alert.provider)
                && transports.equals(alert.transports)
                && message.equals(alert.message)
                && (startTime != null ? startTime.equals(alert.startTime) : alert.startTime == null)
                && (endTime != null ? endTime.equals(alert.endTime) : alert.endTime == null)
                && (link != null ? link.equals(alert.link) : alert.link == null)
                && (branding != null ? branding.equals(alert.branding) : alert.branding == null);

    }


     public Collection<Transport> getTransports() {
        // Callers get a read-only view, and any attempt to modify it throws
        // UnsupportedOperationException.
        return Collections.unmodifiableCollection(transports);
    }


     public Date getStartTime() {
        // Returns a fresh Date, so callers cannot change the stored start time through the result.
        return startTime != null ? new Date(startTime.getTime()) : null;
    }


     public Date getEndTime() {
        return endTime != null ? new Date(endTime.getTime()) : null;
    }


     @Override
     public int hashCode() {
        // Uses the 31-multiplier hash over the same fields as equals, with 0 for each null
        // optional field, so equal alerts hash equally.
        int result = title.hashCode();
        result = 31 * result + provider.hashCode();
        result = 31 * result + transports.hashCode();
        result = 31 * result + message.hashCode();
        result = 31 * result + (startTime != null ? startTime.hashCode() : 0);
        result = 31 * result + (endTime != null ? endTime.hashCode() : 0);
        result = 31 * result + (link != null ? link.hashCode() : 0);
        result = 31 * result + (branding != null ? branding.hashCode() : 0);
        return result;
    }


     static Alert toNative(AlertImpl impl) {
        // Null maps to null; any other input needs the converter from setCreator.
        return impl != null ? creator.toNative(impl) : null;
    }


     public static void setCreator(ImplConverter<Alert, AlertImpl> creator) {
        AlertImpl.creator = creator;
    }
}
