// Stand-in for Minecraft's Items.
package net.minecraft.world.item;

import java.util.*;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.*;

public final class Items {
	public static final Map<Block, Item> BY_BLOCK = new HashMap<>();
	/**
	 * Only these four items are registered here, unlike Minecraft's full list.
	 */
	public static final Item AIR = register(Blocks.AIR, new Item());
	public static final Item STONE = register(Blocks.STONE, new BlockItem(Blocks.STONE));
	public static final Item PISTON = register(Blocks.PISTON, new BlockItem(Blocks.PISTON));
	public static final Item STICKY_PISTON = register(Blocks.STICKY_PISTON, new BlockItem(Blocks.STICKY_PISTON));

	private static Item register(Block block, Item item) {
		BY_BLOCK.put(block, item);
		return Registry.register(BuiltInRegistries.ITEM, BuiltInRegistries.BLOCK.getKey(block), item);
	}
}
