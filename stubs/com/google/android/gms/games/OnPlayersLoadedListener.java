// Stand-in for Play Games services (old GamesClient API): the answer to a players load.
package com.google.android.gms.games;

public interface OnPlayersLoadedListener {
	void onPlayersLoaded(int statusCode, PlayerBuffer buffer);
}
