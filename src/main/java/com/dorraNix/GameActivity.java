/*
 * Base screen for a game round. On creation it copies the mode, carried score, elapsed time and
 * run history from the launching intent into the shared app state and its own fields, then titles
 * the screen with the mode and try number. On every start it asks Play Games whether the player is
 * signed in and caches the answer, so leaderboard and score calls run only after that check has
 * succeeded. Leaving the round by back or by goToHistoryActivity cancels any countdown, shows an
 * interstitial and hands the run history to HistoryActivity. Each options menu item cancels the
 * countdown before sharing, opening the leaderboard, the main menu or the store page.
 */
package com.dorraNix;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Menu;
import android.view.MenuItem;

import com.google.android.gms.games.PlayGames;
import com.google.android.gms.games.PlayGamesSdk;
import com.dorraNix.mode.Mode;

public abstract class GameActivity extends Activity {
	private static final int RC_ACHIEVEMENT_UI = 9003;
	private static final int RC_LEADERBOARD_UI = 9004;
	public static final String TAG = "GameActivity";
    private AlertDialog mAlertDialog;
    /**
     * Stays null until assigned; goToHistoryActivity and onUserLeaveHint cancel it when non-null,
     * so it stops ticking once the screen is left.
     */
    protected CountDownTimer countDownTimer = null;
    /**
     * Cached result of the asynchronous sign-in check. It stays false until the callback in
     * tryConnecting reports success, so Play Games calls made before then are skipped.
     */
    private boolean isAuthenticated = false;
	/**
	 * Elapsed run time in milliseconds, carried between rounds through the intent and divided by
	 * 1000 for the share text.
	 */
	protected long totalTime=0;
	/**
	 * Tries of the current run. It is replaced by the intent's copy when one is present and passed
	 * on to HistoryActivity.
	 */
	private RunBeans runBeans = new RunBeans();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	// Play Games must be initialized before onStart creates the sign-in client.
    	PlayGamesSdk.initialize(this);

    	if (getIntent()!=null) {
    		if (getIntent().getExtras() != null) {
    			// A mode extra overrides the shared mode; without one, the mode already stored in
    			// NumbersAndLettersApp is kept.
    			if (getIntent().getExtras().get("currentMode") != null) {
    				NumbersAndLettersApp.currentMode = (Mode) getIntent().getExtras().get("currentMode");
    			}
    			// Only the multi-round modes carry score and time forward. In other modes the
    			// shared total is left as it is and totalTime stays 0.
    			if (Mode.NUMBERS_AND_LETTERS.equals(NumbersAndLettersApp.currentMode)
				||
				Mode.TEN_TRIES.equals(NumbersAndLettersApp.currentMode)
				||
						Mode.FIFTY_TRIES.equals(NumbersAndLettersApp.currentMode)) {
					// Presence is checked with get() because getInt would return 0 for a missing
					// key and wipe the carried total.
					if (getIntent().getExtras().get("totalScore") != null) {
						NumbersAndLettersApp.setTotalScore(getIntent().getExtras().getInt("totalScore"));
					}
					if (getIntent().getExtras().get("totalTime") != null) {
						totalTime = getIntent().getExtras().getLong("totalTime");
					}
				}
    			if (getIntent().getExtras().get("runBeans") != null) {
	    			runBeans = (RunBeans) getIntent().getExtras().get("runBeans");
	    		}
    		}
		}

    	// For example "<mode name> : Try 3". A mode that Helper does not list gives an empty name,
    	// so the title reads " : Try 3".
    	this.setTitle(Helper.getModeTitle()+" : Try "+NumbersAndLettersApp.nbTries);
    }

	private boolean isSignedIn() {
		return isAuthenticated;
	}

    // Checks whether the user is already signed in to Play Games Services
	private void tryConnecting() {
	// Runs later, on completion. getResult() is read only when the task succeeded, so a failed
	// check leaves the flag false.
	PlayGames.getGamesSignInClient(this).isAuthenticated().addOnCompleteListener(task -> {
		this.isAuthenticated = task.isSuccessful() && task.getResult().isAuthenticated();
	});
}


    protected void goToLeaderboard() {
		if (isSignedIn()) {
			// The leaderboard id is a string resource chosen by the current mode. The screen opens
			// only if the intent arrives; a failure is silently dropped.
			PlayGames.getLeaderboardsClient(GameActivity.this).getLeaderboardIntent(getString(NumbersAndLettersApp.currentMode.getLeaderBoard()))
					.addOnSuccessListener(intent -> startActivityForResult(intent, RC_LEADERBOARD_UI));
		}
	}

	protected void saveGoogleScore() {
		if (isSignedIn()) {
			// THREE_TRIES submits no leaderboard score, but achievements are still checked.
			if (!Mode.THREE_TRIES.equals(NumbersAndLettersApp.currentMode)) {
				PlayGames.getLeaderboardsClient(this).submitScore(getString(NumbersAndLettersApp.currentMode.getLeaderBoard()), NumbersAndLettersApp.getTotalScore());
			}
			handleAchievements();
		}
	}

	/**
	 * Unlocks achievements by comparing the shared total with fixed thresholds. A total of 35 in
	 * TEN_TRIES unlocks 10 points, 30 points and more-than-30-in-10, but not the 50 one. The
	 * general thresholds use >= and the per-mode ones use >, so exactly 30 unlocks 30 points but
	 * not more-than-30.
	 */
	private void handleAchievements() {
		if (NumbersAndLettersApp.getTotalScore() >= 10) {
			PlayGames.getAchievementsClient(this).unlock(getString(R.string.achievement_10_points));
		}
		if (NumbersAndLettersApp.getTotalScore() >= 30) {
			PlayGames.getAchievementsClient(this).unlock(getString(R.string.achievement_30_points));
		}
		if (NumbersAndLettersApp.getTotalScore() >= 100) {
			PlayGames.getAchievementsClient(this).unlock(getString(R.string.achievement_100_points));
		}
		if (Mode.TEN_TRIES.equals(NumbersAndLettersApp.currentMode)) {
			if (NumbersAndLettersApp.getTotalScore() > 30) {
				PlayGames.getAchievementsClient(this).unlock(this.getString(R.string.achievement_more_than_30_in_10_tries));
			}
			if (NumbersAndLettersApp.getTotalScore() > 50) {
				PlayGames.getAchievementsClient(this).unlock(this.getString(R.string.achievement_more_than_50_in_10_tries));
			}
		} else if (Mode.FIFTY_TRIES.equals(NumbersAndLettersApp.currentMode)) {
			if (NumbersAndLettersApp.getTotalScore() > 100) {
				PlayGames.getAchievementsClient(this).unlock(this.getString(R.string.achievement_more_than_100_in_50_tries));
			}
			if (NumbersAndLettersApp.getTotalScore() > 200) {
				PlayGames.getAchievementsClient(this).unlock(this.getString(R.string.achievement_more_than_200_in_50_tries));
			}
			if (NumbersAndLettersApp.getTotalScore() > 300) {
				PlayGames.getAchievementsClient(this).unlock(this.getString(R.string.achievement_more_than_300_in_50_tries));
			}
		}
	}

    
    @Override
    public void onBackPressed() {
    	// Back leads to the run history rather than the previous screen.
    	goToHistoryActivity();
    }

    /**
     * The timer is cancelled first so it cannot fire during the ad or the transition. finish()
     * stops back from the history screen returning to this round.
     */
    public void goToHistoryActivity() {       
    	if (countDownTimer != null) {
    		countDownTimer.cancel();
    	}
        AdManager.showInterstitial(this);
		Intent intent = new Intent(this, HistoryActivity.class);
   		intent.putExtra("runBeans", runBeans);
   		this.startActivity(intent);
   		finish();
     }

    @Override
	protected void onUserLeaveHint() {
		// Pressing Home stops the countdown so it does not run out in the background; nothing here
		// restarts it on return.
		if (countDownTimer != null) {
    		countDownTimer.cancel();
    	}
		super.onUserLeaveHint();
	}

	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_letters, menu);
        return true;
    }
    
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {    
		if (item.getItemId() == R.id.menu_settings_share){
    		countDownTimer.cancel();
    	    Intent sendIntent = new Intent(Intent.ACTION_SEND);
    	    sendIntent.setType("text/plain");
    	    String link= NumbersAndLettersApp.getLink();
    	    // A score of 42 with totalTime 83500 gives "Score : 42 in 83.5 sec".
    	    sendIntent.putExtra(Intent.EXTRA_TEXT, "Score : " + NumbersAndLettersApp.getTotalScore() +" in " + ((double) totalTime)/1000 + " sec\nTry to beat me if you can !!!\n\n"+link);
    	    startActivity(Intent.createChooser(sendIntent, "Share with..."));
    	} else if (item.getItemId()==R.id.menu_settings_bestScores){
    		countDownTimer.cancel();
    		goToLeaderboard();
    	} else if (item.getItemId() == R.id.menu) {
    		countDownTimer.cancel();
   		 	Intent intent = new Intent(this, MainMenu.class);
   		 	startActivity(intent);
   		 	this.finish();
        } 
        else if ( item.getItemId() == R.id.menu_rate_app){
    		countDownTimer.cancel();

   		 	try {
   	           // The market URI needs a store app. If none handles it, ActivityNotFoundException
   	           // falls back to NumbersAndLettersApp.getMarketIntent(), and both paths finish the
   	           // round.
   	           Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.dorraNix"));
   	           startActivity(browserIntent);
   	           this.finish();
			} catch (ActivityNotFoundException anfe) {
	            startActivity(NumbersAndLettersApp.getMarketIntent());
	            this.finish();
			}
        }
		// Every item is reported as handled, including ones that match no branch.
		return true;
	}

	/**
	 * The dialog cannot be cancelled, so only OK closes it, and OK does nothing more.
	 */
	public void showWarning(String title,  String msg) {
    	  AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	  builder.setTitle(title)
    	    .setMessage(msg);    	  
        
        builder.setCancelable(false)		      		
		      .setPositiveButton("OK", new DialogInterface.OnClickListener() {
		          public void onClick(DialogInterface dialog, int which) {  }
		      });
         
         mAlertDialog = builder.create();
         mAlertDialog.show(); 
    }

	@Override
	protected void onStart() {
		super.onStart();
		// The check repeats on each start, so a sign-in made while away is picked up on return.
		tryConnecting();
	}

	public RunBeans getRunBeans(){
		return runBeans;
	}
	@Override
	protected void onResume() {
		super.onResume();
	}

}
