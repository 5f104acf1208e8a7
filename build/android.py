#!/usr/bin/env python3
"""Android steps of the Maven build, run at generate-sources (see pom.xml).

1. Puts the classes of every AAR that Maven resolved (target/aars.txt) into target/classes.
2. Compiles the app's resources with those of the AARs by Debian's aapt against Debian's
   framework-res.apk: R.java for the app and each library package, and target/app.ap_.
3. Writes the test_config.properties through which Robolectric finds the manifest and resources.
"""
import hashlib, os, re, shutil, subprocess, sys, zipfile

TARGET = "target"
MANIFEST = "src/main/AndroidManifest.xml"
APP_RES = "src/main/res"
PACKAGE = "com.velrolio.participants"
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
GEN = os.path.join(TARGET, "generated-sources", "r")
CLASSES = os.path.join(TARGET, "classes")


def aars():
    with open(os.path.join(TARGET, "aars.txt")) as f:
        return [p for p in f.read().strip().split(os.pathsep) if p.endswith(".aar")]


def unpack(aar_paths):
    """Unzips each AAR once and copies its jars' classes into target/classes."""
    stamp = os.path.join(CLASSES, ".aars")
    key = hashlib.sha1("\n".join(aar_paths).encode()).hexdigest()
    done = os.path.exists(stamp) and open(stamp).read() == key
    libs = []
    for path in aar_paths:
        out = os.path.join(TARGET, "aar", os.path.basename(path)[:-4])
        if not done:
            shutil.rmtree(out, ignore_errors=True)
            with zipfile.ZipFile(path) as z:
                z.extractall(out)
            jars = [os.path.join(out, "classes.jar")]
            libdir = os.path.join(out, "libs")
            if os.path.isdir(libdir):
                jars += [os.path.join(libdir, j) for j in os.listdir(libdir) if j.endswith(".jar")]
            for jar in jars:
                if os.path.exists(jar):
                    with zipfile.ZipFile(jar) as z:
                        for name in z.namelist():
                            if not name.endswith("/") and name != "META-INF/MANIFEST.MF":
                                z.extract(name, CLASSES)
        libs.append(out)
    os.makedirs(CLASSES, exist_ok=True)
    with open(stamp, "w") as f:
        f.write(key)
    return libs


def filtered_res(src, dest):
    """Copies a res folder, rewriting what aapt v1 and the API-29 framework refuse."""
    shutil.rmtree(dest, ignore_errors=True)
    for root, _, files in os.walk(src):
        for name in files:
            path = os.path.join(root, name)
            out = os.path.join(dest, os.path.relpath(path, src))
            os.makedirs(os.path.dirname(out), exist_ok=True)
            if not name.endswith(".xml"):
                shutil.copyfile(path, out)
                continue
            text = open(path, encoding="utf-8").read()
            folder = os.path.basename(root)
            if folder.startswith("values"):
                text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
                text = re.sub(r'(<attr name="android:[^"]+")\s+format="[^"]*"', r"\1", text)
                text = re.sub(r'<attr format="[^"]*" (name="android:[^"]+")', r"<attr \1", text)
                text = re.sub(r'<attr name="android:lStar"\s*/>', "", text)
            else:
                text = text.replace('"@id/', '"@+id/')
            open(out, "w", encoding="utf-8").write(text)


def package_of(manifest):
    match = re.search(r'package="([^"]+)"', open(manifest, encoding="utf-8").read())
    return match.group(1) if match else None


def main():
    libs = unpack(aars())
    res_args = []
    filtered_res(APP_RES, os.path.join(TARGET, "res", "app"))
    res_args += ["-S", os.path.join(TARGET, "res", "app")]
    for lib in libs:
        if os.path.isdir(os.path.join(lib, "res")):
            dest = os.path.join(TARGET, "res", os.path.basename(lib))
            filtered_res(os.path.join(lib, "res"), dest)
            if os.path.isdir(dest):
                res_args += ["-S", dest]
    shutil.rmtree(GEN, ignore_errors=True)
    os.makedirs(GEN)
    apk = os.path.join(TARGET, "app.ap_")
    subprocess.run(["aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", MANIFEST, *res_args,
                    "-I", FRAMEWORK, "-J", GEN, "-F", apk], check=True)

    # The app's R, with inner classes that the libraries' R classes extend.
    r_path = os.path.join(GEN, *PACKAGE.split("."), "R.java")
    r_text = open(r_path, encoding="utf-8").read().replace("public static final class", "public static class")
    # android:lStar (API 31) is unknown to the API-29 framework: core reads it at the index of lStar.
    lstar = re.search(r"int ColorStateListItem_lStar = (\d+);", r_text)
    if lstar:
        r_text = r_text.replace("public static class styleable {", "public static class styleable {\n"
                                "        public static final int ColorStateListItem_android_lStar = %s;" % lstar.group(1), 1)
    open(r_path, "w", encoding="utf-8").write(r_text)
    kinds = re.findall(r"public static class (\w+) \{", r_text)
    for pkg in sorted({package_of(os.path.join(lib, "AndroidManifest.xml")) for lib in libs} - {None, PACKAGE}):
        folder = os.path.join(GEN, *pkg.split("."))
        os.makedirs(folder, exist_ok=True)
        body = "".join("    public static final class %s extends %s.R.%s {}\n" % (k, PACKAGE, k) for k in kinds)
        open(os.path.join(folder, "R.java"), "w").write("package %s;\n\npublic final class R {\n%s}\n" % (pkg, body))

    config = os.path.join(CLASSES, "com", "android", "tools")
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, "test_config.properties"), "w") as f:
        f.write("android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n"
                % (os.path.abspath(MANIFEST), os.path.abspath(apk), PACKAGE))


if __name__ == "__main__":
    sys.exit(main())
