import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

public final class GameScreen extends SplashScreen implements Runnable
{
    public C_MIDlet midlet;
    private boolean dirty;

    public static Entity[] sprites = new Entity[4];
    public static Entity boss;
    public static Item[] effects = new Item[22];

    public static TileMap map = new TileMap();
    public static int stage2 = 7;
    public static int cameraX, cameraY, timer;
    public static Vector messages;
    public static boolean flagE;
    public static boolean flagF;

    public Thread gameThread = new Thread( this );

    public static int offsetX;
    public static boolean flagH = true;
    public static boolean flagI = true, flagJ = true;
    public static int countA;
    public static int floatIconX = 96, floatIconY = 80;
    public static int countF;
    private static int animTimer;
    public boolean flagK;
    public int cursorX = 160;
    public static Image mapImage = null;//背景布
    public static Image thingImage = null;
    public static Image toolImage = null;//工具图标
    public static Image bagImage = null;//物品图标
    public static Image blankImage = null;//空白图标
    public static Image thinkImage = null;//想法气泡图标
    public static Image fireImage = null;//火焰图标
    public static Image[] actorImages = new Image[4];
    public static Image background = null;
    private static int[] arrayE = new int[4];
    private static int[] arrayF = new int[4];
    public static String[] imagePaths = {"/actor.png", "/xd.png", "/sq.png", "/hy.png", "/boss.png", "/dog.png"};
    public int dragIndex = -1, cursor;
    private static int countH, countI, countJ, countK, countL;
    public static boolean canMove = true;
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
    public static final String[] levelNames = {"教学关", "第一关", "第二关", "第三关", "第四关"};

    public static Vector dialogs;
    public int countB;
    public byte[] stageFlags = {0, 0, 0, 0, 0};
    public static boolean confirmed = false;
    private boolean confirming = false;
    private String[][] purchaseTexts = {{"购买本关，3元/关(共四关)", "只需要6元即可永久畅玩！"} ,
                    {"系统将2次发送短信，", "请连续按确定即可", "开始本关游戏！"} ,
                    {"系统将四次发送短信", "请连续按确定即可", "通玩此游戏！"}};
    private int cursor2 = 1;
    private int answer = 0;
    private boolean choice = false;

    public Image cursorImage; 

    private Font font = Font.getFont( Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    /**
     * Each text line takes the font height plus 5 pixels, and lineSpan covers five lines. For
     * example, height 12 gives 17 and 85.
     */
    private int lineHeight = font.getHeight() + 5;
    private int lineSpan = lineHeight * 5;    
    
    /**
     * 构造器
     */
    public GameScreen( C_MIDlet midlet ){
        // Runs before midlet is assigned, so loadSms must not rely on it.
        loadSms();
        this.midlet = midlet;
        dialogs = new Vector();
        GameScreen.messages = new Vector();
        DrawUtil.splitString(GameScreen.messages, GameScreen.storyTexts[0], 8);
        this.setup( true, 0 );
        // The thread starts last so that run() sees every field this constructor sets.
        gameThread.start();    //线程启动，进入run（）方法执行
    }

    // 在文件中找到“关卡号:”开头的数据块，按“,”“}”“;”把数字依次写入 array[stage]
    private final void loadMapData( String fname, int stage,  int[][][] array ){
        int t = 1;
        int stage_ = 1;
        String s = "";
        int i = 0;
        int j = 0, k = 0;
        InputStream is = this.getClass().getResourceAsStream( fname );
		DataInputStream dis = new DataInputStream(is);
		try {
			// readChar takes two bytes per character as big-endian UTF-16. The two leading bytes
			// are dropped first so every later read stays on a character boundary.
			dis.skip( 2 );
		} catch (IOException e) {
			e.printStackTrace();
		}
        // Scans for the wanted block's header. Digits collect in s, and a ':' compares them with
        // stage. A header for another stage leaves s as it is; the next '{' or separator clears
        // it.
        while( stage_ == 1 ){
			try {
				char c = dis.readChar();
				switch( c ){
                    case ':':
                        // If non-digit text is left in s when a ':' arrives, parseInt throws
                        // NumberFormatException. The IOException handler does not catch it.
                        if( stage == Integer.parseInt( s )){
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
		// Fills array[stage][row][column]. A ',' ends a value, a '}' ends a row and a ';' ends the
		// block. Each terminator parses the pending digits, so an empty field such as ",," throws
		// NumberFormatException.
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
	                    array[i][j][k] = Integer.parseInt( s );
	                    k += 1;
	                    s = "";
	                    break;
	                case '}':
	                	array[i][j][k] = Integer.parseInt( s );
	                    j += 1;
	                    k = 0;
	                    s = "";
	                    // After each row's closing brace, exactly three two-byte characters are
	                    // skipped. The file must hold three characters between a '}' and the next
	                    // row's first digit, or every later value shifts.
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
	}
    
    private void loadStageData(){
        TileMap.needsRedraw = true;
        TileMap.fireActive = false;
        // Stage numbers start at 1 and the tables at 0, so stage2 = 7 reads block 6 from each
        // file.
        loadMapData( "/pos_thing.txt", stage2-1, Item.thingPositions );
        loadMapData( "/pos_part.txt", stage2-1, Item.hitBoxes );
        // Every flag of the stage goes back to true and column 3 of each tile row back to 0.
        // Re-entering a stage therefore starts from the same state.
        for( byte c = 0; c < TileMap.levelFlagDefaults[ stage2-1 ].length; c++ ){
            TileMap.levelFlagDefaults[ stage2-1][ c ] = true;
        }
        for( byte c = 0; c < TileMap.levelFlags[ stage2-1 ].length; c++ ){
            TileMap.levelFlags[ stage2-1][ c ] = true;
        }
        for( byte j = 0; j < Item.tileData[stage2-1].length;j++ ){
            Item.tileData[stage2-1][j][3] = 0;
        }
        System.gc();
    }

    /**
     * Clears only the sprite slots, the boss and a few counters. Images, effects and map data stay
     * loaded until the next stage load replaces them.
     */
    private static void resetGame(){
        for( byte l = 0; l < sprites.length; l++ ){
            sprites[l] = null;
        }
        GameScreen.boss = null;
        TileMap.needsRedraw = true;
        // Goes back to stage 7, whose loader is loadOtherStep.
        GameScreen.stage2 = 7;
        GameScreen.offsetX = 0;
        GameScreen.floatIconX = 96;
        GameScreen.floatIconY = 80;
        GameScreen.flagJ = true;
        GameScreen.countA = 0;
    }

    private final void updateStage(){
        this.loadStageData();
        switch ( GameScreen.stage2 ){
        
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
		
        // Stages 5 and 6 get their stage data reset but load no images or sprites here.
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
     * Returns null when the image cannot be read, and callers store that null as it is.
     */
    private static Image loadImage2( String fname ){//加载图片  
        Image img = null;  
        try{  
            img = Image.createImage( fname );
        }catch( IOException e ) {  
            System.out.println("Image:\"" + fname + "\" load fail.");}  
        return img;  
    }

    // 分步加载关卡资源，每次调用只做一步，全部完成后 dirty 置为 true
    private final void loadAssetsA(){
        // dirty stays false until the last step. GameScreen.timer selects the step; it rises by 3
        // from 0 to 30 and must be 0 on entry for a full load.
        dirty = false;
		
        // Each call runs one step and then sleeps 100 ms. A full load takes eleven calls and at
        // least 1.1 s.
        switch ( GameScreen.timer ) {
		
        case 0:
            GameScreen.mapImage = GameScreen.loadImage2( "/map.png" );
            GameScreen.thingImage = GameScreen.loadImage2( "/thing.png" );
            GameScreen.timer = 3;
            break;
			
        case 3:
            GameScreen.toolImage = GameScreen.loadImage2( "/tool.png" );
            GameScreen.bagImage = GameScreen.loadImage2( "/bag.png" );
            GameScreen.timer = 6;
            break;
			
        case 6:
            GameScreen.blankImage = GameScreen.loadImage2( "/blank.png" );
            GameScreen.thinkImage = GameScreen.loadImage2( "/think.png" );
            GameScreen.timer = 9;
            break;
		
        case 9:
            GameScreen.fireImage = GameScreen.loadImage2( "/fire.png" );
            GameScreen.actorImages[ 0 ] = GameScreen.loadImage2( GameScreen.imagePaths[ 0 ] );
            GameScreen.actorImages[ 1 ] = GameScreen.loadImage2( GameScreen.imagePaths[ 1 ] );
            GameScreen.timer = 12;
            break;
		
        case 12:
            // map.tiles must be loaded here, because step 24 and step 30 read its length.
            GameScreen.map.loadLevel();
            GameScreen.map.setupLevel( stage2 );
            GameScreen.timer = 15;
            break;
		
        case 15:
            // sprites[0] must exist before step 24 sets its position.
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
            // The bound 22 must match the length of effects.
            for( byte a = 0; a < 22; a++ ){
                GameScreen.effects[ a ] = new Item();
            }
            
            GameScreen.timer = 24;
            break;
			
        case 24:
            // Positions are in 16-pixel tiles. With a 40-tile map the player starts at x = (40 -
            // 4) * 16 = 576 and y = 64.
            GameScreen.sprites[0].posX = ( GameScreen.map.tiles.length - 4 ) * 16;
            GameScreen.sprites[0].posY = 4 * 16;
            GameScreen.timer = 27;
            break;
			
        case 27:
            GameScreen.sprites[1].posX = 9 * 16;
            GameScreen.sprites[1].posY = 11 * 16;
            GameScreen.timer = 30;
            break;
			
        case 30:
            // The camera starts 176 pixels short of the map's right end, near the player. For a
            // 40-tile map that is 40 * 16 - 176 = 464.
            GameScreen.cameraX = GameScreen.map.tiles.length * 16 - 176;
            GameScreen.cameraY = 0;
            System.gc();
            // timer is left at 30, so later calls repeat this step and keep dirty true.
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
     * Follows the same step sequence as loadAssetsA with different content. actorImages[1] comes
     * from imagePaths[2], and sprite 1 is built as Entity(2) in the same step as sprite 0. The
     * player starts at column 3 and the camera at the left edge.
     */
    private final void loadAssetsB(){
        dirty = false;
		
        switch ( GameScreen.timer ) {
            
        case 0:
            GameScreen.mapImage = GameScreen.loadImage2( "/map.png" );
            GameScreen.thingImage = GameScreen.loadImage2( "/thing.png" );
            GameScreen.timer = 3;
            break;
        
         case 3:
            GameScreen.toolImage = GameScreen.loadImage2( "/tool.png" );
            GameScreen.bagImage = GameScreen.loadImage2( "/bag.png" );
            GameScreen.timer = 6;
            break;
            
        case 6:
            GameScreen.blankImage = GameScreen.loadImage2( "/blank.png" );
            GameScreen.thinkImage = GameScreen.loadImage2( "/think.png" );
            GameScreen.timer = 9;
            break;
        
        case 9:
            GameScreen.fireImage = GameScreen.loadImage2( "/fire.png" );
            GameScreen.actorImages[ 0 ] = GameScreen.loadImage2( GameScreen.imagePaths[ 0 ] );
            GameScreen.actorImages[ 1 ] = GameScreen.loadImage2( GameScreen.imagePaths[ 2 ] );
            GameScreen.timer = 12;
            break;
        
        case 12:
            // Must run before step 21, which places sprites on the loaded map.
            GameScreen.map.loadLevel();
            GameScreen.map.setupLevel( stage2 );
            GameScreen.timer = 15;
            break;
        
        case 15:
            GameScreen.sprites[ 0 ] = new Entity( 0 );
            GameScreen.sprites[ 0 ].initStats();
            GameScreen.sprites[ 1 ] = new Entity( 2 );
            GameScreen.sprites[ 1 ].initStats();
            GameScreen.timer = 18;
            break;
        
        case 18:
            for( byte a = 0; a < 22; a++ ){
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
        
        // timer stays at 30, so repeated calls keep dirty true without reloading anything.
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

}
