/*
 * Re-indents JSON text for logs with a single pass over the chars. The pass tracks nesting depth
 * and whether it is inside a string literal, and it does no parsing or validation. Text not
 * starting with "{" or "[" is returned as given.
 */
package com.zalmelia.utils;

/**
 * Pretty-prints a JSON string for debug logs; non-JSON text is returned unchanged.
 */
public class JsonFormat {

	private static final String INDENT = "    ";

	public static String format(String json) {
		if (json == null) {
			return "null";
		}
		String text = json.trim();
		if (!(text.startsWith("{") || text.startsWith("["))) {
			return json;
		}
		StringBuilder sb = new StringBuilder();
		int level = 0;
		boolean inString = false;
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (inString) {
				// Inside a string every char is copied verbatim. A backslash also copies the next
				// char, so an escaped quote doesn't end the string, and braces or commas inside
				// strings are never formatted.
				sb.append(c);
				if (c == '\\' && i + 1 < text.length()) {
					sb.append(text.charAt(++i));
				} else if (c == '"') {
					inString = false;
				}
				continue;
			}
			switch (c) {
				case '"':
					inString = true;
					sb.append(c);
					break;
				case '{':
				case '[':
					sb.append(c).append('\n');
					level++;
					indent(sb, level);
					break;
				case '}':
				case ']':
					sb.append('\n');
					// Surplus closing brackets push the level below zero; indent then writes
					// nothing instead of failing.
					level--;
					indent(sb, level);
					sb.append(c);
					break;
				case ',':
					sb.append(c).append('\n');
					indent(sb, level);
					break;
				case ':':
					sb.append(": ");
					break;
				default:
					// Whitespace outside strings is dropped and rebuilt. For example, {"a":[1,2]}
					// becomes "{", then "a": [, then 1, and 2 on separate lines, then ] and } each
					// on its own line, with four spaces per level.
					if (!Character.isWhitespace(c)) {
						sb.append(c);
					}
			}
		}
		return sb.toString();
	}

	private static void indent(StringBuilder sb, int level) {
		for (int i = 0; i < level; i++) {
			sb.append(INDENT);
		}
	}
}
