/*
 * Tests the numbers round. The six tiles and the three-digit target are read off the screen, a
 * brute-force search finds exact steps, and those steps are played by clicking tile, sign, tile.
 * It checks scoring by distance, delete bringing the tiles back, steps the round cancels, the
 * round ending on a hit or on the timer, and the history opening on the last try. Draws that don't
 * suit a test are replaced by validating until one does.
 */
package com.dorraNix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Button;

import com.dorraNix.mode.Mode;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class NumbersRoundTest extends AppTest {
	/**
	 * Indexed by apply's sign codes: 0 is +, 1 is -, 2 is *, 3 is /.
	 */
	private static final int[] SIGNS = {R.id.addSign, R.id.removeSign, R.id.multSign, R.id.divSign};

	private static Button tile(ComputeActivity round, int index) {
		return round.findViewById(round.getResources().getIdentifier("number" + (index + 1), "id", "com.dorraNix"));
	}

	private static Integer[] tiles(ComputeActivity round) {
		Integer[] tiles = new Integer[6];
		for (int i = 0; i < 6; i++) {
			tiles[i] = Integer.valueOf(tile(round, i).getText().toString());
		}
		return tiles;
	}

	private static int target(ComputeActivity round) {
		return Integer.parseInt(text(round, R.id.goalNumber).replace("Try to reach : ", ""));
	}

	/** What a sign makes of two tiles: 0 for a step that the rules cancel. */
	private static int apply(int left, int sign, int right) {
		// An inexact division gives 0, as does subtracting equal tiles: 7/2 and 5-5 give 0, while
		// 8/2 gives 4. The search drops a step that gives 0.
		return sign == 0 ? left + right : sign == 1 ? left - right : sign == 2 ? left * right
				: left % right == 0 ? left / right : 0;
	}

	/** Steps {left tile, sign, right tile} that reach the target, or null. */
	private static List<int[]> reach(Integer[] tiles, int target, Set<String> seen) {
		// The sorted values left are the key, so a set reached by different paths is searched
		// once; seen is shared across the whole search.
		Integer[] values = Arrays.stream(tiles).filter(v -> v != null).sorted().toArray(Integer[]::new);
		if (!seen.add(Arrays.toString(values))) {
			return null;
		}
		for (int i = 0; i < 6; i++) {
			for (int j = 0; j < 6; j++) {
				// The loop condition skips using a tile with itself and skips used tiles (null).
				for (int sign = 0; sign < 4 && i != j && tiles[i] != null && tiles[j] != null; sign++) {
					int value = apply(tiles[i], sign, tiles[j]);
					Integer[] next = tiles.clone();
					// The left tile is used up and the result takes the right tile's slot; the
					// round disables the left tile too, as checked below.
					next[i] = null;
					next[j] = value;
					// A hit gives an empty list, a 0 result ends this branch, and any other value
					// recurses on the remaining tiles.
					List<int[]> rest = value == target ? new ArrayList<>() : value == 0 ? null : reach(next, target, seen);
					if (rest != null) {
						// Each step is put in front as the recursion returns, so the list runs
						// from first step to last.
						rest.add(0, new int[] {i, sign, j});
						return rest;
					}
				}
			}
		}
		return null;
	}

	private static void play(ComputeActivity round, int[] step) {
		// Steps name slots by index, which stay valid because the result stays in the right tile's
		// slot.
		click(round, tile(round, step[0]).getId());
		click(round, SIGNS[step[1]]);
		click(round, tile(round, step[2]).getId());
	}

	/** Plays new rounds until one has a one-step result 1 to 9 from the target and a way to hit it; gives that step. */
	private static int[] roundWithNearStep(ComputeActivity round) {
		for (;;) {
			Integer[] tiles = tiles(round);
			int[] near = null;
			for (int i = 0; i < 6; i++) {
				for (int j = 0; j < 6; j++) {
					for (int sign = 0; sign < 4 && i != j; sign++) {
						// A distance of 1 to 9 scores 10 minus it: target 500 and result 493 give
						// 7, so 3 points. The last such step found is kept.
						int distance = Math.abs(target(round) - apply(tiles[i], sign, tiles[j]));
						if (distance > 0 && distance < 10) {
							near = new int[] {i, sign, j, distance};
						}
					}
				}
			}
			// The draw must also have an exact solution, so the test can end the round after the
			// delete.
			if (near != null && reach(tiles, target(round), new HashSet<>()) != null) {
				return near;
			}
			click(round, R.id.validate);
		}
	}

	@Test
	public void closerResultScoresTenMinusDistanceDeleteResetsAndExactHitEndsTheRound() {
		ComputeActivity round = start(ComputeActivity.class, Mode.NUMBERS);
		int[] near = roundWithNearStep(round);
		int tries = NumbersAndLettersApp.nbTries;
		int target = target(round);
		assertTrue(target >= 100 && target <= 999);
		Integer[] tiles = tiles(round);
		play(round, near);
		int value = apply(tiles[near[0]], near[1], tiles[near[2]]);
		assertEquals(tiles[near[0]] + " " + "+-*/".charAt(near[1]) + " " + tiles[near[2]] + " = " + value,
				text(round, R.id.answerLine1));
		assertEquals("BEST SCORE : " + value + " (" + (10 - near[3]) + " points)", text(round, R.id.bestScore));
		assertEquals(10 - near[3], NumbersAndLettersApp.getTotalScore());

		click(round, R.id.buttonDelete);
		// Delete brings all six tiles back and clears the answer line.
		assertEquals(Arrays.asList(tiles), Arrays.asList(tiles(round)));
		assertEquals("", text(round, R.id.answerLine1));
		// Plays the exact solution from the original tiles. The hit takes the score to 10 and ends
		// the round, recording the target as closest and moving the title to the next try.
		for (int[] step : reach(tiles, target, new HashSet<>())) {
			play(round, step);
		}
		assertEquals(10, NumbersAndLettersApp.getTotalScore());
		List<RunBean> rounds = round.getRunBeans().getRunBeans();
		assertEquals(target, rounds.get(rounds.size() - 1).getClosestNumber());
		assertEquals("Numbers : Try " + (tries + 1), round.getTitle().toString());
	}

	@Test
	public void anExactHitOnTheLastOfThreeTriesOpensTheHistory() {
		ComputeActivity round;
		List<int[]> steps;
		do {
			// Each draw without an exact solution is replaced by a fresh round at the last of
			// three tries.
			NumbersAndLettersApp.nbTries = 3;
			round = start(ComputeActivity.class, Mode.THREE_TRIES);
			steps = reach(tiles(round), target(round), new HashSet<>());
		} while (steps == null);
		for (int[] step : steps) {
			play(round, step);
		}
		assertEquals(HistoryActivity.class.getName(), next().getComponent().getClassName());
		assertEquals(1, round.getRunBeans().getRunBeans().size());
	}

	@Test
	public void zeroResultAndInexactDivisionCancelTheStepAndAFarResultScoresZero() {
		ComputeActivity round = start(ComputeActivity.class, Mode.NUMBERS);
		int[] inexact = null, same = null;
		// Rounds are redrawn until two tiles divide unevenly and two tiles are equal, whose
		// difference is 0.
		while (inexact == null || same == null) {
			click(round, R.id.validate);
			Integer[] tiles = tiles(round);
			inexact = same = null;
			for (int i = 0; i < 6; i++) {
				for (int j = 0; j < 6; j++) {
					if (i != j && tiles[i] % tiles[j] != 0) {
						inexact = new int[] {i, 3, j};
					}
					if (i != j && tiles[i].equals(tiles[j])) {
						same = new int[] {i, 1, j};
					}
				}
			}
		}
		Integer[] tiles = tiles(round);
		for (int[] cancelled : new int[][] {inexact, same}) {
			play(round, cancelled);
			// A cancelled step leaves the tiles as they were, keeps the left tile enabled and
			// leaves the answer line empty.
			assertEquals(Arrays.asList(tiles), Arrays.asList(tiles(round)));
			assertTrue(tile(round, cancelled[0]).isEnabled());
			assertEquals("", text(round, R.id.answerLine1));
		}
		play(round, new int[] {0, 0, 1});
		int sum = tiles[0] + tiles[1];
		// Checked only when the sum is 10 or more from the target, since a nearer sum would score.
		if (Math.abs(target(round) - sum) >= 10) {
			assertEquals("BEST SCORE : " + sum + " (0 points)", text(round, R.id.bestScore));
			assertEquals(0, NumbersAndLettersApp.getTotalScore());
		}
		// After an accepted step the left tile is used and disabled.
		assertFalse(tile(round, 0).isEnabled());
	}

	@Test
	public void timerEndsTheNumbersRoundAndCountsTheTry() {
		ComputeActivity round = start(ComputeActivity.class, Mode.NUMBERS);
		int target = target(round);
		timeUp();
		// The timer ends round 1 and records its target in the run.
		assertEquals(target, round.getRunBeans().getRunBeans().get(0).getTarget());
		assertEquals("Numbers : Try 2", round.getTitle().toString());
	}
}
