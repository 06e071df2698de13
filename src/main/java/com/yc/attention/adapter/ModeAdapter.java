/*
 * Binds ModelEntity items into a list row showing the grid size, a best-time label and an icon
 * whose visibility depends on the row position.
 */
package com.yc.attention.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.yc.attention.R;
import com.yc.attention.entity.ModelEntity;
import com.yc.basis.base.CommonAdapter;
import com.yc.basis.base.ViewHolder;

import java.util.List;

public class ModeAdapter extends CommonAdapter<ModelEntity> {

    public ModeAdapter(Context context, List<ModelEntity> datas) {
        super(context, datas, R.layout.activity_child_mode_item);
    }

    @Override
    public void convert(ViewHolder holder, ModelEntity bean, int position) {
        ImageView iv_child_mode_vip = holder.getView(R.id.iv_child_mode_vip);
        TextView tv_child_mode_name = holder.getView(R.id.tv_child_mode_name);
        TextView tv_child_mode_time = holder.getView(R.id.tv_child_mode_time);
        // Position alone decides the icon, not any field of the entity: row 0 hides it and every
        // later row shows it.
        if(position > 0){
            iv_child_mode_vip.setVisibility(View.VISIBLE);
        }else {
            iv_child_mode_vip.setVisibility(View.GONE);
        }

        // A number of 4 is shown as "4X4".
        tv_child_mode_name.setText(bean.number+"X"+bean.number);
        // A time of 0, the default when no time was set, or any negative value shows "none"; 12.5
        // shows "12.5s" and 12.0 shows "12.0s".
        if(bean.time <= 0){
            tv_child_mode_time.setText("最优:无");
        }else {
            tv_child_mode_time.setText("最优:"+bean.time+"s");
        }

    }
}
