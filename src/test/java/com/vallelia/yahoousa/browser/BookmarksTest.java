/*
 * Checks the persistent bookmark store on its own and through both screens that use it. A store
 * opened on the same file name shares its data with the activities, so each check reopens it to
 * read what was actually written.
 */
package com.vallelia.yahoousa.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class BookmarksTest {
	private static final String FILE = "Vallelia_YAHOOUSA_Bookmarks";

	@Test
	public void managerDeletesThePickedBookmarkAndTheBrowserDropsIt() {
		ActivityController<ESPN_Browser> browser = Robolectric.buildActivity(ESPN_Browser.class).setup();
		RingtoneBookmarks store = new RingtoneBookmarks(browser.get(), FILE);
		store.Insert("News", "http://a/news");
		store.Insert("World", "http://a/world");
		// A second "News" with a different URL is accepted, so names may repeat and only URLs are
		// checked for duplicates.
		store.Insert("News", "http://a/mail");
		// The browser is paused while the manager edits the file, so the later resume can show the
		// deletion in the browser's bookmark list.
		browser.pause();

		BookmarkManager manager = Robolectric.buildActivity(BookmarkManager.class).setup().get();
		ListView list = manager.findViewById(R.id.ListView01);
		assertEquals(3, list.getAdapter().getCount());
		// Position 2 is the second "News" (the mail URL), and the confirm title ends with that
		// name.
		shadowOf(list).performItemClick(2);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(manager.getString(R.string.DeleteBookmark) + "\nNews", shadowOf(confirm).getTitle());
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The confirm work runs on the main looper, so it must be idled before the list and file
		// are checked.
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(2, list.getAdapter().getCount());
		assertEquals("World", list.getAdapter().getItem(1));
		// A fresh store reads back from the file, proving the delete was saved, not just dropped
		// from the list.
		store = new RingtoneBookmarks(manager, FILE);
		assertFalse(store.AlreadySaved("http://a/mail"));
		assertTrue(store.AlreadySaved("http://a/news") && store.AlreadySaved("http://a/world"));

		browser.resume();
		browser.get().findViewById(R.id.IV_Bookmark).performClick();
		CharSequence[] listed = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems();
		assertEquals(2, listed.length);
		assertEquals("World", listed[1]);
	}

	@Test
	public void storeReusesTheLowestFreedSlotAndSurvivesReopening() {
		Context context = RuntimeEnvironment.getApplication();
		RingtoneBookmarks store = new RingtoneBookmarks(context, FILE);
		// Inserts fill slots in order, so the returned indexes are 0, 1 and 2.
		for (int i = 0; i < 3; i++)
			assertEquals(i, store.Insert("Page " + i, "http://a/" + i));
		store.DeleteByUri("http://a/1");
		assertEquals(1, store.Insert("Other", "http://a/other"));

		RingtoneBookmarks reopened = new RingtoneBookmarks(context, FILE);
		assertTrue(reopened.bookmarks[1].bSaved);
		assertEquals("Other", reopened.bookmarks[1].Name);
		assertEquals(-2, reopened.Insert("Again", "http://a/2"));
		// With slots 0 to 2 filled, the next free one is 3.
		assertEquals(3, reopened.Insert("Next", "http://a/3"));
	}
}
