// Stand-in for AndroidVideoCache (com.danikula.videocache, not served by any registry): only the members this app uses.
// There is no local proxy here: getProxyUrl (a) answers the cached file when one exists under the generated name in
// the cache directory, and otherwise the url itself, so the player streams it directly.
package com.danikula.videocache;

import android.content.Context;
import android.net.Uri;

import com.danikula.videocache.file.FileNameGenerator;

import java.io.File;

public class HttpProxyCacheServer {
    private final File cacheRoot;
    private final FileNameGenerator nameGenerator;

    private HttpProxyCacheServer(Builder builder) {
        cacheRoot = new File(builder.context.getExternalCacheDir() != null ? builder.context.getExternalCacheDir()
                : builder.context.getCacheDir(), "video-cache");
        nameGenerator = builder.nameGenerator;
    }

    public String getProxyUrl(String url) {
        if (url == null) {
            return null;
        }
        String name = nameGenerator != null ? nameGenerator.generate(url) : ProxyCacheUtils.computeMD5(url);
        File cached = new File(cacheRoot, name);
        return cached.isFile() ? Uri.fromFile(cached).toString() : url;
    }

    public String a(String url) {
        return getProxyUrl(url);
    }

    public static class Builder {
        private final Context context;
        private FileNameGenerator nameGenerator;

        public Builder(Context context) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        public Builder fileNameGenerator(FileNameGenerator generator) {
            nameGenerator = generator;
            return this;
        }

        public HttpProxyCacheServer build() {
            return new HttpProxyCacheServer(this);
        }
    }
}
