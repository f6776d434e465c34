/*
 * Tests the main menu: launch styling, the sign-in button, the ad load, the rate dialog's three
 * answers and its web fallback, and the five mode buttons. It also covers the scores and
 * achievements buttons with and without sign-in, the language choice and the warning dialog.
 * Dialogs are read as ShadowAlertDialog's latest one, which stays set from earlier starts. So
 * rateDialogOnStart compares the latest dialog before and after a start to tell whether that start
 * showed one.
 */
package com.dorraNix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.dorraNix.mode.Mode;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.GamesSignInClient;
import com.google.android.gms.games.LeaderboardsClient;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLegacyTypeface;
import org.robolectric.shadows.ShadowToast;

public class MainMenuTest extends AppTest {

	/** Starts the menu and gives the rate dialog that this start showed, or null. */
	private static AlertDialog rateDialogOnStart() {
		// A dialog counts only if this start made a new one and it is still showing.
		Object before = ShadowAlertDialog.getLatestDialog();
		start(MainMenu.class, new Intent());
		AlertDialog after = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		return after != before && after.isShowing() ? after : null;
	}

	@Test
	public void launcherOpensTheMenuInItsFontWithSignInAdAndRateDialog() throws Exception {
		// The package's launch Intent, so this also checks that the manifest launches MainMenu.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.dorraNix");
		MainMenu menu = (MainMenu) open(launch);
		for (int id : new int[] {R.id.buttonPlayLetters, R.id.buttonPlayNumbers, R.id.buttonPlayNumbersAndLetters,
				R.id.buttonPlay10Tries, R.id.buttonPlay50Tries, R.id.buttonScores, R.id.buttonAchievements}) {
			ShadowLegacyTypeface font = Shadow.extract(((Button) menu.findViewById(id)).getTypeface());
			// Each listed button uses the bundled font.ttf.
			assertEquals("font.ttf", font.getFontDescription().getFamilyName());
		}
		assertEquals(View.VISIBLE, menu.findViewById(R.id.sign_in_button).getVisibility());
		assertEquals(1, InterstitialAd.loads);
		assertEquals("Rate this app", shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getTitle());
	}

	@Test
	public void rateNowOpensTheStoreAndNeverShowsAgain() {
		// Rate now opens the market link, and the dialog does not come back on the next start.
		rateDialogOnStart().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("market://details?id=com.dorraNix", next().getDataString());
		assertNull(rateDialogOnStart());
	}

	@Test
	public void rateNowFallsBackToTheWebStoreWithoutAStoreApp() {
		// With checkActivities on, Robolectric fails a start whose Intent resolves to nothing; the
		// info added below is the only one registered.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new android.content.pm.ActivityInfo();
		browser.activityInfo.packageName = "browser";
		browser.activityInfo.name = "Browser";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.addResolveInfoForIntent(NumbersAndLettersApp.getMarketIntent(), browser);
		rateDialogOnStart().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		// The app starts the web link instead of the market one.
		assertEquals(NumbersAndLettersApp.getLink(), next().getDataString());
	}

	@Test
	public void laterShowsTheRateDialogAgainAndNoThanksNever() {
		// The negative button lets the dialog come back on the next start; the neutral one stops
		// it for good.
		rateDialogOnStart().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		rateDialogOnStart().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		idle();
		assertNull(rateDialogOnStart());
	}

	@Test
	public void eachModeButtonOpensItsFirstRoundAtTryOne() {
		int[] buttons = {R.id.buttonPlayLetters, R.id.buttonPlayNumbers, R.id.buttonPlayNumbersAndLetters,
				R.id.buttonPlay10Tries, R.id.buttonPlay50Tries};
		Mode[] modes = {Mode.LETTERS, Mode.NUMBERS, Mode.NUMBERS_AND_LETTERS, Mode.TEN_TRIES, Mode.FIFTY_TRIES};
		for (int i = 0; i < buttons.length; i++) {
			// The count is set to 7 before each start to show that the button puts it back to 1.
			NumbersAndLettersApp.nbTries = 7;
			MainMenu menu = start(MainMenu.class, new Intent());
			click(menu, buttons[i]);
			Intent round = next();
			// Only the numbers button (index 1) opens a numbers round; the others, including the
			// ten- and fifty-try modes, open a letters round first.
			assertEquals((i == 1 ? ComputeActivity.class : LettersActivity.class).getName(), round.getComponent().getClassName());
			assertEquals(modes[i], round.getSerializableExtra("currentMode"));
			assertEquals(1, NumbersAndLettersApp.nbTries);
			assertTrue(menu.isFinishing());
		}
	}

	@Test
	public void signInButtonFollowsThePlayGamesCheck() {
		MainMenu menu = start(MainMenu.class, new Intent());
		View signIn = menu.findViewById(R.id.sign_in_button);
		assertEquals(View.VISIBLE, signIn.getVisibility());
		((ViewGroup) signIn).getChildAt(0).performClick();
		assertEquals(1, GamesSignInClient.signInRequests);
		GamesSignInClient.setSignedIn(true);
		((ViewGroup) signIn).getChildAt(0).performClick();
		idle();
		// Once signed in, the click hides the button after the looper is drained, and a new menu
		// starts with it hidden.
		assertEquals(View.GONE, signIn.getVisibility());
		assertEquals(View.GONE, start(MainMenu.class, new Intent()).findViewById(R.id.sign_in_button).getVisibility());
	}

	@Test
	public void scoresOpenAllLeaderboardsWhenSignedInElseAskToConnect() {
		MainMenu menu = start(MainMenu.class, new Intent());
		click(menu, R.id.buttonScores);
		// The scores toast reads "Please connect", shorter than the achievements button's text.
		assertEquals("Please connect", ShadowToast.getTextOfLatestToast());
		assertNull(next());
		GamesSignInClient.setSignedIn(true);
		menu = start(MainMenu.class, new Intent());
		click(menu, R.id.buttonScores);
		// The button and the options item both open the all-leaderboards action.
		assertEquals(LeaderboardsClient.SHOW_ALL_LEADERBOARDS, next().getAction());
		shadowOf(menu).clickMenuItem(R.id.menu_settings_bestScores);
		idle();
		assertEquals(LeaderboardsClient.SHOW_ALL_LEADERBOARDS, next().getAction());
	}

	@Test
	public void achievementsOpenWhenSignedInElseAskToConnect() {
		click(start(MainMenu.class, new Intent()), R.id.buttonAchievements);
		assertEquals("Please connect to Google Play Services", ShadowToast.getTextOfLatestToast());
		assertNull(next());
		GamesSignInClient.setSignedIn(true);
		click(start(MainMenu.class, new Intent()), R.id.buttonAchievements);
		assertEquals(AchievementsClient.SHOW_ACHIEVEMENTS, next().getAction());
	}

	@Test
	public void languageChoiceIsSavedAndRecreatesTheMenu() {
		MainMenu menu = start(MainMenu.class, new Intent());
		shadowOf(menu).clickMenuItem(R.id.menu_language);
		AlertDialog languages = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		shadowOf(languages).clickOnItem(1);
		idle();
		// Choice 1 is saved as "fr" under "language" in app_prefs, and the menu is being
		// recreated.
		assertEquals("fr", menu.getSharedPreferences("app_prefs", Context.MODE_PRIVATE).getString("language", null));
		assertTrue(menu.isChangingConfigurations());
	}

	@Test
	public void showWarningShowsTitleMessageAndOk() {
		MainMenu menu = start(MainMenu.class, new Intent());
		menu.showWarning("Oops", "Something failed");
		AlertDialog warning = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("Oops", shadowOf(warning).getTitle());
		assertEquals("Something failed", shadowOf(warning).getMessage());
		assertEquals("OK", warning.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		// The warning can't be dismissed by cancel, only by OK.
		assertFalse(shadowOf(warning).isCancelable());
	}
}
