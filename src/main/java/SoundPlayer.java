/*
 * Loads three WAV resources into realized players at construction and plays one at a time,
 * stopping every player first.
 */
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

public final class SoundPlayer
{
	public final String[] soundFiles = {"/haha.wav", "/hited.wav", "/botton.wav"};

	private Player[] players = new Player[soundFiles.length];

	public SoundPlayer()
	{
		for( int i = 0; i < players.length; ++i )
		{
			InputStream is = null;

			// A missing resource or a failed player leaves a null slot, which play then skips
			// silently.
			if( (is = getClass().getResourceAsStream( soundFiles[i] )) != null )
			{
				try
				{
					players[i] = Manager.createPlayer( is, "audio/x-wav" );

					if( players[i] != null )
						players[i].realize();
				}
				catch( Exception e )
				{
				}
			}
		}
	}

	public final void play( int snd, int loop )
	{
		try
		{
			if( players[snd] != null )
			{
				stopAll();
				// MMAPI loop count: -1 repeats indefinitely, a positive value plays that many
				// times.
				players[snd].setLoopCount( loop );
				players[snd].start();
			}
		}
		catch( Exception e )
		{
			e.printStackTrace();
		}

	}

	private void stopAll()
	{
		if( players != null )
		{
			try
			{
				for(  int i = 0;  i < players.length;	++i )
				{
					if( players[i] != null )
						players[i].stop();
				}
			}
			catch( Exception e )
			{
				e.printStackTrace();
			}
		}
	}
}
