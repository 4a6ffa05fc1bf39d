package com.alex.e.thirdparty.cache;

import com.jakewharton.disklrucache.DiskLruCache;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes one cache entry; closing commits the edit, or aborts it when a write failed.
 */
class CacheOutputStream extends FilterOutputStream {
    private final DiskLruCache.Editor editor;
    private boolean failed;

    CacheOutputStream(OutputStream os, DiskLruCache.Editor editor) {
        super(os);
        this.editor = editor;
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        try {
            out.write(b, off, len);
        } catch (IOException e) {
            failed = true;
            throw e;
        }
    }

    @Override
    public void close() throws IOException {
        // A close error is kept so the edit still gets resolved: after a failed write it is left
        // to the writer, after a failed close it is aborted and the error rethrown, otherwise it
        // is committed.
        IOException closeError = null;
        try {
            super.close();
        } catch (IOException e) {
            closeError = e;
        }
        if (failed) {
            return; // the writer has already aborted the edit
        }
        if (closeError != null) {
            editor.abort();
            throw closeError;
        }
        editor.commit();
    }
}
