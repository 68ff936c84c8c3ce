#!/usr/bin/env python3
"""Compile-time copies of the framework classes whose hidden (@hide) methods clash with the app's code.

android-all holds the framework's hidden methods, which the public SDK the app was written against
does not show. Two of them break the app's sources: ContextWrapper.getUserId() returns an int, while
the app's App.getUserId() returns the user's id as a String; and PopupWindow.showAtLocation(IBinder, ...)
makes showAtLocation(findViewById(...), ...) ambiguous. This writes copies of those classes without
the hidden methods into the compiler's output folder; the build deletes them again once the sources
are compiled, so the tests run on the real classes.
usage: hide-api.py ANDROID_ALL_JAR OUTPUT_DIR
"""
import os, struct, sys, zipfile

HIDDEN = {
    'android/content/Context.class': [('getUserId', '()I')],
    'android/content/ContextWrapper.class': [('getUserId', '()I')],
    'android/widget/PopupWindow.class': [('showAtLocation', '(Landroid/os/IBinder;III)V')],
}
# constant pool entry sizes after the tag byte (Utf8 is variable)
SIZES = {3: 4, 4: 4, 5: 8, 6: 8, 7: 2, 8: 2, 9: 4, 10: 4, 11: 4, 12: 4, 15: 3, 16: 2, 17: 4, 18: 4, 19: 2, 20: 2}


def without_methods(data, hidden):
    pos = 10
    count = struct.unpack('>H', data[8:10])[0]
    utf8 = {}
    i = 1
    while i < count:
        tag = data[pos]
        if tag == 1:
            n = struct.unpack('>H', data[pos + 1:pos + 3])[0]
            utf8[i] = data[pos + 3:pos + 3 + n].decode('utf-8', 'replace')
            pos += 3 + n
        else:
            pos += 1 + SIZES[tag]
        i += 2 if tag in (5, 6) else 1
    pos += 6
    pos += 2 + 2 * struct.unpack('>H', data[pos:pos + 2])[0]

    def members(p):
        n = struct.unpack('>H', data[p:p + 2])[0]
        p += 2
        out = []
        for _ in range(n):
            start = p
            name, desc, attrs = struct.unpack('>HHH', data[p + 2:p + 8])
            p += 8
            for _ in range(attrs):
                p += 6 + struct.unpack('>I', data[p + 2:p + 6])[0]
            out.append((utf8[name], utf8[desc], data[start:p]))
        return out, p

    _, pos = members(pos)  # fields
    methods_at = pos
    methods, end = members(pos)
    kept = [m for m in methods if (m[0], m[1]) not in hidden]
    return data[:methods_at] + struct.pack('>H', len(kept)) + b''.join(m[2] for m in kept) + data[end:]


jar, out = sys.argv[1], sys.argv[2]
with zipfile.ZipFile(jar) as z:
    for name, methods in HIDDEN.items():
        path = os.path.join(out, name)
        os.makedirs(os.path.dirname(path), exist_ok=True)
        with open(path, 'wb') as f:
            f.write(without_methods(z.read(name), set(methods)))
