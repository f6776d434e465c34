/*
 * Tests the history screen, built from a fixed run of two letters rounds and three numbers rounds
 * with a static total of 25. It checks one list row per round with its text, points, colour and
 * icon, then the total and the title. It also checks what the retry, scores, main-menu and back
 * actions start and reset. The history helper sets the static mode, score and try count before the
 * screen starts, because the screen reads them as it is built.
 */
package com.dorraNix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorraNix.mode.Mode;
import com.google.android.gms.games.GamesSignInClient;
import com.google.android.gms.games.LeaderboardsClient;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class HistoryTest extends AppTest {

	private static HistoryActivity history(Mode mode) {
		NumbersAndLettersApp.currentMode = mode;
		NumbersAndLettersApp.setTotalScore(25);
		NumbersAndLettersApp.nbTries = 6;
		RunBeans run = new RunBeans();
		// The empty word gives the letters row with no answer.
		for (String word : new String[] {"CAT", ""}) {
			RunBean letters = new RunBean(true);
			letters.setAnswerWord(word);
			run.getRunBeans().add(letters);
		}
		// With a target of 500, the closest values 500, 493 and 58 are at distances 0, 7 and 442.
		for (int closest : new int[] {500, 493, 58}) {
			RunBean numbers = new RunBean(false);
			numbers.setTarget(500);
			numbers.setClosestNumber(closest);
			run.getRunBeans().add(numbers);
		}
		return start(HistoryActivity.class, new Intent().putExtra("runBeans", run));
	}

	@Test
	public void oneRowARoundGreenOrRedWithTheFailedIconAndTheTotal() {
		HistoryActivity history = history(Mode.NUMBERS_AND_LETTERS);
		ListView list = history.getListView();
		// A letters row shows its word and scores its length (CAT gives 3, the empty word 0). A
		// numbers row shows the target and the closest value and scores 10 for a hit, 10 minus the
		// distance when it is under 10 (493 gives 3), and 0 otherwise (58).
		String[][] rows = {{"CAT", "", "3 points"}, {"", "", "0 points"}, {"500", "500", "10 points"},
				{"500", "493", "3 points"}, {"500", "58", "0 points"}};
		// Green with the success icon only for a found word or an exact hit; the 493 row is red
		// even though it scores 3.
		boolean[] green = {true, false, true, false, false};
		for (int i = 0; i < rows.length; i++) {
			View row = list.getAdapter().getView(i, null, list);
			TextView answer = row.findViewById(R.id.user_answer);
			assertEquals(rows[i][0], ((TextView) row.findViewById(R.id.operation)).getText().toString());
			assertEquals(rows[i][1], answer.getText().toString());
			assertEquals(rows[i][2], ((TextView) row.findViewById(R.id.nb_points)).getText().toString());
			assertEquals(green[i] ? Color.GREEN : Color.RED, answer.getCurrentTextColor());
			assertEquals(green[i] ? R.drawable.success : R.drawable.failed,
					shadowOf(((ImageView) row.findViewById(R.id.check_sign)).getDrawable()).getCreatedFromResId());
		}
		// The total is the static 25, not the rows' sum of 3+0+10+3+0 = 16.
		assertEquals("25 POINTS", text(history, R.id.score_result));
		assertEquals("History : Numbers and letters", history.getTitle().toString());
	}

	@Test
	public void retryStartsANewGameOfTheMode() {
		// Retry in letters mode opens a letters round.
		click(history(Mode.LETTERS), R.id.buttonRetry);
		assertEquals(LettersActivity.class.getName(), next().getComponent().getClassName());
		// Retry in ten-tries mode opens a numbers round, and the score and try count go back to 0
		// and 1.
		click(history(Mode.TEN_TRIES), R.id.buttonRetry);
		assertEquals(ComputeActivity.class.getName(), next().getComponent().getClassName());
		assertEquals(0, NumbersAndLettersApp.getTotalScore());
		assertEquals(1, NumbersAndLettersApp.nbTries);
	}

	@Test
	public void scoresOpenTheModesLeaderboardWhenSignedInElseAToast() {
		click(history(Mode.TEN_TRIES), R.id.buttonScores);
		assertEquals("Please connect to Google Play Services", ShadowToast.getTextOfLatestToast());
		GamesSignInClient.setSignedIn(true);
		click(history(Mode.TEN_TRIES), R.id.buttonScores);
		assertEquals("leaderboard_10_tries", next().getStringExtra(LeaderboardsClient.EXTRA_LEADERBOARD_ID));
	}

	@Test
	public void mainMenuButtonAndBackResetTheGameAndOpenTheMenu() {
		HistoryActivity history = history(Mode.LETTERS);
		((ViewGroup) history.findViewById(R.id.buttonRetry).getParent()).getChildAt(2).performClick();
		assertEquals(MainMenu.class.getName(), next().getComponent().getClassName());
		assertEquals(0, NumbersAndLettersApp.getTotalScore());
		history = history(Mode.LETTERS);
		// Back also resets the game, opens the menu and finishes the history.
		history.onBackPressed();
		assertEquals(MainMenu.class.getName(), next().getComponent().getClassName());
		assertEquals(1, NumbersAndLettersApp.nbTries);
		assertTrue(history.isFinishing());
	}
}
