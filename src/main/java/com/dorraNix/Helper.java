/*
 * Maps the shared current mode to its display name for screen titles; THREE_TRIES and any mode not
 * listed here yield an empty string.
 */
package com.dorraNix;

import com.dorraNix.mode.Mode;

public final class Helper {
	private Helper(){}

	
	public static String getModeTitle(){
		if (NumbersAndLettersApp.currentMode.equals(Mode.FIFTY_TRIES)){
			return Mode.FIFTY_TRIES.getName();
		}
		else if (NumbersAndLettersApp.currentMode.equals(Mode.TEN_TRIES)){
			return Mode.TEN_TRIES.getName();
		}
		else if (NumbersAndLettersApp.currentMode.equals(Mode.NUMBERS)){
			return Mode.NUMBERS.getName();
		}
		else if (NumbersAndLettersApp.currentMode.equals(Mode.LETTERS)){
			return Mode.LETTERS.getName();
		}
		else if (NumbersAndLettersApp.currentMode.equals(Mode.NUMBERS_AND_LETTERS)){
			return Mode.NUMBERS_AND_LETTERS.getName();
		}
		else {
			// Reached for THREE_TRIES, so callers put an empty name into the title.
			return "";
		}
	}
}
