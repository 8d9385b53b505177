#!/usr/bin/env python3
"""Makes what the Kotlin and Java compilers and Robolectric need beside the sources:
- target/sources: src/main/java and stubs/ less the files on the README's list of files left out;
- target/resources.ap_ and R classes: src/main/res with the res/ of each AAR (libs/target/aar),
  linked by Debian's aapt against Android 10's framework-res.apk. aapt 10 can't read some newer
  library XML, so a copy of each library's res is rewritten first (see fix_xml);
- com/android/tools/test_config.properties, which tells Robolectric where those are.
Run by Maven (pom.xml) from the project's root, with the build folder as its argument.
With ALL_SOURCES=1 in the environment, no file is left out (to see every file's errors)."""
import os, re, shutil, subprocess, sys

ROOT = os.getcwd()
TARGET = os.path.abspath(sys.argv[1]) if len(sys.argv) > 1 else os.path.join(ROOT, 'target')
AARS = os.path.join(ROOT, 'libs', 'target', 'aar')
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
APP_PACKAGE = 'com.welsavo.app.brivetec.tv'
# Other R classes that the code names; aapt makes each from the same resources.
APP_R_PACKAGES = ['com.welsavo.app.brivetec', 'app', 'app.resources', 'app.resource']


def left_out():
    """The files named on the README's list of files left out: lines `- path: why`."""
    names, inside = set(), False
    for line in open(os.path.join(ROOT, 'README.md'), encoding='utf-8'):
        if line.startswith('## '):
            inside = line.strip() == '## Files left out of the build'
        elif inside and line.startswith('- `'):
            names.add(line[3:line.index('`', 3)])
    return names


def copy_sources():
    skip = set() if os.environ.get('ALL_SOURCES') == '1' else left_out()
    out = os.path.join(TARGET, 'sources')
    shutil.rmtree(out, ignore_errors=True)
    for top in ('src/main/java', 'stubs'):
        for folder, _, files in os.walk(os.path.join(ROOT, top)):
            for name in files:
                path = os.path.relpath(os.path.join(folder, name), ROOT)
                if path not in skip and name.endswith(('.kt', '.java')):
                    dest = os.path.join(out, os.path.relpath(path, top))
                    os.makedirs(os.path.dirname(dest), exist_ok=True)
                    shutil.copyfile(path, dest)


def fix_xml(text, folder):
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"', r'<attr name="\1"', text)
    text = re.sub(r'<attr name="(android:[^"]+)" format="[^"]*"', r'<attr name="\1"', text)
    text = re.sub(r'<dimen name="([^"]+)">(-?[0-9.]+%)</dimen>',
                  r'<item type="dimen" format="fraction" name="\1">\2</item>', text)
    text = text.replace('<attr name="android:lStar"/>', '<attr name="android_lStar" format="float"/>')
    if folder.startswith('layout'):
        text = text.replace('"@id/', '"@+id/')
    return text


def library_res():
    """Each library's package and its rewritten res folder (None where it has no res)."""
    libs = []
    for name in sorted(os.listdir(AARS)):
        manifest = open(os.path.join(AARS, name, 'AndroidManifest.xml'), encoding='utf-8').read()
        package = re.search(r'package="([^"]+)"', manifest).group(1)
        src, dest = os.path.join(AARS, name, 'res'), os.path.join(TARGET, 'aar-res', name)
        shutil.rmtree(dest, ignore_errors=True)
        if not os.path.isdir(src):
            libs.append((name, package, None))
            continue
        for folder in os.listdir(src):
            version = re.search(r'-v(\d+)$', folder)
            if version and int(version.group(1)) >= 30:
                continue
            os.makedirs(os.path.join(dest, folder))
            for file in os.listdir(os.path.join(src, folder)):
                path = os.path.join(src, folder, file)
                if file.endswith('.xml'):
                    text = fix_xml(open(path, encoding='utf-8').read(), folder)
                    open(os.path.join(dest, folder, file), 'w', encoding='utf-8').write(text)
                else:
                    shutil.copyfile(path, os.path.join(dest, folder, file))
        libs.append((name, package, dest if os.path.isdir(dest) else None))
    return libs


def library_r_classes(libs, gen):
    """An R class for each library package, with the symbols of its R.txt at the app's values."""
    values = {}
    for line in open(os.path.join(TARGET, 'R.txt'), encoding='utf-8'):
        kind, type_, name, value = line.rstrip('\n').split(' ', 3)
        values[(type_, name)] = (kind, value)
    done = {APP_PACKAGE, *APP_R_PACKAGES}
    for name, package, _ in libs:
        rtxt = os.path.join(AARS, name, 'R.txt')
        if package in done or not os.path.exists(rtxt):
            continue
        done.add(package)
        types = {}
        for line in open(rtxt, encoding='utf-8'):
            parts = line.split(' ', 3)
            if len(parts) == 4 and (parts[1], parts[2]) in values:
                types.setdefault(parts[1], []).append((parts[2], *values[(parts[1], parts[2])]))
        body = ''.join(
            f'  public static final class {type_} {{\n' + ''.join(
                f'    public static final int{"[]" if kind == "int[]" else ""} {field} = '
                f'{value.replace("{", "new int[] {") if kind == "int[]" else value};\n'
                for field, kind, value in fields) + '  }\n'
            for type_, fields in sorted(types.items()))
        folder = os.path.join(gen, *package.split('.'))
        os.makedirs(folder, exist_ok=True)
        open(os.path.join(folder, 'R.java'), 'w').write(
            f'/* Made by build/resources.py from R.txt. */\npackage {package};\n\npublic final class R {{\n{body}}}\n')


def link_resources():
    libs = library_res()
    gen = os.path.join(TARGET, 'generated-sources', 'r')
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    command = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
               '-M', os.path.join(ROOT, 'src', 'main', 'AndroidManifest.xml'),
               '-I', FRAMEWORK, '-J', gen, '-F', os.path.join(TARGET, 'resources.ap_'),
               '--output-text-symbols', TARGET, '--extra-packages', ':'.join(APP_R_PACKAGES),
               '-S', os.path.join(ROOT, 'src', 'main', 'res')]
    for _, _, res in libs:
        if res:
            command += ['-S', res]
    if subprocess.run(command).returncode:
        sys.exit('aapt failed')
    library_r_classes(libs, gen)


def test_config():
    folder = os.path.join(TARGET, 'test-classes', 'com', 'android', 'tools')
    os.makedirs(folder, exist_ok=True)
    open(os.path.join(folder, 'test_config.properties'), 'w').write(
        f'android_resource_apk={os.path.join(TARGET, "resources.ap_")}\n'
        f'android_merged_manifest={os.path.join(ROOT, "src", "main", "AndroidManifest.xml")}\n'
        f'android_custom_package={APP_PACKAGE}\n')


if __name__ == '__main__':
    os.makedirs(TARGET, exist_ok=True)
    copy_sources()
    link_resources()
    test_config()
