// Stand-in for Minecraft's Block.
package net.minecraft.world.level.block;

import java.util.*;
import net.minecraft.core.*;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

public class Block {
	private final float destroySpeed;
	private final List<Property<?>> properties;
	private final BlockState defaultState;

	public Block(float destroySpeed, Property<?>... properties) {
		this.destroySpeed = destroySpeed;
		this.properties = List.of(properties);
		Map<Property<?>, Comparable<?>> values = new LinkedHashMap<>();
		for (Property<?> property : properties) {
			values.put(property, property.values().get(0));
		}
		this.defaultState = new BlockState(this, values);
	}

	public BlockState defaultBlockState() { return defaultState; }
	public List<Property<?>> getProperties() { return properties; }
	public float getDestroySpeed() { return destroySpeed; }
	public Item asItem() { return Items.BY_BLOCK.getOrDefault(this, Items.AIR); }
	public int getSignal(BlockState state, BlockGetter level, BlockPos pos, Direction direction) { return 0; }

	public void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState) {}

	public void neighborChanged(BlockState state, Level level, BlockPos pos) {}

	/**
	 * Drops are one stack of the block's own item here, or none where that item is air, instead of
	 * Minecraft's loot tables, so the tool, entity and block entity are ignored.
	 */
	public static List<ItemStack> getDrops(BlockState state, ServerLevel level, BlockPos pos, BlockEntity blockEntity, Entity entity, ItemStack tool) {
		Item item = state.getBlock().asItem();
		return item == Items.AIR ? List.of() : List.of(new ItemStack(item));
	}

	public static void dropResources(BlockState state, Level level, BlockPos pos, BlockEntity blockEntity, Entity entity, ItemStack tool) {
		if (level instanceof ServerLevel serverLevel) {
			getDrops(state, serverLevel, pos, blockEntity, entity, tool).forEach(stack -> level.addFreshEntity(new ItemEntity(stack)));
		}
	}
}
