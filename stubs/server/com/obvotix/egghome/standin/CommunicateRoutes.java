/*
 * Stand-in for the app's servers (see StandInServer): routes of one group of services.
 */
package com.obvotix.egghome.standin;

/** (being written) */
final class CommunicateRoutes {
    private CommunicateRoutes() {}

    static void register(StandInServer s) {
    }
}
