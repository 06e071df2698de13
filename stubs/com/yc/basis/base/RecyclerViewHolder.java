// Stand-in for the maker's base library (com.yc.basis), written from this app's callers.
package com.yc.basis.base;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** CommonRecyclerAdapter 的项视图 */
public class RecyclerViewHolder extends RecyclerView.ViewHolder {

    public RecyclerViewHolder(View itemView) {
        super(itemView);
    }

    public <T extends View> T getView(int id) {
        return itemView.findViewById(id);
    }
}
