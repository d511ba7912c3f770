package app.menu2;

import app.manager.ProfileStore;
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
		RadialMenuItem menuItem;

		menuItem = new RadialMenuItem();
		menuItem.image = Images.get("autoscroll");
		menuItem.action = new AutoScrollAction(this);
		ret.addElement(menuItem);
		
		menuItem = new RadialMenuItem();
		menuItem.image = Images.get("bookmark_add");
		menuItem.action = new AddBookmarkAction(this);
		ret.addElement(menuItem);

		menuItem = new RadialMenuItem();
		menuItem.image = Images.get("status");
		menuItem.action = new ToggleStatusLineAction(this);
		ret.addElement(menuItem);

		// This entry has no action of its own; it only opens the four scrolling sub-items below.
		menuItem = new RadialMenuItem();
		menuItem.image = Images.get("paging");
		Vector pagingItems = new Vector();
		RadialMenuItem pagingItem;
		
		pagingItem = new RadialMenuItem();
		pagingItem.image = Images.get("scroll_vertical");
		pagingItem.action = new SetScrollModeAction(this);
		pagingItems.addElement(pagingItem);
		
		pagingItem = new RadialMenuItem();
		pagingItem.image = Images.get("scroll_horizontal");
		pagingItem.action = new SetSlideModeAction(this);
		pagingItems.addElement(pagingItem);
		
		pagingItem = new RadialMenuItem();
		pagingItem.image = Images.get("left_right");
		pagingItem.action = new SetTapHorizontalModeAction(this);
		pagingItems.addElement(pagingItem);

		pagingItem = new RadialMenuItem();
		pagingItem.image = Images.get("top_bottom");
		pagingItem.action = new SetTapVerticalModeAction(this);
		pagingItems.addElement(pagingItem);
		menuItem.subItems = pagingItems;
		ret.addElement(menuItem);

		Vector profiles = ProfileStore.instance.getProfiles();
		// With zero or one profile there is nothing to switch to, so the profile entry is left
		// out entirely.
		if (profiles.size() > 1) {
			menuItem = new RadialMenuItem();
			// The entry shows the current profile's image, so it is rebuilt from settings each
			// time the menu is built.
			menuItem.image = ProfileStore.instance.getTheme().getIcon();
			menuItem.subItems = this.buildProfileMenu();
			ret.addElement(menuItem);
		}

		// Exit is added last so it stays the final entry whether or not the profile entry
		// appears.
		menuItem = new RadialMenuItem();
		menuItem.image = Images.get("exit");
		menuItem.action = new CloseBookAction(this);
		ret.addElement(menuItem);

		return ret;
	}

	/**
	 * Generates the profile menu (used for switching between profiles in a
	 * multi-profile environment).
	 */
	private Vector buildProfileMenu() {
		Vector ret = new Vector();
		RadialMenuItem menuItem;

		Vector profiles = ProfileStore.instance.getProfiles();
		// One item per profile, in the order the settings return them, including the current one.
		for (int i = 0; i < profiles.size(); i++) {
			StyleSheet profile = ((StyleSheet) profiles.elementAt(i));
			menuItem = new RadialMenuItem();
			menuItem.image = profile.getIcon();
			menuItem.action = new SelectProfileAction(this, profile);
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
