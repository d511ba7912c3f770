/*
 * Draws a modal message box centred on the canvas: a rounded bubble image assembled from fixed
 * border pixel tables, then an optional icon and title, the word-wrapped message and up to two
 * buttons. Callers configure the content through the setters and then call paint on every repaint.
 * paint first measures the content to size the bubble, then builds and draws the bubble, and
 * finally positions and draws the text and buttons on top of it. Button geometry is assigned
 * inside paint, so button positions are only valid after at least one paint.
 */
package app.popup;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import model.Button;

public final class MessageDialog {
  // Nine-slice border pieces of the dialog bubble (ARGB), 12 pixels each side
  private final int[] topRowLeft = {9211020, 9211020, 9211020, 9211020, 9211020, 9211020, 613190796, 2123140236, -1014199156,
      -460551028, -7566196, -7566196, 9211020, 16777215, 16777215, 16777215, 361532556, -1668510580, -57897844,
      -8158333, -8816263, -8618884, -8289919, -7895161, 9211020, 15922680, 15922679, 764185740, -510882676,
      -7960697, -9276556, -42435973, -109479045, -176653701, -210142596, -226985606, 9211020, 14739693, 562859148,
      -359887732, -8552834, -43619989, -161060243, -245012373, -245012117, -245012117, -245012117, -245012117,
      9211020, 59542668, -863204212, -8355711, -78423973, -246327462, -279947687, -279947687, -279947943,
      -279947687, -279947687, -279947687, 9211020, 1670155404, -7697782, -28750255, -247643064, -298040505,
      -298040505, -298040505, -298040505, -298040761, -298040505, -298040761, 9211020, -762540916, -10394523,
      -131189446, -332845003, -332845003, -332845003, -332845003, -332845003, -332845003, -332845003, -332845003,
      613190796, -7566196, -13486277, -300211674, -350609115, -350674651, -350609115, -350674651, -350609115,
      -350674651, -350609115, -350609115, 1519160460, -8750469, -65528544, -384953320, -384953320, -384953320,
      -384953320, -384953320, -384953320, -384953320, -384953320, -384953320, 1921813644, -10460830, -150072811,
      -402191859, -402191859, -402191859, -402191859, -402191859, -402191859, -402191859, -402191859, -402191859,
      2022476940, -11316396, -200668404, -419298299, -419298299, -419298299, -419298299, -419298299, -419298299,
      -419298299, -419298299, -419298299, 2022476940, -11447983, -217577464, -436207616, -436207616, -436207616,
      -436207616, -436207616, -436207616, -436207616, -436207616, -436207616};
  /**
   * Each middle and side piece holds 12 entries: the top and bottom middle pieces are a single
   * 12-pixel column stretched horizontally, and the side pieces are a single 12-pixel row
   * stretched vertically, to fill whatever size paint computes.
   */
  private final int[] topRowMiddle = {-7566196, -7895161, -226985606, -245012117, -279947687, -298040505, -332845003, -350609115,
      -384953320, -402191859, -419298299, -436207616};
  private final int[] topRowRight = {-7566196, -7566196, -460551028, -1014199156, 2123140236, 613190796, 9211020, 9211020,
      9211020, 9211020, 9211020, 9211020, -7895161, -8289919, -8618884, -8816263, -8158333, -57897844,
      -1668510580, 361532556, 16777215, 16777215, 16777215, 9211020, -227050886, -210208132, -176653701,
      -109479300, -42435716, -9276556, -7960697, -510882676, 764185740, 15922680, 15922679, 9211020, -245012117,
      -245012117, -245012117, -245012117, -245012117, -160994708, -43619989, -8552834, -359887732, 562859148,
      14674157, 9211020, -279947687, -279947687, -279947943, -279947687, -279947687, -279947943, -246327462,
      -78423973, -8355711, -863204212, 59542668, 9211020, -298040505, -298040505, -298040505, -298040505,
      -298040505, -298040505, -298040505, -247643064, -28750255, -7697782, 1670155404, 9211020, -332845003,
      -332845003, -332845003, -332845003, -332845003, -332845003, -332845003, -332845003, -131189446, -10394523,
      -762540916, 9211020, -350674651, -350674651, -350674651, -350609115, -350674651, -350674651, -350609115,
      -350674651, -300211674, -13486277, -7566196, 613190796, -384953320, -384953320, -384953320, -384953320,
      -384953320, -384953320, -384953320, -384953320, -384953320, -65528544, -8750469, 1519160460, -402191859,
      -402191859, -402191859, -402191859, -402191859, -402191859, -402191859, -402191859, -402191859, -150072811,
      -10460830, 1921813644, -419298299, -419298299, -419298299, -419298299, -419298299, -419298299, -419298299,
      -419298299, -419298299, -200668404, -11316396, -2020832116, -436207616, -436207616, -436207616, -436207616,
      -436207616, -436207616, -436207616, -436207616, -436207616, -234420473, -11974327, -2020832116};
  private final int[] sideLeft = {2022476940, -11447983, -217577464, -436207616, -436207616, -436207616, -436207616,
      -436207616, -436207616, -436207616, -436207616, -436207616};
  private final int[] sideRight = {-436207616, -436207616, -436207616, -436207616, -436207616, -436207616, -436207616,
      -436207616, -436207616, -234420473, -11974327, -2020832116};
  private final int[] bottomRowLeft = {2022476940, -11447983, -217577464, -436207616, -436207616, -436207616, -436207616,
      -436207616, -436207616, -436207616, -436207616, -436207616, 2022476940, -10921639, -167180023, -419430400,
      -419430400, -419430400, -419430400, -419430400, -419430400, -419430400, -419430400, -419430400, 1670155404,
      -10000537, -116848375, -385875968, -385875968, -385875968, -385875968, -385875968, -385875968, -385875968,
      -385875968, -385875968, 1166838924, -7895161, -32633330, -335478527, -352321536, -352321536, -352321536,
      -352321536, -352321536, -352321536, -352321536, -352321536, 160205964, -158561140, -13684945, -201129213,
      -318767104, -318767104, -318767104, -318767104, -318767104, -318767104, -318767104, -318767104, 9211020,
      -1517515636, -9211021, -49739511, -251592447, -268435456, -268435456, -268435456, -268435456, -268435456,
      -268435456, -268435456, 9211020, 613190796, -108229492, -12698050, -117177340, -218103808, -218103808,
      -218103808, -218103808, -218103808, -218103808, -218103808, 9211020, 0, 2022476940, -7566196, -14277082,
      -100465917, -184549376, -184549376, -184549376, -184549376, -184549376, -184549376, 9211020, 0, 0,
      -1618178932, -7566196, -13487566, -33291260, -100597503, -134217728, -134217728, -134217728, -134217728,
      9211020, 0, 0, 0, 2123140236, -108229492, -9671572, -14935012, -16514044, -33422846, -50200062, -67043071,
      9211020, 0, 0, 0, 0, 613190796, -1517515636, -158561140, -8092540, -11776948, -12961222, -14013910, 9211020,
      9211020, 9211020, 9211020, 9211020, 9211020, 9211020, 160205964, 1267502220, 1720487052, -2121495412,
      -1718842228};
  private final int[] bottomRowMiddle = {-436207616, -419430400, -385875968, -352321536, -318767104, -268435456, -218103808,
      -184549376, -134217728, -67043071, -14803426, -1718842228};
  private final int[] bottomRowRight = {-436207616, -436207616, -436207616, -436207616, -436207616, -436207616, -436207616,
      -436207616, -436207616, -234420473, -11776948, -2020832116, -419430400, -419430400, -419430400, -419430400,
      -419430400, -419430400, -419430400, -419430400, -419430400, -167180023, -11053225, -2121495412, -385875968,
      -385875968, -385875968, -385875968, -385875968, -385875968, -385875968, -385875968, -385875968, -116848375,
      -10000537, 1720487052, -352321536, -352321536, -352321536, -352321536, -352321536, -352321536, -352321536,
      -352321536, -335478527, -32633330, -7895161, 1166838924, -318767104, -318767104, -318767104, -318767104,
      -318767104, -318767104, -318767104, -318767104, -201129213, -13684945, -158561140, 160205964, -268435456,
      -268435456, -268435456, -268435456, -268435456, -268435456, -268435456, -251592447, -49739511, -9211021,
      -1517515636, 9211020, -218103808, -218103808, -218103808, -218103808, -218103808, -218103808, -218103808,
      -117177340, -12698050, -108229492, 613190796, 9211020, -184549376, -184549376, -184549376, -184549376,
      -184549376, -184549376, -100465917, -14342875, -7566196, 2022476940, 0, 9211020, -134217728, -134217728,
      -134217728, -134217728, -100597503, -33291260, -13487566, -7566196, -1567847284, 0, 0, 9211020, -67043071,
      -50200062, -33422846, -16514044, -14935012, -9671572, -108229492, 2123140236, 0, 0, 0, 9211020, -14079703,
      -12961222, -11776948, -8092540, -158561140, -1517515636, 613190796, 0, 0, 0, 0, 9211020, -1718842228,
      -2071163764, 1720487052, 1267502220, 160205964, 9211020, 9211020, 9211020, 9211020, 9211020, 9211020,
      9211020};

  /**
   * Icon and title are optional; when null they contribute zero height to the header and are not
   * drawn.
   */
  private Image icon;
  private String title;
  private String message;

  private Font titleFont;
  private Font messageFont;

  /**
   * Copied onto each button by the setters, so every button gets the same height, which paint also
   * reserves in the layout.
   */
  private int buttonHeight;
  private Button primaryButton;
  private Button secondaryButton;

  public MessageDialog() {
    this.titleFont = Utils.createFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, 24);
    this.messageFont = Utils.createFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, 20);

    this.buttonHeight = 45;
  }

  public final Button getPrimaryButton() {
    return this.primaryButton;
  }

  /**
   * The height is forced onto the button before it is stored, so a null argument throws
   * NullPointerException here rather than clearing the slot.
   */
  public final void setPrimaryButton(Button button) {
    button.setHeight(this.buttonHeight);
    this.primaryButton = button;
  }

  public final Button getSecondaryButton() {
    return this.secondaryButton;
  }

  /**
   * Same contract as setPrimaryButton; if only this slot is filled, paint later moves the button
   * into the primary slot.
   */
  public final void setSecondaryButton(Button button) {
    button.setHeight(this.buttonHeight);
    this.secondaryButton = button;
  }

  public final void setIcon(Image icon) {
    this.icon = icon;
  }

  public final void setTitle(String title) {
    this.title = title;
  }

  public final void setMessage(String message) {
    this.message = message;
  }

  /**
   * Recomputes the whole layout and rebuilds the bubble image on each call, so changing the width,
   * height or content takes effect on the next repaint. Layout is a vertical stack of header,
   * message and button band, with every band getting 5 pixels of padding above and below.
   */
  public final void paint(Graphics graphics, int width, int height) {
    // The dialog takes 80% of the canvas width, e.g. 240 gives 240 - 48.0 = 192. Text is wrapped
    // to 20 pixels less, giving 10-pixel side margins that match the x offsets used below.
    int dialogWidth = (int) (width - (width * 0.2));
    String[] messageLines = Utils.wrapText(this.message, this.messageFont, dialogWidth - 20);

    int titleHeight = 0;
    if (this.title != null) {
      titleHeight = this.titleFont.getHeight();
    }

    int iconHeight = 0;
    if (this.icon != null) {
      iconHeight = this.icon.getHeight();
    }

    final int TOP_PAD = 5;
    final int BOTTOM_PAD = 5;
    // The header is as tall as the taller of the icon and title plus 10, e.g. a 32-pixel icon and
    // a 28-pixel title font give 42.
    int headerHeight = Math.max(titleHeight, iconHeight) + (TOP_PAD + BOTTOM_PAD);
    int messageHeight = messageLines.length * this.messageFont.getHeight() + (TOP_PAD + BOTTOM_PAD);

    int buttonsHeight = 0;
    // The button band is reserved only when at least one button exists, so a dialog without
    // buttons is just header plus message.
    if (this.primaryButton != null || this.secondaryButton != null) {
      buttonsHeight = this.buttonHeight + (TOP_PAD + BOTTOM_PAD);
    }

    int dialogHeight = headerHeight + messageHeight + buttonsHeight;
    // Centres the dialog, e.g. a 151-pixel dialog on a 320-pixel canvas starts at y = 84. On a
    // canvas narrower or shorter than the dialog, the offset goes negative and the dialog is
    // clipped.
    int dialogY = (height - dialogHeight) / 2;
    int dialogX = (width - dialogWidth) / 2;
    int bubbleHeight = dialogHeight;
    int bubbleWidth = dialogWidth;
    final int LEFT_WIDTH = 12;
    final int RIGHT_WIDTH = 12;
    final int TOP_HEIGHT = 12;
    final int BOTTOM_HEIGHT = 12;
    // The bubble must be at least 25 pixels wide so that the stretched middle piece has at least
    // one column. Only the bubble is widened; text and buttons still use dialogWidth.
    if (bubbleWidth < (LEFT_WIDTH + RIGHT_WIDTH + 1)) {
      bubbleWidth = (LEFT_WIDTH + RIGHT_WIDTH + 1);
    }
    // Top and bottom rows are each assembled as left corner, stretched middle and right corner,
    // giving bubbleWidth pixels per row over 12 rows.
    int[] stretchedTopRowMiddle = Images.stretch(this.topRowMiddle, bubbleWidth - (LEFT_WIDTH + RIGHT_WIDTH));
    int[] topRow = Images.combine(this.topRowLeft, LEFT_WIDTH, stretchedTopRowMiddle, bubbleWidth - (LEFT_WIDTH + RIGHT_WIDTH),
        this.topRowRight, RIGHT_WIDTH);
    int[] stretchedBottomRowMiddle = Images.stretch(this.bottomRowMiddle, bubbleWidth - (LEFT_WIDTH + RIGHT_WIDTH));
    int[] bottomRow = Images.combine(this.bottomRowLeft, LEFT_WIDTH, stretchedBottomRowMiddle, bubbleWidth - (LEFT_WIDTH + RIGHT_WIDTH),
        this.bottomRowRight, RIGHT_WIDTH);

    // Same one-pixel minimum for the stretchable middle band. When this raises the height, the
    // bubble extends below dialogY + dialogHeight, because dialogY was computed from the unclamped
    // height.
    if (bubbleHeight < (TOP_HEIGHT + BOTTOM_HEIGHT + 1)) {
      bubbleHeight = (TOP_HEIGHT + BOTTOM_HEIGHT + 1);
    }
    // The middle band joins the vertically stretched side pieces to a solid-filled interior of the
    // same height.
    int[] bubblePixels = new int[bubbleWidth * bubbleHeight];
    int[] stretchedSideLeft = Images.stretchVertical(this.sideLeft, bubbleHeight - (TOP_HEIGHT + BOTTOM_HEIGHT));
    int[] background = Images.fill(0xE6000000, bubbleWidth - (LEFT_WIDTH + RIGHT_WIDTH), bubbleHeight - (TOP_HEIGHT + BOTTOM_HEIGHT));
    int[] stretchedSideRight = Images.stretchVertical(this.sideRight, bubbleHeight - (TOP_HEIGHT + BOTTOM_HEIGHT));
    int[] middleRow = Images.combine(stretchedSideLeft, LEFT_WIDTH, background, bubbleWidth - (LEFT_WIDTH + RIGHT_WIDTH),
        stretchedSideRight, RIGHT_WIDTH);

    // The three bands are copied end to end. Image.createRGBImage reads the array row by row, so
    // the top rows, middle rows and bottom rows stack in that order.
    System.arraycopy(topRow, 0, bubblePixels, 0, topRow.length);
    System.arraycopy(middleRow, 0, bubblePixels, 0 + topRow.length, middleRow.length);
    System.arraycopy(bottomRow, 0, bubblePixels, 0 + topRow.length + middleRow.length, bottomRow.length);

    // The final true argument keeps the alpha channel, so the corner and edge pixels blend with
    // whatever was already painted underneath. Anchor 0 is treated as top-left.
    Image bubbleImage = Image.createRGBImage(bubblePixels, bubbleWidth, bubbleHeight, true);
    graphics.drawImage(bubbleImage, dialogX, dialogY, 0);

    int titleX = dialogX + 10;
    int titleY = dialogY;
    int titleMaxWidth = dialogWidth - 20;
    // The icon is vertically centred in the header, e.g. (42 - 32) / 2 = 5 pixels down. It then
    // shifts the title right, and narrows the title's width, by its own width plus 5 pixels.
    if (this.icon != null) {
      graphics.drawImage(this.icon, titleX, titleY + (headerHeight - this.icon.getHeight()) / 2, 0);
      titleX += this.icon.getWidth() + 5;
      titleMaxWidth -= this.icon.getWidth() + 5;
    }

    // The title is shortened to fit the remaining width instead of wrapping, so the header height
    // computed above always holds.
    if (this.title != null) {
      graphics.setFont(this.titleFont);
      graphics.setColor(0xFFFFFF);
      graphics.drawString(Utils.truncateToWidth(this.title, this.titleFont, titleMaxWidth), titleX,
          titleY + (headerHeight - this.titleFont.getHeight()) / 2, 0);
    }

    // Message lines start directly under the header, each line one font height below the previous
    // one. When the loop ends, messageY points just past the last line, and the buttons are placed
    // from there.
    int messageX = dialogX + 10;
    int messageY = dialogY + headerHeight;
    graphics.setFont(this.messageFont);
    graphics.setColor(0xcccccc);
    for (int i = 0; i < messageLines.length; i++) {
      graphics.drawString(messageLines[i], messageX, messageY, 0);
      messageY += this.messageFont.getHeight();
    }

    // Normalises a lone secondary button into the primary slot. This changes the fields
    // permanently, so getPrimaryButton returns it from then on and getSecondaryButton returns
    // null.
    if (this.primaryButton == null && this.secondaryButton != null) {
      this.primaryButton = this.secondaryButton;
      this.secondaryButton = null;
    }
    // Each button is half the dialog width minus 15, e.g. 81 for a 192-wide dialog. Buttons sit 10
    // pixels below the last message line.
    if (this.primaryButton != null) {
      if (this.secondaryButton == null) {
        // A single button is shifted right by a quarter of the dialog width, e.g. to x = 24 + 10 +
        // 48 = 82, which places it close to the centre.
        messageX += dialogWidth / 4;
      }
      this.primaryButton.y = messageY + 10;
      this.primaryButton.x = messageX;
      this.primaryButton.setWidth(dialogWidth / 2 - 15);
      this.primaryButton.draw(graphics);
    }

    if (this.secondaryButton != null) {
      // The secondary button starts 10 pixels after the primary one's width. For a 192-wide dialog
      // at x = 24, that puts it at 34 + 81 + 10 = 125, ending at 206, inside the right edge at
      // 216.
      messageX += this.primaryButton.getWidth() + 10;
      this.secondaryButton.y = messageY + 10;
      this.secondaryButton.x = messageX;
      this.secondaryButton.setWidth(dialogWidth / 2 - 15);
      this.secondaryButton.draw(graphics);
    }
  }
}
