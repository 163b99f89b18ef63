/*
 * Pins Application's key-value rules: setting null leaves the stored value alone, and isEnable is
 * false for a missing key and for the text "true", becoming true only after enable and false again
 * after disable.
 */
package com.obmerel.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ApplicationTest {

    @Test
    public void nullValuesAreIgnoredAndOnlyBooleanTrueIsEnabled() {
        Application app = new Application();
        app.set("flag", "true");
        app.set("flag", null);
        assertEquals("true", app.get("flag"));
        assertFalse(app.isEnable("flag"));
        assertFalse(app.isEnable("missing"));
        app.enable("flag");
        assertTrue(app.isEnable("flag"));
        app.disable("flag");
        assertFalse(app.isEnable("flag"));
    }
}
