/*
 * Runs one timed letters round of a word game. Ten letters are drawn from a weighted pool onto ten
 * buttons, and the player builds a word by tapping them. On the first tap, a dictionary limited to
 * words starting with that letter is loaded, and each tap checks the current word against it. A
 * longer valid word raises the shared total score. A 60-second timer (or the validate button) ends
 * the round and records it in a RunBean. Depending on the mode and the try count, the round then
 * restarts here or moves on to the compute or history screen.
 */
package com.dorraNix;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dorraNix.mode.Mode;

import java.util.Locale;
import java.util.Map;
import java.util.Random;

public class LettersActivity extends GameActivity {
	// S and the vowels appear several times so they are drawn more often
	private static final String[] alphabet = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O",
			"P", "Q", "R", "S", "S", "T", "U", "V", "W", "X", "Y", "Z", "A", "A", "E", "E", "E", "E", "E", "E", "I",
			"O", "U"};
	/**
	 * Parallel to buttons: currentLetters[i] is the letter shown on buttons[i], and both click
	 * handlers rely on this index pairing.
	 */
	private final String[] currentLetters = new String[10];
	private RunBean runBean;
	private final Button[] buttons = new Button[10];
	/**
	 * Longest valid word found this round; it starts empty, so the first valid word of any length
	 * scores.
	 */
	private String bestWord = "";
	/**
	 * Null until the first letter is tapped; it then holds only words beginning with that letter,
	 * and lookups always use the lowercased word.
	 */
	private Map<String, String> dictionnary;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.letters_activity);
		TextView totalTextScore = findViewById(R.id.totalScore);
		totalTextScore.setText("TOTAL POINTS : " + NumbersAndLettersApp.getTotalScore());
		buttons[0] = findViewById(R.id.letter1);
		buttons[1] = findViewById(R.id.letter2);
		buttons[2] = findViewById(R.id.letter3);
		buttons[3] = findViewById(R.id.letter4);
		buttons[4] = findViewById(R.id.letter5);
		buttons[5] = findViewById(R.id.letter6);
		buttons[6] = findViewById(R.id.letter7);
		buttons[7] = findViewById(R.id.letter8);
		buttons[8] = findViewById(R.id.letter9);
		buttons[9] = findViewById(R.id.letter10);
		// Must run after the buttons array is filled, because it writes each letter onto its
		// button.
		changeCurrentLetters();
		for (int cpt = 0; cpt < buttons.length; cpt++) {
			final int index = cpt;
			buttons[cpt].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					TextView currentWord = findViewById(R.id.currentWord);
					// The dictionary is loaded only when the word is empty, that is, when its
					// first letter is chosen; later taps reuse it because every word built from
					// here shares that first letter.
					if (currentWord.getText().length() == 0) {
						char firstLetter = currentLetters[index].toLowerCase().charAt(0);
						loadDictionnary(firstLetter);
					}
					String word = currentWord.getText() + currentLetters[index];
					currentWord.setText(word);
					// Disabling the button limits each drawn letter to one use per word; the
					// delete handler is what re-enables it.
					buttons[index].setEnabled(false);
					// Only a strictly longer valid word counts, and the score grows by the length
					// difference, so a round adds exactly the final best word's length: "CAT" then
					// "CATS" adds 3 and then 1, for 4 in total.
					if (bestWord.length() < word.length() && dictionnary.containsKey(word.toLowerCase())) {
						NumbersAndLettersApp.setTotalScore(NumbersAndLettersApp.getTotalScore() + word.length()
								- bestWord.length());
						((TextView) findViewById(R.id.totalScore)).setText("TOTAL POINTS : "
								+ NumbersAndLettersApp.getTotalScore());
						bestWord = word;
						((TextView) findViewById(R.id.bestWord)).setText(bestWord);
						((TextView) findViewById(R.id.currentScore)).setText("POINTS : " + bestWord.length());
					}
					colorWord(word);
				}
			});
		}
		ImageButton deleteButton = findViewById(R.id.buttonDelete);
		deleteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TextView currentWord = findViewById(R.id.currentWord);
				String word = (String) currentWord.getText();
				if (word.length() > 0) {
					String lastLetter = Character.toString(word.charAt(word.length() - 1));
					word = word.substring(0, word.length() - 1);
					currentWord.setText(word);
					// re-enable only the first used button holding the removed letter
					boolean lastLetterFound = false;
					for (int i = 0; i < currentLetters.length; i++) {
						// Because letters can repeat, the button re-enabled may not be the one
						// originally tapped, but it holds the same letter, so the word can be
						// rebuilt identically.
						if (!lastLetterFound && !buttons[i].isEnabled() && currentLetters[i].equalsIgnoreCase(lastLetter)) {
							buttons[i].setEnabled(true);
							lastLetterFound = true;
						}
					}
					// When the word is deleted down to empty, this still checks against the
					// dictionary of the previous first letter; the next tap reloads it.
					colorWord(word);
				}
			}
		});
		Button validateButton = findViewById(R.id.validate);
		validateButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Calling onFinish directly ends the round with the same bookkeeping as a timeout,
				// while the timer itself keeps ticking until onFinish cancels it or reInit
				// replaces it.
				if (countDownTimer != null) {
					countDownTimer.onFinish();
				}
			}
		});
		initCountDownTimer();
	}

	private void colorWord(String word) {
		if (dictionnary.containsKey(word.toLowerCase())) {
			((TextView) findViewById(R.id.currentWord)).setTextColor(Color.GREEN);
		} else {
			((TextView) findViewById(R.id.currentWord)).setTextColor(Color.RED);
		}
	}

	/**
	 * The language comes from the "language" preference, falling back to the device locale; any
	 * code not matched below loads the English dictionary.
	 */
	private void loadDictionnary(char firstLetter) {
		SharedPreferences prefs = getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
		String lang = prefs.getString("language", Locale.getDefault().getLanguage());
		if ("fr".equals(lang)) {
			dictionnary = IODictionnary.readDictionnary(this, "Fr", firstLetter);
			System.out.println("francais");
			return;
		}
		if ("de".equals(lang)) {
			dictionnary = IODictionnary.readDictionnary(this, "Ge", firstLetter);
			System.out.println("allemand");
			return;
		}
		if ("it".equals(lang)) {
			dictionnary = IODictionnary.readDictionnary(this, "It", firstLetter);
			System.out.println("italien");
			return;
		}
		if ("es".equals(lang)) {
			dictionnary = IODictionnary.readDictionnary(this, "Es", firstLetter);
			System.out.println("espagnol");
			return;
		}
		if ("pt".equals(lang)) {
			dictionnary = IODictionnary.readDictionnary(this, "Pt", firstLetter);
			System.out.println("portugais");
			return;
		}
		if ("hi".equals(lang)) {
			dictionnary = IODictionnary.readDictionnary(this, "Hi", firstLetter);
			System.out.println("hindi");
			return;
		}
		if ("ru".equals(lang)) {
			dictionnary = IODictionnary.readDictionnary(this, "Ru", firstLetter);
			System.out.println("russe");
			return;
		}
		if ("ar".equals(lang)) {
			dictionnary = IODictionnary.readDictionnary(this, "Ar", firstLetter);
			System.out.println("arabe");
			return;
		}
		dictionnary = IODictionnary.readDictionnary(this, "En", firstLetter);
		System.out.println("anglais");
	}

	/**
	 * Used only in LETTERS mode, to start the next try in place with fresh letters and a new
	 * timer.
	 */
	private void reInit() {
		setTitle(Helper.getModeTitle() + " : Try " + NumbersAndLettersApp.nbTries);
		for (final Button button : buttons) {
			button.setEnabled(true);
		}
		findViewById(R.id.buttonDelete).setEnabled(true);
		changeCurrentLetters();
		((TextView) findViewById(R.id.currentWord)).setText("");
		((TextView) findViewById(R.id.bestWord)).setText("");
		// Resetting matters because scoring adds length differences relative to bestWord, while
		// the total score is deliberately left to accumulate across rounds.
		bestWord = "";
		((TextView) findViewById(R.id.currentScore)).setText("POINTS : 0");
		initCountDownTimer();
	}

	private void initCountDownTimer() {
		final TextView tv = findViewById(R.id.countDownTimer);
		// Cancelling the old timer keeps two timers from both firing onFinish.
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		countDownTimer = new CountDownTimer(60 * 1000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				// Rounds to the nearest second: 59400 ms shows "59 s" and 59600 ms shows "60 s".
				tv.setText(Math.round(millisUntilFinished / 1000f) + " s");
			}

			@Override
			public void onFinish() {
				tv.setText("Time is up !");
				for (final Button button : buttons) {
					button.setEnabled(false);
				}
				findViewById(R.id.buttonDelete).setEnabled(false);
				// Each round adds a full 60000 ms, even when validate was pressed early.
				totalTime += 60000L;
				// The round is recorded and added to the list before any navigation, so the next
				// screen receives it in the extras.
				runBean.setAnswerWord(bestWord);
				getRunBeans().getRunBeans().add(runBean);
				saveGoogleScore();
				if (Mode.LETTERS.equals(NumbersAndLettersApp.currentMode)) {
					// LETTERS mode counts the try here and loops in this activity.
					NumbersAndLettersApp.nbTries++;
					reInit();
				} else if (Mode.NUMBERS_AND_LETTERS.equals(NumbersAndLettersApp.currentMode)
						|| Mode.TEN_TRIES.equals(NumbersAndLettersApp.currentMode)
						|| Mode.FIFTY_TRIES.equals(NumbersAndLettersApp.currentMode)
						|| Mode.THREE_TRIES.equals(NumbersAndLettersApp.currentMode)) {
					// Needed because onFinish may have been called from the validate button while
					// the timer was still running.
					countDownTimer.cancel();
					// Example: in TEN_TRIES, finishing with nbTries 10 goes to history, while
					// finishing with nbTries 9 goes to compute, which raises the count to 10.
					if ((Mode.TEN_TRIES.equals(NumbersAndLettersApp.currentMode) && NumbersAndLettersApp.nbTries == 10)
							|| (Mode.FIFTY_TRIES.equals(NumbersAndLettersApp.currentMode) && NumbersAndLettersApp.nbTries == 50)
							|| (Mode.THREE_TRIES.equals(NumbersAndLettersApp.currentMode) && NumbersAndLettersApp.nbTries == 3)) {
						goToHistoryActivity();
					} else {
						goToComputeActivity();
					}
				}
			}
		};
		countDownTimer.start();
	}

	private void goToComputeActivity() {
		// The try counter is raised before the numbers round starts.
		NumbersAndLettersApp.nbTries++;
		Intent intent = new Intent(this, ComputeActivity.class);
		intent.putExtra("totalScore", NumbersAndLettersApp.getTotalScore());
		intent.putExtra("totalTime", totalTime);
		intent.putExtra("runBeans", getRunBeans());
		startActivity(intent);
		finish();
	}

	private void changeCurrentLetters() {
		final Random random = new Random();
		// A fresh RunBean per draw means each recorded round holds only its own ten letters.
		runBean = new RunBean(true);
		for (int cpt = 0; cpt < currentLetters.length; cpt++) {
			// The pool has 38 entries and the index is floor(nextDouble × 38), from 0 to 37. E
			// appears 7 times, giving it a 7/38 chance per letter; A appears 3 times; and S, I, O
			// and U appear twice each.
			currentLetters[cpt] = alphabet[(int) (random.nextDouble() * alphabet.length)];
			buttons[cpt].setText(currentLetters[cpt]);
			runBean.addLetter(currentLetters[cpt]);
		}
	}

	public void handleAchievements() {
	}
}
