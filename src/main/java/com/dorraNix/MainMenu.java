/*
 * Main menu: each play button resets the try counter, starts its game mode and closes the menu.
 * Play Games sign-in is rechecked on every onStart, and the result is stored in isAuthenticated.
 * That flag decides whether leaderboards and achievements open or a "connect" message appears, and
 * it also toggles the sign-in button's visibility. A rate prompt appears on creation until the
 * user rates or declines for good. The options menu offers leaderboards, rating and a language
 * picker, which writes the "language" preference that the letters round reads for its dictionary.
 */
package com.dorraNix;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.common.SignInButton;
import com.google.android.gms.games.PlayGames;
import com.google.android.gms.games.PlayGamesSdk;
import com.dorraNix.mode.Mode;

public class MainMenu extends FragmentActivity {
	private Integer cpt = 0;

	private void showRateDialog() {
		final SharedPreferences prefs = this.getSharedPreferences("app_prefs", MODE_PRIVATE);
		// This flag is set by "Rate Now" and "No, thanks" only, so after "Later" the prompt
		// returns the next time the menu is created.
		boolean dontShowAgain = prefs.getBoolean("dontshowagain", false);
		if (dontShowAgain) return;

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Rate this app");
		builder.setMessage("If you enjoy using this app, please take a moment to rate it. Thanks for your support!");
		builder.setPositiveButton("Rate Now", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				try {
					// If no app handles the store scheme, ActivityNotFoundException is thrown and
					// the web store intent is used instead.
					MainMenu.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + NumbersAndLettersApp.appName)));
				} catch (ActivityNotFoundException ex) {
					MainMenu.this.startActivity(NumbersAndLettersApp.getMarketIntent());
				}
				// The flag is set even if the launch failed over to the web intent.
				prefs.edit().putBoolean("dontshowagain", true).apply();
			}
		});
		builder.setNegativeButton("Later", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Do nothing
			}
		});
		builder.setNeutralButton("No, thanks", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				prefs.edit().putBoolean("dontshowagain", true).apply();
			}
		});
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	private void showAchievements() {
		// The request code is not handled in onActivityResult.
		PlayGames.getAchievementsClient(this).getAchievementsIntent()
				.addOnSuccessListener(intent -> startActivityForResult(intent, RC_ACHIEVEMENT_UI));
	}

	private void showMessage() {
		Toast.makeText(getApplicationContext(),
				"Please connect to Google Play Services", Toast.LENGTH_LONG).show();
	}

	private void showLeaderboards() {
		PlayGames.getLeaderboardsClient(this).getAllLeaderboardsIntent()
				.addOnSuccessListener(intent -> startActivityForResult(intent, RC_LEADERBOARD_UI));
	}

	private void goToLeaderboards() {
		if (isSignedIn()) {
			showLeaderboards();
		} else {
			Toast.makeText(getApplicationContext(), "Please connect", Toast.LENGTH_LONG).show();
		}
	}

	private void showLanguageDialog() {
		final String[] languages = {"English", "Français", "Deutsch", "Italiano", "Español", "Português", "हिन्दी", "Русский", "العربية"};
		// Parallel to languages: the tapped index "which" picks the matching code, so both arrays
		// must keep the same order and length.
		final String[] langCodes = {"en", "fr", "de", "it", "es", "pt", "hi", "ru", "ar"};

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Select Language");
		builder.setItems(languages, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				SharedPreferences prefs = getSharedPreferences("app_prefs", MODE_PRIVATE);
				prefs.edit().putString("language", langCodes[which]).apply();
				// recreate() runs onCreate again, which also rechecks the rate prompt.
				recreate();
			}
		});
		builder.create().show();
	}

	private static final String KEY_IN_RESOLUTION = "is_in_resolution";
	// Request codes used to show the achievements and leaderboards screens.
	private static final int RC_ACHIEVEMENT_UI = 9003;
	private static final int RC_LEADERBOARD_UI = 9004;

	// tag for debug logging
	public static final String TAG = "MainMenuActivity";

	// Are we currently resolving a connection failure?
	private boolean mIsInResolution;

	// Request code used to invoke sign in user interactions.
	protected static final int REQUEST_CODE_RESOLUTION = 1;

	/**
	 * Set only in the tryConnecting callback; until the first check completes it stays false, so
	 * leaderboards and achievements show the connect message.
	 */
	private boolean isAuthenticated = false;

	private AlertDialog mAlertDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_menu);

		PlayGamesSdk.initialize(this);
		// When the menu is launched with a currentMode extra, that mode is copied into the
		// application-wide static field.
		if (getIntent() != null && getIntent().getExtras() != null
				&& getIntent().getExtras().get("currentMode") != null) {
			NumbersAndLettersApp.currentMode = (Mode) getIntent().getExtras().get("currentMode");
		}
		Button button = findViewById(R.id.buttonPlayLetters);
		// The font asset is loaded once and shared by every menu button.
		Typeface typeface = Typeface.createFromAsset(getAssets(), "font.ttf");
		button.setTypeface(typeface);
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Each game starts at try 1; finish() removes the menu, and game screens return by
				// launching it again.
				NumbersAndLettersApp.nbTries = 1;
				Intent intent = new Intent(MainMenu.this, LettersActivity.class);
				intent.putExtra("currentMode", Mode.LETTERS);
				startActivity(intent);
				finish();
			}
		});
		button = findViewById(R.id.buttonPlayNumbers);
		button.setTypeface(typeface);
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				NumbersAndLettersApp.nbTries = 1;
				Intent intent = new Intent(MainMenu.this, ComputeActivity.class);
				// Only the numbers mode starts ComputeActivity directly; every other mode begins
				// with the letters round.
				intent.putExtra("currentMode", Mode.NUMBERS);
				startActivity(intent);
				finish();
			}
		});

		button = findViewById(R.id.buttonPlayNumbersAndLetters);
		button.setTypeface(typeface);
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				NumbersAndLettersApp.nbTries = 1;
				Intent intent = new Intent(MainMenu.this, LettersActivity.class);
				intent.putExtra("currentMode", Mode.NUMBERS_AND_LETTERS);
				startActivity(intent);
				finish();
			}
		});

		button = findViewById(R.id.buttonPlay10Tries);
		button.setTypeface(typeface);
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				NumbersAndLettersApp.nbTries = 1;
				Intent intent = new Intent(MainMenu.this, LettersActivity.class);
				intent.putExtra("currentMode", Mode.TEN_TRIES);
				startActivity(intent);
				finish();
			}
		});
		button = findViewById(R.id.buttonPlay50Tries);
		button.setTypeface(typeface);
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				NumbersAndLettersApp.nbTries = 1;
				Intent intent = new Intent(MainMenu.this, LettersActivity.class);
				intent.putExtra("currentMode", Mode.FIFTY_TRIES);
				startActivity(intent);
				finish();
			}
		});

		button = findViewById(R.id.buttonScores);
		button.setTypeface(typeface);
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				goToLeaderboards();
			}
		});

		button = findViewById(R.id.buttonAchievements);
		button.setTypeface(typeface);
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (isSignedIn()) {
					showAchievements();
				} else {
					showMessage();
				}
			}
		});
		SignInButton signInButton = findViewById(R.id.sign_in_button);
		signInButton.setOnClickListener(view -> onSignInClicked(view));
		AdManager.loadInterstitial(this);
		// Runs on every creation, including after a language change, unless the dontshowagain flag
		// is set.
		showRateDialog();
	}


	private boolean isSignedIn() {
		return this.isAuthenticated;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		// Returns true for every item, matched or not.
		if(itemId == R.id.menu_settings_bestScores) {
			goToLeaderboards();
		} else if(itemId == R.id.menu_rate_app) {
			try {
				startActivity(new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("market://details?id=" + NumbersAndLettersApp.appName)));
			} catch (ActivityNotFoundException ex) {
				startActivity(NumbersAndLettersApp.getMarketIntent());
			}
		}
		else if(itemId == R.id.menu_language) {
			showLanguageDialog();
		}

		return true;
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Rechecking on each start keeps the flag current after returning from other screens or
		// the sign-in flow.
		tryConnecting();
	}

	private void tryConnecting() {
		PlayGames.getGamesSignInClient(this).isAuthenticated().addOnCompleteListener(task -> {
			// isSuccessful is tested first because getResult on a failed task throws instead of
			// returning.
			boolean connected = task.isSuccessful() && task.getResult().isAuthenticated();
			isAuthenticated = connected;
			handleSignInButtonVisibility(connected);
		});
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_main_menu, menu);
		return true;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved under KEY_IN_RESOLUTION so the state survives recreation.
		outState.putBoolean(KEY_IN_RESOLUTION, mIsInResolution);
	}

	/**
	 * Called when an activity you launched exits, giving you the requestCode
	 * you started it with, the resultCode it returned, and any additional data
	 * from it.  The <var>resultCode</var> will be
	 * {@link #RESULT_CANCELED} if the activity explicitly returned that,
	 * didn't return any result, or crashed during its operation.
	 * <p/>
	 * <p>You will receive this call immediately before onResume() when your
	 * activity is re-starting.
	 *
	 * @param requestCode The integer request code originally supplied to
	 *                    startActivityForResult(), allowing you to identify who this
	 *                    result came from.
	 * @param resultCode  The integer result code returned by the child activity
	 *                    through its setResult().
	 * @param data        An Intent, which can return result data to the caller
	 *                    (various data can be attached to Intent "extras").
	 * @see #startActivityForResult
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			// Only the resolution request code triggers a new sign-in check.
			case REQUEST_CODE_RESOLUTION:
				tryConnecting();
				break;
		}
	}

	/**
	 * to be called from button
	 *
	 * @param view the clicked view
	 */
	public void onSignInClicked(View view) {
		if (!isAuthenticated) {
			// Whether sign-in succeeds or fails, the state is re-read through tryConnecting rather
			// than from the sign-in result.
			PlayGames.getGamesSignInClient(this).signIn().addOnCompleteListener(task -> tryConnecting());
		}
	}

	void handleSignInButtonVisibility(boolean isSignedIn) {
		SignInButton signInButton = findViewById(R.id.sign_in_button);
		// The sign-in button is removed from layout when connected and shown otherwise.
		signInButton.setVisibility(isSignedIn ? View.GONE : View.VISIBLE);
	}

	public void showWarning(String title, String message) {
		// Create an alert dialog to show in case of error
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setTitle(title).setMessage(message);
		// Non-cancelable, so the dialog closes only through OK.
		alertDialogBuilder.setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				// nothing
			}
		});
		this.mAlertDialog = alertDialogBuilder.create();
		this.mAlertDialog.show();
	}
}
