package sollerix.fixed_pistons.mixin;

import java.util.ArrayDeque;
import java.util.Deque;

import sollerix.fixed_pistons.PistonPlacementManager;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Level.class)
public abstract class LevelMixin {
	// A stack, since placing a block can set other blocks before the outer call returns
	private static final ThreadLocal<Deque<BlockState>> fixedpistons$oldStates = ThreadLocal.withInitial(ArrayDeque::new);

	// Remembers the state being replaced, since setBlock only returns whether anything changed
	@Inject(method = "setBlock(Lnet/minecraft/core/BlockPos;Lnet/minecraft/world/level/block/state/BlockState;II)Z", at = @At("HEAD"))
	private void fixedpistons$rememberOldState(BlockPos pos, BlockState state, int flags, int recursionLeft, CallbackInfoReturnable<Boolean> cir) {
		fixedpistons$oldStates.get().push(((Level) (Object) this).getBlockState(pos));
	}

	// Stores, keeps or clears the piston data at pos once the change is done
	@Inject(method = "setBlock(Lnet/minecraft/core/BlockPos;Lnet/minecraft/world/level/block/state/BlockState;II)Z", at = @At("RETURN"))
	private void fixedpistons$afterSetBlock(BlockPos pos, BlockState state, int flags, int recursionLeft, CallbackInfoReturnable<Boolean> cir) {
		PistonPlacementManager.afterSetBlock((Level) (Object) this, pos, fixedpistons$oldStates.get().pop(), state, Boolean.TRUE.equals(cir.getReturnValue()));
	}
}
