/*
 * Static helpers for private storage and assets. saveScores serializes one Integer into a private
 * app file, and readScores deserializes it, returning null when the file is missing or unreadable.
 * readDictionnary loads a word-list asset chosen by language and letter into a map. I/O failures
 * are printed and swallowed rather than thrown.
 */
package com.dorraNix;

import android.app.Activity;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Map;

public class IODictionnary {
	
	/**
	 * saveScores and readScores share this name, so a read returns the last score written.
	 */
	private static final String fileName = "xJHhdhyrhGTEDB65367xc";
	private static final String fileDictionnary = "nde64geNZGGXdc1" ;

	/**
	 * sauvegarde le score dans un fichier prive
	 * @param act Activité parent
	 * @param score score a sauvegarder
	 */
	public static void saveScores(Activity act, Integer score) {
		try {
			// MODE_PRIVATE replaces the file's contents, so only the latest score is kept.
			FileOutputStream fos = act.openFileOutput(fileName, Activity.MODE_PRIVATE);
			ObjectOutputStream oos = new ObjectOutputStream(fos);
			try {
				oos.writeObject(score);
				oos.flush();
				System.out.println(score+" a ete serialise");
			} finally {
				try {
					// The nested finally closes the file stream even if closing the object stream
					// throws.
					oos.close();
				} finally {
					fos.close();
				}
			}
		} catch (IOException e) {
			System.out.println("ERROR : Save score failed");
		}
	}

	/**
	 * lit le score sauvegarde
	 * @param act Activité parent
	 * @return le score, ou null s'il n'a pas pu etre lu
	 */
	public static Integer readScores(Activity act) {
		Integer score = null;
		try {
			FileInputStream fis = act.openFileInput(fileName);
			ObjectInputStream ois = new ObjectInputStream(fis);
			try {
				score = (Integer) ois.readObject();
			} finally {
				try {
					ois.close();
				} finally {
					fis.close();
				}
			}
		} catch (IOException e) {
			System.out.println("ERROR : file not found");
		} catch (ClassNotFoundException e) {
			System.out.println("ERROR : class not found");
		}
		if (score != null) {
			System.out.println(score+" a ete deserialise");
		}
		return score;
	}
	
	/**
	 * charge le dictionnaire depuis les assets
	 * @param act Activité parent
	 */
	public static Map<String,String> readDictionnary(Activity act, String langage,char letter) {		
		Map<String, String> res=new HashMap<String, String>();
		try {
			// The path is the constant prefix, then the language, a slash and the letter three
			// times; letter 'a' ends in "/aaa".
			InputStream fis = act.getAssets().open(fileDictionnary+langage+"/"+letter+letter+letter);
	        InputStream buffer = new BufferedInputStream(fis);
	        BufferedReader read = new BufferedReader(new InputStreamReader(buffer));
			try {
				String str;
				while ((str = read.readLine()) != null) {
					// Keeps lines of 1 to 10 characters. Key and value are the same string, so the
					// map acts as a set and duplicate lines collapse into one entry.
					if (str.length()>0 && str.length()<11){
						res.put(str,str);
					}
				}
				
			} finally {
				try {
		            // An error closing the reader is only printed, then the underlying streams are
		            // still closed.
		            read.close();
		        } catch (IOException ex) {
		            ex.printStackTrace();
		        }
				try {
					buffer.close();
				} finally {
					fis.close();
				}
				
			}
		} catch (IOException eFNF) {
			System.out.println("ERROR : file not found : "+fileDictionnary+langage+"/"+letter+letter+letter);
		}

		// A missing asset leaves the map empty rather than null, so callers get no words instead
		// of an exception.
		System.out.println(res+" a ete deserialise");
		return res;	
	}

	
}
