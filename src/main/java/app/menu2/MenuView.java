package app.menu2;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import model.Button;
import app.popup.Utils;
import app.popup.Images;
import app.popup.Log;
import app.popup.MessageDialog;
import app.ui.ListMenu;
import app.ui.MenuItem;
import app.ui.TextBar;
import lang.I18n;

/**
 * Renders the menu screen. <ul> <li>Draws the title bar and the items of the
 * current menu into a back buffer and onto the screen.</li> <li>Tracks the
 * selected (highlighted) item.</li> <li>Scrolls the menu when dragged with the
 * stylus.</li> <li>Keeps a history of menus and animates transitions from one
 * menu to another.</li> <li>On devices with a stylus, provides on-screen
 * buttons in the header and footer.</li> <li>Displays message dialogs such as
 * the exit confirmation dialog.</li> </ul>
 */
public final class MenuView implements ScreenListener {

    /**
     * True once the on-screen buttons have been created.
     */
    private boolean buttonsCreated;

    /**
     * Menu to be displayed.
     */
    private ListMenu menu;

    /**
     * Drag value used to calculate drag delta.
     */
    private int dragY, prevDragY;

    /**
     * X coord of mouse pressed event.
     */
    private int pointerX;

    /**
     * Y coord of mouse pressed event.
     */
    private int pointerY;

    /**
     * Back buffer, where items get rendered before being displayed
     */
    private Image buffer;

    /**
     * Cached screen image; cleared when the stylus is pressed.
     */
    private Image cachedImage;

    /**
     * True if stylus is being dragged.
     */
    private boolean dragging = false;

    /**
     * True while a scroll animation may keep running.
     */
    private boolean animating;

    /**
     * True if the drawing should be delayed
     */
    private boolean paused;

    /**
     * Menu scrolling animation steps.
     */
    private int[] animOffsets;

    /**
     * Current step of the scrolling animation, counting down.
     */
    private int animStep;

    private boolean animationRunning;

    /**
     * History of menus visited before. When a new menu is pushed, the scroll
     * position and selected index of the old one are stored, so they can be
     * restored when going back. Entries have the 2 properties: <code>top</code>
     * and <code>selectedIndex</code>
     */
    private Vector history = new Vector();

    /**
     * Index of currently selected menu item, or -1 if none is selected.
     */
    private int selectedIndex = -1;

    /**
     * Height of the title bar
     */
    private int headerHeight = 50;

    private int footerHeight = 00;

    /**
     * Points to button on top-right, for going back or exiting.
     */
    private Button backButton;

    /**
     * Library button on the left of the footer.
     */
    private Button libraryButton;

    /**
     * Book button in the middle of the footer.
     */
    private Button bookButton;


    /**
     * Settings (gears) button on the right of the footer.
     */
    private Button gearsButton;

    private Vector buttons = new Vector();

    /**
     * The message dialog currently being displayed. A <code>null</code> value
     * means no dialog is being displayed. Contains things like the exit
     * confirmation dialog.
     */
    private MessageDialog dialog;

    /**
     * Canvas the view draws on and receives input from.
     */
    private ReaderCanvas renderer;

    private void addButton(Button button) {
        this.buttons.addElement(button);
    }

    public final void pause() {
        paused = true;
    }

    public final void resume() {
        paused = false;
    }

    /**
     * Footer buttons sit 67 pixels above the bottom at fixed x positions of 3, 72 and 144. The
     * footer height is only set to 70 when a pointer exists; otherwise it stays 0.
     */
    public final void onSizeChanged() {
        animating = false;
        if (this.hasPointer()) {
            this.backButton.y = 5;
            this.backButton.x = renderer.getWidth() - 85;

            this.libraryButton.y = renderer.getHeight() - 67;
            this.libraryButton.x = 3;

            this.bookButton.y = renderer.getHeight() - 67;
            this.bookButton.x = 72;

            this.gearsButton.y = renderer.getHeight() - 67;
            this.gearsButton.x = 144;

            footerHeight = 70;
        }
        // The buffer covers only the area between header and footer, so footerHeight must be final
        // before it is created.
        buffer = Image.createImage(renderer.getWidth(), renderer.getHeight()
                - headerHeight - footerHeight);

        if (menu != null) {
            menu.setWidth(renderer.getWidth());
        }
        renderMenu();
        repaint();
        // clampScroll runs last so that any correction animates over the already repainted
        // new-size buffer.
        clampScroll();
    }

    /**
     * Display a new menu, sliding it in from the right.
     */
    public final void pushMenu(ListMenu newMenu) {
        // Saves the outgoing menu's scroll top and selection so popMenu can restore them. Requires
        // a current menu, so setMenu or resetMenu must be called before the first push.
        history.addElement(new MenuHistoryEntry(this, menu.getTop(), selectedIndex));
        this.menu = newMenu;
        if (this.hasPointer()) {
            selectedIndex = -1;
        } else {
            selectFirstSelectable();
        }

        renderMenu();

        Graphics g = getGraphics();
        if (g != null) {
            int[] animSteps = Utils.splitIntoSteps(renderer.getWidth());

            // The new menu starts one screen width to the right and moves left by each step,
            // played from the last entry back to index 1. Entry 0 is never applied, and the final
            // repaint draws the menu at offset 0.
            int offset = renderer.getWidth();
            for (int i = animSteps.length - 1; i > 0; i--) {
                offset -= animSteps[i];

                if (this.hasPointer()) {
                    // During the slide the back button is placed 75 pixels from the right edge,
                    // while onSizeChanged uses 85. After the animation it stays at the 75-based
                    // position until the next size change.
                    backButton.x = renderer.getWidth() - 75 + offset;
                }

                drawBuffer(g, offset, headerHeight);
                drawHeader(g, offset, 0);

                invalidateArea(
                        0,
                        0,
                        renderer.getWidth(),
                        renderer.getHeight() - footerHeight);

                try {
                    // A 1 ms sleep between frames yields the thread so each flushed frame can
                    // reach the screen. An interrupt only shortens the pause.
                    Thread.sleep(1);
                } catch (InterruptedException e) {
                }

            }
            repaint();
        }
    }

    private void selectFirstSelectable() {
        if (menu.getCount() == 0) {
            selectedIndex = -1;
        } else {
            selectedIndex = 0;
            for (int i = 0; i < menu.getCount(); i++) {
                if (!(this.menu.getItem(i) instanceof TextBar)) {
                    // selectedIndex has been advanced past every leading TextBar, so it equals i
                    // here. If all items are TextBars, it ends equal to the count and nothing is
                    // highlighted.
                    this.menu.getItem(selectedIndex).setHighlighted(true);
                    break;
                } else {
                    selectedIndex++;
                }
            }
        }
    }

    /**
     * Replace the current menu, keeping its scroll position and selection,
     * without animation.
     */
    public final void replaceMenu(ListMenu newMenu) {

        newMenu.setTop(this.menu.getTop());
        if (!this.hasPointer()) {
            // The new menu is assumed to have at least selectedIndex + 1 items.
            if (selectedIndex >= 0) {
                newMenu.getItem(selectedIndex).setHighlighted(true);
            }
        }

        this.menu = newMenu;
        renderMenu();
        repaint();

    }

    /**
     * Change the current menu without animation.
     */
    public final void setMenu(ListMenu newMenu) {
        this.menu = newMenu;
        if (this.hasPointer()) {
            selectedIndex = -1;
        } else {
            selectFirstSelectable();
        }
        renderMenu();
        repaint();
    }

    /**
     * Display a previous menu, restoring its scroll position and selection and
     * sliding it in from the left.
     */
    public final void popMenu(ListMenu newMenu) {
        // Assumes a matching pushMenu happened earlier; with an empty history, elementAt(-1)
        // throws. The entry is read before it is removed, so top and index belong to the menu
        // being returned to.
        int top = ((MenuHistoryEntry) history.elementAt(history.size() - 1)).top;
        int index = ((MenuHistoryEntry) history.elementAt(history.size() - 1)).selectedIndex;
        history.removeElementAt(history.size() - 1);
        this.menu = newMenu;
        selectedIndex = index;
        this.menu.setTop(top);
        if (selectedIndex >= 0) {
            menu.getItem(selectedIndex).setHighlighted(true);
        }
        renderMenu();

        Graphics g = getGraphics();
        if (g != null) {
            int[] animSteps = Utils.splitIntoSteps(renderer.getWidth());

            // Mirror of pushMenu: the offset starts at minus the screen width and grows by each
            // step, so the restored menu slides in from the left. As in pushMenu, the final
            // repaint places it exactly at 0.
            int movedWidth = 0;
            for (int i = animSteps.length - 1; i > 0; i--) {
                movedWidth += animSteps[i];

                if (this.hasPointer()) {
                    backButton.x = renderer.getWidth() - 75
                            + (movedWidth - renderer.getWidth());
                }

                drawBuffer(g, movedWidth - renderer.getWidth(),
                        headerHeight);
                drawHeader(g, movedWidth - renderer.getWidth(), 0);

                invalidateArea(0, 0, renderer.getWidth(),
                        renderer.getHeight() - footerHeight);

                try {
                    Thread.sleep(1);
                } catch (InterruptedException e) {
                }
            }
            repaint();
        }
    }

    /**
     * Delete history stack and show the given menu, sliding it up from the
     * bottom.
     */
    public final void resetMenu(ListMenu newMenu) {
        history.removeAllElements();
        this.menu = newMenu;
        if (this.hasPointer()) {
            selectedIndex = -1;
        } else {
            selectFirstSelectable();
        }
        renderMenu();

        Graphics g = getGraphics();
        if (g != null) {
            // The buffer starts one buffer height down and rises by each step. The back button's y
            // follows the header, keeping its 5-pixel inset.
            int[] animSteps = Utils.splitIntoSteps(buffer.getHeight());
            int remainingHeight = buffer.getHeight();
            for (int i = animSteps.length - 1; i > 0; i--) {
                remainingHeight -= animSteps[i];

                if (this.hasPointer()) {
                    backButton.y = remainingHeight + 5;
                }

                drawBuffer(g, 0, headerHeight + remainingHeight);
                drawHeader(g, 0, remainingHeight);

                invalidateArea(0, 0, renderer.getWidth(),
                        renderer.getHeight() - footerHeight);

                try {
                    Thread.sleep(1);
                } catch (InterruptedException e) {
                }
            }
            repaint();
        }
    }

    /**
     * Render the menu items into the back buffer.
     */
    private void renderMenu() {
        Graphics g = buffer.getGraphics();

        // clear
        g.setColor(0xffffff);
        // Clears the full canvas size; fillRect clips to the smaller buffer.
        g.fillRect(0, 0, renderer.getWidth(), renderer.getHeight());

        if ((menu != null)) {
            if (menu.getCount() > 0) {
                drawItemBorders(g);
                for (int i = 0; i < menu.getCount(); i++) {
                    MenuItem item = menu.getItem(i);

                    // draw if inside screen limits
                    if ((item.getY() + item.getTotalHeight() > 0)
                            && (item.getY() < buffer.getHeight())) {
                        item.paint(g);
                    }
                }

            } else {
                // show empty menu info
                String msg = menu.getDescription();
                if (msg != null) {
                    Font f = Utils.createFont(Font.FACE_SYSTEM, Font.STYLE_ITALIC, 20);
                    g.setColor(0x555555);
                    g.setFont(f);
                    // Centres the description in the space between header and footer.
                    g.drawString(msg, (renderer.getWidth() - f
                                    .stringWidth(msg)) / 2, (renderer
                            .getHeight() - footerHeight - headerHeight - f
                            .getHeight()) / 2, 0);
                }
            }
        }
    }

    private void repaint() {
        if (paused) {
            return;
        }

        Graphics g = getGraphics();
        if (g == null) {
            return;
        }

        // Order matters: buffer first, then footer and header on top, then the dialog over
        // everything.
        drawBuffer(g, 0, headerHeight);

        if (this.hasPointer()) {
            drawFooter(g);
        }

        drawHeader(g, 0, 0);

        if (dialog != null) {
            dialog.paint(g, renderer.getWidth(), renderer.getHeight());
        }

        flush();
    }

    /**
     * Draw the back buffer and its shadow at the given offset.
     */
    private void drawBuffer(Graphics g, int xOffset, int yOffset) {
        if (g == null) {
            return;
        }

        if ((menu != null) && (buffer != null)) {
            g.drawImage(buffer, xOffset, yOffset, 0);
            g.drawImage(Images.getScaled("shadow", renderer.getWidth()),
                    xOffset, yOffset, 0);
        }
    }

    /**
     * Draw header bar at the top of the screen after the backbuffer has been
     * blited.
     */
    private void drawHeader(Graphics g, int xOffset, int yOffset) {
        // The header image itself ignores xOffset and always stays in place; only the icon and
        // title slide with the animation.
        g.drawImage(Images.getScaled("header", renderer.getWidth()), 0, yOffset,
                0);

        int headerX = 10;
        g.setColor(0xffffff);

        if ((menu != null) && (menu.getIcon() != null)) {
            int imgY = (headerHeight - menu.getIcon().getHeight()) / 2;
            g.drawImage(menu.getIcon(), xOffset + 10, imgY + yOffset,
                    0);
            headerX += menu.getIcon().getWidth() + 10;
        }

        if ((menu != null) && !"".equals(menu.getTitle())
                && (menu.getTitle() != null)) {
            Font f = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,
                    Font.SIZE_LARGE);
            g.setFont(f);

            // Keeps room at the right for the back button, which is 75 pixels wide when a pointer
            // exists, so the title is truncated before it.
            int buttonWidth = 5;
            if (this.hasPointer()) {
                buttonWidth = 75;
            }

            String title = menu.getTitle();
            title = Utils.truncateToWidth(title, f, renderer.getWidth()
                    - buttonWidth - headerX);

            g.drawString(title, headerX + xOffset, (headerHeight - f
                    .getHeight()) / 2 + yOffset, 0);
        }
        if (this.hasPointer()) {
            String backText = I18n.get("back");
            if (menu != null) {
                // A menu without a listener is the root, so the back button exits instead of going
                // back.
                if (menu.getBackAction() == null) {
                    backText = I18n.get("exit");
                }
            }

            backButton.text = backText;
            backButton.draw(g);
        }
    }

    /**
     * Draw footer bar at the bottom of the screen after the backbuffer has been
     * blited.
     */
    private void drawFooter(Graphics g) {
        if (g == null) {
            return;
        }
        Image i = Images.getScaled("footer", renderer.getWidth());
        g.drawImage(i, 0, renderer.getHeight() - i.getHeight(), 0);

        this.libraryButton.draw(g);

        this.bookButton.draw(g);

        this.gearsButton.draw(g);
    }

    /**
     * Stylus pressed on the components. If stylus is pressed on the menu, this
     * is the first event received (before pointerReleased), so we give immediate
     * visual feedback of selection by highlighting the menu item.
     */
    public final void onPointerPressed(int x, int y) {
        if (getGraphics() == null) {
            return;
        }

        // Dropped on any press so later drawing reflects current state.
        cachedImage = null;
        pointerX = x;
        pointerY = y;
        animating = false;

        if (isDialogOpen()) {
            Button yesButton = dialog.getPrimaryButton();
            Button noButton = dialog.getSecondaryButton();

            if ((x >= yesButton.x) && (x <= yesButton.x + yesButton.getWidth())
                    && (y >= yesButton.y)
                    && (y <= yesButton.y + yesButton.getHeight())) {
                yesButton.pressed = true;
                yesButton.draw(getGraphics());
                invalidateArea(yesButton.x, yesButton.y, yesButton.getWidth(),
                        yesButton.getHeight());
            }

            if ((noButton != null) && (x >= noButton.x) && (x <= noButton.x + noButton.getWidth())
                    && (y >= noButton.y)
                    && (y <= noButton.y + noButton.getHeight())) {
                noButton.pressed = true;
                noButton.draw(getGraphics());
                invalidateArea(noButton.x, noButton.y, noButton.getWidth(),
                        noButton.getHeight());
            }
        } else {
            if (paused) {
                return;
            }

            Button activeItem = null;
            // The first button containing the point wins; the stylus then either presses a button
            // or selects a menu item, never both.
            for (int i = 0; i < buttons.size(); i++) {
                Button b = (Button) buttons.elementAt(i);
                if ((x >= b.x) && (y >= b.y)
                        && (x <= b.x + b.getWidth())
                        && (y <= b.y + b.getHeight())) {
                    activeItem = b;
                    break;
                }
            }

            if (activeItem != null) {
                activeItem.pressed = true;
                repaint();
                invalidateArea(activeItem.x, activeItem.y,
                        activeItem.getWidth(), activeItem.getHeight());
            } else {
                // selects the menu item from the given coords
                menu.selectAt(y - headerHeight);
                dragY = y;

                renderMenu();

                // When an item was focused, only its row is flushed, which avoids redrawing the
                // whole screen.
                if (menu.getFocused() != null) {
                    drawBuffer(getGraphics(), 0, headerHeight);
                    int itemY = menu.getFocused().getY() + headerHeight;
                    this.invalidateArea(0, itemY, renderer.getWidth(),
                            menu.getFocused().getTotalHeight());
                } else {
                    repaint();
                }
            }
        }
    }

    private boolean isDialogOpen() {
        if (dialog != null) {
            return true;
        } else {
            return false;
        }
    }

    public final void onPointerDragged(int x, int y) {
        if (getGraphics() == null) return;
        if (this.isDialogOpen()) return;
        if (paused) return;
        // A drag that began on an on-screen button never scrolls the menu.
        for (int i = 0; i < buttons.size(); i++) {
            Button button = (Button) buttons.elementAt(i);
            if (button.pressed) return;
        }
        // On the first drag event the press highlight is removed, so a scroll does not leave an
        // item looking selected.
        if (!dragging) {
            MenuItem item = menu.getFocused();

            if (item != null) {
                menu.blur();
                item.paint(buffer.getGraphics());
                drawBuffer(getGraphics(), 0, headerHeight);
            }
            dragging = true;
        }

        scrollBy(y - dragY);

        // Keeps the previous y so the release can compute the last step's speed.
        prevDragY = dragY;
        dragY = y;
    }

    /**
     * Stylus released. A short tap activates the pressed button, dialog button
     * or menu item; a drag starts kinetic scrolling or, on a long swipe to the
     * right, goes back.
     */
    public final void onPointerReleased(int x, int y) {
        if (getGraphics() == null) {
            return;
        }

        if (paused) {
            return;
        }

        // A release within 10 pixels of the press on both axes counts as a tap; anything farther
        // is handled as a drag below.
        if ((Math.abs(pointerX - x) < 10) && (Math.abs(pointerY - y) < 10)) {
            // stylus released without dragging
            try {
                // Hit tests use the press coordinates, not the release ones, so a tap resolves to
                // what was under the stylus when it went down.
                int downX = pointerX;
                int downY = pointerY;
                if (!isDialogOpen()) {
                    boolean activate = false;

                    for (int i = 0; i < buttons.size(); i++) {
                        Button b = (Button) buttons.elementAt(i);
                        if (b.pressed) {
                            b.pressed = false;
                            repaint();

                            activate = true;
                            b.activate();
                            break;
                        }
                    }

                    if (!activate) {
                        // The menu is given coordinates relative to the buffer, hence the header
                        // height is subtracted, the same as in onPointerPressed.
                        menu.onPointer(pointerX, pointerY - headerHeight);
                    }
                } else {
                    Button yesButton = this.dialog.getPrimaryButton();
                    Button noButton = this.dialog.getSecondaryButton();

                    if (yesButton != null) {
                        if ((downX >= yesButton.x)
                                && (downX <= yesButton.x + yesButton.getWidth())
                                && (downY >= yesButton.y)
                                && (downY <= yesButton.y + yesButton.getHeight())) {
                            yesButton.activate();
                            closeDialog();
                        }
                    }

                    if (noButton != null) {
                        if ((downX >= noButton.x)
                                && (downX <= noButton.x + noButton.getWidth())
                                && (downY >= noButton.y)
                                && (downY <= noButton.y + noButton.getHeight())) {
                            noButton.activate();
                            closeDialog();
                        }
                    }
                }
            } catch (Exception ex) {
                Log.error("MenuView.pointerReleased", ex);
                showError(ex);
            }
        }

        // Whether the stylus tapped or dragged, every dialog button and on-screen button is
        // released here so none stays drawn as pressed. This reads the dialog after a tap may have
        // closed it.
        if (isDialogOpen()) {
            Button yesButton = this.dialog.getPrimaryButton();
            Button noButton = this.dialog.getSecondaryButton();

            yesButton.pressed = false;
            yesButton.draw(getGraphics());
            invalidateArea(yesButton.x, yesButton.y, yesButton.getWidth(),
                    yesButton.getHeight());

            if (noButton != null) {
                noButton.pressed = false;
                noButton.draw(getGraphics());
                invalidateArea(noButton.x, noButton.y, noButton.getWidth(),
                        noButton.getHeight());
            }
        } else {
            for (int i = 0; i < buttons.size(); i++) {
                Button b = (Button) buttons.elementAt(i);
                if (b.pressed) {
                    b.pressed = false;
                }
            }

            menu.blur();

            if (dragging) {
                // if stylus was being dragged on the menu, go back on a long
                // swipe to the right, otherwise start kinetic scrolling and snap
                // the menu back into place
                dragging = false;

                // A swipe to the right longer than a third of the screen width that drifts less
                // than 40 pixels vertically means "back". For example, on a 240-pixel-wide screen
                // that needs more than 80 pixels right and less than 40 pixels vertical. The early
                // return skips clampScroll.
                if ((Math.abs(y - pointerY) < 40)
                        && (x - pointerX > renderer.getWidth() / 3)) {
                    back();
                    return;
                }

                // prevDragY holds the second-to-last drag y, so this is the speed of the last drag
                // step. Below 5 pixels no kinetic scroll starts.
                int deltaTop = y - prevDragY;
                if (Math.abs(deltaTop) >= 5) {
                    // limits the maximum swipe size
                    if (Math.abs(deltaTop) > 30) {
                        // Caps the fling at 30 pixels while keeping its sign. For example, -47
                        // becomes -30.
                        deltaTop = 30 * (deltaTop / Math.abs(deltaTop));
                    }

                    // start the kinetic scroll animation
                    animOffsets = new int[Math.abs(deltaTop)];

                    int k = 0;
                    for (int i = 0; i < Math.abs(deltaTop); i++) {
                        // Builds 0, ±1, ... ±(n-1). animStep ends at n-1, so the animation plays
                        // from the largest offset down and the scroll slows to a stop.
                        animOffsets[k] = i * (deltaTop / Math.abs(deltaTop));
                        k++;
                        animStep = i;
                    }
                    runAnimation();
                }

                clampScroll();
            } else {
                // not dragged: redraw the menu without the highlight
                renderMenu();
                repaint();
            }
        }
    }

    /**
     * Scroll the menu by the given offset, shifting the back buffer and
     * repainting the items that come into view.
     */
    private synchronized void scrollBy(int d) {
        // An empty menu has no items to scroll, so the method returns before touching the buffer.
        if (menu.getCount() == 0) {
            return;
        }

        try {
            Graphics g = buffer.getGraphics();

            // scroll menu
            if (menu.getTotalHeight() > buffer.getHeight()) {
                // Scrolls only when the items overflow the buffer. Otherwise the buffer is just
                // redrawn as it is.
                menu.setTop(menu.getTop() + d);
                int height = buffer.getHeight();

                // if menu is going up, scroll and show partial bottom item
                if (d < 0) {
                    // copyArea shifts the existing pixels by d, so only items overlapping the
                    // newly exposed strip have to be repainted. That strip is the bottom |d| rows
                    // when moving up and the top d rows when moving down.
                    g.copyArea(0, 0, renderer.getWidth(),
                            height, 0, d, Graphics.TOP | Graphics.LEFT);

                    int a = Math.abs(d);
                    for (int i = 0; i < menu.getCount(); i++) {
                        MenuItem item = menu.getItem(i);
                        if ((item.getY() < height)
                                && (item.getY() + item.getTotalHeight() > height
                                - a)) {
                            item.paint(g);
                        }
                    }
                }

                // if menu is going down, scroll and show top item
                if (d > 0) {
                    g.copyArea(0, 0, renderer.getWidth(),
                            height, 0, d, Graphics.TOP | Graphics.LEFT);
                    for (int i = 0; i < menu.getCount(); i++) {
                        MenuItem item = menu.getItem(i);
                        if ((item.getY() + item.getTotalHeight() > 0)
                                && (item.getY() < d)) {
                            item.paint(g);
                        }
                    }
                }

                // Repaints the separator line and the blank areas above the first item and below
                // the last one, which the shifted image may have smeared.
                drawItemBorders(g);
            }

            drawBuffer(getGraphics(), 0, headerHeight);
            flush();
        } catch (Exception ex) {
            Log.error("MenuView.scrollMenu", ex);
        }
    }

    /**
     * Fix scroll to a position where no blank should be shown on top or bottom of
     * menu
     */
    private void clampScroll() {
        if ((menu == null) || (menu.getCount() == 0)) {
            return;
        }

        // Correct bottom to push whitespace down
        MenuItem lastItem = menu.getItem(menu.getCount() - 1);
        int bottomOfLastItem = lastItem.getY() + lastItem.getTotalHeight();
        // If the last item ends above the buffer bottom, animate down to close the gap, with a
        // 2-pixel margin. For example, a buffer 400 pixels tall with the last item ending at 350
        // animates 52 pixels.
        if (bottomOfLastItem < buffer.getHeight()) {
            int[] a = Utils
                    .splitIntoSteps(buffer.getHeight() - bottomOfLastItem + 2);
            startAnimation(a);
        }

        // Correct top to push whitespace up
        if (menu.getTop() > 0) {
            int[] a = Utils.splitIntoSteps(-menu.getTop());
            startAnimation(a);
        }
    }

    private void drawItemBorders(Graphics g) {
        if (menu.getCount() > 0) {
            // Draws a 1-pixel separator 2 pixels above the first item and blanks the space outside
            // the items.
            int top = menu.getItem(0).getY();
            MenuItem lastItem = menu.getItem(menu.getCount() - 1);
            int bottom = lastItem.getY() + lastItem.getTotalHeight();

            g.setColor(0xaaaaaa);
            g.drawRect(0, top - 2, renderer.getWidth(), 1);

            g.setColor(0xffffff);
            if (top > 0) {
                g.fillRect(0, 0, renderer.getWidth(), top - 2);
            }

            if (bottom < buffer.getHeight()) {
                g.fillRect(0, bottom, renderer.getWidth(), buffer.getHeight());
            }
        }
    }

    public final void back() {
        // At the root menu this asks for confirmation to exit instead of navigating.
        if (menu.getBackAction() == null) {
            MessageDialog dialog = new MessageDialog();
            dialog.setTitle(I18n.get("exitApplication"));
            dialog.setMessage(I18n.get("exitAppMessage"));
            dialog.setIcon(Images.get("info"));

            Button yesButton = new Button(0, 0);
            yesButton.text = I18n.get("yes");
            yesButton.action = new ExitAction(this);
            dialog.setPrimaryButton(yesButton);

            Button noButton = new Button(0, 0);
            noButton.text = I18n.get("no");
            dialog.setSecondaryButton(noButton);

            showDialog(dialog);
        } else {
            try {
                menu.getBackAction().perform();
            } catch (Exception ex) {
                Log.error("MenuView.back", ex);
                showError(ex);
            }
        }
    }

    /**
     * Start an animation to correct a scroll
     *
     * @param animation scroll offsets, played from the last one
     */
    private void startAnimation(int[] animation) {
        animOffsets = animation;
        // Steps are played from the end toward index 0.
        animStep = animation.length - 1;
        runAnimation();
    }

    /**
     * Starts the scroll animation thread unless one is already running.
     */
    private void runAnimation() {
        if (animationRunning) {
            // Only one animation thread may run at a time. A second request only swaps the offsets
            // the running thread reads.
            return;
        }

        animationRunning = true;
        animating = true;

        Thread thread = new Thread(new MenuScrollAnimationTask(this));

        thread.start();
    }

    public final void showDialog(MessageDialog d) {
        dialog = d;
        // Without a pointer the primary button starts pre-selected so FIRE activates it, and LEFT
        // and RIGHT swap the selection.
        if (!this.hasPointer()) {
            if (dialog.getPrimaryButton() != null) {
                dialog.getPrimaryButton().pressed = true;
            }
        }
        repaint();
    }

    private void closeDialog() {
        dialog = null;
        repaint();
    }

    private void showError(Exception ex) {
        MessageDialog d = new MessageDialog();
        d.setTitle(I18n.get("error"));
        d.setIcon(Images.get("error"));
        d.setMessage(ex.toString());

        new Button(0, 0);
        d.setPrimaryButton(new Button("OK"));
        showDialog(d);

        ex.printStackTrace();
    }

    public final void attach(ReaderCanvas d) {
        renderer = d;
    }

    public final int getWidth() {
        return renderer.getWidth();
    }

    /**
     * Obtains a valid screen graphics
     */
    private Graphics getGraphics() {
        return renderer.graphicsFor(this);
    }

    /**
     * Flushes the graphics for the screen
     */
    private void flush() {
        renderer.flush(this);
    }

    /**
     * Invalidates an area of the screen
     */
    private void invalidateArea(int x, int y, int width, int height) {
        renderer.flushRegion(this, x, y, width, height);
    }

    public final void onHide() {
    }

    public final void onShow() {
        // Buttons are created once and placed by the onSizeChanged call below; hasPointer needs
        // attach to have been called first.
        if (this.hasPointer() && !buttonsCreated) {
            backButton = new Button(70, 40);
            backButton.text = "Back";
            backButton.action = new BackAction(this);

            libraryButton = new Button(66, 66);
            libraryButton.icon = Images.get("library");
            libraryButton.bordered = true;
            libraryButton.action = new OpenLibraryMenuAction(this);

            bookButton = new Button(66, 66);
            bookButton.icon = Images.get("book");
            bookButton.bordered = true;
            bookButton.badge = Images.get("plus");
            bookButton.action = new OpenAddBookMenuAction(this);

            gearsButton = new Button(66, 66);
            gearsButton.icon = Images.get("gears");
            gearsButton.bordered = true;
            gearsButton.action = new OpenSettingsAction(this);

            addButton(backButton);
            addButton(libraryButton);
            addButton(bookButton);
            addButton(gearsButton);

            buttonsCreated = true;
        }

        renderer.getWidth();
        renderer.getHeight();
        onSizeChanged();
    }

    public final boolean hasPointer() {
        if (renderer != null) {
            return renderer.hasPointerEvents();
        }

        return false;
    }

    public final void onKey(int gameAction) {
        if (gameAction == Canvas.DOWN) {
            if ((menu.getCount() == 0) || isDialogOpen()) {
                return;
            }

            for (int i = 0; i < menu.getCount(); i++) {
                // Picks the first selectable item after the current one. At the last item nothing
                // changes.
                if ((i > this.selectedIndex)) {
                    if (!(this.menu.getItem(i) instanceof TextBar)) {
                        this.clearSelection();
                        this.selectedIndex = i;
                        this.menu.getItem(i).setHighlighted(true);
                        this.menu.getItem(i).paint(this.buffer.getGraphics());

                        this.repaint();

                        // If the new item extends below the buffer, scroll up by the overflow.
                        if ((menu.getFocused().getY() + menu
                                        .getFocused().getTotalHeight()) > buffer
                                .getHeight()) {
                            animateScroll(buffer
                                    .getHeight()
                                    - (menu.getFocused().getY()
                                    + menu.getFocused()
                                    .getTotalHeight()));

                        }
                        break;
                    }
                }
            }

            return;
        }

        if (gameAction == Canvas.UP) {
            if ((menu.getCount() == 0) || isDialogOpen()) {
                return;
            }

            // Starts at getCount(), which is out of range, but only indexes below selectedIndex
            // are used, so it is never read.
            for (int i = menu.getCount(); i >= 0; i--) {
                if ((i < this.selectedIndex)) {
                    if (!(this.menu.getItem(i) instanceof TextBar)) {
                        this.clearSelection();
                        this.selectedIndex = i;
                        this.menu.getItem(i).setHighlighted(true);
                        this.menu.getItem(i).paint(this.buffer.getGraphics());

                        this.repaint();

                        // An item above the visible area is scrolled down by its negative y.
                        if (menu.getFocused().getY() < 0) {
                            animateScroll(-1 * menu.getFocused().getY());
                        }
                        break;
                    }
                }
            }

            return;
        }

        if (gameAction == Canvas.FIRE) {
            if (isDialogOpen()) {
                if ((dialog.getPrimaryButton() != null)
                        && dialog.getPrimaryButton().pressed) {
                    try {
                        dialog.getPrimaryButton().activate();
                        closeDialog();
                    } catch (Exception ex) {
                        Log.error("MenuView.keyPressed", ex);
                        showError(ex);
                    }
                } else if ((dialog.getSecondaryButton() != null)
                        && dialog.getSecondaryButton().pressed) {
                    try {
                        dialog.getSecondaryButton().activate();
                        closeDialog();
                    } catch (Exception ex) {
                        Log.error("MenuView.keyPressed", ex);
                        showError(ex);
                    }
                }

                return;
            } else {
                if (menu.getCount() == 0) {
                    return;
                }

                try {
                    menu.getFocused().onPointer(0, 0);
                } catch (Exception ex) {
                    Log.error("MenuView.keyPressed", ex);
                    showError(ex);
                }
            }
        } else {
            //handle soft buttons
            if (gameAction == Canvas.LEFT) {
                if (isDialogOpen()) {
                    if ((dialog.getPrimaryButton() != null)
                            && (dialog.getSecondaryButton() != null)) {
                        // Toggles both flags, so with exactly one button pressed the selection
                        // swaps.
                        dialog.getPrimaryButton().pressed = !dialog
                                .getPrimaryButton().pressed;
                        dialog.getSecondaryButton().pressed = !dialog
                                .getSecondaryButton().pressed;
                        repaint();
                    }
                } else {
                    back();
                }

                return;
            }

            if (gameAction == Canvas.RIGHT) {
                // toggles the dialog buttons or opens the focused submenu
                if (isDialogOpen()) {
                    if ((dialog.getPrimaryButton() != null)
                            && (dialog.getSecondaryButton() != null)) {
                        dialog.getPrimaryButton().pressed = !dialog
                                .getPrimaryButton().pressed;
                        dialog.getSecondaryButton().pressed = !dialog
                                .getSecondaryButton().pressed;
                        repaint();
                    }
                } else {
                    if (menu.getFocused() != null) {
                        if (menu.getFocused().hasSubmenu()) {
                            try {
                                menu.getFocused().onPointer(0, 0);
                            } catch (Exception ex) {
                                Log.error("MenuView.keyPressed", ex);
                                showError(ex);
                            }
                        }
                    }
                }

                return;
            }
        }
    }

    private void animateScroll(int delta) {
        // delta must be non-zero because the sign comes from dividing by its absolute value. Steps
        // are played from last to first with 10 ms between them on the calling thread.
        int[] animation = Utils.splitIntoSteps(Math.abs(delta));
        for (int i = animation.length - 1; i >= 0; i--) {
            scrollBy(animation[i] * (delta / Math.abs(delta)));

            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
            }
        }
    }

    private void clearSelection() {
        for (int i = 0; i < menu.getCount(); i++) {
            // Only one item is expected to be highlighted, so the loop stops after the first.
            if (menu.getItem(i).isHighlighted()) {
                menu.getItem(i).setHighlighted(false);
                menu.getItem(i).paint(this.buffer.getGraphics());
                break;
            }
        }
    }

    // Accessors used by the animation task and the button actions.

    static boolean isAnimating(MenuView view) {
        return view.animating;
    }

    static ListMenu getMenu(MenuView view) {
        return view.menu;
    }

    static int getAnimStep(MenuView view) {
        return view.animStep;
    }

    static int[] getAnimOffsets(MenuView view) {
        return view.animOffsets;
    }

    static void setAnimStep(MenuView view, int animStep) {
        view.animStep = animStep;
    }

    static void scrollMenu(MenuView view, int offset) {
        view.scrollBy(offset);
    }

    static void clampScrollOf(MenuView view) {
        view.clampScroll();
    }

    static void clearAnimating(MenuView view, boolean animating) {
        // Ignores the argument and always clears the flag, so this can only stop a scroll
        // animation, never start one; runAnimation sets it to true directly.
        view.animating = false;
    }

    static void clearAnimationRunning(MenuView view, boolean running) {
        // Ignores the argument and always clears the flag, which lets the next runAnimation call
        // start a new animation thread.
        view.animationRunning = false;
    }

    static Button getLibraryButton(MenuView view) {
        return view.libraryButton;
    }

    /**
     * Marks the given footer button as the selected one and redraws the footer.
     */
    static void selectFooterButton(MenuView view, Button button) {
        view.libraryButton.selected = false;
        view.bookButton.selected = false;
        view.gearsButton.selected = false;
        button.selected = true;
        view.drawFooter(view.getGraphics());
        view.flush();
    }

    static Button getBookButton(MenuView view) {
        return view.bookButton;
    }

    static Button getGearsButton(MenuView view) {
        return view.gearsButton;
    }
}
