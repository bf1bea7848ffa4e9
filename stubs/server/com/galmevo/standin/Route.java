package com.galmevo.standin;

/**
 * Part of the API stand-in server (stand-in for https://api.scoreapp.example): the handler of one POST path.
 * It returns the payload that goes into the reply's "data" (null for an empty object), or throws
 * {@link ApiError} (see {@link Call#fail}) for an error reply.
 */
public interface Route {
    Object handle(Call c);
}
