#!/usr/bin/env python3
"""Unpacks each AAR that libs/pom.xml copied to target/aar-files: its classes.jar and libs/*.jar
into the module's classes (so the app's class paths get them), its res/, R.txt and manifest into
target/aar/<artifact>/ for aapt (build/resources.py). Run by Maven from libs/."""
import io, os, shutil, sys, zipfile

target = sys.argv[1]
src, out, classes = (os.path.join(target, d) for d in ('aar-files', 'aar', 'classes'))
os.makedirs(classes, exist_ok=True)
for name in sorted(os.listdir(src)):
    if not name.endswith('.aar'):
        continue
    dest = os.path.join(out, name[:-4])
    # An AAR unpacked since it was last copied is left as it is, so builds that run side by side
    # don't remove each other's files.
    if os.path.isdir(dest) and os.path.getmtime(dest) >= os.path.getmtime(os.path.join(src, name)):
        continue
    shutil.rmtree(dest, ignore_errors=True)
    with zipfile.ZipFile(os.path.join(src, name)) as aar:
        for entry in aar.namelist():
            if entry.endswith('.jar') and (entry == 'classes.jar' or entry.startswith('libs/')):
                with zipfile.ZipFile(io.BytesIO(aar.read(entry))) as jar:
                    for member in jar.namelist():
                        # Kotlin finds top-level functions through META-INF/*.kotlin_module.
                        meta = member.startswith('META-INF/') and not member.endswith('.kotlin_module')
                        if not meta and not member.endswith('/'):
                            jar.extract(member, classes)
            elif entry.startswith('res/') or entry in ('R.txt', 'AndroidManifest.xml'):
                aar.extract(entry, dest)
