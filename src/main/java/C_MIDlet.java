/*
 * MIDlet entry point that builds one GameScreen on first start, makes it the current display, and
 * tears it down on quit; the static instance lets other code reach the running MIDlet.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class C_MIDlet extends BaseMidlet
{
	public GameScreen canvas = null;
	public static C_MIDlet instance;
	
	public C_MIDlet()
	{
		instance = this;
	}

	public void destroyApp( boolean unconditional ) throws MIDletStateChangeException { }

	public void startApp() throws MIDletStateChangeException
	{
		// create our game's rendering surface
		if( canvas == null )
		{
			// The null check stops a restart after pause from creating a second screen.
			canvas = new GameScreen( this );
			Display.getDisplay( this ).setCurrent( canvas );
		}
	}

	public void pauseApp(){	}

	public final void quit()
	{
		// The screen is dropped and the display cleared before destroyApp and notifyDestroyed end
		// the MIDlet.
		canvas = null;
		Display.getDisplay( this ).setCurrent( null );
		try { destroyApp( false ); } catch ( MIDletStateChangeException e ) { e.printStackTrace(); }
		notifyDestroyed();
	}
}
