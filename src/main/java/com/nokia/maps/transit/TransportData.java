/*
 * Turns a transitclient TransportInfo into fixed transport fields, converting its operator through
 * OperatorImpl and its availabilities and type through their mappers, and gives value equality
 * over every field. Absent name, id, label, colors, rank and type get defaults, while an absent
 * operator stays null. unwrap turns an instance into the public Transport through the resolver
 * that setResolver installs.
 */
package com.nokia.maps.transit;

import com.here.android.mpa.urbanmobility.FeatureAvailability;
import com.here.android.mpa.urbanmobility.Operator;
import com.here.android.mpa.urbanmobility.Transport;
import com.here.android.mpa.urbanmobility.TransportType;
import com.nokia.maps.ImplConverter;
import com.nokia.maps.NativeClassRegistry;

import transitclient.model.TransportInfo;

public class TransportData {

	static {
		NativeClassRegistry.register(Transport.class);
	}
	private String name;
	private String transportId;
	private Operator operator;
	private FeatureAvailability primaryAvailability;
	private FeatureAvailability secondaryAvailability;
	private int color;
	private int borderColor;
	private int rank;
	private String label;
	private TransportType type;
	private static ImplConverter<Transport, TransportData> resolver;

	public TransportData(TransportInfo transport) {
		this.name = transport.name.or("");
		this.transportId = transport.id.or("");
		// An absent operator is kept as null, which is why equals and hashCode treat the operator
		// separately.
		this.operator = transport.operator.isPresent() ? OperatorImpl.toNative(new OperatorImpl(transport.operator.get())) : null;
		this.primaryAvailability = FeatureAvailabilityMapper.toFeatureAvailability(transport.primaryAvailability);
		this.secondaryAvailability = FeatureAvailabilityMapper.toFeatureAvailability(transport.secondaryAvailability);
		// Missing fill and border colors default to opaque black, and a missing rank becomes 0.
		this.color = transport.color.or(0xFF000000);
		this.borderColor = transport.borderColor.or(0xFF000000);
		this.rank = transport.rank.or(0);
		this.label = transport.label.or("");
		// An absent type becomes TransportType.UNKNOWN instead of null.
		this.type = transport.type.isPresent() ? TransportTypeMapper.toTransportType(transport.type.get()) : TransportType.UNKNOWN;
	}

	public FeatureAvailability getPrimaryAvailability() {
		return primaryAvailability;
	}

	public FeatureAvailability getSecondaryAvailability() {
		return secondaryAvailability;
	}

	public int getColor() {
		return color;
	}

	public String getTransportId() {
		return transportId;
	}

	public String getName() {
		return name;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || o.getClass() != TransportData.class)
			return false;
		TransportData transportData = (TransportData) o;
		// Compares all ten fields: strings by content, ints and type by ==, and the operator
		// through isOperatorIdentical. Because of the exact class check, a subclass instance never
		// equals a TransportData.
		return name.equals(transportData.name)
				&& transportId.equals(transportData.transportId)
				&& primaryAvailability.equals(transportData.primaryAvailability)
				&& secondaryAvailability.equals(transportData.secondaryAvailability)
				&& isOperatorIdentical(transportData)
				&& color == transportData.color
				&& borderColor == transportData.borderColor
				&& rank == transportData.rank
				&& label.equals(transportData.label)
				&& type == transportData.type;
	}

	public Operator getOperator() {
		return operator;
	}

	public int getRank() {
		return rank;
	}

	public int getBorderColor() {
		return borderColor;
	}

	/**
	 * Two null operators count as identical, a null and a non-null never do, and otherwise
	 * Operator.equals decides.
	 */
	private boolean isOperatorIdentical(TransportData that){
		return operator == null
				? that.operator == null
				: operator.equals(that.operator);
	}

	@Override
	public int hashCode() {
		int result = name.hashCode();
		result = 31 * result + transportId.hashCode();
		// A null operator contributes 0, in line with isOperatorIdentical treating two nulls as
		// equal.
		result = 31 * result + (operator != null ? operator.hashCode() : 0);
		result = 31 * result + primaryAvailability.hashCode();
		result = 31 * result + secondaryAvailability.hashCode();
		// Int fields are added directly; overflow wraps, and equal objects still produce equal
		// hashes.
		result = 31 * result + color;
		result = 31 * result + borderColor;
		result = 31 * result + rank;
		result = 31 * result + label.hashCode();
		result = 31 * result + type.hashCode();
		return result;
	}

	public String getLabel() {
		return label;
	}

	public TransportType getType() {
		return type;
	}

	public static void setResolver(ImplConverter<Transport, TransportData> resolver) {
		TransportData.resolver = resolver;
	}

	static Transport unwrap(TransportData impl) {
		return (impl != null) ? resolver.create(impl) : null;
	}
}
