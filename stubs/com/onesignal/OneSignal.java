// Plain stand-in for com.onesignal:OneSignal, the push service, which no registry here serves and
// which needs a push service that no host here has: only what the app calls.
package com.onesignal;

import android.os.Handler;
import android.os.Looper;

/**
 * With no push service to register with, it has no ids: idsAvailable answers null for both, on the
 * main thread, as the service does once it has tried.
 */
public class OneSignal {
    public static void idsAvailable(final IdsAvailableHandler handler) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                handler.idsAvailable(null, null);
            }
        });
    }

    public interface IdsAvailableHandler {
        void idsAvailable(String userId, String registrationId);
    }
}
