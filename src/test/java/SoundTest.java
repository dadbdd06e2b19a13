/*
 * On a fresh phone, checks that every sound file got a player, then that the key leaving the
 * prologue makes the menu click play through to endOfMedia.
 */
import static org.junit.Assert.assertNotNull;

import java.lang.reflect.Field;
import java.util.Vector;

import javax.microedition.media.Player;

import org.junit.Test;

public class SoundTest {
    @Test
    public void menuKeysClick() throws Exception {
        Phone.start();
        Field f = SoundPlayer.class.getDeclaredField( "players" );
        f.setAccessible( true );
        Player[] players = (Player[]) f.get( GameScreen.dataStore );
        for ( int i = 0; i < players.length; i++ ) {
            assertNotNull( GameScreen.dataStore.soundFiles[ i ], players[ i ] );
        }
        Vector events = new Vector();
        // The listener is attached before toMenu so that the click's events are caught from the
        // start.
        players[ 2 ].addPlayerListener( ( p, event, data ) -> events.addElement( event ) );
        // the key that leaves the prologue is released in the menu
        Phone.toMenu();
        Phone.waitFor( "the click to play to its end", () -> events.contains( "endOfMedia" ), 3000 );
    }
}
