package app.manager;

import java.util.Hashtable;
import java.util.Vector;

import model.StyleSheet;
import model.TextStyle;

/**
 * Resolve tag stack to style
 */
public final class StyleResolver {

    /**
     * The style sheet is read once when the resolver is created.
     */
    private StyleSheet styles = ProfileStore.instance.getTheme();

	private Hashtable cache = new Hashtable();

	/**
	 * Empties the cache, so the next resolveStyle call computes its style again.
	 */
	public final void clearCache() {
		cache = new Hashtable();
	}

    public final TextStyle resolveStyle(Vector tags) {
        
		String key = null;
		StringBuffer keyBuffer = new StringBuffer();
		
		// The cache key is the tag names joined without a separator, so the order of the tags
		// matters.
		for (int i = 0; i < tags.size(); i++) {
			keyBuffer.append(tags.elementAt(i));
		}
		key = keyBuffer.toString();
		
		Object result = cache.get(key);
		
        if (result != null) {
			return (TextStyle) result;
        }
        TextStyle style;
        // This null check runs after tags.size() has already been called, so a null vector throws
        // before it gets here.
        if (tags == null) {
            return styles.textStyle;
        }
        
        style = styles.textStyle;

		// compute depth of template: depth(title) shoud be grater than
		// depth (strong)
		// text within <title><strong> tags should be treated as text within
		// <title> tag
        if (tags.contains("title")) {
        	style = styles.titleStyle;
        } else if (tags.contains("subtitle")) {
            style = styles.subtitleStyle;
        } else if (tags.contains("text-author")) {
            style = styles.signatureStyle;
        } else if (tags.contains("poem")) {
            style = styles.poemStyle;
        } else if (tags.contains("cite")) {
            style = styles.citeStyle;
        } else if (tags.contains("annotation")) {
            style = styles.annotationStyle;
        } else if (tags.contains("epigraph")) {
            style = styles.epigraphStyle;
        }
        
        TextStyle resolved;

		// iterate by set of tags: every tag make the differense to the style
        style = resolved = new TextStyle(style);
		if (tags.contains("strong")) {
			resolved.setBold(true);
		}
		if (tags.contains("emphasis")) {
			resolved.setItalic(true);
		}
		if (tags.contains("a")) {
			resolved.setUnderline(true);
			// 5592541 is 0x5555DD as RGB.
			resolved.color = 5592541;
		}
		// With both sup and sub, sub wins and the size is reduced twice; for example, 20 becomes
		// 16 and then 12.
		if (tags.contains("sup")) {
			resolved.superscript = true;
			resolved.subscript = false;
			resolved.setFontSize((int) (resolved.getFontSize() * 0.8));
		}
		if (tags.contains("sub")) {
			resolved.subscript = true;
			resolved.superscript = false;
			resolved.setFontSize((int) (resolved.getFontSize() * 0.8));
		}
		if (tags.contains("strikethrough")) {
			resolved.strikeout = true;
		}
		cache.put(key, resolved);
        return resolved;
    }

}
