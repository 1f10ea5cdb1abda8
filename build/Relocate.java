// Build tool: copies a jar, moving the class references under each given prefix to its new one,
// the first pair that matches winning (the kotlin-android-extensions jar names the embeddable
// compiler's relocated packages; SmartRefreshLayout names the Android support library, which
// Jetifier would move to AndroidX).
import java.io.*;
import java.util.zip.*;
import org.objectweb.asm.*;
import org.objectweb.asm.commons.*;

public class Relocate {
    public static void main(String[] args) throws IOException {
        Remapper remapper = new Remapper() {
            @Override
            public String map(String name) {
                for (int i = 2; i + 1 < args.length; i += 2) {
                    String from = args[i].replace('.', '/'), to = args[i + 1].replace('.', '/');
                    if (name.startsWith(from)) {
                        return to + name.substring(from.length());
                    }
                }
                return name;
            }
        };
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(args[0]));
             ZipOutputStream out = new ZipOutputStream(new FileOutputStream(args[1]))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                byte[] data = in.readAllBytes();
                if (e.getName().endsWith("services/org.jetbrains.kotlin.compiler.plugin.ComponentRegistrar")) {
                    continue;
                }
                if (e.getName().endsWith(".class")) {
                    ClassWriter w = new ClassWriter(0);
                    new ClassReader(data).accept(new ClassRemapper(w, remapper), 0);
                    data = w.toByteArray();
                }
                out.putNextEntry(new ZipEntry(e.getName()));
                out.write(data);
            }
        }
    }
}
