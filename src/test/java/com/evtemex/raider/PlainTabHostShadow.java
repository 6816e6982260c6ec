package com.evtemex.raider;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/** Lets TabHost run its own code, so that tab indicators land in its TabWidget as on a device. */
@Implements(TabHost.class)
public class PlainTabHostShadow extends ShadowViewGroup {
}
