package revenue;

import android.content.SharedPreferences;
import android.os.Bundle;

import analytics.EventLogger;

/**
 * Adds up paid ad revenue across all ads and reports it each time the sum reaches one cent
 * ("Total_Ads_Revenue_001"), then starts the sum again.
 */
public class RevenueTracker {
    /** The ad SDK's preferences; set when the core starts. */
    public static SharedPreferences preferences;

    public static synchronized void logRevenue(double revenue) {
        double total = Double.parseDouble(preferences.getString("total_revenue", "0")) + revenue;
        if (total >= 0.01) {
            Bundle bundle = new Bundle();
            bundle.putDouble("value", total);
            bundle.putString("currency", "USD");
            EventLogger.logEvent("Total_Ads_Revenue_001", bundle);
            total = 0;
        }
        preferences.edit().putString("total_revenue", "" + total).apply();
    }
}
