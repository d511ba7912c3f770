/*
 * Draws the reader's bottom bar: a scroll track with a position button, a clock, a tip that
 * alternates between the reading percentage and the auto-scroll speed, and a battery gauge.
 * slideIn and slideOut animate the bar, and refresh and showTipAt redraw it in place. percentAt
 * turns a touch x back into a percentage, for the tooltip and for onClick's jump.
 */
package app.menu2;

import java.util.Calendar;
import java.util.Date;

import app.popup.Log;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Status bar drawn along the bottom edge of the screen; all drawing goes to the shared Graphics
 * and is pushed out through the controller's repaintRegion.
 */
public final class BookStatusBar {
    private Controller controller;
    private Image leftImage;
    private Image rightImage;
    private Image middleImage;
    private Image scrollImage;
    private int width;
    private int height;
    public int barHeight = 50;
    private Graphics graphics;
    private Image tipLeftImage;
    private Image tipRightImage;
    private Image tipMiddleImage;
    private Image tipArrowImage;
    private Image scrollButtonImage;
    private Font font;
    /**
     * Tooltip width; the constructor sizes the three tip images to add up to it, and showTipAt
     * clamps the box with it.
     */
    private int tipWidth = 100;
    private Image batteryImage;
    private long lastTipTime;
    private boolean showPercent = true;
    /**
     * True while the bar is on screen: slideIn sets it after its last frame, and slideOut clears
     * it before its first.
     */
    public boolean shown = false;

    public BookStatusBar(Controller controller, Graphics g, int width, int height, boolean shown) {
        this.controller = controller;
        this.graphics = g;
        this.width = width;
        this.height = height;
        this.lastTipTime = (new Date()).getTime();
        this.shown = shown;

        this.leftImage = app.popup.Images.get("status_left");
        this.middleImage = app.popup.Images.get("status_middle");
        this.rightImage = app.popup.Images.getScaled("status_right", 56);
        // The track takes whatever width the other three pieces leave, so all four span the
        // screen: a width of 240 with the other pieces totalling 86 gives 154.
        this.scrollImage = app.popup.Images.getScaled("status_scroll", width - this.leftImage.getWidth() - this.middleImage.getWidth() - this.rightImage.getWidth());

        this.tipLeftImage = app.popup.Images.get("status_tip_l");
        this.tipRightImage = app.popup.Images.get("status_tip_r");
        this.tipMiddleImage = app.popup.Images.getScaled("status_tip_m", this.tipWidth - (this.tipLeftImage.getWidth() + this.tipRightImage.getWidth()));
        this.tipArrowImage = app.popup.Images.get("status_tip_a");

        this.scrollButtonImage = app.popup.Images.get("scroll_button");
        this.batteryImage = app.popup.Images.get("battery");
        this.font = app.popup.Utils.createFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, 22);
    }

    /**
     * Raises the bar from below the screen. Offsets are summed from the last step to the first,
     * and each frame draws the bar at height minus the running offset and flushes only the bar
     * strip.
     */
    public final void slideIn() {
        int[] step = app.popup.Utils.splitIntoSteps(50);
        double percent = this.controller.getPosition();
        int offset = 0;
        for (int i = step.length - 1; i >= 0; i--) {
            offset += step[i];
            drawBar(this.height - offset, percent);
            this.controller.repaintRegion(0, this.height - this.barHeight, this.width, this.barHeight);
            try {
                Thread.sleep(10L);
            } catch (InterruptedException e) {
            }
        }
        this.shown = true;
    }

    /**
     * Lowers the bar as the offset shrinks from barHeight. Unlike slideIn, each frame repaints the
     * page first, which clears the strip the sinking bar uncovers.
     */
    public final void slideOut() {
        this.shown = false;
        double percent = this.controller.getPosition();
        int[] step = app.popup.Utils.splitIntoSteps(this.barHeight);
        int offset = this.barHeight;
        for (int i = step.length - 1; i >= 0; i--) {
            offset -= step[i];
            this.controller.paint();
            drawBar(height - offset, percent);
            this.controller.repaintRegion(0, this.height - this.barHeight, this.width, this.barHeight);
            try {
                Thread.sleep(10L);
            } catch (InterruptedException e) {
            }
        }
    }

    private void drawBar(int y, double percent) {
        double clampedPercent = (percent > 100) ? 100 : (percent < 0) ? 0 : percent;
        // Maps the percentage onto the track less 5 pixels: on a 305-pixel track, 50 percent gives
        // 50 * 300 / 100 = 150.
        int scrollPos = (int) (clampedPercent * (this.scrollImage.getWidth() - 5) / 100);
        int x = 0;

        this.graphics.drawImage(this.leftImage, x, y, 0);
        x += this.leftImage.getWidth();
        this.graphics.drawImage(this.scrollImage, x, y, 0);
        x += this.scrollImage.getWidth();
        this.graphics.drawImage(this.middleImage, x, y, 0);
        x += this.middleImage.getWidth();
        this.graphics.drawImage(this.rightImage, x, y, 0);

        // The button's x is scrollPos itself, not shifted by the width of the left piece.
        this.graphics.drawImage(scrollButtonImage, scrollPos, y + (this.barHeight - this.scrollButtonImage.getHeight()) / 2, 0);

        Font smallFont = app.popup.Utils.createFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, 18);
        this.graphics.setColor(0xDDDDDD);
        this.graphics.setFont(smallFont);

        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());

        int hours = cal.get(Calendar.HOUR_OF_DAY);
        int minutes = cal.get(Calendar.MINUTE);

        // Zero-pads both fields, so 9:05 becomes "09:05".
        String time = new StringBuffer(String.valueOf((hours > 9) ? new StringBuffer(String.valueOf(hours)).toString() : new StringBuffer("0").append(hours).toString())).append(":").append((minutes > 9) ? new StringBuffer(String.valueOf(minutes)).toString() : new StringBuffer("0").append(minutes).toString()).toString();
        this.graphics.drawString(time, this.width - 55, y + this.barHeight - smallFont.getHeight() - 4, 0);

        String tip = formatTip(clampedPercent);
        this.graphics.drawString(tip, this.width - 55, y + 5, 0);

        int batteryY = y + this.barHeight - smallFont.getHeight() - 4;
        this.graphics.drawImage(this.batteryImage, this.width - this.batteryImage.getWidth() - 2, batteryY, 0);
        int charge = app.popup.Utils.getBatteryLevel();
        // The fill height scales the charge to 12 pixels, so 50 percent gives 6. The fill is green
        // above 60, yellow above 25 and red otherwise.
        int fillPx = charge * 12 / 100;
        if (charge > 60) {
            this.graphics.setColor(0x99BB44);
        } else if (charge > 25) {
            this.graphics.setColor(0xF6CB04);
        } else {
            this.graphics.setColor(0xCC3333);
        }
        // The fill grows upward from batteryY + 15: at 6 pixels it starts at batteryY + 9.
        this.graphics.fillRect(this.width - this.batteryImage.getWidth() - 1, batteryY + 12 - fillPx + 3, this.batteryImage.getWidth() - 2, fillPx);
    }

    private String formatTip(double percent) {
        // The phase flips only when formatTip runs, so the tip alternates only while something
        // keeps redrawing the bar.
        if ((new Date()).getTime() - this.lastTipTime > 3000L) {
            this.lastTipTime = (new
                    Date()).getTime();
            this.showPercent = !this.showPercent;
        }
        // The scroll label is shown only during the alternate phase and only while the controller
        // is autoscrolling; otherwise the tip is the percentage.
        if (!this.showPercent && this.controller.autoScrolling) {
            int adjust = this.controller.autoScrollAdjust;

            // Speed 3 with adjustment -1 reads "3-1", with adjustment 2 reads "3+2", and with 0
            // reads just "3".
            String adjustText = (adjust == 0) ? "" : ((adjust > 0) ? new StringBuffer("+").append(adjust).toString() : new StringBuffer(String.valueOf(adjust)).toString());

            return new StringBuffer(String.valueOf(this.controller.autoScrollSpeed)).append(adjustText).toString();
        }

        String tip = String.valueOf(app.popup.Utils.truncateDecimal(percent, 2));
        tip = new StringBuffer(String.valueOf(tip)).append("%").toString();
        return tip;
    }

    /**
     * Draws the bar at rest without flushing, so the caller's repaint must cover the bar strip.
     */
    public final void refresh() {
        double percent = this.controller.getPosition();
        drawBar(this.height - this.barHeight, percent);
    }

    public final void showTipAt(int x) {
        this.controller.paint();
        double percent = percentAt(x);
        // Touches in the first 5 percent snap to the start.
        if (percent < 5.0D) {
            percent = 0.0D;
        }
        drawBar(this.height - this.barHeight, percent);

        int scrollPos = (int) (percent * (this.scrollImage.getWidth() - 5) / 100.0D);

        // The box is centred 20 pixels right of the button position and then kept inside the
        // screen.
        int tipX = scrollPos - this.tipWidth / 2 + 20;
        if (tipX < 0) {
            tipX = 0;
        }
        if (tipX + this.tipWidth > this.width) {
            tipX = this.width - this.tipWidth;
        }

        // The box top sits 110 pixels above the bottom and the arrow 70. The final flush covers 2
        // * barHeight + 10 = 110 pixels, so both appear.
        int tipY = this.height - 110;

        int partX = tipX;
        this.graphics.drawImage(this.tipLeftImage, partX, tipY, 0);
        partX += this.tipLeftImage.getWidth();
        this.graphics.drawImage(this.tipMiddleImage, partX, tipY, 0);
        partX += this.tipMiddleImage.getWidth();
        this.graphics.drawImage(this.tipRightImage, partX, tipY, 0);

        this.graphics.drawImage(this.tipArrowImage, scrollPos + 9, this.height - 70, 0);

        this.graphics.setColor(11184810);

        String tip = formatTip(percent);
        int textWidth = this.font.stringWidth(tip);
        this.graphics.setFont(this.font);

        this.graphics.drawString(tip, tipX + (this.tipWidth - textWidth) / 2, tipY + (this.tipMiddleImage.getHeight() - this.font.getHeight()) / 2, 0);

        this.controller.repaintRegion(0, this.height - ((this.barHeight << 1) + 10), this.width, (this.barHeight << 1) + 10);
    }

    private double percentAt(int x) {
        // Inverse of drawBar's mapping, measured from the button centre: with a 20-pixel button
        // and a 305-pixel track, x = 160 gives 100 * 150 / 300 = 50.
        double percent = 100.0D * (x - this.scrollButtonImage.getWidth() / 2.0D) / (this.scrollImage.getWidth() - 5);
        if (percent > 100.0D) {
            percent = 100.0D;
        }
        if (percent < 0.0D) {
            percent = 0.0D;
        }
        return percent;
    }

    public final void onClick(int x) {
        double percent = percentAt(x);
        // A failed jump is logged and the controller reloads, so the exception does not escape the
        // touch handler.
        try {
            this.controller.goToPosition(percent);
        } catch (Exception e) {
            Log.error("BookViewStatus.click", e);
            this.controller.reload();
        }
    }
}
