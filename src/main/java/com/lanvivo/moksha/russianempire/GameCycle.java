/*
 * Process-wide singleton that ends a playthrough by opening StatisticsActivity with isEnd set; it
 * also stores a context given through setContext.
 */
package com.lanvivo.moksha.russianempire;

import android.content.Context;
import android.content.Intent;

public class GameCycle {
    Context ctx;
    private static final GameCycle ourInstance = new GameCycle();

    public static GameCycle getInstance() {
        return ourInstance;
    }

    private GameCycle() {

    }

    public void finishLife(Context ctx) {
        if(ctx == null) return;
        Intent intent = new Intent(ctx, StatisticsActivity.class);
        intent.putExtra("isEnd",true);
        // NEW_TASK lets a non-activity context start the screen, and CLEAR_TASK removes the
        // existing task so Back cannot return to the finished game.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        ctx.startActivity(intent);
    }

    public void setContext(Context context) {
        ctx = context;
    }
}
