package app.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.ArrayList;

public final class MarketUtil {

    private MarketUtil() {
    }

    /**
     * Package names of the installed app markets: the apps that can open a market:// link.
     */
    public static ArrayList<String> getInstalledMarkets(Context context) {
        ArrayList<String> markets = new ArrayList<>();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        for (ResolveInfo info : context.getPackageManager().queryIntentActivities(intent, 0)) {
            markets.add(info.activityInfo.packageName);
        }
        return markets;
    }
}
