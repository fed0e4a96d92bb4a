/*
 * Runs one game screen on top of the suite activity. It reads the incoming score from the
 * launching intent along with group-level partial totals, keeps it up to date as problems are
 * solved or skipped, and returns it in the result intent when the game ends. Each finished problem
 * goes through saveGameScore, which broadcasts the score offline or writes it to the user database
 * online. updateScoreDisplay turns the weighted score plus the group partial into a point count, a
 * colour and a star/trophy string. Clicks are routed by the integer view tags set in bindViews and
 * setupNextGameButton, and score sending runs an update activity whose result is handled in
 * onActivityResult.
 */
package com.taldetia.ezgamesframework;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.PopupWindow;
import android.widget.TableRow;
import android.widget.TextView;

import com.taldetia.eTutor.common.utils.EzGamesUtils.eEzGamesType;
import com.taldetia.ezappframework.customwidgets.CustomPopupWindow;
import com.taldetia.ezappframework.customwidgets.MultiImageButton;
import com.taldetia.ezappframework.customwidgets.TwoPaneTitleBar;
import com.taldetia.ezappframework.dimens.DeviceManager;
import com.taldetia.ezappframework.dimens.ScreenDimens;
import com.taldetia.ezappframework.util.Themes;
import com.taldetia.ezappframework.util.Utils;
import com.taldetia.ezappmw.database.dbutils.UserInfo;
import com.taldetia.ezappmw.util.EzGamesInterfaceUtils.EzGameScore;
import com.taldetia.ezgamesframework.utils.EzGamesFrameworkDebugUnit;
import com.taldetia.ezgamesframework.utils.EzGamesFrameworkDebugUnit.eDebugOptionInClass;
import com.taldetia.ezgamesframework.utils.GameFrameworkConfig;
import com.taldetia.ezgamesframework.utils.StarRatingCalculator;

import java.io.Serializable;

/**
 *******************************************************************
 *  Game framework: base class for all game screens
 * 
 *******************************************************************
 */
public abstract class EzGamesBaseActivity extends EzGamesSuiteBaseActivity 
{
	
	// Debugging =====================================================
	
	public static final eDebugOptionInClass debugOption = 
		    eDebugOptionInClass.EzGamesBaseActivity;
	
	// Animations ====================================================
	protected static int defaultFadeDuration   = 500;
	/**
	 * Length in milliseconds of each single fade in a blink sequence and of each pass of fadeOut;
	 * it is static, so all game screens share it.
	 */
	protected static int blinkDuration         = 500;
	/**
	 * Number of fade-in/fade-out pairs createBlinkAnimation chains, so a blink lasts 2 *
	 * blinkCount * blinkDuration ms, 3000 ms with the defaults.
	 */
	protected static int blinkCount            = 3;
	/**
	 * Milliseconds used by createTranslateAnimation for each move.
	 */
	protected static int translateDuration     = 1000;
	
	
	// Shared Data ============

	// The score
	protected EzGameScore score = null;
	
	// Game state
	protected boolean canSkip = true; // Can the problem be skipped now?
	protected boolean isFinished = false; // Is the game finished?
	protected int wrongAnswerCount=0;
	
	// Updated by the subclass
	protected float skipRatio = 0;
	/**
	 * When positive, onNewProblem adds it to the raw game score and refreshes the display before
	 * saving.
	 */
	protected int pendingBonus = 0; // this is set by the subclass to indicate pending bonus
	
	// score partials
	private String[] overallScoreText = null;
	/**
	 * Totals passed in through the intent for the games already played in the group; each is added
	 * to this game's own counts when building text or ratios, and all stay zero when no score
	 * arrives.
	 */
	private int groupScorePartial = 0;
	private int totalProblemsPartial = 0; 
	private int skippedPartial = 0;
	/**
	 * Last value from StarRatingCalculator, set by updateScoreDisplay; the branches there handle 1
	 * to 5 and show nothing for other values.
	 */
	protected int starRating = 0;
	
	
	/**
	 * Its score weight scales the raw game score before it is shown or added to the group partial.
	 */
	protected abstract eEzGamesType getGameType();
	protected abstract boolean isBonusEnabled();
	/**
	 * Score per trophy, used when a five-star total is above the star threshold; see
	 * updateScoreDisplay.
	 */
	protected abstract int getTrophyThreshold();
	protected abstract int getStarThreshold();
	/**
	 * Called between beginSetup and finishSetup in setupNextGameButton.
	 */
	protected abstract void styleNextButton(MultiImageButton nextBtn);

	
	
	// =========================================================================
	// UI for new problem
	// =========================================================================

	// Sets up the score views and the animation button
	public void 
	bindViews(View containerView, View titleBar, 
			               int titleId)
	{
		// The title bar and content go in first so that the views looked up below exist.
		super.setViewStyle(titleBar, titleId);
		
		// Plug in the views that the framework needs
		this.findAndTagView(R.id.userPointsViewId, 
			   1011);
		  
		// The points and level views share tag 1011, so a click on either opens the score card
		// through onClick.
		this.findAndTagView(R.id.userLevelViewId, 
			 1011);
		
		// Tag 1013 has no case in onClick here, so its clicks go to the superclass handler.
		this.findAndTagView(R.id.playAnimationBtnId, 
				   1013);	
	}
	
		
	// Next game button
	protected void
	setupNextGameButton()
	{
		// Tag 1010 makes a click run onProblemStarting and then ask for confirmation of a new
		// problem.
		MultiImageButton nextBtn = (MultiImageButton)  this.findAndTagView(R.id.nextGameButtonId, 
				                                        1010);
		nextBtn.beginSetup();
		
		styleNextButton(nextBtn);
		
		nextBtn.finishSetup();
	}
	
	/**
	 * Returns a two-entry text pair. The first entry is the passed-in label text unchanged; the
	 * second is the passed-in format string filled with this game's weighted score, the group
	 * total including it, the total problem count and the skip count. It needs both
	 * overallScoreText and score set, which onCreate does only when a score came in the intent.
	 */
	protected String[] 
    buildScoreText()
    {
		int total = this.totalProblemsPartial + this.score.m_nTotalNumProblems;
		int skipped = this.skippedPartial + this.score.m_nNumSkipped;
		// The cast truncates: a raw score of 125 with weight 0.5 gives 62.
		int thisGameScore = (int)(this.score.m_nGameScore * getGameType().getScoreWeight());
		
		String[] text = new String[2];
		text[0] = this.overallScoreText[0];
		text[1] = String.format(this.overallScoreText[1], thisGameScore, 
				                this.groupScorePartial + thisGameScore, total, skipped);
		return text;
    }
	
	/**
	 * Builds the score card popup from buildScoreText, blurs the screen behind it and drops it
	 * down below the points view.
	 */
	private void
    showScoreCard()
    {
		String[] scoreText = buildScoreText();
		
		// Blur the background
    	Utils.blurBelow(this, getRootView());
    	    	
    	// Build dialog and show it
    	int width = GameFrameworkConfig.fourHundredFiftyDp > DeviceManager.getScreenWidth() ? DeviceManager.getScreenWidth() : GameFrameworkConfig.fourHundredFiftyDp;
    	
 		// The width above is the smaller of the configured dialog width and the screen width, so
 		// the card never runs past a narrow screen.
 		PopupWindow scoreDlg = CustomPopupWindow.createWithTitle(this, getText(R.string.scoreCardStrId).toString(), 
    			                   width, LayoutParams.WRAP_CONTENT,  
    			                   R.drawable.about_dialog_bgnd, 0.3f, 
    			                   Gravity.CENTER_HORIZONTAL, 0);

		
		// Looks up the two-pane title bar inside the popup's content by a fixed id; the panes are
		// filled only when that view is found.
		TwoPaneTitleBar textPane = (TwoPaneTitleBar) scoreDlg.getContentView().findViewById(90001);
		if(textPane != null)
		{
			textPane.setPaddings(0, 0, 0, 0);
			
			// For phones, panes are very tight
			if(((EzGamesBaseApplication)this.app).isPhone())
			{
				// The left pane gets a quarter of the width on phones and 40% otherwise.
				textPane.setPaneSpacing(9.0f, 3);
				textPane.setLeftPaneWeight(.25f);
			}
			else
				textPane.setLeftPaneWeight(.4f);
			
			
			// Each text is split into lines; when setSplitTexts returns false, the two whole
			// strings are set as pane titles instead.
			if(!textPane.setSplitTexts(scoreText[0].split("\n"), 
	    			                  scoreText[1].split("\n"), true))
			{
				textPane.setTitles(scoreText[0],
			                      scoreText[1]);
				
			}
			
		}
		
		// Show view on the UI
		TextView userPointsView  = (TextView)  this.findViewById(R.id.userPointsViewId);
	  	if(userPointsView != null)
	  	{
	  	    // The popup is shown only when the points view exists, anchored below it.
	  	    scoreDlg.showAsDropDown(userPointsView);
	  	}
		
    }
	
	// =========================================================================
	// Begin: Score related methods
	// 
	// 1. readGameScore()
	// 2. saveGameScore()
	// 3. skipProblem()
	// 4. putGameScore()
	// 5. startUpdate()
	// 6. updateScoreDisplay()
	// 7. checkSendScores()
	// =========================================================================
	
	/**
	 * Game scores
	 */
	protected void 
	readGameScore(Intent intent)
	{
		// score is cleared first, so a missing or wrong extra leaves it null; onCreate checks for
		// null before reading the partials.
		score = null; // reset first
				
		Serializable ezScoreObj = intent.getSerializableExtra("EzGameScoreDetailsInput");
		if(ezScoreObj == null)
		{
			score = null; // reset again
		}
		else if(ezScoreObj instanceof EzGameScore)
		{
			score = (EzGameScore)ezScoreObj;
		}
		else
		{
			// Anything other than an EzGameScore under the input key is logged and the activity
			// finishes, with score left null.
			EzGamesFrameworkDebugUnit.logError(EzGamesBaseActivity.debugOption, 
					                                 "readGameScore", 
					                                 "Invalid score object in game type = " + getGameType().name(),
					                                 true
					                                );		
	    	finish(); // exit
		}
	}
	
	
	/**
	 * Used by subclasses to save a score after each problem is resolved
	 */
	protected void
	saveGameScore()
	{
		// Every save counts one more problem, including saves made from skipProblem, so a skip
		// raises both the skip count and the total. Requires score to be non-null.
		score.m_nTotalNumProblems++;
		
		// Check whether the game is online
		EzGamesBaseApplication gameApp = (EzGamesBaseApplication)this.app;
		
		// Offline? - return
		if(gameApp.isOfflineMode())
    	{
			// Broadcast only
			sendScoreBroadcast(score);
			// In offline mode the score is only broadcast, never written to the database; online
			// it is only written, not broadcast.
			return;
    	}
    	else
		{
			// Save to the scores DB
			gameApp.getUserDbHelper().saveScore(gameApp.getCurrentUserId(), 
					                           gameApp.getGameId(), 
					                          score);
		}
		
	}
	
	
	/**
	 * Used by subclasses to save skip info
	 */
	protected void
	skipProblem()
	{
		// A skip counts only while canSkip is true, which onNewProblem sets false. For example,
		// totals of 4 problems and 1 skipped become 5 and 2 after one counted skip.
		if(canSkip) // can skip now?
		{
			if(score != null)
			{
				score.m_nNumSkipped++;
				saveGameScore();
			}
		}
	}
	
	protected void
    putGameScore(Intent resultIntent)
    {
    	// Stores the score object, possibly null, under the output key read by whoever launched
    	// this screen.
    	resultIntent.putExtra("EzGameScoreDetailsOutput", this.score);
    }
	
	
	/**
	 * Launches the app's update activity with flags for a full or partial update and for the
	 * server source. Exactly one of the send-scores or check-reward-status flags is set true. The
	 * request code is the one onActivityResult matches to show the outcome.
	 */
	protected void
	startUpdate(boolean forceFull, boolean fromServer, boolean sendGameScores)
	{
		EzGamesBaseApplication gameApp = (EzGamesBaseApplication) this.app;
		
		Intent updateIntent = new Intent(gameApp.getUpdateAction());
		updateIntent.putExtra("UPDATE_FORCE_FULL", forceFull);
		updateIntent.putExtra("UPDATE_FROM_SERVER", fromServer);
		updateIntent.putExtra(sendGameScores ? "UPDATE_SEND_GAME_SCORES" : "UPDATE_CHECK_REWARD_STATUS", true); // tell activity what to do
		this.startActivityForResult(updateIntent, 100020);
		
	}
	
	
	/**
	 * Recomputes the shown total from the weighted game score plus the group partial, picks its
	 * colour, derives the star rating, and writes both the number and a star/trophy string to the
	 * score views.
	 */
	protected void
	updateScoreDisplay()
	{
		int thisGameScore = (int)(score.m_nGameScore * getGameType().getScoreWeight());
		int totalScore = groupScorePartial + thisGameScore;
		
		int textColor;
		// With a fixed score colour, the skip ratio is ignored.
		if(((EzGamesBaseApplication)this.app).isScoreColorFixed() == true)
			textColor = Themes.topRatingColor;
		else
		{
			textColor = Themes.highSkipColor;
			// Colour by skip ratio: below 0.2 gives the top colour, below 0.4 the low colour,
			// below 0.6 the mid-skip colour, and anything else the high-skip colour; for example,
			// 0.45 gives the mid-skip colour.
			if(this.skipRatio < 0.2f)
				textColor = Themes.topRatingColor;
			else if(this.skipRatio < 0.4f)
				textColor = Themes.lowRatingColor;
			else if(this.skipRatio < 0.6f)
				textColor = Themes.midSkipColor;
		}
		
		// Star rating
		starRating = StarRatingCalculator.getStarRating(totalScore,
				                         isBonusEnabled());
		

		// Now we can display using the current device
		
		// Score points
		TextView userPointsView  = (TextView)  this.findViewById(R.id.userPointsViewId);
	  	// The points view must be in the layout, since it is used here without a null check.
	  	userPointsView.setText(String.valueOf(totalScore));
	  	
	  	userPointsView.setTextColor(textColor);
	  	
	  	// Stars and trophies
	  	String rating = "";
	  	// Ratings other than 1 to 5 leave the string empty and the colour black.
	  	int color = Color.BLACK;
	  	if(starRating == 5)
		{ // we need to check trophies also
	  		// With five stars, a total up to the star threshold shows five stars, and a larger
	  		// total is shown as whole trophies plus leftover stars.
	  		int starThreshold = getStarThreshold();
	  		// 1. Star
	  		if(totalScore <= starThreshold)
			{
				rating += "\u2605\u2605\u2605\u2605\u2605";
				color = Themes.topRatingColor;
			}
	  		else
			{
				// 2. Trophies
				int tempScore = totalScore;
				int threshold = getTrophyThreshold();
				// Example with a trophy threshold of 1000 and a star threshold of 200: a total of
				// 2450 gives two trophies, leaving 450, then two stars, leaving 50.
				for(; tempScore >= threshold; tempScore -= threshold)
					rating += "\uD83C\uDFC6";
				
				// 3. Leftover Stars
				for(; tempScore >= starThreshold; tempScore -= starThreshold)
					rating += "\u2605";
				
				color = Themes.trophyColor;
			}
		}
		else if(starRating == 4)
		{
			rating += "\u2605\u2605\u2605\u2605";
			color = Themes.fourStarColor;
		}
		else if(starRating == 3)
		{
			rating += "\u2605\u2605\u2605";
			color = Themes.threeStarColor;
		}
		else if(starRating == 2)
		{
			rating += "\u2605\u2605";
			color = Themes.twoStarColor;
		}
		else if(starRating == 1)
		{
			rating += "\u2605";
			color = Themes.lowRatingColor;		
		}
		
		TextView userLevelView  = (TextView)  this.findViewById(R.id.userLevelViewId);		
		if(userLevelView != null) // may be invisible but not null
		{
			userLevelView.setText(rating);
			userLevelView.setTextColor(color);
			userLevelView.setSelected(true); // for scrolling
		}
		
		
	}
	
	/**
	 * Checks whether it is OK to send scores -- and sends
	 */
	@Override
	protected void
	checkSendScores(boolean ignoreFTUScore)
	{
		// ...are there profiles?
		UserInfo mainUser = this.app.getUserDbHelper().getUserInfo(-1, -1);
		// Sends only when a main profile exists and has a mobile number; otherwise a toast
		// explains why and endSendScores closes the attempt. A share request skips the check for
		// stored scores and sends them directly. Otherwise the update runs only when stored scores
		// are found, and it runs in reward-check mode.
		if(mainUser == null)
		{
			app.showToastById(com.taldetia.ezappframework.R.string.setProfilesStrId, true);
			endSendScores(); // done
		}
		else
		{
			String username = mainUser.getMobileNumber();
			
			// mobile number required?
			if(username == null || username.isEmpty())
			{
				app.showToastById(com.taldetia.ezappframework.R.string.scholNotReqStrId, true);
				endSendScores(); // done
			}
			else if(ignoreFTUScore) // Share score: no FTU check
			{
				this.startUpdate(false, true, true);
			}
			else
			{
				// Looks up stored scores matching the send-score label string; null means there
				// are none.
				Object allScores = 
						this.app.getUserDbHelper().findScores(null, 
					                                        this.app.getString(R.string.sendScoreStrId));			
				
				// Nothing to send yet
				if(allScores == null)
				{
					app.showToastById(com.taldetia.ezappframework.R.string.sendScoreFirstStrId, true);
				}
				else
				{
					this.startUpdate(false, true, false);
				}
			}
		}
	}
	
	// =========================================================================
	// End: Score related methods
	// =========================================================================
	
	
	/**
	 * This can be overridden by subclass of online mode
	 */
	@Override
	protected boolean
	isOnlineEnabled()
	{
		// Both online queries report the inverse of the application's offline flag.
		return !app.isOfflineMode();
	}
	
	/**
	 * This can be overridden by subclass of online mode
	 */
	@Override
	protected boolean
	isOnlineMode()
	{
		return !app.isOfflineMode();
	}
	
	@Override
	protected boolean
	isSecondButtonEnabled()
	{
		return false;
	}
	
	@Override
	protected boolean
	isTitleBarShown()
	{
		return true;
	}
	
	
	// Can be overridden by a subclass to do something special when starting a new problem
	protected void
	onProblemStarting()
	{	
	}
	
	/**
	 * Runs when a new problem begins: it applies any pending bonus, counts and saves the previous
	 * problem through saveGameScore, then blocks skipping and shows the usage toast.
	 */
	protected void
	onNewProblem()
	{
		// 1. Update score so far
		if(pendingBonus > 0)
		{
			score.m_nGameScore += pendingBonus;
			updateScoreDisplay();
		}
		
		// 2. Save score
		saveGameScore();
		
		// 3. Other flags
		canSkip = false;
		
		// 4. Usage instruction
		app.showToastById(R.string.ezGameNewProblemInstStrId, true);
	}
	
	// ========================Animator related =====================================
	
	protected void
	showTextAnimated(TextView view, String text, AnimationListener listener)
	{
		// A null text keeps the current text and only fades the view in; the fade keeps its end
		// state.
		if(text != null)
		{
			view.setText(text);
		}
		view.setVisibility(View.VISIBLE);
		
		// Animation it
		AlphaAnimation fadeIn = fadeAnimation(true, true, listener);
		view.startAnimation(fadeIn);
	}
	
	protected void
	showText(TextView view, String text, boolean lastInRow)
	{
		// The screen animates the text; the last text of a row ends the step.
		setTextWithAnimation(view, text, lastInRow);
	}	
	

	// Click events
	/**
	 * Overrides base class
	 */
	@Override
	public void
	onClick(View v)
	{
		// Get the button that was pressed, and check if any function is tied to it
		int btnNo = ((Integer)v.getTag()).intValue();
 		
		// Tags 1010, 1011 and 1012 are handled here, and any other tag goes to the superclass.
		// Exceptions thrown by the handlers are logged, not rethrown.
		try
		{
			EzGamesBaseApplication ezApp = 
    				(EzGamesBaseApplication)this.app;
			
			switch(btnNo)
			{
				case 1010:
					this.onProblemStarting(); // maybe state changes or so
					// Response type 2 has no case in confirmationAlertResponse here, so the answer
					// reaches the superclass.
					showConfirmationAlert(getRootView(), getDefaultButtonId(), R.string.ezGamesStartNewProblemStrId, 2);
		    		break;
				


		    	case 1011:
		    		this.showScoreCard();
		    		break;
		    		
		    	case 1012:
		    		openDownloadLink(ezApp.getDownloadLink());
		    		break;
		    		
		    		
		    	default:
		    		super.onClick(v);
		    		break;
			}
    	}
    	catch(Exception excp)
    	{
    		EzGamesFrameworkDebugUnit.logException(EzGamesBaseActivity.debugOption, 
	                     "onClick", 
	                     excp.getMessage(), 
	                     excp);  
    	}

	}	
	
	/**
	 * When closeOpenPopup returns false, it asks whether to stop the game, using response type 1.
	 */
	@Override
	public void onBackPressed()
	{
		if(!closeOpenPopup()) // confirm before leaving
		{
			showConfirmationAlert(getRootView(), getDefaultButtonId(), R.string.stopGameStrId, 1);			
		}
	}
   	
    @Override
    public void 
    confirmationAlertResponse(boolean trueFalseResponse, int responseType) 
    {
    	try
    	{
    		
	     	switch(responseType)
	     	{
	     		case 1: 
	       		        // On yes, the score is returned as cancelled before the superclass back
	       		        // handling runs; on no, nothing happens.
	       		        if(trueFalseResponse == true) // use clicked yes; so finish
	       		        {
	       		        	// 1. Return the score as cancelled
	       		        	finishGame(true);
	       		        	
	       		        	// 2. Finish current one
	       		        	super.onBackPressed(); // base class
	       		        }
	          		      break;


	           default:
	        		  super.confirmationAlertResponse(trueFalseResponse, responseType);
	        		  break;

		}
    	}
    	catch(Exception excp)
    	{
    		EzGamesFrameworkDebugUnit.logException(EzGamesBaseActivity.debugOption, 
                    "confirmationAlertResponse", 
                    excp.getMessage(), 
                    excp);  
    	}
    }    
    
    /**
     * skipProblem runs first, so a problem left unanswered while skipping is allowed is counted as
     * skipped and saved. The launching intent is reused to carry the result.
     */
    protected void
    finishGame(boolean cancelled)
	{
		skipProblem();
	    Intent resultIntent = getIntent();
	    // Pass game state back to framework
	    putGameScore(resultIntent);
		setResult(cancelled ? RESULT_CANCELED : RESULT_OK, resultIntent);

    	finish();
	}
    

    /**
     * Hides both score views; either one may be missing.
     */
    protected void
    hideScoreViews()
    {
    	TextView userPointsView = (TextView) this.findViewById(R.id.userPointsViewId);
    	if(userPointsView != null)
    	{
    		userPointsView.setVisibility(View.GONE);
    	}
    	
    	TextView userLevelView = (TextView) this.findViewById(R.id.userLevelViewId);
    	if(userLevelView != null)
    	{
    		userLevelView.setVisibility(View.GONE);
    	}
    }

	/**
	 * Only the update request is handled here. With no server message, it shows the returned
	 * completion status or restarts the update. With a message, it shows a certificate popup when
	 * certificates are enabled, and otherwise an alert titled with the status.
	 */
	@Override
	protected void 
	onActivityResult(int requestCode, 
			                      int resultCode, 
			                      Intent data) 
	{
		EzGamesFrameworkDebugUnit.logDebug(EzGamesBaseActivity.debugOption, 
				                     "onActivityResult", 
				                     "requestCode=" + requestCode
				                     + ", resultCode=" + resultCode
				                     );
		
		// Update activity result
		if (requestCode == 100020) 
		{
				int status = R.string.ezChallengeScholStatusStrId;
            	final String ALERT_MESSAGE  = app.getServerMessage();
        		
        		// Where to post alert
        		View alertRootView = this.getRootView();
        		if(ALERT_MESSAGE == null)
        		{
        			// Status message
        			status = R.string.updateScoreTransferCompleteStrId;
        	    	try
        	    	{
        	    		// If data is null this call throws; the exception is logged and the
        	    		// default completion status stays.
        	    		status = data.getIntExtra("UPDATE_COMPLETE_STATUS", status);
        	    	}
        	    	catch(Exception excp)
        	    	{
        	    		EzGamesFrameworkDebugUnit.logException(EzGamesBaseActivity.debugOption, 
                                "onActivityResult", 
                                excp.getMessage(), 
                                excp);  
        	    	}
        	    	                 
        	    	
        	    	// Restart requested?
        	    	boolean restartUpdate = data != null && data.getBooleanExtra("RESTART_UPDATE_PROCESS", false);
        	    	// A restart reuses the force-full and server flags returned by the update
        	    	// activity; a missing send-scores flag defaults to true.
        	    	if(restartUpdate)
        	    	{
        	    		boolean forceFull = data.getBooleanExtra("UPDATE_FORCE_FULL", false);
        	    		
        	    		boolean fromServer = data.getBooleanExtra("UPDATE_FROM_SERVER", false);
 			            
        	    		// Prepare Intent and start update
        	    		this.startUpdate(forceFull,
        	    				          fromServer, data.getBooleanExtra("UPDATE_SEND_GAME_SCORES", true));
        	    	}
        	    	else
	        		{
	        			// The status string becomes the message, and the generic update string
	        			// becomes the alert title.
	        			final String USER_MESSAGE = getResources().getString(status);
	        			status = R.string.updateStrId;
	        			// Display status
	        			this.showAlert(alertRootView, status,    
	        					              USER_MESSAGE, -1);
	        			
	        			this.progressIndicator.show(false);
	        		}
        		}
        		else if(this.app.isCertificateEnabled())
        		{
        			// Full screen view
        			View eCardView = View.inflate(this, 
        					                      this.app.isLandscape() ? R.layout.certificate_layout :R.layout.certificate_layout_portrait, null);
        			
        			((TextView)eCardView.findViewById(R.id.certificateTitleId)).setText(R.string.certificateTitleStrId);
        			((TextView)eCardView.findViewById(R.id.certificateTextId)).setText(Html.fromHtml(ALERT_MESSAGE));
        			
        			// Full screen view
        			PopupWindow eCertificateWindow = new CustomPopupWindow(this, eCardView, 
            			               ScreenDimens.fullWidth, ScreenDimens.fullHeight, true, true);
        			// The certificate text is HTML from the server, shown in a full-screen popup
        			// centred on the root view with the screen blurred behind it.
        			eCertificateWindow.showAtLocation(alertRootView, Gravity.CENTER_VERTICAL, 0, 0);
        			Utils.blurBelow(this, alertRootView);
        			
        			this.progressIndicator.show(false);
        		}
        		else
        		{
        			// Here the title is the challenge status string set at the start of this
        			// branch.
        			this.showAlert(alertRootView, status,    
			   	                   ALERT_MESSAGE, -1);
        			
        			this.progressIndicator.show(false);
        		}
		}
		else
		{
			// Chain up the parent class
			super.onActivityResult(requestCode, resultCode, data); 
		}
	}

    
  	@Override
	  public void
	  onCreate(Bundle objSavedState)
	  {
		  	// Chain up the super call
	    	super.onCreate(objSavedState);
	    	
	    	// Read the score
	    	Intent intent = getIntent();    	
	    	// The partials are read only when a valid score came in; otherwise they keep their
	    	// defaults and overallScoreText stays null.
	    	this.readGameScore(intent);
	    	if(this.score != null)
	    	{
	    		this.overallScoreText = 
	    				intent.getStringArrayExtra("OverallScoreDisplayText");
	    		
	    		this.groupScorePartial = 
	    				intent.getIntExtra("OverallGroupScoresPartial", 0);
	    		
	    		this.totalProblemsPartial = 
	    				intent.getIntExtra("TotalNumProblemsPartial", 0);
	    		
	    		this.skippedPartial = 
	    				intent.getIntExtra("NumProblemsSkippedPartial", 0);
	    		
	    		// Calculate the skip ratio
	    		skipRatio = 0.f;
	    		// Example: partials of 8 problems and 1 skipped, plus this game's 2 and 2, give 10
	    		// and 3, so skipRatio is 0.3. With no problems it stays 0, which avoids a division
	    		// by zero.
	    		int totalProblems = this.totalProblemsPartial + this.score.m_nTotalNumProblems;
	    		int skipTally = this.skippedPartial + this.score.m_nNumSkipped;
	    		if(totalProblems > 0)
	    			skipRatio = (float)(skipTally) / (float)totalProblems;
	    		
	    	}
		}	
	
	
	 // Helpers ======================================================
	protected void
    fadeOut(final View imv, 
    		AnimationListener listener)
    {
		// Fade from opaque to transparent
		AlphaAnimation fadeAnim = new AlphaAnimation(1, 0);
		
		// duration
		fadeAnim.setDuration(blinkDuration);
		
		// linear
		fadeAnim.setInterpolator(new LinearInterpolator());
		
		// repeat
		fadeAnim.setRepeatCount(1);
		// A repeat count of 1 with restart plays the fade twice, each time from opaque, so it
		// lasts 2 * blinkDuration.
		fadeAnim.setRepeatMode(Animation.RESTART);
		
		// Animation listener
		fadeAnim.setAnimationListener(listener);
		imv.startAnimation(fadeAnim);
		
    }
	
	
	/**
	 * Shows a one- or two-character value across table cells. One character goes in the cell at
	 * tableWeightOffset; with two, the second goes at the offset and the first in the cell before
	 * it, so the offset must be at least 1. Characters past the second are not shown, an empty
	 * value shows nothing, and only the last call passes lastInRow true.
	 */
	protected void
	showSplitText(TableRow parentRow, 
			      String textVal,
			      int tableWeightOffset)
	{
		// 1 char?
		if(textVal.length() == 1) // width is shared
		{
			showText((TextView)(parentRow.getChildAt(tableWeightOffset)), textVal, 
			          true);
		}
		else if(textVal.length() > 1) // need to split?
		{
			String guessValRight = textVal.substring(1, 2); 			
			String guessValLeft = textVal.substring(0, 1);
			showText((TextView)parentRow.getChildAt(tableWeightOffset),
					                  guessValRight, false);
			
			showText((TextView)parentRow.getChildAt(tableWeightOffset-1),
	                  guessValLeft, true);
		}
	}
	
	
	/**
	 * Makes the view visible before starting so the blink can be seen; the listener is set on the
	 * whole set of fades.
	 */
	protected void
	playBlink(View view, 
			  AnimationListener listener)
	{
		// Sets it visible
		view.setVisibility(View.VISIBLE);
			
		// Create the animator
		AnimationSet blinkAnim = createBlinkAnimation();
		
		// Set listener
		blinkAnim.setAnimationListener(listener);
		
		// Start
		view.startAnimation(blinkAnim);
	}
	
	
	// utils
	protected AlphaAnimation
	fadeAnimation(boolean in, boolean endState, AnimationListener listener)
	{
		// Uses defaultFadeDuration, which is 500 ms unless changed.
		return buildFadeAnimation(in, endState, listener, defaultFadeDuration);
	}
	
	protected AlphaAnimation
	buildFadeAnimation(boolean in, boolean endState, 
			          AnimationListener listener, int duration)
	{
		float startAlpha = 1;
		float endAlpha = 0;
		
		// A fade in goes from transparent to opaque, and a fade out the reverse.
		if(in)
		{
			startAlpha = 0;
			endAlpha = 1;
		}
		
		// Animation it
		AlphaAnimation fadeAnim = 
		   new AlphaAnimation(startAlpha, endAlpha);
		fadeAnim.setDuration(duration);
		// With endState true, the view keeps the final alpha after the animation ends; otherwise
		// it returns to its normal alpha.
		fadeAnim.setFillAfter(endState);
		
		// Set listener
		fadeAnim.setAnimationListener(listener);
		
		return fadeAnim;
	}
	
	
	/**
	 * Fades in and out one after the other, blinkCount times: blinkCount of 3 adds six fades.
	 */
	protected 
	AnimationSet createBlinkAnimation()
	{
		// Create
		AnimationSet blinkAnimationSet = new AnimationSet(false);

		// Passing false to AnimationSet lets each fade keep its own interpolator.
		Animation fadeIn, fadeOut;
		// Create animation set
		for(int indexCount=0; 
				indexCount < blinkCount; 
				indexCount++)
		{
			// Create fader
			fadeIn = new AlphaAnimation(0.0f, 1.0f);
			fadeIn.setDuration(blinkDuration);
			// Each fade starts as the one before it ends, and acts only while it runs
			fadeIn.setStartOffset(2 * indexCount * blinkDuration);
			fadeIn.setFillEnabled(true);
			fadeIn.setFillBefore(false);
			blinkAnimationSet.addAnimation(fadeIn);
			
			// Create fader
			fadeOut = new AlphaAnimation(1.0f, 0.0f);
			fadeOut.setDuration(blinkDuration);
			// The offsets alternate: with 500 ms fades, pair 0 starts at 0 and 500 ms, pair 1 at
			// 1000 and 1500 ms, and so on.
			fadeOut.setStartOffset((2 * indexCount + 1) * blinkDuration);
			fadeOut.setFillEnabled(true);
			fadeOut.setFillBefore(false);
			blinkAnimationSet.addAnimation(fadeOut);
		}
		
		// END OF PROCESSING
		// -----------------
	  	EzGamesFrameworkDebugUnit.logDebug(EzGamesBaseActivity.debugOption, 
                                     "createBlinkAnimator", 
                                     "Setting EndOfAnim indication for obj" + blinkAnimationSet);
	  	
	  	
	  	return blinkAnimationSet; // set is ready
	  	
	}
	
	/**
	 * Moves the view by start minus end on each axis from where it is drawn, over
	 * translateDuration, and keeps the final position after the animation.
	 */
	protected TranslateAnimation 
	createTranslateAnimation(int[] startPos, 
			                int[] endPos,
			                AnimationListener listener)
	{
		// Start position
		int xShift = startPos[0] - endPos[0];
		// Example: a start of (300, 120) and an end of (100, 40) give shifts of 200 and 80 pixels.
		int yShift = startPos[1] - endPos[1];
		
		
		TranslateAnimation translateAnim = 
				new TranslateAnimation(0, xShift, 0, yShift);
		translateAnim.setDuration(translateDuration);
		translateAnim.setFillAfter(true);
		
		// Set listener
		translateAnim.setAnimationListener(listener);
		
		// END OF PROCESSING
		// -----------------
	  	EzGamesFrameworkDebugUnit.logDebug(EzGamesBaseActivity.debugOption, 
                                     "createTranslateAnimator", 
                                     "Setting EndOfAnim indication for obj" + translateAnim);
	  	return translateAnim;
	}
}
