// Stand-in for Fabric Loader: a Java agent that applies the mixins and calls the entrypoints.
package net.fabricmc.loader;

import java.io.InputStreamReader;
import java.lang.instrument.*;
import java.net.URL;
import java.security.ProtectionDomain;
import java.util.*;
import com.google.gson.*;
import net.fabricmc.api.*;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.*;
import org.spongepowered.asm.mixin.MixinEnvironment.*;
import org.spongepowered.asm.service.MixinService;

public class Knot {
	public static final List<String> MOD_IDS = new ArrayList<>();

	public static void premain(String args, Instrumentation inst) throws Exception {
		boolean client = "client".equals(args);
		System.setProperty("mixin.service", KnotMixinService.class.getName());
		MixinBootstrap.init();
		List<JsonElement> mains = new ArrayList<>(), clients = new ArrayList<>();
		// Reads every fabric.mod.json on the system class path, without the dependency checks and
		// ordering Fabric Loader performs.
		for (URL url : Collections.list(ClassLoader.getSystemClassLoader().getResources("fabric.mod.json"))) {
			try (InputStreamReader in = new InputStreamReader(url.openStream(), "UTF-8")) {
				JsonObject mod = JsonParser.parseReader(in).getAsJsonObject();
				MOD_IDS.add(mod.get("id").getAsString());
				list(mod, "mixins").forEach(c -> Mixins.addConfiguration(c.getAsString()));
				mains.addAll(list(mod.getAsJsonObject("entrypoints"), "main"));
				clients.addAll(list(mod.getAsJsonObject("entrypoints"), "client"));
			}
		}
		var gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", Phase.class);
		gotoPhase.setAccessible(true);
		gotoPhase.invoke(null, Phase.DEFAULT);
		MixinEnvironment.getDefaultEnvironment().setSide(client ? Side.CLIENT : Side.SERVER);
		var transformer = ((KnotMixinService) MixinService.getService()).createTransformer();
		inst.addTransformer(new ClassFileTransformer() {
			public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain pd, byte[] bytes) {
				if (loader == null || redefined != null) return null;
				try {
					String dotted = name.replace('/', '.');
					byte[] result = transformer.transformClassBytes(dotted, dotted, bytes);
					return result == bytes ? null : result;
				} catch (Throwable t) {
					t.printStackTrace();
					return null;
				}
			}
		});
		// Entrypoints need a public no-arg constructor here; Fabric Loader also accepts static
		// fields and methods written as Class::member.
		for (JsonElement e : mains) {
			((ModInitializer) create(e)).onInitialize();
		}
		if (client) {
			for (JsonElement e : clients) {
				((ClientModInitializer) create(e)).onInitializeClient();
			}
		}
	}

	private static List<JsonElement> list(JsonObject o, String key) {
		return o == null || !o.has(key) ? List.of() : o.getAsJsonArray(key).asList();
	}

	private static Object create(JsonElement name) throws Exception {
		return Class.forName(name.getAsString()).getDeclaredConstructor().newInstance();
	}
}
