package com.welritia.pyramidthecardpuzzlegame;

/**
 * The 50 pyramid layouts. Layout c has 3 to 5 rows (raws[c]) and a top row of t cards; each row
 * below has one card more and one leading empty slot less, so every row ends in the tenth column
 * and the rows stack into a pyramid. ele[c] counts the card slots of Pat[c]. No layout has a
 * sixth row: it would reach down beside the face-up pile, whose cards handleTouch counts as
 * covering the cards above them.
 */
public class PatternManager {
	int raws[] = new int[50];
	int ele[] = new int[50];
	Pattern Pat[] = new Pattern[50];

	PatternManager() {
		for (int c = 0; c < 50; c++) {
			int rows = 3 + c * 3 / 50;
			int t = 1 + c % (11 - rows);
			raws[c] = rows;
			ele[c] = rows * t + rows * (rows - 1) / 2;
			Pat[c] = new Pattern(rows, ele[c]);
			for (int i = 0; i < rows; i++)
				for (int j = 10 - t - i; j < 10; j++)
					Pat[c].data[i][j] = 1;
		}
	}
}
