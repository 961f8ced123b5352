/*
 * Receives the player's accept or refuse choice from the game-protocol dialog.
 */
package com.ivy.auth;

public interface IvyProtocolListener {
	void onAccept();

	void onRefuse();
}
