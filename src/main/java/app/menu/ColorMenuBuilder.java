package app.menu;

import app.menu2.MenuView;
import model.Action;
import app.ui.ListItem;
import app.ui.ListMenu;
import app.ui.TextInput;
import java.util.Enumeration;
import java.util.Hashtable;
import lang.I18n;

/**
 * Holds the selected colour and a fixed table of preset RGB values mapped to localized names.
 */
public final class ColorMenuBuilder {
  private int color;
  private Hashtable colorNames;

  public final int getColor() {
    return this.color;
  }

  public final void setColor(int c) {
    this.color = c;
  }

  public ColorMenuBuilder() {
    Hashtable ht = new Hashtable();
    this.colorNames = ht;
    // Keys are 24-bit RGB values; 16777215 is 0xFFFFFF and 0 is 0x000000.
    ht.put(new Integer(16777215), I18n.get("white"));
    this.colorNames.put(new Integer(0), I18n.get("black"));
    this.colorNames.put(new Integer(16724787), I18n.get("red"));
    this.colorNames.put(new Integer(3407667), I18n.get("green"));
    this.colorNames.put(new Integer(3355647), I18n.get("blue"));
    this.colorNames.put(new Integer(12303291), I18n.get("lightGray"));
    this.colorNames.put(new Integer(8947848), I18n.get("gray"));
    this.colorNames.put(new Integer(4473924), I18n.get("darkGray"));
  }

  /**
   * The first listener goes to each colour choice; the second becomes the menu's own listener.
   */
  public final ListMenu createColorMenu(Action listener, Action menu, MenuView display, int defaultColor) {
    ListMenu menu1 = new ListMenu(display);
    menu1.setBackAction(menu);
    menu1.setTitle(I18n.get("selectColor"));
    TextInput textInput = new TextInput();
    textInput.setTitle(I18n.get("selfDefined"));
    textInput.setColor(defaultColor);
    textInput.setConstraints(0);
    // The text is lowercase hex without leading zeros, e.g. 255 shows as "ff", not "0000ff".
    textInput.setText(Integer.toHexString(defaultColor));
    textInput.setSubtitle(I18n.get("defineColorWithHexNumber"));
    textInput.setCallback(new ShowEncodingAction(this, textInput, listener, display, menu));
    menu1.addItem(textInput);

    // Hashtable key order is unspecified, so the preset colours may appear in any order after the
    // hex input entry, which is always first.
    Enumeration enumeration = this.colorNames.keys();
    while (enumeration.hasMoreElements()) {
      Integer integer1 = (Integer)enumeration.nextElement();
      String s = (String)this.colorNames.get(integer1);
      int i = integer1.intValue();
      ListItem item = new ListItem();
      item.setTitle(s);
      item.setColor(i);
      item.setListener(new ApplyEncodingAction(this, i, listener, menu));
      menu1.addItem(item);
    }

    return menu1;
  }

}
