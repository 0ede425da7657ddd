// Stand-in for Bukkit's sounds: a few of them, named as the server names them.
package org.bukkit;

public enum Sound {
    ENTITY_ENDERMAN_TELEPORT, ENTITY_PLAYER_LEVELUP
}
