/*
 * Runs a timed Schulte grid drill: the numbers 1 to n² sit shuffled in an n-column grid and must
 * be tapped in ascending order. initView builds the grid from the ModelEntity in the intent. The
 * start button reshuffles the grid and starts the clock. The item click listener advances select,
 * takes the reaction time on the first hit, and on the last hit sends total time, seconds per cell
 * and reaction to FinishActivity. A Handler redraws the clock every 130 ms; onPause banks the
 * running segment into elapsedBeforeResume and onResume opens a new one, so time in the background
 * is not counted.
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
import com.yc.attention.entity.ModelEntity;
import com.yc.attention.event.CloseActivityEvent;
import com.yc.attention.util.TrainingFeedback;
import com.yc.basis.base.BasisBaseActivity;
import com.yc.basis.base.CommonAdapter;
import com.yc.basis.base.ViewHolder;
import com.yc.basis.satusbar.StatusBarUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 舒尔特方格-标准模式
 */
public class StandardActivity extends BasisBaseActivity {
    private TextView time;
    private GridView gv;
    private CommonAdapter<Integer> adapter;
    /**
     * Grid order: each GridView position maps to the number shown there, and the click listener
     * compares mData.get(position) with select.
     */
    private List<Integer> mData = new ArrayList<>();
    private TextView modelName;
    private View startLayout;
    private ModelEntity entity;
    private TextView desc;
    private TextView progress;
    private TrainingFeedback feedback;
    /**
     * Runs from 1 to n² during a round; the adapter marks values below it as done, and
     * showProgress reports select - 1 as the completed count.
     */
    private int select = 1;//当前选中的数字
    /**
     * Only staging for the first draw in initView, which empties it into mData.
     */
    private List<Integer> allData = new ArrayList<>();//所有数字的集合
    private Vibrator vibrator;
    /**
     * Passed to vibrate with repeat -1: a 0 ms delay, then one 35 ms pulse, with no repeat.
     */
    private long[] pattern = {0, 35, 0};
    /**
     * Holds the last computed time: the handler refreshes it on each tick while running and not
     * paused; otherwise it is the frozen value that elapsed() returns.
     */
    private long startTime = 0;//已计时毫秒数
    /**
     * Together with elapsedBeforeResume, the live time is elapsedBeforeResume + now - resumedAt,
     * so time spent paused is never counted.
     */
    private long resumedAt;//本段计时起点的系统时间
    private long elapsedBeforeResume;//本段计时开始前累计的已计时毫秒数
    private boolean paused;//是否处于暂停状态
    public long startLong;
    public boolean isRun = false;

    /**
     * Tick loop: each message recomputes the time when the clock is live and reposts itself 130 ms
     * later. Example: 5000 ms banked, resumed at 100000 and now 102500 gives 7500 ms, drawn as
     * "7.50s".
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if(isRun && !paused){
                startTime = elapsedBeforeResume + SystemClock.elapsedRealtime() - resumedAt;
            }
            time.setText(String.format(Locale.CHINA,"%.2fs",startTime/1000f));
            // onDestroy sets handler to null, which ends the chain of reposts here.
            if (handler != null) {
                handler.sendEmptyMessageDelayed(1, 130);
            }
        }
    };
    /**
     * Seconds from the start to the first correct tap, rounded to two decimals and passed to
     * FinishActivity.
     */
    private float reaction = 0;//反应时间

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores an interrupted round: the grid order, the target, the clock, and which of the
        // start panel or the grid is visible.
        if (savedInstanceState != null) {
            ArrayList<Integer> order = savedInstanceState.getIntegerArrayList("order");
            // A saved order replaces the one initView just drew only if it has the same cell
            // count.
            if (order != null && order.size() == mData.size()) {
                mData.clear();
                mData.addAll(order);
            }
            select = savedInstanceState.getInt("select", 1);
            restoreClock(savedInstanceState);
            // startLayout, gv and adapter are assigned in initView, so that setup has to have run
            // inside super.onCreate before these lines.
            startLayout.setVisibility(isRun ? View.GONE : View.VISIBLE);
            gv.setVisibility(isRun ? View.VISIBLE : View.GONE);
            adapter.notifyDataSetChanged();
            if (isRun) showProgress(false);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Copies the order so the recreated screen shows the same layout instead of a fresh random
        // draw.
        outState.putIntegerArrayList("order", new ArrayList<>(mData));
        saveClock(outState);
        super.onSaveInstanceState(outState);
    }

    /** 训练中被回收时恢复计时与反应时间 */
    private void restoreClock(Bundle b) {
        isRun = b.getBoolean("running");
        startTime = elapsedBeforeResume = b.getLong("elapsed");
        reaction = b.getFloat("reaction");
        // Keeps the clock frozen until onResume sets resumedAt. In a new instance resumedAt is
        // still 0, so a live elapsed() would otherwise add the whole system uptime.
        paused = true;
        time.setText(String.format(Locale.CHINA, "%.2fs", startTime / 1000f));
    }

    private void saveClock(Bundle b) {
        b.putInt("select", select);
        b.putBoolean("running", isRun);
        // Uses elapsed() rather than startTime so that time since the last tick is included.
        b.putLong("elapsed", elapsed());
        b.putFloat("reaction", reaction);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_standard);
        setTextBlack(true);
        EventBus.getDefault().register(this);
        time = findViewById(R.id.tv_standard_time);
        StatusBarUtil.setStatusBarHeight(time);
        desc = findViewById(R.id.tv_standard_desc);
        startLayout = findViewById(R.id.ll_standard_startLayout);
        modelName = findViewById(R.id.tv_standard_modelName);
        gv = findViewById(R.id.gv_standard);
        progress = findViewById(R.id.tv_standard_progress);
        feedback = new TrainingFeedback(gv);
        entity = (ModelEntity) getIntent().getSerializableExtra("Data");
        // Names containing 标准 are shown as they are; others get the size appended, e.g. number 4
        // adds "4X4".
        if(entity.id.contains("标准")){
            modelName.setText(entity.id);
        }else{
            modelName.setText(entity.id + entity.number + "X" + entity.number);
        }
        gv.setNumColumns(entity.number);
        // Fills 1 to n², e.g. 25 values for a 5-column grid.
        for (int i = 1; i <=entity.number * entity.number ; i++) {
            allData.add(i);
        }
        Random random = new Random();

        // Draws without replacement from allData, so mData ends as a permutation of 1 to n²; the
        // last remaining item is taken directly.
        while (allData.size() > 0){
            if(allData.size() == 1){
                mData.add(allData.remove(0));
            }else{
                mData.add(allData.remove(random.nextInt(allData.size())));
            }
        }

        adapter = new CommonAdapter<Integer>(this, mData, R.layout.activity_standard_item) {
            @Override
            public void convert(ViewHolder holder, Integer o, int position) {
                // Runs for each visible cell on every notifyDataSetChanged; with isShow set and
                // select at 6, the values 1 to 5 are passed as already tapped.
                TextView number = holder.getView(R.id.tv_standard_item_number);
                number.setText(String.valueOf(o));
                // isShow 时标记已按过的数字
                feedback.bind(number, position, entity.isShow && o < select);
            }
        };
        gv.setAdapter(adapter);

    }

    @Override
    protected void initData() {
        gv.setOnItemClickListener((parent, view, position, id) -> {
            // Taps before the start or after completion are ignored.
            if (!isRun) return;
            int clicked = mData.get(position);
            if (clicked == select) {
                if (select == 1) {
                    // The first correct tap fixes the reaction time, e.g. 1234 ms gives 1.23.
                    reaction = BigDecimal.valueOf(elapsed() / 1000f).setScale(2, BigDecimal.ROUND_HALF_DOWN).floatValue();
                }
                // The vibrator service is fetched on the first correct tap and then reused.
                if (vibrator == null) vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
                if (vibrator != null && vibrator.hasVibrator()) vibrator.vibrate(pattern, -1);
                feedback.flash(position, true);
                // The tap on n² ends the round.
                if (select >= entity.number * entity.number) {
                    //完成
                    select = 1;
                    // Read before isRun is cleared, because elapsed() only computes live time
                    // while running; after that it would return the last tick's value.
                    startTime = elapsed();
                    isRun = false;
                    handler.removeMessages(1);
                    handler.removeMessages(0);
                    Intent intent = new Intent(getApplicationContext(), FinishActivity.class);
                    intent.putExtra("Data", entity);
                    intent.putExtra("time",startTime/1000f);
                    // Seconds per cell, e.g. 20000 ms over 25 cells gives 0.8.
                    intent.putExtra("handSpeed",startTime /(mData.size()*1000f));
                    intent.putExtra("reaction", reaction);
                    startActivity(intent);
                    startTime = 0;
                    time.setText("0.00s");
                    startLayout.setVisibility(View.VISIBLE);
                    gv.setVisibility(View.GONE);
                    desc.setVisibility(View.INVISIBLE);
                    progress.setVisibility(View.INVISIBLE);
                    feedback.reset();
                }
                // Skipped after completion because isRun was just cleared, which leaves select at
                // 1 for the next round.
                if (isRun) {
                    select += 1;
                    showProgress(true);
                    adapter.notifyDataSetChanged();
                }
            } else {
                // A wrong tap only gives feedback; select and the clock stay unchanged.
                feedback.flash(position, false);
                gv.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                TrainingFeedback.hint(desc, "✕ 请点击 " + select, true);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CloseActivityEvent event){
        // Only the close code finishes this screen; other flags are ignored.
        if(CloseActivityEvent.closeCode.equals(event.flag)){
            finish();
        }
    }

    /** 按当前进度更新进度提示 */
    private void showProgress(boolean correct) {
        TrainingFeedback.hint(desc, (correct ? "✓ 正确！继续找 " : "下一步：") + select, false);
        progress.setVisibility(View.VISIBLE);
        // For example, select 4 on a 5x5 grid shows "已完成 3 / 25".
        progress.setText("已完成 " + (select - 1) + " / " + mData.size());
    }

    /** 当前已计时毫秒数：运行且未暂停时实时计算，否则返回锁定值 */
    private long elapsed() {
        return (isRun && !paused) ? (elapsedBeforeResume + SystemClock.elapsedRealtime() - resumedAt) : startTime;
    }

    @Override
    protected void onPause() {
        // Freezes the time at this moment: elapsedBeforeResume banks it and ticking stops.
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
            // Opens a new segment from now; removing pending ticks first keeps a single repost
            // chain.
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
        // Removing queued ticks and nulling handler ends the repost chain once the screen is
        // destroyed.
        handler = null;
        feedback.close();
    }

    @Override
    public void baseClick(View view) {
        switch (view.getId()) {
            case R.id.tv_standard_start:
                startLayout.setVisibility(View.GONE);
                gv.setVisibility(View.VISIBLE);
                select = 1;
                // Resets the round: the target goes back to 1, the clock and reaction are zeroed,
                // and the grid is reshuffled below.
                elapsedBeforeResume = 0;
                startTime = 0;
                reaction = 0;
                paused = false;
                Collections.shuffle(mData);//打乱
                // Time zero of the first segment: with nothing banked, the clock reads now -
                // resumedAt.
                resumedAt = SystemClock.elapsedRealtime();
                feedback.reset();//清除反馈状态
                showProgress(false);
                adapter.notifyDataSetChanged();
                isRun = true;
                // Starts the tick chain that draws the clock.
                handler.sendEmptyMessageDelayed(1, 130);
                break;
        }
    }
}
