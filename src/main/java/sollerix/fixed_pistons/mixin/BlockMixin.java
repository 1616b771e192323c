/*
 * Hooks the static Block.getDrops at its return so the drop list the game has already built for a
 * broken block is handed to PistonPlacementManager.applyToDrops, together with the level, position
 * and state. The list goes over as the same object, so any change made to it or its stacks is what
 * the caller of getDrops receives.
 */
package sollerix.fixed_pistons.mixin;

import java.util.List;

import sollerix.fixed_pistons.PistonPlacementManager;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Block.class)
public abstract class BlockMixin {
	// Gives the piston item that a custom piston drops the attributes it had in the world
	@Inject(method = "getDrops(Lnet/minecraft/world/level/block/state/BlockState;Lnet/minecraft/server/level/ServerLevel;Lnet/minecraft/core/BlockPos;Lnet/minecraft/world/level/block/entity/BlockEntity;Lnet/minecraft/world/entity/Entity;Lnet/minecraft/world/item/ItemStack;)Ljava/util/List;", at = @At("RETURN"))
	private static void fixedpistons$applyPistonAttributes(BlockState state, ServerLevel level, BlockPos pos, BlockEntity blockEntity, Entity entity, ItemStack tool, CallbackInfoReturnable<List<ItemStack>> cir) {
		// Only level, position and state reach the manager; the tool and the breaking entity play
		// no part in what the drops get.
		PistonPlacementManager.applyToDrops(level, pos, state, cir.getReturnValue());
	}
}
