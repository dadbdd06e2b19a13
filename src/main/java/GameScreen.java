/*
 * Runs a phone game's whole screen flow on one canvas. A background thread loop in run advances a
 * state machine about every 100 ms and then repaints; paint draws whichever screen the state
 * names; keyPressed and keyReleased change the state, the menu pages and the held-direction flags
 * between frames. Starting a stage resets shared data, and the loading state then runs one loading
 * step per frame, keyed by timer, until the map, images, sprites and item slots exist. During
 * play, each frame steers the player from the held flags and runs patrols, tile triggers, items,
 * the boss and the tutorial, and it may hand control to a camera pan before play resumes. Nearly
 * all of this state is static and read directly by the draw and update methods, while settings,
 * unlocked levels and purchase counts are kept in record stores.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;
import java.util.Vector;
import javax.microedition.io.Connector;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotFoundException;
import javax.microedition.rms.RecordStoreNotOpenException;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

/**
 * Nearly all state below is static, so it outlives any one GameScreen. A second instance sees
 * whatever the previous one left behind, not these initial values, because static initializers run
 * only once per class load.
 *
 * Screen for menus, loading, help and play. Most state is static and shared, so the draw methods
 * read and change it directly. All layout assumes a 176x208 screen, with 88 and 104 as its centre.
 *
 * The stage, the sprite table and the random source are static, so every instance shares one
 * patrol state; only selection belongs to an instance.
 */
public final class GameScreen extends SplashScreen implements Runnable {
	// objects
	public C_MIDlet midlet;
	/**
	 * Created once when the class loads and kept for the life of the program. The constructor
	 * never replaces it, so every GameScreen plays sound through this one object.
	 */
	public static SoundPlayer soundPlayer = new SoundPlayer();
	/**
	 * A second name for the same SoundPlayer object, not a copy. keyReleased plays menu sounds
	 * through this name, so reassigning either field alone would split the two names apart.
	 */
	public static SoundPlayer dataStore = soundPlayer;
	/**
	 * sprites, actorPositions and actorImages are all sized 4 and indexed alike. Changing the
	 * actor count means changing all three together.
	 *
	 * Slot 0 is the hero. A null slot is skipped when drawing, but the array length must stay at
	 * most 4 because sortMonstersByY builds a fixed 4-row table.
	 * Slot 0 is the player (updatePlayerTile reads it); slots 1 to 3 get block messages in paint.
	 * Slot 0 is never steered here. Patrols use slot 1 on stages 1 and 2, slots 1 and 2 on stage
	 * 3, and slots 1 to 3 on stage 4.
	 * Index 0 is the player. Slots 1 to 3 are stage sprites and may be null.
	 */
	public static Entity[] sprites = new Entity[4]; // [0]为英雄,其余为怪物
	/**
	 * Each actor holds two ints.
	 * Replaced every frame in drawGame by the result of sortMonstersByY, as {posY, index} pairs.
	 */
	public static int[][] actorPositions = new int[4][2];
	/**
	 * Filled only by the stage 4 loading step and cleared by resetGame. It is kept out of sprites,
	 * so the depth sort, the health bars and the trigger code never see it; updateFrame and
	 * drawGame handle it separately after checking for stage 4 and null.
	 */
	public static Entity boss;
	/**
	 * There are 22 slots, and every slot is null until filled.
	 * Active items are expected to be packed from index 0, because the shifting loops stop at the
	 * first inactive slot.
	 */
	public static Item[] effects = new Item[22]; // 道具栏物品
	/**
	 * One map object reused by every stage. The loading step at timer 12 reloads it with loadLevel
	 * and setupLevel, and later steps read map.tiles.length to place the player and the camera, so
	 * that step must run before them.
	 */
	public static TileMap map = new TileMap();
	/**
	 * Set at the start of every paint call, so between frames it holds the Graphics of the latest
	 * paint. The draw methods in this class take the Graphics as a parameter instead of reading
	 * this field.
	 */
	public static Graphics graphics;
	/**
	 * Bound to this screen at construction but started only as the constructor's last step, so run
	 * never sees a half-built screen.
	 */
	public Thread gameThread = new Thread(this);
	/**
	 * Shared random source. The stage 1 patrol rolls 0 to 9 from it, and updateSprite rolls 0 to
	 * 999 once per enemy per frame.
	 */
	public static Random random = new Random();

	/**
	 * The loop condition of run. The exit rows of the title menu and the pause page clear it; run
	 * then finishes the frame it is in, repaints once more and calls midlet.quit.
	 */
	public boolean running = true;
	/**
	 * hideNotify sets this unless the purchase prompt is open. While it is set, paint shows only
	 * the press-any-key screen, and the next key press restores savedState instead of acting on
	 * the key.
	 */
	private boolean hidden; // 判断线程的运行和暂停
	/**
	 * run skips every state update while this is false, but it still sleeps and repaints, so the
	 * screen keeps redrawing while the game is paused.
	 */
	private boolean active = true; // 活动or非活动状态
	/**
	 * Each loading step clears it and only the final step at timer 30 sets it. run therefore moves
	 * from loading to the stage intro only after every step has finished.
	 */
	private boolean dirty; // 控制必须当前游戏角色坐标与屏幕重合地图才可滚动
	// screen state and menu page
	public static int state = 0;
	/**
	 * Read only while state is 2: keyMenu changes it and drawMenuScreen draws it. Pages 4 to 7 are
	 * opened from play, and their exits can go back to state 5 rather than to the title menu.
	 */
	public static int menuPage = 0;
	/**
	 * menuRow and the other ints given no initializer start at 0.
	 */
	public static int menuRow;// 7主 10-13隐藏菜单
	/**
	 * Starts at 7, the stage that updateTutorial runs for.
	 * Stage numbers are 1-based, since tile data is read at stage - 1. Any stage other than 1 to
	 * 4, including this starting value, leaves every sprite untouched.
	 */
	public static int currentStage = 7;
	/**
	 * Top-left corner of the view in map pixels. Every sprite, icon and message is drawn at its
	 * map position minus these values, so an actor at x 200 with cameraX 160 appears at screen x
	 * 40.
	 */
	public static int cameraX;
	/**
	 * Moved with the player by map.scrollWithPlayer, shifted by the boss push and the camera pan,
	 * and set directly by each stage's loading step.
	 */
	public static int cameraY; // 摄像机位置
	/**
	 * Cursor cell of the item bar, 0 to 39 over ten columns and four rows. Only cells 0 to 21 have
	 * item slots behind them, so code that indexes effects with counter checks counter <
	 * effects.length first.
	 */
	public static int counter; // 道具指针
	/**
	 * Set by any press and cleared by any release, even while another key is still down. When it
	 * is false, updateFrame snaps the player onto the grid.
	 */
	public static boolean anyKeyHeld;
	/**
	 * Held flags of the up, down, left and right keys: keyPressed sets them, keyReleased clears them.
	 */
	public static boolean upHeld;
	public static boolean downHeld;
	public static boolean leftHeld;
	public static boolean rightHeld;
	/**
	 * While loading, it holds the step number, going 0, 3, 6 and so on up to 30. drawLoading draws
	 * a bar timer * 4 px wide, so the finished bar is 120 px. startStage and run put it back to 0.
	 */
	public static int timer; // 无敌及加载计时器
	/**
	 * Lines for the current text screen. The opening story, help pages 0 and 1, a stage's intro
	 * and its closing text are all written into this one Vector through DrawUtil.splitString, and
	 * each text screen draws whatever it holds.
	 */
	public static Vector messages; // 除战斗外，保存信息

	public static int helpPage; // 0:游戏说明,1:游戏规则,2:操作说明
	/**
	 * Screen y of the first help line. openHelpPage puts it at the top of the text band, and the
	 * up and down keys move it 16 px, one line, at a time.
	 */
	public static int helpScrollY;
	/**
	 * The state to return to after hideNotify. keyPressed restores it on the first key pressed
	 * once the screen is shown again.
	 */
	public static int savedState;

	/**
	 * Saved and loaded with the scores record. keyReleased plays the menu sound only while it is
	 * true.
	 */
	public static boolean musicOn = true; // 音乐状态

	/**
	 * The sound page edits this copy. musicOn takes its value only when the choice is confirmed,
	 * so leaving the page with -7 discards the change.
	 */
	public static boolean musicChoice = true; // 音效设置选中项:开启/关闭

	/**
	 * These two arrays are overwritten by isBossColliding with the boss and player boxes.
	 */
	public int[] bossBox = new int[4];

	/**
	 * Both boxes hold x, y, width and height, the order isBossColliding unpacks them in.
	 */
	public int[] playerBox = new int[4];

	/**
	 * Progress through the tutorial, counting up from 0. updateTutorial moves it on when the
	 * player reaches a marker or a marked cell changes, keyPlay moves 7 to 8 when the item bar
	 * opens, and in the tutorial updateFrame allows box pushing only once it is past 4.
	 */
	public static int tutorialStep ;
	/**
	 * Map-pixel position of the tutorial marker. resetGame puts back these same starting values,
	 * which are also the position of step 0's marker.
	 */
	public static int floatIconX = 96;
	public static int floatIconY = 80;
	public static boolean lightHintPending = true;

	public static int countA;
	/**
	 * There are five entries, and only the first is true at start.
	 * Matches levelNames by index; only the first level starts unlocked.
	 */
	public static boolean[] unlocked = {
			true, false, false, false, false
	};
	/**
	 * Stage images are loaded by the loading steps through loadStageImage, which leaves a field
	 * null when its file cannot be read. The draw methods use them without null checks, so they
	 * expect loading to be finished before play is drawn.
	 */
	public static Image mapImage = null;//背景布
	public static Image thingImage = null;
	/**
	 * Item icons are cut from the top row of this sheet in 16x16 cells. An item's icon starts at x
	 * (slot - 1) * 16, so slot 1 is the first icon.
	 */
	public static Image toolImage = null;//工具图标
	/**
	 * Frame pieces for the item bar and the bottom bar: those methods cut 22x3, 3x16, 3x22 and
	 * 16x16 pieces from near its top-left corner.
	 */
	public static Image bagImage = null;//物品图标
	public static Image blankImage = null;//空白图标
	/**
	 * A row of 16x16 status icons, picked by a sprite's lockedDirection. Triggers use values up to
	 * 13, so the row must hold at least 14 icons, 224 px.
	 */
	public static Image thinkImage = null;//想法气泡图标
	/**
	 * Loaded only by the tutorial's loading step, and drawn by drawFloatingIcon as the bouncing
	 * marker.
	 */
	public static Image bossIcon = null;
	public static Image fireImage = null;//火焰图标
	/**
	 * The loading steps fill only the slots their stage uses; the tutorial fills slot 0 alone.
	 */
	public static Image[] actorImages = new Image[4];
	/**
	 * Title-menu art, loaded on the first draw of menu page 0. releaseStageImages clears it,
	 * together with the art drawn alongside it, during loading and play, so the next visit to page
	 * 0 loads them again.
	 */
	public static Image background = null;
	/**
	 * Progress-bar art for the loading screen. drawLoading loads it, and releaseMenuImages clears
	 * it once the stage intro is reached.
	 */
	public static Image imgMenu = null;
	public static Image dialogImage = null;
	public static Image imgDoor = null;

	/**
	 * Centred panel behind the text screens; no method here clears it once it is loaded.
	 * openHelpPage and keyMenu read its height, so it must be loaded before a help page opens, and
	 * the first draw of menu page 0 does that.
	 */
	public static Image backgroundImage = null;
	/**
	 * Menu row frame, also drawn by the pause page and the level select; both of those reload it
	 * when it has been cleared.
	 */
	public static Image choseFrame = null;
	public static Image buttonFocus = null;
	public static Image buttonImage = null;

	/**
	 * Holds /win.png for the win screen, loaded on first use.
	 */
	public static Image imgGhost = null;

	/**
	 * Holds /lost.png for the lose screen, loaded on first use.
	 */
	public static Image imgEffect = null;
	/**
	 * Sprite sheets chosen by index in the loading steps: 0 for the player in every stage, 1 for
	 * stage 1's enemy, 2 for stages 2 and 3, 3 for stages 3 and 4, and 4 and 5 only for stage 4.
	 */
	public static String[] imagePaths = {
			"/actor.png", "/xd.png", "/sq.png", "/hy.png", "/boss.png", "/dog.png"
	};
	/**
	 * 97 rows of four ints each, shaped like the x, y, width and height source rectangles this
	 * class passes to DrawUtil.drawImageClipped. Cells are 16x32, 32x16 or 32x32, and x goes back
	 * to 0 at several points down the table.
	 */
	public static int[][] frameRects = {
			{
					0, 0, 16, 32
			}, {
					16, 0, 16, 32
			}, {
					32, 0, 16, 32
			}, {
					48, 0, 16, 32
			}, {
					64, 0, 16, 32
			}, {
					80, 0, 16, 32
			}, {
					96, 0, 16, 32
			}, {
					112, 0, 16, 32
			}, {
					128, 0, 16, 32
			}, {
					0, 0, 16, 32
			}, {
					16, 0, 16, 32
			}, {
					32, 0, 16, 32
			}, {
					48, 0, 16, 32
			}, {
					64, 0, 16, 32
			}, {
					80, 0, 16, 32
			}, {
					96, 0, 16, 32
			}, {
					112, 0, 16, 32
			}, {
					128, 0, 16, 32
			}, {
					144, 0, 16, 32
			}, {
					160, 0, 16, 32
			}, {
					176, 0, 16, 32
			}, {
					192, 0, 16, 32
			}, {
					208, 0, 16, 32
			}, {
					224, 0, 16, 32
			}, {
					240, 0, 16, 32
			}, {
					256, 0, 32, 16
			}, {
					256, 16, 32, 16
			}, {
					288, 0, 16, 32
			}, {
					304, 0, 16, 32
			}, {
					320, 0, 32, 32
			}, {
					0, 0, 16, 32
			}, {
					16, 0, 16, 32
			}, {
					32, 0, 16, 32
			}, {
					48, 0, 16, 32
			}, {
					64, 0, 16, 32
			}, {
					80, 0, 16, 32
			}, {
					96, 0, 16, 32
			}, {
					112, 0, 16, 32
			}, {
					128, 0, 16, 32
			}, {
					144, 0, 16, 32
			}, {
					160, 0, 16, 32
			}, {
					176, 0, 16, 32
			}, {
					192, 0, 16, 32
			}, {
					208, 0, 16, 32
			}, {
					224, 0, 16, 32
			}, {
					240, 0, 16, 32
			}, {
					256, 0, 32, 16
			}, {
					256, 16, 32, 16
			}, {
					288, 0, 16, 32
			}, {
					304, 0, 16, 32
			}, {
					320, 0, 32, 32
			}, {
					0, 0, 16, 32
			}, {
					16, 0, 16, 32
			}, {
					0, 32, 16, 32
			}, {
					16, 32, 16, 32
			}, {
					0, 64, 16, 32
			}, {
					16, 64, 16, 32
			}, {
					0, 96, 16, 32
			}, {
					16, 96, 16, 32
			}, {
					0, 128, 16, 32
			}, {
					16, 128, 16, 32
			}, {
					0, 160, 32, 16
			}, {
					0, 0, 16, 32
			}, {
					16, 0, 16, 32
			}, {
					32, 0, 16, 32
			}, {
					48, 0, 16, 32
			}, {
					64, 0, 16, 32
			}, {
					80, 0, 16, 32
			}, {
					96, 0, 16, 32
			}, {
					112, 0, 16, 32
			}, {
					128, 0, 16, 32
			}, {
					144, 0, 16, 32
			}, {
					160, 0, 16, 32
			}, {
					176, 0, 16, 32
			}, {
					192, 0, 16, 32
			}, {
					208, 0, 16, 32
			}, {
					224, 0, 32, 32
			}, {
					256, 0, 32, 32
			}, {
					288, 0, 32, 32
			}, {
					320, 0, 32, 16
			}, {
					320, 16, 32, 16
			}, {
					352, 0, 16, 32
			}, {
					368, 0, 16, 32
			}, {
					384, 0, 16, 32
			}, {
					400, 0, 16, 32
			}, {
					416, 0, 16, 32
			}, {
					432, 0, 16, 32
			}, {
					0, 0, 16, 32
			}, {
					16, 0, 16, 32
			}, {
					0, 32, 16, 32
			}, {
					16, 32, 16, 32
			}, {
					0, 64, 32, 16
			}, {
					0, 80, 32, 16
			}, {
					0, 96, 32, 16
			}, {
					0, 112, 32, 16
			}, {
					0, 128, 32, 16
			}, {
					0, 144, 32, 16
			},
	};
	/**
	 * 69 rows, numbered 0 to 68, holding values from 0 to 96, the same range as the row indexes of
	 * frameRects. Every animId set in this class, the largest being the boss's 68, must stay below
	 * 69. walkAnims uses rows 4 to 7, and rows 5 and 6 hold the same pair of values.
	 */
	public static int[][] animFrames = {
			{
					0
			}, {
					2
			}, {
					2
			}, {
					4
			}, {0, 1}, {2, 3}, {2, 3}, {4, 5}, {
					0, 6, 7
			}, {
					6, 7, 8
			}, {
					9, 9, 9, 9, 9
			}, {
					11, 11, 11, 11, 11
			}, {
					13, 13, 13, 13, 13
			}, {
					15, 15, 15, 15, 15
			}, {
					9, 10
			}, {
					11, 12
			}, {
					13, 14
			}, {
					15, 16
			}, {
					17, 18, 17, 18, 17, 18
			}, {
					19, 20, 19, 20, 19, 20
			}, {
					21, 22, 21, 22, 21, 22
			}, {
					23, 24, 23, 24, 23, 24
			}, {
					25, 26, 25, 26, 25, 26
			}, {
					27, 28, 29, 28, 29, 28, 29
			}, {
					30, 30, 30, 30, 30
			}, {
					32, 32, 32, 32, 32
			}, {
					34, 34, 34, 34, 34
			}, {
					36, 36, 36, 36, 36
			}, {
					30, 31
			}, {
					32, 33
			}, {
					34, 35
			}, {
					36, 37
			}, {
					38, 39, 40, 41, 38, 39, 40, 41
			}, {
					42, 43, 42, 43, 42, 43
			}, {
					44, 45, 44, 45, 44, 45
			}, {
					46, 47, 46, 47, 46, 47
			}, {
					48, 49, 50, 49, 50, 49, 50
			}, {
					51, 51, 51, 51, 51
			}, {
					53, 53, 53, 53, 53
			}, {
					55, 55, 55, 55, 55
			}, {
					57, 57, 57, 57, 57
			}, {
					51, 52
			}, {
					53, 54
			}, {
					55, 56
			}, {
					57, 58
			}, {
					59, 60, 59, 60, 59, 60
			}, {
					61, 61, 61, 61, 61, 61
			}, {
					62, 62, 62, 62, 62
			}, {
					64, 64, 64, 64, 64
			}, {
					66, 66, 66, 66, 66
			}, {
					68, 68, 68, 68, 68
			}, {
					62, 63
			}, {
					64, 65
			}, {
					66, 67
			}, {
					68, 69
			}, {
					70, 71, 70, 71, 70, 71
			}, {
					72, 73, 72, 73, 72, 73
			}, {
					74, 75, 74, 75, 74, 75
			}, {
					76, 77, 78, 77, 78, 77, 78
			}, {
					79, 79, 79, 79, 79
			}, {
					80, 80, 80, 80, 80
			}, {
					81, 82, 81, 82, 81, 82
			}, {
					83, 84, 83, 84, 83, 84
			}, {
					85, 86, 85, 86, 85, 86
			}, {
					87, 88
			}, {
					89, 90
			}, {
					91, 92
			}, {
					93, 94
			}, {
					95, 96
			}
	};
	/**
	 * Speech lines passed to say in updateTriggers; each trigger reaction uses one fixed index.
	 */
	public static String[] storyLines = {
			"\u6253\u5f00\u7535\u89c6\u770b\u7535\u5f71", // 0
			"\u5c4b\u91cc\u592a\u9ed1\u4e86", // 1
			"\u505a\u70b9\u996d\u5403", // 2
			"\u996d\u524d\u4fbf\u540e\u8981\u6d17\u624b", // 3
			"\u559d\u676f\u6c34", // 4
			"\u5439\u5439\u51b7\u98ce", // 5
			"\u6b23\u8d4f\u4e00\u4e0b", // 6
			"\u7ee7\u7eed\u5de5\u4f5c", // 7
			"\u559d\u676f\u5496\u5561", // 8
			"\u8fd0\u884c\u6b63\u5e38", // 9
			"\u73a9\u4f1a\u6e38\u620f", // 10
			"\u771f\u60f3\u4f11\u606f\u4f1a", // 11
			"\u65b9\u4fbf\u4e00\u4e0b", // 12
			"\u8fde\u72d7\u90fd\u6b3a\u8d1f\u6211", // 13
			"\u554a\uff0c\u53c8\u6d41\u7ea2\u8272\u6db2\u4f53\u4e86\u3002\u771f\u60e8\uff01", // 14
			"555\uff01\u4ec0\u4e48\u5e74\u4ee3\u554a\u8fd9\u662f\uff01", // 15
			"\u54ce\u5440\u5440\uff01\u65e9\u8bf4\u8fc7\u522b\u4e70\u4e8c\u624b\u7535\u5668\u4e86\uff01", // 16
			"\u6211KAO\uff0c\u4ec0\u4e48\u4eba\u554a\uff01\u592a\u6ca1\u516c\u5fb7\u5fc3\u4e86\uff01", // 17
			"\u9b3c\u554a\uff01", // 18
			"\u6c14\u6b7b\u6211\u4e86\uff01", // 19
			"\u5bb6\u5e38\u4fbf\u996d\u4e86\u3002\u4e0d\u7a00\u7f55\u8fd9\u51e0\u6ef4\u8840\uff01", // 20
			"\u8840\uff0c\u5988\u5440\uff0c\u6211\u6655\u8840\u554a\uff0c\u6211\u8981\u53bb\u770b\u533b\u751f\uff01", // 21
			"\u8fd9\u5783\u573e\u662f\u8c01\u6254\u7684\uff01\u64cd\uff0c\u4e00\u70b9\u7d20\u8d28\u90fd\u6ca1\u6709\u554a\uff01\uff01\uff01", // 22
			"\u54c7KAO\uff0c\u53c8\u6d41\u8840\uff1f\u5bf9\u4e86\uff0c\u6211\u4e3a\u4ec0\u4e48\u8bf4\u53c8\u5462\uff1f\uff01", // 23
			"\u4e0d\u8981\u5728\u9a9a\u6270\u6211\u4e86\uff0c\u6211\u8ddf\u5988\u5988\u8bf4\uff01", // 24
			"\u8fd9\u4e0b\u6d3b\u4e0d\u6210\u4e86\uff01", // 25
			"\u6211KAO\uff0c\u662f\u8c01\u6574\u6211\uff01", // 26
			"\u738b\u516b\u86cb\uff0c\u6211\u4e00\u5b9a\u662f\u89c1\u9b3c\u4e86", // 27
			"\u6211\u662f\u4e0d\u662f\u89c1\u9b3c\u4e86\uff01", // 28
			"\u6551\u547d\uff01\u6551\u547d\uff01\u5feb\u6765\u4eba\u554a\uff01", // 29
			"\u554a\uff0c\u8c01\u5728\u5c4b\u5b50\u91cc\u653e\u7684\u706b\uff01", // 30
	};
	/**
	 * Sixteen idle lines chosen by updateSprite's random roll. A roll is used only when it is one
	 * of the values listed for the sprite's kind, and all of those values lie between 0 and 14.
	 */
	public static String[] taunts = {
			"\u6700\u8fd1\u600e\u4e48\u8001\u662f\u5fc3\u795e\u4e0d\u5b81\u3001\u7591\u795e\u7591\u9b3c\u7684\u2026", // 0
			"\u76d7\u5893\u592a\u6666\u6c14\u4e86\uff0c\u4e0b\u6b21\u7ed9\u591a\u5c11\u94b1\u90fd\u4e0d\u5e72\u4e86\uff01\uff01\uff01", // 1
			"\u4eca\u5929\u5929\u6c14\u4e0d\u9519\uff0c\u633a\u98ce\u548c\u65e5\u4e3d\u7684\u2026", // 2
			"\u6628\u665a\u90a3\u4e2a\u599e\u8eab\u6750\u771f\u68d2\uff0c\u60f3\u8d77\u6765\u5c31\u8ba9\u4eba\u6d41\u53e3\u6c34\u2026", // 3
			"\u7b97\u4e86\uff0c\u60f3\u90a3\u4e48\u591a\u5e72\u5417\uff1f\u6211\u53ea\u662f\u4e2a\u5c0f\u5f1f", // 4
			"\u8fd9\u5c4b\u5b50\u98ce\u6c34\u4e0d\u597d\uff0c\u8fd8\u662f\u6211\u592a\u8870\uff0c\u770b\u6765\u5f97\u8bf7\u4e2a\u9ad8\u4eba\u6307\u70b9\u4e00\u4e0b\u2026", // 5
			"\u6211\u5f88\u559c\u6b22\u534e\u4ed4\uff0c\u56e0\u4e3a\u4ed6\u7ecf\u5e38\u8bf4\uff1a\u201c\u6211\u662f\u597d\u4eba\u3002\u201d", // 6
			"\u4e0a\u4e2a\u6708\u5077\u6e21\u53bb\u8d8a\u5357\uff0c\u6ca1\u6210\u529f\uff0c\u771f\u90c1\u95f7\uff01\u7b49\u7b49\uff0c\u6211\u53bb\u90a3\u5e72\u5417\uff1f", // 7
			"\u4ec0\u4e48\uff1f\u53bb\u5e2e\u519c\u6c11\u6536\u7389\u7c73\uff1f\u6211KAO,\u6211\u4eec\u53ef\u662f\u9ed1\u793e\u4f1a\u554a\uff01", // 8
			"\u4e3a\u4ec0\u4e48\u9ed1\u793e\u4f1a\u5c31\u8981\u7a7f\u9ed1\u8863\u670d\u5462\uff1f", // 9
			"\u600e\u4e48\u8fd8\u4e0d\u4e0b\u73ed\uff0c\u6211\u4e00\u4f1a\u8fd8\u8981\u53bb\u505a\u517c\u804c\u5462\uff01\u8fd9\u5e74\u5934\uff0c\u94b1\u96be\u6323\uff0c\u5c4e\u96be\u5403\u554a\uff01\uff01\uff01", // 10
			"\u4eba\u5728\u6c5f\u6e56\u98d8\uff0c\u8c01\u80fd\u4e0d\u6328\u5200\u2026\u2026", // 11
			"\u8fd9\u4e2a\u6708\u7684\u751f\u6d3b\u8d39\u53c8\u6ca1\u4e86\uff0c\u8001\u5927\u4e0d\u7ed9\u6211\u52a0\u85aa\uff0c\u8fd8\u8001\u8bf4\u6211\u4e0d\u4e13\u4e1a\uff01", // 12
			"\u563f\u563f\u563f\u563f\uff0c\u6ca1\u4e8b\u5f97\u53bb\u6fb3\u95e8\u8d4c\u4e00\u5427\uff01", // 13
			"\u7b49\u4e70\u4e0b\u7eb3\u65af\u8fbe\u514b\uff0c\u6211\u5c31\u53d1\u8d22\u55bd", // 14
			"\u6c6a\u2026\u6c6a\u2026\u6c6a", // 15
	};
	/**
	 * Source text of help pages 0 and 1; openHelpPage splits the page's entry into messages.
	 */
	public static String[] introTexts = {
			"\u96f7\u7535\u4ea4\u52a0\u7684\u96e8\u591c\uff0c\u4e00\u7fa4\u76d7\u5893\u8d3c\u5728\u68ee\u6797\u4e2d\u6316\u6398\u575f\u5893\u3002\u4e00\u4ef6\u201c\u7edd\u4e16\u74f7\u5668\u201d\u51fa\u571f\u4e86\uff0c\u626c\u957f\u800c\u53bb\u7684\u76d7\u5893\u8d3c\u5c06\u968f\u8eab\u8bc1\u4ef6\u843d\u5728\u575f\u573a\u2026\u2026\u4e00\u53ea\u9b3c\u722c\u51fa\u543c\u9053\uff1a\u201c\u628a\u591c\u58f6\u8fd8\u7ed9\u6211\uff01\u201d\u9b3c\u6000\u7740\u6ee1\u8154\u4ec7\u6068\u3001\u4e3a\u4e86\u627e\u5bfb\u88ab\u5f53\u4f5c\u7edd\u4e16\u74f7\u5668\u7684\u591c\u58f6\uff0c\u5faa\u7740\u76d7\u5893\u8d3c\u7559\u4e0b\u7684\u7ebf\u7d22\uff0c\u5f00\u59cb\u4e86\u4e00\u8054\u4e32\u62a5\u590d\u884c\u52a8\uff0c\u6076\u6bd2\u8bd9\u8c10\u751f\u6b7b\u4e00\u53d1\u7684\u6574\u86ca\uff0c\u9b3c\u6574\u4eba\u7684\u53e6\u7c7b\u4e16\u754c\u2026\u2026\u8ba9\u4f60\u60ca\u5fc3\uff0c\u8ba9\u4f60\u8fc7\u763e\uff0c\u8ba9\u4f60\u4e3a\u6240\u6b32\u4e3a\uff01", // 0
			"\u4f60\u626e\u6f14\u9b3c\uff0c\u5bf9\u624b\u662f\u7fa4\u76d7\u5893\u8d3c\uff0c\u4f60\u7684\u76ee\u6807\u5c31\u662f\u8981\u628a\u4f60\u7684\u5bf9\u624b\u6574\u722c\u4e0b\uff01\u4f60\u53ea\u80fd\u5446\u5728\u9ed1\u6697\u4e2d\uff0c\u5149\u4f1a\u4f7f\u4f60\u635f\u8840\u3002\u4f60\u53ef\u4ee5\u5173\u706f\u8ba9\u9ed1\u6697\u66f4\u591a\uff0c\u5f53\u7136\uff0c\u5bf9\u624b\u8001\u662f\u559c\u6b22\u5f00\u706f\u7684\uff1b\u4f60\u53ef\u4ee5\u63a8\u7bb1\u5b50\u5835\u4f4f\u5bf9\u624b\u53bb\u8def\u5e76\u70b9\u71c3\u7bb1\u5b50\u6765\u6574\u86ca\u3001\u7ed9\u4ed6\u4eec\u8bbe\u9677\u9631\u7b49\u3002\u5404\u79cd\u5f97\u5230\u7684\u9053\u5177\u90fd\u4f1a\u653e\u5230\u4f60\u79c1\u4eba\u9053\u5177\u680f\u4e2d\uff0c\u4f60\u53ef\u4ee5\u643a\u5e26\u5e76\u4f7f\u7528\u5b83\u4eec\uff0c\u5e76\u53ef\u8ba9\u4e24\u79cd\u9053\u5177\u76f8\u4e92\u7ec4\u5408\u51fa\u53ef\u7528\u7684\u6574\u4eba\u5de5\u5177\u3002\u654c\u4eba\u4e0b\u4e00\u6b65\u8981\u5e72\u4ec0\u4e48\uff0c\u770b\u4ed6\u5934\u4e0a\u7684\u56fe\u6807\u5c31\u80fd\u9884\u77e5\u3002\u6e38\u620f\u51714\u5173\uff0c\u6bcf\u5173\u6240\u6709\u654c\u4eba\u5931\u8840\u800c\u4ea1\u5c31\u662f\u4f60\u80dc\u51fa\uff01", // 1
	};
	/**
	 * Help page 2 draws these twelve entries as they are, one per 16 px line, without splitting
	 * them.
	 */
	public static String[] helpTexts = {
			"\u624b\u673a\u952e\uff1a", // 0
			"2\u4e0a8\u4e0b4\u5de66\u53f3", // 1
			"\u5bfc\u822a\u952e\uff1a", // 2
			"\u4e0a\u4e0b\u5de6\u53f3\u79fb\u52a8", // 3
			"\u5bfc\u822a\u4e2d\u952e/5\u952e\uff1a", // 4
			"\u786e\u5b9a/\u88c5\u5907\u9053\u5177/\u4f7f\u7528\u9053\u5177", // 5
			"0\u952e\uff1a", // 6
			"\u8c03\u51fa\u9053\u5177\u680f", // 7
			"\u5de6\u8f6f\u952e\uff1a", // 8
			"\u8fd4\u56de\u4e3b\u83dc\u5355", // 9
			"\u53f3\u8f6f\u952e\uff1a", // 10
			"\u6682\u505c", // 11
	};
	/**
	 * Rows 10 to 13 of the pause page, read as menuItems[menuRow - 10].
	 */
	public static String[] menuItems = {
			"\u7ee7\u7eed\u6e38\u620f", "\u6e38\u620f\u8bbe\u7f6e", "\u6e38\u620f\u5e2e\u52a9", "\u9000\u51fa\u6e38\u620f"
	};
	/**
	 * Drawn on menu page 1, one entry per 14 px line.
	 */
	public static String[] aboutLines = {
			"\u6e38\u620f\u540d\u79f0:\u9b3c\u6574\u4eba", // 0
			"\u7248\u672c:1.0.0", // 1
			"\u5f00\u53d1\u5546:Example Studio" // 2
	};
    public static boolean flagE;
    public static boolean flagH = true;
    public static int countF;
    /**
     * Counts from 0 to 10 and wraps in drawItemBar. The hint text shows while it is below 6, so it
     * is visible in 6 of every 11 frames.
     */
    private static int animTimer; // 计时(仿闪烁效果)
    /**
     * -1 means no first item is held; otherwise it is the effects index of the type 4 or 6 item
     * waiting for its partner.
     */
    public int dragIndex = -1; // 组合指针
    /**
     * Drives the green cursor on the held item. keyMenu sets it only when a first item is held and
     * still pending.
     */
    public boolean combining; // 判断组合功能是否开启
    /**
     * Reset to 160 when a scrolling text screen opens. drawScrollingList lowers it 2 px per draw,
     * so the text rises 20 px a second at the 100 ms frame.
     */
    public int textScrollY = 160; // 滚动显示信息的纵向位置
    /**
     * Flipped by drawFloatingIcon at each end of the 0 to 6 range.
     */
    private static int bounceDir; // 图标上下移动的方向
    /**
     * Always stays within 0 to 6.
     */
    private static int bounceOffset; // 根据这个变量值画出想要的效果图标
    // Walk animation of each direction: up, left, down, right
    private static final int[] walkAnims = {7, 5, 4, 6};
    private static int[] arrayE = new int[4];
    private static int[] arrayF = new int[4];
	public int cursor;
    private static int countH, countI, countJ, countK, countL;
    /**
     * False while the camera pan runs, so neither the player nor the enemies walk. The pan sets it
     * back to true when it ends.
     */
    public static boolean canMove = true;
    /**
     * Entry 0 is the opening story. For stage s, entry 2s - 1 is its intro, used by startStage,
     * and entry 2s is its closing text, used by advanceSpriteTimers and updateTutorial. The
     * tutorial is stage 7, so it uses entries 13 and 14, the last two of the fifteen.
     */
    public static String[] storyTexts = {"\u96f7\u7535\u4ea4\u52a0\u7684\u96e8\u591c\uff0c\u68ee\u6797\u4e2d\uff0c\u4e00\u7fa4\u76d7\u5893\u8005\u6b63\u5728\u6316\u6398\u4e00\u4e2a\u575f\u5893\u3002              \u8001\u5927\uff1a\u201c\u5feb\u70b9\u6316\uff01\u4e00\u5b9a\u8981\u628a\u7edd\u4e16\u74f7\u5668\u7ed9\u6211\u6316\u51fa\u6765\uff01\u201d       \u50bb\u5f3a\uff1a\u201c\u8001\u5927\uff0c\u542c\u8bf4\u8fd9\u4e2a\u575f\u5893\u88ab\u8bc5\u5492\u8fc7\u3002\u201d \u8001\u5927\uff1a\u201c\u5475\u5475\uff0c\u6015\u4ec0\u4e48\uff01\u4f60\u8fd8\u6015\u88ab\u9b3c\u6574\u5417\uff01\u7ee7\u7eed\u7ed9\u6211\u6316\uff01\u201d    \u5c0f\u5f1f\uff1a\u201c\u8001\u5927\uff0c\u6316\u5230\u7edd\u4e16\u74f7\u5668\u4e86\uff01\u201d    \u8001\u5927\uff1a\u201c\u8fd9\u6b21\u6211\u4eec\u53d1\u8fbe\u4e86\uff01\u201d                 \u6c7d\u8f66\u53d1\u52a8\u4e86\uff0c\u4e00\u53ea\u9b3c\u4ece\u575f\u4e2d\u722c\u51fa\uff0c\u4ed6\u671b\u7740\u76d7\u5893\u8d3c\u843d\u4e0b\u7684\u8bc1\u4ef6\uff0c\u6076\u72e0\u72e0\u5411\u8fdc\u5904\u8ffd\u53bb\uff1a\u201c\u628a\u591c\u58f6\u8fd8\u7ed9\u6211\uff01\u201d",
        "\u4f60\u5e26\u7740\u5f3a\u70c8\u62a5\u590d\u5fc3\u7406\u8ffd\u5bfb\u5e76\u6765\u5230\u4e86\u5c0f\u5f1f\u5bb6\uff0c\u8fd9\u4e2a\u73af\u5883\u8ba9\u4f60\u611f\u5230\u964c\u751f\u548c\u4e0d\u5b89\uff0c\u4f46\u5931\u53bb\u5fc3\u7231\u591c\u58f6\u7684\u6012\u706b\u8fd8\u662f\u8ba9\u4f60\u51b3\u5b9a\uff0c\u8981\u597d\u597d\u7684\u6536\u62fe\u4e00\u4e0b\u8fd9\u4e9b\u53ef\u6076\u7684\u5bb6\u4f19\uff01",
        "\u5f53\u5c0f\u5f1f\u5012\u4e0b\u53bb\u7684\u90a3\u523b\uff0c\u4e00\u5f20\u5370\u7740\u201c\u5077\u7740\u4e50\u201d\u516c\u53f8\u7684\u540d\u7247\u4ece\u4ed6\u8eab\u4e0a\u6389\u4e86\u51fa\u6765\u3002\u4f60\u6361\u8d77\u540d\u7247\u79bb\u53bb\u2026\u2026",
        "\u4f60\u501f\u52a9\u540d\u7247\u4e0a\u7684\u5730\u5740\u6765\u5230\u201c\u5077\u7740\u4e50\u201d\u516c\u53f8\uff0c\u89c1\u5230\u76d7\u5893\u4eba\u50bb\u9f99\uff0c\u4ec7\u4eba\u76f8\u89c1\uff0c\u5206\u5916\u773c\u7ea2\uff0c\u770b\u4e0d\u6b7b\u9b3c\u5927\u5c55\u6574\u4eba\u8eab\u624b\uff01",
        "\u7ecf\u8fc7\u6fc0\u70c8\u7684\u6574\u86ca\uff0c\u50bb\u9f99\u7cbe\u75b2\u529b\u7aed\u7684\u5012\u4e0b\uff0c\u53ef\u4f60\u8fd8\u6ca1\u627e\u5230\u81ea\u5df1\u5fc3\u7231\u7684\u5b9d\u8d1d\uff0c\u4f60\u62ff\u8d77\u684c\u4e0a\u7684\u901a\u8baf\u5f55\u4ed4\u7ec6\u67e5\u770b\u2026\u2026",
        "\u6765\u5230\u50bb\u5f3a\u5bb6\uff0c\u4ed6\u5bb6\u5df2\u662f\u6212\u5907\u68ee\u4e25\uff01\u4e3a\u4fdd\u8bc1\u5b89\u5168\uff0c\u50bb\u5f3a\u8fd8\u7279\u610f\u8bf7\u4e86\u4e00\u4e2a\u5e2e\u624b\u76f8\u52a9\u3002\u53ef\u8fd9\u4e9b\u53c8\u600e\u4e48\u80fd\u96be\u5012\u4f60\u4e0d\u6b7b\u9b3c\uff0c\u8981\u8ba9\u4ed6\u4eec\u77e5\u9053\u60f9\u4e86\u9b3c\u7684\u540e\u679c\u4f1a\u6709\u591a\u4e25\u91cd\uff01",
        "\u8fd9\u7fa4\u53ef\u6076\u7684\u76d7\u5893\u8d3c\uff0c\u5c45\u7136\u8ba9\u4e00\u4e2a\u5bb6\u4f19\u88c5\u6b7b\u9003\u8131\u4e86\uff0c\u4f60\u51b3\u5b9a\u8ddf\u7740\u4ed6\uff0c\u770b\u770b\u4ed6\u800d\u4ec0\u4e48\u82b1\u62db\uff01",
        "\u4f60\u5077\u5077\u8ddf\u8e2a\uff0c\u6765\u5230\u4e86\u4e00\u5ea7\u522b\u5885\u524d\uff0c\u8fd9\u4e00\u5b9a\u5c31\u662f\u90a3\u4e2a\u5e26\u5934\u8001\u5927\u7684\u5bb6\u4e86\uff0c\u8eab\u8fb9\u8fd8\u6709\u4e0d\u5c11\u9ed1\u8863\u4eba\u4fdd\u62a4\uff0c\u4e0d\u8fc7\u5728\u4f60\u773c\u91cc\uff0c\u8fd9\u4e9b\u996d\u6876\u7b97\u5f97\u4e86\u4ec0\u4e48\uff01\u7a81\u7136\uff0c\u4f60\u7784\u5230\u4e86\u4e00\u6761\u6076\u72ac\uff0c\u8fd9\u4e0b\u53ef\u6709\u70b9\u96be\u529e\u4e86\u2026\u2026",
        "\u6240\u6709\u7684\u574f\u86cb\u90fd\u88ab\u89e3\u51b3\uff0c\u4f60\u7684\u4e16\u754c\u6e05\u51c0\u4e86\u4e0d\u5c11\uff0c\u671b\u7740\u624b\u4e2d\u7684\u201c\u5b9d\u8d1d\u201d\uff0c\u60f3\u7740\u5df2\u7ecf\u88ab\u4eba\u7c7b\u6467\u6bc1\u7684\u5bb6\uff0c\u4e0d\u6b7b\u9b3c\u6709\u4e9b\u4f24\u611f\u2026\u2026\u4f46\u6218\u80dc\u90aa\u6076\u7684\u76d7\u5893\u8d3c\u7684\u5feb\u611f\u8fd8\u662f\u8ba9\u4e0d\u6b7b\u9b3c\u6709\u79cd\u5f97\u9053\u5347\u5929\u7684\u6109\u60a6\uff01\u8981\u56de\u5bb6\u4e86~~~\u4e0d\u6b7b\u9b3c\u5f00\u5fc3\u5730\u7b11\u4e86",
        "\u8fd9\u662f\u4e00\u95f4\u51b0\u51b7\u7684\u5927\u4ed3\u5e93\uff0c\u8fd9\u91cc\u5e03\u6ee1\u4e86\u9ed1\u8863\u4eba\u548c\u6253\u624b\uff0c\u4ed6\u4eec\u4e00\u5b9a\u662f\u5728\u5b88\u536b\u7740\u4e00\u4e9b\u201c\u597d\u4e1c\u897f\u201d\uff01",
        "\u5c06\u8fd9\u5e2e\u4eba\u6253\u5012\u540e\uff0c\u4f60\u8fdb\u5165\u4e86\u5bc6\u5ba4\u3002\u539f\u6765\uff0c\u8fd9\u662f\u76d7\u5893\u8d3c\u5b58\u653e\u810f\u7269\u7684\u5730\u65b9\uff0c\u4f60\u5bf9\u90a3\u4e9b\u73b0\u91d1\u7f8e\u949e\u4e0d\u611f\u5174\u8da3\uff0c\u4f60\u53ea\u8981\u81ea\u5df1\u7684\u201c\u591c\u58f6\u201d\uff0c\u54a6\uff0c\u600e\u4e48\u8fd9\u91cc\u8fd8\u6709\u4e00\u4e2a\u6697\u95e8\u2026\u2026",
        "\u6253\u5f00\u4e86\u6700\u540e\u4e00\u9053\u6697\u95e8\uff0c\u53d1\u73b0\u771f\u6b63\u7684\u8001\u5927\u5c45\u7136\u5728\u548c\u4e00\u5e2e\u4eba\u8c08\u7740\u4e70\u5356\uff0c\u554a\uff0c\u8fd9\u4e0d\u5c31\u662f\u90a3\u4e2a\u201c\u5b9d\u8d1d\u591c\u58f6\u201d\u5417\uff0c\u966a\u4f34\u4e0d\u6b7b\u9b3c\u53ef\u6709\u5343\u5e74\u4e86\uff0c\u4f60\u6765\u4e0d\u53ca\u591a\u60f3\uff0c\u5411\u8fd9\u4f19\u4eba\u6251\u53bb\u2026\u2026",
        "\u6240\u6709\u7684\u574f\u86cb\u90fd\u88ab\u89e3\u51b3\uff0c\u4f60\u7684\u4e16\u754c\u6e05\u51c0\u4e86\u4e0d\u5c11\uff0c\u671b\u7740\u624b\u4e2d\u7684\u201c\u5b9d\u8d1d\u201d\uff0c\u60f3\u7740\u5df2\u7ecf\u88ab\u4eba\u7c7b\u6467\u6bc1\u7684\u5bb6\uff0c\u4e0d\u6b7b\u9b3c\u6709\u4e9b\u4f24\u611f\u2026\u2026\u4f46\u6218\u80dc\u90aa\u6076\u7684\u76d7\u5893\u8d3c\u7684\u5feb\u611f\u8fd8\u662f\u8ba9\u4e0d\u6b7b\u9b3c\u6709\u79cd\u5f97\u9053\u5347\u5929\u7684\u6109\u60a6\uff01\u8981\u56de\u5bb6\u4e86~~~\u4e0d\u6b7b\u9b3c\u5f00\u5fc3\u5730\u7b11\u4e86",
        "\u6b22\u8fce\u60a8\u6765\u5230\u6f14\u793a\u5173\u5361\uff0c\u6211\u4eec\u4f1a\u5728\u8fd9\u4e00\u5173\u91cc\u6559\u4f1a\u60a8\u7b80\u5355\u7684\u6e38\u620f\u64cd\u4f5c\uff01\u597d\u597d\u4f53\u4f1a\u5427\uff0c\u63097\u952e\u8df3\u51fa\u6f14\u793a\u5173\u5361\u8fdb\u884c\u6e38\u620f\uff01",
        "\u6559\u5b66\u5173\u7ed3\u675f\uff01\u6b22\u8fce\u8fdb\u5165\u9b3c\u6574\u4eba\u7684\u4e16\u754c\uff01"
    };
    /**
     * Rows of the level select: row 0 starts stage 7, and rows 1 to 4 start the stage with the
     * same number.
     */
    public static final String[] levelNames = {"教学关", "第一关", "第二关", "第三关", "第四关"};

    /**
     * A first-in, first-out queue of centred notices added by addMessage. drawMessage shows them
     * one at a time, and run empties the queue on every loading frame.
     */
    public static Vector dialogs; // 显示文字...
    /**
     * Counts the frames the head notice has been shown. drawMessage counts it from 0 to 5 and
     * resets it when the notice is dropped.
     */
    public int dialogTimer; // 计时(显示对话)
    public byte[] stageFlags = {0, 0, 0, 0, 0};
    /**
     * Stage 1's purchase prompt opens only while this is true; stages 2 to 4 do not read it.
     */
    public static boolean confirmed = false;
    /**
     * True while the purchase prompt is up. run skips play updates, keys go to keyPurchase, paint
     * draws the prompt, and hideNotify leaves the screen as it is.
     */
    private boolean confirming = false;
    /**
     * Row 0 is the question shown while answer is 0. Rows 1 and 2 are the instructions for answers
     * 1 and 2, because paint indexes this table with answer.
     */
    private String[][] purchaseTexts = {{"购买本关，3元/关(共四关)", "只需要6元即可永久畅玩！"} ,
                    {"系统将2次发送短信，", "请连续按确定即可", "开始本关游戏！"} ,
                    {"系统将四次发送短信", "请连续按确定即可", "通玩此游戏！"}};
    private int cursor2 = 1;
    /**
     * 0 while the question is shown, 1 after choosing the current level, and 2 after choosing the
     * whole game.
     */
    private int answer = 0;
    /**
     * True when up was the last of up or down pressed on the question. It selects answer 1;
     * otherwise answer 2 is chosen.
     */
    private boolean choice = false;

    /**
     * Selection mark of the purchase prompt, loaded the first time the prompt opens.
     */
    public Image cursorImage; 

    private Font font = Font.getFont( Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    /**
     * Line pitch of the purchase prompt: the small system font's height plus 5 px, which is 17 px
     * for a 12 px font.
     */
    private int lineHeight = font.getHeight() + 5;
    /**
     * Height of the prompt box, five line pitches, which leaves room for the question's two lines
     * and its margins; 85 px for a 12 px font.
     */
    private int lineSpan = lineHeight * 5;    
    /**
     * Highlighted row of the level select, 0 to 4. It keeps its value between visits.
     */
    public static int selectedLevel;
    /**
     * True from the press that picks a first item until that item is merged or cancelled, or a
     * press lands on an empty slot.
     */
    public boolean comboPending;
    /**
     * Stays 1, which places the prompt's second box and second cursor position one line below the
     * first.
     */
    private int cursorRow = 1;
	/**
	 * Last roll of the stage 1 patrol's 1-in-10 choice.
	 */
	public int selection;
	public static int subCounter;
    /**
     * The sprite the camera pan is following. stepSpriteMove watches this sprite's state to know
     * when to pan back.
     */
    private static int activeSpriteIndex;
    /**
     * 0 while the camera moves toward the sprite, 1 while it moves back to where it was.
     */
    public static int panPhase;
    /**
     * Indexes 0 and 1, and indexes 2 and 3, are two camera points. Phase 0 moves the first pair
     * toward the second, and phase 1 moves the second pair back toward the first.
     */
    private static int[] panPos = new int[4];
    /**
     * A copy of panPos taken when a pan starts; phase 1 restores the original camera point from
     * it.
     */
    private static int[] panStart = new int[4];
    private static int panStepX;
    private static int panStepY;
	/**
	 * Purchase counters. Entries 0 to 3 count messages sent for stages 1 to 4, and entry 4 counts
	 * those sent for the whole game. loadSms may replace this array with the stored record, and
	 * saveSms writes it back after every message.
	 */
	public byte[] bytesA = {0, 0, 0, 0, 0};
	public int countC = -1;

    /**
     * 构造器
     */
    public GameScreen( C_MIDlet midlet ){
        // Loads the purchase counters first, because a stored record replaces the default array
        // and loadSelectButton and keyPurchase index into it.
        loadSms();
        this.midlet = midlet;
        // dialogs and messages are static, so each new GameScreen starts both of them as fresh
        // Vectors.
        dialogs = new Vector();
        GameScreen.messages = new Vector();
        // The opening story goes into messages now so that the prologue, state 1, has lines to
        // scroll. 8 is the width argument that every story and help split in this class uses.
        DrawUtil.splitString(GameScreen.messages, GameScreen.storyTexts[0], 8);
        this.setup( true, 0 );
        gameThread.start();    //线程启动，进入run（）方法执行
    }

    // 在文件中找到“关卡号:”开头的数据块，按“,”“}”“;”把数字依次写入 array[stage]
    private final void loadMapData( String fname, int stage,  int[][][] array ){
        // t and stage_ are loop flags that stay 1 while the second and the first scan should
        // continue. s collects the characters of the current number.
        int t = 1;
        int stage_ = 1;
        String s = "";
        int i = 0;
        int j = 0, k = 0;
        InputStream is = this.getClass().getResourceAsStream( fname );
		DataInputStream dis = new DataInputStream(is);
		try {
			// Skips the first two bytes, then reads the rest as 16-bit characters with readChar,
			// so after that prefix the file must hold two bytes per character.
			dis.skip( 2 );
		} catch (IOException e) {
			e.printStackTrace();
		}
        // First scan: separators clear s, and every other character is appended to it, so when ':'
        // arrives s holds the text since the last separator. The scan stops at the first block
        // whose number equals stage; for stage 6, text such as 6:{ ends it at the colon.
        while( stage_ == 1 ){
			try {
				char c = dis.readChar();
				switch( c ){
                    case ':':
                        // Carriage returns and line feeds neither clear s nor get appended, so
                        // digits on both sides of a line break read as one number. Everything
                        // between the last separator and the colon must be digits for parseInt to
                        // succeed.
                        if( stage == Integer.parseInt( s )){
                            // The block's rows go into array[stage], the same index that was
                            // searched for.
                            i = stage;
                            stage_ = 0;
                            s = "";
                        }
                        break;
                    case 0x0d: //回车
                    case 0x0a: //换行
                        break;
                    case ' ':
                    case '{':
                    case ',':
                    case ';':
                    case '}':
                        s = "";
                        break;
                    default:
                        s += c;
                        break;
                }
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Second scan: j is the row and k the column inside array[stage]. ',' stores a value and
		// moves to the next column, '}' stores the row's last value and starts the next row, and
		// ';' stores the final value and ends the scan. For example, 1,2} followed by 3,4; fills
		// row 0 with 1 and 2 and row 1 with 3 and 4.
		while( t != 0 ){
			try {
				char c = dis.readChar();
				switch( c ){
	                case ' ':
	                case 0x0D: //回车
	                case 0x0A: //换行
	                case '{':
	                	break;
	                case ',':
	                    // A block with more rows or columns than the array given raises an index
	                    // exception, so every block must fit the array's existing sizes.
	                    array[i][j][k] = Integer.parseInt( s );
	                    k += 1;
	                    s = "";
	                    break;
	                case '}':
	                	array[i][j][k] = Integer.parseInt( s );
	                    j += 1;
	                    k = 0;
	                    s = "";
	                    // The 6 bytes after a row's '}', three characters, are skipped unread.
	                    // Exactly three characters must therefore sit between one row's '}' and
	                    // the next row's first value.
	                    dis.skip( 6 );
                    break;
	                case ';':
	                	array[i][j][k] = Integer.parseInt( s );
	                    j = 0;
	                    k = 0;
	                    s = "";
	                    t = 0;
                    break;
	                default:
	                    s += c;
	                    break;
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		try {
			dis.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
    
    private void loadStageData(){
        // Runs on every loading step, not just the first, because updateStage calls it before each
        // step. Both files are therefore parsed again, and every trigger flag cleared again, on
        // each step.
        TileMap.needsRedraw = true;
        TileMap.fireActive = false;
        // Stage numbers start at 1 and the tables at 0, so currentStage = 7 reads block 6 from each
        // file.
        loadMapData( "/pos_thing.txt", currentStage-1, Item.frameData );
        loadMapData( "/pos_part.txt", currentStage-1, Item.hitBoxes );
        // Sets every default level flag and every current level flag of this stage back to true.
        for( byte c = 0; c < TileMap.levelFlagDefaults[ currentStage-1 ].length; c++ ){
            TileMap.levelFlagDefaults[ currentStage-1][ c ] = true;
        }
        for( byte c = 0; c < TileMap.levelFlags[ currentStage-1 ].length; c++ ){
            TileMap.levelFlags[ currentStage-1][ c ] = true;
        }
        // Column 3 of each trigger row is its state flag. A value of 0 means a sprite that steps
        // on the trigger gets its flag-0 reaction in updateTriggers.
        for( byte j = 0; j < Item.tileData[currentStage-1].length;j++ ){
            Item.tileData[currentStage-1][j][3] = 0;
        }
        System.gc();
    }

    /**
     * Clears what a stage leaves behind before a new stage or the menu. Sprites, boss and the
     * tutorial values return to their starting values, and the map is flagged for redrawing. Item
     * slots and images are left alone; the loading steps rebuild the slots.
     */
    private static void resetGame(){
        for( byte l = 0; l < sprites.length; l++ ){
            sprites[l] = null;
        }
        GameScreen.boss = null;
        TileMap.needsRedraw = true;
        // 7 is the tutorial stage. startStage overwrites it right after this call, while
        // backToMenu keeps it.
        GameScreen.currentStage = 7;
        GameScreen.tutorialStep = 0;
        GameScreen.floatIconX = 96;
        GameScreen.floatIconY = 80;
        GameScreen.lightHintPending = true;
        GameScreen.countA = 0;
    }

    /**
     * Dispatches one loading step to the current stage's loader. Stages 5 and 6, and any other
     * value, load nothing, so for them dirty stays false and run stays in the loading state.
     */
    private final void updateStage(){
        this.loadStageData();
        switch ( GameScreen.currentStage ){
        
        case 1:
            this.loadAssetsA();
            break;
            
        case 2:
            this.loadAssetsB();
            break;
			
        case 3:
            this.loadAssetsStep();
            break;
            
        case 4:
            this.loadLevelStep();
            break;
		
        case 5:
            break;
		
        case 6:
            break;
		
        case 7:
            this.loadOtherStep();
            break;
        
        default:
            break;
        }
    }

    /**
     * Returns null when the image cannot be read, after printing the path. Callers store the
     * result as it is.
     */
    private static Image loadStageImage( String fname ){//加载图片  
        Image img = null;  
        try{  
            img = Image.createImage( fname );
        }catch( IOException e ) {  
            System.out.println("Image:\"" + fname + "\" load fail.");}  
        return img;  
    }

    // 分步加载关卡资源，每次调用只做一步，全部完成后 dirty 置为 true
    private final void loadAssetsA(){
        // Stage 1 loader, which stages 4 and 7 also fall back on. Each call runs the step whose
        // number is in timer and moves timer on by 3. Clearing dirty here means only the call that
        // runs step 30 leaves it true.
        dirty = false;
		
        switch ( GameScreen.timer ) {
		
        case 0:
            // Step 0 loads the map and object art; steps 3 and 6 load the icon sheets used by the
            // item bar, the notices and the status icons.
            GameScreen.mapImage = GameScreen.loadStageImage( "/map.png" );
            GameScreen.thingImage = GameScreen.loadStageImage( "/thing.png" );
            GameScreen.timer = 3;
            break;
			
        case 3:
            GameScreen.toolImage = GameScreen.loadStageImage( "/tool.png" );
            GameScreen.bagImage = GameScreen.loadStageImage( "/bag.png" );
            GameScreen.timer = 6;
            break;
			
        case 6:
            GameScreen.blankImage = GameScreen.loadStageImage( "/blank.png" );
            GameScreen.thinkImage = GameScreen.loadStageImage( "/think.png" );
            GameScreen.timer = 9;
            break;
		
        case 9:
            // Puts the player sheet into slot 0 and this stage's enemy sheet into slot 1.
            GameScreen.fireImage = GameScreen.loadStageImage( "/fire.png" );
            GameScreen.actorImages[ 0 ] = GameScreen.loadStageImage( GameScreen.imagePaths[ 0 ] );
            GameScreen.actorImages[ 1 ] = GameScreen.loadStageImage( GameScreen.imagePaths[ 1 ] );
            GameScreen.timer = 12;
            break;
		
        case 12:
            // Step 12 loads the map, whose width steps 24 and 30 read.
            GameScreen.map.loadLevel();
            GameScreen.map.setupLevel( currentStage );
            GameScreen.timer = 15;
            break;
		
        case 15:
            // Step 15 creates the player before step 24 positions it; initStats runs right after
            // construction.
            GameScreen.sprites[ 0 ] = new Entity( 0 );
            GameScreen.sprites[ 0 ].initStats();  
            GameScreen.timer = 18;
            break;
		
        case 18:
            GameScreen.sprites[ 1 ] = new Entity( 1 );
            GameScreen.sprites[ 1 ].initStats();

            GameScreen.timer = 21;
            break;
		
        case 21:
            // Fresh Item objects for all 22 slots, emptying whatever the previous stage left. The
            // shifting loops call methods on every slot up to the first inactive one, so no slot
            // may be null.
            for( byte a = 0; a < GameScreen.effects.length; a++ ){
                GameScreen.effects[ a ] = new Item();
            }
            
            GameScreen.timer = 24;
            break;
			
        case 24:
            // Four tiles in from the map's right edge and four rows down; with a 30-column map the
            // player starts at x 416, y 64.
            GameScreen.sprites[0].posX = ( GameScreen.map.tiles.length - 4 ) * 16;
            GameScreen.sprites[0].posY = 4 * 16;
            GameScreen.timer = 27;
            break;
			
        case 27:
            // The enemy starts at column 9, row 11, which is pixel (144, 176).
            GameScreen.sprites[1].posX = 9 * 16;
            GameScreen.sprites[1].posY = 11 * 16;
            GameScreen.timer = 30;
            break;
			
        case 30:
            // Puts the camera at the map's right edge: the map width in pixels minus the 176 px
            // screen, which is 304 for a 30-column map. timer is left at 30, the value run checks
            // together with dirty.
            GameScreen.cameraX = GameScreen.map.tiles.length * 16 - 176;
            GameScreen.cameraY = 0;
            System.gc();
            dirty = true;
            break;
			
        default:
            break;
        
        }
        
        // Each step sleeps 100 ms here. run's own frame wait is 100 ms minus the time already
        // spent, so after this sleep it waits about nothing, and each step takes roughly one 100
        // ms frame, eleven steps in all.
        try {
    		Thread.sleep( 100 );
    	}catch (InterruptedException e){
    		e.printStackTrace();
    	}
    }

    /**
     * Stage 2 loader, which stage 3 also falls back on. It has the same steps as loadAssetsA, but
     * the enemy uses sheet 2, the player starts at the left (x 48, y 64), and the camera starts at
     * the left edge.
     */
    private final void loadAssetsB(){
        dirty = false;
		
        switch ( GameScreen.timer ) {
            
        case 0:
            GameScreen.mapImage = GameScreen.loadStageImage( "/map.png" );
            GameScreen.thingImage = GameScreen.loadStageImage( "/thing.png" );
            GameScreen.timer = 3;
            break;
        
         case 3:
            GameScreen.toolImage = GameScreen.loadStageImage( "/tool.png" );
            GameScreen.bagImage = GameScreen.loadStageImage( "/bag.png" );
            GameScreen.timer = 6;
            break;
            
        case 6:
            GameScreen.blankImage = GameScreen.loadStageImage( "/blank.png" );
            GameScreen.thinkImage = GameScreen.loadStageImage( "/think.png" );
            GameScreen.timer = 9;
            break;
        
        case 9:
            GameScreen.fireImage = GameScreen.loadStageImage( "/fire.png" );
            GameScreen.actorImages[ 0 ] = GameScreen.loadStageImage( GameScreen.imagePaths[ 0 ] );
            GameScreen.actorImages[ 1 ] = GameScreen.loadStageImage( GameScreen.imagePaths[ 2 ] );
            GameScreen.timer = 12;
            break;
        
        case 12:
            GameScreen.map.loadLevel();
            GameScreen.map.setupLevel( currentStage );
            GameScreen.timer = 15;
            break;
        
        case 15:
            GameScreen.sprites[ 0 ] = new Entity( 0 );
            GameScreen.sprites[ 0 ].initStats();
            // The player and the enemy are built in one step here, so steps 18 to 30 each come one
            // step earlier than their counterparts in loadAssetsA.
            GameScreen.sprites[ 1 ] = new Entity( 2 );
            GameScreen.sprites[ 1 ].initStats();
            GameScreen.timer = 18;
            break;
        
        case 18:
            for( byte a = 0; a < GameScreen.effects.length; a++ ){
                GameScreen.effects[ a ] = new Item();
            }
            GameScreen.timer = 21;
            break;
        
        case 21:
            GameScreen.sprites[0].posX = 3 * 16;
            GameScreen.sprites[0].posY = 4 * 16;
            GameScreen.timer = 24;
            break;
        
        case 24:
            GameScreen.sprites[1].posX = 9 * 16;
            GameScreen.sprites[1].posY = 11 * 16;
            GameScreen.timer = 27;
            break;
         
        case 27:
            GameScreen.cameraX = 0;
            GameScreen.cameraY = 0;
            GameScreen.timer = 30;
            break;
        
        // Step 30 only finishes: it requests a collection and sets dirty.
        case  30:
            System.gc();
            dirty = true;
            break;

        default:
            break;
        
        }
        
        try {
            Thread.sleep( 100 );
        }catch (InterruptedException e){
            e.printStackTrace();
        }
    }

    /**
     * Stage 3: sprite 1 is Entity(2) drawn from imagePaths[2] and sprite 2 is Entity(3) drawn
     * from imagePaths[3]. The player starts as in loadAssetsA and the camera at the map's right
     * end. Every step not listed here is loadAssetsB's.
     */
    private final void loadAssetsStep(){
        // Only steps 9, 15, 21, 24 and 27 are replaced. Every other step, including 0 and 30, runs
        // loadAssetsB, which is where dirty is cleared and set and where the 100 ms step sleep
        // happens, so the replaced steps run without that sleep.
        switch ( GameScreen.timer ) {

        case 9:
            GameScreen.fireImage = GameScreen.loadStageImage( "/fire.png" );
            GameScreen.actorImages[ 0 ] = GameScreen.loadStageImage( GameScreen.imagePaths[ 0 ] );
            GameScreen.actorImages[ 1 ] = GameScreen.loadStageImage( GameScreen.imagePaths[ 2 ] );
            GameScreen.actorImages[ 2 ] = GameScreen.loadStageImage( GameScreen.imagePaths[ 3 ] );
            GameScreen.timer = 12;
            break;

        case 15:
            GameScreen.sprites[ 0 ] = new Entity( 0 );
            GameScreen.sprites[ 0 ].initStats();
            GameScreen.sprites[ 1 ] = new Entity( 2 );
            GameScreen.sprites[ 1 ].initStats();
            GameScreen.sprites[ 2 ] = new Entity( 3 );
            GameScreen.sprites[ 2 ].initStats();
            GameScreen.timer = 18;
            break;

        case 21:
            // The same right-edge start as stage 1: x = (columns - 4) * 16, y 64.
            GameScreen.sprites[0].posX = ( GameScreen.map.tiles.length - 4 ) * 16;
            GameScreen.sprites[0].posY = 4 * 16;
            GameScreen.timer = 24;
            break;

        case 24:
            // Enemy 1 starts at column 11, row 13, and enemy 2 at column 5, row 7.
            GameScreen.sprites[1].posX = 11 * 16;
            GameScreen.sprites[1].posY = 13 * 16;
            GameScreen.sprites[2].posX = 5 * 16;
            GameScreen.sprites[2].posY = 7 * 16;
            GameScreen.timer = 27;
            break;

        case 27:
            // Camera at the right edge, next to the player; step 30 then runs in loadAssetsB.
            GameScreen.cameraX = GameScreen.map.tiles.length * 16 - 176;
            GameScreen.cameraY = 0;
            GameScreen.timer = 30;
            break;

        default:
            this.loadAssetsB();
            break;
        }
    }

    /**
     * Stage 4: sprite 1 is Entity(5) drawn from imagePaths[4], sprites 2 and 3 are Entity(3) drawn
     * from imagePaths[3], and the boss is the dog, Entity(4) drawn from imagePaths[5]. Each starts
     * on its patrol loop. Every step not listed here is loadAssetsA's.
     */
    private final void loadLevelStep(){
        // Replaces steps 9, 18, 24 and 27 of loadAssetsA. loadAssetsA still creates the player at
        // step 15, fills the item slots at step 21, and sets the right-edge camera and dirty at
        // step 30.
        switch ( GameScreen.timer ) {

        case 9:
            GameScreen.fireImage = GameScreen.loadStageImage( "/fire.png" );
            GameScreen.actorImages[ 0 ] = GameScreen.loadStageImage( GameScreen.imagePaths[ 0 ] );
            GameScreen.actorImages[ 1 ] = GameScreen.loadStageImage( GameScreen.imagePaths[ 4 ] );
            GameScreen.actorImages[ 2 ] = GameScreen.loadStageImage( GameScreen.imagePaths[ 3 ] );
            GameScreen.actorImages[ 3 ] = GameScreen.loadStageImage( GameScreen.imagePaths[ 5 ] );
            GameScreen.timer = 12;
            break;

        case 18:
            // All three enemies and the boss are created in this one step; the boss is not stored
            // in sprites.
            GameScreen.sprites[ 1 ] = new Entity( 5 );
            GameScreen.sprites[ 1 ].initStats();
            GameScreen.sprites[ 2 ] = new Entity( 3 );
            GameScreen.sprites[ 2 ].initStats();
            GameScreen.sprites[ 3 ] = new Entity( 3 );
            GameScreen.sprites[ 3 ].initStats();
            GameScreen.boss = new Entity( 4 );
            GameScreen.boss.initStats();
            GameScreen.timer = 21;
            break;

        case 24:
            GameScreen.sprites[0].posX = ( GameScreen.map.tiles.length - 4 ) * 16;
            // The player starts three rows down, at y 48, one row higher than in the other stages.
            GameScreen.sprites[0].posY = 3 * 16;
            GameScreen.timer = 27;
            break;

        case 27:
            GameScreen.sprites[1].posX = 5 * 16;
            GameScreen.sprites[1].posY = 10 * 16;
            GameScreen.sprites[2].posX = 19 * 16;
            GameScreen.sprites[2].posY = 16 * 16;
            // Sprite 2 walks its loop heading left.
            GameScreen.sprites[2].direction = 1;
            GameScreen.sprites[3].posX = 23 * 16;
            GameScreen.sprites[3].posY = 4 * 16;
            // The boss starts at column 11, row 11, on the left side of the loop that updateBoss
            // steers it round (columns 11 to 16, rows 10 to 17).
            GameScreen.boss.posX = 11 * 16;
            GameScreen.boss.posY = 11 * 16;
            GameScreen.timer = 30;
            break;

        default:
            this.loadAssetsA();
            break;
        }
    }

    /**
     * Stage 7, the tutorial: the player alone, no enemies, and bossIcon for the step marker that
     * drawFloatingIcon draws. Every step not listed here is loadAssetsA's.
     */
    private final void loadOtherStep(){
        // Replaces steps 9, 18 and 27 of loadAssetsA and runs the rest there, so the player is
        // still built at step 15 and the camera still goes to the right edge at step 30.
        switch ( GameScreen.timer ) {

        case 9:
            GameScreen.fireImage = GameScreen.loadStageImage( "/fire.png" );
            GameScreen.actorImages[ 0 ] = GameScreen.loadStageImage( GameScreen.imagePaths[ 0 ] );
            // bossIcon here holds the tutorial marker image.
            GameScreen.bossIcon = GameScreen.loadStageImage( "/icon.png" );
            GameScreen.timer = 12;
            break;

        // loadAssetsA builds and places sprite 1 in these two steps.
        case 18:
        case 27:
            // Moves timer on without running loadAssetsA, so sprites 1 to 3 stay null for the
            // whole tutorial, and every loop over them must skip null slots.
            GameScreen.timer += 3;
            break;

        default:
            this.loadAssetsA();
            break;
        }
    }

    /**
     * Sets the held flags that keyReleased clears, then acts on the key for the current screen:
     * state picks the screen and, in state 2, menuPage picks the menu page.
     */
    public final void keyPressed( int code ) {
        anyKeyHeld = true;
        // Each direction accepts its number key or a negative key code: -1 to -4 are checked
        // alongside 2, 8, 4 and 6, and -5 alongside 5.
        boolean up = code == Canvas.KEY_NUM2 || code == -1;
        boolean down = code == Canvas.KEY_NUM8 || code == -2;
        boolean left = code == Canvas.KEY_NUM4 || code == -3;
        boolean right = code == Canvas.KEY_NUM6 || code == -4;
        boolean ok = code == Canvas.KEY_NUM5 || code == -5;
        // Presses only set flags; a flag is cleared only by the matching release. Two held
        // directions can therefore both be true, and applyDirection chooses between them.
        upHeld |= up;
        downHeld |= down;
        leftHeld |= left;
        rightHeld |= right;
        // After hideNotify any key only resumes, and the held flags start clear again.
        if ( hidden ) {
            hidden = false;
            active = true;
            state = savedState;
            anyKeyHeld = upHeld = downHeld = leftHeld = rightHeld = false;
            return;
        }
        switch ( state ) {
            case 1:
                // Any key on the prologue loads the stored settings, which also overwrites
                // currentStage and unlocked, before the title menu opens on row 0.
                loadScores();
                musicChoice = musicOn;
                state = 2;
                menuPage = 0;
                menuRow = 0;
                textScrollY = 160;
                break;
            case 2:
                keyMenu( code, up, down, left, right, ok );
                break;
            case 4:
                // Any key on the stage intro starts play.
                state = 5;
                textScrollY = 160;
                break;
            case 5:
                // While the purchase prompt is up, keys answer the prompt instead of controlling
                // the game.
                if ( confirming ) {
                    keyPurchase( code, up, down, ok );
                    break;
                }
                keyPlay( code, up, ok );
                break;
            case 6:
                // Any key on the between-stage text saves progress. Then stage 4 leads to the win
                // screen, the tutorial leads to stage 1, and stages 1 to 3 lead to the next stage;
                // after stage 2 this is startStage(3).
                saveScores();
                if ( currentStage == 4 ) {
                    state = 7;
                } else {
                    startStage( currentStage == 7 ? 1 : currentStage + 1 );
                }
                break;
            case 7:
            case 8:
                // The win and lose screens return to the title menu on any key.
                backToMenu();
                break;
            case 10:
                // -6 leaves the stage for the menu and -7 resumes play; any other key leaves the
                // prompt up.
                if ( code == -6 ) {
                    backToMenu();
                } else if ( code == -7 ) {
                    state = 5;
                }
                break;
            case 11:
                // Up and down stop at rows 0 and 4 rather than wrapping. Confirming a locked row
                // does nothing, and -7 goes back to the title menu.
                if ( up && selectedLevel > 0 ) {
                    selectedLevel--;
                } else if ( down && selectedLevel < levelNames.length - 1 ) {
                    selectedLevel++;
                } else if ( ( ok || code == -6 ) && unlocked[ selectedLevel ] ) {
                    // Row 0 is the tutorial, stage 7.
                    startStage( selectedLevel == 0 ? 7 : selectedLevel );
                } else if ( code == -7 ) {
                    state = 2;
                    menuPage = 0;
                }
                break;
        }
    }

    // Menu pages: 0 main, 1 about, 2/5 sound, 3/6 help, 4 pause, 7 item bar
    private final void keyMenu( int code, boolean up, boolean down, boolean left, boolean right, boolean ok ) {
        // Pages 5 and 6 are the pause menu's copies of 2 and 3, and go back to it.
        int back = menuPage < 4 ? 0 : 4;
        switch ( menuPage ) {
            case 0:
                if ( up || left ) {
                    // Adding 4 and then taking modulo 5 steps back one row, wrapping over the five
                    // rows, so row 0 goes to row 4.
                    menuRow = ( menuRow + 4 ) % 5;
                } else if ( down || right ) {
                    menuRow = ( menuRow + 1 ) % 5;
                } else if ( ok || code == -6 ) {
                    // Rows: start game, settings, help, about, exit.
                    switch ( menuRow ) {
                        case 0:
                            // Row 0 opens the level select rather than starting a stage directly.
                            state = 11;
                            break;
                        case 1:
                            musicChoice = musicOn;
                            menuPage = 2;
                            break;
                        case 2:
                            openHelpPage( 0 );
                            menuPage = 3;
                            break;
                        case 3:
                            menuPage = 1;
                            break;
                        case 4:
                            saveScores();
                            running = false;
                            break;
                    }
                }
                break;
            case 1:
                menuPage = 0;
                break;
            case 2:
            case 5:
                if ( up || down ) {
                    musicChoice = !musicChoice;
                } else if ( ok || code == -6 ) {
                    musicOn = musicChoice;
                    saveScores();
                    menuPage = back;
                } else if ( code == -7 ) {
                    menuPage = back;
                }
                break;
            case 3:
            case 6:
                // Top of the help text band, 32 px below the top of the panel centred at y 104. A
                // 160 px panel gives 104 - 80 + 32 = 56.
                int top = 104 - backgroundImage.getHeight() / 2 + 32;
                // Pages 0 and 1 show the split intro text, and page 2 the twelve helpTexts lines.
                int lines = helpPage < 2 ? messages.size() : helpTexts.length;
                if ( left && helpPage > 0 ) {
                    openHelpPage( helpPage - 1 );
                } else if ( right && helpPage < 2 ) {
                    openHelpPage( helpPage + 1 );
                } else if ( up ) {
                    // Up moves the text down one line, but never below the band's top.
                    helpScrollY = Math.min( helpScrollY + 16, top );
                } else if ( down ) {
                    // Down moves the text up one line until the last line sits in the band's last
                    // 16 px slot: the limit top + 112 - 16 * lines puts the last line at top + 96.
                    // With 12 lines and top 56 the limit is -24. A page of seven lines or fewer
                    // gets top itself as the limit, so it does not scroll.
                    helpScrollY = Math.max( helpScrollY - 16, Math.min( top, top + 112 - 16 * lines ) );
                } else if ( code == -7 ) {
                    menuPage = back;
                }
                break;
            case 4:
                if ( up || left ) {
                    // Pause rows run from 10 to 13 and wrap: up from 10 goes to 13, and down from
                    // 13 goes to 10.
                    menuRow = menuRow == 10 ? 13 : menuRow - 1;
                } else if ( down || right ) {
                    menuRow = menuRow == 13 ? 10 : menuRow + 1;
                } else if ( ok || code == -6 ) {
                    switch ( menuRow ) {
                        case 10:
                            // Row 10 resumes play, and row 13 saves and ends the program.
                            state = 5;
                            break;
                        case 11:
                            musicChoice = musicOn;
                            menuPage = 5;
                            break;
                        case 12:
                            openHelpPage( 0 );
                            menuPage = 6;
                            break;
                        case 13:
                            saveScores();
                            running = false;
                            break;
                    }
                }
                break;
            case 7:
                // The cursor moves over the 10x4 grid.
                if ( up && counter >= 10 ) {
                    counter -= 10;
                } else if ( down && counter < 30 ) {
                    counter += 10;
                } else if ( left && counter > 0 ) {
                    counter--;
                } else if ( right && counter < 39 ) {
                    counter++;
                } else if ( ok || code == -6 ) {
                    // Confirming equips the item under the cursor, drops any half-made combination
                    // and returns to play.
                    activateCurrentTile();
                    combining = false;
                    dragIndex = -1;
                    comboPending = false;
                    state = 5;
                } else if ( code == -7 && counter < effects.length ) {
                    updateDrag();
                    // The green cursor shows only while a first item is held and still waiting for
                    // its partner.
                    combining = comboPending && dragIndex != -1;
                }
                break;
        }
    }

    // The purchase prompt: choose this level (2 messages) or the whole game (4), then send them
    private final void keyPurchase( int code, boolean up, boolean down, boolean ok ) {
        // Two phases. While answer is 0, the player picks between this level and the whole game;
        // after that, each confirm sends one message.
        if ( answer == 0 ) {
            if ( up || down ) {
                choice = up;
            } else if ( ok || code == -6 ) {
                // Answer 1 needs two messages and answer 2 needs four, matching the counts checked
                // below.
                answer = choice ? 1 : 2;
            }
        } else if ( ok || code == -6 ) {
            // Each confirmed press sends one message. Only if the message went out is it counted
            // and the counters saved at once, so a purchase interrupted halfway keeps the messages
            // already sent.
            if ( sendSms() ) {
                // Stage purchases are counted in the stage's own entry and whole-game purchases in
                // entry 4. Buying stage 2 takes bytesA[1] from 0 to 1, which leaves the prompt up,
                // and then to 2, which closes it.
                int i = answer == 1 ? currentStage - 1 : 4;
                bytesA[ i ]++;
                saveSms();
                // Once the count reaches the number needed, the prompt closes and play resumes on
                // the next frame.
                if ( bytesA[ i ] >= ( answer == 1 ? 2 : 4 ) ) {
                    confirming = false;
                    answer = 0;
                }
            } else {
                // A refused send ends the prompt unpaid, back in the main menu.
                confirming = false;
                answer = 0;
                backToMenu();
            }
        }
    }

    // Keys during play; walking itself is applyDirection's, from the held flags
    private final void keyPlay( int code, boolean up, boolean ok ) {
        Entity p = sprites[ 0 ];
        // Pressing up while facing up (direction 0) toggles a switch when the object cell at the
        // player's centre column, 14 px below its top, holds 16. At x 48, y 32 that is cell (3,
        // 2). setupLevel then rebuilds the map for the new switch state.
        if ( up && p.direction == 0 && map.things[ ( p.posX + 8 ) / 16 ][ ( p.posY + 14 ) / 16 ] == 16 ) {
            p.toggleSwitch( currentStage );
            map.setupLevel( currentStage );
        } else if ( ok && effects[ 0 ].active ) {
            // One use method per press, so an item used up here does not let the next one act.
            switch ( effects[ 0 ].type ) {
                case 10:
                    p.useDoorItem();
                    break;
                // Type 24 runs both the door use and the tile use in the same press.
                case 24:
                    p.useDoorItem();
                    p.useItemsOnTile();
                    break;
                // Type 25 is the item updateDrag makes by merging types 4 and 6; it is used like
                // types 5 and 22.
                case 5:
                case 22:
                case 25:
                    p.useHealingItem();
                    break;
                default:
                    p.useItemsOnTile();
                    break;
            }
        } else if ( code == Canvas.KEY_NUM0 ) {
            // Key 0 opens the item bar page of the menu with no first item held.
            state = 2;
            menuPage = 7;
            combining = false;
            dragIndex = -1;
            // Tutorial step 7 asks for the item bar.
            if ( currentStage == 7 && tutorialStep == 7 ) {
                tutorialStep = 8;
            }
        } else if ( code == Canvas.KEY_NUM7 && currentStage == 7 ) {
            // Key 7 in the tutorial ends it at once and shows the tutorial's closing text.
            state = 6;
            DrawUtil.splitString( messages, storyTexts[ 14 ], 8 );
            textScrollY = 160;
        } else if ( code == -6 ) {
            // -6 asks whether to return to the menu. -7 opens the pause page on its first row, 10,
            // which drawMenuScreen needs because it indexes menuItems with menuRow - 10.
            state = 10;
        } else if ( code == -7 ) {
            state = 2;
            menuPage = 4;
            menuRow = 10;
        }
    }

    // Help pages 0 and 1 are introTexts split into lines; page 2 is helpTexts
    private static void openHelpPage( int page ) {
        // Reads backgroundImage's height, so the panel must already be loaded.
        helpPage = page;
        helpScrollY = 104 - backgroundImage.getHeight() / 2 + 32;
        if ( page < 2 ) {
            // Page 2 leaves messages as it was; its lines come straight from helpTexts.
            DrawUtil.splitString( messages, introTexts[ page ], 8 );
        }
    }

    // Leaves the stage for the main menu's first row
    private static void backToMenu() {
        // resetGame also sets currentStage back to 7 and drops the sprites, so nothing from the
        // stage that was left keeps running.
        resetGame();
        state = 2;
        menuPage = 0;
        menuRow = 0;
    }

    // Starts stage s from its intro text and its loading steps
    private final void startStage( int s ) {
        // resetGame must come first, because it sets currentStage to 7 and the next line then sets
        // the real stage.
        resetGame();
        currentStage = s;
        // Stage 1 gets storyTexts[1], and the tutorial, stage 7, gets storyTexts[13].
        DrawUtil.splitString( messages, storyTexts[ 2 * s - 1 ], 8 );
        textScrollY = 160;
        // timer 0 restarts the loading steps, and state 3 makes run call one step per frame.
        timer = 0;
        state = 3;
    }

    // Turns and walks the player on grid points while a direction key is held
    private final void applyDirection() {
        Entity p = sprites[ 0 ];
        // Nothing is steered before the player exists or while it is in state 3.
        if ( p == null || p.state == 3 ) {
            return;
        }
        // One direction per frame: up wins over down, down over left, and left over right when
        // several keys are held.
        int d = upHeld ? 0 : downHeld ? 2 : leftHeld ? 1 : rightHeld ? 3 : -1;
        // Turning and starting a walk happen only on a tile corner, where both coordinates are
        // multiples of 16, so a walk already under way finishes its tile first. At x 40 a held key
        // has no effect until x reaches 32 or 48.
        if ( d >= 0 && p.posX % 16 == 0 && p.posY % 16 == 0 ) {
            p.direction = d;
            p.state = 1;
            p.animId = walkAnims[ d ];
        }
    }

    public final void keyReleased( int code ) {
        // Any release clears anyKeyHeld, even if another key is still down.
        anyKeyHeld = false;
        switch (code) {
            case Canvas.KEY_NUM8:
            case -2:
                downHeld = false;
                break;
            case Canvas.KEY_NUM2:
            case -1:
                upHeld = false;
                break;
            case Canvas.KEY_NUM4:
            case -3:
                leftHeld = false;
                break;
            case Canvas.KEY_NUM6:
            case -4:
                rightHeld = false;
                break;
        }
        // In the menu state, every key release plays the menu sound when sound is on.
        if ( state == 2 ) {
            if ( musicOn )
                dataStore.play( 2, 1 );
        }
    }

    public static void addMessage( String msg ) {
        // Queues the text behind any notices already waiting; drawMessage shows them in order.
        dialogs.addElement( msg );
    }

    /**
     * Shows the head of the queue for 5 frames (dialogTimer 0 to 4). On the sixth call it removes that
     * entry and draws nothing, so each message leaves a one-frame gap before the next.
     */
    private void drawMessage( Graphics g ) {

        if ( dialogs.size() == 0 ) {
            return;
        }
        String content = dialogs.elementAt( 0 ).toString();
        if ( dialogTimer < 5 ) {
            // Needs blankImage, which only the stage loading steps load, so notices can be shown
            // only once a stage has loaded.
            g.drawImage( blankImage, 88 - blankImage.getWidth() / 2, 104 - blankImage
                    .getHeight() / 2, Graphics.LEFT | Graphics.TOP );
            g.setColor( 0x57, 0x3a, 0x08 );
            dialogTimer++;
            g.setColor( 0xffffff );
            // The text is centred at x 88, 8 px above the screen centre, inside the blank panel.
            g.drawString( content, 88, 96,
                    Graphics.HCENTER | Graphics.TOP );
        } else {
            dialogTimer = 0;
            dialogs.removeElementAt( 0 );
        }
    }

    /**
     * Shows a sprite's own queued speech above it, with the same five-frame timing as drawMessage,
     * counted in the sprite's pending field. paint calls it only for non-null sprites 1 to 3.
     */
    private static void drawBlockMessage( Graphics g, int id ) {
        if ( sprites[ id ].messages.size() == 0 ) {
            return;
        }
        String content = sprites[ id ].messages.elementAt( 0 ).toString();
        int x = 0; // 横坐标
        if ( sprites[ id ].pending < 5 ) {
            g.setColor( 0xffffff );
            // 横坐标
            if ( sprites[ id ].posX + content.length() * 18 > map.tiles.length * 16 ) // 超屏幕右
            {
                x = map.tiles.length * 16 - cameraX
                        - content.length() * 12;
            } else { // 正常
                x = sprites[ id ].posX - cameraX;
            }
            // Resets the clip to the whole screen so a clip left by earlier drawing cannot cut the
            // text.
            g.setClip( 0, 0, 176, 208 );
            // 设置了以左上角为参考点输出(竖向)
            g.drawString( content, x, sprites[ id ].posY - cameraY - 16,
                    Graphics.LEFT | Graphics.TOP );
            sprites[ id ].pending++;
        } else {
            sprites[ id ].pending = 0;
            sprites[ id ].messages.removeElementAt( 0 );
        }
    }

    private static void drawPressAnyKey( Graphics g ) {
        // Black whole-screen cover shown while the screen is hidden.
        g.setColor( 0x000000 );
        g.fillRect( 0, 0, 176, 208 );
        g.setColor( 0xffffff );
        g.drawString( "\u6309\u4efb\u610f\u952e\u7ee7\u7eed", 88, 104,
                Graphics.HCENTER | Graphics.TOP );
    }

    //画基类
    private final void drawBase( Graphics g ) {
            // State 0 is drawn by the inherited drawScreen.
            drawScreen( g );
    }
    //画菜单
    private final void drawMenuScreen( Graphics g ) {
        g.setColor( 0x000000 );
        g.fillRect( 0, 0, 176, 208 );
        // menuPage picks the menu page. Pages 2/5 and 3/6 share their drawing.
        switch ( GameScreen.menuPage ) {
            case 0:
                // Page 0's art is loaded on first use, and again after releaseStageImages has
                // cleared it.
                if ( GameScreen.background == null ) {
                    GameScreen.background = loadImage( "/menu.png" );
                    GameScreen.choseFrame = loadImage( "/chose.png" );
                    GameScreen.imgDoor = loadImage( "/word.png" );
                    GameScreen.buttonFocus = loadImage( "/botton1.png" );
                    GameScreen.buttonImage = loadImage( "/botton2.png" );
                    GameScreen.backgroundImage = loadImage( "/back.png" );
                }
                g.drawImage( background, 0, 0, Graphics.LEFT | Graphics.TOP );
                // The frame is centred horizontally, with its bottom 10 px above the screen's
                // bottom edge.
                g.drawImage( choseFrame, 88 - choseFrame.getWidth() / 2,
                        208 - choseFrame.getHeight() - 10,
                        Graphics.LEFT | Graphics.TOP );
                // Each row of imgDoor is 16 px tall, and menuRow << 4 picks the row: menuRow 2 gives source
                // y 32. The 64-wide strip is centred inside choseFrame.
                DrawUtil.drawImageClipped( g, imgDoor,
                        88 - choseFrame.getWidth() / 2 + ( choseFrame.getWidth() - 64 ) / 2,
                        182 - ( choseFrame.getHeight() - 16 ) / 2,
                        0, menuRow << 4, 64, 16, 0, false );
                // The left and right arrows sit 10 px before and 3 px after the 64 px label strip.
                // The left arrow is the 7x7 cell at x 0 of the button sheet, and the right arrow
                // the cell at x 7.
                DrawUtil.drawImageClipped( g,
                        buttonImage,
                        88 - choseFrame.getWidth()
                                / 2
                                + ( choseFrame.getWidth() - 64 ) / 2 - 10,
                        182 - ( choseFrame.getHeight() - 16 ) / 2 + 4,
                        0, 0, 7, 7, 0, false );
                DrawUtil.drawImageClipped( g,
                        buttonImage,
                        88 - choseFrame.getWidth()
                                / 2
                                + ( choseFrame.getWidth() - 64 ) / 2 + 67,
                        182 - ( choseFrame.getHeight() - 16 ) / 2 + 4,
                        7, 0, 7, 7, 0, false );
                // While a direction is held, the lit arrow from buttonFocus is drawn over the
                // plain one, so the arrow stays lit as long as the key is down.
                if ( GameScreen.leftHeld || GameScreen.upHeld ) {
                    DrawUtil.drawImageClipped( g,
                            buttonFocus,
                            88 - choseFrame.getWidth()
                                    / 2
                                    + ( choseFrame.getWidth() - 64 ) / 2 - 10,
                            182 - ( choseFrame.getHeight() - 16 ) / 2 + 4,
                            0, 0, 7, 7, 0, false );
                }
                if ( GameScreen.rightHeld || GameScreen.downHeld ) {
                    DrawUtil.drawImageClipped( g,
                            buttonFocus,
                            88 - choseFrame.getWidth()
                                    / 2
                                    + ( choseFrame.getWidth() - 64 ) / 2 + 67,
                            182 - ( choseFrame.getHeight() - 16 ) / 2 + 4,
                            7, 0, 7, 7, 0, false );
                }
                break;
            case 1:
                g.setColor( 0xffffff );
                g.drawImage( backgroundImage, 88 - backgroundImage.getWidth()
                        / 2, 104 - backgroundImage.getHeight() / 2,
                        Graphics.LEFT | Graphics.TOP );
                // About lines are 14 px apart, starting from a y worked out from the panel's
                // width.
                for ( byte i = 0; i < GameScreen.aboutLines.length; i++ )
                    g.drawString( GameScreen.aboutLines[ i ], 88, 88
                            - backgroundImage.getWidth() / 2 + 10 + i * 14,
                            Graphics.HCENTER | Graphics.TOP );
                break;
            case 2:
            case 5:
                g.drawImage( backgroundImage, 88 - backgroundImage.getWidth()
                        / 2, 104 - backgroundImage.getHeight() / 2,
                        Graphics.LEFT | Graphics.TOP );
                g.setColor( 0xffffff );
                g.drawString( "\u97f3\u6548\u8bbe\u7f6e", 88, 104
                                - backgroundImage.getHeight() / 2,
                        Graphics.HCENTER | Graphics.TOP );
                // Both choices are drawn in white, then the chosen one is drawn again in yellow on
                // top.
                g.drawString( "\u97f3\u6548\u5f00\u542f", 88, 72,
                        Graphics.HCENTER | Graphics.TOP );
                g.drawString( "\u97f3\u6548\u5173\u95ed", 88, 136,
                        Graphics.HCENTER | Graphics.TOP );
                g.drawString( "\u786e\u5b9a", 4, 186, Graphics.LEFT
                        | Graphics.TOP );
                g.drawString( "\u8fd4\u56de", 148, 186, Graphics.LEFT
                        | Graphics.TOP );
                if ( musicChoice ) {
                    g.setColor( 0xffff00 );
                    g.drawString( "\u97f3\u6548\u5f00\u542f", 88, 72,
                            Graphics.HCENTER | Graphics.TOP );
                } else {
                    g.setColor( 0xffff00 );
                    g.drawString( "\u97f3\u6548\u5173\u95ed", 88, 136,
                            Graphics.HCENTER | Graphics.TOP );
                }
                break;
            case 3:
            case 6:
                g.drawImage( backgroundImage, 88 - backgroundImage.getWidth()
                        / 2, 104 - backgroundImage.getHeight() / 2,
                        Graphics.LEFT | Graphics.TOP );
                g.setColor( 0xffffff );
                switch ( helpPage ) {
                    case 0:
                    case 1:
                        // Lines are 16 px apart starting from helpScrollY, and only those inside
                        // the band from the panel top + 32 to the panel top + 144 are drawn, which
                        // keeps scrolled text inside the panel.
                        for ( int i = 0; i < messages.size(); i++ ) {
                            if ( i * 16 + helpScrollY >= 104
                                    - backgroundImage.getHeight() / 2 + 32
                                    && i * 16 + helpScrollY < 104
                                    - backgroundImage.getHeight() / 2
                                    + 144 ) {
                                g.drawString( ( String ) messages.elementAt( i ),
                                        28, i * 16 + helpScrollY, Graphics.LEFT
                                                | Graphics.TOP );
                            }
                        }
                        break;
                    case 2:
                        for ( int i = 0; i < helpTexts.length; i++ ) {
                            if ( i * 16 + helpScrollY >= 104
                                    - backgroundImage.getHeight() / 2 + 32
                                    && i * 16 + helpScrollY < 104
                                    - backgroundImage.getHeight() / 2
                                    + 144 ) {
                                g.drawString( helpTexts[ i ], 28, i * 16
                                        + helpScrollY, Graphics.LEFT
                                        | Graphics.TOP );
                            }
                        }
                        break;
                }
                // The page title sits at the panel top + 20, above the text band.
                switch ( helpPage ) {
                    case 0:
                        g.drawString( "\u6e38\u620f\u8bf4\u660e", 28, 104
                                        - backgroundImage.getHeight() / 2 + 20,
                                Graphics.LEFT | Graphics.TOP );
                        break;
                    case 1:
                        g.drawString( "\u6e38\u620f\u89c4\u5219", 28, 104
                                        - backgroundImage.getHeight() / 2 + 20,
                                Graphics.LEFT | Graphics.TOP );
                        break;
                    case 2:
                        g.drawString( "\u64cd\u4f5c\u8bf4\u660e", 28, 104
                                        - backgroundImage.getHeight() / 2 + 20,
                                Graphics.LEFT | Graphics.TOP );
                        break;
                }

                g.drawString( "\u5e2e\u52a9\u8bf4\u660e", 88, 104
                                - backgroundImage.getHeight() / 2,
                        Graphics.HCENTER | Graphics.TOP );
                g.setColor( 0xffff00 );
                g.drawString( "\u5de6\u53f3\u7ffb\u9875\u4e0a\u4e0b\u6eda\u5c4f",
                        88, 176, Graphics.HCENTER | Graphics.TOP );
                break;
            case 4:
                // The pause page is reached from play, where releaseStageImages has cleared
                // choseFrame and the arrows, so they are reloaded here when missing.
                if ( GameScreen.choseFrame == null ) {
                    GameScreen.choseFrame = loadImage( "/chose.png" );
                    GameScreen.buttonFocus = loadImage( "/botton1.png" );
                    GameScreen.buttonImage = loadImage( "/botton2.png" );
                }
                g.drawImage( GameScreen.choseFrame, 88
                        - GameScreen.choseFrame.getWidth() / 2, 104
                        - GameScreen.choseFrame.getHeight() / 2,
                        Graphics.LEFT | Graphics.TOP );
                // menuRow must be 10 to 13 here, to index menuItems. The x offset is worked out from
                // menuItems[0], which has 4 characters: 88 - 3 * 16 / 2 = 64. This only centres
                // every item while they all have the same length.
                DrawUtil.drawOutlinedString( g, menuItems[ GameScreen.menuRow - 10 ], 88 - ( menuItems[ 0 ]
                        .length() - 1 )
                        * 16 / 2, 104 - GameScreen.choseFrame.getHeight() / 2
                        + ( GameScreen.choseFrame.getHeight() / 2 - 8 ),
                        0, 0x040405, 0xBABAE9);
                DrawUtil.drawImageClipped( g,
                        buttonImage,
                        88 - choseFrame.getWidth()
                                / 2
                                + ( choseFrame.getWidth() - 64 ) / 2 - 10,
                        104 - choseFrame.getHeight() / 2
                                + ( choseFrame.getHeight() / 2 - 4 ),
                        0, 0, 7, 7, 0, false );
                DrawUtil.drawImageClipped( g,
                        buttonImage,
                        88 - choseFrame.getWidth()
                                / 2
                                + ( choseFrame.getWidth() - 64 ) / 2 + 67,
                        104 - choseFrame.getHeight() / 2
                                + ( choseFrame.getHeight() / 2 - 4 ),
                        7, 0, 7, 7, 0, false );
                if ( GameScreen.leftHeld || GameScreen.upHeld ) {
                    DrawUtil.drawImageClipped( g,
                            buttonFocus,
                            88 - choseFrame.getWidth()
                                    / 2
                                    + ( choseFrame.getWidth() - 64 ) / 2 - 10,
                            104 - choseFrame.getHeight() / 2
                                    + ( choseFrame.getHeight() / 2 - 4 ),
                            0, 0, 7, 7, 0, false );
                }
                if ( GameScreen.rightHeld || GameScreen.downHeld ) {
                    DrawUtil.drawImageClipped( g,
                            buttonFocus,
                            88 - choseFrame.getWidth()
                                    / 2
                                    + ( choseFrame.getWidth() - 64 ) / 2 + 67,
                            104 - choseFrame.getHeight() / 2
                                    + ( choseFrame.getHeight() / 2 - 4 ),
                            7, 0, 7, 7, 0, false );
                }
                break;

            // Item bar page: the frame first, then the icons, then the white cursor, the selected
            // item's details and the green combination cursor, so both cursors land on top of the
            // icons.
            case 7:
                drawItemBar( g );
                drawItems( g );
                drawItemCursor( g );
                drawSelectedItemInfo( g );
                drawGroupCursor( g );
                break;
        }
    }
    //画载入界面-前言
    private final void drawPrologue( Graphics g ) {
        // The panel may not be loaded yet on the prologue, the first screen after the splash.
        if ( GameScreen.backgroundImage == null ) {
            GameScreen.backgroundImage = loadImage( "/back.png" );
        }
        g.setColor( 0x000000 );
        g.fillRect( 0, 0, 176, 208 );
        g.drawImage( backgroundImage, 88 - backgroundImage.getWidth() / 2, 104
                - backgroundImage.getHeight() / 2, Graphics.LEFT | Graphics.TOP );
        // Scrolls messages with the shared textScrollY.
        drawScrollingList( g, GameScreen.messages );
        g.setColor( 0xffff00 );
        g.drawString( "\u524d\u8a00", 88, 9, Graphics.HCENTER | Graphics.TOP );
        g.drawString( "\u6309\u4efb\u610f\u952e\u5f00\u59cb\u6e38\u620f", 88, 182,
                Graphics.HCENTER | Graphics.TOP );
    }
    // 加载界面
    private static void drawLoading( Graphics g ) {
        // Loaded once per loading screen; releaseMenuImages clears both images when the stage
        // intro appears.
        if ( GameScreen.imgMenu == null ) {
            GameScreen.imgMenu = GameScreen.loadImage( "/load.png" );
            GameScreen.dialogImage = GameScreen.loadImage( "/icon.png" );
        }
        g.setColor( 0x000000 );
        g.fillRect( 0, 0, 176, 208 );
        // 加载字样
        g.setColor( 0xFFFFFF );
        g.drawString( "\u52a0\u8f7d\u4e2d\u2026", 88, 104,
                Graphics.HCENTER | Graphics.TOP );
        // 进度条
        g.setColor( 0xff0000 );
        g.drawImage( imgMenu, 88 - GameScreen.imgMenu.getWidth() / 2,
                176 - GameScreen.imgMenu.getHeight() - 10,
                Graphics.LEFT | Graphics.TOP );
        // Red progress bar, timer * 4 px wide: 60 px at step 15 and 120 px when loading is done.
        g.fillRect( 88 - GameScreen.imgMenu.getWidth() / 2, 176
                - GameScreen.imgMenu.getHeight() - 10, timer * 4, 5 );
        // The icon rides the end of the bar, 4 px to its left, sitting on top of the bar.
        g.drawImage( dialogImage, 88 - GameScreen.imgMenu.getWidth() / 2 + timer
                * 4 - 4, 176 - GameScreen.imgMenu.getHeight() - 5
                - dialogImage.getHeight(), Graphics.LEFT | Graphics.TOP );

    }
    // 进入游戏界面
    private final void drawStartScreen( Graphics g ) {
        if ( GameScreen.backgroundImage == null ) {
            GameScreen.backgroundImage = loadImage( "/back.png" );
        }

        g.setColor( 0x000000 );
        g.fillRect( 0, 0, 176, 208 );
        g.drawImage( GameScreen.backgroundImage, 88
                - GameScreen.backgroundImage.getWidth() / 2, 104
                - GameScreen.backgroundImage.getHeight() / 2, Graphics.LEFT
                | Graphics.TOP );
        // Shows the stage intro that startStage split into messages.
        drawScrollingList( g, GameScreen.messages );
        g.setColor( 0xffff00 );

        g.drawString( "\u6309\u4efb\u610f\u952e\u5f00\u59cb\u6574\u86ca", 88, 182,
                Graphics.HCENTER | Graphics.TOP );
    }
    // 按纵坐标排序英雄和怪物
    private static int[][] sortMonstersByY( Entity monsters[] ) {
        // 存放怪物位置排序后 数组的下标
        int[][] sortMonster = null; // [0]坐标,[1]第几个怪;
        // Built fresh on each call, with one row per sprite slot; the caller stores the result in
        // actorPositions.
        sortMonster = new int[ 4 ][ 2 ];
        // 初始化
        for ( int i = 0; i < monsters.length; i++ ) {
            // An empty slot gets y -1 and index -1, so it sorts ahead of every real sprite, and
            // drawGame's -1 test skips it.
            if ( monsters[ i ] != null ) {
                sortMonster[ i ][ 0 ] = monsters[ i ].posY;
                sortMonster[ i ][ 1 ] = i;
            } else {
                sortMonster[ i ][ 0 ] = -1;
                sortMonster[ i ][ 1 ] = -1;
            }
        }
        // 冒泡排序
        boolean flag = false;
        // Bubble sort, ascending by y. Each pass walks up from the bottom and brings the smallest
        // remaining y to row i, and the sort stops after a pass with no swap.
        for ( int i = 0; i < sortMonster.length; i++ ) {
            if ( sortMonster[ i ] == null )
                break;
            flag = false;
            for ( int j = sortMonster.length - 2; j >= i; j-- ) {
                // The strict > keeps equal rows in their order, so two sprites on the same y are
                // drawn in slot order. Example: y values 64, none, 176, none sort to (-1, 1), (-1,
                // 3), (64, 0), (176, 2).
                if ( sortMonster[ j ][ 0 ] > sortMonster[ j + 1 ][ 0 ] ) {
                    int temp[] = sortMonster[ j ];
                    sortMonster[ j ] = sortMonster[ j + 1 ];
                    sortMonster[ j + 1 ] = temp;
                    flag = true;
                }
            }
            if ( !flag )
                break;
        }
        return sortMonster;
    }

     //画游戏界面
    private final void drawGame( Graphics g ) {
        // Layer order matters. Background buffer, fire, moving objects, tools and cached objects
        // come first; then the actors, sorted by y so lower ones overlap higher ones; then the
        // boss; then the map layers meant to cover actors; then the health bar, the bottom bar and
        // the tutorial marker.
        map.drawBackground();
        g.drawImage( map.buffer, 0, 0, 0 );
        map.drawFires();
        // 画可以动的物体
        map.drawMovingObjects();
        // 画道具
        map.drawTools();
        // 画缓存对象
        map.drawCachedObjects();
        // Re-sorted every frame because the actors move.
        actorPositions = sortMonstersByY( sprites );
        // 画英雄和怪物
        for ( byte i = 0; i < sprites.length; i++ ) {
            if ( actorPositions[ i ][ 0 ] != -1 ) {
                if ( sprites[ actorPositions[ i ][ 1 ] ] != null ) {
                    sprites[ actorPositions[ i ][ 1 ] ].render();
                    // Only enemies get a status icon and a health bar here; the player's bar is
                    // drawn after the map layers by drawPlayerHealth.
                    if ( actorPositions[ i ][ 1 ] != 0 ) {
                        drawMonsterStatus( g, actorPositions[ i ][ 1 ] );
                        drawMonsterHealth( g, actorPositions[ i ][ 1 ] );
                    }
                }
            }
        }
        // The boss is drawn only in stage 4, after the other sprites, so it covers them.
        if ( currentStage == 4 && boss != null ) {
            boss.render();
        }
        map.drawNearbyObjects();
        // 画栅栏层(即位于怪物以上,地图其它物体以下的那一层)
        map.drawBoundObjects();
        // 画藤蔓层
        map.drawBlocks();
        // 画英雄血
        drawPlayerHealth( g );
        // 画底部的道具框
        drawBottomBar( g );
        // 画上下浮动的图标
        drawFloatingIcon( g );
    }

    /**
     * Shared by the between-stage story and the tutorial's ending; it scrolls whatever messages
     * holds.
     */
    private final void drawResumeScreen( Graphics g ) {
        if ( GameScreen.backgroundImage == null ) {
            GameScreen.backgroundImage = loadImage( "/back.png" );
        }
        g.setColor( 0x000000 );
        g.fillRect( 0, 0, 176, 208 );
        g.drawImage( backgroundImage, 88 - backgroundImage.getWidth() / 2, 104
                - backgroundImage.getHeight() / 2, Graphics.LEFT | Graphics.TOP );
        drawScrollingList( g, GameScreen.messages );
        g.setColor( 0xffff00 );
        g.drawString( "\u6309\u4efb\u610f\u952e\u7ee7\u7eed\u6e38\u620f", 88, 182,
                Graphics.HCENTER | Graphics.TOP );
    }


    private static void drawWinScreen( Graphics g ) {
        if ( GameScreen.imgGhost == null ) {
            GameScreen.imgGhost = loadImage( "/win.png" );
        }
        g.setColor( 0x000000 );
        g.fillRect( 0, 0, 176, 208 );
        // The win image is drawn full screen from the top-left corner.
        g.drawImage( imgGhost, 0, 0, Graphics.LEFT | Graphics.TOP );
    }

    private static void drawLoseScreen( Graphics g ) {
        if ( GameScreen.imgEffect == null ) {
            GameScreen.imgEffect = loadImage( "/lost.png" );
        }
        g.setColor( 0x000000 );
        g.fillRect( 0, 0, 176, 208 );
        g.drawImage( imgEffect, 0, 0, Graphics.LEFT | Graphics.TOP );
    }

    //画是否返回主菜单的确认框
    private final void drawReturnConfirm( Graphics g ) {
        // Draws the stage beneath the prompt through drawGame, so the marker bounce and the
        // status-icon counters keep advancing while the prompt is up, even though run does not
        // update play in state 10.
        drawGame( g );
        g.setColor( 0xffff00 );
        g.drawImage( blankImage, 88 - blankImage.getWidth() / 2, 104
                - blankImage.getHeight() / 2,
                Graphics.LEFT | Graphics.TOP );
        g.drawString( "\u662f\u5426\u8fd4\u56de\u4e3b\u83dc\u5355", 88, 96,
                Graphics.HCENTER | Graphics.TOP );
        g.drawString( "\u662f", 4, 176, Graphics.LEFT | Graphics.TOP );
        g.drawString( "\u5426", 160, 176, Graphics.LEFT | Graphics.TOP );
    }

    // 画道具筐
    private static void drawItemBar( Graphics g ) {
        // itembar
        g.setColor( 0x846e6e );
        // Eight 22 px pieces span the 176 px width at y 20, 71 and 139. The first four passes also
        // add the 3 px side posts for each of the four grid rows, at x 5 and x 168.
        for ( byte i = 0; i < 8; i++ ) {
            // i, 20
            DrawUtil.drawImageClipped( g, bagImage, i * 22, 20,
                    0, 0, 22, 3, 0, false );
            // i, 71
            DrawUtil.drawImageClipped( g, bagImage, i * 22, 71,
                    0, 0, 22, 3, 0, false );
            // i, 139
            DrawUtil.drawImageClipped( g, bagImage, i * 22, 139,
                    0, 0, 22, 3, 0, false );
            if ( i < 4 ) {
                // 5, 74+16*i
                DrawUtil.drawImageClipped( g, bagImage, 5, 74 + i * 16,
                        0, 0, 3, 16, 0, false );
                // 168, 74+16*i
                DrawUtil.drawImageClipped( g, bagImage, 168, 74 + i * 16,
                        0, 0, 3, 16, 0, false );
            }
        }
        // (8, 74);(168, 138)
        for ( byte i = 0; i < 4; i++ ) {
            // Ten by four cells of 16 px starting at (8, 74), the same layout that drawItems,
            // drawItemCursor and counter use.
            for ( byte j = 0; j < 10; j++ ) {
                g.drawRect( 8 + j * 16, 74 + i * 16, 16, 16 );
            }
        }
        g.setColor( 0xffffff );
        g.drawString( "\u9053\u5177\u680f", 88, 2, Graphics.HCENTER | Graphics.TOP );
        g.drawString( "\u7ec4\u5408", 148, 190, Graphics.LEFT | Graphics.TOP );
        g.drawString( "\u786e\u5b9a", 4, 190, Graphics.LEFT | Graphics.TOP );

        animTimer++;
        if ( animTimer > 10 ) {
            animTimer = 0;
        }
        if ( animTimer < 6 ) {
            g.drawString( "\u63095\u952e/\u786e\u5b9a\u952e", 88, 155,
                    Graphics.HCENTER | Graphics.TOP );
            g.drawString( "\u88c5\u5907\u53ca\u4f7f\u7528\u9053\u5177", 88, 171,
                    Graphics.HCENTER | Graphics.TOP );
        }
        // 画道具框
        // 5, 36
        DrawUtil.drawImageClipped( g, bagImage, 5, 36,
                0, 0, 22, 3, 0, false );
        // 5, 55
        DrawUtil.drawImageClipped( g, bagImage, 5, 55,
                0, 0, 22, 3, 0, false );
        // 5, 36
        DrawUtil.drawImageClipped( g, bagImage, 5, 36,
                0, 0, 3, 22, 0, false );
        // 24, 36
        DrawUtil.drawImageClipped( g, bagImage, 24, 36,
                0, 0, 3, 22, 0, false );
        DrawUtil.drawImageClipped( g, bagImage, 8, 39,
                3, 3, 16, 16, 0, false );
    }

    // 像素指针
    private static void drawItemCursor( Graphics g ) {
        g.setColor( 0xffffff );
        // The cell's x is 8 + column * 16 and its y is 74 + row * 16, with column counter % 10 and
        // row counter / 10, so cell 23 gives (56, 106). The counter == 0 test gives the same 0 the
        // division would.
        g.drawRect( 8 + counter % 10 * 16, 74 + (counter == 0 ? 0 : counter / 10 * 16), 16, 16 );
    }

    // 组合的像素指针
    // dragIndex 1st组合键,
    private final void drawGroupCursor( Graphics g ) {
        if ( combining ) {
            g.setColor( 0x00ff00 );
            // The same cell formula as drawItemCursor, applied to the held first item and drawn in
            // green.
            g.drawRect( 8 + dragIndex % 10 * 16, 74 + (dragIndex == 0 ? 0 : dragIndex / 10 * 16), 16, 16 );
            g.drawString( "\u7ec4\u5408", 148, 190, Graphics.LEFT | Graphics.TOP );
        }
    }

    // 道具栏物品
    private static void drawItems( Graphics g ) {
        // Slots 0 to 21 fill the grid row by row, so the last two slots land in the first two
        // cells of the third row and the fourth row stays empty. Inactive slots leave their cell
        // blank.
        for ( byte i = 0; i < effects.length; i++ ) {
            if ( effects[ i ].active ) {
                DrawUtil.drawImageClipped( g, toolImage, 8 + i % 10 * 16, 74 + (i == 0 ? 0 : i / 10 * 16),
                        ( effects[ i ].slot - 1 ) * 16, 0, 16, 16, 0, false );
            }
        }
    }

    // 选定道具后的相关信息显示
    private static void drawSelectedItemInfo( Graphics g ) {
        // Cursor cells past the last slot, and empty slots, show nothing.
        if ( counter < effects.length ) {// 道具位置
            if ( effects[ counter ].active ) {
                DrawUtil.drawImageClipped( g, toolImage, 8, 39,
                        ( effects[ counter ].slot - 1 ) * 16, 0, 16, 16, 0, false );
                g.drawString( effects[ counter ].name, 30, 31, Graphics.LEFT | Graphics.TOP );
                g.drawString( effects[ counter ].description, 30, 47, Graphics.LEFT | Graphics.TOP );
            }
        }
    }

    // 底下操作选项框
    private static void drawBottomBar( Graphics g ) {
        // A black 16 px strip along the bottom, with a framed box at x 144 that holds the equipped
        // item from slot 0.
        g.setColor( 0x000000 );
        g.fillRect( 0, 192, 176, 16 );
        DrawUtil.drawImageClipped( g, bagImage, 144, 192,
                3, 3, 16, 16, 0, false );
        DrawUtil.drawImageClipped( g, bagImage, 144, 192,
                0, 0, 16, 3, 0, false );
        DrawUtil.drawImageClipped( g, bagImage, 144, 205,
                0, 0, 16, 3, 0, false );
        DrawUtil.drawImageClipped( g, bagImage, 144, 192,
                0, 0, 3, 16, 0, false );
        DrawUtil.drawImageClipped( g, bagImage, 158, 192,
                0, 0, 3, 16, 0, false );

        if ( effects[ 0 ].active ) {
            DrawUtil.drawImageClipped( g, toolImage, 144, 192,
                    ( effects[ 0 ].slot - 1 ) * 16, 0, 16, 16, 0, false );
        }
    }

    // 画英雄血槽
    private static void drawPlayerHealth( Graphics g ) {
        // Maximum health grows 10 per stage: stage 3 gives 120. Multiplying before dividing
        // keeps small values from truncating to 0. Health 60 of 120 draws 8 of 16 px.
        int x = 16 * sprites[ 0 ].health
                / ( 100 + ( currentStage - 1 ) * 10 );
        // 画英雄血槽
        g.setColor( 0x000000 );
        g.fillRect( sprites[ 0 ].posX - cameraX, sprites[ 0 ].posY
                - cameraY - 5, 16, 2 );
        g.setColor( 0xff0000 );
        g.fillRect( sprites[ 0 ].posX - cameraX, sprites[ 0 ].posY
                - cameraY - 5, x, 2 );
    }

    // 画怪血槽
    private static void drawMonsterHealth( Graphics g, int i ) {
        // The red width scales health to 16 px, so 30 of 40 gives 12 px. releaseSprites sets a
        // dead sprite's health to 0, so its bar is empty rather than negative.
        int x = 16 * sprites[ i ].health / sprites[ i ].maxHealth;
        // 画怪的血槽
        g.setColor( 0x000000 );
        g.fillRect( sprites[ i ].posX - cameraX, sprites[ i ].posY
                - cameraY - 5, 16, 2 );
        g.setColor( 0xff0000 );
        g.fillRect( sprites[ i ].posX - cameraX, sprites[ i ].posY
                - cameraY - 5, x, 2 );
    }

    // 在怪物左上方短暂显示状态图标
    private static void drawMonsterStatus( Graphics g, int id ) {
        // lockedDirection -1 means no icon. Any other value is the icon's column in thinkImage, so
        // 5 draws the 16 px icon at source x 80.
        if ( sprites[ id ].lockedDirection == -1 ) {
            return;
        }
        // The icon stays for six draws, while reserved goes from 0 to 5; the seventh draw clears
        // it by putting lockedDirection back to -1.
        if ( sprites[ id ].reserved > 5 ) {
            sprites[ id ].reserved = 0;
            sprites[ id ].lockedDirection = -1;
        } else {
            // Drawn 16 px up and to the left of the sprite.
            DrawUtil.drawImageClipped( g, thinkImage, sprites[ id ].posX
                            - cameraX - 16, sprites[ id ].posY - cameraY - 16,
                    sprites[ id ].lockedDirection * 16, 0, 16,
                    16, 0, false );
            sprites[ id ].reserved++;
        }
    }

    // 纵向滚动显示信息内容
    private final void drawScrollingList( Graphics g, Vector list ) {
        // The drawn y stops at -size * 18 + 160 so the last line stays just inside the band while
        // textScrollY keeps falling. With 10 lines it stops at -20, which puts the last line at 142.
        textScrollY -= 2;
        int y = textScrollY;
        if ( textScrollY < -list.size() * 18 + 160 ) {
            y = -list.size() * 18 + 160;
        }
        g.setColor( 0xffffff );
        for ( int i = 0; i < list.size(); i++ ) {
            // Only lines inside the band from y 32 to y 160 are drawn.
            if ( i * 18 + y >= 32 && i * 18 + y < 160 ) {
                g.drawString( ( String ) list.elementAt( i ), 28, i * 18 + y,
                        Graphics.LEFT | Graphics.TOP );
            }
        }
    }

    // 上下移动图标
    private static void drawFloatingIcon( Graphics g ) {
        // Shown only in stage 7, at floatIconX/floatIconY in map coordinates.
        if ( currentStage != 7 ) {
            return;
        }
        // bounceOffset moves one pixel per draw between 0 and 6 and turns round at each end.
        switch ( GameScreen.bounceDir ) { // 0:向下,1:向上
            case 0:
                bounceOffset++;
                if ( bounceOffset >= 6 ) {
                    bounceOffset = 6;
                    bounceDir = 1;
                }
                break;
            case 1:
                bounceOffset--;
                if ( bounceOffset <= 0 ) {
                    bounceOffset = 0;
                    bounceDir = 0;
                }
                break;
            default:
                break;
        }

        // The yellow box marking the target cell shows only on even offsets, so it blinks while
        // the icon moves.
        if ( bounceOffset % 2 == 0 ) {
            g.setColor( 0xffff00 );
            g.drawRect( floatIconX - cameraX, floatIconY - cameraY, 16, 16 );
        }
        // The icon floats 10 px above the box, lowered by the bounce offset.
        g.drawImage( bossIcon, floatIconX - cameraX,
                floatIconY + bounceOffset - 10 - cameraY, Graphics.LEFT
                        | Graphics.TOP );
    }

    private static void drawLevelSelect(final Graphics graphics) {
        if (GameScreen.choseFrame == null) {
            GameScreen.choseFrame = loadImage("/chose.png");
        }
        if (GameScreen.dialogImage == null) {
            GameScreen.dialogImage = loadImage("/icon.png");
        }
        graphics.setColor(0);
        graphics.fillRect(0, 0, 176, 208);
        for (byte b2 = 0; b2 < GameScreen.levelNames.length; ++b2) {
            // One frame per level, spaced by the frame height plus 8 px from y 32. The marker icon
            // goes to the left of the selected row, 3 px higher than the frame.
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
            // Names are drawn in white when unlocked and in grey when locked. All five names are
            // three characters long, so every name is drawn at x = 88 - 3 * 6 = 70.
            graphics.drawString(GameScreen.levelNames[b2], 88 - GameScreen.levelNames[0].length() * 6, 37 + (GameScreen.choseFrame.getHeight() + 8) * b2, 0);
        }
        graphics.setColor(255, 255, 255);
        // Anchor 17 is HCENTER | TOP, and anchor 0 is treated as TOP | LEFT.
        graphics.drawString("\u5173\u5361\u9009\u62e9", 88, 4, 17);
        graphics.drawString("\u786e\u5b9a", 4, 186, 0);
        graphics.drawString("\u8fd4\u56de", 148, 186, 0);
    }

    public final void paint(final Graphics graphics) {
        GameScreen.graphics = graphics;
        graphics.setFont(this.font);
        // While hidden, only the press-any-key screen is drawn, whatever state holds.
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
            case 5:
            // State 9, the camera pan, is drawn exactly like play.
            case 9: {
                this.drawGame(graphics);
                drawMessage(graphics);
                // Speech is drawn for the enemy slots 1 to 3 that exist; slot 0 is skipped.
                for (byte b = 1; b < GameScreen.sprites.length; ++b) {
                    if (GameScreen.sprites[b] != null) {
                        drawBlockMessage(graphics, b);
                    }
                }
                // dialog box over the lower part of the screen
                if (confirming) {
                    // A black box lineSpan high along the bottom edge, with a yellow border 1 px
                    // in from the sides.
                    graphics.setColor(0);
                    graphics.fillRect(0, 208 - lineSpan, 176, lineSpan);
                    graphics.setColor(255, 255, 0);
                    graphics.drawRect(1, 208 - lineSpan, 174, lineSpan - 2);
                    int n = 208 - lineSpan + 5;
                    // Question phase: a label in the left corner, the two question lines, a box
                    // beside each line, and the cursor image in the first box when choice is true,
                    // otherwise in the second.
                    if (answer == 0) {
                        graphics.drawString("\u7ee7\u7eed", 4, 208 - font.getHeight() - 4, 0);
                        int n2 = n + lineHeight;
                        for (int i = 0; i < purchaseTexts[answer].length; ++i) {
                            graphics.drawString(purchaseTexts[answer][i], 30, n2 + i * lineHeight, 0);
                        }
                        graphics.drawRect(9, n2, 12, 12);
                        graphics.drawRect(9, n2 - 2 + cursorRow * lineHeight, 12, 12);
                        graphics.drawImage(cursorImage, 9, n2 - 2 + (choice ? 0 : (cursorRow * lineHeight)), 0);
                        break;
                    }
                    int n3;
                    // Instruction phase: the three lines of row 1 or row 2, starting 5 px inside
                    // the box.
                    for (n3 = 0; n3 < purchaseTexts[answer].length; ++n3) {
                        graphics.drawString(purchaseTexts[answer][n3], 10, n + n3 * lineHeight, 0);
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
        // Swaps the item under the cursor into slot 0, which makes it the equipped item; with the
        // cursor on cell 0 the slot is swapped with itself. Empty slots and cells past 21 leave
        // slot 0 as it is.
        if (GameScreen.counter < GameScreen.effects.length && GameScreen.effects[GameScreen.counter].active) {
            GameScreen.effects[GameScreen.counter].swapWith(GameScreen.effects[0]);
        }
    }

    // shifts the active items one slot down and deactivates the last one
    public static final void advanceTiles() {
        // Removes the item in slot 0 by bubbling it to the end of the active run and deactivating
        // it there. With A, B, C active and slot 3 empty: i = 1 gives B, A, C; i = 2 gives B, C,
        // A; i = 3 finds the empty slot and deactivates slot 2, leaving B, C.
        for (int i = 1; i < GameScreen.effects.length; ++i) {
            if (!GameScreen.effects[i].active) {
                GameScreen.effects[i - 1].active = false;
                return;
            }
            GameScreen.effects[i].swapWith(GameScreen.effects[i - 1]);
        }
    }

    private static void updatePlayerTile() {
        // The cell under the player's feet: the column from the player's centre (x + 8) and the
        // row from 16 px below its top, so x 136, y 176 gives cell (9, 12).
        int n = (GameScreen.sprites[0].posX + 8) / 16;
        int n2 = (GameScreen.sprites[0].posY + 16) / 16;
        // Values 2 to 10 set phase 1 and values 11 to 19 set phase 0, each followed by
        // updateTimers; value 1 zeroes the player's timer. initLevelBlocks writes 2 to 7 (11 to 19
        // in stage 2), and markLevelBlocked writes 1, into the same cells, so these tests react to
        // those blocks.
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
        // A press on a type 4 or 6 item records it as the first item if none is held; a press on
        // any other type cancels the held item.
        switch (GameScreen.effects[GameScreen.counter].type) {
            case 4:
            case 6: {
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
        // On the press that records it, dragIndex equals counter, so the item is compared with
        // itself and nothing merges. The merge needs a later press on the other type.
        if (this.dragIndex != -1) {
            switch (GameScreen.effects[this.dragIndex].type) {
                case 4: {
                    if (GameScreen.effects[GameScreen.counter].type == 6) {
                        // The first item becomes type 25 and shows icon slot 5; the partner at
                        // counter is then removed.
                        GameScreen.effects[this.dragIndex].setType(25);
                        GameScreen.effects[this.dragIndex].slot = 5;
                        this.comboPending = false;
                        // Removes the partner the way advanceTiles removes slot 0, by bubbling it
                        // to the end of the active run. Slots 4, X, 6, Y, with the first item at 0
                        // and the partner at 2, end as 25, X, Y, and dragIndex returns to -1.
                        for (int i = GameScreen.counter + 1; i < GameScreen.effects.length; ++i) {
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
                        for (int i = GameScreen.counter + 1; i < GameScreen.effects.length; ++i) {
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
        // A press on an empty slot leaves nothing pending.
        if (!GameScreen.effects[GameScreen.counter].active) {
            this.comboPending = false;
        }
    }

	// Turns the patrolling sprites of the current stage when they reach
	// certain tiles (16 px each) or run into something.
	private final void updateEntities() {
		// Direction codes are 0 up, 1 left, 2 down and 3 right. A blocked sprite (isPassable
		// false) reverses: 0 to 2, 1 to 3, 2 to 0 and 3 to 1. A free sprite checks its tile, posX
		// / 16 and posY / 16, which stays the same across the whole tile, against a table of
		// turning points for its heading.
		switch(currentStage) {
			case 1:
				// Only walking sprites (state 1) are steered; the reaction and death states keep
				// their heading.
				if(sprites[1].state == 1) {
					switch(sprites[1].direction) {
						case 0:
							if(sprites[1].isPassable()) {
								if(sprites[1].posX / 16 == 16 && sprites[1].posY / 16 == 1)
									sprites[1].direction = 1;
								else if(sprites[1].posX / 16 == 16 && sprites[1].posY / 16 == 11) {
									// At column 16, row 11, heading up, a roll of 0 to 9 turns the
									// sprite left only on 0, one time in ten; otherwise it carries
									// on up.
									selection = Math.abs(random.nextInt() % 10);
									if(selection == 0)
										sprites[1].direction = 1;
								}
								else if(sprites[1].posX / 16 == 1 && sprites[1].posY / 16 == 1)
									sprites[1].direction = 3;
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
									// At column 6, row 14, heading down, the turn right happens
									// only while trigger 11's flag is 0; otherwise the sprite
									// keeps going down.
									if(Item.tileData[currentStage - 1][11][3] == 0)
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
									// At column 8, row 14, heading right, the turn up happens only
									// while trigger 12's flag is 0.
									if(Item.tileData[currentStage - 1][12][3] == 0)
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
				// Stages 3 and 4 check for null before each enemy, and each enemy has its own
				// table of turns.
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
				// Sprite 3 in stage 4 exits with return on most branches. The branches that use
				// break instead fall through to direction = 1 after the switch, so heading up at
				// (4, 4) or (21, 2), heading down at (7, 7), or heading right into a block, it
				// turns left.
				if(sprites[3] != null && sprites[3].state == 1) {
					switch(sprites[3].direction) {
						case 0:
							if(sprites[3].isPassable()) {
								// break here leaves the switch, and the sprite turns left below.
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
							break;
						default:
							return;
					}
					// Reached only through the break branches above.
					sprites[3].direction = 1;
					return;
				}
				break;
			default:
				break;
		}
	}
	

	// Reacts to sprites standing on the trigger tiles of the current stage
	private final void updateTriggers() {
		// Only stages 1 to 4 do anything; the starting value 7 and every other value fall to the
		// default branch. Each case reads tileData[currentStage - 1] together with frameData under the
		// literal index for the same stage (0 for stage 1 up to 3 for stage 4), so the two must
		// stay in step if stages are renumbered.
		switch (currentStage) {
		// Each trigger row j of tileData holds a column in [1], a row in [2] and a flag in [3].
		// When a walking enemy stands on a trigger cell, flag 1 gives a state 2 reaction
		// (animation, status icon, spoken line, updateTimers) and flag 0 gives a state 0 reaction
		// with a different line. Both set the flag to 2, so each fires once per visit.
		case 1:
			if (sprites[1] == null)
				break;
			// The stage 1 tests form one else-if chain in trigger order 0 to 6, so only the first
			// trigger whose cell the sprite is on is considered.
			if (sprites[1].posX / 16 == Item.tileData[0][0][1] && sprites[1].posY / 16 == Item.tileData[0][0][2]) {
				if (Item.tileData[0][0][3] == 1) {
					if (sprites[1].state == 1) {
						sprites[1].state = 2;
						sprites[1].animationLooped = false;
						sprites[1].animId = 21;
						Item.tileData[0][0][3] = 2;
						sprites[1].lockedDirection = 3;
						// The flag is set to 2 before initLevelBlocks lays stage 1's block tiles
						// at columns 8 to 10, rows 12 and 13.
						initLevelBlocks();

						sprites[1].say(storyLines[19]);
						sprites[1].updateTimers();
					}
				}

				else if (Item.tileData[0][0][3] == 0) {
					if (sprites[1].state == 1) {
						sprites[1].state = 0;
						sprites[1].animationLooped = false;
						sprites[1].animId = 11;
						Item.tileData[0][0][3] = 2;
						sprites[1].lockedDirection = 3;

						sprites[1].say(storyLines[0]);
					}
				}
			} else {
				if (sprites[1].posX / 16 == Item.tileData[0][1][1] && sprites[1].posY / 16 == Item.tileData[0][1][2]) {
					// This kind of trigger is skipped while the map object cell one row below the
					// position stored in columns 6 and 7 of the named frameData entry holds 19.
					// When it fires, it sets a level default flag back to true, sets the trigger
					// flag to 0 rather than 2, and rebuilds the map with setupLevel.
					if (map.things[Item.frameData[0][29][6]][Item.frameData[0][29][7] + 1] != 19) {
						if (Item.tileData[0][1][3] == 1) {
							if (sprites[1].state == 1) {
								sprites[1].state = 0;
								sprites[1].animationLooped = false;
								sprites[1].animId = 10;
								TileMap.levelFlagDefaults[currentStage - 1][0] = true;
								Item.tileData[0][1][3] = 0;
								sprites[1].lockedDirection = 0;
								map.setupLevel(currentStage);

								sprites[1].say(storyLines[1]);
							}
						}
					}
				} else {
					if (sprites[1].posX / 16 == Item.tileData[0][2][1] && sprites[1].posY / 16 == Item.tileData[0][2][2]) {
						if (Item.tileData[0][2][3] == 1) {
							if (sprites[1].state == 1) {
								sprites[1].state = 2;
								sprites[1].animationLooped = false;
								sprites[1].animId = 21;
								Item.tileData[0][2][3] = 2;
								sprites[1].lockedDirection = 1;

								sprites[1].say(storyLines[19]);
								sprites[1].updateTimers();
							}
						}

						else if (Item.tileData[0][2][3] == 0) {
							if (sprites[1].state == 1) {
								sprites[1].state = 0;
								sprites[1].animationLooped = false;
								sprites[1].animId = 10;
								Item.tileData[0][2][3] = 2;
								sprites[1].lockedDirection = 1;

								sprites[1].say(storyLines[2]);
							}
						}
					} else {
						if (sprites[1].posX / 16 == Item.tileData[0][3][1] && sprites[1].posY / 16 == Item.tileData[0][3][2]) {
							if (Item.tileData[0][3][3] == 1) {
								if (sprites[1].state == 1) {
									sprites[1].state = 2;
									sprites[1].animationLooped = false;
									sprites[1].animId = 18;
									Item.tileData[0][3][3] = 2;
									// lockedDirection picks the status icon column that
									// drawMonsterStatus shows above the sprite, 13 here.
									sprites[1].lockedDirection = 13;

									sprites[1].say(storyLines[15]);
									sprites[1].updateTimers();
								}
							}

							else if (Item.tileData[0][3][3] == 0) {
								if (sprites[1].state == 1) {
									sprites[1].state = 0;
									sprites[1].animationLooped = false;
									sprites[1].animId = 10;
									Item.tileData[0][3][3] = 2;
									sprites[1].lockedDirection = 13;

									sprites[1].say(storyLines[3]);
								}
							}
						} else {
							if (sprites[1].posX / 16 == Item.tileData[0][4][1] && sprites[1].posY / 16 == Item.tileData[0][4][2]) {
								if (map.things[Item.frameData[0][0][6]][Item.frameData[0][0][7] + 1] != 19) {
									if (Item.tileData[0][4][3] == 1) {
										if (sprites[1].state == 1) {
											sprites[1].state = 0;
											sprites[1].animationLooped = false;
											sprites[1].animId = 10;
											TileMap.levelFlagDefaults[currentStage - 1][1] = true;
											Item.tileData[0][4][3] = 0;
											sprites[1].lockedDirection = 0;
											map.setupLevel(currentStage);

											sprites[1].say(storyLines[1]);
										}
									}
								}
							} else {
								if (sprites[1].posX / 16 == Item.tileData[0][5][1] && sprites[1].posY / 16 == Item.tileData[0][5][2]) {
									if (map.things[Item.frameData[0][19][6]][Item.frameData[0][19][7] + 1] != 19) {
										if (Item.tileData[0][5][3] == 1) {
											if (sprites[1].state == 1) {
												sprites[1].state = 0;
												sprites[1].animationLooped = false;
												sprites[1].animId = 10;
												TileMap.levelFlagDefaults[currentStage - 1][2] = true;
												Item.tileData[0][5][3] = 0;
												sprites[1].lockedDirection = 0;
												map.setupLevel(currentStage);

												sprites[1].say(storyLines[1]);
											}
										}
									}
								} else {
									if (sprites[1].posX / 16 == Item.tileData[0][6][1] && sprites[1].posY / 16 == Item.tileData[0][6][2]) {
										if (Item.tileData[0][6][3] == 1) {
											if (sprites[1].state == 1) {
												sprites[1].state = 2;
												sprites[1].animationLooped = false;
												sprites[1].animId = 20;
												Item.tileData[0][6][3] = 2;
												sprites[1].lockedDirection = 5;

												sprites[1].say(storyLines[18]);
												sprites[1].updateTimers();
											}
										}

										else if (Item.tileData[0][6][3] == 0) {
											if (sprites[1].state == 1) {
												sprites[1].state = 0;
												sprites[1].animationLooped = false;
												sprites[1].animId = 11;
												Item.tileData[0][6][3] = 2;
												sprites[1].lockedDirection = 5;

												sprites[1].say(storyLines[4]);
											}
										}
									}
								}
							}
						}
					}
				}
			}

			// Reset tiles with flag 2 that come before the tile the sprite stands on
			for (byte i = 0; i < Item.tileData[0].length; i++) {
				// With triggers 0 to 6 and the sprite on trigger 3, flags of 2 on triggers 0 to 2
				// go back to 0, while triggers 3 to 6 keep theirs. When the sprite is on no
				// trigger at all, every 2 goes back to 0, so each trigger can fire again on the
				// next visit.
				if (sprites[1].posX / 16 == Item.tileData[0][i][1] && sprites[1].posY / 16 == Item.tileData[0][i][2]) {
					break;
				} else {
					if (Item.tileData[0][i][3] == 2) {
						Item.tileData[0][i][3] = 0;
					}
				}
			}
			break;
		case 2:
			if (sprites[1] == null)
				break;
			// Stage 2 uses the same kind of chain, over triggers 0 to 12.
			if (sprites[1].posX / 16 == Item.tileData[currentStage - 1][0][1] && sprites[1].posY / 16 == Item.tileData[currentStage - 1][0][2]) {
				if (Item.tileData[currentStage - 1][0][3] == 1) {
					if (sprites[1].state == 1) {
						sprites[1].state = 2;
						sprites[1].animationLooped = false;
						sprites[1].animId = 36;
						Item.tileData[currentStage - 1][0][3] = 2;
						sprites[1].lockedDirection = 4;

						sprites[1].say(storyLines[16]);
						sprites[1].updateTimers();
					}
				}

				else if (Item.tileData[currentStage - 1][0][3] == 0) {
					if (sprites[1].state == 1) {
						sprites[1].state = 0;
						sprites[1].animationLooped = false;
						sprites[1].animId = 25;
						Item.tileData[currentStage - 1][0][3] = 2;
						sprites[1].lockedDirection = 4;

						sprites[1].say(storyLines[5]);
					}
				}
			} else {
				if (sprites[1].posX / 16 == Item.tileData[currentStage - 1][1][1] && sprites[1].posY / 16 == Item.tileData[currentStage - 1][1][2]) {
					if (Item.tileData[currentStage - 1][1][3] == 1) {
						if (sprites[1].state == 1) {
							sprites[1].state = 2;
							sprites[1].animationLooped = false;
							sprites[1].animId = 32;
							Item.tileData[currentStage - 1][1][3] = 2;
							sprites[1].lockedDirection = 5;

							sprites[1].say(storyLines[18]);
							sprites[1].updateTimers();
						}
					}

					else if (Item.tileData[currentStage - 1][1][3] == 0) {
						if (sprites[1].state == 1) {
							sprites[1].state = 0;
							sprites[1].animationLooped = false;
							sprites[1].animId = 24;
							Item.tileData[currentStage - 1][1][3] = 2;
							sprites[1].lockedDirection = 5;

							sprites[1].say(storyLines[4]);
						}
					}
				} else {
					if (sprites[1].posX / 16 == Item.tileData[currentStage - 1][2][1] && sprites[1].posY / 16 == Item.tileData[currentStage - 1][2][2]) {
						if (map.things[Item.frameData[1][8][6]][Item.frameData[1][8][7] + 1] != 19) {
							if (Item.tileData[currentStage - 1][2][3] == 1) {
								if (sprites[1].state == 1) {
									sprites[1].state = 0;
									sprites[1].animationLooped = false;
									sprites[1].animId = 24;
									TileMap.levelFlagDefaults[currentStage - 1][1] = true;
									Item.tileData[currentStage - 1][2][3] = 0;
									sprites[1].lockedDirection = 0;
									map.setupLevel(currentStage);

									sprites[1].say(storyLines[1]);
								}
							}
						}
					} else {
						if (sprites[1].posX / 16 == Item.tileData[currentStage - 1][3][1] && sprites[1].posY / 16 == Item.tileData[currentStage - 1][3][2]) {
							if (Item.tileData[currentStage - 1][3][3] == 1) {
								if (sprites[1].state == 1) {
									sprites[1].state = 2;
									sprites[1].animationLooped = false;
									sprites[1].animId = 33;
									Item.tileData[currentStage - 1][3][3] = 2;
									sprites[1].lockedDirection = 11;

									sprites[1].say(storyLines[19]);
									sprites[1].updateTimers();
								}
							}

							else if (Item.tileData[currentStage - 1][3][3] == 0) {
								if (sprites[1].state == 1) {
									sprites[1].state = 0;
									sprites[1].animationLooped = false;
									sprites[1].animId = 24;
									Item.tileData[currentStage - 1][3][3] = 2;
									sprites[1].lockedDirection = 11;

									sprites[1].say(storyLines[6]);
								}
							}
						} else {
							if (sprites[1].posX / 16 == Item.tileData[currentStage - 1][4][1] && sprites[1].posY / 16 == Item.tileData[currentStage - 1][4][2]) {
								if (Item.tileData[currentStage - 1][4][3] == 1) {
									if (sprites[1].state == 1) {
										sprites[1].state = 2;
										sprites[1].animationLooped = false;
										sprites[1].animId = 32;
										Item.tileData[currentStage - 1][4][3] = 2;
										sprites[1].lockedDirection = 7;

										sprites[1].say(storyLines[26]);
										sprites[1].updateTimers();
									}
								}

								else if (Item.tileData[currentStage - 1][4][3] == 0) {
									if (sprites[1].state == 1) {
										sprites[1].state = 0;
										sprites[1].animationLooped = false;
										sprites[1].animId = 25;
										Item.tileData[currentStage - 1][4][3] = 2;
										sprites[1].lockedDirection = 7;

										sprites[1].say(storyLines[7]);
									}
								}
							} else {
								if (sprites[1].posX / 16 == Item.tileData[currentStage - 1][5][1] && sprites[1].posY / 16 == Item.tileData[currentStage - 1][5][2]) {
									if (map.things[Item.frameData[1][4][6]][Item.frameData[1][4][7] + 1] != 19) {
										if (Item.tileData[currentStage - 1][5][3] == 1) {
											if (sprites[1].state == 1) {
												sprites[1].state = 0;
												sprites[1].animationLooped = false;
												sprites[1].animId = 24;
												TileMap.levelFlagDefaults[currentStage - 1][0] = true;
												Item.tileData[currentStage - 1][5][3] = 0;
												sprites[1].lockedDirection = 0;
												map.setupLevel(currentStage);

												sprites[1].say(storyLines[1]);
											}
										}
									}
								} else {
									if (sprites[1].posX / 16 == Item.tileData[currentStage - 1][6][1] && sprites[1].posY / 16 == Item.tileData[currentStage - 1][6][2]) {
										if (Item.tileData[currentStage - 1][6][3] == 1) {
											if (sprites[1].state == 1) {
												sprites[1].state = 2;
												sprites[1].animationLooped = false;
												sprites[1].animId = 33;
												Item.tileData[currentStage - 1][6][3] = 2;
												sprites[1].lockedDirection = 6;

												sprites[1].say(storyLines[19]);
												sprites[1].updateTimers();
											}
										} else if (Item.tileData[currentStage - 1][6][3] == 0) {
											if (sprites[1].state == 1) {
												sprites[1].state = 0;
												sprites[1].animationLooped = false;
												sprites[1].animId = 24;
												Item.tileData[currentStage - 1][6][3] = 2;
												sprites[1].lockedDirection = 6;

												sprites[1].say(storyLines[8]);
											}
										}
									} else {
										if (sprites[1].posX / 16 == Item.tileData[currentStage - 1][7][1] && sprites[1].posY / 16 == Item.tileData[currentStage - 1][7][2]) {
											if (Item.tileData[currentStage - 1][7][3] == 1) {
												if (sprites[1].state == 1) {
													sprites[1].state = 2;
													sprites[1].animationLooped = false;
													sprites[1].animId = 34;
													// Trigger 7 is the exception: its flag-1 reaction
													// resets the flag to 0, and its two branches write
													// different rectangles into frameData[1][12],
													// switching that entry between (31, 189, 32, 27) and
													// (80, 111, 16, 45).
													Item.tileData[currentStage - 1][7][3] = 0;

													sprites[1].say(storyLines[20]);
													sprites[1].updateTimers();

													Item.frameData[currentStage - 1][12][0] = 31;
													Item.frameData[currentStage - 1][12][1] = 189;
													Item.frameData[currentStage - 1][12][2] = 32;
													Item.frameData[currentStage - 1][12][3] = 27;
												}
											}

											else {
												if (Item.tileData[currentStage - 1][7][3] == 0) {
													if (sprites[1].state == 1) {
														sprites[1].state = 0;
														sprites[1].animationLooped = false;
														sprites[1].animId = 26;
														Item.tileData[currentStage - 1][7][3] = 2;

														sprites[1].say(storyLines[9]);

														Item.frameData[currentStage - 1][12][0] = 80;
														Item.frameData[currentStage - 1][12][1] = 111;
														Item.frameData[currentStage - 1][12][2] = 16;
														Item.frameData[currentStage - 1][12][3] = 45;
													}
												}
											}
										} else {
											if (sprites[1].posX / 16 == Item.tileData[currentStage - 1][8][1] && sprites[1].posY / 16 == Item.tileData[currentStage - 1][8][2]) {
												if (Item.tileData[currentStage - 1][8][3] == 1) {
													if (sprites[1].state == 1) {
														sprites[1].state = 2;
														sprites[1].animationLooped = false;
														sprites[1].animId = 33;
														// Setting flag 2 before initLevelBlocks matters
														// here, because its stage 2 branch lays blocks only
														// for triggers 8 and 9 whose flag is already 2.
														Item.tileData[currentStage - 1][8][3] = 2;
														sprites[1].lockedDirection = 2;
														initLevelBlocks();

														sprites[1].say(storyLines[19]);
														sprites[1].updateTimers();
													}
												}

												else if (Item.tileData[currentStage - 1][8][3] == 0) {
													if (sprites[1].state == 1) {
														sprites[1].state = 0;
														sprites[1].animationLooped = false;
														sprites[1].animId = 27;
														Item.tileData[currentStage - 1][8][3] = 2;
														sprites[1].lockedDirection = 2;

														sprites[1].say(storyLines[10]);
													}
												} else if (Item.tileData[currentStage - 1][8][3] == 3) {
													if (sprites[1].state == 1) {
														sprites[1].state = 2;
														sprites[1].animationLooped = false;
														sprites[1].animId = 36;
														Item.tileData[currentStage - 1][8][3] = 4;
														sprites[1].lockedDirection = 2;

														sprites[1].say(storyLines[16]);
														sprites[1].updateTimers();
													}
												}
											} else {
												if (sprites[1].posX / 16 == Item.tileData[currentStage - 1][9][1] && sprites[1].posY / 16 == Item.tileData[currentStage - 1][9][2]) {
													if (Item.tileData[currentStage - 1][9][3] == 1) {
														if (sprites[1].state == 1) {
															sprites[1].state = 2;
															sprites[1].animationLooped = false;
															sprites[1].animId = 33;
															Item.tileData[currentStage - 1][9][3] = 2;
															sprites[1].lockedDirection = 2;
															initLevelBlocks();

															sprites[1].say(storyLines[19]);
															sprites[1].updateTimers();
														}
													}

													else if (Item.tileData[currentStage - 1][9][3] == 0) {
														if (sprites[1].state == 1) {
															sprites[1].state = 0;
															sprites[1].animationLooped = false;
															sprites[1].animId = 26;
															Item.tileData[currentStage - 1][9][3] = 2;
															sprites[1].lockedDirection = 2;

															sprites[1].say(storyLines[10]);
														}
													} else if (Item.tileData[currentStage - 1][9][3] == 3) {
														if (sprites[1].state == 1) {
															sprites[1].state = 2;
															sprites[1].animationLooped = false;
															sprites[1].animId = 36;
															Item.tileData[currentStage - 1][9][3] = 4;
															sprites[1].lockedDirection = 2;

															sprites[1].say(storyLines[16]);
															sprites[1].updateTimers();
														}
													}
												} else {
													if (sprites[1].posX / 16 == Item.tileData[currentStage - 1][10][1] && sprites[1].posY / 16 == Item.tileData[currentStage - 1][10][2]) {
														if (map.things[Item.frameData[1][18][6]][Item.frameData[1][18][7] + 1] != 19) {
															if (Item.tileData[currentStage - 1][10][3] == 1) {
																if (sprites[1].state == 1) {
																	sprites[1].state = 0;
																	sprites[1].animationLooped = false;
																	sprites[1].animId = 24;
																	TileMap.levelFlagDefaults[currentStage - 1][2] = true;
																	Item.tileData[currentStage - 1][10][3] = 0;
																	sprites[1].lockedDirection = 0;
																	map.setupLevel(currentStage);

																	sprites[1].say(storyLines[1]);
																}
															}
														}
													} else {
														if (sprites[1].posX / 16 == Item.tileData[currentStage - 1][11][1] && sprites[1].posY / 16 == Item.tileData[currentStage - 1][11][2]) {
															if (map.things[Item.frameData[1][27][6]][Item.frameData[1][27][7] + 1] != 19) {
																if (Item.tileData[currentStage - 1][11][3] == 1) {
																	if (sprites[1].state == 1) {
																		sprites[1].state = 0;
																		sprites[1].animationLooped = false;
																		sprites[1].animId = 26;
																		TileMap.levelFlagDefaults[currentStage - 1][4] = true;
																		Item.tileData[currentStage - 1][11][3] = 0;
																		sprites[1].lockedDirection = 0;
																		map.setupLevel(currentStage);

																		sprites[1].say(storyLines[1]);
																	}
																}
															}
														} else {
															if (sprites[1].posX / 16 == Item.tileData[currentStage - 1][12][1] && sprites[1].posY / 16 == Item.tileData[currentStage - 1][12][2]) {
																if (map.things[Item.frameData[1][29][6]][Item.frameData[1][29][7] + 1] != 19) {
																	if (Item.tileData[currentStage - 1][12][3] == 1) {
																		if (sprites[1].state == 1) {
																			sprites[1].state = 0;
																			sprites[1].animationLooped = false;
																			sprites[1].animId = 24;
																			TileMap.levelFlagDefaults[currentStage - 1][3] = true;
																			Item.tileData[currentStage - 1][12][3] = 0;
																			sprites[1].lockedDirection = 0;
																			map.setupLevel(currentStage);

																			sprites[1].say(storyLines[1]);
																		}
																	}
																}

															}
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}

			// Reset tiles with flag 2 that come before the tile the sprite stands on
			for (byte i = 0; i < Item.tileData[currentStage - 1].length; i++) {
				if (sprites[1].posX / 16 == Item.tileData[currentStage - 1][i][1] && sprites[1].posY / 16 == Item.tileData[currentStage - 1][i][2]) {
					break;
				} else {
					if (Item.tileData[currentStage - 1][i][3] == 2) {
						Item.tileData[currentStage - 1][i][3] = 0;
					}
				}
			}
			break;
		case 3:
			// Stage 3 runs two separate chains for sprite 1, triggers 10, 8, 7, 9 and then 6, 5,
			// 11, 3, 4, so one frame can fire one trigger from each chain; sprite 2 has its own
			// pair of chains.
			if (sprites[1] != null) {
				if (sprites[1].posX / 16 == Item.tileData[currentStage - 1][10][1] && sprites[1].posY / 16 == Item.tileData[currentStage - 1][10][2]) {
					if (Item.tileData[currentStage - 1][10][3] == 1) {
						if (sprites[1].state == 1) {
							sprites[1].state = 2;
							sprites[1].animationLooped = false;
							sprites[1].animId = 36;
							Item.tileData[currentStage - 1][10][3] = 2;
							sprites[1].lockedDirection = 4;

							sprites[1].say(storyLines[16]);
							sprites[1].updateTimers();
						}
					}

					else if (Item.tileData[currentStage - 1][10][3] == 0) {
						if (sprites[1].state == 1) {
							sprites[1].state = 0;
							sprites[1].animationLooped = false;
							sprites[1].animId = 25;
							Item.tileData[currentStage - 1][10][3] = 2;
							sprites[1].lockedDirection = 4;

							sprites[1].say(storyLines[5]);
						}
					}
				} else {
					if (sprites[1].posX / 16 == Item.tileData[currentStage - 1][8][1] && sprites[1].posY / 16 == Item.tileData[currentStage - 1][8][2]) {
						// Trigger 8 in stage 3 reacts to flag 3 where the other triggers react to
						// 1.
						if (Item.tileData[currentStage - 1][8][3] == 3) {
							if (sprites[1].state == 1) {
								sprites[1].state = 2;
								sprites[1].animationLooped = false;
								sprites[1].animId = 33;
								Item.tileData[currentStage - 1][8][3] = 2;
								sprites[1].lockedDirection = 12;

								sprites[1].say(storyLines[19]);
								sprites[1].updateTimers();
							}
						}

						else if (Item.tileData[currentStage - 1][8][3] == 0) {
							if (sprites[1].state == 1) {
								sprites[1].state = 0;
								sprites[1].animationLooped = false;
								sprites[1].animId = 24;
								Item.tileData[currentStage - 1][8][3] = 2;
								sprites[1].lockedDirection = 12;

								sprites[1].say(storyLines[11]);
							}
						}
					} else {
						if (sprites[1].posX / 16 == Item.tileData[currentStage - 1][7][1] && sprites[1].posY / 16 == Item.tileData[currentStage - 1][7][2]) {
							if (map.things[Item.frameData[2][23][6]][Item.frameData[2][23][7] + 1] != 19) {
								if (Item.tileData[currentStage - 1][7][3] == 1) {
									if (sprites[1].state == 1) {
										sprites[1].state = 0;
										sprites[1].animationLooped = false;
										sprites[1].animId = 24;
										TileMap.levelFlagDefaults[currentStage - 1][3] = true;
										Item.tileData[currentStage - 1][7][3] = 0;
										sprites[1].lockedDirection = 0;
										map.setupLevel(currentStage);

										sprites[1].say(storyLines[1]);
									}
								}
							}
						} else {
							if (sprites[1].posX / 16 == Item.tileData[currentStage - 1][9][1] && sprites[1].posY / 16 == Item.tileData[currentStage - 1][9][2]) {
								if (Item.tileData[currentStage - 1][9][3] == 1) {
									if (sprites[1].state == 1) {
										sprites[1].state = 2;
										sprites[1].animationLooped = false;
										sprites[1].animId = 32;
										Item.tileData[currentStage - 1][9][3] = 2;
										sprites[1].lockedDirection = 9;

										sprites[1].say(storyLines[19]);
										sprites[1].updateTimers();
									}
								}

								else if (Item.tileData[currentStage - 1][9][3] == 0) {
									if (sprites[1].state == 1) {
										sprites[1].state = 0;
										sprites[1].animationLooped = false;
										sprites[1].animId = 24;
										Item.tileData[currentStage - 1][9][3] = 2;
										sprites[1].lockedDirection = 9;

										sprites[1].say(storyLines[12]);
									}
								}
							}
						}
					}
				}

				if (sprites[1].posX / 16 == Item.tileData[currentStage - 1][6][1] && sprites[1].posY / 16 == Item.tileData[currentStage - 1][6][2]) {
					if (Item.tileData[currentStage - 1][6][3] == 1) {
						if (sprites[1].state == 1) {
							sprites[1].state = 2;
							sprites[1].animationLooped = false;
							sprites[1].animId = 33;
							Item.tileData[currentStage - 1][6][3] = 2;
							sprites[1].lockedDirection = 3;
							initLevelBlocks();

							sprites[1].say(storyLines[15]);
							sprites[1].updateTimers();
						}
					}

					else if (Item.tileData[currentStage - 1][6][3] == 0) {
						if (sprites[1].state == 1) {
							sprites[1].state = 0;
							sprites[1].animationLooped = false;
							sprites[1].animId = 25;
							Item.tileData[currentStage - 1][6][3] = 2;
							sprites[1].lockedDirection = 3;

							sprites[1].say(storyLines[0]);
						}
					}
				} else {
					if (sprites[1].posX / 16 == Item.tileData[currentStage - 1][5][1] && sprites[1].posY / 16 == Item.tileData[currentStage - 1][5][2]) {
						if (map.things[Item.frameData[2][28][6]][Item.frameData[2][28][7] + 1] != 19) {
							if (Item.tileData[currentStage - 1][5][3] == 1) {
								if (sprites[1].state == 1) {
									sprites[1].state = 0;
									sprites[1].animationLooped = false;
									sprites[1].animId = 24;
									TileMap.levelFlagDefaults[currentStage - 1][2] = true;
									Item.tileData[currentStage - 1][5][3] = 0;
									sprites[1].lockedDirection = 0;
									map.setupLevel(currentStage);

									sprites[1].say(storyLines[1]);
								}
							}
						}
					} else {
						if (sprites[1].posX / 16 == Item.tileData[currentStage - 1][11][1] && sprites[1].posY / 16 == Item.tileData[currentStage - 1][11][2]) {
							if (Item.tileData[currentStage - 1][11][3] == 1) {
								if (sprites[1].state == 1) {
									sprites[1].state = 2;
									sprites[1].animationLooped = false;
									sprites[1].animId = 32;
									Item.tileData[currentStage - 1][11][3] = 2;
									sprites[1].lockedDirection = 5;

									sprites[1].say(storyLines[18]);
									sprites[1].updateTimers();
								}
							}

							else if (Item.tileData[currentStage - 1][11][3] == 0) {
								if (sprites[1].state == 1) {
									sprites[1].state = 0;
									sprites[1].animationLooped = false;
									sprites[1].animId = 26;
									Item.tileData[currentStage - 1][11][3] = 2;
									sprites[1].lockedDirection = 5;

									sprites[1].say(storyLines[4]);
								}
							}
						} else {
							if (sprites[1].posX / 16 == Item.tileData[currentStage - 1][3][1] && sprites[1].posY / 16 == Item.tileData[currentStage - 1][3][2]) {
								if (map.things[Item.frameData[2][17][6]][Item.frameData[2][17][7] + 1] != 19) {
									if (Item.tileData[currentStage - 1][3][3] == 1) {
										if (sprites[1].state == 1) {
											sprites[1].state = 0;
											sprites[1].animationLooped = false;
											sprites[1].animId = 24;
											TileMap.levelFlagDefaults[currentStage - 1][1] = true;
											Item.tileData[currentStage - 1][3][3] = 0;
											sprites[1].lockedDirection = 0;
											map.setupLevel(currentStage);

											sprites[1].say(storyLines[1]);
										}
									}
								}
							} else {
								if (sprites[1].posX / 16 == Item.tileData[currentStage - 1][4][1] && sprites[1].posY / 16 == Item.tileData[currentStage - 1][4][2]) {
									if (Item.tileData[currentStage - 1][4][3] == 1) {
										if (sprites[1].state == 1) {
											sprites[1].state = 2;
											sprites[1].animationLooped = false;
											sprites[1].animId = 33;
											Item.tileData[currentStage - 1][4][3] = 2;
											sprites[1].lockedDirection = 11;

											sprites[1].say(storyLines[19]);
											sprites[1].updateTimers();
										}
									} else if (Item.tileData[currentStage - 1][4][3] == 0) {
										if (sprites[1].state == 1) {
											sprites[1].state = 0;
											sprites[1].animationLooped = false;
											sprites[1].animId = 24;
											Item.tileData[currentStage - 1][4][3] = 2;
											sprites[1].lockedDirection = 11;

											sprites[1].say(storyLines[6]);
										}
									}
								}
							}
						}
					}
				}
			}

			if (sprites[2] != null) {
				if (sprites[2].posX / 16 == Item.tileData[currentStage - 1][2][1] && sprites[2].posY / 16 == Item.tileData[currentStage - 1][2][2]) {
					if (map.things[Item.frameData[2][2][6]][Item.frameData[2][2][7] + 1] != 19) {
						if (Item.tileData[currentStage - 1][2][3] == 1) {
							if (sprites[2].state == 1) {
								sprites[2].state = 0;
								sprites[2].animationLooped = false;
								sprites[2].animId = 24;
								TileMap.levelFlagDefaults[currentStage - 1][0] = true;
								Item.tileData[currentStage - 1][2][3] = 0;
								sprites[2].lockedDirection = 0;
								map.setupLevel(currentStage);

								sprites[2].say(storyLines[1]);
							}
						}
					}
				} else {
					if (sprites[2].posX / 16 == Item.tileData[currentStage - 1][1][1] && sprites[2].posY / 16 == Item.tileData[currentStage - 1][1][2]) {
						if (Item.tileData[currentStage - 1][1][3] == 1) {
							if (sprites[2].state == 1) {
								sprites[2].state = 2;
								sprites[2].animationLooped = false;
								sprites[2].animId = 45;
								Item.tileData[currentStage - 1][1][3] = 2;
								sprites[2].lockedDirection = 11;

								sprites[2].say(storyLines[21]);
								sprites[2].updateTimers();
							}
						}

						else if (Item.tileData[currentStage - 1][1][3] == 0) {
							if (sprites[2].state == 1) {
								sprites[2].state = 0;
								sprites[2].animationLooped = false;
								sprites[2].animId = 24;
								Item.tileData[currentStage - 1][1][3] = 2;
								sprites[2].lockedDirection = 11;

								sprites[2].say(storyLines[6]);
							}
						}
					} else {
						if (sprites[2].posX / 16 == Item.tileData[currentStage - 1][0][1] && sprites[2].posY / 16 == Item.tileData[currentStage - 1][0][2]) {
							if (Item.tileData[currentStage - 1][0][3] == 1) {
								if (sprites[2].state == 1) {
									sprites[2].state = 2;
									sprites[2].animationLooped = false;
									sprites[2].animId = 45;
									Item.tileData[currentStage - 1][0][3] = 2;
									// For sprite 2, trigger 0's flag-1 reaction moves
									// frameData[2][0]'s source point to (48, 306) and sets no
									// status icon; its flag-0 reaction says nothing.
									Item.frameData[currentStage - 1][0][0] = 48;
									Item.frameData[currentStage - 1][0][1] = 306;

									sprites[2].say(storyLines[13]);
									sprites[2].updateTimers();
								}
							}

							else if (Item.tileData[currentStage - 1][0][3] == 0) {
								if (sprites[2].state == 1) {
									sprites[2].state = 0;
									sprites[2].animationLooped = false;
									sprites[2].animId = 24;
									Item.tileData[currentStage - 1][0][3] = 2;
								}
							}
						} else {
							if (sprites[2].posX / 16 == Item.tileData[currentStage - 1][3][1] && sprites[2].posY / 16 == Item.tileData[currentStage - 1][3][2]) {
								if (map.things[Item.frameData[2][17][6]][Item.frameData[2][17][7] + 1] != 19) {
									if (Item.tileData[currentStage - 1][3][3] == 1) {
										if (sprites[2].state == 1) {
											sprites[2].state = 0;
											sprites[2].animationLooped = false;
											sprites[2].animId = 24;
											TileMap.levelFlagDefaults[currentStage - 1][1] = true;
											Item.tileData[currentStage - 1][3][3] = 0;
											sprites[2].lockedDirection = 0;
											map.setupLevel(currentStage);

											sprites[2].say(storyLines[1]);
										}
									}
								}
							} else {
								if (sprites[2].posX / 16 == Item.tileData[currentStage - 1][4][1] && sprites[2].posY / 16 == Item.tileData[currentStage - 1][4][2]) {
									if (Item.tileData[currentStage - 1][4][3] == 1) {
										if (sprites[2].state == 1) {
											sprites[2].state = 2;
											sprites[2].animationLooped = false;
											sprites[2].animId = 45;
											Item.tileData[currentStage - 1][4][3] = 2;
											sprites[2].lockedDirection = 11;

											sprites[2].say(storyLines[21]);
											sprites[2].updateTimers();
										}
									}

									else if (Item.tileData[currentStage - 1][4][3] == 0) {
										if (sprites[2].state == 1) {
											sprites[2].state = 0;
											sprites[2].animationLooped = false;
											sprites[2].animId = 24;
											Item.tileData[currentStage - 1][4][3] = 2;
											sprites[2].lockedDirection = 11;

											sprites[2].say(storyLines[6]);
										}
									}
								} else {
									if (sprites[2].posX / 16 == Item.tileData[currentStage - 1][9][1] && sprites[2].posY / 16 == Item.tileData[currentStage - 1][9][2]) {
										if (Item.tileData[currentStage - 1][9][3] == 1) {
											if (sprites[2].state == 1) {
												sprites[2].state = 2;
												sprites[2].animationLooped = false;
												sprites[2].animId = 45;
												Item.tileData[currentStage - 1][9][3] = 2;
												sprites[2].lockedDirection = 9;

												sprites[2].say(storyLines[21]);
												sprites[2].updateTimers();
											}
										}

										else if (Item.tileData[currentStage - 1][9][3] == 0) {
											if (sprites[2].state == 1) {
												sprites[2].state = 0;
												sprites[2].animationLooped = false;
												sprites[2].animId = 24;
												Item.tileData[currentStage - 1][9][3] = 2;
												sprites[2].lockedDirection = 9;

												sprites[2].say(storyLines[12]);
											}
										}
									}
								}
							}
						}
					}
				}

				if (sprites[2].posX / 16 == Item.tileData[currentStage - 1][6][1] && sprites[2].posY / 16 == Item.tileData[currentStage - 1][6][2]) {
					if (Item.tileData[currentStage - 1][6][3] == 1) {
						if (sprites[2].state == 1) {
							sprites[2].state = 2;
							sprites[2].animationLooped = false;
							sprites[2].animId = 45;
							Item.tileData[currentStage - 1][6][3] = 2;
							sprites[2].lockedDirection = 3;
							initLevelBlocks();

							sprites[2].say(storyLines[21]);
							sprites[2].updateTimers();
						}
					}

					else if (Item.tileData[currentStage - 1][6][3] == 0) {
						if (sprites[2].state == 1) {
							sprites[2].state = 0;
							sprites[2].animationLooped = false;
							sprites[2].animId = 25;
							Item.tileData[currentStage - 1][6][3] = 2;
							sprites[2].lockedDirection = 3;

							sprites[2].say(storyLines[0]);
						}
					}
				}
			}

			// Reset tiles with flag 2 up to the first tile a living sprite stands on
			for (byte i = 0; i < Item.tileData[currentStage - 1].length; i++) {
				// Both enemies are read here without null checks, so stage 3 needs both slots
				// filled, as loadAssetsStep does. While both are alive, the scan stops at the
				// first trigger either one stands on; once one has died, the living one's position
				// decides where it stops.
				if (sprites[1].health > 0 && sprites[2].health > 0) {
					if (sprites[1].posX / 16 == Item.tileData[currentStage - 1][i][1] && sprites[1].posY / 16 == Item.tileData[currentStage - 1][i][2]) {
						break;
					} else {
						if (sprites[2].posX / 16 == Item.tileData[currentStage - 1][i][1] && sprites[2].posY / 16 == Item.tileData[currentStage - 1][i][2]) {
							break;
						} else {
							if (Item.tileData[currentStage - 1][i][3] == 2) {
								Item.tileData[currentStage - 1][i][3] = 0;
							}
						}
					}
				} else {
					if (sprites[1].health <= 0) {
						if (sprites[2].posX / 16 == Item.tileData[currentStage - 1][i][1] && sprites[2].posY / 16 == Item.tileData[currentStage - 1][i][2]) {
							break;
						} else {
							if (Item.tileData[currentStage - 1][i][3] == 2) {
								Item.tileData[currentStage - 1][i][3] = 0;
							}
						}
					}

					if (sprites[2].health <= 0) {
						if (sprites[1].posX / 16 == Item.tileData[currentStage - 1][i][1] && sprites[1].posY / 16 == Item.tileData[currentStage - 1][i][2]) {
							break;
						} else {
							if (Item.tileData[currentStage - 1][i][3] == 2) {
								Item.tileData[currentStage - 1][i][3] = 0;
							}
						}
					}
				}
			}
			break;
		case 4:
			// Stage 4: sprite 1's chain runs triggers 2, 4, 3, 5, 6, 11, 12, 7, 15 and 14, with
			// triggers 13 and 16 checked on their own after it. Sprite 2 chains 4, 3, 5, 6, 11,
			// 12, 7, 15, 14, 13 and 16, and sprite 3 chains 5, 6, 0, 1, 7, 9, 10 and 8.
			if (sprites[1] != null) {
				if (sprites[1].posX / 16 == Item.tileData[currentStage - 1][2][1] && sprites[1].posY / 16 == Item.tileData[currentStage - 1][2][2]) {
					if (map.things[Item.frameData[3][37][6]][Item.frameData[3][37][7] + 1] != 19) {
						if (Item.tileData[currentStage - 1][2][3] == 1) {
							if (sprites[1].state == 1) {
								sprites[1].state = 0;
								sprites[1].animationLooped = false;
								sprites[1].animId = 47;
								TileMap.levelFlagDefaults[currentStage - 1][2] = true;
								Item.tileData[currentStage - 1][2][3] = 0;
								sprites[1].lockedDirection = 0;
								map.setupLevel(currentStage);

								sprites[1].say(storyLines[1]);
							}
						}
					}
				} else {
					if (sprites[1].posX / 16 == Item.tileData[currentStage - 1][4][1] && sprites[1].posY / 16 == Item.tileData[currentStage - 1][4][2]) {
						if (map.things[Item.frameData[3][31][6]][Item.frameData[3][31][7] + 1] != 19) {
							if (Item.tileData[currentStage - 1][4][3] == 1) {
								if (sprites[1].state == 1) {
									sprites[1].state = 0;
									sprites[1].animationLooped = false;
									sprites[1].animId = 49;
									TileMap.levelFlagDefaults[currentStage - 1][4] = true;
									Item.tileData[currentStage - 1][4][3] = 0;
									sprites[1].lockedDirection = 0;
									map.setupLevel(currentStage);

									sprites[1].say(storyLines[1]);
								}
							}
						}
					} else {
						if (sprites[1].posX / 16 == Item.tileData[currentStage - 1][3][1] && sprites[1].posY / 16 == Item.tileData[currentStage - 1][3][2]) {
							if (map.things[Item.frameData[3][38][6]][Item.frameData[3][38][7] + 1] != 19) {
								if (Item.tileData[currentStage - 1][3][3] == 1) {
									if (sprites[1].state == 1) {
										sprites[1].state = 0;
										sprites[1].animationLooped = false;
										sprites[1].animId = 47;
										TileMap.levelFlagDefaults[currentStage - 1][3] = true;
										Item.tileData[currentStage - 1][3][3] = 0;
										sprites[1].lockedDirection = 0;
										map.setupLevel(currentStage);

										sprites[1].say(storyLines[1]);
									}
								}
							}
						} else {
							if (sprites[1].posX / 16 == Item.tileData[currentStage - 1][5][1] && sprites[1].posY / 16 == Item.tileData[currentStage - 1][5][2]) {
								if (map.things[Item.frameData[3][22][6]][Item.frameData[3][22][7] + 1] != 19) {
									if (Item.tileData[currentStage - 1][5][3] == 1) {
										if (sprites[1].state == 1) {
											sprites[1].state = 0;
											sprites[1].animationLooped = false;
											sprites[1].animId = 47;
											TileMap.levelFlagDefaults[currentStage - 1][5] = true;
											Item.tileData[currentStage - 1][5][3] = 0;
											sprites[1].lockedDirection = 0;
											map.setupLevel(currentStage);

											sprites[1].say(storyLines[1]);
										}
									}
								}
							} else {
								if (sprites[1].posX / 16 == Item.tileData[currentStage - 1][6][1] && sprites[1].posY / 16 == Item.tileData[currentStage - 1][6][2]) {
									if (map.things[Item.frameData[3][24][6]][Item.frameData[3][24][7] + 1] != 19) {
										if (Item.tileData[currentStage - 1][6][3] == 1) {
											if (sprites[1].state == 1) {
												sprites[1].state = 0;
												sprites[1].animationLooped = false;
												sprites[1].animId = 47;
												TileMap.levelFlagDefaults[currentStage - 1][6] = true;
												Item.tileData[currentStage - 1][6][3] = 0;
												sprites[1].lockedDirection = 0;
												map.setupLevel(currentStage);

												sprites[1].say(storyLines[1]);
											}
										}
									}
								} else {
									if (sprites[1].posX / 16 == Item.tileData[currentStage - 1][11][1] && sprites[1].posY / 16 == Item.tileData[currentStage - 1][11][2]) {
										if (Item.tileData[currentStage - 1][11][3] == 1) {
											if (sprites[1].state == 1) {
												sprites[1].state = 2;
												sprites[1].animationLooped = false;
												sprites[1].animId = 56;
												Item.tileData[currentStage - 1][11][3] = 2;
												sprites[1].lockedDirection = 11;

												sprites[1].say(storyLines[24]);
												sprites[1].updateTimers();
											}
										}

										else if (Item.tileData[currentStage - 1][11][3] == 0) {
											if (sprites[1].state == 1) {
												sprites[1].state = 0;
												sprites[1].animationLooped = false;
												sprites[1].animId = 47;
												Item.tileData[currentStage - 1][11][3] = 2;
												sprites[1].lockedDirection = 11;

												sprites[1].say(storyLines[6]);
											}
										}
									} else {
										if (sprites[1].posX / 16 == Item.tileData[currentStage - 1][12][1] && sprites[1].posY / 16 == Item.tileData[currentStage - 1][12][2]) {
											if (Item.tileData[currentStage - 1][12][3] == 1) {
												if (sprites[1].state == 1) {
													sprites[1].state = 2;
													sprites[1].animationLooped = false;
													sprites[1].animId = 56;
													Item.tileData[currentStage - 1][12][3] = 2;
													sprites[1].lockedDirection = 11;

													sprites[1].say(storyLines[24]);
													sprites[1].updateTimers();
												}
											} else if (Item.tileData[currentStage - 1][12][3] == 0) {
												if (sprites[1].state == 1) {
													sprites[1].state = 0;
													sprites[1].animationLooped = false;
													sprites[1].animId = 47;
													Item.tileData[currentStage - 1][12][3] = 2;
													sprites[1].lockedDirection = 11;

													sprites[1].say(storyLines[6]);
												}
											}
										} else {
											if (sprites[1].posX / 16 == Item.tileData[currentStage - 1][7][1] && sprites[1].posY / 16 == Item.tileData[currentStage - 1][7][2]) {
												if (Item.tileData[currentStage - 1][7][3] == 1) {
													if (sprites[1].state == 1) {
														sprites[1].state = 2;
														sprites[1].animationLooped = false;
														sprites[1].animId = 57;
														Item.tileData[currentStage - 1][7][3] = 2;
														sprites[1].lockedDirection = 9;

														sprites[1].say(storyLines[27]);
														sprites[1].updateTimers();
													}
												}

												else if (Item.tileData[currentStage - 1][7][3] == 0) {
													if (sprites[1].state == 1) {
														sprites[1].state = 0;
														sprites[1].animationLooped = false;
														sprites[1].animId = 47;
														Item.tileData[currentStage - 1][7][3] = 2;
														sprites[1].lockedDirection = 9;

														sprites[1].say(storyLines[12]);
													}
												}
											} else {
												if (sprites[1].posX / 16 == Item.tileData[currentStage - 1][15][1] && sprites[1].posY / 16 == Item.tileData[currentStage - 1][15][2]) {
													if (Item.tileData[currentStage - 1][15][3] == 1) {
														if (sprites[1].state == 1) {
															sprites[1].state = 2;
															sprites[1].animationLooped = false;
															sprites[1].animId = 61;
															Item.tileData[currentStage - 1][15][3] = 2;
															sprites[1].lockedDirection = 5;

															sprites[1].say(storyLines[29]);
															sprites[1].updateTimers();
														}
													}

													else if (Item.tileData[currentStage - 1][15][3] == 0) {
														if (sprites[1].state == 1) {
															sprites[1].state = 0;
															sprites[1].animationLooped = false;
															sprites[1].animId = 47;
															Item.tileData[currentStage - 1][15][3] = 2;
															sprites[1].lockedDirection = 5;

															sprites[1].say(storyLines[4]);
														}
													}
												} else {
													if (sprites[1].posX / 16 == Item.tileData[currentStage - 1][14][1] && sprites[1].posY / 16 == Item.tileData[currentStage - 1][14][2]) {
														if (Item.tileData[currentStage - 1][14][3] == 1) {
															if (sprites[1].state == 1) {
																sprites[1].state = 2;
																sprites[1].animationLooped = false;
																sprites[1].animId = 55;
																Item.tileData[currentStage - 1][14][3] = 2;
																sprites[1].lockedDirection = 6;

																sprites[1].say(storyLines[26]);
																sprites[1].updateTimers();
															}
														}

														else if (Item.tileData[currentStage - 1][14][3] == 0) {
															if (sprites[1].state == 1) {
																sprites[1].state = 0;
																sprites[1].animationLooped = false;
																sprites[1].animId = 49;
																Item.tileData[currentStage - 1][14][3] = 2;
																sprites[1].lockedDirection = 6;

																sprites[1].say(storyLines[8]);
															}
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}

				if (sprites[1].posX / 16 == Item.tileData[currentStage - 1][13][1] && sprites[1].posY / 16 == Item.tileData[currentStage - 1][13][2]) {
					if (Item.tileData[currentStage - 1][13][3] == 1) {
						if (sprites[1].state == 1) {
							sprites[1].state = 2;
							sprites[1].animationLooped = false;
							sprites[1].animId = 58;
							Item.tileData[currentStage - 1][13][3] = 2;
							sprites[1].lockedDirection = 4;

							sprites[1].say(storyLines[25]);
							sprites[1].updateTimers();
						}
					}

					else if (Item.tileData[currentStage - 1][13][3] == 0) {
						if (sprites[1].state == 1) {
							sprites[1].state = 0;
							sprites[1].animationLooped = false;
							sprites[1].animId = 48;
							Item.tileData[currentStage - 1][13][3] = 2;
							sprites[1].lockedDirection = 4;

							sprites[1].say(storyLines[5]);
						}
					}
				}

				if (sprites[1].posX / 16 == Item.tileData[currentStage - 1][16][1] && sprites[1].posY / 16 == Item.tileData[currentStage - 1][16][2]) {
					if (Item.tileData[currentStage - 1][16][3] == 1) {
						if (sprites[1].state == 1) {
							sprites[1].state = 2;
							sprites[1].animationLooped = false;
							sprites[1].animId = 63;
							Item.tileData[currentStage - 1][16][3] = 2;
							sprites[1].lockedDirection = 3;
							initLevelBlocks();

							sprites[1].say(storyLines[28]);
							sprites[1].updateTimers();
						}
					}

					else if (Item.tileData[currentStage - 1][16][3] == 0) {
						if (sprites[1].state == 1) {
							sprites[1].state = 0;
							sprites[1].animationLooped = false;
							sprites[1].animId = 48;
							Item.tileData[currentStage - 1][16][3] = 2;
							sprites[1].lockedDirection = 3;

							sprites[1].say(storyLines[0]);
						}
					}
				}
			}

			if (sprites[2] != null) {
				if (sprites[2].posX / 16 == Item.tileData[currentStage - 1][4][1] && sprites[2].posY / 16 == Item.tileData[currentStage - 1][4][2]) {
					if (map.things[Item.frameData[3][31][6]][Item.frameData[3][31][7] + 1] != 19) {
						if (Item.tileData[currentStage - 1][4][3] == 1) {
							if (sprites[2].state == 1) {
								sprites[2].state = 0;
								sprites[2].animationLooped = false;
								sprites[2].animId = 39;
								TileMap.levelFlagDefaults[currentStage - 1][4] = true;
								Item.tileData[currentStage - 1][4][3] = 0;
								sprites[2].lockedDirection = 0;
								map.setupLevel(currentStage);

								sprites[2].say(storyLines[1]);
							}
						}
					}
				} else {
					if (sprites[2].posX / 16 == Item.tileData[currentStage - 1][3][1] && sprites[2].posY / 16 == Item.tileData[currentStage - 1][3][2]) {
						if (map.things[Item.frameData[3][38][6]][Item.frameData[3][38][7] + 1] != 19) {
							if (Item.tileData[currentStage - 1][3][3] == 1) {
								if (sprites[2].state == 1) {
									sprites[2].state = 0;
									sprites[2].animationLooped = false;
									sprites[2].animId = 37;
									TileMap.levelFlagDefaults[currentStage - 1][3] = true;
									Item.tileData[currentStage - 1][3][3] = 0;
									sprites[2].lockedDirection = 0;
									map.setupLevel(currentStage);

									sprites[2].say(storyLines[1]);
								}
							}
						}
					} else {
						if (sprites[2].posX / 16 == Item.tileData[currentStage - 1][5][1] && sprites[2].posY / 16 == Item.tileData[currentStage - 1][5][2]) {
							if (map.things[Item.frameData[3][22][6]][Item.frameData[3][22][7] + 1] != 19) {
								if (Item.tileData[currentStage - 1][5][3] == 1) {
									if (sprites[2].state == 1) {
										sprites[2].state = 0;
										sprites[2].animationLooped = false;
										sprites[2].animId = 37;
										TileMap.levelFlagDefaults[currentStage - 1][5] = true;
										Item.tileData[currentStage - 1][5][3] = 0;
										sprites[2].lockedDirection = 0;
										map.setupLevel(currentStage);

										sprites[2].say(storyLines[1]);
									}
								}
							}
						} else {
							if (sprites[2].posX / 16 == Item.tileData[currentStage - 1][6][1] && sprites[2].posY / 16 == Item.tileData[currentStage - 1][6][2]) {
								if (map.things[Item.frameData[3][24][6]][Item.frameData[3][24][7] + 1] != 19) {
									if (Item.tileData[currentStage - 1][6][3] == 1) {
										if (sprites[2].state == 1) {
											sprites[2].state = 0;
											sprites[2].animationLooped = false;
											sprites[2].animId = 37;
											TileMap.levelFlagDefaults[currentStage - 1][6] = true;
											Item.tileData[currentStage - 1][6][3] = 0;
											sprites[2].lockedDirection = 0;
											map.setupLevel(currentStage);

											sprites[2].say(storyLines[1]);
										}
									}
								}
							} else {
								if (sprites[2].posX / 16 == Item.tileData[currentStage - 1][11][1] && sprites[2].posY / 16 == Item.tileData[currentStage - 1][11][2]) {
									if (Item.tileData[currentStage - 1][11][3] == 1) {
										if (sprites[2].state == 1) {
											sprites[2].state = 2;
											sprites[2].animationLooped = false;
											sprites[2].animId = 45;
											Item.tileData[currentStage - 1][11][3] = 2;
											sprites[2].lockedDirection = 11;

											sprites[2].say(storyLines[21]);
											sprites[2].updateTimers();
										}
									} else if (Item.tileData[currentStage - 1][11][3] == 0) {
										if (sprites[2].state == 1) {
											sprites[2].state = 0;
											sprites[2].animationLooped = false;
											sprites[2].animId = 37;
											Item.tileData[currentStage - 1][11][3] = 2;
											sprites[2].lockedDirection = 11;

											sprites[2].say(storyLines[6]);
										}
									}
								} else {
									if (sprites[2].posX / 16 == Item.tileData[currentStage - 1][12][1] && sprites[2].posY / 16 == Item.tileData[currentStage - 1][12][2]) {
										if (Item.tileData[currentStage - 1][12][3] == 1) {
											if (sprites[2].state == 1) {
												sprites[2].state = 2;
												sprites[2].animationLooped = false;
												sprites[2].animId = 45;
												Item.tileData[currentStage - 1][12][3] = 2;
												sprites[2].lockedDirection = 11;

												sprites[2].say(storyLines[21]);
												sprites[2].updateTimers();
											}
										} else if (Item.tileData[currentStage - 1][12][3] == 0) {
											if (sprites[2].state == 1) {
												sprites[2].state = 0;
												sprites[2].animationLooped = false;
												sprites[2].animId = 37;
												Item.tileData[currentStage - 1][12][3] = 2;
												sprites[2].lockedDirection = 11;

												sprites[2].say(storyLines[6]);
											}
										}
									} else {
										if (sprites[2].posX / 16 == Item.tileData[currentStage - 1][7][1] && sprites[2].posY / 16 == Item.tileData[currentStage - 1][7][2]) {
											if (Item.tileData[currentStage - 1][7][3] == 1) {
												if (sprites[2].state == 1) {
													sprites[2].state = 2;
													sprites[2].animationLooped = false;
													sprites[2].animId = 45;
													Item.tileData[currentStage - 1][7][3] = 2;
													sprites[2].lockedDirection = 9;

													sprites[2].say(storyLines[21]);
													sprites[2].updateTimers();
												}
											}

											else if (Item.tileData[currentStage - 1][7][3] == 0) {
												if (sprites[2].state == 1) {
													sprites[2].state = 0;
													sprites[2].animationLooped = false;
													sprites[2].animId = 37;
													Item.tileData[currentStage - 1][7][3] = 2;
													sprites[2].lockedDirection = 9;

													sprites[2].say(storyLines[12]);
												}
											}
										} else {
											if (sprites[2].posX / 16 == Item.tileData[currentStage - 1][15][1] && sprites[2].posY / 16 == Item.tileData[currentStage - 1][15][2]) {
												if (Item.tileData[currentStage - 1][15][3] == 1) {
													if (sprites[2].state == 1) {
														sprites[2].state = 2;
														sprites[2].animationLooped = false;
														sprites[2].animId = 45;
														Item.tileData[currentStage - 1][15][3] = 2;
														sprites[2].lockedDirection = 5;

														sprites[2].say(storyLines[21]);
														sprites[2].updateTimers();
													}
												}

												else if (Item.tileData[currentStage - 1][15][3] == 0) {
													if (sprites[2].state == 1) {
														sprites[2].state = 0;
														sprites[2].animationLooped = false;
														sprites[2].animId = 37;
														Item.tileData[currentStage - 1][15][3] = 2;
														sprites[2].lockedDirection = 5;

														sprites[2].say(storyLines[4]);
													}
												}
											} else {
												if (sprites[2].posX / 16 == Item.tileData[currentStage - 1][14][1] && sprites[2].posY / 16 == Item.tileData[currentStage - 1][14][2]) {
													if (Item.tileData[currentStage - 1][14][3] == 1) {
														if (sprites[2].state == 1) {
															sprites[2].state = 2;
															sprites[2].animationLooped = false;
															sprites[2].animId = 45;
															Item.tileData[currentStage - 1][14][3] = 2;
															sprites[2].lockedDirection = 6;

															sprites[2].say(storyLines[21]);
															sprites[2].updateTimers();
														}
													}

													else if (Item.tileData[currentStage - 1][14][3] == 0) {
														if (sprites[2].state == 1) {
															sprites[2].state = 0;
															sprites[2].animationLooped = false;
															sprites[2].animId = 39;
															Item.tileData[currentStage - 1][14][3] = 2;
															sprites[2].lockedDirection = 6;

															sprites[2].say(storyLines[8]);
														}
													}
												} else {
													if (sprites[2].posX / 16 == Item.tileData[currentStage - 1][13][1] && sprites[2].posY / 16 == Item.tileData[currentStage - 1][13][2]) {
														if (Item.tileData[currentStage - 1][13][3] == 1) {
															if (sprites[2].state == 1) {
																sprites[2].state = 2;
																sprites[2].animationLooped = false;
																sprites[2].animId = 45;
																Item.tileData[currentStage - 1][13][3] = 2;
																sprites[2].lockedDirection = 4;

																sprites[2].say(storyLines[21]);
																sprites[2].updateTimers();
															}
														}

														else if (Item.tileData[currentStage - 1][13][3] == 0) {
															if (sprites[2].state == 1) {
																sprites[2].state = 0;
																sprites[2].animationLooped = false;
																sprites[2].animId = 38;
																Item.tileData[currentStage - 1][13][3] = 2;
																sprites[2].lockedDirection = 4;

																sprites[2].say(storyLines[5]);
															}
														}
													} else {
														if (sprites[2].posX / 16 == Item.tileData[currentStage - 1][16][1] && sprites[2].posY / 16 == Item.tileData[currentStage - 1][16][2]) {
															if (Item.tileData[currentStage - 1][16][3] == 1) {
																if (sprites[2].state == 1) {
																	sprites[2].state = 2;
																	sprites[2].animationLooped = false;
																	sprites[2].animId = 45;
																	Item.tileData[currentStage - 1][16][3] = 2;
																	sprites[2].lockedDirection = 3;
																	initLevelBlocks();

																	sprites[2].say(storyLines[21]);
																	sprites[2].updateTimers();
																}
															}

															else if (Item.tileData[currentStage - 1][16][3] == 0) {
																if (sprites[2].state == 1) {
																	sprites[2].state = 0;
																	sprites[2].animationLooped = false;
																	sprites[2].animId = 38;
																	Item.tileData[currentStage - 1][16][3] = 2;
																	sprites[2].lockedDirection = 3;

																	sprites[2].say(storyLines[0]);
																}
															}
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}

			if (sprites[3] != null) {
				if (sprites[3].posX / 16 == Item.tileData[currentStage - 1][5][1] && sprites[3].posY / 16 == Item.tileData[currentStage - 1][5][2]) {
					if (map.things[Item.frameData[3][22][6]][Item.frameData[3][22][7] + 1] != 19) {
						// Sprite 3 tests the flag and its walking state in one condition, which
						// works the same as the nested tests used elsewhere.
						if (Item.tileData[currentStage - 1][5][3] == 1 && sprites[3].state == 1) {
							sprites[3].state = 0;
							sprites[3].animationLooped = false;
							sprites[3].animId = 37;
							TileMap.levelFlagDefaults[currentStage - 1][5] = true;
							Item.tileData[currentStage - 1][5][3] = 0;
							sprites[3].lockedDirection = 0;
							map.setupLevel(currentStage);

							sprites[3].say(storyLines[1]);
						}
					}
				} else {
					if (sprites[3].posX / 16 == Item.tileData[currentStage - 1][6][1] && sprites[3].posY / 16 == Item.tileData[currentStage - 1][6][2]) {
						if (map.things[Item.frameData[3][24][6]][Item.frameData[3][24][7] + 1] != 19) {
							if (Item.tileData[currentStage - 1][6][3] == 1 && sprites[3].state == 1) {
								sprites[3].state = 0;
								sprites[3].animationLooped = false;
								sprites[3].animId = 37;
								TileMap.levelFlagDefaults[currentStage - 1][6] = true;
								Item.tileData[currentStage - 1][6][3] = 0;
								sprites[3].lockedDirection = 0;
								map.setupLevel(currentStage);

								sprites[3].say(storyLines[1]);
							}
						}
					} else {
						if (sprites[3].posX / 16 == Item.tileData[currentStage - 1][0][1] && sprites[3].posY / 16 == Item.tileData[currentStage - 1][0][2]) {
							if (map.things[Item.frameData[3][8][6]][Item.frameData[3][8][7] + 1] != 19) {
								if (Item.tileData[currentStage - 1][0][3] == 1 && sprites[3].state == 1) {
									sprites[3].state = 0;
									sprites[3].animationLooped = false;
									sprites[3].animId = 37;
									TileMap.levelFlagDefaults[currentStage - 1][0] = true;
									Item.tileData[currentStage - 1][0][3] = 0;
									sprites[3].lockedDirection = 0;
									map.setupLevel(currentStage);

									sprites[3].say(storyLines[1]);
								}
							}
						} else {
							if (sprites[3].posX / 16 == Item.tileData[currentStage - 1][1][1] && sprites[3].posY / 16 == Item.tileData[currentStage - 1][1][2]) {
								if (map.things[Item.frameData[3][3][6]][Item.frameData[3][3][7] + 1] != 19) {
									if (Item.tileData[currentStage - 1][1][3] == 1 && sprites[3].state == 1) {
										sprites[3].state = 0;
										sprites[3].animationLooped = false;
										sprites[3].animId = 37;
										TileMap.levelFlagDefaults[currentStage - 1][1] = true;
										Item.tileData[currentStage - 1][1][3] = 0;
										sprites[3].lockedDirection = 0;
										map.setupLevel(currentStage);

										sprites[3].say(storyLines[1]);
									}
								}
							} else {
								if (sprites[3].posX / 16 == Item.tileData[currentStage - 1][7][1] && sprites[3].posY / 16 == Item.tileData[currentStage - 1][7][2]) {
									if (Item.tileData[currentStage - 1][7][3] == 1) {
										if (sprites[3].state == 1) {
											sprites[3].state = 2;
											sprites[3].animationLooped = false;
											sprites[3].animId = 45;
											Item.tileData[currentStage - 1][7][3] = 2;
											sprites[3].lockedDirection = 9;

											sprites[3].say(storyLines[21]);
											sprites[3].updateTimers();
										}
									}

									else if (Item.tileData[currentStage - 1][7][3] == 0) {
										if (sprites[3].state == 1) {
											sprites[3].state = 0;
											sprites[3].animationLooped = false;
											sprites[3].animId = 37;
											Item.tileData[currentStage - 1][7][3] = 2;
											sprites[3].lockedDirection = 9;

											sprites[3].say(storyLines[12]);
										}
									}
								} else {
									if (sprites[3].posX / 16 == Item.tileData[currentStage - 1][9][1] && sprites[3].posY / 16 == Item.tileData[currentStage - 1][9][2]) {
										if (Item.tileData[currentStage - 1][9][3] == 1) {
											if (sprites[3].state == 1) {
												sprites[3].state = 2;
												sprites[3].animationLooped = false;
												sprites[3].animId = 45;
												Item.tileData[currentStage - 1][9][3] = 2;
												sprites[3].lockedDirection = 4;

												sprites[3].say(storyLines[21]);
												sprites[3].updateTimers();
											}
										} else if (Item.tileData[currentStage - 1][9][3] == 0) {
											if (sprites[3].state == 1) {
												sprites[3].state = 0;
												sprites[3].animationLooped = false;
												sprites[3].animId = 38;
												Item.tileData[currentStage - 1][9][3] = 2;
												sprites[3].lockedDirection = 4;

												sprites[3].say(storyLines[6]);
											}
										}
									} else {
										if (sprites[3].posX / 16 == Item.tileData[currentStage - 1][10][1] && sprites[3].posY / 16 == Item.tileData[currentStage - 1][10][2]) {
											if (Item.tileData[currentStage - 1][10][3] == 1) {
												if (sprites[3].state == 1) {
													sprites[3].state = 2;
													sprites[3].animationLooped = false;
													sprites[3].animId = 45;
													Item.tileData[currentStage - 1][10][3] = 2;
													sprites[3].lockedDirection = 4;

													sprites[3].say(storyLines[21]);
													sprites[3].updateTimers();
												}
											}

											else if (Item.tileData[currentStage - 1][10][3] == 0) {
												if (sprites[3].state == 1) {
													sprites[3].state = 0;
													sprites[3].animationLooped = false;
													sprites[3].animId = 38;
													Item.tileData[currentStage - 1][10][3] = 2;
													sprites[3].lockedDirection = 4;

													sprites[3].say(storyLines[6]);
												}
											}
										} else {
											if (sprites[3].posX / 16 == Item.tileData[currentStage - 1][8][1] && sprites[3].posY / 16 == Item.tileData[currentStage - 1][8][2]) {
												if (Item.tileData[currentStage - 1][8][3] == 3) {
													if (sprites[3].state == 1) {
														sprites[3].state = 2;
														sprites[3].animationLooped = false;
														sprites[3].animId = 33;
														Item.tileData[currentStage - 1][8][3] = 2;
														sprites[3].lockedDirection = 12;

														sprites[3].say(storyLines[21]);
														sprites[3].updateTimers();
													}
												}

												else if (Item.tileData[currentStage - 1][8][3] == 0) {
													if (sprites[3].state == 1) {
														sprites[3].state = 0;
														sprites[3].animationLooped = false;
														sprites[3].animId = 24;
														Item.tileData[currentStage - 1][8][3] = 2;
														sprites[3].lockedDirection = 12;

														sprites[3].say(storyLines[11]);
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}

			// Reset tiles with flag 2 up to the first tile a living sprite stands on
			for (byte i = 0; i < Item.tileData[currentStage - 1].length; i++) {
				// The same reset scan for three enemies: it stops at the first trigger under any
				// enemy still alive, and clears flag 2 on the triggers before that one.
				if (sprites[1].health > 0 && sprites[2].health > 0 && sprites[3].health > 0) {
					if ((sprites[1].posX / 16 == Item.tileData[currentStage - 1][i][1] && sprites[1].posY / 16 == Item.tileData[currentStage - 1][i][2])
							|| (sprites[2].posX / 16 == Item.tileData[currentStage - 1][i][1] && sprites[2].posY / 16 == Item.tileData[currentStage - 1][i][2])) {
						break;
					} else {
						if (sprites[3].posX / 16 == Item.tileData[currentStage - 1][i][1] && sprites[3].posY / 16 == Item.tileData[currentStage - 1][i][2]) {
							break;
						} else {
							if (Item.tileData[currentStage - 1][i][3] == 2) {
								Item.tileData[currentStage - 1][i][3] = 0;
							}
						}
					}
				} else if (sprites[1].health <= 0) {
					if (sprites[2].health > 0 && sprites[3].health > 0) {
						if (sprites[2].posX / 16 == Item.tileData[currentStage - 1][i][1] && sprites[2].posY / 16 == Item.tileData[currentStage - 1][i][2]) {
							break;
						} else {
							if (sprites[3].posX / 16 == Item.tileData[currentStage - 1][i][1] && sprites[3].posY / 16 == Item.tileData[currentStage - 1][i][2]) {
								break;
							} else {
								if (Item.tileData[currentStage - 1][i][3] == 2) {
									Item.tileData[currentStage - 1][i][3] = 0;
								}
							}
						}
					} else {
						if (sprites[2].health <= 0) {
							if (sprites[3].posX / 16 == Item.tileData[currentStage - 1][i][1] && sprites[3].posY / 16 == Item.tileData[currentStage - 1][i][2]) {
								break;
							} else {
								if (Item.tileData[currentStage - 1][i][3] == 2) {
									Item.tileData[currentStage - 1][i][3] = 0;
								}
							}
						}

						if (sprites[3].health <= 0) {
							if (sprites[2].posX / 16 == Item.tileData[currentStage - 1][i][1] && sprites[2].posY / 16 == Item.tileData[currentStage - 1][i][2]) {
								break;
							} else {
								if (Item.tileData[currentStage - 1][i][3] == 2) {
									Item.tileData[currentStage - 1][i][3] = 0;
								}
							}
						}
					}
				} else if (sprites[2].health <= 0) {
					if (sprites[1].health > 0 && sprites[3].health > 0) {
						if (sprites[1].posX / 16 == Item.tileData[currentStage - 1][i][1] && sprites[1].posY / 16 == Item.tileData[currentStage - 1][i][2]) {
							break;
						} else {
							if (sprites[3].posX / 16 == Item.tileData[currentStage - 1][i][1] && sprites[3].posY / 16 == Item.tileData[currentStage - 1][i][2]) {
								break;
							} else {
								if (Item.tileData[currentStage - 1][i][3] == 2) {
									Item.tileData[currentStage - 1][i][3] = 0;
								}
							}
						}
					} else {
						if (sprites[1].health <= 0) {
							if (sprites[3].posX / 16 == Item.tileData[currentStage - 1][i][1] && sprites[3].posY / 16 == Item.tileData[currentStage - 1][i][2]) {
								break;
							} else {
								if (Item.tileData[currentStage - 1][i][3] == 2) {
									Item.tileData[currentStage - 1][i][3] = 0;
								}
							}
						}

						if (sprites[3].health <= 0) {
							if (sprites[1].posX / 16 == Item.tileData[currentStage - 1][i][1] && sprites[1].posY / 16 == Item.tileData[currentStage - 1][i][2]) {
								break;
							} else {
								if (Item.tileData[currentStage - 1][i][3] == 2) {
									Item.tileData[currentStage - 1][i][3] = 0;
								}
							}
						}
					}
				} else if (sprites[1].health > 0 && sprites[2].health > 0) {
					if (sprites[1].posX / 16 == Item.tileData[currentStage - 1][i][1] && sprites[1].posY / 16 == Item.tileData[currentStage - 1][i][2]) {
						break;
					} else {
						if (sprites[2].posX / 16 == Item.tileData[currentStage - 1][i][1] && sprites[2].posY / 16 == Item.tileData[currentStage - 1][i][2]) {
							break;
						} else {
							if (Item.tileData[currentStage - 1][i][3] == 2) {
								Item.tileData[currentStage - 1][i][3] = 0;
							}
						}
					}
				} else {
					if (sprites[1].health <= 0) {
						if (sprites[2].posX / 16 == Item.tileData[currentStage - 1][i][1] && sprites[2].posY / 16 == Item.tileData[currentStage - 1][i][2]) {
							break;
						} else {
							if (Item.tileData[currentStage - 1][i][3] == 2) {
								Item.tileData[currentStage - 1][i][3] = 0;
							}
						}
					}

					if (sprites[2].health <= 0) {
						if (sprites[1].posX / 16 == Item.tileData[currentStage - 1][i][1] && sprites[1].posY / 16 == Item.tileData[currentStage - 1][i][2]) {
							break;
						} else {
							if (Item.tileData[currentStage - 1][i][3] == 2) {
								Item.tileData[currentStage - 1][i][3] = 0;
							}
						}
					}
				}
			}
			break;
		default:
			break;
		}
	}


    /**
     * The first index of map.tiles is the column and the second is the row. Stage 1 lays tiles 2
     * to 7 as a block three columns wide and two rows tall at columns 8 to 10, rows 12 and 13. The
     * first index of Item.hitBoxes is currentStage - 1.
     */
    private static void initLevelBlocks() {
       // Marks the map for redrawing before the switch, so stages 5 and 6 also ask for a redraw.
       TileMap.needsRedraw = true;
       switch (currentStage) {
       case 1:
          // Row 0 of stage 1's hitBoxes takes six values. markLevelBlocked writes a second set
          // into the same row, with entries 4 and 5 moved by 4 and 3 (134, 205 against 138, 208),
          // and every stage follows that pairing.
          Item.hitBoxes[0][0][0] = 0;
          Item.hitBoxes[0][0][1] = 87;
          Item.hitBoxes[0][0][2] = 37;
          Item.hitBoxes[0][0][3] = 19;
          Item.hitBoxes[0][0][4] = 134;
          Item.hitBoxes[0][0][5] = 205;
          map.tiles[8][12] = 2;
          map.tiles[9][12] = 3;
          map.tiles[10][12] = 4;
          map.tiles[8][13] = 5;
          map.tiles[9][13] = 6;
          map.tiles[10][13] = 7;
          break;
       case 2:
          // Stage 2 has two block spots, each laid only when its trigger, 8 or 9, has flag 2. They
          // use tile values 11 to 19, which updatePlayerTile treats as phase 0.
          if (Item.tileData[currentStage - 1][8][3] == 2) {
             Item.hitBoxes[currentStage - 1][0][0] = 9;
             Item.hitBoxes[currentStage - 1][0][1] = 156;
             map.tiles[2][9] = 11;
             map.tiles[3][9] = 12;
             map.tiles[2][10] = 14;
             map.tiles[3][10] = 15;
             map.tiles[2][11] = 17;
             map.tiles[3][11] = 18;
          }
          if (Item.tileData[currentStage - 1][9][3] == 2) {
             Item.hitBoxes[currentStage - 1][1][0] = 52;
             Item.hitBoxes[currentStage - 1][1][1] = 141;
             map.tiles[3][15] = 12;
             map.tiles[4][15] = 13;
             map.tiles[3][16] = 15;
             map.tiles[4][16] = 16;
             map.tiles[3][17] = 18;
             map.tiles[4][17] = 19;
          }
          break;
       case 3:
          Item.hitBoxes[2][1][0] = 0;
          Item.hitBoxes[2][1][1] = 87;
          Item.hitBoxes[2][1][2] = 37;
          Item.hitBoxes[2][1][3] = 19;
          Item.hitBoxes[2][1][4] = 198;
          Item.hitBoxes[2][1][5] = 221;
          map.tiles[12][13] = 2;
          map.tiles[13][13] = 3;
          map.tiles[14][13] = 4;
          map.tiles[12][14] = 5;
          map.tiles[13][14] = 6;
          map.tiles[14][14] = 7;
          break;
       case 4:
          Item.hitBoxes[3][2][0] = 0;
          Item.hitBoxes[3][2][1] = 87;
          Item.hitBoxes[3][2][2] = 37;
          Item.hitBoxes[3][2][3] = 19;
          Item.hitBoxes[3][2][4] = 342;
          Item.hitBoxes[3][2][5] = 221;
          map.tiles[21][13] = 2;
          map.tiles[22][13] = 3;
          map.tiles[23][13] = 4;
          map.tiles[21][14] = 5;
          map.tiles[22][14] = 6;
          map.tiles[23][14] = 7;
          break;
       case 5:
          return;
       case 6:
          return;
       case 7:
          // The tutorial, stage 7, uses hitBoxes index 6 and places its block at columns 1 to 3,
          // rows 7 and 8.
          Item.hitBoxes[6][0][0] = 0;
          Item.hitBoxes[6][0][1] = 87;
          Item.hitBoxes[6][0][2] = 37;
          Item.hitBoxes[6][0][3] = 19;
          Item.hitBoxes[6][0][4] = 22;
          Item.hitBoxes[6][0][5] = 125;
          map.tiles[1][7] = 2;
          map.tiles[2][7] = 3;
          map.tiles[3][7] = 4;
          map.tiles[1][8] = 5;
          map.tiles[2][8] = 6;
          map.tiles[3][8] = 7;
       }

    }

    /**
     * The counterpart of initLevelBlocks: the same hitBoxes rows get their other values, and the
     * same cells are set to tile 1, which updatePlayerTile answers by zeroing the player's timer.
     */
    public static void markLevelBlocked() {
       TileMap.needsRedraw = true;
       switch (currentStage) {
       case 1:
          Item.hitBoxes[0][0][0] = 10;
          Item.hitBoxes[0][0][1] = 39;
          Item.hitBoxes[0][0][2] = 29;
          Item.hitBoxes[0][0][3] = 16;
          Item.hitBoxes[0][0][4] = 138;
          Item.hitBoxes[0][0][5] = 208;
          map.tiles[8][12] = 1;
          map.tiles[9][12] = 1;
          map.tiles[10][12] = 1;
          map.tiles[8][13] = 1;
          map.tiles[9][13] = 1;
          map.tiles[10][13] = 1;
          break;
       case 2:
          // Stage 2 clears a spot when its trigger flag is 1 or 3; for 3 it also sets that
          // hitBoxes row's first two values to 50 and 258.
          if (Item.tileData[currentStage - 1][8][3] == 1 || Item.tileData[currentStage - 1][8][3] == 3) {
             if (Item.tileData[currentStage - 1][8][3] == 3) {
                Item.hitBoxes[currentStage - 1][0][0] = 50;
                Item.hitBoxes[currentStage - 1][0][1] = 258;
             }
             map.tiles[2][9] = 1;
             map.tiles[3][9] = 1;
             map.tiles[2][10] = 1;
             map.tiles[3][10] = 1;
             map.tiles[2][11] = 1;
             map.tiles[3][11] = 1;
          }
          if (Item.tileData[currentStage - 1][9][3] == 1 || Item.tileData[currentStage - 1][9][3] == 3) {
             if (Item.tileData[currentStage - 1][9][3] == 3) {
                Item.hitBoxes[currentStage - 1][1][0] = 50;
                Item.hitBoxes[currentStage - 1][1][1] = 258;
             }
             map.tiles[3][15] = 1;
             map.tiles[4][15] = 1;
             map.tiles[3][16] = 1;
             map.tiles[4][16] = 1;
             map.tiles[3][17] = 1;
             map.tiles[4][17] = 1;
          }
          break;
       case 3:
          Item.hitBoxes[2][1][0] = 10;
          Item.hitBoxes[2][1][1] = 39;
          Item.hitBoxes[2][1][2] = 29;
          Item.hitBoxes[2][1][3] = 16;
          Item.hitBoxes[2][1][4] = 202;
          Item.hitBoxes[2][1][5] = 224;
          map.tiles[12][13] = 1;
          map.tiles[13][13] = 1;
          map.tiles[14][13] = 1;
          map.tiles[12][14] = 1;
          map.tiles[13][14] = 1;
          map.tiles[14][14] = 1;
          break;
       case 4:
          Item.hitBoxes[3][2][0] = 10;
          Item.hitBoxes[3][2][1] = 39;
          Item.hitBoxes[3][2][2] = 29;
          Item.hitBoxes[3][2][3] = 16;
          Item.hitBoxes[3][2][4] = 346;
          Item.hitBoxes[3][2][5] = 224;
          map.tiles[21][13] = 1;
          map.tiles[22][13] = 1;
          map.tiles[23][13] = 1;
          map.tiles[21][14] = 1;
          map.tiles[22][14] = 1;
          map.tiles[23][14] = 1;
          break;
       case 5:
          return;
       case 6:
          return;
       case 7:
          Item.hitBoxes[6][0][0] = 10;
          Item.hitBoxes[6][0][1] = 39;
          Item.hitBoxes[6][0][2] = 29;
          Item.hitBoxes[6][0][3] = 16;
          Item.hitBoxes[6][0][4] = 26;
          Item.hitBoxes[6][0][5] = 128;
          map.tiles[1][7] = 1;
          map.tiles[2][7] = 1;
          map.tiles[3][7] = 1;
          map.tiles[1][8] = 1;
          map.tiles[2][8] = 1;
          map.tiles[3][8] = 1;
       }

    }

    // Randomly lets an active sprite say a line, depending on its kind.
    private static void updateSprite(int id) {
       // Rolls 0 to 999 once per call. A line is queued only when the roll is one of the values
       // listed for the sprite's kind, and all of those values are valid indexes of taunts.
       int rand = Math.abs(random.nextInt() % 1000);
       if (sprites[id].state == 1) {
          switch (sprites[id].kind) {
          // Kind 1 speaks on rolls 0 to 4, five chances in a thousand per frame; kinds 2 and 5
          // have six values and kind 3 has five. At 10 frames a second, six values give a line
          // about every 17 s.
          case 1:
             if (rand < 5) {
                break;
             }
             return;
          case 2:
             if (rand != 3 && rand != 5 && rand != 6 && rand != 7 && rand != 8 && rand != 11) {
                return;
             }
             DrawUtil.splitString(sprites[id].messages, taunts[rand], 6);
             return;
          case 3:
             if (rand != 0 && rand != 4 && rand != 9 && rand != 10 && rand != 12) {
                return;
             }
             DrawUtil.splitString(sprites[id].messages, taunts[rand], 6);
             return;
          case 5:
             if (rand != 2 && rand != 3 && rand != 5 && rand != 8 && rand != 13 && rand != 14) {
                return;
             }
             break;
          // Any other kind never speaks here.
          default:
             return;
          }
          DrawUtil.splitString(sprites[id].messages, taunts[rand], 6);
       }

    }

   /**
    * In the tutorial every enemy slot is null, so the first loop finds no living enemy and the
    * second has nothing to count; the tutorial ends through updateTutorial instead.
    */
   private static final void advanceSpriteTimers() {
      // Returns while any sprite from index 1 up is still alive, so the stage ends only when
      // every non-null sprite has health 0 or less.
      for (byte i = 1; i < sprites.length; i++) {
         if (sprites[i] != null && sprites[i].health > 0) {
            return;
         }
      }
      for (byte i = 1; i < sprites.length; i++) {
         if (sprites[i] != null) {
            // Once tick reaches 10 this block runs on every later call, because tick is clamped
            // back to 10 here and then incremented to 11. So state 6, the story text at
            // storyTexts[currentStage * 2] (stage 3 gives index 6) and the unlock are applied again each
            // frame. unlocked has 5 entries, so only currentStage values 0 to 4 fit.
            if (sprites[i].tick >= 10) {
               sprites[i].tick = 10;
               state = 6;
               DrawUtil.splitString(messages, storyTexts[currentStage * 2], 8);
               // Stage s unlocks the level-select row with the same number, so finishing stage 2
               // makes row 2 selectable.
               unlocked[currentStage] = true;
            }

            // Starting from 0, the tick counts ten frames after the last enemy falls, and the
            // check above fires on the eleventh, about a second at the 100 ms frame.
            ++sprites[i].tick;
         }
      }

   }

   private static final void checkPlayerDeath() {
      // Called last in updateFrame, so a frame that both clears the stage and kills the player
      // ends on the lose screen, with state 8 overwriting state 6.
      if (sprites[0].health <= 0) {
         state = 8;
      }

   }

    private static void releaseSprites() {
       // Puts dead enemies into state 3 with health clamped to 0 and the stage's death animation.
       // This repeats every frame while they stay dead.
       switch (currentStage) {
       case 1:
          if (sprites[1].health <= 0) {
             sprites[1].state = 3;
             sprites[1].health = 0;
             sprites[1].animId = 22;
          }
          break;
       case 2:
          if (sprites[1].health <= 0) {
             sprites[1].state = 3;
             sprites[1].health = 0;
             sprites[1].animId = 35;
             return;
          }
          break;
       case 3:
          if (sprites[1].health <= 0) {
             sprites[1].state = 3;
             sprites[1].health = 0;
             sprites[1].animId = 35;
          }

          if (sprites[2].health <= 0) {
             sprites[2].state = 3;
             sprites[2].health = 0;
             sprites[2].animId = 46;
          }
          break;
       case 4:
          if (sprites[1].health <= 0) {
             sprites[1].state = 3;
             sprites[1].health = 0;
             sprites[1].animId = 59;
          }

          if (sprites[2].health <= 0) {
             sprites[2].state = 3;
             sprites[2].health = 0;
             sprites[2].animId = 46;
          }

          if (sprites[3].health <= 0) {
             sprites[3].state = 3;
             sprites[3].health = 0;
             sprites[3].animId = 46;
          }
          break;
       default:
          return;
       }

    }

    // Starts a camera pan towards the first sprite in state 2.
    private static void startSpriteMove() {
       // The first enemy in state 2, a trigger reaction, gets the camera. The target centres it on
       // the 176x208 screen, clamped at 0 on the left and top, so a sprite at (400, 80) gives the
       // target (312, 0). The current camera is saved in panStart for the way back.
       for (byte i = 1; i < sprites.length; i++) {
          if (sprites[i] != null && sprites[i].state == 2) {
             panPos[0] = cameraX;
             panPos[1] = cameraY;
             panPos[2] = sprites[i].posX - 88;
             panPos[3] = sprites[i].posY - 104;
             if (panPos[2] <= 0) {
                panPos[2] = 0;
             }

             if (panPos[3] <= 0) {
                panPos[3] = 0;
             }

             panStart[0] = panPos[0];
             panStart[1] = panPos[1];
             panStart[2] = panPos[2];
             panStart[3] = panPos[3];
             activeSpriteIndex = i;
             // State 9 makes run call stepSpriteMove each frame, and canMove false stops all
             // walking until the pan finishes.
             state = 9;
             canMove = false;
             panPhase = 0;
             return;
          }
       }

    }

    // Phase 0 pans the camera to the sprite, phase 1 pans it back.
    private static void stepSpriteMove() {
       switch (panPhase) {
       case 0:
          // Each call moves half the remaining distance and jumps straight to the target once less
          // than 5 px remain. From 0 to 100 the camera goes 50, 75, 87, 93, 96 and then 100, six
          // calls.
          panStepX = Math.abs(panPos[0] - panPos[2]) / 2;
          panStepY = Math.abs(panPos[1] - panPos[3]) / 2;
          if (Math.abs(panPos[0] - panPos[2]) < 5) {
             panStepX = 0;
             cameraX = panPos[2];
          }

          if (Math.abs(panPos[1] - panPos[3]) < 5) {
             panStepY = 0;
             cameraY = panPos[3];
          }

          if (panPos[0] < panPos[2]) {
             cameraX += panStepX;
             panPos[0] += panStepX;
          } else {
             cameraX -= panStepX;
             panPos[0] -= panStepX;
          }

          if (panPos[1] < panPos[3]) {
             cameraY += panStepY;
             panPos[1] += panStepY;
          } else {
             cameraY -= panStepY;
             panPos[1] -= panStepY;
          }

          // At the target, walking is allowed again while the camera waits. When the sprite leaves
          // state 2, either walking again (1) or dead (3), the pan turns back toward the saved
          // camera point.
          if (cameraX == panPos[2] && cameraY == panPos[3]) {
             canMove = true;
             if (sprites[activeSpriteIndex].state == 1 || sprites[activeSpriteIndex].state == 3) {
                canMove = false;
                panPos[0] = panStart[0];
                panPos[1] = panStart[1];
                panPhase = 1;
             }
          }
          break;
       case 1:
          // Phase 1 moves the pair in indexes 2 and 3 back toward the saved point in 0 and 1, with
          // the same halving and 5 px snap, then returns to play.
          panStepX = Math.abs(panPos[0] - panPos[2]) / 2;
          panStepY = Math.abs(panPos[1] - panPos[3]) / 2;
          if (Math.abs(panPos[0] - panPos[2]) < 5) {
             panStepX = 0;
             cameraX = panPos[0];
          }

          if (Math.abs(panPos[1] - panPos[3]) < 5) {
             panStepY = 0;
             cameraY = panPos[1];
          }

          if (panPos[0] < panPos[2]) {
             cameraX -= panStepX;
             panPos[2] -= panStepX;
          } else {
             cameraX += panStepX;
             panPos[2] += panStepX;
          }

          if (panPos[1] < panPos[3]) {
             cameraY -= panStepY;
             panPos[3] -= panStepY;
          } else {
             cameraY += panStepY;
             panPos[3] += panStepY;
          }

          if (cameraX == panPos[0] && cameraY == panPos[1]) {
             canMove = true;
             state = 5;
          }
       }

    }

    private final void updateBoss() {
       if (currentStage == 4 && boss != null) {
          // While walking, the boss turns clockwise at the corners of a loop: up to (11, 10), then
          // right; right to (16, 10), then down; down to (16, 17), then left; left to (11, 17),
          // then up.
          if (boss.state == 1) {
             switch (boss.direction) {
             case 0:
                if (boss.posX / 16 == 11 && boss.posY / 16 == 10) {
                   boss.direction = 3;
                }
                break;
             case 1:
                if (boss.posX / 16 == 11 && boss.posY / 16 == 17) {
                   boss.direction = 0;
                }
                break;
             case 2:
                if (boss.posX / 16 == 16 && boss.posY / 16 == 17) {
                   boss.direction = 1;
                }
                break;
             case 3:
                if (boss.posX / 16 == 16 && boss.posY / 16 == 10) {
                   boss.direction = 2;
                }
             }

             // Touching the player puts the boss in state 4, and the block below then runs on
             // every frame the boss stays in state 4.
             if (this.isBossColliding()) {
                boss.state = 4;
             }
          }

          if (boss.state == 4) {
             switch (boss.direction) {
             // The attack animation depends on the heading: 64 up, 65 down, and 68 left or right.
             case 0:
                boss.animId = 64;
                break;
             case 2:
                boss.animId = 65;
                break;
             default:
                boss.animId = 68;
             }

             // Push the player one tile back, unless that tile is blocked (the push goes against
             // its facing, so isPassable is asked with the facing turned round).
             sprites[0].phase = 2;
             sprites[0].updateTimers();
             sprites[0].direction ^= 2;
             boolean free = sprites[0].isPassable();
             sprites[0].direction ^= 2;
             // The player moves 16 px backward and the camera moves the same 16 px, so the
             // player's place on screen does not change. Facing up at y 160, the player goes to y
             // 176.
             if (free)
             switch (sprites[0].direction) {
             case 0:
                sprites[0].posY += 16;
                cameraY += 16;
                break;
             case 1:
                sprites[0].posX += 16;
                cameraX += 16;
                break;
             case 2:
                sprites[0].posY -= 16;
                cameraY -= 16;
                break;
             case 3:
                sprites[0].posX -= 16;
                cameraX -= 16;
             }
          }

       }
    }

   private boolean isBossColliding() {
      // The boss's small box and the player's tall box, each as x, y, width and height.
      this.bossBox = boss.getSmallBox();
      this.playerBox = sprites[0].getTallBox();
      int px = this.playerBox[0];
      int py = this.playerBox[1];
      int pw = this.playerBox[2];
      int ph = this.playerBox[3];
      int bx = this.bossBox[0];
      int by = this.bossBox[1];
      int bw = this.bossBox[2];
      int bh = this.bossBox[3];
      // Edges that only touch count as overlap: a player box at x 0, 16 wide, meets a boss box at
      // x 16.
      if (py + ph >= by && py <= by + bh && px + pw >= bx && px <= bx + bw) {
         return true;
      }
      return false;
   }

   private static boolean rectsOverlap(int ax, int ay, int aw, int ah, int bx, int by, int bw, int bh) {
      // The same inclusive test, on the rectangles passed in. The tutorial passes the player as
      // 16x32 and the marker as 16x16.
      if (ay + ah >= by && ay <= by + bh && ax + aw >= bx && ax <= bx + bw) {
         return true;
      }
      return false;
   }

    private final void updateTutorial() {
       // Each step puts the marker on a cell and waits for its condition, and the marker cell is
       // the cell tested. The marker at (176, 32) is cell (11, 2), read by step 5; (176, 160) is
       // the tools cell (11, 10) of step 6; and (96, 128) is cell (6, 8) of step 9.
       if (currentStage == 7) {
          switch (tutorialStep) {
          case 0:
             floatIconX = 96;
             floatIconY = 80;
             // Step 0 passes when the player's 16x32 box meets the 16x16 marker; a player at (96,
             // 64) spans y 64 to 96 and so meets a marker at y 80.
             if (rectsOverlap(sprites[0].posX, sprites[0].posY, 16, 32, floatIconX, floatIconY, 16, 16)) {
                ++tutorialStep;
                addMessage("按4向左移动");
             }
             break;
          case 1:
             floatIconX = 48;
             floatIconY = 80;
             if (rectsOverlap(sprites[0].posX, sprites[0].posY, 16, 32, floatIconX, floatIconY, 16, 16)) {
                ++tutorialStep;
                addMessage("按2向上移动");
             }
             break;
          case 2:
             floatIconX = 48;
             floatIconY = 32;
             if (rectsOverlap(sprites[0].posX, sprites[0].posY, 16, 32, floatIconX, floatIconY, 16, 16)) {
                ++tutorialStep;
                addMessage("前面有一个开关");
                addMessage("接触开关可以");
                addMessage("开启关闭电灯");
             }
             break;
          // Step 3 only places its marker and waits. Step 7 keeps the current marker until keyPlay
          // moves the tutorial to 8, and step 8 also just places its marker.
          case 3:
             floatIconX = 48;
             floatIconY = 16;
             break;
          case 4:
             floatIconX = 112;
             floatIconY = 32;
             if (rectsOverlap(sprites[0].posX, sprites[0].posY, 16, 32, floatIconX, floatIconY, 16, 16)) {
                ++tutorialStep;
                addMessage("前面有一个箱子");
                addMessage("箱子可以推和拉");
             }
             break;
          case 5:
             floatIconX = 176;
             floatIconY = 32;
             // Passes once the cell at column 11, row 2 no longer holds 19.
             if (map.things[11][2] != 19) {
                ++tutorialStep;
                addMessage("很好下面有个钳子");
                addMessage("把钳子拿起来");
             }
             break;
          case 6:
             floatIconX = 176;
             floatIconY = 160;
             // Passes once the tools cell at (11, 10) is 0.
             if (map.tools[11][10] == 0) {
                ++tutorialStep;
                addMessage("按0打开物品栏");
             }
             break;
          case 7:
          default:
             break;
          case 8:
             floatIconX = 48;
             floatIconY = 160;
             break;
          case 9:
             floatIconX = 96;
             floatIconY = 128;
             if (map.things[6][8] == 10) {
                ++tutorialStep;
                addMessage("现在可以开门了");
             }
             break;
          case 10:
             floatIconX = 96;
             floatIconY = 192;
             // tutorialStep is not advanced, so while the cell stays 0 the state and story text are set
             // again on each call.
             if (map.things[6][12] == 0) {
                state = 6;
                DrawUtil.splitString(messages, storyTexts[currentStage * 2], 8);
             }
          }

       }
    }

    private final void updateFrame() {
       // The map scrolls with the player only while the player walks or reacts, its way is free,
       // and no pan is running.
       if (sprites[0].state == 1 || sprites[0].state == 2) {
          sprites[0].animationLooped = false;
          if (sprites[0].isPassable() && canMove) {
             map.scrollWithPlayer();
          }
       }

       if (!anyKeyHeld) {
          // With no key down, the player is snapped onto the grid.
          sprites[0].snapToGrid();
       }

       map.updateFire();
       // Patrol turns and triggers are applied before the enemies move below, so a new heading is
       // used in this same frame.
       updateEntities();
       updateTriggers();

       byte i;
       for (i = 1; i < sprites.length; i++) {
          if (sprites[i] != null) {
             sprites[i].chooseAnimation();
             // Enemies step only while walking, unblocked and outside a pan; interact and the
             // random taunt run either way.
             if (sprites[i].state == 1 && sprites[i].isPassable() && canMove) {
                sprites[i].move();
             }

             sprites[i].interact();
             updateSprite(i);
          }
       }

       // The boss is updated separately because it is not in sprites.
       if (currentStage == 4 && boss != null) {
          boss.chooseAnimation();
          if (boss.state == 1) {
             boss.move();
          }

          this.updateBoss();
          boss.updateAnimation();
       }

       sprites[0].interact();
       // In the tutorial stage, pushing is held back until the step that shows the box message has
       // passed (tutorialStep > 4).
       if (currentStage != 7) {
          sprites[0].pushBlock();
       } else if (tutorialStep > 4) {
          sprites[0].pushBlock();
       }

       sprites[0].pickUpItems();
       sprites[0].collectTileItems();
       sprites[0].updateAnimation();

       for (i = 1; i < sprites.length; i++) {
          if (sprites[i] != null) {
             sprites[i].updateAnimation();
          }
       }

       sprites[0].clearHighlights();
       // Tile effects on the player are skipped during the camera pan.
       if (state != 9) {
          updatePlayerTile();
       }

       this.updateTutorial();
       // Deaths are settled first, then the stage-end and player-death checks run last, so their
       // state changes decide how the frame ends.
       releaseSprites();
       advanceSpriteTimers();
       checkPlayerDeath();
    }

    private static final void releaseStageImages() {
        // Runs on every loading and play frame, but this test means it only does work once after
        // each visit to the title menu.
        if (background != null) {
            background = null;
            imgDoor = null;
            choseFrame = null;
            buttonFocus = null;
            buttonImage = null;
        }

    }

    private static final void releaseMenuImages() {
        // Runs on every stage-intro frame; the test means the loading art is dropped once.
        if (imgMenu != null) {
            imgMenu = null;
            dialogImage = null;
        }

    }



	private void loadSms() {
		byte[] record;
		// A stored record replaces the default counters; with no record, the five zeros stay.
		if ((record = readWriteRecord(true, null, "sms")) != null) {
			bytesA = record;
		}
	}

	public final void saveSms() {
		try {
			// Overwrites the stored counters with the current array and prints each one; any
			// exception is ignored.
			readWriteRecord(false, bytesA, "sms");
			for (int i=0; i<bytesA.length; i++)
				System.out.println(bytesA[i]);
		} catch (Exception e) {}
	}

	
	
	// Sends one SMS of the purchase to the suite's SMS-Number; false when it is not sent.
	private boolean sendSms() {
		try {
			// The destination and the text come from the application properties SMS-Number and
			// SMS-Text. Any exception, including the platform refusing the send, gives false,
			// which keyPurchase treats as a refusal.
			MessageConnection conn = (MessageConnection) Connector.open("sms://" + midlet.getAppProperty("SMS-Number"));
			TextMessage msg = (TextMessage) conn.newMessage(MessageConnection.TEXT_MESSAGE);
			msg.setPayloadText(midlet.getAppProperty("SMS-Text"));
			conn.send(msg);
			conn.close();
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public final void hideNotify() {
		// While the purchase prompt is up nothing changes here, so the prompt is still showing and
		// still answering keys when the screen returns.
		if (!confirming) {
			hidden = true;
			active  = false;
			savedState = state;
		}
	}

	
	// Reads record 1 of the store when read is true; otherwise replaces the store's content with data.
	private static byte[] readWriteRecord(boolean read, byte[] data, String storeName) {
        byte[] result = null;
        // A write with null data is refused at once and returns null.
        if (data == null && !read) 
            return null;
        if (!read) {
            // A write deletes the store first, so the store reopens empty and the data goes in
            // with addRecord as record 1; setRecord runs only when that delete failed.
            try 
                { RecordStore.deleteRecordStore(storeName); } 
            catch (Exception e) {}
        }
        try {
        	RecordStore store;
            // Opening with create set also makes an empty store on a read, and that read then
            // returns null.
            if ((store = RecordStore.openRecordStore(storeName, true)).getNumRecords() == 0) {
                if (!read) 
                    store.addRecord(data, 0, data.length);
            } else if (read) 
                result = store.getRecord(1);
            else 
                store.setRecord(1, data, 0, data.length);
            store.closeRecordStore();
        } 
        catch (Exception e) {}
        return result;
    }

	
	private static void loadScores() {
        RecordStore store = null;
        String[] names;
        // listRecordStores gives null when the program has no stores at all, so a first run reads
        // nothing.
        if ((names = RecordStore.listRecordStores()) != null) {
            try 
                { store = RecordStore.openRecordStore("scores", false); } 
            catch (RecordStoreFullException e1) 
                { e1.printStackTrace(); } 
            catch (RecordStoreNotFoundException e1) 
                { e1.printStackTrace(); } 
            catch (RecordStoreException e1) 
                { e1.printStackTrace(); }
            // Without a "scores" store (a first run) there is nothing to read.
            if (store != null) try {
                // Field order and types must match saveScores exactly: int currentStage, boolean
                // musicOn, then one boolean per unlocked entry (4 + 1 + 5 = 10 bytes with five
                // entries).
                ByteArrayInputStream bytesIn = new ByteArrayInputStream(store.getRecord(1));
                DataInputStream dataIn = new DataInputStream(bytesIn);
                currentStage = dataIn.readInt();
                musicOn = dataIn.readBoolean();
                for (byte i=0; i<unlocked.length; i++) 
                    unlocked[i] = dataIn.readBoolean();
                dataIn.close();
                bytesIn.close();
            } catch (RecordStoreNotOpenException e2) 
                 { e2.printStackTrace(); }
             catch (InvalidRecordIDException e2) 
                 { e2.printStackTrace(); } 
             catch (RecordStoreException e2) 
                 	{ e2.printStackTrace(); }
              catch (IOException e2) 
                 	{ e2.printStackTrace(); }
            finally {
                try 
                    { if (store != null) store.closeRecordStore(); } 
                catch (RecordStoreNotOpenException e3) {} 
                catch (RecordStoreException e3) {}
            }
        }
    }

	private static void saveScores() {
        RecordStore store = null;
        // Deleting first leaves exactly one record, id 1, in the new store, which is the record
        // loadScores reads.
        try 
            { RecordStore.deleteRecordStore("scores"); } 
        catch (RecordStoreNotFoundException e1) 
            { e1.printStackTrace(); } 
        catch (RecordStoreException e1) 
            { e1.printStackTrace(); }
        try 
            { store = RecordStore.openRecordStore("scores", true); } 
        catch (RecordStoreFullException e1) 
            { e1.printStackTrace(); } 
        catch (RecordStoreNotFoundException e1) 
            { e1.printStackTrace(); } 
        catch (RecordStoreException e1) 
            { e1.printStackTrace(); }
        ByteArrayOutputStream bytesOut = new ByteArrayOutputStream();
        DataOutputStream dataOut = new DataOutputStream(bytesOut);
        try {
            // Writes the int currentStage, the boolean musicOn and one boolean per unlocked entry,
            // the order loadScores reads them in.
            dataOut.writeInt(currentStage);
            dataOut.writeBoolean(musicOn);
            for (byte i=0; i<unlocked.length; i++)
                dataOut.writeBoolean(unlocked[i]);
        } catch (IOException e1) 
            { e1.printStackTrace(); }
        try 
            { dataOut.flush(); } 
        catch (IOException e1) 
            { e1.printStackTrace(); }
        byte[] bytes = bytesOut.toByteArray();
        if (store != null) try 
            { store.addRecord(bytes, 0, bytes.length); } 
        catch (RecordStoreNotOpenException e) 
            { e.printStackTrace(); } 
        catch (RecordStoreFullException e) 
            { e.printStackTrace(); } 
        catch (RecordStoreException e) 
            { e.printStackTrace(); }
        try {
            dataOut.close();
            bytesOut.close();
        } catch (IOException e2) 
            { e2.printStackTrace(); }
        finally {
            try 
                { if (store != null) store.closeRecordStore(); } 
            catch (RecordStoreNotOpenException e3) {} 
            catch (RecordStoreException e3) {}
        }
    }
	
	
	
	private void loadSelectButton() {
        // currentStage must be 1..4 because bytesA[currentStage - 1] indexes only the first four bytes;
        // bytesA[4] is tested separately.
        if ((currentStage < 1) || (currentStage > 4)) return;
        // The prompt opens only while the whole-game count is under 4 and this stage's count is
        // under 2, and on stage 1 only when confirmed is also true. With bytesA {0, 0, 1, 0, 0} on
        // stage 3 it opens; once entry 2 reaches 2, or entry 4 reaches 4, it stays shut.
        if ((bytesA[4] < 4) && (bytesA[currentStage - 1] < 2)) 
            if ((currentStage == 1) ? (confirmed) : (currentStage > 1))
            {
                // run checks confirming before calling this, so the prompt opens once and stays
                // open until keyPurchase closes it.
                confirming = true;
                answer = 0;
                if (cursorImage == null)
                {
                    try 
                        { cursorImage = Image.createImage("/selectButton.png"); } 
                    catch (IOException ioe) 
                        { ioe.printStackTrace(); }
                }
            }
    }
	
	public final void run() {
		// One frame per pass: update by state while active, request a collection, sleep for the
		// rest of 100 ms, then repaint and wait for the paint with serviceRepaints, so updates and
		// drawing take turns.
		while (running) {
			long time = System.currentTimeMillis();
			if (active) {
				switch (state) {
				case 0:
					
					// step belongs to the inherited splash screen; when it reports true, the
					// prologue follows.
					if (step()) 
						state = 1;
					break;
				case 1:
					releaseImages();
					break;
				case 3:

					// Every loading frame empties the notice queue, clears the menu art and runs
					// one loading step.
					dialogTimer = 0;
					dialogs.removeAllElements();
					releaseStageImages();
					updateStage();

					// Moves on only when the last step has run, with dirty set and timer at 30.
					if ((dirty) && (timer == 30)) {
						state = 4;
						timer = 0;
					}
					break;
				case 4:
					releaseMenuImages();
					break;
				case 5:
					if (confirming)
						break;
		            // loadSelectButton runs first. A frame that opens the prompt still finishes
		            // its update, and later frames stop at the confirming test.
		            loadSelectButton();
		            releaseStageImages();
			        // applyDirection turns the player from the held keys before updateFrame moves
			        // it, and startSpriteMove runs last, so a reaction from this frame starts the
			        // pan on the next.
			        applyDirection();
		            updateFrame();
		            startSpriteMove();
					break;
				case 7:
					// The win and lose screens drop the sprites; resetGame does the same on the
					// way back to the menu.
					for (byte i=0; i<sprites.length; i++)
						sprites[i] = null;
					break;
				case 8:
					for (byte i=0; i<sprites.length; i++)
						sprites[i] = null;
					break;
				case 9:
					// During the pan the map is redrawn every frame because the camera moves. The
					// world keeps updating, with walking held back by canMove.
					TileMap.needsRedraw = true;
					updateFrame();
					stepSpriteMove();
					break;
				default:
					break;
				}
			}

			System.gc();

			long timeSleep;
			// An update that took 30 ms leaves a 70 ms sleep; one that took 100 ms or more leaves
			// none.
			if ((timeSleep = 100 - (System.currentTimeMillis() - time)) > 0) {
				try {
					Thread.sleep(timeSleep);
				} catch (InterruptedException ioe) {
					ioe.printStackTrace();
				}
			}
			repaint();
			serviceRepaints();
			// Quits after this frame's repaint, once running is false.
			if (!running) 
				midlet.quit();
		}
	}
}
