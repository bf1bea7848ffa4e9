package cn.galbelor.appbase.network;

/**
 * Turns a reply whose ret is not 1 into the error that the caller's subscriber receives.
 */
public interface ErrorHandler {
    RuntimeException onError(int ret, String msg);
}
