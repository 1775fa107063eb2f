/*
 * One callback whose profit data is typed only as Object.
 */
package com.obvotix.egghome.api.view.user.task;

public interface TodayLookView {
    void showTodayLookProfit(Object resp);
}
