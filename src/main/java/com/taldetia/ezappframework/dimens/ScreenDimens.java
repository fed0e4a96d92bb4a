package com.taldetia.ezappframework.dimens;

import android.content.Context;
import android.content.res.Resources;

import com.taldetia.ezappframework.DimenResources;

/**
 * App-wide pixel sizes held in static fields. They are all zero until initDimens or computeDimens
 * runs, and each computeDimens call overwrites every computed field.
 */
public class ScreenDimens {

	// 2* density dpi
	public static int twoDp ;

	// 3 * density dpi
	public static int threeDp ;

	// 5 * density dpi
	public static int fiveDp ;

	// 6 * density dpi
	public static int sixDp ;

	// 15 * density dpi
	public static int fifteenDp;

	// 20 * density dpi
	public static int twentyDp;

	// 25 * density dpi
	public static int twentyFiveDp;

	// 40 * density dpi
	public static int fortyDp;

	// 50 * density dpi
	public static int fiftyDp;

	// 60 * density dpi
	public static int sixtyDp;

	// 70 * density dpi
	public static int seventyDp;

	// 80 * density dpi
	public static int eightyDp;

	// 100 * density dpi
	public static int hundredDp;

	// 200 * density dpi
	public static int twoHundredDp;

	// 250 * density dpi
	public static int twoHundredFiftyDp;

	// 300 * density dpi
	public static int threeHundredDp;

	// 400 * density dpi
	public static int fourHundredDp;

    // 450 * density dpi
    public static int fourHundredFiftyDp;

	// 600 * density dpi
	public static int sixHundredDp;

	// 725 * density dpi
	public static int sevenHundredTwentyFiveDp;

	// 150 * density dpi
	public static int hundredFiftyDp;

	// 10 * density dpi
	public static int tenDp;

	// 30 * density dpi
	public static int thirtyDp;

	// 35 * density dpi
	public static int thirtyFiveDp;

    // Not set by computeDimens
    public static int thirtyFiveDp2;

	// 240 dp
	public static int twoHundredFortyDp;

	// Height of a row in a dialog
    public static int dialogRowHeight;

	// Standard height of a button
	public static int standardHeight;

	// Standard width of a button
	public static int standardWidth;

	// Width of different panels, chosen by screen density
    public static int panelWidth;

	// Maximum width of panels
	public static int maxPanelWidth;

	// Fraction of the long side of the screen
	public static int nearLongSide;

	// Fraction of the short side of the screen
	public static int nearFullShortSide;

	// Narrower fraction of the short side of the screen
	public static int narrowSideFraction;

	// Full long side of the screen
	public static int fullLongSide;

	// Margin used when putting elements with small margins. Has many alternate uses
	public static int marginSmall;

	// Height used when height is derived from button sizes
	public static int buttonHeight;

	// Standard amount of padding used
	public static int paddingMedium;

	// Padding smaller than paddingMedium
	public static int paddingTiny;

	// Represents small spacing, e.g., between adjacent elements
	public static int spacingSmall;

	// Represents large spacing
	public static int spacingLarge;

	// Represents tiny spacing, e.g., within small elements
	public static int spacingTiny;

	// Margins used for the left and/or right side of lines.
	public static int paddingX;

	// Width of gutters between columns
	public static int gutterWidth;

	// Width of page content.
	public static int contentWidth;

	// Width of sidebar content.
	public static int sidebarWidth;

	// Longer side of the screen
	public static int longSide;

	// Shorter side of the screen
	public static int shortSide;

	// Full width, taken from the long side
	public static int fullWidth;

	// Full height, taken from the short side
	public static int fullHeight;

	// Width of the area occupied by icons
	public static int iconColumnWidth;

	// Large multiplier
	public static float largeScale = 2.5f;

	// Small multiplier
	public static float smallScale = 0.8f;


	/**
	 * Passes false for the keyboard flag, so the side swap in computeDimens never applies.
	 */
	public static void initDimens( Context context ) {

		computeDimens( context, false);
	}

	/**
	 * Reads the screen sides and dimension resources, then derives layout sizes from them. Call
	 * again whenever the keyboard state changes.
	 */
	public static void computeDimens( Context context, boolean isKeyBoardShown ) {

		longSide = DeviceManager.getLongSide();
		shortSide = DeviceManager.getShortSide();

		// With the keyboard up and the sides reported inverted, the sides swap. Example: long 800
		// and short 1280 become long 1280 and short 720.
		if ( isKeyBoardShown && shortSide > longSide ) {
			// Swap
			int temp = longSide;
			longSide = shortSide;

			// Probably we won't need more than 90% of the short-side
			shortSide = (int)(temp * 0.9f );
		}

		// getDimension returns pixels for the current density as a float. The int casts below
		// truncate, so 2.66 px becomes 2.
		Resources resources = context.getResources();
		
		// 2 dp
		twoDp = (int) resources.getDimension( DimenResources.two_dp );
		
		// 3 dp
		threeDp = (int) resources.getDimension( DimenResources.three_dp );
		
		// 5 dp
		fiveDp = (int) resources.getDimension( DimenResources.five_dp );
		
		// 6 dp
		sixDp = (int) resources.getDimension( DimenResources.six_dp );
		
		// 10 dp
		tenDp = (int) resources.getDimension( DimenResources.ten_dp );
		
		// 15 dp
		fifteenDp = (int) resources.getDimension( DimenResources.fifteen_dp );
		
		// 20 dp
		twentyDp = (int) resources.getDimension( DimenResources.twenty_dp );
		
		// 25 dp
		twentyFiveDp = (int) resources.getDimension( DimenResources.twenty_five_dp );
		
		// 30 dp
		thirtyDp = (int) resources.getDimension( DimenResources.thirty_dp );

        // 32 dp (value not kept)
		resources.getDimension( DimenResources.thirty_two_dp );

        // 35 dp
		thirtyFiveDp = (int) resources.getDimension( DimenResources.thirty_five_dp );

		// 40 dp
		fortyDp = (int) resources.getDimension( DimenResources.forty_dp );

		// 50 dp
		fiftyDp = (int) resources.getDimension( DimenResources.fifty_dp );

        // 55 dp (value not kept)
        resources.getDimension( DimenResources.fifty_five_dp );

        // 60 dp
		sixtyDp = (int) resources.getDimension( DimenResources.sixty_dp );

        // 70 dp
		seventyDp = (int) resources.getDimension( DimenResources.seventy_dp );

        // 75 dp (value not kept)
        resources.getDimension( DimenResources.seventy_five_dp );

        // 80 dp
		eightyDp = (int) resources.getDimension( DimenResources.eighty_dp );

		// 100 dp
		hundredDp = (int) resources.getDimension( DimenResources.hundred_dp );

        // 130 dp (value not kept)
        resources.getDimension( DimenResources.hundred_and_thirty_dp );

        // 150 dp
		hundredFiftyDp = (int) resources.getDimension( DimenResources.hundred_and_fifty_dp );

        // 160, 170 & 175 dp (values not kept)
        resources.getDimension( DimenResources.hundred_and_sixty_dp );
        resources.getDimension( DimenResources.hundred_and_seventy_dp );
        resources.getDimension( DimenResources.hundred_and_seventy_dp );
        resources.getDimension( DimenResources.hundred_and_seventy_five_dp );

		// 200 dp
		twoHundredDp = (int) resources.getDimension( DimenResources.two_hundred_dp );

		// 240 dp
		twoHundredFortyDp = (int) resources.getDimension( DimenResources.two_hundred_and_forty_dp );

		// 250 dp
		twoHundredFiftyDp = (int) resources.getDimension( DimenResources.two_hundred_and_fifty_dp );

		// 300 dp
		threeHundredDp = (int) resources.getDimension( DimenResources.three_hundred_dp );
		
		// 350 dp (value not kept)
		resources.getDimension( DimenResources.three_hundred_and_fifty_dp );
		
		// 400 dp
		fourHundredDp = (int) resources.getDimension( DimenResources.four_hundred_dp );
		
		// 420 dp (value not kept)
		resources.getDimension( DimenResources.four_hundred_and_twenty_dp );

        // 450 dp
        fourHundredFiftyDp = (int) resources.getDimension( DimenResources.four_hundred_and_fifty_dp );
        
        // 560 dp (value not kept)
		resources.getDimension( DimenResources.five_hundred_and_sixty_dp );

		// 600 dp
		sixHundredDp = (int) resources.getDimension( DimenResources.six_hundred_dp );
		
		// 620 dp (value not kept)
		resources.getDimension( DimenResources.six_hundred_and_twenty_dp );
		
		// 725 dp
		sevenHundredTwentyFiveDp = (int) resources.getDimension( DimenResources.seven_hundred_and_twenty_five_dp );

		// 800 dp (value not kept)
		resources.getDimension( DimenResources.eight_hundred_dp );

		// Default to some value for panelwidth
	    if ( DeviceManager.getDensityDpi() <= 320 ) {
	    	// Density of 320 dpi or lower gets the wider 400 dp panel; higher densities get the
	    	// 250 dp one.
	    	panelWidth = fourHundredDp;
	    } else {
	    	panelWidth = twoHundredFiftyDp;
	    }

	    // Buttons are square by default, 100 dp on each side.
	    standardHeight = standardWidth = hundredDp;

	    DeviceManager.getDensityDpi();

	    // Max-panel width
		maxPanelWidth = sevenHundredTwentyFiveDp;
	    
	    // These derived sizes come after the swap, so they use the adjusted sides. Example with
	    // longSide 1280 and shortSide 800: fullLongSide 1280, nearFullShortSide 760,
	    // narrowSideFraction 360, nearLongSide 1177 (1177.6 truncated).
	    fullLongSide = (int) ( longSide * 1.0f );
		nearFullShortSide = (int) ( shortSide * 0.95f );
		
		// Margin size
		marginSmall = twentyDp;
		
		// Height when height set from button size
		buttonHeight = hundredDp;

		// Padding medium
		paddingMedium = fifteenDp;
		
		// Smaller than padding medium
		paddingTiny = tenDp;
		
		// Standard narrow side used
		narrowSideFraction = (int) ( shortSide * 0.45f );
		
		// Standard wide side used
		nearLongSide = (int) ( longSide * 0.92f ); 
		
		DeviceManager.getDensityDpi();
		
		// Icon column size
		iconColumnWidth = eightyDp;

		// Medium spacing
		spacingSmall = twentyDp;
		// spacingSmall and spacingLarge get the same 20 dp value.
		spacingLarge = twentyDp;
		spacingTiny = tenDp;
		
		// Newly defined
		paddingX = spacingTiny;
		
		// These copy values assigned just above and must stay after those assignments. Otherwise
		// the first call would copy zeros.
		gutterWidth = spacingSmall;
		
		contentWidth = sixHundredDp;
		
		sidebarWidth = twoHundredDp;

		// These follow the possibly swapped sides, not the raw device size.
		fullWidth = longSide;
		fullHeight = shortSide;
		
		// Dialog box row height
		dialogRowHeight = fiftyDp;
	}
}
