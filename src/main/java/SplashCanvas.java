/*
 * Draws an animated splash screen in one of two fixed layouts, 128x128 or 240x320. setup must run
 * first: it picks the layout, the background colour and the image set, and loads the images. A
 * caller then alternates advanceFrame, which moves the animation state, with drawFrame, which
 * paints that state. releaseImages clears the icon, title and start images afterward.
 */
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class SplashCanvas extends Canvas {
    // Returns null if the resource cannot be loaded.
    private static Image loadImage(String resourceName) {
        Image img = null;
        try {
            img = Image.createImage(resourceName);
        } catch (IOException e) {
            e.printStackTrace();
            System.out.println(resourceName + "no pic");
        }
        return img;
    }
    Image logoImage;
    Image[] progressIcons;
    Image titleImage;
    Image startImage;
    int titleX;
    int titleY;
    int logoX;
    int logoY;
    int[] iconYs;
    int[] iconXs;
    int startX;
    int startY;
    int startTargetX;
    int backgroundColor;
    boolean large;
    int screenWidth;
    int screenHeight;
    int step;
    int tick;

    public final void setup(boolean isLarge, int params) {
        large = isLarge;
        progressIcons = new Image[3];
        iconYs = new int[3];
        iconXs = new int[3];
        // params does two jobs: 0 selects the w-prefixed image pair and a black fill, and any
        // other value selects the other pair and is also used as the RGB fill.
        if (params == 0) {
            startImage = loadImage("/wstart.png");
            titleImage = loadImage("/wlogoString.png");
        } else {
            startImage = loadImage("/ystart.png");
            titleImage = loadImage("/blogoString.png");
        }
        step = 0;
        backgroundColor = params;
        if (large) {
            logoX = 80;
            logoY = 113;
            iconXs[0] = 120;
            iconYs[0] = 175;
            iconXs[1] = 145;
            iconYs[1] = 173;
            iconXs[2] = 167;
            iconYs[2] = 173;
            titleX = 58;
            titleY = 184;
            screenWidth = 240;
            screenHeight = 320;
            startX = 47;
            startY = 180;
            startTargetX = 102;
            progressIcons[0] = loadImage("/60r.png");
            progressIcons[1] = loadImage("/60w.png");
            progressIcons[2] = loadImage("/60y.png");
            logoImage = loadImage("/60Logo.png");
            return;
        }
        logoX = 30;
        logoY = 15;
        iconXs[0] = 40;
        iconYs[0] = 86;
        iconXs[1] = 61;
        iconYs[1] = 85;
        iconXs[2] = 81;
        iconYs[2] = 84;
        titleX = 19;
        titleY = 66;
        screenWidth = 128;
        screenHeight = 128;
        startX = 3;
        startY = 61;
        startTargetX = 62;
        progressIcons[0] = loadImage("/40r.png");
        progressIcons[1] = loadImage("/40w.png");
        progressIcons[2] = loadImage("/40y.png");
        logoImage = loadImage("/40Logo.png");
    }

    public final void drawFrame(Graphics g) {
        g.setClip(0, 0, screenWidth, screenHeight);
        g.setColor(backgroundColor);
        g.fillRect(0, 0, screenWidth, screenHeight);
        // Anchor 20 is Graphics.TOP | Graphics.LEFT, so each coordinate is the image's top-left
        // corner.
        g.drawImage(logoImage, logoX, logoY, 20);
        // Steps 1 to 3 draw that many progress icons, starting from index 0; any other step value
        // draws none.
        switch (step) {
            case 1:
                g.drawImage(progressIcons[step - 1], iconXs[step - 1], iconYs[step - 1], 20);
                break;
            case 2:
                g.drawImage(progressIcons[step - 1], iconXs[step - 1], iconYs[step - 1], 20);
                g.drawImage(progressIcons[step - 2], iconXs[step - 2], iconYs[step - 2], 20);
                break;
            case 3:
                g.drawImage(progressIcons[step - 3], iconXs[step - 3], iconYs[step - 3], 20);
                g.drawImage(progressIcons[step - 2], iconXs[step - 2], iconYs[step - 2], 20);
                g.drawImage(progressIcons[step - 1], iconXs[step - 1], iconYs[step - 1], 20);
                break;
        }
        g.drawImage(titleImage, titleX, titleY, 20);
        // The clip limits the start image to a 19x19 window at its current position, so only that
        // square shows as it slides.
        g.setClip(startX, startY, 19, 19);
        g.drawImage(startImage, startX, startY, 20);
    }

    // Returns true once all progress steps have been shown.
    public final boolean advanceFrame() {
        // The start image moves 8 pixels per tick until it reaches or passes its target, so it can
        // overshoot. Small layout: 3 reaches 67 after 8 ticks, past 62. Large layout: 47 reaches
        // 103 after 7 ticks.
        if (startX < startTargetX) {
            startX += 8;
        }
        tick++;
        // step rises once every 8 ticks and reaches 4 at tick 32, which returns true. It stays at
        // 4, so every later eighth tick returns true again.
        if (tick % 8 == 0) {
            if (step < 4) {
                step++;
            }
            if (step == 4) {
                return true;
            }
        }
        return false;
    }

    
    public final void releaseImages(){
        progressIcons = null;
        titleImage = null;
        startImage = null;
        // System.gc only asks the VM to reclaim the images whose references were just cleared.
        System.gc();
    }
}
