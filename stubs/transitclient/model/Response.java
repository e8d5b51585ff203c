// Stand-in for HERE's transit backend client (outside code that no registry serves): an answer: a result or an error.
package transitclient.model;

import urban.mobility.service.client.core.model.OptionalValue;

public class Response<T> {
    public final OptionalValue<ErrorInfo> error;
    public final OptionalValue<T> result;

    public Response(ErrorInfo error, T result) {
        this.error = new OptionalValue<>(error);
        this.result = new OptionalValue<>(result);
    }

    public boolean hasError() {
        return error.isPresent();
    }
}
