package com.zhy.autolayout;

import android.app.Activity;

/**
 * Stand-in for the AutoLayout library's AutoLayoutActivity, which no registry here serves. It is a
 * plain Activity: the screens lay out by their own dp sizes, without the library's scaling.
 */
public class AutoLayoutActivity extends Activity {
}
