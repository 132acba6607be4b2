// Part of a stand-in for the Bukkit 1.12 server API (stubs/), not Bukkit itself:
// a plug-in's config.yml, YAML through snakeyaml, with the jar's config.yml as its defaults.
package standin;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.FileConfigurationOptions;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class StandInConfig extends FileConfiguration {
    private final File file;
    private final Map<String, Object> root;
    private final Map<String, Object> defaults;
    private boolean copyDefaults;

    StandInConfig(File file, URL defaults) {
        this.file = file;
        try {
            // A file or defaults that cannot be read or parsed throw here, where Bukkit's loading
            // logs the problem and goes on with an empty config.
            root = file.exists() ? read(new FileInputStream(file)) : new LinkedHashMap<String, Object>();
            this.defaults = defaults == null ? new LinkedHashMap<String, Object>() : read(defaults.openStream());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static Map<String, Object> read(InputStream in) throws IOException {
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            Map<String, Object> map = new Yaml().load(reader);
            return map == null ? new LinkedHashMap<String, Object>() : map;
        }
    }

    /** The value at a dotted path of the file, or else of the defaults; null when neither has it. */
    private Object get(String path) {
        Object value = find(root, path);
        return value != null ? value : find(defaults, path);
    }

    private static Object find(Object section, String path) {
        for (String key : path.split("\\.")) {
            if (!(section instanceof Map)) {
                return null;
            }
            section = ((Map<?, ?>) section).get(key);
        }
        return section;
    }

    @Override
    public String getString(String path) {
        Object value = get(path);
        return value == null ? null : value.toString();
    }

    @Override
    public int getInt(String path) {
        Object value = get(path);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    @Override
    public boolean getBoolean(String path) {
        return Boolean.TRUE.equals(get(path));
    }

    @Override
    public double getDouble(String path) {
        Object value = get(path);
        return value instanceof Number ? ((Number) value).doubleValue() : 0.0;
    }

    @Override
    public List<String> getStringList(String path) {
        Object value = get(path);
        List<String> list = new ArrayList<>();
        if (value instanceof List) {
            for (Object item : (List<?>) value) {
                // Every element becomes its text, including null and nested lists or maps, where
                // Bukkit keeps only strings and primitive wrappers and skips the rest.
                list.add(String.valueOf(item));
            }
        }
        return list;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void set(String path, Object value) {
        String[] keys = path.split("\\.");
        Map<String, Object> section = root;
        for (int i = 0; i < keys.length - 1; i++) {
            Object next = section.get(keys[i]);
            if (!(next instanceof Map)) {
                next = new LinkedHashMap<String, Object>();
                section.put(keys[i], next);
            }
            section = (Map<String, Object>) next;
        }
        // A null value is stored under the key, where Bukkit removes the key; reads still fall
        // through to the default, and save writes the key as null unless copyDefaults fills it
        // from the defaults.
        section.put(keys[keys.length - 1], value);
    }

    @Override
    public FileConfigurationOptions options() {
        return new FileConfigurationOptions() {
            @Override
            public FileConfigurationOptions copyDefaults(boolean value) {
                copyDefaults = value;
                return this;
            }
        };
    }

    /** Writes the file; with copyDefaults on, every default key the file lacks is written too. */
    public void save() {
        if (copyDefaults) {
            merge(defaults, root);
        }
        file.getParentFile().mkdirs();
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            new Yaml(options).dump(root, writer);
        } catch (IOException e) {
            // A failed write throws, where Bukkit's JavaPlugin.saveConfig catches the IOException
            // and only logs it.
            throw new UncheckedIOException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static void merge(Map<String, Object> from, Map<String, Object> into) {
        for (Map.Entry<String, Object> entry : from.entrySet()) {
            Object have = into.get(entry.getKey());
            if (entry.getValue() instanceof Map && (have == null || have instanceof Map)) {
                if (have == null) {
                    into.put(entry.getKey(), have = new LinkedHashMap<String, Object>());
                }
                merge((Map<String, Object>) entry.getValue(), (Map<String, Object>) have);
            } else if (have == null) {
                into.put(entry.getKey(), entry.getValue());
            }
        }
    }
}
