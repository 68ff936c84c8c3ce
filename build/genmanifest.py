#!/usr/bin/env python3
"""Writes src/main/AndroidManifest.xml: the application App, the launcher WelcomeFirstPager, every
activity, service and receiver class of the sources and stand-ins, the providers, and the permissions
the code asks for. Run it again after adding a screen: python3 build/genmanifest.py"""
import os, re, collections
ROOT=os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
files={}
for base in (ROOT+'/src/main/java', ROOT+'/stubs/java'):
    for dp,dn,fn in os.walk(base):
        for f in fn:
            if f.endswith('.java'):
                p=os.path.join(dp,f); files[p]=open(p,encoding='utf-8',errors='replace').read()
ext={}  # fqn -> (super simple, super fqn guess)
pkgof={}
simple2fq=collections.defaultdict(set)
for p,t in files.items():
    m=re.search(r'^\s*package\s+([\w.]+);',t,re.M); pkg=m.group(1) if m else ''
    name=os.path.basename(p)[:-5]
    if '.' in name: continue
    fq=pkg+'.'+name; simple2fq[name].add(fq)
    m=re.search(r'\b(?:public\s+)?(?:abstract\s+)?(?:final\s+)?class\s+'+re.escape(name)+r'\b(?:\s*<[^{]*?>)?\s+extends\s+([\w.]+)',t)
    abstract=bool(re.search(r'\babstract\s+class\s+'+re.escape(name)+r'\b',t))
    if m:
        sup=m.group(1)
        im=re.search(r'^\s*import\s+([\w.]+\.'+re.escape(sup.split('.')[0])+r');',t,re.M)
        supfq=im.group(1) if im else (sup if '.' in sup else pkg+'.'+sup)
        ext[fq]=(supfq,abstract)
ROOTS={'Activity':'activity','AppCompatActivity':'activity','FragmentActivity':'activity','ListActivity':'activity','TabActivity':'activity','PreferenceActivity':'activity',
       'Service':'service','IntentService':'service','JobIntentService':'service','BroadcastReceiver':'receiver','ContentProvider':'provider','FileProvider':'provider'}
def kind(fq,seen=0):
    if seen>20: return None
    if fq not in ext: 
        s=fq.split('.')[-1]
        return ROOTS.get(s) if (fq.startswith('android') or fq.startswith('java') or '.' not in fq or s in ROOTS) else None
    sup=ext[fq][0]
    if sup not in ext:
        s=sup.split('.')[-1]
        if s in ROOTS and (sup.startswith('android.') or sup.count('.')<=1 or sup.startswith(fq.rsplit('.',1)[0])):
            return ROOTS[s]
        c=[x for x in simple2fq.get(s,()) if x in ext]
        if c: return kind(c[0],seen+1)
        return ROOTS.get(s)
    return kind(sup,seen+1)
out=collections.defaultdict(list)
for fq,(sup,abstract) in ext.items():
    if abstract: continue
    k=kind(fq)
    if k: out[k].append(fq)
for k in out: print(k,len(out[k]))
perms=set()
for t in files.values():
    perms|=set(re.findall(r'Manifest\.permission\.(\w+)',t))
    perms|=set(re.findall(r'"android\.permission\.(\w+)"',t))
d={'kinds':out,'perms':sorted(perms)}



L='com.zentaria.iportal.welcomepager.WelcomeFirstPager'
acts=sorted(set(d['kinds']['activity']))
out=['<?xml version="1.0" encoding="utf-8"?>',
'<manifest xmlns:android="http://schemas.android.com/apk/res/android"',
'    package="com.zentaria.iportalandroidspeed"',
'    android:versionCode="1"',
'    android:versionName="V1.0">','',
'    <uses-sdk android:minSdkVersion="21" android:targetSdkVersion="28" />','']
for p in d['perms']+['INTERNET','ACCESS_NETWORK_STATE','VIBRATE']:
    out.append(f'    <uses-permission android:name="android.permission.{p}" />')
out+=['',
'    <application',
'        android:name="com.zentaria.iportal.app.App"',

'        android:allowBackup="false"',
'        android:label="@string/app_name"',
'        android:theme="@style/AppTheme"',
'        android:usesCleartextTraffic="true">','',
f'        <activity android:name="{L}">',
'            <intent-filter>',
'                <action android:name="android.intent.action.MAIN" />',
'                <category android:name="android.intent.category.LAUNCHER" />',
'            </intent-filter>',
'        </activity>']
for a in acts:
    if a!=L: out.append(f'        <activity android:name="{a}" />')
out.append('')
for s in sorted(d['kinds']['service']): out.append(f'        <service android:name="{s}" android:exported="false" />')
for r in sorted(d['kinds']['receiver']): out.append(f'        <receiver android:name="{r}" android:exported="false" />')
out+=['        <provider',
'            android:name="com.zentaria.iportal.dao.BookProvider"',
'            android:authorities="com.zentaria.iportalandroidspeed.books"',
'            android:exported="false" />',
'        <provider',
'            android:name="android.support.v4.content.FileProvider"',
'            android:authorities="com.zentaria.iportalandroidspeed.camera.fileprovider;com.zentaria.iportal.camera.fileprovider"',
'            android:exported="false"',
'            android:grantUriPermissions="true">',
'            <meta-data',
'                android:name="android.support.FILE_PROVIDER_PATHS"',
'                android:resource="@xml/file_paths" />',
'        </provider>',
'    </application>','</manifest>','']
open(os.path.join(ROOT,'src/main/AndroidManifest.xml'),'w').write('\n'.join(out))
