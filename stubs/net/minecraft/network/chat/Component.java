// Stand-in for Minecraft's Component.
package net.minecraft.network.chat;

import com.google.gson.JsonParser;
import java.io.*;
import java.util.*;
import net.fabricmc.loader.Knot;
import net.minecraft.ChatFormatting;

public final class Component {
	private static Map<String, String> translations;

	private final String text;
	private final boolean translatable;
	private final List<Component> siblings = new ArrayList<>();

	private Component(String text, boolean translatable) {
		this.text = text;
		this.translatable = translatable;
	}

	public static Component literal(String text) { return new Component(text, false); }
	public static Component translatable(String key) { return new Component(key, true); }

	public Component append(Component sibling) {
		siblings.add(sibling);
		return this;
	}

	/**
	 * The format is ignored and the style stays unchanged in this stub, unlike Minecraft, where
	 * withStyle applies the format to the component's style.
	 */
	public Component withStyle(ChatFormatting format) { return this; }

	public Component copy() {
		Component copy = new Component(text, translatable);
		siblings.forEach(sibling -> copy.append(sibling.copy()));
		return copy;
	}

	public String getString() {
		StringBuilder builder = new StringBuilder(translatable ? translations().getOrDefault(text, text) : text);
		siblings.forEach(sibling -> builder.append(sibling.getString()));
		return builder.toString();
	}

	private static synchronized Map<String, String> translations() {
		if (translations == null) {
			translations = new HashMap<>();
			List<String> namespaces = new ArrayList<>(Knot.MOD_IDS);
			namespaces.add("minecraft");
			for (String namespace : namespaces) {
				try (InputStream in = Component.class.getResourceAsStream("/assets/" + namespace + "/lang/en_us.json")) {
					if (in != null) {
						JsonParser.parseReader(new InputStreamReader(in)).getAsJsonObject().asMap().forEach((key, value) -> translations.put(key, value.getAsString()));
					}
				} catch (IOException e) {
					throw new UncheckedIOException(e);
				}
			}
		}
		return translations;
	}
}
