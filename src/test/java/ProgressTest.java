/*
 * Starts a phone whose scores record says stage 2, sound off and rows 0 and 1 unlocked. In name
 * order, the tests check that the menu reads this back, that level select refuses a locked row,
 * and that the tutorial's skip key leads on to stage 1.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Vector;

import javax.microedition.media.Player;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** A phone that ran before: sound off and stage 1 cleared are in its "scores" store. */
@FixMethodOrder( MethodSorters.NAME_ASCENDING )
public class ProgressTest {
    @BeforeClass
    public static void start() throws Exception {
        // Written before the MIDlet starts, so the game finds it at launch.
        Phone.start( new String[] { "scores" },
                new byte[][] { Phone.scores( 2, false, new boolean[] { true, true, false, false, false } ) } );
    }

    @Test
    public void a_progressRestored() throws Exception {
        // The listener goes on the third of SoundPlayer's private players before toMenu runs, so
        // any event it reports while menu keys are pressed fails the last assertion.
        Field f = SoundPlayer.class.getDeclaredField( "players" );
        f.setAccessible( true );
        Vector events = new Vector();
        ( (Player[]) f.get( GameScreen.dataStore ) )[ 2 ].addPlayerListener( ( p, e, d ) -> events.addElement( e ) );
        Phone.toMenu();
        assertFalse( GameScreen.musicOn );
        assertFalse( "the sound setting page shows the saved setting", GameScreen.musicChoice );
        assertTrue( GameScreen.unlocked[ 1 ] );
        assertFalse( GameScreen.unlocked[ 2 ] );
        Phone.frames( 5 );
        assertTrue( "sound off: menu keys do not click", events.isEmpty() );
    }

    @Test
    public void b_levelSelect() throws Exception {
        Phone.press( Phone.FIRE );
        assertEquals( 11, GameScreen.state );
        Phone.press( Phone.DOWN );
        Phone.press( Phone.DOWN );
        Phone.press( Phone.DOWN );
        assertEquals( 3, GameScreen.selectedLevel );
        Phone.press( Phone.FIRE );
        assertEquals( "a locked level does not start", 11, GameScreen.state );
        for ( int i = 0; i < 4; i++ ) {
            Phone.press( Phone.UP );
        }
        assertEquals( 0, GameScreen.selectedLevel );
        Phone.press( Phone.FIRE );
        assertEquals( "row 0 is the tutorial", 7, GameScreen.currentStage );
        Phone.waitFor( "the tutorial's intro", () -> GameScreen.state == 4 );
        assertEquals( GameScreen.storyTexts[ 13 ].substring( 0, 8 ), GameScreen.messages.elementAt( 0 ) );
    }

    @Test
    public void c_tutorialSkip() throws Exception {
        Phone.press( Phone.FIRE );
        assertEquals( 5, GameScreen.state );
        // In play, '7' ends the tutorial at once, on its end screen showing storyTexts[14]; FIRE
        // then loads stage 1.
        Phone.press( '7' );
        assertEquals( 6, GameScreen.state );
        assertEquals( GameScreen.storyTexts[ 14 ].substring( 0, 8 ), GameScreen.messages.elementAt( 0 ) );
        Phone.press( Phone.FIRE );
        assertEquals( "stage 1 loads next", 1, GameScreen.currentStage );
        Phone.waitFor( "stage 1's intro", () -> GameScreen.state == 4 );
        assertEquals( GameScreen.storyTexts[ 1 ].substring( 0, 8 ), GameScreen.messages.elementAt( 0 ) );
    }
}
