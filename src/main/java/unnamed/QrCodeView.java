/*
 * Draws a two-dimensional matrix barcode for the component's text. On paint, the text is
 * optionally expanded from tilde escapes into code values plus side data. buildMatrix then turns
 * those values into codewords, either in one fixed mode or by switching per segment as chooseMode
 * advises. It picks the first row of SymbolTables.sizes that holds the codewords, pads them,
 * splits them into blocks for ReedSolomon, interleaves them and places their bits into a module
 * grid with border patterns. The grid is cached in modules, rebuilt only when it is null or
 * needsRebuild is set, and painted as cellSize squares.
 */
package unnamed;

import java.awt.Color;
import java.awt.Graphics;

public final class QrCodeView extends BarcodeComponent {
  /**
   * Pixel edge length of one module; the painted size is cellSize times the grid dimensions.
   */
  public int cellSize = 8;

  private int scratch = 0;
  /**
   * When set, paintContent runs expandMarkup on the text before encoding, so tilde escapes become
   * control codes with side data.
   */
  public boolean markupEnabled = false;
  /**
   * Forces paintContent to rebuild the cached grid on its next call; it is cleared there before
   * rebuilding.
   */
  public boolean needsRebuild = false;
  private String processedText = "";
  /**
   * Cached module grid indexed [horizontal][vertical]; nonzero entries paint in the foreground
   * color. It is null until a build succeeds.
   */
  private int[][] modules;

  /**
   * Encoding mode while buildMatrix runs; after auto encoding it holds the last chosen mode, which
   * the size search reads to decide whether a trailing 254 may be trimmed.
   */
  private int mode = 0;

  /**
   * Geometry copied from the chosen SymbolTables.sizes row by buildMatrix; the fields below come
   * from the same row and describe only the last build.
   */
  private int moduleCols;
  private int moduleRows;
  private int blockHeight;
  private int blockWidth;
  private int dataRows;
  private int dataCols;
  private int blockCount;
  private int dataCapacity;
  private int ecBase;
  private int ecStep;
  private int blockGroups;
  /**
   * Values left in encodeSegment's triple buffer after its last call (0 to 2); buildMatrix uses it
   * to locate the closing 254.
   */
  private int pendingCount = 0;

  /**
   * Mode used by buildMatrix: MODE_NONE to MODE_RAW encode the whole text one way, while MODE_AUTO
   * switches per segment.
   */
  public int encodingType = 0;
  private static int MODE_NONE = 0;
  private static int MODE_NUMERIC = 1;
  private static int MODE_ALPHANUMERIC = 2;
  private static int MODE_BYTE = 3;
  private static int MODE_RAW = 4;
  public static int MODE_AUTO = 5;
  /**
   * Row of SymbolTables.sizes where the size search starts; -1 starts at row 0, and a forced row
   * too small for the data also falls back to row 0.
   */
  public int forcedVersion = -1;



/**
 * Reports whether the last buildMatrix call threw; a failed build leaves modules null, so nothing
 * is drawn.
 */
public final boolean hasError() {
    return failed;
    } //hasError

//------------------------------------------------------------------------------

private boolean failed = false;
public QrCodeView() {
    super(17);
    } //QrCodeView

//------------------------------------------------------------------------------
// Def: Adds a position-dependent value (index * 149 % 255 + 1) to the byte, wrapping at 256.
//------------------------------------------------------------------------------

private static int maskByte(int aByte, int index) {
    // Example: byte 65 at index 3 gets mask 3*149%255+1 = 193, and 65+193 = 258 wraps to 2.
    int mask = index * 149 % 255; mask++;
    if (aByte + mask <= 255) aByte += mask; else aByte = (aByte + mask - 256);
    return aByte;
    } //maskByte

//------------------------------------------------------------------------------

private static boolean isDigit(int aByte) {
    // ASCII '0' to '9'.
    if (aByte >= 48 && aByte <= 57) return true; else return false;
    } //isDigit

//------------------------------------------------------------------------------

private static void copyInts(int[] src, int[] dst, int from, int to, int count) {
    // Copies the first count entries of src into dst starting at index to.
    for (int bp = 0; bp < count; bp++) {
        dst[bp + to] = src[bp];
        } //for
    } //copyInts

//------------------------------------------------------------------------------

private int chooseMode(int[] text, int mode, int from, String[] tilde) {
    //Def: This routine reads text up to a certain length, and returns the prefered encoding number.
    int testlen = 4;
    // Each c value estimates the codewords needed from position from onward in one mode; starting
    // from MODE_NONE, the other modes carry a latch cost of 1, or 1.25 for byte.
    double cNone = 0;
    double cNumber = 1;
    double cAlpha = 1;
    double cByte = 1.25;
    // Inside another mode, leaving it costs one more everywhere, and the three lines below make
    // staying in the current mode cost nothing.
    if (mode != MODE_NONE) { cNone = 1; cNumber = 2; cAlpha = 2; cByte = 2.25; };
    if (mode == MODE_NUMERIC) cNumber = 0;
    if (mode == MODE_ALPHANUMERIC) cAlpha = 0;
    if (mode == MODE_BYTE) cByte = 0;
    for (int i = from; i < text.length; i ++) {
        char chr = (char)text[i];

        // A digit costs half a codeword because packDigits pairs digits; values over 127 cost 2,
        // others 1. Rounding before adding keeps a lone digit at a whole codeword.
        if (isDigit(chr)) cNone += 0.5; else
        if (chr > 127) cNone = Math.round(cNone) + 2; else cNone = Math.round(cNone) + 1;
        // A character with a single SymbolTables.charValues entry costs a third of two bytes
        // (0.66); longer entries cost about twice that, and values above 127 more.
        if (SymbolTables.charValues[chr].length == 1) cNumber += 0.66; else
        if (chr > 127) cNumber += 2.66; else cNumber += 1.33;
        // The alphanumeric estimate uses the case-swapped character, matching the swap
        // encodeSegment makes when convert is set.
        char tmp = chr;
        String strchr = "" + chr;
        if (tmp >= 65 && tmp <= 90) tmp = strchr.toLowerCase().charAt(0);
        if (chr >= 97 && chr <= 122) tmp = strchr.toUpperCase().charAt(0);
        if (SymbolTables.charValues[tmp].length == 1) cAlpha += 0.66; else
        if (tmp > 127) cAlpha += 2.66; else cAlpha += 1.33;
        cByte += 1;
        // A position carrying markup side data must go through packDigits, so any such position in
        // the lookahead forces MODE_NONE.
        if ( tilde[i] != null) return MODE_NONE;

        // After five characters a mode wins early only if it leads by at least one codeword;
        // checks run in the order none, byte, alphanumeric, numeric.
        if (i - from >= testlen) {
            if (cNone + 1 <= cNumber && cNone + 1 <= cAlpha && cNone + 1 <= cByte) return MODE_NONE;
            if (cByte + 1 <= cNone) return MODE_BYTE;
            if (cByte + 1 < cAlpha && cByte + 1 < cNumber) return MODE_BYTE;
            if (cAlpha + 1 < cNone && cAlpha + 1 < cNumber && cAlpha + 1 < cByte) return MODE_ALPHANUMERIC;
            if (cNumber + 1 < cNone && cNumber + 1 < cAlpha && cNumber + 1 < cByte) return MODE_NUMERIC;
            } //if
        } //for

    // At end of text the rounded costs decide: MODE_NONE wins ties and numeric is the fallback.
    // With from at the end and mode MODE_BYTE, the costs are 1, 2, 2 and 0, so byte is kept.
    cNone = Math.round(cNone);
    cNumber = Math.round(cNumber);
    cAlpha = Math.round(cAlpha);
    cByte = Math.round(cByte);
    if (cNone <= cNumber && cNone <= cAlpha && cNone <= cByte) return MODE_NONE; else
    if (cAlpha < cNone && cAlpha < cNumber && cAlpha < cByte) return MODE_ALPHANUMERIC; else
    if (cByte < cNone && cByte < cAlpha && cByte < cNumber) return MODE_BYTE; else return MODE_NUMERIC;
    } //chooseMode

//------------------------------------------------------------------------------

private int encodeBytes(int to, int[] current, int[] src, int[] curpage, int[] dst, boolean stop, String[] tilde) {
    int i = 0;
    int count = 0;
    int[] tmp = new int[6000];
    int len = curpage[0];

	// Copies input up to to; with stop set, copying ends after the first character past which
	// chooseMode, looking ahead as if in byte mode, prefers another mode. current[0] then points
	// past that character.
	for (i = current[0]; i < to; i ++) {
		tmp[count] = src[i]; count ++;
		if (stop)
			if (chooseMode(src, MODE_BYTE, i + 1, tilde) != MODE_BYTE) {
				i ++;
				break;
				} //if
		} //for
	current[0] = i;

    // Latch codeword 231 opens the segment and is followed by a length field.
    dst[len ++] = 231;

    // Lengths under 250 take one byte; longer ones take two bytes, 249 + count/250 and then
    // count%250, so 300 gives 250 and 50. Length and data bytes are masked with their 1-based
    // position in dst.
    if (count < 250) {
		dst[len] = maskByte(count, len + 1); len ++;
    	} else {
		dst[len] = maskByte(249 + (count - count % 250)/250, len + 1); len ++;
    	dst[len] = maskByte(count % 250, len + 1); len ++;
    	} //if

    for (int bp = 0; bp < count; bp ++) {
		dst[len] = maskByte(tmp[bp], len + 1); len ++;
		} //for

    // curpage[0] hands the new end of dst back so the caller can keep appending.
    curpage[0] = len;
    return len;
	} //encodeBytes

//------------------------------------------------------------------------------

private int encodeSegment(int to, int[] current, int[] src, int[] dst, boolean convert, boolean first, boolean stop) {
	int dstlen = 0;
    int ctmp = 0;
	int[] tmp = {0,0,0};
    String[] tilde = new String[10];
    for (int bp = 0; bp < tilde.length; bp ++) tilde[bp] = null;

	// Only the first call of a run writes the latch: 239 when convert swaps case, 230 otherwise.
	if (first) {
		if (convert) { dstlen ++; dst[0] = 239; } else { dstlen ++; dst[0] = 230; }; //ABECEDA mode
		} //if

	for (int i = current[0]; i < to; i ++) {
		int value = src[i];
		// Swaps letter case before the lookup, so uppercase and lowercase letters trade table
		// entries.
		if (convert) {
			String tmp1 = "" + (char)src[i];
			if (value >= 97 && value <= 122) tmp1 = tmp1.toUpperCase();
			if (value >= 65 && value <= 90) tmp1 = tmp1.toLowerCase();
			value = tmp1.charAt(0);
			} //if

		// Each character maps to one or more values from SymbolTables.charValues, and the values
		// are collected in threes.
		int[] values = SymbolTables.charValues[value];

		for (int bp = 0; bp < values.length; bp ++) {
			tmp[ctmp] = values[bp]; ctmp ++;
			if (ctmp == 3) {
				ctmp = 0;
				// Three values pack as v0*1600 + v1*40 + v2 + 1 into two bytes; 1, 2 and 3 give
				// 1684, written as 6 and 148.
				value = tmp[0] * 1600 + tmp[1] * 40 + tmp[2] + 1;
				dst[dstlen] = value/256; dstlen ++;
				dst[dstlen] = value%256; dstlen ++;
				} //if
			} //for

		// In stop mode the call ends after the first character that closes a triple, so the caller
		// can rerun chooseMode; 254 is added only if that character was the last input.
		if (stop && ctmp == 0) {
			pendingCount = ctmp;
			current[0] = i + 1;
			if (current[0] == to) { dst[dstlen] = 254; dstlen ++; }
			return dstlen;
			} //if
		} //for

	current[0] = to;

	// With two leftover values, a zero third value is added and 254 follows. With one leftover,
	// 254 closes the segment and the last input character is re-encoded through packDigits with no
	// markup data.
	if (ctmp > 0) {
		if (ctmp == 2) {
			int packed = tmp[0] * 1600 + tmp[1] * 40 + 1;
			dst[dstlen] = packed/256; dstlen ++;
			dst[dstlen] = packed%256; dstlen ++;
			dst[dstlen] = 254; dstlen ++;
			} //if

		if (ctmp == 1) {
			dst[dstlen] = 254; dstlen ++;
			int[] ascii = new int[2];
			int[] last = new int[ctmp];
			for (int bp = 0; bp < ctmp; bp ++) last[bp] = src[to - (ctmp - bp)];
			int asciiLength = packDigits(ctmp, last, ascii, tilde);
			for (int bp = 0; bp < asciiLength; bp ++) { dst[dstlen] = ascii[bp]; dstlen ++; }
			} //if

    	} else { dst[dstlen] = 254; dstlen ++; };

	// Records the leftover count for the size search in buildMatrix.
	pendingCount = ctmp;
	return dstlen;
	} //encodeSegment

//------------------------------------------------------------------------------
// Def: Paints the barcode matrix on this control.
//------------------------------------------------------------------------------

protected final void paintContent(Graphics gfx) {
    // Margins are zeroed so the total size set below equals the grid size.
    marginY = 0;
    marginX = 0;

    if (text.length() == 0) return;
    int width = getSize().width;
    int height = getSize().height;
    
    if (!transparent) { //When transparency disabled - standard mode.
        gfx.setColor(backgroundColor);
        gfx.fillRect(0, 0, width, height);
        } //if mode

    //Def: Rebuilding cached matrix.
    String tilde[] = new String[5000];

    // A rebuild happens only when no grid is cached or one was requested; tilde receives side data
    // indexed by position in processedText. If expansion leaves no text, modules keeps its
    // previous value.
    if (modules == null || needsRebuild) {
        needsRebuild = false;
        processedText = text;
        if (markupEnabled) processedText = expandMarkup(text, tilde);
        if (processedText.length() != 0) {
            int[] chars = new int[processedText.length()];
            for (int i = 0; i < processedText.length(); i ++) chars[i] = processedText.charAt(i);
            modules = buildMatrix(chars, tilde);
            } //if
        } //if

    // A failed or skipped build leaves modules null, so only the background is drawn and the next
    // paint tries again.
    if (modules == null) return;

    // The first grid index is horizontal: module [re][j] is drawn at x = cellSize*re and y =
    // cellSize*j.
    for (int j = 0; j < moduleCols; j++) {
        for (int re = 0; re < moduleRows; re++) {
            if (modules[re][j] != 0) { fillModule(gfx, 0 + cellSize * re, 0 + cellSize * j, cellSize, foregroundColor); }
            else { fillModule(gfx, 0 + cellSize * re, 0 + cellSize * j, cellSize, backgroundColor); }
	        } //for
        } //for

    // For example, cellSize 8 with a 10 by 10 grid gives 80 by 80 pixels.
    contentWidth = cellSize * moduleRows;
    contentHeight = cellSize * moduleCols;

    //Def: Recomputing external dimensions.
    totalWidth = contentWidth + marginX;
    totalHeight = contentHeight + marginY;

    } //paintContent

//------------------------------------------------------------------------------

private static void fillModule(Graphics gfx, int x, int y, int size, Color color) {
	gfx.setColor(color);
	gfx.fillRect(x, y, size, size);
	} //fillModule

//------------------------------------------------------------------------------

private static String expandMarkup(String text, String[] tilde) {
    // Builds the output one escape at a time; tilde[k] is set for output position k when that code
    // needs extra data or must pass through packDigits unchanged.
    String nmessage = "";

    int length = text.length();
    char next;
    for (int bp = 0; bp < length; bp ++) {
    	char current = text.charAt(bp);

		// A '~' followed by an unrecognised character is dropped and that character is read
		// normally on the next pass; a trailing '~' is dropped.
		if (current == '~') {
			if (bp < length - 1) {
				next = text.charAt(bp + 1);

				// ~@ to ~Z give control values 0 to 26, so ~M gives 13.
				if (next >= 64 && next <= 90) { nmessage += (char)(next - 64); bp ++; }

				if (next == '~') { nmessage += '~'; bp ++; }

				// ~1 at output position 0, 1, 4 or 5 becomes a marked 232; anywhere else it
				// becomes a plain 29.
				if (next == '1') {
					  if (nmessage.length() == 0 || nmessage.length() == 1 || nmessage.length() == 4 || nmessage.length() == 5)
					  { 	tilde[nmessage.length()] = ""; nmessage += (char)232; } else
                      { nmessage += (char)29; }
				  bp++; }

                // ~2 plus three characters becomes 233 with those characters as side data,
                // consuming five input characters.
                if (next == '2' && bp < length - 4) {
					tilde[nmessage.length()] = text.charAt(bp + 2) + "" + text.charAt(bp + 3) + text.charAt(bp + 4);
					nmessage += (char)233;
					bp += 4; }

				// ~3, ~5 and ~6 are honoured only as the first output code, becoming marked 234,
				// 236 and 237.
				if (next == '3') {
					if (nmessage.length() == 0) {
						tilde[nmessage.length()] = "";
						nmessage += (char)234;
						bp++;
					}} //if

                if (next == '5') {
                    if (nmessage.length() == 0) {
                        tilde[nmessage.length()] = "";
                        nmessage += (char)236;
                        bp++;
                        }} //if

                if (next == '6') {
					if (nmessage.length() == 0) {
						tilde[nmessage.length()] = "";
						nmessage += (char)237;
						bp++;
					}} //if

                //DEF: A six-digit value stored after code 241.
                if (next == '7' && bp < length - 7) {
					// The six characters after ~7 are read as a number (0 if unparsable) and
					// stored after code 241 as side characters: up to 126 as value+1; 127 to 16382
					// in two, so 1000 gives 131 and 112; higher values in three.
					String coord = text.substring(bp + 2, bp + 8);
                    double value;
                    try { value = (new Double(coord)).doubleValue(); } catch(Exception e) { value = 0; }

                    if (value <= 126) {
                        tilde[nmessage.length()] = "" + (char)(int)(value + 1);
                        nmessage += (char)241; }
                    if (value >= 127 && value <= 16382) {
                        tilde[nmessage.length()] = (char)((int)((value - 127)/254) + 128) + "" + (char)((int)((value - 127)%254) + 1);
                        nmessage += (char)241; }
                    if (value >= 16383) {
                        tilde[nmessage.length()] = (char)((int)((value - 16383)/64516) + 192) + "" + (char)((int)((value - 16383)/254) % 254 + 1) + "" + (char)((int)((value - 16383)%254) + 1);
                        nmessage += (char)241; }
					bp += 7; }

  	            //DEF: This tilde code injects a specific byte value into the encoded string.

                if (next == 'd' && bp < length - 4) {
					// ~d plus three digits inserts that value, capped at 255, or 0 if unparsable.
					String coord = text.substring(bp + 2, bp + 5);
                    int value = 0;
                    try { value = (new Integer(coord)).intValue(); } catch(Exception e) { }
                    if (value > 255) value = 255;
                    nmessage += (char)value;
					bp += 4; }
				} //if
		} else nmessage += (char)current;
		} //for

    return nmessage;
    } //expandMarkup

//------------------------------------------------------------------------------

private int[][] buildMatrix(int[] processedText, String[] tilde) {
    try {
        // codewords collects the data codewords; current and curpage are one-element arrays so the
        // encoders can hand positions back.
        int codewords[] = new int[5000];

        int dstlen = 0;
        int[] current = new int[1];
        int[] curpage = new int[1];

		if (encodingType != MODE_AUTO) mode = encodingType;

		// Auto mode cycles through one loop per mode, each ending when chooseMode picks another
		// mode; lastMode decides whether 254 must close the previous segment and whether
		// encodeSegment writes a latch.
		if (encodingType == MODE_AUTO) { //AUTO
		    int chars[] = new int[6000];
		    int encoded[] = new int[6000];
		    int encodedLength = 0;
            int[] position = new int[1];
            int[] end = new int[1];

			int lastMode = MODE_NONE;
            String charTilde[] = new String[10];
           	for (int bp = 0; bp < charTilde.length; bp ++) charTilde[bp] = null;
            mode = MODE_NONE;

            for (int i = 0; i < processedText.length; ) {
                //Def: Processing 2 digits at once.
                while (mode == MODE_NONE && i < processedText.length) {
                    boolean flag = false;

                    //Def: Adding terminator when returning from other modes.

                    if (i + 1 < processedText.length)
                        if (isDigit(processedText[i]) && isDigit(processedText[i + 1])) {
                            if (lastMode != MODE_NONE) codewords[dstlen ++] = 254;
                            chars[0] = processedText[i]; chars[1] = processedText[i + 1];
                            encodedLength = packDigits(2, chars, encoded, charTilde);
                            copyInts(encoded, codewords, 0, dstlen, encodedLength);
                            dstlen += encodedLength; i ++;
                            lastMode = MODE_NONE; i ++; flag = true;
                            } //if

                    if (!flag) {
                        int m = chooseMode(processedText, mode, i, tilde);
			            if (m != MODE_NONE) {
    						lastMode = mode;
	    					mode = m;
                            } //if
	            	    } //if

                    //Def: Reading single characters otherwise.
                    if (!flag && mode == MODE_NONE) {
                        if (lastMode != MODE_NONE) codewords[dstlen ++] = 254;
                        chars[0] = processedText[i];
                        charTilde[0] = tilde[i];
                        encodedLength = packDigits(1, chars, encoded, charTilde);
                        // Cleared so the shared charTilde does not carry this position's data into
                        // the next packDigits call.
                        charTilde[0] = null;
                        copyInts(encoded, codewords, 0, dstlen, encodedLength);
                        dstlen += encodedLength; i ++;
 	           		    lastMode = MODE_NONE;
                        } //if
    				} //while

                //Def: Numbers sequence.
                while (mode == MODE_NUMERIC && i < processedText.length) {
                    if (lastMode != MODE_NONE && lastMode != MODE_NUMERIC) codewords[dstlen ++] = 254;
                    position[0] = i;
                    // stop=true returns after each character that closes a triple, so chooseMode
                    // can decide again at that point.
                    encodedLength = encodeSegment(processedText.length, position, processedText, encoded, false, lastMode != MODE_NUMERIC, true);
                    i = position[0];
                    copyInts(encoded, codewords, 0, dstlen, encodedLength);
                    dstlen += encodedLength;
                    int m = chooseMode(processedText, mode, i, tilde);
                    lastMode = mode;
                    mode = m;
                    } //while

                //Def: AlphaNumeric sequence.
                while (mode == MODE_ALPHANUMERIC && i < processedText.length) {
                    if (lastMode != MODE_NONE && lastMode != MODE_ALPHANUMERIC) codewords[dstlen ++] = 254;
                    position[0] = i;
                    encodedLength = encodeSegment(processedText.length, position, processedText, encoded, true, lastMode != MODE_ALPHANUMERIC, true);
                    i = position[0];
                    copyInts(encoded, codewords, 0, dstlen, encodedLength);
                    dstlen += encodedLength;
                    int m = chooseMode(processedText, mode, i, tilde);
                    lastMode = mode;
                    mode = m;
                    } //while

                // A byte run is handled once per pass of the outer loop; encodeBytes itself
                // continues while chooseMode keeps preferring byte.
                if (mode == MODE_BYTE) {
                    if (lastMode != MODE_NONE && lastMode != MODE_BYTE) codewords[dstlen ++] = 254;
                    position[0] = i;
                    end[0] = dstlen;
                    encodeBytes(processedText.length, position, processedText, end, codewords, true, tilde);
                    i = position[0];
                    dstlen = end[0];
                    int m = chooseMode(processedText, mode, i, tilde);
                    lastMode = mode;
                    mode = m;
                    } //if

                } //for

			} //if

        // Fixed modes encode the whole text in one call, and MODE_RAW copies the values unchanged
        // as codewords.
        if (encodingType == MODE_NONE) { dstlen = packDigits(processedText.length, processedText, codewords, tilde); }
        if (encodingType == MODE_NUMERIC) { dstlen = encodeSegment(processedText.length, current, processedText, codewords, false, true, false); }
        if (encodingType == MODE_ALPHANUMERIC) { dstlen = encodeSegment(processedText.length, current, processedText, codewords, true, true, false); }
        if (encodingType == MODE_BYTE) { dstlen = encodeBytes(processedText.length, current, processedText, curpage, codewords, false, tilde); }
        if (encodingType == MODE_RAW) { dstlen = processedText.length; for (int bp = 0; bp < dstlen; bp ++) codewords[bp] = processedText[bp]; };

        int ver = 0;
    	if (forcedVersion != -1) {
            ver = forcedVersion;
		    if (dstlen > SymbolTables.sizes[ver][7]) ver = 0;
            } //if

    	// Searches rows upward until capacity (column 7) holds dstlen, stopping at row 30. In
    	// segment modes, a row that fits once the closing 254 is removed is taken with that 254
    	// dropped; with one leftover value, the final codeword moves into its place.
    	for (; dstlen > SymbolTables.sizes[ver][7] && ver < 30; ver++) {
    		if (mode == MODE_NUMERIC || mode == MODE_ALPHANUMERIC) {
    			if (pendingCount == 1 && codewords[dstlen - 2] == 254) {
    				if (SymbolTables.sizes[ver][7] == dstlen - 1) {
	    				codewords[dstlen - 2] = codewords[dstlen - 1]; codewords[dstlen - 1] = 0; dstlen --; break;
    			    } //if
    	    	    } //if

    	        if (pendingCount == 0 && codewords[dstlen - 1] == 254) {
    				if (SymbolTables.sizes[ver][7] == dstlen - 1) {
    					codewords[dstlen - 1] = 0; dstlen --; break;
    			    } //if
    			    } //if
            	} //if
     		} //for

        // No row holds the data, so no grid is returned.
        if (ver == 30) return null;

        moduleCols = SymbolTables.sizes[ver][0];
        moduleRows = SymbolTables.sizes[ver][1];
        blockHeight = SymbolTables.sizes[ver][2];
        blockWidth = SymbolTables.sizes[ver][3];
        dataRows = SymbolTables.sizes[ver][5];
        dataCols = SymbolTables.sizes[ver][6];
        blockCount = SymbolTables.sizes[ver][4];
        dataCapacity = SymbolTables.sizes[ver][7];
        ecBase = SymbolTables.sizes[ver][9];
        ecStep = SymbolTables.sizes[ver][10];
        blockGroups = SymbolTables.sizes[ver][11];
    	// If a segment ends exactly at capacity with its closing 254, that codeword becomes 129.
    	if ((mode == MODE_NUMERIC || mode == MODE_ALPHANUMERIC) && pendingCount == 0 && dstlen == dataCapacity) {
	    	if (codewords[dstlen - 1] == 254) codewords[dstlen - 1] = 129;
        	} //if

        int[][] block = new int[10][255];
        boolean first = true;

        //Def: Padding; every pad after the first is randomized by its position.
        for (curpage[0] = dstlen; curpage[0] < dataCapacity; curpage[0] ++) {
            // The first free position gets 129; later ones get (pos+1)*149 % 253 + 1 plus 129,
            // reduced by 254 when above 254, so position 10 gives 122 + 129 = 251.
            if (first) { codewords[curpage[0]] = 129; } else {
                int pad = (curpage[0] + 1) * 149 % 253; pad ++;
                codewords[curpage[0]] = (pad + 129 <= 254) ? pad + 129 : pad + 129 - 254; };
            first = false; }

        // Codewords are dealt round-robin: codeword k goes to block k % blockGroups at index k /
        // blockGroups, so with 2 blocks, codewords 0, 2 and 4 land in block 0.
        for (int bp = 0, bi = 0, i = 1; i <= dataCapacity; ) {
            block[bp][bi] = codewords[i - 1];
            bp++; if (bp == blockGroups) { bp = 0; bi++; }
            i++; }

        int[] blkEnd = new int[10];
        ReedSolomon rs = new ReedSolomon();
        int eccCount = 0;

        // Each block's total length is ecBase + ecStep; the 144-column size uses one less and ecc
        // 155 for blocks after the eighth. Interleaving reads each block up to blkEnd entries, so
        // rs.encode must fill them in place.
        for (int i = 0; i < blockGroups; i++) {
            blkEnd[i] = ecBase + ecStep;

            int ecc = ecBase;
            if (moduleCols == 144 && i > 7) { blkEnd[i] = ecBase + ecStep - 1; ecc = 155; };

            rs.encode(block[i], ecc, ecStep);
            eccCount += blkEnd[i]; } //for

        //Def: Interleaving the codewords of all blocks.
        int[] interleaved = new int[eccCount];

        int ind = 0;
        // Interleaves by position: entry bp of each block long enough, block by block, then bp+1;
        // eccCount sizes the result.
        for (int bp = 0; bp < blkEnd[0]; bp ++)
            for (int i = 0; i < blockGroups; i++) {
                if (bp < blkEnd[i]) {
                    interleaved[ind] = block[i][bp]; ind++; }
        	} //for

        //Def: Matrix cells definition.
        int[][] localgrid = new int[moduleRows][moduleCols];
        // Border patterns cover either two regions side by side along the first index or a square
        // of sqrt(blockCount) regions per side, each blockWidth+2 by blockHeight+2.
        if (blockCount == 2) {
            drawFinderPattern(localgrid, 0, 0, blockWidth + 2, blockHeight + 2);
            drawFinderPattern(localgrid,
                0 + blockWidth + 2, 0,
                blockWidth + 2, blockHeight + 2); } else {

	    	int ty = (int)Math.sqrt(blockCount);
	    	for (int y1 = 0; y1 < ty; y1 ++)
	    		for (int x1 = 0; x1 < ty; x1 ++) {
	    	        drawFinderPattern(localgrid, 0 + y1*(blockWidth + 2), 0 + x1*(blockHeight + 2), blockWidth + 2, blockHeight + 2);
	    		} //for

            } //if

        int[] cells = new int[(dataCols + 10) * dataRows];

        //Def: Values above 9 are codeword number * 10 + bit number; lower values are fixed cell values.
        ModulePlacement pl = new ModulePlacement(this);
        pl.cols = dataCols;
        pl.rows = dataRows;
        pl.cells = cells;
	    pl.place();

        // rx and ry start at 1 to skip the outer border and grow by 2 after each region, stepping
        // over the two border lines between regions.
        int ry = 1;
        for (int j = 0; j < dataRows; j++) {
            int rx = 1;
            for ( int i = 0; i < dataCols; i++ ) {
                int local1 = i + rx;
                int local2 = j + ry;
                if (cells[j * dataCols + i] > 9) {
                    int loc1 = cells[j * dataCols + i] / 10;
                    int loc2 = cells[j * dataCols + i] % 10;
                    // Cell value 253 means codeword 25, bit 3, tested with mask 1 << 5 = 32, so
                    // bit 1 is the most significant. The stored mask result is only tested for
                    // nonzero when painting.
                    localgrid[local1][local2] = interleaved[loc1 - 1] & 1 << 8 - loc2;
                    } else localgrid[local1][local2] = cells[j * dataCols + i];
                if ( i > 0 && (i + 1) % blockWidth == 0 ) rx += 2;
            	} //for
            if ( j > 0 && (j + 1) % blockHeight == 0 ) ry += 2;
        	} //for


        failed = false;
        return localgrid;

    } catch (Exception e) {
	// Any exception during the build sets failed and yields null, which hasError reports.
	failed = true;
	}
    
    return null;
    } //buildMatrix

//------------------------------------------------------------------------------

private static void drawFinderPattern(int[][] localgrid, int x, int y, int width, int height) {
    // Along the first index, the far edge is solid and the near edge alternates starting dark.
    // Along the second, the column at x is solid and the one at x+width-1 alternates starting
    // light; written last, it sets its two corners.
    for (int i = 0; i < width; i++) {
        int bit = i % 2 == 0 ? 1 : 0;
        localgrid[x + i][y + height - 1] = 1;
        localgrid[x + i][y] = bit; }
    for (int i = 0; i < height; i++) {
        int bit = (i + 1) % 2 == 0 ? 1 : 0;
        localgrid[x][y + i] = 1;
        localgrid[x + width - 1][y + i] = bit; }
    } //drawFinderPattern

//------------------------------------------------------------------------------

private static int packDigits(int len, int[] src, int[] dst, String[] tilde) {
	int dstlen = 0;

	for (int i = 0; i < len; i ++) {
		boolean flag = false;

		if (i < len - 1) {

    		// Two consecutive ASCII digits become 130 plus their value, so "42" gives 172.
    		if (src[i] >= 48 && src[i] <= 57) {
	    		if (src[i + 1] >= 48 && src[i + 1] <= 57) {
	    			if (i < len)  {
	    				int pair = (src[i] - 48)*10 + (src[i + 1] - 48);
			    		dst[dstlen] = 130 + pair; dstlen ++; i ++; flag = true;
	    				} //if
	    	    		} //if
	    	    	} //if
			} //if

		// Marked positions pass their code through: 232, 234, 236 and 237 alone, 233 and 241
		// followed by their side characters.
		if (!flag && tilde[i] != null) {
			if ( src[i] == 234 || src[i] == 237 || src[i] == 236 || src[i] == 232 ) { dst[dstlen] = src[i]; dstlen ++; flag = true; }
			if ( src[i] == 233 || src[i] == 241) {
				dst[dstlen] = src[i]; dstlen ++;
				for (int j = 0; j < tilde[i].length(); j ++) { dst[dstlen] = tilde[i].charAt(j); dstlen ++; }
				flag = true;
				} //if
			} //if

        if (!flag) {
            // Other values below 128 are written plus one, so 'A' (65) gives 66; higher ones
            // become 235 followed by value-127, so 200 gives 235 and 73.
            if (src[i] < 128) {
		    		dst[dstlen] = src[i] + 1; dstlen ++;
	    		} else { dst[dstlen] = 235; dstlen ++; dst[dstlen] = src[i] - 128 + 1; dstlen ++; }
	    	} //if
		} //for

	return dstlen;
	} //packDigits

//------------------------------------------------------------------------------

} //QrCodeView
