// Stand-in for Bukkit's materials: the blocks and menu items that the stand-in worlds and RTPPlugin use.
package org.bukkit;

public enum Material {
    AIR, GRASS_BLOCK, NETHERRACK, END_STONE, BEDROCK, LAVA;

    public boolean isAir() {
        return this == AIR;
    }

    public boolean isSolid() {
        return this != AIR && this != LAVA;
    }
}
