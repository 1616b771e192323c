package sollerix.fixed_pistons.mixin;

import sollerix.fixed_pistons.FixedPistonsSavedData;
import sollerix.fixed_pistons.PistonAttributes;
import sollerix.fixed_pistons.PistonContext;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.SignalGetter;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.piston.PistonBaseBlock;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(PistonBaseBlock.class)
public abstract class PistonBaseBlockMixin {
	// Publishes this piston's attributes for the whole move, also to the check of the block a sticky piston pulls
	@Inject(method = "triggerEvent", at = @At("HEAD"))
	private void fixedpistons$pushContext(BlockState state, Level level, BlockPos pos, int id, int param, CallbackInfoReturnable<Boolean> cir) {
		PistonContext.push(level, pos);
	}

	// Matches the push above on every return of triggerEvent
	@Inject(method = "triggerEvent", at = @At("RETURN"))
	private void fixedpistons$popContext(BlockState state, Level level, BlockPos pos, int id, int param, CallbackInfoReturnable<Boolean> cir) {
		PistonContext.pop();
	}

	// Lets the piston being moved push obsidian-like blocks and blocks with destroy speed -1 when its attributes allow it
	@Inject(method = "isPushable", at = @At("HEAD"), cancellable = true)
	private static void fixedpistons$allowSpecialBlocks(BlockState state, Level level, BlockPos pos, Direction direction, boolean allowDestroy, Direction pistonFacing, CallbackInfoReturnable<Boolean> cir) {
		PistonAttributes attributes = PistonContext.current();
		if (!attributes.canMoveSpecialBlocks()) {
			return;
		}
		boolean immovable = state.is(Blocks.OBSIDIAN) || state.is(Blocks.CRYING_OBSIDIAN) || state.is(Blocks.RESPAWN_ANCHOR) || state.is(Blocks.REINFORCED_DEEPSLATE);
		if (immovable ? attributes.moveImmovable() : attributes.moveIndestructible() && state.getDestroySpeed(level, pos) == -1.0F) {
			cir.setReturnValue(true);
		}
	}

	// With the level's redstone fix on, stops before the block above the piston is checked (quasi-connectivity)
	@Inject(method = "getNeighborSignal", at = @At(value = "INVOKE", target = "Lnet/minecraft/core/BlockPos;above()Lnet/minecraft/core/BlockPos;"), cancellable = true)
	private void fixedpistons$skipQuasiConnectivity(SignalGetter level, BlockPos pos, Direction facing, CallbackInfoReturnable<Boolean> cir) {
		if (level instanceof Level world && FixedPistonsSavedData.redstoneFix(world)) {
			cir.setReturnValue(false);
		}
	}
}
