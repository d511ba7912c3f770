package app.ui.block;

import app.manager.BookLayout;

import javax.microedition.lcdui.Graphics;

/**
 * Base for laid-out blocks, linked through parent and next, each with a fixed width and a set y.
 */
public abstract class Block
{

	private Block parent;


	private Object data;


	private Block next;


	public final Object getData()
	{
		return data;
	}

	public final void setData(final Object data)
	{
		this.data = data;
	}


	private BookLayout host;


	private int y;


	private int width;



	public Block(final BookLayout host, final int width)
	{
		this.host = host;
		this.width = width;
	}

	public final Block getParent()
	{
		// Every read of the parent or next link also reports that block to the host.
		host.onBlockRead(parent);
		return parent;
    }

	public final void setParent(final Block parent)
	{
	    this.parent = parent;
    }

	public final void setNext(final Block next)
	{
        this.next = next;
    }


	public final Block getNext()
	{
        host.onBlockRead(next);
        return next;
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
	public int getSpacing()
	{
        return 0;
    }

	public abstract int getMinWidth();

}
