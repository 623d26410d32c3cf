/*
 * Animated effect that travels in a straight line from a start point to an end point over one run
 * of its action. It keeps sub-pixel remainders so slow velocities still move. loadEffect builds
 * the shared instance from the effect animation file, and copy makes an EffectActor from any
 * Actor's animation state. start places the effect, picks the action and derives a per-tick
 * velocity from the action's total duration. On each tick, advanceFrame steps frames by their
 * encoded hold times, move applies velocity and recomputes visibility against the scene view, and
 * onUpdate counts down remainingTicks until the effect deactivates.
 */
package com.zalvetor.android.data;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.animation.Actor;
import com.zalvetor.android.animation.GameScene;
import com.zalvetor.android.animation.Sprite;
import com.zalvetor.android.loading.ResHead;
import com.zalvetor.android.loading.ResourceManager;
import com.zalvetor.android.sdk.Util;

public final class EffectActor extends Actor {
	/**
	 * Shared effect built by loadEffect; it is null until that has run.
	 */
	public static EffectActor instance;

	/**
	 * Per-action frame indexes at which loopIndex advances; read only while looping is true.
	 */
	public static final byte loopSteps[][] = new byte[0][];

	public int loopIndex;

	public boolean looping;

	/**
	 * Ticks left before onUpdate deactivates the effect. -1 means the effect stops when its
	 * animation ends instead (see start), and other negative values never count down.
	 */
	public int remainingTicks;

	/**
	 * Fractional remainders carried between move calls, so velocities below 1 still accumulate
	 * into whole steps.
	 */
	private float fracX;

	private float fracY;

	public EffectActor() {
		this.loopIndex = 0;
		this.looping = false;
		this.remainingTicks = 0;
		// Body box offsets from the position as left, top, right, bottom: 40 wide and 40 tall,
		// above the anchor point. move uses it for visibility.
		this.bodyBox[0] = -20;
		this.bodyBox[1] = -40;
		this.bodyBox[2] = 20;
		this.bodyBox[3] = 0;
	}

	private EffectActor(Sprite sprite) {
		super(sprite);
		this.loopIndex = 0;
		this.looping = false;
		this.remainingTicks = 0;
		this.bodyBox[0] = -20;
		this.bodyBox[1] = -40;
		this.bodyBox[2] = 20;
		this.bodyBox[3] = 0;
	}

	/**
	 * True for a non-null actor that is flipped or whose direction part (actionId % 4) is 2, for
	 * example action 6.
	 */
	public static boolean canShowEffect(GameActor actor) {
		return actor != null && (actor.flipX || actor.actionId % 4 == 2);
	}

	/**
	 * Loads the effect animation into GameActivity's bufferB and wraps the resulting sprite as the
	 * shared instance. This must run before instance is read.
	 */
	public static void loadEffect() {
		ResHead head = new ResHead(2, "/anim/effect.anim", 1);
		ResourceManager.getInstance();
		instance = new EffectActor(
				(Sprite) ResourceManager.load(
						GameActivity.getInstance().bufferB, head));
	}

	@Override
	public final Actor copy(Actor source) {
		EffectActor result = new EffectActor();
		result.scene = source.scene;
		result.frames = new Sprite[source.frames.length];
		System.arraycopy(source.frames, 0, result.frames, 0, source.frames.length);
		result.currentFrame = source.currentFrame;
		result.actionId = source.actionId;
		result.prevActionId = source.prevActionId;
		result.frameIndex = source.frameIndex;
		result.frameId = source.frameId;
		result.frameTicks = source.frameTicks;
		result.loop = source.loop;
		result.animEnded = source.animEnded;
		result.groupId = source.groupId;
		result.priority = source.priority;
		result.flags = source.flags;
		result.flipX = source.flipX;
		result.flipY = source.flipY;
		result.paused = source.paused;
		result.active = source.active;
		result.visible = source.visible;
		result.posX = source.posX;
		result.posY = source.posY;
		result.velX = source.velX;
		result.velY = source.velY;
		result.hitBox = new short[source.hitBox.length];
		System.arraycopy(source.hitBox, 0, result.hitBox, 0, source.hitBox.length);
		result.bodyBox = new short[source.bodyBox.length];
		System.arraycopy(source.bodyBox, 0, result.bodyBox, 0, source.bodyBox.length);
		result.extraData = new short[source.extraData.length];
		System.arraycopy(source.extraData, 0, result.extraData, 0,
				source.extraData.length);
		return result;
	}

	/**
	 * Velocity is distance divided by the action's total duration; for example, startX 0, endX 100
	 * and duration 20 give velX 5 per tick. Both Y ends get +1, so the offset cancels in velY. A
	 * duration of 0 or less leaves velocity unchanged.
	 */
	public final void start(GameScene scene, int startX, int startY, int endX,
			int endY, int action, int ticks, boolean flip) {
		this.scene = scene;
		this.groupId = this.scene.groupId;
		this.remainingTicks = ticks;
		// Passing ticks of -1 makes the effect stop when its animation ends rather than on a
		// countdown.
		this.stopOnEnd = this.remainingTicks == -1;
		this.visible = true;
		this.loop = true;
		this.active = true;
		this.paused = true;
		this.flipX = flip;
		this.looping = true;
		this.looping = false;
		this.loopIndex = 0;
		this.posX = startX;
		this.fracX = 0;
		this.fracY = 0;
		this.posY = startY + 1;
		this.setAction2(action, true);
		int duration = this.totalDuration(action);
		if (duration > 0) {
			this.velX = (float) (endX - startX) / duration;
			this.velY = (float) (endY + 1 - this.posY) / duration;
		}

	}

	@Override
	public final void advanceFrame() {
		try {
			++this.frameTicks;
			// Each frame entry keeps its frame id in the low 10 bits and its hold time in ticks
			// above them. For example, 0x0C05 holds frame 5 for 3 ticks.
			if (this.currentFrame != null
					&& this.frameIndex < this.currentFrame.frameData[this.actionId].length
					&& this.frameTicks >= (this.currentFrame.frameData[this.actionId][this.frameIndex] & '\uffff') >> 10) {
				++this.frameIndex;
				if (this.looping
						&& this.loopIndex < loopSteps[this.actionId].length
						&& this.frameIndex >= loopSteps[this.actionId][this.loopIndex]) {
					++this.loopIndex;
				}

				// Past the last frame, a looping animation wraps to 0 and a non-looping one stays
				// on the last frame. stopOnEnd also deactivates the effect.
				if (this.frameIndex >= this.currentFrame.frameData[this.actionId].length) {
					this.animEnded = true;
					if (this.loop) {
						this.frameIndex = 0;
					} else {
						--this.frameIndex;
					}

					if (this.stopOnEnd) {
						this.active = false;
					}
				}

				this.frameId = this.currentFrame.frameData[this.actionId][this.frameIndex] & 1023;
				this.frameTicks = 0;
			}
		} catch (Exception e) {
			// Any indexing failure, such as an actionId beyond frameData, deactivates the effect
			// and logs the exception.
			this.active = false;
			Util.printException(e);
		}

	}

	@Override
	public final void onUpdate() {
		// remainingTicks of 3 deactivates the effect on the fourth update: it counts 3, 2, 1, 0,
		// and the next update then finds 0.
		super.onUpdate();
		if (this.remainingTicks == 0) {
			this.active = false;
		} else if (this.remainingTicks > 0) {
			--this.remainingTicks;
		}

	}

	@Override
	public final void move() {
		this.prevPosX = this.posX;
		this.prevPosY = this.posY;
		// Adds the stored remainder before truncating. For example, velX 0.4 from x 10 gives 10.4,
		// 10.8, then 11.2, so x moves only once every few ticks.
		float nextX = (float) this.posX + this.velX + this.fracX;
		float nextY = (float) this.posY + this.velY + this.fracY;
		this.posX = (int) nextX;
		this.posY = (int) nextY;
		this.fracX = nextX - this.posX;
		this.fracY = nextY - this.posY;
		if (this.scene != null && this.bodyBox != null) {
			// Visible only while the body box overlaps the scene view rectangle, with edges
			// inclusive.
			this.visible = this.posX + this.bodyBox[2] >= this.scene.viewX
					&& this.posX + this.bodyBox[0] <= this.scene.viewX
							+ this.scene.viewWidth
					&& this.posY + this.bodyBox[3] >= this.scene.viewY
					&& this.posY + this.bodyBox[1] <= this.scene.viewY
							+ this.scene.viewHeight;
		}

	}

	/**
	 * Counts the frames after the current one; for example, 8 frames at index 5 leave 2. Returns 0
	 * and logs if the frame data is missing.
	 */
	public final int getFramesLeft() {
		int framesLeft = 0;

		try {
			framesLeft = this.currentFrame.frameData[this.actionId].length - 1
					- this.frameIndex;
		} catch (Exception e) {
			Util.printException(e);
		}
		return framesLeft;
	}
}
