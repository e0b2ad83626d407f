/*
 * Mod entry point that registers the commands and event handlers, and holds shared state: the
 * config instance and a per-player boolean attachment.
 */
package obsatia.pvptoggle;

import com.mojang.serialization.Codec;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.attachment.v1.AttachmentRegistry;
import net.fabricmc.fabric.api.attachment.v1.AttachmentType;
import net.minecraft.resources.ResourceLocation;

import obsatia.pvptoggle.config.PvPToggleConfig;
import obsatia.pvptoggle.init.ModCommands;
import obsatia.pvptoggle.init.ModEvents;

public class PvPToggle implements ModInitializer {
	public static final PvPToggleConfig PVP_TOGGLE_CONFIG = PvPToggleConfig.getInstance();
	public static final String MOD_ID = "pvptoggle";
	/**
	 * Per-player PvP flag. It starts as true when unset, is saved with the player through the
	 * boolean codec and is copied across death.
	 */
	public static final AttachmentType<Boolean> PVP_TOGGLE_ATTACHMENT = AttachmentRegistry.<Boolean>builder()
			.copyOnDeath()
			.initializer(() -> true)
			.persistent(Codec.BOOL)
			.buildAndRegister(ResourceLocation.m_214293_(MOD_ID, "pvp_toggle"));
	
	@Override
	public void onInitialize() {
		// Register commands and event handlers
		ModCommands.register();
		ModEvents.register();
	}
}
