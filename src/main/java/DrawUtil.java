/*
 * Static drawing and text helpers over a MIDP Graphics: one draws a sub-rectangle of an image,
 * optionally mirrored through the Nokia DirectGraphics extension; one draws text with a one-pixel
 * outline; one breaks a string into fixed-width rows.
 */
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class DrawUtil
{
	public static void drawImageClipped( Graphics g, Image img, int x, int y, int clipX, int clipY, int clipWidth, int clipHeight, int anchor, boolean mirror )
	{
		final int oldClipX = g.getClipX();
		final int oldClipY = g.getClipY();
		final int oldClipWidth = g.getClipWidth();
		final int oldClipHeight = g.getClipHeight();

		// The clip is the destination rectangle at x,y, so shifting the whole image by the source
		// offset shows only the wanted region.
		g.setClip( x, y, clipWidth, clipHeight );

		if( mirror )
		{
			// In the flipped image the source region starts at width minus clipX minus clipWidth,
			// e.g. width 100, clipX 10, clipWidth 20 gives 70.
			int upper = img.getWidth() - clipX - clipWidth;
			DirectUtils.getDirectGraphics( g ).drawImage( img, x - upper, y - clipY, anchor, DirectGraphics.FLIP_HORIZONTAL );
		}
		else
		{
			g.drawImage( img, x - clipX, y - clipY, anchor );
		}

		g.setClip( oldClipX, oldClipY, oldClipWidth, oldClipHeight );
	}

	public static void drawOutlinedString( Graphics g, String str, int x, int y, int anchor, int background, int foreground )
	{
		g.setColor( background );
		// Four one-pixel offsets in the background colour form the outline under the foreground
		// text.
		g.drawString( str, x + 1, y, anchor );
		g.drawString( str, x - 1, y, anchor );
		g.drawString( str, x, y + 1, anchor );
		g.drawString( str, x, y - 1, anchor );
		g.setColor( foreground );
		g.drawString( str, x, y, anchor );
	}

	// split a string into rows of the requested length
	public static void splitString( Vector array, String str, int length )
	{
		array.removeAllElements();

		int ptr = 0;
		while( true )
		{
			// Example: "abcdefghijkl" with length 5 gives "abcde", "fghij", "kl"; an empty string
			// gives one empty row.
			if( ptr + length < str.length() )
			{
				array.addElement( str.substring(ptr, ptr + length) );
				ptr += length;
			}
			else
			{
				array.addElement( str.substring(ptr, ptr + (str.length() - ptr)) );
				return;
			}
		}
	}
}
