/*
 * A block that paints nothing but reserves a fixed 20-pixel gap and counts no characters.
 */
package app.ui.block;

import app.manager.BookLayout;

import javax.microedition.lcdui.Graphics;

public final class Separator extends Block
{
	public Separator(final BookLayout host, final int width)
	{
		super(host, width);
	}

    public final void paint(final Graphics g)
    {
    }

	public final int getHeight()
	{
        return 20;
    }

	public final int getCharCountWithSpace()
	{
		return 0;
	}
}
