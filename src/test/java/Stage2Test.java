import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Stage 2 (levels/currentStage.md), bought whole: no purchase prompt, the office loads as its sheet lays
 * it out, and the painting loosened with the screwdriver costs the robber 10 health when his
 * first round comes west along row 3.
 */
public class Stage2Test {
    @Test
    public void paintingOnTheFirstRound() throws Exception {
        Phone.playPaid( 2 );
        TileMap map = GameScreen.map;
        Entity p = GameScreen.sprites[ 0 ];
        Entity robber = GameScreen.sprites[ 1 ];

        assertEquals( 2, GameScreen.currentStage );
        assertFalse( "paid: no purchase prompt", (Boolean) Phone.field( "confirming" ) );
        assertEquals( "20 columns", 20, map.tiles.length );
        assertEquals( "24 rows", 24, map.tiles[ 0 ].length );
        assertEquals( "the ghost's feet start at (3,5)", 48, p.posX );
        assertEquals( 64, p.posY );
        assertEquals( 110, p.health );
        assertEquals( 0, GameScreen.cameraX );
        assertEquals( 2, robber.kind );
        assertEquals( 100, robber.health );
        assertEquals( "the robber starts on row 12", 176, robber.posY );
        assertEquals( "heading right", 3, robber.direction );
        assertEquals( 2, robber.speed );
        assertTrue( "from (9,11), a few frames ago: " + robber.posX,
                robber.posX >= 144 && robber.posX < 176 && robber.posX % 2 == 0 );
        assertNull( GameScreen.sprites[ 2 ] );
        assertNull( GameScreen.sprites[ 3 ] );
        assertNull( GameScreen.boss );
        assertEquals( "the painting", 47, map.things[ 15 ][ 1 ] );
        assertEquals( "the screwdriver", 19, map.tools[ 6 ][ 6 ] );

        // The screwdriver at (6,6), taken while facing it from (5,6).
        Phone.steps( Phone.RIGHT, 2 );
        Phone.step( Phone.DOWN );
        Phone.step( Phone.RIGHT );
        assertEquals( "the screwdriver", 18, GameScreen.effects[ 0 ].type );
        assertEquals( 0, map.tools[ 6 ][ 6 ] );
        assertFalse( "paid: still no purchase prompt", (Boolean) Phone.field( "confirming" ) );

        // Along row 5 and up column 11 to row 3, then east under the painting to (15,2).
        Phone.step( Phone.UP );
        Phone.steps( Phone.RIGHT, 5 );
        Phone.steps( Phone.UP, 2 );
        Phone.steps( Phone.RIGHT, 4 );
        Phone.step( Phone.UP );
        assertEquals( 240, p.posX );
        assertEquals( 16, p.posY );
        assertEquals( "facing the painting", 0, p.direction );
        assertEquals( "the trap at (14,1) is not armed yet", 0, Item.tileData[ 1 ][ 3 ][ 3 ] );
        Phone.press( Phone.FIRE );
        assertEquals( "armed", 1, Item.tileData[ 1 ][ 3 ][ 3 ] );
        assertEquals( "the screwdriver is kept", 18, GameScreen.effects[ 0 ].type );
        assertEquals( "the robber is not hurt yet", 100, robber.health );

        Phone.waitFor( "the robber under the painting", () -> robber.health < 100, 90000 );
        assertEquals( 90, robber.health );
        assertEquals( "hit at (14,1)", 14, robber.posX / 16 );
        assertEquals( 1, robber.posY / 16 );
        // The camera shows him (state 9), then play goes on.
        Phone.waitFor( "play again", () -> GameScreen.state == 5 && robber.state == 1, 30000 );
        assertEquals( 90, robber.health );
        assertFalse( (Boolean) Phone.field( "confirming" ) );
    }
}
