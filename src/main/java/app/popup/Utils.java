/*
 * Helpers for text layout and image scaling on MIDP, plus a few small conversions and a cached
 * battery reading. The text helpers measure strings with a given Font to cut them with an ellipsis
 * or wrap them into lines, and wrapping builds on the space splitter defined here. Both image
 * resizers read pixels with getRGB and build a new RGB image, one by two-pass area averaging and
 * one by fixed-point nearest sampling. Font creation depends on NokiaSupport, and the battery
 * level is the only changing state, kept in two static fields and refreshed at most once a minute.
 */
package app.popup;

import com.nokia.mid.ui.DirectUtils;

import java.util.Date;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

/**
 * Helpers for fonts, text fitting and splitting, animation steps, image scaling, number parsing
 * and the battery level.
 */
public final class Utils {

    // Step sizes used by splitIntoSteps
    private static int[] stepTable = { 1, 1, 1, 2, 4, 8, 16, 32, 64, 128, 256, 512, 1024, 2048, 100000 };

    static {
        // Roman numeral values and symbols; not referenced
        int[] romanValues = { 1000, 900, 500, 400, 100, 90, 50, 40, 10, 9, 5, 4, 1 };
        String[] romanSymbols = { "M", "CM", "D", "CD", "C", "XC", "L", "XL", "X", "IX", "V", "IV", "I" };
    }
    
    /**
     * Returns a prefix of stepTable whose last entry is trimmed so the steps add up to |n|, each
     * signed like n. E.g. n=10: running sums 1,2,3,5,9,17 stop at index 5, giving {1,1,1,2,4,1}. n
     * must be nonzero, since 0 divides by zero here. |n| above 104097, the table total, runs the
     * copy past stepTable.
     */
    public static int[] splitIntoSteps(int n) {
    	int sign = n / Math.abs(n);
    	n = Math.abs(n);
    	
    	int index = 0;
    	int sum = 0;
    	// Stops at the first index whose running sum reaches n; if none does, index ends at
    	// stepTable.length.
    	while (index < stepTable.length) {
    		sum += stepTable[index];
    		if (sum < n) index++; else break;
    	}  
    	
    	// Index 0 can only mean n is 1, since the first entry alone already reaches it.
    	if (index > 0) {
    		int[] steps = new int[index + 1];
    		System.arraycopy(stepTable, 0, steps, 0, index + 1);	
    		// Removes the overshoot from the last step so the steps total n exactly; e.g. n=4
    		// stops at index 3 with sum 5, so the 2 becomes 1, giving {1,1,1,1}.
    		steps[index] = steps[index] - (sum - n);
    		for (int i = 0; i < steps.length; i++)
    			steps[i] = steps[i] * sign;
    		return steps;
    	} else
    		return new int[] { 1 * sign };
    }
    
    
    public static String truncateToWidth(String text, Font f, int width) {
		// Text strictly narrower than width is returned unchanged.
		if (f.stringWidth(text) < width) 
			return text;
		StringBuffer sb = new StringBuffer();
		for (int i=0;i<text.length();i++) {
			String candidate = sb.toString()+text.charAt(i)+"...";
			// Stops at the first character that would push the prefix plus ellipsis past width, so
			// the result keeps only characters that fit beside "...".
			if (f.stringWidth(candidate) > width) return sb.toString()+"...";
			// candidate begins with the i characters already in sb, so candidate.charAt(i) is
			// text.charAt(i).
			sb.append(candidate.charAt(i));
		}
		return sb.toString();
	}
    
	/**
	 * Greedy word wrap: words go on the current line while the trimmed line joined to the next
	 * word measures below width; otherwise the line is closed and the word starts a new one.
	 * Returns null for null or empty text.
	 */
	public static String[] wrapText(String text, Font f, int width) {
		if (text == null || "".equals(text)) return null;
		String[] wordList = split(text, " ");
		// one extra slot: a too-wide first word leaves an empty first line
		String[] textLines = new String[wordList.length + 1];
		int currLine = 0;
		StringBuffer sb = new StringBuffer();
		for (int i=0;i<wordList.length;i++) {
			if (f.stringWidth(sb.toString().trim()+wordList[i]) < width)
				sb.append(wordList[i]+" ");
			else {
				// A word wider than width on its own still gets a line to itself, so a line can
				// exceed width.
				textLines[currLine] = sb.toString().trim();
				currLine++;
				sb = new StringBuffer();
				sb.append(wordList[i]+" ");
			}
		}
		// Adds the last open line; copying currLine+1 entries then drops unused slots.
		if (sb.length() > 0) textLines[currLine] = sb.toString().trim();
		String[] result = new String[currLine+1];
		System.arraycopy(textLines, 0, result, 0, currLine+1);
		return result;
	}
    
    
	/**
	 * Splits the trimmed input at each delimiter from left to right; adjacent delimiters give
	 * empty strings and the text after the last delimiter is always added, so the result has at
	 * least one element.
	 */
	public static String[] split(String input, String delimiter) {
		input = input.trim();
		String rest = input;
		Vector v = new Vector();
		int index;

		index = rest.indexOf( delimiter );
		while( index >= 0 ) {
			v.addElement( rest.substring( 0, index ) );
			rest = rest.substring( index + delimiter.length() );
			index = rest.indexOf( delimiter );
		}
		v.addElement(rest);

		String[] result = new String[v.size()];
		if( v.size() > 0 ) {
			for(int loop = 0; loop < v.size(); loop++)
				result[loop] = (String)v.elementAt(loop);
			return result;
		} else {
			return result;
		}
	}
	
	/**
	 * Cuts the Double.toString text to at most length fraction digits, without rounding: 3.14159
	 * with 2 gives 3.14 and -2.999 gives -2.99. A value in exponent form is below 0.001, which
	 * gives 0, or has no fraction to cut.
	 */
	public static double truncateDecimal(double d, int length) {
		if (d == 0D) return d;
		String s = Double.toString(d);
		if (s.indexOf("E") > 0) return Math.abs(d) < 1 ? 0D : d;
		if (s.indexOf(".") > 0) {
			String fraction = s.substring(s.indexOf(".")+1);
			int right = s.indexOf(".")+1;
			// Uses the smaller of length and the number of fraction digits, so a shorter fraction
			// is kept whole; with length 0 the string ends in a bare point, which parseDouble
			// reads as a whole number.
			int fractionEndIndex = (right+length < right+fraction.length())? right+length:right+fraction.length();
			return Double.parseDouble(s.substring(0, s.indexOf("."))+"."+s.substring(s.indexOf(".")+1, fractionEndIndex));
		}
		else return d;
	}
	
	
	/**
	 * Returns the text after the last dot in upper case, e.g. "a.tar.gz" gives "GZ"; a name that
	 * starts with a dot or has none gives an empty string.
	 */
	public static String getFileExtension(String filename) {
		if (filename.indexOf(".") > 0)
			return filename.substring(filename.lastIndexOf('.')+1).toUpperCase();
		else
			return "";	
	}
	
	/**
	 * Area-average resize in two passes, first across rows into tmpByRow and then down columns
	 * into tmpByCol. Weights are integer units: each source pixel supplies the destination size in
	 * units and each output pixel takes the source size, so every sum is divided by sw or sh.
	 */
	public static Image resizeImageAverage(Image src, int dw, int dh) {
		 
		int sw = src.getWidth();
		int sh = src.getHeight();
		 
		int[] input = new int[sw * sh];
		src.getRGB(input, 0, sw, 0, 0, sw, sh);
		 
		// tmpByRow is dw wide and sh tall with row stride dw; the vertical pass reads it by column
		// and writes the final dw by dh pixels.
		int[] tmpByRow = new int[dw * sh]; 
		int[] tmpByCol = new int[dh * dw]; 
		int i, x, y;
		 
		// horizontal pass: average each source row into dw columns
		if (dw < sw) {
			for (y = 0; y < sh; y++) {
				int pointerInput = y * sw, pointerTmp = y * dw;
				int blockSize = 0;
				int r = 0, g = 0, b = 0, a = 0;
				for (x = 0; x < dw; x++) {
					i = sw;
					int sumR = 0, sumG = 0, sumB = 0, sumA = 0;
					// part of the last pixel left over from the previous column
					if (blockSize != 0) {
						sumR = r * blockSize;
						sumG = g * blockSize;
						sumB = b * blockSize;
						sumA = a * blockSize;
						i = sw - blockSize;
					}
					// i counts units this column still needs. Example sw=3, dw=2: column 0 takes 2
					// units of p0 and 1 of p1, giving (2*p0+p1)/3; the 1 unit left of p1 carries
					// into column 1 with 2 units of p2.
					for (; i > 0; i -= dw) {
						a = input[pointerInput] >>> 24;
						r = (input[pointerInput] >> 16) & 0xff;
						g = (input[pointerInput] >>  8) & 0xff;
						b = input[pointerInput++] & 0xff;
						if (i > dw) {
							sumR += r * dw;
							sumG += g * dw;
							sumB += b * dw;
							sumA += a * dw;
						}
						else {
							sumR += r * i;
							sumG += g * i;
							sumB += b * i;
							sumA += a * i;
							blockSize = dw - i;
							tmpByRow[pointerTmp++] = 
									((sumR / sw) << 16) | ((sumG / sw) << 8) |
									(sumB / sw) | ((sumA / sw) << 24);
						}
					}
				}
			}
		}
		else {
			for (y = 0; y < sh; y++) {
				int pointerInput = y * sw, pointerTmp = y * dw;
				int xRemainder = 0;
				int r = 0, g = 0, b = 0, a = 0;
				for (x = 0; x < dw; x++) {
					int carryR = 0, carryG = 0, carryB = 0, carryA = 0;
					int sumR, sumG, sumB, sumA;
					// xRemainder holds the unused units of the last source pixel read; while it
					// covers a whole column no new pixel is read. Example sw=2, dw=3 gives p0,
					// (p0+p1)/2, p1.
					if (xRemainder >= sw) {
						sumR = r * sw;
						sumG = g * sw;
						sumB = b * sw;
						sumA = a * sw;
						xRemainder -= sw;
					}
					else {
						if (xRemainder != 0) {
							carryR = r * xRemainder;
							carryG = g * xRemainder;
							carryB = b * xRemainder;
							carryA = a * xRemainder;
						}
						a = input[pointerInput] >>> 24;
						r = (input[pointerInput] >> 16) & 0xff;
						g = (input[pointerInput] >>  8) & 0xff;
						b = input[pointerInput++] & 0xff;
						int blockSize = sw - xRemainder;
						sumR = carryR + r * blockSize;
						sumG = carryG + g * blockSize;
						sumB = carryB + b * blockSize;
						sumA = carryA + a * blockSize;
						xRemainder = dw - blockSize;
					}
					tmpByRow[pointerTmp++] = 
							((sumR / sw) << 16) | ((sumG / sw) << 8) | (sumB / sw) |
							((sumA / sw) << 24);
				}
			}
		}
		 
		// vertical pass: average each column into dh rows; the result is opaque unless all alpha was zero
		if (dh < sh) {
			for (x = 0; x < dw; x++) {
				// Each column is walked top to bottom with the same unit scheme as the horizontal
				// pass, using sh and dh.
				int pointerInput = x, pointerTmp = x;
				int blockSize = 0;
				int r = 0, g = 0, b = 0, a = 0;
				for (y = 0; y < dh; y++) {
					i = sh;
					int sumR = 0, sumG = 0, sumB = 0, sumA = 0;
					if (blockSize != 0) {
						sumR = r * blockSize;
						sumG = g * blockSize;
						sumB = b * blockSize;
						sumA = a;
						i = sh - blockSize;
					}
					for (; i > 0; i -= dh) {
						// Alpha is kept as the unshifted top byte and added once per source pixel,
						// not weighted; it only decides between an opaque pixel and 0.
						a =   tmpByRow[pointerInput] & 0xff000000;
						r = ((tmpByRow[pointerInput] >> 16) & 0xff);
						g = ((tmpByRow[pointerInput] >>  8) & 0xff);
						b = ((tmpByRow[pointerInput]      ) & 0xff);
						// Stride dw moves to the same column one row down in tmpByRow.
						pointerInput += dw;
						if (i > dh) {
							sumR += r * dh;
							sumG += g * dh;
							sumB += b * dh;
							sumA += a;
						}
						else {
							sumR += r * i;
							sumG += g * i;
							sumB += b * i;
							sumA += a;
							blockSize = dh - i;
							if (sumA != 0) {
								tmpByCol[pointerTmp] = 
										((sumR / sh) << 16) | ((sumG / sh) << 8) |
										(sumB / sh) | 0xff000000;
							}
							else {
								tmpByCol[pointerTmp] = 0;
							}
							pointerTmp += dw;
						}
					}
				}
			}		
		}
		else {
			// Upscaling down each column, mirroring the horizontal upscale with sh and dh.
			for (x = 0; x < dw; x++) {
				int pointerInput = x, pointerTmp = x;
				int yRemainder = 0;
				int r = 0, g = 0, b = 0, a = 0;
				for (y = 0; y < dh; y++) {
					int carryR = 0, carryG = 0, carryB = 0, carryA = 0;
					int sumR, sumG, sumB, sumA;
					if (yRemainder >= sh) {
						sumR = r * sh;
						sumG = g * sh;
						sumB = b * sh;
						sumA = a;
						yRemainder -= sh;
					}
					else {
						if (yRemainder != 0) {
							carryR = r * yRemainder;
							carryG = g * yRemainder;
							carryB = b * yRemainder;
							carryA = a;
						}
						a =   tmpByRow[pointerInput] & 0xff000000;
						r = ((tmpByRow[pointerInput] >> 16) & 0xff);
						g = ((tmpByRow[pointerInput] >>  8) & 0xff);
						b = ((tmpByRow[pointerInput]      ) & 0xff);
						pointerInput += dw;
						int blockSize = sh - yRemainder;
						sumR = carryR + r * blockSize;
						sumG = carryG + g * blockSize;
						sumB = carryB + b * blockSize;
						sumA = carryA + a;
						yRemainder = dh - blockSize;
					}
					if (sumA != 0) {
						tmpByCol[pointerTmp] = 
								((sumR / sh) << 16) | ((sumG / sh) << 8) |
								(sumB / sh) | 0xff000000;
					}
					else {
						tmpByCol[pointerTmp] = 0;
					}
					pointerTmp += dw;
				}
			}
		}	
		 
		return Image.createRGBImage(tmpByCol, dw, dh, false);
	}
	
	/**
	 * Nearest-neighbour resize in fixed point with 10 fraction bits. Returns original itself when
	 * the size already matches or either target dimension is not positive.
	 */
	public static Image resizeImageNearest(Image original, int destWidth, int destHeight) {
		if (destWidth == original.getWidth() && destHeight == original.getHeight()) 
			return original;
		if (destWidth <= 0 || destHeight <= 0) return original;
		 
		int[] pixels, scaledPixels;
		int iw, ih;
		double ratiow, ratioh;
		int xbase, ybase;
		 
		iw = original.getWidth();
		ih = original.getHeight();
		pixels = new int[iw * ih];
		original.getRGB(pixels, 0, iw, 0, 0, iw, ih);
		scaledPixels = new int[destWidth * destHeight];
		 
		ratioh = (double) ih / (double) destHeight;
		ratiow = (double) iw / (double) destWidth;
		 
		// Ratios are truncated to a multiple of 1/1024; e.g. 100 px to 30 gives 3413, so output
		// column 29 reads source column (29*3413)>>10 = 96.
		ratioh = (int)(ratioh*1024); //fixed point
		ratiow = (int)(ratiow*1024);
		 
		// Both offsets start one step below zero because they are advanced before use, so row 0
		// and column 0 read index 0.
		int rowOffset = 0 - destWidth;
		for (int y = 0; y < destHeight; y++) {
		 	ybase = ((int)(y*ratioh) >> 10) * original.getWidth();
			rowOffset += destWidth;
			xbase = 0 - (int)ratiow;
			for (int x = 0; x < destWidth; x++) {
				scaledPixels[x + rowOffset] = pixels[ybase + ((xbase+=ratiow)>>10)];
			}
		}	
		
		return Image.createRGBImage(scaledPixels, destWidth, destHeight, false);
	}

	/**
	 * With Nokia UI support the size goes unchanged to DirectUtils.getFont; otherwise 20 or below
	 * maps to SIZE_SMALL and anything larger to SIZE_MEDIUM, so SIZE_LARGE is never chosen.
	 */
	public static Font createFont(int face, int style, int size) {
		if (NokiaSupport.isNokiaUiSupported()) {
			return DirectUtils.getFont(face, style, size);
		} else
			return Font.getFont(face, style, size <= 20 ? Font.SIZE_SMALL : Font.SIZE_MEDIUM);
	}
	   
	/**
	 * Parses a decimal int and pins it into low..high, e.g. "150" with 0 and 100 gives 100;
	 * Integer.parseInt throws NumberFormatException on non-numeric text. If low exceeds high, the
	 * second check wins.
	 */
	public static int parseClamped(String string, int low, int high) {
		int result = Integer.parseInt(string);
		if (result < low) {
			result = low;
		}
		if (result > high) {
			result = high;
		}
		return result;
	}
	   
	/**
	 * Replaces each non-overlapping match from left to right; e.g. "aaa" with "aa" replaced by "b"
	 * gives "ba".
	 */
	public static String replaceAllOccurrences(String baseString, String findString, String replaceString) {
		int cursorPos = 0;
		int findStringPos;
		StringBuffer stringBuffer = new StringBuffer();
		// Replace all occurrences
	
		while (((findStringPos = baseString.indexOf(findString, cursorPos)) >= 0)) {
			stringBuffer.append(baseString.substring(cursorPos, findStringPos) + replaceString);
			cursorPos = findStringPos + findString.length();
			
			// At the end of the string there is nothing left to search, and the final append adds
			// an empty tail.
			if (cursorPos >= baseString.length()) break;
		}
		// append remaining string
		stringBuffer.append(baseString.substring(cursorPos, baseString.length()));
		return stringBuffer.toString();
	}
	 
	/**
	 * Milliseconds since the epoch of the last property read; starting at 0 makes the first call
	 * read at once.
	 */
	private static long lastBatteryCheck = 0;   
	private static int batteryLevel = 0;   
	
    public static int getBatteryLevel() {
        Date now = new Date();
        
        long delta = now.getTime() - lastBatteryCheck;
        
        // Re-read the battery level at most once a minute.
        if (delta > 60 * 1000) {
	        lastBatteryCheck = now.getTime();
	    	
	    	String reading = System.getProperty("com.nokia.mid.batterylevel");
	        if (reading == null) {
	            reading = System.getProperty("batterylevel");
	        }
	        
	        if (reading != null) {
	        	// A non-numeric reading makes parseInt throw after lastBatteryCheck was already
	        	// updated, so calls in the next minute return the previous level.
	        	batteryLevel = Integer.parseInt(reading);
	        }
	        else {
	        	// Neither property is set, so a fixed 75 is reported.
	        	batteryLevel = 75;
	        }
	    }

        return batteryLevel;
    }   	   
	
}
