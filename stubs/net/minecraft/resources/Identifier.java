// Stand-in for Minecraft's Identifier.
package net.minecraft.resources;

import com.mojang.brigadier.StringReader;

public record Identifier(String namespace, String path) {
	public static Identifier withDefaultNamespace(String path) { return new Identifier("minecraft", path); }
	public static Identifier fromNamespaceAndPath(String namespace, String path) { return new Identifier(namespace, path); }

	/**
	 * Any text parses here, without the character checks by which Minecraft rejects an invalid
	 * identifier.
	 */
	public static Identifier parse(String text) {
		int colon = text.indexOf(':');
		return colon < 0 ? withDefaultNamespace(text) : new Identifier(text.substring(0, colon), text.substring(colon + 1));
	}

	public static Identifier read(StringReader reader) {
		int start = reader.getCursor();
		while (reader.canRead() && "abcdefghijklmnopqrstuvwxyz0123456789_-.:/".indexOf(reader.peek()) >= 0) {
			reader.skip();
		}
		return parse(reader.getString().substring(start, reader.getCursor()));
	}

	public String toString() { return namespace + ":" + path; }
}
