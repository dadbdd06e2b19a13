/*
 * Stand-in for the Nokia UI API (com.nokia.mid.ui), which no registry reached here serves.
 * getDirectGraphics wraps a MIDP 2.0 Graphics: FLIP_HORIZONTAL draws the whole image mirrored
 * (drawRegion with Sprite.TRANS_MIRROR), manipulation 0 draws it plain.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class DirectUtils
{
	public static DirectGraphics getDirectGraphics( final Graphics g )
	{
		return new DirectGraphics()
		{
			public void drawImage( Image img, int x, int y, int anchor, int manipulation )
			{
				int transform = ( manipulation & FLIP_HORIZONTAL ) != 0 ? Sprite.TRANS_MIRROR : Sprite.TRANS_NONE;
				g.drawRegion( img, 0, 0, img.getWidth(), img.getHeight(), transform, x, y, anchor );
			}
		};
	}
}
