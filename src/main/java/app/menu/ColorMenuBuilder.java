/*
 * Builds a color selection list menu whose first item is a text entry for a custom hexadecimal
 * color, followed by one item for each preset in a table of localized names keyed by RGB value.
 * Both kinds of item act through action objects that receive this builder together with the
 * caller's listener and back action.
 */
package app.menu;

import app.menu2.MenuView;
import model.Action;
import app.ui.ListItem;
import app.ui.ListMenu;
import app.ui.TextInput;
import javax.microedition.lcdui.TextField;
import java.util.Enumeration;
import java.util.Hashtable;
import lang.I18n;

public final class ColorMenuBuilder {
  private int color;
  /**
   * Maps Integer RGB values to localized names. It is filled once in the constructor and only read
   * when a menu is built.
   */
  private Hashtable colorNames;

  public final int getColor() {
    return this.color;
  }

  public final void setColor(int c) {
    this.color = c;
  }

  public ColorMenuBuilder() {
    this.colorNames = new Hashtable();
    this.colorNames.put(new Integer(16777215), I18n.get("white"));
    this.colorNames.put(new Integer(0), I18n.get("black"));
    this.colorNames.put(new Integer(16724787), I18n.get("red"));
    this.colorNames.put(new Integer(3407667), I18n.get("green"));
    this.colorNames.put(new Integer(3355647), I18n.get("blue"));
    this.colorNames.put(new Integer(12303291), I18n.get("lightGray"));
    this.colorNames.put(new Integer(8947848), I18n.get("gray"));
    this.colorNames.put(new Integer(4473924), I18n.get("darkGray"));
  }

  public final ListMenu createColorMenu(Action listener, Action back, MenuView display, int currentColor) {
    ListMenu menu = new ListMenu(display);
    menu.setBackAction(back);
    menu.setTitle(I18n.get("selectColor"));
    TextInput hexInput = new TextInput();
    hexInput.setTitle(I18n.get("selfDefined"));
    hexInput.setColor(currentColor);
    hexInput.setConstraints(TextField.ANY);
    // Integer.toHexString writes no prefix and no leading zeros, so a current color of 255 is
    // shown as "ff".
    hexInput.setText(Integer.toHexString(currentColor));
    hexInput.setSubtitle(I18n.get("defineColorWithHexNumber"));
    // The hex entry gets the same listener, view and back action as the presets, plus the input
    // itself so its text can be read when applied.
    hexInput.setCallback(new ApplyHexColorAction(this, hexInput, listener, display, back));
    menu.addItem(hexInput);

    // Hashtable key order is unspecified, so the preset items may appear in any order after the
    // hex entry.
    Enumeration keys = this.colorNames.keys();
    while (keys.hasMoreElements()) {
      Integer key = (Integer)keys.nextElement();
      String name = (String)this.colorNames.get(key);
      int rgb = key.intValue();
      ListItem item = new ListItem();
      item.setTitle(name);
      item.setColor(rgb);
      item.setListener(new ApplyPresetColorAction(this, rgb, listener, back));
      menu.addItem(item);
    }

    return menu;
  }

}
