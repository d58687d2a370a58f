/*
 * Stand-in for the Facebook sign-in and sharing helper. It signs in to nothing and posts nothing:
 * FBPost shows, in a Toast, the message it would post.
 */
package facebook;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

public class FacebookManager {
	private final Context context;

	public FacebookManager(String appId, Context context, Activity activity) {
		this.context = context;
	}

	public void FBPost(String message, String link, String name, String pictureUrl) {
		Toast.makeText(context, message, Toast.LENGTH_LONG).show();
	}
}
