package com.android.client;

/**
 * Hands the result of a recording task back to the game.
 */
public interface TaskFeedback {
}
