// Stand-in world: ground of one material up to y 64, air above, and in the nether a bedrock roof at y 127.
package org.bukkit;

import java.util.concurrent.CompletableFuture;

public class World {

    public enum Environment { NORMAL, NETHER, THE_END }

    private final String name;
    private final Environment environment;
    private final Material ground;

    public World(String name, Environment environment, Material ground) {
        this.name = name;
        this.environment = environment;
        this.ground = ground;
    }

    public String getName() {
        return name;
    }

    public Environment getEnvironment() {
        return environment;
    }

    public int getMinHeight() {
        return 0;
    }

    public int getMaxHeight() {
        return 256;
    }

    public Material getType(int x, int y, int z) {
        if (y == 127 && environment == Environment.NETHER) {
            return Material.BEDROCK;
        }
        return y >= 0 && y <= 64 ? ground : Material.AIR;
    }

    /**
     * Completes at once, unlike Paper, which may load or generate the chunk later.
     */
    public CompletableFuture<Chunk> getChunkAtAsync(int x, int z) {
        return CompletableFuture.completedFuture(new Chunk());
    }
}
