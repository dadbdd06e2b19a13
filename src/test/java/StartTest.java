/*
 * Starts the game and checks that it shows the game screen in state 0, then moves to the prologue
 * in state 1 with the opening story queued, then runs three frames and checks Phone.healthy.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest {
    @Test
    public void logoThenPrologue() throws Exception {
        Phone.start();
        Phone.waitFor( "the game screen on the display", Phone::onDisplay );
        assertEquals( 0, GameScreen.state );
        Phone.waitFor( "the prologue", () -> GameScreen.state == 1 );
        // the opening story, split into lines of 8
        assertEquals( GameScreen.storyTexts[ 0 ].substring( 0, 8 ), GameScreen.messages.elementAt( 0 ) );
        assertTrue( GameScreen.messages.size() > 10 );
        Phone.frames( 3 );
        Phone.healthy();
    }
}
