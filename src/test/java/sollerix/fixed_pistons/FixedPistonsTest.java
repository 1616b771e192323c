/*
 * Exercises the mod end to end. Commands run through the dispatcher as a permission-4 console
 * whose feedback is collected, and the results are checked through FixedPistonsSavedData, block
 * states, drops and tooltips. JUnit builds a fresh instance per test, so the level, commands and
 * saved data are never shared between tests. Within one test, the disk map is reused to simulate a
 * reload. Helpers place everything at y 64, z 0 and address positions by x alone.
 */
package sollerix.fixed_pistons;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.*;
import net.minecraft.commands.*;
import net.minecraft.core.*;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.permissions.PermissionSet;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.*;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.piston.PistonBaseBlock;
import net.minecraft.world.level.storage.DimensionDataStorage;
import org.junit.jupiter.api.Test;

class FixedPistonsTest {
	/**
	 * A second ServerLevel built on this same map sees what saveAndJoin wrote, which is how the
	 * reload test works.
	 */
	private final Map<Identifier, Tag> disk = new HashMap<>();
	private final ServerLevel level = new ServerLevel(new DimensionDataStorage(disk));
	private final Commands commands = new Commands();
	private final List<String> feedback = new ArrayList<>();
	/**
	 * Permission 4 passes the command requirement; each feedback message is appended so a test can
	 * read the last one.
	 */
	private final CommandSourceStack console = new CommandSourceStack(level, new PermissionSet(4), message -> feedback.add(message.getString()));
	/**
	 * Target of give and the player who breaks blocks in the drop test.
	 */
	private final Player steve = new Player("Steve", level);

	/**
	 * Returns the command's result, so a handled refusal shows as 0 and success as 1, while parse
	 * errors throw.
	 */
	private int run(String command) throws CommandSyntaxException {
		return commands.getDispatcher().execute(command, console);
	}

	/**
	 * Returns the exception's message so a test can assert the exact wording.
	 */
	private String fails(String command) {
		return assertThrows(CommandSyntaxException.class, () -> run(command)).getMessage();
	}

	private static BlockPos pos(int x) {
		return new BlockPos(x, 64, 0);
	}

	/**
	 * A position with nothing stored reads as PistonAttributes.DEFAULT, as the clear and
	 * unloaded-placement checks rely on.
	 */
	private PistonAttributes stored(int x) {
		return FixedPistonsSavedData.get(level).get(pos(x));
	}

	/**
	 * Always inspects the piston at x 0.
	 */
	private boolean extended() {
		return level.getBlockState(pos(0)).getValue(PistonBaseBlock.EXTENDED);
	}

	@Test
	void startRegistersPushAndFixedpistonsSetAndClearWorkOnLoadedPistonsForGamemasters() throws CommandSyntaxException {
		// The push component type must be registered under the id push.
		assertEquals(FixedPistonsComponents.PUSH, BuiltInRegistries.DATA_COMPONENT_TYPE.get(Identifier.parse("push")).orElseThrow());
		run("setblock 0 64 0 sticky_piston");
		assertEquals(1, run("fixedpistons set 0 64 0 20 true false"));
		assertEquals(PistonAttributes.of(20, true, false), stored(0));
		// x 1 holds no piston, so set reports through feedback and returns 0 instead of throwing.
		assertEquals(0, run("fixedpistons set 1 64 0 20 true false"));
		assertEquals("That block is not a piston.", feedback.getLast());
		assertEquals(1, run("fixedpistons clear 0 64 0"));
		assertEquals(PistonAttributes.DEFAULT, stored(0));
		fails("fixedpistons set 0 64 300 20 true false");
		// Permission 0 fails the requirement, so the literal is not matched and execution throws.
		assertThrows(CommandSyntaxException.class, () -> commands.getDispatcher().execute("fixedpistons clear 0 64 0", new CommandSourceStack(level, new PermissionSet(0), null)));
		// Strength 1025 is rejected while parsing, matching the 1024 cap seen when force 5000 is
		// clamped in the block-data test.
		fails("fixedpistons set 0 64 0 1025 true false");
	}

	@Test
	void attributesAndRedstoneFixSurviveSaveAndReload() throws CommandSyntaxException {
		run("setblock 0 64 0 piston");
		run("fixedpistons set 0 64 0 64 false true");
		run("fixedpistons redstone_fix false");
		// Both the per-position attributes and the redstone_fix flag must come back from the map
		// in the new level.
		level.getDataStorage().saveAndJoin();
		ServerLevel reloaded = new ServerLevel(new DimensionDataStorage(disk));
		assertEquals(PistonAttributes.of(64, false, true), FixedPistonsSavedData.getAttributes(reloaded, pos(0)));
		assertFalse(FixedPistonsSavedData.redstoneFix(reloaded));
	}

	/** An east-facing piston at x 0 with blocks at x 1 to length, powered from its north side. */
	private static boolean extendsWith(String push, int length, String block) throws CommandSyntaxException {
		// A new instance per call gives each case its own level, so one test can try several
		// setups.
		FixedPistonsTest test = new FixedPistonsTest();
		test.run("setblock 0 64 0 piston[facing=east]{push:{" + push + "}}");
		// Filling x 1 to length puts exactly length blocks in front of the east-facing piston.
		test.run("fill 1 64 0 " + length + " 64 0 " + block);
		// The redstone block at z -1 is the piston's northern neighbour, so placing it triggers
		// the push at once.
		test.run("setblock 0 64 -1 redstone_block");
		// An extended piston must have moved the row one block east, making x length+1 non-air;
		// the two checks must agree.
		assertEquals(test.extended(), !test.level.getBlockState(pos(length + 1)).isAir());
		return test.extended();
	}

	@Test
	void pistonPushesAtMostItsStrength() throws CommandSyntaxException {
		// Strength 20 moves a row of 20 but not 21. With no push data the limit is the game's
		// default of 12. Strength 0 cannot move even one block.
		assertTrue(extendsWith("strength:20", 20, "stone"));
		assertFalse(extendsWith("strength:20", 21, "stone"));
		assertTrue(extendsWith("", 12, "stone"));
		assertFalse(extendsWith("", 13, "stone"));
		assertFalse(extendsWith("strength:0", 1, "stone"));

		// Level(true), named client, is driven with setBlock directly; with 13 stones the row
		// still reaches x 14, unlike the 13-block server case above, which fails.
		Level client = new Level(true);
		client.setBlock(pos(0), Blocks.PISTON.defaultBlockState().setValue(PistonBaseBlock.FACING, Direction.EAST), 3);
		for (int x = 1; x <= 13; x++) {
			client.setBlock(pos(x), Blocks.STONE.defaultBlockState(), 3);
		}
		client.setBlock(new BlockPos(0, 64, -1), Blocks.REDSTONE_BLOCK.defaultBlockState(), 3);
		assertTrue(client.getBlockState(pos(14)).is(Blocks.STONE));
	}

	@Test
	void flagsLetPistonsMoveObsidianAndBedrock() throws CommandSyntaxException {
		// move_immovable covers obsidian but not bedrock, move_indestructible covers bedrock, and
		// without flags neither moves.
		assertTrue(extendsWith("move_immovable:true", 1, "obsidian"));
		assertFalse(extendsWith("move_immovable:true", 1, "bedrock"));
		assertFalse(extendsWith("", 1, "obsidian"));
		assertTrue(extendsWith("move_indestructible:true", 1, "bedrock"));
		assertFalse(extendsWith("", 1, "bedrock"));

		// Power is turned on and then off by swapping the redstone block for stone. The obsidian
		// must be pulled back to x 1, so the pull also uses the sticky piston's attributes.
		run("setblock 0 64 0 sticky_piston[facing=east]{push:{move_immovable:true}}");
		run("setblock 1 64 0 obsidian");
		run("setblock 0 64 -1 redstone_block");
		run("setblock 0 64 -1 stone");
		assertTrue(level.getBlockState(pos(1)).is(Blocks.OBSIDIAN));
	}

	@Test
	void redstoneFixStopsQuasiConnectivity() throws CommandSyntaxException {
		// The redstone block two above the piston can power it only through quasi-connectivity.
		// The redstone fix is on by default, so the piston stays retracted.
		run("setblock 0 66 0 redstone_block");
		run("setblock 0 64 0 piston[facing=east]");
		assertFalse(extended());
		run("fixedpistons redstone_fix false");
		// The stone below only gives a block update, so the piston re-checks its power once the
		// fix is off.
		run("setblock 0 63 0 stone");
		assertTrue(extended());
	}

	private ItemStack give(String item) throws CommandSyntaxException {
		// Steve must be in the level's player list for give to find him by name; each call adds
		// him again.
		level.players().add(steve);
		run("give Steve " + item);
		// The given stack is taken as the last inventory entry.
		return steve.getInventory().getLast();
	}

	private PistonAttributes droppedPush() {
		// Reads the push component of the most recently added entity, which must be the dropped
		// ItemEntity.
		return ((ItemEntity) level.entities.getLast()).getItem().get(FixedPistonsComponents.PUSH);
	}

	@Test
	void giveAndPlaceCarryThePushComponentAndAPlainPistonClearsIt() throws CommandSyntaxException {
		ItemStack stack = give("piston[push={strength:20,move_immovable:true}]");
		assertEquals(PistonAttributes.of(20, true, false), stack.get(FixedPistonsComponents.PUSH));
		// A misspelled component key makes give throw.
		fails("give Steve piston[pushh={strength:20}]");

		BlockItem piston = (BlockItem) Items.PISTON;
		// y 400 counts as outside the loaded area here, so placing fails and nothing is stored.
		BlockPos unloaded = new BlockPos(0, 400, 0);
		assertFalse(piston.place(new BlockPlaceContext(level, unloaded, stack)));
		assertEquals(PistonAttributes.DEFAULT, FixedPistonsSavedData.get(level).get(unloaded));
		assertTrue(piston.place(new BlockPlaceContext(level, pos(0), stack)));
		assertEquals(PistonAttributes.of(20, true, false), stored(0));

		// Stale data at x 5 must be cleared when a piston item without the push component is
		// placed there.
		FixedPistonsSavedData.get(level).set(pos(5), PistonAttributes.of(30, false, false));
		assertTrue(piston.place(new BlockPlaceContext(level, pos(5), new ItemStack(Items.PISTON))));
		assertEquals(PistonAttributes.DEFAULT, stored(5));
	}

	@Test
	void breakingACustomPistonDropsItsAttributesAndTooltipsShowThem() throws CommandSyntaxException {
		run("setblock 0 64 0 piston{push:{strength:64}}");
		// The destroy mode breaks the old piston with drops, so the drop carries strength 64 with
		// both flags false.
		run("setblock 0 64 0 stone destroy");
		assertEquals(PistonAttributes.of(64, false, false), droppedPush());
		run("setblock 3 64 0 piston{push:{strength:30}}");
		// A player breaking the block also drops the attributes and clears the stored entry.
		steve.destroyBlock(pos(3));
		assertEquals(PistonAttributes.of(30, false, false), droppedPush());
		assertEquals(PistonAttributes.DEFAULT, stored(3));
		// A plain piston drops an item with no push component at all, not one holding DEFAULT.
		run("setblock 0 64 0 piston");
		steve.destroyBlock(pos(0));
		assertNull(droppedPush());

		// The tooltip shows the name, then the strength, then only the flags that are on. A plain
		// piston still ends with the default strength of 12.
		List<Component> lines = give("piston[push={strength:20,move_immovable:true}]").getTooltipLines(Item.TooltipContext.EMPTY, null, TooltipFlag.NORMAL);
		assertEquals(List.of("Piston", "  Push strength: 20", "  Moves immovable blocks: ON"), lines.stream().map(Component::getString).toList());
		assertEquals("  Push strength: 12", new ItemStack(Items.PISTON).getTooltipLines(Item.TooltipContext.EMPTY, null, TooltipFlag.NORMAL).getLast().getString());
	}

	@Test
	void setblockAndFillTakePseudoPropertiesAndBlockData() throws CommandSyntaxException {
		// Pseudo-properties mix with real ones inside the brackets, accept = or : and aliases such
		// as immovable, while facing still sets the block state.
		run("setblock 0 64 0 piston[facing=up,strength=20,immovable:true]");
		assertEquals(Direction.UP, level.getBlockState(pos(0)).getValue(PistonBaseBlock.FACING));
		assertEquals(PistonAttributes.of(20, true, false), stored(0));
		// Re-placing a piston without pseudo-properties resets its stored data to DEFAULT.
		run("setblock 0 64 0 piston[facing=down]");
		assertEquals(PistonAttributes.DEFAULT, stored(0));

		// fill gives every filled position the same attributes, and push_limit is taken as a
		// strength alias.
		run("fill 1 64 0 2 64 0 sticky_piston[push_limit=30]");
		assertEquals(stored(1), stored(2));
		assertEquals(PistonAttributes.of(30, false, false), stored(2));
		// Block data under a Piston key also works: force 5000 is clamped to 1024, and
		// movable_bedrock:1b sets move_indestructible.
		run("setblock 3 64 0 piston{Piston:{force:5000,movable_bedrock:1b}}");
		assertEquals(PistonAttributes.of(1024, false, true), stored(3));
		// A non-numeric strength ends in the game's missing-property error, not a number error.
		assertEquals("Block minecraft:piston does not have property 'strength'", fails("setblock 0 64 0 piston[strength=abc]"));
	}

	private List<String> complete(String line) {
		// Joins the future and keeps only the suggestion texts, in the order returned.
		return commands.getDispatcher().getCompletionSuggestions(line, console).join().getList();
	}

	@Test
	void completionOffersPistonKeysAndKeepsTheGamesSuggestions() {
		// Inside piston[ the game's facing and extended come first, followed by the three push
		// keys.
		assertEquals(List.of("facing", "extended", "strength", "move_immovable", "move_indestructible"), complete("setblock 0 64 0 piston["));
		// After a complete key, the only suggestion is the : separator.
		assertEquals(List.of(":"), complete("fill 0 64 0 1 64 0 piston[strength"));
		assertEquals(List.of("strength", "move_immovable", "move_indestructible"), complete("give Steve piston[push={"));
		// Outside piston brackets, the game's block-id suggestions are left untouched.
		assertEquals(List.of("minecraft:stone"), complete("setblock 0 64 0 sto"));
	}
}
