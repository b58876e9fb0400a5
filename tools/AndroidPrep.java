// Build step run by exec-maven-plugin (generate-sources): does what the Android Gradle plugin would do.
// Unpacks the AARs' classes into the class folders, merges the libraries' manifests into the app's,
// links all resources with aapt2 against framework-res.apk, writes the R classes and Robolectric's
// test_config.properties. Args: <project dir> <build dir> <framework-res.apk>
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.zip.*;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.*;

/**
 * All state is the two static paths set at the start of main; every helper resolves its files
 * against project or build, so main must set them before any helper runs.
 */
public class AndroidPrep {
    static final String ANDROID = "http://schemas.android.com/apk/res/android";
    static Path project, build;

    public static void main(String[] args) throws Exception {
        project = Paths.get(args[0]);
        build = Paths.get(args[1]);
        String framework = args[2];
        List<Path> mainAars = aars("aars-main.txt");
        List<Path> testAars = new ArrayList<>(aars("aars-test.txt"));
        // Test AARs also on the main list are dropped, so each library is unpacked into one class
        // folder only; e.g. a test list of a.aar and b.aar, with a.aar on the main list, leaves
        // only b.aar.
        testAars.removeAll(mainAars);

        Path aarDir = build.resolve("aars");
        List<Path> libs = new ArrayList<>();
        // Only main libraries are kept as unpacked folders, so only their resources and manifests
        // reach the link and merge below; test AARs give classes only.
        for (Path aar : mainAars) libs.add(unpack(aar, aarDir, build.resolve("classes")));
        for (Path aar : testAars) unpack(aar, aarDir, build.resolve("test-classes"));

        Path resDir = Files.createDirectories(build.resolve("res"));
        List<String> linkArgs = new ArrayList<>();
        List<String> libPackages = new ArrayList<>();
        for (Path lib : libs) {
            Path res = lib.resolve("res");
            String pkg = manifestPackage(lib.resolve("AndroidManifest.xml"));
            Path rTxt = lib.resolve("R.txt");
            // A library counts for an R class only when its R.txt is non-empty and its manifest
            // names a package; each package is kept once in first-seen order, since the first
            // becomes the custom package and the rest extra packages.
            if (Files.exists(rTxt) && Files.size(rTxt) > 0 && pkg != null && !libPackages.contains(pkg)) libPackages.add(pkg);
            if (!Files.isDirectory(res) || isEmpty(res)) continue;
            Path zip = resDir.resolve(lib.getFileName() + ".zip");
            // Compiled library resources are reused from earlier runs by folder name, while the
            // app's resources below are compiled afresh every run.
            if (!Files.exists(zip)) run("aapt2", "compile", "--dir", res.toString(), "-o", zip.toString());
            linkArgs.add("-R");
            linkArgs.add(zip.toString());
        }
        Path appRes = project.resolve("src/main/res");
        if (Files.isDirectory(appRes)) {
            Path zip = resDir.resolve("app.zip");
            Files.deleteIfExists(zip);
            run("aapt2", "compile", "--dir", appRes.toString(), "-o", zip.toString());
            // Added after all libraries, so as the last overlay its resources override same-named
            // library ones.
            linkArgs.add("-R");
            linkArgs.add(zip.toString());
        }
        Path manifest = build.resolve("AndroidManifest.xml");
        // The merged manifest must be written before the link below, which reads it through
        // --manifest.
        String appPackage = mergeManifests(libs, manifest);

        Path gen = build.resolve("generated-sources/r");
        Path apk = build.resolve("resources.apk");
        List<String> link = new ArrayList<>(List.of("aapt2", "link", "-I", framework, "--manifest", manifest.toString(),
                "--auto-add-overlay", "--warn-manifest-validation"));
        link.addAll(linkArgs);
        Path assets = project.resolve("src/main/assets");
        if (Files.isDirectory(assets)) { link.add("-A"); link.add(assets.toString()); }
        // Both links share these arguments; the app link adds the R class for the app package, the
        // resource APK and the symbol list.
        List<String> appLink = new ArrayList<>(link);
        appLink.addAll(List.of("--java", gen.toString(), "-o", apk.toString(),
                "--output-text-symbols", build.resolve("R.txt").toString()));
        run(appLink.toArray(new String[0]));
        if (!libPackages.isEmpty()) {
            List<String> libLink = new ArrayList<>(link);
            // A second link writes R classes for the library packages into the same source folder
            // with non-final ids; e.g. packages a, b, c give --custom-package a and
            // --extra-packages b:c.
            libLink.addAll(List.of("--non-final-ids", "--custom-package", libPackages.get(0)));
            if (libPackages.size() > 1) {
                libLink.add("--extra-packages");
                libLink.add(String.join(":", libPackages.subList(1, libPackages.size())));
            }
            libLink.addAll(List.of("--java", gen.toString(), "-o", build.resolve("resources-libs.apk").toString()));
            run(libLink.toArray(new String[0]));
        }
        // Robolectric reads this file from the test class path to find the merged manifest, the
        // resource APK and the package of the app's R class.
        Path config = build.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.writeString(config, "android_merged_manifest=" + manifest + "\nandroid_resource_apk=" + apk
                + "\nandroid_custom_package=" + appPackage + "\n");
    }

    /**
     * Reads a path-separator list from the build folder; a missing file gives an empty list and
     * blank entries are skipped, so "x.aar:" on Unix yields just x.aar.
     */
    static List<Path> aars(String file) throws IOException {
        Path list = build.resolve(file);
        List<Path> out = new ArrayList<>();
        if (!Files.exists(list)) return out;
        for (String p : Files.readString(list).trim().split(File.pathSeparator)) if (!p.isBlank()) out.add(Paths.get(p.trim()));
        return out;
    }

    /**
     * True when the tree holds no regular file, so a res folder of only empty subfolders is
     * skipped rather than compiled.
     */
    static boolean isEmpty(Path dir) throws IOException {
        try (var s = Files.walk(dir)) { return s.noneMatch(Files::isRegularFile); }
    }

    // Unzips the AAR once, then copies its jars' entries into the class folder (again after a clean).
    static Path unpack(Path aar, Path aarDir, Path classes) throws IOException {
        // The file name minus a trailing .aar keys both the unpack folder and the class-folder
        // stamp.
        String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
        Path dir = aarDir.resolve(name);
        // The .done marker is created only after a full unzip, so a run that stopped midway unzips
        // again.
        if (!Files.exists(dir.resolve(".done"))) {
            unzip(aar, dir);
            Files.createFile(dir.resolve(".done"));
        }
        Path stamp = classes.resolve(".aar-" + name);
        if (!Files.exists(stamp)) {
            // Classes come from classes.jar and then any jars in libs; a later jar overwrites an
            // entry of the same name.
            List<Path> jars = new ArrayList<>();
            if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
            Path libsDir = dir.resolve("libs");
            if (Files.isDirectory(libsDir)) try (var s = Files.list(libsDir)) { s.filter(p -> p.toString().endsWith(".jar")).forEach(jars::add); }
            for (Path jar : jars) unzip(jar, classes);
            // Created even when there were no jars, so the stamp can still be written.
            Files.createDirectories(classes);
            Files.writeString(stamp, "");
        }
        return dir;
    }

    static void unzip(Path zip, Path to) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                // META-INF is skipped, so jar manifests and signature files are not copied, except
                // .kotlin_module files, which the Kotlin compiler needs to find a library's
                // top-level declarations.
                if (e.getName().startsWith("META-INF/") && !e.getName().endsWith(".kotlin_module")) continue;
                Path out = to.resolve(e.getName()).normalize();
                // Entries whose normalized path falls outside the target folder, such as ../x, are
                // skipped.
                if (!out.startsWith(to)) continue;
                if (e.isDirectory()) { Files.createDirectories(out); continue; }
                Files.createDirectories(out.getParent());
                // Files.copy reads only the current entry from the zip stream; an existing file of
                // that name is replaced.
                Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static Document parse(Path file) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        // Namespace awareness lets the android: attributes be read and written with the NS
        // methods.
        f.setNamespaceAware(true);
        return f.newDocumentBuilder().parse(file.toFile());
    }

    static String manifestPackage(Path manifest) throws Exception {
        // A missing manifest gives null; a root without a package attribute gives an empty string.
        if (!Files.exists(manifest)) return null;
        return parse(manifest).getDocumentElement().getAttribute("package");
    }

    // Adds the libraries' components and permissions to the app's manifest, as the manifest merger does.
    static String mergeManifests(List<Path> libs, Path out) throws Exception {
        Document doc = parse(project.resolve("src/main/AndroidManifest.xml"));
        Element root = doc.getDocumentElement();
        String appPackage = root.getAttribute("package");
        // A uses-sdk element is put first under the root only when the app manifest has none.
        if (root.getElementsByTagName("uses-sdk").getLength() == 0) {
            Element sdk = doc.createElement("uses-sdk");
            sdk.setAttributeNS(ANDROID, "android:minSdkVersion", "24");
            sdk.setAttributeNS(ANDROID, "android:targetSdkVersion", "33");
            root.insertBefore(sdk, root.getFirstChild());
        }
        // Every library's application children go into the app's first application element, so the
        // app manifest must have one.
        Element app = (Element) root.getElementsByTagName("application").item(0);
        Set<String> permissions = new HashSet<>();
        NodeList own = root.getElementsByTagName("uses-permission");
        // Seeded with the app's own permissions, so a library permission already present after
        // placeholder substitution is not added twice.
        for (int i = 0; i < own.getLength(); i++) permissions.add(((Element) own.item(i)).getAttributeNS(ANDROID, "name"));
        for (Path lib : libs) {
            Path m = lib.resolve("AndroidManifest.xml");
            if (!Files.exists(m)) continue;
            Element libRoot = parse(m).getDocumentElement();
            String pkg = libRoot.getAttribute("package");
            for (Node n = libRoot.getFirstChild(); n != null; n = n.getNextSibling()) {
                if (!(n instanceof Element)) continue;
                Element e = (Element) n;
                if (e.getTagName().equals("uses-permission")) {
                    String name = e.getAttributeNS(ANDROID, "name").replace("${applicationId}", appPackage);
                    // New permissions go just before application, keeping them ahead of it in the
                    // output.
                    if (permissions.add(name)) root.insertBefore(fix((Element) doc.importNode(e, true), pkg, appPackage), app);
                } else if (e.getTagName().equals("application")) {
                    // Library components are appended in library order after the app's own, with
                    // no de-duplication.
                    for (Node c = e.getFirstChild(); c != null; c = c.getNextSibling())
                        if (c instanceof Element) app.appendChild(fix((Element) doc.importNode(c, true), pkg, appPackage));
                }
            }
        }
        // Every queries element, from the app or a library, is removed before writing.
        NodeList queries = root.getElementsByTagName("queries");
        while (queries.getLength() > 0) queries.item(0).getParentNode().removeChild(queries.item(0));
        TransformerFactory.newInstance().newTransformer().transform(new DOMSource(doc), new StreamResult(out.toFile()));
        return appPackage;
    }

    /**
     * Replaces ${applicationId} in every attribute and makes android:name values absolute against
     * the library package, recursing into children; permission, meta-data, action and category
     * names stay as they are. E.g. in com.lib, .Svc and Svc both become com.lib.Svc, while a.b.Svc
     * stays.
     */
    static Element fix(Element e, String pkg, String appPackage) {
        NamedNodeMap attrs = e.getAttributes();
        for (int i = 0; i < attrs.getLength(); i++) {
            Attr a = (Attr) attrs.item(i);
            String v = a.getValue().replace("${applicationId}", appPackage);
            if ("name".equals(a.getLocalName()) && ANDROID.equals(a.getNamespaceURI()) && !e.getTagName().contains("permission")
                    && !e.getTagName().equals("meta-data") && !e.getTagName().equals("action") && !e.getTagName().equals("category")) {
                if (v.startsWith(".")) v = pkg + v;
                else if (!v.contains(".")) v = pkg + "." + v;
            }
            a.setValue(v);
        }
        for (Node c = e.getFirstChild(); c != null; c = c.getNextSibling()) if (c instanceof Element) fix((Element) c, pkg, appPackage);
        return e;
    }

    static void run(String... cmd) throws Exception {
        // The tool's output goes straight to this console; a non-zero exit prints the command and
        // ends the whole build step with status 1.
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) {
            // Runs of -R arguments collapse, e.g. "-R a.zip -R b.zip " becomes "-R ... ", to keep
            // the message short.
            System.err.println("[ERROR] failed: " + String.join(" ", cmd).replaceAll("(-R \\S+ )+", "-R ... "));
            System.exit(1);
        }
    }
}
