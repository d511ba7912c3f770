/*
 * Pushes the sections of one group; the callback leads back to the groups.
 */
package app.menu;

import app.menu2.MenuView;
import app.model.book.NamedRef;
import model.Action;

final class ShowGroupSectionsAction implements Action {

    private LibraryMenu libraryMenu;
    private final MenuView screen;
    /**
     * Group whose sections are listed; it is kept as given and only read when perform runs.
     */
    private final NamedRef group;
    private final Action callback;

    ShowGroupSectionsAction(LibraryMenu libraryMenu, MenuView screen, NamedRef group, Action callback) {
        this.libraryMenu = libraryMenu; this.screen = screen; this.group = group; this.callback = callback;
    }

    public final void perform() {
        // Each run builds a fresh sections menu and pushes it on top, handing it the callback as
        // its way back.
        screen.pushMenu(LibraryMenu.createGroupSectionsMenu(libraryMenu, group, screen, callback));
    }

}
