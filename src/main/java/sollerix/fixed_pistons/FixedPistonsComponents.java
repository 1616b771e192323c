/*
 * Registers a persistent data component type named "push" in the default namespace that stores
 * PistonAttributes through its codec. Registration runs in the static initializer, so calling the
 * empty register() is what triggers it.
 */
package sollerix.fixed_pistons;

import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

public final class FixedPistonsComponents
{
	public static final DataComponentType<PistonAttributes> PUSH=Registry.register(
		BuiltInRegistries.DATA_COMPONENT_TYPE,
		Identifier.withDefaultNamespace("push"),
		DataComponentType.<PistonAttributes>builder().persistent(PistonAttributes.CODEC).build());

	private FixedPistonsComponents()
	{
	}

	public static void register()
	{
	}
}
