/*
 * Keeps one shared FirebaseAuth handle and signs the user in anonymously; getInstance lazily
 * creates the single manager, and signIn only logs whether the attempt succeeded or failed.
 */
package com.lanvivo.moksha.russianempire.FirebaseTools;

import android.app.Activity;
import android.util.Log;

import com.google.firebase.auth.FirebaseAuth;

public class FirebaseAuthManager {

    private static FirebaseAuthManager instance;
    public static final String TAG = FirebaseAuthManager.class.getSimpleName();

    private FirebaseAuth mAuth = FirebaseAuth.getInstance();

    public static FirebaseAuthManager getInstance(){
        if(instance == null){
            instance = new FirebaseAuthManager();
        }
        return instance;
    }

    public void signIn(Activity activity){
        // Passing the activity ties the listener to it, so the listener is removed when that
        // activity stops and a later result is not logged.
        mAuth.signInAnonymously()
                .addOnCompleteListener(activity, task -> {
                    if (task.isSuccessful()) {
                        Log.d(TAG, "signInAnonymously: success");
                        mAuth.getCurrentUser();
                    } else {
                        Log.w(TAG, "signInAnonymously:failure", task.getException());
                    }

                });
    }

}
