package com.taldetia.ezgamesframework.utils;

import java.util.Random;

/**
 * This class builds random integers from a time based seed.
 */
public class CustomRandom
{
	// Variable that determines which debugUnit is used to print messages from this class
	public static final EzGamesFrameworkDebugUnit.eDebugOptionInClass DEBUG_OPTION =
	                            EzGamesFrameworkDebugUnit.eDebugOptionInClass.CustomRandGen;

    // Common variables
    private static Random 					 random;
    
    /**
     * Stays -1 until selectSeed runs.
     */
    private static long 					 seed = -1;
    
    public static int nextInt(int upperLimit)
    {
    	// Gives 0 to upperLimit - 1. upperLimit must be positive, and selectSeed must have run
    	// first.
    	return random.nextInt(upperLimit);
    }
    
    public static long selectSeed()
    {
    	seed = System.currentTimeMillis();
    	// Retry a few times while the seed is zero
    	int attempts = 0;
    	// Retries only while the clock reads exactly 0, at most 10 times.
    	while (seed == 0 && attempts++ < 10) {
    		seed = System.currentTimeMillis();
    		try {
    			random.wait(10);
    		} catch(Exception e) {
    			// Log the stack trace if Random wait fails
    			EzGamesFrameworkDebugUnit.logWithException(DEBUG_OPTION, "selectRandSeed", e.getMessage(), e);
    		}
    	}
    	// The same seed gives the same sequence, so the returned seed can replay it.
    	random = new Random(seed);
    	return seed;
    }
}
