import java.util.Random;

/**
 * The stage, the sprite table and the random source are static, so every instance shares one
 * patrol state; only selection belongs to an instance.
 */
public final class GameScreen extends SplashScreen implements Runnable {

	/**
	 * Slot 0 is never steered here. Patrols use slot 1 on stages 1 and 2, slots 1 and 2 on stage
	 * 3, and slots 1 to 3 on stage 4.
	 */
	public static Entity[] sprites = new Entity[4];
	public static Random random = new Random();
	/**
	 * Stage numbers are 1-based, since tile data is read at stage - 1. Any stage other than 1 to
	 * 4, including this starting value, leaves every sprite untouched.
	 */
	public static int stage = 7;
	public static int counter;
	public static boolean active;
	/**
	 * Holds the last roll of the stage 1 turn test, from 0 to 9.
	 */
	public int selection;

	// Turns the patrolling sprites of the current stage when they reach
	// certain tiles (16 px each) or run into something.
	private final void updateEntities() {
		// Tile coordinates come from integer division, so a sprite at posX 271 is in column 16. A
		// turn is applied again on every call while the sprite stays in that tile. When the way
		// ahead is not passable, the direction is reversed: 0 and 2 swap, and so do 1 and 3.
		switch(stage) {
			case 1:
				// Only sprites in state 1 are steered; any other state keeps its direction.
				if(sprites[1].state == 1) {
					switch(sprites[1].direction) {
						case 0:
							if(sprites[1].isPassable()) {
								if(sprites[1].posX / 16 == 16 && sprites[1].posY / 16 == 1)
									sprites[1].direction = 1;
								else if(sprites[1].posX / 16 == 16 && sprites[1].posY / 16 == 11) {
									// The remainder is taken before Math.abs, so the result stays
									// in 0 to 9 even for Integer.MIN_VALUE (-8 becomes 8). A 0,
									// about one roll in ten, makes the sprite turn here; otherwise
									// it keeps heading 0 through this tile.
									selection = Math.abs(random.nextInt() % 10);
									if(selection == 0)
										sprites[1].direction = 1;
								}
								else if(sprites[1].posX / 16 == 1 && sprites[1].posY / 16 == 1)
									sprites[1].direction = 3;
								// Leaving here skips the reversal below, which runs only when the
								// way is blocked.
								break;
							}
							sprites[1].direction = 2;
							break;
						case 1:
							if(sprites[1].isPassable()) {
								if(sprites[1].posX / 16 == 1 && sprites[1].posY / 16 == 8)
									sprites[1].direction = 2;
								else if(sprites[1].posX / 16 == 1 && sprites[1].posY / 16 == 11)
									sprites[1].direction = 0;
								else if(sprites[1].posX / 16 == 1 && sprites[1].posY / 16 == 1)
									sprites[1].direction = 2;
								break;
							}
							sprites[1].direction = 3;
							break;
						case 2:
							if(sprites[1].isPassable()) {
								if(sprites[1].posX / 16 == 16 && sprites[1].posY / 16 == 8)
									sprites[1].direction = 1;
								else if(sprites[1].posX / 16 == 1 && sprites[1].posY / 16 == 16)
									sprites[1].direction = 3;
								break;
							}
							sprites[1].direction = 0;
							break;
						case 3:
							if(sprites[1].isPassable()) {
								if(sprites[1].posX / 16 == 16 && sprites[1].posY / 16 == 11)
									sprites[1].direction = 0;
								else if(sprites[1].posX / 16 == 16 && sprites[1].posY / 16 == 1)
									sprites[1].direction = 2;
								else if(sprites[1].posX / 16 == 16 && sprites[1].posY / 16 == 8)
									sprites[1].direction = 0;
								else if(sprites[1].posX / 16 == 16 && sprites[1].posY / 16 == 16)
									sprites[1].direction = 0;
								break;
							}
							sprites[1].direction = 1;
							break;
					}
				}
				break;
			case 2:
				// Stages 1 and 2 read sprites[1] without a null check, so that slot must hold an
				// entity whenever either stage is active.
				if(sprites[1].state == 1) {
					switch(sprites[1].direction) {
						case 0:
							if(sprites[1].isPassable()) {
								if(sprites[1].posX / 16 == 17 && sprites[1].posY / 16 == 1)
									sprites[1].direction = 1;
								else if(sprites[1].posX / 16 == 13 && sprites[1].posY / 16 == 6)
									sprites[1].direction = 3;
								else if(sprites[1].posX / 16 == 3 && sprites[1].posY / 16 == 1)
									sprites[1].direction = 3;
								else if(sprites[1].posX / 16 == 3 && sprites[1].posY / 16 == 12)
									sprites[1].direction = 3;
								break;
							}
							sprites[1].direction = 2;
							break;
						case 1:
							if(sprites[1].isPassable()) {
								if(sprites[1].posX / 16 == 1 && sprites[1].posY / 16 == 1)
									sprites[1].direction = 2;
								break;
							}
							sprites[1].direction = 3;
							break;
							
						case 2:
							if(sprites[1].isPassable()) {
								if(sprites[1].posX / 16 == 10 && sprites[1].posY / 16 == 2)
									sprites[1].direction = 1;
								else if(sprites[1].posX / 16 == 1 && sprites[1].posY / 16 == 4)
									sprites[1].direction = 3;
								else if(sprites[1].posX / 16 == 6 && sprites[1].posY / 16 == 14) {
									// The turn depends on one cell of the current stage's tile
									// data. While that cell is nonzero, the sprite keeps heading 2
									// through this tile, and the later tests in this chain are not
									// tried.
									if(LevelData.tileData[stage - 1][11][3] == 0)
										sprites[1].direction = 3;
								}
								else if(sprites[1].posX / 16 == 8 && sprites[1].posY / 16 == 11)
									sprites[1].direction = 3;
								else if((sprites[1].posX / 16 == 15 && sprites[1].posY / 16 == 18)
										|| (sprites[1].posX / 16 == 16 && sprites[1].posY / 16 == 14))
									sprites[1].direction = 1;
								break;
							}
							sprites[1].direction = 0;
							break;
						case 3:
							if(sprites[1].isPassable()) {
								if(sprites[1].posX / 16 == 13 && sprites[1].posY / 16 == 11)
									sprites[1].direction = 0;
								else if(sprites[1].posX / 16 == 17 && sprites[1].posY / 16 == 6)
									sprites[1].direction = 0;
								else if(sprites[1].posX / 16 == 3 && sprites[1].posY / 16 == 4)
									sprites[1].direction = 2;
								else if(sprites[1].posX / 16 == 6 && sprites[1].posY / 16 == 12)
									sprites[1].direction = 2;
								else if(sprites[1].posX / 16 == 8 && sprites[1].posY / 16 == 14) {
									// Follows the same rule as the heading-2 test, on another
									// cell: the sprite turns to 0 only while that cell is 0.
									if(LevelData.tileData[stage - 1][12][3] == 0)
										sprites[1].direction = 0;
								}
								else if(sprites[1].posX / 16 == 15 && sprites[1].posY / 16 == 14)
									sprites[1].direction = 2;
								else if(sprites[1].posX / 16 == 16 && sprites[1].posY / 16 == 18)
									sprites[1].direction = 0;
								else if(sprites[1].posX / 16 == 8 && sprites[1].posY / 16 == 1)
									sprites[1].direction = 2;
								break;
							}
							sprites[1].direction = 1;
							break;
					}
				}
				break;
			case 3:
				// From stage 3 on, each slot is checked for null, so a missing or inactive sprite
				// is skipped without stopping the others.
				if(sprites[1] != null && sprites[1].state == 1) {
					switch(sprites[1].direction) {
						case 0:
							if(sprites[1].isPassable()) {
								if((sprites[1].posX / 16 == 26 && sprites[1].posY / 16 == 14)
										|| (sprites[1].posX / 16 == 15 && sprites[1].posY / 16 == 12)
										|| (sprites[1].posX / 16 == 6 && sprites[1].posY / 16 == 9))
									sprites[1].direction = 1;
								else if(sprites[1].posX / 16 == 3 && sprites[1].posY / 16 == 7)
									sprites[1].direction = 3;
								break;
							}
							sprites[1].direction = 2;
							break;
						case 1:
							if(sprites[1].isPassable()) {
								if(sprites[1].posX / 16 == 20 && sprites[1].posY / 16 == 14)
									sprites[1].direction = 0;
								else if(sprites[1].posX / 16 == 6 && sprites[1].posY / 16 == 12)
									sprites[1].direction = 0;
								else if(sprites[1].posX / 16 == 3 && sprites[1].posY / 16 == 9)
									sprites[1].direction = 2;
								else if(sprites[1].posX / 16 == 1 && sprites[1].posY / 16 == 14)
									sprites[1].direction = 2;
								else if(sprites[1].posX / 16 == 3 && sprites[1].posY / 16 == 16)
									sprites[1].direction = 0;
								break;
							}
							sprites[1].direction = 3;
							break;
						case 2:
							if(sprites[1].isPassable()) {
								if((sprites[1].posX / 16 == 20 && sprites[1].posY / 16 == 19)
										|| (sprites[1].posX / 16 == 3 && sprites[1].posY / 16 == 14))
									sprites[1].direction = 1;
								else if(sprites[1].posX / 16 == 1 && sprites[1].posY / 16 == 16)
									sprites[1].direction = 3;
								else if(sprites[1].posX / 16 == 10 && sprites[1].posY / 16 == 13)
									sprites[1].direction = 3;
								else if(sprites[1].posX / 16 == 17 && sprites[1].posY / 16 == 19)
									sprites[1].direction = 3;
								break;
							}
							sprites[1].direction = 0;
							break;
						case 3:
							if(sprites[1].isPassable()) {
								if(sprites[1].posX / 16 == 26 && sprites[1].posY / 16 == 19)
									sprites[1].direction = 0;
								else if(sprites[1].posX / 16 == 15 && sprites[1].posY / 16 == 19)
									sprites[1].direction = 0;
								else if(sprites[1].posX / 16 == 10 && sprites[1].posY / 16 == 7)
									sprites[1].direction = 2;
								else if(sprites[1].posX / 16 == 17 && sprites[1].posY / 16 == 13)
									sprites[1].direction = 2;
								break;
							}
							sprites[1].direction = 1;
							break;
					}
				}
				if(sprites[2] != null && sprites[2].state == 1) {
					switch(sprites[2].direction) {
						case 0:
							if(sprites[2].isPassable()) {
								if((sprites[2].posX / 16 == 20 && sprites[2].posY / 16 == 2)
										|| (sprites[2].posX / 16 == 15 && sprites[2].posY / 16 == 12)
										|| (sprites[2].posX / 16 == 6 && sprites[2].posY / 16 == 10))
									sprites[2].direction = 1;
								else if(sprites[2].posX / 16 == 3 && sprites[2].posY / 16 == 3)
									sprites[2].direction = 3;
								else if(sprites[2].posX / 16 == 15 && sprites[2].posY / 16 == 2)
									sprites[2].direction = 3;
								break;
							}
							sprites[2].direction = 2;
							break;
						case 1:
							if(sprites[2].isPassable()) {
								if(sprites[2].posX / 16 == 20 && sprites[2].posY / 16 == 7)
									sprites[2].direction = 0;
								else if(sprites[2].posX / 16 == 6 && sprites[2].posY / 16 == 3)
									sprites[2].direction = 0;
								else if(sprites[2].posX / 16 == 6 && sprites[2].posY / 16 == 12)
									sprites[2].direction = 0;
								else if(sprites[2].posX / 16 == 3 && sprites[2].posY / 16 == 10)
									sprites[2].direction = 0;
								break;
							}
							sprites[2].direction = 3;
							break;
						case 2:
							if(sprites[2].isPassable()) {
								if(sprites[2].posX / 16 == 8 && sprites[2].posY / 16 == 2)
									sprites[2].direction = 1;
								else if(sprites[2].posX / 16 == 4 && sprites[2].posY / 16 == 7)
									sprites[2].direction = 3;
								else if(sprites[2].posX / 16 == 11 && sprites[2].posY / 16 == 19)
									sprites[2].direction = 1;
								break;
							}
							sprites[2].direction = 0;
							break;
						case 3:
							if(sprites[2].isPassable()) {
								if(sprites[2].posX / 16 == 4 && sprites[2].posY / 16 == 2)
									sprites[2].direction = 2;
								else if(sprites[2].posX / 16 == 11 && sprites[2].posY / 16 == 7)
									sprites[2].direction = 2;
								else if(sprites[2].posX / 16 == 15 && sprites[2].posY / 16 == 19)
									sprites[2].direction = 0;
								else if(sprites[2].posX / 16 == 15 && sprites[2].posY / 16 == 3)
									sprites[2].direction = 0;
								break;
							}
							sprites[2].direction = 1;
							break;
					}
				}
				break;
			case 4:
				if(sprites[1] != null && sprites[1].state == 1) {
					switch(sprites[1].direction) {
						case 0:
							if(sprites[1].isPassable()) {
								if(sprites[1].posX / 16 == 3 && sprites[1].posY / 16 == 7)
									sprites[1].direction = 3;
								else if(sprites[1].posX / 16 == 4 && sprites[1].posY / 16 == 4)
									sprites[1].direction = 1;
								else if(sprites[1].posX / 16 == 1 && sprites[1].posY / 16 == 2)
									sprites[1].direction = 3;
								else if(sprites[1].posX / 16 == 6 && sprites[1].posY / 16 == 15)
									sprites[1].direction = 1;
								break;
							}
							sprites[1].direction = 2;
							break;
						case 1:
							if(sprites[1].isPassable()) {
								if(sprites[1].posX / 16 == 10 && sprites[1].posY / 16 == 9)
									sprites[1].direction = 2;
								else if(sprites[1].posX / 16 == 1 && sprites[1].posY / 16 == 4)
									sprites[1].direction = 0;
								else if(sprites[1].posX / 16 == 1 && sprites[1].posY / 16 == 14)
									sprites[1].direction = 3;
								else if(sprites[1].posX / 16 == 1 && sprites[1].posY / 16 == 15)
									sprites[1].direction = 3;
								break;
							}
							sprites[1].direction = 3;
							break;
						case 2:
							if(sprites[1].isPassable()) {
								if(sprites[1].posX / 16 == 10 && sprites[1].posY / 16 == 10)
									sprites[1].direction = 1;
								else if(sprites[1].posX / 16 == 19 && sprites[1].posY / 16 == 13)
									sprites[1].direction = 3;
								else if(sprites[1].posX / 16 == 25 && sprites[1].posY / 16 == 9)
									sprites[1].direction = 3;
								else if(sprites[1].posX / 16 == 4 && sprites[1].posY / 16 == 8)
									sprites[1].direction = 3;
								else if(sprites[1].posX / 16 == 5 && sprites[1].posY / 16 == 10)
									sprites[1].direction = 3;
								else if(sprites[1].posX / 16 == 3 && sprites[1].posY / 16 == 14)
									sprites[1].direction = 1;
								break;
							}
							sprites[1].direction = 0;
							break;
						case 3:
							if(sprites[1].isPassable()) {
								if(sprites[1].posX / 16 == 3 && sprites[1].posY / 16 == 10)
									sprites[1].direction = 2;
								else if(sprites[1].posX / 16 == 4 && sprites[1].posY / 16 == 7)
									sprites[1].direction = 0;
								else if(sprites[1].posX / 16 == 4 && sprites[1].posY / 16 == 2)
									sprites[1].direction = 2;
								else if(sprites[1].posX / 16 == 5 && sprites[1].posY / 16 == 8)
									sprites[1].direction = 2;
								else if(sprites[1].posX / 16 == 19 && sprites[1].posY / 16 == 10)
									sprites[1].direction = 2;
								else if(sprites[1].posX / 16 == 25 && sprites[1].posY / 16 == 13)
									sprites[1].direction = 0;
								else if(sprites[1].posX / 16 == 6 && sprites[1].posY / 16 == 14)
									sprites[1].direction = 2;
								else if(sprites[1].posX / 16 == 3 && sprites[1].posY / 16 == 15)
									sprites[1].direction = 0;
								break;
							}
							sprites[1].direction = 1;
							break;
					}
				}
				if(sprites[2] != null && sprites[2].state == 1) {
					switch(sprites[2].direction) {
						case 0:
							if(sprites[2].isPassable()) {
								if(sprites[2].posX / 16 == 6 && sprites[2].posY / 16 == 14)
									sprites[2].direction = 1;
								else if(sprites[2].posX / 16 == 3 && sprites[2].posY / 16 == 7)
									sprites[2].direction = 3;
								else if(sprites[2].posX / 16 == 4 && sprites[2].posY / 16 == 4)
									sprites[2].direction = 1;
								else if(sprites[2].posX / 16 == 1 && sprites[2].posY / 16 == 2)
									sprites[2].direction = 3;
								else if(sprites[2].posX / 16 == 10 && sprites[2].posY / 16 == 9)
									sprites[2].direction = 3;
								break;
							}
							sprites[2].direction = 2;
							break;
						case 1:
							if(sprites[2].isPassable()) {
								if(sprites[2].posX / 16 == 6 && sprites[2].posY / 16 == 16)
									sprites[2].direction = 0;
								else if(sprites[2].posX / 16 == 1 && sprites[2].posY / 16 == 14)
									sprites[2].direction = 3;
								else if(sprites[2].posX / 16 == 1 && sprites[2].posY / 16 == 4)
									sprites[2].direction = 0;
								else if(sprites[2].posX / 16 == 24 && sprites[2].posY / 16 == 9)
									sprites[2].direction = 2;
								else if(sprites[2].posX / 16 == 19 && sprites[2].posY / 16 == 13)
									sprites[2].direction = 2;
								break;
							}
							sprites[2].direction = 3;
							break;
						case 2:
							if(sprites[2].isPassable()) {
								if(sprites[2].posX / 16 == 3 && sprites[2].posY / 16 == 16)
									sprites[2].direction = 3;
								else if(sprites[2].posX / 16 == 4 && sprites[2].posY / 16 == 8)
									sprites[2].direction = 3;
								else if((sprites[2].posX / 16 == 5 && sprites[2].posY / 16 == 10) ||
										(sprites[2].posX / 16 == 24 && sprites[2].posY / 16 == 13) ||
										(sprites[2].posX / 16 == 19 && sprites[2].posY / 16 == 16))
									sprites[2].direction = 1;
								break;
							}
							sprites[2].direction = 0;
							break;
						case 3:
							if(sprites[2].isPassable()) {
								if(sprites[2].posX / 16 == 3 && sprites[2].posY / 16 == 14)
									sprites[2].direction = 0;
								else if(sprites[2].posX / 16 == 4 && sprites[2].posY / 16 == 7)
									sprites[2].direction = 0;
								else if(sprites[2].posX / 16 == 4 && sprites[2].posY / 16 == 2)
									sprites[2].direction = 2;
								else if(sprites[2].posX / 16 == 5 && sprites[2].posY / 16 == 8)
									sprites[2].direction = 2;
								else if(sprites[2].posX / 16 == 10 && sprites[2].posY / 16 == 10)
									sprites[2].direction = 0;
								break;
							}
							sprites[2].direction = 1;
							break;
					}
				}
				// Unlike the blocks above, this one leaves with return. A break here only exits
				// the direction switch, then falls through to the turn to heading 1 below.
				if(sprites[3] != null && sprites[3].state == 1) {
					switch(sprites[3].direction) {
						case 0:
							if(sprites[3].isPassable()) {
								// This break, like the ones at (21,2) heading 0 and (7,7) heading
								// 2, reaches the assignment of heading 1 after the switch.
								if(sprites[3].posX / 16 == 4 && sprites[3].posY / 16 == 4)
									break;
								else if(sprites[3].posX / 16 == 1 && sprites[3].posY / 16 == 2) {
									sprites[3].direction = 3;
									return;
								}
								else if(sprites[3].posX / 16 == 7 && sprites[3].posY / 16 == 2) {
									sprites[3].direction = 3;
									return;
								}
								else if(sprites[3].posX / 16 == 21 && sprites[3].posY / 16 == 2)
									break;
								return;
							}
							sprites[3].direction = 2;
							return;
						case 1:
							if(sprites[3].isPassable()) {
								if(sprites[3].posX / 16 == 1 && sprites[3].posY / 16 == 4) {
									sprites[3].direction = 0;
									return;
								}
								else if(sprites[3].posX / 16 == 7 && sprites[3].posY / 16 == 8) {
									sprites[3].direction = 0;
									return;
								}
								else if(sprites[3].posX / 16 == 21 && sprites[3].posY / 16 == 4) {
									sprites[3].direction = 0;
									return;
								}
								else if(sprites[3].posX / 16 == 7 && sprites[3].posY / 16 == 2) {
									sprites[3].direction = 2;
									return;
								}
								return;
							}
							sprites[3].direction = 3;
							return;
						case 2:
							if(sprites[3].isPassable()) {
								if(sprites[3].posX / 16 == 4 && sprites[3].posY / 16 == 8) {
									sprites[3].direction = 3;
									return;
								}
								else if(sprites[3].posX / 16 == 22 && sprites[3].posY / 16 == 4) {
									sprites[3].direction = 3;
									return;
								}
								else if(sprites[3].posX / 16 == 7 && sprites[3].posY / 16 == 7)
									break;
								return;
							}
							sprites[3].direction = 0;
							return;
						case 3:
							if(sprites[3].isPassable()) {
								if(sprites[3].posX / 16 == 4 && sprites[3].posY / 16 == 7) {
									sprites[3].direction = 0;
									return;
								}
								else if(sprites[3].posX / 16 == 4 && sprites[3].posY / 16 == 2) {
									sprites[3].direction = 2;
									return;
								}
								else if(sprites[3].posX / 16 == 22 && sprites[3].posY / 16 == 2) {
									sprites[3].direction = 2;
									return;
								}
								return;
							}
							// A blocked sprite heading 3 is reversed by the shared assignment
							// below rather than here.
							break;
						// An unknown direction value is left unchanged.
						default:
							return;
					}
					// Reached only through the breaks in this switch: at (4,4) or (21,2) heading
					// 0, at (7,7) heading 2, or when blocked while heading 3.
					sprites[3].direction = 1;
					return;
				}
				break;
			default:
				break;
		}
	}
	
}
