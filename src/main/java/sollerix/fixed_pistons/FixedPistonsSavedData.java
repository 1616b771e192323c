/*
 * Stores each customised piston's attributes for a level, keyed by block position, together with a
 * level-wide redstone_fix flag, in the level's saved-data storage. The static helpers look up the
 * instance from a ServerLevel and give defaults on any other level. The mutators call setDirty
 * only when the stored contents actually change. Default-valued attributes are never stored, so
 * the map holds only pistons that differ from the default.
 */
package sollerix.fixed_pistons;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

public final class FixedPistonsSavedData extends SavedData {
    private static final Codec<Map<String, PistonAttributes>> PISTONS_CODEC = Codec.unboundedMap(Codec.STRING, PistonAttributes.CODEC);
    /**
     * Missing fields decode to an empty map and redstone_fix true, the same state the no-argument
     * constructor creates.
     */
    public static final Codec<FixedPistonsSavedData> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            PISTONS_CODEC.optionalFieldOf("pistons", Map.of()).forGetter(data -> data.pistons),
            Codec.BOOL.optionalFieldOf("redstone_fix", Boolean.TRUE).forGetter(FixedPistonsSavedData::redstoneFix)
    ).apply(instance, FixedPistonsSavedData::new));
    public static final SavedDataType<FixedPistonsSavedData> TYPE =
            new SavedDataType<>(Identifier.fromNamespaceAndPath("fixed-pistons", "pistons"), FixedPistonsSavedData::new, CODEC, null);

    private final Map<String, PistonAttributes> pistons;
    private boolean redstoneFix;

    public FixedPistonsSavedData() {
        this(new HashMap<>(), true);
    }

    private FixedPistonsSavedData(Map<String, PistonAttributes> pistons, boolean redstoneFix) {
        // The map is copied into a HashMap because the decoded map, or the Map.of() default, may
        // not be modifiable, and set and clear change it in place.
        this.pistons = new HashMap<>(pistons);
        this.redstoneFix = redstoneFix;
    }

    public static FixedPistonsSavedData get(ServerLevel level) {
        return level.getDataStorage().computeIfAbsent(TYPE);
    }

    public static PistonAttributes getAttributes(Level level, BlockPos pos) {
        // Levels that are not ServerLevel, such as the client, always get DEFAULT because nothing
        // is stored for them.
        return level instanceof ServerLevel serverLevel ? get(serverLevel).get(pos) : PistonAttributes.DEFAULT;
    }

    public static boolean redstoneFix(Level level) {
        // Levels that are not ServerLevel report false, even though a new saved instance defaults
        // to true.
        return level instanceof ServerLevel serverLevel && get(serverLevel).redstoneFix();
    }

    public PistonAttributes get(BlockPos pos) {
        return pistons.getOrDefault(key(pos), PistonAttributes.DEFAULT);
    }

    public void set(BlockPos pos, PistonAttributes attributes) {
        // A default value removes the entry rather than storing it, and get still returns DEFAULT
        // through getOrDefault.
        if (attributes.isDefault()) {
            clear(pos);
            return;
        }

        pistons.put(key(pos), attributes);
        setDirty();
    }

    public void clear(BlockPos pos) {
        // The data is marked dirty only when an entry was actually removed, so clearing an empty
        // position writes nothing.
        if (pistons.remove(key(pos)) != null) {
            setDirty();
        }
    }

    public boolean redstoneFix() {
        return redstoneFix;
    }

    public void setRedstoneFix(boolean redstoneFix) {
        if (this.redstoneFix != redstoneFix) {
            this.redstoneFix = redstoneFix;
            setDirty();
        }
    }

    private static String key(BlockPos pos) {
        // The map key is the coordinates joined by commas, for example (10, -5, 3) becomes
        // "10,-5,3", which suits the string-keyed map codec.
        return pos.getX() + "," + pos.getY() + "," + pos.getZ();
    }
}
