/*
 * Drives the tutorial stage through the Phone harness with steps and key presses, checking
 * GameScreen.tutorialStep after each move so every hint must be reached in order. The run reads
 * shared static game state along the way: the sprite 0 position, the lamp's level flag, the map's
 * things and tiles, and the effects slots holding picked-up items. It ends once the game state
 * becomes 6 and the first message starts with story text 14.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The tutorial walked step by step, each hint in turn, to its end. */
public class TutorialTest {
    private static void at( int step ) {
        assertEquals( "tutorial step", step, GameScreen.tutorialStep );
    }

    @Test
    public void walkedToTheEnd() throws Exception {
        Phone.start();
        Phone.toMenu();
        Phone.play( 0 );
        Entity p = GameScreen.sprites[ 0 ];
        // Positions are in pixels, 16 per tile, so column 9 gives 144.
        assertEquals( "start (9,5)", 9 * 16, p.posX );
        assertEquals( 4 * 16, p.posY );
        at( 0 );
        Phone.steps( Phone.LEFT, 2 );
        at( 1 );
        Phone.steps( Phone.LEFT, 3 );
        at( 2 );
        Phone.step( Phone.UP );
        at( 3 );
        Phone.step( Phone.LEFT );
        Phone.steps( Phone.UP, 2 );
        assertTrue( TileMap.levelFlagDefaults[ 6 ][ 0 ] );
        // the switch above: the light goes off
        Phone.step( Phone.UP );
        at( 4 );
        assertEquals( false, TileMap.levelFlagDefaults[ 6 ][ 0 ] );
        Phone.steps( Phone.RIGHT, 3 );
        at( 5 );
        // against the wall the box is pulled instead
        Phone.steps( Phone.RIGHT, 5 );
        assertEquals( 19, GameScreen.map.things[ 10 ][ 2 ] );
        at( 6 );
        Phone.step( Phone.DOWN );
        Phone.steps( Phone.RIGHT, 2 );
        // through the lamp's pool, dark since the switch
        assertEquals( 1, GameScreen.map.tiles[ 11 ][ 5 ] );
        // Health is saved before the walk through the dark pool; finding it unchanged afterwards
        // shows the unlit lamp costs nothing.
        int health = p.health;
        Phone.steps( Phone.DOWN, 7 );
        assertEquals( health, p.health );
        assertEquals( "the pliers", 2, GameScreen.effects[ 0 ].type );
        at( 7 );
        // Pressing '0' by itself is what moves the tutorial from hint 7 to hint 8.
        Phone.press( '0' );
        at( 8 );
        Phone.press( Phone.FIRE );
        Phone.step( Phone.DOWN );
        Phone.steps( Phone.LEFT, 8 );
        Phone.step( Phone.UP );
        // the pliers on the TV
        Phone.press( Phone.FIRE );
        at( 9 );
        Phone.steps( Phone.RIGHT, 3 );
        Phone.steps( Phone.UP, 2 );
        assertEquals( "the key from the chest", 10, GameScreen.effects[ 1 ].type );
        at( 10 );
        Phone.press( '0' );
        Phone.press( Phone.RIGHT );
        Phone.press( Phone.FIRE );
        // After '0', RIGHT and FIRE, the key's type 10 sits in slot 0, where the pliers were.
        assertEquals( 10, GameScreen.effects[ 0 ].type );
        Phone.steps( Phone.DOWN, 2 );
        Phone.press( Phone.FIRE );
        Phone.waitFor( "the tutorial's end", () -> GameScreen.state == 6 );
        assertEquals( GameScreen.storyTexts[ 14 ].substring( 0, 8 ), GameScreen.messages.elementAt( 0 ) );
    }
}
