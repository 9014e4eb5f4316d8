/*
 * Builds a launcher intent limited to this package and resolves it through the package manager. It
 * then starts that class through Robolectric's full lifecycle with the same intent and prints the
 * page, dialog, bar and fullscreen state.
 */
package com.vallelia.yahoousa.browser;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The start: Robolectric stands in for the phone. Like the home screen, this finds the launcher
 * activity in the manifest, opens it and prints what the screen holds. It asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(context.getPackageName());
		// Takes the first matching activity; get(0) throws when the manifest declares no launcher
		// activity.
		ActivityInfo info = context.getPackageManager().queryIntentActivities(intent, 0).get(0).activityInfo;
		intent.setClassName(info.packageName, info.name);
		// The class is loaded by the name from the manifest, and setup runs create, start and
		// resume, so the screen is what a user first sees.
		Activity activity = Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class), intent)
				.setup().get();

		System.out.println("Activity: " + info.name);
		System.out.println("Page loaded: " + shadowOf((BruceWebView) activity.findViewById(R.id.wv)).getLastLoadedUrl());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The latest dialog may be null or already closed, so only a showing one is printed.
		if (dialog != null && dialog.isShowing()) {
			ShadowAlertDialog shown = shadowOf(dialog);
			System.out.println("Dialog: " + shown.getTitle() + "\n  " + shown.getMessage());
		}
		View bar = activity.findViewById(R.id.LinearLayout01);
		View bar2 = activity.findViewById(R.id.LinearLayout02);
		System.out.println("Navigation bar: " + (bar.getVisibility() == View.VISIBLE ? "shown" : "hidden")
				+ ", height " + bar.getLayoutParams().height);
		// A height above 0 counts as expanded, matching the 0 the browser uses for a collapsed
		// bar.
		System.out.println("Second bar: " + (bar2.getLayoutParams().height > 0 ? "expanded" : "collapsed"));
		boolean full = (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
		System.out.println("Full screen: " + (full ? "on" : "off"));
	}
}
