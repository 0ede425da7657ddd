package me.mibedex.rtpplugin.utils;

import java.util.Random;
import java.util.concurrent.CompletableFuture;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

/**
 * Looks for a random spot in a ring around 0,0 with solid ground and two blocks of air above it,
 * loading each tried chunk asynchronously.
 */
public class SafeLocationFinder {

    /** The nether's bedrock roof is at y 127, so its scan starts just below. */
    private static final int NETHER_SCAN_TOP = 126;

    private final int minRadius;
    private final int maxRadius;
    private final int maxAttempts;
    private final Random random = new Random();

    public SafeLocationFinder(int minRadius, int maxRadius, int maxAttempts) {
        this.minRadius = minRadius;
        this.maxRadius = maxRadius;
        this.maxAttempts = maxAttempts;
    }

    /**
     * Completes exceptionally when maxAttempts tries found no safe spot.
     */
    public CompletableFuture<Location> findSafeLocation(World world) {
        return tryLocation(world, maxAttempts);
    }

    private CompletableFuture<Location> tryLocation(World world, int attemptsLeft) {
        // Zero or negative attempts fail at once, before any chunk is loaded.
        if (attemptsLeft <= 0) {
            return CompletableFuture.failedFuture(new IllegalStateException("No safe location found in " + world.getName()));
        }
        double angle = random.nextDouble() * 2 * Math.PI;
        // The radius is uniform, so spots crowd toward the inner edge; min 100, max 200 and a draw
        // of 0.5 give 150.
        double distance = minRadius + random.nextDouble() * (maxRadius - minRadius);
        // Floor rather than a cast, so -0.3 becomes -1, the block it lies in.
        int x = (int) Math.floor(Math.cos(angle) * distance);
        int z = (int) Math.floor(Math.sin(angle) * distance);

        // x >> 4 is the chunk coordinate, also for negatives: -1 >> 4 is -1.
        return world.getChunkAtAsync(x >> 4, z >> 4).thenCompose(chunk -> {
            Location location = findGround(world, x, z);
            // Each failed column retries with one attempt fewer.
            return location != null ? CompletableFuture.completedFuture(location) : tryLocation(world, attemptsLeft - 1);
        });
    }

    /**
     * Scans the column from the top down; the first block that is not air must be safe ground,
     * except in the nether, where the scan goes on down past unsafe blocks under the roof.
     */
    private Location findGround(World world, int x, int z) {
        boolean nether = world.getEnvironment() == World.Environment.NETHER;
        for (int y = nether ? NETHER_SCAN_TOP : world.getMaxHeight() - 1; y >= world.getMinHeight(); y--) {
            Material ground = world.getType(x, y, z);
            if (ground.isAir()) {
                continue;
            }
            if (ground.isSolid() && world.getType(x, y + 1, z).isAir() && world.getType(x, y + 2, z).isAir()) {
                // Centred on the block above the ground: ground at y 64 gives y 65.
                return new Location(world, x + 0.5, y + 1, z + 0.5);
            }
            if (!nether) {
                return null;
            }
        }
        return null;
    }
}
