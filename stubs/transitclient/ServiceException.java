// Stand-in for HERE's transit backend client (outside code that no registry serves): an answer that the service
// marks as failed.
package transitclient;

public class ServiceException extends Exception {
    public ServiceException(String message) {
        super(message);
    }
}
