package com.galmevo.standin;

/**
 * Part of the API stand-in server (stand-in for https://api.scoreapp.example): thrown by a handler, it
 * becomes the error reply {"ret":code,"msg":message}.
 */
public class ApiError extends RuntimeException {
    public final int code;

    public ApiError(int code, String msg) {
        super(msg);
        this.code = code;
    }
}
