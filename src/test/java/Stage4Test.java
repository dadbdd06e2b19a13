import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Stage 4 (levels/stage4.md): the loader puts the ghost, the three enemies and the dog where the
 * sheet says, and machine oil dropped on row 4 (play-through step 4) costs sprite 3, the only
 * enemy that walks there, 10 health when it steps into the puddle; the dog's bite pushes the ghost
 * back only onto a free tile.
 */
public class Stage4Test {
    @Test
    public void oilOnRow4HitsSprite3() throws Exception {
        Phone.playPaid( 4 );
        assertFalse( "paid: no purchase prompt", (Boolean) Phone.field( "confirming" ) );

        // The stage as loaded, held still while it is read (hidden: the game stands still).
        Phone.screen.hideNotify();
        Phone.frames( 1 );
        assertEquals( 4, GameScreen.currentStage );
        assertEquals( "31 columns", 31, GameScreen.map.tiles.length );
        assertEquals( "20 rows", 20, GameScreen.map.tiles[ 0 ].length );
        Entity p = GameScreen.sprites[ 0 ];
        Entity s1 = GameScreen.sprites[ 1 ];
        Entity s2 = GameScreen.sprites[ 2 ];
        Entity s3 = GameScreen.sprites[ 3 ];
        Entity dog = GameScreen.boss;
        assertEquals( 0, p.kind );
        assertEquals( "the ghost starts on (27,4)", 432, p.posX );
        assertEquals( 48, p.posY );
        assertEquals( 130, p.health );
        assertEquals( 320, GameScreen.cameraX );
        assertEquals( 0, GameScreen.cameraY );
        assertEquals( "the boss", 5, s1.kind );
        assertEquals( 100, s1.health );
        assertEquals( 100, s1.maxHealth );
        assertEquals( 3, s2.kind );
        assertEquals( 60, s2.health );
        assertEquals( 3, s3.kind );
        assertEquals( 60, s3.health );
        assertEquals( "the dog", 4, dog.kind );
        // All walk from their starts at the same speed: s1 right from (80,160), s2 left from
        // (304,256), s3 right from (368,64); the dog up from (176,176), turning right at (11,10).
        int walked = s1.posX - 80;
        assertTrue( "a few frames of play: " + walked, walked >= 2 && walked <= 30 );
        assertEquals( 160, s1.posY );
        assertEquals( 3, s1.direction );
        assertEquals( 304 - walked, s2.posX );
        assertEquals( 256, s2.posY );
        assertEquals( 1, s2.direction );
        assertEquals( 368 + walked, s3.posX );
        assertEquals( 64, s3.posY );
        assertEquals( 3, s3.direction );
        assertEquals( 176 + walked - 2, dog.posX );
        assertEquals( 174, dog.posY );
        assertEquals( 3, dog.direction );
        Phone.press( Phone.FIRE );
        assertEquals( "resumed", 5, GameScreen.state );

        // Along row 4 to (15,4), then up to (15,3): facing (15,2) takes the machine oil.
        assertEquals( 23, GameScreen.map.tools[ 15 ][ 2 ] );
        Phone.steps( Phone.LEFT, 12 );
        Phone.step( Phone.UP );
        assertEquals( "on (15,3)", 240, p.posX );
        assertEquals( 32, p.posY );
        assertEquals( 0, GameScreen.map.tools[ 15 ][ 2 ] );
        assertTrue( GameScreen.effects[ 0 ].active );
        assertEquals( "machine oil", 22, GameScreen.effects[ 0 ].type );

        // Back down to (15,4) and pour it there.
        Phone.step( Phone.DOWN );
        assertEquals( "on (15,4)", 48, p.posY );
        Phone.press( Phone.FIRE );
        assertEquals( "the puddle", 13, GameScreen.map.tools[ 15 ][ 4 ] );
        assertFalse( "the oil is used up", GameScreen.effects[ 0 ].active );
        assertEquals( 60, s3.health );

        // Sprite 3 comes along row 4 heading left and steps into it.
        Phone.waitFor( "sprite 3 in the oil", () -> s3.health < 60, 60000 );
        assertEquals( "10 health", 50, s3.health );
        assertEquals( "in the puddle's column", 15, ( s3.posX + 8 ) / 16 );
        assertEquals( "its feet on row 4", 4, ( s3.posY + 30 ) / 16 );
        assertEquals( 1, s3.direction );
        assertEquals( "the puddle is gone", 0, GameScreen.map.tools[ 15 ][ 4 ] );
        assertEquals( "the others are untouched", 100, s1.health );
        assertEquals( 60, s2.health );
        assertFalse( "the stage goes on", GameScreen.state == 6 );

        // The dog's bite pushes the ghost one tile back, but not through a wall: in the lit
        // pocket (12,11), facing up, the yard's wall (12,12) holds it (a push through walls
        // went down through the yard and off the map).
        Phone.waitFor( "the dog at (11,10), turned right", () -> dog.direction == 3 && dog.posX < 200, 30000 );
        Phone.screen.hideNotify();
        Phone.frames( 1 );
        p.posX = 192;
        p.posY = 160;
        p.direction = 0;
        Phone.press( Phone.FIRE );
        Phone.waitFor( "the dog past the ghost", () -> dog.posX > 240 );
        assertEquals( "not pushed", 192, p.posX );
        assertEquals( 160, p.posY );
    }
}
