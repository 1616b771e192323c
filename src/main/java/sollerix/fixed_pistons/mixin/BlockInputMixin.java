/*
 * Hooks command block placement so that, after a placement returns true, the block state and NBT
 * tag parsed by the command are passed to PistonPlacementManager with the level and position.
 */
package sollerix.fixed_pistons.mixin;

import sollerix.fixed_pistons.PistonPlacementManager;

import net.minecraft.commands.arguments.blocks.BlockInput;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(BlockInput.class)
public abstract class BlockInputMixin {
	/**
	 * Shadowed so the injection can read the state and tag that this block input holds, rather
	 * than re-reading the placed block.
	 */
	@Shadow @Final private BlockState state;
	@Shadow @Final private CompoundTag tag;

	// Applies piston settings from the command's block data once the block was placed successfully
	@Inject(method = "place", at = @At("RETURN"))
	private void fixedpistons$storeCommandPistonData(ServerLevel level, BlockPos pos, int flags, CallbackInfoReturnable<Boolean> cir) {
		if (Boolean.TRUE.equals(cir.getReturnValue())) {
			PistonPlacementManager.applyCommandSettings(level, pos, this.state, this.tag);
		}
	}
}
