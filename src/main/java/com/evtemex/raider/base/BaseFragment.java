package com.evtemex.raider.base;

import android.support.v4.app.Fragment;

/**
 * Common base of the tab pages that FragmentTabHost builds.
 */
public class BaseFragment extends Fragment {
}
