package my.com.elnefen.SSMobileThirdPartyIntegration.Base.Common;

import android.util.Log;

/**
 * The SDK's log: errors go to the Android log under the caller's tag.
 */
public final class Logger {

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }
}
