/*
 * Runs a top-down parking level on a zero-gravity JBox2D world that holds the player car, a ghost
 * car and fixed pools of 25 spots and 30 obstacles. The level is its own contact listener, so any
 * contact marks the player crashed. restart resets the run, derives driving stats from the current
 * slot, fills startState and spawnSeed, then calls buildLevel. buildLevel resets the pools, lays
 * out the case chosen by levelIndex, spawns the player and picks the first target through
 * selectSpot. Each frame, update turns input into velocity, steps the world and copies the body
 * pose back to the car, while checkParking, checkCrash and isInSpot test the car's boxes.
 */
package com.apps.parking4;

import com.ansangha.framework.math.Box;
import com.ansangha.framework.math.Geometry;
import com.ansangha.framework.math.Vector2;
import com.apps.parking4.scene.Ads;
import com.apps.parking4.scene.Checkpoints;
import com.apps.parking4.scene.Effects;
import com.apps.parking4.scene.Popups;

import java.util.Random;

import org.jbox2d.callbacks.ContactImpulse;
import org.jbox2d.callbacks.ContactListener;
import org.jbox2d.collision.Manifold;
import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.World;
import org.jbox2d.dynamics.contacts.Contact;

public class ParkingLevel implements ContactListener {
	/**
	 * Degree and radian conversion factors, about pi/180 and 180/pi. Geometry.sin and Geometry.cos
	 * take degrees everywhere in this class, while the Box2D body angle is in radians, so radToDeg
	 * bridges the two in update.
	 */
	public static float degToRad = 0.017453292f;
	public static float radToDeg = 57.29578f;
	final public Random random;

	// Box2D
	final public World world;
	/**
	 * Reused on every update call as the argument to setLinearVelocity, instead of a new Vec2
	 * being built each frame.
	 */
	final public Vec2 bodyVelocity = new Vec2(0.0f, 0.0f);

	// Real-world objects
	final public Car player, ghost;
	/**
	 * Pool created once in the constructor. buildLevel resets every entry and then re-initialises
	 * only the indices a layout names, so any index passed to addSpot must stay below 25. Level 79
	 * uses indices 0 to 23, the highest of any layout.
	 */
	final public Spot[] spots = new Spot[25];
	/**
	 * Pool of 30 created once. Layouts index it directly, so obstacle indices must stay below 30.
	 * Level 52 reaches index 26, the highest used.
	 */
	final public Obstacle[] obstacles = new Obstacle[30];
	/**
	 * Sized from worldSize at the end of every buildLevel, after the chosen layout has set the
	 * extents.
	 */
	final public Ads bounds;
	/**
	 * Arena extents set by each layout case. isBlocked fails a box as soon as any of its four
	 * corners falls outside this box.
	 */
	final public Box worldSize = new Box();

	// Player state
	float throttle;

	final public Vector2 headingDir = new Vector2();
	/**
	 * Set from wheels[0].angle as (sin a, -cos a). An angle of 0 therefore points along negative
	 * y, and 90 points along positive x.
	 */
	final public Vector2 forwardDir = new Vector2();
	/**
	 * Unit vector along the current velocity. Braking pushes against it, so the brake always
	 * opposes the way the car is actually moving, whatever the gear.
	 */
	final public Vector2 travelDir = new Vector2();
	/**
	 * Difference between the heading-aligned target velocity and the current velocity. Adding it
	 * in update discards any sideways slide before the physics step.
	 */
	final public Vector2 pushDelta = new Vector2();
	float brakeForce; // Deceleration applied while braking
	float handling; // Turning factor of the selected car
	/**
	 * speed is the velocity length at the end of the previous update. absSpeed copies it at the
	 * start of the next one, so the branches in update decide on last frame's speed. restart
	 * zeroes both.
	 */
	float absSpeed, speed;
	float startY;
	public boolean finished;
	/**
	 * slotIndex indexes GameActivity.gameState.slots and is kept within 0..5 by selectSlot and
	 * nextSlot. playNumber receives the value returned by countPlay in restart.
	 */
	public int slotIndex, playNumber;
	public int spareCount;
	/**
	 * Running total of the 1, 2 or 3 points returned by checkParking. Only restart clears it;
	 * changeLevel does not.
	 */
	int score;
	public int tier;
	float turnRate, distance;
	public final Effects effects;
	public final Checkpoints checkpoints;
	public final Popups popups;
	/**
	 * When true, restart takes the level and codes from replayState, and update in mode 1 moves
	 * the ghost and can boost the player's throttle.
	 */
	boolean autoPlay;

	// Level and state
	int targetIndex; // Index of the target spot, -1 if none
	/**
	 * Kept within 0..79 by changeLevel's wrap. restart in autoPlay copies replayState.level into
	 * it unchecked, and any value outside 0..79 reaches the default layout in buildLevel.
	 */
	int levelIndex;
	int resultCode; // Set by checkCrash()
	/**
	 * startState supplies the token that seeds spawnSeed and the codes array that selectSpot reads
	 * by progress. replayState is read only by restart in autoPlay.
	 */
	public final LevelCodeGenerator startState, replayState;
	int spawnSeed; // Seed for spot styles and offsets
	/**
	 * Set to 1, 2 or 3 by each layout. update records checkpoints only while player.progress >
	 * difficulty - 2, so with difficulty 1 recording starts at once, and with 3 only after two
	 * parkings.
	 */
	int difficulty;

	// Level timer
	float elapsed, timeLeft;
	/**
	 * Counts only grade-3 parkings in checkParking. Reset by restart.
	 */
	int parkedCount;

	// UI/Rendering state
	float zoom = 1.0f;
	/**
	 * Recomputed by isInSpot on every update and forced false by buildLevel.
	 */
	boolean onTarget;
	boolean needsReset, needsInit, needsDraw;

	/**
	 * The world must exist before the cars, spots, obstacles and bounds, since each of them is
	 * constructed with it. needsReset, needsInit and needsDraw all start true.
	 */
	public ParkingLevel() {
		turnRate = 36.0f;
		autoPlay = false;
		slotIndex = 0;

		// Physics
		random = new Random();
		// Zero gravity, so bodies move only through the velocities update sets.
		world = new World(new Vec2(0.0f, 0.0f));
		// Registering this object routes every contact start in the world to beginContact, which
		// is the only way player.crashed becomes true.
		world.setContactListener(this);

		// Real-world objects
		player = new Car(world);
		ghost = new Car(world);
		bounds = new Ads(world);

		// Fills both pools once. Later levels reuse these objects through reset and init rather
		// than creating new ones.
		for (int i = 0; i < 25; i++)
			spots[i] = new Spot(world);
		for (int i = 0; i < 30; i++)
			obstacles[i] = new Obstacle(world);

		// Level state
		startState = new LevelCodeGenerator();
		replayState = new LevelCodeGenerator();
		effects = new Effects();
		checkpoints = new Checkpoints();
		popups = new Popups();
		needsReset = true;
		needsInit = true;
		needsDraw = true;
	}

	// ==========================================
	// Main Gameplay Loop
	// ==========================================

	/**
	 * Advances one frame: applies driving input, steps the physics world and
	 * syncs the car's pose. During the first 5.5 seconds brake and gas are forced on.
	 */
	public void update(float dt, int mode, boolean gas, boolean brake, float steer) {
		// Caps the step at 0.1 seconds, so a 0.25-second stall advances elapsed, physics and the
		// ghost by only 0.1. Larger gaps than that are lost rather than simulated.
		final float maxDt = 0.1f;
		if (dt > maxDt)
			dt = maxDt;
		elapsed += dt;

		// During the first 5.5 seconds both flags are forced on. Because brake is tested before
		// gas, the gas branch never runs then. A car starting from rest also has its velocity
		// zeroed by the stop snap below, which holds it in place.
		if (elapsed < 5.5f) {
			brake = true;
			gas = true;
		}

		// Acceleration is rebuilt from zero each frame out of creep, brake or throttle, and drag.
		player.accel.set(0.0f, 0.0f);

		// Only wheels[0] drives heading, direction and pose here; wheels[1..3] are read only by
		// isBlocked.
		forwardDir.set(Geometry.sin(player.wheels[0].angle), -Geometry.cos(player.wheels[0].angle));
		travelDir.copyFrom(player.velocity);
		travelDir.normalize();

		headingDir.copyFrom(forwardDir);
		headingDir.normalize();

		int direction;

		// Uses last frame's speed. Everything from the direction test to the pushDelta target
		// relies on this magnitude, not on the velocity after this frame's acceleration.
		absSpeed = speed;
		if (absSpeed > 0.01f) {
			// Angle between velocity and heading, wrapped into -180..180. For example, a velocity
			// angle of 350 and a wheel angle of 10 give 340, which wraps to -20, so direction is
			// 1. Any positive difference gives -1.
			float slip = player.velocity.angle() - player.wheels[0].angle;
			if (slip < -180.0f)
				slip = slip + 360.0f;
			if (slip > 180.0f)
				slip = slip - 360.0f;
			if (slip > 0.0f) {
				direction = -1;
			} else {
				direction = 1;
			}
		} else {
			// gear 3 = drive, 1 = reverse
			if (player.gear == 3) {
				direction = 1;
			} else if (player.gear == 1) {
				direction = -1;
			} else {
				direction = 1;
			}
		}

		// Below speed 1, gear 3 or gear 1 adds a creep of 0.6 along or against the heading. Other
		// gears add none, and the creep is added even while braking.
		if (absSpeed < 1.0f) {
			if (player.gear == 3) {
				player.accel.addScaled(headingDir, 0.6f);
			} else if (player.gear == 1) {
				player.accel.addScaled(headingDir, -0.6f);
			}
		}

		// Brake takes precedence over gas. It decelerates by brakeForce opposite travelDir, so
		// with brakeForce 7.0 the velocity loses 7.0 × dt along its own direction.
		if (brake) {
			player.accel.addScaled(travelDir, -brakeForce);
		} else if (gas) {
			if (player.gear == 3) {
				// In mode 1 with autoPlay, a player whose progress trails the ghost gets 0.2 extra
				// throttle. With throttle 0.89, that gives 1.09.
				if (mode == 1 && autoPlay && player.progress < ghost.progress) {
					player.accel.addScaled(headingDir, throttle + 0.2f);
				} else {
					player.accel.addScaled(headingDir, throttle);
				}
			} else if (player.gear == 1) {
				// Reverse applies throttle against the heading. Gas in any gear other than 3 or 1
				// adds nothing.
				player.accel.addScaled(headingDir, -throttle);
			}
		}
		// Mirrors brake, including the forced brake of the first 5.5 seconds.
		player.handbrake = brake;

		// Drag scales the velocity by -(0.33 / absSpeed) - 0.09, which gives a magnitude of 0.33 +
		// 0.09 × speed. At speed 2, the factor is -0.255 and the drag is 0.51. Near rest only the
		// linear term is used, which avoids dividing by a tiny speed.
		if (absSpeed > 0.01f) {
			player.accel.addScaled(player.velocity, -(0.33f / absSpeed) - 0.09f);
		} else {
			player.accel.addScaled(player.velocity, -0.09f);
		}

		// Target velocity is the heading times direction × absSpeed, minus the current velocity.
		// With angle 0, absSpeed 2 and direction 1, the target is (0, -2). Any sideways component
		// in the old velocity ends up in pushDelta with the opposite sign.
		pushDelta.set(direction * Geometry.sin(player.wheels[0].angle) * absSpeed - player.velocity.x,
				-direction * Geometry.cos(player.wheels[0].angle) * absSpeed - player.velocity.y);

		// pushDelta was computed from the velocity before acceleration. After both additions, the
		// velocity equals the heading target plus accel × dt, so sliding never survives a frame.
		player.velocity.addScaled(player.accel, dt);
		player.velocity.add(pushDelta);

		// Braking below 0.3 snaps the car to a full stop instead of letting drag and braking
		// jitter around zero.
		if (brake && absSpeed < 0.3f) {
			player.velocity.set(0.0f, 0.0f);
		}
		speed = player.velocity.length();
		// The steer input maps linearly to a 36-degree scale, so a steer of 0.5 gives 18.
		// checkParking refuses a perfect grade when this exceeds ±12.
		player.steerAngle = 36.0f * steer;
		// odometer is signed by direction and scaled by the car's speedScale, while distance
		// accumulates unsigned speed.
		player.odometer += direction * speed * dt * player.speedScale;
		distance += speed * dt;

		// The angle passed in here is handling * steer converted with radToDeg, because
		// Geometry trig takes degrees, like the wheel angles elsewhere in this class.
		float cosTheta = Geometry.cos(handling * steer * radToDeg);
		// Turn rate grows with speed and steer and flips with direction, so reversing turns the
		// other way. cosTheta also damps the linear velocity on the next line. For example,
		// handling × steer = 0.5 becomes about 28.6 degrees, giving a cosine of about 0.878.
		player.body.setAngularVelocity(direction * steer * handling * speed * cosTheta);
		bodyVelocity.set(player.velocity.x * cosTheta, cosTheta * player.velocity.y);
		player.body.setLinearVelocity(bodyVelocity);

		// One velocity and one position iteration per step. Contacts found here fire beginContact,
		// which sets player.crashed before this method returns.
		world.step(dt, 1, 1);

		// Converts the body angle from radians to degrees and wraps it into 0..360 for Geometry
		// and place.
		float angle = player.body.getAngle() * radToDeg;
		while (angle < 0.0f)
			angle += 360.0f;
		while (angle > 360.0f)
			angle -= 360.0f;
		// The car is placed at a point pivotDist along the heading from the body position, using
		// the same (sin, -cos) direction as forwardDir.
		player.posX = player.body.getPosition().x;
		player.posY = player.body.getPosition().y;
		player.place(player.posX + Geometry.sin(angle) * player.pivotDist,
				player.posY - Geometry.cos(angle) * player.pivotDist, angle);

		// The ghost coasts along its last velocity
		if (mode == 1 && autoPlay) {
			// The ghost speed is measured before the decay below, so the odometer uses this
			// frame's speed. Gear 1 makes the ghost's odometer run backwards.
			float ghostSpeed = ghost.velocity.length();
			ghost.wheels[0].center.x += ghost.velocity.x * dt;
			ghost.wheels[0].center.y += ghost.velocity.y * dt;
			ghost.odometer += ghostSpeed * dt * ghost.speedScale
					* (ghost.gear == 1 ? -1 : 1);
			// The velocity decays 1% per call rather than per second, so 60 calls leave about
			// 0.99^60, or 55%, of the speed.
			ghost.velocity.x *= 0.99f;
			ghost.velocity.y *= 0.99f;
		}

		// onTarget is refreshed every frame. isInSpot returns false while targetIndex is -1.
		onTarget = isInSpot();

		// Effects are advanced with the clamped dt and the car's current heading after the physics
		// step.
		effects.update(dt, player.wheels[0].angle);

		// Checkpoints start only after the forced 5.5-second hold and are spaced at least 0.035
		// seconds after the time of the entry at checkpoints.index. If that entry's time is 6.0,
		// the next recording needs elapsed above 6.035.
		if (elapsed > 5.5f) {
			if (player.progress > difficulty - 2) {
				if (elapsed > checkpoints.entries[checkpoints.index].time + 0.035f) {
					if (mode == 1 && autoPlay) {
						checkpoints.recordWithGhost(elapsed, player, ghost);
					} else {
						checkpoints.record(elapsed, player);
					}
				}
			}
		}
	}

	// ==========================================
	// Physics & Level Generation Helpers
	// ==========================================

	/** Convenience wrapper: both flags set */
	void addSpot(int index, float x, float y, float length, float width, float angle) {
		addSpot(index, x, y, length, width, angle, true, true);
	}

	/** Convenience wrapper: second flag set */
	void addSpot(int index, float x, float y, float length, float width, float angle,
			boolean block) {
		addSpot(index, x, y, length, width, angle, block, true);
	}

	/** Configures a parking spot; its style and random translational and angular
	 * offsets come from spawnSeed. */
	void addSpot(int index, float x, float y, float length, float width, float angle, boolean block,
			boolean showText) {
		// Style is taken from spawnSeed before it advances, and each call then consumes four seed
		// values. For example, seed 10 with index 0 gives style 3, randX -1, randY 0 and randAngle
		// 0 + 180 = 180, leaving the seed at 14. Reordering addSpot calls in a layout therefore
		// changes every later spot.
		int style = spawnSeed % 7;

		spawnSeed++;
		// Java's % keeps the sign of its left side. These ranges (-2..2 for the offsets, -4..4
		// plus 0 or 180 for the angle) hold only while spawnSeed is non-negative.
		int randX = (spawnSeed % 5) - 2;
		spawnSeed++;
		int randY = (spawnSeed % 5) - 2;
		spawnSeed++;
		// The parity of spawnSeed + index + randY adds 0 or 180 degrees, so two spots with the
		// same seed step but different indices can face opposite ways.
		int randAngle = (spawnSeed % 9) - 4 + ((spawnSeed + index + randY) % 2) * 180;
		spawnSeed++;

		// All geometry plus the seeded style and offsets go to Spot.init. block and showText pass
		// through unchanged from the wrapper overloads.
		spots[index].init(block, showText, index, style,
				x, y, length, width, angle, randX, randY, randAngle);
	}

	/** Steps through the six slots to the next valid one of the given kind (any kind if negative). */
	public void selectSlot(int league, int step) {
		// Starts from the current slot. Each pass moves by step from where the previous pass
		// ended, not from slotIndex.
		int slot = slotIndex;

		for (int i = 0; i < 6; i++) {
			// Adding 6 before the modulo keeps the result non-negative for any step down to -6.
			// From slot 0, a step of -1 gives 6 - 1 = 5. A step of 0 never moves, so slotIndex is
			// unchanged.
			slot += 6;
			slot = (slot + step) % 6;
			if (GameActivity.gameState.slots[slot].levelId < 0
					|| GameActivity.gameState.slots[slot].levelId >= 15)
				continue;
			// A negative league accepts any kind. Otherwise the loop stops only on a slot
			// whose level kind matches. If nothing matches after six passes, slot stays wherever
			// the last pass left it.
			if (league < 0
					|| LevelDef.defs[GameActivity.gameState.slots[slot].levelId].kind == league)
				break;
		}

		// The car model is reloaded only when a different slot was chosen. Each of the three stats
		// passed is base[k] + offset[k] of that slot, plus its grade.
		if (slot != slotIndex) {
			slotIndex = slot;
			player.setModel(GameActivity.gameState.slots[slotIndex].levelId,
					GameActivity.gameState.slots[slotIndex].variant,
					GameActivity.gameState.slots[slotIndex].base[0]
							+ GameActivity.gameState.slots[slotIndex].offset[0],
					GameActivity.gameState.slots[slotIndex].base[1]
							+ GameActivity.gameState.slots[slotIndex].offset[1],
					GameActivity.gameState.slots[slotIndex].base[2]
							+ GameActivity.gameState.slots[slotIndex].offset[2],
					GameActivity.gameState.slots[slotIndex].grade());
		}
	}

	// ==========================================
	// Contact Callbacks
	// ==========================================

	@Override
	public void beginContact(Contact contact) {
		// Any contact between any two fixtures counts as a crash, even one not involving the
		// player. Only restart clears the flag.
		player.crashed = true;
	}

	/**
	 * The other three ContactListener callbacks are required by the interface and do nothing, so
	 * only contact starts affect play.
	 */
	@Override
	public void postSolve(Contact contact, ContactImpulse impulse) {
	}

	@Override
	public void endContact(Contact contact) {
	}

	@Override
	public void preSolve(Contact contact, Manifold manifold) {
	}

	// ==========================================
	// Parking Detection Logic
	// ==========================================

	/**
	 * Returns true after a collision. Otherwise stores in resultCode the first
	 * blocked box (1-3), or 4, and returns false.
	 */
	public boolean checkCrash() {
		// Boxes are tested in the order 1, 2, 3, and the first blocked one decides resultCode.
		// Every non-crash branch returns false, so callers must read resultCode to tell the cases
		// apart. This method reads player.wheels up to index 3.
		if (!player.crashed) {

			if (isBlocked(1)) {
				resultCode = 1;
				return false;
			} else if (isBlocked(2)) {
				resultCode = 2;
				return false;
			} else if (isBlocked(3)) {
				resultCode = 3;
				return false;
			} else {
				resultCode = 4;
				return false;
			}

		}
		return true;
	}

	/** True if the box leaves the arena or touches a solid obstacle or an armed spot sensor */
	public boolean isBlocked(int wheelIndex) {
		float cosW, sinW;
		float wheelX, wheelY;
		float halfHeightCos, halfHeightSin, halfWidthCos, halfWidthSin;
		// The box is a rectangle of halfWidth by halfHeight rotated by its own angle. Each corner
		// is center ± halfWidth × (cos, sin) ± halfHeight × (-sin, cos).
		cosW = Geometry.cos(player.wheels[wheelIndex].angle);
		sinW = Geometry.sin(player.wheels[wheelIndex].angle);

		wheelX = player.wheels[wheelIndex].center.x;
		wheelY = player.wheels[wheelIndex].center.y;

		// With center (0, 0), halfWidth 0.7, halfHeight 1.4 and angle 0, the corners come out as
		// (0.7, 1.4), (-0.7, -1.4), (0.7, -1.4) and (-0.7, 1.4). At 90 degrees the first one
		// becomes (-1.4, 0.7).
		halfWidthCos = player.wheels[wheelIndex].halfWidth * cosW;
		halfHeightCos = cosW * player.wheels[wheelIndex].halfHeight;
		halfWidthSin = player.wheels[wheelIndex].halfWidth * sinW;
		halfHeightSin = sinW * player.wheels[wheelIndex].halfHeight;

		float nearLeftX = wheelX + halfWidthCos - halfHeightSin, nearLeftY = wheelY + halfWidthSin + halfHeightCos;
		float farLeftX = wheelX - halfWidthCos + halfHeightSin, farLeftY = wheelY - halfWidthSin - halfHeightCos;
		float nearRightX = wheelX + halfWidthCos + halfHeightSin, nearRightY = wheelY + halfWidthSin - halfHeightCos;
		float farRightX = wheelX - halfWidthCos - halfHeightSin, farRightY = wheelY - halfWidthSin + halfHeightCos;

		// A corner outside worldSize blocks immediately. Only the corners are tested, not edges
		// that could cross the boundary between them.
		if (!Geometry.contains(nearLeftX, nearLeftY, worldSize))
			return true;

		if (!Geometry.contains(farLeftX, farLeftY, worldSize))
			return true;

		if (!Geometry.contains(nearRightX, nearRightY, worldSize))
			return true;

		if (!Geometry.contains(farRightX, farRightY, worldSize))
			return true;

		// Non-solid obstacles are skipped entirely. The overlap test itself belongs to
		// Obstacle.collidesWith.
		for (Obstacle obs : obstacles) {
			if (!obs.solid)
				continue;
			if (obs.collidesWith(player.wheels[wheelIndex]))
				return true;
		}

		// A spot counts only while it is enabled and its sensor is armed. selectSpot activates the
		// target spot's sensor.
		for (Spot spot : spots) {
			if (!spot.enabled)
				continue;
			if (!spot.sensor.armed)
				continue;
			if (Geometry.overlaps(player.wheels[wheelIndex],
					spot.sensor.area))
				return true;
		}

		return false;
	}

	/**
	 * Declares changeLevel, which wraps the index with +80, so a step of -1 from level 0 gives 79
	 * and a step of 1 from 79 gives 0. It assumes the step's size is at most 80. Unlike restart,
	 * it reseeds and rebuilds without clearing the crash flag, score or checkpoints.
	 */
	public void changeLevel(int direction) {
		levelIndex = (levelIndex + 80 + direction) % 80;
		startState.SetLevel(levelIndex);
		spawnSeed = startState.token;
		buildLevel();
	}

	/**
	 * Declares nextSlot, which scans forward from slotIndex itself, so the current slot is kept
	 * when it already qualifies. Unlike selectSlot, it always calls setModel, even when the slot
	 * has not changed.
	 */
	public void nextSlot(int league) {
		int slot = slotIndex;
		for (int i = 0; i < 6; i++) {
			// If no slot qualifies, slot is left at (slotIndex + 5) % 6, the last one checked, and
			// that slot is then applied.
			slot = (slotIndex + i) % 6;
			if (GameActivity.gameState.slots[slot].levelId < 0
					|| GameActivity.gameState.slots[slot].levelId >= 15)
				continue;
			if (league < 0
					|| LevelDef.defs[GameActivity.gameState.slots[slot].levelId].kind == league)
				break;
		}

		slotIndex = slot;
		player.setModel(GameActivity.gameState.slots[slotIndex].levelId,
				GameActivity.gameState.slots[slotIndex].variant,
				GameActivity.gameState.slots[slotIndex].base[0] + GameActivity.gameState.slots[slotIndex].offset[0],
				GameActivity.gameState.slots[slotIndex].base[1] + GameActivity.gameState.slots[slotIndex].offset[1],
				GameActivity.gameState.slots[slotIndex].base[2] + GameActivity.gameState.slots[slotIndex].offset[2],
				GameActivity.gameState.slots[slotIndex].grade());
	}

	/** Checks that all four corners of the car lie inside the target spot's zone */
	public boolean isInSpot() {
		// Without a target there is nothing to be inside. update stores this false in onTarget.
		if (targetIndex < 0)
			return false;
		float cosW, sinW;
		float halfWidthCos, halfWidthSin, halfHeightCos, halfHeightSin;
		cosW = Geometry.cos(player.wheels[0].angle);
		sinW = Geometry.sin(player.wheels[0].angle);

		// These are the same four rotated corners as in isBlocked, tested against the target
		// spot's zone instead of the arena. All four must be inside for the car to count as on
		// target.
		halfWidthCos = player.wheels[0].halfWidth * cosW;
		halfHeightCos = cosW * player.wheels[0].halfHeight;
		halfWidthSin = player.wheels[0].halfWidth * sinW;
		halfHeightSin = sinW * player.wheels[0].halfHeight;

		if (!Geometry.contains(player.wheels[0].center.x + halfWidthCos - halfHeightSin,
				player.wheels[0].center.y + halfWidthSin + halfHeightCos, spots[targetIndex].zone))
			return false;

		if (!Geometry.contains(player.wheels[0].center.x - halfWidthCos + halfHeightSin,
				player.wheels[0].center.y - halfWidthSin - halfHeightCos, spots[targetIndex].zone))
			return false;

		if (!Geometry.contains(player.wheels[0].center.x + halfWidthCos + halfHeightSin,
				player.wheels[0].center.y + halfWidthSin - halfHeightCos, spots[targetIndex].zone))
			return false;

		if (!Geometry.contains(player.wheels[0].center.x - halfWidthCos - halfHeightSin,
				player.wheels[0].center.y - halfWidthSin + halfHeightCos, spots[targetIndex].zone))
			return false;

		return true;
	}

	/** Returns 0=not parked, 1=poor accuracy, 2=good accuracy, 3=perfect alignment */
	public int checkParking() {
		// A parking counts only with a target, gear 0 and speed at most 1. Any failed check
		// returns 0 without changing progress or score.
		if (targetIndex < 0)
			return 0;
		if (player.gear != 0)
			return 0;
		if (speed > 1.0f)
			return 0;

		float cosW, sinW;
		float halfWidthCos, halfWidthSin, halfHeightCos, halfHeightSin;
		cosW = Geometry.cos(player.wheels[0].angle);
		sinW = Geometry.sin(player.wheels[0].angle);

		halfWidthCos = player.wheels[0].halfWidth * cosW;
		halfHeightCos = cosW * player.wheels[0].halfHeight;
		halfWidthSin = player.wheels[0].halfWidth * sinW;
		halfHeightSin = sinW * player.wheels[0].halfHeight;

		// All four corners of the car must lie inside the spot
		if (!Geometry.contains(player.wheels[0].center.x + halfWidthCos - halfHeightSin,
				player.wheels[0].center.y + halfWidthSin + halfHeightCos, spots[targetIndex].zone))
			return 0;

		if (!Geometry.contains(player.wheels[0].center.x - halfWidthCos + halfHeightSin,
				player.wheels[0].center.y - halfWidthSin - halfHeightCos, spots[targetIndex].zone))
			return 0;

		if (!Geometry.contains(player.wheels[0].center.x + halfWidthCos + halfHeightSin,
				player.wheels[0].center.y + halfWidthSin - halfHeightCos, spots[targetIndex].zone))
			return 0;

		if (!Geometry.contains(player.wheels[0].center.x - halfWidthCos - halfHeightSin,
				player.wheels[0].center.y - halfWidthSin + halfHeightCos, spots[targetIndex].zone))
			return 0;

		// Successful parking event
		player.progress++;

		// Accuracy of position and heading
		float xDelta = (player.wheels[0].center.x - spots[targetIndex].zone.center.x);
		// Each call that passes the corner checks has already advanced player.progress by one,
		// whatever grade follows. The offsets are measured along the world axes, not the spot's
		// own axes.
		float yDelta = (player.wheels[0].center.y - spots[targetIndex].zone.center.y);
		float rotDelta = (player.wheels[0].angle - spots[targetIndex].zone.angle);
		// Folds the heading error into 0..90, so facing either way along the spot scores the same.
		// A wheel angle of 185 against a zone angle of 0 becomes -175, then 175, then 5.
		if (xDelta < 0.0f)
			xDelta = -xDelta;
		if (yDelta < 0.0f)
			yDelta = -yDelta;
		if (rotDelta > 180.0f)
			rotDelta = rotDelta - 360.0f;
		if (rotDelta < -180.0f)
			rotDelta = rotDelta + 360.0f;
		if (rotDelta < 0.0f)
			rotDelta = -rotDelta;
		if (rotDelta > 90.0f)
			rotDelta = 180.0f - rotDelta;
		// Sum of the absolute offsets divided by the spare room, which is the zone's halfHeight +
		// 0.2 minus the car's halfHeight. With halves of 1.4 and 1.2, the room is 0.4, and offsets
		// of 0.05 and 0.1 give 0.375.
		float offsetRatio = (yDelta + xDelta) / (spots[targetIndex].zone.halfHeight + 0.2f
				- player.wheels[0].halfHeight);
		// The angle error is weighted by the car's half length, so 5 degrees on a halfHeight of
		// 1.2 scores 6.0. That is not above 6, so it still allows a perfect grade.
		rotDelta *= player.wheels[0].halfHeight;

		// The grade is 1 if rotDelta is over 12 or offsetRatio over 0.5. It is 2 if rotDelta is
		// over 6, offsetRatio over 0.25 or the steer angle beyond ±12. Otherwise it is 3. The
		// 0.375 example above lands on grade 2. Steering only separates grade 2 from grade 3.
		if (rotDelta > 12.0f || offsetRatio > 0.5f) {
			popups.show(1, player.wheels[0].center.x, player.wheels[0].center.y);
			score += 1;
			return 1;
		} else if (rotDelta > 6.0f || offsetRatio > 0.25f || player.steerAngle > 12.0f
				|| player.steerAngle < -12.0f) {
			popups.show(2, player.wheels[0].center.x, player.wheels[0].center.y);
			score += 2;
			return 2;
		} else {
			// Only a grade-3 parking counts toward parkedCount. The popup shows the grade at the
			// car's center in every branch.
			parkedCount++;
			score += 3;
			popups.show(3, player.wheels[0].center.x, player.wheels[0].center.y);
			return 3;
		}
	}

	/**
	 * Declares selectSpot, which reads the next target from codes by the current progress, so
	 * progress must stay below that array's length. A code of -1 leaves no target, which makes
	 * isInSpot and checkParking return false and 0.
	 */
	public void selectSpot() {
		targetIndex = startState.codes[player.progress]; // -1 = no spot
		if (targetIndex >= 0)
			spots[targetIndex].sensor.activate();
	}

	// ==========================================
	// Level Generation
	// ==========================================

	public void buildLevel() {
		// Clears per-run leftovers before the layout is built, so the first update does not
		// inherit an old correction or effects.
		pushDelta.set(0.0f, 0.0f);
		effects.clear();
		onTarget = false;

		// Every pooled spot and obstacle is reset first. Entries a layout does not name stay in
		// their reset state.
		for (Spot s : spots)
			s.reset();

		for (Obstacle o : obstacles)
			o.reset();

		// Each case sets the arena extents, places spots through addSpot in a fixed order (which
		// consumes spawnSeed), places obstacles by index with a small integer passed to
		// Obstacle.init, spawns the player from the slot's levelId and variant at x, y and angle,
		// and sets difficulty.
		switch (levelIndex) {
		case 0:
			worldSize.setExtents(8.0f, 12.0f);
			addSpot(0, 0.0f, -6.0f, 1.4f, 2.8f, 0.0f);
			addSpot(1, -5.0f, -6.0f, 1.4f, 2.8f, 0.0f);
			addSpot(2, 5.0f, -6.0f, 1.4f, 2.8f, 0.0f);
			addSpot(3, -5.0f, 2.0f, 1.4f, 2.8f, 0.0f);
			addSpot(4, 5.0f, 2.0f, 1.4f, 2.8f, 0.0f);
			// Obstacle.init takes the pool index, an integer argument, x, y and an angle in
			// degrees, and the index given matches the array slot.
			obstacles[0].init(0, 3, -5.0f, -2.0f, 0.0f);
			obstacles[1].init(1, 3, 5.0f, -2.0f, 0.0f);
			obstacles[2].init(2, 9, 0.0f, -11.0f, 0.0f);
			player.spawn(GameActivity.gameState.slots[slotIndex].levelId,
					GameActivity.gameState.slots[slotIndex].variant, 0.0f, 6.0f, 0.0f);
			difficulty = 1;
			break;
		case 1:
			worldSize.setExtents(10.0f, 10.0f);
			for (int i = 0; i < 5; i++) {
				// With i from 0 to 4, x is 2.59 × (i - 2), which gives -5.18, -2.59, 0, 2.59 and
				// 5.18, so five spots sit side by side 2.59 apart.
				addSpot(i, 2.59f * (i - 2.0f), -6.0f, 1.4f, 2.8f, 0.0f);
			}
			obstacles[0].init(0, 3, -8.0f, -6.0f, 0.0f);
			obstacles[1].init(1, 3, 8.0f, -6.0f, 0.0f);
			player.spawn(GameActivity.gameState.slots[slotIndex].levelId,
					GameActivity.gameState.slots[slotIndex].variant, 0.0f, 6.0f, 0.0f);
			difficulty = 1;
			break;
		case 2:
			worldSize.setExtents(10.0f, 10.0f);
			for (int i = 0; i < 3; i++) {
				// Each pass places one spot on the left and one on the right at the same y: (i -
				// 2) × 2.59 - 2, which gives -7.18, -4.59 and -2.0.
				addSpot(i, -7.0f, (i - 2.0f) * 2.59f - 2.0f, 1.4f, 2.8f, 90.0f);
				addSpot(i + 3, 7.0f, (i - 2.0f) * 2.59f - 2.0f, 1.4f, 2.8f, 90.0f);
			}
			obstacles[0].init(0, 4, -8.5f, 0.5f, 0.0f);
			obstacles[1].init(1, 4, -5.5f, 0.5f, 0.0f);
			obstacles[2].init(2, 4, 5.5f, 0.5f, 0.0f);
			obstacles[3].init(3, 4, 8.5f, 0.5f, 0.0f);
			player.spawn(GameActivity.gameState.slots[slotIndex].levelId,
					GameActivity.gameState.slots[slotIndex].variant, 0.0f, 6.0f, 0.0f);
			difficulty = 1;
			break;
		case 3:
			worldSize.setExtents(7.0f, 10.0f);
			addSpot(0, 0.0f, 6.0f, 1.4f, 2.8f, 0.0f);
			addSpot(1, -5.0f, 0.0f, 1.4f, 2.8f, 0.0f);
			addSpot(2, 5.0f, 0.0f, 1.4f, 2.8f, 0.0f);
			addSpot(3, -5.0f, 6.0f, 1.4f, 2.8f, 0.0f);
			addSpot(4, 5.0f, 6.0f, 1.4f, 2.8f, 0.0f);
			obstacles[0].init(0, 0, -5.0f, -3.5f, 0.0f);
			obstacles[1].init(1, 0, 5.0f, -3.5f, 0.0f);
			player.spawn(GameActivity.gameState.slots[slotIndex].levelId,
					GameActivity.gameState.slots[slotIndex].variant, 0.0f, -5.0f, 0.0f);
			difficulty = 1;
			break;
		case 4:
			worldSize.setExtents(10.0f, 10.0f);
			for (int i = 0; i < 5; i++) {
				addSpot(i, 2.59f * (i - 2.0f), 6.0f, 1.4f, 2.8f, 0.0f);
			}
			obstacles[0].init(0, 3, -8.0f, 6.0f, 0.0f);
			obstacles[1].init(1, 3, 8.0f, 6.0f, 0.0f);
			player.spawn(GameActivity.gameState.slots[slotIndex].levelId,
					GameActivity.gameState.slots[slotIndex].variant, 0.0f, -6.0f, 0.0f);
			difficulty = 1;
			break;
		case 5:
			worldSize.setExtents(9.5f, 10.0f);
			for (int i = 0; i < 3; i++) {
				addSpot(i, -5.5f, 7.0f + (i - 2.0f) * 2.59f, 1.4f, 2.8f, 90.0f);
				addSpot(i + 3, 5.5f, (i - 2.0f) * 2.59f + 7.0f, 1.4f, 2.8f, 90.0f);
			}
			obstacles[0].init(0, 4, -7.0f, -0.5f, 0.0f);
			obstacles[1].init(1, 4, -4.0f, -0.5f, 0.0f);
			obstacles[2].init(2, 4, 4.0f, -0.5f, 0.0f);
			obstacles[3].init(3, 4, 7.0f, -0.5f, 0.0f);
			player.spawn(GameActivity.gameState.slots[slotIndex].levelId,
					GameActivity.gameState.slots[slotIndex].variant, 0.0f, -6.0f, 0.0f);
			difficulty = 1;
			break;
		case 6:
			worldSize.setExtents(6.5f, 6.5f);
			addSpot(0, -4.5f, 3.1f, 1.4f, 2.8f, 0.0f);
			obstacles[0].init(0, 5, 0.0f, 0.0f, 0.0f);
			player.spawn(GameActivity.gameState.slots[slotIndex].levelId,
					GameActivity.gameState.slots[slotIndex].variant, 4.5f, 3.1f, 0.0f);
			difficulty = 1;
			break;
		case 7:
			worldSize.setExtents(8.1f, 10.6f);
			for (int i = 0; i < 6; i++)
				addSpot(i, -5.3f, i * 2.59f - 9.2f, 1.4f, 2.8f, 90.0f);
			for (int i = 0; i < 4; i++)
				addSpot(i + 6, 5.3f, i * 2.59f - 9.2f, 1.4f, 2.8f, 90.0f);
			for (int i = 0; i < 3; i++)
				addSpot(i + 10, i * 2.59f - 1.3f, 7.8f, 1.4f, 2.8f, 0.0f);
			obstacles[0].init(0, 9, -5.3f, 7.8f, 45.0f);
			player.spawn(GameActivity.gameState.slots[slotIndex].levelId,
					GameActivity.gameState.slots[slotIndex].variant, 6.55f, 7.8f, 0.0f);
			difficulty = 1;
			break;
		case 8:
			worldSize.setExtents(11.2f, 8.2f);
			addSpot(0, -2.2f, 0.0f, 1.4f, 2.6f, 90.0f);
			obstacles[0].init(0, 1, 6.0f, 5.2f, 0.0f);
			obstacles[1].init(1, 1, 6.0f, -0.8f, 0.0f);
			obstacles[2].init(2, 1, 2.2f, -3.0f, 90.0f);
			obstacles[3].init(3, 1, -3.8f, -3.0f, 90.0f);
			obstacles[4].init(4, 1, -6.0f, 0.8f, 0.0f);
			obstacles[5].init(5, 1, -2.2f, 3.0f, 90.0f);
			player.spawn(GameActivity.gameState.slots[slotIndex].levelId,
					GameActivity.gameState.slots[slotIndex].variant, 9.0f, 5.0f, 0.0f);
			difficulty = 1;
			break;
		case 9:
			worldSize.setExtents(6.6f, 9.0f);
			addSpot(0, -3.0f, -4.0f, 1.4f, 2.8f, 0.0f);
			addSpot(1, 3.0f, -4.0f, 1.4f, 2.8f, 0.0f);
			addSpot(2, -3.0f, 4.0f, 1.4f, 2.8f, 0.0f);
			// block is false for spot 3, and the player spawns at (3, 4), that spot's own center.
			// Most layouts with an unblocked spot start the car on it in the same way.
			addSpot(3, 3.0f, 4.0f, 1.4f, 2.8f, 0.0f, false);
			obstacles[0].init(0, 0, -3.0f, -1.0f, 0.0f);
			obstacles[1].init(1, 0, 3.0f, -1.0f, 0.0f);
			obstacles[2].init(2, 0, -3.0f, 1.0f, 0.0f);
			obstacles[3].init(3, 0, 3.0f, 1.0f, 0.0f);
			player.spawn(GameActivity.gameState.slots[slotIndex].levelId,
					GameActivity.gameState.slots[slotIndex].variant, 3.0f, 4.0f, 0.0f);
			difficulty = 1;
			break;
		case 10:
			worldSize.setExtents(11.6f, 7.4f);
			addSpot(0, 9.4f, -3.0f, 1.3f, 2.8f, 0.0f);
			// Spot 1 is unblocked and sits at (-9.4, 3), the spawn point given below.
			addSpot(1, -9.4f, 3.0f, 1.3f, 2.8f, 0.0f, false);
			obstacles[0].init(0, 5, 4.7f, 0.0f, 0.0f);
			obstacles[1].init(1, 5, -4.7f, 0.0f, 0.0f);
			obstacles[2].init(2, 4, -10.2f, -4.0f, -60.0f);
			obstacles[3].init(3, 4, -8.4f, -5.9f, -35.0f);
			obstacles[4].init(4, 4, 0.8f, -5.6f, -140.0f);
			obstacles[5].init(5, 4, 2.1f, -3.7f, -110.0f);
			obstacles[6].init(6, 4, 10.2f, 4.0f, -60.0f);
			obstacles[7].init(7, 4, 8.4f, 5.9f, -35.0f);
			obstacles[8].init(8, 4, -0.8f, 5.6f, -140.0f);
			obstacles[9].init(9, 4, -2.1f, 3.7f, -110.0f);
			obstacles[10].init(10, 9, 4.7f, -4.7f, -150.0f);
			player.spawn(GameActivity.gameState.slots[slotIndex].levelId,
					GameActivity.gameState.slots[slotIndex].variant, -9.4f, 3.0f, 0.0f);
			difficulty = 1;
			break;
		case 11:
			worldSize.setExtents(6.6f, 9.82f);
			for (int i = 0; i < 3; i++) {
				addSpot(i + 0, -4.2f, 5.82f * (i - 1), 1.4f, 3.0f, 0.0f);
				addSpot(i + 3, 4.2f, 5.82f * (i - 1), 1.4f, 3.0f, 0.0f);
			}
			player.spawn(GameActivity.gameState.slots[slotIndex].levelId,
					GameActivity.gameState.slots[slotIndex].variant, 0.0f, 0.0f, 0.0f);
			difficulty = 1;
			break;
		case 12:
			worldSize.setExtents(3.35f, 13.4f);
			addSpot(0, -1.0f, -10.4f, 1.4f, 2.8f, 0.0f);
			obstacles[0].init(0, 8, -2.35f, 7.6f, 180.0f);
			obstacles[1].init(1, 8, -2.35f, 5.6f, 90.0f);
			obstacles[2].init(2, 8, 2.35f, 3.2f, 270.0f);
			obstacles[3].init(3, 8, 2.35f, 1.2f, 0.0f);
			obstacles[4].init(4, 8, -2.35f, -1.2f, 180.0f);
			obstacles[5].init(5, 8, -2.35f, -3.2f, 90.0f);
			obstacles[6].init(6, 8, 2.35f, -5.6f, 270.0f);
			obstacles[7].init(7, 8, 2.35f, -7.6f, 0.0f);
			player.spawn(GameActivity.gameState.slots[slotIndex].levelId,
					GameActivity.gameState.slots[slotIndex].variant, 1.0f, 10.4f, 0.0f);
			difficulty = 1;
			break;
		case 13:
			worldSize.setExtents(8.4f, 8.0f);
			for (int i = 0; i < 2; i++) {
				addSpot(i, i * 8 - 4, -5.0f, 1.4f, 2.8f, 90.0f);
				obstacles[i * 4 + 0].init(i * 4 + 0, 2, i * 8 - 4 - 3.1f, -3.3f, 0.0f);
				obstacles[i * 4 + 1].init(i * 4 + 1, 2, i * 8 - 4 - 3.1f, -6.7f, 0.0f);
				obstacles[i * 4 + 2].init(i * 4 + 2, 2, 3.1f + (i * 8 - 4), -3.3f, 0.0f);
				obstacles[i * 4 + 3].init(i * 4 + 3, 2, 3.1f + (i * 8 - 4), -6.7f, 0.0f);
			}
			addSpot(2, -6.0f, 5.0f, 1.4f, 2.8f, 0.0f);
			addSpot(3, 6.0f, 5.0f, 1.4f, 2.8f, 0.0f);
			obstacles[8].init(8, 4, -4.0f, 3.5f, 90.0f);
			obstacles[9].init(9, 4, -4.0f, 6.5f, 90.0f);
			obstacles[10].init(10, 4, 4.0f, 3.5f, 90.0f);
			obstacles[11].init(11, 4, 4.0f, 6.5f, 90.0f);
			player.spawn(GameActivity.gameState.slots[slotIndex].levelId,
					GameActivity.gameState.slots[slotIndex].variant, 0.0f, 4.2f, 0.0f);
			difficulty = 1;
			break;
		case 14:
			worldSize.setExtents(8.4f, 8.4f);
			addSpot(0, -5.0f, 0.0f, 1.4f, 2.8f, 0.0f, false);
			addSpot(1, 5.0f, 0.0f, 1.4f, 2.8f, 0.0f, false);
			addSpot(2, 0.0f, -5.0f, 1.4f, 2.8f, 90.0f, false);
			addSpot(3, 0.0f, 5.0f, 1.4f, 2.8f, 90.0f, false);
			obstacles[0].init(0, 7, -7.6f, -7.6f, 180.0f);
			obstacles[1].init(1, 7, -7.6f, 7.6f, 90.0f);
			obstacles[2].init(2, 7, 7.6f, -7.6f, 270.0f);
			obstacles[3].init(3, 7, 7.6f, 7.6f, 0.0f);
			player.spawn(GameActivity.gameState.slots[slotIndex].levelId,
					GameActivity.gameState.slots[slotIndex].variant, 0.0f, 0.0f, 0.0f);
			difficulty = 2;
			break;
		case 15:
			worldSize.setExtents(8.7f, 8.7f);
			addSpot(0, 0.0f, 5.9f, 1.3f, 2.8f, 0.0f, false);
			addSpot(1, -4.17f, 4.17f, 1.3f, 2.8f, 45.0f);
			addSpot(2, -5.9f, 0.0f, 1.3f, 2.8f, 90.0f);
			addSpot(3, -4.17f, -4.17f, 1.3f, 2.8f, 135.0f);
			addSpot(4, 0.0f, -5.9f, 1.3f, 2.8f, 0.0f);
			addSpot(5, 4.17f, -4.17f, 1.3f, 2.8f, 45.0f);
			addSpot(6, 5.9f, 0.0f, 1.3f, 2.8f, 90.0f);
			addSpot(7, 4.17f, 4.17f, 1.3f, 2.8f, 135.0f);
			obstacles[0].init(0, 2, -7.2f, -7.2f, 0.0f);
			obstacles[1].init(1, 2, -7.2f, 7.2f, 0.0f);
			obstacles[2].init(2, 2, 7.2f, -7.2f, 0.0f);
			obstacles[3].init(3, 2, 7.2f, 7.2f, 0.0f);
			player.spawn(GameActivity.gameState.slots[slotIndex].levelId,
					GameActivity.gameState.slots[slotIndex].variant, 0.0f, 5.9f, 0.0f);
			difficulty = 2;
			break;
		case 16:
			worldSize.setExtents(10.2f, 10.0f);
			for (int i = 0; i < 7; i++) {
				// i != 3 leaves only the middle top spot, at (0, 6), unblocked, which is where the
				// player spawns.
				addSpot(i, 2.59f * (i - 3.0f), 6.0f, 1.4f, 2.8f, 0.0f, i != 3);
				addSpot(i + 7, (i - 3.0f) * 2.59f, -6.0f, 1.4f, 2.8f, 0.0f);
			}
			obstacles[0].init(0, 9, -9.2f, 0.0f, 90.0f);
			player.spawn(GameActivity.gameState.slots[slotIndex].levelId,
					GameActivity.gameState.slots[slotIndex].variant, 0.0f, 6.0f, 0.0f);
			difficulty = 2;
			break;
		case 17:
			worldSize.setExtents(8.2f, 8.2f);
			addSpot(0, -1.3f, -2.6f, 1.3f, 2.6f, 0.0f);
			addSpot(1, 2.6f, -1.3f, 1.3f, 2.6f, 90.0f);
			addSpot(2, -2.6f, 1.3f, 1.3f, 2.6f, 90.0f);
			addSpot(3, 1.3f, 2.6f, 1.3f, 2.6f, 0.0f, false);
			obstacles[0].init(0, 6, -6.1f, -6.1f, 315.0f);
			obstacles[1].init(1, 6, -6.1f, 6.1f, 225.0f);
			obstacles[2].init(2, 6, 6.1f, -6.1f, 45.0f);
			obstacles[3].init(3, 6, 6.1f, 6.1f, 135.0f);
			player.spawn(GameActivity.gameState.slots[slotIndex].levelId,
					GameActivity.gameState.slots[slotIndex].variant, 1.3f, 2.6f, 0.0f);
			difficulty = 2;
			break;
		case 18:
			worldSize.setExtents(10.0f, 10.0f);
			for (int i = 0; i < 5; i++) {
				addSpot(i, -6.0f, 3.4f * (i - 2.0f), 1.3f, 2.8f, 135.0f);
				addSpot(i + 5, 6.0f, (i - 2.0f) * 3.4f, 1.3f, 2.8f, 135.0f);
			}
			obstacles[0].init(0, 0, -5.7f, -8.9f, 45.0f);
			obstacles[1].init(1, 0, -3.9f, -7.1f, 45.0f);
			obstacles[2].init(2, 0, -8.1f, 7.1f, 45.0f);
			obstacles[3].init(3, 0, -6.3f, 8.9f, 45.0f);
			obstacles[4].init(4, 0, 6.3f, -8.9f, 45.0f);
			obstacles[5].init(5, 0, 8.1f, -7.1f, 45.0f);
			obstacles[6].init(6, 0, 3.9f, 7.1f, 45.0f);
			obstacles[7].init(7, 0, 5.7f, 8.9f, 45.0f);
			obstacles[8].init(8, 9, 0.0f, -9.0f, 0.0f);
			player.spawn(GameActivity.gameState.slots[slotIndex].levelId,
					GameActivity.gameState.slots[slotIndex].variant, 0.0f, 6.0f, 0.0f);
			difficulty = 2;
			break;
		case 19:
			worldSize.setExtents(8.0f, 14.4f);
			addSpot(0, -6.3f, 11.2f, 1.3f, 2.8f, 0.0f);
			addSpot(1, 6.3f, 11.2f, 1.3f, 2.8f, 0.0f, false);
			obstacles[0].init(0, 1, -3.8f, 11.4f, 0.0f);
			obstacles[1].init(1, 1, 3.8f, 11.4f, 0.0f);
			obstacles[2].init(2, 1, 0.0f, 9.2f, 90.0f);
			obstacles[3].init(3, 1, -3.0f, 1.6f, 0.0f);
			obstacles[4].init(4, 1, 3.0f, 0.0f, 0.0f);
			obstacles[5].init(5, 1, -3.0f, -4.4f, 0.0f);
			obstacles[6].init(6, 1, 3.0f, -6.0f, 0.0f);
			obstacles[7].init(7, 1, 0.8f, 3.8f, 90.0f);
			obstacles[8].init(8, 1, -0.8f, -8.2f, 90.0f);
			obstacles[9].init(9, 3, 0.0f, 12.2f, 0.0f);
			obstacles[10].init(10, 9, 0.0f, -2.2f, 90.0f);
			player.spawn(GameActivity.gameState.slots[slotIndex].levelId,
					GameActivity.gameState.slots[slotIndex].variant, 6.3f, 11.2f, 0.0f);
			difficulty = 2;
			break;
		case 20:
			worldSize.setExtents(9.0f, 9.0f);
			addSpot(0, 0.0f, -7.7f, 1.3f, 2.7f, 90.0f);
			addSpot(1, 5.444f, -5.444f, 1.3f, 2.7f, 135.0f);
			addSpot(2, 7.7f, 0.0f, 1.3f, 2.7f, 0.0f, false);
			addSpot(3, 5.444f, 5.444f, 1.3f, 2.7f, 45.0f);
			addSpot(4, 0.0f, 7.7f, 1.3f, 2.7f, 90.0f);
			addSpot(5, -5.444f, 5.444f, 1.3f, 2.7f, 135.0f);
			addSpot(6, -7.7f, 0.0f, 1.3f, 2.7f, 0.0f);
			addSpot(7, -5.444f, -5.444f, 1.3f, 2.7f, 45.0f);
			obstacles[0].init(0, 5, 0.0f, 0.0f, 0.0f);
			obstacles[1].init(1, 9, -6.6f, -6.6f, 135.0f);
			player.spawn(GameActivity.gameState.slots[slotIndex].levelId,
					GameActivity.gameState.slots[slotIndex].variant, 7.7f, 0.0f, 0.0f);
			difficulty = 2;
			break;
		case 21:
			worldSize.setExtents(4.91f, 8.24f);
			for (int i = 0; i < 3; i++) {
				addSpot(i + 0, -3.6f, 5.432f * (i - 1), 1.3f, 2.8f, 0.0f);
				addSpot(i + 3, 3.6f, 5.432f * (i - 1), 1.3f, 2.8f, 0.0f);
			}
			player.spawn(GameActivity.gameState.slots[slotIndex].levelId,
					GameActivity.gameState.slots[slotIndex].variant, 0.0f, 0.0f, 0.0f);
			difficulty = 2;
			break;
		case 22:
			worldSize.setExtents(9.8f, 8.8f);
			addSpot(0, -6.6f, -7.0f, 1.3f, 2.8f, 90.0f, false);
			addSpot(1, 6.6f, -7.0f, 1.3f, 2.8f, 90.0f, false);
			addSpot(2, 0.0f, 5.0f, 1.3f, 2.8f, 0.0f, false);
			for (int i = 0; i < 4; i++) {
				addSpot(i + 3, -6.6f, 1.4f + (i - 1) * 2.405f, 1.3f, 2.8f, 90.0f);
				addSpot(i + 7, 6.6f, 1.4f + (i - 1) * 2.405f, 1.3f, 2.8f, 90.0f);
			}
			obstacles[0].init(0, 1, -6.8f, -4.4f, 90.0f);
			obstacles[1].init(1, 1, 6.8f, -4.4f, 90.0f);
			obstacles[2].init(2, 1, -3.0f, -2.2f, 0.0f);
			obstacles[3].init(3, 1, 3.0f, -2.2f, 0.0f);
			obstacles[4].init(4, 1, -3.0f, 5.8f, 0.0f);
			obstacles[5].init(5, 1, 3.0f, 5.8f, 0.0f);
			obstacles[6].init(6, 2, -3.0f, 1.8f, 0.0f);
			obstacles[7].init(7, 2, 3.0f, 1.8f, 0.0f);
			player.spawn(GameActivity.gameState.slots[slotIndex].levelId,
					GameActivity.gameState.slots[slotIndex].variant, 0.0f, 5.0f, 0.0f);
			difficulty = 2;
			break;
		case 23:
			worldSize.setExtents(9.0f, 8.1f);
			addSpot(0, -6.5f, -5.2f, 1.3f, 2.8f, 0.0f);
			addSpot(1, 6.5f, 5.2f, 1.3f, 2.8f, 0.0f, false);
			obstacles[0].init(0, 1, 3.1f, -0.9f, 0.0f);
			obstacles[1].init(1, 1, 3.1f, 5.1f, 0.0f);
			obstacles[2].init(2, 1, -3.1f, -5.1f, 0.0f);
			obstacles[3].init(3, 1, -3.1f, 0.9f, 0.0f);
			player.spawn(GameActivity.gameState.slots[slotIndex].levelId,
					GameActivity.gameState.slots[slotIndex].variant, 6.5f, 5.2f, 0.0f);
			difficulty = 2;
			break;
		case 24:
			worldSize.setExtents(9.0f, 9.0f);
			addSpot(0, -3.9f, -2.6f, 1.3f, 2.6f, 0.0f);
			addSpot(1, -1.3f, -2.6f, 1.3f, 2.6f, 0.0f);
			addSpot(2, 2.6f, -3.9f, 1.3f, 2.6f, 90.0f);
			addSpot(3, 2.6f, -1.3f, 1.3f, 2.6f, 90.0f);
			addSpot(4, -2.6f, 1.3f, 1.3f, 2.6f, 90.0f);
			addSpot(5, -2.6f, 3.9f, 1.3f, 2.6f, 90.0f);
			addSpot(6, 1.3f, 2.6f, 1.3f, 2.6f, 0.0f, false);
			addSpot(7, 3.9f, 2.6f, 1.3f, 2.6f, 0.0f);
			player.spawn(GameActivity.gameState.slots[slotIndex].levelId,
					GameActivity.gameState.slots[slotIndex].variant, 1.3f, 2.6f, 0.0f);
			difficulty = 2;
			break;
		case 25:
			worldSize.setExtents(10.6f, 6.4f);
			addSpot(0, -8.7f, -3.0f, 1.3f, 2.8f, 0.0f);
			addSpot(1, 8.7f, 3.0f, 1.3f, 2.8f, 0.0f, false);
			obstacles[0].init(0, 5, -4.5f, 0.0f, 0.0f);
			obstacles[1].init(1, 5, 4.5f, 0.0f, 0.0f);
			obstacles[2].init(2, 0, 9.6f, -3.4f, 60.0f);
			obstacles[3].init(3, 0, 7.8f, -5.3f, 35.0f);
			obstacles[4].init(4, 0, -0.3f, -5.0f, 140.0f);
			obstacles[5].init(5, 0, -1.6f, -3.2f, 110.0f);
			obstacles[6].init(6, 0, -9.6f, 3.4f, 60.0f);
			obstacles[7].init(7, 0, -7.8f, 5.3f, 35.0f);
			obstacles[8].init(8, 0, 0.3f, 5.0f, 140.0f);
			obstacles[9].init(9, 0, 1.6f, 3.2f, 110.0f);
			obstacles[10].init(10, 9, -4.0f, -4.3f, 150.0f);
			player.spawn(GameActivity.gameState.slots[slotIndex].levelId,
					GameActivity.gameState.slots[slotIndex].variant, 8.7f, 3.0f, 0.0f);
			difficulty = 2;
			break;
		case 26:
			worldSize.setExtents(10.0f, 10.0f);
			for (int i = 0; i < 5; i++) {
				addSpot(i + 0, 2.405f * (i - 2), -3.6f, 1.3f, 2.8f, 0.0f);
				addSpot(i + 5, 2.405f * (i - 2), 3.6f, 1.3f, 2.8f, 0.0f);
			}
			obstacles[0].init(0, 1, -3.11f, 0.0f, 90.0f);
			obstacles[1].init(1, 1, 3.11f, 0.0f, 90.0f);
			player.spawn(GameActivity.gameState.slots[slotIndex].levelId,
					GameActivity.gameState.slots[slotIndex].variant, 8.0f, 0.0f, 0.0f);
			difficulty = 2;
			break;
		case 27:
			worldSize.setExtents(7.875f, 9.8f);
			for (int i = 0; i < 6; i++) {
				addSpot(i + 0, 2.59f * (i - 2.5f), -7.0f, 1.4f, 2.8f, 0.0f);
				addSpot(i + 6, 2.59f * (i - 2.5f), 7.0f, 1.4f, 2.8f, 0.0f);
			}
			obstacles[0].init(0, 1, -4.875f, 0.0f, 90.0f);
			obstacles[1].init(1, 1, 4.875f, 0.0f, 90.0f);
			player.spawn(GameActivity.gameState.slots[slotIndex].levelId,
					GameActivity.gameState.slots[slotIndex].variant, 0.0f, 0.0f, 0.0f);
			difficulty = 2;
			break;
		case 28:
			worldSize.setExtents(2.5f, 13.0f);
			addSpot(0, 0.0f, -10.2f, 1.3f, 2.8f, 0.0f);
			addSpot(1, 0.0f, 10.2f, 1.3f, 2.8f, 0.0f, false);
			obstacles[0].init(0, 7, -1.85f, 6.0f, 315.0f);
			obstacles[1].init(1, 7, 1.85f, 2.0f, 135.0f);
			obstacles[2].init(2, 7, -1.85f, -2.0f, 315.0f);
			obstacles[3].init(3, 7, 1.85f, -6.0f, 135.0f);
			player.spawn(GameActivity.gameState.slots[slotIndex].levelId,
					GameActivity.gameState.slots[slotIndex].variant, 0.0f, 10.2f, 0.0f);
			difficulty = 2;
			break;
		case 29:
			worldSize.setExtents(10.0f, 11.0f);
			addSpot(0, -3.0f, -8.0f, 1.4f, 2.8f, 0.0f);
			addSpot(1, 3.0f, -8.0f, 1.4f, 2.8f, 0.0f);
			addSpot(2, -6.0f, 0.0f, 1.4f, 2.8f, 0.0f);
			addSpot(3, 0.0f, 0.0f, 1.4f, 2.8f, 0.0f);
			addSpot(4, 6.0f, 0.0f, 1.4f, 2.8f, 0.0f);
			addSpot(5, -3.0f, 8.0f, 1.4f, 2.8f, 0.0f);
			addSpot(6, 3.0f, 8.0f, 1.4f, 2.8f, 0.0f);
			obstacles[0].init(0, 8, 9.0f, -10.0f, 270.0f);
			obstacles[1].init(1, 8, -9.0f, 10.0f, 90.0f);
			obstacles[2].init(2, 9, -7.0f, -7.0f, 135.0f);
			player.spawn(GameActivity.gameState.slots[slotIndex].levelId,
					GameActivity.gameState.slots[slotIndex].variant, 7.0f, 7.0f, 315.0f);
			difficulty = 3;
			break;
		case 30:
			worldSize.setExtents(8.6f, 8.6f);
			addSpot(0, 0.0f, -5.9f, 1.3f, 2.8f, 90.0f);
			addSpot(1, 5.68f, -5.68f, 1.3f, 2.8f, 45.0f);
			addSpot(2, 5.9f, 0.0f, 1.3f, 2.8f, 0.0f);
			addSpot(3, 5.68f, 5.68f, 1.3f, 2.8f, 135.0f);
			addSpot(4, 0.0f, 5.9f, 1.3f, 2.8f, 90.0f);
			addSpot(5, -5.68f, 5.68f, 1.3f, 2.8f, 45.0f);
			addSpot(6, -5.9f, 0.0f, 1.3f, 2.8f, 0.0f);
			addSpot(7, -5.68f, -5.68f, 1.3f, 2.8f, 135.0f);
			player.spawn(GameActivity.gameState.slots[slotIndex].levelId,
					GameActivity.gameState.slots[slotIndex].variant, 0.0f, 0.0f, 0.0f);
			difficulty = 3;
			break;
		case 31:
			worldSize.setExtents(9.6f, 9.6f);
			for (int i = 0; i < 3; i++) {
				addSpot(i + 0, -6.8f, 2.59f * (i - 1), 1.4f, 2.8f, 90.0f);
				addSpot(i + 3, 6.8f, 2.59f * (i - 1), 1.4f, 2.8f, 90.0f);
				addSpot(i + 6, 2.59f * (i - 1), -6.8f, 1.4f, 2.8f, 0.0f);
				addSpot(i + 9, 2.59f * (i - 1), 6.8f, 1.4f, 2.8f, 0.0f);
			}
			obstacles[0].init(0, 0, 4.3f, -8.0f, 90.0f);
			obstacles[1].init(1, 0, 4.3f, -5.6f, 90.0f);
			obstacles[2].init(2, 0, 5.6f, -4.3f, 0.0f);
			obstacles[3].init(3, 0, 8.0f, -4.3f, 0.0f);
			obstacles[4].init(4, 0, 4.3f, 8.0f, 90.0f);
			obstacles[5].init(5, 0, 4.3f, 5.6f, 90.0f);
			obstacles[6].init(6, 0, 5.6f, 4.3f, 0.0f);
			obstacles[7].init(7, 0, 8.0f, 4.3f, 0.0f);
			obstacles[8].init(8, 0, -4.3f, 8.0f, 90.0f);
			obstacles[9].init(9, 0, -4.3f, 5.6f, 90.0f);
			obstacles[10].init(10, 0, -5.6f, 4.3f, 0.0f);
			obstacles[11].init(11, 0, -8.0f, 4.3f, 0.0f);
			obstacles[12].init(12, 9, -6.8f, -6.8f, 135.0f);
			player.spawn(GameActivity.gameState.slots[slotIndex].levelId,
					GameActivity.gameState.slots[slotIndex].variant, 0.0f, 0.0f, 0.0f);
			difficulty = 3;
			break;
		case 32:
			worldSize.setExtents(10.832f, 10.832f);
			for (int i = 0; i < 3; i++) {
				addSpot(i + 0, 5.432f * (i - 1), -9.532f, 1.3f, 2.8f, 90.0f);
				addSpot(i + 3, 5.432f * (i - 1), 9.532f, 1.3f, 2.8f, 90.0f);
				addSpot(i + 6, -9.532f, 5.432f * (i - 1), 1.3f, 2.8f, 0.0f);
				addSpot(i + 9, 9.532f, 5.432f * (i - 1), 1.3f, 2.8f, 0.0f);
			}
			obstacles[0].init(0, 7, -10.032f, -10.032f, 180.0f);
			obstacles[1].init(1, 7, -10.032f, 10.032f, 90.0f);
			obstacles[2].init(2, 7, 10.032f, -10.032f, 270.0f);
			obstacles[3].init(3, 7, 10.032f, 10.032f, 0.0f);
			player.spawn(GameActivity.gameState.slots[slotIndex].levelId,
					GameActivity.gameState.slots[slotIndex].variant, 0.0f, 0.0f, 0.0f);
			difficulty = 3;
			break;
		case 33:
			worldSize.setExtents(7.5f, 8.5f);
			for (int i = 0; i < 7; i++) {
				addSpot(i + 0, -4.7f, 2.405f * (i - 3), 1.3f, 2.8f, 90.0f);
				addSpot(i + 7, 4.7f, 2.405f * (i - 3), 1.3f, 2.8f, 90.0f);
			}
			player.spawn(GameActivity.gameState.slots[slotIndex].levelId,
					GameActivity.gameState.slots[slotIndex].variant, 0.0f, 0.0f, 0.0f);
			difficulty = 3;
			break;
		case 34:
			worldSize.setExtents(4.9f, 9.4f);
			addSpot(0, 3.0f, -6.0f, 1.3f, 2.8f, 0.0f);
			addSpot(1, -2.0f, 0.0f, 1.3f, 2.8f, 90.0f);
			addSpot(2, 3.0f, 6.0f, 1.3f, 2.8f, 0.0f, false);
			obstacles[0].init(0, 1, 0.3f, -6.4f, 0.0f);
			obstacles[1].init(1, 1, 0.3f, 6.4f, 0.0f);
			obstacles[2].init(2, 1, -1.9f, -2.6f, 90.0f);
			obstacles[3].init(3, 1, -1.9f, 2.6f, 90.0f);
			obstacles[4].init(4, 9, -2.8f, -6.4f, 120.0f);
			player.spawn(GameActivity.gameState.slots[slotIndex].levelId,
					GameActivity.gameState.slots[slotIndex].variant, 3.0f, 6.0f, 0.0f);
			difficulty = 3;
			break;
		case 35:
			worldSize.setExtents(8.5f, 7.1f);
			for (int i = 0; i < 7; i++) {
				addSpot(i + 0, 2.405f * (i - 3), -4.3f, 1.3f, 2.8f, 0.0f);
			}
			for (int i = 0; i < 3; i++) {
				// i != 1 unblocks spot 8 at x = 2.405 × 2 = 4.81, y = 4.3, which matches the spawn
				// point.
				addSpot(i + 7, 2.405f * (i + 1), 4.3f, 1.3f, 2.8f, 0.0f, i != 1);
			}
			for (int i = 0; i < 2; i++) {
				addSpot(i + 10, -5.7f, 3.3f + (i + 0) * 2.405f, 1.3f, 2.8f, 90.0f);
			}
			player.spawn(GameActivity.gameState.slots[slotIndex].levelId,
					GameActivity.gameState.slots[slotIndex].variant, 4.81f, 4.3f, 0.0f);
			difficulty = 3;
			break;
		case 36:
			worldSize.setExtents(9.2f, 11.3f);
			for (int i = 0; i < 5; i++) {
				addSpot(i + 0, 2.405f * (i - 2), -2.716f, 1.3f, 2.8f, 0.0f);
				addSpot(i + 5, 2.405f * (i - 2), 2.716f, 1.3f, 2.8f, 0.0f);
			}
			for (int i = 0; i < 3; i++) {
				addSpot(i + 10, 5.432f * (i - 1), -10.0f, 1.3f, 2.8f, 90.0f);
				addSpot(i + 13, 5.432f * (i - 1), 10.0f, 1.3f, 2.8f, 90.0f);
			}
			obstacles[0].init(0, 6, -8.716f, -10.0f, 270.0f);
			obstacles[1].init(1, 6, 8.716f, -10.0f, 90.0f);
			obstacles[2].init(2, 6, -8.716f, 10.0f, 270.0f);
			obstacles[3].init(3, 6, 8.716f, 10.0f, 90.0f);
			player.spawn(GameActivity.gameState.slots[slotIndex].levelId,
					GameActivity.gameState.slots[slotIndex].variant, 7.7f, 0.0f, 0.0f);
			difficulty = 3;
			break;
		case 37:
			worldSize.setExtents(7.3125f, 9.2f);
			for (int i = 0; i < 4; i++) {
				addSpot(i + 0, -4.5125f, 0.7f + i * 2.405f, 1.3f, 2.8f, 90.0f);
				addSpot(i + 4, 4.5125f, 0.7f + i * 2.405f, 1.3f, 2.8f, 90.0f);
			}
			for (int i = 0; i < 6; i++) {
				addSpot(i + 8, 2.405f * (i - 2.5f), -6.4f, 1.3f, 2.8f, 0.0f);
			}
			player.spawn(GameActivity.gameState.slots[slotIndex].levelId,
					GameActivity.gameState.slots[slotIndex].variant, 0.0f, 6.0f, 0.0f);
			difficulty = 3;
			break;
		case 38:
			worldSize.setExtents(10.948f, 13.4f);
			for (int i = 0; i < 4; i++) {
				addSpot(i + 0, 5.432f * (i - 1.5f), -12.05f, 1.3f, 2.8f, 90.0f);
				addSpot(i + 4, 5.432f * (i - 1.5f), 12.05f, 1.3f, 2.8f, 90.0f);
				addSpot(i + 8, -9.7f, 5.432f * (i - 1.5f), 1.3f, 2.8f, 0.0f);
				addSpot(i + 12, 9.7f, 5.432f * (i - 1.5f), 1.3f, 2.8f, 0.0f);
			}
			addSpot(16, -4.6f, 0.0f, 1.3f, 2.8f, 0.0f);
			addSpot(17, 4.6f, 0.0f, 1.3f, 2.8f, 0.0f);
			addSpot(18, 0.0f, -5.8f, 1.3f, 2.8f, 90.0f);
			addSpot(19, 0.0f, 5.8f, 1.3f, 2.8f, 90.0f);
			player.spawn(GameActivity.gameState.slots[slotIndex].levelId,
					GameActivity.gameState.slots[slotIndex].variant, 0.0f, 0.0f, 0.0f);
			difficulty = 3;
			break;
		case 39:
			worldSize.setExtents(8.52f, 11.8f);
			for (int i = 0; i < 7; i++) {
				addSpot(i + 0, 2.405f * (i - 3), -9.0f, 1.3f, 2.8f, 0.0f);
				addSpot(i + 7, 2.405f * (i - 3), 0.0f, 1.3f, 2.8f, 0.0f, i != 3);
				addSpot(i + 14, 2.405f * (i - 3), 9.0f, 1.3f, 2.8f, 0.0f);
			}
			player.spawn(GameActivity.gameState.slots[slotIndex].levelId,
					GameActivity.gameState.slots[slotIndex].variant, 0.0f, 0.0f, 0.0f);
			difficulty = 3;
			break;
		case 40:
			worldSize.setExtents(5.9075f, 3.8f);
			for (int i = 0; i < 4; i++) {
				// All four spots are unblocked. Their x values are 2.405 × (i - 1.5): -3.6075,
				// -1.2025, 1.2025 and 3.6075. The spawn x of 1.205 lies close to the third.
				addSpot(i, 2.405f * (i - 1.5f), 0.0f, 1.3f, 2.8f, 0.0f, false);
			}
			player.spawn(GameActivity.gameState.slots[slotIndex].levelId,
					GameActivity.gameState.slots[slotIndex].variant, 1.205f, 0.0f, 0.0f);
			difficulty = 2;
			break;
		case 41:
			worldSize.setExtents(9.9f, 9.9f);
			addSpot(0, 8.3f, 4.1f, 1.3f, 2.8f, 0.0f);
			addSpot(1, 8.3f, -4.1f, 1.3f, 2.8f, 0.0f);
			addSpot(2, 4.1f, -8.3f, 1.3f, 2.8f, 90.0f);
			addSpot(3, -4.1f, -8.3f, 1.3f, 2.8f, 90.0f);
			addSpot(4, -8.3f, -4.1f, 1.3f, 2.8f, 0.0f);
			addSpot(5, -8.3f, 4.1f, 1.3f, 2.8f, 0.0f);
			addSpot(6, -4.1f, 8.3f, 1.3f, 2.8f, 90.0f);
			addSpot(7, 4.1f, 8.3f, 1.3f, 2.8f, 90.0f);
			obstacles[0].init(0, 5, -4.1f, -4.1f, 0.0f);
			obstacles[1].init(1, 5, 4.1f, -4.1f, 0.0f);
			obstacles[2].init(2, 5, -4.1f, 4.1f, 0.0f);
			obstacles[3].init(3, 5, 4.1f, 4.1f, 0.0f);
			obstacles[4].init(4, 3, -7.7f, -7.7f, 135.0f);
			obstacles[5].init(5, 3, 7.7f, -7.7f, 45.0f);
			obstacles[6].init(6, 3, -7.7f, 7.7f, 45.0f);
			obstacles[7].init(7, 3, 7.7f, 7.7f, 135.0f);
			player.spawn(GameActivity.gameState.slots[slotIndex].levelId,
					GameActivity.gameState.slots[slotIndex].variant, 0.0f, 0.0f, 0.0f);
			difficulty = 2;
			break;
		case 42:
			worldSize.setExtents(10.4f, 8.7f);
			for (int i = 0; i < 4; i++) {
				addSpot(i + 0, 4.6f + (i - 3) * 3.4f, -2.9f, 1.3f, 2.8f, 45.0f);
				addSpot(i + 4, 4.6f + (i - 3) * 3.4f, 2.9f, 1.3f, 2.8f, 135.0f);
			}
			for (int i = 0; i < 4; i++) {
				obstacles[i].init(i, 4, i * 3.4f - 8.4f, 0.0f, 0.0f);
			}
			obstacles[4].init(4, 7, -9.6f, -1.7f, 180.0f);
			obstacles[5].init(5, 7, -9.6f, 1.7f, 90.0f);
			obstacles[6].init(6, 7, 5.4f, -0.8f, 0.0f);
			obstacles[7].init(7, 7, 5.4f, 0.8f, 270.0f);
			player.spawn(GameActivity.gameState.slots[slotIndex].levelId,
					GameActivity.gameState.slots[slotIndex].variant, 8.5f, 0.0f, 0.0f);
			difficulty = 2;
			break;
		case 43:
			worldSize.setExtents(9.7f, 11.8f);
			for (int i = 0; i < 5; i++) {
				addSpot(i + 0, 3.405f * (i - 2), -8.8f, 1.3f, 2.8f, 45.0f);
				// i != 2 unblocks spot 7 at (0, 0) with angle 45, matching the spawn pose of (0,
				// 0, 45).
				addSpot(i + 5, 3.405f * (i - 2), 0.0f, 1.3f, 2.8f, 45.0f, i != 2);
				addSpot(i + 10, 3.405f * (i - 2), 8.8f, 1.3f, 2.8f, 45.0f);
			}
			player.spawn(GameActivity.gameState.slots[slotIndex].levelId,
					GameActivity.gameState.slots[slotIndex].variant, 0.0f, 0.0f, 45.0f);
			difficulty = 2;
			break;
		case 44:
			worldSize.setExtents(9.7f, 9.17f);
			for (int i = 0; i < 7; i++) {
				addSpot(i + 0, -6.9f, 2.59f * (i - 3.0f), 1.4f, 2.8f, 90.0f);
				addSpot(i + 7, 6.9f, 2.59f * (i - 3.0f), 1.4f, 2.8f, 90.0f);
			}
			// The eight-argument form keeps block true but passes false for showText on spots 14
			// and 15.
			addSpot(14, 0.0f, -5.7f, 1.4f, 2.8f, 0.0f, true, false);
			addSpot(15, 0.0f, 0.0f, 1.4f, 2.8f, 0.0f, true, false);
			player.spawn(GameActivity.gameState.slots[slotIndex].levelId,
					GameActivity.gameState.slots[slotIndex].variant, 0.0f, 5.7f, 0.0f);
			difficulty = 2;
			break;
		case 45:
			worldSize.setExtents(9.6f, 10.948f);
			for (int i = 0; i < 4; i++) {
				addSpot(i + 0, -6.8f, i * 2.405f - 9.648f, 1.3f, 2.8f, 90.0f);
				addSpot(i + 4, -0.8f, 2.5f + i * 2.405f, 1.3f, 2.8f, 90.0f);
				addSpot(i + 8, 8.3f, 5.432f * (i - 1.5f), 1.3f, 2.8f, 0.0f);
			}
			obstacles[0].init(0, 1, 2.8f, -4.052f, 0.0f);
			obstacles[1].init(1, 1, 2.8f, 1.948f, 0.0f);
			obstacles[2].init(2, 1, 2.8f, 7.948f, 0.0f);
			player.spawn(GameActivity.gameState.slots[slotIndex].levelId,
					GameActivity.gameState.slots[slotIndex].variant, -0.8f, -2.0f, 0.0f);
			difficulty = 2;
			break;
		case 46:
			worldSize.setExtents(5.1f, 5.1f);
			addSpot(0, -1.7f, -3.2f, 1.3f, 2.8f, 90.0f, false);
			addSpot(1, 3.2f, -1.7f, 1.3f, 2.8f, 0.0f, false);
			addSpot(2, 1.7f, 3.2f, 1.3f, 2.8f, 90.0f, false);
			addSpot(3, -3.2f, 1.7f, 1.3f, 2.8f, 0.0f, false);
			obstacles[0].init(0, 7, -0.45f, -0.45f, 180.0f);
			obstacles[1].init(1, 7, 0.45f, 0.45f, 0.0f);
			player.spawn(GameActivity.gameState.slots[slotIndex].levelId,
					GameActivity.gameState.slots[slotIndex].variant, 3.2f, -1.7f, 0.0f);
			difficulty = 2;
			break;
		case 47:
			worldSize.setExtents(5.1f, 5.1f);
			// Same spot positions as level 46, but only spot 1 is unblocked and no obstacles are
			// placed.
			addSpot(0, -1.7f, -3.2f, 1.3f, 2.8f, 90.0f);
			addSpot(1, 3.2f, -1.7f, 1.3f, 2.8f, 0.0f, false);
			addSpot(2, 1.7f, 3.2f, 1.3f, 2.8f, 90.0f);
			addSpot(3, -3.2f, 1.7f, 1.3f, 2.8f, 0.0f);
			player.spawn(GameActivity.gameState.slots[slotIndex].levelId,
					GameActivity.gameState.slots[slotIndex].variant, 3.2f, -1.7f, 0.0f);
			difficulty = 2;
			break;
		case 48:
			worldSize.setExtents(9.4f, 9.4f);
			addSpot(0, 5.6f, 0.0f, 1.3f, 2.8f, 0.0f);
			addSpot(1, 0.0f, 5.6f, 1.3f, 2.8f, 90.0f);
			addSpot(2, -5.6f, 0.0f, 1.3f, 2.8f, 0.0f);
			addSpot(3, 0.0f, -5.6f, 1.3f, 2.8f, 90.0f);
			obstacles[0].init(0, 5, -5.6f, -5.6f, 0.0f);
			obstacles[1].init(1, 5, 5.6f, -5.6f, 0.0f);
			obstacles[2].init(2, 5, -5.6f, 5.6f, 0.0f);
			obstacles[3].init(3, 5, 5.6f, 5.6f, 0.0f);
			player.spawn(GameActivity.gameState.slots[slotIndex].levelId,
					GameActivity.gameState.slots[slotIndex].variant, 0.0f, 0.0f, 0.0f);
			difficulty = 2;
			break;
		case 49:
			worldSize.setExtents(9.8f, 9.8f);
			addSpot(0, -6.0f, -6.0f, 1.3f, 2.8f, 135.0f);
			addSpot(1, 6.0f, -6.0f, 1.3f, 2.8f, 45.0f);
			addSpot(2, -6.0f, 6.0f, 1.3f, 2.8f, 45.0f);
			addSpot(3, 6.0f, 6.0f, 1.3f, 2.8f, 135.0f);
			for (int i = 0; i < 2; i++) {
				addSpot(i + 4, 5.432f * (i - 0.5f), -8.4f, 1.3f, 2.8f, 90.0f, true, false);
				addSpot(i + 6, 5.432f * (i - 0.5f), 8.4f, 1.3f, 2.8f, 90.0f, true, false);
				addSpot(i + 8, -8.4f, 5.432f * (i - 0.5f), 1.3f, 2.8f, 0.0f, true, false);
				addSpot(i + 10, 8.4f, 5.432f * (i - 0.5f), 1.3f, 2.8f, 0.0f, true, false);
			}
			obstacles[0].init(0, 7, -3.0f, -3.0f, 0.0f);
			obstacles[1].init(1, 7, 3.0f, -3.0f, 90.0f);
			obstacles[2].init(2, 7, -3.0f, 3.0f, 270.0f);
			obstacles[3].init(3, 7, 3.0f, 3.0f, 180.0f);
			obstacles[4].init(4, 4, -8.5f, -8.5f, 135.0f);
			obstacles[5].init(5, 4, 8.5f, -8.5f, 45.0f);
			obstacles[6].init(6, 4, -8.5f, 8.5f, 45.0f);
			obstacles[7].init(7, 4, 8.5f, 8.5f, 135.0f);
			player.spawn(GameActivity.gameState.slots[slotIndex].levelId,
					GameActivity.gameState.slots[slotIndex].variant, 0.0f, 0.0f, 0.0f);
			difficulty = 2;
			break;
		case 50:
			worldSize.setExtents(9.8f, 9.8f);
			addSpot(0, 0.0f, -5.9f, 1.3f, 2.8f, 0.0f, false);
			addSpot(1, 4.171f, -4.171f, 1.3f, 2.8f, 45.0f, false);
			addSpot(2, 5.9f, 0.0f, 1.3f, 2.8f, 90.0f, false);
			addSpot(3, 4.171f, 4.171f, 1.3f, 2.8f, 135.0f, false);
			addSpot(4, 0.0f, 5.9f, 1.3f, 2.8f, 0.0f, false);
			addSpot(5, -4.171f, 4.171f, 1.3f, 2.8f, 45.0f, false);
			addSpot(6, -5.9f, 0.0f, 1.3f, 2.8f, 90.0f, false);
			addSpot(7, -4.171f, -4.171f, 1.3f, 2.8f, 135.0f, false);
			for (int i = 0; i < 16; i++) {
				// Sixteen obstacles every 22.5 degrees on a circle of radius 8.9 around the
				// origin, each turned to its own angle. For i = 4 (90 degrees), the position is
				// (-8.9, 0).
				obstacles[i].init(i, 0, -8.9f * Geometry.sin(i * 22.5f),
						8.9f * Geometry.cos(i * 22.5f), i * 22.5f);
			}
			obstacles[16].init(16, 5, 0.0f, 0.0f, 0.0f);
			player.spawn(GameActivity.gameState.slots[slotIndex].levelId,
					GameActivity.gameState.slots[slotIndex].variant, 0.0f, -5.9f, 0.0f);
			difficulty = 2;
			break;
		case 51:
			worldSize.setExtents(10.0f, 10.0f);
			addSpot(0, -2.85f, -2.85f, 1.3f, 2.8f, 45.0f);
			addSpot(1, -2.85f, 2.85f, 1.3f, 2.8f, 135.0f);
			addSpot(2, 2.85f, 2.85f, 1.3f, 2.8f, 45.0f);
			addSpot(3, 2.85f, -2.85f, 1.3f, 2.8f, 135.0f);
			for (int i = 0; i < 12; i++) {
				// Twelve obstacles every 30 degrees on a circle of radius 9.6. The integer angle i
				// × 30 is widened to float for Geometry.
				obstacles[i].init(i, 0, -9.6f * Geometry.sin(i * 30),
						9.6f * Geometry.cos(i * 30), i * 30);
			}
			obstacles[12].init(12, 4, -5.0f, -3.0f, 135.0f);
			obstacles[13].init(13, 4, -3.0f, -5.0f, 135.0f);
			obstacles[14].init(14, 4, 3.0f, -5.0f, 45.0f);
			obstacles[15].init(15, 4, 5.0f, -3.0f, 45.0f);
			obstacles[16].init(16, 4, 3.0f, 5.0f, 135.0f);
			obstacles[17].init(17, 4, 5.0f, 3.0f, 135.0f);
			obstacles[18].init(18, 4, -5.0f, 3.0f, 45.0f);
			obstacles[19].init(19, 4, -3.0f, 5.0f, 45.0f);
			obstacles[20].init(20, 5, 0.0f, 0.0f, 0.0f);
			player.spawn(GameActivity.gameState.slots[slotIndex].levelId,
					GameActivity.gameState.slots[slotIndex].variant, 7.5f, 0.0f, 0.0f);
			difficulty = 2;
			break;
		case 52:
			worldSize.setExtents(10.0f, 10.5f);
			addSpot(0, -8.2f, -7.2f, 1.3f, 2.8f, 0.0f);
			addSpot(1, -8.2f, 7.2f, 1.3f, 2.8f, 0.0f);
			addSpot(2, 8.2f, -7.2f, 1.3f, 2.8f, 0.0f);
			addSpot(3, 8.2f, 7.2f, 1.3f, 2.8f, 0.0f, false);
			for (int i = 0; i < 5; i++) {
				// Five columns at x = -6, 0 and 6 with y = (i - 2) × 4.4, from -8.8 to 8.8. The
				// next loop adds four more per column at x = ±3 between those rows.
				obstacles[i].init(i, 2, -6.0f, (i - 2) * 4.4f, 0.0f);
				obstacles[i + 5].init(i + 5, 2, 0.0f, 4.4f * (i - 2), 0.0f);
				obstacles[i + 10].init(i + 10, 2, 6.0f, 4.4f * (i - 2), 0.0f);
			}
			for (int i = 0; i < 4; i++) {
				obstacles[i + 15].init(i + 15, 2, -3.0f, (i - 1.5f) * 4.4f, 0.0f);
				obstacles[i + 19].init(i + 19, 2, 3.0f, (i - 1.5f) * 4.4f, 0.0f);
			}
			obstacles[23].init(23, 3, -1.5f, -1.1f, 40.0f);
			obstacles[24].init(24, 3, 1.5f, -1.1f, 140.0f);
			obstacles[25].init(25, 3, -1.5f, 1.1f, 140.0f);
			obstacles[26].init(26, 3, 1.5f, 1.1f, 40.0f);
			player.spawn(GameActivity.gameState.slots[slotIndex].levelId,
					GameActivity.gameState.slots[slotIndex].variant, 8.2f, 7.2f, 0.0f);
			difficulty = 2;
			break;
		case 53:
			worldSize.setExtents(8.8f, 10.3f);
			for (int i = 0; i < 3; i++) {
				addSpot(i, 5.2f * (i - 1), -7.2f, 1.3f, 2.8f, 0.0f);
				addSpot(i + 3, (i - 1) * 5.2f, 7.2f, 1.3f, 2.8f, 0.0f);
			}
			addSpot(6, -5.2f, 0.0f, 1.3f, 2.8f, 90.0f);
			addSpot(7, 5.2f, 0.0f, 1.3f, 2.8f, 90.0f);
			for (int i = 0; i < 3; i++) {
				obstacles[i].init(i, 0, (i - 1) * 5.2f, -4.0f, 0.0f);
				obstacles[i + 3].init(i + 3, 0, 5.2f * (i - 1), 4.0f, 0.0f);
			}
			player.spawn(GameActivity.gameState.slots[slotIndex].levelId,
					GameActivity.gameState.slots[slotIndex].variant, 0.0f, 0.0f, 0.0f);
			difficulty = 2;
			break;
		case 54:
			worldSize.setExtents(7.6f, 7.2f);
			addSpot(0, -5.8f, 4.0f, 1.3f, 2.8f, 0.0f);
			addSpot(1, 5.8f, 4.0f, 1.3f, 2.8f, 0.0f, false);
			for (int i = 0; i < 4; i++) {
				obstacles[i].init(i, 2, 0.0f, i * 2.0f - 5.6f, 0.0f);
				obstacles[i + 4].init(i + 4, 2, -3.8f, i * 2.0f - 0.8f, 0.0f);
				obstacles[i + 8].init(i + 8, 2, 3.8f, i * 2.0f - 0.8f, 0.0f);
			}
			player.spawn(GameActivity.gameState.slots[slotIndex].levelId,
					GameActivity.gameState.slots[slotIndex].variant, 5.8f, 4.0f, 0.0f);
			difficulty = 2;
			break;
		case 55:
			worldSize.setExtents(10.2f, 10.8f);
			for (int i = 0; i < 3; i++) {
				addSpot(i + 0, 7.2f * (i - 1), -9.0f, 1.3f, 2.8f, 90.0f);
				addSpot(i + 3, 7.2f * (i - 1), 9.0f, 1.3f, 2.8f, 90.0f);
			}
			addSpot(6, -8.0f, 0.0f, 1.3f, 2.8f, 0.0f);
			addSpot(7, 8.0f, 0.0f, 1.3f, 2.8f, 0.0f);
			for (int i = 0; i < 4; i++) {
				obstacles[i + 0].init(i + 0, 0, -3.6f, (i - 1.5f) * 6.0f, 90.0f);
				obstacles[i + 4].init(i + 4, 0, 3.6f, (i - 1.5f) * 6.0f, 90.0f);
			}
			for (int i = 0; i < 3; i++) {
				obstacles[i + 8].init(i + 8, 0, (i - 1) * 7.2f, -6.0f, 0.0f);
				obstacles[i + 11].init(i + 11, 0, (i - 1) * 7.2f, 6.0f, 0.0f);
			}
			player.spawn(GameActivity.gameState.slots[slotIndex].levelId,
					GameActivity.gameState.slots[slotIndex].variant, 0.0f, 0.0f, 0.0f);
			difficulty = 2;
			break;
		case 56:
			worldSize.setExtents(10.0f, 10.0f);
			addSpot(0, -8.2f, 0.0f, 1.3f, 2.8f, 0.0f);
			addSpot(1, 8.2f, 0.0f, 1.3f, 2.8f, 0.0f, false);
			obstacles[0].init(0, 5, 0.0f, 0.0f, 0.0f);
			obstacles[1].init(1, 9, 0.0f, 8.2f, 0.0f);
			// Nine obstacles on a circle of radius 6.3. Here x uses +sin and y uses -cos, so i = 3
			// (90 degrees) sits at (6.3, 0).
			for (int i = 2; i < 11; i++) {
				obstacles[i].init(i, 0, 6.3f * Geometry.sin(i * 30.0f),
						-6.3f * Geometry.cos(i * 30.0f), i * 30.0f);
			}
			for (int i = 0; i < 2; i++) {
				obstacles[i + 11].init(i + 11, 0, 0.0f, i * 3 - 7.8f, 90.0f);
			}
			player.spawn(GameActivity.gameState.slots[slotIndex].levelId,
					GameActivity.gameState.slots[slotIndex].variant, 8.2f, 0.0f, 0.0f);
			difficulty = 2;
			break;
		case 57:
			worldSize.setExtents(13.0f, 7.8f);
			addSpot(0, 0.0f, 2.4f, 1.3f, 2.8f, 0.0f);
			addSpot(1, -10.0f, -3.6f, 1.3f, 2.8f, 135.0f);
			addSpot(2, 10.0f, -3.6f, 1.3f, 2.8f, 45.0f);
			obstacles[0].init(0, 8, -1.0f, 6.8f, 0.0f);
			obstacles[1].init(1, 8, 1.0f, 6.8f, 90.0f);

			// The inner arc is centered at (0, 6.5) with radius 6.9, stepping 22.5 degrees, and i
			// = 8 is skipped. Obstacles 2 and 3 are never initialised and keep their reset state.
			for (int i = 4; i < 13; i++) {
				if (i == 8)
					continue;
				obstacles[i].init(i, 0, -6.9f * Geometry.sin(i * 22.5f),
						6.5f + 6.9f * Geometry.cos(i * 22.5f), i * 22.5f);
			}

			// The outer arc has radius 11.4 and steps 15 degrees. Skipping i = 9 and i = 15 leaves
			// pool slots 16 and 22 unset.
			for (int i = 6; i < 19; i++) {
				if (i == 9)
					continue;
				if (i == 15)
					continue;
				obstacles[i + 7].init(i + 7, 0, -11.4f * Geometry.sin(i * 15.0f),
						6.5f + 11.4f * Geometry.cos(i * 15.0f), i * 15.0f);
			}

			player.spawn(GameActivity.gameState.slots[slotIndex].levelId,
					GameActivity.gameState.slots[slotIndex].variant, 8.9f, 4.8f, 0.0f);
			difficulty = 2;
			break;
		case 58:
			worldSize.setExtents(8.8f, 8.8f);
			addSpot(0, 5.6f, -5.4f, 1.3f, 2.8f, 90.0f);
			addSpot(1, 7.0f, 5.6f, 1.3f, 2.8f, 0.0f, false);

			for (int i = 0; i < 7; i++) {
				// Three arcs are centered at (7, 7) with radii 15, 10.5 and 6. For i = 0 the first
				// arc's angle is 90 degrees, which places it at (-8, 7). Its last element, at 180
				// degrees, is at (7, -8).
				obstacles[i].init(i, 0, 7.0f - 15.0f * Geometry.sin((i + 6) * 15.0f),
						7.0f + 15.0f * Geometry.cos((i + 6) * 15.0f), (i + 6) * 15.0f);
			}
			for (int i = 0; i < 5; i++) {
				obstacles[i + 7].init(i + 7, 0, 7.0f - 10.5f * Geometry.sin((i + 6) * 18.0f),
						7.0f + 10.5f * Geometry.cos((i + 6) * 18.0f), (i + 6) * 18.0f);
			}
			for (int i = 0; i < 3; i++) {
				obstacles[i + 12].init(i + 12, 0, 7.0f - 6.0f * Geometry.sin((i + 3) * 30.0f),
						7.0f + 6.0f * Geometry.cos((i + 3) * 30.0f), (i + 3) * 30.0f);
			}
			obstacles[15].init(15, 9, -5.6f, -5.6f, 135.0f);
			player.spawn(GameActivity.gameState.slots[slotIndex].levelId,
					GameActivity.gameState.slots[slotIndex].variant, 7.0f, 5.6f, 0.0f);
			difficulty = 2;
			break;
		case 59:
			worldSize.setExtents(12.8f, 8.0f);
			addSpot(0, -9.7f, 3.55f, 1.3f, 2.8f, 90.0f);
			addSpot(1, 9.7f, 3.55f, 1.3f, 2.8f, 90.0f);

			for (int i = 0; i < 3; i++) {
				obstacles[i].init(i, 5, (i - 1) * 8.2f, -3.55f, 0.0f);
			}
			for (int i = 0; i < 2; i++) {
				obstacles[i + 3].init(i + 3, 5, (i - 0.5f) * 8.2f, 3.55f, 0.0f);
			}
			player.spawn(GameActivity.gameState.slots[slotIndex].levelId,
					GameActivity.gameState.slots[slotIndex].variant, 0.0f, 3.55f, 0.0f);
			difficulty = 2;
			break;
		case 60:
			worldSize.setExtents(11.4f, 11.4f);
			addSpot(0, 5.7f, 0.0f, 1.3f, 2.8f, 0.0f, false);
			addSpot(1, 0.0f, 5.7f, 1.3f, 2.8f, 90.0f);
			addSpot(2, -5.7f, 0.0f, 1.3f, 2.8f, 0.0f);
			addSpot(3, 0.0f, -5.7f, 1.3f, 2.8f, 90.0f);

			obstacles[0].init(0, 5, 0.0f, 0.0f, 0.0f);
			obstacles[1].init(1, 5, -5.7f, -5.7f, 0.0f);
			obstacles[2].init(2, 5, 5.7f, -5.7f, 0.0f);
			obstacles[3].init(3, 5, -5.7f, 5.7f, 0.0f);
			obstacles[4].init(4, 5, 5.7f, 5.7f, 0.0f);
			player.spawn(GameActivity.gameState.slots[slotIndex].levelId,
					GameActivity.gameState.slots[slotIndex].variant, 5.7f, 0.0f, 0.0f);
			difficulty = 2;
			break;
		case 61:
			worldSize.setExtents(9.9f, 9.9f);
			for (int i = 0; i < 3; i++) {
				addSpot(i, (i - 1) * 2.405f - 2.715f, -3.6f, 1.3f, 2.8f, 0.0f, i != 1);
				addSpot(i + 3, 3.6f, (i - 1) * 2.405f - 2.715f, 1.3f, 2.8f, 90.0f);
				addSpot(i + 6, -(i - 1) * 2.405f + 2.715f, 3.6f, 1.3f, 2.8f, 0.0f);
				addSpot(i + 9, -3.6f, -(i - 1) * 2.405f + 2.715f, 1.3f, 2.8f, 90.0f);
			}
			player.spawn(GameActivity.gameState.slots[slotIndex].levelId,
					GameActivity.gameState.slots[slotIndex].variant, -2.72f, -3.6f, 0.0f);
			difficulty = 2;
			break;
		case 62:
			worldSize.setExtents(9.2f, 9.2f);
			addSpot(0, -5.0f, -7.3f, 1.3f, 2.8f, 90.0f);
			addSpot(1, 5.0f, -7.3f, 1.3f, 2.8f, 90.0f);
			addSpot(2, -5.0f, 7.3f, 1.3f, 2.8f, 90.0f);
			addSpot(3, 5.0f, 7.3f, 1.3f, 2.8f, 90.0f);

			obstacles[0].init(0, 5, 0.0f, 0.0f, 0.0f);
			obstacles[1].init(1, 7, -4.6f, -4.6f, 180.0f);
			obstacles[2].init(2, 7, 4.6f, -4.6f, 270.0f);
			obstacles[3].init(3, 7, 4.6f, 4.6f, 0.0f);
			obstacles[4].init(4, 7, -4.6f, 4.6f, 90.0f);
			obstacles[5].init(5, 7, 0.0f, -6.0f, 225.0f);
			obstacles[6].init(6, 7, 0.0f, 6.0f, 45.0f);

			player.spawn(GameActivity.gameState.slots[slotIndex].levelId,
					GameActivity.gameState.slots[slotIndex].variant, 7.3f, 3.0f, 0.0f);
			difficulty = 2;
			break;
		case 63:
			worldSize.setExtents(8.6f, 8.6f);
			addSpot(0, -3.1f, 7.2f, 1.3f, 2.8f, 90.0f);
			addSpot(1, -7.2f, 3.1f, 1.3f, 2.8f, 0.0f);
			addSpot(2, -7.2f, -3.1f, 1.3f, 2.8f, 0.0f);
			addSpot(3, -3.1f, -7.2f, 1.3f, 2.8f, 90.0f);
			addSpot(4, 3.1f, -7.2f, 1.3f, 2.8f, 90.0f);
			addSpot(5, 7.2f, -3.1f, 1.3f, 2.8f, 0.0f);
			addSpot(6, 7.2f, 3.1f, 1.3f, 2.8f, 0.0f, false);
			addSpot(7, 3.1f, 7.2f, 1.3f, 2.8f, 90.0f);

			obstacles[0].init(0, 2, -2.2f, -4.0f, 0.0f);
			obstacles[1].init(1, 2, 2.2f, -4.0f, 0.0f);
			obstacles[2].init(2, 2, -2.2f, 4.0f, 0.0f);
			obstacles[3].init(3, 2, 2.2f, 4.0f, 0.0f);

			obstacles[4].init(4, 0, -4.4f, 0.0f, 90.0f);
			obstacles[5].init(5, 0, 0.0f, 0.0f, 90.0f);
			obstacles[6].init(6, 0, 4.4f, 0.0f, 90.0f);
			player.spawn(GameActivity.gameState.slots[slotIndex].levelId,
					GameActivity.gameState.slots[slotIndex].variant, 7.2f, 3.1f, 0.0f);
			difficulty = 2;
			break;
		case 64:
			worldSize.setExtents(10.5f, 10.5f);
			addSpot(0, -4.0f, -9.0f, 1.3f, 2.8f, 90.0f);
			addSpot(1, 4.0f, -9.0f, 1.3f, 2.8f, 90.0f);
			addSpot(2, 9.0f, -4.0f, 1.3f, 2.8f, 0.0f);
			addSpot(3, 9.0f, 4.0f, 1.3f, 2.8f, 0.0f);
			addSpot(4, 4.0f, 9.0f, 1.3f, 2.8f, 90.0f);
			addSpot(5, -4.0f, 9.0f, 1.3f, 2.8f, 90.0f);
			addSpot(6, -9.0f, 4.0f, 1.3f, 2.8f, 0.0f);
			addSpot(7, -9.0f, -4.0f, 1.3f, 2.8f, 0.0f);

			obstacles[0].init(0, 0, 0.0f, -5.1f, 90.0f);
			obstacles[1].init(1, 0, 1.0f, -6.9f, 150.0f);
			obstacles[2].init(2, 0, -1.0f, -6.9f, 30.0f);
			obstacles[3].init(3, 0, 0.0f, 5.1f, 90.0f);
			obstacles[4].init(4, 0, 1.0f, 6.9f, 30.0f);
			obstacles[5].init(5, 0, -1.0f, 6.9f, 150.0f);
			obstacles[6].init(6, 0, 5.6f, -2.3999999f, 90.0f);
			obstacles[7].init(7, 0, 6.6f, -4.2f, 150.0f);
			obstacles[8].init(8, 0, 4.6f, -4.2f, 30.0f);
			obstacles[9].init(9, 0, -5.6f, -2.3999999f, 90.0f);
			obstacles[10].init(10, 0, -4.6f, -4.2f, 150.0f);
			obstacles[11].init(11, 0, -6.6f, -4.2f, 30.0f);
			obstacles[12].init(12, 0, 5.6f, 2.3999999f, 90.0f);
			obstacles[13].init(13, 0, 6.6f, 4.2f, 30.0f);
			obstacles[14].init(14, 0, 4.6f, 4.2f, 150.0f);
			obstacles[15].init(15, 0, -5.6f, 2.3999999f, 90.0f);
			obstacles[16].init(16, 0, -4.6f, 4.2f, 30.0f);
			obstacles[17].init(17, 0, -6.6f, 4.2f, 150.0f);
			player.spawn(GameActivity.gameState.slots[slotIndex].levelId,
					GameActivity.gameState.slots[slotIndex].variant, 0.0f, 0.0f, 0.0f);
			difficulty = 2;
			break;
		case 65:
			worldSize.setExtents(9.1f, 7.7f);
			addSpot(0, -7.4f, 4.0f, 1.3f, 2.8f, 0.0f);
			addSpot(1, 7.4f, 4.0f, 1.3f, 2.8f, 0.0f, false);

			for (int i = 0; i < 3; i++) {
				obstacles[i].init(i, 0, -5.4f, i * 3.0f + 0.1f, 90.0f);
				obstacles[i + 3].init(i + 3, 0, 5.4f, 0.1f + i * 3.0f, 90.0f);
				obstacles[i + 6].init(i + 6, 0, i * 0.8f - 4.4f, 0.1f + i * 2.8f, 75.0f);
				obstacles[i + 9].init(i + 9, 0, 4.4f + -i * 0.8f, 0.1f + i * 2.8f, 105.0f);
				obstacles[i + 12].init(i + 12, 0, i * 0.8f - 2.1f, i * 2.8f - 6.0f, 75.0f);
				obstacles[i + 15].init(i + 15, 0, 2.1f + -i * 0.8f, i * 2.8f - 6.0f, 105.0f);
			}
			obstacles[18].init(18, 9, 0.0f, -4.1f, 90.0f);

			player.spawn(GameActivity.gameState.slots[slotIndex].levelId,
					GameActivity.gameState.slots[slotIndex].variant, 7.4f, 4.0f, 0.0f);
			difficulty = 2;
			break;
		case 66:
			worldSize.setExtents(11.5f, 11.5f);
			addSpot(0, -10.0f, 0.0f, 1.3f, 2.8f, 0.0f);
			addSpot(1, 10.0f, 0.0f, 1.3f, 2.8f, 0.0f);
			addSpot(2, -8.5f, -8.5f, 1.3f, 2.8f, 45.0f);
			addSpot(3, 8.5f, -8.5f, 1.3f, 2.8f, 135.0f);
			addSpot(4, -8.5f, 8.5f, 1.3f, 2.8f, 135.0f);
			addSpot(5, 8.5f, 8.5f, 1.3f, 2.8f, 45.0f);

			obstacles[0].init(0, 1, 0.0f, 0.0f, 90.0f);
			obstacles[1].init(1, 1, -7.4f, -4.6f, 90.0f);
			obstacles[2].init(2, 1, 7.4f, -4.6f, 90.0f);
			obstacles[3].init(3, 1, -7.4f, 4.6f, 90.0f);
			obstacles[4].init(4, 1, 7.4f, 4.6f, 90.0f);
			obstacles[5].init(5, 7, 0.0f, -1.45f, 225.0f);
			obstacles[6].init(6, 7, 0.0f, 1.45f, 45.0f);
			obstacles[7].init(7, 7, -7.4f, -6.05f, 225.0f);
			obstacles[8].init(8, 7, -7.4f, -3.1499999f, 45.0f);
			obstacles[9].init(9, 7, 7.4f, -6.05f, 225.0f);
			obstacles[10].init(10, 7, 7.4f, -3.1499999f, 45.0f);
			obstacles[11].init(11, 7, -7.4f, 3.1499999f, 225.0f);
			obstacles[12].init(12, 7, -7.4f, 6.05f, 45.0f);
			obstacles[13].init(13, 7, 7.4f, 3.1499999f, 225.0f);
			obstacles[14].init(14, 7, 7.4f, 6.05f, 45.0f);
			obstacles[15].init(15, 9, 0.0f, -8.5f, 0.0f);
			player.spawn(GameActivity.gameState.slots[slotIndex].levelId,
					GameActivity.gameState.slots[slotIndex].variant, 0.0f, 6.9f, 0.0f);
			difficulty = 2;
			break;
		case 67:
			worldSize.setExtents(11.4f, 11.4f);
			addSpot(0, 0.0f, 0.0f, 1.3f, 2.8f, 0.0f);
			addSpot(1, 0.0f, -7.1f, 1.3f, 2.8f, 90.0f);
			addSpot(2, -7.1f, 0.0f, 1.3f, 2.8f, 0.0f);
			addSpot(3, 0.0f, 7.1f, 1.3f, 2.8f, 90.0f);
			addSpot(4, 7.1f, 0.0f, 1.3f, 2.8f, 0.0f, false);

			obstacles[0].init(0, 0, 0.0f, -3.6f, 0.0f);
			obstacles[1].init(1, 0, -3.6f, -7.2f, 90.0f);
			obstacles[2].init(2, 0, 3.6f, -7.2f, 90.0f);
			obstacles[3].init(3, 0, -2.55f, -4.6499996f, 45.0f);
			obstacles[4].init(4, 0, 2.55f, -4.6499996f, 135.0f);
			obstacles[5].init(5, 0, 0.0f, 3.6f, 0.0f);
			obstacles[6].init(6, 0, -3.6f, 7.2f, 90.0f);
			obstacles[7].init(7, 0, 3.6f, 7.2f, 90.0f);
			obstacles[8].init(8, 0, -2.55f, 4.6499996f, 135.0f);
			obstacles[9].init(9, 0, 2.55f, 4.6499996f, 45.0f);
			obstacles[10].init(10, 0, -3.6f, 0.0f, 90.0f);
			obstacles[11].init(11, 0, -7.2f, -3.6f, 0.0f);
			obstacles[12].init(12, 0, -7.2f, 3.6f, 0.0f);
			obstacles[13].init(13, 0, -4.6499996f, -2.55f, 45.0f);
			obstacles[14].init(14, 0, -4.6499996f, 2.55f, 135.0f);
			obstacles[15].init(15, 0, 3.6f, 0.0f, 90.0f);
			obstacles[16].init(16, 0, 7.2f, -3.6f, 0.0f);
			obstacles[17].init(17, 0, 7.2f, 3.6f, 0.0f);
			obstacles[18].init(18, 0, 4.6499996f, -2.55f, 135.0f);
			obstacles[19].init(19, 0, 4.6499996f, 2.55f, 45.0f);
			player.spawn(GameActivity.gameState.slots[slotIndex].levelId,
					GameActivity.gameState.slots[slotIndex].variant, 7.1f, 0.0f, 0.0f);
			difficulty = 2;
			break;
		case 68:
			worldSize.setExtents(7.2f, 7.2f);
			addSpot(0, 0.0f, -5.4f, 1.3f, 2.8f, 90.0f);
			addSpot(1, -5.4f, 0.0f, 1.3f, 2.8f, 0.0f);
			addSpot(2, 0.0f, 5.4f, 1.3f, 2.8f, 90.0f);
			addSpot(3, 5.4f, 0.0f, 1.3f, 2.8f, 0.0f);

			obstacles[0].init(0, 0, -3.6f, -5.4f, 90.0f);
			obstacles[1].init(1, 0, 3.6f, -5.4f, 90.0f);
			obstacles[2].init(2, 0, 2.9f, -2.9f, 135.0f);
			obstacles[3].init(3, 0, -3.6f, 5.4f, 90.0f);
			obstacles[4].init(4, 0, 3.6f, 5.4f, 90.0f);
			obstacles[5].init(5, 0, -2.9f, 2.9f, 135.0f);
			obstacles[6].init(6, 0, -5.4f, -3.6f, 0.0f);
			obstacles[7].init(7, 0, -5.4f, 3.6f, 0.0f);
			obstacles[8].init(8, 0, -2.9f, -2.9f, 45.0f);
			obstacles[9].init(9, 0, 5.4f, -3.6f, 0.0f);
			obstacles[10].init(10, 0, 5.4f, 3.6f, 0.0f);
			obstacles[11].init(11, 0, 2.9f, 2.9f, 45.0f);
			player.spawn(GameActivity.gameState.slots[slotIndex].levelId,
					GameActivity.gameState.slots[slotIndex].variant, 0.0f, 0.0f, 0.0f);
			difficulty = 2;
			break;
		case 69:
			worldSize.setExtents(9.5f, 9.5f);
			addSpot(0, -6.3f, -6.3f, 1.3f, 2.8f, 45.0f);
			addSpot(1, 6.3f, -6.3f, 1.3f, 2.8f, 135.0f);
			addSpot(2, 6.3f, 6.3f, 1.3f, 2.8f, 45.0f);
			addSpot(3, -6.3f, 6.3f, 1.3f, 2.8f, 135.0f);
			addSpot(4, 0.0f, 6.3f, 1.3f, 2.8f, 0.0f, false);
			addSpot(5, 0.0f, -6.3f, 1.3f, 2.8f, 0.0f);
			addSpot(6, 6.3f, 0.0f, 1.3f, 2.8f, 90.0f);
			addSpot(7, -6.3f, 0.0f, 1.3f, 2.8f, 90.0f);

			obstacles[0].init(0, 4, -2.0f, -7.6000004f, 90.0f);
			obstacles[1].init(1, 4, -2.0f, -5.0f, 90.0f);
			obstacles[2].init(2, 4, 2.0f, -7.6000004f, 90.0f);
			obstacles[3].init(3, 4, 2.0f, -5.0f, 90.0f);
			obstacles[4].init(4, 4, -2.0f, 5.0f, 90.0f);
			obstacles[5].init(5, 4, -2.0f, 7.6000004f, 90.0f);
			obstacles[6].init(6, 4, 2.0f, 5.0f, 90.0f);
			obstacles[7].init(7, 4, 2.0f, 7.6000004f, 90.0f);
			obstacles[8].init(8, 4, -7.6000004f, -2.0f, 0.0f);
			obstacles[9].init(9, 4, -5.0f, -2.0f, 0.0f);
			obstacles[10].init(10, 4, -7.6000004f, 2.0f, 0.0f);
			obstacles[11].init(11, 4, -5.0f, 2.0f, 0.0f);
			obstacles[12].init(12, 4, 5.0f, -2.0f, 0.0f);
			obstacles[13].init(13, 4, 7.6000004f, -2.0f, 0.0f);
			obstacles[14].init(14, 4, 5.0f, 2.0f, 0.0f);
			obstacles[15].init(15, 4, 7.6000004f, 2.0f, 0.0f);
			player.spawn(GameActivity.gameState.slots[slotIndex].levelId,
					GameActivity.gameState.slots[slotIndex].variant, 0.0f, 6.3f, 0.0f);
			difficulty = 2;
			break;
		case 70:
			worldSize.setExtents(7.9f, 12.3f);
			for (int i = 0; i < 4; i++) {
				addSpot(i, -5.1f, 1.3f + (i + 1) * 2.405f, 1.3f, 2.8f, 90.0f);
			}
			for (int i = 0; i < 3; i++) {
				addSpot(i + 4, 0.8f, 1.7f + (i - 3) * 2.405f, 1.3f, 2.8f, 90.0f);
			}

			obstacles[0].init(0, 1, -4.9f, 1.5f, 90.0f);
			obstacles[1].init(1, 1, 1.1f, 1.5f, 90.0f);
			obstacles[2].init(2, 1, 1.1f, -7.7f, 90.0f);
			obstacles[3].init(3, 1, 3.3f, 9.3f, 0.0f);
			obstacles[4].init(4, 9, 3.9f, -3.1f, 90.0f);
			player.spawn(GameActivity.gameState.slots[slotIndex].levelId,
					GameActivity.gameState.slots[slotIndex].variant, 6.0f, 9.0f, 0.0f);
			difficulty = 2;
			break;
		case 71:
			worldSize.setExtents(10.4f, 13.8f);
			for (int i = 0; i < 5; i++) {
				addSpot(i, -9.1f, 5.432f * (i - 2), 1.3f, 2.8f, 0.0f);
				addSpot(i + 5, 9.1f, (i - 2) * 5.432f, 1.3f, 2.8f, 0.0f);
			}
			// Along with the ten side spots, two end spots make indices 0 to 11.
			addSpot(10, 0.0f, -12.2f, 1.3f, 2.8f, 90.0f);
			addSpot(11, 0.0f, 12.2f, 1.3f, 2.8f, 90.0f);

			obstacles[0].init(0, 1, -3.9f, -10.8f, 0.0f);
			obstacles[1].init(1, 1, -3.9f, -4.8f, 0.0f);
			obstacles[2].init(2, 1, -3.9f, 4.8f, 0.0f);
			obstacles[3].init(3, 1, -3.9f, 10.8f, 0.0f);
			obstacles[4].init(4, 1, 3.9f, -10.8f, 0.0f);
			obstacles[5].init(5, 1, 3.9f, -4.8f, 0.0f);
			obstacles[6].init(6, 1, 3.9f, 4.8f, 0.0f);
			obstacles[7].init(7, 1, 3.9f, 10.8f, 0.0f);

			player.spawn(GameActivity.gameState.slots[slotIndex].levelId,
					GameActivity.gameState.slots[slotIndex].variant, 0.0f, 0.0f, 0.0f);
			difficulty = 2;
			break;
		case 72:
			worldSize.setExtents(10.0f, 12.4f);
			addSpot(0, 3.0f, 3.8f, 1.3f, 2.8f, 0.0f);
			addSpot(1, -3.0f, -3.8f, 1.3f, 2.8f, 0.0f);
			addSpot(2, 1.4f, -5.3f, 1.3f, 2.8f, 90.0f, true, false);
			addSpot(3, -1.4f, 5.3f, 1.3f, 2.8f, 90.0f, true, false);
			addSpot(4, 7.1f, -10.8f, 1.3f, 2.8f, 90.0f, true, false);
			addSpot(5, -7.1f, 10.8f, 1.3f, 2.8f, 90.0f, true, false);

			obstacles[0].init(0, 1, -3.0f, 0.0f, 90.0f);
			obstacles[1].init(1, 1, 3.0f, 0.0f, 90.0f);
			obstacles[2].init(2, 1, -3.0f, -7.6f, 90.0f);
			obstacles[3].init(3, 1, 3.0f, 7.6f, 90.0f);
			obstacles[4].init(4, 1, -5.2f, -3.8f, 0.0f);
			obstacles[5].init(5, 1, 5.2f, 3.8f, 0.0f);
			player.spawn(GameActivity.gameState.slots[slotIndex].levelId,
					GameActivity.gameState.slots[slotIndex].variant, 8.0f, 3.0f, 0.0f);
			difficulty = 2;
			break;
		case 73:
			worldSize.setExtents(14.0f, 10.4f);
			for (int i = 0; i < 4; i++) {
				addSpot(i, 8.0f * (i - 1.5f), -7.0f, 1.3f, 2.8f, 0.0f);
				addSpot(i + 4, (i - 1.5f) * 8.0f, 7.0f, 1.3f, 2.8f, 0.0f);
			}

			for (int i = 0; i < 3; i++) {
				// (i - 1) × 8 is integer arithmetic, which gives -8, 0 and 8 before widening to
				// float.
				obstacles[i].init(i, 5, (i - 1) * 8, -7.0f, 0.0f);
				obstacles[i + 3].init(i + 3, 5, (i - 1) * 8, 7.0f, 0.0f);
			}

			obstacles[6].init(6, 1, -11.0f, 0.0f, 90.0f);
			obstacles[7].init(7, 1, -5.0f, 0.0f, 90.0f);
			obstacles[8].init(8, 1, 5.0f, 0.0f, 90.0f);
			obstacles[9].init(9, 1, 11.0f, 0.0f, 90.0f);

			player.spawn(GameActivity.gameState.slots[slotIndex].levelId,
					GameActivity.gameState.slots[slotIndex].variant, 0.0f, 0.0f, 0.0f);
			difficulty = 2;
			break;
		case 74:
			worldSize.setExtents(14.8f, 10.4f);
			for (int i = 0; i < 3; i++) {
				addSpot(i, 10.3f * (i - 1), -8.8f, 1.3f, 2.8f, 90.0f);
				addSpot(i + 3, (i - 1) * 10.3f, 8.8f, 1.3f, 2.8f, 90.0f);
			}

			for (int i = 0; i < 4; i++) {
				obstacles[i].init(i, 5, (i - 1.5f) * 8.0f, 0.0f, 0.0f);
			}

			for (int i = 0; i < 3; i++) {
				obstacles[i + 4].init(i + 4, 1, (i - 1) * 10.3f, -6.4f, 90.0f);
				obstacles[i + 7].init(i + 7, 1, (i - 1) * 10.3f, 6.4f, 90.0f);
			}
			player.spawn(GameActivity.gameState.slots[slotIndex].levelId,
					GameActivity.gameState.slots[slotIndex].variant, 0.0f, 0.0f, 0.0f);
			difficulty = 2;
			break;
		case 75:
			worldSize.setExtents(13.9f, 12.7f);

			for (int i = 0; i < 6; i++) {
				addSpot(i, 4.9f * (i - 2.5f), -9.7f, 1.3f, 2.8f, 0.0f);
				addSpot(i + 6, (i - 2.5f) * 4.9f, 9.7f, 1.3f, 2.8f, 0.0f);
			}

			for (int i = 0; i < 5; i++) {
				obstacles[i].init(i, 1, (i - 2) * 4.9f, -9.7f, 0.0f);
				obstacles[i + 5].init(i + 5, 1, 4.9f * (i - 2), 9.7f, 0.0f);
			}

			for (int i = 0; i < 6; i++) {
				obstacles[i + 10].init(i + 10, 1, (i - 2.5f) * 4.9f, 0.0f, 0.0f);
			}

			player.spawn(GameActivity.gameState.slots[slotIndex].levelId,
					GameActivity.gameState.slots[slotIndex].variant, 0.0f, 0.0f, 0.0f);
			difficulty = 2;
			break;
		case 76:
			worldSize.setExtents(13.1f, 13.6f);

			for (int i = 0; i < 4; i++) {
				addSpot(i, -10.1f, 7.9f * (i - 1.5f), 1.3f, 2.8f, 90.0f);
				addSpot(i + 4, 10.1f, (i - 1.5f) * 7.9f, 1.3f, 2.8f, 90.0f);
			}

			for (int i = 0; i < 3; i++) {
				obstacles[i].init(i, 1, -10.1f, (i - 1) * 7.9f, 90.0f);
				obstacles[i + 3].init(i + 3, 1, 10.1f, 7.9f * (i - 1), 90.0f);
				obstacles[i + 6].init(i + 6, 5, -4.0f, 7.9f * (i - 1), 0.0f);
				obstacles[i + 9].init(i + 9, 5, 4.0f, 7.9f * (i - 1), 0.0f);
			}

			player.spawn(GameActivity.gameState.slots[slotIndex].levelId,
					GameActivity.gameState.slots[slotIndex].variant, 0.0f, 0.0f, 0.0f);
			difficulty = 2;
			break;
		case 77:
			worldSize.setExtents(12.7f, 12.7f);

			addSpot(0, -9.0f, -9.0f, 1.3f, 2.8f, 45.0f);
			addSpot(1, 9.0f, -9.0f, 1.3f, 2.8f, 135.0f);
			addSpot(2, 9.0f, 9.0f, 1.3f, 2.8f, 45.0f);
			addSpot(3, -9.0f, 9.0f, 1.3f, 2.8f, 135.0f);

			obstacles[0].init(0, 1, -10.0f, -3.0f, 45.0f);
			obstacles[1].init(1, 1, -3.0f, -10.0f, 45.0f);
			obstacles[2].init(2, 1, 3.0f, -10.0f, 135.0f);
			obstacles[3].init(3, 1, 10.0f, -3.0f, 135.0f);
			obstacles[4].init(4, 1, 10.0f, 3.0f, 45.0f);
			obstacles[5].init(5, 1, 3.0f, 10.0f, 45.0f);
			obstacles[6].init(6, 1, -3.0f, 10.0f, 135.0f);
			obstacles[7].init(7, 1, -10.0f, 3.0f, 135.0f);
			obstacles[8].init(8, 7, -3.2f, -3.2f, 180.0f);
			obstacles[9].init(9, 7, 3.2f, -3.2f, 270.0f);
			obstacles[10].init(10, 7, 3.2f, 3.2f, 0.0f);
			obstacles[11].init(11, 7, -3.2f, 3.2f, 90.0f);

			player.spawn(GameActivity.gameState.slots[slotIndex].levelId,
					GameActivity.gameState.slots[slotIndex].variant, 0.0f, 0.0f, 0.0f);
			difficulty = 2;
			break;
		case 78:
			worldSize.setExtents(11.1f, 13.1f);

			for (int i = 0; i < 4; i++) {
				addSpot(i + 0, 5.432f * (i - 1.5f), -11.8f, 1.3f, 2.8f, 90.0f);
				addSpot(i + 4, 5.432f * (i - 1.5f), 11.8f, 1.3f, 2.8f, 90.0f);
			}

			for (int i = 0; i < 3; i++) {
				addSpot(i + 8, 5.432f * (i - 0.5f), -5.9f, 1.3f, 2.8f, 90.0f);
				addSpot(i + 11, 5.432f * (i - 1.5f), 0.0f, 1.3f, 2.8f, 90.0f);
				addSpot(i + 14, 5.432f * (i - 0.5f), 5.9f, 1.3f, 2.8f, 90.0f);
			}

			player.spawn(GameActivity.gameState.slots[slotIndex].levelId,
					GameActivity.gameState.slots[slotIndex].variant, 8.148f, 0.0f, 0.0f);
			difficulty = 3;
			break;
		case 79:
			// This layout places 24 spots, indices 0 to 23, one short of the pool size of 25.
			worldSize.setExtents(9.005f, 16.0f);
			for (int i = 0; i < 3; i++) {
				addSpot(i + 0, (i - 1) * 2.405f - 5.3f, -13.2f, 1.3f, 2.8f, 0.0f);
				addSpot(i + 3, 5.3f + (i - 1) * 2.405f, -13.2f, 1.3f, 2.8f, 0.0f);

				addSpot(i + 6, (i - 1) * 2.405f - 5.3f, -4.4f, 1.3f, 2.8f, 0.0f);
				addSpot(i + 9, 5.3f + (i - 1) * 2.405f, -4.4f, 1.3f, 2.8f, 0.0f);

				addSpot(i + 12, (i - 1) * 2.405f - 5.3f, 4.4f, 1.3f, 2.8f, 0.0f);
				addSpot(i + 15, 5.3f + (i - 1) * 2.405f, 4.4f, 1.3f, 2.8f, 0.0f);

				addSpot(i + 18, (i - 1) * 2.405f - 5.3f, 13.2f, 1.3f, 2.8f, 0.0f);
				addSpot(i + 21, 5.3f + (i - 1) * 2.405f, 13.2f, 1.3f, 2.8f, 0.0f);
			}

			player.spawn(GameActivity.gameState.slots[slotIndex].levelId,
					GameActivity.gameState.slots[slotIndex].variant, 0.0f, 0.0f, 0.0f);
			difficulty = 3;
			break;
		default:
			// Reached for any levelIndex outside 0..79. The extents grow with the index, so level
			// 80 would give 83 by 83.
			worldSize.setExtents(levelIndex + 3, levelIndex + 3);
			addSpot(0, -4.0f, -4.0f, 1.4f, 2.8f, 0.0f);
			addSpot(1, 4.0f, 4.0f, 1.4f, 2.8f, 0.0f);
			player.spawn(GameActivity.gameState.slots[slotIndex].levelId,
					GameActivity.gameState.slots[slotIndex].variant, 0.0f, 0.0f, 0.0f);
			difficulty = 1;
			break;
		}

		// bounds takes the half extents chosen by whichever case ran.
		bounds.setSize(worldSize.halfWidth, worldSize.halfHeight);
		// targetIndex is cleared and progress reset before selectSpot, so the first target is read
		// from codes[0].
		targetIndex = -1;

		player.progress = 0;
		selectSpot();
	}

	/** Resets the run and rebuilds the level using the current slot's stats */
	public void restart() {
		int model;

		// Clears the flag that beginContact set, so checkCrash can report blocked states again.
		player.crashed = false;
		checkpoints.reset();

		parkedCount = 0;
		score = 0;
		speed = 0.0f;
		absSpeed = 0.0f;
		player.gear = 3;
		distance = 0.0f;
		elapsed = 0.0f;
		player.accel.set(0.0f, 0.0f);
		player.velocity.set(0.0f, 0.0f);

		// tier comes from the slot; countPlay() counts the play and gives its number.
		tier = GameActivity.gameState.slots[slotIndex].tier;
		playNumber = GameActivity.gameState.countPlay();
		// A levelId outside 0..14 falls back to 0, so the LevelDef.defs lookup below always has a
		// valid index.
		model = GameActivity.gameState.slots[slotIndex].levelId;
		if (model < 0 || model >= 15)
			model = 0;

		// Each stat is base plus offset. For a total of 10: throttle = 10 * 0.02 + 0.69 = 0.89,
		// brakeForce = 10 * 0.3 + 4 = 7.0, and handling = LevelDef handling * 1.05.
		throttle = (GameActivity.gameState.slots[slotIndex].base[0]
				+ GameActivity.gameState.slots[slotIndex].offset[0]) * 0.02f + 0.69f;
		brakeForce = (GameActivity.gameState.slots[slotIndex].base[1]
				+ GameActivity.gameState.slots[slotIndex].offset[1]) * 0.3f + 4.0f;
		handling = LevelDef.defs[model].handling * (1.0f
				+ (GameActivity.gameState.slots[slotIndex].base[2]
						+ GameActivity.gameState.slots[slotIndex].offset[2]) * 0.005f);

		// In autoPlay the level and the first four codes come from replayState, and the token is
		// set to the level number itself. Otherwise SetLevel fills startState for the current
		// levelIndex.
		if (autoPlay) {
			levelIndex = replayState.level;
			startState.token = replayState.level;
			for (int i = 0; i < 4; i++)
				startState.codes[i] = replayState.codes[i];
		} else {
			startState.SetLevel(levelIndex);
		}
		// spawnSeed must be set before buildLevel, because every addSpot call inside it consumes
		// the seed.
		spawnSeed = startState.token;
		buildLevel();

		// Runs after buildLevel has spawned the player, so the ghost starts on the player's spawn
		// pose, at rest and with no progress.
		ghost.wheels[0].center.x = player.wheels[0].center.x;
		ghost.wheels[0].center.y = player.wheels[0].center.y;
		ghost.wheels[0].angle = player.wheels[0].angle;
		ghost.velocity.x = 0.0f;
		ghost.velocity.y = 0.0f;
		ghost.progress = 0;
	}
}
