/*
 * Fills a RecyclerView row from a TangPoetryEntity: title, a reformatted name line and the body
 * text, plus an icon shown on every row except the first.
 */
package com.yc.attention.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.yc.attention.R;
import com.yc.attention.entity.TangPoetryEntity;
import com.yc.basis.base.CommonRecyclerAdapter;
import com.yc.basis.base.RecyclerViewHolder;

import java.util.List;

public class TangPoetryAdapter extends CommonRecyclerAdapter<TangPoetryEntity> {

    public TangPoetryAdapter(Context mContext, List<TangPoetryEntity> mDatas) {
        super(mContext, mDatas, R.layout.activity_tang_poetry_item);
    }


    @Override
    public void convert(RecyclerViewHolder holder, TangPoetryEntity data, int position) {
        TextView tv_tang_poetry_item_title = holder.getView(R.id.tv_tang_poetry_item_title);
        TextView tv_tang_poetry_item_name = holder.getView(R.id.tv_tang_poetry_item_name);
        TextView tv_tang_poetry_item_value = holder.getView(R.id.tv_tang_poetry_item_value);
        ImageView iv_tang_poetry_item_vip = holder.getView(R.id.iv_tang_poetry_item_vip);
        tv_tang_poetry_item_title.setText(data.title);
        // The pattern escapes the opening bracket so it matches the literal text "[唐] " including
        // the space; "[唐] X" becomes "——X". A null name throws here.
        tv_tang_poetry_item_name.setText(data.name.replaceAll("\\[唐] ","——"));
        tv_tang_poetry_item_value.setText(data.value);
        // As in ModeAdapter, visibility follows position only: position 0 is GONE, every position
        // above 0 is VISIBLE.
        if(position > 0){
            iv_tang_poetry_item_vip.setVisibility(View.VISIBLE);
        }else {
            iv_tang_poetry_item_vip.setVisibility(View.GONE);
        }
    }
}
