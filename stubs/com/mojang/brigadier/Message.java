// Stand-in for Brigadier's Message: the text of a command's feedback or error.
package com.mojang.brigadier;

public interface Message {
    String getString();
}
