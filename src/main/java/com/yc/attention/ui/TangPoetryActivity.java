/*
 * Loads the poem list from the data.json asset into TangPoetryEntity items shown in a
 * RecyclerView. The asset is a JSON array whose objects carry title, author and content. Tapping
 * the first row always opens StartTangActivity with that poem. Any other row first needs a login
 * and then VIP, and shows LoginDialog or a VIP prompt when one is missing. Parsing runs in
 * initView before the list and adapter are set up.
 */
package com.yc.attention.ui;

import android.content.Intent;
import android.content.res.AssetManager;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yc.attention.MyApp;
import com.yc.attention.R;
import com.yc.attention.adapter.TangPoetryAdapter;
import com.yc.attention.dialog.LoginDialog;
import com.yc.attention.entity.TangPoetryEntity;
import com.yc.attention.util.BuildConfigUtils;
import com.yc.basis.base.BasisBaseActivity;
import com.yc.basis.dialog.BaseDialogListener;
import com.yc.basis.dialog.CommonDialog;
import com.yc.basis.utils.DataUtils;
import com.yc.basis.utils.MyLog;
import com.yc.basis.utils.SPUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 舒尔特方格 - 唐诗模式
 */
public class TangPoetryActivity extends BasisBaseActivity {
    private RecyclerView rlv;
    private TangPoetryAdapter adapter;
    private List<TangPoetryEntity> mData = new ArrayList<>();
    @Override
    protected void initView(){
        setContentView(R.layout.activity_tang_poetry);
        setTextBlack(true);
        // If reading or parsing throws, the error is logged and the list keeps the poems added
        // before the failure, possibly none.
        try {
            StringBuilder sb = new StringBuilder();
            AssetManager am = MyApp.context.getAssets();
            BufferedReader reader = new BufferedReader(new InputStreamReader(am.open("data.json")));
            String line;
            // readLine drops line breaks, but JSON strings cannot hold raw line breaks, so the
            // joined text still parses and escaped newlines in content survive.
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            reader.close();
            JSONArray array = new JSONArray(sb.toString());
            for(int i = 0 ; i < array.length() ; i++){
                JSONObject jsonObject = array.getJSONObject(i);
                TangPoetryEntity entity = new TangPoetryEntity();
                // The JSON keys title, author and content map to the fields title, name and value.
                entity.title = DataUtils.getString(jsonObject,"title");
                entity.name = DataUtils.getString(jsonObject,"author");
                entity.value = DataUtils.getString(jsonObject,"content");
                mData.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
            MyLog.e("获取诗词数据错误");
        }
        rlv = findViewById(R.id.rlv_tang_poetry);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rlv.setLayoutManager(layoutManager);
        adapter = new TangPoetryAdapter(this,mData);
        rlv.setAdapter(adapter);

    }

    @Override
    protected void initData(){
        adapter.setRecyclerOnIntemClickListener((view,position) -> {
            // Row 0 is open to everyone; other rows check login first, then VIP.
            if(position > 0 && !SPUtils.isLogin()){
                new LoginDialog(this).myShow();
            }else if(position > 0 && !BuildConfigUtils.isVip()){
                CommonDialog commonDialog = new CommonDialog(this);
                commonDialog.setDesc("开通vip解锁所有功能和资源哦！么么哒~");
                commonDialog.setOk("前往开通");
                commonDialog.setBaseDialogListener(new BaseDialogListener() {
                    @Override
                    public void ok(Object o) {
                        // Opens VipActivity when the dialog's confirm button is pressed.
                        startActivity(new Intent(getApplicationContext(), VipActivity.class));
                    }
                });
                commonDialog.myShow();
            } else{
                Intent intent = new Intent(getApplicationContext(),StartTangActivity.class);
                // The "data" key is the one StartTangActivity reads with getSerializableExtra.
                intent.putExtra("data",mData.get(position));
                startActivity(intent);
            }
        });
    }
    @Override
    public void baseClick(View view) {
    }
}
