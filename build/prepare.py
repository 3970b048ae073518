#!/usr/bin/env python3
"""Prepares a build: run by Maven in the initialize phase (see pom.xml).

1. Sources: links every .java/.kt file under src/main/java and stubs/ into target/build-src, less the
   files named in build/out-of-build.txt (mode "build"), or all of them (mode "all"), or the build's
   files plus the listed ones under some folders (mode "with:DIR,DIR").
2. AARs: unpacks each library AAR's classes.jar and libs/*.jar into target/classes (androidx.test ones
   into target/test-classes), and keeps its res, R.txt and manifest in target/aar/<name>.
3. Resources: rewrites the libraries' res so that Debian's aapt (v1) takes them, declares every @+id up
   front, runs aapt over src/main/res and the libraries' res into target/resources.ap_, and writes R for
   the app and for each library package into target/build-src.
"""
import os, re, shutil, subprocess, sys, zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.join(ROOT, 'target')
BUILD_SRC = os.path.join(TARGET, 'build-src')
SOURCE_ROOTS = [os.path.join(ROOT, 'src', 'main', 'java'), os.path.join(ROOT, 'stubs')]
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'


def out_of_build():
    path = os.path.join(ROOT, 'build', 'out-of-build.txt')
    if not os.path.exists(path):
        return set()
    return {l.strip() for l in open(path) if l.strip() and not l.startswith('#')}


def link_sources(mode):
    skip = set() if mode == 'all' else out_of_build()
    if mode.startswith('with:'):
        # the build's files plus every listed file under the given folders
        prefixes = tuple(p.rstrip('/') + '/' for p in mode[5:].split(',') if p)
        skip = {p for p in skip if not p.startswith(prefixes)}
    shutil.rmtree(BUILD_SRC, ignore_errors=True)
    seen = {}
    for root in SOURCE_ROOTS:
        for dirpath, _, files in os.walk(root):
            for f in files:
                if not f.endswith(('.java', '.kt')):
                    continue
                full = os.path.join(dirpath, f)
                rel_root = os.path.relpath(full, ROOT)
                if rel_root in skip:
                    continue
                rel = os.path.relpath(full, root)
                if rel in seen:
                    sys.exit('prepare: %s and %s stand at the same place' % (seen[rel], rel_root))
                seen[rel] = rel_root
                dest = os.path.join(BUILD_SRC, rel)
                os.makedirs(os.path.dirname(dest), exist_ok=True)
                os.symlink(full, dest)


def aar_list(name):
    path = os.path.join(TARGET, name)
    if not os.path.exists(path):
        return []
    return [p for p in open(path).read().strip().split(os.pathsep) if p.endswith('.aar')]


def unpack_aar(aar, classes_dir):
    name = os.path.basename(aar)[:-4]
    keep = os.path.join(TARGET, 'aar', name)
    stamp = os.path.join(keep, '.done-' + os.path.basename(classes_dir))
    if os.path.exists(stamp):
        return keep
    os.makedirs(keep, exist_ok=True)
    os.makedirs(classes_dir, exist_ok=True)
    with zipfile.ZipFile(aar) as z:
        for entry in z.namelist():
            if entry.endswith('/'):
                continue
            if entry == 'classes.jar' or (entry.startswith('libs/') and entry.endswith('.jar')):
                with z.open(entry) as jar_file:
                    data = jar_file.read()
                tmp = os.path.join(keep, os.path.basename(entry))
                open(tmp, 'wb').write(data)
                with zipfile.ZipFile(tmp) as jar:
                    for member in jar.namelist():
                        if member.endswith('/') or member.startswith('META-INF/') and member.endswith(('.SF', '.RSA', '.DSA')):
                            continue
                        jar.extract(member, classes_dir)
            elif entry.startswith('res/') or entry in ('R.txt', 'AndroidManifest.xml'):
                z.extract(entry, keep)
    open(stamp, 'w').close()
    return keep


# --- library resources through aapt v1 ---

QUALIFIER_V = re.compile(r'-v(\d+)$')


def patch_values(text):
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<id name="([^"]+)"\s*>\s*</id>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'(<attr name="android:[^"]+")\s+format="[^"]*"', r'\1', text)
    text = re.sub(r'<attr format="[^"]*" (name="android:[^"]+")', r'<attr \1', text)
    text = text.replace('<attr name="android:lStar"/>', '<attr name="android_lStar" format="float"/>')
    text = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>', r'<item name="\1" type="dimen">\2</item>', text)
    text = re.sub(r'<dimen name="([^"]+)">(-?[0-9.]+)</dimen>', r'<item name="\1" type="dimen" format="float">\2</item>', text)
    return text


MACRO_DEF = re.compile(r'<macro name="([^"]+)">([^<]*)</macro>')


def patch_library_res(lib_dirs):
    """Copies each library's res to target/lib-res/<name> with the rewrites aapt v1 needs."""
    macros = {}
    for src in lib_dirs:
        for dirpath, _, files in os.walk(os.path.join(src, 'res')):
            for f in files:
                if f.endswith('.xml') and os.path.basename(dirpath).startswith('values'):
                    for m in MACRO_DEF.finditer(open(os.path.join(dirpath, f), encoding='utf-8').read()):
                        macros[m.group(1)] = m.group(2).strip()
    out_dirs = []
    for src in lib_dirs:
        res = os.path.join(src, 'res')
        if not os.path.isdir(res):
            continue
        dest_root = os.path.join(TARGET, 'lib-res', os.path.basename(src))
        out_dirs.append(dest_root)
        if os.path.exists(dest_root + '.done'):
            continue
        shutil.rmtree(dest_root, ignore_errors=True)
        for folder in os.listdir(res):
            m = QUALIFIER_V.search(folder)
            if m and int(m.group(1)) >= 30:
                continue
            for f in os.listdir(os.path.join(res, folder)):
                path = os.path.join(res, folder, f)
                dest = os.path.join(dest_root, folder, f)
                os.makedirs(os.path.dirname(dest), exist_ok=True)
                if not f.endswith('.xml'):
                    shutil.copyfile(path, dest)
                    continue
                text = open(path, encoding='utf-8').read()
                if folder.startswith('values'):
                    text = patch_values(MACRO_DEF.sub('', text))
                text = re.sub(r'@macro/([A-Za-z0-9_.]+)', lambda m: macros.get(m.group(1), m.group(0)), text)
                open(dest, 'w', encoding='utf-8').write(text)
        open(dest_root + '.done', 'w').close()
    return out_dirs


def declare_ids(res_dirs):
    ids = set()
    for res in res_dirs:
        for dirpath, _, files in os.walk(res):
            if os.path.basename(dirpath).startswith('values'):
                continue
            for f in files:
                if f.endswith('.xml'):
                    ids.update(re.findall(r'@\+id/([A-Za-z0-9_.]+)', open(os.path.join(dirpath, f), encoding='utf-8').read()))
    gen = os.path.join(TARGET, 'generated-ids')
    os.makedirs(os.path.join(gen, 'values'), exist_ok=True)
    with open(os.path.join(gen, 'values', 'ids.xml'), 'w') as out:
        out.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
        for i in sorted(ids):
            out.write('    <item type="id" name="%s"/>\n' % i)
        out.write('</resources>\n')
    return gen


def read_symbols(path):
    """R.txt lines as {(type, name): (java_type, value)}."""
    table = {}
    for line in open(path):
        parts = line.split(None, 3)
        if len(parts) == 4:
            table[(parts[1], parts[2])] = (parts[0], parts[3].strip())
    return table


def write_library_r(libs, symbols):
    by_package = {}
    for lib in libs:
        manifest = os.path.join(lib, 'AndroidManifest.xml')
        rtxt = os.path.join(lib, 'R.txt')
        if not os.path.exists(manifest) or not os.path.exists(rtxt):
            continue
        m = re.search(r'package="([^"]+)"', open(manifest, encoding='utf-8').read())
        if not m or m.group(1) == 'org.welnovan.androidclient.app':
            continue
        keys = by_package.setdefault(m.group(1), set())
        for key in read_symbols(rtxt):
            if key in symbols:
                keys.add(key)
    for package, keys in by_package.items():
        if not keys:
            continue
        types = {}
        for t, n in sorted(keys):
            types.setdefault(t, []).append(n)
        lines = ['package %s;' % package, '', 'public final class R {']
        for t, names in types.items():
            lines.append('  public static final class %s {' % t)
            for n in names:
                java_type, value = symbols[(t, n)]
                if java_type == 'int[]':
                    lines.append('    public static int[] %s = %s;' % (n, value))
                else:
                    lines.append('    public static int %s = %s;' % (n, value))
            lines.append('  }')
        lines.append('}')
        dest = os.path.join(BUILD_SRC, *package.split('.'), 'R.java')
        os.makedirs(os.path.dirname(dest), exist_ok=True)
        open(dest, 'w').write('\n'.join(lines) + '\n')


def resources(libs):
    lib_res = patch_library_res(libs)
    app_res = os.path.join(ROOT, 'src', 'main', 'res')
    res_dirs = ([app_res] if os.path.isdir(app_res) else []) + lib_res
    gen_ids = declare_ids(res_dirs)
    gen = os.path.join(TARGET, 'generated-r')
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
           '-M', os.path.join(ROOT, 'src', 'main', 'AndroidManifest.xml'), '-I', FRAMEWORK,
           '-F', os.path.join(TARGET, 'resources.ap_'), '-J', gen, '--output-text-symbols', gen]
    for res in res_dirs + [gen_ids]:
        cmd += ['-S', res]
    assets = os.path.join(ROOT, 'src', 'main', 'assets')
    if os.path.isdir(assets):
        cmd += ['-A', assets]
    result = subprocess.run(cmd, capture_output=True, text=True)
    if result.returncode != 0:
        sys.stderr.write(result.stdout + result.stderr)
        sys.exit('prepare: aapt failed')
    for dirpath, _, files in os.walk(gen):
        for f in files:
            if f.endswith('.java'):
                rel = os.path.relpath(os.path.join(dirpath, f), gen)
                dest = os.path.join(BUILD_SRC, rel)
                os.makedirs(os.path.dirname(dest), exist_ok=True)
                shutil.copyfile(os.path.join(dirpath, f), dest)
    write_library_r(libs, read_symbols(os.path.join(gen, 'R.txt')))


def drop_stale_classes():
    """R's ids are constants that javac copies into every class that reads them: when the resource table
    changes, the compiled classes go, so that nothing keeps an old id (javac only recompiles what changed)."""
    table = os.path.join(TARGET, 'generated-r', 'R.txt')
    stamp = os.path.join(TARGET, 'r-table.txt')
    if not os.path.exists(table):
        return
    now = open(table).read()
    if os.path.exists(stamp) and open(stamp).read() != now:
        for folder in ('classes', 'test-classes'):
            shutil.rmtree(os.path.join(TARGET, folder), ignore_errors=True)
        for dirpath, _, files in os.walk(os.path.join(TARGET, 'aar')):
            for f in files:
                if f.startswith('.done-'):
                    os.remove(os.path.join(dirpath, f))
    open(stamp, 'w').write(now)


def main():
    mode = sys.argv[1] if len(sys.argv) > 1 else 'build'
    link_sources(mode)
    if os.path.exists(os.path.join(TARGET, 'generated-r', 'R.txt')):
        # the table of the last build: compared after aapt below
        shutil.copyfile(os.path.join(TARGET, 'generated-r', 'R.txt'), os.path.join(TARGET, 'r-table.txt'))
    libs = [unpack_aar(a, os.path.join(TARGET, 'classes')) for a in aar_list('aars.txt')]
    resources(libs)
    drop_stale_classes()
    libs = [unpack_aar(a, os.path.join(TARGET, 'classes')) for a in aar_list('aars.txt')]
    for a in aar_list('test-aars.txt'):
        unpack_aar(a, os.path.join(TARGET, 'test-classes'))


if __name__ == '__main__':
    main()
