// Stand-in for the maker's base library (com.yc.basis), written from this app's callers.
package com.yc.basis.dialog;

/** 对话框确认回调 */
public interface BaseDialogListener {
    void ok(Object o);
}
