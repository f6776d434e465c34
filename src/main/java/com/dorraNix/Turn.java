/*
 * Holds one turn's game state (a free-form data string, a turn counter, points, a winner and a map
 * of Score objects keyed by participant id) and converts it to and from bytes. persist writes
 * every field, plus a listScores array, into one JSON object and encodes it as UTF-16. The static
 * unpersist decodes those bytes and reads each key only if it is present, so missing keys leave
 * the constructor defaults. The two methods must agree on the charset and the key names for a
 * round trip to work.
 */
package com.dorraNix;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Turn {
   public static final String TAG = "EBTurn";

   public String data = "";
   private int turnCounter = 0;
   private int points = 0;
   private Map<String, Score> mapPoints = new HashMap<String, Score>();
   private String winner = "";

   public Turn () {
   }

   public void setMapPoints(Map<String, Score> mapPoints) {
      this.mapPoints = mapPoints;
   }

   /**
    * Builds one line per map entry in the form "name : N points", ending with a newline. A
    * participant "Ann" with 3 points gives "Ann : 3 points\n". Lines follow HashMap iteration
    * order, not insertion order, and an empty or null map gives "".
    */
   public String getScore() {
      String score = "";
      if (getMapPoints() != null) {
         for (Map.Entry<String, Score> entry : getMapPoints().entrySet()) {
            score += entry.getValue().getParticipantName();
            score += " : ";
            score += entry.getValue().getPoints();
            score += " points";
            score += "\n";
         }
      }
      return score;
   }

   public Map<String, Score> getMapPoints() {
      return mapPoints;
   }

   /**
    * If a JSONException occurs, the partly built object is still serialized, so the output may
    * lack later keys such as listScores.
    */
   public byte[] persist() {

      JSONObject retVal = new JSONObject();

      try {
         retVal.put("data", data);
         retVal.put("turnCounter", turnCounter);
         retVal.put("points", points);
         retVal.put("winner", winner);

         //put list of participant scores
         JSONArray listScores = new JSONArray();
         for (Map.Entry<String, Score> entry : getMapPoints().entrySet()) {
            JSONObject score = new JSONObject();
            // The map key is stored as "participant" so that unpersist can rebuild the map under
            // the same keys.
            score.put("participant", entry.getKey());
            score.put("participantName", entry.getValue().getParticipantName());
            score.put("points", entry.getValue().getPoints());
            listScores.put(score);
         }
         retVal.put("listScores", listScores);

      } catch (JSONException e) {
         e.printStackTrace();
      }
      String strData = retVal.toString();
      Log.d(TAG, "==== PERSISTING\n" + strData);
      // The UTF-16 charset here must match the one unpersist uses to decode.
      return strData.getBytes(Charset.forName("UTF-16"));
   }

   // Creates a new instance of Turn by unpersisting data from a byte
   // sequence.
   // If the data cannot be unpersisted, return a new instance of the
   // Turn class.
   public static Turn unpersist(byte[] byteArray) {

      // Null input yields a default Turn, but an encoding failure below returns null, so callers
      // can receive either.
      if (byteArray == null) {
         Log.d(TAG, "Empty array---possible bug.");
         return new Turn();
      }

      String inData = null;
      try {
         inData = new String(byteArray, "UTF-16");
      } catch (UnsupportedEncodingException e1) {
         e1.printStackTrace();
         return null;
      }

      Log.d(TAG, "====UNPERSIST \n" + inData);

      Turn retVal = new Turn();

      JSONObject jsonObject = null;
      try {
         // A parse error jumps to the catch below, and the Turn built so far is returned with only
         // the fields read before the error.
         jsonObject = new JSONObject(inData);
         if (jsonObject.has("data")) {
            retVal.data = jsonObject.getString("data");
         }
         if (jsonObject.has("turnCounter")) {
            retVal.turnCounter = jsonObject.getInt("turnCounter");
         }
         if (jsonObject.has("points")) {
            retVal.points = jsonObject.getInt("points");
         }
         // When present, the decoded map replaces the default map entirely. If two entries share a
         // participant id, the later one wins.
         if (jsonObject.has("listScores")) {
            JSONArray listScores = jsonObject.getJSONArray("listScores");
            Map<String, Score> mapResults = new HashMap<String, Score>();
            for (int i = 0; i < listScores.length(); i++) {
               JSONObject score = (JSONObject) listScores.get(i);
               // Entries without participantName are skipped. An entry that has participantName
               // but lacks participant or points throws, which stops all further parsing,
               // including winner.
               if (score.has("participantName")) {
                  Score scoreTmp = new Score(score.getString("participant"), score.getString("participantName"), score.getInt("points"));
                  mapResults.put(scoreTmp.getParticipant(), scoreTmp);
               }
            }
            retVal.setMapPoints(mapResults);
         }
         if (jsonObject.has("winner")) {
            retVal.winner = jsonObject.getString("winner");
         }
      } catch (JSONException e) {
         e.printStackTrace();
      }

      return retVal;
   }

   public int getTurnCounter() {
      return turnCounter;
   }

   public void setTurnCounter(int turnCounter) {
      this.turnCounter = turnCounter;
   }

   public int getPoints() {
      return points;
   }

   public void setPoints(int points) {
      this.points = points;
   }

	public String getWinner() {
      return winner;
   }

	public void setWinner(String winner) {
      this.winner = winner;
   }

}
