package com.example.feiwen_calculator_kangjiu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** What a user does on a screen: type, tap, read. */
public final class Ui {
    private Ui() {
    }

    public static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    public static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
        settle();
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The number field of the list's row at position, as laid out on screen. */
    public static EditText row(Activity a, int listId, int position) {
        settle();
        return ((ListView) a.findViewById(listId)).getChildAt(position).findViewById(R.id.et_wuliao_mianji);
    }

    /** Lets posted work and the next frames run. */
    public static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
