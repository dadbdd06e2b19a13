/*
 * Holds the tile layers of the current stage and draws them relative to the GameScreen camera.
 * loadLevel fills five byte grids, indexed [x][y] in 16-pixel tiles, by parsing text resources
 * through loadLayer. setupLevel then resets the static levelFlags from levelFlagDefaults and
 * overwrites set-piece tiles and Item.frameData entries to match those flags, so it has to follow
 * loadLevel. scrollWithPlayer moves the camera and records the step in offsetX/offsetY; the next
 * drawBackground call uses that step to shift its cached 176x208 buffer and repaint only the
 * uncovered edge, while the other draw methods paint straight onto GameScreen.graphics.
 * findFireRegion and updateFire share the static cursor, fireBounds, fireOrigin and fireTimer to
 * grow and clear fire cells in the fires layer.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class TileMap {

    /**
     * Passed as the last argument of every background tile draw in drawBackground; the other
     * layers always pass false.
     */
    public boolean mirrored;
    /**
     * Pixel scroll of the camera since the last drawBackground call, set by scrollWithPlayer to
     * plus or minus the player's speed on the axis that moved, and reset to 0 at the end of every
     * drawBackground call.
     */
    public int offsetX, offsetY;
    /**
     * Layer 0, indexed [x][y]: tiles.length is the map width in tiles and tiles[0].length its
     * height, and every draw method clamps its visible range with these two sizes. Value v draws
     * the 16-pixel cell starting at x = (v - 1) * 16 in GameScreen.mapImage.
     */
    public byte[][] tiles;
    /**
     * Off-screen copy of the background, the same 176x208 size as the viewport; drawBackground
     * replaces it with a new image whenever the camera has scrolled.
     */
    public Image buffer;
    /**
     * Must always be the Graphics of the current buffer, so it is fetched again each time buffer
     * is replaced.
     */
    public Graphics bufferGraphics;
    /**
     * Static, so it is shared by every TileMap; loadLevel and setupLevel set it, and
     * drawBackground clears it after a full repaint.
     */
    public static boolean needsRedraw = true;
    /**
     * Layer 1, filled from the thing files in the same [x][y] layout as tiles.
     */
    public byte[][] things;
    /**
     * Layer 3, drawn by drawBlocks from GameScreen.mapImage with the same source offsets as tiles.
     */
    public byte[][] blackTiles;
    /**
     * Layer 2, drawn by drawTools from GameScreen.toolImage.
     */
    public byte[][] tools;
    /**
     * Layer 4, drawn by drawFires; updateFire writes 0, 1 or 2 into it inside the current fire
     * region.
     */
    public byte[][] fires;

    //level flags to track what objects have been opened
    public static boolean[][] levelFlags = new boolean[][]{
        {true, true, true, true, true, true, true, true, true},
        {true, true, true, true, true, true, true, true, true, true, true, true},
        {true, true, true, true, true, true, true, true, true, true},
        {true, true, true, true, true, true, true, true, true, true, true, true, true, true, true},
        {true}, {true}, {true}};

    /**
     * One entry per group of levelFlags: each loadFlagsN copies a default into a run of
     * consecutive levelFlags entries, so the rows here (3, 5, 4, 7, 1, 1, 1 entries) are shorter
     * than those of levelFlags (9, 12, 10, 15, 1, 1, 1). In both arrays the row index is the stage
     * number minus 1, and both are static, so they keep their values across TileMap instances and
     * level reloads.
     */
    public static boolean[][] levelFlagDefaults = new boolean[][]{
        {true, true, true},
        {true, true, true, true, true},
        {true, true, true, true},
        {true, true, true, true, true, true, true},
        {true}, {true}, {true}};

    /**
     * Tile position [x, y] from which findFireRegion starts scanning; the scan leaves it wherever
     * the last search stopped, so it has to be set again before each call.
     */
    public static int[] cursor = new int[2];
    /**
     * [left, top, right, bottom] in tiles, with right and bottom exclusive, as filled by
     * findFireRegion and used as loop limits by updateFire.
     */
    public static int[] fireBounds = new int[4];
    /**
     * Tile where the fire starts; updateFire lights it on every active call and spreads to the 3x3
     * block around it before the whole region.
     */
    public static int[] fireOrigin = new int[2];
    /**
     * Counts updateFire calls while a fire is active and goes back to 0 when the region is
     * cleared.
     */
    public static int fireTimer;
    /**
     * Set by findFireRegion; updateFire does nothing while it is false.
     */
    public static boolean fireActive;

    public TileMap() {
        // 176x208 is the viewport size in pixels; the 88 and 104 used when scrolling are half of
        // these.
        buffer = Image.createImage(176, 208);
        bufferGraphics = buffer.getGraphics();
    }

    //reads map data in from text files
    private void loadLayer(String filename, int layer) {
        // Digits gather in input until a separator decides what the number means: '*' ends the
        // width, ';' ends the height and allocates the layer as byte[width][height], ',' stores a
        // cell and moves to the next column, and '}' stores the last cell of a row, moves to the
        // next row and resets the column. Example: the text 3*2; followed by rows {1,2,3} and
        // {4,5,6} gives layer[0][0] = 1, layer[2][0] = 3 and layer[2][1] = 6.
        String input = "";
        // i is the column (x) and j the row (y) of the next cell; imax and jmax hold the width and
        // height read from the header.
        int i = 0;
        int j = 0;
        int imax = 0;
        int jmax = 0;
        // The resource is looked up relative to this class; the names passed in by loadLevel start
        // with a slash, which makes them absolute within the class path.
        InputStream is = this.getClass().getResourceAsStream(filename);
        DataInputStream dis = new DataInputStream(is);
        try {
            // Skips two bytes before the first readChar, so the two-byte char reads that follow
            // start at byte 2 of the resource.
            dis.skip(2);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        boolean done = false;
        // The loop ends only when the row counter reaches jmax in the '}' case.
        while (!done) {
            try {
                // readChar combines two bytes, high byte first, into one char, so every character
                // of the file takes two bytes.
                char c = dis.readChar();
                switch (c) {
                    // Whitespace and the opening brace of a row carry no value and are dropped.
                    case ' ':
                    case '\r':
                    case '\n':
                    case '{':
                        break;
                    case ',':
                        // The cast to byte keeps only the low 8 bits, so values above 127 are
                        // stored as negatives (200 becomes -56). The layer must already have been
                        // allocated by the ';' case.
                        switch(layer){
                            case 0:
                                tiles[i][j] = (byte) Integer.parseInt(input);
                                break;
                            case 1:
                                things[i][j] = (byte) Integer.parseInt(input);
                                break;
                            case 2:
                                tools[i][j] = (byte) Integer.parseInt(input);
                                break;
                            case 3:
                                blackTiles[i][j] = (byte) Integer.parseInt(input);
                                break;
                            case 4:
                                fires[i][j] = (byte) Integer.parseInt(input);
                                break;
                        }
                        // Advances to the next column; the row stays the same until '}'.
                        i++;
                        // Empties the digit buffer so the next number starts fresh.
                        input = "";
                        break;
                    case ';':
                        // The number before ';' is the height; the width must already have been
                        // set by '*', since the array is created here from both.
                        jmax = Integer.parseInt(input);
                        input = "";

                        switch(layer){
                            case 0:
                                tiles=new byte[imax][jmax];
                                break;
                            case 1:
                                things=new byte[imax][jmax];
                                break;
                            case 2:
                                tools=new byte[imax][jmax];
                                break;
                            case 3:
                                blackTiles=new byte[imax][jmax];
                                break;
                            case 4:
                                fires=new byte[imax][jmax];
                                break;
                        }
                        // Skips four bytes, two chars, between the header and the first row.
                        dis.skip(4);
                        break;
                    case '*':
                        // The number before '*' is the width.
                        imax = Integer.parseInt(input);
                        input = "";
                        break;
                    case '}':
                        switch(layer){
                            case 0:
                                // The closing brace ends a row, so the number just before it is
                                // that row's last cell.
                                tiles[i][j] = (byte) Integer.parseInt(input);
                                break;
                            case 1:
                                things[i][j] = (byte) Integer.parseInt(input);
                                break;
                            case 2:
                                tools[i][j] = (byte) Integer.parseInt(input);
                                break;
                            case 3:
                                blackTiles[i][j] = (byte) Integer.parseInt(input);
                                break;
                            case 4:
                                fires[i][j] = (byte) Integer.parseInt(input);
                                break;
                        }
                        // Next row, back to column 0.
                        j++;
                        i = 0;
                        input = "";
                        // After storing row jmax - 1 the layer is complete and the loop ends;
                        // otherwise six bytes, three chars, between rows are skipped. With jmax =
                        // 2 that means one skip, between rows 0 and 1.
                        if (j > jmax - 1) {
                            done = true;
                        } else {
                            dis.skip(6);
                        }
                        break;
                    default:
                        // Any other char is appended; Integer.parseInt later throws
                        // NumberFormatException if the collected text is not a number.
                        input = input + c;
                        break;
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        try {
            // Closing the DataInputStream also closes the resource stream it wraps.
            dis.close();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Loads all five layers for GameScreen.currentStage and forces a full background repaint. The layer
     * numbers are 0 tiles, 1 things, 2 tools, 3 blackTiles and 4 fires. Each file sets its own
     * dimensions. Reloading throws away set-piece changes made by setupLevel, so setupLevel has to
     * run again afterwards.
     */
    public final void loadLevel() {
        // Set before loading, so the next drawBackground repaints every visible tile from the new
        // layer data.
        needsRedraw = true;
        // Stages 5 and 6, and any number other than 1 to 4 and 7, load nothing, so all five layers
        // keep the previous stage's arrays.
        switch(GameScreen.currentStage){
            default:
                break;
            case 1:
                // Layer 3 is loaded before layer 2; the order has no effect because each call
                // fills only its own array.
                loadLayer("/map1.txt",0);
                loadLayer("/thing1.txt",1);
                loadLayer("/black1.txt",3);
                loadLayer("/tool1.txt",2);
                loadLayer("/fire1.txt",4);
                break;
            case 2:
                loadLayer("/map2.txt",0);
                loadLayer("/thing2.txt",1);
                loadLayer("/black2.txt",3);
                loadLayer("/tool2.txt",2);
                loadLayer("/fire2.txt",4);
                break;
            case 3:
                loadLayer("/map3.txt",0);
                loadLayer("/thing3.txt",1);
                loadLayer("/black3.txt",3);
                loadLayer("/tool3.txt",2);
                loadLayer("/fire3.txt",4);
                break;
            case 4:
                loadLayer("/map4.txt",0);
                loadLayer("/thing4.txt",1);
                loadLayer("/black4.txt",3);
                loadLayer("/tool4.txt",2);
                loadLayer("/fire4.txt",4);
                break;
            case 5:
                break;
            case 6:
                break;
            case 7:
                loadLayer("/map7.txt",0);
                loadLayer("/thing7.txt",1);
                loadLayer("/black7.txt",3);
                loadLayer("/tool7.txt",2);
                loadLayer("/fire7.txt",4);
                break;
        }
    }

    /**
     * Scrolls the camera with sprite 0 and then moves the sprite. The camera stays put until the
     * sprite reaches the screen centre in its direction of travel, then moves by the sprite's
     * speed on each call until it reaches 0 or the far edge of the map.
     */
    public final void scrollWithPlayer() {
        // The camera follows only while sprite 0 has state 1; otherwise neither the camera nor the
        // sprite moves here.
        if (GameScreen.sprites[0].state == 1) {
            // Direction 0 lowers cameraY, 1 lowers cameraX, 2 raises cameraY and 3 raises cameraX,
            // each by the sprite's speed.
            switch (GameScreen.sprites[0].direction) {
                case 0:
                    // The camera moves only once the sprite is at or past the centre line on the
                    // side it is heading for, 104 being half the 208-pixel height.
                    if (GameScreen.cameraY > 0) {
                        if ((GameScreen.sprites[0].posY - GameScreen.cameraY) <= 104) {
                            // offsetY records the same step so drawBackground can shift its buffer
                            // by it.
                            GameScreen.cameraY -= GameScreen.sprites[0].speed;
                            offsetY = -GameScreen.sprites[0].speed;
                        }
                    } else {
                        // At 0 or below, cameraY is pinned to 0; a step that takes it below 0, for
                        // example speed 4 from cameraY 2, is corrected on the next call.
                        GameScreen.cameraY = 0;
                    }
                    break;
                case 1:
                    if (GameScreen.cameraX > 0) {
                        // 88 is half the 176-pixel width.
                        if ((GameScreen.sprites[0].posX - GameScreen.cameraX) <= 88) {
                            GameScreen.cameraX -= GameScreen.sprites[0].speed;
                            offsetX = -GameScreen.sprites[0].speed;
                        }
                    } else {
                        GameScreen.cameraX = 0;
                    }
                    break;
                case 2:
                    // The largest cameraY is the map height in pixels minus 208; a 20-row map
                    // gives 320 - 208 = 112.
                    if (GameScreen.cameraY < ((tiles[0].length * 16) - 208)) {
                        if ((GameScreen.sprites[0].posY - GameScreen.cameraY) >= 104) {
                            GameScreen.cameraY += GameScreen.sprites[0].speed;
                            offsetY = GameScreen.sprites[0].speed;
                        }
                    } else {
                        GameScreen.cameraY = ((tiles[0].length * 16) - 208);
                    }
                    break;
                case 3:
                    // Likewise the largest cameraX is the map width times 16 minus 176; a
                    // 30-column map gives 480 - 176 = 304.
                    if (GameScreen.cameraX < ((tiles.length * 16) - 176)) {
                        if ((GameScreen.sprites[0].posX - GameScreen.cameraX) >= 88) {
                            GameScreen.cameraX += GameScreen.sprites[0].speed;
                            offsetX = GameScreen.sprites[0].speed;
                        }
                    } else {
                        GameScreen.cameraX = ((tiles.length * 16) - 176);
                    }
                    break;
                default:
                    break;
            }
            // The sprite moves after the camera update whether or not the camera scrolled.
            GameScreen.sprites[0].move();
        }
    }

    public final void setupLevel(int level) {
        // Forces a full background repaint because the tiles below are about to change.
        needsRedraw = true;
        // Flags are reset from the defaults first, because every buildStage branch reads them.
        loadStageFlags(level);
        // Each builder writes one of two fixed blocks for every flag it reads, so running it again
        // with the same flags gives the same tiles; it writes fixed [x][y] positions and so
        // expects the tiles for this stage to be loaded already.
        switch (level) {//changes set-piece tiles to match the current state of the level
            case 1:
                buildStage1(level);
                break;
            case 2:
                buildStage2(level);
                break;
            case 3:
                buildStage3(level);
                break;
            case 4:
                buildStage4(level);
                break;
            case 5:
                break;
            case 6:
                break;
            case 7:
                buildStage7(level);
                break;
        }
    }

    /**
     * Each flag picks one of two tile blocks at fixed positions and one of two values for entries
     * of this stage's Item.frameData row.
     */
    private void buildStage1(int level) {
        // Flag 0 decides the cage entries 23 and 27 (56 when set, 48 when clear) and the tiles
        // around [10..17][8..12], some of which the flag 6 section below writes again.
        if (levelFlags[level - 1][0]) {
            //death cage
            Item.frameData[level - 1][23][0] = 56;
            Item.frameData[level - 1][27][0] = 56;
            // The pit written here at [10..14][8..10] is written again with the same values by the
            // big box block further down, since that block also needs flags 0 and 6; the pillar at
            // [15..17][10..12] is written only here.
            if (levelFlags[level - 1][6]) {
                //pit
                tiles[10][8] = 5;
                tiles[11][8] = 6;
                tiles[12][8] = 6;
                tiles[13][8] = 6;
                tiles[14][8] = 7;
                tiles[10][9] = 5;
                tiles[11][9] = 6;
                tiles[12][9] = 6;
                tiles[13][9] = 6;
                tiles[14][9] = 7;
                tiles[10][10] = 8;
                tiles[11][10] = 9;
                tiles[12][10] = 9;
                tiles[13][10] = 9;
                tiles[14][10] = 10;
                //pillar
                tiles[15][10] = 2;
                tiles[15][11] = 5;
                tiles[15][12] = 8;
                tiles[16][10] = 3;
                tiles[16][11] = 6;
                tiles[16][12] = 9;
                tiles[17][10] = 3;
                tiles[17][11] = 6;
                tiles[17][12] = 9;
            } else {
                //grass/water
                tiles[12][8] = 5;
                tiles[13][8] = 6;
                tiles[14][8] = 7;
                tiles[12][9] = 5;
                tiles[13][9] = 6;
                tiles[14][9] = 7;
                tiles[12][10] = 8;
                tiles[13][10] = 9;
                tiles[14][10] = 10;
                //pillar
                tiles[15][10] = 2;
                tiles[15][11] = 5;
                tiles[15][12] = 8;
                tiles[16][10] = 3;
                tiles[16][11] = 6;
                tiles[16][12] = 9;
                tiles[17][10] = 3;
                tiles[17][11] = 6;
                tiles[17][12] = 9;
            }
        } else {
            //floors over grass/water
            tiles[12][8] = 1;
            tiles[13][8] = 1;
            tiles[14][8] = 1;
            tiles[12][9] = 1;
            tiles[13][9] = 1;
            tiles[14][9] = 1;
            tiles[12][10] = 1;
            tiles[13][10] = 1;
            tiles[14][10] = 1;
            tiles[15][10] = 1;
            tiles[15][11] = 1;
            tiles[15][12] = 1;
            tiles[16][10] = 1;
            tiles[16][11] = 1;
            tiles[16][12] = 1;
            tiles[17][10] = 1;
            tiles[17][11] = 1;
            tiles[17][12] = 1;
            //closed death cage
            Item.frameData[level - 1][23][0] = 48;
            Item.frameData[level - 1][27][0] = 48;
        }
        // Flag 2 alone decides the 5x3 block at [4..8][4..6] and frameData entries 15 and 16; no
        // other section of this stage writes those cells.
        if (levelFlags[level - 1][2]) {
            //raised lever
            tiles[4][4] = 2;
            tiles[5][4] = 3;
            tiles[6][4] = 3;
            tiles[7][4] = 3;
            tiles[8][4] = 4;
            tiles[4][5] = 5;
            tiles[5][5] = 6;
            tiles[6][5] = 6;
            tiles[7][5] = 6;
            tiles[8][5] = 7;
            tiles[4][6] = 5;
            tiles[5][6] = 6;
            tiles[6][6] = 6;
            tiles[7][6] = 6;
            tiles[8][6] = 7;
            //lever sprites
            Item.frameData[level - 1][15][0] = 56;
            Item.frameData[level - 1][16][0] = 56;
        } else {
            //floor over lever
            tiles[4][4] = 1;
            tiles[5][4] = 1;
            tiles[6][4] = 1;
            tiles[7][4] = 1;
            tiles[8][4] = 1;
            tiles[4][5] = 1;
            tiles[5][5] = 1;
            tiles[6][5] = 1;
            tiles[7][5] = 1;
            tiles[8][5] = 1;
            tiles[4][6] = 1;
            tiles[5][6] = 1;
            tiles[6][6] = 1;
            tiles[7][6] = 1;
            tiles[8][6] = 1;
            //lever sprites
            Item.frameData[level - 1][15][0] = 48;
            Item.frameData[level - 1][16][0] = 48;
        }
        // Runs after the flag 0 section and overlaps it at [10..14][8..10], so its values win.
        // With flag 0 clear and flag 6 set, for example, the floor written above leaves columns 13
        // and 14 on rows 8 to 10 at 1, while the little box below sets columns 10 to 12.
        if (levelFlags[level - 1][6]) {
            //hole
            tiles[4][8] = 5;
            tiles[5][8] = 6;
            tiles[6][8] = 6;
            tiles[7][8] = 6;
            tiles[8][8] = 7;
            tiles[4][9] = 5;
            tiles[5][9] = 6;
            tiles[6][9] = 6;
            tiles[7][9] = 6;
            tiles[8][9] = 7;
            tiles[4][10] = 8;
            tiles[5][10] = 9;
            tiles[6][10] = 9;
            tiles[7][10] = 9;
            tiles[8][10] = 10;
            //cloud
            tiles[1][2] = 12;
            tiles[2][2] = 13;
            tiles[1][3] = 15;
            tiles[2][3] = 16;
            tiles[1][4] = 18;
            tiles[2][4] = 19;
            //exploded rock
            Item.frameData[level - 1][7][1] = 59;
            //level exit
            Item.frameData[level - 1][21][0] = 56;
            Item.frameData[level - 1][22][0] = 56;
            // Nested on flag 0: these writes come after the flag 0 section, so they settle cells
            // [10..14][8..10] whenever flag 6 is set.
            if (levelFlags[level - 1][0]) {
                //big box
                tiles[10][8] = 5;
                tiles[11][8] = 6;
                tiles[12][8] = 6;
                tiles[13][8] = 6;
                tiles[14][8] = 7;
                tiles[10][9] = 5;
                tiles[11][9] = 6;
                tiles[12][9] = 6;
                tiles[13][9] = 6;
                tiles[14][9] = 7;
                tiles[10][10] = 8;
                tiles[11][10] = 9;
                tiles[12][10] = 9;
                tiles[13][10] = 9;
                tiles[14][10] = 10;
            } else {
                //little box
                tiles[10][8] = 5;
                tiles[11][8] = 6;
                tiles[12][8] = 7;
                tiles[10][9] = 5;
                tiles[11][9] = 6;
                tiles[12][9] = 7;
                tiles[10][10] = 8;
                tiles[11][10] = 9;
                tiles[12][10] = 10;
            }
        } else {
            //stair hole
            tiles[4][8] = 5;
            tiles[5][8] = 6;
            tiles[6][8] = 7;
            tiles[4][9] = 5;
            tiles[5][9] = 6;
            tiles[6][9] = 7;
            tiles[4][10] = 8;
            tiles[5][10] = 9;
            tiles[6][10] = 10;
            //floor over box/stairs
            tiles[7][8] = 1;
            // Only columns 7, 8, 10 and 11 are floored here; columns 12 to 14 on rows 8 to 10 keep
            // what the flag 0 section wrote.
            tiles[8][8] = 1;
            tiles[7][9] = 1;
            tiles[8][9] = 1;
            tiles[7][10] = 1;
            tiles[8][10] = 1;
            tiles[10][8] = 1;
            tiles[11][8] = 1;
            tiles[10][9] = 1;
            tiles[11][9] = 1;
            tiles[10][10] = 1;
            tiles[11][10] = 1;
            //floor over rock
            tiles[1][2] = 1;
            tiles[2][2] = 1;
            tiles[1][3] = 1;
            tiles[2][3] = 1;
            tiles[1][4] = 1;
            tiles[2][4] = 1;
            //rock
            Item.frameData[level - 1][7][1] = 27;
            //closed level exit
            Item.frameData[level - 1][21][0] = 48;
            Item.frameData[level - 1][22][0] = 48;
        }
    }

    /**
     * Builds stage 2 from flags 0, 2, 5, 9 and 10.
     */
    private void buildStage2(int level) {
        // The five flag sections of this stage write disjoint tile cells and disjoint frameData
        // entries, so their order does not change the result. Flag 0 also sets entry 9 column 1 to
        // 59 or 27.
        if (levelFlags[level - 1][0]) {
            //big tiles
            tiles[8][2] = 5;
            tiles[9][2] = 6;
            tiles[10][2] = 7;
            tiles[8][3] = 5;
            tiles[9][3] = 6;
            tiles[10][3] = 7;
            tiles[8][4] = 8;
            tiles[9][4] = 9;
            tiles[10][4] = 10;
            //cloud
            tiles[1][3] = 12;
            tiles[2][3] = 13;
            tiles[1][4] = 15;
            tiles[2][4] = 16;
            tiles[1][5] = 18;
            tiles[2][5] = 19;
            //rock
            Item.frameData[level - 1][5][0] = 56;
            Item.frameData[level - 1][9][1] = 59;
        } else {
            //floor over tiles
            tiles[8][2] = 1;
            tiles[9][2] = 1;
            tiles[10][2] = 1;
            tiles[8][3] = 1;
            tiles[9][3] = 1;
            tiles[10][3] = 1;
            tiles[8][4] = 1;
            tiles[9][4] = 1;
            tiles[10][4] = 1;
            //floor over cloud
            tiles[1][3] = 1;
            tiles[2][3] = 1;
            tiles[1][4] = 1;
            tiles[2][4] = 1;
            tiles[1][5] = 1;
            tiles[2][5] = 1;
            //rock(real)
            Item.frameData[level - 1][5][0] = 48;
            Item.frameData[level - 1][9][1] = 27;
        }
        // Flag 2 decides three blocks, at [12..14][2..3], [13..15][9..11] and [16..18][9..11],
        // together with frameData entries 6 and 16.
        if (levelFlags[level - 1][2]) {
            //big box
            tiles[12][2] = 5;
            tiles[13][2] = 6;
            tiles[14][2] = 7;
            tiles[12][3] = 5;
            tiles[13][3] = 6;
            tiles[14][3] = 7;
            //little box
            tiles[13][9] = 11;
            tiles[14][9] = 12;
            tiles[15][9] = 13;
            tiles[13][10] = 14;
            tiles[14][10] = 15;
            tiles[15][10] = 16;
            tiles[13][11] = 17;
            tiles[14][11] = 18;
            tiles[15][11] = 19;
            //stairs
            tiles[16][9] = 2;
            tiles[17][9] = 3;
            tiles[18][9] = 3;
            tiles[16][10] = 5;
            tiles[17][10] = 6;
            tiles[18][10] = 6;
            tiles[16][11] = 8;
            tiles[17][11] = 9;
            tiles[18][11] = 9;
            //big box
            Item.frameData[level - 1][6][0] = 56;
            //level exit
            Item.frameData[level - 1][16][0] = 56;
        } else {
            //floor over big box
            tiles[12][2] = 1;
            tiles[13][2] = 1;
            tiles[14][2] = 1;
            tiles[12][3] = 1;
            tiles[13][3] = 1;
            tiles[14][3] = 1;
            //floor over box and stairs
            tiles[13][9] = 1;
            tiles[14][9] = 1;
            tiles[15][9] = 1;
            tiles[13][10] = 1;
            tiles[14][10] = 1;
            tiles[15][10] = 1;
            tiles[13][11] = 1;
            tiles[14][11] = 1;
            tiles[15][11] = 1;
            tiles[16][9] = 1;
            tiles[17][9] = 1;
            tiles[18][9] = 1;
            tiles[16][10] = 1;
            tiles[17][10] = 1;
            tiles[18][10] = 1;
            tiles[16][11] = 1;
            tiles[17][11] = 1;
            tiles[18][11] = 1;
            //big box
            Item.frameData[level - 1][6][0] = 48;
            //closed level exit
            Item.frameData[level - 1][16][0] = 48;
        }
        // Flag 5 governs the 3x3 block at [10..12][9..11], the 9x2 strip at [10..18][15..16] and
        // the three frameData entries 21 to 23.
        if (levelFlags[level - 1][5]) {
            //pit
            tiles[10][9] = 2;
            tiles[11][9] = 3;
            tiles[12][9] = 4;
            tiles[10][10] = 5;
            tiles[11][10] = 6;
            tiles[12][10] = 7;
            tiles[10][11] = 8;
            tiles[11][11] = 9;
            tiles[12][11] = 10;
            //corridor
            tiles[10][15] = 5;
            tiles[11][15] = 6;
            tiles[12][15] = 7;
            tiles[10][16] = 8;
            tiles[11][16] = 9;
            tiles[12][16] = 10;
            tiles[13][15] = 5;
            tiles[14][15] = 6;
            tiles[15][15] = 7;
            tiles[13][16] = 8;
            tiles[14][16] = 9;
            tiles[15][16] = 10;
            tiles[16][15] = 5;
            tiles[17][15] = 6;
            tiles[18][15] = 7;
            tiles[16][16] = 8;
            tiles[17][16] = 9;
            tiles[18][16] = 10;
            //level exits
            Item.frameData[level - 1][21][0] = 56;
            Item.frameData[level - 1][22][0] = 56;
            Item.frameData[level - 1][23][0] = 56;
        } else {
            //grass/water
            tiles[10][9] = 1;
            tiles[11][9] = 1;
            tiles[12][9] = 1;
            tiles[10][10] = 1;
            tiles[11][10] = 1;
            tiles[12][10] = 1;
            tiles[10][11] = 1;
            tiles[11][11] = 1;
            tiles[12][11] = 1;
            //floor over corridor
            tiles[10][15] = 1;
            tiles[11][15] = 1;
            tiles[12][15] = 1;
            tiles[10][16] = 1;
            tiles[11][16] = 1;
            tiles[12][16] = 1;
            tiles[13][15] = 1;
            tiles[14][15] = 1;
            tiles[15][15] = 1;
            tiles[13][16] = 1;
            tiles[14][16] = 1;
            tiles[15][16] = 1;
            tiles[16][15] = 1;
            tiles[17][15] = 1;
            tiles[18][15] = 1;
            tiles[16][16] = 1;
            tiles[17][16] = 1;
            tiles[18][16] = 1;
            //closed level exits
            Item.frameData[level - 1][21][0] = 48;
            Item.frameData[level - 1][22][0] = 48;
            Item.frameData[level - 1][23][0] = 48;
        }
        // Flag 9 alone decides the 3x3 block at [16..18][20..22] and frameData entry 36.
        if (levelFlags[level - 1][9]) {
            tiles[16][20] = 2;
            tiles[17][20] = 3;
            tiles[18][20] = 3;
            tiles[16][21] = 5;
            tiles[17][21] = 6;
            tiles[18][21] = 6;
            tiles[16][22] = 8;
            tiles[17][22] = 9;
            tiles[18][22] = 9;
            //stairs
            Item.frameData[level - 1][36][0] = 56;
        } else {
            //floor over stairs
            tiles[16][20] = 1;
            tiles[17][20] = 1;
            tiles[18][20] = 1;
            tiles[16][21] = 1;
            tiles[17][21] = 1;
            tiles[18][21] = 1;
            tiles[16][22] = 1;
            tiles[17][22] = 1;
            tiles[18][22] = 1;
            //stairs
            Item.frameData[level - 1][36][0] = 48;
        }
        // Flag 10 controls two separate tile blocks and two frameData entries, 25 in column 0 and
        // 17 in column 1, the latter taking 59 or 27 like the entry under flag 0.
        if (levelFlags[level - 1][10]) {
            //up stairs
            tiles[7][15] = 2;
            tiles[8][15] = 3;
            tiles[9][15] = 4;
            tiles[7][16] = 5;
            tiles[8][16] = 6;
            tiles[9][16] = 7;
            tiles[7][17] = 5;
            tiles[8][17] = 6;
            tiles[9][17] = 7;
            //cloud
            tiles[1][12] = 12;
            tiles[2][12] = 13;
            tiles[1][13] = 15;
            tiles[2][13] = 16;
            tiles[1][14] = 18;
            tiles[2][14] = 19;
            //corridor exit
            Item.frameData[level - 1][25][0] = 56;
            //rock
            Item.frameData[level - 1][17][1] = 59;
        } else {
            //floor over stairs
            tiles[7][15] = 1;
            tiles[8][15] = 1;
            tiles[9][15] = 1;
            tiles[7][16] = 1;
            tiles[8][16] = 1;
            tiles[9][16] = 1;
            tiles[7][17] = 1;
            tiles[8][17] = 1;
            tiles[9][17] = 1;
            //floor over cloud
            tiles[1][12] = 1;
            tiles[2][12] = 1;
            tiles[1][13] = 1;
            tiles[2][13] = 1;
            tiles[1][14] = 1;
            tiles[2][14] = 1;
            //closed corridor exit
            Item.frameData[level - 1][25][0] = 48;
            //rock(real)
            Item.frameData[level - 1][17][1] = 27;
        }
    }

    /**
     * Builds stage 3 from flags 0, 3, 6 and 8.
     */
    private void buildStage3(int level) {
        // Flags 0 and 3 both write columns 14 to 16 on rows 2 to 6, and the flag 3 section runs
        // second, so it decides those cells. With both flags set, every one of those rows ends as
        // 5, 6, 7: row 4 is written four times, last by the block nested inside the flag 3
        // section.
        if (levelFlags[level - 1][0]) {
            //big box
            tiles[8][4] = 2;
            tiles[9][4] = 3;
            tiles[10][4] = 4;
            tiles[8][5] = 5;
            tiles[9][5] = 6;
            tiles[10][5] = 7;
            tiles[8][6] = 5;
            tiles[9][6] = 6;
            tiles[10][6] = 7;
            //little box
            tiles[11][4] = 2;
            tiles[12][4] = 3;
            tiles[13][4] = 4;
            tiles[11][5] = 5;
            tiles[12][5] = 6;
            tiles[13][5] = 7;
            tiles[11][6] = 5;
            tiles[12][6] = 6;
            tiles[13][6] = 7;
            //medium box
            tiles[14][4] = 2;
            tiles[15][4] = 3;
            tiles[16][4] = 4;
            tiles[14][5] = 5;
            tiles[15][5] = 6;
            tiles[16][5] = 7;
            tiles[14][6] = 5;
            tiles[15][6] = 6;
            tiles[16][6] = 7;
            // Every cell written by this nested test is written again by the flag 3 section below,
            // for both values of flag 3.
            if (levelFlags[level - 1][3]) {
                //big side chest
                tiles[14][2] = 5;
                tiles[15][2] = 6;
                tiles[16][2] = 7;
                tiles[14][3] = 5;
                tiles[15][3] = 6;
                tiles[16][3] = 7;
                tiles[14][4] = 5;
                tiles[15][4] = 6;
                tiles[16][4] = 7;
            } else {
                //wide box
                tiles[14][4] = 2;
                tiles[15][4] = 3;
                tiles[16][4] = 4;
            }
            //medium chest
            Item.frameData[level - 1][13][0] = 56;
            //little chest
            Item.frameData[level - 1][14][0] = 56;
            //big chest
            Item.frameData[level - 1][15][0] = 56;
        } else {
            //grass and water
            tiles[8][4] = 1;
            tiles[9][4] = 1;
            tiles[10][4] = 1;
            tiles[8][5] = 1;
            tiles[9][5] = 1;
            tiles[10][5] = 1;
            tiles[8][6] = 1;
            tiles[9][6] = 1;
            tiles[10][6] = 1;
            tiles[11][4] = 1;
            tiles[12][4] = 1;
            tiles[13][4] = 1;
            tiles[11][5] = 1;
            tiles[12][5] = 1;
            tiles[13][5] = 1;
            tiles[11][6] = 1;
            tiles[12][6] = 1;
            tiles[13][6] = 1;
            tiles[14][4] = 1;
            tiles[15][4] = 1;
            tiles[16][4] = 1;
            tiles[14][5] = 1;
            tiles[15][5] = 1;
            tiles[16][5] = 1;
            tiles[14][6] = 1;
            tiles[15][6] = 1;
            tiles[16][6] = 1;
            // The same row is written with the same values again by the flag 3 section below.
            if (levelFlags[level - 1][3]) {
                //small tile
                tiles[14][4] = 8;
                tiles[15][4] = 9;
                tiles[16][4] = 10;
            }
            //medium chest
            Item.frameData[level - 1][13][0] = 48;
            //little chest
            Item.frameData[level - 1][14][0] = 48;
            //big chest
            Item.frameData[level - 1][15][0] = 48;
        }
        // Flag 3 also sets frameData entries 3 and 19 to 56 or 48, and entry 38 to 48 when set and
        // 0 when clear.
        if (levelFlags[level - 1][3]) {
            //big side chest
            tiles[14][2] = 5;
            tiles[15][2] = 6;
            tiles[16][2] = 7;
            tiles[14][3] = 5;
            tiles[15][3] = 6;
            tiles[16][3] = 7;
            //small tile
            tiles[14][4] = 8;
            tiles[15][4] = 9;
            tiles[16][4] = 10;
            //big box
            tiles[11][8] = 5;
            tiles[12][8] = 6;
            tiles[13][8] = 7;
            tiles[11][9] = 5;
            tiles[12][9] = 6;
            tiles[13][9] = 7;
            tiles[11][10] = 8;
            tiles[12][10] = 9;
            tiles[13][10] = 10;
            //net
            tiles[13][20] = 11;
            tiles[14][20] = 12;
            tiles[15][20] = 13;
            tiles[13][21] = 14;
            tiles[14][21] = 15;
            tiles[15][21] = 16;
            // With flag 0 also set, rows 4 to 6 of columns 14 to 16 are overwritten last,
            // replacing the small tile just written on row 4.
            if (levelFlags[level - 1][0]) {
                //open big side chest
                tiles[14][4] = 5;
                tiles[15][4] = 6;
                tiles[16][4] = 7;
                tiles[14][5] = 5;
                tiles[15][5] = 6;
                tiles[16][5] = 7;
                tiles[14][6] = 5;
                tiles[15][6] = 6;
                tiles[16][6] = 7;
            }
            //big side chest
            Item.frameData[level - 1][3][0] = 56;
            //ladder
            Item.frameData[level - 1][19][0] = 56;
            //closed opening
            Item.frameData[level - 1][38][0] = 48;
        } else {
            //floor over small tiles
            tiles[14][2] = 1;
            tiles[15][2] = 1;
            tiles[16][2] = 1;
            tiles[14][3] = 1;
            tiles[15][3] = 1;
            tiles[16][3] = 1;
            tiles[14][4] = 1;
            tiles[15][4] = 1;
            tiles[16][4] = 1;
            //raised big box
            tiles[11][8] = 1;
            tiles[12][8] = 1;
            tiles[13][8] = 1;
            tiles[11][9] = 1;
            tiles[12][9] = 1;
            tiles[13][9] = 1;
            tiles[11][10] = 1;
            tiles[12][10] = 1;
            tiles[13][10] = 1;
            //sunken floor
            tiles[13][20] = 1;
            tiles[14][20] = 1;
            tiles[15][20] = 1;
            tiles[13][21] = 1;
            tiles[14][21] = 1;
            tiles[15][21] = 1;
            // With flag 0 set, row 4 of columns 14 to 16 goes back to 2, 3, 4 after the floor
            // written above; with it clear the row stays 1.
            if (levelFlags[level - 1][0]) {
                //tiles over open big side chest
                tiles[14][4] = 2;
                tiles[15][4] = 3;
                tiles[16][4] = 4;
            }
            //small chest
            Item.frameData[level - 1][3][0] = 48;
            //rope
            Item.frameData[level - 1][19][0] = 48;
            //opening
            Item.frameData[level - 1][38][0] = 0;
        }
        // Flag 6 covers two hole blocks and frameData entries 31 and 34; its cells are not written
        // by any other section of this stage.
        if (levelFlags[level - 1][6]) {
            //big hole
            tiles[2][15] = 2;
            tiles[3][15] = 3;
            tiles[4][15] = 3;
            tiles[2][16] = 5;
            tiles[3][16] = 6;
            tiles[4][16] = 6;
            tiles[2][17] = 8;
            tiles[3][17] = 9;
            tiles[4][17] = 9;
            //little hole
            tiles[6][13] = 3;
            tiles[7][13] = 3;
            tiles[8][13] = 4;
            tiles[6][14] = 6;
            tiles[7][14] = 6;
            tiles[8][14] = 7;
            tiles[6][15] = 9;
            tiles[7][15] = 9;
            tiles[8][15] = 10;
            //level exits
            Item.frameData[level - 1][31][0] = 56;
            Item.frameData[level - 1][34][0] = 56;
        } else {
            //floor over holes
            tiles[2][15] = 1;
            tiles[3][15] = 1;
            tiles[4][15] = 1;
            tiles[2][16] = 1;
            tiles[3][16] = 1;
            tiles[4][16] = 1;
            tiles[2][17] = 1;
            tiles[3][17] = 1;
            tiles[4][17] = 1;
            tiles[6][13] = 1;
            tiles[7][13] = 1;
            tiles[8][13] = 1;
            tiles[6][14] = 1;
            tiles[7][14] = 1;
            tiles[8][14] = 1;
            tiles[6][15] = 1;
            tiles[7][15] = 1;
            tiles[8][15] = 1;
            //closed level exits
            Item.frameData[level - 1][31][0] = 48;
            Item.frameData[level - 1][34][0] = 48;
        }
        // Flag 8 decides two tile blocks, entry 27 column 1 of frameData, entry 39 column 0 (48 or
        // 0) and one value in Item.hitBoxes.
        if (levelFlags[level - 1][8]) {
            //bone cage
            tiles[22][20] = 11;
            tiles[23][20] = 12;
            tiles[24][20] = 13;
            tiles[22][21] = 14;
            tiles[23][21] = 15;
            tiles[24][21] = 16;
            //trapdoor
            tiles[26][12] = 11;
            tiles[27][12] = 12;
            tiles[26][13] = 14;
            tiles[27][13] = 15;
            tiles[26][14] = 17;
            tiles[27][14] = 18;
            //open trapdoor
            Item.frameData[level - 1][27][1] = 278;
            // Index 2 is the stage-3 row, the same as level - 1 for the only level that calls this
            // builder; in both branches the hitBoxes value is 2 above the frameData value written
            // just before (280 against 278, 248 against 246).
            Item.hitBoxes[2][0][1] = 280;
            //closed opening
            Item.frameData[level - 1][39][0] = 48;
        } else {
            //floor over dying man
            tiles[22][20] = 1;
            tiles[23][20] = 1;
            tiles[24][20] = 1;
            tiles[22][21] = 1;
            tiles[23][21] = 1;
            tiles[24][21] = 1;
            //floor over trapdoor
            tiles[26][12] = 1;
            tiles[27][12] = 1;
            tiles[26][13] = 1;
            tiles[27][13] = 1;
            tiles[26][14] = 1;
            tiles[27][14] = 1;
            //closed trapdoor;
            Item.frameData[level - 1][27][1] = 246;
            Item.hitBoxes[2][0][1] = 248;
            //opening
            Item.frameData[level - 1][39][0] = 0;
        }
    }

    /**
     * Builds stage 4 from flags 0, 3, 6, 7, 11, 13 and 14.
     */
    private void buildStage4(int level) {
        // Flags 0 and 3 both write columns 11 to 14 on rows 2 to 4, and the flag 3 section runs
        // second. With both set, the flag 0 section leaves row 2 as 5, 6, 6, 7; the flag 3 section
        // writes 5, 6, 7 into columns 11 to 13, and its nested flag 0 block writes 5, 6, 6, 7
        // again, so the wider block remains.
        if (levelFlags[level - 1][0]) {
            //big chest
            tiles[21][5] = 2;
            tiles[22][5] = 3;
            tiles[23][5] = 4;
            tiles[21][6] = 5;
            tiles[22][6] = 6;
            tiles[23][6] = 7;
            tiles[21][7] = 5;
            tiles[22][7] = 6;
            tiles[23][7] = 7;
            //little chest
            tiles[24][5] = 2;
            tiles[25][5] = 3;
            tiles[26][5] = 4;
            tiles[24][6] = 5;
            tiles[25][6] = 6;
            tiles[26][6] = 7;
            tiles[24][7] = 5;
            tiles[25][7] = 6;
            tiles[26][7] = 7;
            //big box
            tiles[12][2] = 5;
            tiles[13][2] = 6;
            tiles[14][2] = 7;
            tiles[12][3] = 5;
            tiles[13][3] = 6;
            tiles[14][3] = 7;
            tiles[12][4] = 8;
            tiles[13][4] = 9;
            tiles[14][4] = 10;
            // Every cell this nested test writes is written again in the flag 3 section below.
            if (levelFlags[level - 1][3]) {
                //extra big box
                tiles[11][2] = 5;
                tiles[12][2] = 6;
                tiles[13][2] = 6;
                tiles[14][2] = 7;
                tiles[11][3] = 5;
                tiles[12][3] = 6;
                tiles[13][3] = 6;
                tiles[14][3] = 7;
                tiles[11][4] = 8;
                tiles[12][4] = 9;
                tiles[13][4] = 9;
                tiles[14][4] = 10;

            } else {
                //water
                tiles[11][2] = 1;
                tiles[11][3] = 1;
                tiles[11][4] = 1;
            }
            //big box
            Item.frameData[level - 1][2][0] = 56;
            //little chest
            Item.frameData[level - 1][28][0] = 56;
            //big chest
            Item.frameData[level - 1][29][0] = 56;
        } else {
            //tiles
            tiles[21][5] = 1;
            tiles[22][5] = 1;
            tiles[23][5] = 1;
            tiles[21][6] = 1;
            tiles[22][6] = 1;
            tiles[23][6] = 1;
            tiles[21][7] = 1;
            tiles[22][7] = 1;
            tiles[23][7] = 1;
            tiles[24][5] = 1;
            tiles[25][5] = 1;
            tiles[26][5] = 1;
            tiles[24][6] = 1;
            tiles[25][6] = 1;
            tiles[26][6] = 1;
            tiles[24][7] = 1;
            tiles[25][7] = 1;
            tiles[26][7] = 1;
            //raised big box
            tiles[12][2] = 1;
            tiles[13][2] = 1;
            tiles[14][2] = 1;
            tiles[12][3] = 1;
            tiles[13][3] = 1;
            tiles[14][3] = 1;
            tiles[12][4] = 1;
            tiles[13][4] = 1;
            tiles[14][4] = 1;
            //big box
            Item.frameData[level - 1][2][0] = 48;
            //little chest
            Item.frameData[level - 1][28][0] = 48;
            //big chest (corpse)
            Item.frameData[level - 1][29][0] = 48;
        }
        //opening
        if (levelFlags[level - 1][3]) {
            //big chest
            tiles[17][5] = 2;
            tiles[18][5] = 3;
            tiles[19][5] = 4;
            tiles[17][6] = 5;
            tiles[18][6] = 6;
            tiles[19][6] = 7;
            tiles[17][7] = 5;
            tiles[18][7] = 6;
            tiles[19][7] = 7;
            //little chest
            tiles[25][16] = 2;
            tiles[26][16] = 3;
            tiles[27][16] = 4;
            tiles[25][17] = 5;
            tiles[26][17] = 6;
            tiles[27][17] = 7;
            tiles[25][18] = 5;
            tiles[26][18] = 6;
            tiles[27][18] = 7;
            //big box
            tiles[11][2] = 5;
            tiles[12][2] = 6;
            tiles[13][2] = 7;
            tiles[11][3] = 5;
            tiles[12][3] = 6;
            tiles[13][3] = 7;
            tiles[11][4] = 8;
            tiles[12][4] = 9;
            tiles[13][4] = 10;
            // Nested on flag 0, this restores the four-column block over the three columns just
            // written, including column 14.
            if (levelFlags[level - 1][0]) {
                //tiles over big box
                tiles[11][2] = 5;
                tiles[12][2] = 6;
                tiles[13][2] = 6;
                tiles[14][2] = 7;
                tiles[11][3] = 5;
                tiles[12][3] = 6;
                tiles[13][3] = 6;
                tiles[14][3] = 7;
                tiles[11][4] = 8;
                tiles[12][4] = 9;
                tiles[13][4] = 9;
                tiles[14][4] = 10;
            } else {
                //tiles over small box
                tiles[14][2] = 1;
                tiles[14][3] = 1;
                tiles[14][4] = 1;
            }
            //extra big box
            Item.frameData[level - 1][1][0] = 56;
            //little chest
            Item.frameData[level - 1][27][0] = 56;
            //little box
            Item.frameData[level - 1][54][0] = 56;
        } else {
            //tiles over big chest
            tiles[17][5] = 1;
            tiles[18][5] = 1;
            tiles[19][5] = 1;
            tiles[17][6] = 1;
            tiles[18][6] = 1;
            tiles[19][6] = 1;
            tiles[17][7] = 1;
            tiles[18][7] = 1;
            tiles[19][7] = 1;
            //tiles over little chest
            tiles[25][16] = 1;
            tiles[26][16] = 1;
            tiles[27][16] = 1;
            tiles[25][17] = 1;
            tiles[26][17] = 1;
            tiles[27][17] = 1;
            tiles[25][18] = 1;
            tiles[26][18] = 1;
            tiles[27][18] = 1;
            //small box
            tiles[11][2] = 1;
            tiles[12][2] = 1;
            tiles[13][2] = 1;
            tiles[11][3] = 1;
            tiles[12][3] = 1;
            tiles[13][3] = 1;
            tiles[11][4] = 1;
            tiles[12][4] = 1;
            tiles[13][4] = 1;
            // With flag 0 set, columns 12 and 13 get tiles back after the floor above, while
            // column 14 keeps the value from the flag 0 section.
            if (levelFlags[level - 1][0]) {
                //small tile
                tiles[12][2] = 5;
                tiles[13][2] = 6;
                tiles[12][3] = 5;
                tiles[13][3] = 6;
                tiles[12][4] = 8;
                tiles[13][4] = 9;
            }
            //big chest
            Item.frameData[level - 1][1][0] = 48;
            //little chest
            Item.frameData[level - 1][27][0] = 48;
            //little box
            Item.frameData[level - 1][54][0] = 48;
        }
        // This section and the ones after it write cells that no other section of this stage
        // touches, so only the flag 0 and flag 3 sections depend on their order.
        if (levelFlags[level - 1][6]) {
            //little chest
            tiles[25][9] = 5;
            tiles[26][9] = 6;
            tiles[27][9] = 7;
            tiles[25][10] = 5;
            tiles[26][10] = 6;
            tiles[27][10] = 7;
            tiles[25][11] = 8;
            tiles[26][11] = 9;
            tiles[27][11] = 10;
            //stairs
            Item.frameData[level-1][36][0] = 56;
        } else {
            //little chest
            tiles[25][9] = 1;
            tiles[26][9] = 1;
            tiles[27][9] = 1;
            tiles[25][10] = 1;
            tiles[26][10] = 1;
            tiles[27][10] = 1;
            tiles[25][11] = 1;
            tiles[26][11] = 1;
            tiles[27][11] = 1;
            //tiles
            Item.frameData[level-1][36][0] = 48;
        }
        // Flag 7 controls four tile blocks and four frameData entries; entry 55 gets 48 when the
        // flag is set and 0 when it is clear, while entries 26, 32 and 53 get 56 and 48.
        if (levelFlags[level -1][7]) {
            //big chest
            tiles[14][5] = 2;
            tiles[15][5] = 3;
            tiles[16][5] = 4;
            tiles[14][6] = 5;
            tiles[15][6] = 6;
            tiles[16][6] = 7;
            tiles[14][7] = 5;
            tiles[15][7] = 6;
            tiles[16][7] = 7;
            //little chest
            tiles[10][9] = 5;
            tiles[11][9] = 6;
            tiles[12][9] = 7;
            tiles[10][10] = 5;
            tiles[11][10] = 6;
            tiles[12][10] = 7;
            tiles[10][11] = 8;
            tiles[11][11] = 9;
            tiles[12][11] = 10;
            //extra big box
            tiles[11][16] = 2;
            tiles[12][16] = 3;
            tiles[13][16] = 4;
            tiles[11][17] = 5;
            tiles[12][17] = 6;
            tiles[13][17] = 7;
            tiles[11][18] = 5;
            tiles[12][18] = 6;
            tiles[13][18] = 7;
            //little box
            tiles[15][17] = 11;
            tiles[16][17] = 12;
            tiles[17][17] = 13;
            tiles[15][18] = 14;
            tiles[16][18] = 15;
            tiles[17][18] = 16;
            //little chest
            Item.frameData[level - 1][26][0] = 56;
            //small box
            Item.frameData[level - 1][32][0] = 56;
            //exit ladder
            Item.frameData[level - 1][53][0] = 56;
            //opening
            Item.frameData[level - 1][55][0] = 48;
        } else {
            //tiles
            tiles[14][5] = 1;
            tiles[15][5] = 1;
            tiles[16][5] = 1;
            tiles[14][6] = 1;
            tiles[15][6] = 1;
            tiles[16][6] = 1;
            tiles[14][7] = 1;
            tiles[15][7] = 1;
            tiles[16][7] = 1;
            //tiles
            tiles[10][9] = 1;
            tiles[11][9] = 1;
            tiles[12][9] = 1;
            tiles[10][10] = 1;
            tiles[11][10] = 1;
            tiles[12][10] = 1;
            tiles[10][11] = 1;
            tiles[11][11] = 1;
            tiles[12][11] = 1;
            //tiles
            tiles[11][16] = 1;
            tiles[12][16] = 1;
            tiles[13][16] = 1;
            tiles[11][17] = 1;
            tiles[12][17] = 1;
            tiles[13][17] = 1;
            tiles[11][18] = 1;
            tiles[12][18] = 1;
            tiles[13][18] = 1;
            //tiles over small box
            tiles[15][17] = 1;
            tiles[16][17] = 1;
            tiles[17][17] = 1;
            tiles[15][18] = 1;
            tiles[16][18] = 1;
            tiles[17][18] = 1;
            //big chest
            Item.frameData[level-1][26][0] = 48;
            //little chest
            Item.frameData[level-1][32][0] = 48;
            //climbers
            Item.frameData[level - 1][53][0] = 48;
            //opening
            Item.frameData[level - 1][55][0] = 0;
        }
        // As with entry 55 above, entry 56 takes 48 when the flag is set and 0 when it is clear.
        if (levelFlags[level - 1][11]) {
            //medium chest
            tiles[17][9] = 5;
            tiles[18][9] = 6;
            tiles[19][9] = 7;
            tiles[17][10] = 5;
            tiles[18][10] = 6;
            tiles[19][10] = 7;
            tiles[17][11] = 8;
            tiles[18][11] = 9;
            tiles[19][11] = 10;
            //little box
            tiles[21][17] = 11;
            tiles[22][17] = 12;
            tiles[23][17] = 13;
            tiles[21][18] = 14;
            tiles[22][18] = 15;
            tiles[23][18] = 16;
            //medium chest
            Item.frameData[level - 1][34][0] = 56;
            //floor over little box
            Item.frameData[level - 1][56][0] = 48;
        } else {
            //tiles
            tiles[17][9] = 1;
            tiles[18][9] = 1;
            tiles[19][9] = 1;
            tiles[17][10] = 1;
            tiles[18][10] = 1;
            tiles[19][10] = 1;
            tiles[17][11] = 1;
            tiles[18][11] = 1;
            tiles[19][11] = 1;
            //small box
            tiles[21][17] = 1;
            tiles[22][17] = 1;
            tiles[23][17] = 1;
            tiles[21][18] = 1;
            tiles[22][18] = 1;
            tiles[23][18] = 1;
            //tiles
            Item.frameData[level - 1][34][0] = 48;
            //little box
            Item.frameData[level - 1][56][0] = 0;
        }
        // The block covers five cells, [7][5] and [6..7][6..7]; [6][5] keeps its loaded value.
        if (levelFlags[level - 1][13]) {
            //warp pad
            tiles[7][5] = 4;
            tiles[6][6] = 6;
            tiles[7][6] = 7;
            tiles[6][7] = 9;
            tiles[7][7] = 10;
            //ladder
            Item.frameData[level - 1][19][0] = 56;
        } else {
            //warp pad
            tiles[7][5] = 1;
            tiles[6][6] = 1;
            tiles[7][6] = 1;
            tiles[6][7] = 1;
            tiles[7][7] = 1;
            //rope
            Item.frameData[level - 1][19][0] = 48;
        }
        // Flag 14 decides the 3x3 block at [3..5][15..17] and frameData entry 46.
        if (levelFlags[level - 1][14]) {
            //dined table
            tiles[3][15] = 5;
            tiles[4][15] = 6;
            tiles[5][15] = 7;
            tiles[3][16] = 5;
            tiles[4][16] = 6;
            tiles[5][16] = 7;
            tiles[3][17] = 8;
            tiles[4][17] = 9;
            tiles[5][17] = 10;
            //nice ground
            Item.frameData[level - 1][46][0] = 56;
        } else {
            //small tiles
            tiles[3][15] = 1;
            tiles[4][15] = 1;
            tiles[5][15] = 1;
            tiles[3][16] = 1;
            tiles[4][16] = 1;
            tiles[5][16] = 1;
            tiles[3][17] = 1;
            tiles[4][17] = 1;
            tiles[5][17] = 1;
            //mossy ground
            Item.frameData[level - 1][46][0] = 48;
        }
    }

    /**
     * Stage 7 reads only flag 0.
     */
    private void buildStage7(int level) {
        // Sets the 2x3 block at [10..11][5..7] and frameData entry 2 to 56 when set or 48 when
        // clear.
        if (levelFlags[level-1][0]) {
            //altar
            tiles[10][5] = 2;
            tiles[11][5] = 3;
            tiles[10][6] = 5;
            tiles[11][6] = 6;
            tiles[10][7] = 8;
            tiles[11][7] = 9;
            //altar
            Item.frameData[level-1][2][0] = 56;
        } else {
            //tiles
            tiles[10][5] = 1;
            tiles[11][5] = 1;
            tiles[10][6] = 1;
            tiles[11][6] = 1;
            tiles[10][7] = 1;
            tiles[11][7] = 1;
            Item.frameData[level-1][2][0] = 48;
        }
    }

    /**
     * Same stage switch as setupLevel; for stages 5 and 6 no method runs, so their levelFlags rows
     * are not touched.
     */
    private void loadStageFlags(int level) {
        switch (level) {
            case 1:
                loadFlags1(level);
                break;
            case 2:
                loadFlags2(level);
                break;
            case 3:
                loadFlags3(level);
                break;
            case 4:
                loadFlags4(level);
                break;
            case 5:
                break;
            case 6:
                break;
            case 7:
                loadFlags7(level);
                break;
        }
    }

    /**
     * Each default fans out to a run of flags that always get the same value: default 0 to flags 0
     * and 1, default 1 to flags 2 and 3, default 2 to flags 4 to 6. Any change made to levelFlags
     * since the last call is overwritten, so only levelFlagDefaults carries state into this call.
     */
    private static void loadFlags1(int level) {
        //death cage
        if (levelFlagDefaults[level - 1][0]) {
            levelFlags[level - 1][0] = true;
            levelFlags[level - 1][1] = true;
        } else {
            levelFlags[level - 1][0] = false;
            levelFlags[level - 1][1] = false;
        }
        //lever
        if (levelFlagDefaults[level - 1][1]) {
            levelFlags[level - 1][2] = true;
            levelFlags[level - 1][3] = true;
        } else {
            levelFlags[level - 1][2] = false;
            levelFlags[level - 1][3] = false;
        }
        //hole
        if (levelFlagDefaults[level - 1][2]) {
            levelFlags[level - 1][4] = true;
            levelFlags[level - 1][5] = true;
            levelFlags[level - 1][6] = true;
        } else {
            levelFlags[level - 1][4] = false;
            levelFlags[level - 1][5] = false;
            levelFlags[level - 1][6] = false;
        }
    }

    /**
     * Default 0 goes to flags 0 and 1, default 1 to 2 to 4, default 2 to 5 to 8, default 3 to 9
     * and default 4 to 10 and 11; 11 is the last slot of the 12-entry stage-2 row.
     */
    private static void loadFlags2(int level) {
        //big solid tiles
        if (levelFlagDefaults[level - 1][0]) {
            levelFlags[level - 1][0] = true;
            levelFlags[level - 1][1] = true;
        } else {
            levelFlags[level - 1][0] = false;
            levelFlags[level - 1][1] = false;
        }
        //big box
        if (levelFlagDefaults[level - 1][1]) {
            levelFlags[level - 1][2] = true;
            levelFlags[level - 1][3] = true;
            levelFlags[level - 1][4] = true;
        } else {
            levelFlags[level - 1][2] = false;
            levelFlags[level - 1][3] = false;
            levelFlags[level - 1][4] = false;
        }
        //pit
        if (levelFlagDefaults[level - 1][2]) {
            levelFlags[level - 1][5] = true;
            levelFlags[level - 1][6] = true;
            levelFlags[level - 1][7] = true;
            levelFlags[level - 1][8] = true;
        } else {
            levelFlags[level - 1][5] = false;
            levelFlags[level - 1][6] = false;
            levelFlags[level - 1][7] = false;
            levelFlags[level - 1][8] = false;
        }
        //stairs
        if (levelFlagDefaults[level - 1][3]) {
            levelFlags[level - 1][9] = true;
        } else {
            levelFlags[level - 1][9] = false;
        }
        //stairs (up)
        if (levelFlagDefaults[level - 1][4]) {
            levelFlags[level - 1][10] = true;
            levelFlags[level - 1][11] = true;
        } else {
            levelFlags[level - 1][10] = false;
            levelFlags[level - 1][11] = false;
        }
    }

    /**
     * Default 0 goes to flags 0 to 2, default 1 to 3 to 5, default 2 to 6 and 7, and default 3 to
     * 8 and 9, filling the 10-entry stage-3 row.
     */
    private static void loadFlags3(int level) {
        //giant pit
        if (levelFlagDefaults[level - 1][0]) {
            levelFlags[level - 1][0] = true;
            levelFlags[level - 1][1] = true;
            levelFlags[level - 1][2] = true;
        } else {
            levelFlags[level - 1][0] = false;
            levelFlags[level - 1][1] = false;
            levelFlags[level - 1][2] = false;
        }
        //floor tiles(side)
        if (levelFlagDefaults[level - 1][1]) {
            levelFlags[level - 1][3] = true;
            levelFlags[level - 1][4] = true;
            levelFlags[level - 1][5] = true;
        } else {
            levelFlags[level - 1][3] = false;
            levelFlags[level - 1][4] = false;
            levelFlags[level - 1][5] = false;
        }
        //holes
        if (levelFlagDefaults[level - 1][2]) {
            levelFlags[level - 1][6] = true;
            levelFlags[level - 1][7] = true;
        } else {
            levelFlags[level - 1][6] = false;
            levelFlags[level - 1][7] = false;
        }
        //holes (bigger)
        if (levelFlagDefaults[level - 1][3]) {
            levelFlags[level - 1][8] = true;
            levelFlags[level - 1][9] = true;
        } else {
            levelFlags[level - 1][8] = false;
            levelFlags[level - 1][9] = false;
        }
    }

    /**
     * Default 0 goes to flags 0 to 2, 1 to 3 to 5, 2 to 6, 3 to 7 to 10, 4 to 11 and 12, 5 to 13
     * and 6 to 14, filling the 15-entry stage-4 row.
     */
    private static void loadFlags4(int level) {
        //giant pit
        if (levelFlagDefaults[level - 1][0]) {
            levelFlags[level - 1][0] = true;
            levelFlags[level - 1][1] = true;
            levelFlags[level - 1][2] = true;
        } else {
            levelFlags[level - 1][0] = false;
            levelFlags[level - 1][1] = false;
            levelFlags[level - 1][2] = false;
        }
        //floor tiles(side)
        if (levelFlagDefaults[level - 1][1]) {
            levelFlags[level - 1][3] = true;
            levelFlags[level - 1][4] = true;
            levelFlags[level - 1][5] = true;
        } else {
            levelFlags[level - 1][3] = false;
            levelFlags[level - 1][4] = false;
            levelFlags[level - 1][5] = false;
        }
        //stairs
        if (levelFlagDefaults[level - 1][2]) {
            levelFlags[level - 1][6] = true;
        } else {
            levelFlags[level - 1][6] = false;
        }
        //little holes
        if (levelFlagDefaults[level - 1][3]) {
            levelFlags[level - 1][7] = true;
            levelFlags[level - 1][8] = true;
            levelFlags[level - 1][9] = true;
            levelFlags[level - 1][10] = true;
        } else {
            levelFlags[level - 1][7] = false;
            levelFlags[level - 1][8] = false;
            levelFlags[level - 1][9] = false;
            levelFlags[level - 1][10] = false;
        }
        //ladders
        if (levelFlagDefaults[level - 1][4]) {
            levelFlags[level - 1][11] = true;
            levelFlags[level - 1][12] = true;
        } else {
            levelFlags[level - 1][11] = false;
            levelFlags[level - 1][12] = false;
        }
        //ladder
        if (levelFlagDefaults[level - 1][5]) {
            levelFlags[level - 1][13] = true;
        } else {
            levelFlags[level - 1][13] = false;
        }
        //dish stand
        if (levelFlagDefaults[level - 1][6]) {
            levelFlags[level - 1][14] = true;
        } else {
            levelFlags[level - 1][14] = false;
        }
    }

    /**
     * Stage 7 has one group: default 0 maps straight to flag 0.
     */
    private static void loadFlags7(int level){
        //altar
        if(levelFlagDefaults[level-1][0]){
            levelFlags[level-1][0] = true;
        }else{
            levelFlags[level-1][0] = false;
        }
    }

    /**
     * Brings the cached background buffer up to date for the current camera: a full repaint of the
     * visible tiles when needsRedraw is set, otherwise a shift by offsetX/offsetY plus a repaint
     * of the uncovered edge. It draws only into buffer; copying buffer to the screen happens
     * outside this method.
     */
    public final void drawBackground() {
        int layerWidth = tiles.length;
        int layerHeight = tiles[0].length;
        // tX and tY round the camera down, tXMax and tYMax round the far edge up and are
        // exclusive. With cameraX = 40, tX = 2 and tXMax = (40 + 191) / 16 = 14, so columns 2 to
        // 13 cover pixels 32 to 223, enough for the view from 40 to 215.
        int tX = GameScreen.cameraX / 16;
        int tY = GameScreen.cameraY / 16;
        int tXMax = (GameScreen.cameraX + 176 + 16 - 1)
                / 16;
        int tYMax = (GameScreen.cameraY + 208 + 16 - 1)
                / 16;
        // The clamps keep the loops inside the arrays when the camera is at a map edge or the map
        // is smaller than the view.
        if (tX < 0) {
            tX = 0;
        }
        if (tXMax > layerWidth) {
            tXMax = layerWidth;
        }
        if (tY < 0) {
            tY = 0;
        }
        if (tYMax > layerHeight) {
            tYMax = layerHeight;
        }
        if (needsRedraw) {
            // Loops run from the far corner back to tX, tY; each tile is placed at its world
            // position minus the camera.
            for (int y = tYMax; --y >= tY;) {
                for (int x = tXMax; --x >= tX;) {
                    // Zero tiles are not drawn. The source x is (value - 1) << 4, that is (value -
                    // 1) * 16, so value 5 takes pixels 64 to 79 of mapImage's top row.
                    if (tiles[x][y] != 0) {
                        DrawUtil.drawImageClipped(bufferGraphics, GameScreen.mapImage,
                                x * 16 - GameScreen.cameraX,
                                y * 16 - GameScreen.cameraY,
                                (tiles[x][y] - 1) << 4, 0,
                                16, 16,
                                Sprite.TRANS_NONE, mirrored);
                    }
                }
            }
            // Cleared only here, so one full repaint happens per request.
            needsRedraw = false;
        } else if (offsetX != 0 || offsetY != 0) {
            // A new image receives the old buffer moved by the negated offset: a camera step of +4
            // in x draws the old content 4 pixels further left, leaving a gap at the right edge.
            Image image = Image.createImage(176, 208);
            image.getGraphics().drawImage(buffer, -offsetX, -offsetY, 0);
            buffer = null;
            buffer = image;
            // bufferGraphics has to follow the new image; otherwise later draws would go into the
            // discarded one.
            bufferGraphics = buffer.getGraphics();
            bufferGraphics.drawImage(buffer, 0, 0, 0);
            // Redraws the two rightmost visible columns to fill the gap left by the shift.
            if (offsetX > 0) //right border
            {
                for (int y = tY; y < tYMax; y++) {
                    for (int x = tXMax - 2; x < tXMax; x++) {
                        DrawUtil.drawImageClipped(bufferGraphics, GameScreen.mapImage,
                                x * 16 - GameScreen.cameraX,
                                y * 16 - GameScreen.cameraY,
                                (tiles[x][y] - 1) << 4, 0,
                                16, 16,
                                Sprite.TRANS_NONE, mirrored);
                    }
                }
            }
            // A step to the left refills the two leftmost visible columns.
            if (offsetX < 0) //left border
            {
                for (int y = tY; y < tYMax; y++) {
                    for (int x = tX; x < tX + 2; x++) {
                        DrawUtil.drawImageClipped(bufferGraphics, GameScreen.mapImage,
                                x * 16 - GameScreen.cameraX,
                                y * 16 - GameScreen.cameraY,
                                (tiles[x][y] - 1) << 4, 0,
                                16, 16,
                                Sprite.TRANS_NONE, mirrored);
                    }
                }
            }
            // A downward step refills the two bottom visible rows.
            if (offsetY > 0) //bottom border
            {
                for (int y = tYMax - 2; y < tYMax; y++) {
                    for (int x = tX; x < tXMax; x++) {
                        DrawUtil.drawImageClipped(bufferGraphics, GameScreen.mapImage,
                                x * 16 - GameScreen.cameraX,
                                y * 16 - GameScreen.cameraY,
                                (tiles[x][y] - 1) << 4, 0,
                                16, 16,
                                Sprite.TRANS_NONE, mirrored);
                    }
                }
            }
            // An upward step refills the two top visible rows.
            if (offsetY < 0) //top border
            {
                for (int y = tY; y < tY + 2; y++) {
                    for (int x = tX; x < tXMax; x++) {
                        DrawUtil.drawImageClipped(bufferGraphics, GameScreen.mapImage,
                                x * 16 - GameScreen.cameraX,
                                y * 16 - GameScreen.cameraY,
                                (tiles[x][y] - 1) << 4, 0,
                                16, 16,
                                Sprite.TRANS_NONE, mirrored);
                    }
                }
            }
        }
        // Offsets are cleared on every call, whichever branch ran, so a scroll step is never
        // applied twice; a full repaint already uses the new camera, so pending offsets are simply
        // dropped.
        offsetX = 0;
        offsetY = 0;
    }

    /**
     * Asks Item.sortFrames for the current stage's frames and draws each onto the screen graphics
     * in the returned order, so a later frame covers an earlier one. Each row holds source x,
     * source y, width, height, world x and world y, and subtracting the camera turns the world
     * position into a screen position.
     */
    public static void drawMovingObjects() {
        // The result is stored in Item.extraFrames and replaced on every call.
        Item.extraFrames = Item.sortFrames(Item.frameData, GameScreen.currentStage - 1);
        for (byte i = 0; i < Item.extraFrames.length; i++) {
            DrawUtil.drawImageClipped(GameScreen.graphics, GameScreen.thingImage,
                    Item.extraFrames[i][4] - GameScreen.cameraX,//screen coordinates
                    Item.extraFrames[i][5] - GameScreen.cameraY,
                    Item.extraFrames[i][0], Item.extraFrames[i][1],//starting point
                    Item.extraFrames[i][2], Item.extraFrames[i][3],//frame size
                    Sprite.TRANS_NONE, false);
        }
    }

    /**
     * Axis-aligned rectangle test with inclusive edges, so rectangles that only touch count as
     * overlapping. For a at x 0 with width 10 and b at x 10, both 0 + 10 >= 10 and 0 <= 10 +
     * bWidth hold, so the x test passes.
     */
    private static boolean overlaps(int ax, int ay, int aWidth, int aHeight,
            int bx, int by, int bWidth, int bHeight) {
        // Vertical separation is tested first; a failing test on either axis returns false at
        // once.
        if (!(ay + aHeight >= by && ay <= by + bHeight)) {
            return false;
        }
        if (!(ax + aWidth >= bx && ax <= bx + bWidth)) {
            return false;
        }
        return true;
    }

    /**
     * Redraws single stage frames from Item.frameData onto the screen graphics when they are close
     * to a sprite, overlap it and extend below the sprite's top 32 pixels.
     */
    public final void drawNearbyObjects() {
        for (byte i = 0; i < Item.frameData[GameScreen.currentStage - 1].length; i++) {
            int n = 0;
            // The inner loop stops at the first null sprite, so sprites after a gap in
            // GameScreen.sprites are not checked. The i != 12 test sits in the loop condition, so
            // for entry 12 no sprite is examined and it is never drawn here.
            while (n < GameScreen.sprites.length
                    && GameScreen.sprites[n] != null
                    && i != 12) {
                // All four conditions are required: the frame's top-left corner is within 104
                // pixels vertically and 88 horizontally of the sprite's position, the frame's
                // bottom edge (y plus height) is greater than posY + 32, and the frame overlaps a
                // 14x30 box inset one pixel into the sprite. A sprite at posY 100 only gets frames
                // whose bottom lies below 132.
                if (Math.abs(Item.frameData[GameScreen.currentStage - 1][i][5]
                                - GameScreen.sprites[n].posY) <= 104 // 104 = half the screen height
                        && Math.abs(Item.frameData[GameScreen.currentStage - 1][i][4]
                                - GameScreen.sprites[n].posX) <= 88 // 88 = half the screen width
                        && Item.frameData[GameScreen.currentStage - 1][i][5] + Item.frameData[GameScreen.currentStage - 1][i][3] > GameScreen.sprites[n].posY + 32
                        && overlaps(GameScreen.sprites[n].posX + 1,
                                GameScreen.sprites[n].posY + 1, 14, 30,
                                Item.frameData[GameScreen.currentStage - 1][i][4],
                                Item.frameData[GameScreen.currentStage - 1][i][5],
                                Item.frameData[GameScreen.currentStage - 1][i][2],
                                Item.frameData[GameScreen.currentStage - 1][i][3])) {
                    // An entry is drawn once for each sprite that passes, so two qualifying
                    // sprites draw it twice.
                    DrawUtil.drawImageClipped(GameScreen.graphics, GameScreen.thingImage,
                            Item.frameData[GameScreen.currentStage - 1][i][4] - GameScreen.cameraX,//screen coordinates
                            Item.frameData[GameScreen.currentStage - 1][i][5] - GameScreen.cameraY,
                            Item.frameData[GameScreen.currentStage - 1][i][0], Item.frameData[GameScreen.currentStage - 1][i][1],//starting point
                            Item.frameData[GameScreen.currentStage - 1][i][2], Item.frameData[GameScreen.currentStage - 1][i][3],//frame size
                            Sprite.TRANS_NONE, false);
                }
                n++;
            }
        }
    }

    /**
     * Paints the blackTiles layer straight onto GameScreen.graphics on every call, with no buffer,
     * using the same visible-range computation as drawBackground; the range is sized from tiles,
     * so blackTiles has to be at least as large as tiles.
     */
    public final void drawBlocks() {
        int tileMapWidth = tiles.length;
        int tileMapHeight = tiles[0].length;
        int tX = GameScreen.cameraX / 16;
        int tY = GameScreen.cameraY / 16;
        int tXMax = (GameScreen.cameraX + 176 + 16 - 1)
                / 16;
        int tYMax = (GameScreen.cameraY + 208 + 16 - 1)
                / 16;
        if (tX < 0) {
            tX = 0;
        }
        if (tXMax > tileMapWidth) {
            tXMax = tileMapWidth;
        }
        if (tY < 0) {
            tY = 0;
        }
        if (tYMax > tileMapHeight) {
            tYMax = tileMapHeight;
        }
        for (int y = tYMax; --y >= tY;) {
            for (int x = tXMax; --x >= tX;) {
                // Value 0 is skipped; other values use the same mapImage offsets as the
                // background, and mirrored is not applied.
                if (blackTiles[x][y] != 0) {
                    DrawUtil.drawImageClipped(GameScreen.graphics, GameScreen.mapImage,
                            x * 16 - GameScreen.cameraX,
                            y * 16 - GameScreen.cameraY,
                            (blackTiles[x][y] - 1) << 4, 0,
                            16, 16,
                            Sprite.TRANS_NONE, false);
                }
            }
        }
    }

    /**
     * Same visible-range walk as drawBlocks, reading tools and drawing from GameScreen.toolImage,
     * where value v selects the 16-pixel cell at x = (v - 1) * 16.
     */
    public final void drawTools() {
        int tileMapWidth = tiles.length;
        int tileMapHeight = tiles[0].length;
        int tX = GameScreen.cameraX / 16;
        int tY = GameScreen.cameraY / 16;
        int tXMax = (GameScreen.cameraX + 176 + 16 - 1)
                / 16;
        int tYMax = (GameScreen.cameraY + 208 + 16 - 1)
                / 16;
        if (tX < 0) {
            tX = 0;
        }
        if (tXMax > tileMapWidth) {
            tXMax = tileMapWidth;
        }
        if (tY < 0) {
            tY = 0;
        }
        if (tYMax > tileMapHeight) {
            tYMax = tileMapHeight;
        }
        for (int y = tYMax; --y >= tY;) {
            for (int x = tXMax; --x >= tX;) {
                if (tools[x][y] != 0) {
                    DrawUtil.drawImageClipped(GameScreen.graphics, GameScreen.toolImage,
                            x * 16 - GameScreen.cameraX,
                            y * 16 - GameScreen.cameraY,
                            (tools[x][y] - 1) << 4, 0,
                            16, 16,
                            Sprite.TRANS_NONE, false);
                }
            }
        }
    }

    /**
     * Same visible-range walk for the fires layer, but frames are stacked vertically in
     * GameScreen.fireImage: value v reads from y = (v - 1) * 22 at x 0, so 1 reads from y 0 and 2
     * from y 22, and updateFire's switching between 1 and 2 shows as animation.
     */
    public final void drawFires() {
        int tileMapWidth = tiles.length;
        int tileMapHeight = tiles[0].length;
        int tX = GameScreen.cameraX / 16;
        int tY = GameScreen.cameraY / 16;
        int tXMax = (GameScreen.cameraX + 176 + 16 - 1)
                / 16;
        int tYMax = (GameScreen.cameraY + 208 + 16 - 1)
                / 16;
        if (tX < 0) {
            tX = 0;
        }
        if (tXMax > tileMapWidth) {
            tXMax = tileMapWidth;
        }
        if (tY < 0) {
            tY = 0;
        }
        if (tYMax > tileMapHeight) {
            tYMax = tileMapHeight;
        }
        for (int y = tYMax; --y >= tY;) {
            for (int x = tXMax; --x >= tX;) {
                if (fires[x][y] != 0) {
                    // Each flame is drawn 6 pixels above its tile.
                    DrawUtil.drawImageClipped(GameScreen.graphics, GameScreen.fireImage,
                            x * 16 - GameScreen.cameraX,
                            y * 16 - 6 - GameScreen.cameraY,
                            0, (fires[x][y] - 1) * 22,
                            16, 16,
                            Sprite.TRANS_NONE, false);
                }
            }
        }
    }

    /**
     * Draws every Item.hitBoxes row of the current stage with no distance test, using the same
     * six-column layout: source x, source y, width, height, world x, world y.
     */
    public static void drawBoundObjects() {
        for (int i = 0; i < Item.hitBoxes[GameScreen.currentStage - 1].length; i++) {
            DrawUtil.drawImageClipped(GameScreen.graphics, GameScreen.thingImage,
                    Item.hitBoxes[GameScreen.currentStage - 1][i][4] - GameScreen.cameraX,//screen coordinates
                    Item.hitBoxes[GameScreen.currentStage - 1][i][5] - GameScreen.cameraY,
                    Item.hitBoxes[GameScreen.currentStage - 1][i][0], Item.hitBoxes[GameScreen.currentStage - 1][i][1],//starting point
                    Item.hitBoxes[GameScreen.currentStage - 1][i][2], Item.hitBoxes[GameScreen.currentStage - 1][i][3],//frame size
                    Sprite.TRANS_NONE, false);
        }
    }

    /**
     * Finds the rectangle the fire may fill, bounded by tiles of value 20, 21 or 23, by scanning
     * left along the cursor's row, then right, then down the column just left of the right
     * boundary. Example: cursor (5, 3) with such tiles at (2, 3), (9, 3) and (8, 7) and none in
     * between gives fireBounds {3, 3, 9, 7}, i.e. columns 3 to 8 and rows 3 to 6, and leaves
     * cursor at (9, 7).
     */
    public final void findFireRegion() {
        fireOrigin[0] = cursor[0];
        fireOrigin[1] = cursor[1];
        // If the start tile itself has one of these values the left scan does not move, and the
        // left bound becomes the column to its right.
        while (tiles[cursor[0]][cursor[1]] != 20
                && tiles[cursor[0]][cursor[1]] != 21
                && tiles[cursor[0]][cursor[1]] != 23) {
            cursor[0]--;
        }
        // The left bound is the column after the boundary tile; the top bound is simply the
        // starting row, as there is no upward scan.
        fireBounds[0] = cursor[0] + 1;
        fireBounds[1] = cursor[1];
        // The do-while steps at least once, so the start tile is never taken as the right
        // boundary.
        do {
            cursor[0]++;
        } while (tiles[cursor[0]][cursor[1]] != 20
                && tiles[cursor[0]][cursor[1]] != 21
                && tiles[cursor[0]][cursor[1]] != 23);
        fireBounds[2] = cursor[0];
        // Such a tile has to exist to the left, to the right and below along these scans;
        // otherwise an index leaves the array and an ArrayIndexOutOfBoundsException is thrown.
        while (tiles[cursor[0] - 1][cursor[1]] != 20
                && tiles[cursor[0] - 1][cursor[1]] != 21
                && tiles[cursor[0] - 1][cursor[1]] != 23) {
            cursor[1]++;
        }
        fireBounds[3] = cursor[1];
        // Only the flag is set here; fireTimer keeps its value, which updateFire leaves at 0 when
        // it clears the previous fire.
        fireActive = true;
    }

    /**
     * Advances an active fire by one step. Counting from fireTimer = 0, each call lights the
     * origin and raises the timer; the call that raises it to 11 also lights the 3x3 block around
     * the origin inside the bounds, from 16 on every cell in the bounds is lit, and the call made
     * with the timer at 31 clears the region to 0, resets the timer and ends the fire, 32 calls in
     * all.
     */
    public final void updateFire() {
        if (fireActive) {
            if (fireTimer > 30) {
                fireTimer = 0;
                for (int x = fireBounds[0]; x < fireBounds[2]; x++) {
                    for (int y = fireBounds[1]; y < fireBounds[3]; y++) {
                        fires[x][y] = 0;
                    }
                }
                fireActive = false;
            } else {
                // The origin is relit first, so it is already burning when the spread and
                // animation loops run.
                fires[fireOrigin[0]][fireOrigin[1]] = 1;
                fireTimer++;
                if (fireTimer > 10) {
                    for (int x = fireOrigin[0] - 1; x < fireOrigin[0] + 2; x++) {
                        for (int y = fireOrigin[1] - 1; y < fireOrigin[1] + 2; y++) {
                            // The bounds are tested before fires[x][y] is read, and && stops at
                            // the first false, so neighbours outside the region, including x or y
                            // of -1, are never indexed.
                            if (x >= fireBounds[0] && x < fireBounds[2]
                                    && y >= fireBounds[1] && y < fireBounds[3]
                                    && fires[x][y] == 0) {
                                fires[x][y] = 1;
                            }
                        }
                    }
                }
                if (fireTimer > 15) {
                    for (int x = fireBounds[0]; x < fireBounds[2]; x++) {
                        for (int y = fireBounds[1]; y < fireBounds[3]; y++) {
                            if (fires[x][y] == 0) {
                                fires[x][y] = 1;
                            }
                        }
                    }
                }
                // Every lit cell in the region becomes 1 on even timer values and 2 on odd ones;
                // drawFires reads these as two frames stacked 22 pixels apart, so the flames
                // change frame on each call.
                for (int x = fireBounds[0]; x < fireBounds[2]; x++) {
                    for (int y = fireBounds[1]; y < fireBounds[3]; y++) {
                        if (fires[x][y] != 0) {
                            if (fireTimer % 2 == 0) {
                                fires[x][y] = 1;
                            } else {
                                fires[x][y] = 2;
                            }
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Draws every Item.spriteData row of the current stage in array order, with no distance test,
     * using the same six-column layout as the other frame tables.
     */
    public static void drawCachedObjects(){
        for (byte i = 0; i < Item.spriteData[GameScreen.currentStage - 1].length; i++) {
            DrawUtil.drawImageClipped(GameScreen.graphics, GameScreen.thingImage,
                    Item.spriteData[GameScreen.currentStage - 1][i][4] - GameScreen.cameraX,//screen coordinates
                    Item.spriteData[GameScreen.currentStage - 1][i][5] - GameScreen.cameraY,
                    Item.spriteData[GameScreen.currentStage - 1][i][0], Item.spriteData[GameScreen.currentStage - 1][i][1],//starting point
                    Item.spriteData[GameScreen.currentStage - 1][i][2], Item.spriteData[GameScreen.currentStage - 1][i][3],//frame size
                    Sprite.TRANS_NONE, false);
        }
    }
}
