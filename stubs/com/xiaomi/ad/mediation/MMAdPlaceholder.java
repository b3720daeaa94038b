package com.xiaomi.ad.mediation;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in (Xiaomi ad-mediation SDK): what every stand-in ad shows in place of the creative, a
 * solid block with the word 广告. Each kind of ad has its own colour.
 */
public class MMAdPlaceholder {
    public static final int SPLASH = 0xFF1E3A8A;
    public static final int INTERSTITIAL = 0xFFB45309;
    public static final int REWARD_VIDEO = 0xFF047857;
    public static final int BANNER = 0xFF6D28D9;

    public static TextView create(Context context, int color) {
        TextView view = new TextView(context);
        view.setText("广告");
        view.setTextColor(Color.WHITE);
        view.setTextSize(24);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(color);
        return view;
    }
}
