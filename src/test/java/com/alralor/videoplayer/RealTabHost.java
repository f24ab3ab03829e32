package com.alralor.videoplayer;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Host setting: lets the framework's own TabHost and TabSpec run, so that the tabs get their
 * indicator views (with their titles) as on a device. Robolectric's ShadowTabHost keeps the tab
 * specs to itself.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}
}
