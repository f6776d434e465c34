/*
 * Tests the letters round against the real word lists in the assets. Tiles are read off the
 * screen. A word is found by scanning the list for each drawn first letter, then tapped tile by
 * tile, and its colour, score and recorded answer are checked. Covers the English and French
 * lists, the timer end, delete, the reader's limit on word length, a language with no list, and
 * the saved score. The helpers search for words because the drawn letters change from run to run.
 */
package com.dorraNix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.widget.Button;
import android.widget.TextView;

import com.dorraNix.mode.Mode;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LettersRoundTest extends AppTest {

	/**
	 * The ten tiles are looked up by the resource names letter1 to letter10.
	 */
	private static List<Button> tiles(LettersActivity round) {
		List<Button> tiles = new ArrayList<>();
		for (int i = 1; i <= 10; i++) {
			tiles.add(round.findViewById(round.getResources().getIdentifier("letter" + i, "id", "com.dorraNix")));
		}
		return tiles;
	}

	/** The letters of the tiles still free, in lower case. */
	private static String free(LettersActivity round) {
		StringBuilder free = new StringBuilder();
		for (Button tile : tiles(round)) {
			if (tile.isEnabled()) {
				free.append(tile.getText().toString().toLowerCase());
			}
		}
		return free.toString();
	}

	/** Whether the letters spell the word. */
	private static boolean spells(String letters, String word) {
		// Each matched letter is blanked, so a letter counts only as often as it was drawn: "tea"
		// spells "eat" but not "tee".
		StringBuilder free = new StringBuilder(letters);
		for (char letter : word.toCharArray()) {
			int at = free.indexOf(String.valueOf(letter));
			if (at < 0) {
				return false;
			}
			free.setCharAt(at, ' ');
		}
		return true;
	}

	/** The longest word of the language's lists that the drawn letters spell and the other language's lists lack. */
	private static String longestWord(LettersActivity round, String language, String lacking) {
		String letters = free(round);
		String best = "";
		// Only lists for letters among the free tiles are read, since a spelled word starts with a
		// drawn letter.
		for (char first = 'a'; first <= 'z'; first++) {
			if (letters.indexOf(first) < 0) {
				continue;
			}
			// When lacking is given, a word that is also in that language's list for the same
			// letter is skipped. Null turns this filter off.
			Map<String, String> other = lacking == null ? null : IODictionnary.readDictionnary(round, lacking, first);
			for (String word : IODictionnary.readDictionnary(round, language, first).keySet()) {
				// Only a strictly longer word replaces best, so the first longest one found is
				// kept; "" comes back when nothing can be spelled.
				if (word.length() > best.length() && (other == null || !other.containsKey(word)) && spells(letters, word)) {
					best = word;
				}
			}
		}
		return best;
	}

	private static void tap(LettersActivity round, String word) {
		for (char letter : word.toCharArray()) {
			for (Button tile : tiles(round)) {
				// Case is ignored because the tiles show upper case and the lists hold lower case.
				// The break uses one tile per letter, and used tiles are skipped, so a repeated
				// letter takes a second tile.
				if (tile.isEnabled() && tile.getText().toString().equalsIgnoreCase(String.valueOf(letter))) {
					tile.performClick();
					break;
				}
			}
		}
	}

	private static int wordColor(LettersActivity round) {
		return ((TextView) round.findViewById(R.id.currentWord)).getCurrentTextColor();
	}

	@Test
	public void englishWordTurnsGreenAndScoresItsLengthAndANonWordStaysRed() {
		LettersActivity round = start(LettersActivity.class, Mode.LETTERS);
		String word = longestWord(round, "En", null);
		assertTrue(word.length() > 1);
		tap(round, word);
		assertEquals(word.toUpperCase(), text(round, R.id.currentWord));
		assertEquals(Color.GREEN, wordColor(round));
		// A listed word of n letters adds n points: CAT would show "TOTAL POINTS : 3".
		assertEquals("TOTAL POINTS : " + word.length(), text(round, R.id.totalScore));
		Map<String, String> list = IODictionnary.readDictionnary(round, "En", word.charAt(0));
		for (Button tile : tiles(round)) {
			// Taps the first free tile whose letter does not extend the word into a listed word,
			// so the word becomes a non-word.
			if (tile.isEnabled() && !list.containsKey(word + tile.getText().toString().toLowerCase())) {
				tile.performClick();
				break;
			}
		}
		assertEquals(word.length() + 1, text(round, R.id.currentWord).length());
		assertEquals(Color.RED, wordColor(round));
		// The non-word turns red but the total keeps the earlier length.
		assertEquals(word.length(), NumbersAndLettersApp.getTotalScore());
	}

	@Test
	public void afterFrancaisIsPickedTheRoundLooksWordsUpInTheFrenchList() {
		MainMenu menu = start(MainMenu.class, new Intent());
		shadowOf(menu).clickMenuItem(R.id.menu_language);
		// Item 1 of the language dialog is the French choice, saved as "fr" in MainMenuTest.
		shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(1);
		idle();
		click(menu, R.id.buttonPlayLetters);
		// The menu's own Intent is used, so the round starts as the menu sent it after the
		// language change.
		LettersActivity round = start(LettersActivity.class, next());
		String word;
		// Draws are validated away until one spells a word in the French list that the English
		// list lacks, so only the French list can make it green.
		while ((word = longestWord(round, "Fr", "En")).isEmpty()) {
			click(round, R.id.validate);
		}
		tap(round, word);
		assertEquals(Color.GREEN, wordColor(round));
		assertEquals(word.length(), NumbersAndLettersApp.getTotalScore());
	}

	@Test
	public void timerEndsTheRoundAndRecordsItsBestWord() {
		LettersActivity round = start(LettersActivity.class, Mode.LETTERS);
		for (Button tile : tiles(round)) {
			// Each tile shows exactly one letter.
			assertEquals(1, tile.getText().length());
		}
		String word = longestWord(round, "En", null);
		tap(round, word);
		timeUp();
		// The timer ends round 1 and records the typed word in upper case. The title moves to try
		// 2 and the word field clears.
		assertEquals(word.toUpperCase(), round.getRunBeans().getRunBeans().get(0).getAnswerWord());
		assertEquals("Letters : Try 2", round.getTitle().toString());
		assertEquals("", text(round, R.id.currentWord));
	}

	@Test
	public void deleteFreesOneTileOfTheRemovedLetterAndAShorterWordScoresNothing() {
		LettersActivity round = start(LettersActivity.class, Mode.LETTERS);
		String twice = null;
		// Rounds are skipped until some letter is on two free tiles; twice is that letter written
		// twice, as shown on the tiles.
		while (twice == null) {
			for (Button tile : tiles(round)) {
				if (twice == null && spells(free(round), (tile.getText().toString() + tile.getText()).toLowerCase())) {
					twice = tile.getText().toString() + tile.getText();
				}
			}
			if (twice == null) {
				click(round, R.id.validate);
			}
		}
		String word = longestWord(round, "En", null);
		tap(round, word);
		int total = NumbersAndLettersApp.getTotalScore();
		while (text(round, R.id.currentWord).length() > 0) {
			click(round, R.id.buttonDelete);
		}
		tap(round, twice);
		// Delete takes the last letter off and frees one of the two tiles, so exactly one tile
		// with that letter stays used.
		click(round, R.id.buttonDelete);
		int used = 0;
		for (Button tile : tiles(round)) {
			used += !tile.isEnabled() && tile.getText().toString().equals(twice.substring(1)) ? 1 : 0;
		}
		assertEquals(twice.substring(1), text(round, R.id.currentWord));
		assertEquals(1, used);
		// The shorter word adds nothing, so the total stays at the earlier word's score.
		assertEquals(total, NumbersAndLettersApp.getTotalScore());
	}

	@Test
	public void wordListsKeepOneToTenLettersAndAMissingListIsEmpty() throws Exception {
		LettersActivity round = start(LettersActivity.class, Mode.LETTERS);
		// The 'u' list keeps a ten-letter word but drops an eleven-letter one that the raw asset
		// file holds, so the reader keeps words of at most ten letters.
		Map<String, String> words = IODictionnary.readDictionnary(round, "En", 'u');
		assertTrue(words.containsKey("usefulness"));
		assertFalse(words.containsKey("unavailable"));
		assertTrue(new String(round.getAssets().open("nde64geNZGGXdc1En/uuu").readAllBytes()).contains("\nunavailable\n"));
		// A language with no lists gives an empty map.
		assertTrue(IODictionnary.readDictionnary(round, "Hi", 'a').isEmpty());
	}

	@Test
	public void savedScoreReadsBackAndNoFileGivesNull() {
		LettersActivity round = start(LettersActivity.class, Mode.LETTERS);
		// Before any save, readScores gives null; after a save it gives the saved value back.
		assertNull(IODictionnary.readScores(round));
		IODictionnary.saveScores(round, 42);
		assertEquals(Integer.valueOf(42), IODictionnary.readScores(round));
	}
}
