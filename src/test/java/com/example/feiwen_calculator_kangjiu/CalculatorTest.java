/*
 * Opens each dose screen in Robolectric, types sample inputs, taps its buttons and checks the
 * shown result or the latest toast. The tests cover the sample doses and their rounding, the order
 * in which empty fields are reported, refusal of text that is not a number, the temperature and
 * humidity bounds, the leading-zero rule, the cap on result size, reset, and the formula, expert
 * and back controls the screens share. The id tables below fix the order in which fields are
 * filled. Each test opens fresh activities, so no input carries over between cases.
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

import com.example.feiwen_calculator_kangjiu.activity.budaizhu.Budaizhu;
import com.example.feiwen_calculator_kangjiu.activity.chanliang.chanliang_jianceyi;
import com.example.feiwen_calculator_kangjiu.activity.chanliang.dan;
import com.example.feiwen_calculator_kangjiu.activity.chanliang.san;
import com.example.feiwen_calculator_kangjiu.activity.daizhu.Daizhu;
import com.example.feiwen_calculator_kangjiu.activity.feishui.Feishui;
import com.example.feiwen_calculator_kangjiu.activity.wuliao.Wuliao;
import com.example.feiwen_calculator_kangjiu.activity.yinyongshui.Yinyongshui;
import com.example.feiwen_calculator_kangjiu.activity.yiwei.yiwei;
import com.example.feiwen_calculator_kangjiu.activity.zhuanjia.zhuanjia_demo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The dose screens 5-10 and the rules they share. */
@RunWith(RobolectricTestRunner.class)
public class CalculatorTest {

    /**
     * setup() takes the activity through create, start and resume, so its views and listeners
     * exist before any text is typed or any button is tapped.
     */
    private static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    /**
     * Pairs ids[i] with values[i] and stops at the end of ids, so a five-value list also fills a
     * four-field screen and its fifth value is ignored; fewer values than ids would throw
     * ArrayIndexOutOfBoundsException.
     */
    private static void fill(Activity a, int[] ids, String... values) {
        for (int i = 0; i < ids.length; i++) type(a, ids[i], values[i]);
    }

    /**
     * Each table lists a screen's input ids in the order its start button checks them, which
     * emptyFieldsAreReportedInOrder relies on; on the four air screens the third id takes humidity
     * and the fourth takes temperature.
     */
    private static final int[] WULIAO = {R.id.et_wuliao_mianji, R.id.et_wuliao_gaodu, R.id.et_wuliao_shidu, R.id.et_wuliao_wendu};
    private static final int[] DAIZHU = {R.id.et_daizhu_mianji, R.id.et_daizhu_gaodu, R.id.et_daizhu_shidu, R.id.et_daizhu_wendu, R.id.et_daizhu_shuliang};
    private static final int[] BUDAIZHU = {R.id.et_budaizhu_mianji, R.id.et_budaizhu_gaodu, R.id.et_budaizhu_shidu, R.id.et_budaizhu_wendu};
    private static final int[] YIWEI = {R.id.et_yiwei_mianji, R.id.et_yiwei_gaodu, R.id.et_yiwei_shidu, R.id.et_yiwei_wendu, R.id.et_yiwei_shuliang};
    private static final int[] YINYONG = {R.id.et_yinyong_rizongshuiliang, R.id.et_yinyong_hourmixwater,
            R.id.et_yinyong_shuizhongOz, R.id.et_yinyong_zhijing, R.id.et_yinyong_gaodu};
    private static final int[] FEISHUI = {R.id.et_feishui_riwushui, R.id.et_feishui_mixwushui, R.id.et_feishui_CODcr,
            R.id.et_feishui_BOD5, R.id.et_feishui_NH3, R.id.et_feishui_zonglin, R.id.et_feishui_SS,
            R.id.et_feishui_huichong, R.id.et_feishui_changjun};
    /** The screens with an air-conditioning airflow row: screen, its mode, list, start, again and fields. */
    private static final Object[][] AIRFLOW_SCREENS = {
            {Wuliao.class, R.id.rb_wuliao_kongtiao, R.id.wuliao_listview, R.id.bt_wuliao_start, R.id.bt_wuliao_again, WULIAO},
            {Daizhu.class, R.id.rb_daizhu_kongtiao, R.id.daizhu_listview, R.id.bt_daizhu_start, R.id.bt_daizhu_again, DAIZHU},
            {Budaizhu.class, R.id.rb_budaizhu_kongtiao, R.id.budaizhu_listview, R.id.bt_budaizhu_start, R.id.bt_budaizhu_again, BUDAIZHU},
            {yiwei.class, R.id.rb_yiwei_kongtiao, R.id.yiwei_listview, R.id.bt_yiwei_start, R.id.bt_yiwei_again, YIWEI},
    };

    @Test
    public void wuliaoDoseBySealingAndMode() {
        Wuliao w = open(Wuliao.class);
        fill(w, WULIAO, "100", "3", "60", "25");
        tap(w, R.id.bt_wuliao_start);
        // 330 * 42.8 / 201.984 is about 69.93 and shows as 70, so the result is rounded to a whole
        // number rather than cut off.
        assertEquals("70", text(w, R.id.et_wuliao_result)); // 室内, 好: 330 * 42.8 / 201.984
        tap(w, R.id.rb_wuliao_jiaocha);
        tap(w, R.id.bt_wuliao_start);
        assertEquals("89", text(w, R.id.et_wuliao_result));
        // For these inputs the pipe mode expects the same 89 as the poor-sealing mode.
        tap(w, R.id.rb_wuliao_guandao);
        tap(w, R.id.bt_wuliao_start);
        assertEquals("89", text(w, R.id.et_wuliao_result));
    }

    @Test
    public void wuliaoAirConditioningRowReachesSaveEditData() {
        Wuliao w = open(Wuliao.class);
        fill(w, WULIAO, "100", "3", "60", "25");
        // The air-conditioning mode puts one airflow row in the list, and starting while that row
        // is blank must stop at the airflow toast.
        tap(w, R.id.rb_wuliao_kongtiao);
        tap(w, R.id.bt_wuliao_start);
        assertEquals("空调风量为空！", toast());
        row(w, R.id.wuliao_listview, 0).setText("1000");
        tap(w, R.id.bt_wuliao_start);
        // 342 / 4.719 is about 72.47, shown as 72.
        assertEquals("72", text(w, R.id.et_wuliao_result)); // (300 + 30 + 12) / 4.719

        // Emptying the row raises the format toast at once, and the next start leaves 72 on
        // screen.
        row(w, R.id.wuliao_listview, 0).setText("");
        assertEquals("输入格式错误！", toast());
        tap(w, R.id.bt_wuliao_start);
        assertEquals("72", text(w, R.id.et_wuliao_result));

        // Going back to the indoor mode removes the list's adapter, so no airflow row is left.
        tap(w, R.id.rb_wuliao_shinei);
        assertNull(((ListView) w.findViewById(R.id.wuliao_listview)).getAdapter());
    }

    @Test
    public void resetClearsInputsAndRebuildsTheAirflowRow() {
        Wuliao w = open(Wuliao.class);
        fill(w, WULIAO, "100", "3", "60", "25");
        tap(w, R.id.rb_wuliao_kongtiao);
        row(w, R.id.wuliao_listview, 0).setText("1000");
        tap(w, R.id.bt_wuliao_start);
        // The again button must empty every input, put 00 in the result and blank the airflow row.
        tap(w, R.id.bt_wuliao_again);
        for (int id : WULIAO) assertEquals("", text(w, id));
        assertEquals("00", text(w, R.id.et_wuliao_result));
        assertEquals("", row(w, R.id.wuliao_listview, 0).getText().toString());

        // The same reset is checked on all four airflow screens. The final start must report the
        // airflow as empty, which fails if the 5000 typed before the reset is still held.
        for (Object[] screen : AIRFLOW_SCREENS) {
            Activity a = open((Class<? extends Activity>) screen[0]);
            int list = (Integer) screen[2];
            tap(a, (Integer) screen[1]);
            row(a, list, 0).setText("5000");
            // Five values are given so that the five-field screens are filled; on Wuliao and
            // Budaizhu the last one is ignored.
            fill(a, (int[]) screen[5], "1000", "3", "60", "25", "10");
            tap(a, (Integer) screen[3]);
            tap(a, (Integer) screen[4]);
            assertEquals("", row(a, list, 0).getText().toString());
            fill(a, (int[]) screen[5], "1000", "3", "60", "25", "10");
            tap(a, (Integer) screen[3]);
            assertEquals("空调风量为空！", toast()); // not the airflow from before the reset
        }
    }

    @Test
    public void daizhuDoseWithPigsAndAirflow() {
        Daizhu d = open(Daizhu.class);
        fill(d, DAIZHU, "1000", "3", "60", "25", "10");
        tap(d, R.id.bt_daizhu_start);
        // 1.07 * 3650 is 3905.5, and 3905.5 / 134.656 is about 29.0.
        assertEquals("29", text(d, R.id.et_daizhu_result)); // 1.07 * (3000 + 300 + 350) / 134.656
        tap(d, R.id.rb_daizhu_jiaocha);
        // Poor sealing and the airflow mode are chosen together, so both additions apply to the
        // next result.
        tap(d, R.id.rb_daizhu_kongtiao);
        row(d, R.id.daizhu_listview, 0).setText("5000");
        tap(d, R.id.bt_daizhu_start);
        assertEquals("37", text(d, R.id.et_daizhu_result)); // + 1200 sealing + 60 airflow
    }

    @Test
    public void budaizhuStartsWithZeroAirflowInPipeMode() {
        Budaizhu b = open(Budaizhu.class);
        // Budaizhu's own airflow field starts at 0, and emptying it below must give the same dose
        // as having no airflow.
        assertEquals("0", text(b, R.id.et_budaizhu_fengliang));
        fill(b, BUDAIZHU, "100", "3", "60", "25");
        type(b, R.id.et_budaizhu_fengliang, ""); // an emptied airflow counts as none
        tap(b, R.id.bt_budaizhu_start);
        // 7062 / 134.656 is about 52.45, shown as 52.
        assertEquals("52", text(b, R.id.et_budaizhu_result)); // 330 * 21.4 / 134.656
        tap(b, R.id.rb_budaizhu_kongtiao);
        row(b, R.id.budaizhu_listview, 0).setText("1000");
        tap(b, R.id.bt_budaizhu_start);
        assertEquals("54", text(b, R.id.et_budaizhu_result));
    }

    @Test
    public void yiweiDoseWithAirflowRow() {
        yiwei y = open(yiwei.class);
        fill(y, YIWEI, "1000", "3", "60", "25", "10");
        tap(y, R.id.bt_yiwei_start);
        assertEquals("29", text(y, R.id.et_yiwei_result));
        tap(y, R.id.rb_yiwei_kongtiao);
        row(y, R.id.yiwei_listview, 0).setText("50000");
        tap(y, R.id.bt_yiwei_start);
        assertEquals("34", text(y, R.id.et_yiwei_result)); // + 600 airflow volume
    }

    @Test
    public void waterDoses() {
        Yinyongshui y = open(Yinyongshui.class);
        fill(y, YINYONG, "1000", "100", "2", "1", "3");
        tap(y, R.id.bt_yinyong_start);
        // 200 / 0.4 * 0.5 * 0.75 is 187.5, shown as 188, so halves round up here.
        assertEquals("188", text(y, R.id.et_yinyong_result)); // 2 * 100 / 0.4 * 0.5 * 0.75
        tap(y, R.id.bt_yinyong_again);
        // The water screens reset the result to 00.00, not to the 00 used by the air screens.
        assertEquals("00.00", text(y, R.id.et_yinyong_result));
        assertEquals("", text(y, R.id.et_yinyong_hourmixwater));

        Feishui f = open(Feishui.class);
        fill(f, FEISHUI, "200", "12", "300", "150", "25", "4", "200", "5", "9");
        tap(f, R.id.bt_feishui_start);
        assertEquals("1800", text(f, R.id.et_feishui_result)); // 150 * 12
        tap(f, R.id.bt_feishui_again); // clears four of the nine inputs
        assertEquals("00.00", text(f, R.id.et_feishui_result));
        assertEquals("", text(f, R.id.et_feishui_mixwushui));
        // CODcr keeps its 300 after the reset, which shows that again leaves this input alone.
        assertEquals("300", text(f, R.id.et_feishui_CODcr));
    }

    /** Each screen names the first empty field, in its order, and computes nothing. */
    @Test
    public void emptyFieldsAreReportedInOrder() {
        // Each entry holds the screen class, its start button, its input ids in checking order and
        // the toast expected for each empty input. The 检测仪, 单相 and 三相 screens reuse the Daizhu
        // start button id, and the 检测仪 screen also reuses some of Daizhu's field ids.
        Object[][] screens = {
                {Wuliao.class, R.id.bt_wuliao_start, WULIAO, new String[]{"仓库面积为空！", "仓库高度为空！", "环境湿度为空", "环境温度为空"}},
                {Daizhu.class, R.id.bt_daizhu_start, DAIZHU, new String[]{"猪舍面积为空", "猪舍高度为空", "环境湿度为空", "环境温度为空", "猪的数量为空"}},
                {Budaizhu.class, R.id.bt_budaizhu_start, BUDAIZHU, new String[]{"猪舍面积为空", "猪舍高度为空", "环境湿度为空", "环境温度为空"}},
                {yiwei.class, R.id.bt_yiwei_start, YIWEI, new String[]{"猪舍面积为空", "猪舍高度为空", "环境湿度为空", "环境温度为空", "猪的数量为空"}},
                {Yinyongshui.class, R.id.bt_yinyong_start, YINYONG,
                        new String[]{"每日总水量为空", "单小时最大水量为空", "水中臭氧浓度为空", "反应罐直径为空", "反应罐高度为空"}},
                {Feishui.class, R.id.bt_feishui_start, FEISHUI,
                        new String[]{"日污水处理总量为空", "单小时最大污水量", "原污水CODcr值为空", "原污水BOD5值为空",
                                "原污水NH3-N值为空", "总磷为空", "原污水SS值为空", "蛔虫卵为空", "肠菌群数为空"}},
                {chanliang_jianceyi.class, R.id.bt_daizhu_start, new int[]{R.id.et_daizhu_mianji, R.id.et_daizhu_gaodu, R.id.et_daizhu_shidu},
                        new String[]{"流量为空！", "压力为空！", "出口臭氧浓度为空！"}},
                {dan.class, R.id.bt_daizhu_start, new int[]{R.id.et_daizhu_dianliu, R.id.et_daizhu_dianya, R.id.et_daizhu_yinshu},
                        new String[]{"电流为空！", "电压为空！", "因数为空！"}},
                {san.class, R.id.bt_daizhu_start, new int[]{R.id.a_dl, R.id.b_dl, R.id.c_dl, R.id.a_dy, R.id.b_dy, R.id.c_dy,
                        R.id.a_gl, R.id.b_gl, R.id.c_gl},
                        new String[]{"A相电流为空", "B相电流为空", "C相电流为空", "A相电压为空", "B相电压为空", "C相电压为空",
                                "A相功率为空", "B相功率为空", "C相功率为空"}},
        };
        // Before pass i only fields 0 to i-1 hold 5, so the toast must name field i. Filling that
        // field then moves the next pass on to field i+1, and no start is tapped after the last
        // field is filled.
        for (Object[] screen : screens) {
            Activity a = open((Class<? extends Activity>) screen[0]);
            int[] fields = (int[]) screen[2];
            String[] toasts = (String[]) screen[3];
            for (int i = 0; i < fields.length; i++) {
                tap(a, (Integer) screen[1]);
                assertEquals(toasts[i], toast());
                type(a, fields[i], "5");
            }
        }
    }

    /** Text that is not a number, such as a lone ".", or a part of a pig, gets a toast and no result. */
    @Test
    public void textThatIsNotANumberIsRefused() {
        // A lone dot in every field is not empty, so each screen must get past its empty checks
        // and show the format toast.
        Object[][] screens = {
                {Wuliao.class, R.id.bt_wuliao_start, WULIAO}, {Daizhu.class, R.id.bt_daizhu_start, DAIZHU},
                {Budaizhu.class, R.id.bt_budaizhu_start, BUDAIZHU}, {yiwei.class, R.id.bt_yiwei_start, YIWEI},
                {Yinyongshui.class, R.id.bt_yinyong_start, YINYONG}, {Feishui.class, R.id.bt_feishui_start, FEISHUI},
                {chanliang_jianceyi.class, R.id.bt_daizhu_start, new int[]{R.id.et_daizhu_mianji, R.id.et_daizhu_gaodu, R.id.et_daizhu_shidu}},
                {dan.class, R.id.bt_daizhu_start, new int[]{R.id.et_daizhu_dianliu, R.id.et_daizhu_dianya, R.id.et_daizhu_yinshu}},
                {san.class, R.id.bt_daizhu_start, new int[]{R.id.a_dl, R.id.b_dl, R.id.c_dl, R.id.a_dy, R.id.b_dy, R.id.c_dy,
                        R.id.a_gl, R.id.b_gl, R.id.c_gl}},
        };
        for (Object[] screen : screens) {
            Activity a = open((Class<? extends Activity>) screen[0]);
            for (int id : (int[]) screen[2]) type(a, id, ".");
            tap(a, (Integer) screen[1]);
            assertEquals("输入格式错误！", toast());
        }
        // A pig count of 10.5 is a valid decimal but not a whole count; Daizhu must refuse it with
        // the format toast and leave 00.
        Daizhu d = open(Daizhu.class);
        fill(d, DAIZHU, "1000", "3", "60", "25", "10.5");
        tap(d, R.id.bt_daizhu_start);
        assertEquals("输入格式错误！", toast());
        assertEquals("00", text(d, R.id.et_daizhu_result));

        // In the airflow row a lone dot counts as empty, so the airflow toast is expected here
        // rather than the format toast.
        for (Object[] screen : AIRFLOW_SCREENS) {
            Activity a = open((Class<? extends Activity>) screen[0]);
            fill(a, (int[]) screen[5], "100", "3", "60", "25", "10");
            tap(a, (Integer) screen[1]);
            row(a, (Integer) screen[2], 0).setText(".");
            tap(a, (Integer) screen[3]);
            assertEquals("空调风量为空！", toast());
        }
    }

    /** Temperature up to 45 and humidity 40 to 95, both ends allowed, on the four air screens. */
    @Test
    public void temperatureAndHumidityLimits() {
        // Each entry adds the result id and the screen's own temperature and humidity messages,
        // whose wording differs slightly from screen to screen.
        Object[][] screens = {
                {Wuliao.class, R.id.bt_wuliao_start, WULIAO, R.id.et_wuliao_result, "温度应≤ 45°", "湿度应在40~95之间"},
                {Daizhu.class, R.id.bt_daizhu_start, DAIZHU, R.id.et_daizhu_result, "温度应≤ 45°", "温度湿度应在40~95之间"},
                {Budaizhu.class, R.id.bt_budaizhu_start, BUDAIZHU, R.id.et_budaizhu_result, "温度应该≤ 45°", "湿度应在40~95之间"},
                {yiwei.class, R.id.bt_yiwei_start, YIWEI, R.id.et_yiwei_result, "温度应≤ 45°", "湿度应在40~95之间"},
        };
        for (Object[] screen : screens) {
            Activity a = open((Class<? extends Activity>) screen[0]);
            int start = (Integer) screen[1];
            int[] fields = (int[]) screen[2];
            int result = (Integer) screen[3];
            // 46 is one over the temperature bound, and the refused input must leave the result at
            // 00.
            fill(a, fields, "100", "3", "60", "46", "10");
            tap(a, start);
            assertEquals(screen[4], toast());
            assertEquals("00", text(a, result));
            // 39 and 96 lie just outside the humidity range while 45 sits on the temperature
            // bound, so only the humidity toast is expected.
            for (String humidity : new String[]{"39", "96"}) {
                fill(a, fields, "100", "3", humidity, "45", "10");
                tap(a, start);
                assertEquals(screen[5], toast());
                assertEquals("00", text(a, result));
            }
            for (String humidity : new String[]{"40", "95"}) {
                // The result is reset to 00 first, so a changed value proves that this start
                // computed a dose, for both 40 and 95.
                type(a, result, "00");
                fill(a, fields, "100", "3", humidity, "45", "10");
                tap(a, start);
                assertTrue(!text(a, result).equals("00"));
            }
        }
    }

    @Test
    public void leadingZeroIsReplaced() {
        Wuliao w = open(Wuliao.class);
        type(w, R.id.et_wuliao_mianji, "05");
        assertEquals("首位不能为0", toast());
        assertEquals("1", text(w, R.id.et_wuliao_mianji));
        // The replacement value differs by field: the area gets 1, humidity gets 28 and
        // temperature gets 65.
        type(w, R.id.et_wuliao_shidu, "0.5");
        assertEquals("28", text(w, R.id.et_wuliao_shidu));
        type(w, R.id.et_wuliao_wendu, "0");
        assertEquals("65", text(w, R.id.et_wuliao_wendu));
        // The airflow row goes through ListAdapter's own check. Its unit is m³/h, not cosφ, so any
        // leading 0 trips the check, and that toast ends in ！ where the field's toast does not.
        tap(w, R.id.rb_wuliao_kongtiao);
        row(w, R.id.wuliao_listview, 0).setText("0");
        assertEquals("首位不能为0！", toast());
        assertEquals("1", row(w, R.id.wuliao_listview, 0).getText().toString());
    }

    @Test
    public void resultsPastTheLimitAreRefused() {
        Wuliao w = open(Wuliao.class);
        // 99999999 by 99 is far past the cap, so the toast shows and the result stays 00.
        fill(w, WULIAO, "99999999", "99", "60", "25");
        tap(w, R.id.bt_wuliao_start);
        assertEquals("超出最大计算范围", toast());
        assertEquals("00", text(w, R.id.et_wuliao_result));

        // Daizhu shows at most 5 digits indoors and 8 in pipe mode.
        Daizhu d = open(Daizhu.class);
        fill(d, DAIZHU, "5000000", "3", "60", "25", "1");
        tap(d, R.id.bt_daizhu_start);
        assertEquals("超出最大计算范围", toast());
        assertEquals("00", text(d, R.id.et_daizhu_result));
        tap(d, R.id.rb_daizhu_guandao);
        tap(d, R.id.bt_daizhu_start);
        // 131112 has six digits, one too many for the indoor cap but within the pipe mode's eight.
        assertEquals("131112", text(d, R.id.et_daizhu_result));
    }

    /** The formula icon, 专家咨询 and the title bar's back, on every screen that has them. */
    @Test
    public void formulaExpertAndBack() {
        // Every screen, the three ozone machines included, must respond to the same hint,
        // tv_wuliao_free and top_left_back ids.
        Class<?>[] screens = {Wuliao.class, Daizhu.class, Budaizhu.class, yiwei.class, Yinyongshui.class, Feishui.class,
                chanliang_jianceyi.class, dan.class, san.class};
        for (Class<?> screen : screens) {
            Activity a = open((Class<? extends Activity>) screen);
            tap(a, R.id.hint);
            assertTrue(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).contains("版权所有"));
            tap(a, R.id.tv_wuliao_free);
            assertEquals(zhuanjia_demo.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
            tap(a, R.id.top_left_back);
            assertTrue(a.isFinishing());
        }
    }
}
