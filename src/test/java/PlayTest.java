/*
 * Plays stage 1 on one phone whose scores record unlocks rows 0 and 1. The tests run in name
 * order, each taking up the ghost's place, items and screen as the previous one left them. The
 * walk places the ghost for the pickups that follow, and the item bar and pause menu each return
 * to play. The last test confirms leaving for the menu, which unloads the stage.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The controls of play, on stage 1 (its purchase prompt waits for a door to open). */
@FixMethodOrder( MethodSorters.NAME_ASCENDING )
public class PlayTest {
    @BeforeClass
    public static void stage1() throws Exception {
        Phone.start( new String[] { "scores" },
                new byte[][] { Phone.scores( 1, true, new boolean[] { true, true, false, false, false } ) } );
        Phone.toMenu();
        Phone.play( 1 );
    }

    @Test
    public void a_walkAndCamera() throws Exception {
        Entity p = GameScreen.sprites[ 0 ];
        assertEquals( 256, p.posX );
        assertEquals( 144, GameScreen.cameraX );
        Phone.step( Phone.LEFT );
        assertEquals( 240, p.posX );
        assertEquals( 1, p.direction );
        Phone.steps( Phone.LEFT, 5 );
        assertEquals( 160, p.posX );
        assertTrue( "the camera follows", GameScreen.cameraX < 144 );
        // The camera holds the ghost 88 pixels, half the 176-pixel width Phone paints, from its
        // left edge: at posX 160 cameraX is 72.
        assertEquals( 88, p.posX - GameScreen.cameraX );
        Phone.steps( Phone.UP, 3 );
        // From posY 64 only two of the three steps move; the third only turns the ghost to face
        // up, which Phone.step also accepts.
        assertEquals( "a counter stops the ghost", 32, p.posY );
        assertEquals( 0, p.direction );
    }

    @Test
    public void b_itemBar() throws Exception {
        // picked up on the way: dry paint (type 4), rag (0), kettle (6)
        Phone.step( Phone.DOWN );
        Phone.step( Phone.DOWN );
        assertTrue( GameScreen.effects[ 2 ].active );
        assertEquals( 4, GameScreen.effects[ 0 ].type );
        assertEquals( 0, GameScreen.effects[ 1 ].type );
        assertEquals( 6, GameScreen.effects[ 2 ].type );

        // '0' opens the item bar; the RSK presses, on the first and then the third slot, combine
        // their items into the first and empty the third.
        Phone.press( '0' );
        assertEquals( 7, GameScreen.menuPage );
        Phone.press( Phone.RSK );
        Phone.press( Phone.RIGHT );
        Phone.press( Phone.RIGHT );
        Phone.press( Phone.RSK );
        assertEquals( "dry paint and kettle make wet paint", 25, GameScreen.effects[ 0 ].type );
        assertFalse( GameScreen.effects[ 2 ].active );
        Phone.press( Phone.LEFT );
        // Equipping the rag in the second slot swaps it with the first, so the wet paint moves to
        // slot 1.
        Phone.press( Phone.FIRE );
        assertEquals( 5, GameScreen.state );
        assertEquals( "the chosen item is equipped", 0, GameScreen.effects[ 0 ].type );
        assertEquals( 25, GameScreen.effects[ 1 ].type );
    }

    @Test
    public void c_pauseMenu() throws Exception {
        // RSK pauses into the menu state on page 4, whose rows end at 13, so UP from its first row
        // wraps there.
        Phone.press( Phone.RSK );
        assertEquals( 2, GameScreen.state );
        assertEquals( 4, GameScreen.menuPage );
        Phone.press( Phone.UP );
        assertEquals( "the rows wrap", 13, GameScreen.menuRow );
        Phone.press( Phone.DOWN );
        Phone.press( Phone.FIRE );
        assertEquals( "continue", 5, GameScreen.state );
    }

    @Test
    public void d_hideAndResume() throws Exception {
        Entity enemy = GameScreen.sprites[ 1 ];
        Phone.screen.hideNotify();
        // One frame lets the hide take hold before the enemy's position is read.
        Phone.frames( 1 );
        int x = enemy.posX, y = enemy.posY;
        Phone.frames( 5 );
        assertEquals( "hidden: the game stands still", x, enemy.posX );
        assertEquals( y, enemy.posY );
        Phone.press( Phone.DOWN );
        assertEquals( 5, GameScreen.state );
        Phone.frames( 3 );
        assertTrue( "resumed", enemy.posX != x || enemy.posY != y );
    }

    @Test
    public void e_returnToMenu() throws Exception {
        // LSK asks to leave (state 10); RSK answers no, and two more LSK presses ask again and
        // accept.
        Phone.press( Phone.LSK );
        assertEquals( 10, GameScreen.state );
        Phone.press( Phone.RSK );
        assertEquals( "no: back to play", 5, GameScreen.state );
        Phone.press( Phone.LSK );
        Phone.press( Phone.LSK );
        assertEquals( 2, GameScreen.state );
        assertEquals( 0, GameScreen.menuPage );
        assertNull( GameScreen.sprites[ 0 ] );
    }
}
