/*
 * Flashes a hit or miss style on one grid cell and clears it after a delay. flash records the cell
 * and redraws the grid, the adapter calls bind for each cell to choose its style, and the
 * main-thread handler later runs clear to redraw without the flash. A redraw happens only when the
 * grid's adapter is a BaseAdapter.
 */
package com.yc.attention.util;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.yc.attention.R;

/**
 * 格子训练的短暂点击反馈：命中/失误时闪现对应样式，稍后自动清除。
 * 关闭界面时调用 close。
 */
public final class TrainingFeedback {

    private final GridView grid;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * -1 means no cell is flashing; only one cell can flash at a time.
     */
    private int flashedPosition = -1;
    private boolean correct;
    private final Runnable clear = () -> {
        flashedPosition = -1;
        refresh();
    };

    public TrainingFeedback(GridView grid) {
        this.grid = grid;
    }

    /** 点击后短暂闪现，420ms 后自动清除闪现态。 */
    public void flash(int position, boolean isCorrect) {
        // Cancelling the pending clear first means a new tap gets the full delay instead of being
        // wiped early by an older callback.
        handler.removeCallbacks(clear);
        flashedPosition = position;
        correct = isCorrect;
        refresh();
        handler.postDelayed(clear, 420L);
    }

    /** 格子渲染绑定：闪现态优先；非闪现且 revealAnswer 时压暗。 */
    public void bind(TextView tv, int position, boolean revealAnswer) {
        boolean flashing = position == flashedPosition;
        tv.setBackgroundResource(flashing
                ? (correct ? R.drawable.focus_hit : R.drawable.focus_miss)
                : R.drawable.focus_tap_tile);
        tv.setTextColor(tv.getResources().getColor(flashing ? R.color.color_FFFFFF : R.color.focus_ink));
        tv.setAlpha(!flashing && revealAnswer ? 0.4f : 1f);
    }

    /** 显示说明文字，alert 为 true 时使用警示样式。 */
    public static void hint(TextView view, String text, boolean alert) {
        view.setVisibility(View.VISIBLE);
        view.setText(text);
        view.setBackgroundResource(alert ? R.drawable.focus_alert : R.drawable.focus_soft);
        view.setTextColor(view.getResources().getColor(alert ? R.color.color_FFFFFF : R.color.focus_accent));
    }

    /**
     * Cancels the pending clear without redrawing, so the caller must refresh the grid itself.
     */
    public void reset() {
        handler.removeCallbacks(clear);
        flashedPosition = -1;
    }

    /** 清空消息与回调，防止延迟回调作用到已销毁的界面。 */
    public void close() {
        handler.removeCallbacksAndMessages(null);
    }

    private void refresh() {
        if (grid.getAdapter() instanceof BaseAdapter) {
            ((BaseAdapter) grid.getAdapter()).notifyDataSetChanged();
        }
    }
}
