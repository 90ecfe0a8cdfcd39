// Stand-in for Fast Android Networking's com.androidnetworking.error.ANError (the library is not
// served): the error of a request.
package com.androidnetworking.error;

public class ANError extends Exception {
    public ANError(String message) {
        super(message);
    }

    public ANError(Throwable cause) {
        super(cause);
    }
}
