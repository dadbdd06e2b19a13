import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameScreen extends SplashScreen implements Runnable {
    /**
     * Slot 0 is the player (updatePlayerTile reads it); slots 1 to 3 get block messages in paint.
     */
    public static Entity[] sprites = new Entity[4];
    /**
     * Active items are expected to be packed from index 0, because the shifting loops stop at the
     * first inactive slot.
     */
    public static Item[] effects = new Item[22];
    public static TileMap map = new TileMap();
    public static Graphics graphics;
    private boolean hidden;
    private boolean active = true;
    private boolean dirty;
    public static int state = 0;
    public static int counter;
    public static boolean soundOn;
    public static boolean paused;
    public static boolean flagF;
    public static int helpScrollY;
    public static boolean musicOn = true;
    public static boolean flagI = true;
    public static boolean flagJ = true;
    public static int selectedLevel;
    /**
     * Matches levelNames by index; only the first level starts unlocked.
     */
    public static boolean[] unlocked = new boolean[]{true, false, false, false, false};
    public static Image fireImage = null;
    public static Image background = null;
    public static Image dialogImage = null;
    public static Image choseFrame = null;
    public static final String[] levelNames = new String[]{"\u6559\u5b66\u5173", "\u7b2c\u4e00\u5173", "\u7b2c\u4e8c\u5173", "\u7b2c\u4e09\u5173", "\u7b2c\u56db\u5173"};
    public boolean comboPending;
    public int dragIndex = -1;
    private boolean confirming = false;
    private int cursorRow = 1;
    private int answer = 0;
    private boolean choice = false;
    private Font font = Font.getFont(0, 0, 8);
    private int lineHeight = this.font.getHeight() + 5;
    /**
     * The dialog is five lines tall. For example, a 12 px font gives a lineHeight of 17 and a
     * lineSpan of 85.
     */
    private int lineSpan = this.lineHeight * 5;
    public Image cursorImage;

    private static void drawLevelSelect(final Graphics graphics) {
        if (GameScreen.choseFrame == null) {
            GameScreen.choseFrame = loadImage("/chose.png");
        }
        if (GameScreen.dialogImage == null) {
            GameScreen.dialogImage = loadImage("/icon.png");
        }
        graphics.setColor(0);
        // Layout assumes a fixed 176x208 screen with its centre column at x = 88.
        graphics.fillRect(0, 0, 176, 208);
        for (byte b2 = 0; b2 < 5; ++b2) {
            // Frames are centred and stacked one frame height plus 8 px apart, from y = 32. A 24
            // px frame puts rows at 32, 64, 96 and so on.
            graphics.drawImage(GameScreen.choseFrame, 88 - GameScreen.choseFrame.getWidth() / 2, 32 + (GameScreen.choseFrame.getHeight() + 8) * b2, 0);
        }
        // selection marker beside the currently chosen level row
        graphics.drawImage(GameScreen.dialogImage, 88 - GameScreen.choseFrame.getWidth() / 2 - GameScreen.dialogImage.getWidth(), 29 + (GameScreen.choseFrame.getHeight() + 8) * GameScreen.selectedLevel, 0);
        for (byte b2 = 0; b2 < GameScreen.unlocked.length; ++b2) {
            // locked levels are drawn in grey
            if (GameScreen.unlocked[b2]) {
                graphics.setColor(255, 255, 255);
            } else {
                graphics.setColor(178, 178, 178);
            }
            // Every name uses the x taken from the first name's length, so all names share one
            // left edge.
            graphics.drawString(GameScreen.levelNames[b2], 88 - GameScreen.levelNames[0].length() * 6, 37 + (GameScreen.choseFrame.getHeight() + 8) * b2, 0);
        }
        graphics.setColor(255, 255, 255);
        // Anchor 17 is HCENTER|TOP, so the title is centred on x = 88.
        graphics.drawString("\u5173\u5361\u9009\u62e9", 88, 4, 17);
        graphics.drawString("\u786e\u5b9a", 4, 186, 0);
        graphics.drawString("\u8fd4\u56de", 148, 186, 0);
    }

    public final void paint(final Graphics graphics) {
        GameScreen.graphics = graphics;
        graphics.setFont(this.font);
        // The hidden flag overrides every state.
        if (this.hidden) {
            this.drawPressAnyKey(graphics);
            return;
        }
        switch (GameScreen.state) {
            case 0: {
                this.drawBase(graphics);
                break;
            }
            case 1: {
                this.drawPrologue(graphics);
                return;
            }
            case 2: {
                this.drawMenuScreen(graphics);
                break;
            }
            case 3: {
                drawLoading(graphics);
                break;
            }
            case 4: {
                this.drawStartScreen(graphics);
                break;
            }
            // States 5 and 9 share the same game drawing and dialog.
            case 5:
            case 9: {
                this.drawGame(graphics);
                drawMessage(graphics);
                // Starts at 1 because slot 0 is the player.
                for (byte b = 1; b < GameScreen.sprites.length; ++b) {
                    if (GameScreen.sprites[b] != null) {
                        drawBlockMessage(graphics, b);
                    }
                }
                // dialog box over the lower part of the screen
                if (confirming) {
                    graphics.setColor(0);
                    graphics.fillRect(0, 208 - lineSpan, 176, lineSpan);
                    graphics.setColor(255, 255, 0);
                    graphics.drawRect(1, 208 - lineSpan, 174, lineSpan - 2);
                    int n = 208 - lineSpan + 5;
                    if (answer == 0) {
                        // This prompt sits at bottom-left, font height plus 4 px above the bottom
                        // edge.
                        graphics.drawString("\u7ee7\u7eed", 4, 208 - font.getHeight() - 4, 0);
                        int n2 = n + lineHeight;
                        for (int i = 0; i < Purchase_Text[answer].length; ++i) {
                            graphics.drawString(Purchase_Text[answer][i], 30, n2 + i * lineHeight, 0);
                        }
                        graphics.drawRect(9, n2, 12, 12);
                        // Boxes mark row 0 and row cursorRow. The cursor image sits on row 0 when
                        // choice is true, otherwise on cursorRow.
                        graphics.drawRect(9, n2 - 2 + cursorRow * lineHeight, 12, 12);
                        graphics.drawImage(cursorImage, 9, n2 - 2 + (choice ? 0 : (cursorRow * lineHeight)), 0);
                        break;
                    }
                    int n3;
                    for (n3 = 0; n3 < Purchase_Text[answer].length; ++n3) {
                        graphics.drawString(Purchase_Text[answer][n3], 10, n + n3 * lineHeight, 0);
                    }
                    return;
                }
                break;
            }
            case 6: {
                this.drawResumeScreen(graphics);
                return;
            }
            case 7: {
                drawWinScreen(graphics);
                return;
            }
            case 8: {
                drawLoseScreen(graphics);
                return;
            }
            case 10: {
                this.drawReturnConfirm(graphics);
                return;
            }
            case 11: {
                drawLevelSelect(graphics);
                break;
            }
            default: {
                break;
            }
        }
    }

    private static void activateCurrentTile() {
        // Guards the index, because counter can reach 22 or more. An inactive current item leaves
        // slot 0 unchanged.
        if (GameScreen.counter < 22 && GameScreen.effects[GameScreen.counter].active) {
            GameScreen.effects[GameScreen.counter].swapWith(GameScreen.effects[0]);
        }
    }

    // shifts the active items one slot down and deactivates the last one
    public static final void advanceTiles() {
        // Each swap moves the item at 0 one step up. It ends just before the first inactive slot
        // and is switched off there. If all 22 are active, nothing is switched off and the first
        // item ends at slot 21.
        for (int i = 1; i < 22; ++i) {
            if (!GameScreen.effects[i].active) {
                GameScreen.effects[i - 1].active = false;
                return;
            }
            GameScreen.effects[i].swapWith(GameScreen.effects[i - 1]);
        }
    }

    private static void updatePlayerTile() {
        // 16 px tiles. The column comes from the sprite's centre (+8) and the row from its foot
        // (+16). For example, posX 40 and posY 30 give tile (3, 2).
        int n = (GameScreen.sprites[0].posX + 8) / 16;
        int n2 = (GameScreen.sprites[0].posY + 16) / 16;
        if (GameScreen.map.tiles[n][n2] >= 2 && GameScreen.map.tiles[n][n2] <= 10) {
            GameScreen.sprites[0].phase = 1;
            GameScreen.sprites[0].updateTimers();
        }
        if (GameScreen.map.tiles[n][n2] >= 11 && GameScreen.map.tiles[n][n2] <= 19) {
            GameScreen.sprites[0].phase = 0;
            GameScreen.sprites[0].updateTimers();
        }
        if (GameScreen.map.tiles[n][n2] == 1) {
            GameScreen.sprites[0].timer = 0;
        }
    }

    // an item of type 4 followed by one of type 6 (or the reverse) merges into type 25
    private final void updateDrag() {
        switch (GameScreen.effects[GameScreen.counter].type) {
            case 4:
            case 6: {
                // Only the first item of a run is remembered. A second 4 after a 4 keeps the older
                // index and merges nothing.
                if (this.dragIndex == -1) {
                    this.dragIndex = GameScreen.counter;
                    this.comboPending = true;
                    break;
                }
                break;
            }
            default: {
                this.dragIndex = -1;
                this.comboPending = false;
                break;
            }
        }
        if (this.dragIndex != -1) {
            switch (GameScreen.effects[this.dragIndex].type) {
                case 4: {
                    if (GameScreen.effects[GameScreen.counter].type == 6) {
                        GameScreen.effects[this.dragIndex].setType(25);
                        GameScreen.effects[this.dragIndex].slot = 5;
                        this.comboPending = false;
                        // Removes the item at counter by moving later items down. dragIndex resets
                        // only if an inactive slot is found before the end.
                        for (int i = GameScreen.counter + 1; i < 22; ++i) {
                            if (!GameScreen.effects[i].active) {
                                GameScreen.effects[i - 1].active = false;
                                this.dragIndex = -1;
                                break;
                            }
                            GameScreen.effects[i].swapWith(GameScreen.effects[i - 1]);
                        }
                        break;
                    }
                    break;
                }
                case 6: {
                    if (GameScreen.effects[GameScreen.counter].type == 4) {
                        GameScreen.effects[this.dragIndex].setType(25);
                        GameScreen.effects[this.dragIndex].slot = 5;
                        this.comboPending = false;
                        for (int i = GameScreen.counter + 1; i < 22; ++i) {
                            if (!GameScreen.effects[i].active) {
                                GameScreen.effects[i - 1].active = false;
                                this.dragIndex = -1;
                                break;
                            }
                            GameScreen.effects[i].swapWith(GameScreen.effects[i - 1]);
                        }
                        break;
                    }
                    break;
                }
                default: {
                    this.dragIndex = -1;
                    this.comboPending = false;
                    break;
                }
            }
        }
        // An inactive current item never leaves a combo pending.
        if (!GameScreen.effects[GameScreen.counter].active) {
            this.comboPending = false;
        }
    }
}
