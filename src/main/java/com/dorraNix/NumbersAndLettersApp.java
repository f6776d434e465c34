package com.dorraNix;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.dorraNix.mode.Mode;

/**
 * Process-wide game state kept in static fields: the mode, try count and total score last only
 * while the process lives and are not saved.
 */
public class NumbersAndLettersApp extends Application {
	
	/** Changing mode */
	protected static Mode currentMode = Mode.NUMBERS_AND_LETTERS;
	/** Counter of tries */
	protected static int nbTries = 1;

	/** is google Play install */
	protected static final boolean googlePlay = true;

	/** is amazon install */
	protected static final boolean amazon = false;

	protected static final boolean opera = false;

	/**
	 * Must equal the store package id, since the market links are built from it.
	 */
	protected static final String appName = "com.dorraNix";

	private static int totalScore = 0;

	/**
	 * Called when the application is starting, before any other application
	 * objects have been created. Overriding this method is totally optional!
	 */
	@Override
	public void onCreate() {
		super.onCreate();
	}

	/**
	 * to get the store link of the application
	 * @return the store page link
	 */
	protected static String getLink() {
		// The web fallback link hard-codes the same id as appName.
		return "http://play.google.com/store/apps/details?id=com.dorraNix";
	}

	public static int getTotalScore() {
		return totalScore;
	}

	public static void setTotalScore(int totalScore) {
		NumbersAndLettersApp.totalScore = totalScore;
	}

	protected static Intent getMarketIntent() {
		return new Intent(Intent.ACTION_VIEW,Uri.parse(getLink()));
	}


}
