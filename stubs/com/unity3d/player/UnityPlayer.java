package com.unity3d.player;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.Gravity;
import android.view.InputEvent;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in for the Unity engine's player view; the engine is not rebuilt here. It shows a plain
 * placeholder in place of the game and runs nothing, so it takes no input.
 */
public class UnityPlayer extends FrameLayout {

    public UnityPlayer(Context context) {
        super(context);
        TextView game = new TextView(context);
        game.setText("Unity");
        game.setTextColor(Color.WHITE);
        game.setTextSize(32);
        game.setGravity(Gravity.CENTER);
        game.setBackgroundColor(0xFF5D4037);
        addView(game, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        setFocusable(true);
    }

    public boolean injectEvent(InputEvent event) {
        return false;
    }

    public void configurationChanged(Configuration configuration) {
    }

    public void windowFocusChanged(boolean hasFocus) {
    }

    public void pause() {
    }

    public void resume() {
    }

    public void lowMemory() {
    }

    public void quit() {
    }
}
