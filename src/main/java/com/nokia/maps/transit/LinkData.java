package com.nokia.maps.transit;

import com.here.android.mpa.urbanmobility.Link;
import com.nokia.maps.ClassInitializer;
import com.nokia.maps.Converter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

import mobility.client.core.api.requests.model.LinkRecord;

/**
 * Public view of a LinkRecord. A missing name or label becomes "", so equals and hashCode can call
 * methods on them directly.
 */
public class LinkData {

    private String linkId;
    private String name;
    private Link.LinkType linkType;
    private String label;
            
    static {
        ClassInitializer.initialize(Link.class);
    }

    protected LinkData(LinkRecord link) {
        this.name = link.name.orElse("");
        // The id is used unchecked in equals and hashCode and must be non-null.
        this.linkId = link.id;
        this.label = link.label.orElse("");
        // The type is mapped by ordinal, so Link.LinkType must list its constants in the same
        // order as the record's enum, and must be at least as long. Otherwise the wrong type is
        // chosen or an index error is thrown.
        this.linkType = Link.LinkType.values()[link.type.ordinal()];
    }

    /**
     * Returns a human-readable name of the link, or an empty string
     * 
     * @return name of the link
     */
    public String getName() {
        return this.name;
    }

    /**
     * Returns the type of the link that falls into one of the values declared in
     * LinkType
     * 
     * @return link type
     */
    public Link.LinkType getLinkType() {
        return this.linkType;
    }

    /**
     * Returns the link identifier
     * 
     * @return link identifier
     */
    public String getLinkId() {
        return linkId;
    }

    /**
     * Returns the label of the link
     * 
     * @return label of the link or an empty string
     */
    public String getLabel() {
        return label;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        
        if (other == null || other.getClass() != LinkData.class) {
            return false;
        }
        
        LinkData otherLink = (LinkData) other;
        
        return this.name.equals(otherLink.name)
                && this.linkId.equals(otherLink.linkId)
                && this.label.equals(otherLink.label)
                && this.linkType == otherLink.linkType;
    }
    
    @Override
    public int hashCode() {
        int code = name.hashCode();
        code = 31 * code + linkId.hashCode();
        code = 31 * code + label.hashCode();
        code = 31 * code + linkType.hashCode();
        return code;
    }
    
    /**
     * An empty input returns the shared immutable empty list. Otherwise one Link is built per
     * record, in iteration order.
     */
    static Collection<Link> toLinks(Collection<LinkRecord> links) {
        final Collection<Link> umLinks;
        if (links.isEmpty()) {
            umLinks = Collections.emptyList();
        } else {
            umLinks = new ArrayList<Link>(links.size());
            for (LinkRecord link : links) {
                umLinks.add(toLink(new LinkData(link)));
            }
        }
        return umLinks;
    }
    
    private static Converter<Link, LinkData> linkConverter;

    public static void setLinkConverter(Converter<Link, LinkData> converter) {
        LinkData.linkConverter = converter;
    }

    /**
     * A null input returns null. Otherwise setLinkConverter must have been called first.
     */
    static Link toLink(LinkData data) {
        return data != null
                ? linkConverter.convert(data)
                : null;
    }
}
