/*
 * An immutable value that holds a piston's push limit and whether it may move immovable and
 * indestructible blocks. DEFAULT is VANILLA_STRENGTH 12 with both flags off. The compact
 * constructor clamps strength to 0..MAX_STRENGTH, so every instance is in range, including decoded
 * ones. The helpers read a value from an item stack's PUSH component or from command NBT that
 * accepts several key spellings, and write it back to stacks. Each helper treats a default value
 * as "nothing set" and returns empty or removes the component.
 */
package sollerix.fixed_pistons;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.item.ItemStack;

public record PistonAttributes(int strength, boolean moveImmovable, boolean moveIndestructible) {
    public static final int VANILLA_STRENGTH = 12;
    public static final int MAX_STRENGTH = 1024;
    public static final PistonAttributes DEFAULT = new PistonAttributes(VANILLA_STRENGTH, false, false);

    /**
     * Absent fields take their default values, so an empty compound decodes to DEFAULT.
     */
    public static final Codec<PistonAttributes> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Codec.INT.optionalFieldOf("strength", VANILLA_STRENGTH).forGetter(PistonAttributes::strength),
            Codec.BOOL.optionalFieldOf("move_immovable", false).forGetter(PistonAttributes::moveImmovable),
            Codec.BOOL.optionalFieldOf("move_indestructible", false).forGetter(PistonAttributes::moveIndestructible)
    ).apply(instance, PistonAttributes::new));

    public PistonAttributes {
        // For example, 5000 becomes 1024 and -3 becomes 0.
        strength = clampStrength(strength);
    }

    public static PistonAttributes of(int strength, boolean moveImmovable, boolean moveIndestructible) {
        return new PistonAttributes(strength, moveImmovable, moveIndestructible);
    }

    public static Optional<PistonAttributes> fromStack(ItemStack stack) {
        PistonAttributes attributes = stack.get(FixedPistonsComponents.PUSH);
        // A component that holds default values is reported as empty, the same as having no
        // component.
        if (attributes == null || attributes.isDefault()) {
            return Optional.empty();
        }
        return Optional.of(attributes);
    }

    public static Optional<PistonAttributes> fromCommandTag(CompoundTag tag) {
        if (tag == null) {
            return Optional.empty();
        }

        // Nested compounds are tried in the listed order, and readCompound already drops default
        // results. For example, {Push:{}, piston:{strength:20}} yields strength 20 from "piston".
        return readCompound(tag, "push")
                .or(() -> readCompound(tag, "Push"))
                .or(() -> readCompound(tag, "piston"))
                .or(() -> readCompound(tag, "Piston"))
                .or(() -> readCompound(tag, "fixed_pistons"))
                .or(() -> readCompound(tag, "FixedPistons"))
                .filter(attributes -> !attributes.isDefault())
                .or(() -> {
                    // When no nested compound gives non-default values, the tag's own top-level
                    // keys are read, so {strength:30} also works.
                    PistonAttributes direct = fromTag(tag);
                    return direct.isDefault() ? Optional.empty() : Optional.of(direct);
                });
    }

    public static void applyToStack(ItemStack stack, PistonAttributes attributes) {
        if (attributes.isDefault()) {
            stack.remove(FixedPistonsComponents.PUSH);
            return;
        }
        stack.set(FixedPistonsComponents.PUSH, attributes);
    }

    public boolean isDefault() {
        // Record equality compares all three fields after clamping, so strength 5000 and strength
        // 1024 with the same flags are equal.
        return this.equals(DEFAULT);
    }

    public boolean canMoveSpecialBlocks() {
        return moveImmovable || moveIndestructible;
    }

    private static int clampStrength(int strength) {
        return Math.clamp(strength, 0, MAX_STRENGTH);
    }

    private static Optional<PistonAttributes> readCompound(CompoundTag tag, String key) {
        return tag.getCompound(key).map(PistonAttributes::fromTag).filter(attributes -> !attributes.isDefault());
    }

    private static PistonAttributes fromTag(CompoundTag tag) {
        // The first alias whose tag gives a number wins. intValue truncates a fractional value,
        // for example 20.7 becomes 20, before the constructor clamps it.
        int strength = readNumber(tag, "strength", "Strength", "push_limit", "PushLimit", "force", "Force")
                .map(Number::intValue)
                .orElse(VANILLA_STRENGTH);
        // The aliases are checked in order, so the snake_case names take precedence over the
        // others.
        boolean moveImmovable = readBoolean(tag, "move_immovable", "MoveImmovable", "movable_obsidian", "MovableObsidian")
                .orElse(false);
        boolean moveIndestructible = readBoolean(tag, "move_indestructible", "MoveIndestructible", "movable_bedrock", "MovableBedrock")
                .orElse(false);
        return new PistonAttributes(strength, moveImmovable, moveIndestructible);
    }

    private static Optional<Number> readNumber(CompoundTag tag, String... keys) {
        for (String key : keys) {
            Tag value = tag.get(key);
            if (value == null) {
                continue;
            }

            // A key whose tag yields no number is skipped, and the next alias is tried.
            Optional<Number> number = value.asNumber();
            if (number.isPresent()) {
                return number;
            }
        }
        return Optional.empty();
    }

    private static Optional<Boolean> readBoolean(CompoundTag tag, String... keys) {
        for (String key : keys) {
            Tag value = tag.get(key);
            if (value == null) {
                continue;
            }

            Optional<Boolean> bool = value.asBoolean();
            if (bool.isPresent()) {
                return bool;
            }
        }
        return Optional.empty();
    }
}
