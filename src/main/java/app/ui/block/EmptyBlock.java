/*
 * A block that paints nothing, has zero height and counts zero characters, holding a place in the
 * linked blocks without showing anything.
 */
package app.ui.block;

import app.manager.BookLayout;

import javax.microedition.lcdui.Graphics;

public final class EmptyBlock extends Block
{

	public EmptyBlock(final BookLayout host, final int width)
	{
		super(host, width);
	}


    public final void paint(final Graphics g)
    {
    }

	public final int getHeight()
	{
        return 0;
    }

	public final int getCharCountWithSpace()
	{
		return 0;
	}
}
