/*
 * Draws text with QrCodeView onto a white 400-pixel image and decodes it with ZXing's Data Matrix
 * reader. Each reading test expects the decoded text to equal what was drawn. A separate test
 * checks that an empty text paints nothing.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.client.j2se.BufferedImageLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.datamatrix.DataMatrixReader;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import org.junit.Test;

public class QrCodeViewTest {

	private static BufferedImage draw(String text) {
		return draw(text, false);
	}

	private static BufferedImage draw(String text, boolean markup) {
		BufferedImage img = new BufferedImage(400, 400, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(java.awt.Color.WHITE);
		g.fillRect(0, 0, 400, 400);
		QrCodeView qr = new QrCodeView();
		qr.markupEnabled = markup;
		qr.setText(text);
		// The symbol spans 40 to 360 on both axes, which leaves a white margin of 40 pixels around
		// it for the reader.
		qr.paintSymbol(g, 40, 40, 320);
		return img;
	}

	private static String read(BufferedImage img) throws Exception {
		return new DataMatrixReader().decode(new BinaryBitmap(new HybridBinarizer(new BufferedImageLuminanceSource(img)))).getText();
	}

	@Test
	public void readerReadsShortAndLongText() throws Exception {
		assertEquals("Invoice 4711", read(draw("Invoice 4711")));
		StringBuilder sb = new StringBuilder();
		// This gives ten parts of 15 characters and two of 16, so 182 characters in all, which is
		// much longer than the first text.
		for (int i = 0; i < 12; i++) sb.append("Field value ").append(i).append(", ");
		assertEquals(sb.toString(), read(draw(sb.toString())));
	}

	@Test
	public void emptyTextDrawsNothing() {
		BufferedImage img = draw("");
		// getRGB includes alpha, so opaque white at the centre means the symbol drew nothing
		// there.
		assertEquals(0xFFFFFFFF, img.getRGB(200, 200));
	}

	@Test
	public void markupWithShortByteEscapeAtTheEndIsReadAsText() throws Exception {
		// With markup on, the tilde is dropped while "d12" stays as plain characters, so this
		// escape at the end of the text is not turned into a byte.
		assertEquals("abd12", read(draw("ab~d12", true)));
	}
}
