/*
 * Holds one styled word, its pixel width measured when the text is set, and whether a space
 * follows it.
 */
package app.ui.block;

import model.TextStyle;

public final class Word
{

	private String text;


	public TextStyle style;


	private int textWidth;


	public boolean spaceAfter;


	public final String getText()
	{
		return text;
	}

	public final void setText(final String text)
	{
		this.text = text;
		// style must be set first; the width is not measured again if style changes later.
		if(this.text != null)
			textWidth = style.getFont().stringWidth(this.text);
	}

	public final int getWidth()
	{
        return textWidth;
    }

}
