/*
 * Plain holder for a role's name, title and small numeric stats, all zero or null until a caller
 * sets them.
 */
package com.zalvetor.android.data;

public final class RoleInfo2 {
	public String name;
	public String title;
	public byte level;
	public byte job;
	public byte gender;
	public int power;
	public int speed;
	
	public RoleInfo2() {
		this.name = null;
		this.title = null;
		this.level = 0;
		this.job = 0;
		this.gender = 0;
		this.power = 0;
		this.speed = 0;
	}
}
