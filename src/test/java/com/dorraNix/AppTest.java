/*
 * Base for the Robolectric UI tests. Before each test it puts back the app's static game state
 * (mode, try count and total score) and the static sign-in, leaderboard, achievement and ad
 * counters, since these live for the whole process and would leak from one test into the next. A
 * screen is built from an Intent and then the main looper is drained, so work the screen posted
 * has run. The helpers next, open and follow read the Intent the app just started and build that
 * screen in turn, which is how tests walk from one screen to the next.
 */
package com.dorraNix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.dorraNix.mode.Mode;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.GamesSignInClient;
import com.google.android.gms.games.LeaderboardsClient;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** Shared steps: the process-wide game state is reset, screens are built from the Intents sent. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	@Before
	public void resetGame() {
		NumbersAndLettersApp.currentMode = Mode.NUMBERS_AND_LETTERS;
		// Try 1 is the value every new game starts from.
		NumbersAndLettersApp.nbTries = 1;
		NumbersAndLettersApp.setTotalScore(0);
		GamesSignInClient.setSignedIn(false);
		GamesSignInClient.signInRequests = 0;
		LeaderboardsClient.bestScores.clear();
		AchievementsClient.unlocked.clear();
		InterstitialAd.loads = 0;
		InterstitialAd.shows = 0;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets a round's 60 s timer run out. */
	static void timeUp() {
		// One second past the round's 60 s, so the timer's callback has fired.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
	}

	static <T extends Activity> T start(Class<T> screen, Intent intent) {
		// setup() takes the screen through create, start and resume, so views exist and resume
		// logic has run before the test uses them.
		T activity = Robolectric.buildActivity(screen, intent).setup().get();
		idle();
		return activity;
	}

	static <T extends Activity> T start(Class<T> screen, Mode mode) {
		return start(screen, new Intent().putExtra("currentMode", mode));
	}

	static Intent next() {
		// Each call takes the next started Intent off Robolectric's queue, or gives null when none
		// is left, so a test reads it once per expected start.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Opens the screen that the Intent names, as the system would. */
	static Activity open(Intent intent) throws Exception {
		// The screen class is found from the Intent's component, so the Intent must name a class
		// explicitly.
		return start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
	}

	/** Opens the screen that the app started last. */
	static Activity follow() throws Exception {
		return open(next());
	}

	static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		// Clicks can post work to the looper, so it is drained before the test looks at the
		// result.
		idle();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
