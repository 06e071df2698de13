/*
 * Runs the poem version of the grid drill: the poem's characters, stripped of punctuation and line
 * breaks, are shuffled into a 5- or 6-column grid and must be tapped in poem order. dataString
 * keeps that order with select as its index, and mData holds the shuffled grid. consumed marks
 * used cells, so a repeated character is tapped once per occurrence. The start button clears
 * consumed, reshuffles and starts the clock. The click listener rejects used cells, matches the
 * others by text, and on the last character sends time, seconds per character and reaction to
 * FinishActivity.
 */
package com.yc.attention.ui;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.yc.attention.R;
import com.yc.attention.entity.TangPoetryEntity;
import com.yc.attention.event.CloseActivityEvent;
import com.yc.attention.util.TrainingFeedback;
import com.yc.basis.base.BasisBaseActivity;
import com.yc.basis.base.CommonAdapter;
import com.yc.basis.base.ViewHolder;
import com.yc.basis.utils.DataUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StartTangActivity extends BasisBaseActivity {
    private TextView time;
    private GridView gv;
    private CommonAdapter<String> adapter;
    /**
     * Shuffled grid: the character shown at each position.
     */
    private List<String> mData = new ArrayList<>();
    private TextView topic;//主题
    private TextView name;//名字
    private TextView value;//内容
    private TextView next;//下一个字
    private TextView start;//开始按钮
    private TextView desc;
    private TangPoetryEntity entity;
    private TrainingFeedback feedback;
    /**
     * The characters in poem order, copied before the draw empties allData; the target is always
     * dataString[select].
     */
    private String[] dataString;
    private List<String> allData = new ArrayList<>();//所有字的集合
    /**
     * Also drives the "下一个" label and the hints; it stays between 0 and length - 1 during a round.
     */
    private int select = 0;//记录当前选择
    /**
     * Indexed by grid position, not by character, so two cells showing the same character are
     * tracked separately.
     */
    private boolean[] consumed;//false:未点过；true:已点过
    private Vibrator vibrator;
    /**
     * A 0 ms delay, then one 35 ms pulse, with no repeat, since vibrate is called with -1.
     */
    private long[] pattern = {0, 35, 0};
    private long startTime = 0;//已计时毫秒数
    private long resumedAt;//本段计时起点的系统时间
    private long elapsedBeforeResume;//本段计时开始前累计的已计时毫秒数
    private boolean paused;//是否处于暂停状态
    public long startLong;
    public boolean isRun = false;

    /**
     * Ticks every 130 ms, recomputing the time as banked plus now - resumedAt while live and
     * redrawing it; setting handler to null in onDestroy ends the reposts.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if(isRun && !paused){
                startTime = elapsedBeforeResume + SystemClock.elapsedRealtime() - resumedAt;
            }
            time.setText(String.format(Locale.CHINA,"%.2fs",startTime/1000f));
            if (handler != null) {
                handler.sendEmptyMessageDelayed(1, 130);
            }
        }
    };
    /**
     * Seconds to the first correct tap, rounded to two decimals.
     */
    private float reaction = 0;//反应时间

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores an interrupted round: the grid order, the used cells, the target index, the
        // clock and the visible panel.
        if (savedInstanceState != null) {
            ArrayList<String> order = savedInstanceState.getStringArrayList("order");
            if (order != null && order.size() == mData.size()) {
                mData.clear();
                mData.addAll(order);
            }
            boolean[] consumedRestored = savedInstanceState.getBooleanArray("consumed");
            // A saved array is taken only if its length matches the grid; otherwise the fresh
            // all-false array stays.
            if (consumedRestored != null && consumedRestored.length == mData.size()) {
                consumed = consumedRestored;
            }
            select = savedInstanceState.getInt("select", 0);
            restoreClock(savedInstanceState);
            start.setVisibility(isRun ? View.GONE : View.VISIBLE);
            gv.setVisibility(isRun ? View.VISIBLE : View.GONE);
            setNext();
            // Uses the restored select, so the hint names the character still expected.
            if (isRun) TrainingFeedback.hint(desc, "下一步：" + dataString[select], false);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putStringArrayList("order", new ArrayList<>(mData));
        // The used-cell marks must travel with the order, since both are indexed by grid position.
        outState.putBooleanArray("consumed", consumed);
        saveClock(outState);
        super.onSaveInstanceState(outState);
    }

    /** 训练中被回收时恢复计时与反应时间 */
    private void restoreClock(Bundle b) {
        isRun = b.getBoolean("running");
        startTime = elapsedBeforeResume = b.getLong("elapsed");
        reaction = b.getFloat("reaction");
        // Frozen until onResume sets resumedAt, which is still 0 in a new instance; a live
        // elapsed() would otherwise add the whole uptime.
        paused = true;
        time.setText(String.format(Locale.CHINA, "%.2fs", startTime / 1000f));
    }

    private void saveClock(Bundle b) {
        b.putInt("select", select);
        b.putBoolean("running", isRun);
        // elapsed() includes the time since the last tick.
        b.putLong("elapsed", elapsed());
        b.putFloat("reaction", reaction);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_tang_start);
        setTextBlack(true);
        EventBus.getDefault().register(this);
        topic = findViewById(R.id.tv_tang_start_topic);
        name = findViewById(R.id.tv_tang_start_name);
        value = findViewById(R.id.tv_tang_start_value);
        time = findViewById(R.id.tv_tang_start_time);
        next = findViewById(R.id.tv_tang_start_next);
        start = findViewById(R.id.tv_tang_start_start);
        desc = findViewById(R.id.tv_tang_start_desc);
        gv = findViewById(R.id.gv_tang_start);
        feedback = new TrainingFeedback(gv);
        entity = (TangPoetryEntity) getIntent().getSerializableExtra("data");
        // Length is counted on the raw text, punctuation and line breaks included; 28 or more
        // characters give 6 columns.
        if (entity.value.length() >= 28){
            gv.setNumColumns(6);
        }else{
            gv.setNumColumns(5);
        }
        topic.setText(entity.title);
        name.setText(entity.name);
        value.setText(entity.value);

        // 去掉中文逗号、换行和句号后把诗句拆成单字
        String[] content = entity.value.replaceAll("[\uff0c|\\\n|\u3002]", "").split("");
        for (int i = 0; i < content.length; i++) {
            if (!DataUtils.isEmpty(content[i])) allData.add(content[i]);
        }
        // Copied before the draw loop, which removes every entry from allData.
        dataString = new String[allData.size()];
        for (int i = 0; i < allData.size(); i++) {
            dataString[i] = allData.get(i);
        }

        Random random = new Random();

        // Draws without replacement, so mData is a permutation of the characters; the last
        // remaining one is taken directly.
        while (allData.size() > 0){
            if(allData.size() == 1){
                mData.add(allData.remove(0));
            }else{
                mData.add(allData.remove(random.nextInt(allData.size())));
            }
        }
        // Sized after the draw, with one flag per cell, all false.
        consumed = new boolean[mData.size()];
        // Shows dataString[0] as the first target.
        setNext();
        adapter = new CommonAdapter<String>(this, mData, R.layout.activity_standard_item) {
            @Override
            public void convert(ViewHolder holder, String o, int position) {
                TextView number = holder.getView(R.id.tv_standard_item_number);
                number.setText(o);
                // Passes the used flag of this cell.
                feedback.bind(number, position, consumed[position]);
            }
        };
        gv.setAdapter(adapter);

    }

    private void setNext(){
        // Reads dataString[select], so select must stay below the array length; completion resets
        // it to 0 before calling this.
        next.setText("下一个："+dataString[select]);
    }

    @Override
    protected void initData() {
        gv.setOnItemClickListener((parent, view, position, id) -> {
            if (!isRun) return;
            // 已点过的：闪烁提示并跳过
            if (consumed[position]) {
                feedback.flash(position, false);
                TrainingFeedback.hint(desc, "已点过，请找「" + dataString[select] + "」", true);
                gv.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                return;
            }
            // Matched by text, so any unused cell with the expected character counts, whichever
            // copy it is.
            if (mData.get(position).equals(dataString[select])) {
                // The first correct tap sets reaction, e.g. 1234 ms gives 1.23.
                if (select == 0) {
                    reaction = BigDecimal.valueOf(elapsed() / 1000f).setScale(2, BigDecimal.ROUND_HALF_DOWN).floatValue();
                }
                if (vibrator == null) vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
                if (vibrator != null && vibrator.hasVibrator()) vibrator.vibrate(pattern, -1);
                feedback.flash(position, true);
                // Marks the cell and redraws before advancing the target.
                consumed[position] = true;
                adapter.notifyDataSetChanged();
                select += 1;

                // select has passed the last index, so the round is done.
                if (select >= dataString.length) {
                    //完成
                    select = 0;
                    // Read while isRun is still true, because elapsed() only computes live time
                    // then.
                    startTime = elapsed();
                    isRun = false;
                    handler.removeMessages(1);
                    handler.removeMessages(0);
                    Intent intent = new Intent(getApplicationContext(), FinishActivity.class);
                    intent.putExtra("TangPoetryEntity", entity);
                    intent.putExtra("time",startTime/1000f);
                    // Seconds per character, e.g. 14000 ms over 20 characters gives 0.7.
                    intent.putExtra("handSpeed",startTime / (mData.size()*1000f));
                    intent.putExtra("reaction", reaction);
                    startActivity(intent);
                    startTime = 0;
                    time.setText("0.00s");
                    // select was reset to 0, so the label shows the first character again;
                    // consumed stays set until the next start.
                    setNext();
                    start.setVisibility(View.VISIBLE);
                    gv.setVisibility(View.GONE);
                    desc.setVisibility(View.GONE);
                    feedback.reset();
                } else {
                    // Otherwise the label and the hint move on to the new target.
                    setNext();
                    TrainingFeedback.hint(desc, "✓ 正确！下一个：" + dataString[select], false);
                }
            } else {
                // 错误：闪烁提示并提示下一个期望
                feedback.flash(position, false);
                // A wrong tap only gives feedback; select, consumed and the clock stay unchanged.
                gv.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                TrainingFeedback.hint(desc, "✕ 请点击「" + dataString[select] + "」", true);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CloseActivityEvent event){
        // Only the close code finishes this screen.
        if(CloseActivityEvent.closeCode.equals(event.flag)){
            finish();
        }
    }

    /** 当前已计时毫秒数：运行且未暂停时实时计算，否则返回锁定值 */
    private long elapsed() {
        // Read by the reaction check, by completion and by saving.
        return (isRun && !paused) ? (elapsedBeforeResume + SystemClock.elapsedRealtime() - resumedAt) : startTime;
    }

    @Override
    protected void onPause() {
        // Banks the live time and stops ticking; onResume continues from the banked value.
        if (isRun) {
            // 暂停计时并锁定当前时刻，回来后从此累计
            startTime = elapsedBeforeResume = elapsed();
            paused = true;
            handler.removeMessages(1);
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isRun) {
            paused = false;
            // Opens a new segment from now; old ticks are removed so that only one repost chain
            // runs.
            resumedAt = SystemClock.elapsedRealtime();
            handler.removeMessages(1);
            handler.sendEmptyMessageDelayed(1, 130);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        isRun = false;
        handler.removeMessages(1);
        handler.removeMessages(0);
        // Ends the tick chain once the screen is destroyed.
        handler = null;
        feedback.close();
    }

    @Override
    public void baseClick(View view) {
        switch (view.getId()) {
            case R.id.tv_tang_start_start:
                start.setVisibility(View.GONE);
                gv.setVisibility(View.VISIBLE);
                select = 0;
                // Clears the used marks from the last round before the grid is reshuffled and
                // redrawn.
                Arrays.fill(consumed, false);
                elapsedBeforeResume = 0;
                startTime = 0;
                reaction = 0;
                paused = false;
                Collections.shuffle(mData);//打乱
                resumedAt = SystemClock.elapsedRealtime();
                feedback.reset();
                // Shows the first target.
                TrainingFeedback.hint(desc, "下一步：" + dataString[select], false);
                adapter.notifyDataSetChanged();
                setNext();
                isRun = true;
                handler.sendEmptyMessageDelayed(1, 130);
                break;
        }
    }
}
