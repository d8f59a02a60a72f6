// Stand-in for the Layer messaging SDK's exception type (renamed com.calroto.sdk).
package com.calroto.sdk.exceptions;

public class LayerException extends Exception {

    public LayerException(String message) {
        super(message);
    }
}
