import java.util.Vector;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Screen for menus, loading, help and play. Most state is static and shared, so the draw methods
 * read and change it directly. All layout assumes a 176x208 screen, with 88 and 104 as its centre.
 */
public final class GameScreen extends SplashScreen implements Runnable {

    public static SoundPlayer dataStore = new SoundPlayer();

    /**
     * Slot 0 is the hero. A null slot is skipped when drawing, but the array length must stay at
     * most 4 because sortMonstersByY builds a fixed 4-row table.
     */
    public static Entity[] sprites = new Entity[4]; // [0]为英雄,其余为怪物
    /**
     * Replaced every frame in drawGame by the result of sortMonstersByY, as {posY, index} pairs.
     */
    public static int[][] actorPositions = new int[4][2];
    public static Entity boss;
    public static Item[] effects = new Item[22]; // 道具栏物品
    public static TileMap map = new TileMap();

    private boolean hidden; // 判断线程的运行和暂停
    private boolean active = true; // 活动or非活动状态
    private boolean dirty; // 控制必须当前游戏角色坐标与屏幕重合地图才可滚动
    public static int state = 0;
    public static int level = 0;
    public static int hp;// 7主 10-13隐藏菜单
    public static int stage2 = 7;
    public static int cameraX;
    public static int cameraY; // 摄像机位置
    public static int counter; // 道具指针
    public static boolean anyKeyHeld;
    public static boolean soundOn;
    public static boolean paused;
    public static boolean flagF;
    public static boolean gameOver;
    public static int timer; // 无敌及加载计时器
    public static Vector messages; // 除战斗外，保存信息
    public static int helpPage; // 0:游戏说明,1:游戏规则,2:操作说明
    public static int helpScrollY;
    public static boolean musicOn = true; // 音乐状态
    public static boolean flagI = true; // 音效设置选中项:开启/关闭
    public static int floatIconX = 96;
    public static int floatIconY = 80;
    public static boolean flagJ = true;
    public static Image toolImage = null;
    public static Image bagImage = null;
    public static Image blankImage = null;
    public static Image thinkImage = null;
    public static Image bossIcon = null;
    public static Image fireImage = null;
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
    public static String menuItems[] = { "\u7ee7\u7eed\u6e38\u620f",
                                               "\u6e38\u620f\u8bbe\u7f6e",
                                               "\u6e38\u620f\u5e2e\u52a9",
                                               "\u9000\u51fa\u6e38\u620f" };
    public static String aboutLines[] = { "\u6e38\u620f\u540d\u79f0:\u9b3c\u6574\u4eba",
                                                 "\u7248\u672c:1.0.0",
                                                 "\u5f00\u53d1\u5546:\u5317\u4eac\u4efb\u6211\u6e38" };
    public static Vector dialogs; // 显示文字...

    public int countB; // 计时(显示对话)

    private static int animTimer; // 计时(仿闪烁效果)
    public int dragIndex = -1; // 组合指针
    public boolean flagK; // 判断组合功能是否开启
    /**
     * Starts at 160, the lower edge of the scrolling window, so the first line rises in from the
     * bottom. drawScrollingList lowers it by 2 each frame and nothing here resets it, so every
     * screen that scrolls shares the same position.
     */
    public int cursorX = 160; // 滚动显示信息的纵向位置
    private static int bounceDir; // 图标上下移动的方向
    private static int bounceOffset; // 根据这个变量值画出想要的效果图标

    /**
     * Each direction has a numeric key and a negative device key code. Releasing it clears the
     * flag that the menu reads to highlight the matching 7x7 button.
     */
    public final void keyReleased( int code ) {
        anyKeyHeld = false;
        switch (code) {
            case Canvas.KEY_NUM8:
            case -2:
                paused = false;
                break;
            case Canvas.KEY_NUM2:
            case -1:
                soundOn = false;
                break;
            case Canvas.KEY_NUM4:
            case -3:
                flagF = false;
                break;
            case Canvas.KEY_NUM6:
            case -4:
                gameOver = false;
                break;
        }
        // Sound 2 plays on each release only in state 2, and only when music is on.
        if ( state == 2 ) {
            if ( musicOn )
                dataStore.play( 2, 1 );
        }
    }

    /**
     * Appends to a queue that drawMessage shows one entry at a time. dialogs must already hold a
     * Vector.
     */
    public static void addMessage( String msg ) {
        dialogs.addElement( msg );
    }

    /**
     * Shows the head of the queue for 5 frames (countB 0 to 4). On the sixth call it removes that
     * entry and draws nothing, so each message leaves a one-frame gap before the next.
     */
    private void drawMessage( Graphics g ) {

        if ( dialogs.size() == 0 ) {
            return;
        }
        String content = dialogs.elementAt( 0 ).toString();
        if ( countB < 5 ) {
            g.drawImage( blankImage, 88 - blankImage.getWidth() / 2, 104 - blankImage
                    .getHeight() / 2, Graphics.LEFT | Graphics.TOP );
            g.setColor( 0x57, 0x3a, 0x08 );
            countB++;
            g.setColor( 0xffffff );
            g.drawString( content, 88, 96,
                    Graphics.HCENTER | Graphics.TOP );
        } else {
            countB = 0;
            dialogs.removeElementAt( 0 );
        }
    }

    /**
     * Per-sprite speech queue with the same 5-frames-then-remove timing as drawMessage, but using
     * the sprite's own pending counter.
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
            // Resets the clip to the full screen so the text is not cut by a clip left over from
            // earlier drawing.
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

    /**
     * Fills the whole screen first so nothing from the previous state shows through.
     */
    private static void drawPressAnyKey( Graphics g ) {
        g.setColor( 0x000000 );
        g.fillRect( 0, 0, 176, 208 );
        g.setColor( 0xffffff );
        g.drawString( "\u6309\u4efb\u610f\u952e\u7ee7\u7eed", 88, 104,
                Graphics.HCENTER | Graphics.TOP );
    }

    //画基类
    private final void drawBase( Graphics g ) {
            drawScreen( g );
    }
    //画菜单
    private final void drawMenuScreen( Graphics g ) {
        g.setColor( 0x000000 );
        g.fillRect( 0, 0, 176, 208 );
        // level picks the menu page. Pages 2/5 and 3/6 share their drawing.
        switch ( GameScreen.level ) {
            case 0:
                // Loads the six page-0 images together on first entry. The null check looks only
                // at background, so they must be set and cleared together.
                if ( GameScreen.background == null ) {
                    GameScreen.background = loadImage( "/menu.png" );
                    GameScreen.choseFrame = loadImage( "/chose.png" );
                    GameScreen.imgDoor = loadImage( "/word.png" );
                    GameScreen.buttonFocus = loadImage( "/botton1.png" );
                    GameScreen.buttonImage = loadImage( "/botton2.png" );
                    GameScreen.backgroundImage = loadImage( "/back.png" );
                }
                g.drawImage( background, 0, 0, Graphics.LEFT | Graphics.TOP );
                g.drawImage( choseFrame, 88 - choseFrame.getWidth() / 2,
                        208 - choseFrame.getHeight() - 10,
                        Graphics.LEFT | Graphics.TOP );
                // Each row of imgDoor is 16 px tall, and hp << 4 picks the row: hp 2 gives source
                // y 32. The 64-wide strip is centred inside choseFrame.
                DrawUtil.drawImageClipped( g, imgDoor,
                        88 - choseFrame.getWidth() / 2 + ( choseFrame.getWidth() - 64 ) / 2,
                        182 - ( choseFrame.getHeight() - 16 ) / 2,
                        0, hp << 4, 64, 16, 0, false );
                // The two 7x7 buttons sit 10 px left of the 64-px strip and at 67 px (strip width
                // plus 3). Source x 0 and 7 pick the first and second cell.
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
                // The focused version is drawn over the plain button while either flag set by the
                // matching keys is held.
                if ( GameScreen.flagF || GameScreen.soundOn ) {
                    DrawUtil.drawImageClipped( g,
                            buttonFocus,
                            88 - choseFrame.getWidth()
                                    / 2
                                    + ( choseFrame.getWidth() - 64 ) / 2 - 10,
                            182 - ( choseFrame.getHeight() - 16 ) / 2 + 4,
                            0, 0, 7, 7, 0, false );
                }
                if ( GameScreen.gameOver || GameScreen.paused ) {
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
                g.drawString( "\u97f3\u6548\u5f00\u542f", 88, 72,
                        Graphics.HCENTER | Graphics.TOP );
                g.drawString( "\u97f3\u6548\u5173\u95ed", 88, 136,
                        Graphics.HCENTER | Graphics.TOP );
                g.drawString( "\u786e\u5b9a", 4, 186, Graphics.LEFT
                        | Graphics.TOP );
                g.drawString( "\u8fd4\u56de", 148, 186, Graphics.LEFT
                        | Graphics.TOP );
                // Both options are first drawn in white. The selected one is then drawn again in
                // yellow on top.
                if ( flagI ) {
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
                        for ( int i = 0; i < messages.size(); i++ ) {
                            // Only lines inside the panel's text band are drawn: from 32 to 144 px
                            // below its top. With a 160-px tall panel that band is y 56 to 167.
                            // helpScrollY shifts every line by the same amount.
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
                // This page can open without page 0 having run, so it loads its three images under
                // its own null check.
                if ( GameScreen.choseFrame == null ) {
                    GameScreen.choseFrame = loadImage( "/chose.png" );
                    GameScreen.buttonFocus = loadImage( "/botton1.png" );
                    GameScreen.buttonImage = loadImage( "/botton2.png" );
                }
                g.drawImage( GameScreen.choseFrame, 88
                        - GameScreen.choseFrame.getWidth() / 2, 104
                        - GameScreen.choseFrame.getHeight() / 2,
                        Graphics.LEFT | Graphics.TOP );
                // hp must be 10 to 13 here, to index menuItems. The x offset is worked out from
                // menuItems[0], which has 4 characters: 88 - 3 * 16 / 2 = 64. This only centres
                // every item while they all have the same length.
                DrawUtil.drawOutlinedString( g, menuItems[ GameScreen.hp - 10 ], 88 - ( menuItems[ 0 ]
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
                if ( GameScreen.flagF || GameScreen.soundOn ) {
                    DrawUtil.drawImageClipped( g,
                            buttonFocus,
                            88 - choseFrame.getWidth()
                                    / 2
                                    + ( choseFrame.getWidth() - 64 ) / 2 - 10,
                            104 - choseFrame.getHeight() / 2
                                    + ( choseFrame.getHeight() / 2 - 4 ),
                            0, 0, 7, 7, 0, false );
                }
                if ( GameScreen.gameOver || GameScreen.paused ) {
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

            // Item bag. The order matters: the frame first, then items, the cursor, the info box,
            // and last the combine cursor, so the green box draws over the white one.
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
        if ( GameScreen.backgroundImage == null ) {
            GameScreen.backgroundImage = loadImage( "/back.png" );
        }
        g.setColor( 0x000000 );
        g.fillRect( 0, 0, 176, 208 );
        g.drawImage( backgroundImage, 88 - backgroundImage.getWidth() / 2, 104
                - backgroundImage.getHeight() / 2, Graphics.LEFT | Graphics.TOP );
        // Scrolls messages with the shared cursorX.
        drawScrollingList( g, GameScreen.messages );
        g.setColor( 0xffff00 );
        g.drawString( "\u524d\u8a00", 88, 9, Graphics.HCENTER | Graphics.TOP );
        g.drawString( "\u6309\u4efb\u610f\u952e\u5f00\u59cb\u6e38\u620f", 88, 182,
                Graphics.HCENTER | Graphics.TOP );
    }
    // 加载界面
    private static void drawLoading( Graphics g ) {
        // Both images are loaded under the imgMenu check only.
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
        // The bar grows 4 px per timer tick, and the icon rides 4 px left of the bar's end. A
        // timer of 10 gives a 40-px bar.
        g.fillRect( 88 - GameScreen.imgMenu.getWidth() / 2, 176
                - GameScreen.imgMenu.getHeight() - 10, timer * 4, 5 );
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
        drawScrollingList( g, GameScreen.messages );
        g.setColor( 0xffff00 );

        g.drawString( "\u6309\u4efb\u610f\u952e\u5f00\u59cb\u6574\u86ca", 88, 182,
                Graphics.HCENTER | Graphics.TOP );
    }
    // 按纵坐标排序英雄和怪物
    private static int[][] sortMonstersByY( Entity monsters[] ) {
        // 存放怪物位置排序后 数组的下标
        int[][] sortMonster = null; // [0]坐标,[1]第几个怪;
        sortMonster = new int[ 4 ][ 2 ];
        // 初始化
        for ( int i = 0; i < monsters.length; i++ ) {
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
        // Bubble sort from the bottom. After pass i, row i holds the smallest remaining key. A
        // pass with no swap ends the sort early.
        for ( int i = 0; i < sortMonster.length; i++ ) {
            if ( sortMonster[ i ] == null )
                break;
            flag = false;
            for ( int j = sortMonster.length - 2; j >= i; j-- ) {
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
        // Layers are painted back to front. Moving any call changes which layer covers which.
        map.drawBackground();
        g.drawImage( map.buffer, 0, 0, 0 );
        map.drawFires();
        // 画可以动的物体
        map.drawMovingObjects();
        // 画道具
        map.drawTools();
        // 画缓存对象
        map.drawCachedObjects();
        // Sprites are drawn in rising posY, so one lower on screen overlaps one above it.
        actorPositions = sortMonstersByY( sprites );
        // 画英雄和怪物
        for ( byte i = 0; i < sprites.length; i++ ) {
            if ( actorPositions[ i ][ 0 ] != -1 ) {
                if ( sprites[ actorPositions[ i ][ 1 ] ] != null ) {
                    sprites[ actorPositions[ i ][ 1 ] ].render();
                    // The hero (index 0) gets its bar from drawPlayerHealth later, above the fence
                    // and vine layers, so it is left out here.
                    if ( actorPositions[ i ][ 1 ] != 0 ) {
                        drawMonsterStatus( g, actorPositions[ i ][ 1 ] );
                        drawMonsterHealth( g, actorPositions[ i ][ 1 ] );
                    }
                }
            }
        }
        // The boss is drawn only in stage2 4, after the other sprites, so it covers them.
        if ( stage2 == 4 && boss != null ) {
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
        // The game is drawn first so the dialog lies over the current frame.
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
        // Each of 8 steps draws 22-px-wide strips of bagImage, which covers the 176-px width. Only
        // the first 4 steps also draw the 16-px side pieces for the 4 grid rows.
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
            for ( byte j = 0; j < 10; j++ ) {
                g.drawRect( 8 + j * 16, 74 + i * 16, 16, 16 );
            }
        }
        g.setColor( 0xffffff );
        g.drawString( "\u9053\u5177\u680f", 88, 2, Graphics.HCENTER | Graphics.TOP );
        g.drawString( "\u7ec4\u5408", 148, 190, Graphics.LEFT | Graphics.TOP );
        g.drawString( "\u786e\u5b9a", 4, 190, Graphics.LEFT | Graphics.TOP );

        // animTimer cycles 0 to 10, and the hint shows while it is below 6: on for 6 frames of
        // every 11.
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
        // Cell for index counter: column counter % 10, row counter / 10. Index 13 gives (56, 90).
        g.drawRect( 8 + counter % 10 * 16, 74 + (counter == 0 ? 0 : counter / 10 * 16), 16, 16 );
    }

    // 组合的像素指针
    // dragIndex 1st组合键,
    private final void drawGroupCursor( Graphics g ) {
        // Shown only while combining is on. dragIndex maps to a cell the same way as counter, so
        // it must not be -1 here.
        if ( flagK ) {
            g.setColor( 0x00ff00 );
            g.drawRect( 8 + dragIndex % 10 * 16, 74 + (dragIndex == 0 ? 0 : dragIndex / 10 * 16), 16, 16 );
            g.drawString( "\u7ec4\u5408", 148, 190, Graphics.LEFT | Graphics.TOP );
        }
    }

    // 道具栏物品
    private static void drawItems( Graphics g ) {
        // All 22 slots must be non-null. slot counts from 1 and picks a 16-px column in toolImage:
        // slot 3 reads from source x 32.
        for ( byte i = 0; i < 22; i++ ) {
            if ( effects[ i ].active ) {
                DrawUtil.drawImageClipped( g, toolImage, 8 + i % 10 * 16, 74 + (i == 0 ? 0 : i / 10 * 16),
                        ( effects[ i ].slot - 1 ) * 16, 0, 16, 16, 0, false );
            }
        }
    }

    // 选定道具后的相关信息显示
    private static void drawSelectedItemInfo( Graphics g ) {
        // The grid has 40 cells but only 22 items, so a cursor on a later cell shows no info.
        if ( counter < 22 ) {// 道具位置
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

        // Slot 0's item is also shown in the bottom-right box during play.
        if ( effects[ 0 ].active ) {
            DrawUtil.drawImageClipped( g, toolImage, 144, 192,
                    ( effects[ 0 ].slot - 1 ) * 16, 0, 16, 16, 0, false );
        }
    }

    // 画英雄血槽
    private static void drawPlayerHealth( Graphics g ) {
        // Maximum health grows 10 per stage2 step: stage2 3 gives 120. Multiplying before dividing
        // keeps small values from truncating to 0. Health 60 of 120 draws 8 of 16 px.
        int x = 16 * sprites[ 0 ].health
                / ( 100 + ( stage2 - 1 ) * 10 );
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
        // maxHealth must not be 0. Health 30 of 40 draws 12 px.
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
        // lockedDirection -1 means no icon. Otherwise it picks a 16-px column of thinkImage.
        if ( sprites[ id ].lockedDirection == -1 ) {
            return;
        }
        // The icon stays for 6 frames (reserved 0 to 5). After that it is cleared and its counter
        // reset.
        if ( sprites[ id ].reserved > 5 ) {
            sprites[ id ].reserved = 0;
            sprites[ id ].lockedDirection = -1;
        } else {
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
        // cursorX keeps falling. With 10 lines it stops at -20, which puts the last line at 142.
        cursorX -= 2;
        int y = cursorX;
        if ( cursorX < -list.size() * 18 + 160 ) {
            y = -list.size() * 18 + 160;
        }
        g.setColor( 0xffffff );
        for ( int i = 0; i < list.size(); i++ ) {
            // Lines are 18 px apart and drawn only when their top falls between y 32 and 159.
            if ( i * 18 + y >= 32 && i * 18 + y < 160 ) {
                g.drawString( ( String ) list.elementAt( i ), 28, i * 18 + y,
                        Graphics.LEFT | Graphics.TOP );
            }
        }
    }

    // 上下移动图标
    private static void drawFloatingIcon( Graphics g ) {
        // Shown only in stage2 7, at floatIconX/floatIconY in map coordinates.
        if ( stage2 != 7 ) {
            return;
        }
        // bounceOffset moves back and forth between 0 and 6, one pixel per frame.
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

        // The yellow frame is drawn only on even offsets, so it blinks while the icon bobs.
        if ( bounceOffset % 2 == 0 ) {
            g.setColor( 0xffff00 );
            g.drawRect( floatIconX - cameraX, floatIconY - cameraY, 16, 16 );
        }
        g.drawImage( bossIcon, floatIconX - cameraX,
                floatIconY + bounceOffset - 10 - cameraY, Graphics.LEFT
                        | Graphics.TOP );
    }
}
