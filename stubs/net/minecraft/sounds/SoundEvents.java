// Stand-in for Minecraft's SoundEvents: the sounds that the mod plays, each named by its field.
package net.minecraft.sounds;

import net.minecraft.core.Holder;

public class SoundEvents {
    public static final SoundEvent f_12090_ = new SoundEvent("f_12090_");
    public static final Holder<SoundEvent> f_12209_ = () -> new SoundEvent("f_12209_");
    public static final Holder<SoundEvent> f_12210_ = () -> new SoundEvent("f_12210_");
    public static final Holder<SoundEvent> f_12215_ = () -> new SoundEvent("f_12215_");
    public static final Holder<SoundEvent> f_12216_ = () -> new SoundEvent("f_12216_");
}
