/*
 * Adds tooltip lines to piston and sticky piston stacks that show the push strength and any
 * enabled special-move flags. Strength is always shown, and the two flags appear only when they
 * are on. Each line is indented, with a grey label and colon followed by an aqua value.
 */
package sollerix.fixed_pistons;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public final class FixedPistonsTooltips {
    private FixedPistonsTooltips() {
    }

    public static void append(ItemStack stack, List<Component> tooltip) {
        if (!stack.is(Items.PISTON) && !stack.is(Items.STICKY_PISTON)) {
            return;
        }

        // A stack without the component is shown as DEFAULT, so an unmodified piston lists
        // strength 12 and no flags.
        PistonAttributes attributes = stack.get(FixedPistonsComponents.PUSH);
        if (attributes == null) {
            attributes = PistonAttributes.DEFAULT;
        }

        tooltip.add(line("tooltip.fixed-pistons.push", Integer.toString(attributes.strength())));
        if (attributes.moveImmovable()) {
            tooltip.add(line("tooltip.fixed-pistons.move_immovable", Component.translatable("options.on")));
        }
        if (attributes.moveIndestructible()) {
            tooltip.add(line("tooltip.fixed-pistons.move_indestructible", Component.translatable("options.on")));
        }
    }

    private static Component line(String key, String value) {
        return line(key, Component.literal(value));
    }

    /**
     * copy() gives a mutable component that withStyle can restyle without changing the value that
     * was passed in.
     */
    private static Component line(String key, Component value) {
        return Component.literal("  ")
                .append(Component.translatable(key).withStyle(ChatFormatting.GRAY))
                .append(Component.literal(": ").withStyle(ChatFormatting.GRAY))
                .append(value.copy().withStyle(ChatFormatting.AQUA));
    }
}
