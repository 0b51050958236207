// Stand-in for Paper's player profile: the properties, such as a skin's textures, that it carries.
package com.destroystokyo.paper.profile;

import java.util.LinkedHashMap;
import java.util.Map;

public class PlayerProfile {

    private final Map<String, ProfileProperty> properties = new LinkedHashMap<>();

    public void setProperty(ProfileProperty property) {
        properties.put(property.name(), property);
    }

    public ProfileProperty getProperty(String name) {
        return properties.get(name);
    }
}
