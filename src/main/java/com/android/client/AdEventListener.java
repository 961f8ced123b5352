package com.android.client;

/**
 * Receives the SDK's ad events. AndroidSdk registers a plain instance when the game gives none.
 */
public class AdEventListener {
}
