/*
 * Lists the Ez game types, each with a fixed score weight, and the challenge menu items with their
 * titles.
 */
package com.taldetia.eTutor.common.utils;

/**
 * Game types of the Ez games and the items of the challenge menu.
 */
public class EzGamesUtils {

	// Each game's score counts with its weight in the challenge totals
	public enum eEzGamesType {
		addition(1.0f),
		subtraction(1.0f),
		multiplication(1.5f),
		division(1.5f),
		MathGames(1.0f);

		/**
		 * Fixed per constant: 1.5 for multiplication and division, 1.0 for the other three.
		 */
		private final float scoreWeight;

		eEzGamesType(float scoreWeight) {
			this.scoreWeight = scoreWeight;
		}

		public float getScoreWeight() {
			return scoreWeight;
		}
	}

	// Challenge menu items, each with its menu title
	public enum MarketDeviceInfo {
		EZ_CHALLENGE_SEND_SCORES("Send scores"),
		EZ_CHALLENGE_REWARD_STATUS_CHECK("Reward status");

		/**
		 * The menu text shown for the item, e.g. Send scores.
		 */
		private final String title;

		MarketDeviceInfo(String title) {
			this.title = title;
		}

		public String getTitle() {
			return title;
		}
	}
}
