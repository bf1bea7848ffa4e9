package com.galmevo.bts.network;

import com.galmevo.bts.network.exception.ClientErrorException;

import org.greenrobot.eventbus.EventBus;

import cn.galbelor.appbase.network.ErrorHandler;

/**
 * A rejected session (-1001) asks for a new guest account; every error reaches the caller as a
 * ClientErrorException with the server's code and message.
 */
public class RequestErrorHandler implements ErrorHandler {

    public static final int ERR_SESSION_INVALID = -1001;

    @Override
    public RuntimeException onError(int ret, String msg) {
        if (ret == ERR_SESSION_INVALID) {
            EventBus.getDefault().post(new AuthRefreshEvent());
        }
        return new ClientErrorException(ret, msg);
    }
}
