package com.galmevo.bts.network.exception;

/**
 * An error reply of the API: its code and the message to show.
 */
public class ClientErrorException extends RuntimeException {

    private final int errCode;

    public ClientErrorException(int errCode, String message) {
        super(message);
        this.errCode = errCode;
    }

    public int errCode() {
        return errCode;
    }
}
