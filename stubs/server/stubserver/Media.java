// Stand-in of the app's backend (not the real one): placeholder PNGs, the PDF, multipart parsing, HTML escaping.
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

final class Media {
	private Media() {}

	/** A solid-colour 240x160 RGB PNG. */
	static byte[] png(int rgb) throws IOException {
		int w = 240, h = 160;
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
			byte[] row = new byte[1 + w * 3];
			for (int x = 0; x < w; x++) {
				row[1 + x * 3] = (byte) (rgb >> 16); row[2 + x * 3] = (byte) (rgb >> 8); row[3 + x * 3] = (byte) rgb;
			}
			for (int y = 0; y < h; y++) z.write(row);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
		chunk(out, "IHDR", new byte[]{0, 0, (byte) (w >> 8), (byte) w, 0, 0, (byte) (h >> 8), (byte) h, 8, 2, 0, 0, 0});
		chunk(out, "IDAT", raw.toByteArray());
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
		int n = data.length;
		out.write(new byte[]{(byte) (n >>> 24), (byte) (n >>> 16), (byte) (n >>> 8), (byte) n});
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		out.write(t);
		out.write(data);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		long c = crc.getValue();
		out.write(new byte[]{(byte) (c >>> 24), (byte) (c >>> 16), (byte) (c >>> 8), (byte) c});
	}

	/** A one-page PDF (Helvetica text) with a correct cross-reference table. */
	static byte[] pdf(String title, String... lines) {
		StringBuilder content = new StringBuilder("BT /F1 20 Tf 60 770 Td (" + pdfText(title) + ") Tj /F1 12 Tf");
		for (String l : lines) content.append(" 0 -22 Td (").append(pdfText(l)).append(") Tj");
		content.append(" ET");
		String[] objs = {
				"<< /Type /Catalog /Pages 2 0 R >>",
				"<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
				"<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
				"<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica /Encoding /WinAnsiEncoding >>",
				"<< /Length " + content.length() + " >>\nstream\n" + content + "\nendstream"};
		StringBuilder sb = new StringBuilder("%PDF-1.4\n");
		int[] off = new int[objs.length];
		for (int i = 0; i < objs.length; i++) {
			off[i] = sb.length();
			sb.append(i + 1).append(" 0 obj\n").append(objs[i]).append("\nendobj\n");
		}
		int xref = sb.length();
		sb.append("xref\n0 ").append(objs.length + 1).append("\n0000000000 65535 f \n");
		for (int o : off) sb.append(String.format("%010d 00000 n \n", o));
		sb.append("trailer\n<< /Size ").append(objs.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
		return sb.toString().getBytes(StandardCharsets.US_ASCII);
	}

	private static String pdfText(String s) {
		StringBuilder b = new StringBuilder();
		for (char c : s.toCharArray()) {
			if (c == '(' || c == ')' || c == '\\') b.append('\\').append(c);
			else b.append(c >= 32 && c < 127 ? c : '?');
		}
		return b.toString();
	}

	static final class Part { String name, filename, type = ""; byte[] data; }

	static List<Part> multipart(byte[] body, String contentType) {
		List<Part> parts = new ArrayList<>();
		int bi = contentType.indexOf("boundary=");
		if (bi < 0) return parts;
		String boundary = contentType.substring(bi + 9).split(";")[0].trim().replace("\"", "");
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
			int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			int nextDelim = indexOf(body, delim, start);
			if (headEnd < 0 || nextDelim < 0 || headEnd > nextDelim) break;
			String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
			int end = nextDelim;
			if (end >= 2 && body[end - 2] == '\r' && body[end - 1] == '\n') end -= 2;
			Part p = new Part();
			for (String h : head.split("\r\n")) {
				String lower = h.toLowerCase();
				if (lower.startsWith("content-disposition:")) { p.name = attr(h, "name"); p.filename = attr(h, "filename"); }
				else if (lower.startsWith("content-type:")) p.type = h.substring(13).trim();
			}
			p.data = java.util.Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, end));
			parts.add(p);
			pos = nextDelim;
		}
		return parts;
	}

	private static String attr(String header, String key) {
		for (String seg : header.split(";")) {
			seg = seg.trim();
			if (seg.startsWith(key + "=")) return seg.substring(key.length() + 1).replace("\"", "");
		}
		return null;
	}

	private static int indexOf(byte[] a, byte[] b, int from) {
		outer:
		for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
			for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
			return i;
		}
		return -1;
	}

	static String contentType(String name, String fallback) {
		String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
		if (ext.matches("png|gif|webp|bmp")) return "image/" + ext;
		if (ext.matches("jpe?g")) return "image/jpeg";
		return ext.equals("pdf") ? "application/pdf" : fallback == null || fallback.isEmpty() ? "application/octet-stream" : fallback;
	}

	static String esc(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
	}
}
