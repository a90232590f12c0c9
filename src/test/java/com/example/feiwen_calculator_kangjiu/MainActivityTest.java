package com.example.feiwen_calculator_kangjiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.example.feiwen_calculator_kangjiu.activity.MainActivity;
import com.example.feiwen_calculator_kangjiu.activity.wuliao.Wuliao;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private TestBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = new TestBackend(null, false);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void menuTapOpensCalculator() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(main.findViewById(R.id.iv_main_wuliao).performClick());
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(Wuliao.class.getName(), next.getComponent().getClassName());
    }
}
