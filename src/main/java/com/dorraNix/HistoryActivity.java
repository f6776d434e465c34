/*
 * End-of-run screen. It reads the run history from the intent, turns each try into a three-column
 * row for HistoryAdapter and shows the shared total score. Retry resets the score and try count,
 * then starts a new round of the current mode. Main menu and back do the same reset and go to
 * MainMenu instead. The scores button opens the leaderboard only after the onStart sign-in check
 * has reported success; otherwise it shows a toast.
 */
package com.dorraNix;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.games.PlayGames;
import com.google.android.gms.games.PlayGamesSdk;
import com.google.android.gms.tasks.OnSuccessListener;
import com.dorraNix.history.HistoryAdapter;
import com.dorraNix.mode.Mode;

import java.util.ArrayList;
import java.util.List;

public class HistoryActivity  extends ListActivity {
    private static final int RC_ACHIEVEMENT_UI = 9003;
    private static final int RC_LEADERBOARD_UI = 9004;
    /**
     * False until the sign-in callback succeeds, and checked by the scores button.
     */
    private boolean isAuthenticated = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        PlayGamesSdk.initialize(this);

        // With no history extra, the list stays empty and only the total is shown.
        RunBeans runBeans = null;
        if (getIntent()!=null) {
            if (getIntent().getExtras() != null) {
                if(getIntent().getExtras().get("runBeans")!=null){
                    runBeans = (RunBeans) getIntent().getExtras().get("runBeans");
                }
            }
        }
        List<String[]> data = new ArrayList<>();
       if (runBeans!=null){
           for (RunBean bean:runBeans.getRunBeans()){
               // Three columns per try: letters give the word, blank, and word length as points;
               // numbers give target, closest number, and 10 minus the distance, not below 0, as the
               // round gave. Target 500 with closest 497 scores 7.
               data.add(new String[]{bean.isLetterMode()?bean.getAnswerWord():""+bean.getTarget(),
               bean.isLetterMode()?"":""+bean.getClosestNumber(),
               bean.isLetterMode()?""+bean.getAnswerWord().length():""+Math.max(10-Math.abs(bean.getTarget()-bean.getClosestNumber()),0)});
           }
       }
        setListAdapter(new HistoryAdapter(this, data));
        ((TextView)findViewById(R.id.score_result)).setText(NumbersAndLettersApp.getTotalScore()+" POINTS");
        // Reset must run before the new round starts, because score and try count live in shared
        // static state.
        findViewById(R.id.buttonRetry).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                reset();
                // Letters mode starts again with a letters round; the other modes with a numbers one.
                Intent intent = new Intent(HistoryActivity.this,
                        Mode.LETTERS.equals(NumbersAndLettersApp.currentMode) ? LettersActivity.class : ComputeActivity.class);
                startActivity(intent);
                HistoryActivity.this.finish();
            }
        });
        findViewById(R.id.buttonScores).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The flag can still be false just after onStart, while the asynchronous check is
                // pending.
                if (isAuthenticated){
                    goToLeaderboard();
                }
                else {
                    Toast.makeText(getApplicationContext(), "Please connect to Google Play Services", Toast.LENGTH_LONG).show();
                }
            }
        });

        this.setTitle(getString(R.string.history)+" : "+Helper.getModeTitle());
    }

    protected void goToLeaderboard() {
        // No sign-in check happens here, so callers test isAuthenticated first.
        PlayGames.getLeaderboardsClient(HistoryActivity.this).getLeaderboardIntent(getString(NumbersAndLettersApp.currentMode.getLeaderBoard()))
                .addOnSuccessListener(new OnSuccessListener<Intent>() {
                    @Override
                    public void onSuccess(Intent intent) {
                        startActivityForResult(intent, RC_LEADERBOARD_UI);
                    }
                });
    }


    /**
     * Clears the shared run state, so the next round starts at try 1 with 0 points.
     */
    private void reset(){
        NumbersAndLettersApp.setTotalScore(0);
        NumbersAndLettersApp.nbTries = 1;
    }

    public void onMainMenuClicked(View view){
        reset();
        startActivity(new Intent(this, MainMenu.class));
        this.finish();
    }

    private void tryConnecting() {
        PlayGames.getGamesSignInClient(this).isAuthenticated().addOnCompleteListener(task -> {
            this.isAuthenticated = task.isSuccessful() && task.getResult().isAuthenticated();
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        tryConnecting();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        // Back returns to the main menu with a reset; the finished round had already closed
        // itself.
        onMainMenuClicked(null);
    }
}
