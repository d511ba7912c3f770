package app.ui.block;

import app.manager.BookLayout;

import javax.microedition.lcdui.Graphics;

/**
 * Base for laid-out blocks, linked to the block below and the block above, each with a fixed width and a set y.
 */
public abstract class Block
{

	private Block below;


	private Object range;


	private Block above;


	/**
	 * The block's place in the text: an int[] {first position, position after its end}.
	 */
	public final Object getRange()
	{
		return range;
	}

	public final void setRange(final Object range)
	{
		this.range = range;
	}


	private BookLayout host;


	private int y;


	private int width;



	public Block(final BookLayout host, final int width)
	{
		this.host = host;
		this.width = width;
	}

	public final Block getBelow()
	{
		// Every read of the below or above link also reports that block to the host.
		host.onBlockRead(below);
		return below;
    }

	public final void setBelow(final Block below)
	{
	    this.below = below;
    }

	public final void setAbove(final Block above)
	{
        this.above = above;
    }


	public final Block getAbove()
	{
        host.onBlockRead(above);
        return above;
    }


	public final int getY()
	{
        return y;
    }

	public final void setY(final int y)
	{
        this.y = y;
    }

	public final int getWidth()
	{
        return width;
    }



	public abstract void paint(Graphics g);


	public abstract int getHeight();

	/**
	 * Zero by default; TextLine overrides it with its text length.
	 */
	public int getCharCount()
	{
        return 0;
    }

	public abstract int getCharCountWithSpace();

}
