// Stand-in for Bukkit's command sender: an Adventure audience that can take plain text and has permissions.
package org.bukkit.command;

import net.kyori.adventure.audience.Audience;

public interface CommandSender extends Audience {

    void sendMessage(String message);

    boolean hasPermission(String permission);
}
