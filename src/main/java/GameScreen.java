import java.util.Random;
import java.util.Vector;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Nearly all state below is static, so it outlives any one GameScreen. A second instance sees
 * whatever the previous one left behind, not these initial values, because static initializers run
 * only once per class load.
 */
public final class GameScreen extends SplashScreen implements Runnable {
	// objects
	public C_MIDlet midlet;
	public static SoundPlayer soundPlayer = new SoundPlayer();
	/**
	 * sprites, actorPositions, actorHp, actorAnim and actorImages are all sized 4 and indexed
	 * alike. Changing the actor count means changing all five together.
	 */
	public static Entity[] sprites = new Entity[4];
	/**
	 * Each actor holds two ints.
	 */
	public static int[][] actorPositions = new int[4][2];
	public static Entity boss;
	/**
	 * There are 22 slots, and every slot is null until filled.
	 */
	public static Item[] effects = new Item[22];
	public static TileMap map = new TileMap();
	public static Graphics graphics;
	/**
	 * The thread is created with this object when the screen is constructed but is not started
	 * here. A Thread can be started only once, so running the loop again after run() returns needs
	 * a new Thread.
	 */
	public Thread gameThread = new Thread(this);
	public static Random random = new Random();

	public boolean running = true;
	private boolean hidden;
	private boolean active = true;
	private boolean dirty;
	// level state
	public static int state = 0;
	public static int level = 0;
	/**
	 * hp and the other ints given no initializer start at 0.
	 */
	public static int hp;
	public static int stage2 = 7;
	public static int cameraX;
	public static int cameraY;
	public static int counter;
	public static boolean anyKeyHeld;
	/**
	 * soundOn starts false as the Java default, while musicOn below starts true.
	 */
	public static boolean soundOn;
	public static boolean paused;
	public static boolean flagF;
	public static boolean gameOver;
	public static int timer;
	/**
	 * The Vector is null until assigned, so it must be created before first use.
	 */
	public static Vector messages;

	public static int helpPage;
	public static int helpScrollY;
	public static int savedState;

	public static boolean musicOn = true;

	public static boolean flagI = true;

	public int[] actorHp = new int[4];

	public int[] actorAnim = new int[4];

	public static int offsetX ;
	public static int floatIconX = 96;
	public static int floatIconY = 80;
	public static boolean flagJ = true;

	public static int countA;
	/**
	 * There are five entries, and only the first is true at start.
	 */
	public static boolean[] unlocked = {
			true, false, false, false, false
	};
	/**
	 * These images stay null until something loads them. Being static, they stay held by the class
	 * after a screen is discarded.
	 */
	public static Image mapImage = null;
	public static Image thingImage = null;
	public static Image toolImage = null;
	public static Image bagImage = null;
	public static Image blankImage = null;
	public static Image thinkImage = null;
	public static Image bossIcon = null;
	public static Image fireImage = null;
	public static Image[] actorImages = new Image[4];
	public static Image background = null;
	public static Image imgMenu = null;
	public static Image dialogImage = null;
	public static Image imgDoor = null;

	public static Image backgroundImage = null;
	public static Image choseFrame = null;
	public static Image buttonFocus = null;
	public static Image buttonImage = null;

	public static Image imgGhost = null;

	public static Image imgEffect = null;
	/**
	 * There are six paths, which is more than the four actorImages slots.
	 */
	public static String[] imagePaths = {
			"/actor.png", "/xd.png", "/sq.png", "/hy.png", "/boss.png", "/dog.png"
	};
	/**
	 * Each row holds four ints. The first value restarts at 0 in five places, at rows 0, 30, 51,
	 * 62 and 87. There are 97 rows in all, so the last valid index is 96.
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
	 * Every value here lies between 0 and 96, the same range as the 97 rows of frameRects. Adding
	 * or removing a row there moves every later index, so the numbers here would need rechecking.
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
	 * The trailing numbers are the array indexes, with 31 lines running from 0 to 30. Inserting or
	 * removing a line shifts every later index.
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
	 * There are 16 lines, indexed 0 to 15, and the trailing numbers are indexes as in storyLines.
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
	 * Each entry is one long string; any line breaking is left to the code that draws it.
	 */
	public static String[] introTexts = {
			"\u96f7\u7535\u4ea4\u52a0\u7684\u96e8\u591c\uff0c\u4e00\u7fa4\u76d7\u5893\u8d3c\u5728\u68ee\u6797\u4e2d\u6316\u6398\u575f\u5893\u3002\u4e00\u4ef6\u201c\u7edd\u4e16\u74f7\u5668\u201d\u51fa\u571f\u4e86\uff0c\u626c\u957f\u800c\u53bb\u7684\u76d7\u5893\u8d3c\u5c06\u968f\u8eab\u8bc1\u4ef6\u843d\u5728\u575f\u573a\u2026\u2026\u4e00\u53ea\u9b3c\u722c\u51fa\u543c\u9053\uff1a\u201c\u628a\u591c\u58f6\u8fd8\u7ed9\u6211\uff01\u201d\u9b3c\u6000\u7740\u6ee1\u8154\u4ec7\u6068\u3001\u4e3a\u4e86\u627e\u5bfb\u88ab\u5f53\u4f5c\u7edd\u4e16\u74f7\u5668\u7684\u591c\u58f6\uff0c\u5faa\u7740\u76d7\u5893\u8d3c\u7559\u4e0b\u7684\u7ebf\u7d22\uff0c\u5f00\u59cb\u4e86\u4e00\u8054\u4e32\u62a5\u590d\u884c\u52a8\uff0c\u6076\u6bd2\u8bd9\u8c10\u751f\u6b7b\u4e00\u53d1\u7684\u6574\u86ca\uff0c\u9b3c\u6574\u4eba\u7684\u53e6\u7c7b\u4e16\u754c\u2026\u2026\u8ba9\u4f60\u60ca\u5fc3\uff0c\u8ba9\u4f60\u8fc7\u763e\uff0c\u8ba9\u4f60\u4e3a\u6240\u6b32\u4e3a\uff01", // 0
			"\u4f60\u626e\u6f14\u9b3c\uff0c\u5bf9\u624b\u662f\u7fa4\u76d7\u5893\u8d3c\uff0c\u4f60\u7684\u76ee\u6807\u5c31\u662f\u8981\u628a\u4f60\u7684\u5bf9\u624b\u6574\u722c\u4e0b\uff01\u4f60\u53ea\u80fd\u5446\u5728\u9ed1\u6697\u4e2d\uff0c\u5149\u4f1a\u4f7f\u4f60\u635f\u8840\u3002\u4f60\u53ef\u4ee5\u5173\u706f\u8ba9\u9ed1\u6697\u66f4\u591a\uff0c\u5f53\u7136\uff0c\u5bf9\u624b\u8001\u662f\u559c\u6b22\u5f00\u706f\u7684\uff1b\u4f60\u53ef\u4ee5\u63a8\u7bb1\u5b50\u5835\u4f4f\u5bf9\u624b\u53bb\u8def\u5e76\u70b9\u71c3\u7bb1\u5b50\u6765\u6574\u86ca\u3001\u7ed9\u4ed6\u4eec\u8bbe\u9677\u9631\u7b49\u3002\u5404\u79cd\u5f97\u5230\u7684\u9053\u5177\u90fd\u4f1a\u653e\u5230\u4f60\u79c1\u4eba\u9053\u5177\u680f\u4e2d\uff0c\u4f60\u53ef\u4ee5\u643a\u5e26\u5e76\u4f7f\u7528\u5b83\u4eec\uff0c\u5e76\u53ef\u8ba9\u4e24\u79cd\u9053\u5177\u76f8\u4e92\u7ec4\u5408\u51fa\u53ef\u7528\u7684\u6574\u4eba\u5de5\u5177\u3002\u654c\u4eba\u4e0b\u4e00\u6b65\u8981\u5e72\u4ec0\u4e48\uff0c\u770b\u4ed6\u5934\u4e0a\u7684\u56fe\u6807\u5c31\u80fd\u9884\u77e5\u3002\u6e38\u620f\u51714\u5173\uff0c\u6bcf\u5173\u6240\u6709\u654c\u4eba\u5931\u8840\u800c\u4ea1\u5c31\u662f\u4f60\u80dc\u51fa\uff01", // 1
	};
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
	 * There are four entries.
	 */
	public static String[] menuItems = {
			"\u7ee7\u7eed\u6e38\u620f", "\u6e38\u620f\u8bbe\u7f6e", "\u6e38\u620f\u5e2e\u52a9", "\u9000\u51fa\u6e38\u620f"
	};
	public static String[] aboutLines = {
			"\u6e38\u620f\u540d\u79f0:\u9b3c\u6574\u4eba", // 0
			"\u7248\u672c:1.0.0", // 1
			"\u5f00\u53d1\u5546:Example Studio" // 2
	};
}
