/*
 * Drives ESPN_Browser through Robolectric, starting each test from a freshly set-up activity.
 * Tests act through clicks, key events, menu selections and direct calls into the WebView's
 * clients. They then check loaded URLs, bar heights, icons, dialogs, toasts, started intents and
 * wake locks. recreate tears the activity down and builds a new one, so a test can see what the
 * stored settings bring back. The dialog helpers always read the latest AlertDialog, so each check
 * must follow the action that opened it.
 */
package com.vallelia.yahoousa.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class ESPN_BrowserTest {
	private static final String HOME = "http://us.m.yahoo.com";
	private ActivityController<ESPN_Browser> controller;
	private ESPN_Browser activity;
	private BruceWebView wv;

	@Before
	public void start() {
		controller = Robolectric.buildActivity(ESPN_Browser.class).setup();
		activity = controller.get();
		wv = activity.findViewById(R.id.wv);
	}

	private ShadowWebView web() {
		return shadowOf(wv);
	}

	private void click(int id) {
		activity.findViewById(id).performClick();
	}

	/**
	 * Returns the resource id the drawable was built from, so icon swaps can be compared with
	 * R.drawable ids.
	 */
	private int image(int id) {
		return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	/**
	 * Reads the layout height the browser sets on a bar; the tests expect 40 or 56 for the
	 * navigation bar, and 36 expanded or 0 collapsed for the second bar.
	 */
	private int height(int id) {
		return activity.findViewById(id).getLayoutParams().height;
	}

	private boolean fullScreen() {
		return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
	}

	private AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/**
	 * Idling runs work the button posted, such as a follow-up dialog, before the caller's next
	 * check.
	 */
	private void press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Going through dispatchKeyEvent runs the activity's own key handling; the result says whether
	 * the key was consumed.
	 */
	private boolean key(int keyCode) {
		return activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
	}

	/**
	 * Calls the activity's WebViewClient as a tapped link would, so the client decides whether to
	 * load in place or hand the URL to another app.
	 */
	private void link(String url) {
		web().getWebViewClient().shouldOverrideUrlLoading(wv, url);
	}

	/** Robolectric's WebView keeps no history of its own: the page is entered as a real load would. */
	private void visit(String url) {
		link(url);
		web().pushEntryToHistory(url);
		web().getWebChromeClient().onProgressChanged(wv, 100);
	}

	/**
	 * A fresh RoboMenu is filled by the activity each time, then the item is selected; the menu is
	 * returned so callers can read titles changed by the selection.
	 */
	private Menu menu(int id) {
		Menu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		activity.onMenuItemSelected(0, menu.findItem(id));
		return menu;
	}

	/**
	 * Pausing first lets the activity store its settings; start then builds a new activity that
	 * reads them back.
	 */
	private void recreate() {
		controller.pause().stop().destroy();
		start();
	}

	@Test
	public void startOpensHomeAndShowsHelpOncePerVersion() {
		assertEquals(HOME, web().getLastLoadedUrl());
		assertEquals(activity.getString(R.string.upgrade_message), shadowOf(dialog()).getMessage());
		assertTrue(fullScreen());
		// Defaults are a 40-high navigation bar and a collapsed second bar.
		assertEquals(40, height(R.id.LinearLayout01));
		assertEquals(0, height(R.id.LinearLayout02));
		AlertDialog help = dialog();
		// After recreate the latest dialog is still the first help dialog, so the second start
		// showed none.
		recreate();
		assertSame(help, dialog());
	}

	@Test
	public void settingsAreStoredOnPauseAndRestoredOnResume() {
		link(HOME + "/weather");
		click(R.id.IV_MoreBookmark);
		menu(R.id.menu_navigator);
		menu(R.id.menu_fullscreen);
		menu(R.id.menu_autorefresh);
		// Item 0 of the refresh dialog is the 30-second interval, which the idle of 30 seconds
		// below relies on.
		shadowOf(dialog()).clickOnItem(0);
		recreate();
		assertEquals(HOME + "/weather", web().getLastLoadedUrl());
		// 56 comes from the navigator toggle and 36 from the expanded second bar, both restored
		// from storage.
		assertEquals(56, height(R.id.LinearLayout01));
		assertEquals(36, height(R.id.LinearLayout02));
		assertFalse(fullScreen());
		assertEquals(R.drawable.autorefresh, image(R.id.IV_Refresh));
		// Resuming with auto refresh stored takes the screen lock again, and pausing releases it.
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		assertEquals(1, web().getReloadInvocations());
		controller.pause();
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
	}

	@Test
	public void navigationBarLoadsAndWalksHistory() {
		// The refresh icon reloads the current page instead of loading a URL.
		click(R.id.IV_Refresh);
		assertEquals(1, web().getReloadInvocations());
		visit(HOME);
		// With one history entry there is nothing to go back to, so the back arrow is disabled.
		assertEquals(R.drawable.left_disable, image(R.id.IV_Prev));
		visit(HOME + "/news");
		assertEquals(R.drawable.left, image(R.id.IV_Prev));
		assertEquals(R.drawable.right_disable, image(R.id.IV_Next));
		click(R.id.IV_Prev);
		assertEquals(HOME, wv.getUrl());
		assertEquals(R.drawable.left_disable, image(R.id.IV_Prev));
		assertEquals(R.drawable.right, image(R.id.IV_Next));
		click(R.id.IV_Next);
		assertEquals(HOME + "/news", wv.getUrl());
		click(R.id.IV_Home);
		assertEquals(HOME, web().getLastLoadedUrl());
	}

	@Test
	public void keysGoBackToggleBarsAndScroll() {
		visit(HOME);
		visit(HOME + "/news");
		// Back with history steps back and is consumed; with no history left the second back
		// finishes the activity.
		assertTrue(key(KeyEvent.KEYCODE_BACK));
		assertEquals(HOME, wv.getUrl());
		assertFalse(activity.isFinishing());
		key(KeyEvent.KEYCODE_BACK);
		assertTrue(activity.isFinishing());

		// The second bar is expanded first, so search can be seen hiding both bars and then
		// showing both.
		click(R.id.IV_MoreBookmark);
		key(KeyEvent.KEYCODE_SEARCH);
		assertEquals(View.GONE, activity.findViewById(R.id.LinearLayout01).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.LinearLayout02).getVisibility());
		key(KeyEvent.KEYCODE_SEARCH);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.LinearLayout01).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.LinearLayout02).getVisibility());

		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, null));
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, null));
	}

	@Test
	public void choosersListTheirSitesLoadThePickAndRememberIt() {
		// Each row is the view to click, its label array and its URL array, matched by index.
		int[][] choosers = {
			{ R.id.tv_Sports, R.array.Bookmarks, R.array.URLS },
			{ R.id.tv_Magazines, R.array.MagazinesBookmarks, R.array.MagazinesURLS },
			{ R.id.tv_YahooServices, R.array.ServicesBookmarks, R.array.ServicesURLS } };
		for (int[] chooser : choosers) {
			click(chooser[0]);
			CharSequence[] labels = activity.getResources().getTextArray(chooser[1]);
			assertEquals(labels.length, shadowOf(dialog()).getItems().length);
			assertEquals(labels[1], shadowOf(dialog()).getItems()[1]);
			shadowOf(dialog()).clickOnItem(1);
			// Picking item 1 must load the URL at the same index of the URL array.
			assertEquals(activity.getResources().getTextArray(chooser[2])[1], web().getLastLoadedUrl());
		}
		recreate();
		for (int[] chooser : choosers) {
			click(chooser[0]);
			// After recreate, each chooser marks item 1, so every pick was stored separately.
			assertEquals(1, dialog().getListView().getCheckedItemPosition());
		}
	}

	@Test
	public void secondBarExpandsAndCollapses() {
		click(R.id.IV_MoreBookmark);
		assertEquals(36, height(R.id.LinearLayout02));
		assertEquals(R.drawable.up, image(R.id.IV_MoreBookmark));
		click(R.id.IV_MoreBookmark);
		assertEquals(0, height(R.id.LinearLayout02));
		assertEquals(R.drawable.down, image(R.id.IV_MoreBookmark));
	}

	/**
	 * The bookmark icon opens the list dialog, and its neutral button opens the add dialog. The
	 * title is typed before saving, and the saved URL is the page last linked.
	 */
	private void addBookmark(String title) {
		click(R.id.IV_Bookmark);
		press(dialog(), AlertDialog.BUTTON_NEUTRAL);
		((EditText) dialog().findViewById(R.id.ET_addbookmark_title)).setText(title);
		press(dialog(), AlertDialog.BUTTON_POSITIVE);
	}

	@Test
	public void bookmarksDialogAddsListsLoadsAndOpensTheManager() {
		link(HOME + "/news");
		addBookmark("News");
		assertEquals(activity.getString(R.string.SaveSuccess), ShadowToast.getTextOfLatestToast());
		// The same page again is refused as a duplicate, even under a new title.
		addBookmark("News again");
		assertEquals(activity.getString(R.string.Duplicate), ShadowToast.getTextOfLatestToast());

		RingtoneBookmarks store = new RingtoneBookmarks(activity, "Vallelia_YAHOOUSA_Bookmarks");
		// "News" plus 49 more makes 50 entries; pause and resume make the activity reread the
		// file, so the next add reports the store full.
		for (int i = 1; i < 50; i++)
			store.Insert("Page " + i, HOME + "/" + i);
		controller.pause().resume();
		link(HOME + "/weather");
		addBookmark("Weather");
		assertEquals(activity.getString(R.string.Full), ShadowToast.getTextOfLatestToast());

		link(HOME + "/sports");
		click(R.id.IV_Bookmark);
		// The list shows entries in slot order, so the first saved "News" comes first, and all 50
		// are listed.
		assertEquals("News", shadowOf(dialog()).getItems()[0]);
		assertEquals(50, shadowOf(dialog()).getItems().length);
		shadowOf(dialog()).clickOnItem(0);
		assertEquals(HOME + "/news", web().getLastLoadedUrl());

		click(R.id.IV_Bookmark);
		// The positive button of the bookmark list opens the manager activity.
		press(dialog(), AlertDialog.BUTTON_POSITIVE);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(BookmarkManager.class.getName(), started.getComponent().getClassName());
	}

	@Test
	public void menuItemsDoTheirWork() {
		// The navigator and fullscreen items each toggle, so two selections return the defaults.
		menu(R.id.menu_navigator);
		assertEquals(56, height(R.id.LinearLayout01));
		menu(R.id.menu_navigator);
		assertEquals(40, height(R.id.LinearLayout01));
		menu(R.id.menu_fullscreen);
		assertFalse(fullScreen());
		menu(R.id.menu_fullscreen);
		assertTrue(fullScreen());

		AlertDialog help = dialog();
		menu(R.id.menu_help);
		assertNotSame(help, dialog());
		assertEquals(activity.getString(R.string.upgrade_title), shadowOf(dialog()).getTitle());

		menu(R.id.menu_report);
		Intent mail = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto", mail.getData().getScheme());
		assertEquals(activity.getString(R.string.app_name) + " " + activity.getString(R.string.version),
				mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(activity.getString(R.string.email_text), mail.getStringExtra(Intent.EXTRA_TEXT));
		// From here an intent no installed activity handles makes startActivity throw. The second
		// report shows the activity copes when no mail app exists.
		shadowOf(activity.getApplication()).checkActivities(true);
		menu(R.id.menu_report);

		menu(R.id.menu_exit);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void autoRefreshReloadsOnEachIntervalHoldsTheScreenAndCancels() {
		// Intervals in seconds for dialog items 0 to 3.
		int[] seconds = { 30, 40, 50, 60 };
		for (int i = 0; i < seconds.length; i++) {
			Menu menu = menu(R.id.menu_autorefresh);
			assertEquals(seconds.length, shadowOf(dialog()).getItems().length);
			shadowOf(dialog()).clickOnItem(i);
			assertEquals("Cancel Refresh", menu.findItem(R.id.menu_autorefresh).getTitle());
			PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
			assertTrue(lock.isHeld());
			assertEquals(R.drawable.autorefresh, image(R.id.IV_Refresh));
			int reloads = web().getReloadInvocations();
			// One second short of the interval brings no reload, and one more second brings
			// exactly one.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds[i] - 1));
			assertEquals(reloads, web().getReloadInvocations());
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			assertEquals(reloads + 1, web().getReloadInvocations());

			// Selecting the item again cancels. The title and icon revert, the lock is released,
			// and 120 idle seconds bring no further reload.
			menu = menu(R.id.menu_autorefresh);
			assertEquals("Auto Refresh", menu.findItem(R.id.menu_autorefresh).getTitle());
			assertFalse(lock.isHeld());
			assertEquals(R.drawable.refresh, image(R.id.IV_Refresh));
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(120));
			assertEquals(reloads + 1, web().getReloadInvocations());
		}
	}

	@Test
	public void outsideAppLinksGoToAnIntentAndOthersLoadInPlace() {
		// Streaming schemes, .3g2 and .3gp files and the YouTube host are handed out as
		// ACTION_VIEW intents, while the WebView stays on HOME.
		String[] outside = { "rtsp://media/a", "rtspu://media/a", "rtsps://media/a",
			HOME + "/clip.3g2", HOME + "/clip.3gp", "http://m.youtube.com/watch?v=1" };
		for (String url : outside) {
			link(url);
			Intent view = shadowOf(activity).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, view.getAction());
			assertEquals(url, view.getDataString());
			assertEquals(HOME, web().getLastLoadedUrl());
		}
		link(HOME + "/news");
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals(HOME + "/news", web().getLastLoadedUrl());
		// With no app to take it, a .3gp link falls back to loading in place.
		shadowOf(activity.getApplication()).checkActivities(true);
		link(HOME + "/clip.3gp");
		assertEquals(HOME + "/clip.3gp", web().getLastLoadedUrl());
	}

	@Test
	public void scrollingHidesBarsPast70AndShowsThemAtTheTop() {
		View bar = activity.findViewById(R.id.LinearLayout01);
		// Scrolling to 70 keeps the bar, and 71 hides it.
		wv.scrollTo(0, 70);
		assertEquals(View.VISIBLE, bar.getVisibility());
		wv.scrollTo(0, 71);
		assertEquals(View.GONE, bar.getVisibility());
		// Once hidden, the bar stays hidden at any offset above 0, and only the very top shows it
		// again.
		wv.scrollTo(0, 1);
		assertEquals(View.GONE, bar.getVisibility());
		wv.scrollTo(0, 0);
		assertEquals(View.VISIBLE, bar.getVisibility());
	}

	@Test
	public void progressBarShowsWhileLoadingAndHidesAt100() {
		View bar = activity.findViewById(R.id.ProgressBar01);
		assertEquals(View.GONE, bar.getVisibility());
		// Progress below 100 shows the bar with that value; 100 hides it and updates the arrow
		// icons.
		web().getWebChromeClient().onProgressChanged(wv, 40);
		assertEquals(View.VISIBLE, bar.getVisibility());
		assertEquals(40, ((android.widget.ProgressBar) bar).getProgress());
		visit(HOME);
		visit(HOME + "/news");
		assertEquals(View.GONE, bar.getVisibility());
		assertEquals(R.drawable.left, image(R.id.IV_Prev));
	}
}
