/* Stand-in for the WeChat sign-in SDK (not rebuilt): instead of asking the WeChat app, it hands back an auth code kept on the device. */
package wxauth;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Asks for a WeChat auth code. The same device always gets the same code, so it stands for one
 * WeChat account and the server can log that account in again or bind it.
 */
public class WeChatAuth {
    private static final String PREFS = "wechat_stand_in";
    private static final String KEY_CODE = "auth_code";

    /** The auth code the user granted; never empty. */
    public static String requestCode(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String code = prefs.getString(KEY_CODE, "");
        // Unlike WeChat, which issues a fresh single-use code for each sign-in, this stub reuses
        // one stored code.
        if (code.isEmpty()) {
            code = "wx" + UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_CODE, code).apply();
        }
        return code;
    }
}
