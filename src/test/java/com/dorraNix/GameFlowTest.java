/*
 * Walks whole games across screens. It checks the try counter, total time and run history carried
 * from round to round, where each mode ends, and the round's options menu. It also covers leaving
 * by back, the interstitial ad's load and show cycle, leaderboard and achievement reports at round
 * end, and the warning dialog. Each test takes the Intent a screen started and builds the next
 * screen itself with open, so the state in the extras and in the static app fields can be checked
 * at every step.
 */
package com.dorraNix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.dorraNix.mode.Mode;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.GamesSignInClient;
import com.google.android.gms.games.LeaderboardsClient;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashSet;

public class GameFlowTest extends AppTest {

	/**
	 * The run history travels between screens as the serializable "runBeans" extra; this casts it
	 * back.
	 */
	private static RunBeans run(Intent intent) {
		return (RunBeans) intent.getSerializableExtra("runBeans");
	}

	@Test
	public void numbersAndLettersAlternatesCarryingScoreTimeAndRun() throws Exception {
		LettersActivity letters = start(LettersActivity.class, Mode.NUMBERS_AND_LETTERS);
		NumbersAndLettersApp.setTotalScore(7);
		click(letters, R.id.validate);
		Intent toNumbers = next();
		assertEquals(60000L, toNumbers.getLongExtra("totalTime", 0));
		// With the static score cleared here, the 7 asserted below must be restored by the next
		// screen and is not a leftover in the field.
		NumbersAndLettersApp.setTotalScore(0);
		ComputeActivity numbers = (ComputeActivity) open(toNumbers);
		assertEquals(7, NumbersAndLettersApp.getTotalScore());
		assertEquals("Numbers and letters : Try 2", numbers.getTitle().toString());
		click(numbers, R.id.validate);
		Intent toLetters = next();
		assertEquals(LettersActivity.class.getName(), toLetters.getComponent().getClassName());
		// Two rounds of 60000 ms give 120000 ms, and the run holds one entry per round played.
		assertEquals(120000L, toLetters.getLongExtra("totalTime", 0));
		assertEquals(2, run(toLetters).getRunBeans().size());
		// Try 3 after two validates: the counter moves once per ended round.
		assertEquals("Numbers and letters : Try 3", open(toLetters).getTitle().toString());
	}

	@Test
	public void tenTriesEndsOnTheHistoryScreenAtTryTen() throws Exception {
		// In ten-tries mode each validate ends a round, so the loop follows every started screen
		// until the history appears.
		click(start(MainMenu.class, new Intent()), R.id.buttonPlay10Tries);
		Intent screen = next();
		int rounds = 0;
		while (!screen.getComponent().getClassName().equals(HistoryActivity.class.getName())) {
			click(open(screen), R.id.validate);
			screen = next();
			rounds++;
		}
		// Ten validates reach the history, with one run entry each.
		assertEquals(10, rounds);
		assertEquals(10, run(screen).getRunBeans().size());
	}

	@Test
	public void threeTriesEndsOnTheHistoryScreenAtTryThreeAfterEitherRound() {
		for (Class<? extends GameActivity> last : Arrays.asList(LettersActivity.class, ComputeActivity.class)) {
			// Setting the counter to 3 makes this validate the last try of the mode; it is set
			// again on each pass.
			NumbersAndLettersApp.nbTries = 3;
			GameActivity round = start(last, Mode.THREE_TRIES);
			click(round, R.id.validate);
			assertEquals(HistoryActivity.class.getName(), next().getComponent().getClassName());
			assertTrue(round.isFinishing());
		}
	}

	@Test
	public void gameOptionsShareBestScoresMenuAndRate() {
		GamesSignInClient.setSignedIn(true);
		NumbersAndLettersApp.setTotalScore(12);
		// A totalTime of 61500 ms shows as 61.5 sec in the shared text, and the score 12 comes
		// from the static total.
		Intent intent = new Intent().putExtra("currentMode", Mode.TEN_TRIES).putExtra("totalTime", 61500L);
		LettersActivity round = start(LettersActivity.class, intent);
		shadowOf(round).clickMenuItem(R.id.menu_settings_share);
		// Share starts a chooser, so the text sits inside the Intent held in the chooser's
		// EXTRA_INTENT.
		String shared = next().<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(shared.startsWith("Score : 12 in 61.5 sec"));
		assertTrue(shared.endsWith(NumbersAndLettersApp.getLink()));
		shadowOf(round).clickMenuItem(R.id.menu_settings_bestScores);
		// The leaderboard Intent arrives through work posted to the looper, so the looper is
		// drained before it is read.
		idle();
		assertEquals("leaderboard_10_tries", next().getStringExtra(LeaderboardsClient.EXTRA_LEADERBOARD_ID));
		shadowOf(round).clickMenuItem(R.id.menu_rate_app);
		assertEquals("market://details?id=com.dorraNix", next().getDataString());
		shadowOf(round).clickMenuItem(R.id.menu);
		// The menu item opens MainMenu and finishes the round.
		assertEquals(MainMenu.class.getName(), next().getComponent().getClassName());
		assertTrue(round.isFinishing());
	}

	@Test
	public void backStopsTheTimerShowsTheAdAndOpensTheHistoryWithTheRunSoFar() {
		// Starting the menu loads the interstitial, so there is an ad for back to show.
		start(MainMenu.class, new Intent());
		LettersActivity round = start(LettersActivity.class, Mode.LETTERS);
		click(round, R.id.validate);
		round.onBackPressed();
		assertEquals(1, InterstitialAd.shows);
		assertEquals(HistoryActivity.class.getName(), next().getComponent().getClassName());
		// The timer is let run out after back. The run still holds the one validated round and the
		// title stays at try 2, so the timer ended no further round.
		timeUp();
		assertEquals(1, round.getRunBeans().getRunBeans().size());
		assertEquals("Letters : Try 2", round.getTitle().toString());
	}

	@Test
	public void interstitialLoadsAtStartShowsOnLeavingAndLoadsAgain() throws Exception {
		MainMenu menu = start(MainMenu.class, new Intent());
		assertEquals(1, InterstitialAd.loads);
		// Showing uses up the loaded ad. Work posted after it loads a new one, so loads reach 2
		// once the looper is drained.
		AdManager.showInterstitial(menu);
		assertEquals(1, InterstitialAd.shows);
		idle();
		assertEquals(2, InterstitialAd.loads);
		// The private loaded-ad field is cleared by reflection so no ad is ready. Show then counts
		// no show but starts another load, which takes loads to 3.
		Field loaded = AdManager.class.getDeclaredField("mInterstitialAd");
		loaded.setAccessible(true);
		loaded.set(null, null);
		AdManager.showInterstitial(menu);
		assertEquals(1, InterstitialAd.shows);
		assertEquals(3, InterstitialAd.loads);
	}

	/**
	 * Starts a numbers round in the given mode with the total preset, then validates it, which
	 * ends the round and reports the score.
	 */
	private static void endRound(Mode mode, int total) {
		NumbersAndLettersApp.setTotalScore(total);
		click(start(ComputeActivity.class, mode), R.id.validate);
	}

	@Test
	public void roundEndSubmitsTheScoreAndUnlocksTheReachedAchievements() {
		endRound(Mode.TEN_TRIES, 30);
		// While signed out, ending a round submits no score and unlocks nothing.
		assertTrue(LeaderboardsClient.bestScores.isEmpty() && AchievementsClient.unlocked.isEmpty());
		GamesSignInClient.setSignedIn(true);
		endRound(Mode.TEN_TRIES, 30);
		// Signed in, 30 goes to the ten-tries board and the 10 and 30 point achievements unlock,
		// but not 100.
		assertEquals(Long.valueOf(30), LeaderboardsClient.bestScores.get("leaderboard_10_tries"));
		assertEquals(new HashSet<>(Arrays.asList("achievement_10_points", "achievement_30_points")),
				AchievementsClient.unlocked);
		// 100 in fifty tries unlocks the 100-point achievement but not the "more than 100" one,
		// because 100 is not more than 100.
		endRound(Mode.FIFTY_TRIES, 100);
		assertTrue(AchievementsClient.unlocked.contains("achievement_100_points"));
		assertFalse(AchievementsClient.unlocked.contains("achievement_more_than_100_in_50_tries"));
		endRound(Mode.THREE_TRIES, 100);
		// Rounds in three modes leave only two boards in the map.
		assertEquals(2, LeaderboardsClient.bestScores.size());
	}

	@Test
	public void resultComputeReadsItsExtras() throws Exception {
		// The numbers and target arrive as extras. The private fields are read by reflection to
		// check that the screen stored them.
		Activity result = start(ResultComputeActivity.class,
				new Intent().putExtra("currentNumbers", new int[] {1, 2, 3, 4, 5, 6}).putExtra("goalNumber", 321));
		Field numbers = ResultComputeActivity.class.getDeclaredField("currentNumbers");
		Field goal = ResultComputeActivity.class.getDeclaredField("goalNumber");
		numbers.setAccessible(true);
		goal.setAccessible(true);
		assertArrayEquals(new int[] {1, 2, 3, 4, 5, 6}, (int[]) numbers.get(result));
		assertEquals(321, goal.get(result));
	}

	@Test
	public void gameShowWarningShowsTitleMessageAndOk() {
		// A round's showWarning gives an AlertDialog with the given title and message and an OK
		// positive button.
		start(LettersActivity.class, Mode.LETTERS).showWarning("Oops", "Try again");
		AlertDialog warning = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("Oops", shadowOf(warning).getTitle());
		assertEquals("Try again", shadowOf(warning).getMessage());
		assertEquals("OK", warning.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
	}
}
