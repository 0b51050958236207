// Stand-in for the host's YAML configuration: SnakeYAML reads the file, and every key becomes a string
// so that dotted paths such as rewards.1.commands find it.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {

    // A file that is missing gives an empty configuration.
    public static YamlConfiguration loadConfiguration(File file) {
        try (Reader reader = Files.newBufferedReader(file.toPath())) {
            return loadConfiguration(reader);
        } catch (IOException e) {
            return new YamlConfiguration();
        }
    }

    public static YamlConfiguration loadConfiguration(Reader reader) {
        YamlConfiguration configuration = new YamlConfiguration();
        if (new Yaml().load(reader) instanceof Map<?, ?> tree) {
            configuration.root = withStringKeys(tree);
        }
        return configuration;
    }

    private static Map<String, Object> withStringKeys(Map<?, ?> tree) {
        Map<String, Object> map = new LinkedHashMap<>();
        tree.forEach((key, value) -> map.put(String.valueOf(key), value instanceof Map<?, ?> child ? withStringKeys(child) : value));
        return map;
    }
}
