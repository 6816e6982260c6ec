package com.evtemex.raider.base;

import android.app.Activity;

/**
 * Common base of the app's secondary screens.
 */
public class BaseActivity extends Activity {
}
