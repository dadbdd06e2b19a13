import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Stage 3 (levels/stage3.md): the loader puts the ghost and both enemies where the sheet says,
 * and the TV trap of the play-through, armed with the pliers, costs the first enemy to walk onto
 * its trigger (12,12) 10 health.
 */
public class Stage3Test {
    @Test
    public void tvTrapHitsTheFirstEnemyOnItsTrigger() throws Exception {
        Phone.playPaid( 3 );
        assertFalse( "paid: no purchase prompt", (Boolean) Phone.field( "confirming" ) );

        // The stage as loaded, held still while it is read (hidden: the game stands still).
        Phone.screen.hideNotify();
        Phone.frames( 1 );
        assertEquals( 3, GameScreen.currentStage );
        assertEquals( "29 columns", 29, GameScreen.map.tiles.length );
        assertEquals( "23 rows", 23, GameScreen.map.tiles[ 0 ].length );
        Entity p = GameScreen.sprites[ 0 ];
        Entity s1 = GameScreen.sprites[ 1 ];
        Entity s2 = GameScreen.sprites[ 2 ];
        assertEquals( 0, p.kind );
        assertEquals( "the ghost starts on (25,5)", 400, p.posX );
        assertEquals( 64, p.posY );
        assertEquals( 120, p.health );
        assertEquals( 288, GameScreen.cameraX );
        assertEquals( 0, GameScreen.cameraY );
        assertEquals( 2, s1.kind );
        assertEquals( 100, s1.health );
        assertEquals( 100, s1.maxHealth );
        assertEquals( 3, s2.kind );
        assertEquals( 60, s2.health );
        assertEquals( 60, s2.maxHealth );
        assertNull( GameScreen.sprites[ 3 ] );
        assertNull( GameScreen.boss );
        // Both walk right from their start, (176,208) and (80,112), at the same speed.
        int walked = s1.posX - 176;
        assertTrue( "a few frames of play: " + walked, walked > 0 && walked <= 32 );
        assertEquals( 208, s1.posY );
        assertEquals( 3, s1.direction );
        assertEquals( 80 + walked, s2.posX );
        assertEquals( 112, s2.posY );
        assertEquals( 3, s2.direction );
        Phone.press( Phone.FIRE );
        assertEquals( "resumed", 5, GameScreen.state );

        // The ghost's own walk to the pliers: row 5 west, facing the screwdriver at (22,5) from
        // (23,5) on the way.
        assertEquals( "the screwdriver", 19, GameScreen.map.tools[ 22 ][ 5 ] );
        assertEquals( "the pliers", 3, GameScreen.map.tools[ 16 ][ 18 ] );
        Phone.steps( Phone.LEFT, 7 );
        assertEquals( "the screwdriver is taken", 0, GameScreen.map.tools[ 22 ][ 5 ] );
        // Up to row 3, west under the lamp to (7,3), down and west to (4,6).
        Phone.steps( Phone.UP, 2 );
        Phone.steps( Phone.LEFT, 11 );
        Phone.steps( Phone.DOWN, 3 );
        Phone.steps( Phone.LEFT, 3 );
        // Through the doorway (4,7) into the middle room, to (4,10).
        Phone.steps( Phone.DOWN, 4 );
        assertEquals( "on (4,10)", 64, p.posX );
        assertEquals( 144, p.posY );
        // Around the sofa to (9,12), down column 9 to (9,16), then (11,18) and east behind the TV.
        Phone.step( Phone.RIGHT );
        Phone.step( Phone.DOWN );
        Phone.steps( Phone.RIGHT, 3 );
        Phone.step( Phone.DOWN );
        Phone.step( Phone.RIGHT );
        Phone.steps( Phone.DOWN, 4 );
        Phone.steps( Phone.RIGHT, 2 );
        Phone.steps( Phone.DOWN, 2 );
        Phone.steps( Phone.RIGHT, 4 );
        assertEquals( "on (15,18), facing the pliers", 240, p.posX );
        assertEquals( 272, p.posY );
        assertEquals( "the pliers are taken", 0, GameScreen.map.tools[ 16 ][ 18 ] );
        assertEquals( "the screwdriver came first", 18, GameScreen.effects[ 0 ].type );
        assertTrue( GameScreen.effects[ 1 ].active );
        assertEquals( "pliers", 2, GameScreen.effects[ 1 ].type );

        // Equip the pliers through the item bar.
        Phone.press( '0' );
        assertEquals( 7, GameScreen.menuPage );
        while ( GameScreen.counter >= 10 ) {
            Phone.press( Phone.UP );
        }
        while ( GameScreen.counter > 1 ) {
            Phone.press( Phone.LEFT );
        }
        while ( GameScreen.counter < 1 ) {
            Phone.press( Phone.RIGHT );
        }
        Phone.press( Phone.FIRE );
        assertEquals( 5, GameScreen.state );
        assertEquals( "pliers equipped", 2, GameScreen.effects[ 0 ].type );

        // Behind the TV: (13,17), facing its back (13,16).
        Phone.step( Phone.UP );
        Phone.step( Phone.LEFT );
        Phone.step( Phone.LEFT );
        Phone.step( Phone.UP );
        assertEquals( "on (13,17)", 208, p.posX );
        assertEquals( 256, p.posY );
        assertEquals( 0, p.direction );
        assertEquals( 32, GameScreen.map.things[ 13 ][ 16 ] );
        int[] trap = Item.tileData[ 2 ][ 6 ];
        assertEquals( "the trigger", 12, trap[ 1 ] );
        assertEquals( 12, trap[ 2 ] );
        assertEquals( "not armed yet", 0, trap[ 3 ] );
        assertEquals( "the TV still glows", 3, GameScreen.map.tiles[ 13 ][ 13 ] );
        Phone.press( Phone.FIRE );
        assertEquals( "armed", 1, trap[ 3 ] );
        assertEquals( "the TV is dark", 1, GameScreen.map.tiles[ 13 ][ 13 ] );
        assertEquals( "the pliers are kept", 2, GameScreen.effects[ 0 ].type );
        assertEquals( 100, s1.health );
        assertEquals( 60, s2.health );

        // The first enemy to walk onto (12,12) is hit once.
        Entity[] hit = new Entity[ 1 ];
        Phone.waitFor( "an enemy on the trap", () -> {
            hit[ 0 ] = s1.health < 100 ? s1 : s2.health < 60 ? s2 : null;
            return hit[ 0 ] != null;
        }, 90000 );
        Entity other = hit[ 0 ] == s1 ? s2 : s1;
        assertEquals( "10 health", hit[ 0 ].maxHealth - 10, hit[ 0 ].health );
        assertEquals( "the other is untouched", other.maxHealth, other.health );
        assertEquals( "hit on the trigger", 12, hit[ 0 ].posX / 16 );
        assertEquals( 12, hit[ 0 ].posY / 16 );
        assertEquals( "the trap has fired", 2, trap[ 3 ] );
        assertFalse( "the stage goes on", GameScreen.state == 6 );
    }
}
