/*
 * Shows a grid of seven practice levels, either the child list or the classic list depending on
 * the "type" intent extra, and opens StandardActivity for the tapped level. initView fills mData
 * once and binds it to ModeAdapter. initData attaches the click gate. onResume refreshes each
 * entry's best time from DataRecordUtils and redraws the grid. The first item is open to everyone;
 * later items require a login and then VIP status.
 */
package com.yc.attention.ui;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.yc.attention.R;
import com.yc.attention.adapter.ModeAdapter;
import com.yc.attention.dialog.LoginDialog;
import com.yc.attention.entity.ModelEntity;
import com.yc.attention.util.BuildConfigUtils;
import com.yc.attention.util.DataRecordUtils;
import com.yc.basis.base.BasisBaseActivity;
import com.yc.basis.dialog.BaseDialogListener;
import com.yc.basis.dialog.CommonDialog;
import com.yc.basis.utils.DataUtils;
import com.yc.basis.utils.SPUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ChildModeActivity extends BasisBaseActivity {

    /**
     * The grid position is used directly as the index into this list, so the list must keep the
     * order it was bound in.
     */
    private List<ModelEntity> mData = new ArrayList<>();
    private ModeAdapter adapter;
    private GridView gv;
    private int type = 1;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_child_mode);
        setTextBlack(true);
        // Only 1 picks the child list, and any other value picks the classic list. initData
        // changes the title only when type is exactly 2, so a value of 3 gets classic items under
        // the default title.
        type = getIntent().getIntExtra("type", 1);
        TextView tv = findViewById(R.id.tv_child_mode_desc);
        // Both branches add seven entries whose second argument runs from 3 to 9; the two lists
        // differ only in label and boolean flag.
        if (type == 1) {
            mData.add(new ModelEntity("儿童", 3, true));
            mData.add(new ModelEntity("儿童", 4, true));
            mData.add(new ModelEntity("儿童", 5, true));
            mData.add(new ModelEntity("儿童", 6, true));
            mData.add(new ModelEntity("儿童", 7, true));
            mData.add(new ModelEntity("儿童", 8, true));
            mData.add(new ModelEntity("儿童", 9, true));
        } else {
            // Only the classic branch replaces the description; the child list keeps the layout's
            // text.
            tv.setText("规则：从小到大点击数字，时间越少，注意力越集中");
            mData.add(new ModelEntity("经典", 3, false));
            mData.add(new ModelEntity("经典", 4, false));
            mData.add(new ModelEntity("经典", 5, false));
            mData.add(new ModelEntity("经典", 6, false));
            mData.add(new ModelEntity("经典", 7, false));
            mData.add(new ModelEntity("经典", 8, false));
            mData.add(new ModelEntity("经典", 9, false));
        }
        gv = findViewById(R.id.gv_child_mode);
        adapter = new ModeAdapter(this, mData);
        gv.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        if (type == 2) {
            titleLayout.setTitleText("经典模式");
        }
        gv.setOnItemClickListener((parent, view, position, id) -> {
            // Login is checked before VIP, so a logged-out user tapping any item past the first
            // sees the login dialog and never the VIP prompt.
            if (position > 0 && !SPUtils.isLogin()) {
                new LoginDialog(this).myShow();
                return;
            }
            if (position > 0 && !BuildConfigUtils.isVip()) {
                CommonDialog cd = new CommonDialog(this);
                cd.setDesc("开通vip解锁所有功能和资源哦！么么哒~");
                cd.setOk("前往开通");
                cd.setBaseDialogListener(new BaseDialogListener() {
                    @Override
                    public void ok(Object o) {
                        startActivity(new Intent(getApplicationContext(), VipActivity.class));
                    }
                });
                cd.myShow();
                return;
            }
            Intent intent = new Intent(getApplicationContext(), StandardActivity.class);
            // The entity travels as the "Data" extra, the same key FinishActivity reads.
            intent.putExtra("Data", mData.get(position));
            startActivity(intent);
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every return to the screen, so a record saved by a finished round appears
        // here without rebuilding the list.
        for (int i = 0; i < mData.size(); i++) {
            ModelEntity t = mData.get(i);
            String model = DataRecordUtils.getModel(t);
            // An entry with no stored record keeps its current time value.
            if (!DataUtils.isEmpty(model)) {
                try {
                    JSONObject jsonObject = new JSONObject(model);
                    double aDouble = DataUtils.getDouble(jsonObject, "Fastest");
                    // Rounds half-down to two places, so 12.345 becomes 12.34 and 12.346 becomes
                    // 12.35.
                    t.time = BigDecimal.valueOf(aDouble).setScale(2, BigDecimal.ROUND_HALF_DOWN).doubleValue();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void baseClick(View v) {
    }
}
