/*
 * Stores an int, a boolean and a string in the default PreferenceStore, then reads each back. The
 * type of the default passed to get decides how a value is read, so each key is read with a
 * default of its own type. Unset keys return their default, and clear empties the store.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreferenceStoreTest {

    @Test
    public void storesEachTypeAndReadsItBackByTheDefaultsType() {
        // initDefault must run before getDefault so the store has a context.
        PreferenceStore.initDefault(RuntimeEnvironment.getApplication());
        PreferenceStore store = PreferenceStore.getDefault();
        store.put(PreferenceStore.PrefKeys.SLIDE_VERSION_KEY, 133);
        store.put(PreferenceStore.PrefKeys.IS_FIRST_KEY, false);
        store.put(PreferenceStore.PrefKeys.SUDOKO_PWD_KEY, "ABC");
        // Putting null does not remove the earlier value, as the "ABC" read below shows.
        store.put(PreferenceStore.PrefKeys.SUDOKO_PWD_KEY, null);

        assertEquals(Integer.valueOf(133), store.get(PreferenceStore.PrefKeys.SLIDE_VERSION_KEY, 0));
        assertEquals(Boolean.FALSE, store.get(PreferenceStore.PrefKeys.IS_FIRST_KEY, true));
        assertEquals("ABC", store.get(PreferenceStore.PrefKeys.SUDOKO_PWD_KEY, ""));
        assertEquals("none", store.get(PreferenceStore.PrefKeys.PHONE_KEY, "none"));
        // PHONE_KEY was never stored, so the default comes back, even when that default is null.
        assertNull(store.get(PreferenceStore.PrefKeys.PHONE_KEY, null));

        store.clear();
        assertEquals(Integer.valueOf(0), store.get(PreferenceStore.PrefKeys.SLIDE_VERSION_KEY, 0));
    }
}
