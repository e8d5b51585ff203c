// Stand-in for HERE's transit backend client (outside code that no registry serves): the reader of an answer;
// multiBoard() and nearbyCoverage() read their results.
package mobility.service.client.api.core;

import mobility.service.client.api.core.model.MultiBoardResponse;
import mobility.service.client.api.core.model.NearbyCoverageResponse;
import transitclient.ResponseParser;

public class ResultFactory<T, R> extends ResponseParser<T, R> {
    private ResultFactory(Class<T> resultType) {
        super(resultType);
    }

    public static ResultFactory<MultiBoardResponse, MultiBoardQuery> multiBoard() {
        return new ResultFactory<>(MultiBoardResponse.class);
    }

    public static ResultFactory<NearbyCoverageResponse, NearbyCoverageQuery> nearbyCoverage() {
        return new ResultFactory<>(NearbyCoverageResponse.class);
    }
}
