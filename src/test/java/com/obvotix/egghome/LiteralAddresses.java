/*
 * Replaces the platform's numeric-address check under Robolectric: only a string of digits and
 * dots is parsed into an InetAddress, and anything else returns null, so callers treat it as a
 * host name.
 */
package com.obvotix.egghome;

import java.net.InetAddress;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's address parsing, as a phone's: only a literal is an IP address. Robolectric's
 * stand-in resolves every name, which sends the OSS client down its IP-address path ("//key",
 * refused by the server). Registered for every test in robolectric.properties.
 */
@Implements(className = "libcore.net.InetAddressUtils", isInAndroidSdk = false)
public class LiteralAddresses {
    @Implementation
    protected static InetAddress parseNumericAddressNoThrow(String address) throws Exception {
        // An IPv6 literal, with its colons, fails the pattern and also gets null.
        return address.matches("[0-9.]+") ? InetAddress.getByName(address) : null;
    }
}
