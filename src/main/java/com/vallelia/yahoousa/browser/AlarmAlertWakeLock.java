/*
 * Holds one process-wide screen wake lock in a static field. Acquiring builds a new lock only
 * while the field is empty, and release clears the field, so the next acquire builds a fresh one.
 */
package com.vallelia.yahoousa.browser;

import android.content.Context;
import android.os.PowerManager;

/**
 * Keeps the screen on and bright while a timed reload is scheduled. At most one lock is held,
 * however often it is acquired.
 */
public class AlarmAlertWakeLock
{
	private static PowerManager.WakeLock m_ScreenWakeLock = null;
	
	static void acquireScreenWakeLock(Context context)
	{
		if(m_ScreenWakeLock != null)
		{
			return;
		}
		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		// ACQUIRE_CAUSES_WAKEUP makes acquiring turn the screen on, not merely keep it on.
		m_ScreenWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
				| PowerManager.ACQUIRE_CAUSES_WAKEUP, "AlarmAlertWakeLock");
		m_ScreenWakeLock.acquire();
	}
	
	/**
	 * Does nothing when no lock is held.
	 */
	static void release()
	{
		if(m_ScreenWakeLock != null)
		{
			m_ScreenWakeLock.release();
			m_ScreenWakeLock = null;
		}
	}
}
