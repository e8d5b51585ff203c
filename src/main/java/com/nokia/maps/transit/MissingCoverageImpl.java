/*
 * Turns a transitclient MissingCoverageData into a coverage type plus the operators and transports
 * it reports, each already converted to public SDK objects, and exposes them read-only with value
 * equality. Operators are converted through OperatorImpl.toNative and transports through
 * TransportData.unwrap, so the resolvers behind both must be installed before construction. unwrap
 * of this class likewise needs setResolver to have run first.
 */
package com.nokia.maps.transit;

import com.here.android.mpa.urbanmobility.CoverageType;
import com.here.android.mpa.urbanmobility.MissingCoverage;
import com.here.android.mpa.urbanmobility.Operator;
import com.here.android.mpa.urbanmobility.Transport;
import com.nokia.maps.ImplConverter;
import com.nokia.maps.NativeClassRegistry;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import transitclient.model.MissingCoverageData;
import transitclient.model.OperatorData;
import transitclient.model.TransportInfo;

public class MissingCoverageImpl {
		static {
		NativeClassRegistry.register(MissingCoverage.class);
	}
	private static ImplConverter<MissingCoverage, MissingCoverageImpl> resolver;
	private CoverageType coverageType;
	private List<Operator> operators;
	private Collection<Transport> transports;

	public MissingCoverageImpl(MissingCoverageData missingCoverage) {
		// An absent coverage type becomes CoverageType.UNKNOWN instead of null.
		coverageType = missingCoverage.coverageType.isPresent() ? CoverageTypeConverter.toCoverageType(missingCoverage.coverageType.get()) : CoverageType.UNKNOWN;
		Collection<OperatorData> operatorCollection = missingCoverage.getOperators();
		// Empty input shares the immutable empty list instead of allocating one. Non-empty input
		// is presized to the source count, so three source operators give a list of exactly three
		// converted operators in the source's iteration order.
		if (!operatorCollection.isEmpty()) {
			this.operators = new ArrayList<Operator>(operatorCollection.size());
			for (OperatorData operator : operatorCollection) {
				this.operators.add(OperatorImpl.toNative(new OperatorImpl(operator)));
			}
		} else {
			this.operators = Collections.emptyList();
		}
		Collection<TransportInfo> transportCollection = missingCoverage.getTransports();
		// Same scheme as operators: an empty source gives the shared empty list, otherwise each
		// TransportInfo is wrapped in TransportData and unwrapped to a public Transport.
		if (transportCollection.isEmpty()) {
			this.transports = Collections.emptyList();
		} else {
			this.transports = new ArrayList<Transport>(transportCollection.size());
			for (TransportInfo transport : transportCollection) {
				this.transports.add(TransportData.unwrap(new TransportData(transport)));
			}
		}
	}

	public Collection<Operator> getOperators() {
		// Callers get a read-only view, so the stored collections cannot be changed through the
		// getters.
		return Collections.unmodifiableCollection(operators);
	}

	public Collection<Transport> getTransports() {
		return Collections.unmodifiableCollection(transports);
	}

	public CoverageType getCoverageType() {
		return coverageType;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || o.getClass() != MissingCoverageImpl.class)
			return false;
		MissingCoverageImpl missingCoverageImpl = (MissingCoverageImpl) o;
		// Both collections are always lists here, either ArrayList or the empty list, so equals
		// compares elements in order: the same operators in a different order make two objects
		// unequal.
		return coverageType == missingCoverageImpl.coverageType
				&& operators.equals(missingCoverageImpl.operators)
				&& transports.equals(missingCoverageImpl.transports);
	}

	@Override
	public int hashCode() {
		// Combines the same three fields that equals compares, so equal objects hash alike.
		int result = 31 * coverageType.hashCode() + operators.hashCode();
		result = 31 * result + transports.hashCode();
		return result;
	}

	public static void setResolver(ImplConverter<MissingCoverage, MissingCoverageImpl> resolver) {
		MissingCoverageImpl.resolver = resolver;
	}

	static MissingCoverage unwrap(MissingCoverageImpl impl) {
		return (impl != null) ? resolver.create(impl) : null;
	}
}
