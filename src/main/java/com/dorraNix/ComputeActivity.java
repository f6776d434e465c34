/*
 * Runs a numbers round: six numbers from a fixed pool and a target of 100 to 999, which the player
 * approaches by chaining up to five operations, each result replacing its second operand on the
 * buttons. treatClick and selectOperationSign enforce the order first number, sign, second number.
 * The closest result sets the round's points, and only each improvement is added to the shared
 * total. An exact hit, validate or the 60-second timer ends the round; the run is then recorded
 * and the mode decides between a new round here, the letters screen or the history.
 */
package com.dorraNix;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dorraNix.mode.Mode;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ComputeActivity extends GameActivity {

    /**
     * Pool the six numbers are drawn from; draws may repeat, so a round can show two 100s.
     */
    private static final int[] numbers = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 50, 75, 100};

    private final Button[] buttons = new Button[6];

    /**
     * Record of the current round (drawn numbers, target, closest value), replaced by loadNumbers
     * and added to the inherited run list when the round ends.
     */
    private RunBean runBean;

    /**
     * The six numbers as first drawn; the buttons hold working values, and the delete button
     * restores these.
     */
    private final int[] currentNumbers = new int[6];

    private int goalNumber = 0;

    /**
     * Reset to 0 each round, so its distance to a target of at least 100 starts large: with target
     * 347, a first result of 300 (distance 47) already becomes the best.
     */
    private int bestScore = 0;//closest value to the goal
    private int bestPoints = 0;// points got for the closest value

    private final Button[] operationSignsButtons = new Button[4];

    /**
     * Number of operations completed this round; it selects the answer line, and each completed
     * operation leaves one fewer non-blank button.
     */
    private int answerStep = 0;//0 to 5 : 5 is the max.

    /**
     * Holds the first operand while an operation is in progress, so it has at most one element;
     * empty means the next number click starts a new operation.
     */
    private final List<Integer> listSelectedValues = new ArrayList<>();

    private String operationSign = "+";

    /**
     * Elapsed-realtime timestamp taken when the current timer starts; an exact hit adds the time
     * since then to totalTime.
     */
    private long time = 0L;


    // Generate random numbers into the buttons
    private void loadNumbers() {
        runBean = new RunBean(false);
        Random random = new Random();
        for (int i = 0; i < currentNumbers.length; i++) {
            // nextDouble is below 1, so the index runs from 0 to 12 and stays inside the pool.
            currentNumbers[i] = numbers[(int) (random.nextDouble() * numbers.length)];
            buttons[i].setText(currentNumbers[i] + "");
            runBean.getNumbers().add(currentNumbers[i]);
        }

        TextView textView = findViewById(R.id.goalNumber);
        // Math.random() * 1000 truncates to 0..999; redrawing anything below 100 keeps the target
        // within 100..999.
        do {
            goalNumber = (int) (Math.random() * 1000);
        } while (goalNumber < 100);
        textView.setText("Try to reach : " + goalNumber);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.compute_activity);

        ((TextView) findViewById(R.id.totalScore)).setText("TOTAL POINTS : " + NumbersAndLettersApp.getTotalScore());


        buttons[0] = findViewById(R.id.number1);
        buttons[1] = findViewById(R.id.number2);
        buttons[2] = findViewById(R.id.number3);
        buttons[3] = findViewById(R.id.number4);
        buttons[4] = findViewById(R.id.number5);
        buttons[5] = findViewById(R.id.number6);

        for (final Button button : buttons) {

            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    treatClick(button);
                }
            });
        }


        operationSignsButtons[0] = findViewById(R.id.addSign);
        operationSignsButtons[1] = findViewById(R.id.removeSign);
        operationSignsButtons[2] = findViewById(R.id.multSign);
        operationSignsButtons[3] = findViewById(R.id.divSign);

        for (final Button signButton : operationSignsButtons) {

            signButton.setEnabled(false);
            signButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectOperationSign(signButton);
                }
            });
        }


        ImageButton imageButton = findViewById(R.id.buttonDelete);

        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Undoes every operation of the round by restoring the original six numbers;
                // bestScore and the points already credited stay as they are.
                answerStep = 0;
                listSelectedValues.clear();
                for (int i = 0; i < currentNumbers.length; i++) {
                    buttons[i].setText(currentNumbers[i] + "");
                    buttons[i].setEnabled(true);
                }
                ((TextView) findViewById(R.id.answerLine1)).setText("");
                ((TextView) findViewById(R.id.answerLine2)).setText("");
                ((TextView) findViewById(R.id.answerLine3)).setText("");
                ((TextView) findViewById(R.id.answerLine4)).setText("");
                ((TextView) findViewById(R.id.answerLine5)).setText("");

                // Signs become usable again only once a new first operand is picked.
                for (Button signButton : operationSignsButtons) {
                    signButton.setEnabled(false);
                }
            }
        });


        Button buttonValidate = findViewById(R.id.validate);

        buttonValidate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calling onFinish directly ends the round now with the same bookkeeping as a
                // timeout, including the full 60 seconds added to totalTime.
                if (countDownTimer != null) {
                    countDownTimer.onFinish();
                }
            }
        });

        loadNumbers();

        initCountDownTimer();
    }

    /**
     * Starts a fresh round on this same activity: re-enables what onFinish disabled, draws new
     * numbers, clears the answers and best-score state, then restarts the timer.
     */
    private void reInit() {

        setTitle(Helper.getModeTitle() + " : Try " + NumbersAndLettersApp.nbTries);
        for (Button button : buttons) {
            button.setEnabled(true);
        }
        findViewById(R.id.buttonDelete).setEnabled(true);
        loadNumbers();
        ((TextView) findViewById(R.id.answerLine1)).setText("");
        ((TextView) findViewById(R.id.answerLine2)).setText("");
        ((TextView) findViewById(R.id.answerLine3)).setText("");
        ((TextView) findViewById(R.id.answerLine4)).setText("");
        ((TextView) findViewById(R.id.answerLine5)).setText("");
        ((TextView) findViewById(R.id.bestScore)).setText("BEST SCORE : 0 (0 points)");
        answerStep = 0;
        bestScore = 0;
        bestPoints = 0;
        listSelectedValues.clear();

        initCountDownTimer();
    }

    private void initCountDownTimer() {

        TextView tv = findViewById(R.id.countDownTimer);
        time = SystemClock.elapsedRealtime();

        // Cancelling first keeps an older timer from still ticking or firing onFinish after the
        // new round begins.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Sixty seconds with a tick each second; onTick rounds, so 59,600 ms remaining shows as
        // "60 s".
        countDownTimer = new CountDownTimer(60000L, 1000) {

            public void onTick(long millisUntilFinished) {
                tv.setText(Math.round(millisUntilFinished / 1000.0f) + " s");
            }

            public void onFinish() {
                tv.setText("Time is up !");
                for (Button button : buttons) {
                    button.setEnabled(false);
                }
                findViewById(R.id.buttonDelete).setEnabled(false);

                // The full minute is charged here even when validate ended the round early.
                totalTime += 60000L;
                runBean.setClosestNumber(bestScore);
                runBean.setTarget(goalNumber);
                getRunBeans().getRunBeans().add(runBean);

                saveGoogleScore();

                // NUMBERS mode loops on this activity, counting the try; the other listed modes move
                // on or end.
                if (Mode.NUMBERS.equals(NumbersAndLettersApp.currentMode)) {
                    NumbersAndLettersApp.nbTries++;
                    reInit();
                } else if (Mode.NUMBERS_AND_LETTERS.equals(NumbersAndLettersApp.currentMode)
                        || Mode.TEN_TRIES.equals(NumbersAndLettersApp.currentMode)
                        || Mode.FIFTY_TRIES.equals(NumbersAndLettersApp.currentMode)
                        || Mode.THREE_TRIES.equals(NumbersAndLettersApp.currentMode)) {

                    // Needed when validate called onFinish early: it stops the still-running timer
                    // from firing onFinish again after the activity moves on.
                    countDownTimer.cancel();

                    // The try count is compared before goToLettersActivity increments it; reaching
                    // the mode's limit of 10, 50 or 3 leads to the history, anything else to the
                    // letters screen, and NUMBERS_AND_LETTERS always goes to letters.
                    if (Mode.TEN_TRIES.equals(NumbersAndLettersApp.currentMode) && NumbersAndLettersApp.nbTries == 10
                            || Mode.FIFTY_TRIES.equals(NumbersAndLettersApp.currentMode) && NumbersAndLettersApp.nbTries == 50
                            || Mode.THREE_TRIES.equals(NumbersAndLettersApp.currentMode) && NumbersAndLettersApp.nbTries == 3) {

                        goToHistoryActivity();

                    } else {
                        goToLettersActivity();
                    }
                }
            }
        };

        countDownTimer.start();
    }

    /**
     * Works in two phases: with no first operand stored, the clicked number becomes it and the
     * signs are enabled; otherwise the click supplies the second operand and operationSign is
     * applied.
     */
    private void treatClick(final Button button) {

        final int intValue = Integer.parseInt((String) button.getText());

        if (listSelectedValues.isEmpty()) {
            listSelectedValues.add(intValue);

            button.setEnabled(false);
            ((TextView) findViewById(getCurrentAnswerLine())).setText(intValue + "");

            // A blank button counts as consumed; later loops use the blank text to skip it and to
            // find where an operand can be put back.
            button.setText("");

            for (Button signButton : operationSignsButtons) {
                signButton.setEnabled(true);
            }
            // Numbers stay disabled until a sign is chosen.
            for (Button numberButton : buttons) {
                numberButton.setEnabled(false);
            }

        } else {

            int value = 0;

            if ("+".equals(operationSign)) {
                value = listSelectedValues.get(0) + intValue;
            } else if ("-".equals(operationSign)) {
                value = listSelectedValues.get(0) - intValue;
            } else if ("*".equals(operationSign)) {
                value = listSelectedValues.get(0) * intValue;
            } else if ("/".equals(operationSign)) {
                // Integer division; the remainder check rejects inexact results, e.g. 7 / 2 gives
                // 3 with remainder 1, so value becomes 0.
                value = listSelectedValues.get(0) / intValue;
                if (listSelectedValues.get(0) % intValue != 0) {
                    //not integer -> cancel
                    value = 0;
                }
            }

            // A zero result, from subtracting equal numbers or an inexact division, cancels the
            // step: the first operand goes back into the first blank button found, which may not
            // be the one it came from, and the line is cleared without advancing answerStep.
            if (value == 0) {
                for (Button numberButton : buttons) {
                    if (numberButton.getText().equals("")) {
                        numberButton.setText(listSelectedValues.get(0) + "");
                        numberButton.setEnabled(true);
                        listSelectedValues.clear();
                        break;
                    }
                }
                ((TextView) findViewById(getCurrentAnswerLine())).setText("");

            } else {

                TextView tv = findViewById(getCurrentAnswerLine());
                // The second operand's button now shows the result so it can be combined again,
                // e.g. 25 * 4 leaves 100 on the button that showed 4.
                tv.setText(tv.getText() + " " + intValue + " = " + value);
                button.setEnabled(false);
                answerStep++;
                button.setText(value + "");

                listSelectedValues.clear();

                for (final Button numberButton : buttons) {
                    // Only non-blank buttons are re-enabled, and only while fewer than five
                    // operations are done.
                    if (!numberButton.getText().equals("") && answerStep < 5) {
                        numberButton.setEnabled(true);
                    }
                }

                if (value == goalNumber) {
                    ((TextView) findViewById(R.id.bestScore))
                            .setText("BEST SCORE : " + value + " (10 points)");
                    bestScore = value;

                    // Adds only the difference from points already credited this round, so a hit
                    // after a 7-point best adds 3 and the round totals 10.
                    NumbersAndLettersApp.setTotalScore(NumbersAndLettersApp.getTotalScore() + 10 - bestPoints);

                    // Unlike a timeout, an exact hit charges only the time actually spent.
                    totalTime += SystemClock.elapsedRealtime() - time;

                    bestPoints = 10;

                    ((TextView) findViewById(R.id.totalScore)).setText
                            ("TOTAL POINTS : " + NumbersAndLettersApp.getTotalScore());

                    runBean.setClosestNumber(bestScore);
                    runBean.setTarget(goalNumber);
                    getRunBeans().getRunBeans().add(runBean);

                    saveGoogleScore();

                    // Same mode routing as onFinish, done here so the round ends at once instead
                    // of waiting for the timer.
                    if (Mode.NUMBERS.equals(NumbersAndLettersApp.currentMode)) {

                        NumbersAndLettersApp.nbTries++;
                        reInit();

                    } else if (Mode.NUMBERS_AND_LETTERS.equals(NumbersAndLettersApp.currentMode)
                            || Mode.TEN_TRIES.equals(NumbersAndLettersApp.currentMode)
                            || Mode.FIFTY_TRIES.equals(NumbersAndLettersApp.currentMode)
                            || Mode.THREE_TRIES.equals(NumbersAndLettersApp.currentMode)) {

                        findViewById(R.id.buttonDelete).setEnabled(false);

                        for (Button numberButton : buttons) {
                            numberButton.setEnabled(false);
                        }

                        countDownTimer.cancel();

                        if (Mode.TEN_TRIES.equals(NumbersAndLettersApp.currentMode) && NumbersAndLettersApp.nbTries == 10
                                || Mode.FIFTY_TRIES.equals(NumbersAndLettersApp.currentMode) && NumbersAndLettersApp.nbTries == 50
                                || Mode.THREE_TRIES.equals(NumbersAndLettersApp.currentMode) && NumbersAndLettersApp.nbTries == 3) {

                            goToHistoryActivity();

                        } else {
                            goToLettersActivity();
                        }
                    }

                } else if (Math.abs(goalNumber - value) < Math.abs(bestScore - goalNumber)) {
                    // Reached only for a result strictly closer than the best so far; an equally
                    // close result changes nothing.
                    bestScore = value;
                    TextView bestScoreTextView = findViewById(R.id.bestScore);

                    // One point is lost per unit of distance, floored at 0: with target 347, a
                    // result of 340 gives 3 points and 330 gives 0.
                    int points = Math.max(10 - Math.abs(goalNumber - value), 0);

                    // Only the change from the previous best is added, so replacing 3 points with
                    // 8 adds 5 and a round credits its best result once.
                    NumbersAndLettersApp.setTotalScore(NumbersAndLettersApp.getTotalScore() + points - bestPoints);
                    bestPoints = points;

                    bestScoreTextView
                            .setText("BEST SCORE : " + value + " (" + points + " points)");

                    ((TextView) findViewById(R.id.totalScore)).setText
                            ("TOTAL POINTS : " + NumbersAndLettersApp.getTotalScore());
                }
            }
        }

        if (NumbersAndLettersApp.getTotalScore() >= 100) {
            handleAchievements();
        }
    }

    private void handleAchievements() {
    }

    /**
     * Increments the try count, hands the total score, time and recorded runs to the letters
     * screen, and finishes this activity.
     */
    private void goToLettersActivity() {
        NumbersAndLettersApp.nbTries++;
        Intent myIntent = new Intent(this, LettersActivity.class);
        myIntent.putExtra("totalScore", NumbersAndLettersApp.getTotalScore());
        myIntent.putExtra("totalTime", totalTime);
        myIntent.putExtra("runBeans", getRunBeans());
        startActivity(myIntent);
        //finish compute activity
        finish();
    }

    /**
     * Appends the sign to the current answer line, then allows only the second operand: signs
     * disabled, non-blank numbers enabled.
     */
    private void selectOperationSign(Button button) {

        // The sign buttons' text must be exactly "+", "-", "*" or "/" to match treatClick's
        // comparisons.
        operationSign = (String) button.getText();
        TextView tv = findViewById(getCurrentAnswerLine());
        tv.setText(tv.getText() + " " + operationSign);

        for (Button signButton : operationSignsButtons) {
            signButton.setEnabled(false);
        }
        for (Button numberButton : buttons) {
            if (!numberButton.getText().equals("")) {
                numberButton.setEnabled(true);
            }
        }
    }

    private int getCurrentAnswerLine() {

        int currentLine = R.id.answerLine1;

        if (answerStep == 1) {
            currentLine = R.id.answerLine2;
        } else if (answerStep == 2) {
            currentLine = R.id.answerLine3;
        } else if (answerStep == 3) {
            currentLine = R.id.answerLine4;
        } else if (answerStep == 4) {
            currentLine = R.id.answerLine5;
        }
        return currentLine;
    }

}
