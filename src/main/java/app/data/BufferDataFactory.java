/*
 * Chooses a data class and builds a wrapper object for an input, both decided by the integer kind
 * fixed at construction.
 */
package app.data;

import app.dishes.BufferFetcher;

import com.bumptech.glide.load.data.f_2;
import com.bumptech.glide.load.data.g_2;
import com.bumptech.glide.load.data.h_2;

import android.os.ParcelFileDescriptor;

import java.nio.ByteBuffer;

public final class BufferDataFactory implements f_2 {

    // 0: ByteBuffer, 1: any data, otherwise ParcelFileDescriptor
    public final int kind;


    public BufferDataFactory(int i) {
        this.kind = i;
    }

    @Override
    public final Class a() {
        // Kind 0 gives ByteBuffer and kind 1 throws, so callers must not ask a kind-1 factory for
        // its class; every other value gives ParcelFileDescriptor.
        switch (this.kind) {
            case 0:
                return ByteBuffer.class;
            case 1:
                throw new UnsupportedOperationException("Not implemented");
            default:
                return ParcelFileDescriptor.class;
        }
    }

    @Override
    public final g_2 b(Object obj) {
        switch (this.kind) {
            case 0:
                // The cast throws ClassCastException if obj is not a ByteBuffer.
                return new BufferFetcher(4, (ByteBuffer) obj);
            case 1:
                // Kind 1 wraps obj without a cast, so any object is accepted here even though a()
                // throws.
                return new h_2(obj);
            default:
                return new h_2((ParcelFileDescriptor) obj);
        }
    }
}
