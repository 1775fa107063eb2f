/*
 * Produces a per-install UUID. The first construction derives it from ANDROID_ID, or generates a
 * random one when that is unusable, and saves it in a private preferences file. Every later
 * construction reads the saved value back, so the id stays the same until the app's data is
 * cleared.
 */
package com.obvotix.egghome.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * A stable id for this device: derived from ANDROID_ID (random when that is missing or the known
 * faulty value) and kept in preferences so it never changes.
 */
public class DeviceUuidFactory {

    private static final String PREFS_FILE = "device_id.xml";
    private static final String PREFS_DEVICE_ID = "device_id";
    /** ANDROID_ID shared by many devices of one faulty build. */
    private static final String BAD_ANDROID_ID = "9774d56d682e549c";

    private final UUID uuid;

    public DeviceUuidFactory(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
        String id = prefs.getString(PREFS_DEVICE_ID, null);
        // A saved id always wins, so a later change in ANDROID_ID does not change the UUID.
        if (id != null) {
            uuid = UUID.fromString(id);
            return;
        }
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (androidId != null && !androidId.isEmpty() && !BAD_ANDROID_ID.equals(androidId)) {
            // nameUUIDFromBytes builds a name-based (version 3) UUID, so the same ANDROID_ID
            // always maps to the same UUID.
            uuid = UUID.nameUUIDFromBytes(androidId.getBytes(StandardCharsets.UTF_8));
        } else {
            uuid = UUID.randomUUID();
        }
        prefs.edit().putString(PREFS_DEVICE_ID, uuid.toString()).apply();
    }

    public UUID getDeviceUuid() {
        return uuid;
    }

    @Override
    public String toString() {
        return uuid.toString();
    }
}
