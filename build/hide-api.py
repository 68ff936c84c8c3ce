#!/usr/bin/env python3
"""Compile-time copy of the framework classes whose hidden (@hide) methods clash with the app's own.

android-all holds the framework's hidden methods, which the public SDK the app was written against
does not show: ContextWrapper.getUserId() returns an int there, while the app's App.getUserId()
returns the user's id as a String. This writes copies of those classes with the hidden method
renamed into the compiler's output folder; the build deletes them again once the sources are
compiled, so the tests run on the real classes.
usage: hide-api.py ANDROID_ALL_JAR OUTPUT_DIR
"""
import os, sys, zipfile

HIDDEN = {
    'android/content/Context.class': [b'getUserId'],
    'android/content/ContextWrapper.class': [b'getUserId'],
}

jar, out = sys.argv[1], sys.argv[2]
with zipfile.ZipFile(jar) as z:
    for name, methods in HIDDEN.items():
        data = z.read(name)
        for m in methods:
            # a CONSTANT_Utf8 entry: tag 1, two-byte length, the name; same length keeps offsets
            old = b'\x01' + len(m).to_bytes(2, 'big') + m
            new = b'\x01' + len(m).to_bytes(2, 'big') + b'hid' + m[3:]
            data = data.replace(old, new)
        path = os.path.join(out, name)
        os.makedirs(os.path.dirname(path), exist_ok=True)
        with open(path, 'wb') as f:
            f.write(data)
