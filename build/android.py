#!/usr/bin/env python3
"""Android half of the Maven build (called by pom.xml in generate-sources, argument: target dir).

1. Unpacks each AAR (target/aar/*.aar) and puts its classes into target/classes, for the compilers and tests.
2. Copies the AARs' resources, mending what Debian's aapt (version 1) rejects, and compiles them
   with src/main/res against framework-res.apk into target/resources.ap_. A public.xml made from
   the id classes (app.drawable.*, app.res.DrawableIds) keeps their numbers.
3. Writes R for the app (com.evrabex.health) and for each library package (its own R.txt names).
4. Writes Robolectric's com/android/tools/test_config.properties.
"""
import os, re, shutil, struct, subprocess, sys, zipfile

target = os.path.abspath(sys.argv[1])
root = os.path.dirname(target)
aars = os.path.join(target, 'aar')
APP = 'com.evrabex.health'
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
ID_CLASSES = {'AnimRes': 'anim', 'AttrRes': 'attr', 'ColorRes': 'color', 'DrawableIds': 'drawable',
              'ViewIds': 'id', 'Layout': 'layout', 'Drawable': 'mipmap', 'StringRes': 'string', 'Style': 'style'}


def swap_type(res_id):
    """aapt 1 insists that attr is type 1; the id classes have anim at 0x7f01 and attr at 0x7f04.
    aapt is given the two swapped, and the built table is swapped back (swap_types)."""
    if res_id >> 24 == 0x7f and (res_id >> 16) & 0xff in (1, 4):
        return res_id ^ (5 << 16)
    return res_id


def swap_values(data, at, count, step, value_at):
    """Swaps the ids in `count` Res_values (reference/attribute types) starting at `at`, `step` bytes apart."""
    for i in range(count):
        v = at + i * step + value_at
        if data[v + 3] in (1, 2, 7, 8):
            struct.pack_into('<I', data, v + 4, swap_type(struct.unpack_from('<I', data, v + 4)[0]))


def swap_arsc(data):
    _, header, _, _ = struct.unpack_from('<HHII', data, 0)
    pos = header
    while pos < len(data):
        kind, header, size = struct.unpack_from('<HHI', data, pos)
        if kind == 0x0200:
            type_strings = pos + struct.unpack_from('<I', data, pos + 268)[0]
            offsets = type_strings + struct.unpack_from('<H', data, type_strings + 2)[0]
            a, b = struct.unpack_from('<II', data, offsets)[0], struct.unpack_from('<I', data, offsets + 12)[0]
            struct.pack_into('<I', data, offsets, b)
            struct.pack_into('<I', data, offsets + 12, a)
            chunks, sub = [], pos + header
            while sub < pos + size:
                k, _, s = struct.unpack_from('<HHI', data, sub)
                if k in (0x0201, 0x0202):
                    data[sub + 8] = {1: 4, 4: 1}.get(data[sub + 8], data[sub + 8])
                if k == 0x0201:
                    swap_entries(data, sub)
                chunks.append((data[sub + 8] if k in (0x0201, 0x0202) else 0, len(chunks), bytes(data[sub:sub + s])))
                sub += s
            data[pos + header:pos + size] = b''.join(c for _, _, c in sorted(chunks))
        pos += size


def swap_entries(data, chunk):
    header, = struct.unpack_from('<H', data, chunk + 2)
    count, start = struct.unpack_from('<II', data, chunk + 12)
    for i in range(count):
        offset, = struct.unpack_from('<I', data, chunk + header + 4 * i)
        if offset == 0xffffffff:
            continue
        entry = chunk + start + offset
        size, flags = struct.unpack_from('<HH', data, entry)
        if flags & 1:
            parent, n = struct.unpack_from('<II', data, entry + 8)
            struct.pack_into('<I', data, entry + 8, swap_type(parent))
            for j in range(n):
                name = entry + size + 12 * j
                struct.pack_into('<I', data, name, swap_type(struct.unpack_from('<I', data, name)[0]))
            swap_values(data, entry + size, n, 12, 4)
        else:
            swap_values(data, entry + size, 1, 8, 0)


def swap_xml(data):
    pos = struct.unpack_from('<H', data, 2)[0]
    while pos < len(data):
        kind, header, size = struct.unpack_from('<HHI', data, pos)
        if kind == 0x0180:
            for at in range(pos + header, pos + size, 4):
                struct.pack_into('<I', data, at, swap_type(struct.unpack_from('<I', data, at)[0]))
        elif kind == 0x0102:
            start, step, count = struct.unpack_from('<HHH', data, pos + header + 8)
            swap_values(data, pos + header + start, count, step, 12)
        elif kind == 0x0104:
            swap_values(data, pos + header + 4, 1, 8, 0)
        pos += size


def swap_types(apk):
    """Swaps types 1 and 4 throughout the built apk: the table, its references and the compiled XML files."""
    with zipfile.ZipFile(apk) as z:
        entries = [(i, bytearray(z.read(i))) for i in z.infolist()]
    with zipfile.ZipFile(apk, 'w') as z:
        for info, data in entries:
            if info.filename == 'resources.arsc':
                swap_arsc(data)
            elif info.filename.endswith('.xml') and data[:2] == b'\x03\x00':
                swap_xml(data)
            z.writestr(info, bytes(data))


def unpack_classes(libs):
    classes = os.path.join(target, 'classes')
    for lib in libs:
        jars = [os.path.join(lib, 'classes.jar')]
        libdir = os.path.join(lib, 'libs')
        if os.path.isdir(libdir):
            jars += [os.path.join(libdir, j) for j in os.listdir(libdir) if j.endswith('.jar')]
        for jar in jars:
            if os.path.exists(jar):
                with zipfile.ZipFile(jar) as z:
                    z.extractall(classes, [n for n in z.namelist() if not n.startswith('META-INF/versions')])
                    for n in z.namelist():
                        if n.endswith('.class') and not n.startswith('android/support/') and b'android/support/' in z.read(n):
                            with open(os.path.join(classes, n), 'wb') as f:
                                f.write(jetify(z.read(n)))


JETIFIED = [('android/support/annotation/', 'androidx/annotation/'),
            ('android/support/design/widget/AppBarLayout', 'com/google/android/material/appbar/AppBarLayout'),
            ('android/support/design/widget/CoordinatorLayout', 'androidx/coordinatorlayout/widget/CoordinatorLayout'),
            ('android/support/v4/content/ContextCompat', 'androidx/core/content/ContextCompat'),
            ('android/support/v4/view/ViewPager', 'androidx/viewpager/widget/ViewPager'),
            ('android/support/v4/view/', 'androidx/core/view/'),
            ('android/support/v4/widget/NestedScrollView', 'androidx/core/widget/NestedScrollView'),
            ('android/support/v7/widget/RecyclerView', 'androidx/recyclerview/widget/RecyclerView')]


def jetify(data):
    """Points a class built against the support library (SmartRefreshLayout's) at androidx, as Jetifier does:
    rewrites the names in its constant pool."""
    out, pos = bytearray(data[:10]), 10
    count, i = struct.unpack_from('>H', data, 8)[0], 1
    while i < count:
        tag = data[pos]
        if tag == 1:
            length = struct.unpack_from('>H', data, pos + 1)[0]
            text = data[pos + 3:pos + 3 + length]
            for old, new in JETIFIED:
                text = text.replace(old.encode(), new.encode())
            out += bytes([1]) + struct.pack('>H', len(text)) + text
            pos += 3 + length
        else:
            size = {3: 5, 4: 5, 5: 9, 6: 9, 7: 3, 8: 3, 9: 5, 10: 5, 11: 5, 12: 5, 15: 4, 16: 3, 17: 5, 18: 5,
                    19: 3, 20: 3}[tag]
            out += data[pos:pos + size]
            pos += size
            i += 1 if tag in (5, 6) else 0
        i += 1
    return bytes(out + data[pos:])


FRAMEWORK_ATTRS = set(re.findall(r'android:attr/(\w+)', subprocess.run(
    ['aapt', 'dump', 'resources', FRAMEWORK], capture_output=True, text=True).stdout))


def mend_resources(src, dst):
    """aapt 1 knows framework resources up to API 29 and none of aapt2's additions."""
    os.makedirs(dst, exist_ok=True)
    macros = {}
    for folder in os.listdir(src):
        if folder.startswith('values'):
            for name in os.listdir(os.path.join(src, folder)):
                text = open(os.path.join(src, folder, name), encoding='utf-8').read()
                macros.update(re.findall(r'<macro name="(\w+)">(.*?)</macro>', text, flags=re.S))

    def expand(t):
        while '@macro/' in t:
            t = re.sub(r'@macro/(\w+)', lambda m: macros[m.group(1)].strip(), t)
        return t
    for folder in os.listdir(src):
        m = re.search(r'-v(\d+)$', folder)
        if m and int(m.group(1)) > 29:
            continue
        os.makedirs(os.path.join(dst, folder), exist_ok=True)
        for name in os.listdir(os.path.join(src, folder)):
            text = open(os.path.join(src, folder, name), 'rb').read()
            if name.endswith('.xml'):
                t = expand(text.decode('utf-8'))
                if folder.startswith('values'):
                    t = re.sub(r'<macro\b.*?</macro>', '', t, flags=re.S)
                    t = re.sub(r'(<attr name="android:[^"]+")\s+format="[^"]*"', r'\1', t)
                    t = re.sub(r'<attr format="[^"]*"\s+(name="android:)', r'<attr \1', t)
                    t = re.sub(r'<id name=', '<item type="id" name=', t)
                    t = re.sub(r'<attr name="android:(\w+)"\s*/>', lambda m: m.group(0) if m.group(1) in FRAMEWORK_ATTRS else '', t)
                    t = re.sub(r'(<dimen name="[^"]+">)[\d.]+%</dimen>', r'\g<1>16dp</dimen>', t)
                else:
                    t = t.replace('"@id/', '"@+id/')
                text = t.encode('utf-8')
            open(os.path.join(dst, folder, name), 'wb').write(text)


def public_xml(res_dirs, out):
    """public.xml for each resource of the id classes that the merged resources define (every view id)."""
    defined = {}
    for res in res_dirs:
        for folder in os.listdir(res):
            kind = folder.split('-')[0]
            for name in os.listdir(os.path.join(res, folder)):
                if kind != 'values':
                    defined[(kind, name.split('.')[0])] = name.split('.')[0]
                    if name.endswith('.xml'):
                        for i in re.findall(r'@\+id/(\w+)', open(os.path.join(res, folder, name), encoding='utf-8').read()):
                            defined[('id', i)] = i
                    continue
                text = open(os.path.join(res, folder, name), encoding='utf-8').read()
                for tag, n in re.findall(r'<(\w+)\s+name="([\w.:]+)"', text):
                    k = {'item': None, 'declare-styleable': None, 'string-array': 'array', 'integer-array': 'array',
                         'enum': 'id', 'flag': 'id'}.get(tag, tag)
                    if tag == 'item':
                        t = re.search(r'<item\s+name="%s"\s+type="(\w+)"' % re.escape(n), text)
                        k = t.group(1) if t else None
                    if k:
                        defined[(k, n.replace('.', '_'))] = n
    lines = []
    ids = os.path.join(root, 'src/main/java/app')
    for pkg, cls in [('drawable', c) for c in ID_CLASSES] + [('res', 'DrawableIds')]:
        path = os.path.join(ids, pkg, cls + '.java')
        if not os.path.exists(path):
            continue
        kind = ID_CLASSES[cls]
        for name, value in re.findall(r'public static int (\w+) = (\w+);', open(path).read()):
            if kind == 'id':
                lines.append('  <item type="id" name="%s"/>' % name)
                defined[(kind, name)] = name
            if (kind, name) in defined:
                lines.append('  <public type="%s" name="%s" id="%s"/>' % (kind, defined[(kind, name)], hex(swap_type(int(value, 0)))))
    os.makedirs(os.path.join(out, 'values'), exist_ok=True)
    with open(os.path.join(out, 'values', 'public.xml'), 'w') as f:
        f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n%s\n</resources>\n' % '\n'.join(lines))


def java_r(package, symbols, names, out):
    """R.java with the symbols named in `names` (None: all), the ids as compiled."""
    types, seen = {}, set()
    for line in symbols:
        kind, rtype, name = line.split(' ', 3)[:3]
        if (names is None or (rtype, name) in names) and (rtype, name) not in seen:
            seen.add((rtype, name))
            types.setdefault(rtype, []).append(line)
    body = []
    for rtype in sorted(types):
        body.append('  public static final class %s {' % rtype)
        for line in types[rtype]:
            kind, _, name, value = line.split(' ', 3)
            if kind == 'int[]':
                body.append('    public static final int[] %s = %s;' % (name, value))
            else:
                body.append('    public static final int %s = %s;' % (name, value))
        body.append('  }')
    path = os.path.join(out, *package.split('.'))
    os.makedirs(path, exist_ok=True)
    with open(os.path.join(path, 'R.java'), 'w') as f:
        f.write('package %s;\n\npublic final class R {\n%s\n}\n' % (package, '\n'.join(body)))


def library_styleables(rtxt, symbols):
    """A library's styleables as its code reads them: framework attrs that aapt 1 does not know (android:lStar, ...)
    are kept with the ids its R.txt gives them, its own attrs get the ids as compiled; sorted as aapt sorts them."""
    attrs = {l.split()[2]: int(l.split()[3], 16) for l in symbols if l.startswith('int attr ')}
    lines, name, ids, children = [], None, [], []

    def flush():
        if name:
            entries = sorted((ids[i] if attr.startswith('android_') else attrs.get(attr, 0), attr)
                             for attr, i in children)
            lines.append('int[] styleable %s { %s }' % (name, ', '.join('0x%08x' % e[0] for e in entries)))
            lines.extend('int styleable %s_%s %d' % (name, e[1], i) for i, e in enumerate(entries))
    for line in open(rtxt):
        parts = line.split()
        if line.startswith('int[] styleable '):
            flush()
            name, ids, children = parts[2], [int(v, 16) for v in re.findall(r'0x\w+', line)], []
        elif line.startswith('int styleable '):
            children.append((parts[2][len(name) + 1:], int(parts[3])))
    flush()
    return lines


def main():
    libs = []
    for aar in sorted(os.listdir(aars)) if os.path.isdir(aars) else []:
        if aar.endswith('.aar'):
            libs.append(os.path.join(target, 'aar-unpacked', aar[:-4]))
            shutil.rmtree(libs[-1], ignore_errors=True)
            zipfile.ZipFile(os.path.join(aars, aar)).extractall(libs[-1])
    unpack_classes(libs)
    work = os.path.join(target, 'aar-res')
    shutil.rmtree(work, ignore_errors=True)
    lib_res, packages = [], {}
    for lib in libs:
        manifest = open(os.path.join(lib, 'AndroidManifest.xml'), encoding='utf-8').read()
        package = re.search(r'package="([\w.]+)"', manifest).group(1)
        rtxt = os.path.join(lib, 'R.txt')
        if os.path.exists(rtxt) and os.path.getsize(rtxt):
            packages.setdefault(package, []).append(rtxt)
        if os.path.isdir(os.path.join(lib, 'res')):
            dst = os.path.join(work, os.path.basename(lib))
            mend_resources(os.path.join(lib, 'res'), dst)
            lib_res.append(dst)
    app_res = [d for d in [os.path.join(root, 'src/main/res')] if os.path.isdir(d)]
    gen_res = os.path.join(target, 'generated-res')
    shutil.rmtree(gen_res, ignore_errors=True)
    public_xml(app_res + lib_res, gen_res)
    gen = os.path.join(target, 'generated-sources', 'r')
    shutil.rmtree(gen, ignore_errors=True)
    symbols_dir = os.path.join(target, 'r-symbols')
    os.makedirs(symbols_dir, exist_ok=True)
    manifest = os.path.join(root, 'src/main/AndroidManifest.xml')
    cmd = ['aapt', 'package', '-f', '--auto-add-overlay', '--no-version-vectors', '-M', manifest,
           '-I', FRAMEWORK, '-F', os.path.join(target, 'resources.ap_'), '--output-text-symbols', symbols_dir, '-J', symbols_dir]
    for res in [gen_res] + app_res + lib_res:
        cmd += ['-S', res]
    assets = os.path.join(root, 'src/main/assets')
    if os.path.isdir(assets):
        cmd += ['-A', assets]
    subprocess.run(cmd, check=True)
    swap_types(os.path.join(target, 'resources.ap_'))
    symbols = [re.sub(r'0x7f0[14]\w{4}', lambda m: hex(swap_type(int(m.group(0), 16))), l.strip())
               for l in open(os.path.join(symbols_dir, 'R.txt')) if l.strip()]
    java_r(APP, symbols, None, gen)
    for package, rtxts in packages.items():
        if package != APP:
            names = {tuple(l.split()[1:3]) for rtxt in rtxts for l in open(rtxt) if l.strip()}
            styleables = [l for rtxt in rtxts for l in library_styleables(rtxt, symbols)]
            java_r(package, [l for l in symbols if ' styleable ' not in l] + styleables, names, gen)
    config = os.path.join(target, 'test-classes', 'com', 'android', 'tools')
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, 'test_config.properties'), 'w') as f:
        f.write('android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_merged_assets=%s\n'
                'android_custom_package=%s\n' % (os.path.join(target, 'resources.ap_'), manifest, assets, APP))


main()
