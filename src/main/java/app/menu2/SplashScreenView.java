/*
 * Paints a static splash screen into the graphics that the attached canvas hands out. It draws a
 * background image pinned to the right edge, a large bold title, and below it a smaller italic
 * line made of BuildInfo.buildChannel and a version string, then flushes the canvas. It redraws
 * when shown and when the size changes, and it ignores touch and key input. attach must run before
 * either redraw, because drawing reads the canvas size and graphics.
 */
package app.menu2;

import app.popup.BuildInfo;
import app.popup.Utils;
import app.popup.Log;

import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SplashScreenView implements ScreenListener {
    private ReaderCanvas canvas;
    private Image background;

    /**
     * If the image fails to load, the error is logged and background stays null.
     */
    public SplashScreenView() {
        try {
            background = Image.createImage("/f/bg.jpg");
        } catch (IOException e) {
            Log.write("SplashScreenView.constructor", e);
        }
    }

    public final void onSizeChanged() {
        drawSplash();
    }

    public final void onPointerPressed(int x, int y) {
    }

    public final void onPointerReleased(int x, int y) {
    }

    public final void onPointerDragged(int x, int y) {
    }

    public final void onKey(int gameAction) {
    }

    public final void onShow() {
        drawSplash();
    }

    public final void onHide() {
    }

    public final void attach(ReaderCanvas canvas) {
        this.canvas = canvas;
    }

    private void drawSplash() {
        String status;
        int titleWidth;
        int x;
        Log.write("Start show splash");
        Graphics graphics = this.getGraphics();
        // background is aligned to the right edge of the screen
        graphics.drawImage(this.background, this.canvas.getWidth() - this.background.getWidth(), 0, 0);
        Log.write("Preparing fonts");
        Font titleFont = Utils.createFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, 80);
        Font statusFont = Utils.createFont(Font.FACE_SYSTEM, Font.STYLE_ITALIC, 20);
        Log.write("calculate sizes");
        titleWidth = titleFont.stringWidth("Foliant");
        // The title starts at a tenth of the canvas width, so a 240 pixel wide canvas gives x =
        // 24, and the title and status lines together are centred vertically.
        x = (int) ((double) canvas.getWidth() * 0.1D);
        int y = (this.canvas.getHeight() - titleFont.getHeight() - statusFont.getHeight()) / 2;
        Log.write("drawing title");
        getGraphics().setFont(titleFont);
        getGraphics().setColor(3355477);
        getGraphics().drawString("Foliant", x, y, 0);
        // x now marks the title's right edge. A status line narrower than the title ends flush
        // with it: a title 200 wide and a status 120 wide put the status at 224 - 120 = 104. A
        // wider status line starts under the title instead.
        x += titleWidth;
        y += titleFont.getHeight();
        Log.write("drawing status");
        status = new StringBuffer(String.valueOf(BuildInfo.buildChannel)).append(" (").append("0.5.5").append(")").toString();
        int statusWidth = statusFont.stringWidth(status);
        getGraphics().setFont(statusFont);
        getGraphics().setColor(5592405);
        if (statusWidth > titleWidth) {
            getGraphics().drawString(status, x - titleWidth, y, 0);
        } else {
            getGraphics().drawString(status, x - statusWidth, y, 0);
        }

        Log.write("flush");
        this.canvas.flush(this);
    }

    private Graphics getGraphics() {
        return this.canvas.graphicsFor(this);
    }
}
