/*
 * Tests POIPhotoHelper's static de-duplication of a photo list and its per-place cache of a photo
 * answer.
 */
package com.fendario.android.lib.cityguide.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.fendario.android.lib.cityguide.io.POIPhotoContainerIO;
import com.fendario.android.lib.cityguide.models.MMedia;
import com.fendario.android.lib.cityguide.models.MPicture;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The photo list of a place: duplicates out, and the answer kept per place for offline use. */
@RunWith(RobolectricTestRunner.class)
public class POIPhotoHelperTest {

    /**
     * Builds an MPicture whose small URL is the large one with "large" replaced by "small", for
     * example louvre_large_1.jpg becoming louvre_small_1.jpg. A null URL gives null for both.
     */
    private static MMedia photo(String largePicture) {
        MMedia photo = new MPicture();
        photo.largePicture = largePicture;
        photo.smallPicture = largePicture == null ? null : largePicture.replace("large", "small");
        return photo;
    }

    @Test
    public void duplicatedPhotosAreRemovedKeepingTheFirstInOrder() {
        MMedia poiPhoto = photo("http://127.0.0.1/photos/louvre_large_1.jpg");
        MMedia second = photo("http://127.0.0.1/photos/louvre_large_2.jpg");
        MMedia noUrl = photo(null);
        MMedia noUrlToo = photo(null);
        ArrayList<MMedia> photos = new ArrayList<MMedia>(Arrays.asList(poiPhoto, second,
                photo("http://127.0.0.1/photos/louvre_large_1.jpg"), noUrl, noUrlToo,
                photo("http://127.0.0.1/photos/louvre_large_2.jpg")));

        // The later copies of each URL are dropped and the first copies keep their order. Both
        // null-URL photos stay, so photos without a URL are never removed as duplicates. The
        // expected list uses the same instances.
        assertEquals(Arrays.asList(poiPhoto, second, noUrl, noUrlToo), POIPhotoHelper.removeDuplicatedPhotos(photos));
    }

    @Test
    public void cachedAnswerIsReadBackForItsPlaceOnly() {
        POIPhotoHelper helper = new POIPhotoHelper();
        POIPhotoContainerIO answer = new POIPhotoContainerIO();
        answer.mPhotos.add(photo("http://127.0.0.1/photos/louvre_large_1.jpg"));
        answer.mTotal = 7;

        // The answer is cached under place id 90001.
        helper.cachePhotosResponse(answer, 90001);
        POIPhotoContainerIO cached = helper.getPhotosResponseFromCache(90001);

        // mTotal survives the round trip, so the whole container is kept, not only its photo list.
        assertEquals(7, cached.mTotal);
        assertEquals("http://127.0.0.1/photos/louvre_large_1.jpg", cached.mPhotos.get(0).largePicture);
        // An id that was never cached gives null.
        assertNull(helper.getPhotosResponseFromCache(90002));
    }
}
