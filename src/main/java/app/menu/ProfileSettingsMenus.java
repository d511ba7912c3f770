/*
 * Builds the list menus for reading profiles (the StyleSheet objects listed by ProfileStore.instance)
 * and for each profile's text styles: the profile list, one profile's settings, creating or
 * copying a profile, profile options, editing one text style, picking an icon, and light control.
 * Each builder makes a ListMenu on the given MenuView, makes the caller's callback the menu
 * listener, and attaches Action objects to its items. Those actions get the owning instance, the
 * screen and the callback, so they can call the other builders here to move on. Settings and style
 * values are read only when a menu is built, so a menu shows them as they were at that moment.
 */
package app.menu;

import app.menu2.MenuView;
import app.popup.Images;
import app.popup.MessageDialog;
import model.Action;
import app.ui.CheckBox;
import app.ui.ListItem;
import app.ui.ListMenu;
import app.ui.SelectList;
import app.ui.TextBar;
import app.ui.TextInput;
import javax.microedition.lcdui.TextField;
import lang.I18n;
import app.manager.ProfileStore;
import model.StyleSheet;
import model.TextStyle;

public final class ProfileSettingsMenus {

    /**
     * Root profile menu: a create entry, a header, then one entry per profile in the order
     * ProfileStore.getProfiles returns them. A single BackToProfileListAction is shared by the create entry's
     * ShowNewProfileMenuAction and every profile entry's ShowProfileOptionsAction.
     */
    public final ListMenu createProfileListMenu(final MenuView screen, final Action callback) {
        BackToProfileListAction backToList = new BackToProfileListAction(this, screen, callback);
        ListMenu result = new ListMenu(screen); result.setBackAction(callback);
        result.setTitle(I18n.get("bookSettings"));
        result.setIcon(Images.get("books"));
        ListItem createItem = new ListItem(); createItem.setTitle(I18n.get("createNewProfile")); createItem.setIcon(Images.get("profiles")); createItem.setBadge(Images.get("plus"));
        createItem.setSubmenu(true); createItem.setListener(new ShowNewProfileMenuAction(this, screen, backToList));
        result.addItem(createItem);

        TextBar profilesHeader = new TextBar(); profilesHeader.setText(I18n.get("profiles"));
        result.addItem(profilesHeader);
        // The vector is read once here; if it is empty, the menu holds only the create entry and
        // the header.
        java.util.Vector profiles = ProfileStore.instance.getProfiles();
        for (int i = 0; i < profiles.size(); i++) {
            StyleSheet profile = (StyleSheet) profiles.elementAt(i);
            ListItem profileItem = new ListItem(); profileItem.setTitle(profile.name); profileItem.setIcon(profile.getIcon());
            // Only profiles whose active flag is set get the subtitle, so if no profile is
            // flagged, no entry gets one.
            if (profile.active)
                { profileItem.setSubtitle(I18n.get("active")); }
            // Each profile entry's listener gets its own StyleSheet, so opening an entry works on
            // that profile and not on whichever one is active.
            profileItem.setSubmenu(true); profileItem.setListener(new ShowProfileOptionsAction(this, screen, backToList, profile));
            result.addItem(profileItem);
        }

        return result;
    }

    /**
     * Settings menu for one profile with three submenu entries: text styles, background colour and
     * light control. All three listeners share the same BackToProfileSettingsAction and get the same
     * StyleSheet.
     */
    public final ListMenu createProfileSettingsMenu(final MenuView screen, final Action callback, final StyleSheet profile) {
        BackToProfileSettingsAction backToSettings = new BackToProfileSettingsAction(this, screen, callback, profile);

        ListMenu result = new ListMenu(screen); result.setBackAction(callback);
        result.setTitle(I18n.get("profilesSettings"));
        result.setIcon(Images.get("books"));

        ListItem styleItem = new ListItem(); styleItem.setTitle(I18n.get("bookStyles")); styleItem.setIcon(Images.get("style"));
        styleItem.setSubmenu(true); styleItem.setListener(new ShowBookStylesAction(this, screen, backToSettings, profile));
        result.addItem(styleItem);

        ListItem colorItem = new ListItem(); colorItem.setTitle(I18n.get("backgroundColor")); colorItem.setSubmenu(true);
        // The colour entry shows the profile's current backgroundColor as a swatch instead of an
        // icon, so after a change it is correct only when this menu is rebuilt.
        colorItem.setColor(profile.backgroundColor); colorItem.setListener(new ShowProfileColorMenuAction(this, screen, backToSettings, profile));
        result.addItem(colorItem);

        ListItem lightItem = new ListItem(); lightItem.setTitle(I18n.get("lightControl")); lightItem.setIcon(Images.get("light"));
        lightItem.setSubmenu(true); lightItem.setListener(new ShowLightControlAction(this, screen, backToSettings, profile));
        result.addItem(lightItem);

        return result;
    }

    /**
     * Shows a one-button message dialog about the profile limit and changes no settings. The outer
     * argument is not read.
     */
    static void showProfileLimitDialog(ProfileSettingsMenus outer, MenuView screen) {
        MessageDialog warning = new MessageDialog();
        warning.setTitle(I18n.get("profileLimit"));
        warning.setMessage(I18n.get("profileLimitMessage"));
        warning.setPrimaryButton(new model.Button("OK"));
        screen.showDialog(warning);
    }

    /**
     * Offers two ways to add a profile: type a name into a text input, or open a submenu that
     * copies an existing profile. The copy entry's ShowCopyProfileMenuAction gets a
     * BackToNewProfileMenuAction built from the same screen and callback.
     */
    static ListMenu createNewProfileMenu(ProfileSettingsMenus outer, final MenuView screen, Action callback) {
        BackToNewProfileMenuAction backToNewProfile = new BackToNewProfileMenuAction(outer, screen, callback);

        ListMenu result = new ListMenu(screen); result.setBackAction(callback);
        result.setTitle(I18n.get("newProfile"));
        TextInput profileNameItem = new TextInput(); profileNameItem.setTitle(I18n.get("newProfile")); profileNameItem.setIcon(Images.get("profiles")); profileNameItem.setBadge(Images.get("plus"));
        profileNameItem.setSubtitle(I18n.get("newProfileBasedOnDefaultSettings"));
        // The input starts with the localised word for "profile" as its text, and
        // CreateProfileAction gets the input itself so it can read whatever the user typed.
        profileNameItem.setText(I18n.get("profile")); profileNameItem.setCallback(new CreateProfileAction(outer, profileNameItem, callback));
        result.addItem(profileNameItem);
        ListItem copyProfileItem = new ListItem(); copyProfileItem.setTitle(I18n.get("copyProfile")); copyProfileItem.setIcon(Images.get("profiles")); copyProfileItem.setBadge(Images.get("plus"));
        copyProfileItem.setSubtitle(I18n.get("copyProfileComment")); copyProfileItem.setSubmenu(true); copyProfileItem.setListener(new ShowCopyProfileMenuAction(outer, screen, backToNewProfile));
        result.addItem(copyProfileItem);

        return result;
    }

    /**
     * Options for one profile, in this order: change settings, rename, choose picture, then
     * activate and delete, which are added only under the conditions below. BackToProfileOptionsAction
     * is shared by the change-settings and picture entries.
     */
    static ListMenu createProfileOptionsMenu(ProfileSettingsMenus outer, final MenuView screen, Action callback, final StyleSheet profile) {
        BackToProfileOptionsAction backToOptions = new BackToProfileOptionsAction(outer, screen, callback, profile);

        // Profile options.
        ListMenu result = new ListMenu(screen); result.setBackAction(callback);
        // For example, a profile named "Night" gets the title "<localised profile>: Night", and
        // its own icon is used as the menu icon.
        result.setTitle(I18n.get("profile") + ": " + profile.name); result.setIcon(profile.getIcon());
        ListItem changeSettingsItem = new ListItem(); changeSettingsItem.setTitle(I18n.get("changeSettings")); changeSettingsItem.setSubmenu(true);
        changeSettingsItem.setListener(new ShowProfileSettingsAction(outer, screen, backToOptions, profile));
        result.addItem(changeSettingsItem);

        TextInput renameItem = new TextInput(); renameItem.setTitle(I18n.get("rename")); renameItem.setText(profile.name);
        // The rename input starts with the current name. RenameProfileAction gets the profile,
        // the input, the screen and the callback, so it can apply the typed name to this
        // StyleSheet.
        renameItem.setCallback(new RenameProfileAction(outer, profile, renameItem, screen, callback));
        result.addItem(renameItem);
        ListItem pictureItem = new ListItem(); pictureItem.setTitle(I18n.get("chooseProfilePicture"));
        pictureItem.setIcon(profile.getIcon());
        pictureItem.setSubmenu(true); pictureItem.setListener(new ShowIconPickerAction(outer, screen, backToOptions, profile));
        result.addItem(pictureItem);
        // The activate entry is left out for a profile that is already active; its listener is a
        // ActivateProfileAction built with this profile.
        if (!profile.active) {
            ListItem activateItem = new ListItem(); activateItem.setTitle(I18n.get("activate"));
            activateItem.setListener(new ActivateProfileAction(outer, profile, callback));
            result.addItem(activateItem);
        }
        // The delete entry is added only for a profile that is not the default, so this menu never
        // offers to delete the default profile.
        if (!profile.isDefault()) {
            ListItem deleteItem = new ListItem(); deleteItem.setTitle(I18n.get("delete"));
            deleteItem.setListener(new ShowDeleteProfileAction(outer, profile, screen, callback));
            result.addItem(deleteItem);
        }

        return result;
    }

    /**
     * Editor for one TextStyle inside a profile: size, colour, four font-flag checkboxes, left and
     * right padding, and alignment. Each editing listener gets the TextStyle, and the text inputs
     * and the alignment list also get the owning profile, screen and callback.
     */
    static ListMenu createStyleMenu(ProfileSettingsMenus outer, final MenuView screen, Action callback, final TextStyle style, final StyleSheet profile) {
        BackToTextStyleAction backToStyle = new BackToTextStyleAction(outer, screen, callback, style, profile);

        ListMenu result = new ListMenu(screen); result.setBackAction(callback);
        result.setTitle(style.name + " " + I18n.get("style"));
        TextBar fontHeader = new TextBar(); fontHeader.setText(I18n.get("font"));
        result.addItem(fontHeader);
        TextInput sizeItem = new TextInput(); sizeItem.setTitle(I18n.get("size")); sizeItem.setConstraints(TextField.NUMERIC);
        // The size is shown twice, as editable text and as a subtitle with "px"; for example, a
        // font size of 18 gives the text "18" and the subtitle "18px".
        sizeItem.setText(String.valueOf(style.getFontSize())); sizeItem.setSubtitle(String.valueOf(style.getFontSize()) + "px");
        sizeItem.setCallback(new SaveFontSizeAction(outer, sizeItem, style, screen, callback, profile));
        result.addItem(sizeItem);
        ListItem colorItem = new ListItem(); colorItem.setTitle(I18n.get("color")); colorItem.setColor(style.color); colorItem.setSubmenu(true);
        colorItem.setListener(new ShowStyleColorMenuAction(outer, screen, backToStyle, style));
        result.addItem(colorItem);
        CheckBox fontBoldItem = new CheckBox(); fontBoldItem.setTitle(I18n.get("fontBold"));
        // Each checkbox starts from the style's current flag and gets its own listener, which also
        // holds the same checkbox and so can read its new state.
        fontBoldItem.setChecked(style.isBold());
        fontBoldItem.setListener(new SaveBoldAction(outer, style, fontBoldItem));
        result.addItem(fontBoldItem);
        CheckBox fontItalicItem = new CheckBox(); fontItalicItem.setTitle(I18n.get("fontItalic"));
        fontItalicItem.setChecked(style.isItalic());
        fontItalicItem.setListener(new SaveItalicAction(outer, style, fontItalicItem));
        result.addItem(fontItalicItem);
        CheckBox fontUnderlineItem = new CheckBox(); fontUnderlineItem.setTitle(I18n.get("fontUnderline"));
        fontUnderlineItem.setChecked(style.isUnderline());
        fontUnderlineItem.setListener(new SaveUnderlineAction(outer, style, fontUnderlineItem));
        result.addItem(fontUnderlineItem);
        CheckBox fontStrikeoutItem = new CheckBox(); fontStrikeoutItem.setTitle(I18n.get("fontStrikeout"));
        fontStrikeoutItem.setChecked(style.strikeout);
        fontStrikeoutItem.setListener(new SaveStrikeoutAction(outer, style, fontStrikeoutItem));
        result.addItem(fontStrikeoutItem);
        TextBar alignmentHeader = new TextBar(); alignmentHeader.setText(I18n.get("textAlignment"));
        result.addItem(alignmentHeader);

        // This input edits leftPadding. Its callback SaveLeftMarginAction
        // gets the input, the style, the screen, the callback and the profile.
        TextInput leftMarginItem = new TextInput(); leftMarginItem.setTitle(I18n.get("leftPadding"));
        leftMarginItem.setText(String.valueOf(style.marginLeft));
        leftMarginItem.setSubtitle(String.valueOf(style.marginLeft) + "px");
        leftMarginItem.setConstraints(TextField.NUMERIC);
        leftMarginItem.setCallback(new SaveLeftMarginAction(outer, leftMarginItem, style, screen, callback, profile));
        result.addItem(leftMarginItem);

        // This input edits rightPadding, through SaveRightMarginAction.
        TextInput rightMarginItem = new TextInput(); rightMarginItem.setTitle(I18n.get("rightPadding"));
        rightMarginItem.setText(String.valueOf(style.marginRight));
        rightMarginItem.setSubtitle(String.valueOf(style.marginRight) + "px");
        rightMarginItem.setConstraints(TextField.NUMERIC);
        rightMarginItem.setCallback(new SaveRightMarginAction(outer, rightMarginItem, style, screen, callback, profile));
        result.addItem(rightMarginItem);

        // Alignment is stored as an int code: the list shows justify (3), left (1), right (2) and
        // center (0) in that order, so the display order does not follow the numeric order.
        SelectList alignmentList = new SelectList(screen);
        alignmentList.addEntry(I18n.get("justify"), new Integer(3));
        alignmentList.addEntry(I18n.get("left"), new Integer(1));
        alignmentList.addEntry(I18n.get("right"), new Integer(2));
        alignmentList.addEntry(I18n.get("center"), new Integer(0));
        // The current code is wrapped in an Integer to pick the matching entry, and the modified
        // flag is cleared only after this selection has been made.
        alignmentList.select(new Integer(style.alignment));
        alignmentList.setModified(false); alignmentList.setTitle(I18n.get("alignment"));
        alignmentList.setChangeListener(new SaveAlignmentAction(outer, style, alignmentList, screen, callback, profile));
        result.addItem(alignmentList);

        return result;
    }

    /**
     * Lists every profile as a text input whose title and starting text are the profile's name.
     * CopyProfileAction gets the source StyleSheet and the input, so the typed text can name the
     * copy. With no profiles, the menu is empty.
     */
    static ListMenu createCopyProfileMenu(ProfileSettingsMenus outer, final MenuView screen, Action callback) {
        // Choose profile.
        ListMenu result = new ListMenu(screen); result.setBackAction(callback);
        result.setTitle(I18n.get("copyProfile"));
        java.util.Vector profiles = ProfileStore.instance.getProfiles();
        for (int i = 0; i < profiles.size(); i++) {
            StyleSheet profile = (StyleSheet) profiles.elementAt(i);
            TextInput nameInput = new TextInput(); nameInput.setTitle(profile.name); nameInput.setText(profile.name); nameInput.setIcon(profile.getIcon());
            nameInput.setCallback(new CopyProfileAction(outer, profile, nameInput, callback, screen));
            result.addItem(nameInput);
        }

        return result;
    }

    /**
     * Nine fixed icon choices, each with a literal English title. Each listener gets the same
     * StyleSheet and callback; the Set*IconAction listeners write a fixed icon key, save the
     * profile through ProfileStore and run the callback.
     */
    static ListMenu createIconPickerMenu(ProfileSettingsMenus outer, final MenuView screen, Action callback, final StyleSheet profile) {
        // Choose profile picture.
        ListMenu result = new ListMenu(screen); result.setBackAction(callback);
        result.setTitle(I18n.get("chooseProfilePicture"));
        ListItem person = new ListItem(); person.setIcon(Images.get("person")); person.setTitle("Personal");
        person.setListener(new SetPersonIconAction(outer, profile, callback));
        result.addItem(person);
        ListItem sun = new ListItem(); sun.setIcon(Images.get("sun")); sun.setTitle("Day");
        sun.setListener(new SetSunIconAction(outer, profile, callback));
        result.addItem(sun);
        ListItem moon = new ListItem(); moon.setIcon(Images.get("moon")); moon.setTitle("Night");
        moon.setListener(new SetMoonIconAction(outer, profile, callback));
        result.addItem(moon);
        ListItem heart = new ListItem(); heart.setIcon(Images.get("heart")); heart.setTitle("Heart");
        heart.setListener(new SetHeartIconAction(outer, profile, callback));
        result.addItem(heart);
        ListItem star = new ListItem(); star.setIcon(Images.get("star")); star.setTitle("Star");
        star.setListener(new SetStarIconAction(outer, profile, callback));
        result.addItem(star);
        ListItem bus = new ListItem(); bus.setIcon(Images.get("bus")); bus.setTitle("Bus");
        bus.setListener(new SetBusIconAction(outer, profile, callback));
        result.addItem(bus);
        ListItem home = new ListItem(); home.setIcon(Images.get("home")); home.setTitle("Home");
        home.setListener(new SetHomeIconAction(outer, profile, callback));
        result.addItem(home); 
        ListItem phone = new ListItem(); phone.setIcon(Images.get("phone")); phone.setTitle("Phone");
        phone.setListener(new SetPhoneIconAction(outer, profile, callback));
        result.addItem(phone);
        ListItem world = new ListItem(); world.setIcon(Images.get("world")); world.setTitle("World");
        world.setListener(new SetWorldIconAction(outer, profile, callback));
        result.addItem(world);

        return result;
    }

    /**
     * One entry per TextStyle in profile.styles, in vector order. All entries share one
     * BackToBookStylesAction, and each ShowTextStyleAction gets its own TextStyle and the profile.
     */
    static ListMenu createBookStylesMenu(ProfileSettingsMenus outer, final MenuView screen, Action callback, final StyleSheet profile) {
        BackToBookStylesAction backToStyles = new BackToBookStylesAction(outer, screen, callback, profile);

        ListMenu result = new ListMenu(screen); result.setBackAction(callback);
        result.setTitle(I18n.get("bookStyles"));
        java.util.Vector styles = profile.styles;
        for (int i = 0; i < styles.size(); i++) {
            TextStyle style = (TextStyle) styles.elementAt(i);
            ListItem styleItem = new ListItem(); styleItem.setTitle(style.name); styleItem.setSubmenu(true);
            styleItem.setListener(new ShowTextStyleAction(outer, screen, backToStyles, style, profile));
            result.addItem(styleItem);
        }

        return result;
    }

    /**
     * Light settings for a profile: an intensity list and a duration list, each with its modified
     * flag cleared before any entries are added. Each list gets a listener holding the list and
     * the profile.
     */
    static ListMenu createLightControlMenu(ProfileSettingsMenus outer, final MenuView screen, Action callback, final StyleSheet profile) {
        new BackToProfileSettingsAction(outer, screen, callback, profile);
        ListMenu result = new ListMenu(screen); result.setBackAction(callback);
        result.setTitle(I18n.get("lightControl"));

        SelectList intensityList = new SelectList(screen); intensityList.setTitle(I18n.get("intensivity"));
        intensityList.setModified(false);
        // This loop adds ten entries, 100, 90, and so on down to 10; for example, 100 becomes the
        // label "100%" with value 100. The loop ends once perc falls to 0.
        for (int perc = 100; perc >= 10; perc -= 10)
            { intensityList.addEntry(String.valueOf(perc) + "%", new Integer(perc)); }
        // The entry is picked by wrapping profile.lightLevel in an Integer to match one of the
        // values above.
        intensityList.select(new Integer(profile.lightLevel)); 
        intensityList.setChangeListener(new SaveLightLevelAction(outer, intensityList, profile));
        result.addItem(intensityList);

        SelectList durationList = new SelectList(screen); durationList.setTitle(I18n.get("duration"));
        durationList.setModified(false);
        // Duration values: 0 for the phone default, 5 and 30 for minutes, and -1 for permanent;
        // profile.lightTimeoutMinutes picks one of them below.
        durationList.addEntry(I18n.get("phoneDefault"), new Integer(0));
        durationList.addEntry(String.valueOf(5) + " " + I18n.get("minutes"), new Integer(5));
        durationList.addEntry(String.valueOf(30) + " " + I18n.get("minutes"), new Integer(30));
        durationList.addEntry(I18n.get("permanent"), new Integer(-1));
        durationList.select(new Integer(profile.lightTimeoutMinutes)); 
        durationList.setChangeListener(new SaveLightTimeoutAction(outer, durationList, profile));
        result.addItem(durationList);

        return result;
    }

}
