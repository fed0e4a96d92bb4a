package com.taldetia.ezgamesframework.utils;

/**
 * This class has static methods that are applied to most games when users finish or quit them.  
 * These methods compute details regarding the display of ratings in Games.
 *
 */
public class StarRatingCalculator
{
    // Variable that determines which debugUnit is used to print messages from this class
    private static final EzGamesFrameworkDebugUnit.eDebugOptionInClass DEBUG_OPTION =
                                        EzGamesFrameworkDebugUnit.eDebugOptionInClass.EzGamesUtils;
    
    /**
     * Method that gets the star rating for the given score
     * @param score
     * @param simple
     */
    public static int getStarRating(float score, boolean simple)
    {
        // Number of stars depend on the score.
        // Use thresholds set depending on the complexity of rating system
        int starRating = 0;
        
        // Use simple rating thresholds if simple rating is requested
        // Use slower rating thresholds if complex rating is requested
        if (simple) {
            // Thresholds are inclusive lower bounds checked from the top. For example, 2600 gives
            // 4 stars and 99 gives 0.
            if (score >= 5000) {
                // Award maximum rating if score is 5000 and above
                starRating = 5;
            } else if (score >= 2500) {
                // Award 4 stars
                starRating = 4;
            } else if (score >= 1000) {
                // Award 3 stars
                starRating = 3;
            } else if (score >= 500) {
                // Award 2 stars
                starRating = 2;
            } else if (score >= 100) {
                // Award 1 stars
                starRating = 1;
            }
        } else {
            // The complex scale needs higher scores for 3 and 4 stars. A score of 3000 gives 3
            // here against 4 in the simple scale, and 1500 gives 2 against 3.
            if (score >= 5000) {
                starRating = 5;
            } else if (score >= 3500) {
                starRating = 4;
            } else if (score >= 2000) {
                starRating = 3;
            } else if (score >= 1000) {
                starRating = 2;
            } else if (score >= 100) {
                starRating = 1;
            }
        }
        
        // Always 0 to 5. Scores under 100, negative scores and NaN give 0.
        return starRating;
    }
}
