// Stand-in for HERE's transit backend client (outside code that no registry serves): an answer that isn't the
// expected JSON.
package transitclient;

public class ResponseParseException extends Exception {
    public ResponseParseException(String message) {
        super(message);
    }
}
