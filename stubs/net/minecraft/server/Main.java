// Stand-in for Minecraft's server: one level and the player Steve; each line read runs as a console command.
package net.minecraft.server;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.io.*;
import java.util.HashMap;
import net.minecraft.commands.*;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.permissions.PermissionSet;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.storage.DimensionDataStorage;

public final class Main {
	/**
	 * Unlike Minecraft's server main, which starts a dedicated server, this stub runs each line
	 * read from standard input as a console command.
	 */
	public static void main(String[] args) throws IOException {
		ServerLevel level = new ServerLevel(new DimensionDataStorage(new HashMap<>()));
		level.players().add(new Player("Steve", level));
		var dispatcher = new Commands().getDispatcher();
		var console = new CommandSourceStack(level, new PermissionSet(4), message -> System.out.println(message.getString()));
		BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
		for (String line = input.readLine(); line != null; line = input.readLine()) {
			try {
				if (line.endsWith("\t")) {
					System.out.println(dispatcher.getCompletionSuggestions(line.substring(0, line.length() - 1), console).join().getList());
				} else if (!line.isBlank()) {
					dispatcher.execute(line.strip(), console);
				}
			} catch (CommandSyntaxException e) {
				System.out.println(e.getMessage());
			}
		}
	}
}
