#!/usr/bin/env python3
"""The Android part of the Maven build (run by exec-maven-plugin in generate-sources).

Maven alone can't use AndroidX .aar files nor compile Android resources, so this script:
  1. unpacks each aar's classes.jar (and libs/*.jar) that maven-dependency-plugin copied to
     OUT/aars/{main,test} into target/classes (main) or target/test-classes (test only);
  2. compiles the resources with Debian's aapt v1 against framework-res.apk into OUT/resources.ap_:
     src/main/res, the aars' res (rewritten for aapt v1), and OUT/public/values/public.xml, which pins
     every resource that src/main/java/.../R.java names to the id R.java gives it; the manifest is
     src/main/AndroidManifest.xml plus the <activity> entries of the test-only aars;
  3. fails if aapt's R.txt disagrees with R.java (R.java is given and is not generated here);
  4. writes an R class for each library package (ids from aapt's R.txt) to OUT/r/{main,test};
  5. writes com/android/tools/test_config.properties (read by Robolectric) to OUT/test-config.
Usage: android_build.py --out target/android --classes target/classes --test-classes target/test-classes
"""
import argparse, os, re, shutil, subprocess, sys, zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
R_JAVA_DIR = os.path.join(ROOT, "src/main/java")
MANIFEST = os.path.join(ROOT, "src/main/AndroidManifest.xml")
RES = os.path.join(ROOT, "src/main/res")
ASSETS = os.path.join(ROOT, "src/main/assets")


def fail(msg):
    sys.exit("android_build: " + msg)


def aars(out, kind):
    d = os.path.join(out, "aars", kind)
    return sorted(os.path.join(d, f) for f in os.listdir(d) if f.endswith(".aar")) if os.path.isdir(d) else []


def unpack_aar(aar, out):
    """Extracts the aar once into OUT/aar/<name>/ and returns that folder."""
    dest = os.path.join(out, "aar", os.path.basename(aar)[:-4])
    stamp = dest + ".done"
    if not (os.path.exists(stamp) and os.path.getmtime(stamp) >= os.path.getmtime(aar)):
        shutil.rmtree(dest, ignore_errors=True)
        with zipfile.ZipFile(aar) as z:
            z.extractall(dest)
        open(stamp, "w").close()
    return dest


def unpack_classes(dirs, classes, out, kind):
    """Copies the classes of every classes.jar and libs/*.jar into the class output folder."""
    stamp = os.path.join(out, "classes-%s.done" % kind)
    names = "\n".join(dirs)
    if os.path.exists(stamp):
        done, _, probe = open(stamp).read().rpartition("\n")
        if done == names and os.path.exists(os.path.join(classes, probe)):
            return
    probe = ""
    for d in dirs:
        jars = [os.path.join(d, "classes.jar")]
        libs = os.path.join(d, "libs")
        if os.path.isdir(libs):
            jars += [os.path.join(libs, j) for j in sorted(os.listdir(libs)) if j.endswith(".jar")]
        for jar in filter(os.path.exists, jars):
            with zipfile.ZipFile(jar) as z:
                members = [n for n in z.namelist() if not n.startswith("META-INF/") or n.endswith(".kotlin_module")]
                z.extractall(classes, members)
                probe = next((n for n in members if n.endswith(".class")), probe)
    with open(stamp, "w") as f:
        f.write(names + "\n" + probe)


def manifest_package(path):
    m = re.search(r'<manifest[^>]*\spackage="([^"]+)"', open(path, encoding="utf-8").read())
    return m.group(1) if m else None


def framework_attrs(out):
    """Names of the attributes that framework-res.apk (the API level Debian ships) defines."""
    cache = os.path.join(out, "framework-attrs.txt")
    if not os.path.exists(cache):
        dump = subprocess.run(["aapt", "dump", "resources", FRAMEWORK], capture_output=True, text=True,
                              check=True).stdout
        names = sorted(set(re.findall(r"spec resource 0x0101[0-9a-f]{4} android:attr/(\w+)", dump)))
        with open(cache, "w") as f:
            f.write("\n".join(names))
    return set(open(cache).read().split())


def rewrite_library_res(src, dest, known):
    """Copies an aar's res for aapt v1: <id name=../> becomes <item type="id" ../>, and attributes
    that framework-res lacks (android:lStar, ...) are dropped, with the style items and
    declare-styleable entries that name them."""
    unknown = lambda m: m.group(1) not in known
    for folder, _, files in os.walk(src):
        target = os.path.join(dest, os.path.relpath(folder, src))
        os.makedirs(target, exist_ok=True)
        for name in files:
            path = os.path.join(folder, name)
            if not name.endswith(".xml"):
                shutil.copyfile(path, os.path.join(target, name))
                continue
            text = open(path, encoding="utf-8").read()
            text = re.sub(r"<id(\s[^>]*?)/>", r'<item type="id"\1/>', text)
            text = re.sub(r"<id(\s[^>]*?)>(.*?)</id>", r'<item type="id"\1>\2</item>', text, flags=re.S)
            text = re.sub(r'<item\s+name="android:(\w+)"[^>]*?(/>|>.*?</item>)',
                          lambda m: "" if unknown(m) else m.group(0), text, flags=re.S)
            text = re.sub(r'<attr\s+name="android:(\w+)"[^>]*?(/>|>.*?</attr>)',
                          lambda m: "" if unknown(m) else m.group(0), text, flags=re.S)
            text = re.sub(r'\s+android:(\w+)="[^"]*"', lambda m: "" if unknown(m) else m.group(0), text)
            with open(os.path.join(target, name), "w", encoding="utf-8") as f:
                f.write(text)


def r_java_ids():
    """(type, field) -> id for every resource that the given R.java names."""
    pkg = manifest_package(MANIFEST)
    path = os.path.join(R_JAVA_DIR, pkg.replace(".", "/"), "R.java")
    ids, kind = {}, None
    for line in open(path, encoding="utf-8"):
        m = re.match(r"\s*public static final class (\w+)", line)
        if m:
            kind = m.group(1)
        m = re.match(r"\s*public static (?:final )?int (\w+)\s*=\s*(0x[0-9a-fA-F]+)\s*;", line)
        if m and kind:
            ids[(kind, m.group(1))] = int(m.group(2), 16)
    if not ids:
        fail("no resource ids found in " + path)
    return pkg, ids


def app_resource_names():
    """R field name -> resource name, for names with dots (styles: Theme.Tooti -> Theme_Tooti)."""
    names = {}
    for folder, _, files in os.walk(RES):
        for name in files:
            if name.endswith(".xml") and os.path.basename(folder).startswith("values"):
                text = open(os.path.join(folder, name), encoding="utf-8").read()
                for n in re.findall(r'<\w+[^>]*\sname="([^"]+)"', text):
                    names[n.replace(".", "_")] = n
    return names


def write_public_xml(out, ids):
    names = app_resource_names()
    folder = os.path.join(out, "public", "values")
    os.makedirs(folder, exist_ok=True)
    lines = ['<?xml version="1.0" encoding="utf-8"?>', "<!-- Generated from R.java by tools/android_build.py -->",
             "<resources>"]
    for (kind, field), rid in sorted(ids.items(), key=lambda kv: kv[1]):
        lines.append('    <public type="%s" name="%s" id="0x%08x" />' % (kind, names.get(field, field), rid))
    lines.append("</resources>\n")
    write_if_changed(os.path.join(folder, "public.xml"), "\n".join(lines))


def merge_manifest(out, test_dirs, pkg):
    """The app's manifest plus the <activity> entries of the test-only aars (Robolectric starts
    ui-test-manifest's ComponentActivity and androidx.test's invoker activities from it)."""
    text = open(MANIFEST, encoding="utf-8").read()
    activities = []
    for d in test_dirs:
        path = os.path.join(d, "AndroidManifest.xml")
        if not os.path.exists(path):
            continue
        lib = open(path, encoding="utf-8").read()
        lib_pkg = manifest_package(path) or ""
        for a in re.findall(r"<activity\b(?:[^>]*/>|[^>]*>.*?</activity>)", re.sub(r"<!--.*?-->", "", lib, flags=re.S), re.S):
            a = re.sub(r'\s+tools:\w+="[^"]*"', "", a).replace("${applicationId}", pkg)
            a = re.sub(r'android:name="\.', 'android:name="%s.' % lib_pkg, a)
            name = re.search(r'android:name="([^"]+)"', a).group(1)
            if ('"%s"' % name) not in text:
                activities.append("        " + a.strip())
    if activities:
        if re.search(r"<application\b[^>]*/>", text):
            text = re.sub(r"(<application\b[^>]*?)\s*/>", r"\1></application>", text, count=1)
        head, sep, tail = text.rpartition("</application>")
        text = head.rstrip() + "\n        <!-- merged from the test-only aars -->\n" + "\n".join(activities) + "\n    " + sep + tail
    folder = os.path.join(out, "manifest")
    os.makedirs(folder, exist_ok=True)
    path = os.path.join(folder, "AndroidManifest.xml")  # aapt wants this file name
    write_if_changed(path, text)
    return path


def read_r_txt(path):
    """(type, name) -> value (int or list of ints) from an R.txt."""
    values = {}
    for line in open(path, encoding="utf-8"):
        parts = line.split(None, 3)
        if len(parts) < 4:
            continue
        if parts[0] == "int[]":
            body = parts[3].strip().strip("{}").strip()
            values[(parts[1], parts[2])] = [int(v.strip(), 16) for v in body.split(",") if v.strip()]
        else:
            values[(parts[1], parts[2])] = int(parts[3].strip(), 16)
    return values


def write_library_r(out, kind, dirs, merged, app_pkg, done):
    """One R class per library package, with the library's own entries and the merged ids."""
    per_pkg = {}
    for d in dirs:
        r_txt, mf = os.path.join(d, "R.txt"), os.path.join(d, "AndroidManifest.xml")
        if not (os.path.exists(r_txt) and os.path.exists(mf)):
            continue
        pkg = manifest_package(mf)
        if not pkg or pkg == app_pkg or pkg in done:
            continue
        for (t, name), value in read_r_txt(r_txt).items():
            # an index into a styleable for an attribute dropped for aapt v1 (S_android_lStar) takes
            # the index of the library's own attribute of that name (S_lStar), so it stays in range
            alias = (t, re.sub(r"_android_", "_", name, count=1))
            per_pkg.setdefault(pkg, {})[(t, name)] = merged.get((t, name), merged.get(alias, value))
    root = os.path.join(out, "r", kind)
    shutil.rmtree(root, ignore_errors=True)
    for pkg, entries in sorted(per_pkg.items()):
        done.add(pkg)
        body = ["// Generated by tools/android_build.py from the aar's R.txt and aapt's ids.",
                "package %s;" % pkg, "", "public final class R {"]
        for t in sorted({t for t, _ in entries}):
            body.append("    public static final class %s {" % t)
            for (t2, name), v in sorted(entries.items()):
                if t2 != t:
                    continue
                if isinstance(v, list):
                    body.append("        public static int[] %s = { %s };" % (name, ", ".join("0x%08x" % x for x in v)))
                else:
                    body.append("        public static int %s = 0x%08x;" % (name, v))
            body.append("    }")
        body.append("}\n")
        folder = os.path.join(root, pkg.replace(".", "/"))
        os.makedirs(folder, exist_ok=True)
        write_if_changed(os.path.join(folder, "R.java"), "\n".join(body))


def write_if_changed(path, text):
    if not (os.path.exists(path) and open(path, encoding="utf-8").read() == text):
        with open(path, "w", encoding="utf-8") as f:
            f.write(text)


def main():
    ap = argparse.ArgumentParser()
    ap.add_argument("--out", required=True)
    ap.add_argument("--classes", required=True)
    ap.add_argument("--test-classes", required=True)
    args = ap.parse_args()
    out = os.path.abspath(args.out)
    for tool, hint in (("aapt", shutil.which("aapt")), (FRAMEWORK, os.path.exists(FRAMEWORK))):
        if not hint:
            fail("%s is missing: apt-get install -y aapt android-framework-res (.ci/run does it)" % tool)

    main_dirs = [unpack_aar(a, out) for a in aars(out, "main")]
    test_dirs = [unpack_aar(a, out) for a in aars(out, "test")]
    unpack_classes(main_dirs, os.path.abspath(args.classes), out, "main")
    unpack_classes(test_dirs, os.path.abspath(args.test_classes), out, "test")

    pkg, ids = r_java_ids()
    write_public_xml(out, ids)
    manifest = merge_manifest(out, test_dirs, pkg)
    known = framework_attrs(out)
    res_dirs = []
    shutil.rmtree(os.path.join(out, "res"), ignore_errors=True)
    for d in main_dirs + test_dirs:
        src = os.path.join(d, "res")
        if os.path.isdir(src) and os.listdir(src):
            dest = os.path.join(out, "res", os.path.basename(d))
            rewrite_library_res(src, dest, known)
            res_dirs.append(dest)

    gen = os.path.join(out, "gen")
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    apk = os.path.join(out, "resources.ap_")
    cmd = ["aapt", "package", "-f", "--auto-add-overlay", "-M", manifest,
           "-I", FRAMEWORK, "-F", apk, "-m", "-J", gen, "--output-text-symbols", gen,
           "-S", os.path.join(out, "public"), "-S", RES]
    for d in res_dirs:
        cmd += ["-S", d]
    if os.path.isdir(ASSETS):
        cmd += ["-A", ASSETS]
    run = subprocess.run(cmd, capture_output=True, text=True)
    if run.returncode != 0:
        sys.stderr.write(run.stdout + run.stderr)
        fail("aapt failed (exit %d)" % run.returncode)

    merged = read_r_txt(os.path.join(gen, "R.txt"))
    drift = ["%s/%s: R.java 0x%08x, aapt %s" % (t, n, v, "0x%08x" % merged[(t, n)] if (t, n) in merged else "none")
             for (t, n), v in sorted(ids.items()) if merged.get((t, n)) != v]
    if drift:
        fail("resource ids differ from R.java:\n  " + "\n  ".join(drift))

    done = set()
    write_library_r(out, "main", main_dirs, merged, pkg, done)
    write_library_r(out, "test", test_dirs, merged, pkg, done)

    config = os.path.join(out, "test-config", "com", "android", "tools")
    os.makedirs(config, exist_ok=True)
    write_if_changed(os.path.join(config, "test_config.properties"),
                     "android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n"
                     % (manifest, apk, pkg))
    print("android_build: %d aars (%d test only), %d resource ids checked against R.java, %s"
          % (len(main_dirs) + len(test_dirs), len(test_dirs), len(ids), os.path.relpath(apk, ROOT)))


if __name__ == "__main__":
    main()
