/*
 * Builds a chooser Intent for emailing feedback, with the subject and body taken from resource
 * strings. The body is filled with the app's long name, the given version and the given
 * application name.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.esri.appframework.R;

/**
 * Utility functions for sending Intents associated with feedback.
 *
 */

public class FeedbackIntents {
  public static Intent createFeedbackIntent(Context context,
      String toEmailAddress,
      String applicationName,
      String applicationVersion) {

    String emailBody = context.getString(R.string.eaf_feedback_email_body,
        context.getString(R.string.eaf_app_name_long),
        applicationVersion,
        applicationName);
    // ACTION_SENDTO with a mailto URI limits the chooser to apps that handle email.
    Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", toEmailAddress, null))
        .putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.eaf_feedback))
        .putExtra(Intent.EXTRA_TEXT, emailBody);
    return Intent.createChooser(emailIntent,
        context.getString(R.string.eaf_send_feedback));

  }
}
