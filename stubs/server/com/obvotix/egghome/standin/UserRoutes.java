/*
 * Stand-in for the app's servers (see StandInServer): routes of one group of services.
 */
package com.obvotix.egghome.standin;

/** (being written) */
final class UserRoutes {
    private UserRoutes() {}

    static void register(StandInServer s) {
    }
}
