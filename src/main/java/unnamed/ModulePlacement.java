/*
 * Places the codeword bits of a matrix symbol into its data area (the ECC200 placement order):
 * each cell gets codeword number * 10 + bit number, bit 1 being the most significant; cells the
 * codewords leave free get the fixed values 1 (dark) or 0.
 */
package unnamed;

final class ModulePlacement {
	int cols;
	int rows;
	int[] cells;

	ModulePlacement(QrCodeView view) {
	}

	private void module(int row, int col, int chr, int bit) {
		if (row < 0) { row += rows; col += 4 - ((rows + 4) % 8); }
		if (col < 0) { col += cols; row += 4 - ((cols + 4) % 8); }
		cells[row * cols + col] = 10 * chr + bit;
	}

	private void utah(int row, int col, int chr) {
		module(row - 2, col - 2, chr, 1); module(row - 2, col - 1, chr, 2);
		module(row - 1, col - 2, chr, 3); module(row - 1, col - 1, chr, 4); module(row - 1, col, chr, 5);
		module(row, col - 2, chr, 6); module(row, col - 1, chr, 7); module(row, col, chr, 8);
	}

	/** Places bits 1 to 8 of one codeword at the given (row, col) pairs. */
	private void corner(int chr, int[] at) {
		for (int b = 0; b < 8; b++) module(at[2 * b] < 0 ? rows + at[2 * b] : at[2 * b], at[2 * b + 1] < 0 ? cols + at[2 * b + 1] : at[2 * b + 1], chr, b + 1);
	}

	void place() {
		int chr = 1, row = 4, col = 0;
		do {
			if (row == rows && col == 0) corner(chr++, new int[] { -1, 0, -1, 1, -1, 2, 0, -2, 0, -1, 1, -1, 2, -1, 3, -1 });
			if (row == rows - 2 && col == 0 && cols % 4 != 0) corner(chr++, new int[] { -3, 0, -2, 0, -1, 0, 0, -4, 0, -3, 0, -2, 0, -1, 1, -1 });
			if (row == rows - 2 && col == 0 && cols % 8 == 4) corner(chr++, new int[] { -3, 0, -2, 0, -1, 0, 0, -2, 0, -1, 1, -1, 2, -1, 3, -1 });
			if (row == rows + 4 && col == 2 && cols % 8 == 0) corner(chr++, new int[] { -1, 0, -1, -1, 0, -3, 0, -2, 0, -1, 1, -3, 1, -2, 1, -1 });
			do {
				if (row < rows && col >= 0 && cells[row * cols + col] == 0) utah(row, col, chr++);
				row -= 2; col += 2;
			} while (row >= 0 && col < cols);
			row += 1; col += 3;
			do {
				if (row >= 0 && col < cols && cells[row * cols + col] == 0) utah(row, col, chr++);
				row += 2; col -= 2;
			} while (row < rows && col >= 0);
			row += 3; col += 1;
		} while (row < rows || col < cols);
		if (cells[rows * cols - 1] == 0) cells[rows * cols - 1] = cells[rows * cols - cols - 2] = 1;
	}
}
