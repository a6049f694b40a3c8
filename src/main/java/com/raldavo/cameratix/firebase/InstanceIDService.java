/*
 * Receives Firebase instance-ID token refreshes, reads the current token and hands it to
 * sendRegistrationToServer.
 */
package com.raldavo.cameratix.firebase;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

// Called when the Firebase instance token has been refreshed.
public class InstanceIDService extends FirebaseInstanceIdService {
    @Override
	public void onTokenRefresh() {
		String refreshedToken = FirebaseInstanceId.getInstance().getToken();
		sendRegistrationToServer(refreshedToken);
	}

    private void sendRegistrationToServer(String token) {
    }
}
