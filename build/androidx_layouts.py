"""Build helper for android-resources.sh.

copy OUT RES...   copies the layouts of AndroidX/material AARs that name AndroidX or material
                  classes as androidx_<name>, with their @layout references renamed alike.
point R_TXT GEN   points the layout ids of the AndroidX/material R classes at those copies.
"""
import os, re, shutil, sys

MARK = ("androidx.", "com.google.android.material.")

def copy(out, res_dirs):
    shutil.rmtree(out, ignore_errors=True)
    found = {}
    for res in res_dirs:
        for d in sorted(os.listdir(res)):
            if not d.startswith("layout"):
                continue
            for f in sorted(os.listdir(os.path.join(res, d))):
                path = os.path.join(res, d, f)
                text = open(path, encoding="utf-8").read()
                if any(m in text for m in MARK):
                    found[(d, f)] = text
    names = {f[:-4] for _, f in found}
    ref = re.compile(r"@layout/(\w+)")
    for (d, f), text in found.items():
        text = ref.sub(lambda m: "@layout/androidx_" + m.group(1) if m.group(1) in names else m.group(0), text)
        os.makedirs(os.path.join(out, d), exist_ok=True)
        open(os.path.join(out, d, "androidx_" + f), "w", encoding="utf-8").write(text)
    os.makedirs(out, exist_ok=True)

def point(r_txt, gen):
    ids = {}
    for line in open(r_txt):
        parts = line.split()
        if len(parts) == 4 and parts[1] == "layout" and parts[2].startswith("androidx_"):
            ids[parts[2][len("androidx_"):]] = parts[3]
    for root, _, files in os.walk(gen):
        rel = os.path.relpath(root, gen).replace(os.sep, ".")
        if "R.java" not in files or not (rel + ".").startswith(MARK):
            continue
        path = os.path.join(root, "R.java")
        src = open(path, encoding="utf-8").read()
        start = src.find("public static final class layout {")
        if start < 0:
            continue
        end = src.find("}", start)
        block = re.sub(r"int (\w+)=0x[0-9a-f]+;",
                       lambda m: "int %s=%s;" % (m.group(1), ids[m.group(1)]) if m.group(1) in ids else m.group(0),
                       src[start:end])
        open(path, "w", encoding="utf-8").write(src[:start] + block + src[end:])

if __name__ == "__main__":
    if sys.argv[1] == "copy":
        copy(sys.argv[2], sys.argv[3:])
    else:
        point(sys.argv[2], sys.argv[3])
