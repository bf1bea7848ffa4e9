// Stand-in for JsBridge (com.github.lzyzsd.jsbridge.CallBackFunction): hands an answer back.
package com.github.lzyzsd.jsbridge;

public interface CallBackFunction {

    void onCallBack(String data);
}
