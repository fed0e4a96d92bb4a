/*
 * Score holders passed between games and apps. Both are Serializable so they can travel in intent
 * extras, as EzGamesStartActivity reads a list of EzGameScore from one.
 */
package com.taldetia.ezappmw.util;

import java.io.Serializable;

/** What the Ez games hand to each other and to the apps that start them. */
public class EzGamesInterfaceUtils {

	// A game's score, titled with the game type's name
	public static class EzGameScore implements Serializable {
		/**
		 * DatabaseHelper uses this title as the game part of a score's key.
		 */
		public String m_strGameTitle;
		public int m_nGameScore;
		public int m_nTotalNumProblems;
		public int m_nNumSkipped;

		public EzGameScore(String gameTitle, int gameScore, int totalNumProblems, int numSkipped) {
			m_strGameTitle = gameTitle;
			m_nGameScore = gameScore;
			m_nTotalNumProblems = totalNumProblems;
			m_nNumSkipped = numSkipped;
		}
	}

	// A score as broadcast, with the user and the app it belongs to
	public static class EzGameScoreForXfer implements Serializable {
		public String m_strUserId;
		public int m_nAppId;
		/**
		 * The nested score is Serializable too, which serializing this holder needs.
		 */
		public EzGameScore m_score;

		public EzGameScoreForXfer(String userId, int appId, EzGameScore score) {
			m_strUserId = userId;
			m_nAppId = appId;
			m_score = score;
		}
	}
}
