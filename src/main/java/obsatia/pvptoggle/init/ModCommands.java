/*
 * Hooks PvPCommand into Fabric's command registration event, so it is registered on each
 * dispatcher that event supplies.
 */
package obsatia.pvptoggle.init;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;

import obsatia.pvptoggle.command.PvPCommand;

public class ModCommands {

    public static void register() {
        CommandRegistrationCallback.EVENT.register((commandDispatcher, commandRegistryAccess, registrationEnvironment) -> PvPCommand.register(commandDispatcher));
    }
}
