/*
 * Extends the app framework activity with games settings: menu and popup style by device type, the
 * logo, broadcasts of scores and message ids to other components, the about dialog, and the title
 * setup used by game screens. onCreate sets the app field to the games application, which the
 * other methods then cast to for the game id and feature flags. Both broadcast methods fill one
 * static intent shared by all instances and send it.
 */
package com.taldetia.ezgamesframework;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

import com.taldetia.ezappframework.eTutorApplicationFramework;
import com.taldetia.ezappframework.customwidgets.CustomPopupWindow;
import com.taldetia.ezappframework.dimens.ScreenDimens;
import com.taldetia.ezappframework.util.Themes;
import com.taldetia.ezappmw.util.EzGamesInterfaceUtils.EzGameScore;
import com.taldetia.ezappmw.util.EzGamesInterfaceUtils.EzGameScoreForXfer;
import com.taldetia.ezgamesframework.utils.EzGamesFrameworkDebugUnit;
import com.taldetia.ezgamesframework.utils.EzGamesFrameworkDebugUnit.eDebugOptionInClass;
import com.taldetia.ezgamesframework.utils.GameFrameworkConfig;

/**
 ********************************************************************************************************
 * Experimental: An extension to the app framework to aid in creating
 *  games. 
 * 
 ********************************************************************************************************
 */
public abstract class EzGamesSuiteBaseActivity 
   extends eTutorApplicationFramework implements OnClickListener
{
	// ----------------------------------------------------------------------------------------------------------------------------
	// Debugging     
	// ----------------------------------------------------------------------------------------------------------------------------
	public final static eDebugOptionInClass debugOption = eDebugOptionInClass.EzGamesSuiteBaseActivity;
	
    // ----------------------------------------------------------------------------------------------------------------------------
	// Submenu options     
	// ----------------------------------------------------------------------------------------------------------------------------
  	@Override    		  
	protected boolean isMenuEnabled()
  	{
  		// The menu is always on for tablets; on other devices, the games application flag decides.
  		return app.isTablet() || ((EzGamesBaseApplication)app).isGamesMenuEnabled();
  	}
 
	@Override
	protected int
	getLogoResId()
	{
		return R.drawable.logo;
	}
	
  	@Override  
  	protected int
  	getPopupStyle()
  	{
  		// Tablets get -1, and phones get the phone popup style.
  		return this.app.isTablet() ? -1 : R.style.PopupMenuForPhoneStyle;
  	}
	
	// ----------------------------------------------------------------------------------------------------------------------------
	// Broadcast related     
	// ----------------------------------------------------------------------------------------------------------------------------
	// Type of messages that can be broadcast by a game
	
	private static final Intent broadcastIntent = new Intent("com.taldetia.ezgames.BROADCAST");
	
	// Send message
	protected void
	sendScoreBroadcast(EzGameScore ezScore)
	{
		// 1. Create intents for broadcast
		EzGameScoreForXfer msg = 
    			new EzGameScoreForXfer(this.app.getCurrentUserId(),
               			                 ((EzGamesBaseApplication)this.app).getGameId(), 
               			                 ezScore);
		// The message wraps the current user id, the game id and the score. This extra is replaced
		// on each call, while any message id set by sendMessageBroadcast stays on the shared
		// intent.
		broadcastIntent.putExtra("EzGameScoreMsg", msg);
				
		// 2. Broadcast
		sendBroadcast(broadcastIntent);
	}
	
	// Send message
	protected void
	sendMessageBroadcast(int errorId)
	{
		// Sends only when the games application enables message broadcasts; the id goes out on the
		// same intent, alongside any score extra already placed there.
		if(((EzGamesBaseApplication)this.app).isMessageBroadcastEnabled() == true)
		{
			// 1. Create intents for broadcast
			EzGamesSuiteBaseActivity.broadcastIntent.putExtra("EzGamesMsg", errorId);
						
			// 2. Broadcast
			sendBroadcast(EzGamesSuiteBaseActivity.broadcastIntent);
		}
	}
	
	
    // ----------------------------------------------------------------------------------------------------------------------------
  	//    Framework overrides
  	// ----------------------------------------------------------------------------------------------------------------------------

	public void
	setViewStyle(View titleBar, int titleId)
    {
    	// Just hands the title bar and title to the framework's content setup.
    	initContentView(titleBar, titleId);
    }
  	
  	
	// ================================================================= 
  	// Section: Lifecycle methods - create, resume, others
	// =================================================================  
	/**
     * Lifecycle: Initializes the activity.
     */
	@Override
    public void 
	onCreate(Bundle icicle) 
	{
        // Initialize the super class
		super.onCreate(icicle);
		
		// Title
		this.title = getText(R.string.app_name).toString();
		
		// Set after the superclass creation; the cast throws if the application is not an
		// EzGamesBaseApplication, and the later casts of app in these classes rely on it.
		app = (EzGamesBaseApplication)getApplication();

    }
	
    /**
     * Lifecycle: Resumes the activity.
     */
	@Override
    public void 
	onResume()
	{
    	EzGamesFrameworkDebugUnit.logDebug(EzGamesSuiteBaseActivity.debugOption, 
                 "onResume", 
                 "Resuming activity: " + getClass().getName());
				   
		super.onResume();
    }
	
	
	/**
	 * Shows the about dialog
	 */
	@Override   
	public void 
    showAboutDialog()
	{	
		// Inflate fix layout
	  	View aboutDlgView = View.inflate(this, R.layout.about_dialog_games,
	                                   null);
	  	
	  	// Style the title
		styleTextView(aboutDlgView, R.id.aboutDialogTitleId, 14, Color.BLACK, 
        		 this.app.getTypeface(), false);
        	
        // Prefix the title
        TextView tv = (TextView)
        aboutDlgView.findViewById(R.id.aboutDialogTitleId);
        // The title is the app name followed by the version string filled with the app version.
        tv.setText(getText(R.string.app_name).toString() 
   			       + " " + String.format(getText(R.string.app_versionStrId).toString(), this.app.getAppVersion())
   			      );
        
        // Style the text
   	 	styleTextView(aboutDlgView, 
   	 			 R.id.aboutDialogTextId, 
    		     14, 
    		     Themes.aboutTextColor, 
            	 this.app.getTypeface(),
            	 false);
	          	
	  	
        // Style the text
	 	styleTextView(aboutDlgView, 
	 			 R.id.deviceIdTitleId, 
   		     14, 
   		     Color.BLACK, 
           	 this.app.getTypeface(),
           	 false);
	 	
	 	// Show if enabled
	  	if(this.app.isDeviceIdShown())
	  	{
	      	((TextView)aboutDlgView.findViewById(R.id.deviceIdTitleId)).setText(getText(R.string.deviceIdStrId).toString()
	      			                                                           + " :\n " + this.app.getDeviceIdentifier());
	  	}
	  	
	  	// Show it
        int dlgWidth = GameFrameworkConfig.sevenHundredTwentyFiveDp > ScreenDimens.longSide ? LayoutParams.MATCH_PARENT : 
			           GameFrameworkConfig.sevenHundredTwentyFiveDp;
        
        // Each side uses its configured dp size unless that size is larger than the screen's
        // matching side, in which case it fills the parent: the width is checked against the long
        // side and the height against the short side.
        int dlgHeight = GameFrameworkConfig.fourHundredDp > ScreenDimens.shortSide ? LayoutParams.MATCH_PARENT : 
	           GameFrameworkConfig.fourHundredDp;

        this.aboutPopup = new CustomPopupWindow(getApplicationContext(), 
	  				aboutDlgView, 
	  				dlgWidth, 
	  				dlgHeight, 
	  				false, 
	  				true);
        this.aboutPopup.setBackgroundRes(this, R.drawable.about_dialog_bgnd);
        // The dialog is centred on the root view.
        this.aboutPopup.showAtLocation(getRootView(),
        			                     Gravity.CENTER, 
        			   	              0, 0);
 		
 	}

	protected int
	getDefaultButtonId()
	{
		// Passed to showConfirmationAlert by game screens as the default button id.
		return 0; // No connect or skip in our suite
	}

	
}
