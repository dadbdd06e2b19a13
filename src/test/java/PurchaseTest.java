/*
 * Plays stage 2 on an unpaid phone until the purchase prompt opens, then checks that play keys and
 * the stage both wait. It then accepts the single-level offer with no way to send, and checks the
 * return to the menu, the stage unloaded and no sms store left.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class PurchaseTest {
    @Test
    public void unpaidStage2EndsInTheMenu() throws Exception {
        Phone.start( new String[] { "scores" },
                new byte[][] { Phone.scores( 2, true, new boolean[] { true, true, true, false, false } ) } );
        Phone.toMenu();
        Phone.play( 2 );
        Phone.waitFor( "the purchase prompt", () -> Boolean.TRUE.equals( Phone.field( "confirming" ) ) );
        int x = GameScreen.sprites[ 1 ].posX;
        Phone.press( '0' );
        Phone.press( Phone.RSK );
        assertEquals( "play keys wait for the prompt", 5, GameScreen.state );
        assertEquals( "the stage waits too", x, GameScreen.sprites[ 1 ].posX );

        Phone.press( Phone.UP );
        assertEquals( "row 0: this level", true, Phone.field( "choice" ) );
        Phone.press( Phone.FIRE );
        assertEquals( "2 messages for this level", 1, Phone.field( "answer" ) );
        Phone.press( Phone.FIRE );
        // no sms:// here: the send is refused
        assertEquals( 2, GameScreen.state );
        assertEquals( 0, GameScreen.menuPage );
        assertNull( GameScreen.sprites[ 0 ] );
        assertEquals( 0, Phone.screen.bytesA[ 1 ] );
        // Phone.record opens the store without creating it, so the poll ends once that open
        // throws.
        Phone.waitFor( "no sms record", () -> {
            try {
                Phone.record( "sms" );
                return false;
            } catch ( Exception e ) {
                return true;
            }
        } );
    }
}
