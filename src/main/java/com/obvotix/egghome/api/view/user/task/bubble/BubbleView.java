/*
 * Empty interface that declares no callbacks.
 */
package com.obvotix.egghome.api.view.user.task.bubble;

public interface BubbleView {
}
