// Build step run by the pom (generate-sources): unpacks the AAR dependencies onto the class path,
// rewrites copies of their resources so Debian's aapt (aapt1) accepts them, and runs aapt once to make
// R.java for the app package, the extra packages and each library, plus the binary resources for Robolectric.
// Usage: java AndroidPrep.java <project dir> <build dir> <extra packages, colon separated>
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.MessageDigest;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

public class AndroidPrep {
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";
    /**
     * Set once in main from the arguments; android is build/android, which holds the downloaded
     * AARs, the unpacked copies, the stamp and the aapt output.
     */
    static Path project, build, android;
    /**
     * Filled by note during the rewrites and written to res-rewrites.txt before aapt runs.
     */
    static final StringBuilder log = new StringBuilder();
    /**
     * Null until frameworkAttrs() fills it, then reused for every file.
     */
    static Set<String> frameworkAttrs;

    public static void main(String[] args) throws Exception {
        project = Paths.get(args[0]).toAbsolutePath();
        build = Paths.get(args[1]).toAbsolutePath();
        android = build.resolve("android");
        String extra = args.length > 2 ? args[2] : "";
        List<Path> mainAars = list(android.resolve("aar-main"));
        List<Path> allAars = list(android.resolve("aar-all"));
        Path res = project.resolve("src/main/res"), manifest = project.resolve("src/main/AndroidManifest.xml");
        // The stamp covers the AAR bytes, the manifest, this script, every file under res and
        // assets, and the extra packages. A change to any of them forces a full rerun.
        String stamp = digest(mainAars, allAars, res, manifest, extra);
        Path stampFile = android.resolve("prep.stamp");
        // The outputs are also checked, so a deleted classes folder or resources.ap_ triggers a
        // rerun even when the stamp matches.
        if (Files.exists(stampFile) && Files.readString(stampFile).equals(stamp)
                && Files.exists(build.resolve("classes")) && Files.exists(android.resolve("resources.ap_"))) {
            System.out.println("[android-prep] up to date");
            return;
        }
        Set<String> mainNames = new HashSet<>();
        for (Path p : mainAars) mainNames.add(p.getFileName().toString());
        List<String> resDirs = new ArrayList<>();
        Set<String> packages = new LinkedHashSet<>();
        for (String p : extra.split(":")) if (!p.isBlank()) packages.add(p.trim());
        for (Path aar : allAars) {
            String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
            Path dir = android.resolve("aar").resolve(name);
            // Each AAR is unpacked into a fresh folder, because rewrite changes these files in
            // place and must not see an earlier run's edits.
            deleteTree(dir);
            unzip(aar, dir);
            // Names are compared, so an AAR also present in aar-main unpacks into classes, and
            // every other AAR into test-classes.
            Path classesOut = build.resolve(mainNames.contains(aar.getFileName().toString()) ? "classes" : "test-classes");
            Path jar = dir.resolve("classes.jar");
            if (Files.exists(jar)) unzip(jar, classesOut);
            Path libs = dir.resolve("libs");
            if (Files.isDirectory(libs)) for (Path j : list(libs)) if (j.toString().endsWith(".jar")) unzip(j, classesOut);
            Path r = dir.resolve("res");
            // An empty res folder counts as no resources and is not passed to aapt.
            boolean hasRes = Files.isDirectory(r) && !list(r).isEmpty();
            Path rtxt = dir.resolve("R.txt");
            boolean hasR = Files.exists(rtxt) && Files.size(rtxt) > 0;
            if (hasRes) {
                rewrite(name, r);
                resDirs.add(r.toString());
            }
            // A library with an R.txt but no resources still needs its package listed, so that
            // aapt writes an R class for it.
            if (hasRes || hasR) {
                // Only the first package= attribute in the library manifest is used; if none is
                // found, no package is added.
                Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(dir.resolve("AndroidManifest.xml")));
                if (m.find()) packages.add(m.group(1));
            }
        }
        Files.writeString(android.resolve("res-rewrites.txt"), log.toString());
        Path rOut = build.resolve("generated-sources/r");
        deleteTree(rOut);
        Files.createDirectories(rOut);
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", manifest.toString(), "-I", FRAMEWORK, "-S", res.toString()));
        Path assets = project.resolve("src/main/assets");
        // The assets folder is passed with -A only when it exists, which keeps aapt from being
        // given a missing path.
        if (Files.isDirectory(assets)) { cmd.add("-A"); cmd.add(assets.toString()); }
        for (String d : resDirs) { cmd.add("-S"); cmd.add(d); }
        // This package is removed from --extra-packages; the final count at 86 adds one for the
        // manifest's own package.
        packages.remove("com.bstupos.dishes");
        cmd.addAll(List.of("--extra-packages", String.join(":", packages), "-J", rOut.toString(),
                "-F", android.resolve("resources.ap_").toString()));
        // The command is saved before it runs, so the error at 78 can point to it.
        Files.writeString(android.resolve("aapt-command.txt"), String.join(" ", cmd) + "\n");
        // inheritIO sends aapt's output straight to the build log.
        Process proc = new ProcessBuilder(cmd).inheritIO().start();
        if (proc.waitFor() != 0) throw new IllegalStateException("aapt failed: see " + android.resolve("aapt-command.txt"));
        try (Stream<Path> s = Files.walk(rOut)) {
            for (Path f : s.filter(p -> p.toString().endsWith(".java")).collect(Collectors.toList())) {
                // (?s) lets the non-greedy pattern remove block comments that span several lines
                // from each generated R.java.
                String t = Files.readString(f).replaceAll("(?s)/\\*.*?\\*/", "");
                Files.writeString(f, t);
            }
        }
        // The stamp is written last, so a run that fails at any earlier step leaves the old stamp
        // in place and the next run starts over.
        Files.writeString(stampFile, stamp);
        System.out.println("[android-prep] " + allAars.size() + " AARs, " + resDirs.size() + " res folders, R for "
                + (packages.size() + 1) + " packages");
    }

    static List<Path> list(Path dir) throws IOException {
        // A missing folder gives an empty, modifiable list rather than an error.
        if (!Files.isDirectory(dir)) return new ArrayList<>();
        // Sorting makes the unpack order, and so which file wins on overwrite, repeatable from run
        // to run.
        try (Stream<Path> s = Files.list(dir)) { return s.sorted().collect(Collectors.toList()); }
    }

    static String digest(List<Path> a, List<Path> b, Path res, Path manifest, String extra) throws Exception {
        MessageDigest md = MessageDigest.getInstance("SHA-256");
        List<Path> all = new ArrayList<>(a);
        all.addAll(b);
        all.add(manifest);
        all.add(project.resolve("build/AndroidPrep.java"));
        if (Files.isDirectory(res)) try (Stream<Path> s = Files.walk(res)) { s.filter(Files::isRegularFile).sorted().forEach(all::add); }
        Path assets = project.resolve("src/main/assets");
        if (Files.isDirectory(assets)) try (Stream<Path> s = Files.walk(assets)) { s.filter(Files::isRegularFile).sorted().forEach(all::add); }
        // Each path is hashed along with its contents, so renaming a file changes the digest. A
        // missing file adds only its path.
        for (Path p : all) {
            md.update(p.toString().getBytes(StandardCharsets.UTF_8));
            if (Files.exists(p)) md.update(Files.readAllBytes(p));
        }
        md.update(extra.getBytes(StandardCharsets.UTF_8));
        return HexFormat.of().formatHex(md.digest());
    }

    static void unzip(Path zip, Path to) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(Files.newInputStream(zip)))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                Path out = to.resolve(e.getName()).normalize();
                // Entries whose normalized path leaves the target folder, such as ../x, are
                // skipped, and so are META-INF .SF files; && binds tighter than ||.
                if (!out.startsWith(to) || e.getName().startsWith("META-INF/") && e.getName().endsWith(".SF")) continue;
                if (e.isDirectory()) { Files.createDirectories(out); continue; }
                Files.createDirectories(out.getParent());
                // REPLACE_EXISTING lets a later jar overwrite a class of the same name unpacked
                // earlier into the shared classes folder.
                Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            // Reverse order puts each child before its parent, so every folder is already empty
            // when it is deleted.
            for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
        }
    }

    /** The rewrites aapt1 needs in a copy of a library's res folder; each change is logged. */
    static void rewrite(String lib, Path res) throws Exception {
        for (Path d : list(res)) {
            Matcher v = Pattern.compile("-v(\\d+)$").matcher(d.getFileName().toString());
            // For example, values-v31 is deleted while values-v29 is kept. This happens before
            // macros are collected, so macros from deleted folders are never used.
            if (v.find() && Integer.parseInt(v.group(1)) > 29) {
                deleteTree(d);
                note(lib, "deleted " + d.getFileName());
            }
        }
        Map<String, String> macros = new HashMap<>();
        Pattern macro = Pattern.compile("<macro name=\"([^\"]+)\">([^<]*)</macro>\\s*");
        // The first pass collects macros from every XML file, so a reference resolves whatever
        // order the walk visits files in; with duplicate names, the last one read wins.
        try (Stream<Path> s = Files.walk(res)) {
            for (Path f : s.filter(p -> p.toString().endsWith(".xml")).collect(Collectors.toList())) {
                Matcher m = macro.matcher(Files.readString(f));
                while (m.find()) macros.put(m.group(1), m.group(2).trim());
            }
        }
        try (Stream<Path> s = Files.walk(res)) {
            for (Path f : s.filter(p -> p.toString().endsWith(".xml")).collect(Collectors.toList())) {
                String t = Files.readString(f), o = t;
                // Values folders include qualified ones such as values-v21, since only the prefix
                // is checked.
                boolean values = f.getParent().getFileName().toString().startsWith("values");
                if (values) {
                    t = t.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
                    t = macro.matcher(t).replaceAll("");
                    // Only dimensions whose value ends in %, such as 50%, are turned into typed
                    // items.
                    t = t.replaceAll("<dimen name=\"([^\"]+)\">([^<]*%)</dimen>", "<item name=\"$1\" type=\"dimen\">$2</item>");
                    // The format is stripped from declarations of android: attributes whether it
                    // comes before or after the name.
                    t = t.replaceAll("<attr format=\"[^\"]*\" name=\"android:", "<attr name=\"android:")
                            .replaceAll("(<attr name=\"android:[^\"]+\") format=\"[^\"]*\"", "$1");
                    t = t.replace("<attr name=\"android:lStar\"", "<attr name=\"android_lStar\" format=\"float\"");
                    t = dropUnknownFrameworkAttrs(t, true);
                } else {
                    // Layout references become @+id/ so that each id is declared where it is used.
                    t = t.replace("\"@id/", "\"@+id/");
                    t = dropUnknownFrameworkAttrs(t, false);
                }
                for (Map.Entry<String, String> e : macros.entrySet())
                    t = t.replace("\"@macro/" + e.getKey() + "\"", "\"" + e.getValue() + "\"")
                            .replace(">@macro/" + e.getKey() + "<", ">" + e.getValue() + "<");
                // Only changed files are written and logged, so res-rewrites.txt lists just the
                // files that were edited.
                if (!t.equals(o)) {
                    Files.writeString(f, t);
                    note(lib, "rewrote " + res.relativize(f));
                }
            }
        }
    }

    static String dropUnknownFrameworkAttrs(String t, boolean values) throws Exception {
        Set<String> known = frameworkAttrs();
        // In values files the whole <item> element is matched with its leading whitespace; in
        // other files, a single android: attribute is matched. Names with characters outside \w
        // never match and are kept.
        Pattern p = values ? Pattern.compile("\\s*<item name=\"android:(\\w+)\">[^<]*</item>")
                : Pattern.compile("\\s+android:(\\w+)=\"[^\"]*\"");
        Matcher m = p.matcher(t);
        StringBuilder sb = new StringBuilder();
        while (m.find()) m.appendReplacement(sb, known.contains(m.group(1)) ? Matcher.quoteReplacement(m.group()) : "");
        m.appendTail(sb);
        return sb.toString();
    }

    static Set<String> frameworkAttrs() throws Exception {
        if (frameworkAttrs != null) return frameworkAttrs;
        frameworkAttrs = new HashSet<>();
        // Every resource line mentioning android:attr/NAME: adds NAME, so the set is whatever this
        // framework file defines.
        Process p = new ProcessBuilder("aapt", "dump", "resources", FRAMEWORK).redirectErrorStream(true).start();
        Pattern attr = Pattern.compile("android:attr/(\\w+):");
        try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
            for (String line; (line = r.readLine()) != null; ) {
                Matcher m = attr.matcher(line);
                if (m.find()) frameworkAttrs.add(m.group(1));
            }
        }
        p.waitFor();
        return frameworkAttrs;
    }

    static void note(String lib, String what) {
        // Each note becomes one line of the form "library: change".
        log.append(lib).append(": ").append(what).append('\n');
    }
}
