/*
 * Robolectric tests of the training screens: the 25-cell standard grid, the child and classic
 * level lists with their grids, the poem grid, and the result screen with its stored records. The
 * helpers tap cells by value, read a cell's background or alpha from a freshly built adapter view,
 * open a level list, and play a round by tapping 1 to n after idling. The round times asserted
 * equal the idled looper time. Each test starts from empty records, so earlier bests do not change
 * the new-record texts or day counts. Records are checked through the screens and directly as
 * JSON: the fastest time, today's running mean and today's count.
 */
package com.yc.attention;

import static com.yc.attention.AppStartTest.next;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.yc.attention.dialog.LoginDialog;
import com.yc.attention.entity.ModelEntity;
import com.yc.attention.entity.TangPoetryEntity;
import com.yc.attention.ui.ChildModeActivity;
import com.yc.attention.ui.FinishActivity;
import com.yc.attention.ui.MainActivity;
import com.yc.attention.ui.StandardActivity;
import com.yc.attention.ui.StartTangActivity;
import com.yc.attention.ui.TangPoetryActivity;
import com.yc.attention.ui.VipActivity;
import com.yc.attention.util.DataRecordUtils;
import com.yc.basis.dialog.CommonDialog;
import com.yc.basis.entity.User;
import com.yc.basis.utils.DataUtils;
import com.yc.basis.utils.SPUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The grids, the poem grid and the result screen, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class TrainingTest {

    /**
     * Runs before each test so that records saved by other tests cannot change the results checked
     * here.
     */
    @Before
    public void clearRecords() {
        // DataRecordUtils keeps the preferences of the first app it saw
        DataRecordUtils.editor.clear().commit();
    }

    /**
     * Advances the paused main looper by ms and runs every task due in that span. The rounds are
     * timed by this clock, since taps themselves take no looper time.
     */
    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps the first cell showing {@code value} that is not in {@code used}; returns its position. */
    static int tap(GridView gv, Object value, Set<Integer> used) {
        // used.add is false for a position already in the set. Passing one shared set therefore
        // sends repeated values to successive cells, while a fresh set always picks the first
        // match.
        for (int i = 0; i < gv.getCount(); i++) {
            if (value.equals(gv.getItemAtPosition(i)) && used.add(i)) {
                // With a null view, performItemClick calls the grid's item click listener
                // directly.
                gv.performItemClick(null, i, i);
                return i;
            }
        }
        throw new AssertionError("no cell " + value);
    }

    static int background(GridView gv, int position) {
        // Builds a new cell view from the adapter and returns the drawable resource its background
        // was created from.
        return shadowOf(gv.getAdapter().getView(position, null, gv).getBackground()).getCreatedFromResId();
    }

    static float alpha(GridView gv, Object value) {
        for (int i = 0; i < gv.getCount(); i++) {
            // Reads the alpha of the first cell showing the value, again from a freshly built
            // view.
            if (value.equals(gv.getItemAtPosition(i))) return gv.getAdapter().getView(i, null, gv).getAlpha();
        }
        throw new AssertionError("no cell " + value);
    }

    /** Opens ChildModeActivity of the given type from the home screen. */
    static ActivityController<ChildModeActivity> levels(MainActivity main, int button) {
        // The controller is returned so that a test can pause, resume or recreate the level list.
        main.findViewById(button).performClick();
        return Robolectric.buildActivity(ChildModeActivity.class, shadowOf(main).getNextStartedActivity()).setup();
    }

    /** Starts a round and taps 1..count in order after {@code ms}. */
    static void play(StandardActivity sa, int count, long ms) {
        // Taps begin only after idling, so ms is the time from start to the first tap.
        sa.findViewById(R.id.tv_standard_start).performClick();
        idle(ms);
        GridView gv = sa.findViewById(R.id.gv_standard);
        // A fresh set per number picks the first cell showing n, which is enough because numbers
        // do not repeat in these grids.
        for (int n = 1; n <= count; n++) tap(gv, n, new HashSet<>());
    }

    @Test
    public void standardModeTapsOneToTwentyFiveInOrder() {
        MainActivity main = AppStartTest.start();
        main.findViewById(R.id.tv_main_1).performClick();
        StandardActivity sa = next(main, StandardActivity.class);
        GridView gv = sa.findViewById(R.id.gv_standard);
        // The standard mode grid has 25 cells.
        assertEquals(25, gv.getCount());
        assertEquals("标准模式", text(sa, R.id.tv_standard_modelName));
        sa.findViewById(R.id.tv_standard_start).performClick();
        // Two seconds pass before any tap, and the taps add no time. Both the reaction time and
        // the total time come out near 2 s.
        idle(2000);

        // A wrong tap marks its cell with the miss background and names the expected number. Then
        // 1 still counts as the next correct tap.
        int wrong = tap(gv, 2, new HashSet<>());
        assertEquals("✕ 请点击 1", text(sa, R.id.tv_standard_desc));
        assertEquals(R.drawable.focus_miss, background(gv, wrong));
        assertEquals(R.drawable.focus_hit, background(gv, tap(gv, 1, new HashSet<>())));
        for (int n = 2; n <= 24; n++) tap(gv, n, new HashSet<>());
        assertEquals("已完成 24 / 25", text(sa, R.id.tv_standard_progress));
        tap(gv, 25, new HashSet<>());

        Intent result = shadowOf(sa).getNextStartedActivity();
        assertEquals(FinishActivity.class.getName(), result.getComponent().getClassName());
        // The level sent to the result screen carries number 5 for the 25-cell grid.
        assertEquals(5, ((ModelEntity) result.getSerializableExtra("Data")).number);
        assertEquals(2f, result.getFloatExtra("time", 0), 0.05f);
        // Hand speed is the total time over 25 cells; for example, 2 s / 25 = 0.08 s per cell.
        assertEquals(result.getFloatExtra("time", 0) / 25, result.getFloatExtra("handSpeed", 0), 0.0001f);
        // The wrong tap costs no looper time, so the reaction time to the first correct tap is
        // also about 2 s.
        assertEquals(2f, result.getFloatExtra("reaction", 0), 0.05f);
    }

    @Test
    public void childModeDimsTappedNumbersAndGatesLevels() {
        MainActivity main = AppStartTest.start();
        ChildModeActivity cm = levels(main, R.id.tv_main_2).get();
        GridView gv = cm.findViewById(R.id.gv_child_mode);
        // There are seven levels; the last is named 9X9, and a level with no record shows 无 as its
        // best.
        assertEquals(7, gv.getCount());
        TextView name = gv.getAdapter().getView(6, null, gv).findViewById(R.id.tv_child_mode_name);
        assertEquals("9X9", name.getText().toString());
        TextView best = gv.getAdapter().getView(0, null, gv).findViewById(R.id.tv_child_mode_time);
        assertEquals("最优:无", best.getText().toString());

        // Level 0 opens without login and has 9 cells.
        gv.performItemClick(null, 0, 0);
        StandardActivity sa = next(cm, StandardActivity.class);
        GridView grid = sa.findViewById(R.id.gv_standard);
        assertEquals(9, grid.getCount());
        // Taps 1 and 2 after half a second. The extra idle runs pending work, then tapped 1 reads
        // alpha 0.4 while untapped 3 stays opaque.
        play(sa, 2, 500);
        idle(500);
        assertEquals(0.4f, alpha(grid, 1), 0.01f);
        assertEquals(1f, alpha(grid, 3), 0.01f);

        // Level 1 is gated: while logged out it shows the login dialog.
        gv.performItemClick(null, 1, 1);
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoginDialog);
        // A token with an empty user counts as logged in but not as a member, so the same tap now
        // offers membership.
        SPUtils.setToken("token");
        SPUtils.setUser(new User());
        gv.performItemClick(null, 1, 1);
        CommonDialog dialog = (CommonDialog) ShadowDialog.getLatestDialog();
        assertEquals("开通vip解锁所有功能和资源哦！么么哒~",
                ((TextView) dialog.findViewById(R.id.tv_dialog_desc)).getText().toString());
        // The dialog's OK button starts VipActivity.
        dialog.findViewById(R.id.tv_dialog_ok).performClick();
        assertEquals(VipActivity.class.getName(), shadowOf(cm).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void classicModeHasItsTitleAndNoDimming() {
        // Classic mode reuses ChildModeActivity with its own title, which is the title bar's
        // second child, and its own rules text.
        ChildModeActivity cm = levels(AppStartTest.start(), R.id.tv_main_3).get();
        assertEquals("经典模式", ((TextView) ((ViewGroup) cm.findViewById(R.id.titleLayout)).getChildAt(1)).getText().toString());
        assertEquals("规则：从小到大点击数字，时间越少，注意力越集中", text(cm, R.id.tv_child_mode_desc));
        ((GridView) cm.findViewById(R.id.gv_child_mode)).performItemClick(null, 0, 0);
        StandardActivity sa = next(cm, StandardActivity.class);
        // The first classic level is named 经典3X3. Unlike in child mode, tapped numbers keep full
        // alpha.
        assertEquals("经典3X3", text(sa, R.id.tv_standard_modelName));
        play(sa, 2, 500);
        idle(500);
        assertEquals(1f, alpha(sa.findViewById(R.id.gv_standard), 1), 0.01f);
    }

    @Test
    public void tangPoemIsTappedInReadingOrder() {
        MainActivity main = AppStartTest.start();
        main.findViewById(R.id.tv_main_4).performClick();
        TangPoetryActivity tp = next(main, TangPoetryActivity.class);
        RecyclerView rlv = tp.findViewById(R.id.rlv_tang_poetry);
        // Five poems are listed, and the first is by 李白.
        assertEquals(5, rlv.getAdapter().getItemCount());
        RecyclerView.ViewHolder first = rlv.findViewHolderForAdapterPosition(0);
        assertEquals("——李白", ((TextView) first.itemView.findViewById(R.id.tv_tang_poetry_item_name)).getText().toString());
        first.itemView.performClick();

        StartTangActivity st = next(tp, StartTangActivity.class);
        GridView gv = st.findViewById(R.id.gv_tang_start);
        // The 20 characters of the poem fill the grid, which has 5 columns once the round starts.
        assertEquals(20, gv.getCount());
        st.findViewById(R.id.tv_tang_start_start).performClick();
        // The three idle seconds become the round time that is checked at the end.
        idle(3000);
        assertEquals(5, gv.getNumColumns());
        // used is shared by the correct taps, so the second 明 and 月 land on cells not yet tapped.
        // The wrong tap gets its own set, so the 前 cell is still free later.
        Set<Integer> used = new HashSet<>();
        String poem = "床前明月光疑是地上霜举头望明月低头思故乡";
        tap(gv, "前", new HashSet<>());
        assertEquals("✕ 请点击「床」", text(st, R.id.tv_tang_start_desc));
        int bed = tap(gv, "床", used);
        assertEquals("下一个：前", text(st, R.id.tv_tang_start_next));
        // Tapping the already hit 床 cell again is reported as already tapped, and the message
        // names the next character.
        gv.performItemClick(null, bed, bed);
        assertEquals("已点过，请找「前」", text(st, R.id.tv_tang_start_desc));
        // Taps the rest of the poem in reading order, starting from its second character.
        for (int i = 1; i < poem.length(); i++) tap(gv, poem.substring(i, i + 1), used);

        Intent result = shadowOf(st).getNextStartedActivity();
        assertEquals(FinishActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("静夜思", ((TangPoetryEntity) result.getSerializableExtra("TangPoetryEntity")).title);
        assertEquals(3f, result.getFloatExtra("time", 0), 0.05f);
    }

    @Test
    public void resultIsSavedOnceAndTheNewBestShowsInTheLevelList() throws Exception {
        // The controller is kept so the level list can be resumed after the result screen closes.
        ActivityController<ChildModeActivity> cc = levels(AppStartTest.start(), R.id.tv_main_2);
        ChildModeActivity cm = cc.get();
        ((GridView) cm.findViewById(R.id.gv_child_mode)).performItemClick(null, 0, 0);
        StandardActivity sa = next(cm, StandardActivity.class);
        // Nine taps after 1.5 s of looper time give a time of 1.5 plus hundredths, such as 1.50s.
        play(sa, 9, 1500);
        Intent intent = shadowOf(sa).getNextStartedActivity();
        ActivityController<FinishActivity> fc = Robolectric.buildActivity(FinishActivity.class, intent).setup();
        FinishActivity fa = fc.get();
        // With no earlier record, the screen shows the mode name and the new-record message.
        // tv_finish_ls shows this same time, and tv_finish_jr starts with it.
        assertEquals("儿童", text(fa, R.id.tv_finish_title));
        String time = text(fa, R.id.tv_finish_time);
        assertTrue(time, time.matches("1\\.5\\ds"));
        assertEquals("刷新纪录，做得很棒", text(fa, R.id.tv_finish_one));
        assertEquals(time, text(fa, R.id.tv_finish_ls));
        assertTrue(text(fa, R.id.tv_finish_jr).startsWith("1.5"));

        // Recreating the result screen must not save again: the message stays the same and today's
        // count is still 1.
        fa = fc.recreate().get();
        assertEquals("刷新纪录，做得很棒", text(fa, R.id.tv_finish_one));
        assertEquals(1, new JSONObject(DataRecordUtils.getModel((ModelEntity) intent.getSerializableExtra("Data"))).optInt("dayCount"));

        // The no button finishes both the result screen and the round. idle(0) first runs anything
        // the click posted.
        fa.findViewById(R.id.tv_finish_no).performClick();
        idle(0);
        assertTrue(fa.isFinishing());
        assertTrue(sa.isFinishing());
        // After the resume, a rebuilt cell view for level 0 shows the new best of 1.5 s.
        cc.pause().resume();
        TextView best = ((GridView) cm.findViewById(R.id.gv_child_mode)).getAdapter().getView(0, null, null)
                .findViewById(R.id.tv_child_mode_time);
        assertTrue(best.getText().toString().startsWith("最优:1.5"));
    }

    @Test
    public void recordsKeepTheFastestAndTodaysRunningMean() throws Exception {
        // Records are saved per mode name and number, and this one's key is 经典4, as written back
        // below.
        ModelEntity m = new ModelEntity("经典", 4);
        DataRecordUtils.saveModel(m, 10f);
        JSONObject o = new JSONObject(DataRecordUtils.getModel(m));
        assertEquals(10, o.getDouble("Fastest"), 0);
        assertEquals(1, o.getInt("dayCount"));
        DataRecordUtils.saveModel(m, 13f);
        DataRecordUtils.saveModel(m, 8f);
        o = new JSONObject(DataRecordUtils.getModel(m));
        assertEquals(8, o.getDouble("Fastest"), 0);
        // Fastest keeps the minimum, 8. dayTime is the mean of today's times, (10 + 13 + 8) / 3 =
        // 31/3, which is about 10.33, over a dayCount of 3.
        assertEquals(31 / 3.0, o.getDouble("dayTime"), 1e-6);
        assertEquals(3, o.getInt("dayCount"));

        // Backdating the stored day makes the next save begin a new day. The mean and the count
        // reset to this time and 1, while Fastest survives.
        o.put("day", "2000-01-01");
        DataRecordUtils.editor.putString("经典4", o.toString()).commit();
        DataRecordUtils.saveModel(m, 12.344f);
        o = new JSONObject(DataRecordUtils.getModel(m));
        assertEquals(8, o.getDouble("Fastest"), 0);
        // 12.344 is stored as 12.34, so times are kept to two decimals.
        assertEquals(12.34, o.getDouble("dayTime"), 1e-4);
        assertEquals(1, o.getInt("dayCount"));
        // day holds today's date in the format of DataUtils.timeToData.
        assertEquals(DataUtils.timeToData(System.currentTimeMillis()), o.getString("day"));

        TangPoetryEntity poem = new TangPoetryEntity();
        poem.title = "春晓";
        // Poem records follow the same rules: the best is 5 and the mean is (5 + 7) / 2 = 6.
        DataRecordUtils.saveTang(poem, 5f);
        DataRecordUtils.saveTang(poem, 7f);
        o = new JSONObject(DataRecordUtils.getTang(poem));
        assertEquals(5, o.getDouble("Fastest"), 0);
        assertEquals(6, o.getDouble("dayTime"), 1e-6);
    }

    @Test
    public void aRunningRoundSurvivesRecreation() {
        MainActivity main = AppStartTest.start();
        main.findViewById(R.id.tv_main_1).performClick();
        ActivityController<StandardActivity> sc =
                Robolectric.buildActivity(StandardActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        play(sc.get(), 3, 1000);
        // The cell order is captured so it can be compared after recreation.
        List<Object> order = items(sc.get().findViewById(R.id.gv_standard));

        // Recreation keeps the cell order and the progress of the running round.
        StandardActivity sa = sc.recreate().get();
        GridView gv = sa.findViewById(R.id.gv_standard);
        assertEquals(order, items(gv));
        assertEquals("已完成 3 / 25", text(sa, R.id.tv_standard_progress));
        // The clock carries across recreation: 1 s before the first taps plus 1 s now gives about
        // 2 s in total.
        idle(1000);
        for (int n = 4; n <= 25; n++) tap(gv, n, new HashSet<>());
        assertEquals(2f, shadowOf(sa).getNextStartedActivity().getFloatExtra("time", 0), 0.1f);
    }

    /**
     * Cell values by position, used to compare grid orders.
     */
    static List<Object> items(GridView gv) {
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < gv.getCount(); i++) list.add(gv.getItemAtPosition(i));
        return list;
    }
}
