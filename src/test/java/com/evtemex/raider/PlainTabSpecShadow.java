package com.evtemex.raider;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;

/** Lets TabHost.TabSpec run its own code (see PlainTabHostShadow). */
@Implements(TabHost.TabSpec.class)
public class PlainTabSpecShadow {
}
