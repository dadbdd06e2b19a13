/*
 * Stand-in for the Nokia UI API (com.nokia.mid.ui), which no registry reached here serves.
 * Only what the game calls: drawing an image mirrored.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Image;

public interface DirectGraphics
{
	int FLIP_HORIZONTAL = 0x2000;

	void drawImage( Image img, int x, int y, int anchor, int manipulation );
}
