/*
 * Shows one picture in the laid-out text, or a status message in its place. The state field picks
 * what paint draws and what getHeight reports: 0 means loading, 1 broken, 2 the image itself and 3
 * not found. Any other value draws nothing. The block counts no characters.
 */
package app.ui.block;

import app.manager.BookLayout;
import app.popup.Utils;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ImageBlock extends Block
{

	private Image image;


	private String caption;


	private Font font;


	private int state;


	public final void setState(final int state)
	{
		this.state = state;
	}

	public final String getCaption()
	{
		return caption;
	}

	public final void setCaption(final String caption)
	{
		this.caption = caption;
	}

	public final Image getImage()
	{
		return image;
	}

	public final void setImage(final Image image)
	{
		this.image = image;
	}


	public ImageBlock(final BookLayout host, final int width)
	{
		super(host, width);
		state = 0;
		font = Utils.createFont(Font.FACE_SYSTEM, Font.STYLE_ITALIC, 18);
	}


    public final void paint(final Graphics g)
    {
		 	final int w=getWidth();
			// For a width of 240, the frame is a 120 square at x 60, and the loading text sits 30
			// below the block's y.
			final int frameSize = w/2;
			final int halfFrame = w / 4;
			if(state == 0)
		    {
				g.setColor(0x7AB900);
				g.drawRect((w - frameSize)/2, getY(), frameSize, frameSize);
				g.setFont(font);
				final String text = "Image is Loading...";
				final int textWidth = font.stringWidth(text);
				g.drawString(text, (w-textWidth)/2, getY() + halfFrame/2, 0);//center
				return;
			}
			if(state==1)
		    {
				g.setColor(0xE1541D);
			    g.setFont(font);
				final String text = "Image Broken";
				final int textWidth = font.stringWidth(text);
				g.drawString(text, (w-textWidth)/2, getY() + 10, 0);
			}
			if(state==3)
		    {
				g.setColor(0xE1541D);
				g.setFont(font);
				final String text = "Image Not Found";
				final int textWidth = font.stringWidth(text);
				g.drawString(text, (w-textWidth)/2, getY(), 0);
		    }
			// With no image set, state 2 draws nothing but still takes the fallback height from
			// getHeight.
			if(state==2)
		    {
				if(image != null)
				{
					g.drawImage(image, (w-image.getWidth())/2, getY(), 0);
				}
		    }
	}

	public final int getHeight()
	{
		// State 0 reports the frame's height, w/2. Any other state reports the image's height when
		// one is set, even the message states, and otherwise the font height plus 20.
		if(state == 0)
			return getWidth()/2;
		if(image != null)
			return image.getHeight();
		return font.getHeight() + 20;
    }


	public final int getCharCountWithSpace()
	{
		return 0;
    }

	/**
	 * Equality goes by caption only; two blocks without a caption are equal.
	 */
	public final boolean equals(final Object obj)
	{
		if(obj != null && obj instanceof ImageBlock)
			return caption == null ? ((ImageBlock)obj).caption == null : caption.equals(((ImageBlock)obj).caption);
		return false;
	}

}
