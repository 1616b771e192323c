/*
 * Holds a thread-local stack of attributes for the piston being processed, so deeper code can read
 * them through current() without having them passed along. Every push must be paired with a pop,
 * and nested pushes are supported. The client side pushes fully permissive attributes, while the
 * server side pushes the saved attributes for that piston's position.
 */
package sollerix.fixed_pistons;

import java.util.ArrayDeque;
import java.util.Deque;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public final class PistonContext {
    private static final ThreadLocal<Deque<PistonAttributes>> STACK = ThreadLocal.withInitial(ArrayDeque::new);
    /**
     * Maximum strength with both flags on, because the client never sees saved attributes;
     * getAttributes returns DEFAULT on levels that are not ServerLevel.
     */
    private static final PistonAttributes CLIENT_ANIMATION = PistonAttributes.of(PistonAttributes.MAX_STRENGTH, true, true);

    private PistonContext() {
    }

    public static void push(Level level, BlockPos pistonPos) {
        if (level.isClientSide()) {
            STACK.get().push(CLIENT_ANIMATION);
        } else {
            STACK.get().push(FixedPistonsSavedData.getAttributes(level, pistonPos));
        }
    }

    public static void pop() {
        Deque<PistonAttributes> stack = STACK.get();
        // A pop with no matching push is ignored instead of throwing.
        if (!stack.isEmpty()) {
            stack.pop();
        }
    }

    public static PistonAttributes current() {
        Deque<PistonAttributes> stack = STACK.get();
        // Outside any push, callers get DEFAULT behaviour.
        return stack.isEmpty() ? PistonAttributes.DEFAULT : stack.peek();
    }
}
