// Stand-in for Fabric API's AttachmentRegistry: builds attachment types.
package net.fabricmc.fabric.api.attachment.v1;

import com.mojang.serialization.Codec;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;

public class AttachmentRegistry {

    public static <A> Builder<A> builder() {
        return new Builder<>();
    }

    public static class Builder<A> {
        private Supplier<A> initializer;
        private Codec<A> codec;
        private boolean copyOnDeath;

        public Builder<A> copyOnDeath() {
            this.copyOnDeath = true;
            return this;
        }

        public Builder<A> initializer(Supplier<A> initializer) {
            this.initializer = initializer;
            return this;
        }

        public Builder<A> persistent(Codec<A> codec) {
            this.codec = codec;
            return this;
        }

        /**
         * Only builds the record and registers nothing, unlike Fabric, which records the type
         * under its id.
         */
        public AttachmentType<A> buildAndRegister(ResourceLocation id) {
            return new AttachmentType<>(id, initializer, codec, copyOnDeath);
        }
    }
}
