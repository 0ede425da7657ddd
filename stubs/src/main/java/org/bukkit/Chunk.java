// Stand-in for a loaded chunk.
package org.bukkit;

public class Chunk {
}
