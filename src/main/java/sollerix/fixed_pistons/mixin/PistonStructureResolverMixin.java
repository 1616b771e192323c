/*
 * Makes the push limit depend on the piston being resolved. While the resolver runs, its level and
 * piston position are pushed to PistonContext, and the constant limit used when a line of blocks
 * is added is replaced by that context's strength. The push at head and the pop at return must
 * stay paired, since the limit reads the current context.
 */
package sollerix.fixed_pistons.mixin;

import sollerix.fixed_pistons.PistonAttributes;
import sollerix.fixed_pistons.PistonContext;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.piston.PistonStructureResolver;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyConstant;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(PistonStructureResolver.class)
public abstract class PistonStructureResolverMixin {
	/**
	 * Read from this resolver so the context names the piston doing the push.
	 */
	@Shadow @Final private Level level;
	@Shadow @Final private BlockPos pistonPos;

	@Inject(method = "resolve", at = @At("HEAD"))
	private void fixedpistons$pushContext(CallbackInfoReturnable<Boolean> cir) {
		PistonContext.push(this.level, this.pistonPos);
	}

	/**
	 * Fires at every return of resolve, true or false, so the context pushed at head is removed on
	 * each normal exit.
	 */
	@Inject(method = "resolve", at = @At("RETURN"))
	private void fixedpistons$popContext(CallbackInfoReturnable<Boolean> cir) {
		PistonContext.pop();
	}

	// Replaces the fixed push limit with the strength of the piston currently being resolved
	@ModifyConstant(method = "addBlockLine", constant = @Constant(intValue = PistonAttributes.VANILLA_STRENGTH))
	private int fixedpistons$customPushLimit(int original) {
		return PistonContext.current().strength();
	}
}
