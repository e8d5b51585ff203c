/*
 * Wraps backend branding data for the public Branding type. Each absent text field becomes an
 * empty string and an absent date becomes null. Because only date can be null, equals and hashCode
 * call the four strings directly and treat date null-safely. toNative uses the converter set
 * through setCreator.
 */
package com.nokia.maps.transit;

import com.here.android.mpa.urbanmobility.Branding;
import com.nokia.maps.ImplConverter;
import com.nokia.maps.NativeClassRegistry;

import java.util.Date;

import mobility.backend.client.api.transit.data.BrandingData;

public final class BrandingImpl {
    private String name;
    private Date date;
    private String url;
    private String imageUrl;
    private String copyright;

    private static ImplConverter<Branding, BrandingImpl> creator;

    static {
        NativeClassRegistry.register(Branding.class);
    }

    protected BrandingImpl(BrandingData dao) {
        this.name = dao.name.orElse("");
        this.date = dao.date.orElse(null);
        this.url = dao.url.orElse("");
        this.imageUrl = dao.imageUrl.orElse("");
        this.copyright = dao.copyright.orElse("");
    }


    public String getCopyright() {
        return copyright;
    }


    public String getUrl() {
        return url;
    }


    public String getName() {
        return name;
    }


    public Date getDate() {
        // Returns the stored Date object itself rather than a copy.
        return date;
    }


     public String getImageUrl() {
        return imageUrl;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        BrandingImpl branding = (BrandingImpl) o;

        if (!name.equals(branding.name)) return false;
        // A null date equals only another null date.
        if (date != null ? !date.equals(branding.date) : branding.date != null) return false;
        if (!url.equals(branding.url)) return false;
        if (!imageUrl.equals(branding.imageUrl)) return false;
        return copyright.equals(branding.copyright);

    }


    @Override
    public int hashCode() {
        int result = name.hashCode();
        // A null date adds 0 before the next multiplication, in line with the null handling in
        // equals.
        result = 31 * result + (date != null ? date.hashCode() : 0);
        result = 31 * result + url.hashCode();
        result = 31 * result + imageUrl.hashCode();
        result = 31 * result + copyright.hashCode();
        return result;
    }


     public static void setCreator(ImplConverter<Branding, BrandingImpl> creator) {
        BrandingImpl.creator = creator;
    }


     static Branding toNative(BrandingImpl impl) {
        // Null maps to null; otherwise setCreator must have supplied the converter.
        return impl != null ? creator.toNative(impl) : null;
    }
}
