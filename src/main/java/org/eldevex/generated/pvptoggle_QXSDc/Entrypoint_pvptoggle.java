/*
 * Empty class whose annotation declares a mod under the pvptoggle id.
 */
package org.eldevex.generated.pvptoggle_QXSDc;

import net.minecraftforge.fml.common.Mod;

@Mod("pvptoggle")
public class Entrypoint_pvptoggle {}
