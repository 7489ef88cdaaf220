// Stand-in for Play Games services (old GamesClient API): one page of loaded players.
package com.google.android.gms.games;

import java.util.Iterator;
import java.util.List;

public class PlayerBuffer implements Iterable<Player> {
	private final List<Player> mPlayers;

	public PlayerBuffer(List<Player> players) {
		mPlayers = players;
	}

	public int getCount() {
		return mPlayers.size();
	}

	public Iterator<Player> iterator() {
		return mPlayers.iterator();
	}
}
