/*
 * Stand-in for Play Games services v2: nobody is signed in unless a test's own call to
 * setSignedIn signs a player in. Sign-in requests are counted for tests; each answers with that state.
 */
package com.google.android.gms.games;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GamesSignInClient {
    private static boolean signedIn = false;
    public static int signInRequests = 0;

    public static void setSignedIn(boolean signedIn) {
        GamesSignInClient.signedIn = signedIn;
    }

    public Task<AuthenticationResult> signIn() {
        signInRequests++;
        return isAuthenticated();
    }

    public Task<AuthenticationResult> isAuthenticated() {
        return Tasks.forResult(new AuthenticationResult(signedIn));
    }
}
