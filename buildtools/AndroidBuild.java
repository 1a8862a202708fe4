// The Android steps of the Maven build (run by exec-maven-plugin in generate-sources):
// unpacks the AARs' classes onto the class path, rewrites their resources so that Debian's aapt 1
// (API 29) links them, runs aapt for the app's R and resource APK, writes each library's R from its
// R.txt, lays out the sources that are in the build (src/main/java less excluded-sources.txt), and
// writes Robolectric's test_config.properties.
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * All state is held in static fields that main sets first; fixResources and its helpers read
 * frameworkAttrs, so they only work after main has filled it.
 */
public class AndroidBuild {
  /**
   * writeLibraryR treats this package as already written because aapt generates its R, and
   * writeTestConfig passes it as the custom package.
   */
  static final String APP_PACKAGE = "midaza.bodyeditor.faceapp";
  // Packages whose R the code imports besides the manifest package: the same resources.
  static final String[] OWN_R_PACKAGES = {"com.alnolix.midaza", "com.jalralin.process",
      "com.taltenia.libshotbeauty", "com.example.libtextsticker", "com.vungle.ads"};
  /**
   * Passed to aapt as the -I include, and dumped by frameworkAttrs to get the attribute names the
   * platform knows.
   */
  static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";

  /**
   * base is the absolute project root and target is base/target; appRes is args[1] exactly as
   * given, and it is not made absolute.
   */
  static Path base, target, appRes;
  /**
   * Framework attribute names without the "android:" prefix; the resource rewrite drops any
   * android attribute that is not in this set.
   */
  static Set<String> frameworkAttrs;

  /**
   * args[0] is the project folder and args[1] the app's res folder. frameworkAttrs must be filled
   * before unpack, which rewrites resources against it. runAapt must run before writeLibraryR,
   * which reads the R.txt that aapt writes.
   */
  public static void main(String[] args) throws Exception {
    base = Paths.get(args[0]).toAbsolutePath();
    target = base.resolve("target");
    appRes = Paths.get(args[1]);
    Files.createDirectories(target.resolve("classes"));
    Files.createDirectories(target.resolve("test-classes"));
    List<Path> aars = new ArrayList<>();
    // The file must exist, or readString throws; entries are split on the platform path separator
    // and empty ones are skipped, so "a.aar:b.aar:" gives two libraries.
    String cp = Files.readString(target.resolve("aar-classpath.txt")).trim();
    for (String p : cp.split(File.pathSeparator)) if (!p.isEmpty()) aars.add(Paths.get(p));
    frameworkAttrs = frameworkAttrs();
    List<Lib> libs = new ArrayList<>();
    // Libraries keep class-path order; runAapt adds their -S folders in this order, and
    // writeLibraryR keeps the first library for each package.
    for (Path aar : aars) libs.add(unpack(aar));
    syncSources();
    runAapt(libs);
    writeLibraryR(libs);
    writeTestConfig();
  }

  /**
   * pkg is null when the manifest has no package attribute, res is null when there is no rewritten
   * res folder, and test libraries go to test-classes and are kept out of aapt.
   */
  static class Lib {
    String name, pkg;
    Path dir, res;
    boolean test;
  }

  // ---- AARs ----
  static Lib unpack(Path aar) throws IOException {
    Lib lib = new Lib();
    lib.name = aar.getFileName().toString().replaceAll("\\.aar$", "");
    // A plain substring test on the path, written with forward slashes.
    lib.test = aar.toString().contains("/androidx/test/");
    lib.dir = target.resolve("aar").resolve(lib.name);
    // The marker is written only after the unzip and rewrite finish. A run that breaks off redoes
    // both, and deleteTree first clears the partial output.
    Path done = lib.dir.resolve(".done");
    if (!Files.exists(done)) {
      deleteTree(lib.dir);
      unzip(aar, lib.dir, e -> true);
      if (Files.isDirectory(lib.dir.resolve("res"))) fixResources(lib.dir.resolve("res"), lib.dir.resolve("res-fixed"));
      Files.writeString(done, "");
    }
    // the classes go again wherever the class folder was cleaned
    Path classesOut = target.resolve(lib.test ? "test-classes" : "classes");
    // The marker lives inside the output folder itself, so it disappears together with the
    // extracted classes.
    Path marker = classesOut.resolve(".aar").resolve(lib.name);
    if (!Files.exists(marker)) {
      List<Path> jars = new ArrayList<>();
      // Takes classes.jar plus every .jar under libs/.
      if (Files.exists(lib.dir.resolve("classes.jar"))) jars.add(lib.dir.resolve("classes.jar"));
      Path libsDir = lib.dir.resolve("libs");
      if (Files.isDirectory(libsDir)) try (Stream<Path> s = Files.list(libsDir)) {
        s.filter(p -> p.toString().endsWith(".jar")).forEach(jars::add);
      }
      for (Path jar : jars) extractClasses(jar, classesOut, lib.name);
      Files.createDirectories(marker.getParent());
      Files.writeString(marker, "");
    }
    Path manifest = lib.dir.resolve("AndroidManifest.xml");
    if (Files.exists(manifest)) {
      // Takes the first package="..." in the manifest; without one pkg stays null and
      // writeLibraryR skips the library.
      Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
      if (m.find()) lib.pkg = m.group(1);
    }
    // fixResources creates res-fixed only when at least one file survives, so a library whose
    // files were all dropped gets no res.
    if (Files.isDirectory(lib.dir.resolve("res-fixed"))) lib.res = lib.dir.resolve("res-fixed");
    return lib;
  }

  /**
   * Copies every non-directory entry outside META-INF. From META-INF it keeps services files, plus
   * .kotlin_module files with the library name added, so "META-INF/x.kotlin_module" from lib
   * "core" becomes "META-INF/x_core.kotlin_module". A later file at the same path replaces an
   * earlier one.
   */
  static void extractClasses(Path jar, Path out, String libName) throws IOException {
    try (ZipInputStream zin = new ZipInputStream(Files.newInputStream(jar))) {
      for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
        String n = e.getName();
        if (e.isDirectory()) continue;
        if (n.startsWith("META-INF/")) {
          if (n.endsWith(".kotlin_module")) n = n.replace(".kotlin_module", "_" + libName + ".kotlin_module");
          else if (!n.startsWith("META-INF/services/")) continue;
        }
        Path dst = out.resolve(n);
        Files.createDirectories(dst.getParent());
        Files.copy(zin, dst, StandardCopyOption.REPLACE_EXISTING);
      }
    }
  }

  static void unzip(Path zip, Path out, java.util.function.Predicate<String> keep) throws IOException {
    try (ZipInputStream zin = new ZipInputStream(Files.newInputStream(zip))) {
      for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
        if (e.isDirectory() || !keep.test(e.getName())) continue;
        // After normalizing, an entry such as "../x" that resolves outside out is skipped.
        Path dst = out.resolve(e.getName()).normalize();
        if (!dst.startsWith(out)) continue;
        Files.createDirectories(dst.getParent());
        Files.copy(zin, dst, StandardCopyOption.REPLACE_EXISTING);
      }
    }
  }

  // ---- resource rewrite for aapt 1 ----
  static final Pattern VERSION_QUALIFIER = Pattern.compile("-v(\\d+)(-|$)");

  /**
   * The first pass reads only values folders, collecting macro bodies and the names of dimens
   * whose value is a percentage. The second pass writes each file to the same relative path under
   * out. A file may be copied, rewritten, or dropped when the rewrite returns null.
   */
  static void fixResources(Path res, Path out) throws IOException {
    deleteTree(out);
    Map<String, String> macros = new HashMap<>();
    List<Path> files;
    try (Stream<Path> s = Files.walk(res)) {
      files = s.filter(Files::isRegularFile).collect(Collectors.toList());
    }
    Pattern macro = Pattern.compile("<macro\\s+name=\"([^\"]+)\"\\s*>(.*?)</macro>", Pattern.DOTALL);
    Set<String> fractions = new HashSet<>();
    // Matches, for example, <dimen name="w">30%</dimen> or -12.5%p.
    Pattern percent = Pattern.compile("<dimen\\s+name=\"([^\"]+)\"\\s*>\\s*-?[0-9.]+%p?\\s*</dimen>");
    for (Path f : files) {
      if (!f.getParent().getFileName().toString().startsWith("values")) continue;
      String t = Files.readString(f);
      Matcher m = macro.matcher(t);
      while (m.find()) macros.put(m.group(1), m.group(2).trim());
      m = percent.matcher(t);
      while (m.find()) fractions.add(m.group(1));
    }
    for (Path f : files) {
      String folder = f.getParent().getFileName().toString();
      Matcher v = VERSION_QUALIFIER.matcher(folder);
      // Skips folders with a version qualifier of 30 or more: "values-v31" and
      // "drawable-night-v30" are dropped, and "values-v29" is kept.
      if (v.find() && Integer.parseInt(v.group(1)) >= 30) continue;
      Path dst = out.resolve(res.relativize(f));
      Files.createDirectories(dst.getParent());
      if (!f.toString().endsWith(".xml")) {
        // A plain copy cannot collide, because out was deleted at the start.
        Files.copy(f, dst);
        continue;
      }
      String text = Files.readString(f);
      // Up to three rounds, so macros that refer to other macros get expanded. An unknown macro
      // keeps its original "@macro/name" text.
      for (int i = 0; i < 3 && text.contains("@macro/"); i++) {
        Matcher mm = Pattern.compile("@macro/([A-Za-z0-9_.]+)").matcher(text);
        StringBuilder sb = new StringBuilder();
        while (mm.find()) mm.appendReplacement(sb, Matcher.quoteReplacement(macros.getOrDefault(mm.group(1), mm.group(0))));
        mm.appendTail(sb);
        text = sb.toString();
      }
      // Only exact names followed by < or " are changed. With fraction "w", "@dimen/w<" becomes
      // "@fraction/w<", but "@dimen/width" is left alone.
      for (String fr : fractions) text = text.replace("@dimen/" + fr + "<", "@fraction/" + fr + "<").replace("@dimen/" + fr + "\"", "@fraction/" + fr + "\"");
      if (folder.startsWith("values")) text = fixValues(text);
      else text = fixXmlFile(text, folder);
      if (text != null) Files.writeString(dst, text);
    }
  }

  static boolean unknownFrameworkRef(String value) {
    Matcher m = Pattern.compile("[?@]android:attr/([A-Za-z0-9_]+)").matcher(value);
    while (m.find()) if (!frameworkAttrs.contains(m.group(1))) return true;
    return false;
  }

  static String fixValues(String text) {
    // Macro uses were already inlined by fixResources, so their definitions are removed here.
    text = Pattern.compile("<macro\\s+name=\"[^\"]+\"\\s*>.*?</macro>", Pattern.DOTALL).matcher(text).replaceAll("");
    // <id name="a"/> and an empty <id name="a"></id> both become <item type="id" name="a"/>.
    text = text.replaceAll("<id\\s+name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
    text = text.replaceAll("<id\\s+name=\"([^\"]+)\"\\s*>\\s*</id>", "<item type=\"id\" name=\"$1\"/>");
    // <dimen>30%</dimen> is a fraction
    text = text.replaceAll("<dimen\\s+name=\"([^\"]+)\"\\s*>\\s*(-?[0-9.]+%p?)\\s*</dimen>", "<item name=\"$1\" type=\"fraction\">$2</item>");
    // style items naming framework attributes newer than API 29
    Matcher m = Pattern.compile("<item\\s+name=\"android:([A-Za-z0-9_]+)\"[^>]*?(/>|>(.*?)</item>)", Pattern.DOTALL).matcher(text);
    StringBuilder sb = new StringBuilder();
    while (m.find()) {
      // group(3) is null for a self-closing item; an item is removed when its attribute is unknown
      // or its text refers to an unknown framework attr.
      boolean drop = !frameworkAttrs.contains(m.group(1)) || (m.group(3) != null && unknownFrameworkRef(m.group(3)));
      m.appendReplacement(sb, drop ? "" : Matcher.quoteReplacement(m.group(0)));
    }
    m.appendTail(sb);
    text = sb.toString();
    // items whose value is an unknown framework attr
    m = Pattern.compile("<item\\s+name=\"[^\"]+\"[^>]*>([^<]*)</item>").matcher(text);
    sb = new StringBuilder();
    while (m.find()) m.appendReplacement(sb, unknownFrameworkRef(m.group(1)) ? "" : Matcher.quoteReplacement(m.group(0)));
    m.appendTail(sb);
    text = sb.toString();
    // declare-styleable: framework attrs lose their format; duplicates go; unknown ones become local attrs
    m = Pattern.compile("<declare-styleable\\s+name=\"([^\"]+)\"\\s*>(.*?)</declare-styleable>", Pattern.DOTALL).matcher(text);
    sb = new StringBuilder();
    while (m.find()) {
      String body = m.group(2);
      // Matches each attr in the styleable body, either self-closing or with children such as enum
      // entries.
      Matcher a = Pattern.compile("<attr\\b([^>]*?)(/>|>(.*?)</attr>)", Pattern.DOTALL).matcher(body);
      StringBuilder nb = new StringBuilder();
      Set<String> seen = new HashSet<>();
      while (a.find()) {
        String name = xmlAttr(a.group(1), "name");
        String rep = a.group(0);
        if (name.startsWith("android:")) {
          String n = name.substring(8);
          // A known framework attr is kept only as a name, so its format and any children are
          // removed.
          if (frameworkAttrs.contains(n)) rep = "<attr name=\"" + name + "\"/>";
          else {
            name = n;
            // An unknown android attr is renamed to its bare name. If the file already declares
            // that name with a format, it is written without one; otherwise it gets the broad
            // format list.
            rep = localAttrDeclared(text, n) ? "<attr name=\"" + n + "\"/>"
                : "<attr name=\"" + n + "\" format=\"reference|string|color|dimension|boolean|integer|float|fraction\"/>";
          }
        }
        // Duplicates are checked on the final name, so an unknown android:foo and a local foo in
        // one styleable keep only the first.
        if (!seen.add(name)) rep = "";
        a.appendReplacement(nb, Matcher.quoteReplacement(rep));
      }
      a.appendTail(nb);
      m.appendReplacement(sb, Matcher.quoteReplacement("<declare-styleable name=\"" + m.group(1) + "\">" + nb + "</declare-styleable>"));
    }
    m.appendTail(sb);
    text = sb.toString();
    // top-level framework attrs with a format
    text = text.replaceAll("<attr\\s+name=\"(android:[A-Za-z0-9_]+)\"\\s+format=\"[^\"]*\"\\s*/>", "<attr name=\"$1\"/>");
    // The same rewrite for attributes written as format first, then name.
    text = text.replaceAll("<attr\\s+format=\"[^\"]*\"\\s+name=\"(android:[A-Za-z0-9_]+)\"\\s*/>", "<attr name=\"$1\"/>");
    return text;
  }

  /**
   * Scans the whole file text, top-level attrs included, for an attr named n that carries a
   * format.
   */
  static boolean localAttrDeclared(String text, String n) {
    Matcher m = Pattern.compile("<attr\\b([^>]*)>").matcher(text);
    while (m.find()) if (n.equals(xmlAttr(m.group(1), "name")) && m.group(1).contains("format=")) return true;
    return false;
  }

  static String xmlAttr(String attrs, String key) {
    // The word boundary also matches a prefixed form such as android:name=; the first match wins,
    // and "" is returned when none is found.
    Matcher m = Pattern.compile("\\b" + key + "=\"([^\"]*)\"").matcher(attrs);
    return m.find() ? m.group(1) : "";
  }

  static String fixXmlFile(String text, String folder) {
    // inline aapt:attr resources are aapt 2 only: such a drawable becomes a blank one
    if (text.contains("http://schemas.android.com/aapt")) return folder.startsWith("drawable")
        ? "<shape xmlns:android=\"http://schemas.android.com/apk/res/android\"><solid android:color=\"#00000000\"/></shape>\n" : null;
    // Every quoted @id/ reference becomes @+id/, so aapt creates the id wherever it is used.
    text = text.replaceAll("\"@id/", "\"@+id/");
    // Needs whitespace directly before "android:", so xmlns:android is not touched. Only
    // double-quoted values are checked.
    Matcher m = Pattern.compile("\\s+android:([A-Za-z0-9_]+)=\"([^\"]*)\"").matcher(text);
    StringBuilder sb = new StringBuilder();
    while (m.find()) {
      boolean drop = !frameworkAttrs.contains(m.group(1)) || unknownFrameworkRef(m.group(2));
      m.appendReplacement(sb, drop ? "" : Matcher.quoteReplacement(m.group(0)));
    }
    m.appendTail(sb);
    return sb.toString();
  }

  static Set<String> frameworkAttrs() throws Exception {
    // One name per line, computed once and then read back on later runs.
    Path cache = target.resolve("framework-attrs.txt");
    if (!Files.exists(cache)) {
      Process p = new ProcessBuilder("aapt", "dump", "resources", FRAMEWORK).redirectErrorStream(true).start();
      Set<String> names = new TreeSet<>();
      try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
        // Keeps only spec lines whose id starts with 0x0101 and that name an android:attr entry.
        Pattern sp = Pattern.compile("spec resource 0x0101[0-9a-f]{4} android:attr/([A-Za-z0-9_]+)");
        for (String line; (line = r.readLine()) != null; ) {
          Matcher m = sp.matcher(line);
          if (m.find()) names.add(m.group(1));
        }
      }
      // The exit code is not checked; an empty dump throws before anything is cached, so the next
      // run tries again.
      p.waitFor();
      if (names.isEmpty()) throw new IllegalStateException("aapt dump of " + FRAMEWORK + " gave no attrs");
      Files.write(cache, names);
    }
    // Copied into a HashSet for the many contains lookups during the rewrite.
    return new HashSet<>(Files.readAllLines(cache));
  }

  // ---- sources in the build ----
  static void syncSources() throws IOException {
    Path src = base.resolve("src/main/java");
    Path out = target.resolve("src-build");
    Set<String> excluded = new HashSet<>();
    Path list = base.resolve("excluded-sources.txt");
    // Lines are paths relative to src/main/java, such as "com/x/Foo.kt"; blank lines and lines
    // starting with # are ignored, and matching is on the exact string.
    if (Files.exists(list)) for (String l : Files.readAllLines(list)) {
      l = l.trim();
      if (!l.isEmpty() && !l.startsWith("#")) excluded.add(l);
    }
    // Rebuilt from scratch each run, so sources removed or newly excluded do not linger.
    deleteTree(out);
    try (Stream<Path> s = Files.walk(src)) {
      for (Path f : (Iterable<Path>) s.filter(Files::isRegularFile)::iterator) {
        String rel = src.relativize(f).toString();
        if (excluded.contains(rel)) continue;
        Path dst = out.resolve(rel);
        Files.createDirectories(dst.getParent());
        Files.copy(f, dst);
      }
    }
  }

  // ---- aapt ----
  static void runAapt(List<Lib> libs) throws Exception {
    Path gen = target.resolve("generated-sources/r");
    // Cleared here; writeLibraryR then adds the library R files to this same folder.
    deleteTree(gen);
    Files.createDirectories(gen);
    Path rtxt = target.resolve("r-txt");
    Files.createDirectories(rtxt);
    // --extra-packages makes aapt also write an R class, with the same ids, for each listed
    // package.
    List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-crunch",
        "-M", base.resolve("src/main/AndroidManifest.xml").toString(), "-I", FRAMEWORK,
        "-J", gen.toString(), "-F", target.resolve("resources.ap_").toString(),
        "--output-text-symbols", rtxt.toString(), "--extra-packages", String.join(":", OWN_R_PACKAGES)));
    Path assets = base.resolve("src/main/assets");
    if (Files.isDirectory(assets)) cmd.addAll(List.of("-A", assets.toString()));
    if (Files.isDirectory(appRes)) cmd.addAll(List.of("-S", appRes.toString()));
    // The app's res comes first, then each non-test library with res, in class-path order.
    for (Lib lib : libs) if (lib.res != null && !lib.test) cmd.addAll(List.of("-S", lib.res.toString()));
    // Saves the exact command line so the step can be rerun by hand.
    Files.writeString(target.resolve("aapt-cmd.txt"), String.join(" ", cmd) + "\n");
    Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
    // The output is read in full before waitFor, so aapt cannot block on a full pipe; it is
    // printed only on failure.
    String output = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    int rc = p.waitFor();
    if (rc != 0) {
      System.err.println(output);
      throw new IllegalStateException("aapt failed (" + rc + ")");
    }
  }

  // Each library's R: the names its R.txt lists, with the ids aapt gave them in the app.
  static void writeLibraryR(List<Lib> libs) throws IOException {
    // R.txt lines look like "int string app_name 0x7f0a0001" and are keyed as "string app_name".
    // The limit of 4 keeps an int[] value such as "{ 0x1, 0x2 }" whole.
    Map<String, String> app = new HashMap<>();
    for (String l : Files.readAllLines(target.resolve("r-txt/R.txt"))) {
      String[] parts = l.split(" ", 4);
      if (parts.length == 4) app.put(parts[1] + " " + parts[2], l);
    }
    // Seeded with the packages aapt already wrote, so no second R is generated for them.
    Set<String> done = new HashSet<>(Arrays.asList(OWN_R_PACKAGES));
    done.add(APP_PACKAGE);
    for (Lib lib : libs) {
      Path r = lib.dir.resolve("R.txt");
      // Skips a library without a package or R.txt, and any library whose package was already
      // written.
      if (lib.pkg == null || !Files.exists(r) || !done.add(lib.pkg)) continue;
      // A TreeMap writes the inner classes in alphabetical order.
      Map<String, List<String>> byType = new TreeMap<>();
      for (String l : Files.readAllLines(r)) {
        String[] parts = l.split(" ", 4);
        if (parts.length < 4) continue;
        String key = parts[1] + " " + parts[2];
        String line = app.get(key);
        // Covers styleables whose unknown android attr became a local one. "styleable
        // View_android_tint" falls back to "styleable View_tint".
        if (line == null && parts[2].contains("_android_")) line = app.get(parts[1] + " " + parts[2].replace("_android_", "_"));
        // Names that the app's R.txt lacks are left out of the library's R.
        if (line == null) continue;
        String[] ap = line.split(" ", 4);
        // The type and value come from the app's line, so styleable arrays stay int[] and every id
        // matches the app's resources.
        String decl = ap[0].equals("int[]")
            ? "public static final int[] " + parts[2] + " = " + ap[3] + ";"
            : "public static final int " + parts[2] + " = " + ap[3] + ";";
        byType.computeIfAbsent(parts[1], k -> new ArrayList<>()).add(decl);
      }
      StringBuilder sb = new StringBuilder("package " + lib.pkg + ";\n\npublic final class R {\n");
      for (Map.Entry<String, List<String>> e : byType.entrySet()) {
        sb.append("  public static final class ").append(e.getKey()).append(" {\n");
        for (String d : e.getValue()) sb.append("    ").append(d).append('\n');
        sb.append("  }\n");
      }
      sb.append("}\n");
      Path out = target.resolve("generated-sources/r").resolve(lib.pkg.replace('.', '/')).resolve("R.java");
      Files.createDirectories(out.getParent());
      Files.writeString(out, sb.toString());
    }
  }

  static void writeTestConfig() throws IOException {
    Path out = target.resolve("test-classes/com/android/tools/test_config.properties");
    Files.createDirectories(out.getParent());
    // Both paths are absolute because base is; resources.ap_ is the APK written by runAapt.
    Files.writeString(out, "android_resource_apk=" + target.resolve("resources.ap_") + "\n"
        + "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml") + "\n"
        + "android_custom_package=" + APP_PACKAGE + "\n");
  }

  static void deleteTree(Path p) throws IOException {
    if (!Files.exists(p)) return;
    try (Stream<Path> s = Files.walk(p)) {
      // Reverse order visits children before their folders, so each folder is already empty when
      // it is deleted; a missing path is a no-op.
      for (Path f : (Iterable<Path>) s.sorted(Comparator.reverseOrder())::iterator) Files.delete(f);
    }
  }
}
