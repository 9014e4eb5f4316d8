/*
 * Small helpers bound to one Context: short toasts, single-value reads and writes to a named
 * private SharedPreferences file, an OK-only message dialog, and lookups of the device's default
 * ringtone or notification sound. Each QuickSave and QuickLoad call opens the file by name itself,
 * so callers need no setup, and each save commits before returning.
 */
package com.vallelia.yahoousa.browser;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.widget.Toast;

public class Tools
{
	private final Context m_context;
	/**
	 * Set by GetRingtoneName whenever a default URI is found, possibly to null.
	 */
	Ringtone newTone;
	
	Tools(Context context)
	{
		m_context = context;
	}
	
	void Toast(String szMessage)
	{
        Toast.makeText(m_context, szMessage, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Resolves the string resource id to its text first.
	 */
	void Toast(int nRID)
	{
		String szMessage = m_context.getString(nRID);
        Toast.makeText(m_context, szMessage, Toast.LENGTH_SHORT).show();
	}
	
	public static void Toast(Context context, String szMessage)
	{
        Toast.makeText(context, szMessage, Toast.LENGTH_SHORT).show();
	}

	void QuickSave(String szFilename, String szItem, boolean bValue)
	{
		SharedPreferences settings = m_context.getSharedPreferences(szFilename, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(szItem, bValue);
        editor.commit();
	}
	
	void QuickSave(String szFilename, String szItem, int iValue)
	{
		SharedPreferences settings = m_context.getSharedPreferences(szFilename, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt(szItem, iValue);
        editor.commit();
	}
	
	void QuickSave(String szFilename, String szItem, String sValue)
	{
		SharedPreferences settings = m_context.getSharedPreferences(szFilename, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(szItem, sValue);
        editor.commit();
	}
	
	/**
	 * Returns bDefault when the key is absent from the file.
	 */
	boolean QuickLoadBoolean(String szFilename, String szItem, boolean bDefault)
	{
		SharedPreferences settings = m_context.getSharedPreferences(szFilename, Context.MODE_PRIVATE);
		boolean bRet = settings.getBoolean(szItem, bDefault);
		return bRet;
	}
	
	int QuickLoadInt(String szFilename, String szItem, int nDefault)
	{
		SharedPreferences settings = m_context.getSharedPreferences(szFilename, Context.MODE_PRIVATE);
		int nRet = settings.getInt(szItem, nDefault);
		return nRet;
	}
	
	String QuickLoadString(String szFilename, String szItem, String sDefault)
	{
		SharedPreferences settings = m_context.getSharedPreferences(szFilename, Context.MODE_PRIVATE);
		String sRet = settings.getString(szItem, sDefault);
		return sRet;
	}

	 /**
	  * nStringID is a string resource shown as the message; the OK button only dismisses the
	  * dialog.
	  */
	 public void ShowHelpDialog(int nStringID) 
	 {
		 new AlertDialog.Builder(m_context)
		 .setMessage(nStringID)
		 .setPositiveButton("OK", new DialogInterface.OnClickListener() 
		 {
			 public void onClick(DialogInterface dialog, int whichButton) 
			 {
			 }
         })
         .create().show();
	 }	
	 
	 /**
	  * bNotification picks the default notification sound, otherwise the default phone ringtone.
	  * Returns its title, or an empty string after a toast when no default is set or no Ringtone
	  * can be built for it.
	  */
	 String GetRingtoneName(boolean bNotification)
	 {
		 String szName = "";
		 Uri uri;
		 
		 if(bNotification)
		 {
			 uri = RingtoneManager.getActualDefaultRingtoneUri(m_context, RingtoneManager.TYPE_NOTIFICATION);
		 }
		 else
		 {
			 uri = RingtoneManager.getActualDefaultRingtoneUri(m_context, RingtoneManager.TYPE_RINGTONE);
		 }
		 
		 if(uri != null)
		 {
			 newTone = RingtoneManager.getRingtone(m_context, uri);
			 if(newTone != null)
			 {
				 szName = newTone.getTitle(m_context);
			 }
			 else
			 {
				 Tools.Toast(m_context, "Error GetName 0");
			 }
		 }
		 else
		 {
			 Tools.Toast(m_context, "Error GetName");
		 }
		 
		 return szName;
	 }
	 
	 /**
	  * Chooses the sound the same way as GetRingtoneName, but returns the URI text without
	  * building a Ringtone, and returns an empty string with no toast when no default is set.
	  */
	 String GetRingtoneUri(boolean bNotification)
	 {
		 String szName = "";
		 Uri uri;
		 
		 if(bNotification)
		 {
			 uri = RingtoneManager.getActualDefaultRingtoneUri(m_context, RingtoneManager.TYPE_NOTIFICATION);
		 }
		 else
		 {
			 uri = RingtoneManager.getActualDefaultRingtoneUri(m_context, RingtoneManager.TYPE_RINGTONE);
		 }
		 
		 if(uri != null)
		 {
			 szName = uri.toString();
		 }
		 
		 return szName;
	 }
}
