/*
 * Carries a flag string; the class defines two constant values for it.
 */
package com.yc.attention.event;

public class CloseActivityEvent {
    public String flag;
    public static final String closeCode = "关闭";
    public static final String continueCode = "继续";

    public CloseActivityEvent(String flag){
        this.flag = flag;
    }
}
