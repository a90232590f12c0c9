/*
 * Checks the ozone-output screens in Robolectric: the hub that launches each machine, the
 * detector, single-phase and three-phase formulas, and the combined Chanliang screen, whose list
 * rows come from the ListAdapter variants. Results are read from the result field and failures
 * from the latest toast. Launches are taken one at a time from the started-activity queue.
 */
package com.example.feiwen_calculator_kangjiu;

import static com.example.feiwen_calculator_kangjiu.Ui.row;
import static com.example.feiwen_calculator_kangjiu.Ui.tap;
import static com.example.feiwen_calculator_kangjiu.Ui.text;
import static com.example.feiwen_calculator_kangjiu.Ui.toast;
import static com.example.feiwen_calculator_kangjiu.Ui.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.example.feiwen_calculator_kangjiu.activity.chanliang.Changliang_Demo;
import com.example.feiwen_calculator_kangjiu.activity.chanliang.Chanliang;
import com.example.feiwen_calculator_kangjiu.activity.chanliang.chanliang_index;
import com.example.feiwen_calculator_kangjiu.activity.chanliang.chanliang_jianceyi;
import com.example.feiwen_calculator_kangjiu.activity.chanliang.dan;
import com.example.feiwen_calculator_kangjiu.activity.chanliang.san;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** 臭氧产量验证: the hub, its three machines and the combined screen. */
@RunWith(RobolectricTestRunner.class)
public class ChanliangTest {

    private static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    /**
     * getNextStartedActivity takes the oldest launch off the queue, so calling this once after
     * each tap pairs that tap with the screen it opened.
     */
    private static String started(Activity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void hubOpensEachMachine() {
        chanliang_index hub = open(chanliang_index.class);
        tap(hub, R.id.jianceyi);
        assertEquals(chanliang_jianceyi.class.getName(), started(hub));
        tap(hub, R.id.danxiangji);
        assertEquals(dan.class.getName(), started(hub));
        tap(hub, R.id.sanxiangjiqi);
        assertEquals(san.class.getName(), started(hub));
    }

    @Test
    public void detectorOutputAndSwitchBack() {
        chanliang_jianceyi j = open(chanliang_jianceyi.class);
        type(j, R.id.et_daizhu_mianji, "10");
        type(j, R.id.et_daizhu_gaodu, "2");
        type(j, R.id.et_daizhu_shidu, "50");
        tap(j, R.id.bt_daizhu_start);
        assertEquals("1500", text(j, R.id.et_daizhu_result)); // 50 * (2 + 1) * 10
        tap(j, R.id.bt_daizhu_again);
        assertEquals("00", text(j, R.id.et_daizhu_result));
        // cut must both open the hub and finish this screen.
        tap(j, R.id.cut);
        assertEquals(chanliang_index.class.getName(), started(j));
        assertTrue(j.isFinishing());
    }

    @Test
    public void singlePhaseDividesByTheChosenRate() {
        dan d = open(dan.class);
        type(d, R.id.et_daizhu_dianliu, "10");
        type(d, R.id.et_daizhu_dianya, "220");
        type(d, R.id.et_daizhu_yinshu, "0.8");
        // 10 * 220 * 0.8 is 1760. Before any rate button is tapped it is divided by 20; the san
        // button switches the divisor to 15 and the dan button to 18.
        tap(d, R.id.bt_daizhu_start);
        assertEquals("88", text(d, R.id.et_daizhu_result)); // 1760 / 20
        tap(d, R.id.rb_chanliang_san);
        tap(d, R.id.bt_daizhu_start);
        assertEquals("117", text(d, R.id.et_daizhu_result)); // / 15
        tap(d, R.id.rb_chanliang_dan);
        tap(d, R.id.bt_daizhu_start);
        assertEquals("98", text(d, R.id.et_daizhu_result)); // / 18
    }

    @Test
    public void threePhaseSumsThePhases() {
        san s = open(san.class);
        // The ids are typed phase by phase, and only their pairing with the values matters, so the
        // currents 10, 20 and 30 sum to 60.
        int[] ids = {R.id.a_dl, R.id.a_dy, R.id.a_gl, R.id.b_dl, R.id.b_dy, R.id.b_gl, R.id.c_dl, R.id.c_dy, R.id.c_gl};
        String[] values = {"10", "220", "0.9", "20", "220", "0.9", "30", "220", "0.9"};
        for (int i = 0; i < ids.length; i++) type(s, ids[i], values[i]);
        tap(s, R.id.bt_daizhu_start);
        assertEquals("594", text(s, R.id.et_daizhu_result)); // 60 * 220 * 0.9 / 20
        tap(s, R.id.rb_chanliang_dan);
        tap(s, R.id.bt_daizhu_start);
        assertEquals("660", text(s, R.id.et_daizhu_result)); // / 18
        tap(s, R.id.bt_daizhu_again);
        assertEquals("", text(s, R.id.b_dy));
        assertEquals("00", text(s, R.id.et_daizhu_result));
    }

    /**
     * Fills rows from 0 upward; rows past the given values keep their text.
     */
    private static void rows(Chanliang c, String... values) {
        for (int i = 0; i < values.length; i++) row(c, R.id.chanliang_listview, i).setText(values[i]);
    }

    /**
     * The qualifier pins a fixed screen size for the list that this test reads by row index.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void combinedScreenComputesEachMode() {
        Chanliang c = open(Chanliang.class);
        // A lone dot in the first row is reported as that reading being empty, not as a format
        // error.
        rows(c, "."); // a reading as it is being typed
        tap(c, R.id.bt_daizhu_start);
        assertEquals("流量计读数为空！", toast());
        rows(c, "1000", "1000", "1000");
        tap(c, R.id.bt_daizhu_start);
        assertEquals("超出最大计算范围", toast()); // 1001000000 has ten digits
        rows(c, "2", "3", "5");
        tap(c, R.id.bt_daizhu_start);
        assertEquals("40", text(c, R.id.et_daizhu_result)); // 2 * (3 + 1) * 5

        // Switching to 单相 swaps in the single-phase rows, so row 2 is now the power factor.
        tap(c, R.id.rb_chanliang_dan);
        assertEquals("功率因数", ((TextView) ((ListView) c.findViewById(R.id.chanliang_listview)).getChildAt(2)
                .findViewById(R.id.tv_item_name)).getText().toString());
        // Only rows 0 and 1 are filled, and the 5 that was typed into row 2 for the detector must
        // not count as the power factor, so the start stops at the power-factor toast and 40
        // stays.
        rows(c, "5", "220");
        tap(c, R.id.bt_daizhu_start);
        assertEquals("功率因数为空！", toast()); // not the detector's reading
        assertEquals("40", text(c, R.id.et_daizhu_result));
        // 0.9 passes the row's leading-zero check because cosφ rows reject only a 0 followed by a
        // character that is not a dot; 990 / 20 is 49.5, shown as 50.
        rows(c, "5", "220", "0.9");
        tap(c, R.id.bt_daizhu_start);
        assertEquals("50", text(c, R.id.et_daizhu_result)); // 990 / 20

        tap(c, R.id.rb_chanliang_san);
        // The rows follow ListAdapter_duo's order: three currents, then three voltages, then three
        // power factors.
        rows(c, "10", "10", "10", "380", "380", "380", "0.9", "0.9", "0.9");
        tap(c, R.id.bt_daizhu_start);
        // The product is about 53249.4, shown as 53249.
        assertEquals("53249", text(c, R.id.et_daizhu_result)); // 1140 * 1.73 / 3 * 30 * 2.7

        // Reset empties the last of the nine rows and the result, and the next start then reports
        // phase A's current as empty.
        tap(c, R.id.bt_daizhu_again);
        assertEquals("00", text(c, R.id.et_daizhu_result));
        assertEquals("", row(c, R.id.chanliang_listview, 8).getText().toString());
        tap(c, R.id.bt_daizhu_start);
        assertEquals("A相电流读数为空！", toast());
    }

    @Test
    public void demoShowsTheCombinedLayoutOnly() {
        // The demo screen inflates the combined layout without setting a list adapter, and its
        // result keeps 00.
        Changliang_Demo demo = open(Changliang_Demo.class);
        assertNull(((ListView) demo.findViewById(R.id.chanliang_listview)).getAdapter());
        assertEquals("00", text(demo, R.id.et_daizhu_result));
    }
}
