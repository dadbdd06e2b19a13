/*
 * Draws a splash animation on a Nokia full-screen canvas. setup loads images and fixed coordinates
 * for one of two screen sizes, step advances the animation by one tick, and drawScreen paints the
 * current state. Each step slides the start image right and, every 8 ticks, lights one more of
 * three dots; step returns true once stage reaches 4. setup must run before drawScreen, because
 * drawScreen reads the arrays that setup creates.
 */
import com.nokia.mid.ui.FullCanvas;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class SplashScreen extends FullCanvas{
	public Image logoImage;		//LOGO图标
	public Image[] dotImages;		//全辖图标
	public Image logoText;			//字符串LOGO
	public Image startImage;
	public int logoTextX;
	public int logoTextY;
	public int logoX, logoY;
	public int [] dotY,dotX;
	public int startX,startY;
	public int startTargetX;
	public int backgroundColor; 	//界面背景颜色
	public boolean isLarge; 		//是否是大屏幕
	public int screenWidth; 		//屏幕宽度
	public int screenHeight;
	public int stage; 				//当前全辖点亮的阶段
	public int tick; 				//超过8个时间片全辖点亮阶段会加1

	public final void setup(boolean large, int bgColor) //初始化设置屏幕元素
	{
		isLarge = large;
		dotImages = new Image [3];
		dotY = new int [3];
		dotX = new int [3];
		// A background of exactly 0x00000000 selects the w-prefixed start and logo-string images.
		// Any other colour selects the y/b set.
		if (bgColor==0x00000000)
		{
			startImage = loadImage("/wstart.png");
			logoText = loadImage("/wlogoString.png");
		}
		else 
		{
			startImage = loadImage("/ystart.png");
			logoText = loadImage("/blogoString.png");
		}
		stage = 0;
		backgroundColor = bgColor;
		if (large)  //大屏幕
		{
			logoX = 49;
			logoY = 73;
			dotX[0] = 88;
			dotY[0] = 135;
			dotX[1] = 113;
			dotY[1] = 133;
			dotX[2] = 135;
			dotY[2] = 133;
			logoTextX = 26;
			logoTextY = logoY + 71;
			screenWidth = 176;
			screenHeight = 208;
			startX = 15;
			startY = 140;
			startTargetX = 70;
			dotImages[0] = loadImage("/60r.png");
			dotImages[1] = loadImage("/60w.png");
			dotImages[2] = loadImage("/60y.png");
			logoImage = loadImage("/60Logo.png");
		}
		else {
			logoX = 30;
			logoY = 15;
			dotX[0] = 40;
			dotY[0] = 86;
			dotX[1] = 61;
			dotY[1] = 85;
			dotX[2] = 81;
			dotY[2] = 84;
			logoTextX =19;
			logoTextY = 66;
			screenWidth = 128;
			screenHeight = 128;
			startX = 3;
			startY = 61;
			// With the small-screen values, (128 - 3) / 2 = 62 in integer division.
			startTargetX = (screenWidth - startX)/2;
			dotImages[0] = loadImage("/40r.png");
			dotImages[1] = loadImage("/40w.png");
			dotImages[2] = loadImage("/40y.png");
			logoImage = loadImage("/40Logo.png");
		}
	}

	public final void drawScreen(Graphics graphics) //重绘屏幕
	{
		graphics.setClip(0, 0, screenWidth, screenHeight);
		graphics.setColor(backgroundColor);
		graphics.fillRect(0, 0, screenWidth, screenHeight);
        graphics.drawImage(logoImage, logoX, logoY, Graphics.TOP | Graphics.LEFT);
        // Stage 1 draws dot 0, stage 2 draws dots 0 and 1, and stage 3 draws all three. Stage 0
        // and stage 4 fall to default, so no dots are drawn in those stages.
        switch (stage)
        {
	        case 1:
	        	graphics.drawImage(dotImages[stage-1], dotX[stage-1], dotY[stage-1], Graphics.TOP | Graphics.LEFT);
	        	break;
	        case 2:
	        	graphics.drawImage(dotImages[stage-1], dotX[stage-1], dotY[stage-1], Graphics.TOP | Graphics.LEFT);
	        	graphics.drawImage(dotImages[stage-2], dotX[stage-2], dotY[stage-2], Graphics.TOP | Graphics.LEFT);
	        	break;
	        case 3:
	        	graphics.drawImage(dotImages[stage-3], dotX[stage-3], dotY[stage-3], Graphics.TOP | Graphics.LEFT);
	        	graphics.drawImage(dotImages[stage-2], dotX[stage-2], dotY[stage-2], Graphics.TOP | Graphics.LEFT);
	        	graphics.drawImage(dotImages[stage-1], dotX[stage-1], dotY[stage-1], Graphics.TOP | Graphics.LEFT);
	        	break;
	        default:
	        	break;
        }
        graphics.drawImage(logoText, logoTextX, logoTextY, Graphics.TOP | Graphics.LEFT);
        // Only a 19x19 box at startX,startY of startImage is shown. This clip is still set when
        // the method returns.
        graphics.setClip(startX, startY, 19, 19);
        graphics.drawImage(startImage, startX, startY, Graphics.TOP | Graphics.LEFT);
	}

	public final boolean step() //若停止返回真，否则返回假
	{
		// startX moves in steps of 8, so it can pass its target. On the small screen it goes 3,
		// 11, ..., 59, 67 and stops at 67.
		if (startX < startTargetX)
			startX = startX + 8;
		tick++;
		// Ticks 8, 16 and 24 raise stage to 1, 2 and 3, and tick 32 reaches 4 and returns true.
		// After that, step returns true on every 8th tick.
		if (tick%8==0)
		{
			if (stage < 4)
				stage++;
			if (stage == 4)
			{
				return true;
			}
		}
		return false;
	}
	
	public static Image loadImage(String filename) //导入图片
	{
		try
		{
			return Image.createImage(filename);
		}
		catch (IOException io)
		{
			io.printStackTrace();
			System.out.println(filename + "no pic");
			return null;
		}
	}
	
	/**
	 * logoImage and the coordinate arrays are kept. System.gc only requests a collection.
	 */
	public final void releaseImages(){ //回收Image
		dotImages = null;
		logoText = null;
		startImage = null;
		System.gc();
	}

}
