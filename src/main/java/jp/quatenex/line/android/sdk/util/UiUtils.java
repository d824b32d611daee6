package jp.quatenex.line.android.sdk.util;

import android.content.Context;

public final class UiUtils {
    private UiUtils() {
        ;
    }

    public static int dp2Px(Context context, double dip) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds non-negative results to nearest; 10dp at density 1.5
        // gives 15.
        return (int) (dip * density + 0.5);
    }

    public static int px2dp(Context context, double pixels) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (pixels / density + 0.5);
    }
    
    /**
     * Returns the largest scale at which a ratew x rateh area fits inside the given bounds.
     */
    public static float fittableRate(float ratew, float rateh, float boundValueW, float boundValueH) {
        float modw = boundValueW / ratew;
        float modh = boundValueH / rateh;
        
        // The tighter axis wins, so both sides fit; 4x1 in 100x50 gives 25.
        return Math.min(modw, modh);
    }
}
