/*
 * Stores up to 50 name/data pairs in a private SharedPreferences file, one slot per index under
 * three keys: an enable flag and two strings, e.g. slot 3 uses Ringtone_Enable_3, Ringtone_Item1_3
 * and Ringtone_Item2_3. Init must run before any other call, because the reader and editor stay
 * null until then. Every write commits at once.
 */
package com.vallelia.yahoousa.browser;

import android.content.Context;
import android.content.SharedPreferences;

public class EasyData
{
	public static final int MaxStore = 50;
	
	private final String ItemEnable = "Ringtone_Enable_";
	private final String Item1 = "Ringtone_Item1_";
	private final String Item2 = "Ringtone_Item2_";
	
	Context m_context;
	private final String MySettingFile;
	
	private SharedPreferences ReadDatabase = null;
	private SharedPreferences.Editor WriteDatabase = null;
	
	EasyData(Context context, String Filename)
	{
		m_context = context;
		MySettingFile = Filename;
	}
	
	void Init()
	{
        ReadDatabase = m_context.getSharedPreferences(MySettingFile, Context.MODE_PRIVATE);
        WriteDatabase = ReadDatabase.edit();
	}
	
	boolean GetSaved(int nIndex)
	{
		String sItemEnable = ItemEnable + String.valueOf(nIndex);
		return ReadDatabase.getBoolean(sItemEnable, false);
	}
	
	String GetSavedItem1(int nIndex)
	{
		String sItem1 = Item1 + String.valueOf(nIndex);
		return ReadDatabase.getString(sItem1, "");
	}
	
	String GetSavedItem2(int nIndex)
	{
		String sItem2 = Item2 + String.valueOf(nIndex);
		return ReadDatabase.getString(sItem2, "");
	}
	
	/**
	 * Only clears the flag; the two strings stay stored but are ignored until the slot is reused.
	 */
	void Delete(int nIndex)
	{
		String sItemEnable = ItemEnable + String.valueOf(nIndex);
		WriteDatabase.putBoolean(sItemEnable, false);
		WriteDatabase.commit();
	}
	
	void Saved(int nIndex, String s1, String s2)
	{
		String sItemEnable = ItemEnable + String.valueOf(nIndex);
		String sItem1 = Item1 + String.valueOf(nIndex);
		String sItem2 = Item2 + String.valueOf(nIndex);
		WriteDatabase.putBoolean(sItemEnable, true);
		WriteDatabase.putString(sItem1, s1);
		WriteDatabase.putString(sItem2, s2);
		WriteDatabase.commit();
	}
	
	/**
	 * Returns the lowest slot whose flag is false, or -1 when all 50 are in use.
	 */
	int GetNewIndex()
	{
		int nRet = -1;
		
		for(int i = 0; i < MaxStore; i++)
		{
			if(false == GetSaved(i))
			{
				nRet = i;
				break;
			}
		}
				
		return nRet;
	}
	
	int Insert(String name, String data)
	{
		int nIndex = -1;

		nIndex = GetNewIndex();
		if(nIndex > -1 && nIndex < MaxStore)
		{
			Saved(nIndex, name, data);
		}
		else
		{
			nIndex = -1;
		}
		
		return nIndex;
	}
	
	
	/**
	 * Clears every key in the file, not just the slot keys.
	 */
	void Empty()
	{
		WriteDatabase.clear();
		WriteDatabase.commit();
	}
	
}
