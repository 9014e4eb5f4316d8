/*
 * WebView that hides the browser's navigator once the page is scrolled more than 70 pixels down
 * and shows it again only at the very top. Both onDraw and onScrollChanged apply this rule, and
 * m_bHide stops HideNavigator from being called again for a state already set.
 */
package com.vallelia.yahoousa.browser;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.WebView;

public class BruceWebView extends WebView	
{
	private boolean m_bHide = false;
	/**
	 * Must be set by the owner; while it is null, scrolling changes nothing.
	 */
	public ESPN_Browser browser = null;

	@Override
    protected void onDraw(Canvas canvas)
    {
		int yPos = this.getScrollY();
		
		if(yPos == 0)
		{
			if(browser != null && m_bHide)
			{
				browser.HideNavigator(false);
				m_bHide = false;
			}
		}
		else
		{
			if(yPos > 70)
			{
				if(browser != null && !m_bHide)
				{
					browser.HideNavigator(true);
					m_bHide = true;
				}
			}
		}
    	
        super.onDraw(canvas);
    }
	
	public BruceWebView(Context context)
	{
		super(context);
	}
	
	public BruceWebView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	public BruceWebView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}
	
	@Override
	protected void onScrollChanged(int l,int t,int oldl,int oldt)
    {
    	super.onScrollChanged(l, t, oldl, oldt);
    	Log.d("Scroll","onScrollChanged t = " + t + "getScrollY() = " + this.getScrollY() + "oldt ="+ oldt);
    	
    	// Example: scrolling from 50 to 80 hides the navigator, and going back to 30 keeps it
    	// hidden, since only t == 0 shows it.
    	if(oldt >= t)
    	{
    		if(browser != null && t == 0 && m_bHide)
    		{
    			browser.HideNavigator(false);
    			m_bHide = false;
    		}
    	}
    	else
    	{
    		if(browser != null && t > 70 && !m_bHide)
    		{
    			browser.HideNavigator(true);
    			m_bHide = true;
    		}
    	}
        
    }
}
