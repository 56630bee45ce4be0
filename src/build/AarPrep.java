/*
 * Turns library AARs, the framework resource apk and the app's sources into inputs that a plain
 * compiler and test run can use, with main calling every step in a fixed order. The framework
 * attribute names are read from aapt's dump before any library res is copied, because copyRes
 * needs them to decide which android: attributes to keep, rename or drop. The list of unpacked
 * library dirs is sorted once by priority. That single order then drives class extraction, the -S
 * arguments of aapt and the per-package R classes. Two static collections, NEW_ANDROID_ATTRS and
 * packagesSeen, gather results across calls and are read in main's closing steps.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Build helper, run by exec-maven-plugin as a single-file Java program (java AarPrep.java ...).
 * 1. For every AAR that maven-dependency-plugin copied into target/aars (test-only ones into
 *    target/test-aars): unzips it into target/aar-unpacked/NAME, then its classes.jar (and libs/*.jar)
 *    into target/classes (target/test-classes), so kotlinc, javac and surefire see the classes.
 * 2. Copies each AAR's res/ into target/aar-res/NAME/res, rewriting what Debian's aapt v1 (API 29
 *    framework) cannot read: <id name=""/>, <macro>, fractions in <dimen>, format= on android:
 *    attrs in styleables, forward @id references, android: attributes newer than API 29 (lStar),
 *    and resource dirs qualified -v30 and up (dropped: they name API 31+ framework resources).
 * 3. Runs aapt package over app res + all library res: the binary resource apk read by Robolectric
 *    (target/resources.ap_) and R.txt; from R.txt writes R.java for the app (all symbols) and for
 *    each library package (the symbols of that library's own R.txt) into target/generated-sources/r.
 * 4. Copies src/main/java into target/generated-sources/app, less the files (or folders, ending in /)
 *    named in src/build/excluded-sources.txt: the sources left out of the build for now.
 * Usage: java AarPrep.java BASEDIR TARGETDIR FRAMEWORK_RES_APK
 */
public class AarPrep {
    /** android: attributes used by AndroidX/Material resources that API 29's framework lacks. */
    static final Set<String> NEW_ANDROID_ATTRS = new TreeSet<>();
    /**
     * Highest API level kept: copyRes drops resource dirs qualified above it, so values-v31 goes
     * while drawable-v21 and values-v29 stay.
     */
    static final int MAX_API = 29;

    /**
     * Arguments are positional and unchecked, so fewer than three fails with
     * ArrayIndexOutOfBoundsException before any work; every generated dir below is deleted before
     * it is refilled.
     */
    public static void main(String[] args) throws Exception {
        Path base = Paths.get(args[0]), target = Paths.get(args[1]);
        String frameworkRes = args[2];
        Path aars = target.resolve("aars"), classes = target.resolve("classes");
        Path libRes = target.resolve("aar-res"), gen = target.resolve("generated-sources/r");
        // Created up front so the class output dir exists even when no AAR carries a classes.jar.
        Files.createDirectories(classes);
        copySources(base, target.resolve("generated-sources/app"));
        // Read before any res copy, because copyRes checks every android: attribute name against
        // this set.
        Set<String> frameworkAttrs = frameworkAttrs(frameworkRes);

        // Empty when target/aars does not exist; the list arrives in file-name order, which the
        // stable sort below keeps among libraries of equal priority.
        List<Path> libs = unpackAll(aars, target.resolve("aar-unpacked"));
        // consumers before their dependencies, so that on duplicates the more specific library wins
        libs.sort(Comparator.comparingInt(AarPrep::priority));

        List<String> resDirs = new ArrayList<>();
        // Cleared so only this run's rewritten files reach aapt; copyRes writes into existing dirs
        // and would otherwise leave files from an earlier run beside the new ones.
        deleteTree(libRes);
        for (Path lib : libs) {
            Path jar = lib.resolve("classes.jar");
            // All jars unzip into one shared dir with REPLACE_EXISTING, so on a duplicate entry
            // the file unpacked last stays.
            if (Files.exists(jar)) unzip(jar, classes);
            Path libsDir = lib.resolve("libs");
            if (Files.isDirectory(libsDir)) try (Stream<Path> s = Files.list(libsDir)) {
                // Also unpacks the jars nested under libs/, in the order Files.list returns them.
                for (Path j : s.filter(p -> p.toString().endsWith(".jar")).collect(Collectors.toList())) unzip(j, classes);
            }
            Path res = lib.resolve("res");
            if (Files.isDirectory(res)) {
                Path out = libRes.resolve(lib.getFileName()).resolve("res");
                // Only dirs that kept at least one file become -S arguments, added in the priority
                // order of libs.
                if (copyRes(res, out, frameworkAttrs)) resDirs.add(out.toString());
            }
        }
        // test-only AARs (androidx.test:monitor, espresso-idling-resource from Robolectric): classes only
        for (Path lib : unpackAll(target.resolve("test-aars"), target.resolve("test-aar-unpacked"))) {
            // Only classes.jar goes to test-classes; res and libs/ jars of test-only AARs are not
            // used.
            Path jar = lib.resolve("classes.jar");
            if (Files.exists(jar)) unzip(jar, target.resolve("test-classes"));
        }
        // Names the app's R package and tells it apart from library packages below; a manifest
        // without package= stops the build with an IOException.
        String appPackage = manifestPackage(base.resolve("src/main/AndroidManifest.xml"));

        // Generated R sources and aapt's -J and symbol dirs are emptied so no R.java or R.txt from
        // an earlier run can be read.
        deleteTree(gen);
        Path aaptJava = target.resolve("aapt-java"), symbols = target.resolve("aapt-symbols");
        deleteTree(aaptJava);
        deleteTree(symbols);
        Files.createDirectories(aaptJava);
        Files.createDirectories(symbols);
        // App res is the first -S, followed by library res in priority order; -F writes the linked
        // resource apk and --output-text-symbols writes the R.txt read below.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "--auto-add-overlay", "--no-version-vectors",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
                "-I", frameworkRes, "-J", aaptJava.toString(), "--output-text-symbols", symbols.toString(),
                "-F", target.resolve("resources.ap_").toString(),
                "-S", base.resolve("src/main/res").toString()));
        for (String d : resDirs) { cmd.add("-S"); cmd.add(d); }
        Path assets = base.resolve("src/main/assets");
        // Assets are optional and passed only when the dir exists.
        if (Files.isDirectory(assets)) { cmd.add("-A"); cmd.add(assets.toString()); }
        // Records the command line as run, joined by single spaces, for inspection.
        Files.writeString(target.resolve("aapt-command.txt"), String.join(" ", cmd) + "\n");
        // inheritIO sends aapt's messages to the build output; waitFor blocks until it exits, and
        // a non-zero code aborts before any R class is written.
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        int rc = p.waitFor();
        if (rc != 0) throw new RuntimeException("aapt failed: " + rc);

        // R classes: the app's with every symbol, each library's with the symbols of its own R.txt
        // (as AGP does), all with the ids that aapt gave; aapt's own R.java (-J) is not used
        Map<String, Map<String, String>> all = readSymbols(symbols.resolve("R.txt"));
        // The app's R gets every linked symbol, the libraries' ones included.
        writeR(gen, appPackage, all);
        int missing = 0;
        for (Path lib : libs) {
            Path rtxt = lib.resolve("R.txt");
            // A library without R.txt, or with an empty one, declares no symbols and gets no R
            // class.
            if (!Files.exists(rtxt) || Files.size(rtxt) == 0) continue;
            String pkg = manifestPackage(lib.resolve("AndroidManifest.xml"));
            // Skipped because the app's R at the same path already holds all symbols; writing it
            // again would replace it with this library's subset.
            if (pkg.equals(appPackage)) continue;
            Map<String, Map<String, String>> own = new TreeMap<>();
            for (Map.Entry<String, Map<String, String>> t : readSymbols(rtxt).entrySet())
                for (String name : t.getValue().keySet()) {
                    // Values come from the linked table, not the library's R.txt, so library code
                    // reads the ids in resources.ap_; a symbol aapt never linked, e.g. one only in
                    // a dropped -v31 dir, is counted and left out.
                    String v = all.getOrDefault(t.getKey(), Map.of()).get(name);
                    if (v == null) { missing++; continue; }
                    own.computeIfAbsent(t.getKey(), k -> new TreeMap<>()).merge(name, v, (a, b) -> a);
                }
            // Two AARs can share a package: the first map stays and the second's symbols are
            // merged into it, so the package still gets one R with the union.
            Map<String, Map<String, String>> prev = packagesSeen.putIfAbsent(pkg, own);
            if (prev != null) own.forEach((k, v) -> prev.computeIfAbsent(k, x -> new TreeMap<>()).putAll(v));
        }
        // Written only after every library is read, since a package's map can still grow from a
        // later AAR.
        for (Map.Entry<String, Map<String, Map<String, String>>> e : packagesSeen.entrySet()) writeR(gen, e.getKey(), e.getValue());
        // The count adds one for the app's own R.
        System.out.println("AarPrep: " + libs.size() + " AARs, " + resDirs.size() + " res dirs, R for " + (packagesSeen.size() + 1)
                + " packages (" + missing + " library R.txt symbols not in the linked table, left out); android attrs newer than API "
                + MAX_API + " turned into local attrs or dropped: " + NEW_ANDROID_ATTRS);
    }

    /**
     * Package name to type to name to value for each library R; filled only in main's library
     * loop, and the TreeMap keeps packages in name order.
     */
    static final Map<String, Map<String, Map<String, String>>> packagesSeen = new TreeMap<>();

    /** The compiled sources: src/main/java less the entries of src/build/excluded-sources.txt. */
    static void copySources(Path base, Path out) throws IOException {
        Path src = base.resolve("src/main/java");
        List<String> excluded = new ArrayList<>();
        for (String line : Files.readAllLines(base.resolve("src/build/excluded-sources.txt"))) {
            // Text from # to the line end is a comment; blank lines are skipped, and each entry is
            // a path relative to src/main/java with forward slashes.
            String l = line.replaceAll("#.*", "").trim();
            if (!l.isEmpty()) excluded.add(l);
        }
        // Rebuilt from scratch so a file that is newly excluded does not linger from an earlier
        // run.
        deleteTree(out);
        int kept = 0, left = 0;
        try (Stream<Path> s = Files.walk(src)) {
            for (Path f : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
                // Backslashes become slashes so entries also match on Windows separators.
                String rel = src.relativize(f).toString().replace('\\', '/');
                // An entry ending in / excludes everything under that folder by prefix, e.g.
                // app/ads/ drops app/ads/InterstitialAdListener.kt; any other entry must equal the
                // whole relative path, so app/api alone matches no file.
                if (excluded.stream().anyMatch(e -> e.endsWith("/") ? rel.startsWith(e) : rel.equals(e))) { left++; continue; }
                Path o = out.resolve(rel);
                Files.createDirectories(o.getParent());
                Files.copy(f, o, StandardCopyOption.REPLACE_EXISTING);
                kept++;
            }
        }
        System.out.println("AarPrep: " + kept + " source files in the build, " + left + " left out (src/build/excluded-sources.txt)");
    }

    /** R.txt lines: "int TYPE NAME 0x7f..", "int[] styleable NAME { 0x.., 0x.. }", "int styleable NAME_attr 3". */
    static Map<String, Map<String, String>> readSymbols(Path rtxt) throws IOException {
        // TreeMap orders types by name; LinkedHashMap keeps each type's symbols in file order, and
        // a repeated name keeps the last value.
        Map<String, Map<String, String>> m = new TreeMap<>();
        for (String line : Files.readAllLines(rtxt)) {
            // The limit of 4 keeps a styleable array's braces and commas in the last field, e.g.
            // "int[] styleable Foo { 0x1, 0x2 }" gives type styleable[], name Foo, value "{ 0x1,
            // 0x2 }"; lines with fewer fields are skipped.
            String[] f = line.trim().split(" ", 4);
            if (f.length < 4) continue;
            String type = f[0].equals("int[]") ? f[1] + "[]" : f[1];
            m.computeIfAbsent(type, k -> new LinkedHashMap<>()).put(f[2], f[3]);
        }
        return m;
    }

    /**
     * Values are pasted verbatim as Java initializers, which works because R.txt already writes
     * arrays as { .. } lists; the file lands in the package's folder under gen and replaces any
     * earlier one.
     */
    static void writeR(Path gen, String pkg, Map<String, Map<String, String>> symbols) throws IOException {
        StringBuilder sb = new StringBuilder("/* generated by AarPrep from aapt's R.txt */\npackage " + pkg + ";\n\npublic final class R {\n    private R() {}\n");
        Set<String> classes = new TreeSet<>();
        // styleable and styleable[] collapse into one nested class, arrays written before ints,
        // e.g. R.styleable.Foo then R.styleable.Foo_bar.
        for (String t : symbols.keySet()) classes.add(t.replace("[]", ""));
        for (String c : classes) {
            sb.append("    public static final class ").append(c).append(" {\n        private ").append(c).append("() {}\n");
            for (Map.Entry<String, String> e : symbols.getOrDefault(c + "[]", Map.of()).entrySet())
                sb.append("        public static final int[] ").append(e.getKey()).append(" = ").append(e.getValue()).append(";\n");
            for (Map.Entry<String, String> e : symbols.getOrDefault(c, Map.of()).entrySet())
                sb.append("        public static final int ").append(e.getKey()).append(" = ").append(e.getValue()).append(";\n");
            sb.append("    }\n");
        }
        sb.append("}\n");
        Path out = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
        Files.createDirectories(out.getParent());
        Files.writeString(out, sb);
    }

    /** Unzips each DIR/NAME.aar into OUT/NAME/; returns the unpacked dirs. */
    static List<Path> unpackAll(Path dir, Path out) throws IOException {
        List<Path> result = new ArrayList<>();
        // When DIR is missing the result is empty and OUT is left as it was.
        if (!Files.isDirectory(dir)) return result;
        // OUT is cleared whenever DIR exists, so nothing of an AAR that is gone stays unpacked.
        deleteTree(out);
        List<Path> aarFiles;
        // Sorted so the unpack order, and the order main starts from, is the same on every run.
        try (Stream<Path> s = Files.list(dir)) { aarFiles = s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList()); }
        for (Path aar : aarFiles) {
            // e.g. DIR/foo.aar unpacks to OUT/foo; only a trailing .aar is removed.
            Path d = out.resolve(aar.getFileName().toString().replaceAll("\\.aar$", ""));
            unzip(aar, d);
            result.add(d);
        }
        return result;
    }

    /**
     * Lower sorts first: a listed prefix gets its array index, names starting with core- get 100
     * and all others 50, e.g. material-x 0, foo-x 50, core-ktx-x 100.
     */
    static int priority(Path lib) {
        String n = lib.getFileName().toString();
        String[] order = {"material-", "navigation-ui-", "constraintlayout-", "appcompat-", "appcompat-resources-"};
        for (int i = 0; i < order.length; i++) if (n.startsWith(order[i])) return i;
        if (n.startsWith("core-")) return 100;
        return 50;
    }

    static String manifestPackage(Path manifest) throws IOException {
        // The manifest is read as text, not parsed as XML; the first package="..." inside the
        // <manifest tag is taken, even across line breaks.
        Matcher m = Pattern.compile("<manifest[^>]*?package=\"([^\"]+)\"", Pattern.DOTALL).matcher(Files.readString(manifest));
        if (!m.find()) throw new IOException("no package in " + manifest);
        return m.group(1);
    }

    /** Names of the public attrs in the framework-res.apk that aapt links against. */
    static Set<String> frameworkAttrs(String apk) throws Exception {
        // Stderr is merged into the read stream, so the single loop drains all output and aapt
        // cannot stall on a full unread pipe.
        Process p = new ProcessBuilder("aapt", "dump", "resources", apk).redirectErrorStream(true).start();
        Set<String> attrs = new HashSet<>();
        Pattern pat = Pattern.compile("spec resource 0x0101[0-9a-f]{4} android:attr/(\\w+)");
        try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8))) {
            String line;
            while ((line = r.readLine()) != null) { Matcher m = pat.matcher(line); if (m.find()) attrs.add(m.group(1)); }
        }
        p.waitFor();
        // Success is judged by the number of names found rather than by the exit code: fewer than
        // 1000 means the dump did not list the framework's attrs.
        if (attrs.size() < 1000) throw new IllegalStateException("could not read attrs of " + apk);
        return attrs;
    }

    /**
     * Entries are written under dest with REPLACE_EXISTING, so unpacking several archives into one
     * dir merges them and later files overwrite earlier ones.
     */
    static void unzip(Path jar, Path dest) throws IOException {
        try (ZipInputStream z = new ZipInputStream(Files.newInputStream(jar))) {
            for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
                // Directory entries are skipped because createDirectories below makes parents; the
                // jar manifest is skipped so no archive's manifest is copied into the shared
                // output.
                if (e.isDirectory() || e.getName().equals("META-INF/MANIFEST.MF")) continue;
                // An entry whose normalized path leaves dest, e.g. ../x, is skipped rather than
                // written.
                Path out = dest.resolve(e.getName()).normalize();
                if (!out.startsWith(dest)) continue;
                Files.createDirectories(out.getParent());
                // Copies only the current entry, since the zip stream reports end of data at the
                // entry's end.
                Files.copy(z, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /**
     * Matches an API qualifier only as a whole dash-separated part: values-v31 and
     * values-night-v31 give 31, while values-vi gives no match.
     */
    static final Pattern QUALIFIER_API = Pattern.compile("-v(\\d+)(?=-|$)");

    /** Copies one library's res dir with the rewrites; returns false when nothing is left. */
    static boolean copyRes(Path res, Path out, Set<String> fwAttrs) throws IOException {
        // Macros from every values* XML of this library are collected before any file is
        // rewritten, so a use may sort before its definition; names are per library, and a
        // repeated name keeps the later file's value.
        Map<String, String> macros = new HashMap<>();
        List<Path> files;
        try (Stream<Path> s = Files.walk(res)) { files = s.filter(Files::isRegularFile).sorted().collect(Collectors.toList()); }
        // Trailing whitespace after </macro> is part of the match, so removing a definition leaves
        // no blank line.
        Pattern macro = Pattern.compile("<macro name=\"(\\w+)\">(.*?)</macro>\\s*", Pattern.DOTALL);
        for (Path f : files) {
            if (f.getParent().getFileName().toString().startsWith("values") && f.toString().endsWith(".xml")) {
                Matcher m = macro.matcher(Files.readString(f));
                while (m.find()) macros.put(m.group(1), m.group(2).trim());
            }
        }
        int kept = 0;
        for (Path f : files) {
            String dir = f.getParent().getFileName().toString();
            Matcher q = QUALIFIER_API.matcher(dir);
            // The whole dir is skipped, non-XML files included, e.g. values-v31 is dropped while
            // values-v21 and drawable-v29 are copied.
            if (q.find() && Integer.parseInt(q.group(1)) > MAX_API) continue;
            Path o = out.resolve(res.relativize(f));
            Files.createDirectories(o.getParent());
            // Non-XML files such as images are copied unchanged and counted.
            if (!f.toString().endsWith(".xml")) { Files.copy(f, o, StandardCopyOption.REPLACE_EXISTING); kept++; continue; }
            String t = Files.readString(f);
            String orig = t;
            // aapt v1 knows <item type="id" name=""/> but not <id name=""/>
            t = t.replaceAll("<id name=\"(\\w+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
            // Also rewrites the open-and-close form when only whitespace sits between the tags.
            t = t.replaceAll("<id name=\"(\\w+)\"\\s*>\\s*</id>", "<item type=\"id\" name=\"$1\"/>");
            // aapt v1 rejects a fraction in <dimen>, but takes it as an item of format fraction
            t = t.replaceAll("<dimen name=\"(\\w+)\">([0-9.]+%)</dimen>", "<item name=\"$1\" type=\"dimen\" format=\"fraction\">$2</item>");
            // aapt v1 has no <macro>: inline the values, as aapt2 does
            t = macro.matcher(t).replaceAll("");
            // Up to three passes resolve macros whose values name other macros, e.g. A = @macro/B
            // and B = x give x after two passes; an unknown name is put back as written, so
            // @macro/ stays and the loop runs all three passes.
            for (int i = 0; i < 3 && t.contains("@macro/"); i++) {
                Matcher m = Pattern.compile("@macro/(\\w+)").matcher(t);
                StringBuilder sb = new StringBuilder();
                while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(macros.getOrDefault(m.group(1), m.group())));
                m.appendTail(sb);
                t = sb.toString();
            }
            // aapt v1 rejects a format on a framework attr inside declare-styleable
            t = t.replaceAll("<attr format=\"[^\"]*\" name=\"(android:\\w+)\"\\s*/>", "<attr name=\"$1\"/>");
            // Same rewrite for the other attribute order, name before format.
            t = t.replaceAll("<attr name=\"(android:\\w+)\" format=\"[^\"]*\"\\s*/>", "<attr name=\"$1\"/>");
            // android: attrs that API 29 lacks: in a styleable declare a same-named local attr, so the
            // R.styleable field (Foo_android_bar) that library code reads still exists; elsewhere drop it
            Matcher am = Pattern.compile("<attr name=\"android:(\\w+)\"\\s*/>").matcher(t);
            StringBuilder sb = new StringBuilder();
            Set<String> synthetic = new TreeSet<>();
            while (am.find()) {
                String a = am.group(1);
                // A name the framework has is put back unchanged.
                if (fwAttrs.contains(a)) am.appendReplacement(sb, Matcher.quoteReplacement(am.group()));
                else { NEW_ANDROID_ATTRS.add(a); synthetic.add(a); am.appendReplacement(sb, "<attr name=\"android_" + a + "\"/>"); }
            }
            am.appendTail(sb);
            // Each renamed attr is declared only once per file, even when several styleables name
            // it, since synthetic is a set.
            t = sb.toString();
            for (String a : synthetic)
                t = t.replaceFirst("</resources>", "    <attr name=\"android_" + a + "\" format=\"reference|color|float|integer|boolean|dimension|string\"/>\n</resources>");
            // attributes (android:foo="...") and style items (<item name="android:foo">) of unknown attrs
            Matcher um = Pattern.compile("android:(\\w+)").matcher(t);
            // The pattern also matches references such as ?android:attr/foo or @android:color/bar;
            // isAttrUse leaves those out, so only real uses of unknown names are removed.
            Set<String> unknown = new HashSet<>();
            while (um.find()) if (!fwAttrs.contains(um.group(1)) && isAttrUse(t, um.start())) unknown.add(um.group(1));
            for (String a : unknown) {
                NEW_ANDROID_ATTRS.add(a);
                // Removes the attribute with its leading whitespace anywhere in the file, e.g. '
                // android:lStar="0.5"'; the name is \w only, so it needs no regex quoting.
                t = t.replaceAll("\\s+android:" + a + "=\"[^\"]*\"", "");
                // Drops the whole style item with its trailing whitespace; an item whose value
                // contains < is not matched.
                t = t.replaceAll("<item name=\"android:" + a + "\">[^<]*</item>\\s*", "");
            }
            // An untouched file is copied byte for byte; only a rewritten one goes through
            // writeString, which writes UTF-8.
            if (!t.equals(orig)) Files.writeString(o, t); else Files.copy(f, o, StandardCopyOption.REPLACE_EXISTING);
            kept++;
        }
        // aapt v1 does not resolve a forward @id/x to an @+id/x further down the same layout:
        // declare every @+id of the library as a value resource first
        if (kept > 0) {
            // Scans the output after rewrites and skipped dirs, so only ids that reach aapt are
            // declared; the TreeSet removes repeats across files.
            Set<String> ids = new TreeSet<>();
            try (Stream<Path> s = Files.walk(out)) {
                for (Path f : s.filter(x -> x.toString().endsWith(".xml")).collect(Collectors.toList())) {
                    Matcher m = Pattern.compile("@\\+id/(\\w+)").matcher(Files.readString(f));
                    while (m.find()) ids.add(m.group(1));
                }
            }
            if (!ids.isEmpty()) {
                Files.createDirectories(out.resolve("values"));
                // Written to the unqualified values dir, so the ids exist in every configuration.
                Files.writeString(out.resolve("values/aarprep_ids.xml"), "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n"
                        + ids.stream().map(i -> "    <item type=\"id\" name=\"" + i + "\"/>\n").collect(Collectors.joining()) + "</resources>\n");
            }
        }
        // False when res was empty or every file sat in a dir above MAX_API; main then passes no
        // -S for this library.
        return kept > 0;
    }

    /** true when android:NAME at pos is an attribute use (xml attribute or style item name). */
    static boolean isAttrUse(String t, int pos) {
        // end starts just past the colon of android: and moves over the name's letters, digits and
        // underscores; a following = marks an XML attribute, e.g. android:lStar="..".
        int end = t.indexOf(':', pos) + 1;
        while (end < t.length() && (Character.isLetterOrDigit(t.charAt(end)) || t.charAt(end) == '_')) end++;
        if (end < t.length() && t.charAt(end) == '=') return true;
        // Otherwise it checks that the 12 characters before pos are exactly <item name=", as in
        // <item name="android:lStar">; near the file's start the negative offset simply gives
        // false.
        return t.startsWith("<item name=\"", pos - 12);
    }

    static void deleteTree(Path p) throws IOException {
        // A missing path is a no-op.
        if (!Files.exists(p)) return;
        // Reversed walk order puts every child before its parent, so each directory is empty when
        // it is deleted.
        try (Stream<Path> s = Files.walk(p)) { for (Path x : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(x); }
    }
}
