// Stand-in for Minecraft's ItemStack: one item with its components.
package net.minecraft.world.item;

import java.util.*;
import net.fabricmc.fabric.api.client.item.v1.ItemTooltipCallback;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

public final class ItemStack {
	public static final ItemStack EMPTY = new ItemStack(Items.AIR);

	private final Item item;
	private final Map<DataComponentType<?>, Object> components = new LinkedHashMap<>();

	public ItemStack(Item item) { this.item = item; }
	public boolean is(Item other) { return item == other; }
	public <T> T get(DataComponentType<T> type) { return (T) components.get(type); }
	public <T> T set(DataComponentType<T> type, T value) { return (T) components.put(type, value); }
	public <T> T remove(DataComponentType<T> type) { return (T) components.remove(type); }

	public ItemStack copy() {
		ItemStack copy = new ItemStack(item);
		copy.components.putAll(components);
		return copy;
	}

	/**
	 * Only the translated name and the lines added by the Fabric tooltip callback appear here,
	 * while Minecraft adds more lines, such as enchantments.
	 */
	public List<Component> getTooltipLines(Item.TooltipContext context, Player player, TooltipFlag flag) {
		List<Component> lines = new ArrayList<>(List.of(Component.translatable(item.getDescriptionId())));
		ItemTooltipCallback.EVENT.invoker().getTooltip(this, context, flag, lines);
		return lines;
	}

	public String toString() { return item + components.toString(); }
}
