// Stand-in for the maker's base library (com.yc.basis), written from this app's callers.
package com.yc.basis.http;

/** 请求回调 */
public interface BaseHttpListener {
    void success(Object o);

    void error(String msg);
}
