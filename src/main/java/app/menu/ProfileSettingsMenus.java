/*
 * Builds the list menus for reading profiles (the StyleSheet objects listed by Settings.instance)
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
import lang.I18n;
import app.manager.Settings;
import model.StyleSheet;
import model.TextStyle;

public final class ProfileSettingsMenus {

    /**
     * Root profile menu: a create entry, a header, then one entry per profile in the order
     * Settings.getProfiles returns them. A single ShowListAction is shared by the create entry's
     * ShowLimitedListAction and every profile entry's ShowBookPromptAction.
     */
    public final ListMenu createSettingsMenu(final MenuView screen, final Action callback) {
        ShowListAction showList = new ShowListAction(this, screen, callback);
        ListMenu result = new ListMenu(screen); result.setListener(callback);
        result.setTitle(I18n.get("bookSettings"));
        result.setIcon(Images.get("books"));
        ListItem createItem = new ListItem(); createItem.setTitle(I18n.get("createNewProfile")); createItem.setIcon(Images.get("profiles")); createItem.setBadge(Images.get("plus"));
        createItem.setSubmenu(true); createItem.setListener(new ShowLimitedListAction(this, screen, showList));
        result.addItem(createItem);

        TextBar profiles = new TextBar(); profiles.setText(I18n.get("profiles"));
        result.addItem(profiles);
        // The vector is read once here; if it is empty, the menu holds only the create entry and
        // the header.
        java.util.Vector styles = Settings.instance.getProfiles();
        for (int i = 0; i < styles.size(); i++) {
            StyleSheet style = (StyleSheet) styles.elementAt(i);
            ListItem profile = new ListItem(); profile.setTitle(style.name); profile.setIcon(style.getIcon());
            // Only profiles whose active flag is set get the subtitle, so if no profile is
            // flagged, no entry gets one.
            if (style.active)
                { profile.setSubtitle(I18n.get("active")); }
            // Each profile entry's listener gets its own StyleSheet, so opening an entry works on
            // that profile and not on whichever one is active.
            profile.setSubmenu(true); profile.setListener(new ShowBookPromptAction(this, screen, showList, style));
            result.addItem(profile);
        }

        return result;
    }

    /**
     * Settings menu for one profile with three submenu entries: text styles, background colour and
     * light control. All three listeners share the same DeferredCreateAction and get the same
     * StyleSheet.
     */
    public final ListMenu createProfileMenu(final MenuView screen, final Action callback, final StyleSheet style) {
        DeferredCreateAction showPage = new DeferredCreateAction(this, screen, callback, style);

        ListMenu result = new ListMenu(screen); result.setListener(callback);
        result.setTitle(I18n.get("profilesSettings"));
        result.setIcon(Images.get("books"));

        ListItem styleItem = new ListItem(); styleItem.setTitle(I18n.get("bookStyles")); styleItem.setIcon(Images.get("style"));
        styleItem.setSubmenu(true); styleItem.setListener(new ShowSettingsAction(this, screen, showPage, style));
        result.addItem(styleItem);

        ListItem colorItem = new ListItem(); colorItem.setTitle(I18n.get("backgroundColor")); colorItem.setSubmenu(true);
        // The colour entry shows the profile's current backgroundColor as a swatch instead of an
        // icon, so after a change it is correct only when this menu is rebuilt.
        colorItem.setColor(style.backgroundColor); colorItem.setListener(new ImportSequenceAction(this, screen, showPage, style));
        result.addItem(colorItem);

        ListItem lightItem = new ListItem(); lightItem.setTitle(I18n.get("lightControl")); lightItem.setIcon(Images.get("light"));
        lightItem.setSubmenu(true); lightItem.setListener(new DeferredBuildAction(this, screen, showPage, style));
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
     * copies an existing profile. The copy entry's CompleteSettingsAction gets a
     * ShowDeleteDialogAction built from the same screen and callback.
     */
    static ListMenu createNewProfileMenu(ProfileSettingsMenus outer, final MenuView screen, Action callback) {
        ShowDeleteDialogAction showDelete = new ShowDeleteDialogAction(outer, screen, callback);

        ListMenu result = new ListMenu(screen); result.setListener(callback);
        result.setTitle(I18n.get("newProfile"));
        TextInput profileNameItem = new TextInput(); profileNameItem.setTitle(I18n.get("newProfile")); profileNameItem.setIcon(Images.get("profiles")); profileNameItem.setBadge(Images.get("plus"));
        profileNameItem.setSubtitle(I18n.get("newProfileBasedOnDefaultSettings"));
        // The input starts with the localised word for "profile" as its text, and
        // SaveSettingsAction gets the input itself so it can read whatever the user typed.
        profileNameItem.setText(I18n.get("profile")); profileNameItem.setCallback(new SaveSettingsAction(outer, profileNameItem, callback));
        result.addItem(profileNameItem);
        ListItem copyProfileItem = new ListItem(); copyProfileItem.setTitle(I18n.get("copyProfile")); copyProfileItem.setIcon(Images.get("profiles")); copyProfileItem.setBadge(Images.get("plus"));
        copyProfileItem.setSubtitle(I18n.get("copyProfileComment")); copyProfileItem.setSubmenu(true); copyProfileItem.setListener(new CompleteSettingsAction(outer, screen, showDelete));
        result.addItem(copyProfileItem);

        return result;
    }

    /**
     * Options for one profile, in this order: change settings, rename, choose picture, then
     * activate and delete, which are added only under the conditions below. ShowBookDialogAction
     * is shared by the change-settings and picture entries.
     */
    static ListMenu createProfileOptionsMenu(ProfileSettingsMenus outer, final MenuView screen, Action callback, final StyleSheet style) {
        ShowBookDialogAction showBook = new ShowBookDialogAction(outer, screen, callback, style);

        // Profile options.
        ListMenu result = new ListMenu(screen); result.setListener(callback);
        // For example, a profile named "Night" gets the title "<localised profile>: Night", and
        // its own icon is used as the menu icon.
        result.setTitle(I18n.get("profile") + ": " + style.name); result.setIcon(style.getIcon());
        ListItem changeSettingsItem = new ListItem(); changeSettingsItem.setTitle(I18n.get("changeSettings")); changeSettingsItem.setSubmenu(true);
        changeSettingsItem.setListener(new ShowProfileDialogAction(outer, screen, showBook, style));
        result.addItem(changeSettingsItem);

        TextInput renameItem = new TextInput(); renameItem.setTitle(I18n.get("rename")); renameItem.setText(style.name);
        // The rename input starts with the current name. SaveBookSettingsAction gets the profile,
        // the input, the screen and the callback, so it can apply the typed name to this
        // StyleSheet.
        renameItem.setCallback(new SaveBookSettingsAction(outer, style, renameItem, screen, callback));
        result.addItem(renameItem);
        ListItem pictureItem = new ListItem(); pictureItem.setTitle(I18n.get("chooseProfilePicture"));
        pictureItem.setIcon(style.getIcon());
        pictureItem.setSubmenu(true); pictureItem.setListener(new ShowBookListAction(outer, screen, showBook, style));
        result.addItem(pictureItem);
        // The activate entry is left out for a profile that is already active; its listener is a
        // DeleteProfileAction built with this style.
        if (!style.active) {
            ListItem activateItem = new ListItem(); activateItem.setTitle(I18n.get("activate"));
            activateItem.setListener(new DeleteProfileAction(outer, style, callback));
            result.addItem(activateItem);
        }
        // The delete entry is added only for a profile that is not the default, so this menu never
        // offers to delete the default profile.
        if (!style.isDefault()) {
            ListItem deleteItem2 = new ListItem(); deleteItem2.setTitle(I18n.get("delete"));
            deleteItem2.setListener(new ShowDeleteProfileAction(outer, style, screen, callback));
            result.addItem(deleteItem2);
        }

        return result;
    }

    /**
     * Editor for one TextStyle inside a profile: size, colour, four font-flag checkboxes, left and
     * right padding, and alignment. Each editing listener gets the TextStyle, and the text inputs
     * and the alignment list also get the owning profile, screen and callback.
     */
    static ListMenu createStyleMenu(ProfileSettingsMenus outer, final MenuView screen, Action callback, final TextStyle style, final StyleSheet profile) {
        ShowBookEditorDialogAction showEditor = new ShowBookEditorDialogAction(outer, screen, callback, style, profile);

        ListMenu result = new ListMenu(screen); result.setListener(callback);
        result.setTitle(style.name + " " + I18n.get("style"));
        TextBar fontItem = new TextBar(); fontItem.setText(I18n.get("font"));
        result.addItem(fontItem);
        TextInput sizeItem = new TextInput(); sizeItem.setTitle(I18n.get("size")); sizeItem.setConstraints(2);
        // The size is shown twice, as editable text and as a subtitle with "px"; for example, a
        // font size of 18 gives the text "18" and the subtitle "18px".
        sizeItem.setText(String.valueOf(style.getFontSize())); sizeItem.setSubtitle(String.valueOf(style.getFontSize()) + "px");
        sizeItem.setCallback(new RandomizeAction(outer, sizeItem, style, screen, callback, profile));
        result.addItem(sizeItem);
        ListItem colorItem = new ListItem(); colorItem.setTitle(I18n.get("color")); colorItem.setColor(style.color); colorItem.setSubmenu(true);
        colorItem.setListener(new EditBookAction(outer, screen, showEditor, style));
        result.addItem(colorItem);
        CheckBox fontBoldItem = new CheckBox(); fontBoldItem.setTitle(I18n.get("fontBold"));
        // Each checkbox starts from the style's current flag and gets its own listener, which also
        // holds the same checkbox and so can read its new state.
        fontBoldItem.setChecked(style.isBold());
        fontBoldItem.setListener(new SaveAuthorAction(outer, style, fontBoldItem));
        result.addItem(fontBoldItem);
        CheckBox fontItalicItem = new CheckBox(); fontItalicItem.setTitle(I18n.get("fontItalic"));
        fontItalicItem.setChecked(style.isItalic());
        fontItalicItem.setListener(new SaveFieldAction(outer, style, fontItalicItem));
        result.addItem(fontItalicItem);
        CheckBox fontUnderlineItem = new CheckBox(); fontUnderlineItem.setTitle(I18n.get("fontUnderline"));
        fontUnderlineItem.setChecked(style.isUnderline());
        fontUnderlineItem.setListener(new SaveLineSpacingAction(outer, style, fontUnderlineItem));
        result.addItem(fontUnderlineItem);
        CheckBox fontStrikeoutItem = new CheckBox(); fontStrikeoutItem.setTitle(I18n.get("fontStrikeout"));
        fontStrikeoutItem.setChecked(style.strikeout);
        fontStrikeoutItem.setListener(new SaveTitleAction(outer, style, fontStrikeoutItem));
        result.addItem(fontStrikeoutItem);
        TextBar marginItem = new TextBar(); marginItem.setText(I18n.get("textAlignment"));
        result.addItem(marginItem);

        // Despite its variable name, this input edits leftPadding. Its callback SaveMarginAction
        // gets the input, the style, the screen, the callback and the profile.
        TextInput qoutedRightItem = new TextInput(); qoutedRightItem.setTitle(I18n.get("leftPadding"));
        qoutedRightItem.setText(String.valueOf(style.marginLeft));
        qoutedRightItem.setSubtitle(String.valueOf(style.marginLeft) + "px");
        qoutedRightItem.setConstraints(2);
        qoutedRightItem.setCallback(new SaveMarginAction(outer, qoutedRightItem, style, screen, callback, profile));
        result.addItem(qoutedRightItem);

        // Despite its variable name, this input edits rightPadding, through SaveFontSizeAction.
        TextInput endnoteBlockItem = new TextInput(); endnoteBlockItem.setTitle(I18n.get("rightPadding"));
        endnoteBlockItem.setText(String.valueOf(style.marginRight));
        endnoteBlockItem.setSubtitle(String.valueOf(style.marginRight) + "px");
        endnoteBlockItem.setConstraints(2);
        endnoteBlockItem.setCallback(new SaveFontSizeAction(outer, endnoteBlockItem, style, screen, callback, profile));
        result.addItem(endnoteBlockItem);

        // Alignment is stored as an int code: the list shows justify (3), left (1), right (2) and
        // center (0) in that order, so the display order does not follow the numeric order.
        SelectList endnoteTextItem = new SelectList(screen);
        endnoteTextItem.addEntry(I18n.get("justify"), new Integer(3));
        endnoteTextItem.addEntry(I18n.get("left"), new Integer(1));
        endnoteTextItem.addEntry(I18n.get("right"), new Integer(2));
        endnoteTextItem.addEntry(I18n.get("center"), new Integer(0));
        // The current code is wrapped in an Integer to pick the matching entry, and the modified
        // flag is cleared only after this selection has been made.
        endnoteTextItem.select(new Integer(style.alignment));
        endnoteTextItem.setModified(false); endnoteTextItem.setTitle(I18n.get("alignment"));
        endnoteTextItem.setListener2(new SaveFontStyleAction(outer, style, endnoteTextItem, screen, callback, profile));
        result.addItem(endnoteTextItem);

        return result;
    }

    /**
     * Lists every profile as a text input whose title and starting text are the profile's name.
     * CopyProfileAction gets the source StyleSheet and the input, so the typed text can name the
     * copy. With no profiles, the menu is empty.
     */
    static ListMenu createCopyProfileMenu(ProfileSettingsMenus outer, final MenuView screen, Action callback) {
        // Choose profile.
        ListMenu result = new ListMenu(screen); result.setListener(callback);
        result.setTitle(I18n.get("copyProfile"));
        java.util.Vector styles = Settings.instance.getProfiles();
        for (int i = 0; i < styles.size(); i++) {
            StyleSheet style = (StyleSheet) styles.elementAt(i);
            TextInput profile = new TextInput(); profile.setTitle(style.name); profile.setText(style.name); profile.setIcon(style.getIcon());
            profile.setCallback(new CopyProfileAction(outer, style, profile, callback, screen));
            result.addItem(profile);
        }

        return result;
    }

    /**
     * Nine fixed icon choices, each with a literal English title. Each listener gets the same
     * StyleSheet and callback; the Set*IconAction listeners write a fixed icon key, save the
     * profile through Settings and run the callback.
     */
    static ListMenu createIconPickerMenu(ProfileSettingsMenus outer, final MenuView screen, Action callback, final StyleSheet style) {
        // Choose profile picture.
        ListMenu result = new ListMenu(screen); result.setListener(callback);
        result.setTitle(I18n.get("chooseProfilePicture"));
        ListItem person = new ListItem(); person.setIcon(Images.get("person")); person.setTitle("Personal");
        person.setListener(new SetPersonIconAction(outer, style, callback));
        result.addItem(person);
        ListItem sun = new ListItem(); sun.setIcon(Images.get("sun")); sun.setTitle("Day");
        sun.setListener(new SetSunIconAction(outer, style, callback));
        result.addItem(sun);
        ListItem moon = new ListItem(); moon.setIcon(Images.get("moon")); moon.setTitle("Night");
        moon.setListener(new SetMoonIconAction(outer, style, callback));
        result.addItem(moon);
        ListItem star1 = new ListItem(); star1.setIcon(Images.get("heart")); star1.setTitle("Heart");
        star1.setListener(new MarkFavoriteAction(outer, style, callback));
        result.addItem(star1);
        ListItem star2 = new ListItem(); star2.setIcon(Images.get("star")); star2.setTitle("Star");
        star2.setListener(new SetStarIconAction(outer, style, callback));
        result.addItem(star2);
        ListItem bus = new ListItem(); bus.setIcon(Images.get("bus")); bus.setTitle("Bus");
        bus.setListener(new SetBusIconAction(outer, style, callback));
        result.addItem(bus);
        ListItem home = new ListItem(); home.setIcon(Images.get("home")); home.setTitle("Home");
        home.setListener(new SetHomeIconAction(outer, style, callback));
        result.addItem(home); 
        ListItem phone = new ListItem(); phone.setIcon(Images.get("phone")); phone.setTitle("Phone");
        phone.setListener(new SetPhoneIconAction(outer, style, callback));
        result.addItem(phone);
        ListItem world = new ListItem(); world.setIcon(Images.get("world")); world.setTitle("World");
        world.setListener(new SetWorldIconAction(outer, style, callback));
        result.addItem(world);

        return result;
    }

    /**
     * One entry per TextStyle in profile.styles, in vector order. All entries share one
     * ShowBookEditorAction, and each ShowTextStyleAction gets its own TextStyle and the profile.
     */
    static ListMenu createBookStylesMenu(ProfileSettingsMenus outer, final MenuView screen, Action callback, final StyleSheet profile) {
        ShowBookEditorAction showEditor = new ShowBookEditorAction(outer, screen, callback, profile);

        ListMenu result = new ListMenu(screen); result.setListener(callback);
        result.setTitle(I18n.get("bookStyles"));
        java.util.Vector styles = profile.styles;
        for (int i = 0; i < styles.size(); i++) {
            TextStyle style = (TextStyle) styles.elementAt(i);
            ListItem styleItem = new ListItem(); styleItem.setTitle(style.name); styleItem.setSubmenu(true);
            styleItem.setListener(new ShowTextStyleAction(outer, screen, showEditor, style, profile));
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
        new DeferredCreateAction(outer, screen, callback, profile);
        ListMenu result = new ListMenu(screen); result.setListener(callback);
        result.setTitle(I18n.get("lightControl"));

        SelectList intensitItem = new SelectList(screen); intensitItem.setTitle(I18n.get("intensivity"));
        intensitItem.setModified(false);
        // This loop adds ten entries, 100, 90, and so on down to 10; for example, 100 becomes the
        // label "100%" with value 100. The loop ends once perc falls to 0.
        for (int perc = 100; perc >= 10; perc -= 10)
            { intensitItem.addEntry(String.valueOf(perc) + "%", new Integer(perc)); }
        // The entry is picked by wrapping profile.lightLevel in an Integer to match one of the
        // values above.
        intensitItem.select(new Integer(profile.lightLevel)); 
        intensitItem.setListener2(new ApplyIntSetting(outer, intensitItem, profile));
        result.addItem(intensitItem);

        SelectList durationItem = new SelectList(screen); durationItem.setTitle(I18n.get("duration"));
        durationItem.setModified(false);
        // Duration values: 0 for the phone default, 5 and 30 for minutes, and -1 for permanent;
        // profile.lightTimeoutMinutes picks one of them below.
        durationItem.addEntry(I18n.get("phoneDefault"), new Integer(0));
        durationItem.addEntry(String.valueOf(5) + " " + I18n.get("minutes"), new Integer(5));
        durationItem.addEntry(String.valueOf(30) + " " + I18n.get("minutes"), new Integer(30));
        durationItem.addEntry(I18n.get("permanent"), new Integer(-1));
        durationItem.select(new Integer(profile.lightTimeoutMinutes)); 
        durationItem.setListener2(new ApplyLongSetting(outer, durationItem, profile));
        result.addItem(durationItem);

        return result;
    }

}
