/*
 * Runs PrefHelper's int preferences and AesDecryptor's decrypt under Robolectric's application
 * context.
 */
package app.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.content.Context;

import app.model.PrefItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrefsTest {

    @Test
    public void aSavedValueIsReadBackAndAnUnknownKeyReadsZero() {
        Context context = RuntimeEnvironment.getApplication();
        // The value travels in a PrefItem built with the key-and-value constructor, so it has no
        // path or name.
        PrefHelper.savePreference(context, new PrefItem("last_position", 42));
        assertEquals(42, PrefHelper.getPreferenceInt(context, "last_position"));
        assertEquals(0, PrefHelper.getPreferenceInt(context, "never_saved"));
    }

    @Test
    public void decryptRefusesWithoutTheNativeKey() {
        // Expects decrypt of this Base64 text to throw IllegalArgumentException rather than return
        // a value.
        assertThrows(IllegalArgumentException.class, () -> AesDecryptor.decrypt("AAECAwQFBgcICQoLDA0ODw=="));
    }
}
