// Stand-in for HERE's transit backend client (outside code that no registry serves): the error that the backend
// answers.
package transitclient.model;

import urban.mobility.service.client.core.model.OptionalValue;

public class ErrorInfo {
    public enum Type {
        ROUTING_NOT_POSSIBLE, UNAUTHORIZED, NOT_FOUND, UNAVAILABLE_API, INVALID_PARAMETERS, INVALID_PERIOD
    }

    public enum Reason {
        NO_COVERAGE, NO_STATION_NEARBY, DEP_ARR_TOO_CLOSE
    }

    public Type type;
    public OptionalValue<Reason> reason;
    public OptionalValue<String> message;
}
