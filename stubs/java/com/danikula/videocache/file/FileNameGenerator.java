// Stand-in for AndroidVideoCache (com.danikula.videocache, not served by any registry): only the members this app uses.
package com.danikula.videocache.file;

/** Names the cache file of a url. */
public interface FileNameGenerator {
    String generate(String url);
}
