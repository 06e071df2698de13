/*
 * Shows the result of a finished round for a level entity or a poem entity passed in the intent,
 * and stores the round's time through DataRecordUtils once. initView reads the extras and shows
 * hand speed and reaction time. initData reads the previous record, compares it against this round
 * in setLs, saves the new time, then shows the stored fastest and daily times. The recorded and
 * newBest flags survive recreation, so a rotated screen neither saves twice nor loses the
 * new-record message.
 */
package com.yc.attention.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.yc.attention.R;
import com.yc.attention.entity.ModelEntity;
import com.yc.attention.entity.TangPoetryEntity;
import com.yc.attention.event.CloseActivityEvent;
import com.yc.attention.util.DataRecordUtils;
import com.yc.basis.base.BasisBaseActivity;
import com.yc.basis.utils.DataUtils;

import java.math.BigDecimal;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class FinishActivity extends BasisBaseActivity {

    private TextView name, time, one, ss, fy, ls, jr;
    private float startTime;
    private ModelEntity entity;
    private TangPoetryEntity poetryEntity;
    /**
     * Becomes true after the first initData; while it is true, the comparison and the save are
     * skipped.
     */
    private boolean recorded;
    /**
     * Nothing in this activity clears this flag; only setLs sets it, and it is decided before the
     * save.
     */
    private boolean newBest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The flags are restored before super.onCreate, so they are in place before any setup the
        // base class runs during creation.
        if (savedInstanceState != null) {
            recorded = savedInstanceState.getBoolean("recorded");
            newBest = savedInstanceState.getBoolean("new_best");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("recorded", recorded);
        outState.putBoolean("new_best", newBest);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_finish);
        setTextBlack(true);
        name = findViewById(R.id.tv_finish_title);
        time = findViewById(R.id.tv_finish_time);
        one = findViewById(R.id.tv_finish_one);
        ss = findViewById(R.id.tv_finish_ss);
        fy = findViewById(R.id.tv_finish_fy);
        ls = findViewById(R.id.tv_finish_ls);
        jr = findViewById(R.id.tv_finish_jr);
        entity = (ModelEntity) getIntent().getSerializableExtra("Data");
        poetryEntity = (TangPoetryEntity) getIntent().getSerializableExtra("TangPoetryEntity");
        startTime = getIntent().getFloatExtra("time", 0);
        // floatValue drops trailing zeros, so 2.10 shows as "2.1s", unlike the %.2f format used
        // for the total time.
        ss.setText(BigDecimal.valueOf(getIntent().getFloatExtra("handSpeed", 0)).setScale(2, BigDecimal.ROUND_HALF_DOWN).floatValue() + "s");
        fy.setText(BigDecimal.valueOf(getIntent().getFloatExtra("reaction", 0)).setScale(2, BigDecimal.ROUND_HALF_DOWN).floatValue() + "s");
    }


    @Override
    protected void initData() {
        String t;
        if (entity != null) {
            name.setText(entity.id);
            // The record read before saving is what this round is compared against. The read after
            // saving picks up the updated values for display.
            t = DataRecordUtils.getModel(entity);
            if (!recorded) {
                setLs(t);
                DataRecordUtils.saveModel(entity, startTime);
            }
            t = DataRecordUtils.getModel(entity);
        } else {
            // Reached when no level entity was passed; a poem entity is then expected in its
            // place.
            name.setText(poetryEntity.title);
            t = DataRecordUtils.getTang(poetryEntity);
            if (!recorded) {
                setLs(t);
                DataRecordUtils.saveTang(poetryEntity, startTime);
            }
            t = DataRecordUtils.getTang(poetryEntity);
        }
        recorded = true;
        // The message is chosen from newBest, which comes either from setLs or from the restored
        // state.
        one.setText(newBest ? "刷新纪录，做得很棒" : "练习完成，继续保持");
        try {
            JSONObject jsonObject = new JSONObject(t);
            // Overwrites the text setLs showed with the fastest value now stored. If the record
            // cannot be parsed, the error is logged and setLs's text stays.
            ls.setText(String.format(Locale.CHINA, "%.2fs", DataUtils.getDouble(jsonObject, "Fastest")));
            double dayTime = DataUtils.getDouble(jsonObject, "dayTime");
            jr.setText(BigDecimal.valueOf(dayTime).setScale(2, BigDecimal.ROUND_HALF_DOWN).floatValue() + "s");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The total time always shows two decimals, so 7.5 displays as "7.50s".
        time.setText(String.format(Locale.CHINA, "%.2fs", startTime));
    }

    /**
     * A missing record counts as a new best and shows "--". Otherwise newBest is set only when the
     * stored fastest is strictly larger than this round: a stored 10.00 against 9.50 sets it, and
     * an equal 9.50 does not. Any parse error is swallowed, leaving the text and the flag as they
     * were.
     */
    private void setLs(String t) {
        try {
            if (DataUtils.isEmpty(t)) {
                newBest = true;
                ls.setText("--");
            } else {
                JSONObject jsonObject = new JSONObject(t);
                double aDouble = DataUtils.getDouble(jsonObject, "Fastest");
                if (aDouble > startTime) {
                    newBest = true;
                }
                ls.setText(BigDecimal.valueOf(aDouble).setScale(2, BigDecimal.ROUND_HALF_DOWN).floatValue() + "s");
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onBackPressed() {
        // The close event is posted before this screen finishes, so subscribers get it on back as
        // well as from the second button.
        EventBus.getDefault().post(new CloseActivityEvent(CloseActivityEvent.closeCode));
        super.onBackPressed();
    }

    @Override
    public void baseClick(View v) {
        // tv_finish_jx only closes this screen. tv_finish_no also posts the close event, the same
        // as back.
        if (v.getId() == R.id.tv_finish_jx) {
            finish();
        } else if (v.getId() == R.id.tv_finish_no) {
            EventBus.getDefault().post(new CloseActivityEvent(CloseActivityEvent.closeCode));
            finish();
        }
    }
}
