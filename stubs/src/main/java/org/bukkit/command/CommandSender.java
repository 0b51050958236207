// Stand-in for whoever sends commands: messages to it are printed, and an op has every permission.
package org.bukkit.command;

import org.bukkit.Server;

public class CommandSender {

    protected final Server server;
    private final String name;
    private boolean op;

    public CommandSender(Server server, String name) {
        this.server = server;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void sendMessage(String message) {
        System.out.println("to " + name + ": " + message);
    }

    public boolean hasPermission(String node) {
        return op || server.hasDefaultPermission(node);
    }

    public void setOp(boolean op) {
        this.op = op;
    }
}
