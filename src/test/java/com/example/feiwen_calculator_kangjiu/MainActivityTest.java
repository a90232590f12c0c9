package com.example.feiwen_calculator_kangjiu;

import static com.example.feiwen_calculator_kangjiu.Ui.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.feiwen_calculator_kangjiu.Control.FontSytle;
import com.example.feiwen_calculator_kangjiu.UI.privacy_statement;
import com.example.feiwen_calculator_kangjiu.UI.user_agreement;
import com.example.feiwen_calculator_kangjiu.activity.MainActivity;
import com.example.feiwen_calculator_kangjiu.activity.budaizhu.Budaizhu;
import com.example.feiwen_calculator_kangjiu.activity.chanliang.chanliang_index;
import com.example.feiwen_calculator_kangjiu.activity.daizhu.Daizhu;
import com.example.feiwen_calculator_kangjiu.activity.feishui.Feishui;
import com.example.feiwen_calculator_kangjiu.activity.wuliao.Wuliao;
import com.example.feiwen_calculator_kangjiu.activity.yinyongshui.Yinyongshui;
import com.example.feiwen_calculator_kangjiu.activity.yiwei.yiwei;
import com.example.feiwen_calculator_kangjiu.activity.zhuanjia.zhuanjia_demo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.nio.file.Path;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private TestBackend backend;

    private MainActivity launch(String latest) throws Exception {
        if (backend == null) backend = new TestBackend(latest, false);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        if (backend != null) backend.stop();
    }

    private static int dialogs() {
        return ShadowDialog.getShownDialogs().size();
    }

    private static void answerAgreement(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        Ui.settle();
    }

    @Test
    public void firstLaunchAsksAgreementAndAgreeingStopsAsking() throws Exception {
        MainActivity main = launch(null);
        assertTrue(RuntimeEnvironment.getApplication() instanceof FontSytle);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("用户协议与隐私政策", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(((TextView) dialog.findViewById(R.id.tv_content)).getText().toString().contains("隐私政策"));
        answerAgreement(DialogInterface.BUTTON_NEGATIVE); // 同意并继续
        assertFalse(main.isFinishing());
        int shown = dialogs();
        launch(null);
        launch(null);
        assertEquals(shown, dialogs());
    }

    @Test
    public void refusingFinishesAndTheNextLaunchAsksAgain() throws Exception {
        MainActivity main = launch(null);
        answerAgreement(DialogInterface.BUTTON_POSITIVE); // 拒绝
        assertTrue(main.isFinishing());
        int shown = dialogs();
        launch(null);
        assertEquals(shown + 1, dialogs());
    }

    @Test
    public void anUnansweredAgreementIsAskedAgain() throws Exception {
        launch(null);
        int shown = dialogs();
        launch(null);
        assertEquals(shown + 1, dialogs());
    }

    @Test
    public void newerVersionOffersUpdateAndExit() throws Exception {
        MainActivity main = launch("3.6.0");
        assertTrue(TestBackend.waitFor(() -> "有新版本".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(R.drawable.waring1, shadowOf(update).getIconId());
        update.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // 更新
        Ui.settle();
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://www.update.example:9999/download/feiwen_calculator_kangjiu-3.6.0.apk", view.getDataString());

        update.getButton(DialogInterface.BUTTON_NEUTRAL).performClick(); // 退出
        Ui.settle();
        assertTrue(main.isFinishing());
    }

    @Test
    public void anUpdateLinkToAnotherHostIsNotOpened() throws Exception {
        Path data = Files.createTempDirectory("backend");
        Files.writeString(data.resolve("version.properties"), "latest=3.6.0\ndownload=http://elsewhere.example/x.apk\n");
        backend = new TestBackend(data, null, false);
        MainActivity main = launch(null);
        assertTrue(TestBackend.waitFor(() -> "有新版本".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // 更新
        Ui.settle();
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void latestVersionShowsNothing() throws Exception {
        launch("3.5.9");
        AlertDialog agreement = ShadowAlertDialog.getLatestAlertDialog();
        TestBackend.waitFor(() -> false);
        assertEquals(agreement, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void agreementAndPrivacyLinksOpenTheirText() throws Exception {
        MainActivity main = launch(null);
        tap(main, R.id.textView3);
        assertEquals(user_agreement.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        tap(main, R.id.textView1);
        assertEquals(privacy_statement.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        assertTrue(textOf(Robolectric.setupActivity(user_agreement.class)).startsWith("用户协议"));
        assertTrue(textOf(Robolectric.setupActivity(privacy_statement.class)).startsWith("隐私政策"));
    }

    /** The text of a screen that is one ScrollView around one TextView. */
    private static String textOf(Activity a) {
        ViewGroup content = a.findViewById(android.R.id.content);
        return ((TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0)).getText().toString();
    }

    @Test
    public void eachMenuButtonOpensItsScreen() throws Exception {
        MainActivity main = launch(null);
        Object[][] menu = {
                {R.id.iv_main_wuliao, Wuliao.class}, {R.id.iv_main_daizhu, Daizhu.class},
                {R.id.iv_mian_budaizhu, Budaizhu.class}, {R.id.iv_main_yiwei, yiwei.class},
                {R.id.iv_main_yinyongshui, Yinyongshui.class}, {R.id.iv_mian_feishui, Feishui.class},
                {R.id.iv_main_chanliang, chanliang_index.class}, {R.id.iv_main_kefu, zhuanjia_demo.class}};
        for (Object[] item : menu) {
            tap(main, (Integer) item[0]);
            assertEquals(((Class<?>) item[1]).getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        assertTrue(textOf(Robolectric.setupActivity(zhuanjia_demo.class)).startsWith("专家咨询"));
    }
}
