/*
 * Keeps saved piston attributes in step with block changes on server levels. Item placement writes
 * the stack's attributes before the block is set and rolls them back if placement fails. When a
 * piston becomes a MOVING_PISTON, its data is kept. When it turns into any other non-piston block,
 * its data is cleared, and non-default values are first cached per thread so that drops computed
 * afterwards can still carry them. Commands set attributes from NBT, and applyToDrops copies the
 * attributes onto dropped piston items.
 */
package sollerix.fixed_pistons;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public final class PistonPlacementManager {
    /**
     * Packed positions where preparePlacement wrote custom attributes, removed once a piston
     * appears there or placement fails.
     */
    private static final ThreadLocal<Set<Long>> PENDING_CUSTOM_PLACEMENTS = ThreadLocal.withInitial(HashSet::new);
    private static final ThreadLocal<Map<Long, PistonAttributes>> RECENTLY_REMOVED = ThreadLocal.withInitial(HashMap::new);
    /**
     * Once the cache holds more than this many entries it is cleared entirely rather than trimmed,
     * so it never exceeds 4097 entries.
     */
    private static final int MAX_RECENTLY_REMOVED = 4096;

    private PistonPlacementManager() {
    }

    public static void preparePlacement(Level level, BlockPos pos, ItemStack stack, BlockState state) {
        if (!(level instanceof ServerLevel serverLevel) || !FixedPistons.isPiston(state)) {
            return;
        }

        Optional<PistonAttributes> attributes = PistonAttributes.fromStack(stack);
        FixedPistonsSavedData data = FixedPistonsSavedData.get(serverLevel);
        // A stack without custom attributes clears any stale entry at this position, so the new
        // piston starts with defaults.
        if (attributes.isPresent()) {
            data.set(pos, attributes.get());
            PENDING_CUSTOM_PLACEMENTS.get().add(pos.asLong());
        } else {
            data.clear(pos);
        }
    }

    public static void finishPlacement(Level level, BlockPos pos, BlockState state, boolean placed) {
        if (!(level instanceof ServerLevel serverLevel) || !FixedPistons.isPiston(state)) {
            return;
        }

        // A failed placement removes the data written in preparePlacement.
        if (!placed) {
            PENDING_CUSTOM_PLACEMENTS.get().remove(pos.asLong());
            FixedPistonsSavedData.get(serverLevel).clear(pos);
        }
    }

    public static void afterSetBlock(Level level, BlockPos pos, BlockState oldState, BlockState newState, boolean changed) {
        if (!changed || !(level instanceof ServerLevel serverLevel)) {
            return;
        }

        // A piston that appears here, whether placed or moved in, keeps the saved data, and its
        // cache entry is discarded.
        if (FixedPistons.isPiston(newState)) {
            PENDING_CUSTOM_PLACEMENTS.get().remove(pos.asLong());
            // Attributes kept for drops that were made before the old piston was removed are stale now.
            RECENTLY_REMOVED.get().remove(pos.asLong());
        } else if (FixedPistons.isPiston(oldState) && newState.is(Blocks.MOVING_PISTON)) {
            // The piston is being moved, not broken; its saved attributes are kept.
        } else if (FixedPistons.isPiston(oldState)) {
            FixedPistonsSavedData data = FixedPistonsSavedData.get(serverLevel);
            PistonAttributes attributes = data.get(pos);
            if (!attributes.isDefault()) {
                Map<Long, PistonAttributes> recentlyRemoved = RECENTLY_REMOVED.get();
                if (recentlyRemoved.size() > MAX_RECENTLY_REMOVED) {
                    recentlyRemoved.clear();
                }
                recentlyRemoved.put(pos.asLong(), attributes);
            }
            // clear also runs for default attributes, where it changes nothing.
            data.clear(pos);
        }
    }

    public static void applyCommandSettings(ServerLevel level, BlockPos pos, BlockState state, CompoundTag tag) {
        if (!FixedPistons.isPiston(state)) {
            return;
        }

        FixedPistonsSavedData data = FixedPistonsSavedData.get(level);
        Optional<PistonAttributes> attributes = PistonAttributes.fromCommandTag(tag);
        // A tag without non-default attributes resets the piston to default.
        attributes.ifPresentOrElse(value -> data.set(pos, value), () -> data.clear(pos));
    }

    public static void applyToDrops(ServerLevel level, BlockPos pos, BlockState state, Iterable<ItemStack> drops) {
        if (!FixedPistons.isPiston(state)) {
            return;
        }

        FixedPistonsSavedData data = FixedPistonsSavedData.get(level);
        PistonAttributes attributes = data.get(pos);
        // Saved data takes precedence, and the cache is the fallback when afterSetBlock has
        // already cleared it. In both cases the cache entry is removed, so it is applied at most
        // once.
        if (attributes.isDefault()) {
            attributes = RECENTLY_REMOVED.get().remove(pos.asLong());
            if (attributes == null || attributes.isDefault()) {
                return;
            }
        } else {
            RECENTLY_REMOVED.get().remove(pos.asLong());
        }

        for (ItemStack stack : drops) {
            // Only drops of the piston's own item receive the attributes, and other drops are left
            // unchanged.
            if (stack.is(state.getBlock().asItem())) {
                PistonAttributes.applyToStack(stack, attributes);
            }
        }
    }
}
