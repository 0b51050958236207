// Stand-in for the Paper API's static entry point: only the profile factory that heads need.
package org.bukkit;

import com.destroystokyo.paper.profile.PlayerProfile;

import java.util.UUID;

public final class Bukkit {

    public static PlayerProfile createProfile(UUID id) {
        return new PlayerProfile();
    }
}
