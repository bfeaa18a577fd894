package com.cyravio.fileshare;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

final class SplashCanvas extends GameCanvas {

    public SplashCanvas() {
        super(false);
        setFullScreenMode(true);
    }

    public final void drawSplash(Image image) {
        // Draws to the off-screen buffer; nothing shows until flushGraphics.
        Graphics g = getGraphics();
        g.setColor(0xFFFFFF);
        g.fillRect(0, 0, getWidth(), getHeight());
        // With the TOP | LEFT anchor, these offsets centre the image; odd differences round toward
        // the top left.
        g.drawImage(image, getWidth() / 2 - image.getWidth() / 2, getHeight() / 2 - image.getHeight() / 2,
                Graphics.TOP | Graphics.LEFT);
        flushGraphics();
    }
}
