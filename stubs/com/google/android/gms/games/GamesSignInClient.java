/*
 * Stand-in for Play Games services v2: nobody is signed in unless a test's own call to
 * setSignedIn signs a player in.
 */
package com.google.android.gms.games;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GamesSignInClient {
    private static boolean signedIn = false;

    public static void setSignedIn(boolean signedIn) {
        GamesSignInClient.signedIn = signedIn;
    }

    public Task<AuthenticationResult> isAuthenticated() {
        return Tasks.forResult(new AuthenticationResult(signedIn));
    }
}
