package app.popup;

/**
 * Autoscroll speed table. Each step is { sleep ms, pixels moved }, from the slowest to the
 * fastest, each about a quarter faster than the one before. The base step for a page comes from
 * the average number of characters in its lines: longer lines take longer to read, so the page
 * moves slower.
 */
public final class AutoscrollSpeed {

	public static int[][] steps = { { 250, 1 }, { 200, 1 }, { 160, 1 },
			{ 125, 1 }, { 100, 1 }, { 80, 1 }, { 64, 1 }, { 50, 1 }, { 40, 1 },
			{ 32, 1 }, { 25, 1 }, { 20, 1 }, { 16, 1 }, { 25, 2 }, { 20, 2 },
			{ 16, 2 }, { 20, 3 }, { 16, 3 }, { 16, 4 } };

	/**
	 * Read pixels per second times characters per line: a line of about 24 px read at about 20
	 * characters a second. A 40 character line then moves at 12 px a second.
	 */
	private static final int READ_RATE = 480;

	/**
	 * Returns the index of the step nearest to the reading speed for lines of the given average
	 * length; a page without text (0) gets the middle step.
	 */
	public static int stepIndexFor(int averageChars) {
		if (averageChars <= 0) {
			return steps.length / 2;
		}

		// speeds compared in pixels per 1000 seconds, to stay in integers
		int wanted = READ_RATE * 1000 / averageChars;

		int best = 0;
		int bestDiff = Integer.MAX_VALUE;

		for (int i = 0; i < steps.length; i++) {
			int diff = Math.abs(steps[i][1] * 1000000 / steps[i][0] - wanted);

			if (diff < bestDiff) {
				bestDiff = diff;
				best = i;
			}
		}
		return best;
	}

	/**
	 * The step for lines of the given average length, moved by adjust steps (the user's swipes)
	 * and kept inside the table.
	 */
	public static int[] stepFor(int averageChars, int adjust) {
		int index = stepIndexFor(averageChars) + adjust;

		if (index < 0) {
			index = 0;
		}
		if (index > steps.length - 1) {
			index = steps.length - 1;
		}
		return steps[index];
	}

	private AutoscrollSpeed() {
	}
}
