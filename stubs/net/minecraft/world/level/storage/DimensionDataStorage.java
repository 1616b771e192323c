// Stand-in for Minecraft's DimensionDataStorage; a map of tags stands in for the files on disk.
package net.minecraft.world.level.storage;

import java.util.*;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.saveddata.*;

public class DimensionDataStorage {
	private final Map<SavedDataType<?>, SavedData> cache = new HashMap<>();
	private final Map<Identifier, Tag> disk;

	public DimensionDataStorage(Map<Identifier, Tag> disk) { this.disk = disk; }

	public <T extends SavedData> T computeIfAbsent(SavedDataType<T> type) {
		// The type's data fix type is never applied here, while Minecraft updates old saved data
		// through it when loading.
		return (T) cache.computeIfAbsent(type, key -> disk.containsKey(type.id()) ? type.codec().decode(disk.get(type.id())) : type.constructor().get());
	}

	public void saveAndJoin() {
		cache.forEach((type, data) -> {
			if (data.isDirty()) {
				disk.put(type.id(), encode(type, data));
				data.setDirty(false);
			}
		});
	}

	private static <T extends SavedData> Tag encode(SavedDataType<T> type, SavedData data) {
		return type.codec().encode((T) data);
	}
}
