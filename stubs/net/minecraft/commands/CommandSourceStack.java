// Stand-in for Minecraft's CommandSourceStack.
package net.minecraft.commands;

import java.util.function.*;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.permissions.PermissionSet;

public class CommandSourceStack {
	private final ServerLevel level;
	private final PermissionSet permissions;
	private final Consumer<Component> output;

	public CommandSourceStack(ServerLevel level, PermissionSet permissions, Consumer<Component> output) {
		this.level = level;
		this.permissions = permissions;
		this.output = output;
	}

	public ServerLevel getLevel() { return level; }
	public PermissionSet permissions() { return permissions; }
	/**
	 * The broadcastToAdmins flag is ignored here; Minecraft also echoes the message to operators
	 * when it is true.
	 */
	public void sendSuccess(Supplier<Component> message, boolean broadcastToAdmins) { output.accept(message.get()); }
	public void sendFailure(Component message) { output.accept(message); }
}
