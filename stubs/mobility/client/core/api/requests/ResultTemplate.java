// Stand-in for HERE's transit backend client (outside code that no registry serves): the reader of an answer;
// stationSearch() reads a station list.
package mobility.client.core.api.requests;

import mobility.client.core.api.requests.model.StationList;
import transitclient.ResponseParser;

public class ResultTemplate<T, R> extends ResponseParser<T, R> {
    private ResultTemplate(Class<T> resultType) {
        super(resultType);
    }

    public static ResultTemplate<StationList, BaseRequest> stationSearch() {
        return new ResultTemplate<>(StationList.class);
    }
}
