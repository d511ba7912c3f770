package app.menu2;

import app.manager.Settings;
import app.popup.Images;
import java.util.Vector;
import model.StyleSheet;

/**
 * Contains the main menu of the application.
 */
public final class MenuBuilder {

	/**
	 * Reference to the main controller.
	 */
	private Controller controller;

	/**
	 * Constructor.
	 */
	public MenuBuilder(Controller aController) {
		controller = aController;
	}

	/**
	 * Generates the main menu element.
	 */
	public final Vector buildMenu() {
		// Items are added in display order, so reordering these blocks reorders the menu; the
		// returned Vector is new on each call.
		Vector ret = new Vector();
		MenuItem menuItem;

		menuItem = new MenuItem();
		menuItem.image = Images.get("autoscroll");
		menuItem.action = new AutoScrollAction(this);
		ret.addElement(menuItem);
		
		menuItem = new MenuItem();
		menuItem.image = Images.get("bookmark_add");
		menuItem.action = new SaveAction(this);
		ret.addElement(menuItem);

		menuItem = new MenuItem();
		menuItem.image = Images.get("status");
		menuItem.action = new RefreshAction2(this);
		ret.addElement(menuItem);

		// This entry has no action of its own; it only opens the four scrolling sub-items below.
		menuItem = new MenuItem();
		menuItem.image = Images.get("paging");
		Vector infoItems = new Vector();
		MenuItem infoItem;
		
		infoItem = new MenuItem();
		infoItem.image = Images.get("scroll_vertical");
		infoItem.action = new SetBackgroundAction(this);
		infoItems.addElement(infoItem);
		
		infoItem = new MenuItem();
		infoItem.image = Images.get("scroll_horizontal");
		infoItem.action = new SetColorAction(this);
		infoItems.addElement(infoItem);
		
		infoItem = new MenuItem();
		infoItem.image = Images.get("left_right");
		infoItem.action = new SetFontAction(this);
		infoItems.addElement(infoItem);

		infoItem = new MenuItem();
		infoItem.image = Images.get("top_bottom");
		infoItem.action = new SetStyleAction(this);
		infoItems.addElement(infoItem);
		menuItem.subItems = infoItems;
		ret.addElement(menuItem);

		Vector docs = Settings.instance.getProfiles();
		// With zero or one document there is nothing to switch to, so the document entry is left
		// out entirely.
		if (docs.size() > 1) {
			menuItem = new MenuItem();
			// The entry shows the current document's image, so it is rebuilt from settings each
			// time the menu is built.
			menuItem.image = Settings.instance.getTheme().getIcon();
			menuItem.subItems = this.buildDocumentMenu();
			ret.addElement(menuItem);
		}

		// Exit is added last so it stays the final entry whether or not the document entry
		// appears.
		menuItem = new MenuItem();
		menuItem.image = Images.get("exit");
		menuItem.action = new ClearAction(this);
		ret.addElement(menuItem);

		return ret;
	}

	/**
	 * Generates the document menu (used for switching between documents in a
	 * multi-document environment).
	 */
	private Vector buildDocumentMenu() {
		Vector ret = new Vector();
		MenuItem menuItem;

		Vector docs = Settings.instance.getProfiles();
		// One item per document, in the order the settings return them, including the current one.
		for (int i = 0; i < docs.size(); i++) {
			StyleSheet doc = ((StyleSheet) docs.elementAt(i));
			menuItem = new MenuItem();
			menuItem.image = doc.getIcon();
			menuItem.action = new DocumentItemAction(this, doc);
			ret.addElement(menuItem);
		}

		return ret;
	}
	
	/**
	 * Static package-level accessor so actions in this package reach the controller without a
	 * public getter.
	 */
	static Controller getController(MenuBuilder c) {
		return c.controller;
	}
	
}
