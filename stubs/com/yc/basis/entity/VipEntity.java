// Stand-in for the maker's base library (com.yc.basis), written from this app's callers.
package com.yc.basis.entity;

/** 会员套餐，价格为空表示该支付方式不可用 */
public class VipEntity {
    public String id;
    public String name;
    public String zfbMoney;
    public String wxMoney;

    public VipEntity(String id, String name, String zfbMoney, String wxMoney) {
        this.id = id;
        this.name = name;
        this.zfbMoney = zfbMoney;
        this.wxMoney = wxMoney;
    }
}
