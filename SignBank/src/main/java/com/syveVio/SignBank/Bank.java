/*
 * Holds a bank's location and type string, fixed at construction, and the player using it, which
 * starts as null.
 */
package com.syveVio.SignBank;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public class Bank {
	
	Location loc;
	String type;
	Player currentUser = null;
	
	public Bank(Location newLoc, String newType) {
		loc = newLoc;
		type = newType;
	}
	
	public Player getUser() {
		return currentUser;	
	}
	
	public Location getLocation() {
		return loc;
	}
	
	public String getType() {
		return type;
	}
	
	
}
