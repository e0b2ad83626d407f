// Stand-in for DataFixerUpper's Codec: names how a value is saved. Nothing is saved here.
package com.mojang.serialization;

public interface Codec<A> {
    Codec<Boolean> BOOL = new Codec<>() {};
}
