// Stand-in for the maker's base library (com.yc.basis), written from this app's callers.
package com.yc.basis.entity;

/** 登录用户；time 为会员到期毫秒数，vipId 为所开通的套餐 */
public class User {
    public String photo;
    public String name;
    public long time;
    public String vipId;
}
