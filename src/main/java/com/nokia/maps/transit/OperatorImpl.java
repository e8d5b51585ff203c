/*
 * Wraps backend operator data for the public Operator type. The constructor fills absent phone,
 * website and phone-number values with empty strings, maps the coverage type with UNKNOWN as the
 * fallback, and converts each backend link into a public Link. equals and hashCode cover all six
 * fields. The getters return stored values, and the link collection is exposed read-only. toNative
 * delegates to the converter set through setCreator.
 */
package com.nokia.maps.transit;

import com.here.android.mpa.urbanmobility.CoverageType;
import com.here.android.mpa.urbanmobility.Link;
import com.here.android.mpa.urbanmobility.Operator;
import com.nokia.maps.ImplConverter;
import com.nokia.maps.NativeClassRegistry;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

import mobility.backend.client.api.transit.data.LinkData;
import mobility.backend.client.api.transit.data.OperatorData;

public class OperatorImpl {

    private String phone;
    private String name;
    private String website;
    private String phoneNumber;
    private CoverageType coverageType;
    private Collection<Link> links;
    private static ImplConverter<Operator, OperatorImpl> creator;
    static {
        NativeClassRegistry.register(Operator.class);
    }


     protected OperatorImpl(OperatorData dao) {
        // The empty-string defaults keep these three fields non-null for the direct calls in
        // equals and hashCode.
        this.phone = dao.phone.orElse("");
        this.name = dao.name;
        // An absent coverage type becomes UNKNOWN rather than null.
        this.coverageType = dao.coverageType.isPresent() ? CoverageTypeConverter.toCoverageType(dao.coverageType
                .get()) : CoverageType.UNKNOWN;
        this.website = dao.website.orElse("");
        this.phoneNumber = dao.phoneNumber.orElse("");
        final Collection<LinkData> collection = dao.getLinks();
        // No links maps to the shared immutable empty list; otherwise each LinkData is converted,
        // keeping the backend order.
        if (collection.isEmpty()) {
            this.links = Collections.emptyList();
        }
        else {
            this.links = new ArrayList<>(collection.size());
            for (LinkData link : collection) {
                links.add(LinkImpl.toLink(new LinkImpl(link)));
            }
        }
    }


     public String getPhone() {
        // Returns phoneNumber; phone is read only by equals and hashCode.
        return phoneNumber;
    }


     public String getName() {
        return name;
    }


     public Collection<Link> getLinks() {
        // Returns a read-only view, so the stored link list cannot be changed through it.
        return Collections.unmodifiableCollection(links);
    }


     public String getIdentifier() {
        // Returns name, the same value as getName.
        return name;
    }


     public String getWebsite() {
        return website;
    }


     @Override
     public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        OperatorImpl operator = (OperatorImpl) o;

        // name is taken from the backend unchanged and is compared without a null check.
        return phone.equals(operator.phone)
                && name.equals(operator.name)
                && coverageType == operator.coverageType
                && website.equals(operator.website)
                && phoneNumber.equals(operator.phoneNumber)
                && links.equals(operator.links);

    }


     public CoverageType getCoverageType() {
        return coverageType;
    }


     @Override
     public int hashCode() {
        int result = phone.hashCode();
        result = 31 * result + name.hashCode();
        // coverageType is never null after construction, so its hash is taken directly.
        result = 31 * result + coverageType.hashCode();
        result = 31 * result + website.hashCode();
        result = 31 * result + phoneNumber.hashCode();
        result = 31 * result + links.hashCode();
        return result;
    }


     static Operator toNative(OperatorImpl impl) {
        // Null maps to null; other input needs setCreator to have run first.
        return impl != null ? creator.toNative(impl) : null;
    }


     public static void setCreator(ImplConverter<Operator, OperatorImpl> creator) {
        OperatorImpl.creator = creator;
    }
}
