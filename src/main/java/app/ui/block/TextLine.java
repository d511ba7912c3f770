package app.ui.block;

import app.manager.BookLayout;
import model.TextStyle;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * One laid-out line of words; width and height are recomputed on every addWord.
 */
public final class TextLine extends Block
{

	private Vector words;


	private TextStyle style;


	private int maxHeight;


	private boolean indented;


	private String text;


	private int wordsWidth;



	private int leftPadding;



	private int rightPadding;



	private int indentWidth;

	public final void setStyle(final TextStyle style)
	{
		this.style = style;
	}

	public final int getLineWidth()
	{
		// Total horizontal space the line needs, so a wrapper can compare it with the block width.
		return wordsWidth + (indented ? indentWidth : 0) + leftPadding + rightPadding + style.marginLeft + style.marginRight;
    }

	public final void setIndented(final boolean indented)
	{
        this.indented = indented;
    }


	public TextLine(final BookLayout host, final int width)
	{
		super(host, width);
        words = new Vector();
        leftPadding = 5;
        rightPadding = 5;
        indentWidth = 20;
	}


    public final void paint(final Graphics g)
    {
        int leftInset = leftPadding + style.marginLeft;
		int y = getY();
		final int rightInset = rightPadding + style.marginRight;
		float wordX = leftInset;
		if(indented)
			wordX += indentWidth;
		float wordGap = style.getLineHeight()/3;
		final float textWidth = wordsWidth;
		Block below = getBelow();
		// alignment: 0 center, 1 left, 2 right, 3 justify
		int alignment = style.alignment;
		// Justify applies only when the block below is a TextLine that is not indented; otherwise it
		// falls back to left.
		if(alignment==3 && (below==null || !(below instanceof TextLine) || ((TextLine)below).indented))
			alignment = 1;
		if(alignment == 2)
			wordX = (getWidth() - rightInset) - textWidth - (indented ? indentWidth : 0);
		else if(alignment == 0)
			wordX = leftInset + ((getWidth() - leftInset - rightInset) - textWidth)/2F;
		else if(alignment == 3)
		{
			final float freeSpace = (getWidth() - textWidth) - leftInset - rightInset;
			// Spreads the leftover width over the gaps between words, e.g. 60 free pixels over 4
			// words adds 20 per gap; a single word divides by zero, giving an infinite float.
			wordGap += (freeSpace - (indented ? indentWidth : 0)) / (words.size() - 1F);
        }
		for(int i = 0; i < words.size(); i++)
		{
			Word w = getWord(i);
			g.setColor(w.style.color);
			g.setFont(w.style.getFont());
			int wordY = y;
			if(w.style.subscript)
				wordY += 3;
			if(w.style.superscript)
				wordY -= 3;
			g.drawString(w.getText(), (int)wordX, wordY, 0);
			if(w.style.strikeout)
			{
				int strikeWidth = w.getWidth();
				// The strike line is a twelfth of the line height, but never thinner than one pixel.
				int thickness=w.style.getLineHeight()/12;
				if(thickness==0)
					thickness=1;
				if(i<words.size()-1)
				{
					Word nextWord = getWord(i+1);
					// Extending the strike line by one gap joins it with the next struck-out word.
					if(nextWord.style.strikeout)
						strikeWidth += w.style.getLineHeight()/3;
				}
				int lineHeight = w.style.getLineHeight();
				g.fillRect((int)wordX, wordY + (lineHeight+thickness)/2, strikeWidth, thickness);
			}
			// Only words followed by a space take the gap, so justify spacing lands after them
			// alone.
			wordX += w.getWidth() + (w.spaceAfter ? wordGap : 0);
		}
	}

	public final int getHeight()
	{
        return maxHeight;
    }

	private Word getWord(final int i)
	{
		return (Word)words.elementAt(i);
	}

    public final void addWord(final Word word)
    {
        words.addElement(word);
        text = null;
        // compute sizes
        wordsWidth = 0;
        for(int i = 0; i < words.size(); i++)
        {
			Word w = (Word)words.elementAt(i);
            wordsWidth += w.getWidth();
			maxHeight = Math.max(maxHeight, w.style.getLineHeight());
        }
		// Adds one standard gap, a third of the line height, between each pair of words; the style
		// must be set before the first addWord.
		wordsWidth += (words.size() - 1) * (style.getLineHeight()/3);
    }


	public final String toString()
	{
		return this.getText();
    }

	public final String getText()
	{
		// Cached on first use until addWord resets it.
		if(text==null)
		{
			text = "";
			for(int i = 0; i < words.size(); i++)
	    	{
				final Word w = (Word)words.elementAt(i);
				text += w.getText() + " ";
		    }
			text = text.trim();
	    }
		return text;
    }

	public final int getWordCount()
	{
        return words.size();
    }

	public final int getCharCountWithSpace()
	{
        return getText().length() + 1;
    }


	public final int getCharCount()
	{
        return getText().trim().length();
    }

}
