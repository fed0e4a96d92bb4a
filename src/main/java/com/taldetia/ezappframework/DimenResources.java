/*
 * Republishes the dimen resource ids of the framework's R class as public constants, one per size.
 * Each value is an id to resolve through Resources, for example with getDimensionPixelSize, and
 * not a length. The actual size comes from the dimen resource at run time.
 */
package com.taldetia.ezappframework;

/** Dimensions that ScreenDimens reads, each its named size in dp. */
public class DimenResources {
	/**
	 * The fields follow the alphabetical order of their spelled-out names rather than their sizes,
	 * so eight_hundred_dp leads and two_hundred_dp closes the list.
	 */
	public static final int eight_hundred_dp = R.dimen.eight_hundred_dp;
	public static final int eighty_dp = R.dimen.eighty_dp;
	public static final int fifteen_dp = R.dimen.fifteen_dp;
	public static final int fifty_dp = R.dimen.fifty_dp;
	public static final int fifty_five_dp = R.dimen.fifty_five_dp;
	public static final int five_dp = R.dimen.five_dp;
	public static final int five_hundred_and_sixty_dp = R.dimen.five_hundred_and_sixty_dp;
	public static final int forty_dp = R.dimen.forty_dp;
	public static final int four_hundred_and_fifty_dp = R.dimen.four_hundred_and_fifty_dp;
	public static final int four_hundred_and_twenty_dp = R.dimen.four_hundred_and_twenty_dp;
	public static final int four_hundred_dp = R.dimen.four_hundred_dp;
	/**
	 * Compound sizes spell the whole number in words, e.g. hundred_and_fifty_dp for 150 dp, so a
	 * search for digits finds none of them.
	 */
	public static final int hundred_and_fifty_dp = R.dimen.hundred_and_fifty_dp;
	public static final int hundred_and_seventy_dp = R.dimen.hundred_and_seventy_dp;
	public static final int hundred_and_seventy_five_dp = R.dimen.hundred_and_seventy_five_dp;
	public static final int hundred_and_sixty_dp = R.dimen.hundred_and_sixty_dp;
	public static final int hundred_and_thirty_dp = R.dimen.hundred_and_thirty_dp;
	public static final int hundred_dp = R.dimen.hundred_dp;
	public static final int seven_hundred_and_twenty_five_dp = R.dimen.seven_hundred_and_twenty_five_dp;
	public static final int seventy_dp = R.dimen.seventy_dp;
	public static final int seventy_five_dp = R.dimen.seventy_five_dp;
	public static final int six_dp = R.dimen.six_dp;
	public static final int six_hundred_and_twenty_dp = R.dimen.six_hundred_and_twenty_dp;
	public static final int six_hundred_dp = R.dimen.six_hundred_dp;
	public static final int sixty_dp = R.dimen.sixty_dp;
	public static final int ten_dp = R.dimen.ten_dp;
	public static final int thirty_dp = R.dimen.thirty_dp;
	public static final int thirty_five_dp = R.dimen.thirty_five_dp;
	public static final int thirty_two_dp = R.dimen.thirty_two_dp;
	public static final int three_dp = R.dimen.three_dp;
	public static final int three_hundred_and_fifty_dp = R.dimen.three_hundred_and_fifty_dp;
	public static final int three_hundred_dp = R.dimen.three_hundred_dp;
	public static final int twenty_dp = R.dimen.twenty_dp;
	public static final int twenty_five_dp = R.dimen.twenty_five_dp;
	/**
	 * Each right-hand side must name an existing R.dimen entry; removing that resource stops this
	 * class from compiling.
	 */
	public static final int two_dp = R.dimen.two_dp;
	public static final int two_hundred_and_fifty_dp = R.dimen.two_hundred_and_fifty_dp;
	public static final int two_hundred_and_forty_dp = R.dimen.two_hundred_and_forty_dp;
	/**
	 * A new size needs both the dimen resource and a field here under the same name.
	 */
	public static final int two_hundred_dp = R.dimen.two_hundred_dp;
}
