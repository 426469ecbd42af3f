package com.baidu.mobstat;

import android.app.Activity;

/** Stand-in for Baidu Mobstat's StatActivity: a plain Activity; analytics do nothing. */
public class StatActivity extends Activity {
}
