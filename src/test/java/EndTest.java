/*
 * Plays stage endings on one phone whose records are written before the MIDlet starts; the tests
 * run in name order, each going on from the screen the previous one left. The first ends stage 1
 * and stops on stage 2's intro, which the second plays into and loses. The second and the last
 * both finish on the main menu, page 0, where Phone.play expects to begin.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * How stages end. An enemy's last hit is dealt by the damage step its traps call
 * (Entity.updateTimers), on an enemy brought down to 10 health to keep the tests short.
 */
@FixMethodOrder( MethodSorters.NAME_ASCENDING )
public class EndTest {
    @BeforeClass
    public static void paid() throws Exception {
        // The scores record unlocks only level select rows 0 and 4, so stage 1 is reached through
        // the tutorial's end and stage 4 is played directly; the sms record is that of a game
        // bought whole.
        Phone.start( new String[] { "scores", "sms" }, new byte[][] {
                Phone.scores( 7, true, new boolean[] { true, false, false, false, true } ), Phone.PAID } );
        Phone.toMenu();
    }

    private static void lastHit( Entity enemy ) {
        enemy.health = 10;
        enemy.updateTimers();
    }

    @Test
    public void a_lastDeathThenNextStage() throws Exception {
        // stage 1, from the tutorial's end
        Phone.play( 0 );
        Phone.press( '7' );
        Phone.press( Phone.FIRE );
        Phone.waitFor( "stage 1", () -> GameScreen.state == 4 );
        Phone.press( Phone.FIRE );
        // Two frames of play pass before the enemy in sprites[1] is read and hit.
        Phone.frames( 2 );
        Entity enemy = GameScreen.sprites[ 1 ];
        lastHit( enemy );
        Phone.waitFor( "the enemy to fall", () -> enemy.state == 3 && enemy.animId == 22 );
        Phone.waitFor( "the stage's end", () -> GameScreen.state == 6 );
        assertEquals( GameScreen.storyTexts[ 2 ].substring( 0, 8 ), GameScreen.messages.elementAt( 0 ) );
        assertTrue( GameScreen.unlocked[ 1 ] );
        Phone.press( Phone.FIRE );
        // The saved stage reads 1 while currentStage already reads 2, and index 1 is now unlocked;
        // the sound flag and row 4 stay as the setup record had them.
        assertArrayEquals( "progress saved", Phone.scores( 1, true, new boolean[] { true, true, false, false, true } ),
                Phone.record( "scores" ) );
        assertEquals( 2, GameScreen.currentStage );
        Phone.waitFor( "stage 2's intro", () -> GameScreen.state == 4 );
        assertEquals( GameScreen.storyTexts[ 3 ].substring( 0, 8 ), GameScreen.messages.elementAt( 0 ) );
    }

    @Test
    public void b_ghostDiesInTheLight() throws Exception {
        Phone.press( Phone.FIRE );
        Phone.waitFor( "play", () -> GameScreen.state == 5 );
        Entity p = GameScreen.sprites[ 0 ];
        // At 10 health the dim pool one tile left of the start ends the stage without a long wait.
        p.health = 10;
        // (2,5) is in the dim pool beside stage 2's start
        Phone.step( Phone.LEFT );
        Phone.waitFor( "the lose screen", () -> GameScreen.state == 8 );
        assertEquals( 0, p.health );
        Phone.press( Phone.FIRE );
        assertEquals( 2, GameScreen.state );
        assertEquals( 0, GameScreen.menuPage );
    }

    @Test
    public void c_stage4WonThenWinScreen() throws Exception {
        Phone.play( 4 );
        lastHit( GameScreen.sprites[ 1 ] );
        // Fifteen frames with one of the three enemies down show that the stage does not end
        // early.
        Phone.frames( 15 );
        assertEquals( "two enemies still stand", 5, GameScreen.state );
        lastHit( GameScreen.sprites[ 2 ] );
        lastHit( GameScreen.sprites[ 3 ] );
        Phone.waitFor( "the stage's end", () -> GameScreen.state == 6 );
        Phone.press( Phone.FIRE );
        assertEquals( "after stage 4: the win screen", 7, GameScreen.state );
        Phone.press( Phone.FIRE );
        assertEquals( 2, GameScreen.state );
        assertEquals( 0, GameScreen.menuPage );
    }
}
