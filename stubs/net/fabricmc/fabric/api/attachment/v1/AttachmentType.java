// Stand-in for Fabric API's AttachmentType: names a value kept per entity.
package net.fabricmc.fabric.api.attachment.v1;

import com.mojang.serialization.Codec;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;

public record AttachmentType<A>(ResourceLocation identifier, Supplier<A> initializer, Codec<A> persistenceCodec, boolean copyOnDeath) {
}
