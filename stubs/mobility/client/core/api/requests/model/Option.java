// Stand-in for HERE's transit backend client (outside code that no registry serves): an optional value of this family.
package mobility.client.core.api.requests.model;

import urban.mobility.service.client.core.model.OptionalValue;

public class Option<T> extends OptionalValue<T> {
    private Option(T value) {
        super(value);
    }

    public static <T> Option<T> ofNullable(T value) {
        return new Option<>(value);
    }
}
