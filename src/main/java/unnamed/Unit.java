/*
 * Models one enemy unit whose type (1 to 8) picks its speed, start side, lane and whether it
 * flies. update runs once per tick with a kind argument that selects per-kind branches; the type
 * field itself is read only by the constructor and getPosition. It rebuilds the collision boxes,
 * advances a state machine for hit reactions and death, and moves the unit through an entry mode,
 * a behaviour mode and, for flying kinds, an exit mode. It also steps the projectile timelines of
 * kinds 6 and 8. isHit and draw read the boxes, indices and phase left by the latest update, and
 * isHit applies damage through onDamaged.
 */
package unnamed;

import com.bf.midlet.BF_MIDlet;

import javax.microedition.lcdui.Graphics;

public final class Unit {

	public Sprite sprite;
	/**
	 * Scratch space shared by every Unit; each constructor overwrites both entries before using
	 * them, so values never carry over between units.
	 */
	private static int[] startCoords = new int[2];
	private int type;
	/**
	 * Current step in this kind's GameTables.behaviours script; it wraps to 0 after the last
	 * entry.
	 */
	private int frame;
	public int energy;
	/**
	 * Pixels moved per tick while walking, running, or drifting in during entry.
	 */
	private int moveStep;
	/**
	 * 0 means entering, -1 means in place and running the behaviour script, and 1 means a flying
	 * kind rising away after death.
	 */
	private int mode;
	/**
	 * -1 is normal, 0 is a hit reaction, 1 is dying, 3 is the kind-2 turn, and 2 is left untouched
	 * by update.
	 */
	public int state;
	/**
	 * Stays 0 until kind 2's turn sets it to 1; kind 2's animation numbers are then shifted by
	 * direction << 3, which is 8.
	 */
	private int direction;
	/**
	 * Kind 6 only: 0 enters from the right and runs left, 1 enters from the left and runs right;
	 * mirrors the projectile offset.
	 */
	private int facing = 0;
	/**
	 * Flying kinds' y during descent, starting at -60 so they begin above the visible area.
	 */
	private int arcY;
	private int arcIndex;
	// horizontal drift per step while hovering
	private int[] arcSteps = new int[] {
		0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
		1, 1, 1, 1, 1, 2, 2, 2, 2, 2,
		3, 3, 3, 3, 3, 2, 2, 2, 2, 2,
		1, 1, 1, 1, 1, 0, 0, 0, 0, 0,
		0, 0, 0, 0, 0, -1, -1, -1, -1, -1,
		-2, -2, -2, -2, -2, -3, -3, -3, -3, -3,
		-2, -2, -2, -2, -3, -1, -1, -1, -1, 0,
		0, 0, 0, 0, -1, -1, -1, -1, -1, -2,
		-2, -2, -2, -2, -3, -3, -3, -3, -3, -2,
		-2, -2, -2, -3, -1, -1, -1, -1, 0, 0,
		0, 0, 0, 0, 0, 0, 0, 0, 1, 1,
		1, 1, 1, 2, 2, 2, 2, 2, 3, 3,
		3, 3, 3, 2, 2, 2, 2, 2, 1, 1,
		1, 1, 1, 0, 0, 0, 0, 0, 0, 0,
		0, 0, 0
	};
	/**
	 * Starts at the last index so hovering begins with the horizontal drift pass rather than the
	 * bob.
	 */
	private int arcPhase;
	// vertical bobbing per step while hovering
	private int[] arcVelocity = new int[] {
		0, 0, 0, 1, 1, 1, 2, 2, 2, 3,
		3, 3, 2, 2, 2, 1, 1, 1, 0, 0,
		0, -1, -1, -1, -2, -2, -2, -3, -3, -3,
		-2, -2, -2, -1, -1, -1, 0, 0, 0, -1,
		-1, -1, -2, -2, -2, -3, -3, -3, -2, -2,
		-2, -1, -1, -1, 0, 0, 0, 0, 0, 0,
		1, 1, 1, 2, 2, 2, 3, 3, 3, 2,
		2, 2, 1, 1, 1, 0, 0, 0
	};
	private int stepIndex;
	/**
	 * Growth stages of kind 6's projectile: each value is the drawn frame, and 6 times it gives
	 * the box size, so stage 5 is 30 by 30.
	 */
	private int[] stepTable = new int[] {
		0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 2, 2,
		2, 2, 2, 2, 2, 2, 2, 3, 3, 3, 3, 3,
		3, 3, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4,
		5, 5, 5, 5, 5, 5, 5
	};
	private int frameIndex;
	/**
	 * Kind 8's growth stages, used as for stepTable but reaching only stage 4.
	 */
	private int[] frameTable = new int[] {
		0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 2, 2,
		2, 2, 2, 2, 2, 2, 2, 3, 3, 3, 3, 3,
		3, 3, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4
	};
	/**
	 * Projectile phase for kinds 6 and 8: -1 waiting, 0 growing, 1 grown without a hit, 2 impact
	 * playing, 3 impact done.
	 */
	public int phase;
	private int shotIndex;
	/**
	 * Impact animation frames, each held for two ticks, so an impact lasts ten ticks.
	 */
	private int[] shotFrames = new int[] {
		0, 0, 1, 1, 2, 2, 3, 3, 4, 4
	};
	/**
	 * Kind 6's projectile box, rebuilt every update from stepTable and offsetPairs.
	 */
	private int[] attackRect = new int[4];
	/**
	 * Kind 8's projectile box, built only in the kind 8 branch of update.
	 */
	private int[] throwRect = new int[4];
	/**
	 * Chosen at random when kind 8 throws: 0 uses throwOffsets, 1 uses throwOffsetsAlt.
	 */
	private int useAltTable;
	/**
	 * Per-kind box that the player's shots are tested against, indexed by kind - 1 and stored in
	 * screen coordinates with the pan and vertical offset added.
	 */
	private int[][] attackBoxes = new int[8][4];
	public int[][] hitBoxes = new int[4][4];

	public Unit(int type) {
		this.type = type;
		frame = 0;
		// Energy starts from the per-type table indexed by type - 1, so type must be 1 to 8.
		energy = GameTables.startEnergy[type - 1];
		mode = 0;
		state = -1;
		direction = 0;
		stepIndex = 0;
		phase = -1;
		shotIndex = 0;
		frameIndex = 0;
		useAltTable = 0;
		switch (type) {
			case 1:
			case 2:
			case 3:
			case 4:
				moveStep = 4;
				break;
			case 5:
				moveStep = 6;
				break;
			case 6:
				moveStep = 7;
				break;
			case 7:
			case 8:
				moveStep = 4;
				arcY = -60;
				arcIndex = 0;
				// Setting the last index makes the hover loop start with its drift pass.
				arcPhase = arcVelocity.length - 1;
				break;
		}
		switch (type) {
			case 1:
			case 3:
			case 5:
				// Odd ground types start 60 pixels left of the visible edge and walk right; types
				// 2 and 4 start 60 pixels past the right edge and walk left.
				startCoords[0] = BaseScreen.offsetX - 60;
				break;
			case 2:
			case 4:
				startCoords[0] = BaseScreen.screenWidth - BaseScreen.offsetX + 60;
				break;
			case 6:
				// Kind 6 picks a side at random and records it in facing, which later selects its
				// run direction and sprite mirroring.
				if (Screen.randomInt(2) == 0) {
					startCoords[0] = BaseScreen.screenWidth - BaseScreen.offsetX + 50;
					facing = 0;
				} else {
					startCoords[0] = BaseScreen.offsetX - 40;
					facing = 1;
				}
				break;
			case 7:
			case 8:
				startCoords[0] = BaseScreen.screenWidth / 2;
				break;
		}
		switch (type) {
			case 1:
			case 2:
			case 3:
			case 4:
				// Types 1 to 4 take lanes in reverse order, so type 1 uses laneY[3] and type 4
				// uses laneY[0].
				startCoords[1] = GameTables.laneY[4 - type];
				break;
			case 5:
			case 6:
				startCoords[1] = GameTables.laneY[type - 1];
				break;
			case 7:
			case 8:
				startCoords[1] = arcY;
				break;
		}
		sprite = new Sprite(type);
		sprite.visible = true;
		sprite.setPosition(startCoords[0], startCoords[1]);
	}

	public final void update(int kind) {
		switch (kind) {
			case 1:
			case 2:
			case 3:
			case 4:
				// Kinds 1 to 4 fill a 20 by 20 box first, then fall through into the case 6 code,
				// which also gives them an attack box.
				hitBoxes[kind - 1][0] = sprite.x - 20 + BF_MIDlet.instance.hud.panOffset;
				hitBoxes[kind - 1][1] = sprite.y - 70 + BaseScreen.offsetY;
				hitBoxes[kind - 1][2] = 20;
				hitBoxes[kind - 1][3] = 20;
			case 6:
				// Kind 4's attack box is 30 high instead of 40.
				if (kind == 4) {
					attackBoxes[kind - 1][0] = sprite.x - 30 + BF_MIDlet.instance.hud.panOffset;
					attackBoxes[kind - 1][1] = sprite.y - 60 + BaseScreen.offsetY;
					attackBoxes[kind - 1][2] = 40;
					attackBoxes[kind - 1][3] = 30;
				} else {
					attackBoxes[kind - 1][0] = sprite.x - 30 + BF_MIDlet.instance.hud.panOffset;
					attackBoxes[kind - 1][1] = sprite.y - 60 + BaseScreen.offsetY;
					attackBoxes[kind - 1][2] = 40;
					attackBoxes[kind - 1][3] = 40;
				}
				break;
			case 5:
				attackBoxes[kind - 1][0] = sprite.x - 20 + BF_MIDlet.instance.hud.panOffset;
				attackBoxes[kind - 1][1] = sprite.y - 20 + BaseScreen.offsetY;
				attackBoxes[kind - 1][2] = 40;
				attackBoxes[kind - 1][3] = 20;
				break;
			case 7:
				attackBoxes[kind - 1][0] = sprite.x - 50 + BF_MIDlet.instance.hud.panOffset;
				attackBoxes[kind - 1][1] = sprite.y - 40 + BaseScreen.offsetY;
				attackBoxes[kind - 1][2] = 100;
				attackBoxes[kind - 1][3] = 40;
				break;
			case 8:
				attackBoxes[kind - 1][0] = sprite.x - 50 + BF_MIDlet.instance.hud.panOffset;
				attackBoxes[kind - 1][1] = sprite.y - 70 + BaseScreen.offsetY;
				attackBoxes[kind - 1][2] = 100;
				attackBoxes[kind - 1][3] = 100;
				if (useAltTable == 0) {
					// The box is nudged left and up by the growth stage; at stage 4 it moves 4
					// pixels each way and is 24 pixels square.
					throwRect[0] = sprite.x + GameTables.throwOffsets[frameTable[frameIndex]][0] - frameTable[frameIndex] + BF_MIDlet.instance.hud.panOffset;
					throwRect[1] = sprite.y + GameTables.throwOffsets[frameTable[frameIndex]][1] - frameTable[frameIndex] + BaseScreen.offsetY;
				} else {
					throwRect[0] = sprite.x + GameTables.throwOffsetsAlt[frameTable[frameIndex]][0] - frameTable[frameIndex] + BF_MIDlet.instance.hud.panOffset;
					throwRect[1] = sprite.y + GameTables.throwOffsetsAlt[frameTable[frameIndex]][1] - frameTable[frameIndex] + BaseScreen.offsetY;
				}
				throwRect[2] = frameTable[frameIndex] * 6;
				throwRect[3] = frameTable[frameIndex] * 6;
				break;
		}
		if (facing == 0) {
			// Every kind builds attackRect here, but only kind 6 reads it. With facing 1 the x
			// offset is subtracted to mirror the shot. Unlike the other boxes, y gets no offsetY
			// and is raised by 4 pixels per stage.
			attackRect[0] = sprite.x + GameTables.offsetPairs[stepTable[stepIndex]][0] - stepTable[stepIndex] + BF_MIDlet.instance.hud.panOffset;
		} else {
			attackRect[0] = sprite.x - GameTables.offsetPairs[stepTable[stepIndex]][0] - stepTable[stepIndex] + BF_MIDlet.instance.hud.panOffset;
		}
		attackRect[1] = sprite.y + GameTables.offsetPairs[stepTable[stepIndex]][1] - (stepTable[stepIndex] << 2);
		attackRect[2] = stepTable[stepIndex] * 6;
		attackRect[3] = stepTable[stepIndex] * 6;
		switch (state) {
			case 0:
				// The hit animation depends on which animation was running, so a unit walking
				// left, walking right or idle each gets its own reaction.
				switch (kind) {
					case 1:
						if (sprite.anim == 0 || sprite.anim == 3) {
							sprite.play(4, 1);
						}
						if (sprite.anim == 1) {
							sprite.play(5, 1);
						}
						if (sprite.anim == 2) {
							sprite.play(6, 1);
						}
						break;
					case 2:
						// Kind 2 tests the same animations shifted by 8 once it has turned.
						if (sprite.anim == direction << 3 || sprite.anim == 3 + (direction << 3)) {
							sprite.play(4 + (direction << 3), 1);
						}
						if (sprite.anim == 1 + (direction << 3)) {
							sprite.play(5 + (direction << 3), 1);
						}
						if (sprite.anim == 2 + (direction << 3)) {
							sprite.play(6 + (direction << 3), 1);
						}
						// Resets anim to 8 so a turned kind 2 that shows anim 0 is matched on the
						// next tick as turned idle.
						if (sprite.anim == 0 && direction == 1) {
							sprite.anim = direction << 3;
						}
						break;
					case 3:
					case 4:
						if (sprite.anim == 0 || sprite.anim == 3 || sprite.anim == 7 || sprite.anim == 8) {
							sprite.play(4, 1);
						}
						if (sprite.anim == 1) {
							sprite.play(5, 1);
						}
						if (sprite.anim == 2) {
							sprite.play(6, 1);
						}
						break;
					case 5:
						if (sprite.anim == 0 || sprite.anim == 6) {
							sprite.play(3, 1);
						}
						if (sprite.anim == 1) {
							sprite.play(4, 1);
						}
						if (sprite.anim == 2) {
							sprite.play(5, 1);
						}
						break;
					case 7:
						if (sprite.anim == 0 || sprite.anim == 6) {
							sprite.play(3, 1);
						}
						if (sprite.anim == 1) {
							sprite.play(4, 1);
						}
						if (sprite.anim == 2) {
							sprite.play(5, 1);
						}
						break;
					case 8:
						// Kind 8 plays animation 5 whatever was running.
						sprite.play(5, 1);
						break;
				}
				// The hit reaction ends only once the sprite has just started frame 4, and then the unit
				// goes back to idle.
				if (sprite.frameIndex == 4 && sprite.newFrame) {
					state = -1;
				}
				break;
			case 1:
				switch (kind) {
					case 1:
					case 5:
					case 7:
						// Death animations: kind 6 keeps its current animation and runs off via
						// its mode -1 movement instead.
						sprite.play(7, 1);
						break;
					case 2:
						sprite.play(15, 1);
						break;
					case 3:
					case 4:
						sprite.play(9, 1);
						break;
					case 6:
						break;
					case 8:
						sprite.play(6, 1);
						break;
				}
				switch (kind) {
					case 1:
					case 2:
					case 3:
					case 4:
					case 5:
						// Ground kinds finish dying on frame 6 and move to state 2.
						if (sprite.frameIndex == 6) {
							state = 2;
						}
						break;
					case 7:
					case 8:
						// Flying kinds switch to exit mode; the mode 1 code then sets state 2 once
						// they have risen out of view.
						mode = 1;
				}
				break;
			case 2:
				break;
			case 3:
				// Only kind 2 reacts to state 3: it flips to the turned animation set, plays the
				// turn, and returns to normal on frame 9.
				if (kind == 2) {
					direction = 1;
					sprite.play(7, 1);
					if (sprite.frameIndex == 9 && sprite.newFrame) {
						state = -1;
					}
				}
				break;
			default:
				// Entry and exit modes skip the script; only units in place (mode -1) play
				// behaviours.
				switch (mode) {
					case 0:
					case 1:
						break;
					default:
						switch (kind) {
							case 1:
							case 3:
							case 4:
							case 5:
							case 7:
								sprite.play(GameTables.behaviours[kind - 1][frame], 1);
								break;
							case 2:
								sprite.play(GameTables.behaviours[kind - 1][frame] + (direction << 3), 1);
								break;
							case 6:
								// When kind 6's script reaches a throwing animation, the
								// projectile starts. Until its impact finishes (phase 3), kind 6
								// holds throwing animation 4 + facing.
								if ((sprite.anim == 4 || sprite.anim == 5) && phase == -1) {
									phase = 0;
								}
								if (phase == -1 || phase == 3) {
									sprite.play(GameTables.behaviours[kind - 1][frame] + facing, 1);
								} else {
									sprite.play(facing + 4, 1);
								}
								break;
							case 8:
								if (sprite.anim == 4 && phase == -1) {
									// Each throw picks one of two offset tables at random.
									useAltTable = Screen.randomInt(2);
									phase = 0;
								}
								if (phase == -1 || phase == 3) {
									sprite.play(GameTables.behaviours[kind - 1][frame], 1);
								}
								break;
						}
						// The script advances only after the current animation has looped and
						// while energy remains, so a dead unit stops on its last step.
						if (sprite.wrapped && energy > 0) {
							if (frame < GameTables.behaviours[kind - 1].length - 1) {
								frame++;
							} else {
								frame = 0;
							}
						}
				}
				break;
		}
		switch (mode) {
			case 0:
				switch (kind) {
					case 1:
						// Each kind walks in until reaching its own x target, then switches to
						// mode -1. The animation checks keep a hit reaction or death from being
						// replaced by the walk.
						if (sprite.x < 60 + BaseScreen.offsetX) {
							if (sprite.anim != 2 && sprite.anim != 4 && sprite.anim != 5 && sprite.anim != 6 && sprite.anim != 7) {
								sprite.play(2, 1);
							}
							sprite.x += moveStep;
						} else {
							mode = -1;
						}
						break;
					case 2:
						if (sprite.x > BaseScreen.offsetX + 156) {
							if (sprite.anim != 1 && sprite.anim != 4 && sprite.anim != 5 && sprite.anim != 6 && sprite.anim != 7 && sprite.anim != 12 && sprite.anim != 13 && sprite.anim != 14 && sprite.anim != 15) {
								sprite.play(1, 1);
							}
							sprite.x -= moveStep;
						} else {
							mode = -1;
						}
						break;
					case 3:
						if (sprite.x < BaseScreen.offsetX + 90) {
							if (sprite.anim != 2 && sprite.anim != 4 && sprite.anim != 5 && sprite.anim != 6 && sprite.anim != 9) {
								sprite.play(2, 1);
							}
							sprite.x += moveStep;
						} else {
							mode = -1;
						}
						break;
					case 4:
						if (sprite.x > BaseScreen.offsetX + 196) {
							if (sprite.anim != 1 && sprite.anim != 4 && sprite.anim != 5 && sprite.anim != 6 && sprite.anim != 9) {
								sprite.play(1, 1);
							}
							sprite.x -= moveStep;
						} else {
							mode = -1;
						}
						break;
					case 5:
						if (sprite.x < BaseScreen.offsetX + 40) {
							if (sprite.anim != 2 && sprite.anim != 3 && sprite.anim != 4 && sprite.anim != 5 && sprite.anim != 7) {
								sprite.play(2, 1);
							}
							sprite.x += moveStep;
						} else {
							mode = -1;
						}
						break;
					case 6:
						switch (facing) {
							case 0:
								if (sprite.x > BaseScreen.offsetX + 210) {
									if (sprite.anim != 2) {
										sprite.play(2, 1);
									}
									sprite.x -= moveStep;
								} else {
									mode = -1;
								}
								break;
							case 1:
								if (sprite.x < BaseScreen.offsetX + 40) {
									if (sprite.anim != 3) {
										sprite.play(3, 1);
									}
									sprite.x += moveStep;
								} else {
									mode = -1;
								}
								break;
						}
						break;
					case 7:
					case 8:
						// Flying kinds descend 3 pixels per tick; e.g. with screenHeight 320 they
						// stop once arcY reaches 300.
						if (arcY < BaseScreen.screenHeight / 2 - 20) {
							arcY += 3;
							sprite.y = arcY;
						} else {
							mode = -1;
						}
						break;
				}
				break;
			case 1:
				// Kind 7 rises until 47 pixels above offsetY and kind 8 until 87 above, then stops
				// in state 2.
				if (sprite.y > BaseScreen.offsetY - 47 - 40 * (kind - 7)) {
					sprite.y -= 3;
				} else {
					state = 2;
				}
				break;
			default:
				switch (kind) {
					case 1:
					case 3:
					case 4:
					case 5:
						// Ground kinds move only while their walk animations are showing, staying
						// between offsetX + 50 and the right limit 40 pixels inside the edge.
						if (sprite.anim == 1) {
							if (sprite.x > BaseScreen.offsetX + 50) {
								sprite.x -= moveStep;
							}
						} else if (sprite.anim == 2 && sprite.x < BaseScreen.screenWidth - BaseScreen.offsetX - 40) {
							sprite.x += moveStep;
						}
						break;
					case 2:
						if (sprite.anim == 1 + (direction << 3)) {
							if (sprite.x > BaseScreen.offsetX + 50) {
								sprite.x -= moveStep;
							}
						} else if (sprite.anim == 2 + (direction << 3) && sprite.x < BaseScreen.screenWidth - BaseScreen.offsetX - 40) {
							sprite.x += moveStep;
						}
						break;
					case 6:
						if (sprite.anim == 2) {
							sprite.x -= moveStep;
							// Kind 6 runs until 50 pixels beyond the far side, then zeroes its
							// energy and stops in state 2.
							if (sprite.x < BaseScreen.offsetX - 50) {
								energy = 0;
								state = 2;
							}
						} else if (sprite.anim == 3) {
							sprite.x += moveStep;
							if (sprite.x > BaseScreen.screenWidth + BaseScreen.offsetX + 50) {
								energy = 0;
								state = 2;
							}
						}
						break;
					case 7:
					case 8:
						// alternate a vertical bob and a horizontal drift
						if (arcPhase >= arcVelocity.length - 1) {
							if (arcIndex < arcSteps.length - 1) {
								arcIndex++;
								sprite.x += arcSteps[arcIndex];
							} else {
								arcPhase = 0;
							}
						} else if (arcPhase < arcVelocity.length - 1) {
							arcPhase++;
							sprite.y += arcVelocity[arcPhase];
							if (arcPhase == arcVelocity.length - 1) {
								arcIndex = 0;
							}
						}
						break;
				}
				break;
		}
		if (kind == 6) {
			switch (phase) {
				case 0:
					// Kind 6's projectile grows one table entry per tick; without a hit it stops
					// in phase 1.
					if (stepIndex < stepTable.length - 1) {
						stepIndex++;
					} else {
						phase = 1;
					}
					break;
				case 2:
					if (shotIndex < shotFrames.length - 1) {
						shotIndex++;
					} else {
						phase = 3;
						shotIndex = 0;
					}
					break;
			}
		}
		if (kind == 8) {
			switch (phase) {
				case 0:
					if (frameIndex < frameTable.length - 1) {
						frameIndex++;
					} else {
						phase = 1;
					}
					break;
				case 1:
					break;
				case 2:
					if (shotIndex < shotFrames.length - 1) {
						shotIndex++;
					} else {
						phase = 3;
						shotIndex = 0;
					}
					break;
				case 3:
					// Kind 8 rearms right after an impact, resetting its timeline so a later throw
					// can start.
					phase = -1;
					frameIndex = 0;
					shotIndex = 0;
					break;
			}
		}
	}

	public final void draw(Graphics graphics, int kind) {
		// The sprite is painted first so projectiles and the energy bar appear above it.
		sprite.paint(graphics);
		if (kind == 6) {
			switch (phase) {
				case 0:
					if (facing == 0) {
						Screen.drawer.drawSprite(graphics, Resources.images[144], sprite.x + BF_MIDlet.instance.hud.panOffset + GameTables.offsetPairs[stepTable[stepIndex]][0], sprite.y + GameTables.offsetPairs[stepTable[stepIndex]][1], stepTable[stepIndex], 6, 3);
					} else {
						Screen.drawer.drawSprite(graphics, Resources.images[144], sprite.x + BF_MIDlet.instance.hud.panOffset - GameTables.offsetPairs[stepTable[stepIndex]][0], sprite.y + GameTables.offsetPairs[stepTable[stepIndex]][1], stepTable[stepIndex], 6, 3);
					}
					break;
				case 2:
					// The impact is centred on the box by shifting it 2 pixels per growth stage.
					Screen.drawer.drawSprite(graphics, Resources.images[146], attackRect[0] + (stepTable[stepIndex] << 1), attackRect[1] + (stepTable[stepIndex] << 1), shotFrames[shotIndex], 5, 3);
					break;
			}
		} else if (kind == 8) {
			switch (phase) {
				case 0:
					if (useAltTable == 0) {
						Screen.drawer.drawSprite(graphics, Resources.images[145], sprite.x + BF_MIDlet.instance.hud.panOffset + GameTables.throwOffsets[frameTable[frameIndex]][0], sprite.y + GameTables.throwOffsets[frameTable[frameIndex]][1], frameTable[frameIndex], 5, 3);
					} else {
						Screen.drawer.drawSprite(graphics, Resources.images[145], sprite.x + BF_MIDlet.instance.hud.panOffset + GameTables.throwOffsetsAlt[frameTable[frameIndex]][0], sprite.y + GameTables.throwOffsetsAlt[frameTable[frameIndex]][1], frameTable[frameIndex], 5, 3);
					}
					break;
				case 2:
					Screen.drawer.drawSprite(graphics, Resources.images[146], throwRect[0] + (frameTable[frameIndex] << 1), throwRect[1] + (frameTable[frameIndex] << 1), shotFrames[shotIndex], 5, 3);
					break;
			}
		}
		// The bar spans the screen width less offsetX on both sides and a 30-pixel margin each
		// side, sitting 80 pixels above the bottom.
		int barX = 30 + BaseScreen.offsetX;
		int barY = BaseScreen.screenHeight - 80 - BaseScreen.offsetY;
		int barW = BaseScreen.screenWidth - 2 * BaseScreen.offsetX - 60;
		if ((kind == 7 || kind == 8) && mode == -1) {
			graphics.setColor(255, 0, 0);
			graphics.drawRect(barX, barY, barW, 15);
			graphics.setColor(255, 255, 0);
			// The energy bar is shown only for flying kinds once they are in place. Its fill width
			// scales current energy against the kind's starting energy. For example, with barW 180
			// and half the energy left, the fill is 89 pixels.
			graphics.fillRect(barX + 1, barY + 1, (barW - 1) * energy / GameTables.startEnergy[kind - 1], 14);
		}
	}

	/**
	 * Returns true when this tick counts as a hit. A projectile that has grown to table value 2 or
	 * more and overlaps the player's box moves to impact phase 2. Otherwise the unit's attack box
	 * is tested, and energy is reduced by the gun's value times (ownedItems[9] + 2) / 2 using integer
	 * division.
	 */
	public final boolean isHit(int kind) {
		// Hits count only when the unit is in normal state or its animation has just looped, so a
		// hit reaction can't be stacked every tick.
		if (state == -1 || sprite.wrapped) {
			// Flying kinds cannot be hit while still descending.
			if ((kind == 7 || kind == 8) && mode == 0) {
				return false;
			}
			if (kind == 6) {
				switch (phase) {
					case 0:
						// The projectile can strike only from growth stage 2; a strike switches it
						// to impact phase 2.
						if (stepTable[stepIndex] >= 2 && Collision.intersects(Turret.hitBox[0], Turret.hitBox[1], Turret.hitBox[2], Turret.hitBox[3], attackRect[0], attackRect[1], attackRect[2], attackRect[3])) {
							phase = 2;
							return true;
						}
						break;
				}
			}
			if (kind == 8) {
				switch (phase) {
					case 0:
						if (frameTable[frameIndex] >= 2 && Collision.intersects(Turret.hitBox[0], Turret.hitBox[1], Turret.hitBox[2], Turret.hitBox[3], throwRect[0], throwRect[1], throwRect[2], throwRect[3])) {
							phase = 2;
							return true;
						}
						break;
				}
			}
			// In fast mode the outcome is handed entirely to the HUD and no box is tested here.
			if (Turret.fastMode) {
				return BF_MIDlet.instance.hud.killAimedUnit();
			}
			// Kind 6 has no box test here, so outside fast mode it registers only through its
			// projectile.
			if (kind != 6) {
				if (Collision.intersects(Turret.hitBox[0], Turret.hitBox[1], Turret.hitBox[2], Turret.hitBox[3], attackBoxes[kind - 1][0], attackBoxes[kind - 1][1], attackBoxes[kind - 1][2], attackBoxes[kind - 1][3])) {
					// E.g. with ownedItems[9] at 0 or 1 the multiplier is 1, and at 2 or 3 it is
					// 2.
					energy -= GameTables.gunDamage[Turret.gunIndex] * ((BF_MIDlet.instance.hud.ownedItems[9] + 2) / 2);
					onDamaged(kind);
					return true;
				}
			}
		}
		return false;
	}

	public final void onDamaged(int kind) {
		if (energy > 0) {
			// Kind 2 turns once, at or below half its starting energy; direction becoming 1 keeps
			// it from turning again.
			if (kind == 2 && energy <= GameTables.startEnergy[1] / 2 && direction == 0) {
				state = 3;
			} else {
				state = 0;
			}
		} else {
			state = 1;
		}
	}

	/**
	 * Flying types report screenHeight instead of their y, so their value does not change as they
	 * move.
	 */
	public final int getPosition() {
		if (type == 7 || type == 8) {
			return BaseScreen.screenHeight;
		}
		return sprite.y;
	}

	public final int getType() {
		return type;
	}
}
