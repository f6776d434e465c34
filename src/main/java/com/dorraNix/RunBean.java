/*
 * Serializable record of one round: for a letters round, the letters drawn and the best word
 * found; for a numbers round, the target, the closest value reached and the numbers. Being
 * Serializable lets it be written into Intent extras, as the letters round does when passing its
 * list of rounds on.
 */
package com.dorraNix;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RunBean implements Serializable {
	
	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 1L;
	private String answerWord;

	private boolean letterMode = true;
	private int target;
	private int closestNumber;

	private String letters = "";

	/**
	 * getNumbers returns this list itself, so callers fill it directly.
	 */
	private final List<Integer> numbers = new ArrayList<Integer>();

	public RunBean(boolean letterMode) {
		this.letterMode = letterMode;
	}

	public String getAnswerWord() {
		return answerWord;
	}

	public void setAnswerWord(String answerWord) {
		this.answerWord = answerWord;
	}

	public int getTarget() {
		return target;
	}

	public void setTarget(int target) {
		this.target = target;
	}

	public int getClosestNumber() {
		return closestNumber;
	}

	public void setClosestNumber(int closestNumber) {
		this.closestNumber = closestNumber;
	}

	public boolean isLetterMode() {
		return letterMode;
	}

	public List<Integer> getNumbers() {
		return numbers;
	}

	/**
	 * add a letter to current run
	 * @param currentLetter the letter to append
	 */
	public void addLetter(String currentLetter) {
		// Letters are concatenated in draw order, so after ten calls the string holds all ten
		// letters of the round.
		if(letters != null) {
			letters += currentLetter;
		}
	}

	
	public String getLetters() {
		return letters;
	}

}
