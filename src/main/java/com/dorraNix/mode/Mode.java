/*
 * Lists the game modes. Each has a stored index, a display name and a leaderboard string resource
 * id; THREE_TRIES has none.
 */
package com.dorraNix.mode;

import com.dorraNix.R;

public enum Mode {
   LETTERS (0, "Letters", R.string.leaderboard_letters),
   NUMBERS (1, "Numbers", R.string.leaderboard_numbers),
   NUMBERS_AND_LETTERS (2, "Numbers and letters", R.string.leaderboard_numbers_and_letters),
   TEN_TRIES (3, "10 tries", R.string.leaderboard_10_tries),
   FIFTY_TRIES (4, "50 tries", R.string.leaderboard_50_tries),
   THREE_TRIES (5, "3 tries", 0); /* 0 leaderBoard equals null leaderBoard */

   /**
    * The index is stored separately from ordinal(), so reordering the constants does not change
    * it.
    */
   private int index;
   private String name;
   private int leaderBoard;

   private Mode(int index, String name, int leaderBoard) {
      setIndex(index);
      setName(name);
      setLeaderBoard(leaderBoard);
   }

   public String getName() {
      return name;
   }

   /**
    * Each constant is a single shared instance, so calling a setter changes that mode's value
    * everywhere in the app.
    */
   public void setName(String name) {
      this.name = name;
   }

   public int getIndex() {
      return index;
   }

   public void setIndex(int index) {
      this.index = index;
   }

   public int getLeaderBoard() {
      return leaderBoard;
   }

   public void setLeaderBoard(int leaderBoard) {
      this.leaderBoard = leaderBoard;
   }

}
