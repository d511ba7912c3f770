package app.ui.block;

import app.manager.BookReaderListener;

import javax.microedition.lcdui.Graphics;

/**
 * Block that draws nothing but reserves a fixed 20 pixels of vertical space.
 */
public final class Separator extends Block
{
	public Separator(final BookReaderListener host, final int width)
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
