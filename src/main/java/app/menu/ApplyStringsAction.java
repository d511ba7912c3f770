/*
 * Builds a file menu from the two stored strings and hands it to popMenu; the same fileMenu call
 * backs ShowDetailsAction, which uses pushMenu and takes the strings from a FileEntry instead.
 */
package app.menu;

import app.menu2.MenuView;
import model.Action;

final class ApplyStringsAction implements Action {
    private final MenuView context;
    private final Action next;
    private final String name;
    private final String text;
    private FileSystemMenu service;

    ApplyStringsAction(FileSystemMenu service, MenuView context, Action next, String name, String text) {
        this.service = service;
        this.context = context;
        this.next = next;
        this.name = name;
        this.text = text;
    }

    public final void perform() {
        this.context.popMenu(this.service.fileMenu(this.context, this.next, this.name, this.text));
    }
}
