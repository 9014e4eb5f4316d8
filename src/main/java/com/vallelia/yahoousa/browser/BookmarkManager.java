/*
 * Lists the saved bookmarks and deletes one after the user confirms it. onCreate loads the stored
 * slots through RingtoneBookmarks and fills two parallel lists, titles for the adapter and
 * addresses kept aside, so one row position indexes both. A tap opens a yes/no dialog, and Yes
 * removes that row from both lists and deletes the stored bookmark with the same address.
 */
package com.vallelia.yahoousa.browser;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

public class BookmarkManager extends Activity implements AdapterView.OnItemClickListener
{
	private ArrayAdapter<String> m_Adapter;
	/**
	 * Backing list of the adapter, so removing from it and then calling notifyDataSetChanged
	 * updates the view; it must stay index-aligned with m_Uris.
	 */
	private ArrayList<String> m_Strings = new ArrayList<String>();
	private ArrayList<String> m_Uris = new ArrayList<String>();
	private RingtoneBookmarks m_bookmarks;
	/**
	 * Row tapped last; the dialog's Yes handler reads it when the button is clicked.
	 */
	private int m_CurrentIndex;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bookmark_manager);
		
		ListView listview = (ListView) findViewById(R.id.ListView01);
		m_Adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, m_Strings);
		listview.setAdapter(m_Adapter);
		listview.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		listview.setOnItemClickListener(this);
		
		m_bookmarks = new RingtoneBookmarks(this, "Vallelia_YAHOOUSA_Bookmarks");
		int nTotal = m_bookmarks.MaxStore;
		for(int i = 0; i < nTotal; i++)
		{
			// Unsaved slots are skipped, so a row position can differ from its slot number: with
			// only slots 0 and 3 saved, rows 0 and 1 map to them.
			if(m_bookmarks.bookmarks[i].bSaved)
			{
				m_Uris.add(m_bookmarks.bookmarks[i].UriAddress);
				m_Adapter.add(m_bookmarks.bookmarks[i].Name);
			}
		}
	}
	
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
	{
		m_CurrentIndex = position;
		
		String szDeleteMessage = getString(R.string.DeleteBookmark);
		String szYes = getString(R.string.Yes);
		String szNo = getString(R.string.No);
		
		szDeleteMessage += "\n" + m_Adapter.getItem(position);
		
		new AlertDialog.Builder(this)
		.setIcon(R.drawable.alert_dialog_icon)
		.setTitle(szDeleteMessage)
		.setPositiveButton(szYes, new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int whichButton) 
			{
				Delete(m_CurrentIndex);
			}
		})
		.setNegativeButton(szNo, new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int whichButton) 
			{				
			}
		})
		.create().show();
	}

	void Delete(int nIndex)
	{
		m_Strings.remove(nIndex);
		
		String szUri = m_Uris.get(nIndex);
		m_Uris.remove(nIndex);
				
		// Deletes by address rather than by row, because rows and slots do not line up.
		m_bookmarks.DeleteByUri(szUri);
		m_Adapter.notifyDataSetChanged();
	}
}
