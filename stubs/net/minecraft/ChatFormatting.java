// Stand-in for Minecraft's ChatFormatting: the colours that the mod gives its texts.
package net.minecraft;

public enum ChatFormatting {
    GOLD, RED, YELLOW, GREEN, WHITE, GRAY
}
