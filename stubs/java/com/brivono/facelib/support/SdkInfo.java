// Stand-in for the Brivono face SDK (com.brivono.facelib, a vendor library no registry serves):
// only the member this app calls: the SDK's texts, looked up by name. Without the SDK's texts a
// name gives itself.
package com.brivono.facelib.support;

public class SdkInfo {

    public static final Strings strings = new Strings();

    public static class Strings {
        public String getString(String name) {
            return name;
        }
    }
}
