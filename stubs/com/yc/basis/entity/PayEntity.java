// Stand-in for the maker's base library (com.yc.basis), written from this app's callers.
package com.yc.basis.entity;

/** 支付结果事件 */
public class PayEntity {
    public String flag;

    public PayEntity(String flag) {
        this.flag = flag;
    }
}
