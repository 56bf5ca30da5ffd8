/*
 * Collects a MIME type, a subject and a text for one ACTION_SEND intent through chained setters.
 * The text is put into the intent only when startChooser launches the system chooser.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

public class ShareSupport {

    /**
     * Builds an ACTION_SEND intent and starts it through a chooser.
     */
    public static class Builder {
        private final Activity activity;
        private final Intent intent = new Intent(Intent.ACTION_SEND);
        /**
         * Null until setText or addText is called. startChooser puts it in as EXTRA_TEXT even when
         * it is still null.
         */
        private String text;

        private Builder(Activity activity) {
            this.activity = activity;
        }

        public static Builder forActivity(Activity activity) {
            return new Builder(activity);
        }

        public Builder setType(String type) {
            intent.setType(type);
            return this;
        }

        public Builder setSubject(String subject) {
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
            return this;
        }

        public Builder setText(String text) {
            this.text = text;
            return this;
        }

        /**
         * Adds the text on a new line after the text already set.
         */
        public Builder addText(String more) {
            // For example, setText("a") then addText("b") gives "a", a line separator, then "b".
            // With no text set yet, addText acts like setText.
            text = text == null ? more : text + StringHelper.LINE_SEPARATOR + more;
            return this;
        }

        public void startChooser() {
            intent.putExtra(Intent.EXTRA_TEXT, text);
            activity.startActivity(Intent.createChooser(intent, null));
        }
    }
}
