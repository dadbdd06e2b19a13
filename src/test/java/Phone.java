import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

import org.microemu.app.Headless;

/**
 * Starts the MIDlet the way the phone does (MicroEmulator, headless, record stores in memory, the
 * test's own class loader so that the game's statics are the ones read here) and drives it with
 * keys. Each test class runs in its own JVM (see pom.xml), so each starts one phone.
 */
final class Phone {
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LSK = -6, RSK = -7;

    static final Vector errors = new Vector();

    static GameScreen screen;

    interface Condition { boolean holds(); }

    static void start() throws Exception {
        Thread.setDefaultUncaughtExceptionHandler( ( t, e ) -> errors.addElement( e ) );
        Headless.main( new String[] { "--rms", "memory", "--appclassloader", "system", "C_MIDlet" } );
        waitFor( "the game screen", () -> C_MIDlet.instance != null && C_MIDlet.instance.canvas != null );
        screen = C_MIDlet.instance.canvas;
    }

    static boolean onDisplay() {
        return Display.getDisplay( C_MIDlet.instance ).getCurrent() == screen;
    }

    /** Polls until the condition holds, painting each time so that a drawing fault shows. */
    static void waitFor( String what, Condition c ) throws Exception {
        for ( int i = 0; i < 300; i++ ) {
            if ( c.holds() ) {
                return;
            }
            Thread.sleep( 50 );
            if ( screen != null ) {
                paint();
            }
        }
        throw new AssertionError( "timed out waiting for " + what + "; state " + GameScreen.state );
    }

    static void paint() {
        screen.paint( Image.createImage( 176, 208 ).getGraphics() );
    }

    /** Lets the game thread run n frames (it paces itself to about 100 ms each). */
    static void frames( int n ) throws Exception {
        for ( int i = 0; i < n; i++ ) {
            Thread.sleep( 110 );
            paint();
        }
    }

    static void press( int code ) throws Exception {
        screen.keyPressed( code );
        frames( 2 );
        screen.keyReleased( code );
        frames( 1 );
    }

    /** From the prologue on: the main menu. */
    static void toMenu() throws Exception {
        waitFor( "the prologue", () -> GameScreen.state == 1 );
        press( FIRE );
    }

    static void healthy() {
        if ( !errors.isEmpty() ) {
            throw new AssertionError( "uncaught: " + errors.firstElement(), (Throwable) errors.firstElement() );
        }
        if ( !screen.gameThread.isAlive() && screen.running ) {
            throw new AssertionError( "the game thread died" );
        }
    }
}
