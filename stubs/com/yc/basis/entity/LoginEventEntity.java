// Stand-in for the maker's base library (com.yc.basis), written from this app's callers.
package com.yc.basis.entity;

/** 登录结果事件，flag 为 "1" 表示成功 */
public class LoginEventEntity {
    public String flag;

    public LoginEventEntity(String flag) {
        this.flag = flag;
    }
}
