/*
 * Stand-in for Play Games services v2, a sign-in and game service that no registry here serves:
 * only the members this app calls. See GamesSignInClient for the sign-in state.
 */
package com.google.android.gms.games;

import android.content.Context;

public final class PlayGamesSdk {
    private PlayGamesSdk() {
    }

    public static void initialize(Context context) {
    }
}
