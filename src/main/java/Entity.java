/*
 * Holds one actor's position, health, facing and animation state, and applies the per-tick rules
 * that act on the cell it faces. The tile methods derive probe cells from posX and posY and test
 * the facing cell in GameScreen.map. They then edit map layers, the current stage's Item.frameData
 * rows, Item.tileData guard entries or the GameScreen.effects inventory, with effects[0] as the
 * item in use. isPassable runs pushBlock before judging a cell, and interact feeds damage into
 * updateTimers. drawFrame sets animationLooped, which updateAnimation reads to switch back to a
 * standing or walking animation.
 */
import java.util.Vector;

/**
 * One actor on the tile map. Positions are pixels on a grid of 16-px tiles, and posX/posY is the
 * sprite's top-left corner. Directions are 0 up, 1 left, 2 down, 3 right. Most methods read and
 * write shared static state in GameScreen, TileMap and Item. The current stage's rows are chosen
 * by GameScreen.currentStage - 1, so currentStage must be 1 or more.
 */
public final class Entity {

	// Position in pixels
    public int posX;
    /**
     * move keeps posY between 0 and rows * 16 - 36, where rows is GameScreen.map.tiles[0].length,
     * because the tile arrays are indexed [column][row]. For a 15-row map that upper limit is 204.
     */
    public int posY;

    /**
     * Selects the starting stats in initStats, the image index used by render, the animation
     * numbers chosen in chooseAnimation and updateAnimation, and the passing and pushing rules.
     * Kind 0 is the only kind whose damage depends on phase and timer.
     */
    public int kind;
    
    // Current and maximum health
    public int health;
	/**
	 * initStats sets this equal to the starting health for kinds 1, 2, 3 and 5 (80, 100, 60 and
	 * 100). Kinds 0 and 4 leave it at the default 0.
	 */
	public int maxHealth;
    
    // Set once the current animation has played through
    public boolean animationLooped;
	
	// Whether the sprite is drawn mirrored
    public boolean flipped;
	
    // Animation number
	public int animId;
	
	// State of the entity; 3 once health has run out
    public int state;	
	// Direction of the entity: up is 0, left is 1, down is 2, right is 3
	public int direction;	
	
    public int lockedDirection;
    public int reserved;		
	
	// Message content to be displayed
    public Vector messages;
	
    public int pending;
    
    // Whether fire may hurt the entity again
    public boolean notConfronted;	
    public int posture;
	
	// Tick counter for timed damage
    public int timer;

	// Frames counted after death, until the stage ends
    public int tick;
	
	// Damage mode, 0 to 3
    public int phase;
	
	// Current frame
    public int frameIndex;

	// speed of each entity
    public int speed;

    /**
     * Only kind and messages are set here, and every other field keeps its Java default until
     * initStats runs: health 0, speed 0, state 0 and direction 0 (up). A kind 0 entity that
     * skipped initStats would therefore not move, since move adds a speed of 0.
     */
    public Entity(int i) {
        kind = i;
        messages = new Vector();
    }
	
	 // Initialize entity information
    public final void initStats() {
        // Kind 0 starts in state 0 facing down; the others start in state 1 facing right. Kind 0's
        // health grows with the stage: stage 3 gives 100 + 2 * 10 = 120. Its maxHealth is not set
        // here. Kind 4 sets no health, direction or posture, so a freshly constructed kind 4 keeps
        // health 0 and its first updateTimers call sets state 3. Unknown kinds change nothing.
        switch (kind) {
            case 0:
                direction = 2;
                state = 0;
                health = 100 + (GameScreen.currentStage - 1) * 10;
                // At 8 px per move, kind 0 crosses a 16-px tile in two calls to move. Kinds 1 to 5
                // use speed 2 and need eight calls for the same distance.
                speed = 8;
                notConfronted = true;
                posture = 0;
                break;
            // Kinds 1, 2, 3 and 5 share the same setup apart from health: 80, 100, 60 and 100.
            // Each sets maxHealth to match, so a fresh kind 3 has health 60 of 60.
            case 1:
                direction = 3;
                state = 1;
                health = 80;
                maxHealth = 80;
                speed = 2;
                lockedDirection = -1;
                notConfronted = true;
                posture = 0;
                break;
            case 2:
                direction = 3;
                state = 1;
                health = 100; 
                maxHealth = 100;
                speed = 2;
                lockedDirection = -1;
                notConfronted = true;
                posture = 0;
                break;
            case 3:
                direction = 3;
                state = 1;
                health = 60;
                maxHealth = 60;
                speed = 2;
                lockedDirection = -1;
                notConfronted = true;
                posture = 0;
                break;
            case 4:
                state = 1;
                speed = 2;
                lockedDirection = -1;
                notConfronted = true;
                break;
            case 5:
                direction = 3;
                state = 1;
                health = 100; 
                maxHealth = 100;
                speed = 2;
                lockedDirection = -1;
                notConfronted = true;
                posture = 0;
                break;
        }
    }

  
    /**
     * Returns {x, y, width, height} in screen pixels by subtracting the camera offset, so posX 100
     * with cameraX 40 gives x 60. The box is a single 16x16 tile at the sprite's top-left corner.
     * Each call builds a new array.
     */
    public final int[] getSmallBox() {
        int[] ai = new int[4];
        ai[0] = posX - GameScreen.cameraX;
        ai[1] = posY - GameScreen.cameraY;
        ai[2] = 16;
        ai[3] = 16;
        return ai;
    }

   
    /**
     * Uses the same screen-space layout as getSmallBox, but is 32 px tall so it covers both tile
     * rows of the sprite. posY 50 with cameraY 20 gives y 30 and a box reaching down to y 62.
     */
    public final int[] getTallBox() {
        int[] ai = new int[4];
        ai[0] = posX - GameScreen.cameraX;
        ai[1] = posY - GameScreen.cameraY;
        ai[2] = 16;
        ai[3] = 32;
        return ai;
    }

    /**
     * interact calls this with GameScreen.storyLines entries when grease or fire reaches the
     * entity. The text goes into this entity's own messages Vector through DrawUtil.splitString,
     * not through GameScreen.addMessage.
     */
    public final void say(String s) {
        DrawUtil.splitString(messages, s, 6);
    }

   
    /**
     * Only the map edge stops movement here; tile and thing blocking is judged separately by
     * isPassable. A direction outside 0 to 3 leaves the position unchanged.
     */
    public final void move() {
       
        switch (direction) {
            case 0:
                // The clamp means a kind 0 step of 8 from posY 4 ends at 0 rather than -4.
                posY -= speed;
			    
			
                if(posY <= 0){ 
                    posY = 0;
					
                    return;
                }
                break;
            case 2:
                posY += speed;
            
                // The lower limit leaves 36 px, which is 32 for the sprite's height plus 4 more.
                // With 15 rows the limit is 15 * 16 - 36 = 204, so posY 200 plus 8 becomes 204.
                if (posY >= GameScreen.map.tiles[0].length * 16 - 32 - 4) {
                    posY = GameScreen.map.tiles[0].length * 16 - 32 - 4;
                   
                    return;
                }
                break;
            case 1:
                posX -= speed;
           
                // posX has a floor of 0, so a kind 0 step of 8 from posX 5 ends at 0.
                if (posX <= 0) {
                    posX = 0;
            
                    return;
                }
                break;
            case 3:
                posX += speed;
            
                // The right limit is columns * 16 - 16, one sprite width short of the map's pixel
                // width. With 20 columns it is 304.
                if (posX >= GameScreen.map.tiles.length * 16 - 16) {
                    posX = GameScreen.map.tiles.length * 16 - 16;
    
                    return;
                }
                break;
        }
    }

    /**
     * Returns whether the cell on the facing side lets this entity in. The result depends on kind,
     * tile value and thing value, and for kinds other than 0 this call can also push a thing out
     * of the way first.
     */
    public final boolean isPassable() {
        // Probes for posX 32 and posY 32 (sprite over column 2, rows 2 and 3) are: up (x2, y2) =
        // (2, 2), down (x2, y3) = (2, 4), left (x4, y6) = (1, 3), right (x5, y6) = (3, 3). y2 lies
        // 14 px below the top, so the up probe reaches row 1 only once posY is 17 or less. At posX
        // 0 or 1, (posX - 2) / 16 truncates to 0, so the left probe stays on column 0.
        int x2 = (posX + 8) / 16; // current block
        int y2 = (posY + 16 - 2) / 16;
        int y3 = (posY + 32) / 16;
        int x4 = (posX - 2) / 16;
        int x5 = (posX + 16) / 16;
        int y6 = (posY + 24) / 16;
        // flag starts true, so any direction outside 0 to 3 reports passable for every kind.
        boolean flag = true;
        switch (kind) {
            
            case 0:
               	
                // Kind 0 is blocked by any tile value of 20 or more and by any thing other than 0,
                // 17 and 18. It does not call pushBlock from here, so a thing 19 ahead simply
                // blocks it in this test.
                switch (direction) {
                    case 0:
                        if (GameScreen.map.tiles[x2][y2] >= 20
                                || GameScreen.map.things[x2][y2] != 0
                                && GameScreen.map.things[x2][y2] != 17
                                && GameScreen.map.things[x2][y2] != 18)
                            flag = false;
                        break;
                    case 2:
                        if (GameScreen.map.tiles[x2][y3] >= 20
                                || GameScreen.map.things[x2][y3] != 0
                                && GameScreen.map.things[x2][y3] != 17
                                && GameScreen.map.things[x2][y3] != 18)
                            flag = false;
                        break;
                    case 1:
                        if (GameScreen.map.tiles[x4][y6] >= 20
                                || GameScreen.map.things[x4][y6] != 0
                                && GameScreen.map.things[x4][y6] != 17
                                && GameScreen.map.things[x4][y6] != 18)
                            flag = false;
                        break;
                    case 3:
                        if (GameScreen.map.tiles[x5][y6] >= 20
                                || GameScreen.map.things[x5][y6] != 0
                                && GameScreen.map.things[x5][y6] != 17
                                && GameScreen.map.things[x5][y6] != 18)
                            flag = false;
                        break;
                }
                break;
            // Other kinds call pushBlock before the test, and for them it acts only in state 1 and
            // only pushes forward. The order matters: a thing 19 pushed away leaves 0 in the
            // probed cell, so the same call then reports passable.
            default:
                switch (direction) {
                    case 0:
                        pushBlock();
                       
                        // Compared with kind 0, these kinds also pass tile 22 and things 10 and
                        // 11. For example, tile 22 with thing 0 is open here, but it blocks kind 0
                        // because 22 is at least 20.
                        if ((GameScreen.map.tiles[x2][y2] < 20 || GameScreen.map.tiles[x2][y2] == 22)
										&& (GameScreen.map.things[x2][y2] == 0 || GameScreen.map.things[x2][y2] == 17
										|| GameScreen.map.things[x2][y2] == 18
                                		|| GameScreen.map.things[x2][y2] == 10
                                		|| GameScreen.map.things[x2][y2] == 11)) {
                            flag = true;
                        } else {
                            flag = false;
                        }
                        break;
                    case 2:
                        pushBlock();
                       
                        if ((GameScreen.map.tiles[x2][y3] < 20 || GameScreen.map.tiles[x2][y3] == 22)
                                && (GameScreen.map.things[x2][y3] == 0
                                || GameScreen.map.things[x2][y3] == 17
                                || GameScreen.map.things[x2][y3] == 18
                                || GameScreen.map.things[x2][y3] == 10
                                || GameScreen.map.things[x2][y3] == 11)) {
                            flag = true;
                        } else {
                            flag = false;
                        }
                        break;
                    case 1:
                        pushBlock();
                        if ((GameScreen.map.tiles[x4][y6] < 20 || GameScreen.map.tiles[x4][y6] == 22)
                                && (GameScreen.map.things[x4][y6] == 0
                                || GameScreen.map.things[x4][y6] == 17
                                || GameScreen.map.things[x4][y6] == 18
                                || GameScreen.map.things[x4][y6] == 10
                                || GameScreen.map.things[x4][y6] == 11)) {
                            flag = true;
                        } else {
                            flag = false;
                        }
                        break;
                    case 3:
                        pushBlock();
                        if ((GameScreen.map.tiles[x5][y6] < 20 || GameScreen.map.tiles[x5][y6] == 22)
                                && (GameScreen.map.things[x5][y6] == 0
                                || GameScreen.map.things[x5][y6] == 17
                                || GameScreen.map.things[x5][y6] == 18
                                || GameScreen.map.things[x5][y6] == 10
                                || GameScreen.map.things[x5][y6] == 11)) {
                            flag = true;
                        } else {
                            flag = false;
                        }
                        break;
                }
                break;
        }
        return flag;
    }

   
    /**
     * Sets state to 0 only when both coordinates are multiples of 16. posX 32 with posY 48 gives
     * state 0, while posX 34 leaves state as it was. No coordinate is changed.
     */
    public final void snapToGrid() {
        if (posX % 16 != 0 || posY % 16 != 0) {
            
        } else {
           
            state = 0;
        }
    }



    /**
     * Picks the walking animation for kinds 1 to 5 while state is 1; kind 0 and any other state
     * keep animId. Every kind uses the same offsets from a base: up +0, down +1, left +2, right
     * +3, so kind 1 facing left gets 14 + 2 = 16. updateAnimation uses other bases for kinds 1, 2,
     * 3 and 5 (10, 24, 37, 47) but the same 64 for kind 4.
     */
    public final void chooseAnimation() {
        switch (kind) {
			case 0:
                break;
            case 1:
                if (state != 1) {
                    break;
                } else {
                    switch (direction) {
						case 0:
							animId = 14;
							break;
						case 1:
							animId = 16; 
							break;
						case 2:
							animId = 15; 
							break;
						case 3:
							animId = 17; 
							break;

                    }
                    // The inner switch ends with no break of the outer switch. Without this
                    // return, control would fall into case 2 and overwrite animId with kind 2's
                    // numbers; the same holds for the returns of kinds 2, 3 and 5.
                    return;
                }
            case 2:
                if (state != 1) {
                    break;
                } else {
                    switch (direction) {
						case 0:
							animId = 28; 
							break;
						case 1:
							animId = 30; 
							break;
						case 2:
							animId = 29; 
							break;
						case 3:
							animId = 31; 
							break;

                    }
                    return;
                }
            case 3:
                if (state != 1) {
                    break;
                } else {
                    switch (direction) {
						case 0:
							animId = 41; 
							break;
						case 1:
							animId = 43; 
							break;
						case 2:
							animId = 42; 
							break;
						case 3:
							animId = 44; 
							break;

                    }
                    return;
                }
            case 4:
			    if (state != 1) 
                    break;
                else{
					switch (direction) {
						case 0:
							animId = 64; 
							break;
						case 1:
							animId = 66; 
							break;
						case 2:
							animId = 65; 
							break;
						case 3:
							animId = 67; 
							break;
                    }
                    // This break leaves the outer switch, doing the job the returns do for the
                    // other kinds, so kind 4 does not fall into case 5.
                    break;
                }
            case 5:
                if (state != 1) {
                    break;
                } else {
                    switch (direction) {
						case 0:
							animId = 51; 
							break;
						case 1:
							animId = 53; 
							break;
						case 2:
							animId = 52; 
							break;
						case 3:
							animId = 54; 
							break;
                    }
                    return;
                }
        }
    }

    /**
     * Keeps blackTiles value 24 only around the current position. Every 24 goes back to 23 first,
     * then each of the four neighbour cells that holds 23 becomes 24, and cells with any other
     * value are never changed. Example: for posX 32 and posY 32 the marked cells are (2, 2), (1,
     * 3), (2, 3) and (3, 3).
     */
    public final void clearHighlights() {
        int x2 = (posX + 8) / 16;
        int y2 = (posY + 16 - 2) / 16;
        // The lower probe here uses posY + 28, not + 32 as in the other methods. For posY 32 it
        // lands on row 3, the sprite's own lower row, instead of row 4.
        int y3 = (posY + 32 - 4) / 16;
        int x4 = (posX - 2) / 16;
        int x5 = (posX + 16) / 16;
        int y6 = (posY + 24) / 16;
        // Resetting the whole grid before marking means that after a move, cells marked from the
        // old position lose their mark in the same call.
        for (byte byte0 = 0; byte0 < GameScreen.map.blackTiles.length; byte0++) { // Reset every highlighted tile (24) back to 23
            for (byte byte1 = 0; byte1 < GameScreen.map.blackTiles[0].length; byte1++)
               
                if (GameScreen.map.blackTiles[byte0][byte1] != 0 && GameScreen.map.blackTiles[byte0][byte1] == 24)
                    GameScreen.map.blackTiles[byte0][byte1] = 23;
        }

        // Highlight the tiles next to the entity
        if (GameScreen.map.blackTiles[x2][y2] == 23)
            GameScreen.map.blackTiles[x2][y2] = 24;
        if (GameScreen.map.blackTiles[x4][y6] == 23)
            GameScreen.map.blackTiles[x4][y6] = 24;
        if (GameScreen.map.blackTiles[x2][y3] == 23)
            GameScreen.map.blackTiles[x2][y3] = 24;
        if (GameScreen.map.blackTiles[x5][y6] == 23)
            GameScreen.map.blackTiles[x5][y6] = 24;
    }


    /**
     * Flips a switch when the entity faces up at thing 16. i selects the coordinate list and the
     * Item.tileData row (i - 1); the flag row comes from GameScreen.currentStage. Each hit inverts the
     * flag and writes tileData[..][3] as its opposite: 1 when the flag turns false, 0 when it
     * turns true. i values 5 and 6, and positions not listed, change nothing.
     */
    public final void toggleSwitch(int i) { 
        int x2 = (posX + 8) / 16;
        int y2 = (posY + 16 - 2) / 16;
        // Only the up probe is read. For posY 32 it is row 2, the sprite's own top row, and after
        // stepping up to posY 17 or less it becomes row 1, which several of the listed positions
        // use.
        if (GameScreen.map.things[x2][y2] == 16 && direction == 0)
            switch (i) {
                case 1:
				
                    // The position tests are separate ifs, but x2 and y2 are fixed for the call,
                    // so at most one matches. (13, 1) drives flag 0 and tileData[0][1][3], (4, 1)
                    // drives flag 1 and row 4, and (3, 7) drives flag 2 and row 5.
                    if (x2 == 13 && y2 == 1) {
                        TileMap.levelFlagDefaults[GameScreen.currentStage - 1][0] = !TileMap.levelFlagDefaults[GameScreen.currentStage - 1][0];

                        // Example: a flag that is false turns true, so tileData[0][1][3] becomes
                        // 0. A second press turns it false again and writes 1.
                        if (!TileMap.levelFlagDefaults[GameScreen.currentStage - 1][0])
                            Item.tileData[0][1][3] = 1;
                        else
                            Item.tileData[0][1][3] = 0;
                    }
                    if (x2 == 4 && y2 == 1) {
                        TileMap.levelFlagDefaults[GameScreen.currentStage - 1][1] = !TileMap.levelFlagDefaults[GameScreen.currentStage - 1][1];

                        if (!TileMap.levelFlagDefaults[GameScreen.currentStage - 1][1])
                            Item.tileData[0][4][3] = 1;
                        else
                            Item.tileData[0][4][3] = 0;
                    }
                    if (x2 == 3 && y2 == 7) {
                        TileMap.levelFlagDefaults[GameScreen.currentStage - 1][2] = !TileMap.levelFlagDefaults[GameScreen.currentStage - 1][2];

                        if (!TileMap.levelFlagDefaults[GameScreen.currentStage - 1][2])
                            Item.tileData[0][5][3] = 1;
                        else
                            Item.tileData[0][5][3] = 0;
                    }
               
                    break;
                // Five positions, (5, 1), (17, 1), (6, 13), (12, 18) and (5, 18), map to flags 0
                // to 4 and to tileData[1] rows 5, 2, 10, 12 and 11. The row order does not follow
                // the flag order.
                case 2: 
				
                    if (x2 == 5 && y2 == 1) {
                        TileMap.levelFlagDefaults[GameScreen.currentStage - 1][0] = !TileMap.levelFlagDefaults[GameScreen.currentStage - 1][0];

                        if (!TileMap.levelFlagDefaults[GameScreen.currentStage - 1][0])
                            Item.tileData[1][5][3] = 1;
                        else
                            Item.tileData[1][5][3] = 0;
                    }
                    if (x2 == 17 && y2 == 1) {
                        TileMap.levelFlagDefaults[GameScreen.currentStage - 1][1] = !TileMap.levelFlagDefaults[GameScreen.currentStage - 1][1];

                        if (!TileMap.levelFlagDefaults[GameScreen.currentStage - 1][1])
                            Item.tileData[1][2][3] = 1;
                        else
                            Item.tileData[1][2][3] = 0;
                    }
                    if (x2 == 6 && y2 == 13) {
                        TileMap.levelFlagDefaults[GameScreen.currentStage - 1][2] = !TileMap.levelFlagDefaults[GameScreen.currentStage - 1][2];

                        if (!TileMap.levelFlagDefaults[GameScreen.currentStage - 1][2])
                            Item.tileData[1][10][3] = 1;
                        else
                            Item.tileData[1][10][3] = 0;
                    }
                    if (x2 == 12 && y2 == 18) {
                        TileMap.levelFlagDefaults[GameScreen.currentStage - 1][3] = !TileMap.levelFlagDefaults[GameScreen.currentStage - 1][3];
                       
                        if (!TileMap.levelFlagDefaults[GameScreen.currentStage - 1][3])
                            Item.tileData[1][12][3] = 1;
                        else
                            Item.tileData[1][12][3] = 0;
                    }
                    if (x2 == 5 && y2 == 18) {
                        TileMap.levelFlagDefaults[GameScreen.currentStage - 1][4] = !TileMap.levelFlagDefaults[GameScreen.currentStage - 1][4];
                       
                        if (!TileMap.levelFlagDefaults[GameScreen.currentStage - 1][4])
                            Item.tileData[1][11][3] = 1;
                        else
                            Item.tileData[1][11][3] = 0;
                    }
                   
                    break;
                // Four positions, (9, 1), (6, 7), (3, 13) and (20, 11), map flags 0 to 3 to
                // tileData[2] rows 2, 3, 5 and 7.
                case 3: 
				
                    if (x2 == 9 && y2 == 1) {
                        TileMap.levelFlagDefaults[GameScreen.currentStage - 1][0] = !TileMap.levelFlagDefaults[GameScreen.currentStage - 1][0];
                       
                        if (!TileMap.levelFlagDefaults[GameScreen.currentStage - 1][0])
                            Item.tileData[2][2][3] = 1;
                        else
                            Item.tileData[2][2][3] = 0;
                    }
                    if (x2 == 6 && y2 == 7) {
                        TileMap.levelFlagDefaults[GameScreen.currentStage - 1][1] = !TileMap.levelFlagDefaults[GameScreen.currentStage - 1][1];
                      
                        if (!TileMap.levelFlagDefaults[GameScreen.currentStage - 1][1])
                            Item.tileData[2][3][3] = 1;
                        else
                            Item.tileData[2][3][3] = 0;
                    }
                    if (x2 == 3 && y2 == 13) {
                        TileMap.levelFlagDefaults[GameScreen.currentStage - 1][2] = !TileMap.levelFlagDefaults[GameScreen.currentStage - 1][2];
                       
                        if (!TileMap.levelFlagDefaults[GameScreen.currentStage - 1][2])
                            Item.tileData[2][5][3] = 1;
                        else
                            Item.tileData[2][5][3] = 0;
                    }
                    if (x2 == 20 && y2 == 11) {
                        TileMap.levelFlagDefaults[GameScreen.currentStage - 1][3] = !TileMap.levelFlagDefaults[GameScreen.currentStage - 1][3];
                       
                        if (!TileMap.levelFlagDefaults[GameScreen.currentStage - 1][3])
                            Item.tileData[2][7][3] = 1;
                        else
                            Item.tileData[2][7][3] = 0;
                    }
                    break;
                // Seven positions are listed. Here each flag index equals its tileData[3] row, 0
                // through 6, so flag k always pairs with tileData[3][k][3].
                case 4: 
                    if (x2 == 21 && y2 == 1) {
                        TileMap.levelFlagDefaults[GameScreen.currentStage - 1][0] = !TileMap.levelFlagDefaults[GameScreen.currentStage - 1][0];
                       
                        if (!TileMap.levelFlagDefaults[GameScreen.currentStage - 1][0])
                            Item.tileData[3][0][3] = 1;
                        else
                            Item.tileData[3][0][3] = 0;
                    }
                    if (x2 == 14 && y2 == 1) {
                        TileMap.levelFlagDefaults[GameScreen.currentStage - 1][1] = !TileMap.levelFlagDefaults[GameScreen.currentStage - 1][1];
                       
                        if (!TileMap.levelFlagDefaults[GameScreen.currentStage - 1][1])
                            Item.tileData[3][1][3] = 1;
                        else
                            Item.tileData[3][1][3] = 0;
                    }
                    if (x2 == 29 && y2 == 8) {
                        TileMap.levelFlagDefaults[GameScreen.currentStage - 1][2] = !TileMap.levelFlagDefaults[GameScreen.currentStage - 1][2];
                      
                        if (!TileMap.levelFlagDefaults[GameScreen.currentStage - 1][2])
                            Item.tileData[3][2][3] = 1;
                        else
                            Item.tileData[3][2][3] = 0;
                    }
                    if (x2 == 9 && y2 == 10) {
                        TileMap.levelFlagDefaults[GameScreen.currentStage - 1][3] = !TileMap.levelFlagDefaults[GameScreen.currentStage - 1][3];
                       
                        if (!TileMap.levelFlagDefaults[GameScreen.currentStage - 1][3])
                            Item.tileData[3][3][3] = 1;
                        else
                            Item.tileData[3][3][3] = 0;
                    }
                    if (x2 == 10 && y2 == 8) {
                        TileMap.levelFlagDefaults[GameScreen.currentStage - 1][4] = !TileMap.levelFlagDefaults[GameScreen.currentStage - 1][4];
                       
                        if (!TileMap.levelFlagDefaults[GameScreen.currentStage - 1][4])
                            Item.tileData[3][4][3] = 1;
                        else
                            Item.tileData[3][4][3] = 0;
                    }
                    if (x2 == 3 && y2 == 7) {
                        TileMap.levelFlagDefaults[GameScreen.currentStage - 1][5] = !TileMap.levelFlagDefaults[GameScreen.currentStage - 1][5];
                       
                        if (!TileMap.levelFlagDefaults[GameScreen.currentStage - 1][5])
                            Item.tileData[3][5][3] = 1;
                        else
                            Item.tileData[3][5][3] = 0;
                    }
                    if (x2 == 5 && y2 == 7) {
                        TileMap.levelFlagDefaults[GameScreen.currentStage - 1][6] = !TileMap.levelFlagDefaults[GameScreen.currentStage - 1][6];
                       
                        if (!TileMap.levelFlagDefaults[GameScreen.currentStage - 1][6])
                            Item.tileData[3][6][3] = 1;
                        else
                            Item.tileData[3][6][3] = 0;
                    }
                    break;
                case 5: 
                    break;
                case 6: 
                    break;
                // Only (3, 1) is listed. Unlike the other cases, no tileData entry is written, so
                // the flag flip alone records the switch state.
                case 7: 
					
                    if (x2 == 3 && y2 == 1) {
                        TileMap.levelFlagDefaults[GameScreen.currentStage - 1][0] = !TileMap.levelFlagDefaults[GameScreen.currentStage - 1][0];
                        // For 7 the flag flips on every use. tutorialStep moves from 3 to 4, with its
                        // messages, only when it is 3; at any other value the break leaves the
                        // switch.
                        if (GameScreen.tutorialStep != 3)
                            break;
                        // Both branches set tutorialStep to 4 and add the same second message;
                        // only the first message depends on whether the flag is now true.
                        if (TileMap.levelFlagDefaults[GameScreen.currentStage - 1][0]) {
                            GameScreen.tutorialStep = 4;
                            GameScreen.addMessage("电灯已开启");
                            GameScreen.addMessage("按6向右移动");
                        } else {
                            GameScreen.tutorialStep = 4;
                            GameScreen.addMessage("电灯已关闭");
                            GameScreen.addMessage("按6向右移动");
                        }
                    }
                    break;
            }
    }

    /**
     * Moves a thing 19 one cell in the facing direction, and for kind 0 can also move it back
     * toward the entity. A forward move needs the cell beyond to hold thing 0 with a tile value of
     * 19 or less. The first current-stage Item.frameData row whose [6] and [7] equal the old cell
     * moves too: [6] or [7] gets the new cell, and [4] or [5] shifts by 16 pixels.
     */
    public final void pushBlock() {
        int x2 = (posX + 8) / 16;
        int y2 = (posY + 16 - 2) / 16;
        int y3 = (posY + 32) / 16;
        int x4 = (posX - 2) / 16;
        int x5 = (posX + 16) / 16;
        int y6 = (posY + 24) / 16;
	    	
        // Because of the state 1 gate, the call from isPassable only pushes for an entity in state
        // 1; in any other state the cell is judged as it stands.
        if (state == 1) {
            switch (kind) {
                case 0:
                    switch (direction) {
                        case 0: // push up
                            // Example for kind 0 facing up with posX 32 and posY 16: x2 = 2 and y2
                            // = 1, so a thing 19 at (2, 1) moves to (2, 0) when (2, 0) holds thing
                            // 0 and a tile of 19 or less.
                            if (GameScreen.map.things[x2][y2] == 19)
                                if (GameScreen.map.things[x2][y2 - 1] == 0 && GameScreen.map.tiles[x2][y2 - 1] <= 19) {
                                    GameScreen.map.things[x2][y2] = 0;
                                    GameScreen.map.things[x2][y2 - 1] = 19;

                                   
                                    // Only the first matching row is updated. The things edit and
                                    // TileMap.needsRedraw do not depend on finding a row.
                                    for (byte byte0 = 0; byte0 < Item.frameData[GameScreen.currentStage - 1].length; byte0++)
                                        if (Item.frameData[GameScreen.currentStage - 1][byte0][6] == x2 && Item.frameData[GameScreen.currentStage - 1][byte0][7] == y2) {
                                            Item.frameData[GameScreen.currentStage - 1][byte0][5] -= 16;
                                            Item.frameData[GameScreen.currentStage - 1][byte0][7] = y2 - 1;
                                            break;
                                        }

                                    TileMap.needsRedraw = true;
                                } else if (GameScreen.map.tiles[x2][y3 + 1] <= 19 && GameScreen.map.things[x2][y3] == 0) {
                                    GameScreen.map.things[x2][y2] = 0;
                                    GameScreen.map.things[x2][y2 + 1] = 19;

                                    for (byte byte1 = 0; byte1 < Item.frameData[GameScreen.currentStage - 1].length; byte1++)
                                        if (Item.frameData[GameScreen.currentStage - 1][byte1][6] == x2 && Item.frameData[GameScreen.currentStage - 1][byte1][7] == y2) {
                                            Item.frameData[GameScreen.currentStage - 1][byte1][5] += 16;
                                            Item.frameData[GameScreen.currentStage - 1][byte1][7] = y2 + 1;
                                            // The position and camera changes sit inside the row
                                            // search. With no matching frameData row, the thing
                                            // still moves, but the entity and camera stay where
                                            // they are.
                                            posY += 16;

                                            // The vertical scroll limit is rows * 16 - 208, which
                                            // is 112 for 20 rows. Below the limit, the camera
                                            // moves 16 px only when GameScreen.sprites[0] sits 104
                                            // px or more below the camera top; at or beyond the
                                            // limit, it is set to the limit. The test reads
                                            // sprites[0], not this entity.
                                            if (GameScreen.cameraY < GameScreen.map.tiles[0].length * 16 - 208) {
                                                if (GameScreen.sprites[0].posY - GameScreen.cameraY >= 104)
                                                    GameScreen.cameraY += 16;
                                            } else {
                                                GameScreen.cameraY = GameScreen.map.tiles[0].length * 16 - 208;
                                            }
                                            break;
                                        }

                                    TileMap.needsRedraw = true;
                                }
                            break;
                        case 1: // push to left
                            if (GameScreen.map.things[x4][y6] == 19)
                                if (GameScreen.map.things[x4 - 1][y6] == 0 && GameScreen.map.tiles[x4 - 1][y6] <= 19) {
                                    GameScreen.map.things[x4][y6] = 0;
                                    GameScreen.map.things[x4 - 1][y6] = 19;

                                    for (byte byte2 = 0; byte2 < Item.frameData[GameScreen.currentStage - 1].length; byte2++)
                                        if (Item.frameData[GameScreen.currentStage - 1][byte2][6] == x4 && Item.frameData[GameScreen.currentStage - 1][byte2][7] == y6) {
                                            Item.frameData[GameScreen.currentStage - 1][byte2][4] -= 16;
                                            Item.frameData[GameScreen.currentStage - 1][byte2][6] = x4 - 1;
                                            break;
                                        }

                                    TileMap.needsRedraw = true;
                                } else if (GameScreen.map.tiles[x5 + 1][y6] <= 19 && GameScreen.map.things[x5][y6] == 0) {
                                    GameScreen.map.things[x4][y6] = 0;
                                    GameScreen.map.things[x4 + 1][y6] = 19;

                                    for (byte byte3 = 0; byte3 < Item.frameData[GameScreen.currentStage - 1].length; byte3++)
                                        if (Item.frameData[GameScreen.currentStage - 1][byte3][6] == x4 && Item.frameData[GameScreen.currentStage - 1][byte3][7] == y6) {
                                            Item.frameData[GameScreen.currentStage - 1][byte3][4] += 16;
                                            Item.frameData[GameScreen.currentStage - 1][byte3][6] = x4 + 1;
                                            posX += 16;

                                            // The horizontal scroll limit is columns * 16 - 176,
                                            // which is 144 for 20 columns. Below it, the camera
                                            // moves 16 px right only when sprites[0] is 88 px or
                                            // more from the camera's left edge; at or beyond it,
                                            // it is set to the limit.
                                            if (GameScreen.cameraX < GameScreen.map.tiles.length * 16 - 176) {
                                                if (GameScreen.sprites[0].posX - GameScreen.cameraX >= 88)
                                                    GameScreen.cameraX += 16;
                                            } else {
                                                GameScreen.cameraX = GameScreen.map.tiles.length * 16 - 176;
                                            }
                                            break;
                                        }


                                    TileMap.needsRedraw = true;
                                }
                            break;
                        case 2: // push down
                            if (GameScreen.map.things[x2][y3] == 19)
                                if (GameScreen.map.things[x2][y3 + 1] == 0
                                        && GameScreen.map.tiles[x2][y3 + 1] <= 19) {
                                    GameScreen.map.things[x2][y3] = 0;
                                    GameScreen.map.things[x2][y3 + 1] = 19;

                                    for (byte byte4 = 0; byte4 < Item.frameData[GameScreen.currentStage - 1].length; byte4++)
                                        if (Item.frameData[GameScreen.currentStage - 1][byte4][6] == x2 && Item.frameData[GameScreen.currentStage - 1][byte4][7] == y3) {
                                            Item.frameData[GameScreen.currentStage - 1][byte4][5] += 16;
                                            Item.frameData[GameScreen.currentStage - 1][byte4][7] = y3 + 1;
                                            break;
                                        }

                                    TileMap.needsRedraw = true;
                                } else if (GameScreen.map.tiles[x2][y2 - 1] <= 19 && GameScreen.map.things[x2][y2] == 0) {
                                    GameScreen.map.things[x2][y3] = 0;
                                    GameScreen.map.things[x2][y3 - 1] = 19;

                                    for (byte byte5 = 0; byte5 < Item.frameData[GameScreen.currentStage - 1].length; byte5++)
                                        if (Item.frameData[GameScreen.currentStage - 1][byte5][6] == x2 && Item.frameData[GameScreen.currentStage - 1][byte5][7] == y3) {
                                            Item.frameData[GameScreen.currentStage - 1][byte5][5] -= 16;
                                            Item.frameData[GameScreen.currentStage - 1][byte5][7] = y3 - 1;
                                            posY -= 16;

                                            // Scrolling up stops at 0. With cameraY above 0, the
                                            // camera moves 16 px up only when this entity is
                                            // within 104 px of the camera top; at 0 it is set to 0
                                            // again. Unlike the downward case, this test reads
                                            // this entity's posY.
                                            if (GameScreen.cameraY > 0) {
                                                if (posY - GameScreen.cameraY <= 104)
                                                    GameScreen.cameraY -= 16;
                                            } else {
                                                GameScreen.cameraY = 0;
                                            }
											
                                            break;
                                        }
                                    TileMap.needsRedraw = true;
                                }
                            break;
                        case 3: // push to right
                            if (GameScreen.map.things[x5][y6] == 19)
                                if (GameScreen.map.things[x5 + 1][y6] == 0 && GameScreen.map.tiles[x5 + 1][y6] <= 19) {
                                    GameScreen.map.things[x5][y6] = 0;
                                    GameScreen.map.things[x5 + 1][y6] = 19;


									for (byte byte6 = 0; byte6 < Item.frameData[GameScreen.currentStage - 1].length; byte6++)
                                        if (Item.frameData[GameScreen.currentStage - 1][byte6][6] == x5 && Item.frameData[GameScreen.currentStage - 1][byte6][7] == y6) {
                                            Item.frameData[GameScreen.currentStage - 1][byte6][4] += 16;
                                            Item.frameData[GameScreen.currentStage - 1][byte6][6] = x5 + 1;
                                            break;
                                        }

                                    TileMap.needsRedraw = true;
                                } else if (GameScreen.map.tiles[x4 - 1][y6] <= 19 && GameScreen.map.things[x4][y6] == 0) {
                                    GameScreen.map.things[x5][y6] = 0;
                                    GameScreen.map.things[x5 - 1][y6] = 19;

                                    for (byte byte7 = 0; byte7 < Item.frameData[GameScreen.currentStage - 1].length; byte7++)
                                        if (Item.frameData[GameScreen.currentStage - 1][byte7][6] == x5 && Item.frameData[GameScreen.currentStage - 1][byte7][7] == y6) {
                                            Item.frameData[GameScreen.currentStage - 1][byte7][4] -= 16;
                                            Item.frameData[GameScreen.currentStage - 1][byte7][6] = x5 - 1;
                                            posX -= 16;

                                            // Leftward scroll mirrors the upward case. The camera
                                            // moves 16 px left only while cameraX is above 0 and
                                            // this entity is within 88 px of the left edge; at 0
                                            // it stays at 0.
                                            if (GameScreen.cameraX > 0) {
                                                if (posX - GameScreen.cameraX <= 88)
                                                    GameScreen.cameraX -= 16;
                                            } else {
                                                GameScreen.cameraX = 0;
                                            }
                                            break;
                                        }


                                    TileMap.needsRedraw = true;
                                }
                            break;
                    }
                    break;
                // Kinds other than 0 only push forward. When the cell beyond is taken nothing
                // moves, there is no reverse move, and the entity and camera are never shifted.
                default:
                    switch (direction) {
                        case 0: // push up
                            if (GameScreen.map.things[x2][y2] == 19)
                                if (GameScreen.map.things[x2][y2 - 1] == 0 && GameScreen.map.tiles[x2][y2 - 1] <= 19) {
                                    GameScreen.map.things[x2][y2] = 0;
                                    GameScreen.map.things[x2][y2 - 1] = 19;

                                    for (byte byte8 = 0; byte8 < Item.frameData[GameScreen.currentStage - 1].length; byte8++)
                                        if (Item.frameData[GameScreen.currentStage - 1][byte8][6] == x2 && Item.frameData[GameScreen.currentStage - 1][byte8][7] == y2) {
                                            Item.frameData[GameScreen.currentStage - 1][byte8][5] -= 16;
                                            Item.frameData[GameScreen.currentStage - 1][byte8][7] = y2 - 1;
                                            break;
                                        }

                                    TileMap.needsRedraw = true;
                                }
                            break;
                        case 1: // push to left
                            if (GameScreen.map.things[x4][y6] == 19)
                                if (GameScreen.map.things[x4 - 1][y6] == 0 && GameScreen.map.tiles[x4 - 1][y6] <= 19) {
                                    GameScreen.map.things[x4][y6] = 0;
                                    GameScreen.map.things[x4 - 1][y6] = 19;

                                    for (byte byte9 = 0; byte9 < Item.frameData[GameScreen.currentStage - 1].length; byte9++)
                                        if (Item.frameData[GameScreen.currentStage - 1][byte9][6] == x4 && Item.frameData[GameScreen.currentStage - 1][byte9][7] == y6) {
                                            Item.frameData[GameScreen.currentStage - 1][byte9][4] -= 16;
                                            Item.frameData[GameScreen.currentStage - 1][byte9][6] = x4 - 1;
                                            break;
                                        }

                                    TileMap.needsRedraw = true;
                                }
                            break;
                        case 2: // push down
                            if (GameScreen.map.things[x2][y3] == 19)
                                if (GameScreen.map.things[x2][y3 + 1] == 0
                                        && GameScreen.map.tiles[x2][y3 + 1] <= 19) {
                                    GameScreen.map.things[x2][y3] = 0;
                                    GameScreen.map.things[x2][y3 + 1] = 19;

                                    for (byte byte10 = 0; byte10 < Item.frameData[GameScreen.currentStage - 1].length; byte10++)
                                        if (Item.frameData[GameScreen.currentStage - 1][byte10][6] == x2 && Item.frameData[GameScreen.currentStage - 1][byte10][7] == y3) {
                                            Item.frameData[GameScreen.currentStage - 1][byte10][5] += 16;
                                            Item.frameData[GameScreen.currentStage - 1][byte10][7] = y3 + 1;
                                            break;
                                        }

                                    TileMap.needsRedraw = true;
                                }
                            break;
                        case 3: // push to right
                            if (GameScreen.map.things[x5][y6] == 19)
                                if (GameScreen.map.things[x5 + 1][y6] == 0 && GameScreen.map.tiles[x5 + 1][y6] <= 19) {
                                    GameScreen.map.things[x5][y6] = 0;
                                    GameScreen.map.things[x5 + 1][y6] = 19;


                                    for (byte byte11 = 0; byte11 < Item.frameData[GameScreen.currentStage - 1].length; byte11++)
                                        if (Item.frameData[GameScreen.currentStage - 1][byte11][6] == x5 && Item.frameData[GameScreen.currentStage - 1][byte11][7] == y6) {
                                            Item.frameData[GameScreen.currentStage - 1][byte11][4] += 16;
                                            Item.frameData[GameScreen.currentStage - 1][byte11][6] = x5 + 1;
                                            break;
                                        }

                                    TileMap.needsRedraw = true;
                                }
                            break;
                    }
                    break;
            }
        }
    }

    /**
     * Takes the tools value on the facing cell into the first inactive GameScreen.effects slot
     * that accepts it. setType receives the value minus 1 and slot gets the value itself, so tools
     * value 5 becomes type 4 in slot 5. On success the tools cell is cleared and the method
     * returns. If no slot accepts it, the tool stays on the map.
     */
    public final void collectTileItems() {
        int x2 = (posX + 8) / 16;
        int y2 = (posY + 16 - 2) / 16;
        int y3 = (posY + 32) / 16;
        int x4 = (posX - 2) / 16;
        int x5 = (posX + 16) / 16;
        int y6 = (posY + 24) / 16;
        switch (direction) {		
			
            case 0: // Pick up the tool above
			
                if (GameScreen.map.tools[x2][y2] != 0){
                
                    for (byte byte0 = 0; byte0 < GameScreen.effects.length; byte0++)
                        if (!GameScreen.effects[byte0].active) {
                            // setType runs on each inactive slot tried. A slot with nonzero
                            // typeFlags[0] after setType is skipped: it keeps whatever setType
                            // set, its active flag stays false, and the search moves on to the
                            // next inactive slot.
                            GameScreen.effects[byte0].setType(GameScreen.map.tools[x2][y2] - 1);

                            if (GameScreen.effects[byte0].typeFlags[0] != 0)
                                continue;
                            GameScreen.effects[byte0].active = true;
                            GameScreen.addMessage("获得" + GameScreen.effects[byte0].name);
                            GameScreen.effects[byte0].slot = GameScreen.map.tools[x2][y2];

                            GameScreen.map.tools[x2][y2] = 0;

                            // Returning here means one call takes at most one tool, and it skips
                            // the break that ends the direction case.
                            return;
                        }
                }
                break;
            case 1: // Pick up the tool to the left
                if (GameScreen.map.tools[x4][y6] != 0) {
                  
                    for (byte byte1 = 0; byte1 < GameScreen.effects.length; byte1++)
                        if (!GameScreen.effects[byte1].active) {
                            GameScreen.effects[byte1].setType(GameScreen.map.tools[x4][y6] - 1);
                      
                            if (GameScreen.effects[byte1].typeFlags[0] != 0)
                                continue;
                            GameScreen.effects[byte1].active = true;
                            GameScreen.addMessage("获得" + GameScreen.effects[byte1].name);
                            GameScreen.effects[byte1].slot = GameScreen.map.tools[x4][y6];

                            GameScreen.map.tools[x4][y6] = 0;

                            return;
                        }
                }
                break;
            case 2: // Pick up the tool below
                if (GameScreen.map.tools[x2][y3] != 0) {
                  
                    for (byte byte2 = 0; byte2 < GameScreen.effects.length; byte2++)
                        if (!GameScreen.effects[byte2].active) {
                            GameScreen.effects[byte2].setType(GameScreen.map.tools[x2][y3] - 1);
                          
                            if (GameScreen.effects[byte2].typeFlags[0] != 0)
                                continue;
                            GameScreen.effects[byte2].active = true;
                            GameScreen.addMessage("获得" + GameScreen.effects[byte2].name);
                            GameScreen.effects[byte2].slot = GameScreen.map.tools[x2][y3];

                            GameScreen.map.tools[x2][y3] = 0;

                            return;
                        }
                }
                break;
            case 3: // Pick up the tool to the right
                if (GameScreen.map.tools[x5][y6] != 0) {

                    for (byte byte3 = 0; byte3 < GameScreen.effects.length; byte3++)
                        if (!GameScreen.effects[byte3].active) {
                            GameScreen.effects[byte3].setType(GameScreen.map.tools[x5][y6] - 1);
                         
                            if (GameScreen.effects[byte3].typeFlags[0] != 0)
                                continue;
                            GameScreen.effects[byte3].active = true;
                            GameScreen.addMessage("获得" + GameScreen.effects[byte3].name);
                            GameScreen.effects[byte3].slot = GameScreen.map.tools[x5][y6];

                            GameScreen.map.tools[x5][y6] = 0;

                            return;
                        }
                }
                break;
        }
    }

    /**
     * Handles things that yield an item and then change in place, using the things layer rather
     * than tools. Facing up, thing 11 gives type 10 (slot 11) and becomes 10, and thing 25 gives
     * type 9 (slot 10) and becomes 26. Facing left, thing 13 gives type 10 and becomes 12. Facing
     * right, thing 15 gives type 10 and becomes 14. Facing down does nothing.
     */
    public final void pickUpItems() {
        int x2 = (posX + 8) / 16;
        int y2 = (posY + 16 - 2) / 16;
        int x4 = (posX - 2) / 16;
        int x5 = (posX + 16) / 16;
        int y6 = (posY + 24) / 16;
        switch (direction) {
            case 0:
			
                if (GameScreen.map.things[x2][y2] == 11) {
					
                    byte byte0;
                    // The grant and the map change are separate loops. With every effects slot
                    // active, nothing is granted but the thing still changes. With no matching
                    // frameData row, the item is granted but the thing stays, so it can be taken
                    // again on a later call.
                    for (byte0 = 0; byte0 < GameScreen.effects.length; byte0++) {
                        if (GameScreen.effects[byte0].active)
                            continue;
                        GameScreen.effects[byte0].active = true;
                        GameScreen.effects[byte0].setType(10);
                        GameScreen.addMessage("获得" + GameScreen.effects[byte0].name);
                        GameScreen.effects[byte0].slot = 11;
                     
                        break;
                    }

                    for (byte byte1 = 0; byte1 < Item.frameData[GameScreen.currentStage - 1].length; byte1++)
                        if (Item.frameData[GameScreen.currentStage - 1][byte1][6] == x2
                                && Item.frameData[GameScreen.currentStage - 1][byte1][7] == y2) {
                            GameScreen.map.things[x2][y2] = 10;
                            Item.frameData[GameScreen.currentStage - 1][byte1][0] = 32;
                            break;
                        }
                }
                // This test runs after the thing 11 branch. That branch writes 10, not 25, so one
                // call handles at most one of the two.
                if (GameScreen.map.things[x2][y2] == 25) {
                    byte byte1;
                    for (byte1 = 0; byte1 < GameScreen.effects.length; byte1++) {
                        if (GameScreen.effects[byte1].active)
                            continue;
                        GameScreen.effects[byte1].active = true;
                        GameScreen.effects[byte1].setType(9);
                        GameScreen.addMessage("获得" + GameScreen.effects[byte1].name);
                        GameScreen.effects[byte1].slot = 10;

                        break;
                    }

                    for (byte byte2 = 0; byte2 < Item.frameData[GameScreen.currentStage - 1].length; byte2++)
                        if (Item.frameData[GameScreen.currentStage - 1][byte2][6] == x2
                                && Item.frameData[GameScreen.currentStage - 1][byte2][7] == y2) {
                            GameScreen.map.things[x2][y2] = 26;
                            // Besides setting [0], this pick-up also sets the row's [3] to 24,
                            // which the other pick-ups do not touch.
                            Item.frameData[GameScreen.currentStage - 1][byte2][0] = 47; 
                            Item.frameData[GameScreen.currentStage - 1][byte2][3] = 24;
                            break;
                        }
                }
                break;
            case 1:
                if (GameScreen.map.things[x4][y6] == 13) {
                    byte byte3;
                    for (byte3 = 0; byte3 < GameScreen.effects.length; byte3++) {
                        if (GameScreen.effects[byte3].active)
                            continue;
                        GameScreen.effects[byte3].active = true;
                        GameScreen.effects[byte3].setType(10);
                        GameScreen.addMessage("获得" + GameScreen.effects[byte3].name);
                        GameScreen.effects[byte3].slot = 11;


                        break;
                    }

                    for (byte byte4 = 0; byte4 < Item.frameData[GameScreen.currentStage - 1].length; byte4++)
                        if (Item.frameData[GameScreen.currentStage - 1][byte4][6] == x4
                                && Item.frameData[GameScreen.currentStage - 1][byte4][7] == y6) {
                            GameScreen.map.things[x4][y6] = 12; 
                            Item.frameData[GameScreen.currentStage - 1][byte4][0] = 0; 
                            break;
                        }
                }
                break;
            case 2:
                break;
            case 3:
                if (GameScreen.map.things[x5][y6] == 15) {
                    byte byte5;

                    for (byte5 = 0; byte5 < GameScreen.effects.length; byte5++) {
                        if (GameScreen.effects[byte5].active)
                            continue;
                        GameScreen.effects[byte5].active = true;
                        GameScreen.effects[byte5].setType(10);
                        GameScreen.addMessage("获得" + GameScreen.effects[byte5].name);
                        GameScreen.effects[byte5].slot = 11;

                        break;
                    }

                    for (byte byte6 = 0; byte6 < Item.frameData[GameScreen.currentStage - 1].length; byte6++)
                        if (Item.frameData[GameScreen.currentStage - 1][byte6][6] == x5
                                && Item.frameData[GameScreen.currentStage - 1][byte6][7] == y6) {
                            GameScreen.map.things[x5][y6] = 14;
                            Item.frameData[GameScreen.currentStage - 1][byte6][0] = 53;
                            break;
                        }
                }
                break;
        }
    }

    /**
     * Requires effects[0] to be active with type 10 (written 0xa) or 24. Up and down act on thing
     * 22 and need a matching frameData row. Left and right act on tile value 21 and need no row.
     * Each success adds a use message and sets GameScreen.confirmed.
     */
    public final void useDoorItem() {
        int x2 = (posX + 8) / 16;
        int y2 = (posY + 16 - 2) / 16;
        int y3 = (posY + 32) / 16;
        int x4 = (posX - 2) / 16;
        int x5 = (posX + 16) / 16;
        // y7 lies 4 px below the top, so for posY 32 it is row 2, the sprite's top row. The side
        // cases test that row and rewrite the row below it.
        int y7 = (posY + 4) / 16;
        tileEffect:
        switch (direction) {
            case 0:
				
                if (GameScreen.map.things[x2][y2] == 22 && GameScreen.effects[0].active
                        && (GameScreen.effects[0].type == 0xa || GameScreen.effects[0].type == 24)) {
                    for (int i = 0; i < Item.frameData[GameScreen.currentStage - 1].length; i++) {
                        if (Item.frameData[GameScreen.currentStage - 1][i][6] == x2
                                && Item.frameData[GameScreen.currentStage - 1][i][7] == y2) {
                            // Two things cells are cleared, the probed one and the one above it.
                            // The matching frameData row keeps [6] and [7] but gets [2] and [3]
                            // set to 0.
                            GameScreen.map.things[x2][y2] = 0;
                            GameScreen.map.things[x2][y2 - 1] = 0;

                            Item.frameData[GameScreen.currentStage - 1][i][2] = 0;
                            Item.frameData[GameScreen.currentStage - 1][i][3] = 0;

                            GameScreen.addMessage("使用" + GameScreen.effects[0].name);
                            GameScreen.confirmed = true;

                            // Every item use in this class calls GameScreen.advanceTiles only when
                            // effects[0].typeFlags[1] is 1. With any other value, the rest of the
                            // use still happens and only that call is skipped.
                            if (GameScreen.effects[0].typeFlags[1] == 1) {
                                GameScreen.advanceTiles();
                                // This break ends the row loop and break tileEffect ends the
                                // switch. Nothing follows either, so the method finishes the same
                                // way on both paths.
                                break;
                            }
                            break tileEffect;
                        }
                    }
                }
                break;
            case 1:
                if (GameScreen.map.tiles[x4][y7] == 21 && GameScreen.effects[0].active
                        && (GameScreen.effects[0].type == 0xa || GameScreen.effects[0].type == 24)) {
                    // Tile 21 becomes 20, the tile below becomes 1, and that cell's blackTiles
                    // entry becomes 23. clearHighlights can later raise it to 24 when the entity
                    // stands next to it.
                    GameScreen.map.tiles[x4][y7] = 20;

                    GameScreen.map.tiles[x4][y7 + 1] = 1;
                    GameScreen.map.blackTiles[x4][y7 + 1] = 23;
                    GameScreen.addMessage("使用" + GameScreen.effects[0].name);
                    GameScreen.confirmed = true;

                    if (GameScreen.effects[0].typeFlags[1] == 1) {
                        GameScreen.advanceTiles();
                    }

                    TileMap.needsRedraw = true;
                }
                break;
            case 2:
				
                if (GameScreen.map.things[x2][y3] == 22 && GameScreen.effects[0].active
                        && (GameScreen.effects[0].type == 0xa || GameScreen.effects[0].type == 24)) {
                    for (int j = 0; j < Item.frameData[GameScreen.currentStage - 1].length; j++) {

                        if (Item.frameData[GameScreen.currentStage - 1][j][6] == x2
                                && Item.frameData[GameScreen.currentStage - 1][j][7] == y3) {
                            GameScreen.map.things[x2][y3] = 0;
                            // Facing down clears the probed cell and the cell below it, mirroring
                            // the upward case, which clears the cell above.
                            GameScreen.map.things[x2][y3 + 1] = 0;

                            Item.frameData[GameScreen.currentStage - 1][j][2] = 0;
                            Item.frameData[GameScreen.currentStage - 1][j][3] = 0;

                            GameScreen.addMessage("使用" + GameScreen.effects[0].name);
                            GameScreen.confirmed = true;

                            if (GameScreen.effects[0].typeFlags[1] == 1) {
                                GameScreen.advanceTiles();
                                break;
                            } else {
                                break tileEffect;
                            }
                        }
                    }

                }
                break;
            case 3:
                if (GameScreen.map.tiles[x5][y7] == 21 && GameScreen.effects[0].active
                        && (GameScreen.effects[0].type == 0xa || GameScreen.effects[0].type == 24)) {
                    GameScreen.map.tiles[x5][y7] = 20;
					
                    GameScreen.map.tiles[x5][y7 + 1] = 1;
                    GameScreen.map.blackTiles[x5][y7 + 1] = 23;
                    GameScreen.addMessage("使用" + GameScreen.effects[0].name);
                    GameScreen.confirmed = true;

                    if (GameScreen.effects[0].typeFlags[1] == 1) {
                        GameScreen.advanceTiles();
                    }
				
                    TileMap.needsRedraw = true;
                }
                break;
        }
    }
	
    /**
     * Works only when effects[0] is active with type 5, 22 or 25. It writes tools value 13 at (x2,
     * y3 - 1), which for posY 32 is (posY + 32) / 16 - 1 = row 3, the sprite's lower row. interact
     * looks for 13 at row (posY + 30) / 16, also 3 for posY 32, so another kind in state 1
     * standing on that cell reacts and loses health.
     */
    public final void useHealingItem() {
        int x2 = (posX + 8) / 16;

        int y3 = (posY + 32) / 16;
        if (GameScreen.effects[0].active && (GameScreen.effects[0].type == 5 || GameScreen.effects[0].type == 25 || GameScreen.effects[0].type == 22)) {
            GameScreen.map.tools[x2][y3 - 1] = 13;
            switch (GameScreen.effects[0].type) {
                case 5:
                    GameScreen.addMessage("使用" + "油");
                    break;
                case 22:
                    GameScreen.addMessage("使用" + "机油");
                    break;
                case 25:
                    GameScreen.addMessage("使用" + "湿油漆");
                    break;
            }
            if (GameScreen.effects[0].typeFlags[1] == 1)
                GameScreen.advanceTiles();

            // Every sound call in this class goes through GameScreen.dataStore.play and is skipped
            // while GameScreen.musicOn is false.
            if (GameScreen.musicOn)
                GameScreen.dataStore.play(0, 1);
        }
    }

    /**
     * Runs two independent passes in one call. First, the lighter (type 9) on a thing 20 in any
     * direction. Second, actions chosen by GameScreen.currentStage. Each second-pass action requires an
     * Item.tileData[..][k][3] of 0 and then sets it, so it happens once. The ifs are not chained,
     * so every matching one runs.
     */
    public final void useItemsOnTile() {
        int x2 = (posX + 8) / 16;
        int y2 = (posY + 16 - 2) / 16;
        int y3 = (posY + 32) / 16;
        int x4 = (posX - 2) / 16;
        int x5 = (posX + 16) / 16;
        int y6 = (posY + 24) / 16;
        switch (direction) {
            case 0:
                if (GameScreen.map.things[x2][y2] == 20 && GameScreen.effects[0].type == 9) { // Set fire with the lighter
                    // With thing 20 on the facing cell, effects[0] of type 9 and a matching
                    // frameData row, the thing is cleared and the row's [2], [3], [6] and [7] are
                    // set to 0. With [6] and [7] at 0, later coordinate searches no longer find
                    // this row at the lit cell. Only the first matching row is handled.
                    for (int i = 0; i < Item.frameData[GameScreen.currentStage - 1].length; i++)
                        if (Item.frameData[GameScreen.currentStage - 1][i][6] == x2 && Item.frameData[GameScreen.currentStage - 1][i][7] == y2) {
                            GameScreen.map.things[x2][y2] = 0;

                            Item.frameData[GameScreen.currentStage - 1][i][2] = 0;
                            Item.frameData[GameScreen.currentStage - 1][i][3] = 0;

                            Item.frameData[GameScreen.currentStage - 1][i][6] = 0;
                            Item.frameData[GameScreen.currentStage - 1][i][7] = 0;
                            GameScreen.addMessage("使用火机");
                            // TileMap.cursor is written before the call, so it already holds the
                            // lit cell while map.findFireRegion runs.
                            TileMap.cursor[0] = x2;
                            TileMap.cursor[1] = y2;
                            GameScreen.map.findFireRegion();

                            if (GameScreen.musicOn)
                                GameScreen.dataStore.play(0, 1);
                            break;
                        }
                }
                break;
            case 2:
                if (GameScreen.map.things[x2][y3] == 20 && GameScreen.effects[0].type == 9) { // Set fire with the lighter
                    for (int j = 0; j < Item.frameData[GameScreen.currentStage - 1].length; j++)
                        if (Item.frameData[GameScreen.currentStage - 1][j][6] == x2 && Item.frameData[GameScreen.currentStage - 1][j][7] == y3) {
                            GameScreen.map.things[x2][y3] = 0;

                            Item.frameData[GameScreen.currentStage - 1][j][2] = 0;
                            Item.frameData[GameScreen.currentStage - 1][j][3] = 0;

                            Item.frameData[GameScreen.currentStage - 1][j][6] = 0;
                            Item.frameData[GameScreen.currentStage - 1][j][7] = 0;

                            GameScreen.addMessage("使用火机");
                            TileMap.cursor[0] = x2;
                            TileMap.cursor[1] = y3;

                            GameScreen.map.findFireRegion();

                            if (GameScreen.musicOn)
                                GameScreen.dataStore.play(0, 1);
                            break;
                        }
                }
                break;
            case 3:
                if (GameScreen.map.things[x5][y6] == 20 && GameScreen.effects[0].type == 9) { // Set fire with the lighter
                    for (int k = 0; k < Item.frameData[GameScreen.currentStage - 1].length; k++)
                        if (Item.frameData[GameScreen.currentStage - 1][k][6] == x5 && Item.frameData[GameScreen.currentStage - 1][k][7] == y6) {
                            GameScreen.map.things[x5][y6] = 0;

                            Item.frameData[GameScreen.currentStage - 1][k][2] = 0;
                            Item.frameData[GameScreen.currentStage - 1][k][3] = 0;

                            Item.frameData[GameScreen.currentStage - 1][k][6] = 0;
                            Item.frameData[GameScreen.currentStage - 1][k][7] = 0;

                            GameScreen.addMessage("使用火机");
                            TileMap.cursor[0] = x5;
                            TileMap.cursor[1] = y6;

                            GameScreen.map.findFireRegion();

                            if (GameScreen.musicOn)
                                GameScreen.dataStore.play(0, 1);
                            break;
                        }
                }
                break;
            case 1:
                if (GameScreen.map.things[x4][y6] == 20 && GameScreen.effects[0].type == 9) { // Set fire with the lighter
                    for (int l = 0; l < Item.frameData[GameScreen.currentStage - 1].length; l++)
                        if (Item.frameData[GameScreen.currentStage - 1][l][6] == x4 && Item.frameData[GameScreen.currentStage - 1][l][7] == y6) {
                            GameScreen.map.things[x4][y6] = 0;

                            Item.frameData[GameScreen.currentStage - 1][l][2] = 0;
                            Item.frameData[GameScreen.currentStage - 1][l][3] = 0;

                            Item.frameData[GameScreen.currentStage - 1][l][6] = 0;
                            Item.frameData[GameScreen.currentStage - 1][l][7] = 0;

                            GameScreen.addMessage("使用火机");
                            TileMap.cursor[0] = x4;
                            TileMap.cursor[1] = y6;

                            GameScreen.map.findFireRegion();

                            if (GameScreen.musicOn)
                                GameScreen.dataStore.play(0, 1);
                            break;
                        }
                }
                break;
        }


        // Second pass: each stage branch checks the facing cell's things or tools value, or a
        // fixed probe position, together with effects[0].type. Some actions also call
        // GameScreen.markLevelBlocked. A currentStage outside 1 to 7 does nothing here.
        switch (GameScreen.currentStage) {
            case 1:
                switch (direction) {
                    case 0:
                        // Stage 1 facing up has three independent checks. Things 31 or 32 with
                        // type 2 use guard tileData[0][0] and also call markLevelBlocked. Tools 8
                        // with type 3 use guard [0][2], and things 1 or 2 with type 0 use guard
                        // [0][3].
                        if ((GameScreen.map.things[x2][y2] == 31 || GameScreen.map.things[x2][y2] == 32)
                                && GameScreen.effects[0].type == 2 && Item.tileData[0][0][3] == 0) {
                            Item.tileData[0][0][3] = 1;
                            GameScreen.markLevelBlocked();
                            if (GameScreen.effects[0].typeFlags[1] == 1)
                                GameScreen.advanceTiles();
                            GameScreen.addMessage("使用钳子");
                            if (GameScreen.musicOn)
                                GameScreen.dataStore.play(0, 1);
                        }
                        if (GameScreen.map.tools[x2][y2] == 8 && GameScreen.effects[0].type == 3 && Item.tileData[0][2][3] == 0) {
                            Item.tileData[0][2][3] = 1;
                            if (GameScreen.effects[0].typeFlags[1] == 1)
                                GameScreen.advanceTiles();
                            GameScreen.addMessage("使用电线");
                            if (GameScreen.musicOn)
                                GameScreen.dataStore.play(0, 1);
                        }
                        if ((GameScreen.map.things[x2][y2] == 1 || GameScreen.map.things[x2][y2] == 2)
                                && GameScreen.effects[0].type == 0 && Item.tileData[0][3][3] == 0) {
                            Item.tileData[0][3][3] = 1;
                            if (GameScreen.effects[0].typeFlags[1] == 1)
                                GameScreen.advanceTiles();
                            GameScreen.addMessage("使用破布");
                            if (GameScreen.musicOn)
                                GameScreen.dataStore.play(0, 1);
                        }
                        break;
                    case 2: 
                        // Facing down on stage 1 has one action: tools 9 below the sprite with
                        // type 1, guarded by tileData[0][6].
                        if (GameScreen.map.tools[x2][y3] == 9 && GameScreen.effects[0].type == 1 && Item.tileData[0][6][3] == 0) {
                            Item.tileData[0][6][3] = 1;
                            if (GameScreen.effects[0].typeFlags[1] == 1)
                                GameScreen.advanceTiles();
                            GameScreen.addMessage("使用泻药");
                            if (GameScreen.musicOn)
                                GameScreen.dataStore.play(0, 1);
                        }
                        break;
                }
                break;
            case 2:
                switch (direction) {
                    case 0: 
                        // Stage 2 facing up has four independent actions. Tools 9 with type 20
                        // uses guard row 1, thing 47 with type 18 uses row 3, tools 20 with type 3
                        // uses row 6, and thing 74 with type 18 uses row 7. Stage 2 and later
                        // index tileData with currentStage - 1, which is 1 here.
                        if (GameScreen.map.tools[x2][y2] == 9 && GameScreen.effects[0].type == 20
                                && Item.tileData[GameScreen.currentStage - 1][1][3] == 0) {
                            Item.tileData[GameScreen.currentStage - 1][1][3] = 1;
                            if (GameScreen.effects[0].typeFlags[1] == 1)
                                GameScreen.advanceTiles();
                            GameScreen.addMessage("使用过期咖啡");
                            if (GameScreen.musicOn)
                                GameScreen.dataStore.play(0, 1);
                        }
                        // Things 47 and 74 both take type 18 but use separate guards. Row 7 is
                        // shared with the left-facing thing 74 check, so whichever of those two
                        // succeeds first blocks the other.
                        if (GameScreen.map.things[x2][y2] == 47 && GameScreen.effects[0].type == 18
                                && Item.tileData[GameScreen.currentStage - 1][3][3] == 0) {
                            Item.tileData[GameScreen.currentStage - 1][3][3] = 1;
                            if (GameScreen.effects[0].typeFlags[1] == 1)
                                GameScreen.advanceTiles();
                            GameScreen.addMessage("使用螺丝刀");
                            if (GameScreen.musicOn)
                                GameScreen.dataStore.play(0, 1);
                        }
                        if (GameScreen.map.tools[x2][y2] == 20 && GameScreen.effects[0].type == 3
                                && Item.tileData[GameScreen.currentStage - 1][6][3] == 0) {
                            Item.tileData[GameScreen.currentStage - 1][6][3] = 1;
                            if (GameScreen.effects[0].typeFlags[1] == 1)
                                GameScreen.advanceTiles();
                            GameScreen.addMessage("使用电线");
                            if (GameScreen.musicOn)
                                GameScreen.dataStore.play(0, 1);
                        }
                        if (GameScreen.map.things[x2][y2] == 74 && GameScreen.effects[0].type == 18
                                && Item.tileData[GameScreen.currentStage - 1][7][3] == 0) {
                            Item.tileData[GameScreen.currentStage - 1][7][3] = 1;
                            if (GameScreen.effects[0].typeFlags[1] == 1)
                                GameScreen.advanceTiles();
                            GameScreen.addMessage("使用螺丝刀");
                            if (GameScreen.musicOn)
                                GameScreen.dataStore.play(0, 1);
                        }
                        break;
                    case 1: 
                        if (GameScreen.map.things[x4][y6] == 74 && GameScreen.effects[0].type == 18
                                && Item.tileData[GameScreen.currentStage - 1][7][3] == 0) {
                            Item.tileData[GameScreen.currentStage - 1][7][3] = 1;
                            if (GameScreen.effects[0].typeFlags[1] == 1)
                                GameScreen.advanceTiles();
                            GameScreen.addMessage("使用螺丝刀");
                            if (GameScreen.musicOn)
                                GameScreen.dataStore.play(0, 1);
                        }
                        // Thing 49 with type 3 uses guard row 0 from the left, from below and from
                        // the right, so only the first of these three uses succeeds.
                        if (GameScreen.map.things[x4][y6] == 49 && GameScreen.effects[0].type == 3
                                && Item.tileData[GameScreen.currentStage - 1][0][3] == 0) {
                            Item.tileData[GameScreen.currentStage - 1][0][3] = 1;
                            if (GameScreen.effects[0].typeFlags[1] == 1)
                                GameScreen.advanceTiles();
                            GameScreen.addMessage("使用电线");
                            if (GameScreen.musicOn)
                                GameScreen.dataStore.play(0, 1);
                        }
                        // Guard rows are shared between actions. This left-facing type 17 action
                        // uses row 9, as does the down-facing type 2 action at (1, 15) or (2, 15).
                        // The right-facing type 17 action uses row 8, as does the one at (5, 9) or
                        // (4, 9). Whichever succeeds first sets the row and blocks its partner.
                        if ((GameScreen.map.things[x4][y6] == 51 || GameScreen.map.things[x4][y6] == 53 || GameScreen.map.things[x4][y6] == 55)
                                && GameScreen.effects[0].type == 17
                                && Item.tileData[GameScreen.currentStage - 1][9][3] == 0) {
                            Item.tileData[GameScreen.currentStage - 1][9][3] = 1;
                            GameScreen.markLevelBlocked();
                            if (GameScreen.effects[0].typeFlags[1] == 1)
                                GameScreen.advanceTiles();
                            GameScreen.addMessage("使用病毒光盘");
                            if (GameScreen.musicOn)
                                GameScreen.dataStore.play(0, 1);
                        }
                        break;
                    case 2: 
                        if (GameScreen.map.things[x2][y3] == 49 && GameScreen.effects[0].type == 3
                                && Item.tileData[GameScreen.currentStage - 1][0][3] == 0) {
                            Item.tileData[GameScreen.currentStage - 1][0][3] = 1;
                            if (GameScreen.effects[0].typeFlags[1] == 1)
                                GameScreen.advanceTiles();
                            GameScreen.addMessage("使用电线");
                            if (GameScreen.musicOn)
                                GameScreen.dataStore.play(0, 1);
                        }
                        // These two down-facing actions test the probe position, not map content.
                        // For example, posX 72 gives x2 = 5 and posY 112 gives y3 = 9. Each writes
                        // 3 to its guard, calls markLevelBlocked and grants a type 3 effect in
                        // slot 4. With musicOn set, play(0, 1) runs twice: once in the grant loop
                        // and once after it.
                        if ((x2 == 5 && y3 == 9 || x2 == 4 && y3 == 9) && GameScreen.effects[0].type == 2
                                && Item.tileData[GameScreen.currentStage - 1][8][3] == 0) {
                            Item.tileData[GameScreen.currentStage - 1][8][3] = 3;
                            GameScreen.markLevelBlocked();
                            if (GameScreen.effects[0].typeFlags[1] == 1)
                                GameScreen.advanceTiles();

                            // With no inactive effects slot nothing is granted, but the guard,
                            // markLevelBlocked and the use message still happen.
                            for (byte byte1 = 0; byte1 < GameScreen.effects.length; byte1++)
                                if (!GameScreen.effects[byte1].active) {
                                    GameScreen.effects[byte1].active = true;
                                    GameScreen.effects[byte1].setType(3);
                                    GameScreen.addMessage("获得" + GameScreen.effects[byte1].name);
                                    GameScreen.effects[byte1].slot = 4; 
                                    if (GameScreen.musicOn)
                                        GameScreen.dataStore.play(0, 1);
                                    break;
                                }

                            GameScreen.addMessage("使用钳子");
                            if (GameScreen.musicOn)
                                GameScreen.dataStore.play(0, 1);
                        }
                        if ((x2 == 1 && y3 == 15 || x2 == 2 && y3 == 15) && GameScreen.effects[0].type == 2
                                && Item.tileData[GameScreen.currentStage - 1][9][3] == 0) {
                            Item.tileData[GameScreen.currentStage - 1][9][3] = 3;
                            GameScreen.markLevelBlocked();
                            if (GameScreen.effects[0].typeFlags[1] == 1)
                                GameScreen.advanceTiles();

                            for (byte byte2 = 0; byte2 < GameScreen.effects.length; byte2++)
                                if (!GameScreen.effects[byte2].active) {
                                    GameScreen.effects[byte2].active = true;
                                    GameScreen.effects[byte2].setType(3);
                                    GameScreen.addMessage("获得" + GameScreen.effects[byte2].name);
                                    GameScreen.effects[byte2].slot = 4; 
                                    if (GameScreen.musicOn)
                                        GameScreen.dataStore.play(0, 1);
                                    break;
                                }

                            GameScreen.addMessage("使用钳子");
                            if (GameScreen.musicOn)
                                GameScreen.dataStore.play(0, 1);
                        }
                        // Tools 22 below with type 16 uses guard row 4. It is the only type 16
                        // action in this method.
                        if (GameScreen.map.tools[x2][y3] == 22 && GameScreen.effects[0].type == 16
                                && Item.tileData[GameScreen.currentStage - 1][4][3] == 0) {
                            Item.tileData[GameScreen.currentStage - 1][4][3] = 1;
                            if (GameScreen.effects[0].typeFlags[1] == 1)
                                GameScreen.advanceTiles();
                            GameScreen.addMessage("使用胶水");
                            if (GameScreen.musicOn)
                                GameScreen.dataStore.play(0, 1);
                        }
                        break;
                    case 3:
                        if (GameScreen.map.things[x5][y6] == 49 && GameScreen.effects[0].type == 3
                                && Item.tileData[GameScreen.currentStage - 1][0][3] == 0) {
                            Item.tileData[GameScreen.currentStage - 1][0][3] = 1;
                            if (GameScreen.effects[0].typeFlags[1] == 1)
                                GameScreen.advanceTiles();
                            GameScreen.addMessage("使用电线");
                            if (GameScreen.musicOn)
                                GameScreen.dataStore.play(0, 1);
                        }
                        if ((GameScreen.map.things[x5][y6] == 51 || GameScreen.map.things[x5][y6] == 53 || GameScreen.map.things[x5][y6] == 55)
                                && GameScreen.effects[0].type == 17
                                && Item.tileData[GameScreen.currentStage - 1][8][3] == 0) {
                            Item.tileData[GameScreen.currentStage - 1][8][3] = 1;
                            GameScreen.markLevelBlocked();
                            if (GameScreen.effects[0].typeFlags[1] == 1)
                                GameScreen.advanceTiles();
                            GameScreen.addMessage("使用病毒光盘");
                            if (GameScreen.musicOn)
                                GameScreen.dataStore.play(0, 1);
                        }
                        break;
                }
                break;
            case 3:
                switch (direction) {
                    case 0:
                        // Stage 3 facing up: things 31 or 32 with type 2 use guard row 6 and call
                        // markLevelBlocked. Thing 57 with type 24 uses row 0, thing 47 with type
                        // 18 is split by probe row, thing 73 with type 0 uses row 9, and thing 61
                        // with type 23 uses row 8.
                        if ((GameScreen.map.things[x2][y2] == 31 || GameScreen.map.things[x2][y2] == 32)
                                && GameScreen.effects[0].type == 2
                                && Item.tileData[GameScreen.currentStage - 1][6][3] == 0) {
                            Item.tileData[GameScreen.currentStage - 1][6][3] = 1;
                            GameScreen.markLevelBlocked();
                            if (GameScreen.effects[0].typeFlags[1] == 1)
                                GameScreen.advanceTiles();
                            GameScreen.addMessage("使用钳子");
                            if (GameScreen.musicOn)
                                GameScreen.dataStore.play(0, 1);
                        }
                        // Besides its guard, this action rewrites Item.frameData[2][0], setting
                        // [0] to 0 and [1] to 274. The row index is fixed at 0 rather than found
                        // by coordinates.
                        if (GameScreen.map.things[x2][y2] == 57 && GameScreen.effects[0].type == 24
                                && Item.tileData[GameScreen.currentStage - 1][0][3] == 0) {
                            Item.tileData[GameScreen.currentStage - 1][0][3] = 1;
                            Item.frameData[GameScreen.currentStage - 1][0][0] = 0;
                            Item.frameData[GameScreen.currentStage - 1][0][1] = 274;
                            if (GameScreen.effects[0].typeFlags[1] == 1)
                                GameScreen.advanceTiles();
                            GameScreen.addMessage("使用万能钥匙");
                            if (GameScreen.musicOn)
                                GameScreen.dataStore.play(0, 1);
                        }
                        // The two thing 47 actions are told apart by the probe row: y2 of 1 uses
                        // guard row 1 and y2 of 7 uses row 4. A thing 47 on any other row gets no
                        // action.
                        if (GameScreen.map.things[x2][y2] == 47 && y2 == 1 && GameScreen.effects[0].type == 18
                                && Item.tileData[GameScreen.currentStage - 1][1][3] == 0) {
                            Item.tileData[GameScreen.currentStage - 1][1][3] = 1;
                            if (GameScreen.effects[0].typeFlags[1] == 1)
                                GameScreen.advanceTiles();
                            GameScreen.addMessage("使用螺丝刀");
                            if (GameScreen.musicOn)
                                GameScreen.dataStore.play(0, 1);
                        }
                        if (GameScreen.map.things[x2][y2] == 47 && y2 == 7 && GameScreen.effects[0].type == 18
                                && Item.tileData[GameScreen.currentStage - 1][4][3] == 0) {
                            Item.tileData[GameScreen.currentStage - 1][4][3] = 1;
                            if (GameScreen.effects[0].typeFlags[1] == 1)
                                GameScreen.advanceTiles();
                            GameScreen.addMessage("使用螺丝刀");
                            if (GameScreen.musicOn)
                                GameScreen.dataStore.play(0, 1);
                        }
                        // Guard row 9 for thing 73 with type 0 is shared by the up, left and right
                        // checks on stage 3, and row 8 for thing 61 with type 23 likewise. The
                        // first of each group to succeed blocks the others.
                        if (GameScreen.map.things[x2][y2] == 73 && GameScreen.effects[0].type == 0
                                && Item.tileData[GameScreen.currentStage - 1][9][3] == 0) {
                            Item.tileData[GameScreen.currentStage - 1][9][3] = 1;
                            if (GameScreen.effects[0].typeFlags[1] == 1)
                                GameScreen.advanceTiles();
                            GameScreen.addMessage("使用破布");
                            if (GameScreen.musicOn)
                                GameScreen.dataStore.play(0, 1);
                        }
                        // Type 23 on thing 61 writes 3 to its guard and grants up to three type 0
                        // effects, each in slot 1. Each pass takes the first inactive effects
                        // slot, so with only two free slots two are granted and the third pass
                        // finds none. The guard is written either way.
                        if (GameScreen.map.things[x2][y2] == 61 && GameScreen.effects[0].type == 23
                                && Item.tileData[GameScreen.currentStage - 1][8][3] == 0) {
                            Item.tileData[GameScreen.currentStage - 1][8][3] = 3;
                            if (GameScreen.effects[0].typeFlags[1] == 1)
                                GameScreen.advanceTiles();
                            GameScreen.addMessage("使用剪刀");
                            if (GameScreen.musicOn)
                                GameScreen.dataStore.play(0, 1);

                            for (int k = 0; k < 3; k++) { // Three items come out
                                for (byte byte3 = 0; byte3 < GameScreen.effects.length; byte3++)
                                    if (!GameScreen.effects[byte3].active) {
                                        GameScreen.effects[byte3].active = true;
                                        GameScreen.effects[byte3].setType(0);
                                        GameScreen.addMessage("获得" + GameScreen.effects[byte3].name);
                                        GameScreen.effects[byte3].slot = 1;
                                        break;
                                    }
                            }
                        }
                        break;
                    case 1:
                        // Stage 3 facing left: tools 9 with type 1 uses guard row 11, plus the
                        // shared thing 73 and thing 61 actions and a position-based type 11
                        // action.
                        if (GameScreen.map.tools[x4][y6] == 9 && GameScreen.effects[0].type == 1
                                && Item.tileData[GameScreen.currentStage - 1][11][3] == 0) {
                            Item.tileData[GameScreen.currentStage - 1][11][3] = 1;
                            if (GameScreen.effects[0].typeFlags[1] == 1)
                                GameScreen.advanceTiles();
                            GameScreen.addMessage("使用泻药");
                            if (GameScreen.musicOn)
                                GameScreen.dataStore.play(0, 1);
                        }
                        if (GameScreen.map.things[x4][y6] == 73 && GameScreen.effects[0].type == 0
                                && Item.tileData[GameScreen.currentStage - 1][9][3] == 0) {
                            Item.tileData[GameScreen.currentStage - 1][9][3] = 1;
                            if (GameScreen.effects[0].typeFlags[1] == 1)
                                GameScreen.advanceTiles();
                            GameScreen.addMessage("使用破布");
                            if (GameScreen.musicOn)
                                GameScreen.dataStore.play(0, 1);
                        }
                        if (GameScreen.map.things[x4][y6] == 61 && GameScreen.effects[0].type == 23
                                && Item.tileData[GameScreen.currentStage - 1][8][3] == 0) {
                            Item.tileData[GameScreen.currentStage - 1][8][3] = 3;
                            if (GameScreen.effects[0].typeFlags[1] == 1)
                                GameScreen.advanceTiles();
                            GameScreen.addMessage("使用剪刀");
                            if (GameScreen.musicOn)
                                GameScreen.dataStore.play(0, 1);

                            for (int l = 0; l < 3; l++) { // Three items come out
                                for (byte byte4 = 0; byte4 < GameScreen.effects.length; byte4++)
                                    if (!GameScreen.effects[byte4].active) {
                                        GameScreen.effects[byte4].active = true;
                                        GameScreen.effects[byte4].setType(0);
                                        GameScreen.addMessage("获得" + GameScreen.effects[byte4].name);
                                        GameScreen.effects[byte4].slot = 1;
                                        break;
                                    }
                            }
                        }
                        // This type 11 action has no tileData guard and depends only on x4 being
                        // 3, y6 being 21 and the type. It grants a type 24 effect in slot 25 on
                        // each call that meets those conditions. It clears tools[1][21], two
                        // columns left of the probed cell (3, 21).
                        if (x4 == 3 && y6 == 21 && GameScreen.effects[0].type == 11) {
                            if (GameScreen.effects[0].typeFlags[1] == 1)
                                GameScreen.advanceTiles();

                            for (byte byte5 = 0; byte5 < GameScreen.effects.length; byte5++)
                                if (!GameScreen.effects[byte5].active) {
                                    GameScreen.effects[byte5].active = true;
                                    GameScreen.effects[byte5].setType(24); 
                                    GameScreen.addMessage("获得" + GameScreen.effects[byte5].name);
                                    GameScreen.effects[byte5].slot = 25;
                                    break;
                                }

                            GameScreen.map.tools[1][21] = 0;
                            GameScreen.addMessage("使用磁铁");
                            if (GameScreen.musicOn)
                                GameScreen.dataStore.play(0, 1);
                        }
                        break;
                    case 2: 
                        // Thing 49 with type 3 on stage 3 uses guard row 10 from below and from
                        // the right, so the first of the two blocks the other.
                        if (GameScreen.map.things[x2][y3] == 49 && GameScreen.effects[0].type == 3
                                && Item.tileData[GameScreen.currentStage - 1][10][3] == 0) {
                            Item.tileData[GameScreen.currentStage - 1][10][3] = 1;
                            if (GameScreen.effects[0].typeFlags[1] == 1)
                                GameScreen.advanceTiles();
                            GameScreen.addMessage("使用电线");
                            if (GameScreen.musicOn)
                                GameScreen.dataStore.play(0, 1);
                        }
                        break;
                    case 3:
                        if (GameScreen.map.things[x5][y6] == 73 && GameScreen.effects[0].type == 0
                                && Item.tileData[GameScreen.currentStage - 1][9][3] == 0) {
                            Item.tileData[GameScreen.currentStage - 1][9][3] = 1;
                            if (GameScreen.effects[0].typeFlags[1] == 1)
                                GameScreen.advanceTiles();
                            GameScreen.addMessage("使用破布");
                            if (GameScreen.musicOn)
                                GameScreen.dataStore.play(0, 1);
                        }
                        if (GameScreen.map.things[x5][y6] == 61 && GameScreen.effects[0].type == 23
                                && Item.tileData[GameScreen.currentStage - 1][8][3] == 0) {
                            Item.tileData[GameScreen.currentStage - 1][8][3] = 3;
                            if (GameScreen.effects[0].typeFlags[1] == 1)
                                GameScreen.advanceTiles();
                            GameScreen.addMessage("使用剪刀");
                            if (GameScreen.musicOn)
                                GameScreen.dataStore.play(0, 1);

                            for (int i1 = 0; i1 < 3; i1++) { // Three items come out
                                for (byte byte6 = 0; byte6 < GameScreen.effects.length; byte6++)
                                    if (!GameScreen.effects[byte6].active) {
                                        GameScreen.effects[byte6].active = true;
                                        GameScreen.effects[byte6].setType(0);
                                        GameScreen.addMessage("获得" + GameScreen.effects[byte6].name);
                                        GameScreen.effects[byte6].slot = 1;
                                        break;
                                    }
                            }
                        }
                        if (GameScreen.map.things[x5][y6] == 49 && GameScreen.effects[0].type == 3
                                && Item.tileData[GameScreen.currentStage - 1][10][3] == 0) {
                            Item.tileData[GameScreen.currentStage - 1][10][3] = 1;
                            if (GameScreen.effects[0].typeFlags[1] == 1)
                                GameScreen.advanceTiles();
                            GameScreen.addMessage("使用电线");
                            if (GameScreen.musicOn)
                                GameScreen.dataStore.play(0, 1);
                        }
                        break;
                }
                break;
            case 4:
                switch (direction) {
                    case 0: 
                        // This type 11 action on stage 4 works like the stage 3 one. It has no
                        // tileData guard, requires the probe at (28, 3), grants a type 24 effect
                        // in slot 25 and clears tools[28][2], the cell directly above the probed
                        // one.
                        if (x2 == 28 && y2 == 3 && GameScreen.effects[0].type == 11) { 
                            if (GameScreen.effects[0].typeFlags[1] == 1)
                                GameScreen.advanceTiles();

                            for (byte byte7 = 0; byte7 < GameScreen.effects.length; byte7++)
                                if (!GameScreen.effects[byte7].active) {
                                    GameScreen.effects[byte7].active = true;
                                    GameScreen.effects[byte7].setType(24);
                                    GameScreen.addMessage("获得" + GameScreen.effects[byte7].name);
                                    GameScreen.effects[byte7].slot = 25;
                                    break;
                                }

                            GameScreen.map.tools[28][2] = 0; 
                            GameScreen.addMessage("使用磁铁");
                            if (GameScreen.musicOn)
                                GameScreen.dataStore.play(0, 1);
                        }
                        // Stage 4 repeats the stage 3 pattern with other guard rows. Thing 73 with
                        // type 0 uses row 7 and thing 61 with type 23 uses row 8, each shared by
                        // the up, left and right checks.
                        if (GameScreen.map.things[x2][y2] == 73 && GameScreen.effects[0].type == 0
                                && Item.tileData[GameScreen.currentStage - 1][7][3] == 0) {
                            Item.tileData[GameScreen.currentStage - 1][7][3] = 1;
                            if (GameScreen.effects[0].typeFlags[1] == 1)
                                GameScreen.advanceTiles();
                            GameScreen.addMessage("使用破布");
                            if (GameScreen.musicOn)
                                GameScreen.dataStore.play(0, 1);
                        }
                        if (GameScreen.map.things[x2][y2] == 61 && GameScreen.effects[0].type == 23
                                && Item.tileData[GameScreen.currentStage - 1][8][3] == 0) {
                            Item.tileData[GameScreen.currentStage - 1][8][3] = 3;
                            if (GameScreen.effects[0].typeFlags[1] == 1)
                                GameScreen.advanceTiles();
                            GameScreen.addMessage("使用剪刀");
                            if (GameScreen.musicOn)
                                GameScreen.dataStore.play(0, 1);

                            for (int j1 = 0; j1 < 3; j1++) { // Three items come out
                                for (byte byte8 = 0; byte8 < GameScreen.effects.length; byte8++)
                                    if (!GameScreen.effects[byte8].active) {
                                        GameScreen.effects[byte8].active = true;
                                        GameScreen.effects[byte8].setType(0);
                                        GameScreen.addMessage("获得" + GameScreen.effects[byte8].name);
                                        GameScreen.effects[byte8].slot = 1;
                                        break;
                                    }
                            }
                        }
                        // Thing 47 with type 18 is split by column: 13 or 14 uses guard row 11,
                        // and 21 or 22 uses row 12. A thing 47 in any other column gets no action
                        // here.
                        if (GameScreen.map.things[x2][y2] == 47 && (x2 == 13 || x2 == 14)
                                && GameScreen.effects[0].type == 18
                                && Item.tileData[GameScreen.currentStage - 1][11][3] == 0) {
                            Item.tileData[GameScreen.currentStage - 1][11][3] = 1;
                            if (GameScreen.effects[0].typeFlags[1] == 1)
                                GameScreen.advanceTiles();
                            GameScreen.addMessage("使用螺丝刀");
                            if (GameScreen.musicOn)
                                GameScreen.dataStore.play(0, 1);
                        }
                        if (GameScreen.map.things[x2][y2] == 47 && (x2 == 21 || x2 == 22)
                                && GameScreen.effects[0].type == 18
                                && Item.tileData[GameScreen.currentStage - 1][12][3] == 0) {
                            Item.tileData[GameScreen.currentStage - 1][12][3] = 1;
                            if (GameScreen.effects[0].typeFlags[1] == 1)
                                GameScreen.advanceTiles();
                            GameScreen.addMessage("使用螺丝刀");
                            if (GameScreen.musicOn)
                                GameScreen.dataStore.play(0, 1);
                        }
                        // Tools 9 with type 1 uses guard row 15. Things 31 or 32 with type 2 use
                        // row 16 and also call markLevelBlocked.
                        if (GameScreen.map.tools[x2][y2] == 9 && GameScreen.effects[0].type == 1
                                && Item.tileData[GameScreen.currentStage - 1][15][3] == 0) {
                            Item.tileData[GameScreen.currentStage - 1][15][3] = 1;
                            if (GameScreen.effects[0].typeFlags[1] == 1)
                                GameScreen.advanceTiles();
                            GameScreen.addMessage("使用泻药");
                            if (GameScreen.musicOn)
                                GameScreen.dataStore.play(0, 1);
                        }
                        if ((GameScreen.map.things[x2][y2] == 31 || GameScreen.map.things[x2][y2] == 32)
                                && GameScreen.effects[0].type == 2
                                && Item.tileData[GameScreen.currentStage - 1][16][3] == 0) {
                            Item.tileData[GameScreen.currentStage - 1][16][3] = 1;
                            GameScreen.markLevelBlocked();
                            if (GameScreen.effects[0].typeFlags[1] == 1)
                                GameScreen.advanceTiles();
                            GameScreen.addMessage("使用钳子");
                            if (GameScreen.musicOn)
                                GameScreen.dataStore.play(0, 1);
                        }
                        break;
                    case 1:
                        // Stage 4 facing left: tools 20 with type 3 uses guard row 14, plus the
                        // shared thing 73 and thing 61 actions and two column-split thing 49
                        // actions.
                        if (GameScreen.map.tools[x4][y6] == 20 && GameScreen.effects[0].type == 3
                                && Item.tileData[GameScreen.currentStage - 1][14][3] == 0) {
                            Item.tileData[GameScreen.currentStage - 1][14][3] = 1;
                            if (GameScreen.effects[0].typeFlags[1] == 1)
                                GameScreen.advanceTiles();
                            GameScreen.addMessage("使用电线");
                            if (GameScreen.musicOn)
                                GameScreen.dataStore.play(0, 1);
                        }
                        if (GameScreen.map.things[x4][y6] == 73 && GameScreen.effects[0].type == 0
                                && Item.tileData[GameScreen.currentStage - 1][7][3] == 0) {
                            Item.tileData[GameScreen.currentStage - 1][7][3] = 1;
                            if (GameScreen.effects[0].typeFlags[1] == 1)
                                GameScreen.advanceTiles();
                            GameScreen.addMessage("使用破布");
                            if (GameScreen.musicOn)
                                GameScreen.dataStore.play(0, 1);
                        }
                        if (GameScreen.map.things[x4][y6] == 61 && GameScreen.effects[0].type == 23
                                && Item.tileData[GameScreen.currentStage - 1][8][3] == 0) {
                            Item.tileData[GameScreen.currentStage - 1][8][3] = 3;
                            if (GameScreen.effects[0].typeFlags[1] == 1)
                                GameScreen.advanceTiles();
                            GameScreen.addMessage("使用剪刀");
                            if (GameScreen.musicOn)
                                GameScreen.dataStore.play(0, 1);

                            for (int i2 = 0; i2 < 3; i2++) { // Three items come out
                                for (byte byte9 = 0; byte9 < GameScreen.effects.length; byte9++)
                                    if (!GameScreen.effects[byte9].active) {
                                        GameScreen.effects[byte9].active = true;
                                        GameScreen.effects[byte9].setType(0);
                                        GameScreen.addMessage("获得" + GameScreen.effects[byte9].name);
                                        GameScreen.effects[byte9].slot = 1;
                                        break;
                                    }
                            }
                        }
                        // Thing 49 actions on stage 4 are split by the probed column. From the
                        // left, x4 13 uses row 9 and x4 2 uses row 13. From below, x2 12 or 13
                        // uses row 9, 28 or 29 uses row 10, and 1 or 2 uses row 13. From the
                        // right, x5 12 uses row 9 and x5 28 uses row 10.
                        if (GameScreen.map.things[x4][y6] == 49 && x4 == 13 && GameScreen.effects[0].type == 3
                                && Item.tileData[GameScreen.currentStage - 1][9][3] == 0) {
                            Item.tileData[GameScreen.currentStage - 1][9][3] = 1;
                            if (GameScreen.effects[0].typeFlags[1] == 1)
                                GameScreen.advanceTiles();
                            GameScreen.addMessage("使用电线");
                            if (GameScreen.musicOn)
                                GameScreen.dataStore.play(0, 1);
                        }
                        if (GameScreen.map.things[x4][y6] == 49 && x4 == 2 && GameScreen.effects[0].type == 3
                                && Item.tileData[GameScreen.currentStage - 1][13][3] == 0) {
                            Item.tileData[GameScreen.currentStage - 1][13][3] = 1;
                            if (GameScreen.effects[0].typeFlags[1] == 1)
                                GameScreen.advanceTiles();
                            GameScreen.addMessage("使用电线");
                            if (GameScreen.musicOn)
                                GameScreen.dataStore.play(0, 1);
                        }
                        break;
                    case 2:
                        if (GameScreen.map.things[x2][y3] == 49 && (x2 == 12 || x2 == 13) && GameScreen.effects[0].type == 3
                                && Item.tileData[GameScreen.currentStage - 1][9][3] == 0) {
                            Item.tileData[GameScreen.currentStage - 1][9][3] = 1;
                            if (GameScreen.effects[0].typeFlags[1] == 1)
                                GameScreen.advanceTiles();
                            GameScreen.addMessage("使用电线");
                            if (GameScreen.musicOn)
                                GameScreen.dataStore.play(0, 1);
                        }
                        if (GameScreen.map.things[x2][y3] == 49 && (x2 == 28 || x2 == 29) && GameScreen.effects[0].type == 3
                                && Item.tileData[GameScreen.currentStage - 1][10][3] == 0) {
                            Item.tileData[GameScreen.currentStage - 1][10][3] = 1;
                            if (GameScreen.effects[0].typeFlags[1] == 1)
                                GameScreen.advanceTiles();
                            GameScreen.addMessage("使用电线");
                            if (GameScreen.musicOn)
                                GameScreen.dataStore.play(0, 1);
                        }
                        if (GameScreen.map.things[x2][y3] == 49 && (x2 == 1 || x2 == 2) && GameScreen.effects[0].type == 3
                                && Item.tileData[GameScreen.currentStage - 1][13][3] == 0) {
                            Item.tileData[GameScreen.currentStage - 1][13][3] = 1;
                            if (GameScreen.effects[0].typeFlags[1] == 1)
                                GameScreen.advanceTiles();
                            GameScreen.addMessage("使用电线");
                            if (GameScreen.musicOn)
                                GameScreen.dataStore.play(0, 1);
                        }
                        break;
                    case 3: 
                        if (GameScreen.map.things[x5][y6] == 73 && GameScreen.effects[0].type == 0
                                && Item.tileData[GameScreen.currentStage - 1][7][3] == 0) {
                            Item.tileData[GameScreen.currentStage - 1][7][3] = 1;
                            if (GameScreen.effects[0].typeFlags[1] == 1)
                                GameScreen.advanceTiles();
                            GameScreen.addMessage("使用破布");
                            if (GameScreen.musicOn)
                                GameScreen.dataStore.play(0, 1);
                        }
                        if (GameScreen.map.things[x5][y6] == 61 && GameScreen.effects[0].type == 23
                                && Item.tileData[GameScreen.currentStage - 1][8][3] == 0) {
                            Item.tileData[GameScreen.currentStage - 1][8][3] = 3;
                            if (GameScreen.effects[0].typeFlags[1] == 1)
                                GameScreen.advanceTiles();
                            GameScreen.addMessage("使用剪刀");
                            if (GameScreen.musicOn)
                                GameScreen.dataStore.play(0, 1);

                            for (int j2 = 0; j2 < 3; j2++) { // Three items come out
                                for (byte byte10 = 0; byte10 < GameScreen.effects.length; byte10++)
                                    if (!GameScreen.effects[byte10].active) {
                                        GameScreen.effects[byte10].active = true;
                                        GameScreen.effects[byte10].setType(0);
                                        GameScreen.addMessage("获得" + GameScreen.effects[byte10].name);
                                        GameScreen.effects[byte10].slot = 1;
                                        break;
                                    }
                            }
                        }
                        if (GameScreen.map.things[x5][y6] == 49 && x5 == 12 && GameScreen.effects[0].type == 3
                                && Item.tileData[GameScreen.currentStage - 1][9][3] == 0) {
                            Item.tileData[GameScreen.currentStage - 1][9][3] = 1;
                            if (GameScreen.effects[0].typeFlags[1] == 1)
                                GameScreen.advanceTiles();
                            GameScreen.addMessage("使用电线");
                            if (GameScreen.musicOn)
                                GameScreen.dataStore.play(0, 1);
                        }
                        if (GameScreen.map.things[x5][y6] == 49 && x5 == 28 && GameScreen.effects[0].type == 3
                                && Item.tileData[GameScreen.currentStage - 1][10][3] == 0) {
                            Item.tileData[GameScreen.currentStage - 1][10][3] = 1;
                            if (GameScreen.effects[0].typeFlags[1] == 1)
                                GameScreen.advanceTiles();
                            GameScreen.addMessage("使用电线");
                            if (GameScreen.musicOn)
                                GameScreen.dataStore.play(0, 1);
                        }
                        break;
                }

                break;
            // Stages 5 and 6 have no second-pass actions.
            case 5: 
                break;
            case 6: 
                break;
            case 7:
                // This action applies only while GameScreen.tutorialStep is 8, and it advances tutorialStep
                // to 9.
                if (GameScreen.tutorialStep == 8 && direction == 0
                        && (GameScreen.map.things[x2][y2] == 31 || GameScreen.map.things[x2][y2] == 32)
                        && GameScreen.effects[0].type == 2
                        && Item.tileData[GameScreen.currentStage - 1][0][3] == 0) {
                    Item.tileData[GameScreen.currentStage - 1][0][3] = 1;
                    GameScreen.markLevelBlocked();
                    if (GameScreen.effects[0].typeFlags[1] == 1)
                        GameScreen.advanceTiles();

                    GameScreen.addMessage("使用钳子");
                    if (GameScreen.musicOn)
                        GameScreen.dataStore.play(0, 1);

                    GameScreen.tutorialStep++;
                    // Thing 11 written at the fixed cell (6, 8) is something pickUpItems handles.
                    // Facing up at it grants a type 10 effect and turns it into thing 10.
                    GameScreen.map.things[6][8] = 11;

                    GameScreen.addMessage("电视已经破坏");
                    GameScreen.addMessage("宝箱里面有钥匙");
                }
                break;
        }

    }

    /**
     * Checks two hazards at the lower body cell: x2 = (posX + 8) / 16 and y2 = (posY + 30) / 16,
     * so posX 32 with posY 32 checks (2, 3). First, a tools value 13 under any kind other than 0
     * is removed, and an entity in state 1 reacts and loses health through updateTimers. Then fire
     * at the same cell hurts the entity once until TileMap.fireTimer is next seen at 0.
     */
    public final void interact() {
        int x2 = (posX + 8) / 16;
        int y2 = (posY + 32 - 2) / 16;

        if (kind != 0 && GameScreen.map.tools[x2][y2] == 13) {
            // The value is removed even when state is not 1, so an entity in state 2 or 3 still
            // uses it up without reacting.
            GameScreen.map.tools[x2][y2] = 0;

            if (state == 1) {
                state = 2;
                animationLooped = false;
                // Kind 4 has no case here: it still enters state 2 and takes damage, but keeps its
                // animId and says nothing. Kind 5 picks animation 59 facing up or right and 60
                // facing left or down.
                switch (kind) {
                    case 1:
                        animId = 22;
                        say(GameScreen.storyLines[17]);
                        break;
                    case 2:
                        animId = 35;
                        say(GameScreen.storyLines[17]);
                        break;
                    case 3:
                        animId = 46;
                        say(GameScreen.storyLines[22]);
                        break;
                    case 5:
                        switch (direction) {
                            case 0:
                            case 3:   

                                animId = 59;
                                break;
                            case 1:
                            case 2:
                                animId = 60;
                                break;
                        }
                        say(GameScreen.storyLines[26]);
                        break;
                }
                // For kinds other than 0, updateTimers always subtracts 10, so kind 3 drops from
                // 60 to 50. Reaching 0 sets state 3, which updateAnimation never leaves.
                updateTimers();
            }
        }
        // notConfronted comes back only when TileMap.fireTimer is 0 at a call. While it stays
        // nonzero, standing in fire hurts only once.
        if (TileMap.fireTimer == 0)
            notConfronted = true;
        // Fire values 1 and 2 both hurt. phase is set to 3 and this class never resets it, so for
        // kind 0 every later updateTimers call also costs 20 health.
        if ((GameScreen.map.fires[x2][y2] == 1 || GameScreen.map.fires[x2][y2] == 2) && notConfronted) {
            // phase is set before updateTimers, so kind 0 takes the 20-point branch on this hit.
            // Other kinds lose 10 as usual, because their branch ignores phase.
            phase = 3;
			
            updateTimers();
            notConfronted = false;
            say(GameScreen.storyLines[30]);
        }
    }

    /**
     * Applies one damage step and sets state 3 once health reaches 0 or below. Kind 0's loss
     * depends on phase and timer; every other kind loses 10 per call.
     */
    public final void updateTimers() {
        switch (kind) {
            case 0:
                switch (phase) {
                    case 0:
                        // timer counts calls, and the hit comes on the 21st call from 0 because
                        // timer must exceed 20. Example: timer 20 becomes 21, health 120 drops to
                        // 110, and timer resets to 0 for the next count.
                        timer++;
                        if (timer > 20) { 
                            timer = 0;
                            health -= 10;

                            animationLooped = false;
                            animId = 8;

                            if (GameScreen.musicOn)
                                GameScreen.dataStore.play(1, 1);
                        }
                        break;
                    case 1:
                        timer++;
                        // Starting from timer 0, hits land when timer reaches 10 and 20. The call
                        // that makes it 21 resets it to 0 without a hit, so the cycle is two hits
                        // per 21 calls.
                        if (timer != 0 && timer % 10 == 0) { // damage every 10 ticks
                            health -= 10;

                            animationLooped = false;
                            animId = 8;

                            // One-time relocation on stage 7 while lightHintPending is set. When posX is
                            // under 88 the entity moves 32 px up and the camera goes to the top;
                            // otherwise it moves 32 px left. Clearing lightHintPending first keeps this from
                            // repeating on the next hit.
                            if (GameScreen.currentStage == 7 && GameScreen.lightHintPending) {
                                GameScreen.lightHintPending = false;

                                if (posX < 88) {
                                    posY -= 32;
                                    GameScreen.cameraY = 0;
                                } else {
                                    posX -= 32;
                                }
                                GameScreen.addMessage("鬼是怕光的");
                                GameScreen.addMessage("还是在暗处安全");
                            }
                            if (GameScreen.musicOn)
                                GameScreen.dataStore.play(1, 1);
                        }

                        if (timer > 20)
                            timer = 0;
                        break;
                    case 2:           
                        // Phases 2 and 3 hit on every call without using timer, for 10 and 20
                        // points. The animation number 8 and animationLooped false make
                        // updateAnimation wait until that animation has played through.
                        animationLooped = false;
                        animId = 8;

                        health -= 10;
                        break;
                    case 3:         
                        animationLooped = false;
                        animId = 8;

                        health -= 20;
                        break;
                }
                break;

            default:
                health -= 10;
                break;
        }
        // The clamp keeps health from going negative. Kind 0 at 10 health taking a 20-point hit
        // ends at 0 with state 3.
        if (health <= 0) {
            health = 0;
            state = 3;
        }
    }

    /**
     * i is the animation number, used as the row of GameScreen.animFrames, and j picks the
     * GameScreen.actorImages entry. Each animFrames value indexes GameScreen.frameRects, and that
     * entry's first four values are passed after the screen position.
     */
    private void drawFrame(int i, int j) {
        // The wrap is checked before indexing, so switching animId to a shorter animation cannot
        // read past its end. frameIndex is not reset on a switch, so a new animation starts at the
        // old index when that index fits. Reaching the end sets animationLooped, which
        // updateAnimation waits for.
        if (frameIndex >= GameScreen.animFrames[i].length) {
            frameIndex = 0;
			
            animationLooped = true;
        }

        // Animations 22 (0x16), 35 (0x23), 46 (0x2e), 59 and 60, the ones interact assigns, are
        // drawn 16 px lower. Every other animation is drawn at the sprite's top-left minus the
        // camera.
        if (i != 0x16 && i != 0x23 && i != 0x2e && i != 59 && i != 60) {
            DrawUtil.drawImageClipped(GameScreen.graphics, GameScreen.actorImages[j], posX - GameScreen.cameraX, posY - GameScreen.cameraY,
                    GameScreen.frameRects[GameScreen.animFrames[i][frameIndex]][0], GameScreen.frameRects[GameScreen.animFrames[i][frameIndex]][1],
                    GameScreen.frameRects[GameScreen.animFrames[i][frameIndex]][2], GameScreen.frameRects[GameScreen.animFrames[i][frameIndex]][3], 0,
                    flipped);
        } else {
            DrawUtil.drawImageClipped(GameScreen.graphics, GameScreen.actorImages[j], posX - GameScreen.cameraX, (posY - GameScreen.cameraY) + 16,
                    GameScreen.frameRects[GameScreen.animFrames[i][frameIndex]][0], GameScreen.frameRects[GameScreen.animFrames[i][frameIndex]][1],
                    GameScreen.frameRects[GameScreen.animFrames[i][frameIndex]][2], GameScreen.frameRects[GameScreen.animFrames[i][frameIndex]][3], 0,
                    flipped);
        }

        // frameIndex advances only while GameScreen.canMove is set. When it is clear, the same
        // frame repeats on every call and the wrap that sets animationLooped cannot come from
        // drawing.
        if (GameScreen.canMove)
            frameIndex++;
    }

    /**
     * Chooses the mirror flag and image index by kind, then draws the current animId through
     * drawFrame. Kind 0 uses image 0 and is mirrored only when facing right. Kind 3 uses image 2,
     * kinds 1, 2 and 5 use image 1, and kind 4 uses image 3. Any other kind draws nothing.
     */
    public final void render() {
        switch (kind) {
            case 0:
                switch (direction) {
                    case 2: // 下
                    case 0: // 上
                    case 1: // 左
                        flipped = false;
                        break;
                    case 3: // 右
                        flipped = true;
                        break;
                }
                drawFrame(animId, 0);
                return;
            case 3:
                flipped = false;
                drawFrame(animId, 2);
                return;
            case 1:
            case 2:
            case 5:
                flipped = false;
                drawFrame(animId, 1);
                return;
            case 4:
                // Kind 4 clears flipped outside state 4. In state 4 it sets flipped only when
                // facing right; otherwise flipped keeps its previous value.
                if (state == 4) {
                    if (direction == 3) {
                        flipped = true;
                    }
                } else {
                    flipped = false;
                }
                drawFrame(animId, 3);
                return;
        }
    }

    // Once an animation has played through, go back to the standing or walking animation
    public final void updateAnimation() {
        // animationLooped is read but not cleared here. It stays true until interact or
        // updateTimers sets it false, so once an animation has ended, this reset runs on every
        // call.
        switch (kind) {
            case 0:
                if (animationLooped) {
                    // Kind 0's standing animations are down 0, left 1, right 2 (mirrored) and up
                    // 3. This also replaces animation 8 from updateTimers once that animation has
                    // played through.
                    switch (direction) {
                        case 0:
                            flipped = false;
                            animId = 3;
                            break;
                        case 1:
                            flipped = false;
                            animId = 1;
                            break;
                        case 2:
                            flipped = false;
                            animId = 0;
                            break;
                        case 3:
                            flipped = true;
                            animId = 2;
                            break;
                    }
                }
                break;
            case 1:
                if (animationLooped) {
                    flipped = false;
                    // Only states 0 and 2 return to state 1, using kind 1's base of 10 to 13.
                    // State 2 set by interact therefore ends once its animation has played. State
                    // 3, set when health runs out, is never left here. flipped is cleared whenever
                    // animationLooped is set, whatever the state.
                    if (state == 0 || state == 2) {
                        state = 1;
                        switch (direction) {
                            case 0:
                                animId = 10;
                                break;
                            case 1:
                                animId = 12;
                                break;
                            case 2:
                                animId = 11;
                                break;
                            case 3:
                                animId = 13;
                                break;
                        }
                    }
                }
                break;
            case 2:
                if (animationLooped) {
                    flipped = false;
                    if (state == 0 || state == 2) {
                        state = 1;
                        switch (direction) {
                            case 0:
                                animId = 24;
                                break;
                            case 1:
                                animId = 26;
                                break;
                            case 2:
                                animId = 25;
                                break;
                            case 3:
                                animId = 27;
                                break;
                        }
                    }
                }
                break;
            case 3:
                if (animationLooped) {
                    flipped = false;
                    if (state == 0 || state == 2) {
                        state = 1;
                        switch (direction) {
                            case 0:
                                animId = 37;
                                break;
                            case 1:
                                animId = 39;
                                break;
                            case 2:
                                animId = 38;
                                break;
                            case 3:
                                animId = 40;
                                break;
                        }
                    }
                }
                break;
            case 4:
                if (animationLooped) {
                    flipped = false;
                    // Kind 4 returns to state 1 only from state 4, not from 0 or 2. The state 2
                    // given to kind 4 by interact is therefore not left here.
                    if (state == 4) {
                        state = 1;
                        switch (direction) {
                            case 0:
                                animId = 64;
                                break;
                            case 1:
                                animId = 66;
                                break;
                            case 2:
                                animId = 65;
                                break;
                            case 3:
                                animId = 67;
                                break;
                        }
                    }
                }
                break;
            case 5:
                if (animationLooped) {
                    flipped = false;
                    // Kind 5 follows the kind 1 rule with base 47: up 47, down 48, left 49, right
                    // 50.
                    if (state == 0 || state == 2) {
                        state = 1;
                        switch (direction) {
                            case 0:
                                animId = 47;
                                break;
                            case 1:
                                animId = 49;
                                break;
                            case 2:
                                animId = 48;
                                break;
                            case 3:
                                animId = 50;
                                break;
                        }
                    }
                }
                break;
        }
    }
}
