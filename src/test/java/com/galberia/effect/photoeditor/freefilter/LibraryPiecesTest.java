/*
 * Unit checks under Robolectric for image-loader helpers and one app view holder. They cover the
 * drawable cross-fade factory and how it treats memory-cache hits, main-thread versus direct
 * executors, and Util's byte sizes, hex, equality and dimension checks. They also cover ObjectKey
 * equality and disk-key hashing, and factory pools with their release flags. Each test builds its
 * own objects; the only thing shared is the main looper, drained through Home.idle.
 */
package com.galberia.effect.photoeditor.freefilter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.util.Pools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import app.filter.viewholder.FilterViewHolder;
import app.transition.DrawableTransitionFactory;
import app.transition.Transition;
import ext.image.loader.keys.ObjectKey;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.model.Model;
import ext.image.loader.request.target.ImageViewTarget;
import ext.image.loader.util.Executors;
import ext.image.loader.util.Util;
import ext.image.loader.util.pool.FactoryPools;
import ext.image.loader.util.pool.StateVerifier;

/** Library pieces: the image loader's utilities, pools, keys and executors, transitions, FilterViewHolder. */
@RunWith(RobolectricTestRunner.class)
public class LibraryPiecesTest {

    @Test
    public void loadedDrawableCrossFadesIntoTheViewUnlessFromMemory() {
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        Drawable old = new ColorDrawable(0xFF0000FF);
        view.setImageDrawable(old);
        Drawable loaded = new ColorDrawable(0xFF00FF00);
        // Built with a duration of 300 and cross-fade enabled, which the resulting drawable
        // reports below.
        DrawableTransitionFactory factory = new DrawableTransitionFactory(300, true);

        // A memory-cache hit gets no animation: transition returns false and the view keeps its
        // old drawable.
        assertFalse(factory.build(DataSource.MEMORY_CACHE, true).transition(loaded, new ImageViewTarget(view)));
        assertSame(old, view.getDrawable());

        Transition<Drawable> fade = factory.build(DataSource.REMOTE, true);
        // A disk-cache source with the first-resource flag false gets the very same fade instance
        // as a remote one.
        assertSame(fade, factory.build(DataSource.DATA_DISK_CACHE, false));
        assertTrue(fade.transition(loaded, new ImageViewTarget(view)));
        TransitionDrawable shown = (TransitionDrawable) view.getDrawable();
        // The old drawable is layer 0 and the loaded one is layer 1, so the fade runs from old to
        // new.
        assertSame(old, shown.getDrawable(0));
        assertSame(loaded, shown.getDrawable(1));
        assertTrue(shown.isCrossFadeEnabled());

        // An empty view fades in from transparent
        ImageView empty = new ImageView(RuntimeEnvironment.getApplication());
        fade.transition(loaded, new ImageViewTarget(empty));
        // With no previous drawable, layer 0 is a transparent ColorDrawable with colour 0.
        assertEquals(0, ((ColorDrawable) ((TransitionDrawable) empty.getDrawable()).getDrawable(0)).getColor());
    }

    @Test
    public void executorsAndFilterViewHolder() {
        List<String> ran = new ArrayList<>();
        // The main-thread executor posts to the main looper, so its task waits until the looper
        // idles; the direct executor runs on the calling thread at once.
        Executors.mainThreadExecutor.execute(() -> ran.add("main"));
        Executors.getDirectExecutor().execute(() -> ran.add("direct"));
        assertEquals(List.of("direct"), ran);
        app.dialog.actions.Home.idle();
        assertEquals(List.of("direct", "main"), ran);

        FrameLayout row = new FrameLayout(RuntimeEnvironment.getApplication());
        ImageView image = new ImageView(row.getContext());
        image.setId(R.id.filter_image);
        TextView name = new TextView(row.getContext());
        name.setId(R.id.filter_name);
        row.addView(image);
        row.addView(name);
        // The holder finds its image and name views by id in the row it is given.
        FilterViewHolder holder = new FilterViewHolder(row);
        assertSame(image, holder.getFilterImage());
        assertSame(name, holder.getFilterName());
    }

    @Test
    public void utilSizesHexEqualityAndDimensions() throws Exception {
        // Size is width times height times bytes per pixel: 100 x 50 x 2 for RGB_565, 1 for
        // ALPHA_8, 4 for ARGB_8888 and for a null config, and 8 for RGBA_F16.
        assertEquals(10000, Util.getBitmapByteSize(100, 50, Bitmap.Config.RGB_565));
        assertEquals(5000, Util.getBitmapByteSize(100, 50, Bitmap.Config.ALPHA_8));
        assertEquals(20000, Util.getBitmapByteSize(100, 50, Bitmap.Config.ARGB_8888));
        assertEquals(20000, Util.getBitmapByteSize(100, 50, null));
        assertEquals(40000, Util.getBitmapByteSize(100, 50, Bitmap.Config.RGBA_F16));

        byte[] sha = MessageDigest.getInstance("SHA-256").digest("abc".getBytes("UTF-8"));
        // This is the standard SHA-256 vector for "abc", which shows bytesToHex writes lowercase
        // hex, two digits per byte, in order.
        assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad", Util.bytesToHex(sha));

        assertTrue(Util.areEqual(null, null));
        assertFalse(Util.areEqual(null, "a"));
        assertFalse(Util.areEqual("a", null));
        assertTrue(Util.areEqual("a", new String("a")));
        // A Model answers equivalence itself, so areEqual accepts its true, while objectsEqual
        // uses plain equals.
        Model anything = other -> true;
        assertTrue(Util.areEqual(anything, "b"));
        assertFalse(Util.objectsEqual(anything, "b"));

        assertTrue(Util.isValidDimensions(1, 1));
        // Integer.MIN_VALUE on both sides passes, but any other zero or negative size fails.
        assertTrue(Util.isValidDimensions(Integer.MIN_VALUE, Integer.MIN_VALUE));
        assertFalse(Util.isValidDimensions(0, 10));
        assertFalse(Util.isValidDimensions(10, -1));
    }

    @Test
    public void objectKeyFollowsItsObject() throws Exception {
        ObjectKey key = new ObjectKey("photo.png");
        // Keys compare by their object's equals rather than identity, and they hash alike.
        assertEquals(key, new ObjectKey(new String("photo.png")));
        assertEquals(key.hashCode(), new ObjectKey("photo.png").hashCode());
        assertNotEquals(key, new ObjectKey("other.png"));
        assertNotEquals(key, "photo.png");

        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        // For a String object, the disk-key digest receives exactly its UTF-8 bytes.
        key.updateDiskCacheKey(digest);
        assertEquals(Util.bytesToHex(MessageDigest.getInstance("SHA-256").digest("photo.png".getBytes("UTF-8"))),
                Util.bytesToHex(digest.digest()));
    }

    /**
     * The smallest poolable type, exposing its flag verifier so the test can read the released
     * flag.
     */
    static class Pooled implements FactoryPools.Poolable {
        final StateVerifier.FlagStateVerifier verifier = new StateVerifier.FlagStateVerifier();

        @Override
        public StateVerifier getVerifier() {
            return verifier;
        }
    }

    @Test
    public void poolsMarkAcquiredAndReleasedAndResetLists() {
        // A pool holding at most 2 objects, which calls the factory when it is empty.
        Pools.Pool<Pooled> pool = FactoryPools.create(2, Pooled::new);
        Pooled first = pool.acquire();
        assertFalse(first.verifier.released);
        assertTrue(pool.release(first));
        assertTrue(first.verifier.released);
        assertSame(first, pool.acquire());
        assertFalse(first.verifier.released);
        // The pool is empty again, so the factory makes a new object.
        assertNotSame(first, pool.acquire());

        Pools.Pool<List<String>> lists = FactoryPools.createListPool();
        List<String> list = lists.acquire();
        list.add("x");
        // A released list comes back as the same instance, emptied.
        lists.release(list);
        assertSame(list, lists.acquire());
        assertTrue(list.isEmpty());
    }
}
