// Stand-in for the server console, which has every permission.
package org.bukkit.command;

import org.bukkit.Server;

public class ConsoleCommandSender extends CommandSender {

    public ConsoleCommandSender(Server server) {
        super(server, "CONSOLE");
        setOp(true);
    }
}
