// Part of a stand-in for the Bukkit 1.12 server API (stubs/), not Bukkit itself: the base of the
// editions' tests, which runs the edition's built classes on the stand-in server over console lines.
package standin;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.io.TempDir;
import org.yaml.snakeyaml.Yaml;

public abstract class PluginOnStandIn {
    /** The server folder. */
    @TempDir
    protected Path folder;

    @AfterEach
    void defaultVersion() {
        System.clearProperty("standin.version");
    }

    /** Writes the plug-in's config.yml in the server folder; a line "config:YAML" does it mid-run. */
    protected void config(String yaml) throws IOException {
        Path file = folder.resolve("plugins/WorldSelector/config.yml");
        Files.createDirectories(file.getParent());
        Files.write(file, yaml.getBytes(StandardCharsets.UTF_8));
    }

    /** Loads target/classes through its plugin.yml, runs the lines, and gives back each printed line. */
    protected List<String> run(String... lines) throws Exception {
        final Iterator<String> next = Arrays.asList(lines).iterator();
        BufferedReader in = new BufferedReader(new StringReader("")) {
            @Override
            public String readLine() throws IOException {
                String line = next.hasNext() ? next.next() : null;
                if (line != null && line.startsWith("config:")) {
                    config(line.substring(7));
                    return readLine();
                }
                return line;
            }
        };
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        StandInConsole.run(folder.toFile(), new File("target/classes"), in, new PrintStream(out, true, "UTF-8"));
        return Arrays.asList(out.toString("UTF-8").split("\n"));
    }

    protected static boolean any(List<String> out, String start) {
        return out.stream().anyMatch(line -> line.startsWith(start));
    }

    protected static Object yaml(Path file) throws IOException {
        return new Yaml().load(new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
    }
}
