/*
 * Session status callback that completes turning on Facebook sharing. When a session opens without
 * publish_actions, it requests that permission and stays registered. When the session opens with
 * the permission, or its token is updated with it, it sets facebookShare and gives the button the
 * Facebook background. Other states return and leave the callback attached; both handled states
 * remove it at the end.
 */
package net.zensalia.photoquote.ui;

import com.facebook.Session;
import com.facebook.SessionDefaultAudience;
import com.facebook.SessionState;

import net.zensalia.photoquote.R;

final class FacebookShareSessionCallback implements Session.StatusCallback {
	final FacebookShareToggleListener owner;

	FacebookShareSessionCallback(FacebookShareToggleListener owner) {
		this.owner = owner;
	}

	public final void call(Session session, SessionState state, Exception e) {
		switch (state) {
			case OPENED:
				// Returns without removing the callback, so a later OPENED_TOKEN_UPDATED still
				// reaches it.
				if (!session.getPermissions().contains("publish_actions")) {
					Session.NewPermissionsRequest request = new Session.NewPermissionsRequest(owner.activity, "publish_actions");
					request.setDefaultAudience(SessionDefaultAudience.EVERYONE);
					session.requestNewPublishPermissions(request);
					return;
				}
				owner.activity.facebookShare = true;
				owner.view.setBackgroundResource(R.drawable.social_share_fb_selector);
				break;
			// If the token update arrives without publish_actions, sharing stays off, but the
			// callback is still removed.
			case OPENED_TOKEN_UPDATED:
				if (session.getPermissions().contains("publish_actions")) {
					owner.activity.facebookShare = true;
					owner.view.setBackgroundResource(R.drawable.social_share_fb_selector);
				}
				break;
			default:
				return;
		}

		session.removeCallback(this);
	}
}
