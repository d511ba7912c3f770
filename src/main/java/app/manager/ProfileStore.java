package app.manager;

import java.util.Vector;

import f.Foliant;
import lang.I18n;
import model.Entity;
import model.StyleSheet;

/**
 * Reading profiles, each a StyleSheet kept in the record store. The first profile saved (id 1) is
 * the default one and cannot be deleted. The active profile is the one whose active flag is set,
 * so it is stored with the profiles and comes back after a restart.
 */
public final class ProfileStore {

	/** Database interaction implementation */
	private DataStore store						= new DataStore();

	public static ProfileStore instance				= new ProfileStore();

	/** Profiles in the order they were created, the default one first */
	private Vector profiles						= new Vector();

	/** Active profile, the one the reader uses */
	private StyleSheet theme					= null;

	/**
	 * Reads the profiles from the record store. With none stored, the default profile is made
	 * from the built-in styles, marked active and saved, so it gets id 1.
	 */
	public final void load() {
		Vector stored = store.loadList(StyleSheet.class);
		profiles = new Vector();
		theme = null;
		if (stored != null) {
			// The record store gives its records in no set order: they are put in id order.
			for (int i = 0; i < stored.size(); i++) {
				StyleSheet profile = (StyleSheet) stored.elementAt(i);
				int j = 0;
				while (j < profiles.size() && ((StyleSheet) profiles.elementAt(j)).getId() < profile.getId()) {
					j++;
				}
				profiles.insertElementAt(profile, j);
				if (profile.active) {
					theme = profile;
				}
			}
		}
		if (profiles.size() == 0) {
			StyleSheet profile = new StyleSheet();
			profile.name = I18n.get("defaultProfile");
			profile.active = true;
			saveProfile(profile);
			theme = profile;
		}
		if (theme == null) {
			theme = (StyleSheet) profiles.elementAt(0);
			theme.active = true;
		}
	}

	/**
	 * The active profile.
	 */
	public final StyleSheet getTheme() {
		return theme;
	}

	/**
	 * Makes the given profile the active one, stores the change in both profiles and gives the
	 * backlight the new profile's intensity and duration.
	 */
	public final void setActiveProfile(StyleSheet profile) {
		if (theme != null && theme != profile) {
			theme.active = false;
			saveProfile(theme);
		}
		profile.active = true;
		saveProfile(profile);
		theme = profile;
		if (Foliant.backlight != null) {
			Foliant.backlight.setLevel(profile.lightLevel);
			Foliant.backlight.setTimeout(profile.lightTimeoutMinutes);
		}
	}

	/**
	 * All profiles, the default one first.
	 */
	public final Vector getProfiles() {
		return profiles;
	}

	/**
	 * Stores a profile (StyleSheet) or one of its styles (TextStyle). A profile saved for the
	 * first time joins the list.
	 */
	public final void saveProfile(Entity item) {
		boolean added = item instanceof StyleSheet && item.isUnsaved();
		DataStore.saveOrUpdateObject(item);
		if (added) {
			profiles.addElement(item);
		}
	}

	/**
	 * Removes a profile and its styles from the store. The default profile is kept; when the
	 * active profile goes, the default one becomes active.
	 */
	public final void deleteProfile(StyleSheet profile) {
		if (profile.isDefault()) {
			return;
		}
		for (int i = 0; i < profile.styles.size(); i++) {
			DataStore.deleteObject((Entity) profile.styles.elementAt(i));
		}
		DataStore.deleteObject(profile);
		profiles.removeElement(profile);
		if (profile == theme) {
			theme = null;
			setActiveProfile((StyleSheet) profiles.elementAt(0));
		}
	}

	private ProfileStore() {
	}
}
