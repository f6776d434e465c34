/*
 * Stand-in for Play Games services v2: keeps the unlocked achievements where a test can read
 * them; the achievements screen is an Intent that names it.
 */
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashSet;
import java.util.Set;

public class AchievementsClient {
    public static final String SHOW_ACHIEVEMENTS = "com.google.android.gms.games.SHOW_ACHIEVEMENTS";
    public static final Set<String> unlocked = new HashSet<>();

    public Task<Intent> getAchievementsIntent() {
        return Tasks.forResult(new Intent(SHOW_ACHIEVEMENTS));
    }

    public void unlock(String achievementId) {
        unlocked.add(achievementId);
    }
}
