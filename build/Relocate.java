// Build tool: copies a jar, moving the class references under one package prefix to another
// (the kotlin-android-extensions jar names the embeddable compiler's relocated packages).
import java.io.*;
import java.util.zip.*;
import org.objectweb.asm.*;
import org.objectweb.asm.commons.*;

public class Relocate {
    public static void main(String[] args) throws IOException {
        String from = args[2].replace('.', '/'), to = args[3].replace('.', '/');
        Remapper remapper = new Remapper() {
            @Override
            public String map(String name) {
                return name.startsWith(from) ? to + name.substring(from.length()) : name;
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
