/*
 * Runs a challenge that repeatedly starts one of four animation games (addition, subtraction,
 * multiplication or division), picked at random, and keeps a best score for each. Scores start out
 * either from the launching intent, when the app was launched externally, or from the user
 * database. Before each game, launchAnimation passes that game's stored score, a two-column score
 * display and partial totals from the other three games. onActivityResult then keeps the better
 * score and chooses one of three paths: open the animation launcher if a language change is
 * pending, start another game, or return the scores and finish.
 */
package com.taldetia.ezmathgame;

import android.content.Intent;
import android.os.Bundle;

import com.taldetia.eTutor.common.utils.EzGamesUtils;
import com.taldetia.ezappmw.database.dbutils.DatabaseHelper;
import com.taldetia.ezappmw.util.EzGamesInterfaceUtils;
import com.taldetia.ezgamesframework.EzGamesSuiteBaseActivity;
import com.taldetia.ezgamesframework.utils.CustomRandom;
import com.taldetia.ezmathgame.utils.EzMathGameDebugUnit;

import java.util.ArrayList;

public class MathBasicOpChallengeActivity extends EzGamesSuiteBaseActivity {
	//****************************************************************************************
	// Constants
	//****************************************************************************************
	/* Debug options */
	public static final EzMathGameDebugUnit.eDebugOptionInClass debugOption = EzMathGameDebugUnit.eDebugOptionInClass.MathBasicOpChallengeActivity;
			
	//***************************************************************************************
	// Members
	//***************************************************************************************
	/* Scores for each operation */
	private EzGamesInterfaceUtils.EzGameScore additionScore = null;
	/**
	 * Each field holds one operation's current best score. restoreScores, loadScores or
	 * updateBestScore replace it, and launchAnimation, buildScoreDisplayText and returnResult read
	 * it.
	 */
	private EzGamesInterfaceUtils.EzGameScore subtractionScore = null;
	private EzGamesInterfaceUtils.EzGameScore multiplicationScore = null;
	private EzGamesInterfaceUtils.EzGameScore divisionScore = null;
	private EzMathGameApp app = null;

	//***************************************************************************************
	// Implementation 
	//***************************************************************************************
	
	//****************************************************************************************
	// Methods inherited from EzGamesSuiteBaseActivity 
	//****************************************************************************************
    @Override
    protected boolean isOptionsButtonShown()
    {
		return false;
    }
	
	//****************************************************************************************
	// Private helpers 
	//****************************************************************************************
	// Leave the challenge and finish the activity
	private void exitChallenge()
	{
		// Clearing the pending language change here keeps a later onActivityResult in a caller
		// from treating the exit as a switch to learning mode.
		app.resetChallengeMode();
		app.setLanguageChangePending(false);
		finish();
	}
	// Build the score display text based on the current game type
	private String[] buildScoreDisplayText(final EzGamesUtils.eEzGamesType currentGameType)
	{
		String[] scoreText = null;
		// Score format; the current game's score is left as a placeholder
		final String scoreFormat = "%6d";
		// Strings
		StringBuilder gameTitleText = null;
		StringBuilder gameScoreText = null;

		// Compose game titles
		gameTitleText = new StringBuilder();
		// Seven title lines in a fixed order: the four operations, total score, total problems and
		// skipped problems. The last line is empty when the skip count is hidden, so it stays
		// aligned with the empty last line of the score column.
		gameTitleText.append(getText(R.string.additionStrId)).append("\n")
		.append(getText(R.string.subtractionStrId)).append("\n")
		.append(getText(R.string.multiplicationStrId)).append("\n")
		.append(getText(R.string.divisionStrId)).append("\n")
		.append(getText(R.string.ezGamesTotalScoreStrId)).append("\n")
		.append(getText(R.string.ezGamesTotalProblemsStrId)).append("\n")
		.append((app.isSkipCountHidden()) ? "" : getText(R.string.ezGamesNumProblemsSkippedStrId));

		// Compose game scores; the other games show their weighted scores
		gameScoreText = new StringBuilder();
		// For each game other than the current one, its score times its type's weight is cut to
		// int and padded to six places. For example, a score of 50 with weight 1.5 gives 75, shown
		// as "    75". The current game and both totals keep the literal "%6d" so the game
		// activity can fill them in.
		gameScoreText.append(currentGameType.equals(EzGamesUtils.eEzGamesType.addition) ? scoreFormat
				: String.format(scoreFormat, (int) (additionScore.m_nGameScore * EzGamesUtils.eEzGamesType.addition.getScoreWeight()))).append("\n")
		.append(currentGameType.equals(EzGamesUtils.eEzGamesType.subtraction) ? scoreFormat
				: String.format(scoreFormat, (int) (subtractionScore.m_nGameScore * EzGamesUtils.eEzGamesType.subtraction.getScoreWeight()))).append("\n")
		.append(currentGameType.equals(EzGamesUtils.eEzGamesType.multiplication) ? scoreFormat
				: String.format(scoreFormat, (int) (multiplicationScore.m_nGameScore * EzGamesUtils.eEzGamesType.multiplication.getScoreWeight()))).append("\n")
		.append(currentGameType.equals(EzGamesUtils.eEzGamesType.division) ? scoreFormat
				: String.format(scoreFormat, (int) (divisionScore.m_nGameScore * EzGamesUtils.eEzGamesType.division.getScoreWeight()))).append("\n")
		.append(scoreFormat).append("\n")
		.append(scoreFormat).append("\n")
		.append((app.isSkipCountHidden()) ? "" : scoreFormat);

		// Index 0 holds the titles column and index 1 the scores column; the two match line by
		// line.
		scoreText = new String[2];
		scoreText[0] = gameTitleText.toString();
		scoreText[1] = gameScoreText.toString();

		gameTitleText = null;
		gameScoreText = null;

		return scoreText;
	}
	/* Return the current score details to caller */
	private void returnResult()
	{
		Intent resultIntent = null;		// Return intent
		ArrayList<EzGamesInterfaceUtils.EzGameScore> gameScores = null;

		// Get current intent
		resultIntent = getIntent();

		// Should we return the scores to caller?
		if (app.isLaunchedExternally()) {
			// Scores are attached in the order addition, subtraction, multiplication, division,
			// matching the order restoreScores accepts by title.
			gameScores = new ArrayList<EzGamesInterfaceUtils.EzGameScore>();
			gameScores.add(additionScore);
			gameScores.add(subtractionScore);
			gameScores.add(multiplicationScore);
			gameScores.add(divisionScore);
			resultIntent.putExtra("GameScoresAtClose", gameScores);
			// Message 10002 is the closing counterpart of message 10001, which onCreate broadcasts
			// when launched externally.
			sendMessageBroadcast(10002);
		}
		// The original launching intent is reused as the result, so its extras, including any
		// "GameScoresAtStart", go back with it.
		setResult(RESULT_OK, resultIntent);

		exitChallenge();
	}
	/* Read the last scores from the database */
	private void loadScores()
	{
		DatabaseHelper dbHelper = null;

		// Read the last scores
		dbHelper = app.getUserDbHelper();
		// Each operation's score is looked up separately for the current user and the current
		// language.
		additionScore = dbHelper.getGameScore(EzGamesUtils.eEzGamesType.addition, app.getCurrentUser(), app.getCurrentLanguage());
		subtractionScore = dbHelper.getGameScore(EzGamesUtils.eEzGamesType.subtraction, app.getCurrentUser(), app.getCurrentLanguage());
		multiplicationScore = dbHelper.getGameScore(EzGamesUtils.eEzGamesType.multiplication, app.getCurrentUser(), app.getCurrentLanguage());
		divisionScore = dbHelper.getGameScore(EzGamesUtils.eEzGamesType.division, app.getCurrentUser(), app.getCurrentLanguage());

		dbHelper = null;
	}
	/* Restore the scores passed in by the caller */
	private void restoreScores(final ArrayList<EzGamesInterfaceUtils.EzGameScore> gameScores)
	{
		EzGamesInterfaceUtils.EzGameScore gameScore = null;

		try {
			if (gameScores != null) {
				// Scores are matched by their title against the enum names. An entry whose title
				// matches none of them leaves every field unchanged, and a later duplicate title
				// overwrites an earlier one.
				for (int scoreCount = 0; scoreCount < gameScores.size(); ++scoreCount) {
					// Get the game title
					gameScore = gameScores.get(scoreCount);
					// Restore the score
					if (gameScore.m_strGameTitle.equals(EzGamesUtils.eEzGamesType.addition.name()))
						additionScore = gameScore;
					else if (gameScore.m_strGameTitle.equals(EzGamesUtils.eEzGamesType.subtraction.name()))
						subtractionScore = gameScore;
					else if (gameScore.m_strGameTitle.equals(EzGamesUtils.eEzGamesType.multiplication.name()))
						multiplicationScore = gameScore;
					else if (gameScore.m_strGameTitle.equals(EzGamesUtils.eEzGamesType.division.name()))
						divisionScore = gameScore;
				}
			}
		}
		catch (Exception e) {
			EzMathGameDebugUnit.logWithException(debugOption, "readMathBasicOpChallengeScores", e.getMessage(), e);
		}
	}
    /* Start the corresponding animation game */
    private void launchAnimation()
    {
		int gameToLaunch = -1;
		EzGamesInterfaceUtils.EzGameScore scoreToSend = null;
		EzGamesUtils.eEzGamesType gameType = null;
		String gameTypeNameToLaunch = null;
		String[] scoreStrings = null;
		int weightedTotalScore = 0;
		int totalNumProblems = 0;
		int numProblemsSkipped = 0;
		Intent intent = null;

		// Determine which game to launch
		gameToLaunch = CustomRandom.nextInt(4);
		// The random value is shifted by one and then matched against 1 to 4, one value for each
		// operation and its animation intent action.
		gameToLaunch++;
		if (gameToLaunch == 1) {
			scoreToSend = additionScore;
			gameTypeNameToLaunch = "com.taldetia.ezmathgame.MATH_ANIMATION_ADD";
		}
		if (gameToLaunch == 2)  {
			scoreToSend = subtractionScore;
			gameTypeNameToLaunch = "com.taldetia.ezmathgame.MATH_ANIMATION_SUB";
		}
		else if (gameToLaunch == 3) {
			scoreToSend = multiplicationScore;
			gameTypeNameToLaunch = "com.taldetia.ezmathgame.MATH_ANIMATION_MULT";
		}
		else if (gameToLaunch == 4) {
			scoreToSend = divisionScore;
			gameTypeNameToLaunch = "com.taldetia.ezmathgame.MATH_ANIMATION_DIV";
		}
		// The game type comes from the chosen score's own title, so valueOf throws
		// IllegalArgumentException if that title names no eEzGamesType constant.
		gameType = EzGamesUtils.eEzGamesType.valueOf(scoreToSend.m_strGameTitle);

		// Build the score display text
		scoreStrings = buildScoreDisplayText(gameType);

		// Compute the scores, problem details, etc. across all levels
		weightedTotalScore = 	(gameType.equals(EzGamesUtils.eEzGamesType.addition) ? 0 : (int) (additionScore.m_nGameScore * EzGamesUtils.eEzGamesType.addition.getScoreWeight())) +
								(gameType.equals(EzGamesUtils.eEzGamesType.subtraction) ? 0 : (int) (subtractionScore.m_nGameScore * EzGamesUtils.eEzGamesType.subtraction.getScoreWeight())) + 
								(gameType.equals(EzGamesUtils.eEzGamesType.multiplication) ? 0 : (int) (multiplicationScore.m_nGameScore * EzGamesUtils.eEzGamesType.multiplication.getScoreWeight())) + 
								(gameType.equals(EzGamesUtils.eEzGamesType.division) ? 0 : (int) (divisionScore.m_nGameScore * EzGamesUtils.eEzGamesType.division.getScoreWeight()));
		// As in the weighted total above, the current game adds zero to the sums so the game
		// activity can add its live figures. For example, with addition 30, subtraction 20,
		// multiplication 10 and division 5, and subtraction current, the weighted total is 45.
		totalNumProblems = 	(gameType.equals(EzGamesUtils.eEzGamesType.addition) ? 0 : additionScore.m_nTotalNumProblems) + 
							(gameType.equals(EzGamesUtils.eEzGamesType.subtraction) ? 0 : subtractionScore.m_nTotalNumProblems) + 
							(gameType.equals(EzGamesUtils.eEzGamesType.multiplication) ? 0 : multiplicationScore.m_nTotalNumProblems) + 
							(gameType.equals(EzGamesUtils.eEzGamesType.division) ? 0 : divisionScore.m_nTotalNumProblems);
		numProblemsSkipped = 	(gameType.equals(EzGamesUtils.eEzGamesType.addition) ? 0 : additionScore.m_nNumSkipped) + 
								(gameType.equals(EzGamesUtils.eEzGamesType.subtraction) ? 0 : subtractionScore.m_nNumSkipped) + 
								(gameType.equals(EzGamesUtils.eEzGamesType.multiplication) ? 0 : multiplicationScore.m_nNumSkipped) + 
								(gameType.equals(EzGamesUtils.eEzGamesType.division) ? 0 : divisionScore.m_nNumSkipped);

		// Launch the corresponding activity
		intent = new Intent(gameTypeNameToLaunch);
		// "MathBasicOpsChallenge" true tells the game it runs inside the challenge, unlike the
		// learning-mode launcher, which sends false.
		intent.putExtra("EzGameType", gameType.name());
		intent.putExtra("EvaluateUserInputs", true);
		intent.putExtra("MathBasicOpsChallenge", true);
		intent.putExtra("EzGameScoreDetailsInput", scoreToSend);
		intent.putExtra("OverallScoreDisplayText", scoreStrings);
		intent.putExtra("OverallGroupScoresPartial", weightedTotalScore);
		intent.putExtra("TotalNumProblemsPartial", totalNumProblems);
		intent.putExtra("NumProblemsSkippedPartial", numProblemsSkipped);
		// Result code 100270 brings control back to onActivityResult, which keeps this loop of
		// games going.
		startActivityForResult(intent, 100270);
    }
    /* Start a new instance of the animation launcher activity */
    private void startAnimationLauncher()
    {
       Intent launchIntent = new Intent("com.taldetia.ezmathgame.MATH_ANIMATION_LAUNCHER");
       // Result code 100290 separates launcher results from game results in onActivityResult.
       startActivityForResult(launchIntent, 100290);
    }
    /* Update the best score */
    private void updateBestScore(final Object object)
    {
    	try {
    		if (object instanceof EzGamesInterfaceUtils.EzGameScore) {
    			final EzGamesInterfaceUtils.EzGameScore gameScore = (EzGamesInterfaceUtils.EzGameScore) object;
    			if (gameScore.m_strGameTitle.equals(EzGamesUtils.eEzGamesType.addition.name())) {
    				// A tie replaces the stored score, so an equal result brings in the newer
    				// object with its own problem and skip counts. For example, stored 40 and
    				// returned 40 takes the new one; returned 35 keeps the old one.
    				if (gameScore.m_nGameScore >= additionScore.m_nGameScore)
    					additionScore = gameScore;
    			}
    			else if (gameScore.m_strGameTitle.equals(EzGamesUtils.eEzGamesType.subtraction.name())) {
    				if (gameScore.m_nGameScore >= subtractionScore.m_nGameScore)
    					subtractionScore = gameScore;
    			}
    			else if (gameScore.m_strGameTitle.equals(EzGamesUtils.eEzGamesType.multiplication.name())) {
    				if (gameScore.m_nGameScore >= multiplicationScore.m_nGameScore)
    					multiplicationScore = gameScore;
    			}
    			else if (gameScore.m_strGameTitle.equals(EzGamesUtils.eEzGamesType.division.name())) {
    				if (gameScore.m_nGameScore >= divisionScore.m_nGameScore)
    					divisionScore = gameScore;
    			}
    		}
    	}
    	catch (Exception e) {
    		EzMathGameDebugUnit.logWithException(MathBasicOpChallengeActivity.debugOption, "updateCurrentScore", e.getMessage(), e);
    	}
    }
    
	//****************************************************************************************
	// Methods over-riding EzGamesSuiteBaseActivity 
	//****************************************************************************************
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data)
    {
    	// Figure out who called us
    	switch (requestCode) {
    	case 100270:
    		// A null result is only logged. The language and result checks below still decide what
    		// happens next.
    		if (data != null)
    			// Save the result
    			updateBestScore(data.getSerializableExtra("EzGameScoreDetailsOutput"));
    		else EzMathGameDebugUnit.logWithForce(MathBasicOpChallengeActivity.debugOption, "onActivityResult", " called with null data", true);

    		// A pending language change is checked before the result code, so even an RESULT_OK
    		// from the game opens the launcher instead of another game.
    		if (app.isLanguageChangePending()) {
    			EzMathGameDebugUnit.logWithForce(MathBasicOpChallengeActivity.debugOption, "onActivityResult", " app in learning mode. Starting learning mode activity", true);
				// Start the learning mode activity
				startAnimationLauncher();
    		}
    		else if (resultCode == RESULT_OK) {
    			// Launch the next game
    			launchAnimation();
    		}
    		else {
    			// User wants to stop
    			// Return current scores to caller
    			returnResult();
    		}
    		break;
    	case 100290:
    		// After RESULT_OK the launcher is opened again while a language change is still
    		// pending; otherwise a new random game starts. Any other result ends the challenge
    		// and returns the scores, as stopping a game does.
    		if (resultCode == RESULT_OK) {
    			if (app.isLanguageChangePending()) {
    				startAnimationLauncher();
    			}
    			else {
    				launchAnimation();
    			}
    		}
    		else
    			returnResult();
    		break;
    	default:
    		// Call the default method
    		super.onActivityResult(requestCode, resultCode, data);
    		break;
    	}
    }
	/* When the activity is created */
	@Override
	public void onCreate(final Bundle savedInstanceState)
	{
		Intent intent = null;

		try {
			super.onCreate(savedInstanceState);

			app = EzMathGameApp.getInstance();

			setViewStyle(null, R.string.mathBasicOpChallengeMainTitleId);

			// When launched externally, the caller supplies the scores and the language is left as
			// it is. Otherwise the stored language is applied before reading the database, because
			// scores are stored per language.
			intent = getIntent();

			// Take the scores from the caller, or read them from the database
			if (app.isLaunchedExternally()) {
				// Restore the scores
				restoreScores((ArrayList<EzGamesInterfaceUtils.EzGameScore>) intent.getSerializableExtra("GameScoresAtStart"));

				// Broadcast the start message
				sendMessageBroadcast(10001);
			}
			else {
				// Apply the language
				app.applyLanguage(null, this);
				// Read the scores
				loadScores();
			}

			// Select the seed
			CustomRandom.selectSeed();

			// Launch the animation straightaway
			launchAnimation();
		}
		catch (Exception e) {
			// Any failure during setup ends the activity without setting a result.
			EzMathGameDebugUnit.logWithException(MathBasicOpChallengeActivity.debugOption, "onCreate", e.getMessage(), e);
			finish();
		}
	}
}
