/*
 * Runs a single-screen web browser: a WebView (wv) with a toolbar for home, reload, back, forward
 * and bookmarks, a collapsible second row of link pickers, and an options menu. The last URL,
 * picker choices, navigator size, full screen and auto-refresh settings are written through
 * m_Tools in onPause. onResume reads them back, reapplies them and then loads the saved URL.
 * Auto-refresh reloads the page from a Handler runnable that reposts itself while a screen wake
 * lock is held. Bookmarks come from m_bookmarks, a fixed array of slots, and are re-read on every
 * resume so edits made in BookmarkManager show up.
 */
package com.vallelia.yahoousa.browser;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * Also acts as the click listener for the toolbar icons and the three picker labels, so onClick
 * dispatches on view id.
 */
public class ESPN_Browser extends Activity implements View.OnClickListener {
	
	private final String HomeURL = "http://us.m.yahoo.com";
	private static final String MySettingFile = "Vallelia_YAHOOUSA_Browser";
	private Tools m_Tools = new Tools(this);
	private BruceWebView wv;
	private ImageView m_ivHome;
	private ImageView m_ivRefresh;
	private ImageView m_ivPrev;
	private ImageView m_ivNext;
	private ImageView m_ivBookmark;
	private ImageView m_ivBookmarkMore;
	private LinearLayout m_llNavigator;
	private LinearLayout m_llNavigator1;
	private ProgressBar	m_pbLoad;
	/**
	 * Checked row for each picker dialog, kept so the dialog reopens with the last choice and
	 * saved across pause and resume.
	 */
	private int m_nSelect = 0;
	private int m_nSelectMagazine = 0;
	private int m_nSelectServices = 0;
	/**
	 * Both of these are ints used as flags: any value above zero means on, and the menu toggles
	 * them between 0 and 1.
	 */
	private int m_bBigNavigator = 0;
	private int m_bFullScreen = 1;
	private boolean m_bAutoRefresh;
	/**
	 * Seconds between auto-reloads. A value of 0 or less stops the runnable from posting. onResume
	 * overwrites this with the stored value, which defaults to 0 there.
	 */
	private int m_nRefreshInterval = 30;	// second
	private Handler mHandler = new Handler();
	private boolean m_bNavigator1Show = false;
	/**
	 * Captured in onCreateOptionsMenu so the interval dialog's callback, which has no menu item of
	 * its own, can relabel the auto-refresh entry. It stays null until the menu has been created.
	 */
	private MenuItem m_CurrentMenuItem = null;
	
	RingtoneBookmarks m_bookmarks;
	
	@Override
	protected void onPause() {
		super.onPause();
		
		// Each value goes under its own key in the same settings file, and onResume reads back
		// exactly these keys.
		m_Tools.QuickSave(MySettingFile, "HOME", wv.getUrl());
		m_Tools.QuickSave(MySettingFile, "SELECT", m_nSelect);
		m_Tools.QuickSave(MySettingFile, "SELECT_1", m_nSelectMagazine);
		m_Tools.QuickSave(MySettingFile, "SELECT_2", m_nSelectServices);
		m_Tools.QuickSave(MySettingFile, "BIG_NAVIGATOR", m_bBigNavigator);
		m_Tools.QuickSave(MySettingFile, "FULLSCREEN", m_bFullScreen);
		m_Tools.QuickSave(MySettingFile, "AUTOFRESH", m_bAutoRefresh);
		m_Tools.QuickSave(MySettingFile, "INTERVAL", m_nRefreshInterval);
		if ( m_bNavigator1Show )
			m_Tools.QuickSave(MySettingFile, "SHOW_NAVIGATOR1", 1);
		else
			m_Tools.QuickSave(MySettingFile, "SHOW_NAVIGATOR1", 0);
		
		// Loading is stopped and the refresh timer and wake lock are dropped, so a backgrounded
		// activity does no reloads.
		wv.stopLoading();
		StopAutoRefresh();
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// The views and m_bookmarks used below come from onCreate, which the Activity lifecycle
		// runs before the first onResume.
		String sUrl = m_Tools.QuickLoadString(MySettingFile, "HOME", HomeURL);
		m_nSelect = m_Tools.QuickLoadInt(MySettingFile, "SELECT", 0);
		m_nSelectMagazine = m_Tools.QuickLoadInt(MySettingFile, "SELECT_1", 0);
		m_nSelectServices = m_Tools.QuickLoadInt(MySettingFile, "SELECT_2", 0);
		m_bBigNavigator = m_Tools.QuickLoadInt(MySettingFile, "BIG_NAVIGATOR", 0);
		m_bFullScreen = m_Tools.QuickLoadInt(MySettingFile, "FULLSCREEN", 1);
		m_bAutoRefresh = m_Tools.QuickLoadBoolean(MySettingFile, "AUTOFRESH", false);
		// The field starts at 30, but this default is 0. With nothing stored, auto-refresh can be
		// on yet post no reload.
		m_nRefreshInterval = m_Tools.QuickLoadInt(MySettingFile, "INTERVAL", 0);
		int nNavigator1 = m_Tools.QuickLoadInt(MySettingFile, "SHOW_NAVIGATOR1", 0);
		
		// Row 1 is shown or collapsed by height, and the arrow icon points up while the row is
		// open.
		if ( nNavigator1 == 1 ){
			m_bNavigator1Show = true;
			HideNavigator1(false);
			m_ivBookmarkMore.setImageResource(R.drawable.up);
		}
		else{
			m_bNavigator1Show = false;
			HideNavigator1(true);
			m_ivBookmarkMore.setImageResource(R.drawable.down);
		}
		
		// The icon shows the mode, and the timer restarts here because onPause removed it.
		if ( m_bAutoRefresh ){
			m_ivRefresh.setImageResource(R.drawable.autorefresh);
			StartAutoRefresh();
		}
		else{
			m_ivRefresh.setImageResource(R.drawable.refresh);
		}
		
		// Layout and window flags are reapplied before the load so the page lays out at its final
		// size.
		UpdateNavigator(m_bBigNavigator);
		SwitchFullScreen(m_bFullScreen);
		FixIncredibleBug();
		wv.loadUrl(sUrl);

		// The key is the version string itself. It defaults to 1, so the notice appears once for
		// each new version and then 0 is stored.
		String version = getString(R.string.version);
		int bUpgrade = m_Tools.QuickLoadInt(MySettingFile, version, 1);
		if ( bUpgrade == 1 ){
			ShowHelpDialog(R.string.upgrade_message, R.string.upgrade_title);
			m_Tools.QuickSave(MySettingFile, version, 0);
		}
		
		// Re-reads the bookmarks on each resume, which picks up changes made in BookmarkManager
		// once it returns.
		m_bookmarks.ReadAll();
	}

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be requested before setContentView, or the window feature can no longer be changed.
		this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);
		
		wv = (BruceWebView) findViewById(R.id.wv);
		// Gives the WebView subclass a back-reference to this activity.
		wv.browser = this;
		wv.getSettings().setSupportZoom(true);
		wv.getSettings().setBuiltInZoomControls(true);
		wv.getSettings().setJavaScriptEnabled(true);
		wv.setWebViewClient(new HelloWebViewClient());
		
		m_ivHome = (ImageView) findViewById(R.id.IV_Home);
		m_ivRefresh = (ImageView) findViewById(R.id.IV_Refresh);
		m_ivPrev = (ImageView) findViewById(R.id.IV_Prev);
		m_ivNext = (ImageView) findViewById(R.id.IV_Next);
		m_ivBookmark = (ImageView) findViewById(R.id.IV_Bookmark);
		m_ivBookmarkMore = (ImageView) findViewById(R.id.IV_MoreBookmark);
		m_ivHome.setOnClickListener(this);
		m_ivRefresh.setOnClickListener(this);
		m_ivPrev.setOnClickListener(this);
		m_ivNext.setOnClickListener(this);
		m_ivBookmark.setOnClickListener(this);
		m_ivBookmarkMore.setOnClickListener(this);

		m_llNavigator = (LinearLayout) findViewById(R.id.LinearLayout01);
		m_llNavigator1 = (LinearLayout) findViewById(R.id.LinearLayout02);
		m_pbLoad = (ProgressBar) findViewById(R.id.ProgressBar01);
		m_pbLoad.setVisibility( View.GONE);
		
		// Progress runs from 0 to 100. Below 100 the bar shows the value. At 100 the bar hides and
		// the back and forward arrows are refreshed, because history only changes once a load
		// finishes.
		wv.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int progress) {
				if ( progress >= 100 ){
					m_pbLoad.setVisibility( View.GONE );
					UpdateUI();
				}
				else{
					m_pbLoad.setVisibility( View.VISIBLE );
					m_pbLoad.setProgress( progress );
				}
			}
		});
		
		TextView tv_Sports = (TextView) findViewById(R.id.tv_Sports);
		TextView tv_Services = (TextView) findViewById(R.id.tv_YahooServices);
		TextView tv_Magazines = (TextView) findViewById(R.id.tv_Magazines);
		tv_Sports.setOnClickListener(this);
		tv_Magazines.setOnClickListener(this);
		tv_Services.setOnClickListener(this);
		
		m_bookmarks = new RingtoneBookmarks(this, "Vallelia_YAHOOUSA_Bookmarks");
		
		// With the voice-call stream selected here, the volume keys still never change volume in
		// this activity: onKeyDown consumes them for scrolling.
		this.setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bRet = false;
		// Back walks the WebView history first, and the activity finishes only when no history is
		// left.
		if ((keyCode == KeyEvent.KEYCODE_BACK)){
			if (wv.canGoBack()) {
				FixIncredibleBug();
				wv.goBack();
			}
			else{
				finish();
			}
			bRet = true;
		}
		else if(keyCode == KeyEvent.KEYCODE_SEARCH) {
		    // The search key toggles the whole toolbar. Row 1 follows it only while its expanded
		    // flag is set; when collapsed, it keeps zero height and is left alone.
		    if(m_llNavigator.getVisibility() == View.VISIBLE) {
		    	m_llNavigator.setVisibility(View.GONE);
		    	if ( m_bNavigator1Show )
		    		m_llNavigator1.setVisibility(View.GONE);
		    }
		    else {
		        m_llNavigator.setVisibility(View.VISIBLE);
		        if ( m_bNavigator1Show )
		        	m_llNavigator1.setVisibility(View.VISIBLE);
		    }
		    bRet = true;
		}
		else if(keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			// The false argument scrolls one page rather than jumping to the top or bottom.
			wv.pageUp(false);
			bRet = true;
		}
		else if(keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
			wv.pageDown(false);
			bRet = true;
		}
		else{
			bRet = super.onKeyDown(keyCode, event);
		}
		return bRet;

	}

	
	/**
	 * Keeps link navigation inside wv instead of letting the system open a browser.
	 */
	private class HelloWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// These are substring tests anywhere in the URL, so a link that only mentions
			// "youtube" in its query also goes to an outside app. If no installed app handles the
			// URI, the WebView loads it instead.
			if ((url.contains("rtsp:")) || (url.contains("rtspu:")) || (url.contains("rtsps:")) 
				|| (url.contains(".3g2")) || (url.contains(".3gp")) || (url.contains("youtube"))){
				Uri uri = Uri.parse(url);
				Intent it = new Intent(Intent.ACTION_VIEW,uri);
				try {
					startActivity(it);
				} catch (ActivityNotFoundException e) {
					view.loadUrl(url);
				}
			}
			else{
				view.loadUrl(url);
			}
			// Returning true tells the WebView that the app handled the URL, so it does not load
			// it a second time.
			return true;
		}
	}
	
	
	
	@Override
	public void onClick(View v) {
		// Every case ends with a break, and UpdateUI runs after the switch, so the arrow state is
		// refreshed even for clicks that start no load.
		switch( v.getId() ){
			case R.id.IV_Home:{
				FixIncredibleBug();
				wv.loadUrl(HomeURL);
			}
			break;
			case R.id.IV_Refresh:{
				FixIncredibleBug();
				wv.reload();
			}
			break;
			case R.id.IV_Prev:{
				if ( wv.canGoBack() ){
					FixIncredibleBug();
					wv.goBack();
				}
			}
			break;
			case R.id.IV_Next:{
				if ( wv.canGoForward() ){
					FixIncredibleBug();
					wv.goForward();
				}
			}
			break;
			case R.id.tv_Sports:{
				ChooseNews();
			}
			break;
			case R.id.IV_Bookmark:{
				ChooseBookmark();
			}
			break;
			// Toggles row 1 and keeps the icon and m_bNavigator1Show in step. The flag is what
			// onPause saves and what the search key consults.
			case R.id.IV_MoreBookmark:{
				if ( m_bNavigator1Show ){
					HideNavigator1(true);
					m_ivBookmarkMore.setImageResource(R.drawable.down);
					m_bNavigator1Show = false;
				}
				else{
					HideNavigator1(false);
					m_ivBookmarkMore.setImageResource(R.drawable.up);
					m_bNavigator1Show = true;
				}
			}
			break;
			case R.id.tv_YahooServices:{
				ChooseServices();
			}
			break;
			case R.id.tv_Magazines:{
				ChooseMagazines();
			}
			break;
		}
		
		// Loads started above are asynchronous, so this reflects the history before they finish.
		// onProgressChanged refreshes it again at 100.
		UpdateUI();
	}
	
	
	
	/**
	 * R.array.Bookmarks supplies the labels and R.array.URLS the targets. They are matched by
	 * index, so both arrays must have the same length and order. For example, tapping row 2 loads
	 * URLS[2] and stores 2 in m_nSelect.
	 */
	void ChooseNews() {
		final CharSequence[] strings = getResources().getTextArray(R.array.URLS);
		AlertDialog.Builder builder = new AlertDialog.Builder(this)
		.setTitle("Select News")
		.setSingleChoiceItems(R.array.Bookmarks, m_nSelect, new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int whichButton) {
		    	m_nSelect = whichButton;
		    	FixIncredibleBug();
		        wv.loadUrl( strings[whichButton].toString() );
		        dialog.dismiss();
		    }
		});
		
		builder.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int id) {
		         dialog.dismiss();
		    }
		});
		
		AlertDialog dlg = builder.create();
		// The dialog has its own window, so full screen must be set on it before show or the
		// status bar would reappear while it is open.
		if ( m_bFullScreen > 0 )
			dlg.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
							WindowManager.LayoutParams.FLAG_FULLSCREEN);
		dlg.show();
	}

	/**
	 * Same pattern as ChooseNews, using the MagazinesBookmarks and MagazinesURLS arrays and
	 * remembering the row in m_nSelectMagazine.
	 */
	void ChooseMagazines() {
		final CharSequence[] strings = getResources().getTextArray(R.array.MagazinesURLS);
		AlertDialog.Builder builder = new AlertDialog.Builder(this)
		.setTitle("Select Sport")
		.setSingleChoiceItems(R.array.MagazinesBookmarks, m_nSelectMagazine, new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int whichButton) {
		    	m_nSelectMagazine = whichButton;
		    	FixIncredibleBug();
		        wv.loadUrl( strings[whichButton].toString() );
		        dialog.dismiss();
		    }
		});
		
		builder.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int id) {
		         dialog.dismiss();
		    }
		});
		
		AlertDialog dlg = builder.create();
		if ( m_bFullScreen > 0 )
			dlg.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
								WindowManager.LayoutParams.FLAG_FULLSCREEN);
		dlg.show();
	}

	/**
	 * Same pattern as ChooseNews, using the ServicesBookmarks and ServicesURLS arrays and
	 * remembering the row in m_nSelectServices.
	 */
	void ChooseServices() {
		final CharSequence[] strings = getResources().getTextArray(R.array.ServicesURLS);
		AlertDialog.Builder builder = new AlertDialog.Builder(this)
		.setTitle("Select Yahoo! Site")
		.setSingleChoiceItems(R.array.ServicesBookmarks, m_nSelectServices, new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int whichButton) {
		    	m_nSelectServices = whichButton;
		    	FixIncredibleBug();
		        wv.loadUrl( strings[whichButton].toString() );
		        dialog.dismiss();
		    }
		});
		
		builder.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int id) {
		         dialog.dismiss();
		    }
		});
		
		AlertDialog dlg = builder.create();
		if ( m_bFullScreen > 0 )
			dlg.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
								WindowManager.LayoutParams.FLAG_FULLSCREEN);
		dlg.show();
	}
	
	
	/**
	 * Swaps the arrow images and enables or disables them from the WebView history, so a disabled
	 * arrow cannot be clicked.
	 */
	void UpdateUI(){
		if ( wv.canGoBack() ){
			m_ivPrev.setImageResource(R.drawable.left);
			m_ivPrev.setEnabled(true);
		}
		else{
			m_ivPrev.setImageResource(R.drawable.left_disable);
			m_ivPrev.setEnabled(false);
		}
		
		if ( wv.canGoForward() ){
			m_ivNext.setImageResource(R.drawable.right);
			m_ivNext.setEnabled(true);
		}
		else{
			m_ivNext.setImageResource(R.drawable.right_disable);
			m_ivNext.setEnabled(false);
		}
	}
	
	
	/**
     * @param featureId The panel that the menu is in.
     * @param item The menu item that was selected.
     *
     * @return Always true.
     */
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        // Handle item selection
        
        final int item_id = item.getItemId();
        // Each case updates the stored flag before applying it, so onPause saves the state that is
        // on screen.
        switch( item_id ){
        	case R.id.menu_navigator:{
        		// Flips between 0 and 1. Any stored value above 0 counts as big and becomes 0.
        		if ( m_bBigNavigator > 0 )
        			m_bBigNavigator = 0;
        		else
        			m_bBigNavigator = 1;
        		UpdateNavigator(m_bBigNavigator);
        	}
        	break;
        	case R.id.menu_fullscreen:{
        		if ( m_bFullScreen > 0 )
        			m_bFullScreen = 0;
        		else
        			m_bFullScreen = 1;
        		SwitchFullScreen(m_bFullScreen);
        	}
        	break;
        	case R.id.menu_help:{
        		ShowHelpDialog(R.string.upgrade_message, R.string.upgrade_title);
        	}
        	break;
        	case R.id.menu_report:{
        		String szEmail = getString(R.string.email_text);
        		String szVersion = getString(R.string.version);
        		String szApp = getString(R.string.app_name);
        		Uri uri = Uri.parse("mailto:feedback@browser-app.example");
        		Intent it = new Intent(Intent.ACTION_SENDTO, uri);
        		it.putExtra(Intent.EXTRA_TEXT, szEmail);
        		it.putExtra(Intent.EXTRA_SUBJECT, szApp + " " + szVersion);
        		// With no app that handles the mailto URI the exception is swallowed, so the menu
        		// simply does nothing.
        		try {
        			startActivity(it);
        		} catch (ActivityNotFoundException e) {
        			// no mail app: nothing to send the report with
        		}
        	}
        	break;
        	case R.id.menu_exit:{
        		finish();
        	}
        	break;
        	// This item toggles: when refresh is on it stops at once, and when it is off it asks
        	// for an interval first. Auto-refresh only turns on once a row is picked, and Cancel
        	// leaves it off.
        	case R.id.menu_autorefresh:{
        		if ( m_bAutoRefresh ){
        			// The interval is zeroed as well as the timer removed, so a saved or resumed
        			// state cannot restart reloads.
        			m_nRefreshInterval = 0;
        			StopAutoRefresh();
        			m_bAutoRefresh = false;
        			m_ivRefresh.setImageResource(R.drawable.refresh);
        			item.setTitle("Auto Refresh");
        			item.setIcon(R.drawable.autorefresh);
        		}
        		else{
        		
	        		// No row is pre-checked (-1), so any tap counts as a choice.
	        		AlertDialog dlg = new AlertDialog.Builder(this)
	        		.setTitle("Refresh Interval")
		     		.setSingleChoiceItems(R.array.Interval, -1, new DialogInterface.OnClickListener() {
		     		    public void onClick(DialogInterface dialog, int whichButton) {
		     		    	
		     		    	// Rows 0 to 3 map to 30, 40, 50 and 60 seconds. Any other index gives
		     		    	// 0, which turns the mode on and takes the wake lock but schedules no
		     		    	// reload.
		     		    	switch( whichButton ){
		     		    		case 0:
		     		    			m_nRefreshInterval = 30;
		     		    			break;
		     		    		case 1:
		     		    			m_nRefreshInterval = 40;
		     		    			break;
		     		    		case 2:
		     		    			m_nRefreshInterval = 50;
		     		    			break;
		     		    		case 3:
		     		    			m_nRefreshInterval = 60;
		     		    			break;
		     		    		default:
		     		    			m_nRefreshInterval = 0;
		     		    			break;
		     		    	 }
		     		    	 // Starts the timer before relabelling the menu. m_CurrentMenuItem was
		     		    	 // set when the menu was built, which is also how this dialog was
		     		    	 // reached.
		     		    	 StartAutoRefresh();
		     		    	 m_CurrentMenuItem.setTitle("Cancel Refresh");
		     		    	 m_CurrentMenuItem.setIcon(R.drawable.refresh);
		     		    	 m_bAutoRefresh = true;
		     		    	 m_ivRefresh.setImageResource(R.drawable.autorefresh);
		     		         dialog.dismiss();
		     		    }
		     		})
		     		.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
		     		    public void onClick(DialogInterface dialog, int id) {
		     		         dialog.dismiss();
		     		    }
		     		})
	        		.create();
	        		
	        		dlg.show();
        		}
        	}
        	break;
        }
        return true;
    }

    
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		 MenuInflater inflater = getMenuInflater();
		 inflater.inflate(R.menu.option_menu, menu);
		 
		 // The title and icon describe the action the item will take next, so they are the reverse
		 // of the current mode.
		 m_CurrentMenuItem = menu.findItem(R.id.menu_autorefresh);
		 if ( m_bAutoRefresh ){
			 if ( m_CurrentMenuItem != null ){
				 m_CurrentMenuItem.setTitle("Cancel Refresh");
				 m_CurrentMenuItem.setIcon(R.drawable.refresh);
			 }
		 }
		 else{
			 if ( m_CurrentMenuItem != null ){
				 m_CurrentMenuItem.setTitle("Auto Refresh");
				 m_CurrentMenuItem.setIcon(R.drawable.autorefresh);
			 }
		 }
		 
		 return true;
	}
	
	
	
	/**
	 * Heights are pixels in the layout params: 56 for the big toolbar and 40 for the normal one.
	 */
	void UpdateNavigator( int bBigNavigator ){
		ViewGroup.LayoutParams param = m_llNavigator.getLayoutParams();
		if ( bBigNavigator > 0 )
			param.height = 56;
		else
			param.height = 40;
		m_llNavigator.setLayoutParams(param);
	}
	
	/**
	 * Sets or clears only the fullscreen window flag. Dialogs copy it separately when they are
	 * created.
	 */
	void SwitchFullScreen( int bFullScreen ){
		if ( bFullScreen > 0 )
			this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
							WindowManager.LayoutParams.FLAG_FULLSCREEN);
		else
			this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}
	
	/**
	 * The wake lock is taken even when the interval is 0, and released only by StopAutoRefresh.
	 */
	void StartAutoRefresh(){
		AlarmAlertWakeLock.acquireScreenWakeLock(this);
		
		// Removing any pending run first keeps a single timer alive when this is called again, as
		// in onResume followed by a new interval choice.
		mHandler.removeCallbacks(mUpdateTimeTask);
		if ( m_nRefreshInterval > 0 ){
			mHandler.postDelayed(mUpdateTimeTask, m_nRefreshInterval*1000);
		}
	}
	
	/**
	 * Releases the lock and cancels the next scheduled reload. A run that is already under way
	 * still reposts only while the interval stays above 0.
	 */
	void StopAutoRefresh(){
		AlarmAlertWakeLock.release();
		mHandler.removeCallbacks(mUpdateTimeTask);
	}
	
	/**
	 * Reloads the page and schedules itself again, so after StartAutoRefresh it runs until it is
	 * removed or the interval becomes 0.
	 */
	private Runnable mUpdateTimeTask = new Runnable() {
		   public void run() {
			   // Uptime is truncated to whole seconds and then rebuilt, so minutes*60+seconds
			   // equals uptime in whole seconds. For example, at 125400 ms that gives 125 s, and
			   // with a 30 s interval the next run is at 155000 ms of uptime.
			   int seconds = (int) (SystemClock.uptimeMillis() / 1000);
			   int minutes = seconds / 60;
			   seconds = seconds % 60;
			   if ( m_nRefreshInterval > 0 ){
				   FixIncredibleBug();
				   wv.reload();
				   // postAtTime uses the same uptime clock as SystemClock.uptimeMillis, so the
				   // target time is absolute rather than a delay.
				   mHandler.postAtTime(this, (minutes * 60 + seconds + m_nRefreshInterval)*1000L);
			   }
		   }
	};
	
	/**
	 * The OK handler is empty, so tapping OK only closes the dialog.
	 */
	public void ShowHelpDialog( int nMessageID, int nTitleID ){
		String szTitle = getString( nTitleID );
		new AlertDialog.Builder(this)
		.setIcon(R.drawable.help)
		.setTitle(szTitle)
		.setMessage(nMessageID)
		.setPositiveButton("OK", new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int whichButton) {
		     
		    }
		})
		.create().show();
	}
	
	
	/**
	 * Holds the saved bookmarks in the order they appear in the dialog, so the tapped row's index
	 * selects the entry to load.
	 */
	private ArrayList<RingtoneBookmarks.Bookmarks> m_TempBookmark = new ArrayList<RingtoneBookmarks.Bookmarks>( );
	void ChooseBookmark(){
		
		String szTitle = getString(R.string.Bookmark);
		String szCancel = getString(R.string.Cancel);
		
		m_TempBookmark.clear();
		// Every slot is scanned, and only saved ones are listed. The dialog's row
		// index maps to m_TempBookmark, so this list must stay unchanged while the dialog is open.
		for ( int i=0; i<m_bookmarks.MaxStore; i++ ){
			if ( m_bookmarks.bookmarks[i].bSaved ){
				m_TempBookmark.add( m_bookmarks.bookmarks[i] );
			}
		}
		// When no slot is saved, names is empty and the dialog shows only its buttons.
		int nTotal = m_TempBookmark.size();
		String[] names = new String[nTotal];
		for ( int i=0; i<nTotal; i++ ){
			names[i] = m_TempBookmark.get(i).Name;
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(this)
		.setTitle(szTitle)
		.setSingleChoiceItems(names, -1, new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int whichButton) {
		    	// whichButton is a row index into m_TempBookmark, built from the same scan that
		    	// produced names.
		    	RingtoneBookmarks.Bookmarks b = m_TempBookmark.get(whichButton);
		    	FixIncredibleBug();
		        wv.loadUrl( b.UriAddress );
		        dialog.dismiss();
		    }
		})
		.setPositiveButton("Bookmark Manager", new DialogInterface.OnClickListener() {
		    // Opens the manager. Changes made there reach m_bookmarks through ReadAll in the next
		    // onResume.
		    public void onClick(DialogInterface dialog, int id) {
		    	Intent intent = new Intent();
		        intent.setClass(ESPN_Browser.this, BookmarkManager.class);
		        startActivity(intent);
		    }
		})
		.setNeutralButton("Add Bookmark", new DialogInterface.OnClickListener() {
		    // Opens the entry dialog, which is prefilled with the current page's title and URL.
		    public void onClick(DialogInterface dialog, int id) {
		    	Input();
		    }
		})
		.setNegativeButton(szCancel, new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int id) {
		    	dialog.cancel();
		    }
		})
		.setOnCancelListener(new DialogInterface.OnCancelListener() {
		    public void onCancel(DialogInterface dialog) {
		       
		    }
		});
		
		AlertDialog dlg = builder.create();
		if ( m_bFullScreen > 0 )
			dlg.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
								WindowManager.LayoutParams.FLAG_FULLSCREEN);
		dlg.show();
	}
	
	
	/**
	 * Saves the current page under its own title with no prompt. It shares the result handling of
	 * the two-argument version.
	 */
	void AddBookmark(){
		int nRet = m_bookmarks.Insert( wv.getTitle(), wv.getUrl() );
		// Insert returns -2 or -1 for the two failure cases, and any other value is treated as a
		// success.
		switch( nRet ){
			case -2:{	// DUPLICATE
				String szMessage = getString(R.string.Duplicate); 
				Tools.Toast(this, szMessage);
			}
			break;
			case -1:{	// FULL
				String szMessage = getString(R.string.Full); 
				Tools.Toast(this, szMessage);
			}
			break;
			default:{	// OK
				String szMessage = getString(R.string.SaveSuccess); 
				Tools.Toast(this, szMessage);
			}
			break;
		}
	}
	/**
	 * Used by the Input dialog, so the title may be the one the user edited while the URL stays
	 * the page's own.
	 */
	void AddBookmark( String title, String url ){
		int nRet = m_bookmarks.Insert( title, url );
		switch( nRet ){
			case -2:{	// DUPLICATE
				String szMessage = getString(R.string.Duplicate); 
				Tools.Toast(this, szMessage);
			}
			break;
			case -1:{	// FULL
				String szMessage = getString(R.string.Full); 
				Tools.Toast(this, szMessage);
			}
			break;
			default:{	// OK
				String szMessage = getString(R.string.SaveSuccess); 
				Tools.Toast(this, szMessage);
			}
			break;
		}
	}
	
	/**
	 * Shows the entry dialog only when the layout inflates and both fields are found; otherwise it
	 * returns with no feedback.
	 */
	void Input() {
		View textEntryView = LayoutInflater.from(this).inflate(R.layout.alert_dialog_text_entry, null);
		// The 300 minimum width keeps the entry view from collapsing to a narrow dialog.
		if ( textEntryView != null ){
			textEntryView.setMinimumWidth( 300 );
			final EditText et_title = (EditText)textEntryView.findViewById(R.id.ET_addbookmark_title);
			final TextView tv_url = (TextView) textEntryView.findViewById(R.id.TV_addbookmark_url);
			if ( et_title != null && tv_url != null ){
				et_title.setText( wv.getTitle() );
				tv_url.setText( wv.getUrl() );
				
				new AlertDialog.Builder(this)
				.setIcon(R.drawable.alert_dialog_icon)
				.setTitle("Add Bookmark")
				.setView(textEntryView)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// Reads the fields when OK is pressed, so title edits made in the dialog
						// are the ones saved.
						AddBookmark( et_title.getText().toString(), tv_url.getText().toString() );
					}
				})
				.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
		            	
				}})
				.create().show();
			}
		}
	}
	
	/**
	 * Writes each saved slot's name and then its URL to the debug log under the tag Bookmark. It
	 * also empties m_TempBookmark, which the bookmark dialog rebuilds each time it opens.
	 */
	void ShowLogBookmark(){
		m_TempBookmark.clear();
		for ( int i=0; i<m_bookmarks.MaxStore; i++ ){
			if ( m_bookmarks.bookmarks[i].bSaved ){
				String name = m_bookmarks.bookmarks[i].Name;
				String url = m_bookmarks.bookmarks[i].UriAddress;
				Log.d("Bookmark", name);
				Log.d("Bookmark", url);
			}
		}
	}
	
	
	/**
	 * Row 1 is collapsed by a zero height rather than by visibility, so the search-key visibility
	 * toggle cannot reveal it while it is collapsed. The expanded height is 36 pixels.
	 */
	void HideNavigator1(boolean bHide){
		ViewGroup.LayoutParams param = m_llNavigator1.getLayoutParams();
		if ( bHide )
			param.height = 0;
		else
			param.height = 36;
		m_llNavigator1.setLayoutParams(param);
	}
	
	
	// Turns off the cached bitmap drawing on WebViews that offer it
	@SuppressWarnings("rawtypes")
	void FixIncredibleBug(){
		// Looks up setIsCacheDrawBitmap by reflection on wv's runtime class. When that class has
		// no such method, the exception is swallowed and nothing changes.
		try {
			Method method = wv.getClass().getMethod("setIsCacheDrawBitmap", boolean.class);
            if (method != null) 
            { 
                    method.invoke(wv, false);
                    // The layout algorithm is reset to NORMAL only when the reflective call
                    // succeeded.
                    wv.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
            } 
		} catch (NoSuchMethodException e) {
			// nothing
		} catch (IllegalAccessException e) {
			// nothing
		}  catch (InvocationTargetException e) {
			// nothing
		}
	}
	
	/**
	 * Does what the search key does, but with an explicit direction. Row 1 changes visibility only
	 * while it is expanded.
	 */
	public void HideNavigator( boolean bHide ){
		if ( bHide ){
			m_llNavigator.setVisibility(View.GONE);
			if ( m_bNavigator1Show )
				m_llNavigator1.setVisibility(View.GONE);
		}
		else{
			m_llNavigator.setVisibility(View.VISIBLE);
			if ( m_bNavigator1Show )
				m_llNavigator1.setVisibility(View.VISIBLE);
		}
	}
	
}
