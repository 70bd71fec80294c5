// Stand-in of the app's backend (not the real one): a tiny JSON writer and helpers.
package stubserver;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

final class Json {
	private Json() {}

	/** Builds an ordered object from key, value pairs; null values are left out (never JSON null). */
	static Map<String, Object> obj(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i + 1 < kv.length; i += 2) if (kv[i + 1] != null) m.put((String) kv[i], kv[i + 1]);
		return m;
	}

	static String write(Object v) {
		StringBuilder sb = new StringBuilder();
		writeValue(sb, v);
		return sb.toString();
	}

	private static void writeValue(StringBuilder sb, Object v) {
		if (v instanceof Map) {
			sb.append('{');
			boolean first = true;
			for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
				if (e.getValue() == null) continue;
				if (!first) sb.append(',');
				first = false;
				str(sb, String.valueOf(e.getKey()));
				sb.append(':');
				writeValue(sb, e.getValue());
			}
			sb.append('}');
		} else if (v instanceof Collection) {
			sb.append('[');
			boolean first = true;
			for (Object o : (Collection<?>) v) {
				if (!first) sb.append(',');
				first = false;
				writeValue(sb, o);
			}
			sb.append(']');
		} else if (v instanceof Integer || v instanceof Long) {
			sb.append(v);
		} else if (v instanceof Boolean) {
			sb.append((Boolean) v ? 1 : 0);
		} else {
			str(sb, v == null ? "" : v.toString());
		}
	}

	private static void str(StringBuilder sb, String s) {
		sb.append('"');
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
				case '"': sb.append("\\\""); break;
				case '\\': sb.append("\\\\"); break;
				case '\n': sb.append("\\n"); break;
				case '\r': sb.append("\\r"); break;
				case '\t': sb.append("\\t"); break;
				default:
					if (c < 0x20 || c == '\u2028' || c == '\u2029') sb.append(String.format("\\u%04x", (int) c));
					else sb.append(c);
			}
		}
		sb.append('"');
	}
}
