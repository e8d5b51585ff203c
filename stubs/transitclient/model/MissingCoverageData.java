// Stand-in for HERE's transit backend client (outside code that no registry serves): where transit data is
// missing, with its operators and lines.
package transitclient.model;

import java.util.List;
import urban.mobility.service.client.core.model.OptionalValue;

public class MissingCoverageData {
    public OptionalValue<String> coverageType;
    private List<OperatorData> operators;
    private List<TransportInfo> transports;

    public List<OperatorData> getOperators() {
        return operators;
    }

    public List<TransportInfo> getTransports() {
        return transports;
    }
}
