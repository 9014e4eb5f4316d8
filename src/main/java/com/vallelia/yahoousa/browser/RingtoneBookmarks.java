/*
 * Keeps an in-memory array of 50 bookmark slots that mirrors the EasyData file, loaded in the
 * constructor and updated with each write. Insert refuses an address already saved, lets EasyData
 * pick the lowest free slot and copies the entry into that array index; deletes clear the slot's
 * flag in both places. The mirror stays accurate only while changes to the file go through this
 * class.
 */
package com.vallelia.yahoousa.browser;

import android.content.Context;

public class RingtoneBookmarks	
{
	public class Bookmarks
	{
		boolean bSaved = false;
		String Name = "";
		String UriAddress = "";

		Bookmarks()
		{
			bSaved = false;
			Name = "";
			UriAddress = "";
		}
		
		Bookmarks(Bookmarks b)
		{
			bSaved = b.bSaved;
			Name = b.Name;
			UriAddress = b.UriAddress;
		}
		
		Bookmarks(int index,boolean bS,String szN,String szU)
		{
			bSaved = bS;
			Name = szN;
			UriAddress = szU;
		}
	}
	
	/**
	 * Equals EasyData.MaxStore, because Insert indexes bookmarks with the slot that EasyData
	 * returns.
	 */
	public final int MaxStore = EasyData.MaxStore;
	
	private Context m_context;
	private EasyData m_EasyData = null;
	public Bookmarks[] bookmarks = new Bookmarks[MaxStore];
	
	RingtoneBookmarks(Context context, String Filename)
	{
		m_context = context;
		m_EasyData = new EasyData(context, Filename);
        
		for (int i = 0; i < MaxStore; i++) 
		{
			Bookmarks a = new Bookmarks();
			bookmarks[i] = a;
		}
 	    
		ReadAll();
	}
	
	/**
	 * Calls EasyData.Init first, since its reads need the opened preferences.
	 */
	void ReadAll()
	{
		m_EasyData.Init();
		
		for(int i = 0; i < MaxStore; i++)
		{
			bookmarks[i].bSaved = m_EasyData.GetSaved(i);
			bookmarks[i].Name = m_EasyData.GetSavedItem1(i);
			bookmarks[i].UriAddress = m_EasyData.GetSavedItem2(i);
		}
	}
	
	void Delete(int i)
	{
		bookmarks[i].bSaved = false;
		m_EasyData.Delete(i);		
	}
	
	/**
	 * Clears only the first saved slot with exactly that address; Insert never saves the same
	 * address twice.
	 */
	void DeleteByUri(String szUri)
	{
		for(int i = 0; i < MaxStore; i++)
		{
			if(bookmarks[i].bSaved)
			{
				if(bookmarks[i].UriAddress.equals(szUri))
				{
					bookmarks[i].bSaved = false;
					m_EasyData.Delete(i);
					break;
				}
			}
		}
	}
	
	/**
	 * Name and UriAddress stay in the array; only the flags are reset.
	 */
	void Empty()
	{
		m_EasyData.Empty();
		
		for(int i = 0; i < MaxStore; i++)
		{
			bookmarks[i].bSaved = false;
		}
	}
	
	boolean AlreadySaved(String data)
	{
		boolean bRet = false;
		
		for(int i = 0; i < MaxStore; i++)
		{
			if(bookmarks[i].bSaved)
			{
				if(bookmarks[i].UriAddress.equals(data))
				{
					bRet = true;
					break;
				}
			}			
		}
		
		return bRet;
	}
	
	/**
	 * Returns -2 for an address already saved, -1 when all slots are full, otherwise the slot
	 * used.
	 */
	int Insert(String name, String data)
	{
		int nIndex = -1;
		
		if(AlreadySaved(data))
		{
			nIndex = -2;
		}
		else
		{
			nIndex = m_EasyData.Insert(name, data);
			if(nIndex > -1)
			{
				bookmarks[nIndex].bSaved = true;
				bookmarks[nIndex].Name = name;
				bookmarks[nIndex].UriAddress = data;
			}
		}
		
		return nIndex;
	}
}
