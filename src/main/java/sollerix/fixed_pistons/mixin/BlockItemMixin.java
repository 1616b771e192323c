/*
 * Surrounds an item's block placement with two PistonPlacementManager calls. The first runs before
 * the block is set, with the level, clicked position, held item stack and target state. The second
 * runs at each normal return, with the same position and state plus whether placement succeeded,
 * so the manager is reached twice even when placement fails.
 */
package sollerix.fixed_pistons.mixin;

import sollerix.fixed_pistons.PistonPlacementManager;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(BlockItem.class)
public abstract class BlockItemMixin {
	@Inject(method = "placeBlock", at = @At("HEAD"))
	private void fixedpistons$preparePistonPlacement(BlockPlaceContext context, BlockState state, CallbackInfoReturnable<Boolean> cir) {
		PistonPlacementManager.preparePlacement(
				context.getLevel(),
				context.getClickedPos(),
				context.getItemInHand(),
				state
		);
	}

	@Inject(method = "placeBlock", at = @At("RETURN"))
	private void fixedpistons$finishPistonPlacement(BlockPlaceContext context, BlockState state, CallbackInfoReturnable<Boolean> cir) {
		PistonPlacementManager.finishPlacement(
				context.getLevel(),
				context.getClickedPos(),
				state,
				Boolean.TRUE.equals(cir.getReturnValue())
		);
	}
}
