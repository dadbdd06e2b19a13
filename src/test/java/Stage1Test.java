import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/**
 * Stage 1 (levels/stage1.md): the stage loads as its sheet lays it out, and the ghost's oil can,
 * spilled on row 17, costs the robber 10 health when his first round walks into it.
 */
public class Stage1Test {
    @Test
    public void oilOnTheLowerRoomsLoop() throws Exception {
        Phone.playPaid( 1 );
        TileMap map = GameScreen.map;
        Entity p = GameScreen.sprites[ 0 ];
        Entity robber = GameScreen.sprites[ 1 ];

        assertEquals( 1, GameScreen.currentStage );
        assertEquals( "20 columns", 20, map.tiles.length );
        assertEquals( "20 rows", 20, map.tiles[ 0 ].length );
        assertEquals( "the ghost's feet start at (16,5)", 256, p.posX );
        assertEquals( 64, p.posY );
        assertEquals( 100, p.health );
        assertEquals( 144, GameScreen.cameraX );
        assertEquals( 1, robber.kind );
        assertEquals( 80, robber.health );
        assertEquals( "the robber starts on (9,11)", 9, robber.posX / 16 );
        assertEquals( 176, robber.posY );
        assertEquals( "heading right", 3, robber.direction );
        assertNull( GameScreen.sprites[ 2 ] );
        assertNull( GameScreen.sprites[ 3 ] );
        assertNull( GameScreen.boss );
        assertEquals( "the chest with the key", 11, map.things[ 17 ][ 3 ] );
        assertEquals( "the door to the lower room", 22, map.things[ 16 ][ 7 ] );
        assertEquals( "the oil can", 6, map.tools[ 14 ][ 15 ] );

        // The key: from (17,4), facing the chest at (17,3).
        Phone.step( Phone.RIGHT );
        Phone.step( Phone.UP );
        assertEquals( "the key", 10, GameScreen.effects[ 0 ].type );
        // The door: from (16,6), facing down.
        Phone.steps( Phone.DOWN, 2 );
        Phone.step( Phone.LEFT );
        Phone.step( Phone.DOWN );
        assertEquals( 256, p.posX );
        assertEquals( "the door stops the ghost", 80, p.posY );
        Phone.press( Phone.FIRE );
        assertEquals( "the door is open", 0, map.things[ 16 ][ 7 ] );
        assertFalse( "the key is used up", GameScreen.effects[ 0 ].active );
        assertFalse( "paid: no purchase prompt", (Boolean) Phone.field( "confirming" ) );

        // Down through the door to (14,14), where the oil can below is taken.
        Phone.steps( Phone.DOWN, 3 );
        Phone.step( Phone.LEFT );
        Phone.steps( Phone.DOWN, 2 );
        Phone.step( Phone.LEFT );
        Phone.steps( Phone.DOWN, 3 );
        assertEquals( 224, p.posX );
        assertEquals( 208, p.posY );
        assertEquals( "the oil can", 5, GameScreen.effects[ 0 ].type );
        assertEquals( 0, map.tools[ 14 ][ 15 ] );
        // Spilled on (14,17), the robber's way east after his first round.
        Phone.steps( Phone.DOWN, 3 );
        assertEquals( 256, p.posY );
        Phone.press( Phone.FIRE );
        assertEquals( "the oil lies under the ghost", 13, map.tools[ 14 ][ 17 ] );
        assertEquals( "the robber is not hurt yet", 80, robber.health );
        // The ghost steps aside, out of the robber's row.
        Phone.step( Phone.UP );

        Phone.waitFor( "the robber in the oil", () -> robber.health < 80, 90000 );
        assertEquals( 70, robber.health );
        assertEquals( "he slipped on row 17", 17, ( robber.posY + 30 ) / 16 );
        assertEquals( "the oil is gone", 0, map.tools[ 14 ][ 17 ] );
        // The camera shows him slipping (state 9), then play goes on.
        Phone.waitFor( "play again", () -> GameScreen.state == 5 && robber.state == 1, 30000 );
        assertEquals( 70, robber.health );
    }
}
