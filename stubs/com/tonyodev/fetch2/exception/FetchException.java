// Stand-in for Fetch2's com.tonyodev.fetch2.exception.FetchException (the library is not served).
package com.tonyodev.fetch2.exception;

public class FetchException extends RuntimeException {
    public FetchException(String message) {
        super(message);
    }
}
