/*
 * Stand-in for the app's servers (see StandInServer): joins the route groups.
 */
package com.obvotix.egghome.standin;

/** Registers every route group, one a set of Retrofit services. */
final class Routes {
    private Routes() {}

    static void register(StandInServer s) {
        UserRoutes.register(s);
        ContentRoutes.register(s);
        CommunityRoutes.register(s);
        RewardRoutes.register(s);
        CommunicateRoutes.register(s);
    }
}
