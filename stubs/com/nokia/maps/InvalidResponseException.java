// Stand-in for an internal class of the HERE Android SDK 3.x (not served by any registry): an answer that can't be read.
package com.nokia.maps;

public class InvalidResponseException extends Exception {
    public InvalidResponseException(String message) {
        super(message);
    }
}
