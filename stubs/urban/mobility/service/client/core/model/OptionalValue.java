// Stand-in for HERE's transit backend client (outside code that no registry serves): a value that may be
// absent, read in the styles of the client's families: or, orElse, orDefault, and d/a/b in the minified one.
package urban.mobility.service.client.core.model;

import java.util.NoSuchElementException;

public class OptionalValue<T> {
    private final T value;

    public OptionalValue(T value) {
        this.value = value;
    }

    public boolean isPresent() {
        return value != null;
    }

    public T get() {
        if (value == null) {
            throw new NoSuchElementException();
        }
        return value;
    }

    public T or(T other) {
        return value != null ? value : other;
    }

    public T orElse(T other) {
        return or(other);
    }

    public T orDefault(T other) {
        return or(other);
    }

    public boolean d() {
        return isPresent();
    }

    public T a() {
        return get();
    }

    public T b(T other) {
        return or(other);
    }
}
