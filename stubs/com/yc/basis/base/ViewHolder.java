// Stand-in for the maker's base library (com.yc.basis), written from this app's callers.
package com.yc.basis.base;

import android.view.View;

/** CommonAdapter 的项视图 */
public class ViewHolder {

    private final View convertView;

    public ViewHolder(View convertView) {
        this.convertView = convertView;
    }

    public <T extends View> T getView(int id) {
        return convertView.findViewById(id);
    }
}
