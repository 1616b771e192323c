// Stand-in for Minecraft's DataFixTypes; the stand-in has no data fixers.
package net.minecraft.util.datafix;

public enum DataFixTypes {
	LEVEL
}
