/*
 * Builds store, share, mail and web intents from the package name and string resources, and starts
 * each on the given activity.
 */
package links;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import grant.standard.vob.player.R;

/**
 * The menu's links: each call starts its intent on the given activity.
 */
public class AppLinks {

    /**
     * Web address of the app's store page: the details address followed by the package name; share
     * and the rating fallback both use it.
     */
    public static String storePage(Activity activity) {
        return "https://play.google.com/store/apps/details?id=" + activity.getPackageName();
    }

    public static void share(Activity activity) {
        Intent send = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.share_text, activity.getString(R.string.app_name), storePage(activity)));
        activity.startActivity(Intent.createChooser(send, activity.getString(R.string.action_share)));
    }

    public static void rateApp(Activity activity) {
        try {
            // Tries the market: scheme first; when no app can handle it, the same page opens as a
            // web link.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(storePage(activity))));
        }
    }

    public static void showMoreApps(Activity activity) {
        // The publisher name is URI-encoded so that spaces and other symbols stay valid in the
        // query.
        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/developer?id=" + Uri.encode(activity.getString(R.string.publisher_name)))));
    }

    public static void openPrivacyPolicy(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.privacy_policy_url))));
    }

    public static void contactUs(Activity activity) {
        // SENDTO with a mailto: address limits the choice to mail apps; the subject is the app's
        // name.
        activity.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + activity.getString(R.string.contact_email)))
                .putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name)));
    }
}
