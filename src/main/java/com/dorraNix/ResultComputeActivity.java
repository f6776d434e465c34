/*
 * Prepares a result screen for a numbers round. It reads the drawn numbers ("currentNumbers") and
 * the target ("goalNumber") from the launching intent's extras. When an extra is absent, the
 * numbers stay null and the target stays 0.
 */
package com.dorraNix;

import android.app.Activity;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class ResultComputeActivity extends Activity {
	
	private int[] currentNumbers = null;
	private int goalNumber = 0;
	private final List<String> answersLines = new ArrayList<String>();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.result_compute_activity);
		
		if(getIntent() != null && getIntent().getExtras() != null) {
			// Each key is checked for presence first, so a missing extra leaves the field's
			// default untouched.
			if(getIntent().getExtras().get("currentNumbers") != null) {
				this.currentNumbers = getIntent().getExtras().getIntArray("currentNumbers");
			}
			if(getIntent().getExtras().get("goalNumber") != null) {
				this.goalNumber = getIntent().getExtras().getInt("goalNumber");
			}
		}
	}
	
	/**
	 * Find The Solution
	 */
	private void findSolution() {
		List<Integer> currentOperationsNodeLine = new ArrayList<Integer>();
		
		for(int i = 1 ; i < currentNumbers.length ; i++) {
			
		}
	}
	
	/**
	 * Find The Solution
	 * @param currentNumbersNodeLine node line
	 */
	private void recFindSolution(final int[] currentNumbersNodeLine) {
	}
}
