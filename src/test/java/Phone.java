import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.microemu.app.Common;
import org.microemu.app.Headless;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.j2se.J2SEDevice;

/**
 * Starts the MIDlet the way the phone does (MicroEmulator, headless, record stores in memory, the
 * test's own class loader so that the game's statics are the ones read here) and drives it with
 * keys. Each test class runs in its own JVM (see pom.xml), so each starts one phone.
 */
final class Phone {
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LSK = -6, RSK = -7;

    /** The sms record of a game bought whole (4 messages sent): test data only. */
    static final byte[] PAID = { 0, 0, 0, 0, 4 };

    static final Vector errors = new Vector();

    static GameScreen screen;

    static Display display;

    interface Condition { boolean holds() throws Exception; }

    static void start() throws Exception {
        start( new String[ 0 ], new byte[ 0 ][] );
    }

    /** Starts the phone with these record stores already written, as a phone that ran before. */
    static void start( String[] stores, byte[][] records ) throws Exception {
        Thread.setDefaultUncaughtExceptionHandler( ( t, e ) -> errors.addElement( e ) );
        // Headless.main, split so that the stores are written before the MIDlet starts
        Field f = Headless.class.getDeclaredField( "emulator" );
        f.setAccessible( true );
        Common emulator = (Common) f.get( new Headless() );
        emulator.initParams( new ArrayList( Arrays.asList( "--rms", "memory", "--appclassloader", "system", "C_MIDlet" ) ),
                new DeviceEntry( "Default device", null, "org/microemu/device/default/device.xml", true, false ),
                J2SEDevice.class );
        for ( int i = 0; i < stores.length; i++ ) {
            RecordStore rs = RecordStore.openRecordStore( stores[ i ], true );
            rs.addRecord( records[ i ], 0, records[ i ].length );
            rs.closeRecordStore();
        }
        emulator.initMIDlet( true );
        waitFor( "the game screen", () -> C_MIDlet.instance != null && C_MIDlet.instance.canvas != null );
        screen = C_MIDlet.instance.canvas;
        display = Display.getDisplay( C_MIDlet.instance );
    }

    /** A "scores" record as saveScores writes it. */
    static byte[] scores( int stage, boolean music, boolean[] unlocked ) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream( bytes );
        out.writeInt( stage );
        out.writeBoolean( music );
        for ( int i = 0; i < unlocked.length; i++ ) {
            out.writeBoolean( unlocked[ i ] );
        }
        return bytes.toByteArray();
    }

    static byte[] record( String store ) throws Exception {
        RecordStore rs = RecordStore.openRecordStore( store, false );
        byte[] r = rs.getRecord( 1 );
        rs.closeRecordStore();
        return r;
    }

    /** A private field of the game screen (the purchase prompt's state). */
    static Object field( String name ) throws Exception {
        Field f = GameScreen.class.getDeclaredField( name );
        f.setAccessible( true );
        return f.get( screen );
    }

    static boolean onDisplay() {
        return display.getCurrent() == screen;
    }

    /** Polls until the condition holds, painting each time so that a drawing fault shows. */
    static void waitFor( String what, Condition c ) throws Exception {
        waitFor( what, c, 15000 );
    }

    static void waitFor( String what, Condition c, long ms ) throws Exception {
        for ( long end = System.currentTimeMillis() + ms; !c.holds(); ) {
            if ( System.currentTimeMillis() > end ) {
                throw new AssertionError( "timed out waiting for " + what + "; state " + GameScreen.state );
            }
            Thread.sleep( 50 );
            if ( screen != null ) {
                paint();
                healthy();
            }
        }
    }

    /** Paints on the emulator's event thread, as the phone does, so that no two paints race. */
    static void paint() throws Exception {
        if ( C_MIDlet.instance.canvas == null ) {
            return; // the MIDlet quit, and its event thread with it
        }
        CountDownLatch done = new CountDownLatch( 1 );
        display.callSerially( () -> {
            try {
                screen.paint( Image.createImage( 176, 208 ).getGraphics() );
            } catch ( Throwable e ) {
                errors.addElement( e );
            }
            done.countDown();
        } );
        done.await( 5, TimeUnit.SECONDS );
    }

    /** Lets the game thread run n frames (it paces itself to about 100 ms each). */
    static void frames( int n ) throws Exception {
        for ( int i = 0; i < n; i++ ) {
            Thread.sleep( 110 );
            paint();
        }
        healthy();
    }

    static void press( int code ) throws Exception {
        screen.keyPressed( code );
        frames( 2 );
        screen.keyReleased( code );
        frames( 1 );
    }

    /** One tile in play: the key is held until the ghost has left its grid point (or turned). */
    static void step( int code ) throws Exception {
        Entity p = GameScreen.sprites[ 0 ];
        int x = p.posX, y = p.posY;
        screen.keyPressed( code );
        for ( long end = System.currentTimeMillis() + 5000; p.posX == x && p.posY == y && p.state != 1; ) {
            if ( System.currentTimeMillis() > end ) {
                throw new AssertionError( "the ghost did not start a step" );
            }
            Thread.sleep( 2 );
        }
        screen.keyReleased( code );
        waitFor( "the ghost on the grid", () -> p.state == 0 && p.posX % 16 == 0 && p.posY % 16 == 0 );
        frames( 1 );
    }

    static void steps( int code, int n ) throws Exception {
        for ( int i = 0; i < n; i++ ) {
            step( code );
        }
    }

    /** From the prologue on: the main menu. */
    static void toMenu() throws Exception {
        waitFor( "the prologue", () -> GameScreen.state == 1 );
        press( FIRE );
    }

    /** From the main menu's first row: level select row, its intro, then play. */
    static void play( int row ) throws Exception {
        press( FIRE );
        while ( GameScreen.selectedLevel < row ) {
            press( DOWN );
        }
        press( FIRE );
        waitFor( "the stage intro", () -> GameScreen.state == 4 );
        press( FIRE );
        waitFor( "play", () -> GameScreen.state == 5 );
        frames( 2 );
    }

    /** A phone that bought the whole game (test data) with every level unlocked, playing this stage. */
    static void playPaid( int stage ) throws Exception {
        start( new String[] { "scores", "sms" },
                new byte[][] { scores( stage, true, new boolean[] { true, true, true, true, true } ), PAID } );
        toMenu();
        play( stage );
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
