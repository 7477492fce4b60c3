// Stand-in for the Bukkit 1.12 API (the host server), written for this project's plug-in.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public class PlayerFishEvent extends Event {
	private final Player player;
	private final State state;
	private int exp;

	public PlayerFishEvent(Player player, State state, int exp) {
		this.player = player;
		this.state = state;
		this.exp = exp;
	}

	public Player getPlayer() {
		return player;
	}

	public State getState() {
		return state;
	}

	public int getExpToDrop() {
		return exp;
	}

	public void setExpToDrop(int amount) {
		exp = amount;
	}

	public enum State {
		CAUGHT_FISH
	}
}
