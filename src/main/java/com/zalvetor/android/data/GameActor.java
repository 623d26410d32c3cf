/*
 * Game character built on the animation Actor, carrying combat stats, camp, integer slots, a
 * waypoint queue and position-sync fields. Each onUpdate runs the base update, then sends the
 * packed position every third frame when syncing is on. After that it either ticks an active skill
 * animator or walks the waypoint queue, calling onIdle when lastSyncTime is over five seconds old.
 * followPath turns the next waypoint into a clamped per-tick step, and updateDirection maps that
 * step to a facing and a walk action. setAction2 switches the animation action while tracking the
 * previous action and direction.
 */
package com.zalvetor.android.data;

import android.graphics.Point;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.combat.skill.SkillAction;
import com.zalvetor.android.animation.Actor;
import com.zalvetor.android.animation.Sprite;
import com.zalvetor.android.loading.ResHead;
import com.zalvetor.android.graphics.DrawHelper;
import com.zalvetor.android.loading.ResourceMap;
import com.zalvetor.android.sdk.Util;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class GameActor extends Actor {
	/**
	 * Fixed set of 22 integer slots; setSlot and getSlotValue ignore indexes at or past the end.
	 */
	public int[] slots;

	/**
	 * Read by followPath: an NpcEntity with value 8 uses a 60-unit arrival threshold and drops its
	 * whole path on arrival.
	 */
	public byte moveState;

	/**
	 * The direction as it was before the latest setAction2 call.
	 */
	public byte lastDirection;

	public String name;

	public byte flag;

	/**
	 * Compared by isSameCamp, where 3 on the other actor matches any camp.
	 */
	public int camp;

	public int level;

	public int hp;

	public int maxHp;

	public boolean active2;

	public String title;

	public int attackPower;

	public int defense;

	public int speed2;

	/**
	 * When true, onUpdate calls sendPosition every third frame.
	 */
	public boolean syncEnabled;

	/**
	 * Reused by sendPosition to hold the packed position it writes.
	 */
	public ArrayList sendBuffer;

	public int syncCounter;

	/**
	 * onUpdate calls onIdle whenever this is more than 5000 ms in the past and no animator is
	 * running.
	 */
	public long lastSyncTime;

	public int variant;

	/**
	 * Set by setAction2 to actionId % 4, and passed back to moveToward when a path ends.
	 */
	public byte direction;

	/**
	 * Waypoint queue of android.graphics.Point values. As a CopyOnWriteArrayList, it never throws
	 * ConcurrentModificationException while being read during changes.
	 */
	public CopyOnWriteArrayList pathPoints;

	public ConcurrentHashMap stateMap;

	public ConcurrentHashMap attrMap;

	public GameActor parentActor;

	/**
	 * While it is active, onUpdate ticks it instead of following the path.
	 */
	public SkillAction animator;

	public int scaleX;

	public int scaleY;

	public int baseX;

	public int baseY;

	/**
	 * Position last sent by sendPosition; an unchanged position is not resent.
	 */
	public int lastSentX;

	public int lastSentY;

	public long sendTime;

	public EffectActor effectActor;
	/** The actor's game id (the server's id of this player, NPC or monster). */
	public long id;
	/** One sprite and resource head per figure part. */
	public Sprite[] sprites;
	public ResHead[] resHeads;

	{
		this.slots = new int[22];
		this.moveState = 0;
		this.direction = 0;
		this.lastDirection = 0;
		this.name = null;
		this.flag = 0;
		this.camp = 0;
		this.level = 0;
		this.hp = 0;
		this.maxHp = 0;
		this.active2 = false;
		this.title = null;
		this.attackPower = 0;
		this.defense = 0;
		this.speed2 = 0;
		this.syncEnabled = false;
		this.sendBuffer = new ArrayList();
		this.syncCounter = 0;
		this.lastSyncTime = 0;
		this.pathPoints = new CopyOnWriteArrayList();
		this.stateMap = new ConcurrentHashMap();
		this.attrMap = new ConcurrentHashMap();
		this.scaleX = 1;
		this.scaleY = 1;
		this.baseX = 1;
		this.baseY = 1;
	}

	public GameActor() {
	}

	public GameActor(ResourceMap resourceMap) {
		super(resourceMap);
	}

	public void onIdle() {
	}

	public final boolean isSameCamp(GameActor other) {
		// Only the other actor's camp is checked for 3, so the result can differ when the two
		// actors are swapped. other must be non-null.
		return other.camp == 3 || other.camp == this.camp;
	}

	// Faces left (2) when the target stands to the left, otherwise right (0).
	public final void faceTarget(GameActor target) {
		if (target != null) {
			if (target.posX < this.posX) {
				this.flipX = false;
				this.direction = 2;
			} else {
				this.flipX = false;
				this.direction = 0;
			}
		}
	}

	/**
	 * Drops writes when index is 22 or more or the array is null; a negative index throws.
	 */
	public final void setSlot(int index, int value) {
		if (this.slots != null && index < this.slots.length) {
			this.slots[index] = value;
		}
	}

	@Override
	public void setAction2(int actionId, boolean force) {

		try {
			if (this.currentFrame != null) {
				if (this.currentFrame.frameData == null) {
					String message = "GameActor setAction(): actions == null! name: "
							+ this.name;

					Util.reset();
				} else {
					this.lastDirection = this.direction;
					if (force || this.actionId != actionId) {
						if (this.actionId != actionId) {
							this.prevActionId = this.actionId;
						}

						this.actionId = actionId;
						this.direction = (byte) (this.actionId % 4);
						this.frameIndex = 0;
						if (this.actionId < 0) {
							String message = "GameActor setAction(): actionIDNow < 0 ! name: "
									+ this.name
									+ "-- actionId: "
									+ this.actionId;

							Util.reset();
						} else if (this.currentFrame != null
								&& this.currentFrame.frameData != null
								&& this.actionId < this.currentFrame.frameData.length) {
							if (this.currentFrame.frameData[this.actionId].length != 0) {
								this.frameId = this.currentFrame.frameData[this.actionId][0] & 0x3ff;
							} else {
								String message = "GameActor setAction(): action has no frame! name: "
										+ this.name
										+ "-- actionId: "
										+ this.actionId;
								Util.reset();
							}
						} else if (this.currentFrame != null) {
							String message = "GameActor setAction(): actionIDNow >= length ! name: "
									+ this.name + "-- actionId: " + this.actionId;

							Util.reset();
							// An action past the end wraps modulo the action count; for example,
							// action 9 with 8 actions shows action 1's first frame.
							this.frameId = this.currentFrame.frameData[this.actionId
									% this.currentFrame.frameData.length][0] & 0x3ff;
						}

						// Resetting the tick count and end flag lets the new action play from its
						// first frame.
						this.frameTicks = 0;
						this.animEnded = false;
					}
				}
			}
		} catch (Exception exc) {
			// Any failure while switching is logged, and the actor keeps whatever fields were
			// already set.
			Util.printException(exc);
		}

	}

	@Override
	public void draw(DrawHelper helper, int offsetX, int offsetY) {
		super.draw(helper, offsetX, offsetY);
	}

	/**
	 * Draws the shared icon at the actor's screen position, with the clip reset to the whole
	 * screen. Nothing is drawn while the icon is null.
	 */
	public final void drawIcon(DrawHelper helper, int offsetX, int offsetY) {
		if (IconManager.xiaoheirenIcon != null) {
			int drawX = this.posX - offsetX;
			int drawY = this.posY - offsetY;
			helper.setClip(0.0F, 0.0F, GameActivity.screenWidth,
					GameActivity.screenHeight);
			helper.drawBitmapAligned(IconManager.xiaoheirenIcon, drawX, drawY, 33);
		}
	}

	/**
	 * A null array or an index past the end reads as 0.
	 */
	public final int getSlotValue(int index) {
		return this.slots == null || index >= this.slots.length ? 0
				: this.slots[index];
	}

	/**
	 * Drops name, the send buffer, the waypoints and the parent link. Afterwards sendPosition and
	 * followPath would meet null lists, so the actor must leave the update loop first.
	 */
	@Override
	public void dispose() {
		super.dispose();
		this.name = null;
		if (this.sendBuffer != null) {
			this.sendBuffer.clear();
			this.sendBuffer = null;
		}

		if (this.pathPoints != null) {
			this.pathPoints.clear();
			this.pathPoints = null;
		}

		this.parentActor = null;
	}

	/**
	 * Sends position on every frame count divisible by 3 (frames 0, 3, 6 and so on). scene must be
	 * non-null while syncEnabled is true.
	 */
	@Override
	public void onUpdate() {
		super.onUpdate();
		if (this.syncEnabled && this.scene.frameLoop.frameCount % 3L == 0L) {
			this.sendPosition();
		}

		if (this.animator != null && this.animator.isActive()) {
			this.animator.tick();
		} else {
			this.followPath();
			long now = System.currentTimeMillis();
			if (now - this.lastSyncTime > 5000L) {
				this.onIdle();
			}
		}

	}

	/**
	 * Does what dispose does, and also empties and drops stateMap and attrMap.
	 */
	@Override
	public void cleanup() {
		super.cleanup();
		this.name = null;
		if (this.sendBuffer != null) {
			this.sendBuffer.clear();
			this.sendBuffer = null;
		}

		if (this.pathPoints != null) {
			this.pathPoints.clear();
			this.pathPoints = null;
		}

		if (this.stateMap != null) {
			this.stateMap.clear();
			this.stateMap = null;
		}

		if (this.attrMap != null) {
			this.attrMap.clear();
			this.attrMap = null;
		}

		this.parentActor = null;
	}

	@Override
	public String toString() {
		return "GameActor [m_name=" + this.name + ", m_gameId=" + this.id
				+ ", m_resHead=" + this.owner + "]";
	}

	/**
	 * Stops the current action facing the given direction, passing true and false on to
	 * stopAction.
	 */
	public void moveToward(int direction) {
		direction += 0;
		this.stopAction(direction, true, false);
	}

	/**
	 * Returns false here; subclasses can override it.
	 */
	public boolean isBusy() {
		return false;
	}

	/**
	 * Runs only for actors other than the scene's player that have queued points. With more than
	 * three points, it jumps straight to the last point and clears the queue. Otherwise it steers
	 * toward the head, popping it once within threshold on both axes, and stops when the queue
	 * empties.
	 */
	public void followPath() {
		if (this.scene != null && this != this.scene.player
				&& !this.pathPoints.isEmpty()) {
			int size = this.pathPoints.size();
			if (size > 3) {
				Point point = (Point) this.pathPoints.get(size - 1);
				this.posX = point.x;
				this.posY = point.y;
				this.pathPoints.clear();
			} else {
				Point point = (Point) this.pathPoints.get(0);
				int dx = point.x - this.posX;
				int dy = point.y - this.posY;
				boolean shouldClear = false;
				int threshold = 1; // 默认阈值
				if (this instanceof NpcEntity && this.moveState == 8) {
					threshold = 60; // NPC特殊阈值
					shouldClear = true;
				}

				if (Math.abs(dx) <= threshold && Math.abs(dy) <= threshold) {
					if (shouldClear) {
						this.pathPoints.clear();
						this.moveToward(this.direction);
						return;
					}

					this.pathPoints.remove(0);
					if (this.pathPoints.isEmpty()) {
						this.moveToward(this.direction);
						return;
					}

					point = (Point) this.pathPoints.get(0);
					dx = point.x - this.posX;
					dy = point.y - this.posY;
				}

				if (Math.abs(dx) > threshold || Math.abs(dy) > threshold) {
					// 计算移动距离和方向
					float distance = (float) Math.sqrt((double) (dx * dx + dy
							* dy));
					// Scales the offset to length speed, then clamps each axis so the step never
					// passes the point. For example, dx 6, dy 8 and speed 5 give 3 and 4; dx 2 and
					// dy 0 give 5, clamped to 2.
					float moveX = (float) dx * this.speed / distance;
					float moveY = (float) dy * this.speed / distance;
					// The step length passed on: the shorter of speed and the remaining distance.
					float remainingDist = Math.min(this.speed, distance);
					if (Math.abs(dx) <= Math.abs(moveX)) {
						moveX = (float) dx;
					}

					if (Math.abs(dy) <= Math.abs(moveY)) {
						moveY = (float) dy;
					}

					this.updateDirection(moveX, moveY, remainingDist);
				} else {
					// Velocity is zeroed when the actor is already within threshold of the point
					// left after popping.
					this.velX = this.velY = 0.0F;
				}

			}
		}
	}

	// Picks one of eight sectors from the sine of the movement angle and the sign of dx.
	public void updateDirection(float dx, float dy, float distance) {
		int sector;
		// sine is dy over distance. The bands are bounded by sines of fixed angles, and the sign
		// of dx separates left from right.
		double sine = dy / distance;
		if (sine >= Math.sin(-0.39269908169872414D)
				&& sine <= Math.sin(0.39269908169872414D) && (double) dx > 0.0D) {
			sector = 0;
		} else if (sine >= Math.sin(0.39269908169872414D)
				&& sine <= Math.sin(1.1780972450961724D) && (double) dx > 0.0D) {
			sector = 5;
		} else if (sine >= Math.sin(1.1780972450961724D)) {
			sector = 1;
		} else if (sine >= Math.sin(2.748893571891069D)
				&& sine <= Math.sin(1.9634954084936207D) && (double) dx < 0.0D) {
			sector = 6;
		} else if (sine >= Math.sin(-2.748893571891069D)
				&& sine <= Math.sin(2.748893571891069D) && (double) dx < 0.0D) {
			sector = 2;
		} else if (sine >= Math.sin(-1.9634954084936207D)
				&& sine <= Math.sin(-2.748893571891069D) && (double) dx < 0.0D) {
			sector = 7;
		} else if (sine <= Math.sin(-1.9634954084936207D)) {
			sector = 3;
		} else if (sine >= Math.sin(-1.1780972450961724D)
				&& sine <= Math.sin(-0.39269908169872414D) && (double) dx > 0.0D) {
			sector = 8;
		} else {
			sector = -1;
		}

		// Sectors 0 to 3 select actions 4 to 7. Sectors 5, 7 and 8 select action 4, with 7
		// mirrored, and sector 6 selects action 6. Any other sector leaves the action and velocity
		// unchanged. For example, moving level to the right (sine 0, dx > 0) gives sector 0 and
		// action 4.
		switch (sector) {
		case 0:
			this.flipX = false;
			sector += 4;
			this.setActionVelocity(sector, dx, dy);
			break;
		case 1:
			if (dx < 0.0F) {
				this.flipX = true;
			}

			sector += 4;
			this.setActionVelocity(sector, dx, dy);
			break;
		case 2:
			this.flipX = false;
			sector += 4;
			this.setActionVelocity(sector, dx, dy);
			break;
		case 3:
			if (dx < 0.0F) {
				this.flipX = true;
			}

			sector += 4;
			this.setActionVelocity(sector, dx, dy);
			break;
		case 4:
		default:
			break;
		case 5:
			this.flipX = false;
			this.setActionVelocity(4, dx, dy);
			break;
		case 6:
			this.flipX = false;
			this.setActionVelocity(6, dx, dy);
			break;
		case 7:
			this.flipX = true;
			this.setActionVelocity(4, dx, dy);
			break;
		case 8:
			this.flipX = false;
			this.setActionVelocity(4, dx, dy);
		}

	}

	// Packs x into the low and y into the high 16 bits and sends them as message 1000.
	public final void sendPosition() {
		// Sends nothing when the position matches the last one sent.
		if (this.lastSentX != this.posX || this.lastSentY != this.posY) {
			this.lastSentX = this.posX;
			this.lastSentY = this.posY;
			// For example, x 100 and y 50 pack to 3276900, and the payload becomes byte 1, short
			// 100, short 50.
			int packed = this.posX | this.posY << 16;
			this.sendBuffer.clear();
			this.sendBuffer.add(Integer.valueOf(packed));
			GameActivity.getInstance().getKeyState();
			ArrayList buffer = this.sendBuffer;
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);

			try {
				out.writeByte(buffer.size());

				for (int index = 0; index < buffer.size(); ++index) {
					int value = ((Integer) buffer.get(index)).intValue();
					out.writeShort(value & '\uffff');
					out.writeShort(value >> 16 & '\uffff');
				}

				// If an IOException occurs, it is logged and no packet goes out. lastSentX and
				// lastSentY already hold the new position, so the position is not sent again until
				// the actor moves.
				GameActivity.getInstance()
						.getConnection()
						.sendPacket(1000, bytes.toByteArray());
				out.close();
				bytes.close();
			} catch (IOException e) {
				Util.printException(e);
			}

		}
	}
}
