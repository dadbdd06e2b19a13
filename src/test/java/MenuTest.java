/*
 * Walks the main menu and its pages on a fresh phone with no record stores, one screen per test in
 * name order. Each test begins and ends on the main menu, page 0, except the last. That one
 * chooses exit and checks that the MIDlet clears its canvas and stops its game loop. The sound
 * test also reads back the scores record that confirming a setting writes.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The main menu and its pages, in one phone; each test starts and ends on the main menu. */
@FixMethodOrder( MethodSorters.NAME_ASCENDING )
public class MenuTest {
    @BeforeClass
    public static void menu() throws Exception {
        Phone.start();
        Phone.toMenu();
    }

    /**
     * Up from row 0 wraps to row 4, as the first test shows, so five DOWN presses reach any of the
     * five rows from any start; otherwise the assertion reports the row reached.
     */
    private static void row( int row ) throws Exception {
        for ( int i = 0; i < 5 && GameScreen.menuRow != row; i++ ) {
            Phone.press( Phone.DOWN );
        }
        assertEquals( row, GameScreen.menuRow );
    }

    @Test
    public void a_rowsWrapAndLevelSelect() throws Exception {
        assertEquals( 2, GameScreen.state );
        assertEquals( 0, GameScreen.menuPage );
        Phone.press( Phone.LEFT );
        assertEquals( "up/left from the first row wraps to exit", 4, GameScreen.menuRow );
        Phone.press( Phone.RIGHT );
        assertEquals( 0, GameScreen.menuRow );
        Phone.press( Phone.FIRE );
        assertEquals( "start game opens the level select", 11, GameScreen.state );
        Phone.press( Phone.RSK );
        assertEquals( 2, GameScreen.state );
        assertEquals( 0, GameScreen.menuPage );
    }

    @Test
    public void b_about() throws Exception {
        row( 3 );
        Phone.press( Phone.LSK );
        assertEquals( 1, GameScreen.menuPage );
        Phone.press( Phone.DOWN );
        assertEquals( "any key leaves the about page", 0, GameScreen.menuPage );
    }

    @Test
    public void c_soundSettingSaved() throws Exception {
        row( 1 );
        Phone.press( Phone.FIRE );
        assertEquals( 2, GameScreen.menuPage );
        assertTrue( GameScreen.musicChoice );
        // DOWN touches only the choice; RSK leaves musicOn as it was.
        Phone.press( Phone.DOWN );
        Phone.press( Phone.RSK );
        assertEquals( "back leaves the setting as it was", 0, GameScreen.menuPage );
        assertTrue( GameScreen.musicOn );

        // Still on row 1, FIRE reopens the page; UP turns the choice off and LSK confirms it,
        // which also writes the scores record.
        Phone.press( Phone.FIRE );
        Phone.press( Phone.UP );
        assertFalse( GameScreen.musicChoice );
        Phone.press( Phone.LSK );
        assertEquals( 0, GameScreen.menuPage );
        assertFalse( GameScreen.musicOn );
        // saveScores: stage, sound off, the unlocked levels
        assertArrayEquals( Phone.scores( 7, false, new boolean[] { true, false, false, false, false } ),
                Phone.record( "scores" ) );
    }

    @Test
    public void d_helpPages() throws Exception {
        row( 2 );
        Phone.press( Phone.FIRE );
        assertEquals( 3, GameScreen.menuPage );
        assertEquals( 0, GameScreen.helpPage );
        assertEquals( GameScreen.introTexts[ 0 ].substring( 0, 8 ), GameScreen.messages.elementAt( 0 ) );
        // Each DOWN moves the text up 16 pixels, and a new page starts back at this position.
        int top = GameScreen.helpScrollY;
        Phone.press( Phone.UP );
        assertEquals( "no scrolling above the first line", top, GameScreen.helpScrollY );
        Phone.press( Phone.DOWN );
        assertEquals( top - 16, GameScreen.helpScrollY );
        for ( int i = 0; i < 40; i++ ) {
            // Calling the key methods directly skips the frames Phone.press waits per key, so
            // forty presses run quickly.
            Phone.screen.keyPressed( Phone.DOWN );
            Phone.screen.keyReleased( Phone.DOWN );
        }
        int lines = GameScreen.messages.size();
        // The limit puts the last line at the bottom of a 112-pixel band: with 10 lines the scroll
        // stops at top + 112 - 160 = top - 48.
        assertEquals( "the last line stops at the bottom of the band", top + 112 - 16 * lines, GameScreen.helpScrollY );

        Phone.press( Phone.RIGHT );
        assertEquals( 1, GameScreen.helpPage );
        assertEquals( top, GameScreen.helpScrollY );
        assertEquals( GameScreen.introTexts[ 1 ].substring( 0, 8 ), GameScreen.messages.elementAt( 0 ) );
        Phone.press( Phone.RIGHT );
        // Two RIGHT presses from page 1 stop on page 2, so the pages do not wrap.
        Phone.press( Phone.RIGHT );
        assertEquals( "three pages", 2, GameScreen.helpPage );
        Phone.press( Phone.DOWN );
        assertEquals( top - 16, GameScreen.helpScrollY );
        Phone.press( Phone.LEFT );
        assertEquals( 1, GameScreen.helpPage );
        Phone.press( Phone.RSK );
        assertEquals( 0, GameScreen.menuPage );
    }

    @Test
    public void e_exit() throws Exception {
        row( 4 );
        Phone.press( Phone.FIRE );
        // The test waits for the canvas to be cleared before checking that the game loop's running
        // flag is false.
        Phone.waitFor( "the MIDlet to quit", () -> C_MIDlet.instance.canvas == null );
        assertFalse( Phone.screen.running );
    }
}
