/*
 * Static helpers that hand off to other apps: one opens a package's Play Store page, and the other
 * shares plain text through a chooser built with ShareSupport.
 */
package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

public abstract class IntentUtils {

    public static void openPlayStoreListing(Activity activity, String pkg) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg)));
        }
        catch(ActivityNotFoundException anfe) {
            // Reached when no installed app handles the market scheme, so the user sees a hint
            // instead of a crash.
            DevUtils.showToast(activity, "Please install 'Play Store' application.");
        }
    }

    public static void shareText(Activity activity, String extraText, String chooserDialogTitle, String textFullMessage) {
        ShareSupport.Builder builder = ShareSupport.Builder.forActivity(activity);
        builder.setType("text/plain");

        builder.setSubject(chooserDialogTitle);

        builder.setText(textFullMessage);

        builder.addText(extraText);
        builder.startChooser();
    }
}
