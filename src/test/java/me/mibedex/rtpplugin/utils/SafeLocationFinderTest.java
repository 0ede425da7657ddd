/*
 * Runs SafeLocationFinder directly on test worlds. One test checks that a nether spot lands on
 * netherrack below the bedrock roof and inside the ring. The other checks that lava ground uses up
 * every try and fails.
 */
package me.mibedex.rtpplugin.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.junit.jupiter.api.Test;

class SafeLocationFinderTest {

    @Test
    void netherSpotStandsUnderTheRoofInsideTheRing() {
        World nether = new World("world_nether", World.Environment.NETHER, Material.NETHERRACK);
        Location spot = new SafeLocationFinder(100, 200, 1).findSafeLocation(nether).join();
        // The test nether's ground tops out at y 64, so the standing height is 65.
        assertEquals(65, spot.getY());
        double distance = spot.distance(new Location(nether, 0, 65, 0));
        assertTrue(distance >= 99 && distance <= 201, "distance " + distance);
    }

    @Test
    void unsafeGroundFailsAfterItsTries() {
        World lava = new World("lava", World.Environment.NORMAL, Material.LAVA);
        assertTrue(new SafeLocationFinder(100, 200, 5).findSafeLocation(lava).isCompletedExceptionally());
    }
}
